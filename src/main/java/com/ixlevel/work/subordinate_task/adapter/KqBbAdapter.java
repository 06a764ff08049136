/*
 * Binds each KqBbVo to a two-line row: the attendance type on top and a sentence built from its
 * three head counts below.
 */
package com.ixlevel.work.subordinate_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.subordinate_task.domain.KqBbVo;

import java.util.List;

/**
 * The day's attendance report: a row per attendance type with its counts.
 */
public class KqBbAdapter extends ListDataAdapter<KqBbVo> {

    public KqBbAdapter(Context context, List<KqBbVo> list) {
        super(context, list, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        // The row is taken by position from the adapter's data list.
        KqBbVo vo = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(vo.getKqlx());
        ((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText("实际考勤" + vo.getPersonCount_real()
                + "人  缺勤" + vo.getPersonCount_queQin() + "人  迟到/早退" + vo.getPersonCount_wrong() + "人");
        return convertView;
    }
}
