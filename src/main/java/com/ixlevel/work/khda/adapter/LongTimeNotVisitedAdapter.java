/*
 * Shows customers with how long ago each was last visited. Each row gets the name, plus either
 * DateUtils.getTimeAgo text followed by 拜访, or 从未拜访过 when no visit time is set; the address is
 * removed and the state view hidden.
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
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表的Adapter
 * 
 */
public class LongTimeNotVisitedAdapter extends BaseAdapter {

	private List<FenJiuKhdaVo> items;
	private Context context;
	private LayoutInflater inflater;

	public LongTimeNotVisitedAdapter(Context context, List<FenJiuKhdaVo> items) {
		this.context = context;
		// A null list becomes empty; otherwise the caller's list is kept by reference, not copied.
		this.items = items != null ? items : new ArrayList<FenJiuKhdaVo>();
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

	public FenJiuKhdaVo getVo(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LongTimeNotVisitedHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.long_time_not_visited_list_item_layout, null);
			holder = new LongTimeNotVisitedHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LongTimeNotVisitedHolder) convertView.getTag();
		}
		FenJiuKhdaVo vo = getVo(position);
		String lastBfsj = vo.getLastBfsj();
		// Only a non-empty last visit time is handed to getTimeAgo; null or empty shows 从未拜访过.
		if (!TextUtils.isEmpty(lastBfsj)) {
			String betweenStr = DateUtils.getTimeAgo(lastBfsj);
			holder.khbhText.setText(betweenStr + "拜访");
		} else {
			holder.khbhText.setText("从未拜访过");
		}
		holder.nameText.setText("客户名称：" + vo.getName());
		// GONE takes the address out of the layout, while INVISIBLE keeps the state view's space.
		holder.addrText.setVisibility(View.GONE);
		holder.stateText.setVisibility(View.INVISIBLE);
		return convertView;
	}

	/**
	 * Looks up the row's views once, at inflation. The name view's id comes from the easeui R
	 * class, not the app's.
	 */
	public static class LongTimeNotVisitedHolder {

		TextView nameText;
		TextView stateText;
		TextView addrText;
		TextView khbhText;

		public LongTimeNotVisitedHolder(View view) {
			super();
			nameText = (TextView) view.findViewById(com.hyphenate.easeui.R.id.tv_name);
			stateText = (TextView) view.findViewById(R.id.tv_state);
			addrText = (TextView) view.findViewById(R.id.tv_addr);
			khbhText = (TextView) view.findViewById(R.id.tv_khbh);
		}
	}

}
