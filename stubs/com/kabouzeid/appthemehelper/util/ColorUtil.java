// Replacement for app-theme-helper's ColorUtil (com.kabouzeid:app-theme-helper), not served here.
package com.kabouzeid.appthemehelper.util;

import android.graphics.Color;

public class ColorUtil {

    /**
     * A colour is light when its perceived brightness is above the middle.
     */
    public static boolean isColorLight(int color) {
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return brightness > 0.5;
    }
}
