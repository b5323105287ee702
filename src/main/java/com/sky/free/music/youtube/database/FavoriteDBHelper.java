/*
 * Stores favourites in four SQLite tables: folders, videos filed under a folder, channels and
 * playlists. Videos link to folders by the folder_name text, not by id, so renaming has to rewrite
 * both tables and deleting a folder leaves its videos unless deleteVideos is also called. Every
 * public method opens a database handle and closes it before returning. The query methods insert
 * each row at index 0, so lists come back in the reverse of the cursor's order.
 */
package com.sky.free.music.youtube.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sky.free.music.youtube.bean.ChannelBean;
import com.sky.free.music.youtube.bean.FolderBean;
import com.sky.free.music.youtube.bean.PlaylistBean;
import com.sky.free.music.youtube.bean.VideoBean;

import java.util.ArrayList;

public class FavoriteDBHelper extends SQLiteOpenHelper {
    /**
     * Stored schema version; raising it needs a matching step in onUpgrade.
     */
    private static final int VERSION = 3;

    public FavoriteDBHelper(Context context, String name, int version) {
        // A null factory gives the platform's default cursors.
        this(context, name, null, version);
    }

    public FavoriteDBHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    public FavoriteDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private void createFolderTable(SQLiteDatabase db) {
        // folder_item_count is a stored counter, maintained through updateFolderItemCount, not
        // derived from video_table.
        String sqlStr = "CREATE TABLE IF NOT EXISTS folder_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " // 0
                + "folder_name VARCHAR, " // 1
                + "folder_item_count LONG, " // 2
                + "folder_added_millis LONG" // 3
                + ")";
        db.execSQL(sqlStr);
    }

    private void createVideoTable(SQLiteDatabase db) {
        // The same video_id may sit in several folders; a row is identified by the folder_name and
        // video_id pair.
        String sqlStr = "CREATE TABLE IF NOT EXISTS video_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " // 0
                + "folder_name VARCHAR, " // 1
                + "video_id VARCHAR, " // 2
                + "video_name VARCHAR, " // 3
                + "video_description VARCHAR, " // 4
                + "video_thumb_url VARCHAR, " // 5
                + "video_channel_title VARCHAR, " // 6
                + "video_duration VARCHAR, " // 7
                + "video_view_count LONG" // 8
                + ")";
        db.execSQL(sqlStr);
    }

    private void createChannelTable(SQLiteDatabase db) {
        // channel_type comes from schema version 3; older databases gain it in onUpgrade.
        String sqlStr = "CREATE TABLE IF NOT EXISTS channel_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " // 0
                + "channel_id VARCHAR, " // 1
                + "channel_title VARCHAR, " // 2
                + "channel_video_count INTEGER, " // 3
                + "channel_thumb_url VARCHAR, " // 4
                + "channel_type INT" // 5
                + ")";
        db.execSQL(sqlStr);
    }

    private void createPlaylistTable(SQLiteDatabase db) {
        // playlist_item_count is text and is read back as a String.
        String sqlStr = "CREATE TABLE IF NOT EXISTS playlist_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " // 0
                + "playlist_id VARCHAR, " // 1
                + "playlist_title VARCHAR, " // 2
                + "playlist_thumb_url VARCHAR, " // 3
                + "playlist_item_count VARCHAR" // 4
                + ")";
        db.execSQL(sqlStr);
    }

    public boolean containsChannel(ChannelBean bean) {
        SQLiteDatabase db = getReadableDatabase();
        // The query fetches every column only to count matches; any count above zero, duplicates
        // included, gives true.
        Cursor c = db.query("channel_table", null, "channel_id=?",
                new String[]{bean.channelId}, null, null, null);

        boolean isExisted = c.getCount() > 0;

        c.close();
        db.close();
        return isExisted;
    }

    public boolean containsFolder(String folderName) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("folder_table", null, "folder_name=?",
                new String[]{folderName}, null, null, null);

        boolean isExisted = c.getCount() > 0;

