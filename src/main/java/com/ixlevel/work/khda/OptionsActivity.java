/*
 * Lets the user mark a point on a Baidu map and returns its latitude and longitude as "lat" and
 * "lng" extras. A starting position from the extras is marked at once. Without one, the last known
 * device location is only used to centre the map. Map taps move a single marker, and the confirm
 * button returns the marker's position, or shows a toast if nothing has been marked yet. The map
 * view's lifecycle follows the activity's.
 */
package com.ixlevel.work.khda;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.xjh.location.LocationManager;

/**
 * 地图标注位置：extras lat、lng 为已有位置（没有时以当前位置为中心），点击地图标注，确定后返回 lat、lng
 */
public class OptionsActivity extends BaseActivity implements BaiduMap.OnMapClickListener {

    private JTitleBar titleBar;
    private MapView mapView;
    /**
     * Created on the first mark and moved afterwards, so there is at most one marker; null means
     * no position has been chosen.
     */
    private Marker marker;

    @Override
    protected void initLayout() {
        setContentView(R.layout.baidu_map_layout);
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("点击地图标注位置");
        mapView = (MapView) findViewById(R.id.bmapView);
    }

    @Override
    protected void initData() {
        LatLng center = null;
        // When the "lat" extra is present, a missing "lng" defaults to 0.
        if (getIntent().hasExtra("lat")) {
            center = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
            // Reuses the tap handler so the incoming position is marked as if the user had tapped
            // it; this needs mapView set in initViews.
            onMapClick(center);
        } else {
            // The last device location only centres the map and places no marker, so the user must
            // still tap before confirming.
            Location location = LocationManager.getInstance(this).getLastLocation();
            if (location != null) {
                center = new LatLng(location.getLatitude(), location.getLongitude());
            }
        }
        if (center != null) {
            // Zoom level 17 is applied only when some centre is known; otherwise the map keeps its
            // default view.
            mapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngZoom(center, 17));
        }
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftClickListener(v -> finish());
        mapView.getMap().setOnMapClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onMapClick(LatLng point) {
        // The first tap adds the overlay and keeps it, and later taps only move that marker.
        if (marker == null) {
            marker = (Marker) mapView.getMap().addOverlay(new MarkerOptions().position(point));
        } else {
            marker.setPosition(point);
        }
    }

    @Override
    public void onMapPoiClick(MapPoi poi) {
    }

    @Override
    public void onClick(View v) {
        // Confirming before any mark shows a toast and keeps the screen open.
        if (marker == null) {
            ToastUtils.showText(getApplicationContext(), "请在地图上标注位置");
            return;
        }
        // The result is read from the marker, so it reflects the last tap or the position passed
        // in.
        setResult(RESULT_OK, new Intent().putExtra("lat", marker.getPosition().latitude)
                .putExtra("lng", marker.getPosition().longitude));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is forwarded resume, pause and destroy so it follows the activity's
        // lifecycle.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
