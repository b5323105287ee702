/*
 * Adds no behaviour of its own to the themed preference category it extends; its three
 * constructors chain down to the superclass with null attributes and zero default style.
 */
package com.sky.free.music.views;

import android.content.Context;
import android.util.AttributeSet;

import com.kabouzeid.appthemehelper.common.prefs.ATEPreferenceCategory;

public class CustomPreferenceCategory extends ATEPreferenceCategory {
    public CustomPreferenceCategory(Context context) {
        this(context, null);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
