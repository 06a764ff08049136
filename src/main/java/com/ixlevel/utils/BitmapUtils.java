/*
 * Decodes an image file in two passes: the first reads only its size, and the second decodes a
 * subsampled bitmap whose longer side is roughly 150 pixels.
 */
package com.ixlevel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片解码
 */
public class BitmapUtils {
    private static final int THUMBNAIL_SIZE = 150;

    /**
     * 按较长边采样到约 150 像素的缩略图；文件不能解码时返回 null
     */
    public static Bitmap getThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode allocates no pixels. If the file cannot be read, the size stays
        // non-positive and the method returns null on the next check.
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        // For example, a 3000x2000 image gives 3000 / 150 = 20. Images with a longer side under
        // 300 pixels give 1, which means a full-size decode.
        options.inSampleSize = Math.max(1, longer / THUMBNAIL_SIZE);
        return BitmapFactory.decodeFile(path, options);
    }
}
