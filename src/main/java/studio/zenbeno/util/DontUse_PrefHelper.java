/*
 * Stores and reads typed values by string key in one app-private SharedPreferences file named by
 * PREFERENCE_NAME. Each setter gets an editor from getEditor, writes one value and commits
 * synchronously. Each getter reopens the same file and returns the caller's default when the key
 * is absent.
 */
package studio.zenbeno.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DontUse_PrefHelper {
    /**
     * Every method here reads and writes the preference file with this name, so changing it leaves
     * values already stored under the old name unread.
     */
    public static final String PREFERENCE_NAME = "_sdk_pref";

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        // commit blocks until the write is finished and returns a success flag, which is ignored
        // here; the other setters follow the same pattern.
        editor.commit();
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.commit();
    }

    /*------------GET------------*/
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The contains check returns defValue directly when the key is missing. A key stored with
        // another type would still make getBoolean throw ClassCastException.
        return preferences.contains(key) ? preferences.getBoolean(key, defValue) : defValue;
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key) ? preferences.getInt(key, defValue) : defValue;
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key) ? preferences.getLong(key, defValue) : defValue;
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.contains(key) ? preferences.getString(key, defValue) : defValue;
    }
    //------------PRIVATE------------
    private static SharedPreferences.Editor getEditor(Context context) {
        // A new editor is created on every call, so each setter writes and commits exactly one
        // key.
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return preferences.edit();
    }
}
