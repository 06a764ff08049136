/*
 * Binds upload-record items (agreements or receipts) to rows showing uploader and department,
 * entry time, time-range text and a photo grid.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.khda.domain.BuChuanJiLuVo;

import java.util.List;

/**
 * 补传记录列表（协议/收据）：上传人、部门、时间、时间段和照片
 */
public class BuChuanRecordAdapter extends ListDataAdapter<BuChuanJiLuVo> {

    public BuChuanRecordAdapter(List<BuChuanJiLuVo> items, Context context) {
        super(context, items, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are inflated with no parent and reused through convertView, so each bind
            // overwrites every field.
            convertView = inflater.inflate(R.layout.bu_chuan_record_item_layout, null);
        }
        BuChuanJiLuVo vo = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_user)).setText(vo.getUserName() + "（" + vo.getDeptName() + "）");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.getLrsj());
        ((TextView) convertView.findViewById(R.id.tv_sj)).setText(vo.getSjShow());
        ((ExpandGridView) convertView.findViewById(R.id.gv_images))
                .setAdapter(new ImageGridAdapter(context, vo.getZpData()));
        return convertView;
    }
}
