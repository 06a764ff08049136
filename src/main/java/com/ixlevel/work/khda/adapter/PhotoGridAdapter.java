/*
 * Backs a photo-picking grid. It shows the stored ImageVo items and, while there is room under
 * maxCount, one extra trailing cell that starts capture through ImageAddCallback. getCount sizes
 * the grid, and getView fills each cell either as that add cell or as a thumbnail taken from a
 * cached bitmap, a local file or a remote thumbnail address. A cell's delete button opens a
 * confirmation dialog that removes the item from the inherited images list and refreshes the grid,
 * so the count and the add cell are worked out again on the next pass.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.chat.widget.RecyclingImageView;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class PhotoGridAdapter extends ImageGridAdapter {

    /**
     * Upper bound on grid cells, the add cell included, so with the default of 6 the add cell only
     * shows while there are at most 5 photos.
     */
    private int maxCount = 6;
    private ImageAddCallback callback;

    /**
     * One listener instance is shared by every add cell, and a null callback makes the tap do
     * nothing.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != callback) {
                callback.createImg();
            }
        }
    };

    /**
     * The callback may be null; the add cell still shows but ignores taps.
     */
    public PhotoGridAdapter(Context context, List<ImageVo> images, ImageAddCallback callback) {
        super(context, images);
        this.callback = callback;
    }

    /**
     * The new cap is only seen the next time the grid asks for getCount, for example after
     * notifyDataSetChanged.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        int i = super.getCount() + 1; // 加1 占位拍照
        // Capping drops the add cell once the photos fill the grid: with maxCount 6, three images
        // give 4 cells, five give 6, and six give 7, which is cut back to 6, all photos and no add
        // cell.
        if (i >= maxCount) {
            i = maxCount;
        }
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A filled cell is only built when the requested position equals the number of children
        // the grid currently holds; for any other position a bare layout is inflated and returned
        // with no data and no tag.
        int childCount = parent.getChildCount();
        if (position == childCount) {
            ImageViewHolder holder;
            // Views without a holder tag, such as those from the bare branch below, cannot be
            // reused and are inflated again.
            if ((convertView == null) || (convertView.getTag() == null)) {
                holder = new ImageViewHolder();
                convertView = inflater.inflate(R.layout.imageview_layout, null);
                holder.imageView = (RecyclingImageView) convertView
                        .findViewById(R.id.imageView);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.del_img);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // The position just past the last image is the add cell; its bitmap and the parent
            // RelativeLayout background are reset because a recycled view may still show a photo.
            if (position == super.getCount()) {
                if (holder != null) {
                    holder.imageView.setImageBitmap(null);
                    ((RelativeLayout) holder.imageView.getParent()).setBackgroundResource(0);
                    holder.imageView.setBackgroundResource(R.drawable.take_photo_1);
                    holder.imageView.setOnClickListener(addClickListener);
                    holder.deleteButton.setVisibility(View.GONE);
                }
                return convertView;
            }
            // Only positions inside the image list reach this point, since the add cell has
            // already returned.
            ImageVo imageVo = getImageVo(position);
            if (null != imageVo) {
                String imgPath = imageVo.getLocalPath();
                File file = null;
                if (!TextUtils.isEmpty(imgPath)) {
                    file = new File(imgPath);
                }
                // A local file that still exists wins over the remote thumbnail; the in-memory
                // bitmap from getSltBitmap is used when present, otherwise ImageLoader reads the
                // file through a file URI.
                if (null != file && file.exists()) {
                    Bitmap bitmap = imageVo.getSltBitmap();
                    if (null != bitmap) {
                        holder.imageView.setImageBitmap(bitmap);
                    } else {
                        ImageLoader.getInstance().displayImage("file:///" + imgPath, holder.imageView, displayOptions);
                    }
                    // The true flag marks a local image, while the remote branch below passes
                    // false.
                    holder.imageView.setOnClickListener(new ImageClickListener(position, true));
                } else {
                    // When there is neither an existing file nor a thumbnail address, the view
                    // keeps its current image and click listener.
                    if (!TextUtils.isEmpty(imageVo.getSlt())) {
                        String imgUrl = "" + imageVo.getSlt();
                        holder.imageView.setTag(imgUrl);
                        ImageLoader.getInstance().displayImage(imgUrl, holder.imageView, displayOptions);
                        holder.imageView.setOnClickListener(new ImageClickListener(position, false));
                    }
                }
            }
            // Visibility follows the inherited isDeletable flag, and the delete listener captures
            // the ImageVo itself rather than the position.
            holder.deleteButton.setVisibility(isDeletable() ? View.VISIBLE : View.GONE);
            holder.deleteButton.setOnClickListener(new DeleteClickListener(imageVo));
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.imageview_layout, null);
            }
        }
        return convertView;
    }

    /**
     * On confirmation this deletes the local file if it exists, removes the item from images and
     * refreshes the grid; the lower count lets the add cell return, so with maxCount 6 and six
     * images, one deletion shows five photos plus the add cell.
     */
    private void showDeleteDialog(final ImageVo imageVo) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText("");
        tv.setTextSize(18);
        tv.setPadding(0, 0, 0, 10);
        new MyDialog(getContext(), "", tv,
                new MyDialog.MyDialogListener() {
                    @Override
                    public void onClickListener() {
                        String imgPath = imageVo.getLocalPath();
                        if (!TextUtils.isEmpty(imgPath)) {
                            File file = new File(imgPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        images.remove(imageVo);
                        notifyDataSetChanged();
                    }
                }).show();
    }

    /**
     * Holding the ImageVo lets removal go through images.remove by object, so it does not depend
     * on positions that shift after earlier deletions.
     */
    private class DeleteClickListener implements View.OnClickListener {

        private ImageVo imageVo;

        public DeleteClickListener(ImageVo imageVo) {
            this.imageVo = imageVo;
        }

        @Override
        public void onClick(View v) {
            showDeleteDialog(imageVo);
        }

    }

}
