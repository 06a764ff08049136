/*
 * Shows the paged list of shelf receipt uploads for one customer and opens the upload screen from
 * the title bar. loadData fetches pages of ten, replacing the adapter's rows on refresh and
 * appending them on load-more. finishLoading resets the progress, the list widget and the refresh
 * flag after every outcome. pageIndex is shared by refresh and load-more, and a successful return
 * from the upload screen triggers a full reload.
 */
package com.ixlevel.work.khda.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.domain.BaseResponseListData;
import com.ixlevel.work.khda.adapter.BuChuanRecordAdapter;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.domain.BuChuanJiLuVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 货架收据记录列表
 */
public class HuoJiaShouJuListActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;

    private FenJiuKhdaVo customerVo;
    private BuChuanRecordAdapter adapter;

    /**
     * Holds the last page requested; it starts at 0 and loadData increments it before each
     * request, so the first page sent is 1.
     */
    private int pageIndex = 0;
    /**
     * Blocks a second pull-to-refresh while one is in flight. It is cleared in
     * finishLoading.
     */
    private boolean isRefreshing = false;

    public static void start(Context context, FenJiuKhdaVo customerVo) {
        Intent intent = new Intent(context, HuoJiaShouJuListActivity.class);
        intent.putExtra("data", customerVo);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        customerVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        if (customerVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // Starts with no rows and is filled by the first loadData; this relies on listView already
        // being found in initViews.
        adapter = new BuChuanRecordAdapter(null, this);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void loadData(boolean isRefresh, boolean showProgress) {
        // A refresh resets the counter so the increment below asks for page 1 again, while a
        // load-more after page 2 asks for page 3.
        if (isRefresh) {
            this.isRefreshing = true;
            pageIndex = 0;
        }
        pageIndex++;
        if (showProgress) {
            showProgress("正在加载数据...");
        }
        KhdaHttpApi.fetchBuChuanJiLu(
                "/Platform/CustomerProfiles/mobile_bc/SendHjsjbc.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                customerVo.getKhdaid(),
                pageIndex + "",
                10 + "",
                new BaseResponseCallBack<BaseResponseListData<List<BuChuanJiLuVo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseResponseListData<List<BuChuanJiLuVo>>> response) {
                        if (response.isSuccess()) {
                            BaseResponseListData<List<BuChuanJiLuVo>> data = response.getData();
                            // hasNext turns pull-to-load on or off, so load-more stops once the
                            // server reports the last page.
                            listView.setPullLoadEnable(data.isHasNext());
                            if (isRefresh) {
                                adapter.setData(data.getData());
                            } else {
                                adapter.addData(data.getData());
                            }
                            finishLoading();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                            // Rolling the counter back on an error lets the next load-more request
                            // the same page again instead of skipping it.
                            pageIndex--;
                            finishLoading();
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {

                        // Same rollback as the server-error branch, so a network failure does not
                        // advance the page.
                        pageIndex--;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        finishLoading();
                    }
                });
    }

    /**
     * Called after success, server error and failure alike, so the progress, both list spinners
     * and the refresh flag are reset on each outcome.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isRefreshing = false;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("货架收据记录");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                HuoJiaShouJuBuChuanV2Activity.start(HuoJiaShouJuListActivity.this, customerVo);
            }
        });
        listView.setXListViewListener(this);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(com.ixlevel.jiuheproject.R.id.listview);
        // Load-more stays off until a response reports a next page.
        listView.setPullLoadEnable(false);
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
        // Ignored while an earlier refresh is still pending; load-more has no such guard.
        if (isRefreshing) {
            return;
        }
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(true, false);
        } else {
            ToastUtils.showResource(BaseApplication.getInstance(), R.string.network_unavailable);
        }
    }

    @Override
    public void onLoadMore() {
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(BaseApplication.getInstance(), R.string.network_unavailable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 100 is the request code that HuoJiaShouJuBuChuanV2Activity.start uses, and that
            // screen returns RESULT_OK only after a successful submit, so the list reloads from
            // page 1 to show the new record.
            case 100:
                loadData(true, true);
                break;
        }
    }
}
