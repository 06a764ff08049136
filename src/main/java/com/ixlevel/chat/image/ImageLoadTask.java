/*
 * Loads a bitmap from a path off the UI thread and sets it on an ImageView. The view is held
 * weakly so a pending load does not keep it alive, and the result is dropped if the view is gone
 * or decoding gave no bitmap.
 */
package com.ixlevel.chat.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ixlevel.utils.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * 异步加载图片工具类
 */
public class ImageLoadTask  extends AsyncTask {
    private final WeakReference<ImageView> imageViewRef;
    private String imageUrl = "";

    public ImageLoadTask(ImageView imageView) {
        imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    protected Bitmap doInBackground(Object[] objects) {
        // Copying into String[] throws ArrayStoreException if any argument passed to execute is
        // not a String.
        String[] params = Arrays.copyOf(objects, objects.length, String[].class);
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap)obj;
        showBitmap(bitmap);
    }

    protected void showBitmap(Bitmap bitmap) {
        if(imageViewRef != null && bitmap != null){
            final ImageView imageView = imageViewRef.get();
            if(imageView != null){
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Only the first argument is used, so execute needs at least one string; an empty call throws
     * ArrayIndexOutOfBoundsException.
     */
    protected Bitmap loadBitmap(String... urls){
        imageUrl = urls[0];
        return ImageUtils.processImageFile(imageUrl, "" ,false);
    }
}
