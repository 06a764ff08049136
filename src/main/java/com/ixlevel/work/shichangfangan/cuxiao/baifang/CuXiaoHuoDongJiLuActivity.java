/*
 * Shows a paged, pull-to-refresh list of promotion visit records for the plan passed in the
 * launching intent, and opens a detail screen when a row is tapped. initListeners reads the "data"
 * extra, builds the adapter and starts the first load. loadData requests one page through
 * MarketPlanApi and replaces or appends the adapter rows. finishLoading then resets the list's
 * header and footer and clears the shared loading flag, which onRefresh and onLoadMore check so a
 * pull is ignored while a request is in flight.
 */
package com.ixlevel.work.shichangfangan.cuxiao.baifang;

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

public class CuXiaoHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Stores the bean under the "data" key, which initListeners reads back with
     * getSerializableExtra.
     */
    public static void start(Context context,YanXiShenQingItemBean data){
        Intent starter = new Intent(context, CuXiaoHuoDongJiLuActivity.class);
        starter.putExtra("data", data);
        context.startActivity(starter);
    }

    private JTitleBar titleBar;
    private XListView listView;
    private YanXiShenQingItemBean applyItem;

    private YanXiBaiFangAdapter adapter;

    private final int pageSize = 10;
    /**
     * Pages are numbered from 1 on the wire. A refresh resets this to 0 and loadData increments it
     * to 1 before sending. A failed request decrements it, so after pages 1 and 2 (value 2) a
     * failed load-more goes 3 then back to 2, and the next pull asks for page 3 again.
     */
    private int pageIndex = 0;
    private boolean loading = false;

    @Override
    protected void initListeners() {
        applyItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        // Without the plan bean there is no plan id to query, so the screen shows a toast and
        // closes.
        if(applyItem == null){
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(true);
        listView.setAdapter(adapter);

        loadData(true, true);
    }

    private void loadData(final boolean refresh, boolean showLoading) {
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;

        if (showLoading) {
            showProgress("正在加载数据...");
        }

        // The user id and the plan's faid select the records, and the page size and index are sent
        // as strings.
        MarketPlanApi.fetchPromoVisitList(BaseApplication.getInstance().getCurrentUserId(), applyItem.getFaid(), "" + pageSize, "" + pageIndex, new BaseResponseCallBack<List<YanXiBaiFangItem>>() {

            @Override
            public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                if (response.isSuccess()) {
                    // The server's hasNext flag shows or hides the load-more footer for the next
                    // pull.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (refresh) {
                        adapter.setItems(response.getData());
                    } else {
                        adapter.appendItems(response.getData());
                    }
                } else {
                    pageIndex--;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                // Runs after both outcomes so the loading flag is always cleared and the next pull
                // is accepted.
                finishLoading();
            }

            @Override
            public void onFail(int code, String message) {
                pageIndex--;
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                finishLoading();
            }
        });
    }

    /**
     * Stops both the refresh and load-more animations, whichever one started the request, and
     * stamps the refresh time as month-day hour:minute.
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
        // Load-more stays off until a successful response reports more pages.
        listView.setPullLoadEnable(false);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiBaiFangItem data = (YanXiBaiFangItem) parent.getItemAtPosition(position);
                // Rows without a backing item show a toast instead of opening the detail screen.
                if (data == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    return;
                }
                CuXiaoBaiFangDetailActivity.start(getHostContext(),data);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("促销活动记录");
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
        // A pull during a request only stops the header animation and sends nothing new.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            // With no network, finishLoading is still called so the header animation stops and the
            // flag stays cleared.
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
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Passing false keeps the current page index and appends the next page to the existing
        // rows.
        loadData(false, false);
    }

}
