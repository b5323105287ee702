/*
 * Stores and reads int, boolean and String settings in one private SharedPreferences file named by
 * DOBAO_SHARPREFS. Each getter and saver opens that file by name on every call. Each saver writes
 * one key and commits before returning, so the next getter call sees the saved value. The
 * song-content getters are String reads that return null when the key is absent.
 */
package com.sky.free.music.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingManagerUtil {
    public static final String TAG = "SettingManagerUtil";
    private static final String KEY_CURRENT_SONG = "current_song";
    public static final String DOBAO_SHARPREFS = "dobao_prefs";

    /**
     * Reading a key that holds a value of another type makes SharedPreferences throw
     * ClassCastException, so each key must be read with the type it was saved with.
     */
    public static int getSetting(Context context, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(DOBAO_SHARPREFS,
                Context.MODE_PRIVATE);

        return preferences.getInt(key, defaultValue);
    }

    /**
     * 获取当前显示的歌曲
     */
    public static String getShowingSongContent(Context context) {
        return getSongContent(context, "showingSong");
    }

    public static String getSongContent(Context context, String key) {
        // A bare null picks the String overload of getSetting, because null cannot match the int
        // or boolean parameters, so an absent key yields null.
        return getSetting(context, key, null);
    }

    public static void saveSetting(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(DOBAO_SHARPREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread, so the value is stored before this
        // method returns.
        editor.commit();
    }

    public static boolean getSetting(Context context, String key,
                                     boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(DOBAO_SHARPREFS,
                Context.MODE_PRIVATE);

        return preferences.getBoolean(key, defaultValue);
    }

    public static String getSetting(Context context, String key,
                                    String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(DOBAO_SHARPREFS,
                Context.MODE_PRIVATE);

        return preferences.getString(key, defaultValue);
    }

    public static void saveSetting(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(DOBAO_SHARPREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveSetting(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(DOBAO_SHARPREFS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
