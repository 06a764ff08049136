/*
 * Binds each DataBaseVo of the list to a row that shows its title and time, reusing recycled rows.
 */
package com.ixlevel.work.database.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.database.domain.DataBaseVo;

import java.util.List;

/**
 * Rows of the document list: title and publish time.
 */
public class DataBaseListAdapter extends ListDataAdapter<DataBaseVo> {

    public DataBaseListAdapter(Context context, List<DataBaseVo> items) {
        super(context, items, true);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.database_list_item_worksa, parent, false);
        }
        // Both texts are set on every bind, so a recycled row shows only the current document; a
        // null title or time leaves that view empty.
        DataBaseVo vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.title_tv)).setText(vo.getTitle());
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(vo.getTime());
        return convertView;
    }
}
