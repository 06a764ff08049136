/*
 * Lets the user pick annual sales types from a list that can be narrowed by name. items is the
 * shown list and allItems the full one; the constructor and updateData point both at the same
 * list, and NianXiaoLiangFilter later replaces items with a new subset. IDs added through
 * addSelectedId or addSelectedIds are kept in a set, and a row shows its check mark when its type
 * ID is in that set. Each row gets an icon picked at random from five drawables.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.StringUtil;
import com.ixlevel.work.khda.domain.NianXiaoLiangVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 年销量选取客户
 * 
 */
public class NianXiaoLiangPickAdapter extends BaseAdapter {

	// 图标id数组
	private static final Integer[] iconIds = new Integer[] {
			R.drawable.xxcj_list_item_icon1, R.drawable.xxcj_list_item_icon2,
			R.drawable.xxcj_list_item_icon3, R.drawable.xxcj_list_item_icon4,
			R.drawable.xxcj_list_item_icon5, };
	private List<NianXiaoLiangVo> items;
	/**
	 * 筛选的数据 
	 */
	private List<NianXiaoLiangVo> allItems;
	private LayoutInflater inflater;
	private Context context;
	private NianXiaoLiangFilter filter;
	private Random random;
	/**
	 * The set only grows: nothing in this adapter removes an ID, and a repeated ID is stored once.
	 */
	private Set<String> selectedIds = null;

	public NianXiaoLiangPickAdapter(Context context,
			List<NianXiaoLiangVo> items) {
		// A null list becomes empty, and the list passed in is kept, not copied.
		if (items == null) {
			items = new ArrayList<NianXiaoLiangVo>();
		}
		this.context = context;
		this.items = items;
		allItems = items;
		inflater = LayoutInflater.from(context);
		random = new Random();
		selectedIds = new HashSet<String>();
	}

	/**
	 * 添加已经选中的ID
	 * @param id
	 */
	public void addSelectedId(String id) {
		selectedIds.add(id);
	}

	/**
	 * 添加已经选中的ID集合
	 * @param ids
	 */
	public void addSelectedIds(String[] ids) {
		// A null array is ignored; a null element is added to the set like any other ID.
		if (ids == null) {
			return;
		}
		for (String id : ids) {
			addSelectedId(id);
		}
	}

	@Override
	public Object getItem(int position) {
		return getVo(position);
	}

	/**
	 * 更新数据
	 * @param items
	 */
	public void updateData(List<NianXiaoLiangVo> items) {
		if (items == null) {
			items = new ArrayList<NianXiaoLiangVo>();
		}
		// Resets both lists, so any active filter result is discarded.
		this.items = items;
		allItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public NianXiaoLiangVo getVo(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NianXiaoLiangPickHolder holder;
		if (convertView == null) {
			holder = new NianXiaoLiangPickHolder();
			convertView = inflater.inflate(
					R.layout.sale_product_select_khbf_item_layout, null);
			holder.iconView = (ImageView) convertView
					.findViewById(com.hyphenate.easeui.R.id.iv_icon);
			holder.selectView = (ImageView) convertView
					.findViewById(R.id.iv_select);
			holder.miaoshuMsgText = (TextView) convertView
					.findViewById(R.id.tv_miaoshu_msg);
			holder.nameText = (TextView) convertView.findViewById(com.hyphenate.easeui.R.id.tv_name);
			holder.specMsgText = (TextView) convertView
					.findViewById(R.id.tv_spec_msg);
			holder.miaoshuText = (TextView) convertView
					.findViewById(R.id.tv_miaoshu);
			holder.specText = (TextView) convertView.findViewById(R.id.tv_spec);
			convertView.setTag(holder);
		} else {
			holder = (NianXiaoLiangPickHolder) convertView.getTag();
		}
		NianXiaoLiangVo vo = getVo(position);
		holder.nameText.setText(vo.getTypeName());
		// The description and spec views are hidden on every bind, so the row shows only the name,
		// icon and check mark.
		holder.miaoshuMsgText.setVisibility(View.GONE);
		holder.specMsgText.setVisibility(View.GONE);
		holder.specText.setVisibility(View.GONE);
		holder.miaoshuText.setVisibility(View.GONE);

		// 设置上随机图标,该处有可能有性能问题
		int randomIconIndex = random.nextInt(5);
		// nextInt(5) yields 0 to 4, matching the five entries of iconIds. A new icon is drawn on
		// every bind, so a row's icon can change when it scrolls back into view.
		holder.iconView.setImageResource(iconIds[randomIconIndex]);
		// The check mark follows selectedIds at bind time, so IDs added later appear only after
		// the list is redrawn.
		if (selectedIds.contains(vo.getTypeId())) {
			holder.selectView.setVisibility(View.VISIBLE);
		} else {
			holder.selectView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public Filter obtainFilter() {
		if (filter == null) {
			filter = new NianXiaoLiangFilter();
		}
		return filter;
	}

	class NianXiaoLiangFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			ArrayList<NianXiaoLiangVo> filterList = new ArrayList<NianXiaoLiangVo>();
			// Keeps each item whose normalized type name contains the normalized constraint, in
			// allItems order; this runs on the Filter's worker thread.
			String keyContent = StringUtil.normalize(constraint.toString());
			for (NianXiaoLiangVo item : allItems) {
				String typeName = StringUtil.normalize(item.getTypeName());
				if (typeName.contains(keyContent)) {
					filterList.add(item);
				}
			}
			result.values = filterList;
			result.count = filterList.size();
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// items takes the subset even when it is empty; zero matches call
			// notifyDataSetInvalidated.
			items = (List<NianXiaoLiangVo>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	private static class NianXiaoLiangPickHolder {

		ImageView iconView;
		ImageView selectView;
		TextView specMsgText;

		TextView nameText;
		TextView miaoshuMsgText;
		TextView specText;
		TextView miaoshuText;
	}

}
