/*
 * Adapts HwlyVo items for the goods-source dropdown and lets callers set the layout used for the
 * open list.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.ixlevel.work.khda.domain.HwlyVo;

import java.util.List;

/**
 * 具体货物来源下拉框适配器（显示 HwlyVo.text）
 */
public class HwlyAdapter extends ArrayAdapter<HwlyVo> {

    public HwlyAdapter(Context context, int resource, List<HwlyVo> items) {
        super(context, resource, items);
    }

    public void setDropDownLayout(int resource) {
        setDropDownViewResource(resource);
    }
}
