/*
 * Holds the content URI, column names and status codes shared by DownloadProvider and its callers;
 * _ID comes from BaseColumns.
 */
package com.ixlevel.download;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The downloads table served by DownloadProvider: one row a file, with its address, its
 * destination, its byte counts and its status.
 */
public final class Downloads implements BaseColumns {

    public static final String AUTHORITY = "com.ixlevel.jiuheproject.downloads";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

    public static final String COLUMN_URI = "uri";
    /**
     * Path of the destination file; fetch creates its parent directories before writing.
     */
    public static final String COLUMN_DATA = "_data";
    public static final String COLUMN_PACKAGE = "notificationpackage";
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";
    /**
     * Besides the constants below, fetch stores here the HTTP code of any reply other than 200 or
     * 206.
     */
    public static final String COLUMN_STATUS = "status";

    public static final int STATUS_PENDING = 190;
    public static final int STATUS_RUNNING = 192;
    /**
     * fetch has no special case for this value: any status other than running makes a running
     * fetch stop at its next chunk.
     */
    public static final int STATUS_PAUSED_BY_APP = 193;
    public static final int STATUS_SUCCESS = 200;
    /** A failure with no HTTP status of its own (connection lost, file not writable). */
    public static final int STATUS_HTTP_DATA_ERROR = 495;

    private Downloads() {
    }
}
