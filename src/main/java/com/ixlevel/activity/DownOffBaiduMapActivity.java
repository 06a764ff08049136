/*
 * Hosts two pages in a ViewPager, the city list at position 0 and the downloads at position 1, and
 * owns the single MKOfflineMap that both reach through getOfflineMap. The map reports progress to
 * onGetOfflineMapState, which forwards each update to the downloads page. The map is created in
 * initLayout, before the pages exist, and destroyed in onDestroy.
 */
package com.ixlevel.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.chat.adapter.FragmentListAdapter;
import com.ixlevel.jiuheproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline map download: the city list (page 0) and the downloads (page 1), sharing one
 * MKOfflineMap whose progress reaches the downloads page.
 */
public class DownOffBaiduMapActivity extends BaseActivity implements MKOfflineMapListener {
	private MKOfflineMap offlineMap;
	private ViewPager viewPager;
	private CityListFragment cityListFragment;
	private OfflineDownloadFragment downloadFragment;

	public MKOfflineMap getOfflineMap() {
		return offlineMap;
	}

	/** A city's download has started: show the downloads page. */
	public void onDownloadStarted(int cityId) {
		// Switches to the downloads page and reloads its list; cityId is not used here.
		viewPager.setCurrentItem(1);
		downloadFragment.loadData();
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		// For download updates the code treats state as the city id and looks up that city's
		// current progress.
		if (type == MKOfflineMap.TYPE_DOWNLOAD_UPDATE) {
			MKOLUpdateElement element = offlineMap.getUpdateInfo(state);
			if (element != null) {
				downloadFragment.updateElement(element);
			}
		}
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_down_off_map_start);
		// Created before the pages are built, so getOfflineMap never returns null to them.
		offlineMap = new MKOfflineMap();
		offlineMap.init(this);
	}

	@Override
	protected void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void initData() {
		cityListFragment = new CityListFragment();
		downloadFragment = new OfflineDownloadFragment();
		// After the activity is re-created, the fragment manager still holds the earlier pages.
		// Reusing them makes download updates and onDownloadStarted reach the instances on screen
		// rather than the fresh ones made above.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			if (restored instanceof CityListFragment) {
				cityListFragment = (CityListFragment) restored;
			} else if (restored instanceof OfflineDownloadFragment) {
				downloadFragment = (OfflineDownloadFragment) restored;
			}
		}
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(cityListFragment);
		fragments.add(downloadFragment);
		viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.btn_city_list).setOnClickListener(this);
		findViewById(R.id.btn_download).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than btn_download shows page 0.
		viewPager.setCurrentItem(v.getId() == R.id.btn_download ? 1 : 0);
	}

	@Override
	protected void onDestroy() {
		offlineMap.destroy();
		super.onDestroy();
	}
}
