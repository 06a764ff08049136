/*
 * Binds KhbfDataVo entries into khbf_list_item_layout: the customer name, the start-end time, the
 * location and the visit content. showName only decides whether the name view is visible.
 */
package com.ixlevel.work.khbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khbf.domain.KhbfDataVo;

import java.util.List;

/**
 * Rows of customer visits. With showName the customer's name heads each row (a person's visits
 * across customers); otherwise the rows all belong to one customer and the name is hidden.
 */
public class KhbfListAdapter extends ListDataAdapter<KhbfDataVo> {
    private final boolean showName;

    public KhbfListAdapter(Context context, List<KhbfDataVo> data, boolean showName) {
        super(context, data, false);
        this.showName = showName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.khbf_list_item_layout, parent, false);
        }
        KhbfDataVo vo = data.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_khmc);
        // Visibility is set on every bind, so a recycled row always follows this adapter's flag.
        nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        // The text is set even when the name is hidden, which keeps the view consistent if its
        // visibility changes.
        nameView.setText(vo.getKhmc());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.getStartTime() + " - " + vo.getEndTime());
        ((TextView) convertView.findViewById(R.id.tv_addr)).setText(vo.getWz());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(vo.getContent());
        return convertView;
    }
}
