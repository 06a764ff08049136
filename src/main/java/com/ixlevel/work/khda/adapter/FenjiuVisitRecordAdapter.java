/*
 * Shows visit records as rows with time, distance, location, check result and an abnormal-status
 * tag, grouped by day. getView reuses recycled rows through the holder and formats each record's
 * end time twice: as a time via DateUtils, and as a two-line month and day label through
 * formatDate. The day label of each bound position is cached in dateLabels, so a row can hide its
 * label when it matches the row above. setItems replaces the list and addItems appends to it; both
 * redraw.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.work.khbf.domain.FenjiuDanKhFindVo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FenjiuVisitRecordAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private Context context;
	private LayoutInflater inflater;
	private List<FenjiuDanKhFindVo> items;
	private HashMap<Integer, String> dateLabels;

	public FenjiuVisitRecordAdapter(Context context, List<FenjiuDanKhFindVo> items) {
		super();
		// The caller's list is kept, not copied, so addItems later appends to that same list.
		this.items = items == null ? new ArrayList<FenjiuDanKhFindVo>() : items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		dateLabels = new HashMap<Integer, String>();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public FenjiuDanKhFindVo getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FenjiuVisitViewHolder holder = null;
		if (convertView == null) {
			holder = new FenjiuVisitViewHolder();
			convertView = inflater.inflate(R.layout.fenjiu_khbf_dan_kehu_find_item_layout, null);

			holder.dateView = (TextView) convertView.findViewById(R.id.date_tv);
			holder.dayView = (TextView) convertView.findViewById(R.id.month_day);
			holder.pcView = (TextView) convertView.findViewById(R.id.tv_pc);
			holder.stateView = (TextView) convertView.findViewById(R.id.tv_state);
			holder.addressView = (TextView) convertView.findViewById(R.id.address_tv);
			holder.checkStateView = (TextView) convertView.findViewById(R.id.tv_check_state);
			holder.zbStateView = (TextView) convertView.findViewById(R.id.tv_zb_state);

			convertView.setTag(holder);
		} else {
			holder = (FenjiuVisitViewHolder) convertView.getTag();
		}

		FenjiuDanKhFindVo item = getItemAt(position);

		// Distance is shown with the 米 unit suffix.
		holder.pcView.setText(item.getWarp() + "米");
		holder.addressView.setText(item.getWz() + "");
		holder.dateView.setText(DateUtils.formatTime(item.getEndTime()));

		String dayLabel = formatDate(item.getEndTime());
		// Labels are cached by position. If the row above was never bound, the lookup gives null
		// and this row's label is shown.
		dateLabels.put(position, dayLabel);
		// The label shows on the first row, when parsing failed, or when the day differs from the
		// previous row. Otherwise INVISIBLE keeps its space so the columns stay aligned.
		if (position == 0 || dayLabel == null || !dayLabel.equals(dateLabels.get(position - 1))) {
			holder.dayView.setVisibility(View.VISIBLE);
			holder.dayView.setText(dayLabel);
		} else {
			holder.dayView.setVisibility(View.INVISIBLE);
		}

		/** 检查结果 */
		String checkResult = item.getCheckState();
		if (!TextUtils.isEmpty(checkResult)) {
			holder.checkStateView.setText("检查结果:" + checkResult);
			holder.checkStateView.setVisibility(View.VISIBLE);
		} else {
			// GONE removes the line entirely when there is no check result.
			holder.checkStateView.setVisibility(View.GONE);
		}

		/** 状态异常时显示 */

		String zbState = item.getZt();
		// Only a non-empty status other than 正常 shows the tag. The text is cleared when hidden so
		// a recycled row carries no old value.
		if (!TextUtils.isEmpty(zbState) && !"正常".equals(zbState)) {
			holder.zbStateView.setVisibility(View.VISIBLE);
			holder.zbStateView.setText(zbState);
		} else {
			holder.zbStateView.setText("");
			holder.zbStateView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private String formatDate(String str) {

		// Slashes become dashes so both separators parse with one pattern. The input must not be
		// null.
		str = str.replaceAll("/", "-");
		SimpleDateFormat format = null;
		String result = null;

		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			// A parse failure is printed and null is returned, leaving the day label visible but
			// empty. On success, month and day are put on two lines.
			Date d = format.parse(str);
			format = new SimpleDateFormat("MM月\ndd日");
			result = format.format(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	static class FenjiuVisitViewHolder {
		TextView dateView, pcView, stateView, addressView, dayView, checkStateView, zbStateView;
	}

	public void setItems(List<FenjiuDanKhFindVo> items) {
		// Null becomes an empty list, so getCount and addItems always have a list to work on.
		this.items = items == null ? new ArrayList<FenjiuDanKhFindVo>() : items;
		notifyDataSetChanged();
	}

	public void addItems(List<FenjiuDanKhFindVo> items) {
		if (items != null) {
			this.items.addAll(items);
		}
		notifyDataSetChanged();
	}
}
