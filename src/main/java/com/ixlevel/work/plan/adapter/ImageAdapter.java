/*
 * Adapts the plan photo grid for progress entries. add and clear change the list and redraw, and
 * both click hooks are pointed at JhProgressActivity instead of AddJhActivity.
 */
package com.ixlevel.work.plan.adapter;

import android.content.Context;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.plan.JhProgressActivity;
import com.ixlevel.work.plan.domain.WorkPlanProgressImgVo;

import java.util.List;

/**
 * The photos of a progress entry being written: the add tile opens JhProgressActivity's camera,
 * and a deleted photo leaves the activity's list.
 */
public class ImageAdapter extends ImageGridAdapter {

    public ImageAdapter(Context context, List<WorkPlanProgressImgVo> images, boolean readOnly) {
        super(context, images, readOnly);
    }

    public void add(WorkPlanProgressImgVo image) {
        // Changes the grid's own list in place, then redraws, so the new photo appears and the add
        // tile moves along one cell.
        images.add(image);
        notifyDataSetChanged();
    }

    public void clear() {
        images.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void onAddClick() {
        // Outside JhProgressActivity, both the add tile and the delete button do nothing.
        if (context instanceof JhProgressActivity) {
            ((JhProgressActivity) context).takePhoto();
        }
    }

    @Override
    protected void onDelete(ImageVo image) {
        // The base grid redraws after this hook returns, so the activity only has to drop the
        // photo from its list.
        if (context instanceof JhProgressActivity) {
            ((JhProgressActivity) context).removeImage((WorkPlanProgressImgVo) image);
        }
    }
}
