/*
 * Holds one lazily created, process-wide wrapper around the default SharedPreferences, read
 * through typed getters such as coloredNotification().
 */
package com.sky.free.music.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, in the default preferences.
 */
public class PreferenceUtil {

    private static final String COLORED_NOTIFICATION = "colored_notification";

    /**
     * Created by the first getInstance call.
     */
    private static PreferenceUtil instance;
    private final SharedPreferences preferences;

    /**
     * Holds the application context, so the singleton never keeps an activity alive.
     */
    private PreferenceUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized PreferenceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceUtil(context);
        }
        return instance;
    }

    public boolean coloredNotification() {
        // Returns true when the key has never been written.
        return preferences.getBoolean(COLORED_NOTIFICATION, true);
    }
}
