/*
 * Adapts KhCllxVo display types for a dropdown. It shows each type's name in android.R.id.text1 of
 * both the closed and the open view. It can replace all items and find an item's position by
 * display-type id. The constructor copies the given list, so later changes to the caller's list do
 * not reach the adapter.
 */
package com.ixlevel.work.khda.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlevel.work.khda.domain.KhCllxVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 陈列类型下拉框适配器，显示类型名称（布局中须有 android.R.id.text1）
 */
public class CllxTypeAdapter extends ArrayAdapter<KhCllxVo> {

    public CllxTypeAdapter(Context context, int resource, List<KhCllxVo> items) {
        // A null list becomes an empty one, and a non-null list is copied so the adapter owns its
        // items.
        super(context, resource, android.R.id.text1,
                items == null ? new ArrayList<KhCllxVo>() : new ArrayList<KhCllxVo>(items));
    }

    public void setDropDownResource(int resource) {
        setDropDownViewResource(resource);
    }

    public void setDropDownLayout(int resource) {
        setDropDownViewResource(resource);
    }

    /** 替换全部类型，null 为清空 */
    public void setData(List<KhCllxVo> items) {
        // Notification is turned off so that clear and addAll cause a single refresh at the end;
        // an explicit notifyDataSetChanged call also turns automatic notification back on.
        setNotifyOnChange(false);
        clear();
        if (items != null) {
            addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses the row, and bindName then overwrites the text with
        // the type name in place of toString.
        return bindName(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindName(position, super.getDropDownView(position, convertView, parent));
    }

    private View bindName(int position, View view) {
        // The layout must contain android.R.id.text1, or the text view is null here.
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(getItem(position).getCllxName());
        return view;
    }

    /**
     * 按陈列类型 id 查找位置，找不到时返回 0
     */
    public int getPosition(String cllxId) {
        // An empty id, or an id with no match, gives 0, so the spinner falls back to its first
        // entry.
        if (TextUtils.isEmpty(cllxId)) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            if (cllxId.equals(getItem(i).getCllxId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Same lookup as getPosition(String), under a second name.
     */
    public int findPositionById(String cllxId) {
        return getPosition(cllxId);
    }
}
