/*
 * Shows the chosen annual sales types, each with its type name and a count rendered in red through
 * Html.fromHtml. Unless setHideSelect(true) was called, each row's remove icon deletes that entry
 * from the list and tells the hosting NianXiaoLiangAddActivity to unselect its type ID, so the
 * pick screen and this list stay in step.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.NianXiaoLiangAddActivity;
import com.ixlevel.work.khda.domain.NianXiaoLiangVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 年销量显示选择客户
 * 
 */
public class NianXiaoLiangShowAdapter extends BaseAdapter {

	private List<NianXiaoLiangVo> items;
	private LayoutInflater inflater;
	private Context context;
    private boolean hideSelect = false;
	
	public NianXiaoLiangShowAdapter(Context context, List<NianXiaoLiangVo> items) {
		// The caller's list is kept by reference, so the remove button changes that same list.
		this.items = items != null ? items : new ArrayList<NianXiaoLiangVo>();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public Object getItem(int position) {
		return getVo(position);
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
		NianXiaoLiangShowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.nian_xiao_liang_show_item_layout, null);
			holder = new NianXiaoLiangShowHolder();
			holder.removeButton = (ImageView) convertView
					.findViewById(R.id.iv_sale_selected);
			holder.descText = (TextView) convertView
					.findViewById(R.id.tv_pdescription);
			holder.idText = (TextView) convertView.findViewById(R.id.tv_pid);
			convertView.setTag(holder);
		} else {
			holder = (NianXiaoLiangShowHolder) convertView.getTag();
		}
		final NianXiaoLiangVo vo = getVo(position);
		holder.idText.setText(vo.getTypeName());
		// The count goes inside a red font tag; with a count of 3 the row reads 数量： followed by a
		// red 3.
		String descrp = "数量：<font color=\"red\">"
				+ vo.getCountNumber()+ "</font>";
		holder.descText.setText(Html.fromHtml(descrp));
		// When hidden, the button keeps its space as INVISIBLE and no click listener is set here.
		if(hideSelect){
			holder.removeButton.setVisibility(View.INVISIBLE);
		}else{
			holder.removeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes by the position captured at bind time; notifyDataSetChanged then
					// rebinds the rows, so later clicks use the shifted positions. The context
					// must be a NianXiaoLiangAddActivity for the cast below.
					items.remove(position);
					// 通知取消选中
					NianXiaoLiangAddActivity activity = (NianXiaoLiangAddActivity) context;
					activity.unselectType(vo.getTypeId());
					notifyDataSetChanged();
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Read in getView, so it applies to rows bound after the call.
	 */
	public void setHideSelect(boolean hideSelect){
		this.hideSelect = hideSelect;
	}

	private static class NianXiaoLiangShowHolder {
		public TextView idText;
		public TextView descText;
		public ImageView removeButton;
	}

}
