/*
 * Loads typefaces from the app's assets by asset name and keeps each successful load in a static
 * map, so later lookups for the same name reuse it.
 */
package com.sky.free.music.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.ArrayMap;

public class FontCache {

    private static ArrayMap<String, Typeface> fontCache = new ArrayMap<>();

    /**
     * Synchronized so concurrent callers share the one map safely. A load that throws returns null
     * and is not stored, so the next call tries the asset again.
     */
    public static synchronized Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), name);
            } catch (Exception e) {
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
