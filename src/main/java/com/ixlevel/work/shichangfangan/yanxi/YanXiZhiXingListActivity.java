/*
 * Shows a pull-to-refresh list of the current user's in-progress items fetched with
 * MarketPlanApi.fetchBanquetInProgressList. loadData shows a progress dialog and fills the adapter
 * on a successful response. It then reports back through a CompletionCallback, whose handler
 * onDataLoaded only ends the loading state. Paging is switched off, so each fetch replaces the
 * whole list, and tapping a row opens YanXiBaiFangAddActivity for that item.
 */
package com.ixlevel.work.shichangfangan.yanxi;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.YanXiZhengZaiZhiXingAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;
import com.ixlevel.work.shichangfangan.yanxi.baifang.YanXiBaiFangAddActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 正在执行的事宴列表
 */
public class YanXiZhiXingListActivity extends BaseActivity {

    private JTitleBar titleBar;
    private XListView listView;
    private YanXiZhengZaiZhiXingAdapter adapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, YanXiZhiXingListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        // The list starts with no items, and the first fetch runs as soon as the adapter is
        // attached.
        adapter = new YanXiZhengZaiZhiXingAdapter(this, null);
        listView.setAdapter(adapter);
        loadData(this::onDataLoaded);
    }

    /**
     * Shared by every instance. When it is true at onResume the list is fetched again, and
     * hideLoading sets it back to false, so each setting causes exactly one reload.
     */
    public static boolean refreshing = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshing) {
            loadData(this::onDataLoaded);
        }
    }

    /**
     * The result is ignored because loadData already gave the data to the adapter before calling
     * back.
     */
    private void onDataLoaded(List<YanXiZhengZaiZhiXingListItemBean> result, boolean success) {
        hideLoading();
    }

    protected void hideLoading() {
        refreshing = false;
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
    }

    /**
     * On a server-side failure the toast shows the server message, and the callback still receives
     * response.getData() with success false. On a transport failure the callback receives null and
     * false. In both failure cases the adapter keeps its previous items because setItems is not
     * called.
     */
    private void loadData(CompletionCallback<List<YanXiZhengZaiZhiXingListItemBean>> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBanquetInProgressList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<YanXiZhengZaiZhiXingListItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiZhengZaiZhiXingListItemBean>> response) {
                if (response.isSuccess()) {
                    List<YanXiZhengZaiZhiXingListItemBean> data = response.getData();
                    adapter.setItems(data);
                } else {
                    ToastUtils.showText(getHostContext(), "获取执行数据失败！" + response.getMsg());
                }
                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                ToastUtils.showText(getHostContext(), "获取执行数据失败！" + errorNo);

                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(v -> hideProgressAndFinish());

        // Paging is off, so the list is only ever replaced by a refresh.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadData(YanXiZhiXingListActivity.this::onDataLoaded);
            }

            @Override
            public void onLoadMore() {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                YanXiZhengZaiZhiXingListItemBean item = (YanXiZhengZaiZhiXingListItemBean) adapterView.getItemAtPosition(i);
                YanXiBaiFangAddActivity.start(context, item);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("宴席正在执行的活动");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }


    @Override
    public void onClick(View v) {

    }
}
