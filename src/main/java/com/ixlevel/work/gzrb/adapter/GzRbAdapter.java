/*
 * addData merges a new page into the held list and refreshes the view. getView fills each row from
 * its GzRbVo, inflating a row only when no recycled view is given.
 */
package com.ixlevel.work.gzrb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.gzrb.domain.GzRbVo;

import java.util.List;

/**
 * Rows of the daily report list: date, summary and plan.
 */
public class GzRbAdapter extends ListDataAdapter<GzRbVo> {

    public GzRbAdapter(Context context, List<GzRbVo> data) {
        super(context, data, false);
    }

    /**
     * The screen appends the page to its own list before calling this when both are one list,
     * so a page already held is not added twice.
     */
    @Override
    public void addData(List<GzRbVo> more) {
        if (more != null) {
            for (GzRbVo vo : more) {
                // contains relies on GzRbVo.equals, so that class decides what counts as a
                // duplicate. Each check scans the whole list, so adding k items to n held items
                // costs about n times k comparisons.
                if (!data.contains(vo)) {
                    data.add(vo);
                }
            }
        }
        // The list is refreshed even when more is null or adds nothing.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gzrb_item_worksa, parent, false);
        }
        GzRbVo vo = getItem(position);
        ((TextView) convertView.findViewById(R.id.time_tv)).setText(vo.getDate());
        ((TextView) convertView.findViewById(R.id.tv_summary)).setText("总结：" + vo.getSummary());
        ((TextView) convertView.findViewById(R.id.tv_plan)).setText("计划：" + (vo.getPlan() == null ? "" : vo.getPlan()));
        return convertView;
    }
}
