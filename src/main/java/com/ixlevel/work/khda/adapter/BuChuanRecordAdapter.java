package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.khda.domain.BuChuanJiLuVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 补传记录列表（协议/收据）：上传人、部门、时间、时间段和照片
 */
public class BuChuanRecordAdapter extends BaseAdapter {

    private List<BuChuanJiLuVo> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public BuChuanRecordAdapter(List<BuChuanJiLuVo> items, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setData(items);
    }

    public void setData(List<BuChuanJiLuVo> items) {
        this.items = items != null ? items : new ArrayList<BuChuanJiLuVo>();
        notifyDataSetChanged();
    }

    public void addData(List<BuChuanJiLuVo> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bu_chuan_record_item_layout, null);
        }
        BuChuanJiLuVo vo = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_user)).setText(vo.getUserName() + "（" + vo.getDeptName() + "）");
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(vo.getLrsj());
        ((TextView) convertView.findViewById(R.id.tv_sj)).setText(vo.getSjShow());
        ((ExpandGridView) convertView.findViewById(R.id.gv_images))
                .setAdapter(new ImageGridAdapter(context, vo.getZpData()));
        return convertView;
    }
}
