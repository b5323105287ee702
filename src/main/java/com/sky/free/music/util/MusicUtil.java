package com.sky.free.music.util;

import android.content.Context;

import com.sky.free.music.R;
import com.sky.free.music.model.Playlist;

public class MusicUtil {

    /**
     * The favorites playlist, created on first use.
     */
    public static Playlist getFavoritesPlaylist(Context context) {
        String name = context.getString(R.string.favorites);
        return new Playlist(PlaylistsUtil.createPlaylist(context, name), name);
    }
}
