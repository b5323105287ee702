/*
 * Manages MediaStore audio playlists: creating, renaming and deleting them, adding, removing and
 * reordering their songs, and reading a playlist's name or date added. Adding songs first drops
 * any song already in the playlist through doPlaylistContains, then reads the highest play_order,
 * then bulk inserts in batches of 1000 built by makeInsertItems, and finally shows a toast, runs
 * the callback and posts UPDATE_PLAYLIST_COUNT on EventBus. On Android R and later, the Activity
 * variants can launch a MediaStore write or delete request through the activity's
 * ActivityResultRegistry when a write fails or removes nothing, and a callback class handles the
 * result. Most failures are printed instead of thrown, and the methods fall back to -1, false, 0
 * or an empty string.
 */
package com.sky.free.music.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Playlists;
import android.provider.MediaStore.Audio.PlaylistsColumns;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sky.free.music.PlaylistAddRetryCallback;
import com.sky.free.music.PlaylistDeleteCallback;
import com.sky.free.music.PlaylistRenameCallback;
import com.sky.free.music.R;
import com.sky.free.music.callback.CallBackNoParam;
import com.sky.free.music.event.BaseEvent;
import com.sky.free.music.loader.PlaylistLoader;
import com.sky.free.music.model.Playlist;
import com.sky.free.music.model.PlaylistSong;
import com.sky.free.music.model.Song;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static methods and keeps no state between calls; each method works through the
 * ContentResolver of the context it is given.
 */
public class PlaylistsUtil {

    /**
     * Wraps the song in a new mutable ArrayList because the list overload removes songs that are
     * already present from the list it receives, and an immutable list would throw on that
     * removal.
     */
    public static void addToPlaylist(@NonNull final Context context, final Song song, final int playlistId, final boolean showToastOnFinish, final CallBackNoParam callBackNoParam) {
        final List<Song> helperList = new ArrayList<>();
        helperList.add(song);
        addToPlaylist(context, helperList, playlistId, showToastOnFinish, callBackNoParam);
    }

    /**
     * Same single-song wrapping, but it routes to the Activity overload, which can ask the user
     * for write access when the insert is refused.
     */
    public static void addToPlaylist(@NonNull final Activity activity, final Song song, final int playlistId, final boolean showToastOnFinish, final CallBackNoParam callBackNoParam) {
        final List<Song> helperList = new ArrayList<>();
        helperList.add(song);
        addToPlaylist(activity, helperList, playlistId, showToastOnFinish, callBackNoParam);
    }

