/*
 * Runs PlaylistsUtil against FakeMediaProvider, which is registered under the media store
 * authority, so resolver calls for playlist URIs reach the fake. The test instance also subscribes
 * to the default EventBus and records every CommonEvent posted. The members helper reads one
 * column of a playlist's member rows, sorted by play order. The tests check creating, adding,
 * removing, renaming and deleting playlists, including a delete the provider refuses.
 */
package com.sky.free.music.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import com.sky.free.music.R;
import com.sky.free.music.event.BaseEvent;
import com.sky.free.music.model.Playlist;
import com.sky.free.music.model.PlaylistSong;
import com.sky.free.music.model.Song;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsUtilTest {

    /**
     * Kept so a test can make the fake refuse deletes.
     */
    private FakeMediaProvider provider;
    private AppCompatActivity activity;
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() {
        provider = Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // EventBus needs the @Subscribe method below on this object. Registration must be undone
        // in tearDown, or instances from earlier tests keep receiving events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(BaseEvent.CommonEvent event) {
        events.add(event);
    }

    private List<Long> members(int playlistId, String column) {
        List<Long> values = new ArrayList<>();
        // The cursor closes at the end of the try block even if an assertion inside fails.
        try (Cursor cursor = activity.getContentResolver().query(
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                new String[]{column}, null, null, "play_order")) {
            while (cursor.moveToNext()) {
                // The projection has one column, so index 0 is the requested one.
                values.add(cursor.getLong(0));
            }
        }
        return values;
    }

    @Test
    public void createGivesOneIdPerNameWithItsDateAndName() {
        int id = PlaylistsUtil.createPlaylist(activity, "Road trip");
        assertTrue(id > 0);
        assertEquals("Created the playlist Road trip.", ShadowToast.getTextOfLatestToast());
        // A second create with the same name returns the existing id rather than a duplicate.
        assertEquals(id, PlaylistsUtil.createPlaylist(activity, "Road trip"));
        assertNotEquals(id, PlaylistsUtil.createPlaylist(activity, "Gym"));
        assertEquals("Road trip", PlaylistsUtil.getNameForPlaylist(activity, id));
        long added = PlaylistsUtil.getDateAddedForPlaylist(activity, id);
        // The date added is in seconds, so it is compared with the current time divided by 1000,
        // allowing 60 seconds of slack.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - added) < 60);

        // An empty name fails with -1 and the failure toast.
        assertEquals(-1, PlaylistsUtil.createPlaylist(activity, ""));
        assertEquals("Could not create the playlist.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addInsertsOnlyNewSongsWithConsecutiveOrdersAcrossBatches() {
        int id = PlaylistsUtil.createPlaylist(activity, "All");
        PlaylistsUtil.addToPlaylist((Context) activity, new Song(7), id, false, null);
        // 1001 songs: id 7, already in the playlist, plus 1000 new ids from 100 to 1099.
        List<Song> songs = new ArrayList<>();
        songs.add(new Song(7));
        for (long i = 100; i < 1100; i++) {
            songs.add(new Song(i));
        }
        int[] called = {0};
        PlaylistsUtil.addToPlaylist(activity, songs, id, true, () -> called[0]++);

        List<Long> audio = members(id, MediaStore.Audio.Playlists.Members.AUDIO_ID);
        List<Long> order = members(id, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        // 1 + 1000 = 1001 rows, so song 7 was not inserted a second time.
        assertEquals(1001, audio.size());
        assertEquals(7L, (long) audio.get(0));
        // Each play order equals the first one plus its index, so there is no gap or repeat across
        // insert batches.
        for (int i = 0; i < order.size(); i++) {
            assertEquals(order.get(0) + i, (long) order.get(i));
        }
        assertEquals(1, called[0]);
        assertEquals("Inserted 1000 songs into the playlist All. 1 songs were already in it.", ShadowToast.getTextOfLatestToast());
        assertTrue(PlaylistsUtil.doPlaylistContains(activity, id, 1099L));
        // One UPDATE_PLAYLIST_COUNT event is posted for each of the two add calls.
        assertEquals(List.of(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT, BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT), events);
    }

    @Test
    public void addingToAPlaylistMakesNoFavoritesPlaylistAndFavoritesGetTheirOwnMessage() {
        int id = PlaylistsUtil.createPlaylist(activity, "Morning Run");
        PlaylistsUtil.addToPlaylist(activity, new ArrayList<>(List.of(new Song(1), new Song(2), new Song(3))), id, true, null);
        assertEquals("Inserted 3 songs into the playlist Morning Run.", ShadowToast.getTextOfLatestToast());
        // Two toasts so far: one for creating the playlist and one for the insert.
        assertEquals(2, ShadowToast.shownToastCount());
        // Adding to an ordinary playlist does not create a favorites playlist, which is reported
        // with id -1.
        assertEquals(-1, MusicUtil.getFavoritesPlaylist(activity).id);

        // A playlist named with the favorites string gets the favorites message instead of the
        // insert count.
        int favorites = PlaylistsUtil.createPlaylist(activity, activity.getString(R.string.favorites));
        PlaylistsUtil.addToPlaylist((Context) activity, new ArrayList<>(List.of(new Song(1))), favorites, true, null);
        assertEquals(activity.getString(R.string.add_to_favorites_successfully, activity.getString(R.string.favorites)),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removeTakesOneSongOrTheChosenMemberRows() {
        int id = PlaylistsUtil.createPlaylist(activity, "Mix");
        List<Song> songs = new ArrayList<>(List.of(new Song(1), new Song(2), new Song(3), new Song(4)));
        PlaylistsUtil.addToPlaylist(activity, songs, id, false, null);
        // Member row ids in play order, so index 1 is song 2's row and index 3 is song 4's row.
        List<Long> rows = members(id, "_id");

        assertTrue(PlaylistsUtil.removeFromPlaylist(activity, new Song(1), id));
        // Rows are removed by their member row ids, not by song.
        PlaylistsUtil.removeFromPlaylist(activity, List.of(new PlaylistSong(2, id, rows.get(1)), new PlaylistSong(4, id, rows.get(3))));
        assertEquals(List.of(3L), members(id, MediaStore.Audio.Playlists.Members.AUDIO_ID));
        assertFalse(PlaylistsUtil.doPlaylistContains(activity, id, 2L));
    }

    @Test
    public void renameAndDeleteOwnPlaylists() {
        int id = PlaylistsUtil.createPlaylist(activity, "Old");
        PlaylistsUtil.renamePlaylist(activity, id, "New");
        assertEquals("New", PlaylistsUtil.getNameForPlaylist(activity, id));

        PlaylistsUtil.deletePlaylists(activity, new ArrayList<>(List.of(new Playlist(id, "New"))));
        // A deleted playlist's name reads back as an empty string.
        assertEquals("", PlaylistsUtil.getNameForPlaylist(activity, id));
    }

    @Test
    public void refusedDeleteLaunchesTheSystemRequest() {
        int id = PlaylistsUtil.createPlaylist(activity, "Shared");
        // The fake refuses the next delete, which sends the request to the system instead.
        provider.deniedDeletes = 1;
        PlaylistsUtil.deletePlaylists(activity, new ArrayList<>(List.of(new Playlist(id, "Shared"))));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        assertNotNull(request);
        // Nothing has been deleted while the system request is pending.
        assertEquals("Shared", PlaylistsUtil.getNameForPlaylist(activity, id));

        // The user allows it: the system deletes, and the lists are told to reload.
        int notified = shadowOf(activity.getContentResolver()).getNotifiedUris().size();
        // The OK result is delivered under the request's own code, as the system would deliver it.
        // The check expects exactly one more notified URI.
        activity.getActivityResultRegistry().dispatchResult(request.requestCode, Activity.RESULT_OK, null);
        assertEquals(notified + 1, shadowOf(activity.getContentResolver()).getNotifiedUris().size());
    }
}
