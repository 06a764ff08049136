/*
 * Lists visit records for one plan, whose faid comes from a YanXiShenQingItemBean, in pages of
 * pageSize rows starting at page 1. The first load and pull-to-refresh replace the adapter's rows,
 * while load-more appends them. The response's hasNext flag decides whether load-more is offered.
 * isLoading makes a gesture made during a request end without a second one. Tapping a row opens
 * ZhongDuanWuLiaoBaiFangDetailActivity through startFromBean, so the detail opens in its
 * photo-adding mode.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao.baifang;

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
import com.ixlevel.work.shichangfangan.adapter.JinDianTiaoMaRecordAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangListBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ZhongDuanWuLiaoHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * The bean is read back in initListeners, where its faid selects which records are listed.
     */
    public static void start(Context context, YanXiShenQingItemBean bean) {
        Intent intent = new Intent(context, ZhongDuanWuLiaoHuoDongJiLuActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    private JTitleBar titleBar;
    private XListView listView;

    private YanXiShenQingItemBean shenQingBean;

    private JinDianTiaoMaRecordAdapter adapter;

    /**
     * Sent as a string; with 10, page 2 asks for the rows after the first ten.
     */
    private final int pageSize = 10;
    /**
     * Number of the last page requested; 0 before any load, so the first request sends 1.
     */
    private int pageIndex = 0;
    private boolean isLoading;

    @Override
    protected void initListeners() {
        shenQingBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (shenQingBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The adapter starts with no items and is filled by the first successful response.
        adapter = new JinDianTiaoMaRecordAdapter(null, this);
        adapter.setShowUserInfo(true);
        adapter.setCustomerNameMode(false);
        listView.setAdapter(adapter);
        // The first load is a refresh shown with the progress dialog; later pull gestures pass
        // showLoading false.
        loadData(true, true);
    }

    /**
     * Refresh resets pageIndex to 0 and then increments it. Any failure restores the value it had
     * before the request, so the next load-more asks for the same page: a failed page 2 returns
     * pageIndex to 1, and the retry sends 2.
     */
    private void loadData(boolean isRefresh, boolean showLoading) {
        // Captured before the refresh reset, so a failed refresh made while pageIndex was 3 goes
        // back to 3 rather than 0, and load-more continues from page 4.
        final int previousPageIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 0;
        }
        // While isLoading is set, onRefresh and onLoadMore end the gesture without a new
        // request. finishLoading clears it.
        isLoading = true;
        // Refresh sends page 1; a load-more after page 1 sends 2.
        pageIndex++;
        if (showLoading)
            showProgress("正在加载数据...");
        MarketPlanApi.fetchTerminalMaterialVisitList(BaseApplication.getInstance().getCurrentUserId(), shenQingBean.getFaid(),
                "" + pageSize, "" + pageIndex, new BaseResponseCallBack<List<JinDianTiaoMaBaiFangListBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<JinDianTiaoMaBaiFangListBean>> data) {
                        if (data.isSuccess()) {
                            // Load-more is enabled only while the server reports more pages;
                            // initData leaves it disabled until the first success.
                            listView.setPullLoadEnable(data.isHasNext());
                            if (isRefresh) {
                                // A refresh replaces all rows, so rows from earlier pages are
                                // discarded.
                                adapter.setItems(data.getData());
                            } else {
                                adapter.appendItems(data.getData());
                            }
                        } else {
                            // A rejected response is handled like a transport failure: the page
                            // number is restored and only a toast is shown.
                            pageIndex = previousPageIndex;
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + data.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        pageIndex = previousPageIndex;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        finishLoading();
                    }

                });

    }

    /**
     * Ends all in-progress UI and clears isLoading. onRefresh and onLoadMore also call it to close
     * a gesture made offline.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the pull header with the current time in MM-dd HH:mm format each time loading
        // ends, including on failure.
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isLoading = false;
    }

    @Override
    protected void initData() {
        // The back action finishes through hideProgressAndFinish so an open progress dialog is
        // closed too.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(this);
        // Load-more stays off until a response's hasNext turns it on.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row is cast to JinDianTiaoMaBaiFangListBean; a null row only toasts.
                JinDianTiaoMaBaiFangListBean item = (JinDianTiaoMaBaiFangListBean) parent.getItemAtPosition(position);
                if (item == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    return;
                }
                // startFromBean passes no isChouCha flag, so the detail screen allows adding
                // photos.
                ZhongDuanWuLiaoBaiFangDetailActivity.startFromBean(getHostContext(), item);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("终端物料活动记录");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onRefresh() {
        // Only the refresh animation is stopped; the running request and pageIndex are left alone.
        if (isLoading) {
            listView.stopRefresh();
            return;
        }
        // Offline, no request is sent and finishLoading closes the gesture.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Refresh without the dialog; pageIndex restarts from 1.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Same guard as onRefresh, stopping only the load-more footer.
        if (isLoading) {
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Load-more asks for pageIndex + 1 and appends the rows.
        loadData(false, false);
    }

    @Override
    public void onClick(View v) {

    }
}
