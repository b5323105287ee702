/*
 * Opens the album, artist, folder and playlist detail screens and the equalizer screen, each with
 * an explicit Intent that carries the key extra the target screen reads. The album, artist and
 * folder routes turn the caller's shared-element pairs into a scene-transition options bundle. The
 * playlist route ignores its pairs and starts without options, and the equalizer route also
 * records its source in analytics.
 */
package com.sky.free.music.util;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.sky.free.music.App;
import com.sky.free.music.model.Playlist;
import com.sky.free.music.ui.activities.AlbumDetailActivity;
import com.sky.free.music.ui.activities.ArtistDetailActivity;
import com.sky.free.music.ui.activities.EqualizerSetActivity;
import com.sky.free.music.ui.activities.FolderDetailActivity;
import com.sky.free.music.ui.activities.PlaylistDetailActivity;

public class NavigationUtil {

    public static void goToAlbum(@NonNull Activity activity, Long albumId, @Nullable Pair... sharedElements) {

        Intent i = new Intent(activity, AlbumDetailActivity.class);
        // The id is a boxed Long, so it is stored as a Long extra under this key, and the detail
        // screen must read it under the same key.
        i.putExtra("extra_album_id", albumId);

        App.logJ("goToAlbum : " + albumId);

        // The pairs are varargs, so a call that passes none builds the options from an empty
        // array.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
        activity.startActivity(i, options.toBundle());
    }

    public static void goToArtist(@NonNull Activity activity, Long artistId, @Nullable Pair... sharedElements) {

        App.logJ("goToArtist : " + artistId);

        Intent i = new Intent(activity, ArtistDetailActivity.class);
        i.putExtra("extra_artist_id", artistId);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedElements);
        activity.startActivity(i, options.toBundle());
    }

    public static void goToFolder(Activity activity, String folder, @Nullable Pair... pairs) {
        Intent i = new Intent(activity, FolderDetailActivity.class);
        // The folder is passed as a path string, not an id, unlike the album and artist routes.
        i.putExtra("extra_folder_path", folder);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
        activity.startActivity(i, options.toBundle());
    }

    public static void goToPlaylist(@NonNull Activity activity, Playlist playlist, @Nullable Pair... sharedElements) {

        // This reads playlist.name before anything else, so a null playlist fails here.
        App.logJ("goToPlaylist : " + playlist.name);

        Intent i = new Intent(activity, PlaylistDetailActivity.class);
        i.putExtra(PlaylistDetailActivity.EXTRA_PLAYLIST, playlist);

        // No options bundle is passed, so the shared-element pairs are unused and no scene
        // transition runs.
        activity.startActivity(i);
    }

    public static void openEqualizer(@NonNull Activity activity, int from) {
        App.logJ("openEqualizer: " + from);
        // The source code is recorded before the screen starts, even if starting it then fails.
        AnalyticsManager.eq_display_from_source(from);
        activity.startActivity(new Intent(activity, EqualizerSetActivity.class));
    }
}
