/*
 * Base adapter for lists whose items can be selected and searched by name. It keeps three pieces
 * of shared state: originList is the full data, displayList is the current search result
 * (originList itself until a filter runs), and selectedMap holds the chosen items keyed by keyOf
 * in insertion order. Select, invert and select-all work on originList, so hidden rows are
 * included. Subclass getView reads displayList and calls showSelectIcon. The filter computes
 * matches on a worker thread, and publishResults swaps displayList and then calls onFiltered.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择列表适配器。选中项按 keyOf 保存，与过滤后的显示列表分开，过滤时选中不丢失；
 * isShow 为 true 时只显示，不显示选择图标。
 */
public abstract class SelectListAdapter<T> extends BaseAdapter {

	protected List<T> originList, displayList;
	protected LayoutInflater inflater;
	private SearchFilter filter;
	/**
	 * The LinkedHashMap keeps selection order, so getSelectedList returns items in the order they
	 * were chosen. A key is held only once, so a duplicate key replaces the earlier item.
	 */
	protected LinkedHashMap<String, T> selectedMap = new LinkedHashMap<String, T>();
	private boolean isShow;

	protected SelectListAdapter(Context context, List<T> data, boolean isShow) {
		inflater = LayoutInflater.from(context);
		// A null list becomes an empty one, so getCount never sees null. The caller's list
		// reference itself is kept.
		originList = data == null ? new ArrayList<T>() : data;
		displayList = originList;
		this.isShow = isShow;
	}

	/** 选中项的键 */
	protected abstract String keyOf(T item);

	/** 搜索时比较的名称 */
	protected abstract String nameOf(T item);

	/** 刷新全部数据，保留已选 */
	public void updateData(List<T> data) {
		originList = data == null ? new ArrayList<T>() : data;
		// Resetting displayList drops any active search result. selectedMap is left alone, so a
		// selection whose key is missing from the new data still comes back from getSelectedList.
		displayList = originList;
		notifyDataSetChanged();
	}

	public List<T> getSelectedList() {
		// Returns a fresh list on each call, so callers can change it without touching the
		// selection.
		return new ArrayList<T>(selectedMap.values());
	}

	public void toggleSelect(T item) {
		// remove returns the old value, so one lookup both unselects a selected key and signals
		// whether to add it. Toggling key A twice leaves A unselected.
		if (selectedMap.remove(keyOf(item)) == null) {
			selectedMap.put(keyOf(item), item);
		}
		notifyDataSetChanged();
	}

	/** 全选（包括被过滤隐藏的项） */
	public void selectAll() {
		for (T item : originList) {
			// A key that is already selected keeps its place in the order. A new key goes to the
			// end.
			selectedMap.put(keyOf(item), item);
		}
		notifyDataSetChanged();
	}

	/** 反选（包括被过滤隐藏的项） */
	public void invertSelection() {
		for (T item : originList) {
			// Every item in the full list is flipped. With items A, B and C and only A selected,
			// the result is B and C.
			if (selectedMap.remove(keyOf(item)) == null) {
				selectedMap.put(keyOf(item), item);
			}
		}
		notifyDataSetChanged();
	}

	/** 清空选中项目 */
	public void clearSelection() {
		selectedMap.clear();
		notifyDataSetChanged();
	}

	public Filter getSearchFilter() {
		// One filter is created on first use and then reused.
		if (filter == null) {
			filter = new SearchFilter();
		}
		return filter;
	}

	@Override
	public int getCount() {
		return displayList.size();
	}

	@Override
	public Object getItem(int position) {
		return displayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift whenever the search result changes.
		return position;
	}

	/** 选择图标：只读时隐藏，否则按是否选中显示 */
	protected void showSelectIcon(ImageView selectIcon, T item) {
		if (isShow) {
			selectIcon.setVisibility(View.GONE);
		} else {
			selectIcon.setVisibility(View.VISIBLE);
			selectIcon.setImageResource(selectedMap.containsKey(keyOf(item))
					? R.drawable.khbf_select_pro_an_icon : R.drawable.off_task_select_icon);
		}
	}

	/** 过滤结果已放入 displayList */
	protected void onFiltered(int count) {
		notifyDataSetChanged();
	}

	class SearchFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence cs) {
			FilterResults re = new FilterResults();
			ArrayList<T> list = new ArrayList<T>();
			String source = StringUtil.normalize(cs.toString());
			// The scan runs over originList rather than displayList, so each query starts from the
			// full data instead of narrowing the previous result.
			for (T item : originList) {
				if (StringUtil.normalize(nameOf(item)).contains(source)) {
					list.add(item);
				}
			}
			re.values = list;
			re.count = list.size();
			return re;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence cs, FilterResults result) {
			// This runs on the UI thread. displayList is replaced by the new match list before
			// onFiltered refreshes the view.
			displayList = (List<T>) result.values;
			onFiltered(result.count);
		}
	}
}
