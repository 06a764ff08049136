/*
 * Lists terminal customers nearest first and opens KcAddActivity for the one tapped. The list
 * comes from KhdaCache when it holds entries, otherwise from the server. Either way, show orders
 * it by the last known location before handing it to the adapter.
 */
package com.ixlevel.work.kc;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.KhdaCache;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.kc.adapter.KhdaAdapter;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.parser.FenJiuKhdaListParser;
import com.loopj.android.http.RequestParams;
import com.xjh.location.LocationManager;

import java.util.List;

/**
 * 终端库存：客户（终端）按距离排列，点选后登记该终端的库存。
 */
public class KcMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView msgView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.khbf_record_show_layout);
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("终端库存");
		msgView = (TextView) findViewById(R.id.tv_msg);
		listView = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initData() {
		List<FenJiuKhdaVo> cached = KhdaCache.getInstance().getKhdaList();
		// A non-empty cache skips the request entirely; an empty one is treated like no cache.
		if (cached != null && !cached.isEmpty()) {
			show(cached);
			return;
		}
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		requestData(new RequestVo("/Platform/fxh/mobile/Selectkhdalb.aspx", params, FenJiuKhdaListParser.getInstance()),
				new DataCallback<List<FenJiuKhdaVo>>() {
					@Override
					public void processData(List<FenJiuKhdaVo> data, int what) {
						hideProgress();
						if (what == -2) {
							ToastUtils.showText(getApplicationContext(), "加载数据失败！");
						}
						// Any result other than 1 is shown as an empty list.
						show(what == 1 ? data : null);
					}
				}, true, "正在加载数据...");
	}

	private void show(List<FenJiuKhdaVo> list) {
		if (list == null || list.isEmpty()) {
			msgView.setVisibility(View.VISIBLE);
			return;
		}
		Location location = LocationManager.getInstance(getApplicationContext()).getLastLocation();
		// Without a location every distance is set to Double.MAX_VALUE and the order is left as
		// received.
		if (location == null) {
			for (FenJiuKhdaVo vo : list) {
				vo.setDistance(Double.MAX_VALUE);
			}
		} else {
			// The sorted list replaces the one passed in, and that list is what the adapter shows.
			list = CommonUtils.sortByDistance2(list, new LatLng(location.getLatitude(), location.getLongitude()));
		}
		msgView.setVisibility(View.GONE);
		listView.setAdapter(new KhdaAdapter(context, list));
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, KcAddActivity.class);
		// The row's customer goes under "data", the key KcAddActivity reads.
		intent.putExtra("data", (FenJiuKhdaVo) parent.getItemAtPosition(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}
}
