/*
 * Shows a paged, pull-to-refresh list of visit records for the scheme passed in the intent extra
 * "data", and opens the detail screen for a tapped record. initListeners reads the extra and
 * creates the adapter, then starts the first load. It needs listView from initViews, so it must
 * run after it. Pull-down calls loadPage(true, …), which restarts at page 1 and replaces the
 * items. Pull-up calls loadPage(false, …), which fetches the next page and appends it. Every
 * request, successful or not, ends in finishLoading, which resets the list indicators and clears
 * the loading flag.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.baifang;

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

public class JinDianTiaoMaDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;

    private YanXiShenQingItemBean inspectionItem;

    private JinDianTiaoMaRecordAdapter listAdapter;

    /** 每页条数 */
    private final int pageSize = 10;
    /** 当前页 */
    private int pageIndex = 0;

    /**
     * Set by a refresh load and cleared by finishLoading. While it is true, onRefresh and
     * onLoadMore only reset the indicators instead of sending another request.
     */
    private boolean loading = false;

    /**
     * initListeners reads the item back from the same "data" key.
     */
    public static void start(Context context, YanXiShenQingItemBean item){
        Intent intent = new Intent(context, JinDianTiaoMaDongJiLuActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initListeners() {
        // Without the scheme there is nothing to query, so the screen closes instead of loading.
        inspectionItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if(inspectionItem == null){
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The adapter starts empty and the first loadPage call fills it. That first load shows the
        // progress dialog because no pull header is visible to show progress.
        listAdapter = new JinDianTiaoMaRecordAdapter(null, this);
        listAdapter.setShowUserInfo(true);
        listView.setAdapter(listAdapter);
        loadPage(true, true);
    }

    /**
     * 从网络加载指定页的数据
     * @param isRefresh 是否是刷新
     * @param showDialog 是否显示等待框
     */
    private void loadPage(boolean isRefresh, boolean showDialog) {
        // A refresh restarts from zero, so the increment below requests page 1. A load-more keeps
        // the last page and requests the next one: after pages 1 and 2, pageIndex goes from 2 to
        // 3.
        if(isRefresh) {
            pageIndex = 0;
            loading = true;
        }
        ++pageIndex;
        if(showDialog){
            showProgress("正在加载数据...");
        }
        // The page size is sent as the literal "10" and the page number as a decimal string. The
        // scheme's faid selects which records come back.
        MarketPlanApi.fetchBarcodeVisitPage(BaseApplication.getInstance().getCurrentUserId(), inspectionItem.getFaid(), "10", "" + pageIndex, new BaseResponseCallBack<List<JinDianTiaoMaBaiFangListBean>> () {
            @Override
            public void onSuccess(BaseResponse<List<JinDianTiaoMaBaiFangListBean>> response) {
                if(response.isSuccess()){
                    // The server's hasNext flag decides whether pull-up stays available, so the
                    // last page turns it off.
                    listView.setPullLoadEnable(response.isHasNext());
                    if(isRefresh){
                        // A refresh replaces the list, while a load-more appends, so pages stay in
                        // request order.
                        listAdapter.setItems(response.getData());
                    }else{
                        listAdapter.appendItems(response.getData());
                    }
                }else{
                    // Rolls back the increment so that the next load-more asks for the same page
                    // again. After a failed refresh, pageIndex returns to 0 and the next load-more
                    // requests page 1.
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

    /** 隐藏等待框、停止下拉刷新, 并更新刷新时间 */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        // Clearing the flag here, on every outcome, is what lets the next pull gesture start a
        // request.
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
        // Pull-up stays off until the first response reports that another page exists.
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                JinDianTiaoMaBaiFangListBean item = (JinDianTiaoMaBaiFangListBean) adapterView.getItemAtPosition(position);
                // A null item gets a toast instead of opening the detail screen.
                if(item == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    return;
                }
                JinDianTiaoMaBaiFangDetailActivity.startFromList(getHostContext(), item);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        // The list id and layout come from the app's R class, while the title bar id comes from
        // the library's R.
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        titleBar.setTitle("进店条码活动记录");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onRefresh() {
        // A request is already in flight, so this pull only resets the indicators rather than
        // issuing a second load.
        if(loading){
            finishLoading();
            return;
        }
        // Without a network the pull ends at once, so the header does not keep spinning.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        // No dialog is needed here because the pull header already shows progress.
        loadPage(true, false);
    }

    @Override
    public void onLoadMore() {
        if(loading){
            finishLoading();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Loads the next page and appends it; loadPage advances pageIndex itself.
        loadPage(false, false);
    }
}
