/*
 * Stores each page of the document list under its page number through PageCacheDao, with calls to
 * add a page, check for one, or drop them all.
 */
package com.ixlevel.work.database.db;

import android.content.Context;

import com.ixlevel.chat.db.PageCacheDao;

/**
 * Caches the document list as raw strings in the database_data table, one row per page.
 */
public class DataBaseDao extends PageCacheDao {

    public DataBaseDao(Context context) {
        super(context, "database_data");
    }

    /**
     * Synchronized, so concurrent page saves through this DAO run one at a time.
     */
    public synchronized long insert(String data, int page) {
        return insertPage(pageValues(data, page));
    }

    public int clear() {
        // No selection is passed, so every cached page is targeted.
        return deletePages(null, null);
    }

    public boolean exists(int page) {
        return hasRow("page = ? ", new String[]{String.valueOf(page)});
    }
}
