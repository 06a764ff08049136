/*
 * Feeds a list of approval menu rows, each a map of strings read by key. getView binds the title,
 * the message and an unread badge onto a recycled or newly inflated row. The list is kept by
 * reference, not copied, so changes to it appear once the view is told the data changed.
 */
package com.ixlevel.work.shenqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

import java.util.List;
import java.util.Map;

/**
 * 审批菜单：每行是一个审批功能（title）、说明（message）和未读数（unread_number，0 时不显示）。
 */
public class ApprovalMenuAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Rows are read by the keys title, message and unread_number; a missing key gives null text.
     */
    private final List<? extends Map<String, String>> items;

    public ApprovalMenuAdapter(Context context, List<? extends Map<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Map<String, String> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as is; every field is set again below, so nothing from the
        // previous item remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.approval_menu_item_worksb, parent, false);
        }
        Map<String, String> item = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_menu_title_worksb)).setText(item.get("title"));
        ((TextView) convertView.findViewById(R.id.tv_menu_message_worksb)).setText(item.get("message"));
        TextView unread = (TextView) convertView.findViewById(R.id.tv_menu_unread_worksb);
        String count = item.get("unread_number");
        // The badge shows for any string except null or exactly "0"; e.g. "3" shows 3, while "0"
        // hides the badge and clears its text.
        boolean show = count != null && !"0".equals(count);
        unread.setText(show ? count : "");
        unread.setVisibility(show ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
