/*
 * Caps a list view's measured height at a settable pixel value while still letting it shrink to
 * fit its content.
 */
package com.sky.free.music.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxListView extends ListView {
    /**
     * A value of -1 means no cap; any value of zero or more is used as a maximum height in pixels.
     */
    private int listViewHeight = -1;

    public int getListViewHeight() {
        return this.listViewHeight;
    }

    /**
     * No relayout is requested here, so a new cap applies from the next measure pass.
     */
    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }

    public MaxListView(Context context) {
        super(context);
    }

    public MaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a cap of 400, 600px of rows measures at 400 and 200px at 200; the parent's own
        // height spec is ignored while a cap is set.
        super.onMeasure(widthMeasureSpec, this.listViewHeight > -1 ? MeasureSpec.makeMeasureSpec(this.listViewHeight, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}
