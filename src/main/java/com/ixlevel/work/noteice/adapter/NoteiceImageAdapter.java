/*
 * Wraps the shared image grid with an add callback and turns readOnly into the grid's editable
 * flag; updateImages swaps in a new list to show.
 */
package com.ixlevel.work.noteice.adapter;

import android.content.Context;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.noteice.NoteiceSendActivity;

import java.util.List;

/**
 * The notice's photo grid: its add tile opens the camera of NoteiceSendActivity.
 */
public class NoteiceImageAdapter extends ImageGridAdapter {

    public NoteiceImageAdapter(final Context context, List<ImageVo> images, boolean readOnly) {
        super(context, images, new ImageAddCallback() {
            @Override
            public void createImg() {
                // In any other host activity the add tile has no effect.
                if (context instanceof NoteiceSendActivity) {
                    ((NoteiceSendActivity) context).takePhoto();
                }
            }
        });
        setEditable(!readOnly);
    }

    public void updateImages(List<ImageVo> images) {
        setData(images);
    }
}
