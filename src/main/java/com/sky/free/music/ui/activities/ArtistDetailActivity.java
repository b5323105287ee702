package com.sky.free.music.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The artist screen, titled by the artist id it was opened with.
 */
public class ArtistDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the intent has no extras, and a missing key shows the title "null".
        setTitle(String.valueOf(getIntent().getExtras().get("extra_artist_id")));
    }
}
