// Stand-in for com.vavasdk.OnTouchDrawableChangeListener, whose library is not to be had: dims the
// touched view while it is pressed. It returns false, so the view's own click still runs.
package com.vavasdk;

import android.view.MotionEvent;
import android.view.View;

public class OnTouchDrawableChangeListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setAlpha(0.6f);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setAlpha(1f);
        }
        return false;
    }
}
