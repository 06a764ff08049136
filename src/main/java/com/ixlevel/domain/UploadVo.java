/*
 * Groups the upload queue's content address and column names.
 */
package com.ixlevel.domain;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The offline upload queue served by UploadContentProvider (table upload_db).
 */
public class UploadVo {

    /**
     * BaseColumns supplies the _ID and _COUNT column names.
     */
    public static final class Upload implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.ixlevel.UploadContentProvider");
    }
}
