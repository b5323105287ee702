/*
 * An in-memory SQLite store serves playlist URIs for the tests. Every query, insert, update and
 * delete first turns the URI into a table and an implied condition with table(). It then joins the
 * caller's selection and arguments behind that condition with selection() and args().
 * deniedDeletes lets a test make the next deletes report zero rows. call answers any method with
 * an immutable PendingIntent whose action is the method name.
 */
package com.sky.free.music.util;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tests' own "media" provider: playlists and their members in an in-memory database, queried the
 * way MediaStore's playlist URIs ask. A write or delete request answers with a PendingIntent.
 */
public class FakeMediaProvider extends ContentProvider {

    /**
     * Created in onCreate; an in-memory database lives only as long as this provider object.
     */
    private SQLiteDatabase db;
    /**
     * Package-private so a test can set it; each positive unit turns one delete away before the
     * database is touched.
     */
    int deniedDeletes;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // owner_package_name is not supplied by callers; insert fills it with this app's package.
        db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, date_added INTEGER, owner_package_name TEXT)");
        db.execSQL("CREATE TABLE members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        return true;
    }

    // members/<playlist id> for ".../playlists/<id>/members", playlists otherwise; a trailing id selects one row.
    private String table(Uri uri, List<String> where, List<String> args) {
        // The path must have at least one segment. Example: ".../playlists/7/members" gives
        // members with playlist_id=7, ".../playlists/7" gives playlists with _id=7, and
        // ".../playlists" gives playlists with no condition.
        List<String> path = uri.getPathSegments();
        if (path.get(path.size() - 1).equals("members")) {
            where.add("playlist_id=?");
            args.add(path.get(path.size() - 2));
            return "members";
        }
        if (!path.get(path.size() - 1).equals("playlists")) {
            where.add("_id=?");
            args.add(path.get(path.size() - 1));
        }
        return "playlists";
    }

    private String selection(List<String> where, String selection) {
        if (selection != null) {
            where.add("(" + selection + ")");
        }
        // Null when there is no condition at all, which makes the call act on every row of the
        // table.
        return where.isEmpty() ? null : String.join(" AND ", where);
    }

    private String[] args(List<String> args, String[] selectionArgs) {
        if (selectionArgs != null) {
            // The caller's arguments go after the implied ones, matching the order of the ? marks
            // built by table() and selection().
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String table = table(uri, where, args);
        return db.query(table, projection, selection(where, selection), args(args, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String table = table(uri, where, args);
        if (table.equals("members")) {
            // For members, the playlist id from the URI overwrites any value the caller put.
            values.put("playlist_id", args.get(0));
        } else {
            values.put("owner_package_name", getContext().getPackageName());
        }
        // The new row id is appended to the request URI; a failed insert returns −1 and gives an
        // id of −1.
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The denial check comes first, so a denied delete leaves both tables untouched.
        if (deniedDeletes > 0) {
            deniedDeletes--;
            return 0;
        }
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String table = table(uri, where, args);
        return db.delete(table, selection(where, selection), args(args, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String table = table(uri, where, args);
        return db.update(table, values, selection(where, selection), args(args, selectionArgs));
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // arg and extras are not used; request code 0, and Android 12 and up require a mutability
        // flag such as FLAG_IMMUTABLE.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
