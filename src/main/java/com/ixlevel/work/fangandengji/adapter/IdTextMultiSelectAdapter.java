/*
 * Lists IDText entries with a selection icon and lets several be chosen at once. Chosen entries
 * live in a map keyed by id, separate from the displayed list, so a selection survives setItems.
 * getView only checks whether each row's id is in that map to pick the selected or unselected
 * drawable. toggleSelection and selectAll change the map, and getSelectedItems copies it out.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.fangandengji.domain.IDText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多选列表适配器
 */
public class IdTextMultiSelectAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<IDText> items;
    /**
     * Keyed by id, so two entries with the same id count as one selection, and the last one put in
     * is the one kept.
     */
    private Map<String, IDText> selectedItems = new HashMap<String, IDText>();

    public IdTextMultiSelectAdapter(Context context, List<IDText> items) {
        this.items = items == null ? new ArrayList<IDText>() : items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public IDText getItemAt(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.id_text_check_box_item_layout, null);
            holder = new ViewHolder();
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_sale_selected);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_pname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IDText item = getItemAt(i);

        if (selectedItems.containsKey(item.getId())) {
            holder.selectedIcon.setImageResource(R.drawable.khbf_select_pro_an_icon);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.off_task_select_icon);
        }

        holder.nameText.setText(item.getText());

        return convertView;
    }

    private class ViewHolder {
        public ImageView selectedIcon;
        public TextView nameText;
    }

    public void setItems(List<IDText> items) {
        // Passing the held list back in only refreshes, because clearing first would empty that
        // same list before addAll could copy from it.
        if (items == this.items) {
            notifyDataSetChanged();
            return;
        }
        // Otherwise the new entries are copied into the held list, so the list object given to the
        // constructor is reused rather than replaced.
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds the item if its id is absent and removes it if present, then refreshes so the row's
     * icon changes.
     */
    public void toggleSelection(IDText item) {
        if (selectedItems.containsKey(item.getId())) {
            selectedItems.remove(item.getId());
        } else {
            selectedItems.put(item.getId(), item);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中传入的全部元素
     */
    public void selectAll(List<IDText> data) {
        // Only adds to the map and does not call notifyDataSetChanged, so rows show the new icons
        // at their next bind; a null list is ignored.
        if (data == null) return;
        for (IDText text : data) {
            selectedItems.put(text.getId(), text);
        }
    }

    /**
     * 返回选中的元素，没有选中时返回 null
     */
    public ArrayList<IDText> getSelectedItems() {
        // The returned list is a new copy in the map's iteration order, not in display order.
        if (selectedItems.isEmpty()) {
            return null;
        }
        return new ArrayList<>(selectedItems.values());
    }
}
