/*
 * Checks that each NavigationUtil call starts the expected screen. It then starts that screen from
 * the same intent to see which extra becomes its title. The next helper takes started intents from
 * the shadow activity's queue, so each call must be matched in the order the activities were
 * started.
 */
package com.sky.free.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.sky.free.music.model.Playlist;
import com.sky.free.music.ui.activities.AlbumDetailActivity;
import com.sky.free.music.ui.activities.ArtistDetailActivity;
import com.sky.free.music.ui.activities.EqualizerSetActivity;
import com.sky.free.music.ui.activities.FolderDetailActivity;
import com.sky.free.music.ui.activities.PlaylistDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilTest {

    /**
     * A new activity for each test, because JUnit creates a fresh instance of the class per test
     * method.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * getNextStartedActivity removes the intent from the queue, so calling this twice for one
     * start fails on the second call.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void detailScreensOpenWithTheirExtraAsTitle() {
        NavigationUtil.goToAlbum(activity, 12L);
        Intent album = next(AlbumDetailActivity.class);
        // The album id 12 comes back as the title "12".
        assertEquals("12", Robolectric.buildActivity(AlbumDetailActivity.class, album).setup().get().getTitle());

        NavigationUtil.goToArtist(activity, 34L);
        Intent artist = next(ArtistDetailActivity.class);
        assertEquals("34", Robolectric.buildActivity(ArtistDetailActivity.class, artist).setup().get().getTitle());

        NavigationUtil.goToFolder(activity, "/sdcard/Music");
        Intent folder = next(FolderDetailActivity.class);
        assertEquals("/sdcard/Music", Robolectric.buildActivity(FolderDetailActivity.class, folder).setup().get().getTitle());

        // For a playlist, the title is the name, "Road trip", not the id 5.
        NavigationUtil.goToPlaylist(activity, new Playlist(5, "Road trip"));
        Intent playlist = next(PlaylistDetailActivity.class);
        assertEquals("Road trip", Robolectric.buildActivity(PlaylistDetailActivity.class, playlist).setup().get().getTitle());
    }

    @Test
    public void openEqualizerStartsItAndLogsTheSource() {
        // Source 2 is expected to appear in the log as the label "drawer".
        NavigationUtil.openEqualizer(activity, 2);
        Intent eq = next(EqualizerSetActivity.class);
        // The log check runs after the equalizer screen has been set up, so an entry written by
        // either the call or the screen's start satisfies it.
        Robolectric.buildActivity(EqualizerSetActivity.class, eq).setup();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.endsWith("eq_display drawer")));
    }
}
