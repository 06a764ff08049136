/*
 * Builds a view Intent for an existing local file, taking the MIME type from the file's extension.
 */
package com.ixlevel.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 打开本地文件
 */
public class FileOpenUtils {

    /**
     * 按扩展名取 MIME 类型，生成查看该文件的 Intent；文件不存在时返回 null
     */
    public static Intent buildOpenIntent(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        // isFile is false both for a missing path and for a directory, so both return null.
        if (!file.isFile()) {
            return null;
        }
        String type = null;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // The extension is lower-cased because MimeTypeMap looks up lower-case keys, so "PDF"
            // still resolves.
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent be started from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }
}
