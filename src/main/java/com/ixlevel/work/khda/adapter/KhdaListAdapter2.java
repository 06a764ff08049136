/*
 * Lists customer records, keeping the full list in allItems and the shown, possibly filtered list
 * in items. The constructor and updateData each copy the input, move the customer whose ID
 * KhbfCache reports as being visited to the front, and point both fields at that copy. Each row
 * shows name, share state, distance, last update time and, when enabled, link status. Its buttons
 * open the visit, visit main, edit and extra-data screens, and the visit button refuses to start a
 * visit while a different customer is in progress. KhdaFilter reads a JSON FilterCondition and
 * swaps items for the matching subset of allItems.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.StringUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.khbf.FenjiuKhbfMainActivity;
import com.ixlevel.work.khbf.KhbfStartActivity;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khda.KhdaAddOrUpdateActivity;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.v2.KhdaBuChongZiLiaoDisplathActivity;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 客户列表的Adapter(客户档案，带筛选条件)
 *
 */
public class KhdaListAdapter2 extends BaseAdapter {

	/**
	 * 所有数据
	 */
	private List<FenJiuKhdaVo> allItems;
	/**
	 * 此处显示的数据
	 */
	private List<FenJiuKhdaVo> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * 当前正在拜访的客户ID
	 */
	private String currentKhdaId;
	/**
	 * Created lazily by obtainFilter and reused on later calls.
	 */
	private KhdaFilter filter;
	/**
	 * 是否显示“关联状态”
	 */
	private boolean showGlzt = false;

	public KhdaListAdapter2(List<FenJiuKhdaVo> items, Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Read here and again in updateData; rows compare against it to choose the visit button's
		// label and whether a click may start a visit.
		currentKhdaId = KhbfCache.getKhdaId(getContext());
		// A null list becomes empty, giving an adapter with no rows.
		if (items == null) {
			items = new ArrayList<FenJiuKhdaVo>();
		}
		// The copy leaves the caller's list unchanged. Only the first matching customer is moved,
		// so [A, B, C] with C in progress becomes [C, A, B].
		List<FenJiuKhdaVo> orderList = new ArrayList<FenJiuKhdaVo>(items);
		// 当前正在拜访的客户排在前面
		for (FenJiuKhdaVo vo : items) {
			if (currentKhdaId.equals(vo.getKhdaid())) {
				orderList.remove(vo);
				orderList.add(0, vo);
				break;
			}
		}
		// allItems and items share one list until a filter result replaces items.
		allItems = orderList;
		this.items = orderList;
	}

