// Replacement for app-theme-helper's MaterialValueHelper (com.kabouzeid:app-theme-helper), not
// served here: Material text colours, dark ones for a light background and light ones otherwise.
package com.kabouzeid.appthemehelper.util;

import android.content.Context;
import android.graphics.Color;

public class MaterialValueHelper {

    public static int getPrimaryTextColor(Context context, boolean dark) {
        // Context is unused here: the colours are fixed, while the library reads them from
        // resources.
        return dark ? Color.parseColor("#DE000000") : Color.parseColor("#FFFFFFFF");
    }

    public static int getSecondaryTextColor(Context context, boolean dark) {
        return dark ? Color.parseColor("#8A000000") : Color.parseColor("#B3FFFFFF");
    }
}
