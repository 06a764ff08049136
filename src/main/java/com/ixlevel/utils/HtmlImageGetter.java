/*
 * Lets Html.fromHtml show remote images. getDrawable returns an empty UrlDrawable at once and
 * starts an ImageLoader download; when the download finishes, the bitmap is scaled to fit the
 * TextView's content width, placed inside the placeholder, and the text is set again so the layout
 * takes the new size. The placeholder draws nothing until then.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Html.fromHtml 的图片加载：先返回空白占位，图片下载后按 TextView 宽度缩放并刷新文字
 */
public class HtmlImageGetter implements Html.ImageGetter {
    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // getDrawable must return at once, so this placeholder starts with zero bounds and takes
        // no space until the image arrives.
        final UrlDrawable urlDrawable = new UrlDrawable();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A failed or empty load leaves the placeholder empty and zero-sized.
                if (loadedImage == null) {
                    return;
                }
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
                int width = loadedImage.getWidth();
                int height = loadedImage.getHeight();
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // maxWidth is 0 or less before layout, and then no scaling happens. For example, a
                // 1200x800 image in a 600 px content width becomes 600x400; multiplying before
                // dividing keeps the integer result exact.
                if (maxWidth > 0 && width > maxWidth) {
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                drawable.setBounds(0, 0, width, height);
                // The TextView measures the span from the placeholder's bounds, so both drawables
                // get the same size.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // 重新设置文字，让 TextView 按新的图片大小排版
                textView.setText(textView.getText());
            }
        });
        return urlDrawable;
    }

    /**
     * A draw-only wrapper: it forwards draw to the loaded drawable and does nothing while that is
     * still null.
     */
    private static class UrlDrawable extends BitmapDrawable {
        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
