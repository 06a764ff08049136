/*
 * Lists the terminal-material plans waiting for the current user's approval, as a paged
 * pull-to-refresh list. A header row carries the pending caption and a link to the
 * already-approved screen. loadData fetches pages from the unapproved-list endpoint and replaces
 * or appends the adapter list, using the same page counter and loading-flag handling as the apply
 * list. Tapping a row opens the detail screen through startForShenPiResult with the host activity.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao.fragments;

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
import com.ixlevel.work.shichangfangan.zhongduanwuliao.YiShenPiActivity;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.ZhongDuanWuLiaoDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * @Description //审核
 */
public class ApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView listView;
    private TextView emptyView;
    private RelativeLayout approvedEntry;
    private TextView pendingText;
    private FangAnShenPiAdapter adapter;

    private final int pageSize = 10;
    /**
     * Last requested page. A refresh resets it to 0 and loadData raises it to 1, load-more goes to
     * 2, 3 and so on, and a failure steps it back.
     */
    private int pageIndex = 0;
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {

        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);

        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The header is added before the adapter is set and before the first load, which shows the
        // progress dialog.
        addHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void addHeader() {
        View headerLayout = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        approvedEntry = headerLayout.findViewById(R.id.rl_yishenpi);
        pendingText = headerLayout.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(headerLayout);
        pendingText.setText("需要我审批的");
        // The approved-entries link lives in the list header and opens YiShenPiActivity.
        approvedEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(getContext());
            }
        });
    }

    public void loadData(final boolean refresh, boolean showProgress) {
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }
        // The page number is sent before the page size, the opposite order from the apply list's
        // call. Example: the first refresh sends page 1, then size 10.
        pageIndex++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        //请求网络数据
        MarketPlanApi.fetchUnapprovedListPage("/Platform/fa/zdwl/mobile/Selectzdwlfaunapprove.aspx", BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(pageIndex), String.valueOf(pageSize),
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more is turned off once the server reports no next page. A
                            // refresh replaces the list, and a load-more appends to it.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setList(response.getData());
                            } else {
                                adapter.appendList(response.getData());
                            }
                        } else {
                            // Undoes the page advance, so a retry asks for the same page.
                            pageIndex--;
                            ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());

                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The same rollback for a transport failure, where only the code is shown
                        // to the user.
                        pageIndex--;
                        ToastUtils.showText(getContext(), "获取数据失败！" + code);
                        finishLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // If a request is still in flight, the gesture is ended and the flag cleared instead of
        // issuing another request.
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

    /**
     * Called on every outcome and every early exit. It closes the dialog, stops both pull
     * animations, stamps the refresh time and resets loading.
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
        // Header rows can yield null and are ignored. A data row opens its detail using the host
        // activity rather than the fragment's context.
        YanXiShenPiItemItemBean itemItemBean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if (null == itemItemBean) {
            return;
        }
        ZhongDuanWuLiaoDetailActivity.startForShenPiResult(getActivity(), itemItemBean);
    }

    @Override
    public void onClick(View view) {

    }

}
