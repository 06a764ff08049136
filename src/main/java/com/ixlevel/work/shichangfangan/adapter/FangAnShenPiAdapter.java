/*
 * Binds approval-list items to rows of an AdapterView, reusing each row's holder through the view
 * tag. Callers replace the data with setList or add a page with appendList, and both refresh the
 * views. For each row, getView reads one bean, loads the applicant avatar through the shared
 * ImageLoader, rewrites the plan's start and end dates and picks a status text and colour. The
 * adapter keeps the list reference it is given, so appendList adds to the caller's own list
 * whenever a non-null list was passed in.
 */
package com.ixlevel.work.shichangfangan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.bean.FangAnShenPiItemLayoutHolder;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FangAnShenPiAdapter extends BaseAdapter {
	private List<YanXiShenPiItemItemBean> list;
	private LayoutInflater inflater;
	/**
	 * Avatar load settings shared by every row: one placeholder for loading, empty URI and
	 * failure, memory and disk caching, and corners rounded with radius 50. RGB_565 uses two bytes
	 * per pixel instead of four.
	 */
	private DisplayImageOptions imageOptions;
	private Context context;

	public FangAnShenPiAdapter(Context context,
			List<YanXiShenPiItemItemBean> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount and getView never have to check for null.
		this.list = list == null ? new ArrayList<YanXiShenPiItemItemBean>()
				: list;
		this.inflater = LayoutInflater.from(context);
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.noteice_icon)
				.showImageForEmptyUri(R.drawable.noteice_icon)
				.showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(50))
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position, so ids change when setList or appendList changes the order.
		return position;
	}

	public YanXiShenPiItemItemBean getBean(int position) {
		return list.get(position);
	}

	public void setList(List<YanXiShenPiItemItemBean> data) {
		this.list = data == null ? new ArrayList<YanXiShenPiItemItemBean>()
				: data;
		notifyDataSetChanged();
	}

	public void appendList(List<YanXiShenPiItemItemBean> data) {
		// A null or empty page posts no refresh.
		if (data == null || data.isEmpty())
			return;
		list.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		FangAnShenPiItemLayoutHolder holder = null;
		if (convertView == null) {
			// A null parent means the parent's layout params are not applied. The holder is stored
			// as the tag, so recycled rows skip the view lookups.
			convertView = inflater.inflate(R.layout.fangan_shenpi_item_layout,
					null);
			holder = new FangAnShenPiItemLayoutHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FangAnShenPiItemLayoutHolder) convertView.getTag();
		}

		final YanXiShenPiItemItemBean bean = getBean(pos);
		String imgUrl = bean.getUserHend();
		// An empty avatar path clears the image to transparent, so a recycled row does not keep
		// the previous user's picture.
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage("http://img.example:8089" + imgUrl,
					holder.getIvAvatar(), imageOptions);
		} else {
			holder.getIvAvatar().setImageResource(android.R.color.transparent);
		}
		// Slashes are turned into dashes so that yyyy/MM/dd and yyyy-MM-dd both parse with the
		// dash pattern. The date is then written again as year, month and day with Chinese unit
		// characters. On a parse error only the stack trace is printed, and the time text view is
		// not set for this row.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
		String faksrq = bean.getFaksrq();
		String fajsrq = bean.getFajsrq();
		String replaceFaksrq = faksrq.replaceAll("/", "-");
		String replaceFajsrq = fajsrq.replaceAll("/", "-");
		String hdsjShow = "";
		try {
			String replanceFaksrq = format1.format(format.parse(replaceFaksrq));
			String replanceFajsrq = format1.format(format.parse(replaceFajsrq));
			hdsjShow = ("方案时间" + replanceFaksrq + "-" + replanceFajsrq);
			holder.getTvHdsjShow().setText(hdsjShow);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.getTvName().setText(bean.getUserName());
		holder.getTvBm().setText(bean.getUserDep());
		holder.getTvDate().setText(bean.getLrsj());
		holder.getTvState().setText(bean.getSpzt());
		holder.getTvHah().setText("方案号：" + bean.getFabh());
		String spzt = bean.getSpzt();
		String hxzt = bean.getHxzt();
		String zfzt = bean.getZfzt();
		// A voided plan (zfzt 已作废) shows red 已作废 whatever its other states are.
		if ("已作废".equalsIgnoreCase(zfzt)) {
			holder.getTvState().setTextColor(context.getResources().getColor(R.color.red));
			holder.getTvState().setText("已作废");
		} else {
			// After approval, a non-empty write-off status replaces the approval text, so a row
			// can read 核销完成 instead of 批准.
			if (spzt.equals("批准")) {// 判断状态
				if (!TextUtils.isEmpty(hxzt)) {
					spzt = hxzt;
				}
			}
			// Green is used for approved or write-off complete, red for rejected and grey for
			// anything else. The text is set after the colour on every path.
			if ("批准".equals(spzt) || "核销完成".equals(spzt)) {// 判断状态
				holder.getTvState().setTextColor(context.getResources().getColor( R.color.lv));
			} else if ("拒绝".equals(spzt)) {
				holder.getTvState().setTextColor(context.getResources().getColor( R.color.red));
			} else {
				holder.getTvState().setText(spzt);
				holder.getTvState().setTextColor(context.getResources().getColor( R.color.color_999));
			}
			holder.getTvState().setText(spzt);
		}

		// isRecordEnabled returns false, so the record button is hidden on every row.
		if (isRecordEnabled()) {
			holder.getBtn_bfjl().setVisibility(View.VISIBLE);
		} else {
			holder.getBtn_bfjl().setVisibility(View.GONE);
		}

		holder.getBtn_bfjl().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	private boolean isRecordEnabled() {
		return false;
	}
}
