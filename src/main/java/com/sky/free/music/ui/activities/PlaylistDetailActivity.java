package com.sky.free.music.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sky.free.music.model.Playlist;

/**
 * The playlist screen, titled by the playlist it was opened with.
 */
public class PlaylistDetailActivity extends AppCompatActivity {

    public static final String EXTRA_PLAYLIST = "extra_playlist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the intent carries EXTRA_PLAYLIST, since playlist.name is read without a
        // null check.
        Playlist playlist = getIntent().getParcelableExtra(EXTRA_PLAYLIST);
        setTitle(playlist.name);
    }
}
