/*
 * Lists promotional items to choose from, showing a select mark on each item whose id is in
 * selectedIds. allProducts and filteredProducts start as the same list. ProductFilter matches
 * normalised names over allProducts and swaps in a new filteredProducts list. setProducts replaces
 * both lists and drops any filter result. Each bind gives the row a random icon from iconResIds.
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
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class SaleProductSelectAdapter extends BaseAdapter {

    private Context context;
    private Random random;
    private List<DaJianCuXiaoPinVo> allProducts;
    private List<DaJianCuXiaoPinVo> filteredProducts;
    /**
     * A HashSet, so repeated ids collapse to one entry. Adding ids does not redraw the list; call
     * notifyDataSetChanged afterwards so rows already on screen update.
     */
    private Set<String> selectedIds = null;
    private LayoutInflater inflater;
    private ProductFilter filter;

    public SaleProductSelectAdapter(Context context, List<DaJianCuXiaoPinVo> items) {
        if (items == null) {
            items = new ArrayList<DaJianCuXiaoPinVo>();
        }
        this.filteredProducts = items;
        this.allProducts = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        selectedIds = new HashSet<String>();
        random = new Random();
    }

    public void addSelectedId(String id) {
        selectedIds.add(id);
    }

    /**
     * A null array is ignored.
     */
    public void addSelectedIds(String[] ids) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            addSelectedId(id);
        }
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new ProductFilter();
        }
        return filter;
    }

    @Override
    public int getCount() {
        return filteredProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public DaJianCuXiaoPinVo getProduct(int position) {
        return filteredProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder = null;
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = inflater.inflate(R.layout.sale_product_select_khbf_item_layout, null);
            // The icon and name views are looked up with ids from another R class, so the row
            // layout must declare them under those ids.
            holder.iconImage = (ImageView) convertView.findViewById(com.hyphenate.easeui.R.id.iv_icon);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_miaoshu_msg);
            holder.nameText = (TextView) convertView.findViewById(com.hyphenate.easeui.R.id.tv_name);
            holder.specText = (TextView) convertView.findViewById(R.id.tv_spec_msg);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        final DaJianCuXiaoPinVo product = getProduct(position);
        holder.nameText.setText(product.getCxpName());
        holder.specText.setText(product.getSpec());
        holder.descText.setText(product.getDescription());

        // nextInt(5) gives 0 to 4, one value per entry in iconResIds. The icon is picked again on
        // every bind, so a row's icon can change when it is redrawn.
        int index = random.nextInt(iconResIds.length);
        holder.iconImage.setImageResource(iconResIds[index]);
        // The select mark follows selectedIds, matched by the product's cxpid.
        if (selectedIds.contains(product.getCxpid())) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Null becomes an empty list. Both references point to the new list, so any earlier filter
     * result is dropped.
     */
    public void setProducts(List<DaJianCuXiaoPinVo> items) {
        if (items == null) {
            items = new ArrayList<DaJianCuXiaoPinVo>();
        }
        this.filteredProducts = items;
        this.allProducts = items;
        notifyDataSetChanged();
    }

    private static class ProductViewHolder {
        ImageView iconImage;
        ImageView selectIcon;
        TextView descText;
        TextView nameText;
        TextView specText;
    }

    @SuppressWarnings("unchecked")
    class ProductFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the filter's worker thread over allProducts, comparing normalised names with
            // the normalised query by substring.
            FilterResults results = new FilterResults();
            List<DaJianCuXiaoPinVo> items = new ArrayList<DaJianCuXiaoPinVo>();

            String str = constraint.toString();
            str = StringUtil.normalize(str);
            String name;

            for (DaJianCuXiaoPinVo product : allProducts) {
                name = product.getCxpName();

                name = StringUtil.normalize(name);

                if (name.contains(str)) {
                    items.add(product);
                }
            }

            results.values = items;
            results.count = items.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result invalidates the data set instead of only notifying a change.
            filteredProducts = (List<DaJianCuXiaoPinVo>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Drawables for the row icon, indexed by the random pick in getView.
     */
    private static final Integer[] iconResIds = new Integer[]{
            R.drawable.xxcj_list_item_icon1,
            R.drawable.xxcj_list_item_icon2,
            R.drawable.xxcj_list_item_icon3,
            R.drawable.xxcj_list_item_icon4,
            R.drawable.xxcj_list_item_icon5
    };
}
