/*
 * Stores and reads cached pages through the shared ChatDbHelper, against the one table a subclass
 * names in its constructor. A subclass builds a row with pageValues plus its own key columns,
 * writes it with insertPage, and picks rows with a where clause and arguments for deletePages,
 * hasRow and queryPage. Each database call first checks that the database is open and otherwise
 * returns its default: 0, 0, false or null.
 */
package com.ixlevel.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Caches list pages as raw strings in one table (columns data and page, and the keys a subclass
 * adds), one row per page.
 */
public abstract class PageCacheDao {

    private ChatDbHelper helper;
    /**
     * Fixed per subclass; every query in this class targets this table.
     */
    private final String table;

    protected PageCacheDao(Context context, String table) {
        helper = ChatDbHelper.getInstance(context);
        this.table = table;
    }

    /**
     * Hands the helper back through releaseInstance once the DAO is no longer used.
     */
    public void close() {
        helper.releaseInstance();
    }

    /**
     * The caller adds its own key columns to the returned values before passing them to
     * insertPage.
     */
    protected static ContentValues pageValues(String data, int page) {
        ContentValues cv = new ContentValues();
        cv.put("data", data);
        cv.put("page", page);
        return cv;
    }

    /** Returns 0 when the database is not open. */
    protected synchronized long insertPage(ContentValues cv) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long rowId = 0;
        if (db.isOpen()) {
            // SQLiteDatabase.insert returns -1 on a database error, so callers see -1 for a failed
            // insert and 0 for a closed database.
            rowId = db.insert(table, null, cv);
        }
        return rowId;
    }

    protected int deletePages(String where, String[] args) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        if (db.isOpen()) {
            // A null where makes SQLiteDatabase.delete remove every row of the table.
            count = db.delete(table, where, args);
        }
        return count;
    }

    /** Whether a row is stored for the selection. */
    protected boolean hasRow(String where, String[] args) {
        return readPage(where, args, true) != null;
    }

    /** The cached text of the selected page, or null. */
    protected String queryPage(String where, String[] args) {
        return readPage(where, args, false);
    }

    private String readPage(String where, String[] args, boolean anyRow) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String data = null;
        if (db.isOpen()) {
            // Only the data column is fetched; with several matching rows the first row the cursor
            // returns is used, and no order is given.
            Cursor cursor = db.query(table, new String[]{"data"}, where, args, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    // For hasRow a non-null marker is kept without reading the column, so a row
                    // whose data is null still counts as present; queryPage returns the column
                    // value, which may itself be null.
                    data = anyRow ? "" : cursor.getString(0);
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
