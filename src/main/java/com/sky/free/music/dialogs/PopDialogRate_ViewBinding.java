/*
 * Binds the rate dialog's views. The constructor finds the rating bar, tip text and hand image in
 * the source view and assigns them to the target's fields. It also sends clicks on the close image
 * to the target's onClickView through a debouncing listener. unbind clears those fields and the
 * listener and works only once: a second call finds target null and throws IllegalStateException.
 */
package com.sky.free.music.dialogs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sky.free.music.R;

public class PopDialogRate_ViewBinding implements Unbinder {
  private PopDialogRate target;

  /**
   * Kept so unbind can detach the click listener from the close image after the target's fields
   * are cleared.
   */
  private View closeView;

  @UiThread
  public PopDialogRate_ViewBinding(final PopDialogRate target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.dialogRate_RB, "field 'ratingBar'", AppCompatRatingBar.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.dialogRate_TV_tip, "field 'tvTip'", TextView.class);
    target.ivHand = Utils.findRequiredViewAsType(source, R.id.dialogRate_IV_hand, "field 'ivHand'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.dialogRate_IV_close, "method 'onClickView'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PopDialogRate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.tvTip = null;
    target.ivHand = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
