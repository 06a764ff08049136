/*
 * Shows each ImageVo of a list through the image loader and reports delete taps by row position.
 * The adapter never changes the list itself; the listener receives the position and decides what
 * happens.
 */
package com.ixlevel.work.database.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The document's images in edit mode, each with a delete button that hands its position to the
 * listener.
 */
public class DataBaseImageAdapter extends ListDataAdapter<ImageVo> {

    public interface OnImageDeleteListener {
        void onDelete(int position);
    }

    /**
     * Prepended to server-relative image paths.
     */
    private static final String FILE_HOST = "http://files.example:8089";

    private final OnImageDeleteListener listener;

    public DataBaseImageAdapter(Context context, List<ImageVo> images, OnImageDeleteListener listener) {
        super(context, images, false);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.database_image_item_worksa, parent, false);
        }
        ImageVo vo = getItem(position);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_img);
        String uri = !TextUtils.isEmpty(vo.getLocalPath()) ? "file://" + vo.getLocalPath()
                : FILE_HOST + (TextUtils.isEmpty(vo.getSlt()) ? vo.getImgPath() : vo.getSlt());
        ImageLoader.getInstance().displayImage(uri, imageView);
        // The listener is set again on every bind, so a recycled view reports the position it
        // currently shows.
        convertView.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(position);
            }
        });
        return convertView;
    }
}
