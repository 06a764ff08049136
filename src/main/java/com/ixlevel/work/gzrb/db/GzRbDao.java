/*
 * Keeps one cached text per page number, reading and writing through the PageCacheDao helpers.
 */
package com.ixlevel.work.gzrb.db;

import android.content.Context;

import com.ixlevel.chat.db.PageCacheDao;

/**
 * Caches the user's own daily reports as raw strings in the gzrb_data table, one row per page.
 */
public class GzRbDao extends PageCacheDao {

    public GzRbDao(Context context) {
        super(context, "gzrb_data");
    }

    public synchronized long save(int page, String data) {
        return insertPage(pageValues(data, page));
    }

    public int deleteAll() {
        return deletePages(null, null);
    }

    /**
     * Runs the same query as reading the page and reports whether any text came back.
     */
    public boolean isExist(int page) {
        return query(page) != null;
    }

    /**
     * The cached text of this page, or null.
     */
    public String query(int page) {
        return queryPage("page = ? ", new String[]{String.valueOf(page)});
    }
}
