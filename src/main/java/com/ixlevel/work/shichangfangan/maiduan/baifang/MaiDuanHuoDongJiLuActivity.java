/*
 * Lists the visit records of one plan passed in the Intent, ten per page, with pull-to-refresh and
 * load-more on an XListView. loadData owns the paging state. A refresh resets page to 0 before the
 * increment, so the first request asks for page 1. A failed request decrements page so the same
 * page is asked for again. The loading flag makes onRefresh and onLoadMore drop gestures while a
 * request is in flight, and finishLoading clears it after stopping both list animations. Tapping a
 * row opens MaiDuanBaiFangDetailActivity through startNormal.
 */
package com.ixlevel.work.shichangfangan.maiduan.baifang;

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

public class MaiDuanHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;

    private YanXiShenQingItemBean bean;
    private YanXiBaiFangAdapter adapter;

    public static void start(Context context, YanXiShenQingItemBean data) {
        Intent intent = new Intent(context, MaiDuanHuoDongJiLuActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // Read back under the key used by start. A null plan finishes the activity before any
        // request is made, because the request needs bean.getFaid().
        bean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (bean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // Starts with no items. Rows appear only once the first page arrives through setItems.
        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(true);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    /**
     * Sent as text together with page. page holds the last page number requested, counted from 1.
     * loading is true from the start of a request until finishLoading runs.
     */
    private final int pageSize = 10;
    private int page = 0;
    private boolean loading = false;

    /**
     * Example: after pages 1 to 3 have loaded, a load-more sets page to 4 and requests page 4. A
     * refresh sets page to 0 and then to 1.
     */
    private void loadData(final boolean refresh, boolean showProgress) {
        if (refresh) {
            page = 0;
        }
        loading = true;
        page += 1;
        if (showProgress) {
            showProgress("正在加载数据...");
        }
        MarketPlanApi.fetchHotelVisitList(BaseApplication.getInstance().getCurrentUserId(), bean.getFaid(), "" + pageSize, "" + page,
                new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                        if (response.isSuccess()) {
                            // Load-more is offered only when the server reports that a further
                            // page exists. This replaces the false set in initData.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                // A refresh replaces the rows, and a load-more appends the next
                                // page after them.
                                adapter.setItems(response.getData());
                            } else {
                                adapter.appendItems(response.getData());
                            }
                        } else {
                            // Undoes the increment, so a failed page 4 leaves page at 3 and the
                            // next load-more asks for page 4 again.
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

    protected void finishLoading() {
        hideProgress();

        listView.stopRefresh();
        listView.stopLoadMore();
        // Shows the time of the last attempt as month-day hour:minute, whether the request
        // succeeded or failed.
        String timeString = DateUtils.getCurrentTime("MM-dd HH:mm");
        listView.setRefreshTime(timeString);

        // Cleared last, after both gestures are stopped, so the guards in onRefresh and onLoadMore
        // open only once the list is settled.
        loading = false;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("酒店餐饮店买断活动记录");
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
        // Disabled until the first successful reply says more data exists.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the list's header and footer rows. getItemAtPosition resolves
                // through the wrapped adapter and returns null for rows that carry no data, which
                // the check below rejects.
                YanXiBaiFangItem item = (YanXiBaiFangItem) parent.getItemAtPosition(position);
                if (item == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    return;
                }
                MaiDuanBaiFangDetailActivity.startNormal(getHostContext(), item);
            }
        });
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
        // A request is already running, so the gesture is only stopped. page is left untouched and
        // no second request starts.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // When offline, finishLoading is called so the pull animation does not hang.
        if (!HttpUtils.isNetworkAvailable(getHostContext())){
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
        if (!HttpUtils.isNetworkAvailable(getHostContext())){
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false, false);
    }
}
