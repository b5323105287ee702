/*
 * Finds the app's favourites playlist in the MediaStore audio playlists by matching the localized
 * favourites name, and wraps the id and name in a Playlist.
 */
package com.sky.free.music.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.sky.free.music.R;
import com.sky.free.music.model.Playlist;

public class MusicUtil {

    /**
     * The favorites playlist, looked up by its name; while none exists its id is -1, which matches
     * no playlist.
     */
    public static Playlist getFavoritesPlaylist(Context context) {
        String name = context.getString(R.string.favorites);
        int id = -1;
        // Only the _ID column is fetched. If several playlists share the name, the first row wins;
        // a null cursor or no rows leaves id at -1.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID}, MediaStore.Audio.PlaylistsColumns.NAME + "=?", new String[]{name}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                id = cursor.getInt(0);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return new Playlist(id, name);
    }
}
