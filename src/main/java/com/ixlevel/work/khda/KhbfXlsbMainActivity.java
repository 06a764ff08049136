package com.ixlevel.work.khda;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.khbf.domain.FenjiuBfjl_XlsbVo;
import com.ixlevel.work.khbf.parser.FenjiuBfjlXlsbListParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 销量上报记录：一次拜访（khbfId）上报的各产品销量，只读（isShow）。
 */
public class KhbfXlsbMainActivity extends BaseActivity {
	private TextView titleView;
	private TextView msgView;
	private ListView listView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.khbf_record_show_layout);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		msgView = (TextView) findViewById(R.id.tv_msg);
		listView = (ListView) findViewById(R.id.listview);
		titleView.setText("销量上报");
	}

	@Override
	protected void initData() {
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("khbfId", getIntent().getStringExtra("khbfId"));
		requestData(new RequestVo(getString(R.string.get_khbf_xlsb), params, new FenjiuBfjlXlsbListParser()),
				new DataCallback<List<FenjiuBfjl_XlsbVo>>() {
					@Override
					public void processData(List<FenjiuBfjl_XlsbVo> data, int what) {
						hideProgress();
						List<String> rows = new ArrayList<String>();
						if (what == 1 && data != null) {
							for (FenjiuBfjl_XlsbVo vo : data) {
								rows.add(vo.getCpmc() + "：" + vo.getXl());
							}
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
