/*
 * Shows report photos in the ImageGridAdapter grid. Its add callback calls takePhoto only when the
 * grid's context is a SjsbAddActivity; under any other context, a tap on add does nothing.
 */
package com.ixlevel.work.sjsb.adapter;

import android.content.Context;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.sjsb.SjsbAddActivity;

import java.util.List;

/**
 * The report's photo grid: its add tile opens the camera of SjsbAddActivity.
 */
public class SjsbImageAdapter extends ImageGridAdapter {

    public SjsbImageAdapter(final Context context, List<ImageVo> images, boolean readOnly) {
        super(context, images, new ImageAddCallback() {
            @Override
            public void createImg() {
                if (context instanceof SjsbAddActivity) {
                    ((SjsbAddActivity) context).takePhoto();
                }
            }
        });
        // readOnly is inverted into the editable flag.
        setEditable(!readOnly);
    }
}
