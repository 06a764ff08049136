/*
 * Shows the steps of an approval flow, one row per approver. Each row has a status icon, the
 * approver's name with the status, the approval comment and time, an avatar and an optional
 * signature image. getView inflates a new row on each call and fills it from the ProgressInfo at
 * that position. Two image option sets separate the rounded avatar from the unrounded signature.
 */
package com.ixlevel.work.shichangfangan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.bean.ShenPiProgressBean.ProgressInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ShenPiProgressAdapter extends BaseAdapter {
	private int selectedIndex = 0;
	private List<ProgressInfo> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Both option sets share placeholders and caching. Only the avatar is drawn with rounded
	 * corners, so a signature keeps its original outline.
	 */
	private DisplayImageOptions signatureOptions, avatarOptions;

	public ShenPiProgressAdapter(Context context, List<ProgressInfo> list) {
		this.list = list == null ? new ArrayList<ProgressInfo>() : list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noteice_icon)
				.showImageForEmptyUri(R.drawable.noteice_icon)
				.showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(50))
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.signatureOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noteice_icon)
				.showImageForEmptyUri(R.drawable.noteice_icon)
				.showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getProgressInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ProgressInfo getProgressInfo(int position) {
		return list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder item = new ViewHolder();
		// Each call inflates a new row and does not use convertView. The holder is still stored as
		// the row's tag.
		View itemConvertView = inflater.inflate(
				R.layout.shenqing_shenpi_item_layout, null);
		item.contentTv = (TextView) itemConvertView
				.findViewById(R.id.content_tv);
		item.dateTv = (TextView) itemConvertView.findViewById(R.id.tv_date);
		// This id comes from the easeui library's R class, so the row layout must contain a view
		// with that id.
		item.nameTv = (TextView) itemConvertView.findViewById(com.hyphenate.easeui.R.id.tv_name);
		item.avatarImage = (ImageView) itemConvertView
				.findViewById(R.id.iv_avatar);
		item.signatureImage = (ImageView) itemConvertView
				.findViewById(R.id.iv_qm);
		itemConvertView.setTag(item);
		ProgressInfo info = getProgressInfo(position);
		Drawable drawable = null;
		String shenPiStatus = info.getSpzt();
		// Status mapping: 批准 gets the approve icon, the comment and the time. The five pending
		// states collapse to 未处理, with a waiting message and a hidden time. 拒绝 gets the reject
		// icon. Any other status keeps its own text but also gets the reject icon.
		if ("批准".equals(shenPiStatus)) {
			drawable = context.getResources().getDrawable(R.drawable.pizhun_icon);
			shenPiStatus = "批准";
			item.contentTv.setText("审批建议：" + info.getSpnr());

			String otherUserTime = info.getSpsj();
			// Concatenating with an empty string turns a null time into the text "null" instead of
			// throwing.
			item.dateTv.setText("" + otherUserTime);

			item.dateTv.setVisibility(View.VISIBLE);
		} else if ("审批中".equals(shenPiStatus) || "未审批".equals(shenPiStatus)
				|| "未处理".equals(shenPiStatus)|| "进行中".equals(shenPiStatus)|| "处理中".equals(shenPiStatus)) {
			drawable = context.getResources().getDrawable(R.drawable.progress_icon);
			shenPiStatus = "未处理";
			item.contentTv.setText("等待处理");
			// INVISIBLE keeps the date's space in the layout, which GONE would remove.
			item.dateTv.setVisibility(View.INVISIBLE);
		} else if ("拒绝".equals(shenPiStatus)) {
			shenPiStatus = "拒绝";
			drawable = context.getResources().getDrawable(R.drawable.bohuei_icon);
			// 审批没通过
			item.contentTv.setText("审批建议：" + info.getSpnr());

			String otherUserTime = info.getSpsj();
			item.dateTv.setText("" + otherUserTime);

			item.dateTv.setVisibility(View.VISIBLE);

		} else {
			item.contentTv.setText("审批建议：" + info.getSpnr());

			String otherUserTime = info.getSpsj();
			item.dateTv.setText("" + otherUserTime);
			drawable = context.getResources().getDrawable(R.drawable.bohuei_icon);
			item.dateTv.setVisibility(View.VISIBLE);
		}
		// setCompoundDrawables draws nothing without bounds, so the icon is sized to its minimum
		// width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		item.nameTv.setCompoundDrawables(drawable, null, null, null);
		// For example, a pending step shows the approver name, two spaces, then 未处理.
		item.nameTv.setText(info.getSprName() + "  " + shenPiStatus);

		// 头像
		String pictureUrl = info.getHead();
		// The avatar path is appended to the image base with no separator, so it has to start with
		// a slash. An empty path leaves the new view without an image.
		if (!TextUtils.isEmpty(pictureUrl)) {
			ImageLoader.getInstance().displayImage("http://img.example:8089" + pictureUrl,
					item.avatarImage, avatarOptions);
		}

		// 签名
		pictureUrl = info.getQmtplj();
		// The signature URL puts a slash between base and path. With no path, the signature view
		// is removed from the layout.
		if (TextUtils.isEmpty(pictureUrl)) {
			item.signatureImage.setVisibility(View.GONE);
		} else {
			item.signatureImage.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage("http://img.example:8089/" + pictureUrl,
					item.signatureImage, signatureOptions);
		}

		return itemConvertView;
	}

	private static class ViewHolder {
		public TextView contentTv, dateTv, nameTv;
		public ImageView avatarImage, signatureImage;
	}
}
