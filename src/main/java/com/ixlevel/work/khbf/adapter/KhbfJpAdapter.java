/*
 * Filterable adapter over competitor products. items holds the full list and shown holds what the
 * list currently displays. setItems resets shown to the full list, while the Filter builds a new
 * matching list from items and publishResults swaps it into shown. A row gets the "已选择" mark and
 * grey text when its jpId is in selectedIds.
 */
package com.ixlevel.work.khbf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixlevel.utils.StringUtil;
import com.ixlevel.work.khbf.domain.KHBFjpVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 竞品搜索列表：按名称过滤，已选过的竞品（selectedIds）标出“已选择”。
 */
public class KhbfJpAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	/**
	 * getCount, getItem and getView read only shown. It is the same list object as items until a
	 * filter result is published.
	 */
	private List<KHBFjpVo> items, shown;
	private List<String> selectedIds = new ArrayList<String>();
	private Filter filter;

	public KhbfJpAdapter(Context context, List<KHBFjpVo> items) {
		inflater = LayoutInflater.from(context);
		setItems(items);
	}

	public void setItems(List<KHBFjpVo> items) {
		this.items = items == null ? new ArrayList<KHBFjpVo>() : items;
		// New items drop any active filter result, and the current filter text is not reapplied.
		this.shown = this.items;
		notifyDataSetChanged();
	}

	public void setSelectedIds(String[] ids) {
		// Arrays.asList gives a fixed-size view of the array, and only contains is ever called on
		// it here.
		selectedIds = ids == null ? new ArrayList<String>() : Arrays.asList(ids);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it refers to a different product after the filter changes
		// shown.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		KHBFjpVo vo = shown.get(position);
		TextView text = (TextView) convertView;
		boolean selected = selectedIds.contains(vo.getJpId());
		text.setText(selected ? vo.getJpmc() + "（已选择）" : vo.getJpmc());
		text.setTextColor(selected ? Color.GRAY : Color.parseColor("#333333"));
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence cs) {
					List<KHBFjpVo> list = new ArrayList<KHBFjpVo>();
					// A null constraint becomes empty text before it is normalized. The query and
					// each name are normalized the same way, so the contains check compares like
					// with like.
					String key = StringUtil.normalize(cs == null ? "" : cs.toString());
					// Matching always starts from items, not shown, so narrowing and widening a
					// query both work. This method runs on the Filter's worker thread, and
					// publishResults runs on the UI thread.
					for (KHBFjpVo vo : items) {
						if (StringUtil.normalize(vo.getJpmc()).contains(key)) {
							list.add(vo);
						}
					}
					FilterResults results = new FilterResults();
					results.values = list;
					results.count = list.size();
					return results;
				}

				@Override
				@SuppressWarnings("unchecked")
				protected void publishResults(CharSequence cs, FilterResults results) {
					// Only the displayed list is replaced, and items keeps every product.
					shown = (List<KHBFjpVo>) results.values;
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
