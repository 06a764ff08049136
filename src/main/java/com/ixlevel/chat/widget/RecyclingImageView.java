/*
 * Drops its drawable on detach, so a recycled row no longer holds its old image.
 */
package com.ixlevel.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used in recycled grid rows: it drops its image when detached from the window.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before super runs; a view attached again shows nothing until an image is set
        // anew.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
