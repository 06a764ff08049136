// Stand-in for LitePal (not served): base class of stored models; save/update/delete through the stand-in's DataHandler.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class LitePalSupport {

    /** The row id once saved or loaded; 0 for an unsaved object. */
    transient long baseObjId;

    protected LitePalSupport() {
    }

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /**
     * Inserts the object (or, once saved, rewrites its row with every field) and returns whether
     * it worked; a failure such as a unique clash gives false.
     */
    public boolean save() {
        // Only this object's own row is written: models it is associated with are not saved,
        // unlike LitePal, whose save also writes those associations.
        try {
            if (isSaved()) {
                DataHandler.update(getClass(), DataHandler.values(this, false), "id = ?",
                        new String[]{String.valueOf(baseObjId)});
            } else {
                DataHandler.insert(this);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the fields that are set (not null, not 0/false) into the row of the given id. */
    public int update(long id) {
        return DataHandler.update(getClass(), DataHandler.values(this, true), "id = ?",
                new String[]{String.valueOf(id)});
    }

    /** Writes the fields that are set into every row that the conditions (clause, args...) match. */
    public int updateAll(String... conditions) {
        return DataHandler.update(getClass(), DataHandler.values(this, true),
                DataHandler.whereClause(conditions), DataHandler.whereArgs(conditions));
    }

    /**
     * Saves the object when no row matches the conditions, else writes it over each matching row.
     */
    public boolean saveOrUpdate(String... conditions) {
        if (conditions == null) {
            return save();
        }
        List<? extends LitePalSupport> found = DataHandler.query(getClass(),
                DataHandler.whereClause(conditions), DataHandler.whereArgs(conditions), null, null);
        if (found.isEmpty()) {
            return save();
        }
        SQLiteDatabase db = DataHandler.database(getClass());
        db.beginTransaction();
        try {
            for (LitePalSupport row : found) {
                DataHandler.assignId(this, row.baseObjId);
                DataHandler.update(getClass(), DataHandler.values(this, false), "id = ?",
                        new String[]{String.valueOf(row.baseObjId)});
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the object's row; returns the rows deleted (0 for an unsaved object). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        // Only this row is deleted, unlike LitePal, whose delete also removes the associated data
        // that points to the row, and does so in a transaction.
        int rows = DataHandler.delete(getClass(), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
