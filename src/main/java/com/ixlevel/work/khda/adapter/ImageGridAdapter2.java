/*
 * Shows a grid of image thumbnails plus a trailing add-photo tile, built on the list, inflater and
 * display options that ImageGridAdapter provides. getView binds only the position equal to the
 * parent's current child count. The tile at position imageList.size() forwards clicks to the
 * ImageAddCallback, and each image tile prefers its local file over the remote thumbnail path. A
 * delete button, shown unless setShowDelete(false) was called, opens a confirmation dialog that
 * deletes the local file and the list entry, refreshes the grid and then informs the
 * ImageDeleteListener. setMaxCount caps how many tiles getCount reports.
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

/**
 * 图片GridView Adapter（带点击事件）（支持禁止删除图片）
 * 
 */
public class ImageGridAdapter2 extends ImageGridAdapter {

	/**
	 * Called by the add-photo tile's click listener; it may be null, and then tapping the tile
	 * does nothing.
	 */
	private ImageAddCallback imgListener;
	/**
	 * 最大图片数量
	 */
	private int maxCount = Integer.MAX_VALUE;

	/**
	 * 是否显示删除按钮，默认显示
	 */
	private boolean showDelete = true;
	
	/**
	 * Handed to each delete-button listener created in getView and told after an image has been
	 * removed; null is allowed.
	 */
	private ImageDeleteListener deleteListener;

	public ImageGridAdapter2(Context context, List<ImageVo> imageList,
			ImageAddCallback imgListener) {
		super(context, imageList);
		this.imgListener = imgListener;
	}
	
	public void setDeleteListener(ImageDeleteListener deleteListener){
		this.deleteListener = deleteListener;
	}

	/**
	 * 设置是否显示删除按钮
	 * 
	 * @param showDelete 是否显示
	 */
	public void setShowDelete(boolean showDelete) {
		this.showDelete = showDelete;
	}

	/**
	 * Takes effect on the next getCount; the default Integer.MAX_VALUE leaves the count uncapped.
	 */
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		int count = super.getCount() + 1;// 多出一个添加图片的图标
		// The cap drops the extra slot once the parent already counts maxCount items: with
		// maxCount 3 and a parent count of 3, 3 + 1 = 4 is cut to 3.
		if (count >= maxCount) {
			count = maxCount;
		}
		return count;
	}

	/**
	 * 创建、添加视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int childCount = parent.getChildCount();
		// Only the view at position parent.getChildCount() is built and bound; for any other
		// position a recycled view is returned as is, or a fresh unbound layout is inflated.
		if (position == childCount) {
			ImageViewHolder holder = null;
			// A recycled view that has no holder tag is treated like no view and is inflated
			// again.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ImageViewHolder();
				convertView = inflater.inflate(R.layout.imageview_layout, null);
				holder.imageView = (RecyclingImageView) convertView
						.findViewById(R.id.imageView);
				holder.deleteButton = (ImageButton) convertView
						.findViewById(R.id.del_img);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			// 如果是最后一个点则显示添加图片
			if (position == imageList.size() && holder != null) {
				// Clearing the old bitmap keeps a recycled image view from showing its previous
				// picture over the take_photo_1 background.
				holder.imageView.setImageBitmap(null);
				RelativeLayout imgParent = (RelativeLayout) holder.imageView
						.getParent();
				// Removing the parent RelativeLayout's background and hiding the delete button
				// leave only the add icon; the early return skips the image binding below.
				imgParent.setBackgroundResource(0);
				holder.imageView.setBackgroundResource(R.drawable.take_photo_1);
				holder.imageView.setOnClickListener(addPhotoClickListener);
				holder.deleteButton.setVisibility(View.GONE);
				return convertView;
			} else {
				// A view recycled from the add tile still has take_photo_1 as its background, so
				// it is cleared before an image is shown.
				holder.imageView.setBackgroundResource(0);
			}

			ImageVo imageVo = getImageVo(position);
			File path = null;
			String localPath = null;
			if (imageVo != null) {
				localPath = imageVo.getLocalPath();
				if (!TextUtils.isEmpty(localPath)) {
					path = new File(localPath);
				}
				// 如果本地文件存在，则优先使用本地文件图片
				if (path != null && path.exists()) {
					// 取出缓存中的图片
					Bitmap bm = imageVo.getSltBitmap();
					if (bm != null) {
						holder.imageView.setImageBitmap(bm);
					} else {
						ImageLoader.getInstance().displayImage(
								"file:///" + localPath, holder.imageView,
								displayOptions);
					}
					// The second argument is true here and false in the remote branch, matching
					// which source was shown.
					holder.imageView.setOnClickListener(new ImageClickListener(
							position, true));
				} else if (!TextUtils.isEmpty(imageVo.getSlt())) {
					// With no existing local file, the remote thumbnail path from getSlt is
					// appended to the fixed image host, and the URL is also stored as the view's
					// tag. When both are missing, neither branch runs and the view keeps what the
					// earlier steps left.
					String url = "http://images.example:8089" + imageVo.getSlt();
					holder.imageView.setTag(url);
					ImageLoader.getInstance().displayImage(url,
							holder.imageView, displayOptions);
					holder.imageView.setOnClickListener(new ImageClickListener(
							position, false));
				}
			}
			if (showDelete) {// 显示删除按钮时，才显示
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.GONE);
			}
			// The listener captures this position's ImageVo, so the dialog later removes exactly
			// that object from imageList.
			holder.deleteButton.setOnClickListener(new ImageDeleteClickListener(
					imageVo,deleteListener));
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.imageview_layout, null);
			}
		}
		return convertView;
	}

	/**
	 * 图片删除点击listener
	 * 
	 */
	private class ImageDeleteClickListener implements View.OnClickListener {

		private ImageVo vo;
		private ImageDeleteListener listener;

		public ImageDeleteClickListener(ImageVo vo,ImageDeleteListener listener) {
			this.vo = vo;
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			confirmDelete(vo,listener);
		}
	}

	/**
	 * 包含提示信息的删除确认
	 * @param imgVo
	 * @param listener
	 */
	private void confirmDelete(final ImageVo imgVo ,final ImageDeleteListener listener) {
		// The dialog body is a TextView built in code, with an 18sp prompt and 10px of bottom
		// padding.
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setText("确定删除吗？");
		textView.setTextSize(18.0F);
		textView.setPadding(0,0,0,10);
		
		new MyDialog(getContext(), "提示", textView,
				new MyDialog.MyDialogListener() {
					@Override
					public void onClickListener() {
						// Runs from the dialog listener's callback. The local file is deleted only
						// when a path is set and the file exists, and the result of delete is not
						// checked.
						String lp = imgVo.getLocalPath();
						if (!TextUtils.isEmpty(lp)) {
							File file = new File(lp);
							if (file.exists()) {
								file.delete();// 删除本地文件
							}
						}
						// The entry is removed and the grid refreshed before onDel, so the
						// listener already sees the list without imgVo.
						imageList.remove(imgVo);
						notifyDataSetChanged();
						//回调
						if(listener != null){
							listener.onDel(imgVo);
						}
					}
				}).show();
	}

	private View.OnClickListener addPhotoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (imgListener != null) {
				imgListener.createImg();
			}
		}
	};
	
	/**
	 * 删除监听接口
	 *
	 */
	public interface ImageDeleteListener{
		/**
		 * 删除回调
		 * @param imgVo 删除的图片信息
		 */
		public void onDel(ImageVo imgVo);
	}

}
