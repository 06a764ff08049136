/*
 * Adapts the khda photo grid for visit forms by picking the add callback from the context and
 * turning readOnly into the inverse editable flag.
 */
package com.ixlevel.work.khbf.adapter;

import android.content.Context;

import com.ixlevel.domain.ImageVo;

import java.util.List;

/**
 * The visit form's photo grid: with readOnly false it shows the add tile, which calls the screen
 * when the screen is an ImageAddCallback.
 */
public class ImageGridAdapter extends com.ixlevel.work.khda.adapter.ImageGridAdapter {

    public ImageGridAdapter(Context context, List<ImageVo> list, boolean readOnly) {
        super(context, list, context instanceof ImageAddCallback ? (ImageAddCallback) context : null);
        setEditable(!readOnly);
    }
}
