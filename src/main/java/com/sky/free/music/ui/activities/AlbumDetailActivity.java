package com.sky.free.music.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The album screen, titled by the album id it was opened with.
 */
public class AlbumDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the intent has no extras, and a missing key shows the title "null".
        setTitle(String.valueOf(getIntent().getExtras().get("extra_album_id")));
    }
}
