package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.work.khda.domain.GuanLianZhongDuanVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 可关联终端列表：终端名称，联系人、电话和地址
 */
public class GuanLianAdapter extends BaseAdapter {

    private List<GuanLianZhongDuanVo> items = new ArrayList<>();
    private LayoutInflater inflater;

    public GuanLianAdapter(Context context, List<GuanLianZhongDuanVo> items) {
        inflater = LayoutInflater.from(context);
        setData(items);
    }

    public void setData(List<GuanLianZhongDuanVo> items) {
        this.items = items != null ? items : new ArrayList<GuanLianZhongDuanVo>();
        notifyDataSetChanged();
    }

    public void addData(List<GuanLianZhongDuanVo> items) {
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
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        GuanLianZhongDuanVo vo = items.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(vo.getKhmc() + "（" + vo.getKhdaid_fxh() + "）");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(vo.getLxr() + "  " + vo.getSjhm() + "\n" + vo.getAddress());
        return convertView;
    }
}