	/**
	 * 设置是否显示关联状态
	 * 
	 * @param showGlzt
	 */
	public void setShowGlzt(boolean showGlzt) {
		this.showGlzt = showGlzt;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public Object getItem(int position) {
		return getVo(position);
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public FenJiuKhdaVo getVo(int position) {
		// Indexes the shown list, so positions refer to the filtered rows, not to allItems.
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KhdaViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.khda_v2_list_item_layout, null);
			holder = new KhdaViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.khmc_tv);
			holder.shareText = (TextView) convertView
					.findViewById(R.id.tv_share);
			holder.editButton = (TextView) convertView
					.findViewById(R.id.btn_edit);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.lastUpdateText = (TextView) convertView
					.findViewById(R.id.tv_lrsj);
			holder.khbfButton = (TextView) convertView
					.findViewById(R.id.btn_khbf);
			holder.visitButton = (TextView) convertView
					.findViewById(R.id.btn_khbj);
			holder.distanceUnitText = (TextView) convertView
					.findViewById(R.id.tv_jl_dw);
			holder.bczlText = (TextView) convertView.findViewById(R.id.tv_bczl);
			holder.glztLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_guan_lian_state);
			holder.glztText = (TextView) convertView
					.findViewById(R.id.tv_guan_lian_state);
			convertView.setTag(holder);
		} else {
			holder = (KhdaViewHolder) convertView.getTag();
		}

		final FenJiuKhdaVo vo = getVo(position);
		holder.nameText.setText(vo.getName());

		// Only when showGlzt is set does this make the link status row visible and fill it,
		// prefixed with 关联状态.
		if (showGlzt) {
			holder.glztLayout.setVisibility(View.VISIBLE);
			holder.glztText.setText("关联状态：" + vo.getGlzt());
		}

		int fxzt = vo.getFxzt();
		if (fxzt == 0) {// 未分享不显示
			holder.shareText.setVisibility(View.GONE);
		} else {
			holder.shareText.setVisibility(View.VISIBLE);
		}

		String shareText = getShareStatusText(fxzt);
		holder.shareText.setText(shareText);

		double distanceMeter = vo.getDistance();
		// Double.MAX_VALUE marks an unknown distance. Above 1000 meters the value is shown in
		// kilometers with two decimals, so 2345.6 becomes 2.35 千米; otherwise it stays in meters,
		// so 850 becomes 850.00 米. String.format uses the default locale for the decimal
		// separator.
		if (distanceMeter == Double.MAX_VALUE) {
			holder.distanceText.setText("距离未知");
		} else if (distanceMeter > 1000.0) {
			String distanceKm = String.format("%.2f", distanceMeter / 1000.0);
			holder.distanceText.setText(distanceKm);
			holder.distanceUnitText.setText("千米");
		} else {
			String distanceMi = String.format("%.2f", distanceMeter);
			holder.distanceText.setText(distanceMi);
			holder.distanceUnitText.setText("米");
		}

		// The row of the customer being visited gets the 继续拜访 label and style; every other row
		// gets the normal visit button.
		if (!TextUtils.isEmpty(currentKhdaId)
				&& vo.getKhdaid().equals(currentKhdaId)) {
			holder.visitButton.setText("继续拜访");
			holder.visitButton.setBackgroundResource(R.drawable.btn_khbf_jxbf_style);
			holder.visitButton.setTextColor(getContext().getResources().getColor(com.luck.picture.lib.R.color.white));
		} else {
			holder.visitButton.setText("客户拜访");
			holder.visitButton.setBackgroundResource(R.drawable.btn_khda_bf_stylea);
			holder.visitButton.setTextColor(getContext().getResources().getColor(R.color.khbf_btn_color));
		}

		String lastTimeTxt = vo.getLastUpdateTime();
		// A null or empty last update time shows as 未知.
		lastTimeTxt = TextUtils.isEmpty(lastTimeTxt) ? "未知" : lastTimeTxt;
		holder.lastUpdateText.setText("最后更新时间:" + lastTimeTxt);

		holder.visitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 已有正在拜访的其他客户时，先提示完成之前的拜访
				if (TextUtils.isEmpty(currentKhdaId)
						|| currentKhdaId.equals(vo.getKhdaid())) {
					// Reached when no visit is in progress or this row is the one in progress. The
					// context must be a BaseActivity, and the result comes back with request code
					// 0.
					BaseActivity baseActivity = (BaseActivity) getContext();
					Intent intent = new Intent(context,
							KhbfStartActivity.class);
					intent.putExtra("data", vo);
					baseActivity.startActivityForResult(intent, 0);
				} else {
					ToastUtils.showText(getContext(), "请先完成之前拜访客户！");
				}

			}
		});

		// Opens the visit main screen with the record under the data extra, without asking for a
		// result.
		holder.khbfButton.setOnClickListener(v-> startKhbfMain(vo,v));

		holder.editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edit screen receives the record as dataVo with type 3 and reports back with
				// request code 0.
				Intent intent = new Intent(context,
						KhdaAddOrUpdateActivity.class);
				intent.putExtra("dataVo", vo);
				intent.putExtra("type", 3);
				((BaseActivity) context).startActivityForResult(intent, 0);
			}
		});

		// The button is made visible on every bind and opens the extra-data screen through its
		// launch helper.
		holder.bczlText.setVisibility(View.VISIBLE);
		holder.bczlText.setOnClickListener(v-> startBuChongZiLiao(vo,v));

		return convertView;
	}

	private void startKhbfMain(FenJiuKhdaVo vo,View v) {
		Intent intent = new Intent(context, FenjiuKhbfMainActivity.class);
		intent.putExtra("data", vo);
		context.startActivity(intent);
	}

	private void startBuChongZiLiao(FenJiuKhdaVo vo,View v){
		KhdaBuChongZiLiaoDisplathActivity.launch(context, vo);
	}

	/**
	 * 更新数据
	 * 
	 * @param items
	 */
	public void updateData(List<FenJiuKhdaVo> items) {
		// A null list is ignored and leaves the current rows in place.
		if (items == null) {
			return;
		}
		// Re-reading the ID lets a visit that started or ended since construction change both the
		// ordering and the button states.
		currentKhdaId = KhbfCache.getKhdaId(getContext());

		List<FenJiuKhdaVo> orderList = new ArrayList<FenJiuKhdaVo>(items);
		// 当前正在拜访的客户排在前面
		for (FenJiuKhdaVo vo : items) {
			if (currentKhdaId.equals(vo.getKhdaid())) {
				orderList.remove(vo);
				orderList.add(0, vo);
				break;
			}
		}

		// Replacing items drops any filtered view, so the full list is shown again.
		this.allItems = orderList;
		this.items = orderList;
		notifyDataSetChanged();
	}

	public Filter obtainFilter() {
		if (this.filter == null) {
			filter = new KhdaFilter();
		}
		return filter;
	}

	/**
	 * 提供筛选方法
	 *
	 */
	class KhdaFilter extends Filter {

		/**
		 * Android runs this on the Filter's worker thread and applies the result in publishResults
		 * on the UI thread.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			// 如果搜索框内容为空时，显示所有客户
			if (TextUtils.isEmpty(constraint)) {
				ArrayList<FenJiuKhdaVo> filterList = new ArrayList<FenJiuKhdaVo>(
						allItems);
				result.values = filterList;
				result.count = filterList.size();
			} else {
				// A non-empty constraint must be JSON for FilterCondition. Missing fields are then
				// defaulted, and 请选择 means no link status filter.
				FilterCondition filterCondition = GsonUtils.fromJson(
						constraint.toString(), FilterCondition.class);
				if(filterCondition.keyword == null){
					filterCondition.keyword = "";
				}
				if(filterCondition.glztFilter == null){
					filterCondition.glztFilter = "请选择";
				}
				// 搜索条件为空，无过滤器
				if (TextUtils.isEmpty(filterCondition.keyword)
						&& "请选择".equals(filterCondition.glztFilter)) {
					ArrayList<FenJiuKhdaVo> filterList = new ArrayList<FenJiuKhdaVo>(
							allItems);
					result.values = filterList;
					result.count = filterList.size();
				} else {
					// An item is kept when its normalized name contains the normalized keyword and
					// either glzt is 请选择 or equals the item's link status. For example, keyword
					// abc with glztFilter 请选择 keeps every row whose normalized name contains
					// normalized abc.
					ArrayList<FenJiuKhdaVo> filterList = new ArrayList<FenJiuKhdaVo>();
					String keyContent = StringUtil
							.normalize(filterCondition.keyword);
					String glzt = filterCondition.glztFilter;
					for (FenJiuKhdaVo item : allItems) {
						String glztItem = item.getGlzt();
						String userName = StringUtil.normalize(item.getName());
						if ("请选择".equals(glzt)
								&& userName.contains(keyContent)) {
							filterList.add(item);
						} else if (glzt.equals(glztItem)
								&& userName.contains(keyContent)) {
							filterList.add(item);
						}
					}
					result.values = filterList;
					result.count = filterList.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// items takes the result even when it is empty; a count of zero calls
			// notifyDataSetInvalidated instead of notifyDataSetChanged.
			items = (List<FenJiuKhdaVo>) results.values;
			if (results.count > 0) {
				// 数据过滤到，通知Listview刷新视图，否则使数据失效
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * 筛选字段
	 *
	 */
	public static class FilterCondition {
		public String keyword;// 关键字
		public String glztFilter;// 关联状态 
	}

	/**
	 * Holds a row's child views in the row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	private static class KhdaViewHolder {
		TextView nameText;
		TextView shareText;
		TextView editButton;
		TextView distanceText;
		TextView lastUpdateText;
		TextView khbfButton;
		TextView visitButton;
		/**
		 * 距离单位
		 */
		TextView distanceUnitText;
		/**
		 * 补充资料
		 */
		TextView bczlText;
		/**
		 * 关联状态整体
		 */
		LinearLayout glztLayout;
		/**
		 * 关联状态
		 */
		TextView glztText;
	}

	/**
	 * Returns null for any fxzt other than 0, 1 or 2, and setText then shows no text.
	 */
	private String getShareStatusText(int fxzt) {
		String shareText = null;
		switch (fxzt) {
		case 0:
			shareText = "未分享";
			break;
		case 1:
			shareText = "已分享";
			break;
		case 2:
			shareText = "分享客户";
			break;
		}
		return shareText;
	}

}
