/*
 * Shows the cities recorded by the host activity's MKOfflineMap.getAllUpdateInfo in a list and
 * offers update-all, start-all and pause-all actions. loadViewLayout takes offlineMap from the
 * activity before processLogic calls loadData. loadData reads the records on a pool thread, uses
 * an empty list in place of null and posts message 0 so the handler builds a MapDownloadAdapter. A
 * bulk action applies to each listed cityID and then reloads, and updateElement pushes a single
 * status change into the adapter once it exists.
 */
package com.ixlevel.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.ixlevel.adapter.MapDownloadAdapter;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ThreadUtils;

import java.util.ArrayList;

public class OfflineDownloadFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	/**
	 * 批量更新等控件所在的容器
	 */
	private LinearLayout actionBar;

	/**
	 * 更新View和数量
	 */
	private RelativeLayout updateAllLayout;
	private TextView updateAllText;
	private TextView canUpdateCount;

	/**
	 * 批量开始的View
	 */
	private FrameLayout startAllLayout;
	private TextView startAllText;

	/**
	 * 批量暂停的View
	 */
	private FrameLayout pauseAllLayout;
	private TextView pauseAllText;

	/**
	 * 正在下载
	 */
	private ListView listView;

	/**
	 * 下载管理Adapter
	 */
	private MapDownloadAdapter adapter;


	/**
	 * 离线地图控制类
	 */
	private MKOfflineMap offlineMap = null;

	/**
	 * 存放下载地图列表
	 */
	private ArrayList<MKOLUpdateElement> updateElements = null;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter = new MapDownloadAdapter(getActivity(), updateElements,offlineMap);
				listView.setAdapter(adapter);
			}
		}
	};

	@Override
	public void onClick(View v) {
		v.getId();
		// 全部更新 / 全部开始 / 全部暂停 apply to every listed city, then the list is read again.
		if (updateElements == null) {
			return;
		}
		// The loop runs over a copy, so changes to the original list during the loop don't disturb
		// it. For example, tapping startAllText with three cities listed calls start three times.
		for (MKOLUpdateElement element : new ArrayList<MKOLUpdateElement>(updateElements)) {
			if (v == updateAllText) {
				offlineMap.update(element.cityID);
			} else if (v == startAllText) {
				offlineMap.start(element.cityID);
			} else if (v == pauseAllText) {
				offlineMap.pause(element.cityID);
			}
		}
		// Reloading rebuilds the adapter, so the list shows the states after the bulk call.
		loadData();
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
		// offlineMap is taken here, before processLogic runs loadData, because the worker thread
		// reads it.
		offlineMap = ((DownOffBaiduMapActivity)getActivity()).getOfflineMap();
		return inflater.inflate(R.layout.down_manage_fragment_layout, container, false);
	}

	@Override
	protected void findViewByid(View view) {
		listView = (ListView)view.findViewById(R.id.local_map_download_list);
		actionBar = (LinearLayout)view.findViewById(R.id.local_map_download_list_action_bar);
		updateAllLayout = (RelativeLayout)view.findViewById(R.id.local_map_download_list_update_all);
		updateAllText = (TextView)view.findViewById(R.id.local_map_download_list_update_all_text);
		canUpdateCount = (TextView)view.findViewById(R.id.local_map_can_update_count);
		startAllLayout = (FrameLayout)view.findViewById(R.id.local_map_download_list_start_all);
		startAllText = (TextView)view.findViewById(R.id.local_map_download_list_start_all_text);
		pauseAllLayout = (FrameLayout)view.findViewById(R.id.local_map_download_list_pause_all);
		pauseAllText = (TextView)view.findViewById(R.id.local_map_download_list_pause_all_text);
	}

	@Override
	protected void setListener() {
		updateAllText.setOnClickListener(this);
		startAllText.setOnClickListener(this);
		pauseAllText.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		loadData();
	}

	/**
	 * 加载数据
	 */
	public void loadData(){
		ThreadUtils.ThreadPoolHolder.execute(new Runnable() { // 开启线程加载本地已下载列表
			@Override
			public void run() {
				updateElements = offlineMap.getAllUpdateInfo();
				// An empty list stands in for null, so the adapter and onClick always get a list.
				if(updateElements == null){
					updateElements = new ArrayList<MKOLUpdateElement>();
				}
				handler.sendEmptyMessage(0);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is passed on to the adapter's select.
		adapter.select(position);
	}

	/**
	 * 更新状态显示
	 * @param element
	 */
	public void updateElement(MKOLUpdateElement element) {
		// Locks on the element object itself; until the first load builds the adapter, updates are
		// dropped.
		synchronized (element) {
			if(adapter != null) adapter.updateElement(element);
		}
	}
}
