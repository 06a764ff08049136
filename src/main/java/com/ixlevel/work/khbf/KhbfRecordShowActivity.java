/*
 * Base for read-only list screens of one visit's records. A subclass supplies a title, the key of
 * the visit id extra, the URL string resource and a parser, then turns the parsed data into text
 * rows in addRows. initData sends the current user id as login plus that visit id, and the
 * callback rebuilds the ListView adapter from scratch each time. initViews must have set msgView
 * and listView before the response arrives.
 */
package com.ixlevel.work.khbf;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.utils.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次拜访的某类记录（按 idKey 所给的 id 请求 url），每条一行，只读（isShow）。
 */
public abstract class KhbfRecordShowActivity<T> extends BaseActivity {
	private TextView msgView;
	private ListView listView;
	private final String title;
	private final String idKey;
	private final int url;

	protected KhbfRecordShowActivity(String title, String idKey, int url) {
		this.title = title;
		this.idKey = idKey;
		this.url = url;
	}

	protected abstract JsonParser newParser();

	/** 把服务端返回的记录写成列表的行 */
	protected abstract void addRows(T data, List<String> rows);

	@Override
	protected void initLayout() {
		setContentView(R.layout.khbf_record_show_layout);
	}

	@Override
	protected void initViews() {
		msgView = (TextView) findViewById(R.id.tv_msg);
		listView = (ListView) findViewById(R.id.listview);
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}

	@Override
	protected void initData() {
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		// idKey names both the intent extra read here and the request parameter sent, so the
		// caller must put the visit id under that same key.
		params.put(idKey, getIntent().getStringExtra(idKey));
		requestData(new RequestVo(getString(url), params, newParser()),
				new DataCallback<T>() {
					@Override
					public void processData(T data, int what) {
						hideProgress();
						List<String> rows = new ArrayList<String>();
						// Rows are filled only when what is 1 and data is non-null. When what is
						// -2 a failure toast is also shown, and any other code just leaves the
						// list empty. With zero rows msgView is shown, for example after a
						// successful but empty result.
						if (what == 1 && data != null) {
							addRows(data, rows);
						} else if (what == -2) {
							ToastUtils.showText(getApplicationContext(), "加载数据失败！");
						}
						msgView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
						listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
					}
				}, true, "正在加载数据...");
	}

	@Override
	protected void initListeners() {
	}

	@Override
	public void onClick(View v) {
	}
}
