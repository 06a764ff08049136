/*
 * Shows a grid of photo thumbnails, extending the shared ImageGridAdapter with an extra add cell
 * and delete buttons. When the grid is editable, getCount reserves one more cell after the images,
 * and getView draws that cell as a take-photo tile whose click goes to ImageAddCallback.createImg.
 * Image cells load from the local file when it exists, otherwise from a server thumbnail path
 * through ImageLoader. Deleting asks for confirmation in a MyDialog, then removes the local file
 * and the list entry and redraws the grid.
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

import com.ixlevel.chat.widget.RecyclingImageView;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends com.ixlevel.adapter.ImageGridAdapter {

    /**
     * May be null; the add tile then does nothing when clicked.
     */
    private ImageAddCallback imageAddCallback;

    public ImageGridAdapter(Context context, List<ImageVo> list, ImageAddCallback imageAddCallback) {
        super(context, list);
        this.imageAddCallback = imageAddCallback;
    }

    /**
     * 只显示照片，没有添加格
     */
    public ImageGridAdapter(Context context, List<ImageVo> list) {
        this(context, list, null);
        setEditable(false);
    }

    @Override
    public int getCount() {
        int size = super.getCount();
        if (isReadOnly()) {
            return size;
        }
        // When editable, the cell after the last image is the add tile, and the total is capped at
        // 50. For example, 3 images give 4 cells and 49 give 50. 50 images also give 50, so the
        // add tile disappears once the grid is full.
        size++;
        return (size < 50 ? size : 50);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int size = parent.getChildCount();
        // 只有位置等于当前子视图数时才绑定数据
        if (position == size) {
            ImageViewHolder holder = null;
            // A view without a tag is treated as new, because the non-binding branch below
            // inflates views without setting a holder.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ImageViewHolder();
                convertView = inflater.inflate(R.layout.imageview_layout, null);
                holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.imageView);
                holder.deleteButton = (ImageButton) convertView.findViewById(R.id.del_img);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            // The cell just past the last image is the add tile. It clears any thumbnail and
            // background left by a recycled image cell and hides the delete button.
            if (position == images.size() && holder != null) {
                holder.imageView.setImageBitmap(null);
                RelativeLayout layout = (RelativeLayout) holder.imageView.getParent();
                layout.setBackgroundResource(0);
                holder.imageView.setBackgroundResource(R.drawable.take_photo_1);
                holder.imageView.setOnClickListener(addClickListener);
                holder.deleteButton.setVisibility(View.GONE);
                return convertView;
            }
            final ImageVo imgItem = getImage(position);
            if (imgItem != null) {
                final String path = imgItem.getLocalPath();
                File file = null;
                if (!TextUtils.isEmpty(path)) {
                    file = new File(path);
                }
                if (file == null || !file.exists()) {//不存在要网络加载
                    if (!TextUtils.isEmpty(imgItem.getSlt())) {
                        // The thumbnail path is appended to a fixed server prefix, and the
                        // resulting URL is also stored as the view's tag.
                        final String url = "http://files.example:8089" + imgItem.getSlt();
                        holder.imageView.setTag(url);
                        ImageLoader.getInstance().displayImage(url, holder.imageView, imageOptions);
                        // The second argument is false for a network image here and true for a
                        // local file below.
                        holder.imageView.setOnClickListener(new ImageClickListener(position, false));
                    }
                } else {
                    // A thumbnail bitmap already held by the item is shown directly; otherwise the
                    // local file is loaded through ImageLoader as a file URI.
                    Bitmap bitmap = imgItem.getSltBitmap();
                    if (bitmap != null) {
                        holder.imageView.setImageBitmap(bitmap);
                    } else {
                        final String uri = "file:///" + path;
                        ImageLoader.getInstance().displayImage(uri, holder.imageView, imageOptions);
                    }
                    holder.imageView.setOnClickListener(new ImageClickListener(position, true));
                }
            }
            // The delete button shows only when the grid is editable and deletion is allowed.
            if (!isReadOnly() && isDeletable()) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImage(position);
                    }
                });
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            // The delete button's final listener opens the confirmation dialog for this row's
            // image.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(imgItem));
        } else {
            // Calls for a position other than the current child count get a row with no data
            // bound. A new row is inflated only when nothing is recycled.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.imageview_layout, null);
            }
        }
        return convertView;
    }

    /**
     * Keeps the image object rather than its position, so the matching entry is removed even if
     * the list shifted before the click.
     */
    private class DeleteClickListener implements View.OnClickListener {

        private ImageVo image = null;

        public DeleteClickListener(ImageVo image) {
            this.image = image;
        }

        @Override
        public void onClick(View v) {
            confirmDelete(image);
        }
    }

    /**
     * Builds an 18sp prompt TextView as the dialog body. On confirm, the local file is deleted if
     * it exists, the image is removed from the list by object, and the grid is redrawn. The result
     * of the file delete is not checked.
     */
    private void confirmDelete(final ImageVo image) {
        TextView textView = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText("确定删除吗？");
        textView.setTextSize(18);
        textView.setPadding(0, 0, 0, 10);
        new MyDialog(getContext(), "提示", textView, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
                String path = image.getLocalPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                images.remove(image);
                notifyDataSetChanged();
            }
        }).show();

    }

    /**
     * One shared listener for the add tile, set on that cell each time it binds.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (imageAddCallback != null) {
                imageAddCallback.createImg();
            }
        }
    };

}
