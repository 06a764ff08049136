/*
 * Extends the shared image grid with an optional add cell and delete buttons. Two protected hooks
 * decide what those controls do, and subclasses redirect them to other activities.
 */
package com.ixlevel.work.plan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.plan.AddJhActivity;

import java.util.List;

/**
 * A plan's photo grid. Editable, it ends with an add tile that opens AddJhActivity's camera, and
 * each photo's delete button hands it to AddJhActivity.deleteImage (which records removed server
 * photos); read-only, it only shows and previews them.
 */
public class ImageGridAdapter extends com.ixlevel.adapter.ImageGridAdapter {

    @SuppressWarnings("unchecked")
    public ImageGridAdapter(Context context, List<? extends ImageVo> images, boolean readOnly) {
        // The unchecked cast lets lists of any ImageVo subtype be passed in.
        super(context, (List<ImageVo>) images);
        setEditable(!readOnly);
    }

    public void updateData(List<? extends ImageVo> images) {
        setData((List<ImageVo>) images);
    }

    @Override
    public int getCount() {
        // Editable grids get one extra cell for the add tile: three photos give four cells, and
        // position 3 is the add tile.
        return super.getCount() + (isReadOnly() ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ImageViewHolder holder = (ImageViewHolder) view.getTag();
        // getImage gives null for that extra cell, and the check below uses this to recognise the
        // add tile.
        final ImageVo image = getImage(position);
        if (image == null) {
            // The add tile reuses the photo cell's image view to show the camera picture.
            holder.imageView.setImageResource(R.drawable.take_photo_1);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClick();
                }
            });
        } else if (!isReadOnly()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hook removes the photo, then the grid redraws so the count and the add
                    // tile's position update.
                    onDelete(image);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    /** 添加图片：打开相机 */
    protected void onAddClick() {
        // In any other host activity the click has no effect.
        if (context instanceof AddJhActivity) {
            ((AddJhActivity) context).takePhoto();
        }
    }

    /** 删除图片 */
    protected void onDelete(ImageVo image) {
        if (context instanceof AddJhActivity) {
            ((AddJhActivity) context).deleteImage(image);
        }
    }
}
