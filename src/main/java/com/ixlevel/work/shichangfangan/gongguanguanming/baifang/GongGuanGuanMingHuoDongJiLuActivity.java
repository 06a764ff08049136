/*
 * Shows a paged, pull-to-refresh list of visit records for one request item passed in the launch
 * intent, and opens a detail screen when a row is tapped. Refresh and load-more both go through
 * loadPage, which shares the page counter and the isLoading flag with both listener methods. The
 * network callback either replaces or extends the adapter's items, then finishLoading resets the
 * list indicators and the flag. The code needs initViews to have run before initListeners and
 * initData, because both use listView.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming.baifang;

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

/**
 * 公关冠名活动记录列表
 */
public class GongGuanGuanMingHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    private YanXiBaiFangAdapter adapter;
    private YanXiShenQingItemBean shenQingItem;

    /**
     * initListeners reads the item back under the same "data" key.
     */
    public static void launch(Context context, YanXiShenQingItemBean bean) {
        Intent intent = new Intent(context, GongGuanGuanMingHuoDongJiLuActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    private final int pageSize = 10;
    /**
     * Number of the last requested page, counted from 1; 0 means nothing has been requested yet.
     */
    private int pageIndex = 0;
    /**
     * True while a request is in flight, so a pull gesture cannot start a second, overlapping
     * request.
     */
    private boolean isLoading = false;

    @Override
    protected void initListeners() {

        // The request's faid is needed for every page query, so without the item the screen closes
        // at once.
        shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (shenQingItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // Starts empty; the first successful response fills it through setItems.
        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(true);
        listView.setAdapter(adapter);

        loadPage(true, true);
    }

    // 加载数据
    private void loadPage(final boolean refresh, final boolean isFirst) {

        // Refresh resets the counter so the increment below asks for page 1, while load-more after
        // page 2 asks for page 3.
        if (refresh) {
            pageIndex = 0;
        }
        isLoading = true;
        // Incremented before the request is sent, so each failure path must decrement it again.
        pageIndex++;

        if (isFirst) {
            showProgress("正在加载数据...");
        }

        MarketPlanApi.fetchPrVisitList(BaseApplication.getInstance().getCurrentUserId(), shenQingItem.getFaid(), "" + pageSize, "" + pageIndex,
                new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                        if (response.isSuccess()) {
                            // Load-more is enabled only while the server reports another page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setItems(response.getData());
                            } else {
                                adapter.appendItems(response.getData());
                            }
                        } else {
                            // Rolls back the counter so the next load-more retries the same page;
                            // a failed page 3 leaves pageIndex at 2.
                            pageIndex--;
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        // Runs on success and on a server-side error alike, so isLoading is always
                        // cleared after a response.
                        finishLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        pageIndex--;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                        finishLoading();
                    }
                });
    }

    /**
     * Stops both indicators, since the caller does not track which gesture started the load.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isLoading = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(this);
        // Load-more stays off until a response reports a next page.
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiBaiFangItem item = (YanXiBaiFangItem) parent.getItemAtPosition(position);
                if (item == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    return;
                }
                GongGuanGuanMingBaiFangDetailActivity.startNormal(getHostContext(), item);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("公关冠名活动记录");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Another load is running, so only the pull indicator is closed and the gesture ends
        // without a request.
        if (isLoading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            // Clears any progress dialog and the indicators, and also stamps a refresh time even
            // though no request ran.
            finishLoading();
            return;
        }
        loadPage(true, false);
    }

    @Override
    public void onLoadMore() {
        // Same guard as onRefresh, closing the load-more footer instead.
        if (isLoading) {
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Appends the next page to the items already shown rather than replacing them.
        loadPage(false, false);
    }
}
