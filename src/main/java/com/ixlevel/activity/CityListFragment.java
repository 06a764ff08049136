/*
 * Lists the offline map cities of the host DownOffBaiduMapActivity's MKOfflineMap in an expandable
 * list, filters them as the user types, and starts downloads on tap. processLogic takes offlineMap
 * from the activity and then calls loadData. loadData reads the city list, hot cities and update
 * info on a pool thread, then posts message 0 so the handler builds the CityListAdapter. A tap on
 * a group with no childCities, or on any child, checks HttpUtils.getNetworkType: type 1 downloads
 * at once, 2 first asks through MyDialog, and -1 shows a toast. A download calls offlineMap.start,
 * marks the row in the adapter and reports the cityID to the activity.
 */
package com.ixlevel.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.ixlevel.adapter.CityListAdapter;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ThreadUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;

import java.util.ArrayList;

public class CityListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener {

	/**
	 * 搜索框
	 */
	private EditText searchText;

	/**
	 * 城市列表
	 */
	private ExpandableListView cityList;

	/**
	 * 没有离线地图时显示
	 */
	private TextView emptyView;

	/**
	 * 数据Adapter
	 */
	private CityListAdapter adapter;

	/**
	 * Activity引用
	 */
	private DownOffBaiduMapActivity mapActivity;

	/**
	 * Filled by loadData on a worker thread and then passed to each new CityListAdapter;
	 * searchResults is also replaced by the search text watcher.
	 */
	private ArrayList<MKOLSearchRecord> searchResults;
	private ArrayList<MKOLSearchRecord> hotCities;
	private ArrayList<MKOLUpdateElement> updateInfos;

	/**
	 * 离线地图管理类
	 */
	private MKOfflineMap offlineMap = null;

	/**
	 * Built when the fragment is constructed, so it runs on the Looper of that thread; message 0
	 * is the only one handled, and it builds the adapter from the three lists.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter = new CityListAdapter(getActivity(), offlineMap, hotCities, searchResults, updateInfos);
				cityList.setAdapter(adapter);
			}
		}
	};
	/**
	 * setListener registers no view with this click callback, so it has nothing to handle.
	 */
	@Override
	public void onClick(View v) {

	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		// The host must be a DownOffBaiduMapActivity, or this cast throws ClassCastException.
		mapActivity = (DownOffBaiduMapActivity) getActivity();
		return inflater.inflate(R.layout.local_map_city_list, container, false);
	}

	@Override
	protected void findViewByid(View view) {
		searchText = (EditText) view.findViewById(R.id.local_map_search_text);
		cityList = (ExpandableListView) view.findViewById(R.id.local_map_city_list);
		emptyView = (TextView) view.findViewById(R.id.local_map_city_list_empty);
	}

