package com.ixlevel.work.subordinate_task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The subordinates: name and department a row.
 */
public class UserAdapter extends BaseAdapter {
    private final Context context;
    private final List<User> users = new ArrayList<User>();

    public UserAdapter(Context context, List<User> users) {
        this.context = context;
        setData(users);
    }

    public void setData(List<User> data) {
        users.clear();
        addData(data);
    }

    public void addData(List<User> data) {
        if (data != null) {
            users.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        User user = users.get(position);
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(user.getName());
        ((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText(user.getF_dept());
        return convertView;
    }
}
