package com.sky.free.music.ui.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The folder screen, titled by the folder path it was opened with.
 */
public class FolderDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.valueOf turns a missing path extra into the title "null" instead of throwing.
        setTitle(String.valueOf(getIntent().getExtras().get("extra_folder_path")));
    }
}
