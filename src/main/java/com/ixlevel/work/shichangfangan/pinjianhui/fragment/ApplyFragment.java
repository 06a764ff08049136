/*
 * Lists plan records fetched for the current user's login, with a keyword search header and a
 * second header that shows a count of in-progress activities. The first load, search,
 * pull-to-refresh, load-more, the bus event and a pending reload on resume each call
 * loadZhiXingCount to refresh that count first. Only when it succeeds do they call loadData for a
 * plan page; otherwise they just close the progress state. loadData keeps pageIndex and the
 * loading flag, and finishLoading clears them after each plan request. The fragment registers with
 * BusUtils once its views are found and unregisters in onDestroy.
 */
package com.ixlevel.work.shichangfangan.pinjianhui.fragment;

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
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.PinJianHuiPlanAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;
import com.ixlevel.work.shichangfangan.pinjianhui.PinJianHuiDetailActivity;
import com.ixlevel.work.shichangfangan.pinjianhui.PinJianHuiZhiXingListActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 品鉴会方案申请我提交的列表
 */
public class ApplyFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private TextView emptyView;
    // 为true时在onResume中重新加载列表
    public static boolean pendingReload;
    private EditText queryEdit;
    private Button findButton;
    private View headerView;
    private PinJianHuiPlanAdapter adapter;
    /**
     * Shows the in-progress count written by loadZhiXingCount.
     */
    private TextView zhiXingCountView;

    private final int pageSize = 10;
    /**
     * Number of the last plan page requested, counting from 1; 0 before the first request.
     */
    private int pageIndex = 0;
    /**
     * Set only once loadData starts, so it stays false while the count request runs and does not
     * hold off a second pull during that step.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.xlistview, null);
        return view;
    }

    @Override
    protected void findViewByid(View view) {
        listView = view.findViewById(R.id.listview);
        emptyView = view.findViewById(R.id.tv_msg);
        // Hidden here and not shown again in this class.
        emptyView.setVisibility(View.GONE);
        // 注册事件接收
        BusUtils.register(this);
    }

    /**
     * 重新加载
     */
    @BusUtils.Bus(tag = "PinJianHuiShenQingFragment::Refresh")
    public void reLoad() {
        // Goes through onRefresh, so the loading and network checks apply and the count is
        // reloaded before page 1.
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销事件接收
        BusUtils.unregister(this);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check skips any row that carries no bean.
                YanXiShenQingItemBean bean = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (bean == null) return;
                // Opens the detail screen through its startForShenQing entry point.
                PinJianHuiDetailActivity.startForShenQing(getContext(), bean);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new PinJianHuiPlanAdapter(getContext(), null);
        // Only this list's adapter is built with setEnableVisit(true).
        adapter.setEnableVisit(true);
        headerView = createSearchHeader();
        listView.addHeaderView(headerView);
        // 正在执行的活动数量头部
        View zhiXingHeader = createZhiXingHeader();
        // Added after the search header, so the search row sits on top and the count row sits
        // under it.
        listView.addHeaderView(zhiXingHeader);
        listView.setAdapter(adapter);
        // Count first, then page 1 with the dialog.
        loadZhiXingCount((list, success) -> onInitialDataLoaded(list, success));
    }

    /**
     * The list argument is unused; only the success flag matters. On failure the dialog opened by
     * loadZhiXingCount is closed and no plan page is requested.
     */
    private void onInitialDataLoaded(List list, boolean b) {
        // 数据加载成功，继续加载下一步
        if (b) {
            loadData(true, true);
        } else {
            closeProgressDialog();
        }
    }

    private View createZhiXingHeader() {
        View view = getLayoutInflater().inflate(R.layout.shi_chang_fang_an_zhi_xing_header_layout, null);
        zhiXingCountView = view.findViewById(R.id.tv_zheng_zai_zhi_xing);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count row opens the in-progress list screen.
                PinJianHuiZhiXingListActivity.start(getActivity());
            }
        });
        return view;
    }

    /**
     * 加载正在执行的活动数量
     *
     * @param completion 加载完成的回调
     */
    private void loadZhiXingCount(CompletionCallback<List<YanXiZhengZaiZhiXingListItemBean>> completion) {
        // Shown on every call, including pull-to-refresh and load-more. It is closed by
        // finishLoading after the plan request, or by the failure branches of the callers.
        showProgressDialog("正在加载数据...");
        MarketPlanApi.fetchInProgressList(BaseApplication.getInstance().getCurrentUserId(),
                new BaseResponseCallBack<List<YanXiZhengZaiZhiXingListItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiZhengZaiZhiXingListItemBean>> response) {
                        if (response.isSuccess()) {
                            List<YanXiZhengZaiZhiXingListItemBean> dataList = response.getData();
                            // A null list and an empty list both show a count of 0.
                            if (dataList == null || dataList.isEmpty()) {
                                zhiXingCountView.setText("正在执行的活动（0）");
                            } else {
                                zhiXingCountView.setText("正在执行的活动（" + dataList.size() + "）");
                            }
                        } else {
                            // A rejected response keeps the previous count text.
                            ToastUtils.showText(getContext(), "获取执行数据失败！" + response.getMsg());
                        }
                        if (completion != null) {
                            // Passes the data and success flag even for a rejected response, so
                            // callers see false and stop there.
                            completion.onComplete(response.getData(), response.isSuccess());
                        }
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        ToastUtils.showText(getContext(), "获取执行数据失败！" + code);
                        if (completion != null) {
                            // On a transport failure the callback gets no list and false.
                            completion.onComplete(null, false);
                        }
                    }
                });
    }

    private View createSearchHeader() {
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        queryEdit = view.findViewById(com.hyphenate.easeui.R.id.query);
        findButton = view.findViewById(R.id.btn_find);
        queryEdit.setHint("请输入方案号");
        findButton.setOnClickListener(view1 -> onSearchClick(view1));
        return view;
    }

    private void onSearchClick(View view1) {
        // Search refreshes the count before reloading page 1 with the current keyword.
        loadZhiXingCount((list, success) -> onRefreshDataLoaded(list, success));
    }

    /**
     * Same handling as the initial load: page 1 with the dialog on success, otherwise just close
     * the dialog.
     */
    private void onRefreshDataLoaded(List list, boolean success) {
        // 加载完成执行数量后，继续加载其它数据
        if (success) {
            loadData(true, true);
        } else {
            closeProgressDialog();
        }
    }

    /**
     * If a request fails, pageIndex is restored, so a retry asks for the same page.
     */
    public void loadData(boolean refresh, boolean showLoading) {
        // Captured before the refresh reset, so a failed refresh restores the earlier page. At
        // page 2, a failed refresh leaves pageIndex at 2 rather than 1.
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;
        if (showLoading) {
            showProgressDialog("正在加载数据...");
        }
        // Unlike the approved list, page size is passed before the page number here.
        MarketPlanApi.fetchApplyListPage("/Platform/fa/pjhfa/mobile/Selectpjhfabylogin.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                "10",
                pageIndex + "",
                queryEdit.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more is offered only while the server reports another page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setData(response.getData());
                            } else {
                                adapter.appendData(response.getData());
                            }
                        } else {
                            pageIndex = previousIndex;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        ToastUtils.showText(getContext(), "获取数据失败" + code);
                        pageIndex = previousIndex;
                        finishLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }

    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        String currentTime = DateUtils.getCurrentTime("MM-dd HH:mm");
        listView.setRefreshTime(currentTime);
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingReload) {
            onRefresh();
            pendingReload = false;
        }
    }

    @Override
    public void onRefresh() {
        if (loading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // The count's own dialog appears even though loadData is later called without showLoading.
        loadZhiXingCount((list, success) -> onRefreshDone(list, success));
    }

    private void onRefreshDone(List list, boolean success) {
        // 执行数量加载完成后，加载方案清单
        if (success) {
            loadData(true, false);
        } else {
            // When the count fails, this retracts the pull header, closes the dialog and clears
            // the loading flag.
            finishLoading();
        }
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
        // Load-more also refreshes the count before appending the next page.
        loadZhiXingCount((list, success) -> onLoadMoreDone(list, success));
    }

    private void onLoadMoreDone(List list, boolean success) {
        // 加载完成后，加载更多列表数据
        if (success) {
            loadData(false, false);
        } else {
            finishLoading();
        }
    }
}
