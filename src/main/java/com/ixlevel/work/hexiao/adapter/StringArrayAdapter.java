/*
 * Supplies strings to a spinner-style view, one TextView per item, with separate layouts for the
 * closed view and the drop-down list. Items start as a resource array and can be swapped with
 * setItems. getView and getDropDownView both go through bindView and differ only in the layout
 * they inflate.
 */
package com.ixlevel.work.hexiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

/**
 * 字符串数组选择adapter，默认数据为核销抽查选项
 */
public class StringArrayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Stays 0 until setDropDownResource is called; 0 is not a layout id, so set it before any
     * drop-down is shown.
     */
    private int dropDownResource;
    private int itemResource;
    private String[] items;

    public StringArrayAdapter(Context context, int itemResource) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.itemResource = itemResource;
        // Loaded at construction, so getCount has data before setItems is ever called.
        this.items = context.getResources().getStringArray(R.array.item_he_xiao_chou_cha_arrays);
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public String getItemText(int position) {
        return this.items[position];
    }

    public void setDropDownResource(int dropDownResource) {
        this.dropDownResource = dropDownResource;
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
        return bindView(position, convertView, parent, this.dropDownResource);
    }

    private View bindView(int position, View convertView, ViewGroup parent, int resource) {
        View contentView;
        TextView textView;
        // Both layouts must contain android.R.id.text1; the holder caches it so a recycled row
        // skips findViewById. Ellipsizing is turned off once here and stays off on reuse, so long
        // options are not cut with an ellipsis.
        if (convertView == null) {
            contentView = inflater.inflate(resource, null);
            textView = contentView.findViewById(android.R.id.text1);
            ViewHolder holder = new ViewHolder();
            holder.textView = textView;
            textView.setEllipsize(null);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            textView = ((ViewHolder) contentView.getTag()).textView;
        }

        String text = this.items[position];
        // Padding is set in raw pixels on every bind, 20 on each side.
        textView.setPadding(20, 20, 20, 20);
        textView.setText(text);
        return contentView;
    }

    private final class ViewHolder {
        public TextView textView;
    }
}
