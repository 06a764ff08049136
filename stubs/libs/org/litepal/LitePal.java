// Stand-in for LitePal (not served): the static entry points of a small ORM on Android's SQLiteDatabase (see crud.DataHandler).
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.DataHandler;
import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LitePal {

    private static final String DEFAULT_DB = "litepal";
    private static Context context;
    private static String dbName = DEFAULT_DB;
    private static SQLiteDatabase database;

    /** A new context (a new process or application) closes the database opened for the old one. */
    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        // Closing the old database on a new context happens only in this stub; LitePal's
        // initialize only keeps the context.
        if (app != context && database != null) {
            database.close();
            database = null;
        }
        context = app;
    }

    /** The open database of the name last chosen by use(...), opened on first call. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            if (context == null) {
                throw new IllegalStateException("LitePal.initialize(context) was not called");
            }
            // The database name comes only from use(...) and useDefault() here, unlike LitePal,
            // which reads its name and version from litepal.xml.
            String file = dbName.endsWith(".db") ? dbName : dbName + ".db";
            database = context.openOrCreateDatabase(file, Context.MODE_PRIVATE, null);
            DataHandler.databaseChanged();
        }
        return database;
    }

    /** Switches every later call to the named database. */
    public static synchronized void use(LitePalDB litePalDB) {
        // The LitePalDB's version is ignored here, so no upgrade ever runs, unlike LitePal, which
        // upgrades the database to that version.
        switchTo(litePalDB.getDbName());
    }

    public static synchronized void useDefault() {
        switchTo(DEFAULT_DB);
    }

    private static void switchTo(String name) {
        if (name.equals(dbName)) {
            return;
        }
        dbName = name;
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /** conditions: a where clause, then the values of its '?' placeholders. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** The row of the given id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = DataHandler.query(modelClass, "id = ?", new String[]{String.valueOf(id)}, null, null);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Every row, or only the rows of the given ids. */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids == null || ids.length == 0) {
            return DataHandler.query(modelClass, null, null, "id", null);
        }
        List<T> list = new ArrayList<>();
        for (long id : ids) {
            T row = find(modelClass, id);
            if (row != null) {
                list.add(row);
            }
        }
        return list;
    }

    public static int count(Class<?> modelClass) {
        return DataHandler.count(modelClass, null, null);
    }

    /** Deletes the rows the conditions match (all rows without conditions); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return DataHandler.delete(modelClass, DataHandler.whereClause(conditions), DataHandler.whereArgs(conditions));
    }

    /** Saves each object in one transaction; false (and nothing saved) if any of them fails. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        if (collection == null || collection.isEmpty()) {
            return true;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T obj : collection) {
                if (!obj.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
