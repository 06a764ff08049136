/*
 * Base screen for a paged record list. A subclass passes its layout, add screen, URL string
 * resource, user parameter name and item class, and fills each row through bind. initViews finds
 * the list and settles whose records to show, and initData attaches the adapter and loads page 1.
 * Pull-to-refresh and load-more both call load again. Each reply is parsed into a List of the item
 * class and added to records, which the inner adapter shows.
 */
package com.ixlevel.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's records, 10 a page, in an XListView of two-line rows: one's own (the add button opens
 * the add screen), or a subordinate's ("username" with "xsgz", which hides the add button).
 */
public abstract class PagedListActivity<T> extends BaseActivity implements XListView.IXListViewListener {
	private XListView listView;
	private final List<T> records = new ArrayList<T>();
	private final RecordAdapter adapter = new RecordAdapter();
	private String username;
	/**
	 * Last page that arrived; 0 before the first reply.
	 */
	private int page = 0;
	private final int layout;
	private final Class<?> addActivity;
	/**
	 * A string resource id for the request URL, read with getString.
	 */
	private final int url;
	/**
	 * Name of the request parameter that carries the user id.
	 */
	private final String userKey;
	private final Class<T> itemClass;

	protected PagedListActivity(int layout, Class<?> addActivity, int url, String userKey, Class<T> itemClass) {
		this.layout = layout;
		this.addActivity = addActivity;
		this.url = url;
		this.userKey = userKey;
		this.itemClass = itemClass;
	}

	/** Fills a row's two lines from one record. */
	protected abstract void bind(T vo, TextView line1, TextView line2);

	@Override
	protected void initLayout() {
		setContentView(layout);
	}

	@Override
	protected void initViews() {
		listView = (XListView) findViewById(R.id.listview);
		View addButton = findViewById(R.id.btn_add);
		username = getIntent().getStringExtra("username");
		if (getIntent().getBooleanExtra("xsgz", false)) {
			addButton.setVisibility(View.GONE);
		}
		// With no username extra, the list belongs to the current user.
		if (TextUtils.isEmpty(username)) {
			username = BaseApplication.getInstance().getCurrentUserId();
		}
		addButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Needs initViews to have run first, since listView is only found there.
		listView.setAdapter(adapter);
		load(true);
	}

	@Override
	protected void initListeners() {
		// Load-more stays off until a reply shows a full page.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			startActivityForResult(new Intent(context, addActivity), 1);
		}
	}

	protected void load(final boolean refresh) {
		// A refresh always asks for page 1; load-more asks for the page after the last one that
		// arrived.
		final int next = refresh ? 1 : page + 1;
		RequestParams params = new RequestParams();
		params.put("action", "list");
		params.put(userKey, username);
		params.put("page", next);
		params.put("size", 10);
		requestData(new RequestVo(getString(url), params, new JsonParser<List<T>>() {
			@Override
			public List<T> parse(String json) {
				// The list type is built from itemClass at runtime because T is erased, so Gson
				// gets a List of the real class.
				return new Gson().fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
			}
		}), new DataCallback() {
			@Override
			public void processData(Object data, int code) {
				// Code -3 (no data) is handled as a success: the page number still advances and a
				// refresh empties the list.
				if (code == 1 || code == -3) {
					page = next;
					if (refresh) {
						records.clear();
					}
					List<T> more = code == 1 ? (List<T>) data : null;
					if (more != null) {
						records.addAll(more);
					}
					// Only a page of 10 or more can have a next one. For example, 7 records end
					// paging, and so does a -3 reply.
					listView.setPullLoadEnable(more != null && more.size() >= 10);
					adapter.notifyDataSetChanged();
				} else if (code == -4) {
					ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
				} else {
					ToastUtils.showText(getApplicationContext(), "获取数据失败！");
				}
				// Runs after every outcome so the progress dialog and the pull indicators never
				// stay on.
				hideProgress();
				listView.stopRefresh();
				listView.stopLoadMore();
				listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
			}
		}, refresh, "正在加载数据...");
	}

	@Override
	public void onRefresh() {
		load(true);
	}

	@Override
	public void onLoadMore() {
		load(false);
	}

	private class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return records.size();
		}

		@Override
		public T getItem(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so an id is not stable across refreshes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
			}
			bind(records.get(position), (TextView) convertView.findViewById(R.id.tv_line1_worksb),
					(TextView) convertView.findViewById(R.id.tv_line2_worksb));
			return convertView;
		}
	}
}
