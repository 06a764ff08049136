/*
 * Lists products for selection, drawing each row from the filtered display list and marking it
 * selected by its pid. Selection, bulk changes and name search come from SelectListAdapter. This
 * class supplies pid as the key and product name as the search text, and wraps the base methods
 * under product names. Call setSelectedProducts after the data is loaded, because it keeps only
 * products found in the current full list.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.List;

/**
 * 产品选择列表适配器。选中项按 pid 保存，与过滤后的显示列表分开，过滤时选中不丢失；
 * isShow 为 true 时只显示，不显示选择图标。
 */
public class ProductAdapter extends SelectListAdapter<ProductVo> {

	public ProductAdapter(Context context, List<ProductVo> data, boolean isShow) {
		super(context, data, isShow);
	}

	@Override
	protected String keyOf(ProductVo product) {
		// pid is the selection key, so two products with the same pid count as a single selection.
		return product.getPid();
	}

	@Override
	protected String nameOf(ProductVo product) {
		return product.getProductName();
	}

	/** 以已选产品的 pid 标记选中 */
	public void setSelectedProducts(List<ProductVo> products) {
		// This replaces the selection rather than adding to it. Each requested pid is matched
		// against originList and the list's own object is stored, so a pid absent from the current
		// data is skipped and a null pid never matches.
		selectedMap.clear();
		if (products != null) {
			for (ProductVo selected : products) {
				for (ProductVo product : originList) {
					if (product.getPid() != null && product.getPid().equals(selected.getPid())) {
						selectedMap.put(product.getPid(), product);
						// Only the first product with a matching pid is taken. For example, if two
						// list entries share pid "7", only the earlier one is stored.
						break;
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public List<ProductVo> getSelectedProducts() {
		return getSelectedList();
	}

	public void toggleProduct(ProductVo product) {
		toggleSelect(product);
	}

	public void cancelSelection() {
		clearSelection();
	}

	public Filter getFilter() {
		return getSearchFilter();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		// The holder keeps the five child views on the row's tag, so recycled rows skip the
		// findViewById lookups.
		if (convertView == null) {
			holder = new ProductViewHolder();
			convertView = inflater.inflate(R.layout.khda_chanpin_item_layout, null);
			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_sale_selected);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_pname);
			holder.specView = (TextView) convertView.findViewById(R.id.tv_pspec);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_pdescription);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_pprice);
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		// Rows come from displayList, not originList, so positions follow the current search
		// result.
		ProductVo product = displayList.get(position);
		holder.nameView.setText(product.getProductName() + "");
		holder.specView.setText("规格：" + product.getSpec());
		holder.descView.setText("描述：" + product.getDescription());
		holder.priceView.setText("￥" + product.getPrice());
		showSelectIcon(holder.selectIcon, product);
		return convertView;
	}

	@Override
	protected void onFiltered(int count) {
		// An empty search result invalidates the data set instead of only reporting a change. Any
		// hits redraw normally.
		if (count > 0) {
			notifyDataSetChanged();
		} else {
			notifyDataSetInvalidated();
		}
	}

	private static class ProductViewHolder {
		ImageView selectIcon;
		TextView nameView, specView, descView, priceView;
	}
}
