/*
 * Lists the applications that need the current user's approval, paged in an XListView. A header
 * row, rl_yishenpi, opens YiShenPiActivity. processLogic adds the header, binds a
 * FangAnShenPiAdapter and loads page 1. Pull-to-refresh and load-more pass through the loading and
 * network checks into loadData, which replaces or appends rows and ends in finishLoading from both
 * callbacks. Tapping a row starts the detail screen for a result from the host activity.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.fragment;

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
import com.ixlevel.work.shichangfangan.jindiantiaoma.JinDianTiaoMaDetailActivity;
import com.ixlevel.work.shichangfangan.jindiantiaoma.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 待批准
 */
public class PendingApprovalFragment extends BaseFragment implements
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    /**
     * The empty view found below is hidden once and not used again in this fragment.
     */
    private XListView listView;
    private TextView emptyView;
    private RelativeLayout yiShenPiLayout;
    private TextView pendingText;
    private FangAnShenPiAdapter adapter;
    /**
     * Sent as the page size on every request.
     */
    private final int pageSize = 10;
    /**
     * Last requested page; a refresh sets it to 0 before the increment, so the first request asks
     * for page 1.
     */
    private int page = 0;
    /**
     * Set when a request starts and cleared by finishLoading, so the guards in onRefresh and
     * onLoadMore block while a request is in flight.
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
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The header has to exist before the first load, and it is added ahead of setAdapter.
        addHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }
    private void addHeader(){
        View view = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        yiShenPiLayout = view.findViewById(R.id.rl_yishenpi);
        pendingText = view.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(view);
        pendingText.setText("需要我审批的");
        yiShenPiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens YiShenPiActivity with no extras from this fragment.
                YiShenPiActivity.start(getContext());
            }
        });
    }
    @Override
    public void onClick(View view) {

    }

    /**
     * Argument order is refresh, then showLoading. Example: with page at 2, a load-more saves
     * previousPage 2 and requests page 3. On failure page returns to 2, so the next load-more asks
     * for 3 again.
     */
    public void loadData(final boolean refresh, boolean showLoading) {
        final int previousPage = page;
        if (refresh) {
            page = 0;
        }
        this.loading = true;
        page++;
        if (showLoading) {
            this.showProgressDialog("正在加载数据...");
        }
        // Here the page number goes before the page size, the reverse of the order in the
        // apply-list request.
        MarketPlanApi.fetchUnapprovedListPage("/Platform/fa/Jdtmfa/mobile/SelectJdtmfaunapprove.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(page), String.valueOf(pageSize),
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(final BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                // A refresh replaces the adapter's list; a load-more appends the
                                // new page after the existing rows.
                                adapter.setList(response.getData());
                            } else {
                                adapter.appendList(response.getData());
                            }
                        } else {
                            // Restores the counter, then shows the server's message after the
                            // failure text.
                            page = previousPage;
                            ToastUtils.showText(getContext(), "获取数据失败！"
                                    + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int statusCode, String error) {
                        page = previousPage;
                        ToastUtils.showText(getContext(), "获取数据失败！"
                                + statusCode);
                        finishLoading();
                    }
                });
    }
    @Override
    public void onRefresh() {
        // A pull during a request only stops its own indicator; the running request's
        // finishLoading resets the flag.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // With no network, finishLoading clears the indicators and the flag without sending a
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
        loadData(false, false);
    }

    /**
     * Closes the dialog, stops both pull indicators and stamps the refresh time. Clearing loading
     * last lets the next gesture through.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent
                .getItemAtPosition(position);
        // A null item is skipped, and nothing opens.
        if (item == null) {
            return;
        }

        // The host activity is passed in, and the detail screen is started from it for a result.
        JinDianTiaoMaDetailActivity.startShenPiForResult(getActivity(), item);
    }
}
