/*
 * Shows a paged list of visit records for one application item, which arrives in the launching
 * intent under the key "data". loadList fetches pages of ten through
 * MarketPlanApi.fetchBanquetVisitList: a refresh replaces the adapter's rows and a load-more
 * appends to them. The page counter pageIndex and the loading flag are shared by loadList,
 * finishLoading, onRefresh and onLoadMore. The loading flag stops pull gestures from starting a
 * second request while one is pending. Tapping a row opens YanXiBaiFangDetailActivity for that
 * record.
 */
package com.ixlevel.work.shichangfangan.yanxi.baifang;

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
 * 展示事宴推广活动记录
 */
public class YanXiHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    private YanXiBaiFangAdapter adapter;
    private YanXiShenQingItemBean shenQingItem;

    public static void launch(Context context, YanXiShenQingItemBean shenQingItem) {
        Intent inent = new Intent(context, YanXiHuoDongJiLuActivity.class);
        inent.putExtra("data", shenQingItem);
        context.startActivity(inent);
    }

    @Override
    protected void initListeners() {
        // Reads the item that launch stored. If it is missing, a toast is shown and the screen
        // closes before any adapter is set or any request is made.
        shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (shenQingItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // The adapter starts empty. Its rows come only from loadList responses.
        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(true);
        // listView must already be assigned by initViews when this runs, or this line throws.
        listView.setAdapter(adapter);

        // The first load is a refresh, so it requests page 1, and it shows the progress dialog.
        loadList(true, true);

    }

    /**
     * Setting pageIndex to 0 and then incrementing means a refresh always asks for page 1, while
     * load-more asks for the next page. For example, after pages 1 and 2 are shown, pageIndex is 2
     * and load-more requests page 3.
     */
    private void loadList(final boolean refresh, boolean hasProgress) {
        if (refresh) {
            pageIndex = 0;

        }
        loading = true;
        pageIndex++;

        if (hasProgress) {
            showProgress("正在加载数据...");
        }
        // Sends the current user id, the item's faid, then the page size and page index as
        // strings.
        MarketPlanApi.fetchBanquetVisitList(BaseApplication.getInstance().getCurrentUserId(), shenQingItem.getFaid(), "" + pageSize, "" + pageIndex, new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                if (response.isSuccess()) {
                    // Load-more stays enabled only while the server reports another page.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (refresh) {
                        adapter.setItems(response.getData());
                    } else {
                        adapter.appendItems(response.getData());
                    }
                } else {
                    // Undoes the earlier increment, so a failed load-more from page 3 leaves
                    // pageIndex at 2 and the next pull retries page 3.
                    pageIndex--;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                // Runs on both branches, so the loading flag is always cleared after a response.
                finishLoading();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                pageIndex--;
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                finishLoading();
            }
        });
    }


    /**
     * 隐藏等待提示对话框并结束刷新、加载状态
     */
    protected void finishLoading() {

        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        // Clearing the flag lets onRefresh and onLoadMore start requests again.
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
        // Load-more stays off until the first successful response decides whether more pages
        // exist.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiBaiFangItem item = (YanXiBaiFangItem) parent.getItemAtPosition(position);
                if (item == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    return;
                }
                YanXiBaiFangDetailActivity.start(getHostContext(), item);
            }
        });
    }

    private final int pageSize = 10;// 页面大小
    private int pageIndex = 0;// 当前页
    private boolean loading = false; // 是否处于加载数据状态
    private JTitleBar titleBar;

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);


        titleBar.setTitle("事宴推广活动记录");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onRefresh() {
        // While a request is pending, the gesture only stops the refresh animation, so two pages
        // never load at once.
        if (loading) {
            // 避免同时加载多页数据
            listView.stopRefresh();
            return;
        }

        // With no network, finishLoading resets the list widget and the flag without sending
        // anything.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(),
                    R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadList(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            // 避免同时加载多页数据
            listView.stopLoadMore();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(),
                    R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadList(false, false);
    }

    @Override
    public void onClick(View view) {

    }
}
