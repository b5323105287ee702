/*
 * Keeps search history as plain strings in a single SQLite table. Each method opens a database
 * handle and closes it before returning. insertHistory does not check for duplicates, so
 * containHistory exists for callers to check first, and deleteHistory removes every copy. Both
 * query methods return rows in the reverse of the cursor's order; the filtered one loads the whole
 * table and matches in Java, case-insensitively.
 */
package com.sky.free.music.youtube.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SearchHistoryDBHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public SearchHistoryDBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public SearchHistoryDBHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    public SearchHistoryDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private void createHistoryTable(SQLiteDatabase db) {
        String sqlStr = "CREATE TABLE IF NOT EXISTS history_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " // 0
                + "history_name VARCHAR" // 1
                + ")";
        db.execSQL(sqlStr);
    }

    public boolean containHistory(String name) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("history_table", null, "history_name=?", new String[]{name}, null, null, null);

        // Any number of matching rows, duplicates included, gives true.
        boolean isExisted = c.getCount() > 0;

        c.close();
        db.close();
        return isExisted;
    }

    public void deleteHistory(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row with this exact text, including duplicates.
        db.delete("history_table", "history_name=?", new String[]{name});
        db.close();
    }

    public void insertHistory(String name) {
        ContentValues values = new ContentValues();
        values.put("history_name", name);

        SQLiteDatabase db = getWritableDatabase();
        db.insert("history_table", null, values);

        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createHistoryTable(db);
    }

    /**
     * Version 1 is the only schema, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public ArrayList<String> queryHistories() {
        ArrayList<String> historyList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("history_table", null, null, null, null, null, null);

        while (c.moveToNext()) {
            String history = c.getString(c.getColumnIndex("history_name"));
            // Adding at index 0 reverses the cursor order, so the last row read is listed first.
            historyList.add(0, history);
        }

        c.close();
        db.close();
        return historyList;
    }

    public ArrayList<String> queryHistoriesContains(String searchTerm) {
        ArrayList<String> historyList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query("history_table", null, null, null, null, null, null);

        while (c.moveToNext()) {
            String history = c.getString(c.getColumnIndex("history_name"));

            // Lower-casing both sides makes the match case-insensitive, e.g. "Rock" matches
            // "classic rock"; an empty searchTerm matches every row.
            if (history.toLowerCase().contains(searchTerm.toLowerCase())) {
                historyList.add(0, history);
            }
        }

        c.close();
        db.close();
        return historyList;
    }
}
