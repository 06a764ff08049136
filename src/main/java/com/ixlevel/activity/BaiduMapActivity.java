/*
 * Shows one marker on a Baidu map at the latitude and longitude passed as intent extras, with the
 * map centred on it at zoom level 17. The activity forwards its onResume, onPause and onDestroy to
 * the MapView, which needs them to run.
 */
package com.ixlevel.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.JTitleBar;

/**
 * 地图查看位置：extras latitude、longitude（bd09ll），在该位置标注
 */
public class BaiduMapActivity extends BaseActivity {

	private JTitleBar titleBar;
	private MapView mapView;

	@Override
	protected void initLayout() {
		setContentView(R.layout.baidu_map_layout);
	}

	@Override
	protected void initViews() {
		titleBar = (JTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle("位置");
		mapView = (MapView) findViewById(R.id.bmapView);
		// The layout's confirm button is hidden because this screen only displays a position.
		findViewById(R.id.btn_ok).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// Missing extras default to 0, which puts the marker at latitude 0, longitude 0.
		LatLng latLng = new LatLng(getIntent().getDoubleExtra("latitude", 0),
				getIntent().getDoubleExtra("longitude", 0));
		BaiduMap map = mapView.getMap();
		map.addOverlay(new MarkerOptions().position(latLng));
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 17));
	}

	@Override
	protected void initListeners() {
		titleBar.setLeftClickListener(v -> finish());
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused and destroyed before the activity's own teardown, and it is resumed
		// only after the activity has resumed.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}
}
