/*
 * Lists the plans waiting for the current user's approval, page by page, in a pull-to-refresh list
 * whose header opens the already-approved screen. A refresh requests page 1 and replaces the
 * adapter's list. A load-more requests the next page and appends it. The loading flag blocks
 * overlapping pulls, and page is restored when a request fails. The fragment itself handles row
 * taps and opens the detail screen for the tapped item.
 */
package com.ixlevel.work.shichangfangan.gaizixiangpi.fragment;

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
import com.ixlevel.work.shichangfangan.gaizixiangpi.GaiZiXiangPiDetailActivity;
import com.ixlevel.work.shichangfangan.gaizixiangpi.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 需要我审批的
 */
public class PendingApprovalFragment extends BaseFragment implements  AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    private TextView emptyView;

    /**
     * Header row that opens the already-approved list.
     */
    private RelativeLayout yiShenPiLayout;//已审批
    private TextView weiShenPiText;

    private FangAnShenPiAdapter adapter;// 需要我审批的

    /**
     * Rows asked for per request; it is sent as a string.
     */
    private final int pageSize = 10;
    /**
     * Last page requested. It is 0 before any request, and a refresh resets it so the request asks
     * for page 1.
     */
    private int page = 0;
    /**
     * Set by loadData and cleared by finishLoading. The pull callbacks check it to avoid
     * overlapping requests.
     */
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
        // Needs listView from findViewByid, and attaches the header before the adapter is set.
        initHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);

        loadData(true, true);
    }

    //添加头部view  已审批
    private void initHeader() {
        View header = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);

        yiShenPiLayout = (RelativeLayout) header.findViewById(R.id.rl_yishenpi);
        weiShenPiText = (TextView) header.findViewById(R.id.tv_weishenpi);

        listView.addHeaderView(header);

        weiShenPiText.setText("需要我审批的");

        yiShenPiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(getContext());
            }
        });
    }

    public void loadData(final boolean refresh, boolean showDialog) {
        // Kept so a failure can undo the change. From page 2, a load-more requests 3 and goes back
        // to 2 if the request fails. A refresh requests 1 and also goes back to 2.
        final int previousPage = page;
        if (refresh) {//刷新
            page = 0;
        }
        loading = true;
        page++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        // This request takes no search text. It passes page before pageSize, matching this API
        // method's parameter order.
        MarketPlanApi.fetchUnapprovedListPage("/Platform/fa/gzxp/mobile/Selectgzxpfaunapprove.aspx", BaseApplication.getInstance().getCurrentUserId(), page + "", pageSize + "",
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            // The server's hasNext flag turns pull-to-load-more on or off.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setList(response.getData());
                            } else {
                                adapter.appendList(response.getData());
                            }
                        } else {
                            page = previousPage;
                            ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                        }
                        // Runs whatever the response, so the dialog, the indicators and the
                        // loading flag are always reset.
                        finishLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        page = previousPage;
                        ToastUtils.showText(getContext(), "获取数据失败！" + errorCode);
                        finishLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A request is already out. The pull indicator is stopped and the pending response still
        // updates the list.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            // With no network, only the indicators are reset. page and the list stay unchanged.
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
        loadData(false, false);
    }

    /**
     * Shared end step for every request outcome and the no-network paths. It closes the dialog,
     * stops both indicators, stamps the refresh time and clears loading.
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
        // Header and footer positions give null, and the next line skips them.
        YanXiShenPiItemItemBean bean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);

        if(bean == null) return;

        GaiZiXiangPiDetailActivity.start(getActivity(), bean);
    }

    @Override
    public void onClick(View v) {
    }
}
