/*
 * Lists the terminals fetched for one archive item, sorted nearest-first when a recent location
 * fix exists, with a search header that filters the adapter. loadTerminals fetches by the current
 * user id and the item's faid, then sortByDistance stamps a distance on each bean before the list
 * reaches StoreListAdapter. Location arrives by two routes: the onLocation callback and
 * LocationManager's last known fix. The loading flag keeps pull-to-refresh from starting a second
 * fetch. Tapping a row opens the detail screen, and a successful add (request 100) triggers a
 * refetch.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.baifang;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.StoreListAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class JinDianZhongDuanMainActivity extends BaseActivity implements XListView.IXListViewListener, LocationListener {

    /**
     * When true at onResume, the adapter is reloaded from the cached terminalList without a new
     * fetch, and the flag is cleared.
     */
    public static boolean needRefresh = false;

    private JTitleBar titleBar;
    private XListView listView;

    private YanXiShenQingItemBean archiveBean;
    private StoreListAdapter adapter;
    /**
     * Latest fix, set by onLocation or from LocationManager's last location. loadTerminals clears
     * it when the fix is near (0, 0).
     */
    private Location location;
    private EditText searchEdit;
    private ImageButton searchClear;

    /**
     * Last fetched list, already sorted when a fresh location was available.
     */
    private List<JinDianTiaoMaZhongDuanBean> terminalList;

    /**
     * Blocks overlapping fetches. It is set in loadTerminals and cleared in finishLoading on
     * both success and failure.
     */
    private boolean loading = false;

    public static void start(Context context, YanXiShenQingItemBean yanXiShenQingItemBean) {
        Intent intent = new Intent(context, JinDianZhongDuanMainActivity.class);
        intent.putExtra("data", yanXiShenQingItemBean);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        archiveBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (archiveBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // The search header is added before setAdapter, which older ListView versions require for
        // header views.
        initSearchBar();
        // The adapter starts with no items until loadTerminals succeeds.
        adapter = new StoreListAdapter(null, this);
        adapter.setShenQingItem(archiveBean);
        listView.setAdapter(adapter);
        loadTerminals();
    }

    private void initSearchBar() {
        // Layout
        View searchBar = getLayoutInflater().inflate(R.layout.search_bar, null);
        searchEdit = (EditText) searchBar.findViewById(com.hyphenate.easeui.R.id.query);
        searchClear = (ImageButton) searchBar.findViewById(com.hyphenate.easeui.R.id.search_clear);
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });
        listView.addHeaderView(searchBar);

        // Listener
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke runs the adapter's filter. The clear button is visible only while
                // there is text.
                adapter.getFilter().filter(s);
                if (s.length() > 0) {
                    searchClear.setVisibility(View.VISIBLE);
                }else{
                    searchClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            adapter.setItems(terminalList);
            needRefresh = false;
        }
    }

    /**
     * Sets the busy flag before the request, and finishLoading clears it on both callbacks.
     */
    private void loadTerminals() {
        loading = true;
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBarcodeTerminals(BaseApplication.getInstance().getCurrentUserId(), archiveBean.getFaid(), new BaseResponseCallBack<List<JinDianTiaoMaZhongDuanBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<JinDianTiaoMaZhongDuanBean>> response) {

                if (response.isSuccess()) {
                    terminalList = response.getData();
                    // 按距离远近排序
                    if (location == null) {
                        // 获取当前位置
                        location = LocationManager.getInstance(getHostContext()).getLastLocation();
                    }
                    // 过滤经纬度为零的值
                    if (null != location && Math.abs(location.getLatitude() - 0) < 0.01 && Math.abs(location.getLongitude() - 0) < 0.01) {
                        location = null;
                    }
                    // 位置在五分钟内有效
                    if (null != location && (System.currentTimeMillis() - location.getTime()) < 1000 * 60 * 5) {
                        LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
                        terminalList = sortByDistance(terminalList, point);
                    } else {
                        GeoCodeUtils.startLocation(asActivity());
                    }
                    adapter.setItems(terminalList);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                // Runs after both the success and error-message branches.
                finishLoading();
            }

            @Override
            public void onFail(int code, String msg) {
                finishLoading();
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
            }
        });
    }

    /**
     * 按离中心点的远近排序
     * 冒泡排序算法
     *
     * @param latLng 中心点
     */
    private List<JinDianTiaoMaZhongDuanBean> sortByDistance(List<JinDianTiaoMaZhongDuanBean> items, LatLng latLng) {
        if (latLng == null) {
            return items;
        }
        JinDianTiaoMaZhongDuanBean[] data = new JinDianTiaoMaZhongDuanBean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            String latitude = items.get(i).getLatitude();
            String longitude = items.get(i).getLongitude();
            double lat = 0;
            double lng = 0;
            if (!TextUtils.isEmpty(latitude)) {
                lat = Double.parseDouble(latitude);
            }
            if (!TextUtils.isEmpty(longitude)) {
                lng = Double.parseDouble(longitude);
            }
            // Only an exact (0, 0) counts as missing. Those beans sort last and the detail screen
            // shows them as unknown.
            if (lat == 0 && lng == 0) {
                items.get(i).setDistance(Double.MAX_VALUE);
                data[i] = items.get(i);
            } else {
                LatLng point = new LatLng(lat, lng);
                items.get(i).setDistance(DistanceUtil.getDistance(latLng, point));
                data[i] = items.get(i);
            }
        }

        JinDianTiaoMaZhongDuanBean tmpItem;
        for (int i = 0; i < data.length - 1; i++) {
            for (int j = 0; j < data.length - i - 1; j++) {
                if (data[j].getDistance() > data[j + 1].getDistance()) {
                    tmpItem = data[j];
                    data[j] = data[j + 1];
                    data[j + 1] = tmpItem;
                }
            }
        }

        // Returns a fresh mutable list, which becomes terminalList.
        return new ArrayList<JinDianTiaoMaZhongDuanBean>(Arrays.asList(data));
    }

    @Override
    protected void initData() {
        listView.setXListViewListener(this);
        // Pull-to-load-more is off, which is why onLoadMore does nothing.
        listView.setPullLoadEnable(false);

        titleBar.addAction(new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                // Request code 100 is the one onActivityResult checks.
                JinDianZhongDuanAddActivity.startForResult(JinDianZhongDuanMainActivity.this, archiveBean, 100);
            }
        });
        titleBar.setLeftClickListener(this::onLeftClick);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the search header, whose item is null, so tapping the header
                // returns early.
                JinDianTiaoMaZhongDuanBean item = (JinDianTiaoMaZhongDuanBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                JinDianTiaoMaKhDaShowActivity.start(context, item, archiveBean);
            }
        });

    }

    private void onLeftClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = (XListView) findViewById(R.id.listview);

        titleBar.setTitle("进店条码终端");

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
        // The listener is removed in onDestroy. Starting a location request here gives a fix time
        // to arrive before the fetch returns.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onRefresh() {
        // Drops a pull-to-refresh while a fetch is in flight.
        if (loading) {
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Without a network, the refresh indicator is stopped and no fetch starts.
            listView.stopRefresh();
        } else {
            loadTerminals();
        }
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Clears the loading flag last, after the progress dialog and both list indicators are reset.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Only the add request 100 refetches, through the
        // same guard as a pull-to-refresh.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            onRefresh();
        }
    }

    @Override
    public void onLocation(Location location) {
        // Only stores the fix. The list is re-sorted on the next loadTerminals, not here.
        this.location = location;
    }
}
