/*
 * Spinner adapter over approval flows that puts each flow's gdlcmc into text1 of both the closed
 * view and the drop-down rows. getPositionById maps a flow id back to a position so a saved choice
 * can be preselected.
 */
package com.ixlevel.work.shenqing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlevel.work.shenqing.domain.GuDingLiuChengVo;

import java.util.List;

/**
 * 审批流程下拉框适配器，显示流程名称（布局中须有 android.R.id.text1）
 */
public class ApproverSpinnerAdapter extends ArrayAdapter<GuDingLiuChengVo> {

    /**
     * Argument order differs from ArrayAdapter: the layout resource comes first here.
     */
    public ApproverSpinnerAdapter(int resource, Context context, List<GuDingLiuChengVo> items) {
        super(context, resource, android.R.id.text1, items);
    }

    /**
     * This method and setDropDownLayout both only forward to setDropDownViewResource.
     */
    public void setDropDownResource(int resource) {
        setDropDownViewResource(resource);
    }

    public void setDropDownLayout(int resource) {
        setDropDownViewResource(resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter fills text1 with the item's toString; bindName then overwrites it with the
        // name.
        return bindName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, super.getDropDownView(position, convertView, parent));
    }

    private View bindName(int position, View view) {
        // Both layouts need a text1 view; without one, textView is null and setText throws.
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(getItem(position).getGdlcmc());
        return view;
    }

    /**
     * 按流程 id 查找位置，找不到时返回 0（"请选择"）
     */
    public int getPositionById(String gdlcId) {
        // An empty or null id, and an id that matches no item, both return 0, so position 0 serves
        // as the fallback entry.
        if (TextUtils.isEmpty(gdlcId)) {
            return 0;
        }
        // The scan is linear, and if ids repeat, the first match wins.
        for (int i = 0; i < getCount(); i++) {
            if (gdlcId.equals(getItem(i).getGdlcId())) {
                return i;
            }
        }
        return 0;
    }
}
