/*
 * Shows stock records as list rows, reusing the product item layout. The product id and the
 * selection icon are hidden, and a multi-line remark and a submission time are shown. Each row's
 * views are found once at inflation and kept in a holder in the view tag. Because of this, the
 * visibility settings made at inflation still hold when the row is reused.
 */
package com.ixlevel.work.kc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.kc.domain.KuCunVo;

import java.util.ArrayList;
import java.util.List;

public class KuCunAdapter extends BaseAdapter {
    private Context context;
    private List<KuCunVo> items;
    private LayoutInflater inflater;

    /**
     * A null list is replaced with an empty one so getCount and getItemVo never see null. A
     * non-null list is kept by reference.
     */
    public KuCunAdapter(Context context, List<KuCunVo> vos) {
        if (vos == null) {
            vos = new ArrayList<KuCunVo>();
        }
        this.items = vos;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemVo(position);
    }

    public KuCunVo getItemVo(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        KuCunViewHolder hodler = null;
        // These layout settings run only for newly inflated rows. Recycled rows keep them because
        // nothing on the bind path changes visibility.
        if (v == null) {
            hodler = new KuCunViewHolder();
            v = inflater.inflate(R.layout.kc_product_item_layout, null);
            hodler.pidView = (TextView) v.findViewById(R.id.tv_pid);
            hodler.nameView = (TextView) v.findViewById(R.id.tv_pname);
            hodler.specView = (TextView) v.findViewById(R.id.tv_pspec);
            hodler.descView = (TextView) v.findViewById(R.id.tv_pdescription);
            hodler.priceView = (TextView) v.findViewById(R.id.tv_pprice);
            hodler.numView = (TextView) v.findViewById(R.id.tv_pnum_msg);
            // The shared item layout has an id field and a selection icon that this list does not
            // use, so both are hidden.
            hodler.pidView.setVisibility(View.GONE);
            hodler.selectedView = (ImageView) v.findViewById(R.id.iv_sale_selected);
            hodler.selectedView.setVisibility(View.GONE);
            hodler.remarkView = (TextView) v.findViewById(R.id.tv_content_bz);
            // The remark can wrap onto several lines instead of being cut to one.
            hodler.remarkView.setVisibility(View.VISIBLE);
            hodler.remarkView.setSingleLine(false);
            hodler.dateView = (TextView) v.findViewById(R.id.tv_date);
            hodler.dateView.setVisibility(View.VISIBLE);
            v.setTag(hodler);
        } else {
            hodler = (KuCunViewHolder) v.getTag();
        }
        KuCunVo vo = getItemVo(position);
        // String concatenation turns each value into text. A null field therefore shows as the
        // word "null", not an empty view.
        hodler.nameView.setText("" + vo.getProductName());
        hodler.specView.setText("" + vo.getSpec());
        hodler.descView.setText("" + vo.getDescription());
        // The price gets a yuan sign, and the remark and time get fixed Chinese labels. Only the
        // field values differ from row to row.
        hodler.priceView.setText("￥" + vo.getPrice());
        hodler.numView.setText("" + vo.getAmount());
        hodler.remarkView.setText("备注：" + vo.getRemark());
        hodler.dateView.setText("提交时间：" + vo.getGatherTime());
        return v;
    }

    /**
     * Holds one row's views, including the hidden id and icon views, so rebinding needs no
     * lookups.
     */
    private static class KuCunViewHolder {
        public TextView pidView;
        public TextView nameView;
        public TextView specView;
        public TextView descView;
        public TextView priceView;
        public TextView numView;
        public ImageView selectedView;
        public TextView remarkView;
        public TextView dateView;
    }
}
