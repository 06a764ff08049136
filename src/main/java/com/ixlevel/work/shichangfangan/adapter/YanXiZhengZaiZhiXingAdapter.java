/*
 * Shows in-progress entries as rows of zheng_zai_zhi_xing_list_item_layout, each with a labelled
 * hotel name, hotel phone, start time and activity address. A ViewHolder is kept in each row's tag
 * so recycled rows skip the view lookups.
 */
package com.ixlevel.work.shichangfangan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;

import java.util.ArrayList;
import java.util.List;

public class YanXiZhengZaiZhiXingAdapter extends BaseAdapter {

	private Context context;
	private List<YanXiZhengZaiZhiXingListItemBean> items;

	public YanXiZhengZaiZhiXingAdapter(Context context,
			List<YanXiZhengZaiZhiXingListItemBean> items) {
		super();
		this.context = context;
		// A null list becomes an empty one so getCount works before any data is set.
		this.items = items == null ? new ArrayList<>() : items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBeanAt(position);
	}

	public YanXiZhengZaiZhiXingListItemBean getBeanAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItems(List<YanXiZhengZaiZhiXingListItemBean> items) {
		// Null clears the list already held, which may be the caller's own list, instead of
		// swapping in a new one. A non-null list replaces the reference without copying.
		if (items == null) {
			this.items.clear();
		} else {
			this.items = items;
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// A new row is inflated and tagged with its holder, and a recycled row reuses that holder.
		// Because of this, all four texts below are set on every call.
		if (view == null) {
			view = View.inflate(context,
					R.layout.zheng_zai_zhi_xing_list_item_layout, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		YanXiZhengZaiZhiXingListItemBean bean = getBeanAt(position);
		holder.hotelName.setText("酒店名称：" + bean.getHotelname());
		holder.phone.setText("酒店电话：" + bean.getHotelphone());
		holder.startTime.setText("开始执行时间：" + bean.getStartTime());
		holder.address.setText("活动地址：" + bean.getWz());
		return view;
	}

	/**
	 * ViewHolder
	 */
	private class ViewHolder {
		TextView hotelName;// 酒店名称
		TextView phone;// 酒店电话
		TextView startTime;// 开始执行时间
		TextView address;// 活动地址
		Button btnEnd;// 结束按钮

		/**
		 * The views are found once per inflated row, and later binds read them straight from these
		 * fields.
		 */
		public ViewHolder(View view) {
			this.hotelName = (TextView) view.findViewById(R.id.tv_jdmc);
			this.phone = (TextView) view.findViewById(R.id.tv_phone);
			this.startTime = (TextView) view.findViewById(R.id.tv_date);
			this.address = (TextView) view.findViewById(R.id.tv_address);
			this.btnEnd = (Button) view.findViewById(R.id.btn_jie_shu);
		}
	}
}
