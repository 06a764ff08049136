/*
 * Lists the visit records of one tasting-event application in pages of ten and opens the detail
 * screen for a tapped record. initListeners reads the application item and triggers the first
 * load. Pull-to-refresh reloads from the first page, and load-more fetches the next page.
 * Load-more is only enabled when the last response reports more data. The loading flag and the
 * page counter are shared by both paths: the flag stops overlapping requests, and the counter is
 * rolled back when a request fails.
 */
package com.ixlevel.work.shichangfangan.pinjianhui.baifang;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.YanXiBaiFangAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class PinJianHuiHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    /**
     * 分页大小
     */
    private final int pageSize = 10;

    /**
     * 当前页
     */
    private int page = 0;

    /**
     * True from the moment loadData starts until finishLoading; while true, refresh and load-more
     * gestures are stopped instead of sending a second request.
     */
    private boolean loading = false;
    private YanXiBaiFangAdapter activityAdapter;
    private YanXiShenQingItemBean shenQingItem;

    public static void start(Context context, YanXiShenQingItemBean bean) {
        Intent starter = new Intent(context, PinJianHuiHuoDongJiLuActivity.class);
        starter.putExtra("data", bean);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(PinJianHuiHuoDongJiLuActivity.this);
        // Load-more stays off until a successful response reports that more data exists.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows hold YanXiBaiFangItem objects; a null row toasts instead of opening an
                // empty detail screen.
                YanXiBaiFangItem item = (YanXiBaiFangItem) parent.getItemAtPosition(position);
                if (item == null)
                    ToastUtils.showText(getApplicationContext(),
                            "对象未找到！");
                else PinJianHuiBaiFangDetailActivity.start(getHostContext(),
                        item);
            }
        });

    }

    @Override
    protected void initListeners() {
        shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        // The application's faid is needed for every page request, so a missing item closes the
        // screen.
        if (shenQingItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
        } else {
            activityAdapter = new YanXiBaiFangAdapter(this, null);
            // Puts the shared adapter into visit mode before the first page is loaded.
            activityAdapter.setBfMode(true);
            listView.setAdapter(activityAdapter);
            loadData(true, true);
        }
    }

    /**
     * The page counter goes up before the request is sent. A refresh resets it to 0, so it
     * requests page 1. A load-more after page 2 requests page 3, and if that fails the counter
     * drops back to 2, so the next load-more asks for page 3 again.
     */
    private void loadData(final boolean isRefresh, boolean cancelable) {
        if (isRefresh) {
            page = 0;
        }
        loading = true;
        page++;

        // Only the first load shows a blocking progress dialog; refresh and load-more pass false
        // and rely on the list's own header and footer indicators.
        if (cancelable) showProgress("正在加载数据...");
        MarketPlanApi.fetchReviewVisitList(BaseApplication.getInstance().getCurrentUserId(), shenQingItem.getFaid(), "" + pageSize, "" + page, new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                if (response.isSuccess()) {
                    listView.setPullLoadEnable(response.isHasNext());
                    if (isRefresh) {
                        // A refresh replaces the rows, while a later page is appended after the
                        // rows already shown.
                        activityAdapter.setItems(response.getData());
                    } else {
                        activityAdapter.appendItems(response.getData());
                    }
                } else {
                    page--;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int code, String msg) {
                page--;
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                finishLoading();
            }
        });
    }

    /**
     * Used by every path, success, failure and offline, so the progress dialog, both list
     * indicators and the loading flag are always reset together.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Records the current time in month-day hour-minute form as the list's last refresh time.
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        titleBar.setTitle("品鉴会活动记录");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Stops the pull animation right away because a request is already running.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // When offline, the user is told and the list indicators are reset without sending a
        // request.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            listView.stopLoadMore();
            return;
        }
        // The same offline check as refresh; otherwise the next page is loaded and appended.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false, false);
    }
}
