/*
 * Robolectric tests that run FavoriteDBHelper and SearchHistoryDBHelper against real SQLite files
 * in the test application's context. The first test takes folders, videos, channels and playlists
 * through insert, count, query, rename and delete. The next two build older-schema files with a
 * helper opened at version 1 or 2, whose onCreate makes the old tables, then reopen the same file
 * with the default constructor so the helper's upgrade path runs. The last checks the order of
 * search history and its substring matching. Folder item counts are kept by the caller: each
 * insertVideo or deleteVideo is followed by updateFolderItemCount with +1 or -1.
 */
package com.sky.free.music.youtube.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sky.free.music.youtube.bean.ChannelBean;
import com.sky.free.music.youtube.bean.FolderBean;
import com.sky.free.music.youtube.bean.PlaylistBean;
import com.sky.free.music.youtube.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoutubeDatabasesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Derives every text field from the id, so id "b" gives title "Title b", with a fixed view
     * count of 42 that read-back can be compared against.
     */
    private static VideoBean video(String id) {
        return new VideoBean(id, "Title " + id, "About " + id, "https://img/" + id, "Channel", "PT3M", 42);
    }

    @Test
    public void favouritesRoundTripNewestFirstWithFolderCounts() {
        FavoriteDBHelper db = new FavoriteDBHelper(context, "collection_database");
        db.insertFolder("Chill");
        db.insertFolder("Party");
        db.insertVideo("Chill", video("a"));
        // The count does not follow inserts by itself here: the test passes the delta, so two
        // inserts with +1 each give 2, and the delete with -1 brings it back to 1.
        db.updateFolderItemCount("Chill", 1);
        db.insertVideo("Chill", video("b"));
        db.updateFolderItemCount("Chill", 1);
        assertEquals(2, db.getFolderItemCount("Chill"));
        db.deleteVideo("Chill", video("a"));
        db.updateFolderItemCount("Chill", -1);
        assertEquals(1, db.getFolderItemCount("Chill"));
        assertTrue(db.containsVideo("Chill", video("b")));
        assertFalse(db.containsVideo("Chill", video("a")));

        // Only "b" is left after the delete, so index 0 must be it.
        VideoBean read = db.queryVideos("Chill").get(0);
        assertEquals("Title b", read.title);
        assertEquals(42, read.viewCount);
        // The assertions expect the newer user folder, "Party", first and the default folder
        // "defaultName" after both user folders, at index 2.
        List<FolderBean> folders = db.queryFoldersWithDefault();
        assertEquals("Party", folders.get(0).name);
        assertEquals("defaultName", folders.get(2).name);

        // The rename must move the folder's videos too, because getVideoCount under the new name
        // still finds the one video.
        db.updateFolderName("Chill", "Calm");
        assertEquals(1, db.getVideoCount("Calm"));
        // The folder row and its videos are removed by separate calls, so both are needed to leave
        // nothing under "Calm".
        db.deleteFolder("Calm");
        db.deleteVideos("Calm");
        assertFalse(db.containsFolder("Calm"));

        // setChannelType returns the bean, so it chains into the insert; type 2 must survive the
        // round trip.
        db.insertChannel(new ChannelBean("UC1", "Artist", 7, "https://img/c").setChannelType(2));
        ChannelBean channel = db.queryChannels().get(0);
        assertEquals(2, channel.channelType);
        assertEquals(7, channel.videoCount);
        // The playlist item count is a string, "25", not a number.
        db.insertPlaylist(new PlaylistBean("PL1", "Hits", "https://img/p", "25"));
        PlaylistBean playlist = db.queryPlaylists().get(0);
        assertEquals("Hits", playlist.title);
        assertEquals("25", playlist.itemCount);
        assertTrue(db.containsPlaylist(playlist));
        db.deletePlaylist(playlist);
        db.deleteChannel(channel);
        // A sum of zero holds only when both the playlist and channel tables are empty.
        assertEquals(0, db.getPlaylistCount() + db.getChannelCount());
    }

    @Test
    public void versionOneDatabaseIsUpgradedWithBothColumns() {
        // An anonymous subclass at version 1 whose onCreate builds the tables without the later
        // columns: folder_table has no added-time column and channel_table has no type column.
        FavoriteDBHelper v1 = new FavoriteDBHelper(context, "old_collection", 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE folder_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_name VARCHAR, folder_item_count LONG)");
                db.execSQL("CREATE TABLE video_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, folder_name VARCHAR, video_id VARCHAR, "
                        + "video_name VARCHAR, video_description VARCHAR, video_thumb_url VARCHAR, video_channel_title VARCHAR, "
                        + "video_duration VARCHAR, video_view_count LONG)");
                db.execSQL("CREATE TABLE channel_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id VARCHAR, "
                        + "channel_title VARCHAR, channel_video_count INTEGER, channel_thumb_url VARCHAR)");
                db.execSQL("CREATE TABLE playlist_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id VARCHAR, "
                        + "playlist_title VARCHAR, playlist_thumb_url VARCHAR, playlist_item_count VARCHAR)");
                db.execSQL("INSERT INTO folder_table(folder_name, folder_item_count) VALUES ('Old', 3)");
                db.execSQL("INSERT INTO channel_table(channel_id, channel_title) VALUES ('UC0', 'Kept')");
            }
        };
        // Opening writable runs onCreate and stamps the file as version 1; closing it lets the
        // next helper open the file and upgrade it.
        v1.getWritableDatabase().close();
        v1.close();

        // The default constructor opens the same file at the current version, which triggers the
        // upgrade from 1.
        FavoriteDBHelper db = new FavoriteDBHelper(context, "old_collection");
        FolderBean folder = db.queryFolders().get(0);
        assertEquals(3, folder.itemCount);
        // The upgrade must give the existing folder row a positive added time rather than leave it
        // at zero.
        assertTrue(folder.addedMillis > 0);
        // The channel row inserted without a type reads back as type 0 once the column has been
        // added.
        assertEquals(0, db.queryChannels().get(0).channelType);
    }

    @Test
    public void versionTwoDatabaseGetsTheChannelType() {
        // A version 2 file holding only channel_table, so this upgrade path must still add
        // channel_type.
        FavoriteDBHelper v2 = new FavoriteDBHelper(context, "v2_collection", 2) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE channel_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id VARCHAR, "
                        + "channel_title VARCHAR, channel_video_count INTEGER, channel_thumb_url VARCHAR)");
            }
        };
        v2.getWritableDatabase().close();
        v2.close();
        // The query throws if the column is missing; the table has no rows, so a count of 0 only
        // proves that the column exists.
        try (Cursor cursor = new FavoriteDBHelper(context, "v2_collection").getReadableDatabase()
                .rawQuery("SELECT channel_type FROM channel_table", null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    @Test
    public void historySearchIsACaseInsensitiveSubstringMatchNewestFirst() {
        SearchHistoryDBHelper db = new SearchHistoryDBHelper(context, "history_database");
        db.insertHistory("Lo-fi Beats");
        db.insertHistory("Rock classics");
        db.insertHistory("beatles");
        // Histories come back newest first, the reverse of insertion order.
        assertEquals(List.of("beatles", "Rock classics", "Lo-fi Beats"), db.queryHistories());
        // "BEAT" matches "beatles" and "Lo-fi Beats" regardless of case, skips "Rock classics",
        // and keeps the newest-first order.
        assertEquals(List.of("beatles", "Lo-fi Beats"), db.queryHistoriesContains("BEAT"));
        assertTrue(db.containHistory("beatles"));
        db.deleteHistory("beatles");
        assertFalse(db.containHistory("beatles"));
    }
}
