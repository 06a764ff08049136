/*
 * Stores download rows in a SQLite table and downloads every row whose status is pending, each on
 * a pooled thread. insert, and any update that sets the status to pending, hand the matching ids
 * to startPending, which queues fetch for each one. fetch claims a row under the provider's lock
 * by recording its thread in owners and marking the row running, then streams the body to the file
 * at the row's _data path. Every later write goes through updateIfRunning, so a fetch stops once
 * its row leaves running or another fetch claims the same id. Each change notifies observers of
 * CONTENT_URI.
 */
package com.ixlevel.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the Downloads table and fetches every row that is pending, writing current_bytes and
 * status as it goes; a row set to paused stops its fetch, which resumes from current_bytes.
 */
public class DownloadProvider extends ContentProvider {

    private static final String TABLE = "downloads";
    private SQLiteOpenHelper dbHelper;
    /**
     * A cached pool gives each queued fetch its own thread, so several downloads run at the same
     * time.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Maps each id to the thread that last claimed it; a fetch whose thread is no longer listed
     * for its id stops without writing. It is read and written only while holding the provider's
     * lock.
     */
    private final Map<Long, Thread> owners = new HashMap<>();

    @Override
    public boolean onCreate() {
        dbHelper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // status holds either one of the Downloads status constants or the HTTP code of a
                // refused reply; total_bytes is -1 while the length is unknown.
                db.execSQL("CREATE TABLE " + TABLE + " (" + Downloads._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + Downloads.COLUMN_URI + " TEXT, " + Downloads.COLUMN_DATA + " TEXT, "
                        + Downloads.COLUMN_PACKAGE + " TEXT, " + Downloads.COLUMN_TOTAL_BYTES + " INTEGER, "
                        + Downloads.COLUMN_CURRENT_BYTES + " INTEGER, " + Downloads.COLUMN_STATUS + " INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
        // Cursors watch CONTENT_URI, so the notifyChange after every write and every progress step
        // makes them reload.
        c.setNotificationUri(getContext().getContentResolver(), Downloads.CONTENT_URI);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/download";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        notifyChange();
        // Queues a fetch for the new row, but fetch returns at once unless the inserted status is
        // pending, so a row inserted with any other status stays idle.
        startPending(Downloads._ID + " = ?", new String[]{String.valueOf(id)});
        return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
        notifyChange();
        Integer status = values.getAsInteger(Downloads.COLUMN_STATUS);
        // Only an update that sets pending starts fetches, one for each row the selection matches.
        // Setting any other status, such as paused, stops a running fetch through updateIfRunning.
        // Setting pending again while a fetch is running also stops the old fetch at its next
        // chunk, and the new fetch resumes from current_bytes.
        if (status != null && status == Downloads.STATUS_PENDING) {
            startPending(selection, selectionArgs);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = dbHelper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
        notifyChange();
        return count;
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
    }

    private void startPending(String selection, String[] selectionArgs) {
        // Only ids are read here; each fetch rereads its own row, so the pending check happens on
        // the pool thread.
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, new String[]{Downloads._ID},
                selection, selectionArgs, null, null, null);
        try {
            while (c.moveToNext()) {
                final long id = c.getLong(0);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        fetch(id);
                    }
                });
            }
        } finally {
            c.close();
        }
    }

    private void fetch(long id) {
        String[] args = {String.valueOf(id)};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String url;
        String path;
        long current;
        // Reading the row and marking it running under one lock keeps two fetches queued for the
        // same id from both starting: the second one finds the status running and returns.
        synchronized (this) {
            Cursor c = db.query(TABLE, null, Downloads._ID + " = ?", args, null, null, null);
            try {
                if (!c.moveToFirst() || c.getInt(c.getColumnIndexOrThrow(Downloads.COLUMN_STATUS)) != Downloads.STATUS_PENDING) {
                    return;
                }
                url = c.getString(c.getColumnIndexOrThrow(Downloads.COLUMN_URI));
                path = c.getString(c.getColumnIndexOrThrow(Downloads.COLUMN_DATA));
                current = c.getLong(c.getColumnIndexOrThrow(Downloads.COLUMN_CURRENT_BYTES));
            } finally {
                c.close();
            }
            // Claims the id for this thread; a later fetch of the same id replaces this entry.
            owners.put(id, Thread.currentThread());
            setStatus(id, Downloads.STATUS_RUNNING, null);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Resumes from current_bytes: with 1000 bytes saved, the request asks for bytes=1000-.
            if (current > 0) {
                conn.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = conn.getResponseCode();
            // Any other reply code is stored as the row's status, and nothing is written to the
            // file.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                setStatus(id, code, null);
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            // A 200 reply sends the whole body, so the count restarts at zero and the file is
            // overwritten instead of appended.
            if (!append) {
                current = 0;
            }
            long length = conn.getContentLengthLong();
            ContentValues values = new ContentValues();
            // The content length counts only the bytes still to come. With 1000 bytes saved, a 206
            // body of 500 gives 1500; an unknown length stores -1.
            values.put(Downloads.COLUMN_TOTAL_BYTES, length < 0 ? -1 : current + length);
            values.put(Downloads.COLUMN_CURRENT_BYTES, current);
            db.update(TABLE, values, Downloads._ID + " = ?", args);
            File file = new File(path);
            file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        // Another fetch has claimed this id, so this one stops before writing and
                        // the two never write into the same file.
                        if (owners.get(id) != Thread.currentThread()) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        current += n;
                        values = new ContentValues();
                        values.put(Downloads.COLUMN_CURRENT_BYTES, current);
                        // The row has left running (paused or reset). The chunk just written is
                        // cut off again, so the file ends at the stored current_bytes, where a
                        // later fetch resumes.
                        if (!updateIfRunning(id, values)) {
                            ((FileOutputStream) out).getChannel().truncate(current - n);
                            return;
                        }
                    }
                }
            } finally {
                // This also runs on the early returns, so a stopped fetch leaves the file closed.
                out.close();
                in.close();
            }
            values = new ContentValues();
            values.put(Downloads.COLUMN_TOTAL_BYTES, current);
            // On success, total_bytes becomes the number of bytes actually received, which also
            // replaces a -1 left by an unknown length.
            setStatus(id, Downloads.STATUS_SUCCESS, values);
        } catch (IOException e) {
            // Like every final status, this goes through updateIfRunning, so a fetch that has lost
            // its row does not overwrite the newer status.
            setStatus(id, Downloads.STATUS_HTTP_DATA_ERROR, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Writes values while the row is still running; false once it was paused or reset.
     */
    private synchronized boolean updateIfRunning(long id, ContentValues values) {
        // Both checks matter: owners catches a newer fetch of the same id, and the status filter
        // in the update catches a row moved away from running.
        if (owners.get(id) != Thread.currentThread()) {
            return false;
        }
        int count = dbHelper.getWritableDatabase().update(TABLE, values,
                Downloads._ID + " = ? AND " + Downloads.COLUMN_STATUS + " = ?",
                new String[]{String.valueOf(id), String.valueOf(Downloads.STATUS_RUNNING)});
        notifyChange();
        return count > 0;
    }

    /**
     * Running is written unconditionally because fetch sets it while claiming the row. Every other
     * status goes through updateIfRunning, so only the owning fetch can set success or an error,
     * and only while the row is still running.
     */
    private synchronized void setStatus(long id, int status, ContentValues values) {
        if (values == null) {
            values = new ContentValues();
        }
        values.put(Downloads.COLUMN_STATUS, status);
        if (status == Downloads.STATUS_RUNNING) {
            dbHelper.getWritableDatabase().update(TABLE, values, Downloads._ID + " = ?", new String[]{String.valueOf(id)});
            notifyChange();
        } else {
            updateIfRunning(id, values);
        }
    }
}
