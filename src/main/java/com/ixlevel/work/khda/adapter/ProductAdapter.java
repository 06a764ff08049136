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
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 产品选择列表适配器。选中项按 pid 保存，与过滤后的显示列表分开，过滤时选中不丢失；
 * isShow 为 true 时只显示，不显示选择图标。
 */
public class ProductAdapter extends BaseAdapter {

	private List<ProductVo> originList, displayList;
	private LayoutInflater inflater;
	private ProductFilter filter;
	private LinkedHashMap<String, ProductVo> selectedMap = new LinkedHashMap<String, ProductVo>();
	private boolean isShow;

	public ProductAdapter(Context context, List<ProductVo> data, boolean isShow) {
		if (data == null) {
			data = new ArrayList<ProductVo>();
		}
		inflater = LayoutInflater.from(context);
		originList = data;
		displayList = data;
		this.isShow = isShow;
	}

	/** 刷新全部产品，保留已选 */
	public void updateData(List<ProductVo> data) {
		originList = data == null ? new ArrayList<ProductVo>() : data;
		displayList = originList;
		notifyDataSetChanged();
	}

	/** 以已选产品的 pid 标记选中 */
	public void setSelectedProducts(List<ProductVo> products) {
		selectedMap.clear();
		if (products != null) {
			for (ProductVo selected : products) {
				for (ProductVo product : originList) {
					if (product.getPid() != null && product.getPid().equals(selected.getPid())) {
						selectedMap.put(product.getPid(), product);
						break;
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public List<ProductVo> getSelectedList() {
		return new ArrayList<ProductVo>(selectedMap.values());
	}

	public List<ProductVo> getSelectedProducts() {
		return getSelectedList();
	}

	public void toggleSelect(ProductVo product) {
		if (selectedMap.containsKey(product.getPid())) {
			selectedMap.remove(product.getPid());
		} else {
			selectedMap.put(product.getPid(), product);
		}
		notifyDataSetChanged();
	}

	public void toggleProduct(ProductVo product) {
		toggleSelect(product);
	}

	/** 全选（包括被过滤隐藏的产品） */
	public void selectAll() {
		for (ProductVo product : originList) {
			selectedMap.put(product.getPid(), product);
		}
		notifyDataSetChanged();
	}

	/** 反选（包括被过滤隐藏的产品） */
	public void invertSelection() {
		for (ProductVo product : originList) {
			if (selectedMap.containsKey(product.getPid())) {
				selectedMap.remove(product.getPid());
			} else {
				selectedMap.put(product.getPid(), product);
			}
		}
		notifyDataSetChanged();
	}

	/** 清空选中项目 */
	public void clearSelection() {
		selectedMap.clear();
		notifyDataSetChanged();
	}

	public void cancelSelection() {
		clearSelection();
	}

	public Filter getFilter() {
		if (filter == null) {
			filter = new ProductFilter();
		}
		return filter;
	}

	public Filter getSearchFilter() {
		return getFilter();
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
		ProductViewHolder holder;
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

		ProductVo product = displayList.get(position);
		holder.nameView.setText(product.getProductName() + "");
		holder.specView.setText("规格：" + product.getSpec());
		holder.descView.setText("描述：" + product.getDescription());
		holder.priceView.setText("￥" + product.getPrice());

		if (isShow) {
			holder.selectIcon.setVisibility(View.GONE);
		} else {
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.selectIcon.setImageResource(selectedMap.containsKey(product.getPid())
					? R.drawable.khbf_select_pro_an_icon : R.drawable.off_task_select_icon);
		}
		return convertView;
	}

	private static class ProductViewHolder {
		ImageView selectIcon;
		TextView nameView, specView, descView, priceView;
	}

	class ProductFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence cs) {
			FilterResults re = new FilterResults();
			ArrayList<ProductVo> list = new ArrayList<ProductVo>();
			String source = StringUtil.normalize(cs.toString());
			for (ProductVo product : originList) {
				if (StringUtil.normalize(product.getProductName()).contains(source)) {
					list.add(product);
				}
			}
			re.values = list;
			re.count = list.size();
			return re;
		}

		@Override
		protected void publishResults(CharSequence cs, FilterResults result) {
			displayList = (List<ProductVo>) result.values;
			if (result.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
