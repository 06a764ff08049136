package com.ixlevel.work.khsb.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixlevel.chat.db.ChatDbHelper;

/**
 * Caches customer notes as raw strings in the khsb_data table, one row per customer and page.
 */
public class KhsbDao {

    private ChatDbHelper helper;

    public KhsbDao(Context context) {
        helper = ChatDbHelper.getInstance(context);
    }

    public void close() {
        helper.releaseInstance();
    }

    public synchronized long savePage(String cusId, String data, int page) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long rowId = 0;
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("id", cusId);
            cv.put("data", data);
            cv.put("page", page);
            rowId = db.insert("khsb_data", null, cv);
        }
        return rowId;
    }

    public int deleteByCusId(String cusId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            count = db.delete("khsb_data", "id = ? ", new String[]{cusId});
        }
        return count;
    }

    public boolean hasPage(String cusId, int page) {
        return getPageJson(cusId, page) != null;
    }

    /**
     * The cached text of this customer's page, or null.
     */
    public String getPageJson(String cusId, int page) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String data = null;
        if (db.isOpen()) {
            Cursor cursor = db.query("khsb_data", new String[]{"data"}, "id = ? and page = ? ",
                    new String[]{cusId, String.valueOf(page)}, null, null, null);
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
