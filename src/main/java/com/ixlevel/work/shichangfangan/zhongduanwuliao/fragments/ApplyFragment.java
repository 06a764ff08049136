/*
 * Shows the current user's terminal-material plan applications as a paged pull-to-refresh list,
 * with a search header for the plan number. loadData drives every fetch: it advances pageIndex and
 * sends the page size, page number and search text to the list endpoint. It then either replaces
 * or appends the adapter's items, and always ends with finishLoading. Refreshes come from the pull
 * gesture, the search button, the bus tag "ZhongDuanWuLiaoShenQingFragment::Refresh" and the host
 * activity after an add. Tapping a row opens the detail screen for that application.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.ZhongDuanWuLiaoFanganAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.ZhongDuanWuLiaoDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * @Description 申请
 */
public class ApplyFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView listView;
    private TextView emptyView;
    private EditText searchInput;
    private Button searchButton;
    private View header;
    private ZhongDuanWuLiaoFanganAdapter adapter;
    private final int pageSize = 10;
    /**
     * Last requested page. A refresh resets it to 0 and loadData then raises it to 1, and each
     * load-more goes to 2, 3 and so on. A failed request steps it back, so the same page is asked
     * for again.
     */
    private int pageIndex = 0;
    /**
     * Set only by a refreshing loadData and cleared in finishLoading. onRefresh and onLoadMore
     * check it before starting a request.
     */
    private boolean loading = false;
    /**
     * Static flag that other code can set. The next onResume then redraws the current rows without
     * refetching and clears the flag.
     */
    public static boolean needsRefresh = false;
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);

        emptyView.setVisibility(View.GONE);
        // Registered here and unregistered in onDestroy, so bus refresh requests reach this
        // fragment only while it exists.
        BusUtils.register(this);
    }
    @BusUtils.Bus(tag = "ZhongDuanWuLiaoShenQingFragment::Refresh")
    public void reLoad(){
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }
    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on non-data rows such as the search header can yield null, which is
                // ignored.
                YanXiShenQingItemBean itemBean = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (itemBean == null) {
                    return;
                }
                ZhongDuanWuLiaoDetailActivity.startForShenQing(getContext(), itemBean);
            }
        });

    }

    @Override
    protected void processLogic() {
        adapter = new ZhongDuanWuLiaoFanganAdapter(getContext(), null);
        adapter.setShowButtons(true);
        // The header must exist before the first loadData, because every request reads
        // searchInput.
        header = addSearchHeader();
        listView.addHeaderView(header);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private View addSearchHeader() {
        View headerLayout = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchInput = headerLayout.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = headerLayout.findViewById(R.id.btn_find);
        searchInput.setHint("请输入方案号");
        searchButton.setOnClickListener(v -> onSearch(v));
        return headerLayout;
    }

    private void onSearch(View view) {
        loadData(true, true);
    }

    public void loadData(final boolean refresh, boolean showProgress) {
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        // The search text is trimmed, and the page size is sent before the page number. Example: a
        // fresh search for "A1" sends size 10, page 1 and "A1".
        MarketPlanApi.fetchApplyListPage("/Platform/fa/zdwl/mobile/Selectzdwlfabylogin.aspx", BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(pageSize), pageIndex + "", searchInput.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more is turned off once the server reports no further page. A
                            // refresh replaces the rows, and a load-more appends the next page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setItems(response.getData());
                            } else {
                                adapter.addItems(response.getData());
                            }
                        } else {
                            // Rolls back the page advanced at the start of loadData, so the next
                            // load-more requests the same page again.
                            pageIndex--;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getContext(), "获取数据失败" + code);
                        pageIndex--;
                        finishLoading();
                    }
                });
    }

    /**
     * Runs after every request outcome and every early exit. It closes the dialog, ends both pull
     * animations, stamps the refresh time and clears loading.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
       if (needsRefresh){
           adapter.notifyDataSetChanged();
           needsRefresh = false;
       }
    }

    @Override
    public void onRefresh() {
        // While a refresh is still pending, the gesture is just ended and no second request is
        // sent.
        if (loading) {
            finishLoading();
            return; // 上次没有完成，需要等上次完成后再次执行刷新
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            finishLoading();
            return; // 上次没有完成，需要等上次完成后再次执行刷新
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false, false);
    }

    @Override
    public void onClick(View view) {

    }
}
