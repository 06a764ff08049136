/*
 * Shows each User as a two-line row with the name on top and the department below.
 */
package com.ixlevel.work.subordinate_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;

import java.util.List;

/**
 * The subordinates: name and department a row.
 */
public class UserAdapter extends ListDataAdapter<User> {

    public UserAdapter(Context context, List<User> users) {
        // The base class starts with no list, and the users are then handed over through setData.
        super(context, null, true);
        setData(users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        // Both lines are set on every bind, so recycled rows show the current user.
        User user = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText(user.getF_dept());
        return convertView;
    }
}
