/*
 * Small view helpers: the display size in pixels, and showing the soft keyboard for a text field.
 */
package com.sky.free.music.youtube.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class UIUtils {

    public static int[] getWindowSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first, then height; both follow the current orientation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static void showSoftInput(Context context, EditText editText) {
        // Focus is requested first, because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
