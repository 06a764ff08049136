/*
 * Shows customer records sorted by distance from the device, with a search header that filters the
 * list by a name keyword. loadData takes the cached list when it is non-empty; otherwise loadKhLx
 * fetches customer types into the local DAO and then calls loadKhda, which fetches the record
 * list. Before the list is shown it needs a position: a last-known fix under five minutes old is
 * used directly, or else a location request is made and onLocation starts the sort. run() sorts on
 * a background thread and posts message 1 to uiHandler, which rebuilds the adapter on the UI
 * thread. The flags needLocate, needSortRefresh and refreshing coordinate these steps across
 * callbacks.
 */
package com.ixlevel.work.khda;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.KhdaCache;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.adapter.KhdaListAdapter2;
import com.ixlevel.work.khda.db.KhLxDao;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.KhLxVo;
import com.ixlevel.work.khda.parser.FenJiuKhdaListParser;
import com.ixlevel.work.khda.parser.KhLxListParser;
import com.loopj.android.http.RequestParams;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 已废弃的商家档案Fragment
 */
@Deprecated
public class KhdaFragment extends BaseFragment implements
		View.OnTouchListener, AdapterView.OnItemClickListener, XListView.IXListViewListener,
		LocationListener, Runnable {
	/**
	 * Static, so it is shared by every instance; onResume reloads when it is true, and loadData
	 * resets it to false.
	 */
	public static boolean isLoading = false;
	private XListView listView;
	private TextView emptyView;
	private KhdaListAdapter2 adapter;
	private InputMethodManager inputMethodManager;
	private List<FenJiuKhdaVo> fenJiuKhdaList;
	private EditText searchEdit;
	private ImageButton clearButton;
	private LayoutInflater inflater;
	private KhLxDao khLxDao;
	/**
	 * 标记当前是否需要定位
	 */
	private boolean needLocate = true;
	/**
	 * 排序前是否需要先存入缓存
	 */
	private boolean needSortRefresh = false;
	/**
	 * Reference point for run()'s distance sort; it is set from a recent last-known fix or from
	 * onLocation.
	 */
	private LatLng currentLatLng;
	/**
	 * Starts true, so a pull-to-refresh before the first load finishes is ignored; updateViews
	 * clears it.
	 */
	private boolean refreshing = true;

	/**
	 * Message 1 comes from run() on a worker thread; the adapter is rebuilt here so views are only
	 * touched on the thread this handler is bound to.
	 */
	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				adapter = new KhdaListAdapter2(fenJiuKhdaList, getActivity());
				listView.setAdapter(adapter);
				// Closes the progress dialog and reapplies the current search text to the new
				// adapter.
				updateViews();

			}
		}
	};

	@Override
	public void onClick(View view) {
		// Clearing the text fires onTextChanged with an empty string, which resets the filter and
		// hides this button.
		if (view.getId() == R.id.search_clear) {
			searchEdit.getText().clear();
		}
	}

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup viewGroup) {
		// 注册定位回调
		LocationManager manager = LocationManager.getInstance(getActivity());
		// Registered here and removed in onDestroy, so onLocation can arrive at any time in
		// between.
		manager.addListener(this);
		this.inflater = inflater;
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return inflater.inflate(com.ixlevel.jiuheproject.R.layout.fenjiu_khda_fragment, null);
	}

	@Override
	protected void findViewByid(View layoutView) {
		listView = (XListView) layoutView.findViewById(com.ixlevel.jiuheproject.R.id.listview);
		emptyView = (TextView) layoutView.findViewById(com.ixlevel.jiuheproject.R.id.tv_msg);
	}

	@Override
	protected void setListener() {
		listView.setXListViewListener(this);
		// Pull-up loading is off; onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setOnTouchListener(this);

	}

	@Override
	protected void processLogic() {
		// The search bar is added as a list header before loadData can set an adapter.
		initSearchBar();
		loadData();
	}

	/**
	 * 设置搜索框
	 */
	private void initSearchBar() {
		View head = inflater.inflate(com.ixlevel.jiuheproject.R.layout.search_bar, null);
		searchEdit = (EditText) head.findViewById(R.id.query);
		clearButton = (ImageButton) head.findViewById(R.id.search_clear);
		clearButton.setOnClickListener(this);
		listView.addHeaderView(head);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence string, int start,
									  int before, int length) {
				if (adapter != null) {
					// Before the first load the adapter is null, so typed text is not lost:
					// updateViews applies it once an adapter exists.
					adapter.obtainFilter().filter(keywordFilter(string));
				}
				if (string.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	public void loadData() {
		isLoading = false;
		if (khLxDao == null) {
			khLxDao = new KhLxDao(getActivity());
		}
		fenJiuKhdaList = KhdaCache.getInstance().getKhdaList();
		if (fenJiuKhdaList != null && fenJiuKhdaList.size() > 0) {
			// The list already comes from the cache, so run() must not save it again before
			// sorting.
			needSortRefresh = false;
			showProgressDialog("正在智能排序...");
			LocationManager manager = LocationManager.getInstance(getActivity());
			Location location = manager.getLastLocation();
			// 判断当前位置是否为默认值(当LAT和LNG都小于0.01时为默认值)，或者时间不到5分钟，
			if (location != null
					&& (Math.abs(location.getLatitude() - 0L) < 0.01 && Math
					.abs(location.getLongitude() - 0L) < 0.01)) {
				location = null;
			}
			// A fix younger than 5*60*1000 = 300000 ms is used directly, and needLocate is cleared
			// so a later onLocation does not start a second sort.
			if (location != null
					&& (System.currentTimeMillis() - location.getTime()) < (5 * 60 * 1000)) {
				currentLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				(new Thread(this)).start();
				needLocate = false;
			} else {
				requestLocation();
			}
		} else {
			// No cached records: fetch types and records from the server with a progress dialog.
			loadKhLx(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isLoading) {
			loadData();
		}
	}

	/**
	 * 获取客户类型，然后获取分局档案
	 *
	 * @param showProgress
	 */
	private void loadKhLx(final boolean showProgress) {
		RequestParams params = new RequestParams();
		params.put("msid", BaseApplication.getInstance().getCurrentUserId());
		RequestVo requestVo = new RequestVo(
				getString(com.ixlevel.jiuheproject.R.string.getkhlx),
				params, new KhLxListParser());
		getDataFromServer(requestVo, new DataCallback<List<KhLxVo>>() {

			@Override
			public void processData(List<KhLxVo> data, int code) {
				// Code -3 still goes on to request the record list, showing the empty view
				// meanwhile; code 1 first replaces the stored types; any other code only shows a
				// toast.
				if (code == -3) {
					loadKhda(showProgress);
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
					updateViews();
				} else if (code == 1) {
					if (data != null) {
						khLxDao.replaceAll(data);
					}
					loadKhda(showProgress);
				} else {
					// 其他错误
					updateViews();
					ToastUtils.showText(BaseApplication.getInstance(),
							"获取数据失败");
				}
			}
		}, showProgress, "正在加载数据");

	}

	/**
	 * 获取分局档案
	 */
	private void loadKhda(final boolean showProgress) {
		// Makes run() write the fetched list into the cache before reading it back for sorting.
		needSortRefresh = true;
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		RequestVo requestVo = new RequestVo(
				"/Platform/fxh/mobile/Selectkhdalb.aspx",
				params, FenJiuKhdaListParser.getInstance());
		getDataFromServer(requestVo, new DataCallback<List<FenJiuKhdaVo>>() {

			@Override
			public void processData(List<FenJiuKhdaVo> data, int code) {
				// The list is replaced for every result code, so updateViews judges emptiness on
				// exactly what the server returned.
				fenJiuKhdaList = data;
				// With code -3 the list is shown unsorted in a new adapter and cached straight
				// away.
				if (code == -3) {
					adapter = new KhdaListAdapter2(fenJiuKhdaList, getActivity());
					listView.setAdapter(adapter);
					// 存入缓存
					KhdaCache.getInstance().saveList(fenJiuKhdaList);
				} else if (code == 1) {
					// Pull-to-refresh passes false, so no dialog covers the list then.
					if (showProgress) {
						showProgressDialog("正在为处理数据...");
					}
					LocationManager manager = LocationManager
							.getInstance(getActivity());
					Location location = manager.getLastLocation();
					// 判断当前位置是否为默认值(当LAT和LNG都小于0.01时为默认值)，或者时间不到5分钟，
					if (location != null
							&& (Math.abs(location.getLatitude() - 0L) < 0.01 && Math
							.abs(location.getLongitude() - 0L) < 0.01)) {
						location = null;
					}
					if (location != null
							&& (System.currentTimeMillis()
							- location.getTime()) < (5 * 60 * 1000)) {
						currentLatLng = new LatLng(location.getLatitude(),
								location.getLongitude());
						(new Thread(KhdaFragment.this)).start();
						needLocate = false;
					} else {
						requestLocation();
					}
				} else {
					// 其他错误
					ToastUtils.showText(BaseApplication.getInstance(),
							"获取数据失败");
				}
				updateViews();
			}
		}, showProgress, "正在加载客户档案...");
	}

	/**
	 * 定位
	 */
	private void requestLocation() {
		// Marks a sort as pending, so the next onLocation starts it.
		needLocate = true;
		GeoCodeUtils.startLocation(getActivity());
	}

	@Override
	public void onLocation(Location location) {
		// A null location keeps the previous currentLatLng, and a pending sort still starts.
		if (location != null) {
			currentLatLng = new LatLng(location.getLatitude(),
					location.getLongitude());
		}
		// Every callback updates the position, but only the first one after a request starts a
		// sort.
		if (needLocate) {
			(new Thread(this)).start();
			needLocate = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocationManager manager = LocationManager.getInstance(getActivity());
		manager.removeListener(this);
	}

	@Override
	public void run() {
		if (fenJiuKhdaList == new ArrayList<FenJiuKhdaVo>()) {
			return;
		} else {
			if (needSortRefresh) {
				KhdaCache.getInstance().saveList(fenJiuKhdaList);
			}
			// The sorted list is the cached one, so after the save above it matches the fetched
			// data.
			fenJiuKhdaList = KhdaCache.getInstance().getKhdaList();
			fenJiuKhdaList = CommonUtils.sortByDistance2(fenJiuKhdaList, currentLatLng);
			uiHandler.sendEmptyMessage(1);
			needSortRefresh = false;
		}
	}

	/**
	 * Shared end step for every load path: it closes the dialog, switches between the list and the
	 * empty view, ends the pull states, stamps the refresh time and reapplies the search filter.
	 */
	public void updateViews() {
		closeProgressDialog();
		// Null and empty lists both show the empty view.
		if (fenJiuKhdaList == null || fenJiuKhdaList.size() <= 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
		// Lets onRefresh accept the next pull.
		refreshing = false;
		if (adapter != null) {
			String queryString = searchEdit.getText().toString();
			adapter.obtainFilter().filter(keywordFilter(queryString));
			if (queryString.length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Ignores a pull while a load is still running.
		if (refreshing) {
			return;
		}
		if (HttpUtils.isNetworkAvailable(BaseApplication.getInstance())) {
			// The refetched list will be cached and then sorted against a fresh position.
			needLocate = true;
			needSortRefresh = true;
			refreshing = true;
			loadKhLx(false);
		} else {
			ToastUtils.showResource(BaseApplication.getInstance(),
					R.string.network_unavailable);
			// Without a network, the pull animation is stopped at once and the guard is reopened.
			listView.stopRefresh();
			refreshing = false;
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// Looking the item up through the parent accounts for the search header, which shifts
		// positions by one.
		FenJiuKhdaVo vo = (FenJiuKhdaVo) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), KhDaShowActivity.class);
		intent.putExtra("data", vo);
		startActivity(intent);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard();
		// Returning false lets the list still handle the touch as a scroll or a click.
		return false;
	}

	void hideKeyboard() {
		// The keyboard is hidden only when the window's soft input mode is not the hidden state
		// and some view has focus to supply a window token.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}


	/**
	 * 列表适配器按 JSON 过滤条件筛选，这里只按客户名称关键字
	 */
	private static String keywordFilter(CharSequence keyword) {
		// Only the keyword is set in the condition; the adapter receives it as a Gson-serialized
		// JSON string.
		KhdaListAdapter2.FilterCondition condition = new KhdaListAdapter2.FilterCondition();
		condition.keyword = keyword.toString();
		return xin.lsxjh.baselibrary.utils.GsonUtils.toJson(condition);
	}
}
