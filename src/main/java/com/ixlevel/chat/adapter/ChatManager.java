/*
 * Shows two lists as one. Positions below the department count map to depts, and the rest map to
 * users shifted by that count. Two view types let the list recycle a department row only as a
 * department row, since each type has its own layout.
 */
package com.ixlevel.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevel.chat.domain.DeptVo;
import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;

import java.util.List;

/**
 * One list of a department's child departments (view type 0, DeptVo) followed by its people
 * (view type 1, User); either list may be null.
 */
public class ChatManager extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<DeptVo> depts;
	private final List<User> users;

	public ChatManager(Context context, List<DeptVo> depts, List<User> users) {
		this.inflater = LayoutInflater.from(context);
		this.depts = depts;
		this.users = users;
	}

	/**
	 * A null list counts as empty, so getCount, getItem and getItemViewType need no null checks of
	 * their own.
	 */
	private int deptCount() {
		return depts == null ? 0 : depts.size();
	}

	@Override
	public int getCount() {
		return deptCount() + (users == null ? 0 : users.size());
	}

	@Override
	public Object getItem(int position) {
		// Example: 3 departments and 5 people give 8 rows, and position 4 is users.get(1).
		return position < deptCount() ? depts.get(position) : users.get(position - deptCount());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < deptCount() ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// A recycled view is reused as it is; the view type split ensures it came from the same
		// layout.
		View view = convertView != null ? convertView
				: inflater.inflate(type == 0 ? R.layout.row_dept_main : R.layout.row_contact, parent, false);
		TextView name = (TextView) view.findViewById(R.id.name);
		if (type == 0) {
			name.setText(((DeptVo) getItem(position)).getText());
		} else {
			User user = (User) getItem(position);
			// Falls back to the login name when the person has no name; the letter header is
			// always hidden on these rows.
			name.setText(user.getName() != null ? user.getName() : user.getUsername());
			view.findViewById(R.id.header).setVisibility(View.GONE);
		}
		return view;
	}
}