    /**
     * @param context         The {@link Context} to use
     * @param songs           The songs of which the ids have to be gotten
     * @param playlistId      The id of the playlist
     * @param showToastOnFinish Show a success toast on finish
     */
    @SuppressLint("StringFormatInvalid")
    public static void addToPlaylist(@NonNull final Context context, @NonNull final List<Song> songs, final int playlistId, final boolean showToastOnFinish, final CallBackNoParam callBackNoParam) {
        // Counts and removes songs already in the playlist from the caller's own list, so the
        // caller sees the list shrink. For example, with 5 songs of which 2 are present, 3 remain
        // and successExistedAmount is 2. Each check runs its own query.
        int successExistedAmount = 0;
        Iterator<Song> iterator = songs.iterator();
        while (iterator.hasNext()) {
            boolean isExisted = doPlaylistContains(context, playlistId, iterator.next().id);
            if (isExisted) {
                iterator.remove();
                successExistedAmount++;
            }
        }

        // Size is read after filtering, so only songs that are new to the playlist are inserted.
        final int size = songs.size();
        final ContentResolver resolver = context.getContentResolver();
        // The SQL aggregate returns one row holding the highest existing play_order. basePlayOrder
        // stays 0 when no row comes back.
        final String[] projection = new String[]{"max(play_order)"};
        final String selection = null;
        final String[] selectionArgs = null;
        int basePlayOrder = 0;
        final Uri uri = Playlists.Members.getContentUri("external", playlistId);
        Cursor cursor = null;
        try {
            try {
                cursor = resolver.query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // New songs continue after the current highest order: if the maximum is 7, the
                    // first new song gets 8.
                    basePlayOrder = cursor.getInt(0) + 1;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            int numInserted = 0;
            // Inserts in batches of 1000. For 2500 songs the offsets are 0, 1000 and 2000, and
            // makeInsertItems trims the last batch to 500. Play orders stay continuous because
            // makeInsertItems adds the offset to the base.
            for (int offSet = 0; offSet < size; offSet += 1000) {
                // Sums the row counts reported by bulkInsert; this count, not the list size,
                // appears in the toast.
                numInserted += resolver.bulkInsert(uri, makeInsertItems(songs, offSet, 1000, basePlayOrder));
            }
            if (showToastOnFinish) {
                String message;
                // The favorites playlist, matched by id, gets its own message without the inserted
                // or skipped counts.
                if (playlistId == MusicUtil.getFavoritesPlaylist(context).id) {
                    message = context.getString(R.string.add_to_favorites_successfully, context.getString(R.string.favorites));
                } else {
                    message = context.getString(R.string.inserted_x_songs_into_playlist_x, numInserted, getNameForPlaylist(context, playlistId));
                    // The "already existed" note is appended only when at least one song was
                    // skipped by the filter above.
                    if (successExistedAmount > 0) {
                        message += context.getString(R.string.existed_x_songs_in_playlist, successExistedAmount);
                    }
                }
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            // The callback and the event run only if every step in the try succeeded. Any
            // exception skips both and is only printed.
            if (callBackNoParam != null) {
                callBackNoParam.onCallBack();
            }
            // Tells EventBus subscribers that playlist song counts changed.
            EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the Context overload. The difference is that a SecurityException on Android R
     * and later can lead to a write-access request instead of only being printed.
     */
    @SuppressLint("StringFormatInvalid")
    public static void addToPlaylist(@NonNull final Activity activity, @NonNull final List<Song> songs, final int playlistId, final boolean showToastOnFinish, final CallBackNoParam callBackNoParam) {
        int successExistedAmount = 0;
        Iterator<Song> iterator = songs.iterator();
        while (iterator.hasNext()) {
            boolean isExisted = doPlaylistContains(activity, playlistId, iterator.next().id);
            if (isExisted) {
                iterator.remove();
                successExistedAmount++;
            }
        }
        final ContentResolver resolver = activity.getContentResolver();
        final int size = songs.size();
        try {
            final String[] projection = new String[]{"max(play_order)"};
            final String selection = null;
            final String[] selectionArgs = null;
            int basePlayOrder = 0;
            final Uri uri = Playlists.Members.getContentUri("external", playlistId);
            Cursor cursor = null;
            try {
                cursor = resolver.query(uri, projection, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    basePlayOrder = cursor.getInt(0) + 1;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            int numInserted = 0;
            for (int offSet = 0; offSet < size; offSet += 1000) {
                numInserted += resolver.bulkInsert(uri, makeInsertItems(songs, offSet, 1000, basePlayOrder));
            }
            if (showToastOnFinish) {
                String message;
                if (playlistId == MusicUtil.getFavoritesPlaylist(activity).id) {
                    message = activity.getString(R.string.add_to_favorites_successfully, activity.getString(R.string.favorites));
                } else {
                    message = activity.getString(R.string.inserted_x_songs_into_playlist_x, numInserted, getNameForPlaylist(activity, playlistId));
                    if (successExistedAmount > 0) {
                        message += activity.getString(R.string.existed_x_songs_in_playlist, successExistedAmount);
                    }
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
            if (callBackNoParam != null) {
                callBackNoParam.onCallBack();
            }
            EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
        } catch (Exception e) {
            // Only a SecurityException starts the recovery below; any other exception is just
            // printed.
            if (e instanceof SecurityException) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        if (activity instanceof AppCompatActivity) {
                            // Builds the single-playlist URI on the primary external volume, which
                            // is the form passed to createWriteRequest.
                            final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), playlistId);
                            // If write permission is already held, no request is made and the
                            // songs are not retried.
                            if (!uriHasWritePermission(activity, uri)) {
                                // Registers a launcher under the key "requestAddToList".
                                // PlaylistAddRetryCallback receives the result together with the
                                // already filtered song list and the original arguments.
                                ActivityResultLauncher<IntentSenderRequest> launcher = ((AppCompatActivity) activity).getActivityResultRegistry().register("requestAddToList", new ActivityResultContracts.StartIntentSenderForResult(),
                                        new PlaylistAddRetryCallback(activity, songs, playlistId, showToastOnFinish, callBackNoParam));
                                // The PendingIntent opens a system dialog that asks the user to
                                // grant this app write access to the listed URI.
                                PendingIntent pendingIntent = MediaStore.createWriteRequest(resolver, Collections.singletonList(uri));
                                IntentSenderRequest request = new IntentSenderRequest.Builder(pendingIntent).build();
                                launcher.launch(request);
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
            e.printStackTrace();
        }
    }

    /**
     * Create a new playlist
     *
     * @param context The {@link Context} to use
     * @param name    The name of the playlist to create
     */
    public static int createPlaylist(@NonNull final Context context, @Nullable final String name) {
        // -1 marks failure and triggers the failure toast at the end.
        int id = -1;
        // A null or empty name skips all queries and goes straight to the failure toast.
        if (name != null && name.length() > 0) {
            try {
                final ContentResolver resolver = context.getContentResolver();
                final String[] projection = new String[]{BaseColumns._ID};
                // Looks up an exact name match; if one exists, its id is returned and no duplicate
                // playlist is created.
                final String selection = PlaylistsColumns.NAME + "=?";
                final String[] selectionArgs = new String[]{name};
                final Cursor cursor = resolver.query(Playlists.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                if (cursor == null || cursor.getCount() < 1) {
                    final ContentValues values = new ContentValues(2);
                    values.put(PlaylistsColumns.NAME, name);
                    // DATE_ADDED is stored in seconds, so milliseconds are divided by 1000.
                    values.put(Playlists.DATE_ADDED, System.currentTimeMillis() / 1000);
                    final Uri uri = resolver.insert(Playlists.EXTERNAL_CONTENT_URI, values);
                    if (uri != null) {
                        // Notifies observers of the whole media authority so playlist lists can
                        // refresh.
                        context.getContentResolver().notifyChange(Uri.parse("content://media"), null);
                        Toast.makeText(context, context.getResources().getString(R.string.created_playlist_x, name), Toast.LENGTH_SHORT).show();
                        // The new id is the last segment of the returned URI, so a URI ending in
                        // /playlists/42 gives 42.
                        id = Integer.parseInt(uri.getLastPathSegment());
                    }
                } else if (cursor.moveToFirst()) {
                    // An existing playlist returns the id of its first matching row without any
                    // toast.
                    id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (id == -1) {
            Toast.makeText(context, context.getResources().getString(R.string.could_not_create_playlist), Toast.LENGTH_SHORT).show();
        }
        return id;
    }

    public static void deletePlaylists(@NonNull final Activity activity, @NonNull final ArrayList<Playlist> playlists) {
        // Builds a clause with the ids written into it directly, for example "_id IN (3,7,9)" for
        // three playlists, with no comma after the last id.
        final StringBuilder ids = new StringBuilder();
        ids.append(BaseColumns._ID + " IN (");
        for (int i = 0; i < playlists.size(); i++) {
            ids.append(playlists.get(i).id);
            if (i < playlists.size() - 1) {
                ids.append(",");
            }
        }
        ids.append(")");
        try {
            final ContentResolver resolver = activity.getContentResolver();
            int deletedRows = resolver.delete(Playlists.EXTERNAL_CONTENT_URI, ids.toString(), null);
            // If the delete removes no rows, and the code runs on Android R or later inside an
            // AppCompatActivity, it asks the user through a system delete request. Otherwise
            // nothing more happens.
            if (deletedRows == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (activity instanceof AppCompatActivity) {
                        ArrayList<Uri> trashIds = new ArrayList<>();
                        for (Playlist audio : playlists) {
                            // Each playlist becomes its own item URI on the primary external
                            // volume, as createDeleteRequest expects.
                            final Uri externalContentUri = MediaStore.Audio.Playlists.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                            trashIds.add(ContentUris.withAppendedId(externalContentUri, audio.id));
                        }
                        PendingIntent pendingIntent = MediaStore.createDeleteRequest(activity.getContentResolver(), trashIds);
                        IntentSenderRequest request = new IntentSenderRequest.Builder(pendingIntent).build();
                        // Registered under the key "requestDelete"; PlaylistDeleteCallback handles
                        // the user's answer.
                        ActivityResultLauncher<IntentSenderRequest> launcher = ((AppCompatActivity) activity).getActivityResultRegistry().register("requestDelete", new ActivityResultContracts.StartIntentSenderForResult(),
                                new PlaylistDeleteCallback(activity));
                        launcher.launch(request);
                    }
                }
            } else {
                // The change notification is sent only when this call actually deleted rows.
                resolver.notifyChange(Uri.parse("content://media"), null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * @param context    The {@link Context} to use
     * @param playlistId The id of the playlist
     */
    public static boolean doPlaylistContains(@NonNull final Context context, final long playlistId, final Long songId) {
        // A playlist id of -1 returns false without any query.
        if (playlistId != -1) {
            try {
                final ContentResolver resolver = context.getContentResolver();
                final Uri uri = Playlists.Members.getContentUri("external", playlistId);
                final String[] projection = new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID};
                final String selection = MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?";
                // String.valueOf on a null Long gives "null", which matches no audio id, so a null
                // song id counts as not contained.
                final String[] selectionArgs = new String[]{String.valueOf(songId)};
                final Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
                // Membership means at least one matching row, so a song listed twice still counts
                // once.
                boolean ifExisted = cursor != null && cursor.getCount() > 0;
                if (cursor != null) {
                    cursor.close();
                }
                return ifExisted;
            } catch (SecurityException e) {
                // A refused query is treated as "not contained", so addToPlaylist will try to
                // insert the song anyway.
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns the stored DATE_ADDED value, in the units it was saved in; createPlaylist saves
     * seconds. Returns 0 when no row matches, the cursor is null, or access is refused.
     */
    public static long getDateAddedForPlaylist(@NonNull final Context context, final long playlistId) {
        try {
            // The finally block closes the cursor even when returning from inside the try.
            Cursor cursor = context.getContentResolver().query(
                    Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{Playlists.DATE_ADDED},
                    BaseColumns._ID + "=?",
                    new String[]{String.valueOf(playlistId)},
                    null
            );
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getLong(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * @param context    The {@link Context} to use
     * @param playlistId The id of the playlist from which to get the name
     * @return The name of the playlist
     */
    public static String getNameForPlaylist(@NonNull final Context context, final long playlistId) {
        // Returns an empty string when the playlist is not found or cannot be read; addToPlaylist
        // places this result directly into its toast.
        try {
            Cursor cursor = context.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{PlaylistsColumns.NAME},
                    BaseColumns._ID + "=?",
                    new String[]{String.valueOf(playlistId)}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    @NonNull
    public static ContentValues[] makeInsertItems(@NonNull final List<Song> songs, final int offset, int len, final int base) {
        // Clamps len so the last batch stops at the end of the list: with 2500 songs, offset 2000
        // and len 1000, len becomes 500. addToPlaylist only passes offsets below the size, so len
        // stays positive.
        if (offset + len > songs.size()) {
            len = songs.size() - offset;
        }
        final ContentValues[] contentValues = new ContentValues[len];
        for (int i = 0; i < len; i++) {
            contentValues[i] = new ContentValues();
            // The play order is base + offset + i, so with base 8, offset 1000 and i 0 the song
            // gets 1008.
            contentValues[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + offset + i);
            contentValues[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songs.get(offset + i).id);
        }
        return contentValues;
    }

    public static boolean moveItem(@NonNull final Context context, final int playlistId, final int from, final int to) {
        // Returns the platform's boolean result unchanged; from and to are passed through as
        // given.
        return MediaStore.Audio.Playlists.Members.moveItem(context.getContentResolver(), playlistId, from, to);
    }

    /**
     * Deletes every member row with this audio id, so a song listed twice is removed completely.
     * Returns true even when nothing matched, because the delete count is ignored.
     */
    public static boolean removeFromPlaylist(@NonNull final Context context, @NonNull final Song song, final int playlistId) {
        final Uri uri = Playlists.Members.getContentUri("external", playlistId);
        try {
            final String selection = Playlists.Members.AUDIO_ID + " =?";
            final String[] selectionArgs = new String[]{String.valueOf(song.id)};
            final ContentResolver resolver = context.getContentResolver();
            resolver.delete(uri, selection, selectionArgs);
            EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void removeFromPlaylist(@NonNull final Context context, @NonNull final List<PlaylistSong> songs) {
        // The list must be non-empty, and every song is assumed to belong to the first song's
        // playlist, since that playlist's members URI is used for all of them.
        final Uri uri = Playlists.Members.getContentUri("external", songs.get(0).playlistId);
        try {
            int size = songs.size();
            String[] selectionArgs = new String[size];
            for (int i = 0; i < size; i++) {
                // Deletes by member row id (idInPlayList), not by audio id, so only the chosen
                // occurrences are removed.
                selectionArgs[i] = String.valueOf(songs.get(i).idInPlayList);
            }
            // Adds one bound placeholder per song and then drops the trailing ", ", so three songs
            // give "_id in (?, ?, ?)".
            String whereClause = "_id in (";
            for (int i = 0; i < size; i++) {
                String s = selectionArgs[i];
                whereClause += "?, ";
            }
            whereClause = whereClause.substring(0, whereClause.length() - 2) + ")";
            final ContentResolver resolver = context.getContentResolver();
            resolver.delete(uri, whereClause, selectionArgs);
            EventBus.getDefault().post(BaseEvent.CommonEvent.UPDATE_PLAYLIST_COUNT);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android R and later the rename is written directly when this app owns the playlist or
     * already holds write permission. Otherwise the user is asked for access first. Below R it
     * updates by _id on the shared playlists URI.
     */
    public static void renamePlaylist(@NonNull final Activity activity, final long id, final String name) {
        final Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Playlists.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            String ownerPackageName = PlaylistLoader.getOwnerPackageName(activity, id);
            // A null owner counts as not owned, so the code falls through to the permission check.
            if (ownerPackageName != null && ownerPackageName.equals(activity.getPackageName())) {
                renamePlaylistOnAndroidR(activity, uri, name);
            } else if (!uriHasWritePermission(activity, uri)) {
                try {
                    if (activity instanceof AppCompatActivity) {
                        // Registered under the key "requestRename". PlaylistRenameCallback gets
                        // the URI and new name so it can finish the rename after access is
                        // granted.
                        ActivityResultLauncher<IntentSenderRequest> launcher = ((AppCompatActivity) activity).getActivityResultRegistry().register("requestRename", new ActivityResultContracts.StartIntentSenderForResult(),
                                new PlaylistRenameCallback(activity, uri, name));
                        PendingIntent pendingIntent = MediaStore.createWriteRequest(activity.getContentResolver(), Collections.singletonList(uri));
                        IntentSenderRequest request = new IntentSenderRequest.Builder(pendingIntent).build();
                        launcher.launch(request);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                renamePlaylistOnAndroidR(activity, uri, name);
            }
        } else {
            final ContentValues values = new ContentValues(1);
            values.put(PlaylistsColumns.NAME, name);
            try {
                final ContentResolver resolver = activity.getContentResolver();
                // Before R the playlist is updated through a selection on _id instead of an item
                // URI.
                resolver.update(Playlists.EXTERNAL_CONTENT_URI, values, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
                activity.getContentResolver().notifyChange(Uri.parse("content://media"), null);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    public static void renamePlaylistOnAndroidR(@NonNull Activity activity, Uri uri, String name) {
        final ContentValues values = new ContentValues(1);
        values.put(PlaylistsColumns.NAME, name);
        try {
            final ContentResolver resolver = activity.getContentResolver();
            // The item URI already points to one playlist, so no selection is needed.
            resolver.update(uri, values, null, null);
            activity.getContentResolver().notifyChange(Uri.parse("content://media"), null);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static boolean uriHasWritePermission(Activity activity, Uri uri) {
        // True only when this process's pid and uid hold a write grant for the URI.
        return activity.checkUriPermission(uri, android.os.Process.myPid(), android.os.Process.myUid(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }
}
