/*
 * Photo grid for the collection form: it reuses ImageGridAdapter and turns its add tile into a
 * camera call on XxCjAddActivity.
 */
package com.ixlevel.work.xxcj.adapter;

import android.content.Context;

import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.xxcj.XxCjAddActivity;

import java.util.List;

/**
 * The collection's photo grid: its add tile opens the camera of XxCjAddActivity.
 */
public class ImageAdapter extends ImageGridAdapter {

	public ImageAdapter(final Context context, List<ImageVo> images, boolean readOnly) {
		super(context, images, new ImageAddCallback() {
			@Override
			public void createImg() {
				// Hosted by any other context, the add tile does nothing.
				if (context instanceof XxCjAddActivity) {
					((XxCjAddActivity) context).takePhoto();
				}
			}
		});
		setEditable(!readOnly);
	}

	public void setImages(List<ImageVo> images) {
		setData(images);
	}
}
