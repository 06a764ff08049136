// Stand-in for LitePal (not served): names the database that LitePal.use(...) switches to.
package org.litepal;

public class LitePalDB {

    private final String dbName;
    private final int version;

    public LitePalDB(String dbName, int version) {
        this.dbName = dbName;
        this.version = version;
    }

    /** A database of the given name with the default settings. */
    public static LitePalDB fromDefault(String dbName) {
        // The version is fixed at 1 here, unlike LitePal, which copies litepal.xml's settings.
        return new LitePalDB(dbName, 1);
    }

    public String getDbName() {
        return dbName;
    }

    public int getVersion() {
        return version;
    }
}
