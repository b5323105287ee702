/*
 * Gives the screen width and converts dp to pixels, both from display metrics.
 */
package com.obdatra.app.lib.util;

import android.content.Context;
import android.content.res.Resources;

public class UIUtils {

    /**
     * System resources give the default display metrics, not those of a particular context.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which rounds to 28.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
