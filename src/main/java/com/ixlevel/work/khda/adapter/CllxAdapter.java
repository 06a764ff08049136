/*
 * Adapts KhLxVo items for the customer-type and goods-source dropdowns and finds an item's
 * position by id.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import com.ixlevel.work.khda.domain.KhLxVo;

import java.util.List;

/**
 * 客户类型/货物来源下拉框适配器（显示 KhLxVo.text）
 */
public class CllxAdapter extends ArrayAdapter<KhLxVo> {

    public CllxAdapter(Context context, int resource, List<KhLxVo> items) {
        super(context, resource, items);
    }

    public void setDropDownLayout(int resource) {
        setDropDownViewResource(resource);
    }

    /**
     * 按类型 id 查找位置，找不到时返回 0（请选择）
     */
    public int indexOfType(String id) {
        // A null or empty id, or an id with no match, gives position 0, so the dropdown falls back
        // to its first entry.
        if (!TextUtils.isEmpty(id)) {
            for (int i = 0; i < getCount(); i++) {
                if (id.equals(getItem(i).id)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
