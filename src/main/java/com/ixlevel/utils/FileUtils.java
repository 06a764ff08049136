/*
 * Resolves a picked Uri to a local path in three steps. A file or scheme-less Uri gives its own
 * path; a content Uri first tries the media store's _data column and, when that gives no existing
 * file, streams the content into cache/picked and returns the copy. Every failure ends in null
 * rather than an exception.
 */
package com.ixlevel.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {
    /** Ciphers of the encrypted (type 4) upload body: the key is AES-decrypted, the body DES-encrypted. */
    public static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static final String DES_TRANSFORMATION = "DES/CBC/PKCS5Padding";

    /**
     * The encrypted upload key. The first commit keeps its key material hidden; none is made here,
     * so there is no key and the encrypted upload cannot run.
     */
    public static byte[] getKey() {
        return null;
    }

    /**
     * The app's part of the upload key (key and IV for decrypting getKey()); hidden in the first
     * commit like the key itself, so there is none.
     */
    public static String getAppKeyPart(Context context) {
        return null;
    }

    /**
     * 选择文件返回的 Uri 转成本地文件路径：file 直接取路径；content 先查 _data 列，
     * 查不到时把内容复制到缓存目录再返回副本路径。取不到时返回 null。
     */
    public static String getFilePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme, such as Uri.parse of a bare path, is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = queryColumn(context, uri, MediaStore.MediaColumns.DATA);
        // The _data column may be absent or point to a file that no longer exists; the existence
        // check sends both cases to the copy.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Reads one column from the first row. It returns null when there is no row, the column is
     * missing or the query throws, and the finally block always closes the cursor.
     */
    private static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryColumn(context, uri, OpenableColumns.DISPLAY_NAME);
        if (!TextUtils.isEmpty(name)) {
            // Only the last name segment is kept, so the copy lands directly inside the picked
            // folder.
            name = new File(name).getName();
        }
        if (TextUtils.isEmpty(name)) {
            // Falls back to the Uri's last path segment, and then to the current time in
            // milliseconds.
            name = TextUtils.isEmpty(uri.getLastPathSegment()) ? String.valueOf(System.currentTimeMillis())
                    : new File(uri.getLastPathSegment()).getName();
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // A later pick with the same name overwrites the earlier copy, because FileOutputStream
        // truncates the file.
        File target = new File(dir, name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written copy so a failed read leaves no truncated file behind.
            target.delete();
            return null;
        }
    }
}
