/*
 * Binds each visit-record entry into khbf_list_item_layout. It shows the customer name with its
 * type in full-width parentheses, the start and end time, and the location, and it hides the
 * content field that this record type does not have.
 */
package com.ixlevel.work.khbf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.khbf.domain.FenjiuKhbfJlListVo;

import java.util.List;

/**
 * 全部拜访记录列表：客户名称和类型、拜访起止时间、拜访位置
 */
public class FenjiuBfjlAdapter extends ListDataAdapter<FenjiuKhbfJlListVo> {

    public FenjiuBfjlAdapter(Context context, List<FenjiuKhbfJlListVo> data) {
        super(context, data, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is and only a null convertView is inflated, so every
            // view touched below must be reset on each bind.
            convertView = inflater.inflate(R.layout.khbf_list_item_layout, parent, false);
        }
        FenjiuKhbfJlListVo vo = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_khmc)).setText(vo.getKhmc() + "（" + vo.getKhlxmc() + "）");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.getStartTime() + " - " + vo.getEndTime());
        ((TextView) convertView.findViewById(R.id.tv_addr)).setText(vo.getWz());
        // FenjiuKhbfJlListVo has no content, so this view is hidden on every bind. Note that with
        // khmc "A" and khlxmc "B" the name line reads "A（B）", while a null type gives "A（null）"
        // through string concatenation.
        convertView.findViewById(R.id.tv_content).setVisibility(View.GONE);
        return convertView;
    }
}
