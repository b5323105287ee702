/*
 * Reads and writes booleans, longs and floats in one private preferences file; each call looks the
 * file up again, and each setter stores a single key.
 */
package com.obdatra.app.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper over its own file, apart from DontUse_PrefHelper's.
 */
public class PrefHelper {

    /**
     * The file name; changing it moves every key to a new, empty file.
     */
    private static final String PREF_NAME = "_lib_pref";

    /**
     * The platform caches SharedPreferences by name, so the repeated lookup returns the same
     * instance.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives defValue; a key stored under another type throws ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // commit writes synchronously on the calling thread before it returns.
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).commit();
    }

    public static float getFloat(Context context, String key, float defValue) {
        return getPrefs(context).getFloat(key, defValue);
    }

    public static void setFloat(Context context, String key, float value) {
        getPrefs(context).edit().putFloat(key, value).commit();
    }
}
