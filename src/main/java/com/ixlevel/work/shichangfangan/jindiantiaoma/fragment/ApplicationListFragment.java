/*
 * Shows the applications the server returns for the current user's id as a paged XListView. Its
 * header holds a query box and a search button. processLogic adds the header, binds a
 * JinDianTiaoMaTerminalAdapter and loads page 1. Search, pull-to-refresh, load-more and a BusUtils
 * post with the refresh tag all lead into loadData, which sends the trimmed query text with each
 * page request. The loading flag stops pull gestures from starting a second request, and a
 * previousPage snapshot restores the counter when a request fails. Tapping a row opens the
 * application detail screen.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.fragment;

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
import com.ixlevel.work.shichangfangan.adapter.JinDianTiaoMaTerminalAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.jindiantiaoma.JinDianTiaoMaDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 我申请的列表
 */
public class ApplicationListFragment extends BaseFragment implements
        XListView.IXListViewListener {

    /**
     * A static flag shared by every instance. When another screen sets it, the next onResume
     * redraws the current rows and clears the flag; it causes no new request.
     */
    public static boolean isRefreshNeeded = false;

    private XListView listView;
    private TextView emptyView;
    private EditText queryEdit;
    private Button queryBtn;
    private View headerView;

    private JinDianTiaoMaTerminalAdapter adapter;
    /**
     * Sent as the page size on every request.
     */
    private final int pageSize = 10;
    private int page = 0;
    /**
     * True from the start of loadData until finishLoading; while it is set, onRefresh and
     * onLoadMore stop their own indicator and return.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater,
                                  ViewGroup viewGroup) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);
        emptyView.setVisibility(View.GONE);
        // Paired with unregister in onDestroy, so bus posts reach this fragment only between those
        // two calls.
        BusUtils.register(this);
    }

    /**
     * Runs the same guarded path as a pull gesture, with its loading and network checks, whenever
     * a post with this tag arrives.
     */
    @BusUtils.Bus(tag = "JinDianTiaoMaShenQingFragment::Refresh")
    public void reLoad() {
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
                YanXiShenQingItemBean item = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                // A null item is skipped, and nothing opens.
                if (item == null) {
                    return;
                }
                JinDianTiaoMaDetailActivity.startShenQing(getContext(), item);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new JinDianTiaoMaTerminalAdapter(getContext(), null);
        adapter.setActivityMode(true);

        headerView = createHeaderView();
        // The header is built before the first loadData, and this is required: loadData reads
        // queryEdit, which createHeaderView assigns.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        loadData(true, true);
    }

    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        // The query field's id comes from the easeui library's R; the button's id comes from the
        // app's R.
        queryEdit = view.findViewById(com.hyphenate.easeui.R.id.query);
        queryBtn = view.findViewById(R.id.btn_find);
        queryEdit.setHint("请输入方案号");
        queryBtn.setOnClickListener(v -> onSearchClick(v));
        return view;
    }

    private void onSearchClick(View view) {
        // Restarts at page 1 with the dialog. Unlike the pull gestures, it checks neither loading
        // nor the network first.
        loadData(true, true);
    }

    /**
     * Argument order is refresh, then showLoading. Example: with page at 4, a refresh saves
     * previousPage 4 and requests page 1. If that request fails, page goes back to 4, so a later
     * load-more asks for 5.
     */
    public void loadData(final boolean refresh, boolean showLoading) {
        final int previousPage = page;
        if (refresh) {
            page = 0;
        }
        loading = true;
        page++;
        if (showLoading) {
            this.showProgressDialog("正在加载数据...");
        }

        // Page size goes before page number here, followed by the trimmed query text.
        MarketPlanApi.fetchApplyListPage("/Platform/fa/Jdtmfa/mobile/SelectJdtmfabylogin.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(pageSize), String.valueOf(page),
                queryEdit.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
                    @Override
                    public void onSuccess(
                            final BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more stays enabled only while the server reports another page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setItems(response.getData());
                            } else {
                                adapter.appendItems(response.getData());
                            }
                        } else {
                            // Restores the page from before this call, whether it was a refresh or
                            // a load-more, so the counter matches the rows actually shown.
                            page = previousPage;
                            ToastUtils.showText(getContext(), "获取数据失败"
                                    + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int statusCode, String error) {
                        ToastUtils.showText(getContext(), "获取数据失败"
                                + statusCode);
                        page = previousPage;
                        finishLoading();
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Leaves the empty view alone; it stays hidden from findViewByid onward, so an empty result
     * shows only the header.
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
        // Only redraws the rows the adapter already holds; no request is made.
        if (ApplicationListFragment.isRefreshNeeded) {
            adapter.notifyDataSetChanged();
            ApplicationListFragment.isRefreshNeeded = false;
        }
    }

    @Override
    public void onRefresh() {
        // A second pull during a request only stops its own indicator, and the running request
        // carries on.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // With no network, finishLoading clears the indicator and resets loading without sending a
        // request.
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
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Asks for the next page, keeping the current rows and hiding the dialog.
        loadData(false, false);
    }
}
