/*
 * Sets FIT_CENTER and attaches a PhotoViewAttacher, which takes over all touch handling; tap
 * listeners pass straight through to it.
 */
package com.ixlevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with pinch zoom and a tap listener, through PhotoViewAttacher.
 */
public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before the attacher exists, because the attacher starts from the FIT_CENTER image
        // matrix on the first zoom.
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
