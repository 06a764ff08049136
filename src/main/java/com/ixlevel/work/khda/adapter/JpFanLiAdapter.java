/*
 * Shows one row per competitor rebate, with the competitor name and a rebate amount shown in red
 * through Html.fromHtml, and lets the user drop a row by tapping its select icon. A removal edits
 * the shared data list in place, then passes the removed competitor id to the hosting
 * JpFanLiAddActivity, then refreshes the list. For that reason the adapter must be built with that
 * activity as its context.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khda.JpFanLiAddActivity;

import java.util.List;

/**
 * 竞品返利列表：竞品名称和返利金额。点击选择图标从列表中移除该竞品。
 */
public class JpFanLiAdapter extends ListDataAdapter<KHBFjpVo> {
	/**
	 * When true, the select icon is made invisible and no removal listener is attached. Set it
	 * before the list is drawn.
	 */
	private boolean hideSelect = false;

	public JpFanLiAdapter(Context context, List<KHBFjpVo> jps) {
		super(context, jps, false);
	}

	public void setHideSelect(boolean hideSelect) {
		this.hideSelect = hideSelect;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The reused item layout also has spec and description lines. They are hidden once, at
			// inflation, because a competitor row has neither.
			convertView = inflater.inflate(R.layout.da_jian_cu_xiao_pin_item_layout, null);
			convertView.findViewById(R.id.tv_pspec).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_pdescription).setVisibility(View.GONE);
		}
		final KHBFjpVo jp = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_pid)).setText(jp.getJpmc());
		((TextView) convertView.findViewById(R.id.tv_pnumber))
				.setText(Html.fromHtml("返利金额：<font color=\"red\">" + jp.getHdnr() + "</font>"));
		ImageView selectIcon = (ImageView) convertView.findViewById(R.id.iv_sale_selected);
		if (hideSelect) {
			selectIcon.setVisibility(View.INVISIBLE);
		} else {
			selectIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row leaves the backing list first, then the activity is told the removed
					// jp id, then notifyDataSetChanged redraws from the shortened list.
					data.remove(position);
					((JpFanLiAddActivity) context).onProductRemoved(jp.getJpId());
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
}
