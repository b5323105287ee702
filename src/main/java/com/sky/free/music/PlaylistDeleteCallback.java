package com.sky.free.music;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Once the user has allowed the delete request, the system has removed the playlists: the lists reload.
 */
public class PlaylistDeleteCallback implements ActivityResultCallback<ActivityResult> {

    private final Activity activity;

    public PlaylistDeleteCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // On a cancelled request nothing was removed, so no reload is triggered.
        if (result.getResultCode() == Activity.RESULT_OK) {
            // Notifying the root media URI reaches observers of the playlist table as well.
            activity.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        }
    }
}
