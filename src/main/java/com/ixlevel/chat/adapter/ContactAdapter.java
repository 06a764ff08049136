/*
 * Backs the contact list with an ArrayAdapter over userList, which is the very list shown, so
 * filtering and removal edit it in place. The filter snapshots the full list into allUsers on
 * first use and always filters from that snapshot, so narrowing and widening the text both work
 * from all contacts. Clearing the text restores the full list and drops the snapshot. Section
 * letters and their start rows are built lazily from runs of equal headers and discarded on every
 * notifyDataSetChanged.
 */
package com.ixlevel.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixlevel.chat.domain.User;
import com.ixlevel.chat.widget.Sidebar;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts sorted by their pinyin header letter: each row shows the letter above the first contact
 * of its section, and the sections feed the Sidebar. The filter narrows the shown list to the
 * contacts whose name, nick, login or header matches the typed text.
 */
public class ContactAdapter extends ArrayAdapter<User> implements SectionIndexer {
	private final int resource;
	private final LayoutInflater inflater;
	protected List<User> userList;
	/** The whole list while a filter is in force, else null. */
	private List<User> allUsers;
	private List<String> sections;
	private List<Integer> sectionPositions;
	private Filter filter;

	public ContactAdapter(Context context, int resource, List<User> objects, Sidebar sidebar) {
		super(context, resource, objects);
		this.resource = resource;
		// The same list object handed to the superclass, so clearing and refilling it changes what
		// getItem returns.
		this.userList = objects;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(resource, parent, false);
		User user = getItem(position);
		TextView nameView = (TextView) view.findViewById(R.id.name);
		TextView headerView = (TextView) view.findViewById(R.id.header);
		// The display name prefers the nick, then the name, then the login.
		String name = !TextUtils.isEmpty(user.getNick()) ? user.getNick()
				: !TextUtils.isEmpty(user.getName()) ? user.getName() : user.getUsername();
		nameView.setText(name);
		String header = user.getHeader();
		// A row starts a section when it is first, or when its header differs from the row above.
		// A null header also counts as a start but shows nothing, because of the empty check
		// below.
		boolean first = position == 0 || header == null || !header.equals(getItem(position - 1).getHeader());
		if (first && !TextUtils.isEmpty(header)) {
			headerView.setText(header);
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
		return view;
	}

	public User getUser(int position) {
		return getItem(position);
	}

	/** Drops the contact at this position from the list shown (the stored contacts stay). */
	public void removeContact(int position) {
		if (position >= 0 && position < userList.size()) {
			// Also removed from the snapshot, so the contact does not come back when the filter is
			// cleared.
			User user = userList.remove(position);
			if (allUsers != null) {
				allUsers.remove(user);
			}
			notifyDataSetChanged();
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Sections are rebuilt on next use, since any change may move where a letter starts.
		sections = null;
		super.notifyDataSetChanged();
	}

	public Filter getContactFilter() {
		return getUserFilter();
	}

	public Filter getUserFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					FilterResults results = new FilterResults();
					List<User> source;
					// Filter runs performFiltering on a worker thread, so the snapshot is taken
					// under the adapter's lock and copied before the loop.
					synchronized (ContactAdapter.this) {
						if (allUsers == null) {
							allUsers = new ArrayList<User>(userList);
						}
						source = new ArrayList<User>(allUsers);
					}
					if (constraint == null || constraint.length() == 0) {
						results.values = source;
						results.count = source.size();
						return results;
					}
					// Matching is a case-insensitive substring test; for example, the query ab
					// matches xAbc.
					String query = constraint.toString().toLowerCase();
					List<User> matched = new ArrayList<User>();
					for (User user : source) {
						if (matches(user.getNick(), query) || matches(user.getName(), query)
								|| matches(user.getUsername(), query) || matches(user.getHeader(), query)) {
							matched.add(user);
						}
					}
					results.values = matched;
					results.count = matched.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// publishResults runs on the UI thread, and refilling userList in place keeps
					// the superclass on the same list.
					userList.clear();
					userList.addAll((List<User>) results.values);
					// Only an empty query ends filtering; any other query keeps the snapshot for
					// the next one.
					if (constraint == null || constraint.length() == 0) {
						allUsers = null;
					}
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}

	private static boolean matches(String value, String query) {
		return value != null && value.toLowerCase().contains(query);
	}

	private void buildSections() {
		sections = new ArrayList<String>();
		sectionPositions = new ArrayList<Integer>();
		// Only adjacent equal headers are merged, so a header split by another one appears twice;
		// rows with a null header start no section. Example: headers A, A, B, C give sections A,
		// B, C starting at 0, 2 and 3.
		for (int i = 0; i < getCount(); i++) {
			String header = getItem(i).getHeader();
			if (header != null && (sections.isEmpty() || !header.equals(sections.get(sections.size() - 1)))) {
				sections.add(header);
				sectionPositions.add(i);
			}
		}
	}

	@Override
	public Object[] getSections() {
		if (sections == null) {
			buildSections();
		}
		return sections.toArray(new String[0]);
	}

	@Override
	public int getPositionForSection(int section) {
		if (sections == null) {
			buildSections();
		}
		// A section past the end maps to the last row, which is -1 for an empty list.
		return section < sectionPositions.size() ? sectionPositions.get(section) : getCount() - 1;
	}

	@Override
	public int getSectionForPosition(int position) {
		if (sections == null) {
			buildSections();
		}
		// Scans back from the last section for the first one starting at or before position. With
		// starts 0, 2, 3, position 1 gives section 0.
		for (int i = sectionPositions.size() - 1; i >= 0; i--) {
			if (sectionPositions.get(i) <= position) {
				return i;
			}
		}
		return 0;
	}
}
