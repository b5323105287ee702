/*
 * Keeps the arguments of a playlist add so that it can run again once the user answers the system
 * write request. Only RESULT_OK adds, so after a cancelled request nothing is added and
 * callBackNoParam is not called from here.
 */
package com.sky.free.music;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.sky.free.music.callback.CallBackNoParam;
import com.sky.free.music.model.Song;
import com.sky.free.music.util.PlaylistsUtil;

import java.util.List;

/**
 * Adds the songs again once the user has granted the write request.
 */
public class PlaylistAddRetryCallback implements ActivityResultCallback<ActivityResult> {

    /**
     * These are the same arguments PlaylistsUtil.addToPlaylist takes, and they are handed over
     * unchanged on the retry.
     */
    private final Activity activity;
    private final List<Song> songs;
    private final int playlistId;
    private final boolean showToastOnFinish;
    private final CallBackNoParam callBackNoParam;

    public PlaylistAddRetryCallback(Activity activity, List<Song> songs, int playlistId, boolean showToastOnFinish,
                                    CallBackNoParam callBackNoParam) {
        this.activity = activity;
        this.songs = songs;
        this.playlistId = playlistId;
        this.showToastOnFinish = showToastOnFinish;
        this.callBackNoParam = callBackNoParam;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // Any other result code, such as RESULT_CANCELED, ends here.
        if (result.getResultCode() == Activity.RESULT_OK) {
            PlaylistsUtil.addToPlaylist(activity, songs, playlistId, showToastOnFinish, callBackNoParam);
        }
    }
}
