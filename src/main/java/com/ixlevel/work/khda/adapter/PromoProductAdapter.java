/*
 * Lists promotion products with name, spec, description and a red quantity, each with an icon that
 * removes it. Rows are recycled through a holder. A click on the icon deletes the product from the
 * shared list, reports its pid to the hosting activity and redraws. setHideSelect hides the icons
 * but does not redraw by itself.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.FanLiAddActvity;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.ArrayList;
import java.util.List;

public class PromoProductAdapter extends BaseAdapter {
	private Context context;
	private List<ProductVo> products;
	private LayoutInflater inflater;
	private boolean hideSelect = false;

	public PromoProductAdapter(Context context, List<ProductVo> products) {
		super();
		// The caller's list is kept, not copied, so removals made here change that list too.
		this.products = products == null ? new ArrayList<ProductVo>() : products;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public void setHideSelect(boolean hideSelect) {
		this.hideSelect = hideSelect;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getProduct(arg0);
	}

	public ProductVo getProduct(int index) {
		return products.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		PromoProductViewHolder holder = null;
		if (convertView == null) {
			holder = new PromoProductViewHolder();
			convertView = inflater.inflate(R.layout.da_jian_cu_xiao_pin_item_layout, null);

			holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_sale_selected);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_pdescription);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_pid);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_pnumber);
			holder.specView = (TextView) convertView.findViewById(R.id.tv_pspec);

			convertView.setTag(holder);
		} else {
			holder = (PromoProductViewHolder) convertView.getTag();
		}

		final ProductVo product = getProduct(position);

		holder.nameView.setText(product.getProductName());
		holder.specView.setText("规格：" + product.getSpec());
		holder.descView.setText("描述：" + product.getDescription());

		String unit = product.getUnit();
		// The quantity is wrapped in a red font tag and rendered through Html.fromHtml. A unit,
		// when present, follows it outside the tag, so it keeps the default colour.
		if (TextUtils.isEmpty(unit)) {
			String str = "数量：<font color=\"red\">" + product.getNum() + "</font>";
			holder.numberView.setText(Html.fromHtml(str));
		} else {
			String str = "数量：<font color=\"red\">" + product.getNum() + "</font>" + unit;
			holder.numberView.setText(Html.fromHtml(str));
		}

		if (hideSelect) {
			// INVISIBLE keeps the icon's space, so rows line up with or without it.
			holder.selectIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.selectIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes the position captured when this row was bound. The context must be a
					// FanLiAddActvity for the cast to succeed.
					products.remove(position);
					((FanLiAddActvity) context).onProductRemoved(product.getPid());
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	private static class PromoProductViewHolder {

		ImageView selectIcon;

		TextView descView, specView, nameView, numberView;
	}
}
