/*
 * Shows the paged history of floor-stack agreement submissions for one customer, fetched ten at a
 * time from the agreement endpoint. Its add action opens KhdaAddBuChongZiLiaoV2Activity.
 * Pull-to-refresh resets pageIndex and replaces the rows, while pull-up appends the next page. On
 * failure, pageIndex is decremented so the same page can be retried. isLoadNow is set only for
 * refreshes and cleared in finishLoading after every response.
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
 * 地堆协议列表
 */
public class DiDuiXieYiListActivity extends BaseActivity implements XListView.IXListViewListener {

    /** 头部标题栏. */
    private JTitleBar titleBar;
    /** 展示数据列表. */
    private XListView listView;
    /** 记录分页. */
    private int pageIndex = 0;
    /** 声明是否正在加载数据. */
    private boolean isLoadNow = false;
    /** 适配器. */
    private BuChuanRecordAdapter adapter;
    /** 客户信息. */
    private FenJiuKhdaVo customer;

    /**
     * 页面启动.
     */
    public static void start(Context context, FenJiuKhdaVo bean) {
        // Starts with startActivity, so no result is returned to the opener.
        Intent intent = new Intent(context, DiDuiXieYiListActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        //初始化客户信息
        customer = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        if (customer == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        //初始化adapter
        adapter = new BuChuanRecordAdapter(null, this);
        listView.setAdapter(adapter);
        // The first page is loaded with a progress dialog right after the adapter is attached.
        loadData(true, true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 数据请求.
     *
     * @param dropDownRefresh 是否刷新
     */
    private void loadData(boolean dropDownRefresh, boolean progress) {
        // Refresh sets the page to 0 and the increment below makes it 1; load-more moves from the
        // last loaded page to the next one, for example 1 to 2.
        if (dropDownRefresh) {
            isLoadNow = true;
            this.pageIndex = 0;
        }
        this.pageIndex++;

        if (progress) {
            showProgress("正在加载数据...");
        }

        // Requests one page of agreement records for this customer, with the page number and the
        // size of 10 passed as strings.
        KhdaHttpApi.fetchBuChuanJiLu("/Platform/CustomerProfiles/mobile_bc/SendDdxybc.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                customer.getKhdaid(),
                pageIndex + "",
                "10",
                new BaseResponseCallBack<BaseResponseListData<List<BuChuanJiLuVo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseResponseListData<List<BuChuanJiLuVo>>> object) {
                        if (object.isSuccess()) {
                            BaseResponseListData<List<BuChuanJiLuVo>> result = object.getData();
                            // 更新是否需要上滑加载
                            listView.setPullLoadEnable(result.isHasNext());
                            // 更新数据列表
                            if (dropDownRefresh) {
                                // Refresh replaces every row; load-more appends the page to the
                                // current rows.
                                adapter.setData(result.getData());
                            } else {
                                adapter.addData(result.getData());
                            }
                            finishLoading();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + object.getMsg());
                            // Undoes the increment so a retry fetches the same page; a failed page
                            // 2 leaves pageIndex at 1.
                            pageIndex--;
                            finishLoading();
                        }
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
     * 数据加载完成继续行为.
     */
    protected void finishLoading() {
        // 结束进度
        hideProgress();
        // 停止更新刷新状态
        listView.stopRefresh();
        // 停止加载
        listView.stopLoadMore();
        // 更新数据刷新时间显示
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        // Runs on success, on server error and on network failure alike, so the refresh guard is
        // always released.
        isLoadNow = false;
    }

    @Override
    protected void initData() {
        titleBar.setTitle("地堆协议记录");
        titleBar.setLeftClickListener(this::onBackClick);
        //右侧添加
        titleBar.addAction(new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                // Opens the add screen for a result, passing request code 101.
                KhdaAddBuChongZiLiaoV2Activity.start(DiDuiXieYiListActivity.this, customer, 101);
            }
        });


        // 下拉刷新，上滑加载监听
        listView.setXListViewListener(DiDuiXieYiListActivity.this);
    }

    private void onBackClick(View view) {
        // Closes the screen through hideProgressAndFinish, so any progress dialog is dismissed
        // first.
        hideProgressAndFinish();
    }

    @Override
    protected void initViews() {
        // The title bar id is taken from the easeui R class, and the list view comes from the
        // app's R.
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        // 上滑加载暂时设置未否，后取得数据后在设置是否加载
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    /**
     * 下拉刷新.
     */
    @Override
    public void onRefresh() {
        // Skips the pull while a refresh is in flight; load-more does not check this flag.
        if (isLoadNow) {
            return;
        }
        // A network check comes before any request; when offline, only a toast is shown, and the
        // page index is unchanged.
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(true, false);
        } else {
            ToastUtils.showResource(BaseApplication.getInstance(), R.string.network_unavailable);
        }
    }

    /**
     * 上滑加载.
     */
    @Override
    public void onLoadMore() {
        // Asks for the page after the current pageIndex when online.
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
            // Reloads page 1 with a progress dialog when a RESULT_OK arrives under request code
            // 100.
            case 100:
                loadData(true, true);
                break;
            default:
        }
    }

}
