/*
 * Shows IDText entries as single-line text rows, for example in a Spinner. getView inflates
 * itemResource and getDropDownView inflates dropDownResource, and both go through bindView, which
 * writes the entry's text into the android.R.id.text1 TextView. indexOfId maps an id back to a
 * position so a caller can preselect an entry.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.work.fangandengji.domain.IDText;

import java.util.ArrayList;
import java.util.List;

/**
 * Id,文本控件适配器
 */
public class IdTextAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<IDText> items;
    private int itemResource;
    /**
     * Starts at 0 and is set only through setDropDownResource, which must be called before a
     * drop-down is shown.
     */
    private int dropDownResource;

    public void setDropDownResource(int dropDownResource) {
        this.dropDownResource = dropDownResource;
    }

    public IdTextAdapter(List<IDText> items, Context context, int itemResource) {
        this.items = items == null ? new ArrayList<IDText>() : items;
        this.itemResource = itemResource;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public IDText getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, itemResource);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent, dropDownResource);
    }

    /**
     * Either layout must contain a TextView with id android.R.id.text1. Ellipsizing is turned off
     * once, when the row is created, so long texts are not cut short with an ellipsis. The
     * 20-pixel padding is reapplied on every bind.
     */
    private View bindView(int position, View convertView, ViewGroup parent, int resource) {
        ViewHolder holder;
        TextView text;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout parameters are not
            // applied.
            convertView = inflater.inflate(resource, null);
            //载入简单的文本控件
            text = (TextView) convertView.findViewById(android.R.id.text1);
            //设置无控件省略内容显示
            text.setEllipsize(null);
            holder = new ViewHolder();
            holder.textView = text;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        text = holder.textView;
        IDText obj = items.get(position);
        //设置控件内的文本内边距
        text.setPadding(20,20,20,20);
        text.setText(obj.getText());
        return convertView;
    }

    private final class ViewHolder {
        public TextView textView;
    }

    /**
     * 批量設置列表
     */
    public void setItems(List<IDText> items) {
        this.items = items == null ? new ArrayList<IDText>() : items;
        notifyDataSetChanged();
    }

    public int indexOfId(String id) {
        // An empty id, or one that matches no item, returns 0, the same index as the first item;
        // for example, an id of "7" that is absent from the list selects position 0.
        if (TextUtils.isEmpty(id)) return 0;
        int index = 0;
        for (IDText item : items) {
            if (id.equals(item.getId())) {
                return index;
            }
            index++;
        }
        return 0;
    }
}
