/*
 * Binds linkable terminal entries to two-line rows: the name with its khdaid_fxh value in
 * full-width parentheses, then the contact, phone and address.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.work.khda.domain.GuanLianZhongDuanVo;

import java.util.List;

/**
 * 可关联终端列表：终端名称，联系人、电话和地址
 */
public class GuanLianAdapter extends ListDataAdapter<GuanLianZhongDuanVo> {

    public GuanLianAdapter(Context context, List<GuanLianZhongDuanVo> items) {
        super(context, items, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in two-line layout is inflated into the parent without attaching it and is
            // reused through convertView.
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        GuanLianZhongDuanVo vo = data.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(vo.getKhmc() + "（" + vo.getKhdaid_fxh() + "）");
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(vo.getLxr() + "  " + vo.getSjhm() + "\n" + vo.getAddress());
        return convertView;
    }
}
