/*
 * Binds a list of customer records into list rows that show name, type, distance and a
 * phone-and-contact line. Rows are recycled through a holder kept in each view's tag. Distance is
 * shown in metres, or in kilometres above 1000.
 */
package com.ixlevel.work.kc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.ArrayList;
import java.util.List;

public class KhdaAdapter extends BaseAdapter {
    private List<FenJiuKhdaVo> items;
    private LayoutInflater inflater;

    /**
     * A null list becomes an empty one, so getCount and getKhdaVo can index without null checks.
     * Otherwise the caller's list is kept by reference, so the caller's later changes to it show
     * after notifyDataSetChanged.
     */
    public KhdaAdapter(Context context, List<FenJiuKhdaVo> vos) {
        if (vos == null) {
            vos = new ArrayList<FenJiuKhdaVo>();
        }
        this.items = vos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getKhdaVo(position);
    }

    public FenJiuKhdaVo getKhdaVo(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        KhdaViewHolder hodler = null;
        // A new row is inflated and its five TextViews are looked up once and stored in the tag. A
        // recycled row takes its holder back from the tag, which skips the findViewById calls.
        if (v == null) {
            v = inflater.inflate(R.layout.kc_khda_item_layout, null);
            hodler = new KhdaViewHolder();
            hodler.distanceView = (TextView) v.findViewById(R.id.tv_khjl);
            hodler.typeView = (TextView) v.findViewById(R.id.tv_khlx);
            hodler.nameView = (TextView) v.findViewById(R.id.tv_khmc);
            hodler.unitView = (TextView) v.findViewById(R.id.tv_jl_dw);
            hodler.contactView = (TextView) v.findViewById(R.id.tv_lxfs);
            v.setTag(hodler);
        } else {
            hodler = (KhdaViewHolder) v.getTag();
        }
        FenJiuKhdaVo vo = getKhdaVo(position);
        hodler.nameView.setText("" + vo.getName());
        double distance = vo.getDistance();
        // Double.MAX_VALUE marks an unknown distance, which shows a fixed text instead of a
        // number.
        if (distance == Double.MAX_VALUE) {
            hodler.distanceView.setText("距离未知");
        } else if (distance > 1000) {
            hodler.distanceView.setText(String.format("%.2f", distance / 1000));
            hodler.unitView.setText("千米");
        } else {
            hodler.distanceView.setText(String.format("%.2f", distance));
            hodler.unitView.setText("米");
        }
        hodler.typeView.setText(vo.getKhlxmc());
        String moble_phone = vo.getMoble_phone();
        String contact = vo.getContact();
        // A null phone is treated as an empty string, because the StringBuffer constructor needs a string.
        StringBuffer sb = new StringBuffer(moble_phone == null ? "" : moble_phone);
        // The contact is added in parentheses only when it is non-empty. Phone "123" with contact
        // "A" gives "123(A)", a null phone with contact "A" gives "(A)", and an empty contact
        // leaves the phone alone.
        if (!TextUtils.isEmpty(contact)) {
            sb.append('(');
            sb.append(contact);
            sb.append(')');
        }
        hodler.contactView.setText("" + sb.toString());
        return v;
    }

    /**
     * Caches one row's views so rebinding a recycled row only sets text.
     */
    private static class KhdaViewHolder {
        public TextView nameView;
        public TextView typeView;
        public TextView distanceView;
        public TextView unitView;
        public TextView contactView;
    }
}
