// Replacement for app-theme-helper's ATEPreferenceCategory (com.kabouzeid:app-theme-helper), not
// served here: a preference category over the platform's.
package com.kabouzeid.appthemehelper.common.prefs;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class ATEPreferenceCategory extends PreferenceCategory {

    public ATEPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
