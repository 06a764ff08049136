/*
 * Stores and reads cached JSON pages keyed by customer id and page number, in the khsb_data table
 * through PageCacheDao. hasPage and getPageJson both go through the same id-and-page query.
 */
package com.ixlevel.work.khsb.db;

import android.content.ContentValues;
import android.content.Context;

import com.ixlevel.chat.db.PageCacheDao;

/**
 * Caches customer notes as raw strings in the khsb_data table, one row per customer and page.
 */
public class KhsbDao extends PageCacheDao {

    public KhsbDao(Context context) {
        super(context, "khsb_data");
    }

    /**
     * synchronized, so concurrent saves through one instance run one at a time.
     */
    public synchronized long savePage(String cusId, String data, int page) {
        ContentValues cv = pageValues(data, page);
        // The customer id is added under the id column, which is what the id-based delete and page
        // lookups match on.
        cv.put("id", cusId);
        return insertPage(cv);
    }

    public int deleteByCusId(String cusId) {
        return deletePages("id = ? ", new String[]{cusId});
    }

    public boolean hasPage(String cusId, int page) {
        // Derived from getPageJson, so it is true exactly when that returns non-null.
        return getPageJson(cusId, page) != null;
    }

    /**
     * The cached text of this customer's page, or null.
     */
    public String getPageJson(String cusId, int page) {
        return queryPage("id = ? and page = ? ", new String[]{cusId, String.valueOf(page)});
    }
}
