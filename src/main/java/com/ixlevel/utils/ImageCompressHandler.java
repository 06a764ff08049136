/*
 * Decodes an image file at reduced size, lets subclasses change the bitmap, then writes it as JPEG
 * to a target path that defaults to the source itself. execute drives decode, process and either
 * writeCompressed or a single full-quality write. It then recycles the bitmap and, if asked,
 * deletes the source. The protected fields are set by a subclass Builder before execute runs.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.ixlevel.login.TaskHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按目标尺寸采样、JPEG 压缩到最大 200KB，写到目标路径（可与原图相同）。
 * 作为责任链的一步，输入原图路径，输出压缩后图片路径，失败时为 null。
 */
public class ImageCompressHandler implements TaskHandler<String> {
    public interface OnCompleteListener {
        void onComplete(String path);
    }

    protected static final float MAX_WIDTH = 1080f;
    protected static final float MAX_HEIGHT = 1920f;
    private static final int MAX_SIZE_KB = 200;

    protected final Context context;
    protected String targetPath;
    protected boolean keepOriginal = true;
    protected boolean compress = true;

    public ImageCompressHandler(Context context) {
        this.context = context;
    }

    @Override
    public String execute(String sourcePath, Handler handler) {
        if (sourcePath == null || !new File(sourcePath).exists()) {
            return null;
        }
        // Without targetPath the source file is overwritten; it is already read into memory by the
        // time it is written.
        String target = targetPath == null ? sourcePath : targetPath;
        Bitmap bitmap = decode(sourcePath);
        if (bitmap == null) {
            return null;
        }
        // process may return a different bitmap; only the returned one is recycled below.
        bitmap = process(bitmap);
        boolean ok = compress ? writeCompressed(bitmap, target) : write(bitmap, target, 100);
        bitmap.recycle();
        if (!ok) {
            return null;
        }
        // The source is deleted only when it differs from the output, otherwise the result itself
        // would be removed.
        if (!keepOriginal && !target.equals(sourcePath)) {
            new File(sourcePath).delete();
        }
        return target;
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the power-of-two sample while the halved size still reaches the limit: 4000x3000
        // stops at 2 and decodes to 2000x1500. A file that is not an image decodes to null.
        while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // Mutable so process can draw on the decoded bitmap without copying it.
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 子类在压缩前处理图片（如加水印）
     */
    protected Bitmap process(Bitmap bitmap) {
        return bitmap;
    }

    private boolean writeCompressed(Bitmap bitmap, String target) {
        int quality = 90;
        // Encodes into a temp file beside the target and replaces the target only after a size is
        // accepted.
        File temp = new File(target + ".tmp");
        while (true) {
            if (!write(bitmap, temp.getPath(), quality)) {
                return false;
            }
            // Quality steps 90, 80 … 30, so there are at most seven writes; at 30 the file is kept
            // even if it is above 200 KB.
            if (temp.length() <= MAX_SIZE_KB * 1024L || quality <= 30) {
                break;
            }
            quality -= 10;
        }
        File targetFile = new File(target);
        targetFile.delete();
        return temp.renameTo(targetFile);
    }

    private static boolean write(Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        // Creates missing parent directories so a new target folder works.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
