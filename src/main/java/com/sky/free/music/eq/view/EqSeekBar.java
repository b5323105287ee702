/*
 * Maps between touch x and scale, and lays out three drawables by hand. updateBounds recomputes
 * their bounds from the current scale and size after every size change, touch and setProgress.
 * onDraw paints the background, then the progress, then the thumb, so the thumb is on top.
 */
package com.sky.free.music.eq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

/**
 * A horizontal equalizer slider: the scale runs along the track from left to right, the progress
 * drawable fills it up to the thumb, a square as tall as the view.
 */
public class EqSeekBar extends BaseSeekBar {

    public EqSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public float getScaleByTouchPoint(MotionEvent event) {
        // The thumb centre travels from h/2 to w - h/2, so the fraction is measured over w - h.
        // With w = 500, h = 100 and x = 300 it is 250 / 400 = 0.625. Math.max(1, …) avoids a
        // division by zero when the view is no wider than it is tall.
        float fraction = (event.getX() - getHeight() / 2f) / Math.max(1, getWidth() - getHeight());
        return getScaleStart() + fraction * getScaleRange();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    @Override
    public Boolean onTouching(MotionEvent event) {
        Boolean moved = super.onTouching(event);
        updateBounds();
        return moved;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
        updateBounds();
        invalidate();
    }

    private void updateBounds() {
        int size = getHeight();
        // left is the same fraction applied to the thumb's travel of w - size. With w = 500, size
        // = 100 and the scale halfway, left is 200 and the thumb spans 200 to 300.
        int left = Math.round((getScale() - getScaleStart()) / getScaleRange() * (getWidth() - size));
        // The track is a quarter of the height thick and centred: for h = 100 it runs from 38 to
        // 62.
        int trackTop = size / 2 - size / 8;
        int trackBottom = size / 2 + size / 8;
        if (mDrawableProgressBg != null) {
            mDrawableProgressBg.setBounds(size / 2, trackTop, getWidth() - size / 2, trackBottom);
        }
        if (mDrawableProgress != null) {
            mDrawableProgress.setBounds(size / 2, trackTop, left + size / 2, trackBottom);
        }
        if (mDrawableThumb != null) {
            mDrawableThumb.setBounds(left, 0, left + size, size);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawableProgressBg != null) {
            mDrawableProgressBg.draw(canvas);
        }
        if (mDrawableProgress != null) {
            mDrawableProgress.draw(canvas);
        }
        if (mDrawableThumb != null) {
            mDrawableThumb.draw(canvas);
        }
    }
}
