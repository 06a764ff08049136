/*
 * Shows the plans awaiting the current user's approval as a paged, pull-to-refresh list, with a
 * header row that opens the already-approved list. processLogic adds the header, attaches the
 * adapter and requests page 1. Pull-down then reloads page 1, and pull-up appends the next page.
 * pageIndex and the loading flag are shared by these paths, and finishLoading ends every request
 * by clearing the flag, the indicators and the dialog. Tapping an item opens its detail screen for
 * a result.
 */
package com.ixlevel.work.shichangfangan.yanxi.approval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.FangAnShenPiAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.yanxi.YanXiDetailActivity;
import com.ixlevel.work.shichangfangan.yanxi.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class PendingApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;

    private TextView msgView;

    private RelativeLayout approvalEntry;
    private TextView approvalTitleView;

    private FangAnShenPiAdapter adapter;

    /**
     * pageIndex is the last page requested and is 0 before the first load. loading stays true from
     * loadData until finishLoading, and makes overlapping refresh or load-more gestures return
     * early.
     */
    private final int pageSize = 10;
    private int pageIndex = 0;
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View parentView) {
        listView = parentView.findViewById(R.id.listview);
        msgView = parentView.findViewById(R.id.tv_msg);
        msgView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The header must be added before setAdapter below so the list wraps the adapter with it.
        initHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void initHeader() {
        View header = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        approvalEntry = header.findViewById(R.id.rl_yishenpi);
        approvalTitleView = header.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(header);

        approvalTitleView.setText("需要我审批的");
        approvalEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(PendingApprovalFragment.this.getContext());
            }
        });
    }

    /**
     * Pages are 1-based: a refresh resets to 0 and the increment below requests page 1, then each
     * load-more asks for 2, 3 and so on.
     */
    public void loadData(boolean isRefresh, boolean showLoading) {
        // previousIndex restores the page count on failure. From pageIndex 2, a load-more requests
        // page 3 and falls back to 2 if the call fails, so the next load-more asks for 3 again.
        final int previousIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;
        if (showLoading) {
            showProgressDialog("正在加载数据...");
        }
        // Here the page number comes before the page size, and both are passed as strings.
        MarketPlanApi.fetchBanquetUnapprovedList(BaseApplication.getInstance().getCurrentUserId(), String.valueOf(pageIndex), String.valueOf(pageSize), new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                if (response.isSuccess()) {
                    // The server's hasNext flag decides whether pull-up load-more stays enabled. A
                    // refresh replaces the list, while a load-more appends to it.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (isRefresh) {
                        adapter.setList(response.getData());
                    } else {
                        adapter.appendList(response.getData());
                    }
                } else {
                    pageIndex = previousIndex;
                    ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                pageIndex = previousIndex;
                ToastUtils.showText(getContext(), "获取数据失败！" + errCode);
                finishLoading();
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // A request is already running and will call finishLoading, so only the gesture indicators
        // are stopped here.
        if (loading) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Clears the indicators so the pull-down header does not keep spinning while offline.
            finishLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            listView.stopRefresh();
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false, false);
    }

    /**
     * Runs after every outcome, success or failure, and is the only place that resets loading to
     * false.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row was added without data, so tapping it yields null and the method returns
        // early.
        YanXiShenPiItemItemBean bean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if (bean == null) {
            return;
        }
        // Passes the hosting activity so the detail screen is started for a result.
        YanXiDetailActivity.startShenPiForResult(getActivity(), bean);
    }
}
