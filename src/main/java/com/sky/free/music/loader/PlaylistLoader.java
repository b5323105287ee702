/*
 * Reads one column of the MediaStore playlists table for a single playlist id.
 */
package com.sky.free.music.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

public class PlaylistLoader {

    /**
     * The package that created the playlist, or null when it is unknown.
     */
    public static String getOwnerPackageName(Context context, long playlistId) {
        // try-with-resources closes the cursor. A null cursor, an empty result or a
        // SecurityException all end in null, and the column itself may also hold null.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.OWNER_PACKAGE_NAME}, BaseColumns._ID + "=?",
                new String[]{String.valueOf(playlistId)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
