package com.ixlevel.work.database.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.database.domain.DataBaseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the document list: title and publish time.
 */
public class DataBaseListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private List<DataBaseVo> items;

    public DataBaseListAdapter(Context context, List<DataBaseVo> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items != null ? items : new ArrayList<DataBaseVo>();
    }

    public void setData(List<DataBaseVo> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(List<DataBaseVo> data) {
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public DataBaseVo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.database_list_item_worksa, parent, false);
        }
        DataBaseVo vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.title_tv)).setText(vo.getTitle());
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(vo.getTime());
        return convertView;
    }
}
