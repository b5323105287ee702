/*
 * Base for a popup shown over an Activity: the constructor inflates or takes a root view, binds
 * ButterKnife fields, then builds the PopupWindow through overridable size, animation and
 * placement hooks. show() fades the activity's window and records its system UI flags before
 * displaying, centered by default. Any dismissal restores full alpha through onPopWindowDismiss,
 * reapplies the saved flags and then notifies an optional external listener. Subclasses customise
 * the popup by overriding the hook methods rather than configuring the PopupWindow directly.
 */
package com.sky.free.music.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.sky.free.music.R;

public abstract class BasicPopDialog<T extends Activity> {

    public T mActivity;
    public PopupWindow mPopWindow;
    public View rootView;
    public int systemUiVisibility;
    private PopupWindow.OnDismissListener onDismissListener;

    public BasicPopDialog(@NonNull T activity, @LayoutRes int layoutResId) {
        this(activity, LayoutInflater.from(activity).inflate(layoutResId, null, false));
    }

    public BasicPopDialog(@NonNull T activity, @NonNull View rootView) {
        mActivity = activity;
        this.rootView = rootView;
        // Binding happens before initPopupWindow and before any subclass constructor body runs, so
        // subclass @BindView fields are usable there; the hooks called here run before subclass
        // field initializers, so they must not rely on subclass fields.
        ButterKnife.bind(this, rootView);
        mPopWindow = initPopupWindow();
        mPopWindow.setAnimationStyle(getAnimationStyle());
        mPopWindow.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.transparent));
        // A saved value of 0 means show() never recorded flags, so nothing is reapplied; after
        // that the subclass hook runs, then the external listener.
        mPopWindow.setOnDismissListener(() -> {
            if (systemUiVisibility != 0 && mActivity != null) {
                mActivity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
            onPopWindowDismiss();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        });
        systemUiVisibility = 0;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show() {
        if (!mPopWindow.isShowing()) {
            setBackgroundAlpha(getShowingBgAlpha());
            View decorView = mActivity.getWindow().getDecorView();
            // Saved here and reapplied by the dismiss listener.
            systemUiVisibility = decorView.getSystemUiVisibility();
            try {
                mPopWindow.showAtLocation(decorView, getShowGravity(), getShowLocationX(), getShowLocationY());
                onShow();
            } catch (Exception e) {
                e.printStackTrace();
                onShowError();
                // A popup that never showed has no dismiss to restore the dimmed window.
                setBackgroundAlpha(1f);
                dismiss();
            }
        }
    }

    public void dismiss() {
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    public void onPopWindowDismiss() {
        setBackgroundAlpha(1f);
    }

    public Context getContext() {
        return mActivity;
    }

    public int getAnimationStyle() {
        return R.style.ScaleAnimStyle;
    }

    public void onShow() {

    }

    public void onShowError() {

    }

    public int getShowGravity() {
        return Gravity.CENTER;
    }

    public int getShowLocationX() {
        return 0;
    }

    public int getShowLocationY() {
        return 0;
    }

    public PopupWindow initPopupWindow() {
        // The final true makes the popup focusable, so it receives touch and key input, such as
        // back, while shown.
        return new PopupWindow(rootView, getLayoutWidth(), getLayoutHeight(), true);
    }

    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getLayoutHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public float getShowingBgAlpha() {
        return 0.5f;
    }

    /**
     * Changes the alpha of the activity's own window, not the popup: 0.5 by default while showing
     * and 1 after dismiss, so overriding getShowingBgAlpha changes how faded the activity looks.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = bgAlpha;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public boolean isShowing() {
        return mPopWindow != null && mPopWindow.isShowing();
    }
}
