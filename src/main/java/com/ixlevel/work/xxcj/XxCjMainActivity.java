package com.ixlevel.work.xxcj;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.xxcj.domain.XxcjVo;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息采集: the records a user collected (own, or a subordinate's with "username" and "xsgz"),
 * 10 a page; the add button opens XxCjAddActivity for one's own.
 */
public class XxCjMainActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView listView;
	private final List<XxcjVo> records = new ArrayList<XxcjVo>();
	private final RecordAdapter adapter = new RecordAdapter();
	private String username;
	private int page = 0;

	@Override
	protected void initLayout() {
		setContentView(R.layout.xxcj_main_worksb);
	}

	@Override
	protected void initViews() {
		listView = (XListView) findViewById(R.id.listview);
		View addButton = findViewById(R.id.btn_add);
		username = getIntent().getStringExtra("username");
		if (getIntent().getBooleanExtra("xsgz", false)) {
			addButton.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(username)) {
			username = BaseApplication.getInstance().getCurrentUserId();
		}
		addButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		listView.setAdapter(adapter);
		load(true);
	}

	@Override
	protected void initListeners() {
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			startActivityForResult(new Intent(context, XxCjAddActivity.class), 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		load(true);
	}

	private void load(final boolean refresh) {
		final int next = refresh ? 1 : page + 1;
		RequestParams params = new RequestParams();
		params.put("action", "list");
		params.put("msid", username);
		params.put("page", next);
		params.put("size", 10);
		requestData(new RequestVo(getString(R.string.xxcj_yan_zheng_v2), params, new JsonParser<List<XxcjVo>>() {
			@Override
			public List<XxcjVo> parse(String json) {
				return new Gson().fromJson(json, new TypeToken<List<XxcjVo>>() {
				}.getType());
			}
		}), new DataCallback() {
			@Override
			public void processData(Object data, int code) {
				if (code == 1 || code == -3) {
					page = next;
					if (refresh) {
						records.clear();
					}
					List<XxcjVo> more = code == 1 ? (List<XxcjVo>) data : null;
					if (more != null) {
						records.addAll(more);
					}
					listView.setPullLoadEnable(more != null && more.size() >= 10);
					adapter.notifyDataSetChanged();
				} else if (code == -4) {
					ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
				} else {
					ToastUtils.showText(getApplicationContext(), "获取数据失败！");
				}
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
		public XxcjVo getItem(int position) {
			return records.get(position);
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
			XxcjVo vo = records.get(position);
			((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(
					(TextUtils.isEmpty(vo.getTypeName()) ? "" : "【" + vo.getTypeName() + "】") + vo.getContent());
			((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText(vo.getLocTime() + "  " + vo.getAddress());
			return convertView;
		}
	}
}
