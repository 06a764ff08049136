/*
 * Lists the meeting visits that belong to one application item passed in the launch intent, with
 * pull-to-refresh, paged load-more, and a tap that opens HuiYiBaiFangDetailActivity for the chosen
 * row. initListeners reads the item, installs the adapter and requests page 1. onRefresh and
 * onLoadMore both go through loadList, and finishLoading resets the list and progress state after
 * every attempt. pageNum and isLoading are shared by these paths, so a gesture is ignored while a
 * request is running.
 */
package com.ixlevel.work.shichangfangan.huiyi.baifang;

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
 * 会议活动记录
 */

public class HuiYiHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Passes the application item as the data extra. initListeners reads it back and closes the
     * screen if it is absent.
     */
    public static void start(Context context, YanXiShenQingItemBean pitem) {
        Intent intent = new Intent(context, HuiYiHuoDongJiLuActivity.class);
        intent.putExtra("data", pitem);
        context.startActivity(intent);
    }

    private JTitleBar titleBar;
    private XListView listView;

    private YanXiShenQingItemBean shenQingBean;
    private YanXiBaiFangAdapter adapter;
    private final int pageSize = 10;
    /**
     * Holds the number of the last page requested. loadList increments it before each request and
     * decrements it on failure, so a failed page is asked for again by the next load-more.
     */
    private int pageNum = 0;
    /**
     * True from the start of loadList until finishLoading. onRefresh and onLoadMore ignore
     * gestures while it is set.
     */
    private boolean isLoading = false;

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });

        listView.setXListViewListener(this);
        // Load-more stays off until a successful response reports that another page exists.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view, int i, long l) {
                // A null row shows a toast instead of opening the detail screen.
                YanXiBaiFangItem item = (YanXiBaiFangItem) adapterView.getItemAtPosition(i);
                if (item == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    return;
                }
                HuiYiBaiFangDetailActivity.start(getHostContext(), item);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        titleBar.setTitle("会议活动记录");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    protected void initListeners() {
        shenQingBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");

        if (shenQingBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(true);
        listView.setAdapter(adapter);

        loadList(true, true);
    }

    /**
     * Example: the first load and every refresh reset pageNum to 0 and then increment it, so page
     * 1 is requested. After pages 1 and 2, load-more asks for 3; if that fails, pageNum drops back
     * to 2, so the next attempt asks for 3 again. A refresh replaces the adapter items, while
     * load-more appends to them.
     */
    private void loadList(final boolean refresh, boolean loadProgress) {
        if (refresh) {
            pageNum = 0;
        }
        isLoading = true;
        pageNum++;
        if (loadProgress) {
            showProgress("正在加载数据...");
        }
        MarketPlanApi.fetchMeetingVisitList(
                BaseApplication.getInstance().getCurrentUserId(),
                shenQingBean.getFaid(),
                "" + pageSize, "" + pageNum,
                new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                        if (response.isSuccess()) {
                            // The server's hasNext flag decides whether the list footer may load
                            // further pages.
                            listView.setPullLoadEnable(response.isHasNext());

                            if (refresh) {
                                adapter.setItems(response.getData());
                            } else {
                                adapter.appendItems(response.getData());
                            }

                        } else {
                            pageNum--;
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        pageNum--;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        finishLoading();
                    }
                });
    }

    /**
     * Runs after every outcome, including the network check in onRefresh and onLoadMore. It hides
     * progress, stops both list animations, stamps the refresh time and clears isLoading.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isLoading = false;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // A refresh gesture during a running request only stops the pull animation. The running
        // request still applies its own result.
        if (isLoading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadList(true, false);
    }

    @Override
    public void onLoadMore() {
        if (isLoading) {
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadList(false, false);
    }
}
