/*
 * Extends the sliding-up panel layout and passes context and attributes straight to it; the
 * declared position and flag fields are not read or written here.
 */
package com.sky.free.music.views;

import android.content.Context;
import android.util.AttributeSet;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class CustomSlidingUpPanelLayout extends SlidingUpPanelLayout {
    private int lastX;
    private int lastY;
    private boolean scrollCrash;

    public CustomSlidingUpPanelLayout(Context context) {
        // Null attributes mean the view takes only the superclass defaults.
        this(context, null);
    }

    public CustomSlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
