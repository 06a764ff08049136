/*
 * Decodes the camera's JPEG bytes into a Bitmap about the size of the screen, and writes the bytes
 * to a file. Each of these runs on a new plain thread and posts its result through a main-looper
 * Handler, so callbacks run on the UI thread. decodeScaled is a synchronous, file-based
 * counterpart that runs on the caller's thread. Each call starts its own thread, with no queue and
 * no cancellation.
 */
package xin.lsxjh.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes and saves the camera's JPEG bytes off the UI thread, then reports on the UI thread.
 */
public class ImageProcessor {

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Bound to the main looper, so posted results run on the UI thread whichever thread loads the
     * class.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Decodes at most about the screen's size, so a large picture does not fill the memory.
     */
    public static void decodeBitmap(Context context, final byte[] data, final BitmapCallback callback) {
        // Read on the calling thread before the worker starts, e.g. a 1080x2340 screen gives 2340.
        final int maxSide = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass reads only the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                // Doubles while the halved long side still reaches maxSide, e.g. with maxSide 2340
                // a 4000 px side stays at 1 (2000 < 2340), and a 5000 px side gives 2.
                while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                    sample *= 2;
                }
                options = new BitmapFactory.Options();
                options.inSampleSize = sample;
                // decodeByteArray returns null for bytes it cannot decode, and the callback then
                // receives null.
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    /**
     * Decodes the file scaled down by powers of two until it fits within width x height.
     */
    public static Bitmap decodeScaled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // e.g. 4000x3000 into 1000x1000: 4000/2 and 4000/4 still reach 1000, but 4000/8 and 3000/8
        // do not, so sample is 4 and the bitmap is 1000x750.
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // Null if the path cannot be decoded.
        return BitmapFactory.decodeFile(path, options);
    }

    public static void saveToFile(final byte[] data, final File file, final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception error = null;
                File dir = file.getParentFile();
                // Missing parent folders are created first; if mkdirs fails, the error shows up
                // when FileOutputStream opens.
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                // Try-with-resources closes the stream even when write fails, and an existing file
                // is overwritten.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    // Only IOExceptions are caught and passed on; on success the callback gets
                    // null.
                    error = e;
                }
                // Copied into a final local so the posted Runnable can capture it.
                final Exception result = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaved(result);
                    }
                });
            }
        }).start();
    }
}