	@Override
	protected void setListener() {
		cityList.setOnGroupClickListener(this);
		cityList.setOnChildClickListener(this);
		searchText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change runs searchCity on the whole current text and rebuilds the
				// adapter from it, since the adapter copies its lists; empty text shows every city.
				ArrayList<MKOLSearchRecord> result = s.length() == 0 ? offlineMap.getOfflineCityList()
						: offlineMap.searchCity(s.toString());//搜索离线地图数据
				// adapter stays null until loadData's message is handled, so text typed before
				// that is dropped and the full list appears once loading ends.
				if (adapter == null) {
					return;
				}
				// Stored so the adapter built here shows the filtered records; a later loadData
				// overwrites it with the full city list.
				searchResults = result;
				adapter = new CityListAdapter(getActivity(), offlineMap, hotCities, searchResults, updateInfos);
				cityList.setAdapter(adapter);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void processLogic() {
		// offlineMap must be set before loadData, because the worker thread reads it straight
		// away.
		offlineMap = ((DownOffBaiduMapActivity) getActivity()).getOfflineMap();
		loadData();
	}

	/**
	 * 加载数据
	 */
	public void loadData() {
		// The SDK reads run off the main thread, and the message sends adapter creation back to
		// the handler's thread, where the list view may be touched.
		ThreadUtils.ThreadPoolHolder.execute(new Runnable() { // 开启线程加载离线城市数据
			@Override
			public void run() {
				searchResults = offlineMap.getOfflineCityList();
				hotCities = offlineMap.getHotCityList();
				updateInfos = offlineMap.getAllUpdateInfo();
				// Sent only after all three fields are assigned, so the handler never sees a
				// half-loaded set.
				handler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		//群组点击事件
		MKOLSearchRecord group = adapter.getGroupRecord(groupPosition);
		// 用于判断是否可以展开
		if (group.childCities == null) {
			// 1.没有网络 2.移动网络弹出弹框 3.wify网络直接下载
			int netType = HttpUtils.getNetworkType(getActivity());
			// Only groups without childCities get here, so they are downloaded as a single city;
			// groups with children just expand. Network types other than 1, 2 and -1 do nothing.
			switch (netType) {
			case 1:
				downloadCity(groupPosition, group);
				break;
			case 2:
				confirmDownloadCity(groupPosition, group);
				break;
			case -1:
				ToastUtils.showText(getActivity(), "请检查网络连接");
				break;
			default:
				break;
			}
		}
		// Returning false keeps the list's default group handling, which expands or collapses
		// groups that have children.
		return false;
	}

	/**
	 * 下载离线地图
	 * @param groupPosition 群组位置
	 * @param group 离线地图数据
	 */
	private void downloadCity(int groupPosition,MKOLSearchRecord group){
		// The SDK download starts first, then the adapter marks the row as downloading, and then
		// the activity is told the cityID.
		offlineMap.start(group.cityID);
		adapter.setGroupDownloading(group, groupPosition);
		((DownOffBaiduMapActivity)getBaseActivity()).onDownloadStarted(group.cityID);
	}

	/**
	 * 显示下载提示信息
	 * @param groupPosition
	 * @param group
	 */
	private void confirmDownloadCity(final int groupPosition,final MKOLSearchRecord group){
		// The dialog body is a plain TextView built in code, sized to wrap its text.
		TextView view = new TextView(getActivity());
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setText("当前网络环境为数据流量，建议在WIFI环境下下载，确定下载吗？");
		view.setTextSize(20);
		// downloadCity runs only when MyDialog calls onClickListener; the final position and
		// record are captured for that callback.
		MyDialog myDialog = new MyDialog(getActivity(), "提示", view,new MyDialog.MyDialogListener() {
			@Override
			public void onClickListener() {
				downloadCity(groupPosition, group);
			}
		});
		myDialog.show();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		//群组中的孩子项点击事件
		final MKOLSearchRecord child = adapter.getChildRecord(groupPosition, childPosition);
		adapter.getGroupRecord(groupPosition);
		// Unlike group clicks, a child click always goes to the network check, because children
		// are single cities.
		int netType = HttpUtils.getNetworkType(getActivity());
		switch (netType) {
		case 1:
			downloadChildCity(groupPosition, childPosition, child);
			break;
		case 2:
			confirmDownloadChildCity(groupPosition, childPosition, child);
			break;
		case -1:
			ToastUtils.showText(getActivity(), "请检查网络连接");
			break;
		default:
			break;
		}
		// Returning false leaves the click to the list's default handling.
		return false;
	}

	/**
	 * 显示下载提示信息
	 * @param groupPosition 群组位置
	 * @param childPosition 子项位置
	 * @param child 离线地图数据
	 */
	private void confirmDownloadChildCity(final int groupPosition,final int childPosition,final MKOLSearchRecord child){
		TextView view = new TextView(getActivity());
		view.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		view.setText("当前网络环境为数据流量，建议在WIFI环境下下载，确定下载吗？");
		view.setTextSize(20);
		MyDialog myDialog = new MyDialog(getActivity(), "提示", view,new MyDialog.MyDialogListener() {
			@Override
			public void onClickListener() {
				downloadChildCity(groupPosition, childPosition, child);
			}
		});
		myDialog.show();
	} 
	
	/**
	 * 下载离线地图
	 * @param groupPosition 群组位置
	 * @param childPosition 子项位置
	 * @param child 离线地图数据
	 */
	private void downloadChildCity(int groupPosition,int childPosition,MKOLSearchRecord child){
		// The order differs from downloadCity: here the activity is notified before the adapter
		// marks the child row.
		offlineMap.start(child.cityID);
		((DownOffBaiduMapActivity)getBaseActivity()).onDownloadStarted(child.cityID);
		adapter.setChildDownloading(child, groupPosition, childPosition);
	}
}
