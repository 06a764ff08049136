/*
 * Caches notice payloads as strings in the noteice_data table of the shared chat database, keyed
 * by a type and a page number. Callers store a payload with insert, read it back with queryData,
 * test for it with exists, and clear rows by type or all at once. The database comes from
 * ChatDbHelper.getInstance, and close passes it back through releaseInstance. When the database is
 * not open, each operation skips its work and returns its default: 0, null or false.
 */
package com.ixlevel.work.noteice.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.ixlevel.chat.db.ChatDbHelper;

public class NoteiceDao implements BaseColumns {

    private ChatDbHelper helper;

    public NoteiceDao(Context context) {
        helper = ChatDbHelper.getInstance(context);
    }

    public void close() {
        helper.releaseInstance();
    }

    /**
     * Synchronized, so inserts through one DAO do not interleave; the other methods are not
     * synchronized. The result is the id from SQLiteDatabase.insert, which is -1 on failure, or 0
     * when the database was not open. Nothing here checks for an existing row with the same type
     * and page; exists can be called first.
     */
    public synchronized long insert(String data, int page, int type) {

        SQLiteDatabase db = helper.getWritableDatabase();
        long rowId = 0;
        if (db.isOpen()) {
            ContentValues cv = new ContentValues();
            cv.put("data", data);
            cv.put("page", page);
            cv.put("type", type);

            rowId = db.insert("noteice_data", null, cv);
        }
        return rowId;
    }

    /**
     * Returns how many rows of that type were removed, which is 0 when none matched.
     */
    public int deleteByType(int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            count = db.delete("noteice_data",
                    "type = ? ", new String[]{String.valueOf(type)});
        }

        return count;
    }

    public int deleteAll() {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            count = db.delete("noteice_data", null, null);
        }

        return count;
    }

    /**
     * Returns only the data column of the first row matching both type and page. The numbers are
     * bound as string arguments to the placeholders. The result is null when no row matches, when
     * the database is closed, or when reading throws; the exception is printed and then swallowed.
     */
    public String queryData(int type, int page) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String data = null;
        if (db.isOpen()) {
            Cursor cursor = db.query("noteice_data", null, "type = ?  and page = ? ",
                    new String[]{String.valueOf(type), String.valueOf(page)}, null, null, null);

            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor
                                .getColumnIndex("data");
                        data = cursor.getString(columnIndex);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed in finally, so it is released even when reading fails.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return data;
    }


    /**
     * Runs the same query as queryData but only checks whether a first row exists. For example,
     * exists(1, 2) is true once insert(x, 2, 1) has stored a row.
     */
    public boolean exists(int type, int page) {
        SQLiteDatabase db = helper.getReadableDatabase();
        boolean exists = false;
        if (db.isOpen()) {
            Cursor cursor = db.query("noteice_data", null, "type = ?  and page = ? ",
                    new String[]{String.valueOf(type), String.valueOf(page)}, null, null, null);
            try {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        exists = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return exists;
    }
}
