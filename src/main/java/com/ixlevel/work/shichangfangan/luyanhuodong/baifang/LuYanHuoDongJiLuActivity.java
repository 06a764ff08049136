/*
 * Lists the roadshow visits for the plan passed in "data" (its faid), page by page, in an
 * XListView, and opens the detail screen in normal mode for a tapped row. loadList serves the
 * first load, pull-to-refresh and load-more alike. The loading flag, pageIndex and finishLoading
 * together keep requests from overlapping and keep the page counter matching what is shown.
 */
package com.ixlevel.work.shichangfangan.luyanhuodong.baifang;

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
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.adapter.YanXiBaiFangAdapter;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class LuYanHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;

    private YanXiBaiFangAdapter adapter;
    private YanXiShenQingItemBean bean;

    public static void start(Context ctx, YanXiShenQingItemBean data) {
        Intent intent = new Intent(ctx, LuYanHuoDongJiLuActivity.class);
        intent.putExtra("data", data);
        ctx.startActivity(intent);
    }

    private final int pageSize = 10;
    /**
     * Last page requested, 1-based. It is 0 only before the first request or just after a refresh
     * resets it.
     */
    private int pageIndex = 0;
    /**
     * True while a request is in flight; onRefresh and onLoadMore check it so a second request
     * never starts.
     */
    private boolean loading = false;

    @Override
    protected void initListeners() {
        bean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (bean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The adapter starts with no items and in bf mode; loadList fills it once the first page
        // arrives.
        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(true);
        listView.setAdapter(adapter);
        loadList(true, true);
    }

    /**
     * A refresh sets pageIndex to 0 and then increments it, so it always asks for page 1.
     * Load-more asks for the next page: after page 2 it asks for 3, and if that fails the counter
     * drops back to 2 so a retry asks for 3 again.
     */
    private void loadList(final boolean isRefresh, boolean isShowProgLoading) {
        if (isRefresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex = pageIndex + 1;
        if (isShowProgLoading) {
            showProgress("正在加载数据...");
        }
        MarketPlanApi.fetchRoadshowVisitList(BaseApplication.getInstance().getCurrentUserId(), bean.getFaid(), "" + pageSize, "" + pageIndex, new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                if (response.isSuccess()) {
                    // Load-more stays enabled only while the server reports a next page.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (isRefresh) {
                        adapter.setItems(response.getData());
                    } else {
                        adapter.appendItems(response.getData());
                    }
                } else {
                    // Rolls back the increment from loadList so the page counter still matches the
                    // last page that loaded.
                    pageIndex = pageIndex - 1;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                pageIndex = pageIndex - 1;
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                finishLoading();
            }
        });
    }

    /**
     * Runs at the end of every load path, including the no-network branches. It clears the dialog
     * and both pull indicators, stamps the refresh time and releases the loading flag.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(this);
        // Off until a successful response reports a next page.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiBaiFangItem s = (YanXiBaiFangItem) parent.getItemAtPosition(position);
                if (s == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                } else {
                    // Uses open rather than openForCheck, so the detail screen lets the user add
                    // photos.
                    LuYanHuoDongBaiFangDetailActivity.open(getHostContext(), s);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("路演活动活动记录");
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
        // If a load is already running, only the pull indicator is stopped. With no network the
        // user gets a toast and the indicators reset; otherwise page 1 reloads without the
        // progress dialog.
        if (loading) {
            listView.stopRefresh();
        } else if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
        } else {
            loadList(true, false);
        }
    }

    @Override
    public void onLoadMore() {
        // Same guards as onRefresh, but loads the page after pageIndex and appends its items
        // instead of replacing the list.
        if (loading) {
            listView.stopLoadMore();
        } else if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
        } else {
            loadList(false, false);
        }
    }
}
