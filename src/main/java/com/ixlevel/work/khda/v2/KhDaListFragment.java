/*
 * Shows customer records in a pull-to-refresh list, sorted by distance from the device and
 * narrowed by a search keyword and a link-status spinner. The first load reads the cached list on
 * a background thread and falls back to a server fetch when the cache is empty. A cached list or a
 * server result is sorted at once if the last fix is under five minutes old; otherwise a location
 * request starts and onLocation starts the sort when the fix arrives. khdaList, currentLatLng,
 * needLocate and needSave are shared between the UI thread, worker threads and the location
 * callback. Sorting runs off the main thread, while the adapter update and filter re-application
 * are posted to the main executor; only lists that came from the server are written back to the
 * cache.
 */
package com.ixlevel.work.khda.v2;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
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
import android.widget.Spinner;

import com.baidu.mapapi.model.LatLng;
import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.KhdaCache;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khbf.adapter.KhLevelAdapter;
import com.ixlevel.work.khda.KhDaShowActivity;
import com.ixlevel.work.khda.adapter.KhdaListAdapter2;
import com.ixlevel.work.khda.manager.KhdaManager;
import com.ixlevel.work.khda.parser.FenJiuKhdaListParser;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 客户档案列表
 *
 */
public class KhDaListFragment extends BaseFragment implements
        View.OnTouchListener, AdapterView.OnItemClickListener, XListView.IXListViewListener,
        LocationListener, Runnable {

    private XListView listView;
    private InputMethodManager inputMethodManager;
    private EditText searchEdit;
    private ImageButton clearButton;
    private Spinner filterSpinner;

    private KhdaListAdapter2 adapter;
    private LayoutInflater inflater;

    /**
     * When true, onResume and loadData go to the server instead of the cache; being static it is
     * shared by every instance of the fragment.
     */
    public static boolean needRefresh = false;

    // 正在刷新
    private boolean isRequesting = false;

    /**
     * Latest list of records; replaced by the sorted list in sortAndShow and read by run() on
     * worker threads.
     */
    private List<FenJiuKhdaVo> khdaList;
    /**
     * Origin for the distance sort, taken from the last usable fix; stays null until one is seen.
     */
    private LatLng currentLatLng;

    // 是否需要定位
    private boolean needLocate = true;

    // 排序后是否需要写入缓存
    private boolean needSave = false;

    @Override
    public void onClick(View v) {
        // Clearing the text fires the TextWatcher, which re-filters the list with an empty
        // keyword.
        if (v.getId() == R.id.search_clear) {
            searchEdit.getText().clear();
        }
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Location callbacks go to onLocation until onDestroy removes this listener.
        LocationManager.getInstance(getActivity()).addListener(this);
        this.inflater = inflater;
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return inflater.inflate(com.ixlevel.jiuheproject.R.layout.fenjiu_khda_fragment, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getActivity()).removeListener(this);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume while the flag is set, showing a dialog that finishRefresh or
        // onRefresh later closes.
        if (needRefresh) {
            showProgressDialog("正在获取数据...");
            onRefresh();
        }
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        // The whole list arrives in one request, so paging is off and onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        // The touch listener only hides the keyboard; see onTouch.
        listView.setOnTouchListener(this);
    }

    @Override
    protected void processLogic() {
        // The search header is added before setAdapter, which older ListView versions require.
        initSearchHeader();
        // Starts with no data; sortAndShow supplies the list.
        adapter = new KhdaListAdapter2(null, getActivity());
        adapter.setShowGlzt(true);
        listView.setAdapter(adapter);
        loadData();
    }

    /**
     * Uses the cache unless a refresh is requested, doing the cache read and the location check on
     * a new thread.
     */
    public void loadData() {
        if (needRefresh) {
            onRefresh();
        } else {
            showProgressDialog("加载数据中...");
            new Thread() {
                public void run() {
                    khdaList = KhdaCache.getInstance().getKhdaList();
                    if (khdaList == null || khdaList.isEmpty()) {
                        // onRefresh touches views, so for an empty or missing cache it is posted
                        // to the main thread.
                        TaskRunner.getInstance().getMainExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                onRefresh();
                            }
                        });
                    } else {
                        Location location = LocationManager.getInstance(getContext()).getLastLocation();
                        // A fix within 0.01 degrees of (0,0) is treated as no fix; for example,
                        // lat 0.005 and lon -0.003 is discarded.
                        if (location != null
                                && Math.abs(location.getLatitude() - 0) < 0.01
                                && Math.abs(location.getLongitude() - 0) < 0.01) {
                            location = null;
                        }
                        // 1000*60*5 is 300000 ms, so a 4-minute-old fix is used for sorting, while
                        // a 6-minute-old one starts a new location request.
                        if (location != null
                                && System.currentTimeMillis() - location.getTime() < 1000*60*5) {
                            currentLatLng = new LatLng(location.getLatitude(),
                                    location.getLongitude());
                            // Runs on this worker thread; sortAndShow posts its view work to the
                            // main executor itself.
                            sortAndShow(khdaList, currentLatLng);
                            needLocate = false;
                        } else {
                            // Marks a sort as pending, so the next onLocation call starts it once.
                            needLocate = true;
                            GeoCodeUtils.startLocation(getActivity());
                        }
                    }
                };
            }.start();
        }
    }

    /**
     * Both listeners build the same FilterCondition from the keyword and the spinner text,
     * serialize it with Gson and hand the JSON to the adapter's filter.
     */
    private void initSearchHeader() {
        View headView = inflater.inflate(
                com.ixlevel.jiuheproject.R.layout.khda_search_btn_view_layout, null);
        searchEdit = (EditText) headView.findViewById(R.id.query);
        clearButton = (ImageButton) headView.findViewById(R.id.search_clear);
        filterSpinner = (Spinner) headView.findViewById(com.ixlevel.jiuheproject.R.id.khgl_spinner);
        // The label text of the chosen entry is what ends up in glztFilter.
        KhLevelAdapter adapter1 = new KhLevelAdapter(getContext(),
                android.R.layout.simple_spinner_item, new String[]{"请选择", "已关联", "未关联"});
        adapter1.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
        filterSpinner.setAdapter(adapter1);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                KhdaListAdapter2.FilterCondition filter = new KhdaListAdapter2.FilterCondition();
                filter.keyword = searchEdit.getText().toString();
                // Reads the spinner at typing time, so the keyword and the status filter always
                // combine.
                filter.glztFilter = filterSpinner.getSelectedItem().toString();
                adapter.obtainFilter().filter(GsonUtils.toJson(filter));
                // INVISIBLE rather than GONE keeps the button's space in the header layout.
                if (s.length() > 0) {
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
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KhdaListAdapter2.FilterCondition filter = new KhdaListAdapter2.FilterCondition();
                // Uses the item at the callback's position, which is the new selection.
                String str = (String) parent.getItemAtPosition(position);
                filter.keyword = searchEdit.getText().toString();
                filter.glztFilter = str;
                adapter.obtainFilter().filter(GsonUtils.toJson(filter));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The header becomes a row of the list, so clicks are resolved through getItemAtPosition,
        // which accounts for header rows.
        listView.addHeaderView(headView);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Updates the sort origin when the fix is non-null. A pending sort starts once, even for a
     * null fix, and then uses the previous currentLatLng.
     */
    @Override
    public void onLocation(Location location) {
        if (location != null) {
            currentLatLng = new LatLng(location.getLatitude(),
                    location.getLongitude());
        }
        if (needLocate) {
            new Thread(this).start();
            // Cleared so later fixes only move currentLatLng and do not re-sort.
            needLocate = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        return false;
    }

    void hideKeyboard() {
        // Skipped once the activity is finishing.
        if (getActivity().isFinishing()) {
            return;
        }
        // Needs a focused view, because hideSoftInputFromWindow takes that view's window token.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        FenJiuKhdaVo vo = (FenJiuKhdaVo) adapter.getItemAtPosition(position);
        // Opens the detail screen with the record and addGuanLian set to true.
        Intent intent = new Intent(getActivity(), KhDaShowActivity.class);
        intent.putExtra("data", vo);
        intent.putExtra("addGuanLian", true);
        startActivity(intent);
    }

    /**
     * Ignored while a request is in flight. Without network it shows a toast and ends the refresh
     * state without calling the server.
     */
    @Override
    public void onRefresh() {
        if (isRequesting)
            return;
        if (!HttpUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils.showResource(BaseApplication.getInstance(),
                    R.string.network_unavailable);
            listView.stopRefresh();
            isRequesting = false;
            closeProgressDialog();
        } else {
            // The manager is reset before each server fetch.
            KhdaManager.getInstance(getContext()).reset();
            requestData(true);
        }
    }

    /**
     * Posts the user id as login; the parser turns the reply into a list and a method code. Code 1
     * checks the location as loadData does, code -3 sorts whatever came back, and any other code
     * only shows a toast. finishRefresh runs after each of these branches.
     */
    private void requestData(final boolean showDialog) {
        // Set before sending, so pulls made while waiting are dropped by onRefresh.
        isRequesting = true;
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        getDataFromServer(new RequestVo("/Platform/fxh/mobile/Selectkhdalb.aspx",
                        params, FenJiuKhdaListParser.getInstance()),
                new DataCallback() {
                    @Override
                    public void processData(Object object, int method) {
                        handleResult((List<FenJiuKhdaVo>) object, method);
                    }

                    public void handleResult(List<FenJiuKhdaVo> result,
                                             int method) {
                        switch (method) {
                            case 1:// 获取客户档案成功
                                if (showDialog) {
                                    showProgressDialog("正在为处理数据...");
                                }
                                // Makes sortAndShow write this server result to the cache.
                                needSave = true;
                                khdaList = result;
                                Location location = LocationManager.getInstance(getContext()).getLastLocation();
                                if (location != null
                                        && Math.abs(location.getLatitude() - 0) < 0.01
                                        && Math.abs(location.getLongitude() - 0) < 0.01) {
                                    location = null;
                                }
                                if (location != null
                                        && System.currentTimeMillis() - location.getTime() < 1000*60*5) {
                                    currentLatLng = new LatLng(location.getLatitude(),
                                            location.getLongitude());
                                    needLocate = false;
                                    // run() sorts with the fresh currentLatLng on a worker thread.
                                    new Thread(KhDaListFragment.this).start();
                                } else {
                                    needLocate = true;
                                    GeoCodeUtils.startLocation(getActivity());
                                }
                                break;
                            case -3:// 无客户档案信息
                                ToastUtils.showText(BaseApplication.getInstance(),
                                        "无客户档案信息");
                                khdaList = result;
                                needSave = true;
                                // Sorts right away with whatever currentLatLng holds; a null
                                // result becomes an empty list in sortAndShow, and that empty list
                                // is then cached.
                                new Thread(KhDaListFragment.this).start();
                                break;
                            default:
                                ToastUtils.showText(BaseApplication.getInstance(),
                                        "获取数据失败");
                                break;
                        }
                        // Closes the dialog right after starting the sort; sortAndShow reopens its
                        // own sorting dialog.
                        finishRefresh();
                    }
                }, true, "正在加载数据...");
    }

    /**
     * Stops both list animations, stamps the time as "MM-dd HH:mm", clears isRequesting and closes
     * the dialog.
     */
    public void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isRequesting = false;
        closeProgressDialog();
    }

    /**
     * Worker-thread entry that sorts the current list around the current position.
     */
    @Override
    public void run() {
        sortAndShow(khdaList, currentLatLng);
    }

    /**
     * Called off the main thread. A null list becomes empty, the sorted list replaces the field,
     * and the view update is posted. The cache is written only when needSave is set.
     */
    private void sortAndShow(List<FenJiuKhdaVo> khdaList, LatLng currentLatLng) {
        if (khdaList == null) {
            khdaList = new ArrayList<>();
        }
        TaskRunner.getInstance().getMainExecutor().execute(new Runnable() {
            public void run() {
                showProgressDialog("正在排序...");
            }
        });
        // Reassigns the parameter; the field is updated on the next line.
        khdaList = CommonUtils
                .sortByDistance2(khdaList, currentLatLng);
        this.khdaList = khdaList;
        // 供匿名内部类使用
        final List<FenJiuKhdaVo> khdaList2 = khdaList;
        TaskRunner.getInstance().getMainExecutor().execute(new Runnable() {
            public void run() {
                // After new data arrives, the current keyword and status filter are applied again
                // so the visible search result holds.
                adapter.updateData(khdaList2);
                if (adapter != null) {
                    String keyword = searchEdit.getText().toString();
                    KhdaListAdapter2.FilterCondition filter2 = new KhdaListAdapter2.FilterCondition();
                    filter2.keyword = keyword;
                    filter2.glztFilter = filterSpinner.getSelectedItem().toString();
                    adapter.obtainFilter().filter(GsonUtils.toJson(filter2));
                    if (keyword.length() > 0) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.INVISIBLE);
                    }
                }
                closeProgressDialog();
            }
        });
        // The cache write runs on the worker thread after the UI update is posted; lists read from
        // the cache leave needSave false and are not rewritten.
        if (needSave) {
            KhdaCache.getInstance().saveList(this.khdaList);
            needSave = false;
        }
    }
}
