/*
 * Lists the promotional items already picked, showing each item's description, name, quantity with
 * unit and spec, with an icon that removes the item. allItems and visibleItems start as the same
 * caller-supplied list. SaleFilter matches normalised names against the query and swaps in a new
 * visibleItems list, while allItems stays the source for every search. Removing an item updates
 * visibleItems, redraws, and reports the removed id to the hosting DaJianCuXiaoPinAddActivity.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.StringUtil;
import com.ixlevel.work.khda.DaJianCuXiaoPinAddActivity;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;

import java.util.ArrayList;
import java.util.List;

public class SaleProductListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Both fields point to the same list until a filter runs, so a removal before any filtering
     * also removes the item from allItems.
     */
    private List<DaJianCuXiaoPinVo> allItems;
    private List<DaJianCuXiaoPinVo> visibleItems;
    private LayoutInflater inflater;
    /**
     * When true, the remove icon is made invisible but keeps its space in the row.
     */
    private boolean selectHidden = false;

    private SaleFilter filter;

    public SaleProductListAdapter(Context context, List<DaJianCuXiaoPinVo> items) {
        if (items == null) {
            items = new ArrayList<DaJianCuXiaoPinVo>();
        }
        this.visibleItems = items;
        this.allItems = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    public DaJianCuXiaoPinVo getProduct(int position) {
        return visibleItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SaleItemViewHolder holder = null;
        if (convertView == null) {
            holder = new SaleItemViewHolder();
            convertView = inflater.inflate(R.layout.da_jian_cu_xiao_pin_item_layout, null);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_sale_selected);
            holder.descText = (TextView) convertView.findViewById(R.id.tv_pdescription);
            holder.idText = (TextView) convertView.findViewById(R.id.tv_pid);
            holder.numberText = (TextView) convertView.findViewById(R.id.tv_pnumber);
            holder.specText = (TextView) convertView.findViewById(R.id.tv_pspec);
            convertView.setTag(holder);
        } else {
            holder = (SaleItemViewHolder) convertView.getTag();
        }
        final DaJianCuXiaoPinVo product = getProduct(position);
        String description = product.getDescription();
        // A null or empty description leaves only the label.
        if (TextUtils.isEmpty(description)) {
            holder.descText.setText("描述：");
        } else {
            holder.descText.setText("描述：" + description);
        }
        holder.idText.setText(product.getCxpName());

        // Quantity is rendered as HTML so the number shows in red, followed by the unit when one
        // is set. For example, number 3 with unit box shows the label, a red 3, then box.
        String unit = product.getUnit();
        if (TextUtils.isEmpty(unit)) {
            String nStr = "数量：<font color=\"red\">" + product.getNumberString() + "</font>";
            holder.numberText.setText(Html.fromHtml(nStr));
        } else {
            String nStr = "数量：<font color=\"red\">" + product.getNumberString() + "</font>" + unit;
            holder.numberText.setText(Html.fromHtml(nStr));
        }

        holder.specText.setText("规格：" + product.getSpec());

        if (selectHidden) {
            holder.selectIcon.setVisibility(View.INVISIBLE);
        } else {
            // position and product are captured when the row binds, and removal uses the captured
            // position in visibleItems. The context must be a DaJianCuXiaoPinAddActivity, or the
            // cast fails.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    visibleItems.remove(position);
                    notifyDataSetChanged();
                    ((DaJianCuXiaoPinAddActivity) context).onProductRemoved(product.getCxpid());
                }
            });
        }
        return convertView;
    }

    private static class SaleItemViewHolder {
        ImageView selectIcon;
        TextView descText, idText, numberText, specText;
    }

    @SuppressWarnings("unchecked")
    class SaleFilter extends Filter {

        /**
         * Runs on the filter's worker thread and reads allItems, so each search covers the full
         * list. Both the query and each name pass through StringUtil.normalize before a substring
         * match.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            List<DaJianCuXiaoPinVo> items = new ArrayList<DaJianCuXiaoPinVo>();

            String str = constraint.toString();
            str = StringUtil.normalize(str);
            String name;

            for (DaJianCuXiaoPinVo product : allItems) {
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
            // Replaces the visible list with the filter's new list. An empty result invalidates
            // the data set instead of only notifying a change.
            visibleItems = (List<DaJianCuXiaoPinVo>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * One filter is created lazily and reused.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new SaleFilter();
        }
        return filter;
    }

    public void setSelectHidden(boolean selectHidden) {
        this.selectHidden = selectHidden;
    }
}
