package com.ixlevel.work.database.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.chat.db.ChatDbHelper;

/**
 * Caches the document list as raw strings in the database_data table, one row per page.
 */
public class DataBaseDao {

    private ChatDbHelper helper;

    public DataBaseDao(Context context) {
        helper = ChatDbHelper.getInstance(context);
    }

    public void close() {
        helper.releaseInstance();
    }

    public synchronized long insert(String data, int page) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long rowId = 0;
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("data", data);
            cv.put("page", page);
            rowId = db.insert("database_data", null, cv);
        }
        return rowId;
    }

    public int clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            count = db.delete("database_data", null, null);
        }
        return count;
    }

    public boolean exists(int page) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean exists = false;
        if (db.isOpen()) {
            Cursor cursor = db.query("database_data", null, "page = ? ",
                    new String[]{String.valueOf(page)}, null, null, null);
            try {
                exists = cursor != null && cursor.moveToFirst();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return exists;
    }
}
