/*
 * Shows a list of ImageVo as photo tiles. A tile uses the local file, or its cached bitmap, while
 * that file exists, and otherwise the server thumbnail at FILE_HOST plus slt. Tapping a tile
 * starts ImageDetailActivity with every photo of the same kind, local or server. images and
 * imageList always point to the same list, which is the caller's list, so changes made through
 * getImages, removeImage or the caller show once the grid redraws.
 */
package com.ixlevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.chat.widget.RecyclingImageView;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of photos: a local file when it still exists, else the server thumbnail. Tapping a photo
 * opens it full screen. The subclasses add the add tile and the delete buttons.
 */
public class ImageGridAdapter extends BaseAdapter {
    /**
     * Prefix joined to the server paths slt and imgPath.
     */
    private static final String FILE_HOST = "http://files.example:8089";

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The shown list, under both names the subclasses use; it is the caller's list, not a copy.
     */
    protected List<ImageVo> images;
    /**
     * Always set together with images in setList, so both names refer to one object.
     */
    protected List<ImageVo> imageList;
    protected DisplayImageOptions imageOptions;
    /**
     * The same options object as imageOptions.
     */
    protected DisplayImageOptions displayOptions;
    private boolean readOnly = false;
    private boolean previewEnabled = true;
    private boolean deletable = true;

    public ImageGridAdapter(Context context, List<ImageVo> images) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setList(images);
        // Placeholders for loading, empty and failed images, with memory and disk caching.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.url_image_loading)
                .showImageForEmptyUri(R.drawable.url_image_failed)
                .showImageOnFail(R.drawable.url_image_failed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        displayOptions = imageOptions;
    }

    private void setList(List<ImageVo> list) {
        // A null list is replaced with a new empty one, so getCount never meets null.
        this.images = list != null ? list : new ArrayList<ImageVo>();
        this.imageList = this.images;
    }

    public void setData(List<ImageVo> list) {
        setList(list);
        notifyDataSetChanged();
    }

    public Context getContext() {
        return context;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setEditable(boolean editable) {
        this.readOnly = !editable;
        notifyDataSetChanged();
    }

    /**
     * With false, the photos show no delete button while the add tile stays.
     */
    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
        notifyDataSetChanged();
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ImageVo getImage(int position) {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < images.size() ? images.get(position) : null;
    }

    public ImageVo getImageVo(int position) {
        return getImage(position);
    }

    /**
     * The shown list itself (not a copy): an item added to it shows once the grid redraws.
     */
    public List<ImageVo> getImages() {
        return images;
    }

    /**
     * Removes the photo and its local file.
     */
    public void removeImage(int position) {
        ImageVo image = getImage(position);
        if (image == null) {
            return;
        }
        // The local file is deleted before the entry leaves the list; server copies are not
        // touched.
        if (!TextUtils.isEmpty(image.getLocalPath())) {
            File file = new File(image.getLocalPath());
            if (file.exists()) {
                file.delete();
            }
        }
        images.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        // A recycled view without a holder tag is not reused, and a fresh row is inflated.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ImageViewHolder();
            convertView = inflater.inflate(R.layout.imageview_layout, null);
            holder.imageView = (RecyclingImageView) convertView.findViewById(R.id.imageView);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.del_img);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // The base grid always hides the delete button.
        holder.deleteButton.setVisibility(View.GONE);
        ImageVo image = getImage(position);
        if (image != null) {
            String path = image.getLocalPath();
            // The local file is used only while it still exists; otherwise the server thumbnail is
            // shown.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                if (image.getSltBitmap() != null) {
                    holder.imageView.setImageBitmap(image.getSltBitmap());
                } else {
                    ImageLoader.getInstance().displayImage("file:///" + path, holder.imageView, imageOptions);
                }
                holder.imageView.setOnClickListener(new ImageClickListener(position, true));
            } else if (!TextUtils.isEmpty(image.getSlt())) {
                ImageLoader.getInstance().displayImage(FILE_HOST + image.getSlt(), holder.imageView, imageOptions);
                holder.imageView.setOnClickListener(new ImageClickListener(position, false));
            }
        }
        return convertView;
    }

    /**
     * Opens the photos full screen at the tapped one: the local files when isLocal, else the
     * full-size server images.
     */
    protected class ImageClickListener implements View.OnClickListener {
        private final int position;
        private final boolean isLocal;

        public ImageClickListener(int position, boolean isLocal) {
            this.position = position;
            this.isLocal = isLocal;
        }

        @Override
        public void onClick(View v) {
            if (!previewEnabled) {
                return;
            }
            // Builds the viewer list from all photos in the same mode as the tapped one, local
            // paths or server urls with imgPath preferred over slt.
            ArrayList<String> urls = new ArrayList<>();
            int index = 0;
            for (int i = 0; i < images.size(); i++) {
                ImageVo image = images.get(i);
                String url;
                if (isLocal) {
                    url = image.getLocalPath();
                } else {
                    String path = !TextUtils.isEmpty(image.getImgPath()) ? image.getImgPath() : image.getSlt();
                    url = TextUtils.isEmpty(path) ? null : FILE_HOST + path;
                }
                // Photos without a url are skipped, and index counts only the kept ones. For
                // example, with [A without url, B, C] and a tap on C at position 2, urls is [B, C]
                // and index is 1.
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if (i == position) {
                    index = urls.size();
                }
                urls.add(url);
            }
            // Nothing opens when no photo has a url.
            if (urls.isEmpty()) {
                return;
            }
            context.startActivity(new Intent(context, ImageDetailActivity.class)
                    .putStringArrayListExtra("imgs", urls)
                    .putExtra("isLocal", isLocal)
                    .putExtra("extra_image", index));
        }
    }

    public static class ImageViewHolder {
        public RecyclingImageView imageView;
        public ImageButton deleteButton;
    }

    /**
     * Told when the add tile is tapped.
     */
    public interface ImageAddCallback {
        void createImg();
    }
}
