package com.ixlevel.work.khbf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khbf.domain.KhbfDataVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of customer visits. With showName the customer's name heads each row (a person's visits
 * across customers); otherwise the rows all belong to one customer and the name is hidden.
 */
public class KhbfListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<KhbfDataVo> data;
    private final boolean showName;

    public KhbfListAdapter(Context context, List<KhbfDataVo> data, boolean showName) {
        this.inflater = LayoutInflater.from(context);
        this.data = data != null ? data : new ArrayList<KhbfDataVo>();
        this.showName = showName;
    }

    public void setData(List<KhbfDataVo> data) {
        this.data = data != null ? data : new ArrayList<KhbfDataVo>();
        notifyDataSetChanged();
    }

    public void addData(List<KhbfDataVo> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.khbf_list_item_layout, parent, false);
        }
        KhbfDataVo vo = data.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_khmc);
        nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        nameView.setText(vo.getKhmc());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.getStartTime() + " - " + vo.getEndTime());
        ((TextView) convertView.findViewById(R.id.tv_addr)).setText(vo.getWz());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(vo.getContent());
        return convertView;
    }
}
