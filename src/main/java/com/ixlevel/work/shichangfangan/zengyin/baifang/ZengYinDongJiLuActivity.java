/*
 * Lists the visit records under one application, fetched page by page from a fixed server path
 * through MarketPlanApi.fetchVisitListByUrl. The application arrives as the "data" extra.
 * initListeners checks it, attaches an empty adapter and triggers the first load. initData wires
 * the title-bar back action, the pull listeners and the row click that opens
 * ZengYinBaiFangDetailActivity. Pull-to-refresh and load-more both go through loadData, which
 * shares pageIndex and the loading flag with finishLoading, the common exit after every response.
 */
package com.ixlevel.work.shichangfangan.zengyin.baifang;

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
 * 赠饮活动记录
 */
public class ZengYinDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    /**
     * Rows requested per page, sent to the server as the string "10".
     */
    private final int PAGE_SIZE = 10;
    /**
     * Number of the last page requested. It is 1-based, because a refresh resets it to 0 and
     * loadData increments it before sending.
     */
    private int pageIndex = 0;
    private YanXiBaiFangAdapter adapter;
    /**
     * Set only when a refresh starts and cleared by finishLoading; onRefresh and onLoadMore send
     * no request while it is true.
     */
    private boolean loading = false;
    /**
     * Application passed in through the "data" extra; its getFaid value scopes every page request.
     */
    private YanXiShenQingItemBean applyItem;

    public static void start(Context context, YanXiShenQingItemBean applyItem) {
        Intent intent = new Intent(context, ZengYinDongJiLuActivity.class);
        intent.putExtra("data", applyItem);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initListeners() {
        applyItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");

        if (applyItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // Starts with no items; the first successful response replaces them through setItems.
        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(true);

        listView.setAdapter(adapter);

        loadData(true, true);
    }


    /**
     * Page arithmetic: a refresh sends page 1, and each later load-more sends the next number (2,
     * 3, ...). A failed request steps pageIndex back, so after a failed page 3 the next load-more
     * asks for page 3 again.
     */
    private void loadData(final boolean refresh, boolean showLoading) {
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;
        if(showLoading){
            showProgress("正在加载数据...");
        }
        MarketPlanApi.fetchVisitListByUrl("/Platform/fa/zyfa/mobilebf/SendBflb_zyfa.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                applyItem.getFaid(),
                "" + PAGE_SIZE, "" + pageIndex,
                new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                        if (response.isSuccess()) {
                            // The load-more footer is enabled only while the server reports
                            // further pages, so it turns off after the last page arrives.
                            ZengYinDongJiLuActivity.this.listView.setPullLoadEnable(response.isHasNext());

                            // A refresh replaces the whole list; a load-more adds the new page
                            // below the rows already shown.
                            if (refresh) {
                                adapter.setItems(response.getData());
                            } else {
                                adapter.appendItems(response.getData());
                            }
                        } else {
                            // Undoes the increment so the same page is requested on the next
                            // attempt.
                            pageIndex--;
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());

                        }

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
     * Runs after every load, successful or not, and after skipped pulls. It hides the progress
     * dialog, stops both pull indicators, stamps the refresh time as month-day hour:minute and
     * clears loading.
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
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });

        listView.setXListViewListener(this);
        // Load-more stays off until the first response tells whether a second page exists.
        listView.setPullLoadEnable(false);

        this.listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The null check covers a click on a position the list holds no item for.
                        final YanXiBaiFangItem bean = (YanXiBaiFangItem) parent.getItemAtPosition(position);

                        if (bean == null) {
                            ToastUtils.showText(getApplicationContext(), "对象未找到！");
                            return;
                        }

                        ZengYinBaiFangDetailActivity.start(getHostContext(), bean);

                    }
                });

    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("赠饮活动记录");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }


    @Override
    public void onRefresh() {
        // While a refresh is in flight the pull is dropped, but finishLoading still runs so the
        // indicator stops, and it also clears loading.
        if (loading) {
            finishLoading();
            return;
        }
        // Without a network the indicator is stopped and no request is sent, so pageIndex stays
        // unchanged.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Goes back to page 1 without opening the progress dialog.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            finishLoading();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Requests the next page after the same in-flight and network guards as onRefresh.
        loadData(false, false);
    }
}
