/*
 * Writes to the Downloads table through a ContentResolver: enqueue inserts a pending row, and
 * pause, resume and restart change an existing row by id. Every change goes through update, which
 * limits it to this package's rows unless setAccessAllDownloads(true) was called. The byte
 * counters reset on enqueue and restart make the row start again from the first byte.
 */
package com.ixlevel.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Queues, pauses, resumes and restarts downloads in the Downloads table; DownloadProvider runs
 * each row that is (re)set to pending.
 */
public class DownloadManager {

    private final ContentResolver resolver;
    private final String packageName;
    /**
     * False by default, so a new manager only touches its own rows.
     */
    private boolean accessAllDownloads;

    public DownloadManager(ContentResolver resolver, String packageName) {
        this.resolver = resolver;
        this.packageName = packageName;
    }

    /**
     * With true, pause/resume/restart act on any row; with false (the default) only on rows this
     * package queued.
     */
    public void setAccessAllDownloads(boolean accessAllDownloads) {
        this.accessAllDownloads = accessAllDownloads;
    }

    public long enqueue(Request request) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_URI, request.uri.toString());
        values.put(Downloads.COLUMN_DATA, request.destination);
        values.put(Downloads.COLUMN_PACKAGE, packageName);
        // -1 marks the total size as not yet known; the current byte count starts at 0.
        values.put(Downloads.COLUMN_TOTAL_BYTES, -1);
        values.put(Downloads.COLUMN_CURRENT_BYTES, 0);
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        Uri row = resolver.insert(Downloads.CONTENT_URI, values);
        // The new row's id, parsed from the end of the returned row URI; pass it to pause, resume
        // or restart.
        return ContentUris.parseId(row);
    }

    public void pauseDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PAUSED_BY_APP);
        // A later resumeDownload sets the row back to pending but keeps its byte counts, unlike
        // restartDownload.
        update(id, values);
    }

    public void resumeDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        update(id, values);
    }

    /**
     * Drops what was fetched and fetches the file again from its first byte.
     */
    public void restartDownload(long id) {
        ContentValues values = new ContentValues();
        values.put(Downloads.COLUMN_TOTAL_BYTES, -1);
        values.put(Downloads.COLUMN_CURRENT_BYTES, 0);
        values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
        update(id, values);
    }

    private void update(long id, ContentValues values) {
        // Both branches match by _ID; the default also matches the package name, so another app's
        // row with that id is left unchanged. No count is returned, so an id that matches nothing
        // goes unnoticed.
        if (accessAllDownloads) {
            resolver.update(Downloads.CONTENT_URI, values, Downloads._ID + " = ?",
                    new String[]{String.valueOf(id)});
        } else {
            resolver.update(Downloads.CONTENT_URI, values,
                    Downloads._ID + " = ? AND " + Downloads.COLUMN_PACKAGE + " = ?",
                    new String[]{String.valueOf(id), packageName});
        }
    }

    public static class Request {
        private final Uri uri;
        /**
         * Null until setDestinationInExternalFilesDir is called, in which case enqueue stores null
         * as the path.
         */
        private String destination;

        public Request(Uri uri) {
            this.uri = uri;
        }

        /**
         * Saves the file as subPath in the app's external files folder of dirType.
         */
        public Request setDestinationInExternalFilesDir(Context context, String dirType, String subPath) {
            // When getExternalFilesDir returns null, java.io.File uses subPath alone as the path.
            destination = new File(context.getExternalFilesDir(dirType), subPath).getPath();
            return this;
        }
    }
}
