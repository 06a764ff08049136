package com.ixlevel.work.khsb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khsb.domain.KhsbVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a customer's notes: text, author and time.
 */
public class KhsbListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<KhsbVo> records;

    public KhsbListAdapter(Context context, List<KhsbVo> records) {
        this.inflater = LayoutInflater.from(context);
        this.records = records != null ? records : new ArrayList<KhsbVo>();
    }

    public void setData(List<KhsbVo> records) {
        this.records = records != null ? records : new ArrayList<KhsbVo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public KhsbVo getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.khsb_item_worksa, parent, false);
        }
        KhsbVo vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.content_tv)).setText(vo.getContent());
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(vo.getName() + "  " + vo.getCreateTime());
        return convertView;
    }
}
