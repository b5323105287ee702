/*
 * Holds a playlist uri and its new name until the user answers the write request, then renames
 * through PlaylistsUtil.renamePlaylistOnAndroidR.
 */
package com.sky.free.music;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.sky.free.music.util.PlaylistsUtil;

/**
 * Renames the playlist once the user has granted the write request.
 */
public class PlaylistRenameCallback implements ActivityResultCallback<ActivityResult> {

    private final Activity activity;
    private final Uri uri;
    private final String name;

    public PlaylistRenameCallback(Activity activity, Uri uri, String name) {
        this.activity = activity;
        this.uri = uri;
        this.name = name;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Only RESULT_OK renames; a cancelled or denied request leaves the playlist name as it
        // was.
        if (result.getResultCode() == Activity.RESULT_OK) {
            PlaylistsUtil.renamePlaylistOnAndroidR(activity, uri, name);
        }
    }
}