        c.close();
        db.close();
        return isExisted;
    }

    public boolean containsPlaylist(PlaylistBean bean) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("playlist_table", null, "playlist_id=?",
                new String[]{bean.id}, null, null, null);

        boolean isExisted = c.getCount() > 0;

        c.close();
        db.close();
        return isExisted;
    }

    public boolean containsVideo(String folderName, VideoBean bean) {
        SQLiteDatabase db = getReadableDatabase();
        // Membership is per folder, so a video saved in another folder does not count.
        Cursor c = db.query("video_table", null, "folder_name=? AND video_id=?",
                new String[]{folderName, bean.id}, null, null, null);

        boolean isExisted = c.getCount() > 0;

        c.close();
        db.close();
        return isExisted;
    }

    public void deleteChannel(ChannelBean bean) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row with that id, since the insert methods allow duplicates.
        db.delete("channel_table", "channel_id=?",
                new String[]{bean.channelId});

        db.close();
    }

    public void deleteFolder(String folderName) {
        SQLiteDatabase db = getWritableDatabase();
        // Only the folder row goes; its video rows stay until deleteVideos runs for the same name.
        db.delete("folder_table", "folder_name=?", new String[]{folderName});

        db.close();
    }

    public void deletePlaylist(PlaylistBean bean) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("playlist_table", "playlist_id=?", new String[]{bean.id});

        db.close();
    }

    public void deleteVideo(String folderName, VideoBean bean) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("video_table", "folder_name=? AND video_id=?",
                new String[]{folderName, bean.id});

        db.close();
    }

    public void deleteVideos(String folderName) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("video_table", "folder_name=?", new String[]{folderName});

        db.close();
    }

    public int getChannelCount() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("channel_table", null, null, null, null, null, null);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    public long getFolderItemCount(String folderName) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("folder_table", null, "folder_name=?", new String[]{folderName}, null, null, null);

        long itemCount = 0;

        // A missing folder leaves itemCount at 0.
        if (c.moveToFirst()) {
            itemCount = c.getLong(c.getColumnIndex("folder_item_count"));
        }

        c.close();
        db.close();
        return itemCount;
    }

    public int getPlaylistCount() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("playlist_table", null, null, null, null, null, null);

        int playlistCount = c.getCount();

        c.close();
        db.close();
        return playlistCount;
    }

    public int getVideoCount(String folderName) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("video_table", null, "folder_name=?",
                new String[]{folderName}, null, null, null);

        int videoCount = c.getCount();

        c.close();
        db.close();
        return videoCount;
    }

    /**
     * Nothing here stops a second row with the same channel_id; containsChannel can be checked
     * first.
     */
    public void insertChannel(ChannelBean bean) {
        ContentValues values = new ContentValues();

        values.put("channel_id", bean.channelId);
        values.put("channel_title", bean.title);
        values.put("channel_video_count", bean.videoCount);
        values.put("channel_thumb_url", bean.thumbUrl);
        values.put("channel_type", bean.channelType);

        SQLiteDatabase db = getWritableDatabase();
        db.insert("channel_table", null, values);

        db.close();
    }

    public void insertFolder(String folderName) {
        ContentValues values = new ContentValues();

        values.put("folder_name", folderName);
        values.put("folder_item_count", 0);
        values.put("folder_added_millis", System.currentTimeMillis()); // default current millis

        SQLiteDatabase db = getWritableDatabase();
        db.insert("folder_table", null, values);

        db.close();
    }

    public void insertPlaylist(PlaylistBean bean) {
        ContentValues values = new ContentValues();

        values.put("playlist_id", bean.id);
        values.put("playlist_title", bean.title);
        values.put("playlist_thumb_url", bean.thumbUrl);
        values.put("playlist_item_count", bean.itemCount);

        SQLiteDatabase db = getWritableDatabase();
        db.insert("playlist_table", null, values);

        db.close();
    }

    /**
     * Inserting a video leaves folder_item_count unchanged; that counter is adjusted only through
     * updateFolderItemCount.
     */
    public void insertVideo(String folderName, VideoBean bean) {
        ContentValues values = new ContentValues();
        values.put("folder_name", folderName);
        values.put("video_id", bean.id);
        values.put("video_name", bean.title);
        values.put("video_description", bean.description);
        values.put("video_thumb_url", bean.thumbUrl);
        values.put("video_channel_title", bean.channelTitle);
        values.put("video_duration", bean.duration);
        values.put("video_view_count", bean.viewCount);

        SQLiteDatabase db = getWritableDatabase();
        db.insert("video_table", null, values);

        db.close();
    }

    /**
     * Runs only when no database file exists and builds the latest schema directly, so onUpgrade
     * never runs for a fresh install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        createFolderTable(db);
        createVideoTable(db);
        createChannelTable(db);
        createPlaylistTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The steps are cumulative: a version 1 database runs both ALTERs, a version 2 database
        // only the second.
        if (oldVersion < 2) {
            // The default is the upgrade time fixed into the SQL, so every existing folder gets
            // the same added-millis value.
            String sqlStr = "ALTER TABLE folder_table ADD folder_added_millis LONG DEFAULT " +
                    System.currentTimeMillis();
            db.execSQL(sqlStr);
        }
        if (oldVersion < 3) {
            String sqlStr = "ALTER TABLE channel_table ADD channel_type INT DEFAULT 0";
            db.execSQL(sqlStr);
        }
    }

    public ArrayList<ChannelBean> queryChannels() {
        ArrayList<ChannelBean> channelList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("channel_table", null, null, null, null, null, null);

        while (c.moveToNext()) {
            String channelId = c.getString(c.getColumnIndex("channel_id"));
            String title = c.getString(c.getColumnIndex("channel_title"));
            int videoCount = c.getInt(c.getColumnIndex("channel_video_count"));
            String thumbUrl = c.getString(c.getColumnIndex("channel_thumb_url"));
            int type = c.getInt(c.getColumnIndex("channel_type"));

            ChannelBean bean = new ChannelBean(channelId, title, videoCount, thumbUrl);
            bean.setChannelType(type);
            // Inserting at index 0 reverses the cursor order, so the last row read comes first.
            channelList.add(0, bean);
        }

        c.close();
        db.close();
        return channelList;
    }

    public ArrayList<FolderBean> queryFolders() {
        ArrayList<FolderBean> folderList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("folder_table", null, null, null, null, null, null);

        while (c.moveToNext()) {
            String folderName = c.getString(c.getColumnIndex("folder_name"));
            long itemCount = c.getLong(c.getColumnIndex("folder_item_count"));
            long millis = c.getLong(c.getColumnIndex("folder_added_millis"));
            FolderBean folder = new FolderBean(folderName, itemCount, millis);
            folderList.add(0, folder);
        }

        c.close();
        db.close();
        return folderList;
    }

    public ArrayList<FolderBean> queryFoldersWithDefault() {
        // This entry has no folder_table row; its count is the live number of video rows under
        // that name and its millis is 0, and it is appended after the reversed stored folders.
        FolderBean folder = new FolderBean("defaultName", getVideoCount("defaultName"), 0);

        ArrayList<FolderBean> folderList = queryFolders();
        folderList.add(folder);

        return folderList;
    }

    public ArrayList<PlaylistBean> queryPlaylists() {
        ArrayList<PlaylistBean> playlistList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("playlist_table", null, null, null, null, null, null);

        while (c.moveToNext()) {
            String id = c.getString(c.getColumnIndex("playlist_id"));
            String title = c.getString(c.getColumnIndex("playlist_title"));
            String url = c.getString(c.getColumnIndex("playlist_thumb_url"));
            String itemCount = c.getString(c.getColumnIndex("playlist_item_count"));
            PlaylistBean bean = new PlaylistBean(id, title, url, itemCount);
            playlistList.add(0, bean);
        }

        c.close();
        db.close();
        return playlistList;
    }

    public ArrayList<VideoBean> queryVideos(String folderName) {
        ArrayList<VideoBean> videoList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("video_table", null, "folder_name=?", new String[]{folderName}, null, null, null);

        while (c.moveToNext()) {
            String videoId = c.getString(c.getColumnIndex("video_id"));
            String videoName = c.getString(c.getColumnIndex("video_name"));
            String videoDescription = c.getString(c.getColumnIndex("video_description"));
            String videoThumbUrl = c.getString(c.getColumnIndex("video_thumb_url"));
            String videoChannelTitle = c.getString(c.getColumnIndex("video_channel_title"));
            String videoDuration = c.getString(c.getColumnIndex("video_duration"));
            long videoViewCount = c.getLong(c.getColumnIndex("video_view_count"));

            VideoBean video = new VideoBean(
                    videoId, videoName, videoDescription, videoThumbUrl,
                    videoChannelTitle, videoDuration, videoViewCount);
            videoList.add(0, video);
        }

        c.close();
        db.close();
        return videoList;
    }

    public void updateFolderItemCount(String folderName, long addedCount) {
        // A read-modify-write across two separate handles; e.g. a stored 5 with addedCount -1
        // writes 4, and a missing folder reads 0 and the update then matches no rows.
        long originCount = getFolderItemCount(folderName);
        long currentCount = originCount + addedCount;

        ContentValues values = new ContentValues();
        values.put("folder_item_count", currentCount);

        SQLiteDatabase db = getWritableDatabase();
        db.update("folder_table", values, "folder_name=?", new String[]{folderName});

        db.close();
    }

    public void updateFolderName(String srcName, String destName) {
        ContentValues values = new ContentValues();

        values.put("folder_name", destName);

        SQLiteDatabase db = getWritableDatabase();
        // Both tables are renamed so the folder's videos follow it; if destName already exists the
        // two folders' videos end up under one name.
        db.update("folder_table", values, "folder_name=?", new String[]{srcName});
        db.update("video_table", values, "folder_name=?", new String[]{srcName});

        db.close();
    }
}
