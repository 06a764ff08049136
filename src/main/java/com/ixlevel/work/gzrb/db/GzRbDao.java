package com.ixlevel.work.gzrb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.chat.db.ChatDbHelper;

/**
 * Caches the user's own daily reports as raw strings in the gzrb_data table, one row per page.
 */
public class GzRbDao {

    private ChatDbHelper helper;

    public GzRbDao(Context context) {
        helper = ChatDbHelper.getInstance(context);
    }

    public void close() {
        helper.releaseInstance();
    }

    public synchronized long save(int page, String data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long rowId = 0;
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("data", data);
            cv.put("page", page);
            rowId = db.insert("gzrb_data", null, cv);
        }
        return rowId;
    }

    public int deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            count = db.delete("gzrb_data", null, null);
        }
        return count;
    }

    public boolean isExist(int page) {
        return query(page) != null;
    }

    /**
     * The cached text of this page, or null.
     */
    public String query(int page) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String data = null;
        if (db.isOpen()) {
            Cursor cursor = db.query("gzrb_data", new String[]{"data"}, "page = ? ",
                    new String[]{String.valueOf(page)}, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    data = cursor.getString(0);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return data;
    }
}
