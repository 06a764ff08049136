/*
 * Lists plan records fetched page by page from the unapproved-plans endpoint for the current user,
 * under the heading text set in initHeader. A header row leads to YiShenPiActivity. processLogic
 * builds the header and adapter and loads page 1. Pull-to-refresh and load-more go through the
 * same loadData, guarded by the loading flag and a network check. loadData and finishLoading share
 * pageIndex and loading, and every response ends in finishLoading.
 */
package com.ixlevel.work.shichangfangan.pinjianhui.fragment;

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
import com.ixlevel.work.shichangfangan.pinjianhui.PinJianHuiDetailActivity;
import com.ixlevel.work.shichangfangan.pinjianhui.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 需要我审核的品鉴会方案
 */
public class UnapprovedFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    private TextView emptyView;
    private RelativeLayout headerLayout;
    private TextView unapprovedTitleView;
    private FangAnShenPiAdapter adapter;
    private final int pageSize = 10;
    /**
     * Last page requested, counting from 1; 0 before any request.
     */
    private int pageIndex = 0;
    /**
     * True from loadData until finishLoading; it blocks overlapping refresh and load-more
     * requests.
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
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Needs the listView found in findViewByid; the header is added before the adapter is set.
        initHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        // First page, with the progress dialog.
        loadData(true, true);
    }

    private void initHeader() {
        View view = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        headerLayout = view.findViewById(R.id.rl_yishenpi);
        unapprovedTitleView = view.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(view);
        unapprovedTitleView.setText("需要我审批的");
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens the approved list, which has its own search and user
                // filter.
                YiShenPiActivity.start(getContext());
            }
        });
    }

    /**
     * Only the current user and page are sent; this list has no keyword or user filter. If a
     * request fails, pageIndex is restored, so a retry asks for the same page.
     */
    public void loadData(boolean refresh, boolean showLoading) {
        // Captured before the refresh reset so any failure restores it. At page 2, a failed
        // load-more sets pageIndex back to 2, and the next load-more asks for page 3 again.
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;
        if (showLoading) {
            showProgressDialog("正在加载数据...");
        }
        MarketPlanApi.fetchUnapprovedListPage("/Platform/fa/pjhfa/mobile/Selectpjhfaunapprove.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(pageIndex), "10", new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more is offered only while the server reports another page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                // A refresh replaces the list; later pages are appended.
                                adapter.setList(response.getData());
                            } else {
                                adapter.appendList(response.getData());
                            }
                        } else {
                            // A rejected response leaves the list unchanged.
                            pageIndex = previousIndex;
                            ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        pageIndex = previousIndex;
                        ToastUtils.showText(getContext(), "获取数据失败！" + code);
                        finishLoading();
                    }
                });
    }

    /**
     * Rows are handled by onItemClick; this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // A pull during a load only retracts its indicator; the running request still delivers its
        // result.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // When offline, finishLoading retracts the indicator without sending a request.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // No dialog on a pull, since the header shows progress.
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
        loadData(false, false);
    }

    /**
     * Resets the dialog, both indicators, the time stamp and the loading flag. It is also called
     * when no request was sent.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        String currentTime = DateUtils.getCurrentTime("MM-dd HH:mm");
        listView.setRefreshTime(currentTime);
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The null check skips any row that carries no bean.
        YanXiShenPiItemItemBean bean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if (bean == null) return;
        // Opens the detail screen through its startForShenPi entry point.
        PinJianHuiDetailActivity.startForShenPi(getActivity(), bean);
    }
}
