/*
 * Shows a paged list of meetings waiting for the current user's approval, below a header row that
 * opens YiShenPiActivity. processLogic builds the header and the adapter, then calls loadData to
 * fetch page 1. The list's pull-to-refresh and pull-to-load-more gestures reach onRefresh and
 * onLoadMore, and both of these call loadData again. All of these share the page and loading
 * fields: loadData advances page before the request and rolls it back on failure, and
 * finishLoading clears loading. Tapping a row opens the meeting detail so the meeting can be
 * approved.
 */
package com.ixlevel.work.shichangfangan.huiyi.approval;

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
import com.ixlevel.work.shichangfangan.huiyi.HuiYiDetailActivity;
import com.ixlevel.work.shichangfangan.huiyi.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 需要我审批的会议列表
 *
 */
public class YiShenPiFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView listView;
    private TextView msgView;

    private TextView weiShenPiText;
    private RelativeLayout yiShenPiEntry;
    private FangAnShenPiAdapter adapter;

    /**
     * Number of rows asked for on each call; each fetch sends it as a string.
     */
    private final int pageSize = 10;
    /**
     * Last page requested, counted from 1 once loading has started; 0 means no request has been
     * made yet.
     */
    private int page = 0;
    /**
     * True from the start of loadData until finishLoading runs; the pull handlers check it so they
     * ignore a second gesture while a request is still running.
     */
    private boolean loading = false;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);

        msgView = (TextView) view.findViewById(R.id.tv_msg);
        msgView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {

        // The header is added before the adapter is attached, so it sits above the first meeting
        // row.
        addHeader();

        // The adapter starts with no data; the first successful response fills it through setList.
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);

        loadData(true, true);
    }

    private void addHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        yiShenPiEntry = (RelativeLayout) headerView.findViewById(R.id.rl_yishenpi);
        weiShenPiText = (TextView) headerView.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(headerView);

        weiShenPiText.setText("需要我审批的");

        yiShenPiEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(getContext());
            }
        });
    }

    /**
     * @param refresh      是否从第一页重新加载
     * @param showProgress 是否显示加载进度框
     */
    public void loadData(final boolean refresh, boolean showProgress) {

        // Kept so a failed request can restore the page. For example, on page 2 a load-more raises
        // page to 3; if that fails, page goes back to 2 and the next pull asks for 3 again.
        final int previousPage = page;
        // Page numbers start at 1: a refresh resets to 0 so the increment below requests page 1.
        if (refresh) {
            page = 0;
        }
        loading = true;
        page++;

        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }

        MarketPlanApi.fetchMeetingUnapprovedList(BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(page), String.valueOf(pageSize), new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                if (response.isSuccess()) {
                    // The server's has-next flag decides whether the list offers
                    // pull-to-load-more, so loading more stops being offered after the last page.
                    listView.setPullLoadEnable(response.isHasNext());
                    // A refresh replaces every row, while a load-more adds the new page below the
                    // rows already shown.
                    if (refresh) {
                        adapter.setList(response.getData());
                    } else {
                        adapter.appendList(response.getData());
                    }
                } else {
                    page = previousPage;
                    ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                }
                // Runs after both success and error responses, so neither the dialog nor the pull
                // indicators stay on screen.
                finishLoading();
            }

            @Override
            public void onFail(int code, String msg) {
                page = previousPage;
                ToastUtils.showText(getContext(), "获取数据失败！" + code);
                finishLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A pull made while a request is running only hides this gesture's indicator; the request
        // already running finishes as usual.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // When offline, no request is sent and page keeps its value; finishLoading only stops the
        // indicator.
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

    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Sets the list's last-refreshed label to the current month-day hour:minute, even after a
        // failed load.
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows carry no bean, so this check ignores taps on the header.
        YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }

        HuiYiDetailActivity.startForShenPiResult(getActivity(), item);
    }
}
