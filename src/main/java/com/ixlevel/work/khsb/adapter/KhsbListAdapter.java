/*
 * Binds each note to a row: the content on one line, then the author name and creation time
 * separated by two spaces.
 */
package com.ixlevel.work.khsb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khsb.domain.KhsbVo;

import java.util.List;

/**
 * Rows of a customer's notes: text, author and time.
 */
public class KhsbListAdapter extends ListDataAdapter<KhsbVo> {

    public KhsbListAdapter(Context context, List<KhsbVo> records) {
        super(context, records, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the layout's own
            // parameters while the list attaches the row itself. Recycled rows skip inflation
            // entirely.
            convertView = inflater.inflate(R.layout.khsb_item_worksa, parent, false);
        }
        // getItem returns the typed KhsbVo, so no cast is needed.
        KhsbVo vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.content_tv)).setText(vo.getContent());
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(vo.getName() + "  " + vo.getCreateTime());
        return convertView;
    }
}
