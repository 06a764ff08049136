/*
 * Lets the user search products by name and pick several of them. originList holds the full set,
 * and ProductFilter builds a matching subset that becomes displayList, which getCount and getView
 * read. Selection lives in selectedMap keyed by spid, separate from filtering, and getView draws
 * each row's icon from it. The toggle, invert, select-all and clear methods change the map and
 * redraw, and getSelectedProducts returns the result.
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
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareProductSelectAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Both start as the same list. The filter later points displayList at a new subset while
	 * originList stays the full set.
	 */
	private List<FenXiangHuiProductBean> originList, displayList;
	private LayoutInflater inflater;
	private ProductFilter filter;
	/**
	 * Keyed by spid, so a selection survives filtering and each product is held once.
	 */
	private HashMap<String, FenXiangHuiProductBean> selectedMap = new HashMap<String, FenXiangHuiProductBean>();
	private boolean hideCheckBox = false;

	public ShareProductSelectAdapter(Context context, List<FenXiangHuiProductBean> data, boolean hideCheckBox) {
		super();
		this.context = context;
		if (data == null) {
			data = new ArrayList<FenXiangHuiProductBean>();
		}

		inflater = LayoutInflater.from(context);
		displayList = data;
		this.hideCheckBox = hideCheckBox;

		originList = data;

	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new ProductFilter();
		}
		return filter;
	}

	public List<FenXiangHuiProductBean> getSelectedProducts() {
		// Returns a new list in HashMap order, so the caller can change it without touching the
		// selection.
		return new ArrayList<FenXiangHuiProductBean>(selectedMap.values());
	}

	/**
	 * Toggles each product rather than selecting it. If A is selected and B is not, the result is
	 * A unselected and B selected.
	 */
	public void toggleAll(List<FenXiangHuiProductBean> list) {
		if (list == null)
			return;
		for (FenXiangHuiProductBean product : list) {
			toggleSelect(product);
		}
	}

	public void toggleSelect(FenXiangHuiProductBean product) {
		if (selectedMap.containsKey(product.getSpid())) {
			selectedMap.remove(product.getSpid());
		} else {
			selectedMap.put(product.getSpid(), product);
		}

		notifyDataSetChanged();
	}

	/** 清空选中项目 */
	public void clearSelection() {
		if (selectedMap != null) {
			selectedMap.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * Works over originList, not the filtered rows, so products hidden by a search flip too.
	 */
	public void invertSelection() {

		if (selectedMap == null) {
			selectedMap = new HashMap<String, FenXiangHuiProductBean>();

			for (FenXiangHuiProductBean product : originList) {
				selectedMap.put(product.getSpid(), product);
			}

		} else {
			for (FenXiangHuiProductBean product : originList) {
				if (selectedMap.containsKey(product.getSpid())) {
					selectedMap.remove(product.getSpid());
				} else {
					selectedMap.put(product.getSpid(), product);
				}
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Adds every product from the full list. Products already selected stay selected.
	 */
	public void selectAllOrigin() {
		for (FenXiangHuiProductBean product : originList) {
			selectedMap.put(product.getSpid(), product);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return displayList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getProductAt(arg0);
	}

	public FenXiangHuiProductBean getProductAt(int index) {
		return displayList.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ShareProductViewHolder holder = null;
		if (convertView == null) {
			holder = new ShareProductViewHolder();
			convertView = inflater.inflate(R.layout.khda_chanpin_item_layout, null);

			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_sale_selected);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_pname);
			holder.specView = (TextView) convertView.findViewById(R.id.tv_pspec);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_pdescription);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_pprice);

			convertView.setTag(holder);
		} else {
			holder = (ShareProductViewHolder) convertView.getTag();
		}

		// Visibility is set on every bind because rows are recycled.
		if (hideCheckBox) {
			holder.selectIcon.setVisibility(View.GONE);
		} else {
			holder.selectIcon.setVisibility(View.VISIBLE);
		}

		final FenXiangHuiProductBean product = getProductAt(position);

		holder.nameView.setText(product.getSpmc() + "");
		holder.specView.setText("系列：" + product.getSpxlmc());
		holder.descView.setVisibility(View.GONE);
		holder.priceView.setVisibility(View.GONE);

		// The icon shows whether the row's spid is in the selection.
		if (selectedMap.containsKey(product.getSpid())) {
			holder.selectIcon.setImageResource(R.drawable.khbf_select_pro_an_icon);
		} else {
			holder.selectIcon.setImageResource(R.drawable.off_task_select_icon);
		}

		return convertView;
	}

	private static class ShareProductViewHolder {

		ImageView selectIcon;

		TextView nameView, descView, specView, priceView;
	}

	class ProductFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence cs) {
			FilterResults re = new FilterResults();
			ArrayList<FenXiangHuiProductBean> list = new ArrayList<FenXiangHuiProductBean>();

			// Runs off the UI thread. The query and each name both pass through
			// StringUtil.normalize before a substring match against the full list.
			String source = StringUtil.normalize(cs.toString());
			for (FenXiangHuiProductBean product : originList) {
				String filterPname = StringUtil.normalize(product.getSpmc());
				if (filterPname.contains(source))
					list.add(product);
			}

			re.values = list;
			re.count = list.size();
			return re;
		}

		@Override
		protected void publishResults(CharSequence arg0, final FilterResults result) {
			// An empty result invalidates the list instead of reporting a change.
			displayList = (List<FenXiangHuiProductBean>) result.values;
			if (result.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
