package com.ixlevel.work.sale;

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
import com.ixlevel.work.khbf.domain.FenjiuKhbfDDVo;
import com.ixlevel.work.khbf.parser.FenjiuKhbfDDParser;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访订单：一次拜访下的订单（orderId），只读（isShow）。
 */
public class OrdersActivity extends BaseActivity {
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
		titleView.setText("订单");
	}

	@Override
	protected void initData() {
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("orderId", getIntent().getStringExtra("orderId"));
		requestData(new RequestVo(getString(R.string.get_khbf_order), params, new FenjiuKhbfDDParser()),
				new DataCallback<FenjiuKhbfDDVo>() {
					@Override
					public void processData(FenjiuKhbfDDVo vo, int what) {
						hideProgress();
						List<String> rows = new ArrayList<String>();
						if (what == 1 && vo != null) {
							rows.add("订单编号：" + vo.getOrderId());
							rows.add("下单时间：" + vo.getOrderTime());
							if (vo.getItems() != null) {
								for (FenjiuKhbfDDVo.Item item : vo.getItems()) {
									rows.add(item.getCpmc() + " × " + item.getSl() + "  ￥" + item.getJe());
								}
							}
							rows.add("合计：￥" + vo.getZje());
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
