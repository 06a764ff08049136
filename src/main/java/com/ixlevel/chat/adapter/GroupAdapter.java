/*
 * Feeds an ExpandableListView with contact groups from two parallel lists: names.get(i) labels a
 * group and members.get(i) lists its users. Group rows show the name with a member count, child
 * rows show each user's display name, and setData swaps both lists and redraws. Both lists must
 * stay the same length, since the group count comes from names while children are read from
 * members.
 */
package com.ixlevel.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;

import java.util.List;

/**
 * Contacts grouped by their group name: members.get(i) holds the people of names.get(i).
 */
public class GroupAdapter extends BaseExpandableListAdapter {
	private final LayoutInflater inflater;
	private List<String> names;
	private List<List<User>> members;

	public GroupAdapter(Context context, List<String> names, List<List<User>> members) {
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.members = members;
	}

	/**
	 * Pass both lists together; notifyDataSetChanged then makes the view ask again for counts and
	 * rows from the new data.
	 */
	public void setData(List<String> names, List<List<User>> members) {
		this.names = names;
		this.members = members;
		notifyDataSetChanged();
	}

	/**
	 * Shared by getChild and getChildView; an index past either list throws
	 * IndexOutOfBoundsException.
	 */
	public User getUser(int groupPosition, int childPosition) {
		return members.get(groupPosition).get(childPosition);
	}

	@Override
	public int getGroupCount() {
		return names.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return members.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return names.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getUser(groupPosition, childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions, so a child id is unique only within its group; hasStableIds
	 * returning false tells the view not to rely on them across data changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is offered and inflates row_dept_main only otherwise;
		// the label is the name plus the member count, e.g. "Sales (3)" for a group of three.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.row_dept_main, parent, false);
		((TextView) view.findViewById(R.id.name)).setText(names.get(groupPosition) + " (" + getChildrenCount(groupPosition) + ")");
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows reuse row_contact with its header view hidden, so no section letter shows
		// inside a group; the name falls back to the username when name is null.
		View view = convertView != null ? convertView : inflater.inflate(R.layout.row_contact, parent, false);
		User user = getUser(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.name)).setText(user.getName() != null ? user.getName() : user.getUsername());
		view.findViewById(R.id.header).setVisibility(View.GONE);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
