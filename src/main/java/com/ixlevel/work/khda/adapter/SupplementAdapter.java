/*
 * Lists supplementary-data records in kh_bu_chong_zi_lizo_list_item_layout rows, filling a
 * KhdaItemHolder's name, date and content views from each BuChongZiLiaoVo. Rows are recycled
 * through the holder kept in the view tag. setItems swaps or clears the list and redraws.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khda.domain.BuChongZiLiaoVo;
import com.ixlevel.work.khda.holder.KhdaItemHolder;

import java.util.ArrayList;
import java.util.List;

public class SupplementAdapter extends BaseAdapter {

    private Context context;
    private List<BuChongZiLiaoVo> items;
    private LayoutInflater inflater;

    public SupplementAdapter(Context context, List<BuChongZiLiaoVo> items) {
        this.context = context;
        // A null list becomes an empty one; otherwise the caller's list is kept by reference.
        this.items = items == null ? new ArrayList<BuChongZiLiaoVo>() : items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDataItem(position);
    }

    public BuChongZiLiaoVo getDataItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows get a holder. Recycled ones are assumed to carry one set by this adapter.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kh_bu_chong_zi_lizo_list_item_layout, null);
            KhdaItemHolder holder = new KhdaItemHolder(convertView);
            convertView.setTag(holder);
        }
        KhdaItemHolder holder = (KhdaItemHolder) convertView.getTag();
        BuChongZiLiaoVo buChongZiLiaoVo = getDataItem(position);
        holder.getName().setText(buChongZiLiaoVo.getKhmc());//显示客户名字
        holder.getDate().setText(buChongZiLiaoVo.getTxsj());
        holder.getContent().setText(buChongZiLiaoVo.getTsyy());
        return convertView;
    }

    /**
     * Null empties the current list in place, which may be the list passed to the constructor. A
     * non-null list replaces the reference without copying.
     */
    public void setItems(List<BuChongZiLiaoVo> items) {
        if (items == null) {
            this.items.clear();
        } else {
            this.items = items;
        }
        notifyDataSetChanged();
    }

}
