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
import com.ixlevel.work.khbf.domain.KHBFjpVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 竞品选择列表适配器。选中项按 jpId 保存，过滤时选中不丢失；isShow 为 true 时只显示。
 */
public class JpAdapter extends BaseAdapter {

	private List<KHBFjpVo> originList, displayList;
	private LayoutInflater inflater;
	private JpFilter filter;
	private LinkedHashMap<String, KHBFjpVo> selectedMap = new LinkedHashMap<String, KHBFjpVo>();
	private boolean isShow;

	public JpAdapter(Context context, List<KHBFjpVo> data, boolean isShow) {
		inflater = LayoutInflater.from(context);
		originList = data == null ? new ArrayList<KHBFjpVo>() : data;
		displayList = originList;
		this.isShow = isShow;
	}

	public void updateData(List<KHBFjpVo> data) {
		originList = data == null ? new ArrayList<KHBFjpVo>() : data;
		displayList = originList;
		notifyDataSetChanged();
	}

	public List<KHBFjpVo> getSelectedList() {
		return new ArrayList<KHBFjpVo>(selectedMap.values());
	}

	public void toggleSelect(KHBFjpVo jp) {
		if (selectedMap.remove(jp.getJpId()) == null) {
			selectedMap.put(jp.getJpId(), jp);
		}
		notifyDataSetChanged();
	}

	public void selectAll() {
		for (KHBFjpVo jp : originList) {
			selectedMap.put(jp.getJpId(), jp);
		}
		notifyDataSetChanged();
	}

	public void invertSelection() {
		for (KHBFjpVo jp : originList) {
			if (selectedMap.remove(jp.getJpId()) == null) {
				selectedMap.put(jp.getJpId(), jp);
			}
		}
		notifyDataSetChanged();
	}

	public void clearSelection() {
		selectedMap.clear();
		notifyDataSetChanged();
	}

	public Filter getSearchFilter() {
		if (filter == null) {
			filter = new JpFilter();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.khda_chanpin_item_layout, null);
			convertView.findViewById(R.id.tv_pspec).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_pdescription).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_pprice).setVisibility(View.GONE);
		}
		KHBFjpVo jp = displayList.get(position);
		((TextView) convertView.findViewById(R.id.tv_pname)).setText(jp.getJpmc());
		ImageView selectIcon = (ImageView) convertView.findViewById(R.id.iv_sale_selected);
		if (isShow) {
			selectIcon.setVisibility(View.GONE);
		} else {
			selectIcon.setVisibility(View.VISIBLE);
			selectIcon.setImageResource(selectedMap.containsKey(jp.getJpId())
					? R.drawable.khbf_select_pro_an_icon : R.drawable.off_task_select_icon);
		}
		return convertView;
	}

	class JpFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence cs) {
			FilterResults re = new FilterResults();
			ArrayList<KHBFjpVo> list = new ArrayList<KHBFjpVo>();
			String source = StringUtil.normalize(cs.toString());
			for (KHBFjpVo jp : originList) {
				if (StringUtil.normalize(jp.getJpmc()).contains(source)) {
					list.add(jp);
				}
			}
			re.values = list;
			re.count = list.size();
			return re;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence cs, FilterResults result) {
			displayList = (List<KHBFjpVo>) result.values;
			notifyDataSetChanged();
		}
	}
}
