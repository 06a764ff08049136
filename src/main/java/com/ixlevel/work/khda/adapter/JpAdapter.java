/*
 * Adapts KHBFjpVo competitor items for a selectable list built on SelectListAdapter. It supplies
 * jpId as each item's key and jpmc as its name, and rows are drawn from displayList. The shared
 * product item layout is reused with the spec, description and price fields hidden, leaving the
 * name and the selection icon.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khbf.domain.KHBFjpVo;

import java.util.List;

/**
 * 竞品选择列表适配器。选中项按 jpId 保存，过滤时选中不丢失；isShow 为 true 时只显示。
 */
public class JpAdapter extends SelectListAdapter<KHBFjpVo> {

	public JpAdapter(Context context, List<KHBFjpVo> data, boolean isShow) {
		super(context, data, isShow);
	}

	@Override
	protected String keyOf(KHBFjpVo jp) {
		// The key the base class uses to identify an item; two competitors with the same jpId
		// count as one.
		return jp.getJpId();
	}

	@Override
	protected String nameOf(KHBFjpVo jp) {
		return jp.getJpmc();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The unused fields are hidden once, when a row is inflated, and stay hidden when the
			// row is reused.
			convertView = inflater.inflate(R.layout.khda_chanpin_item_layout, null);
			convertView.findViewById(R.id.tv_pspec).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_pdescription).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_pprice).setVisibility(View.GONE);
		}
		// Positions index displayList, not the full data list.
		KHBFjpVo jp = displayList.get(position);
		((TextView) convertView.findViewById(R.id.tv_pname)).setText(jp.getJpmc());
		// showSelectIcon sets the selection icon for this competitor.
		showSelectIcon((ImageView) convertView.findViewById(R.id.iv_sale_selected), jp);
		return convertView;
	}
}
