/*
 * Shows the promotion items waiting for the current user's approval as a paged, pull-to-refresh
 * list. Its header offers a link to the list of items already approved. processLogic adds the
 * header, sets the adapter and loads page 1 with a progress dialog. Pulls and load-more go through
 * loadData, which tracks the page number and restores it after any failed request. finishLoad
 * closes the dialog and indicators and clears the loading flag after every attempt. Tapping a row
 * opens its detail screen through the activity, so the result of the approval comes back to that
 * activity.
 */
package com.ixlevel.work.shichangfangan.cuxiao.list;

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
import com.ixlevel.work.shichangfangan.cuxiao.CuXiaoDetailActivity;
import com.ixlevel.work.shichangfangan.cuxiao.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * <p>
 * 促销活动待我审批的
 */
public class PendingApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private XListView listView;
    private FangAnShenPiAdapter adapter;

    private RelativeLayout approvalLayout;
    private TextView pendingText;

    /**
     * Rows per request; page is the last page requested, counting from 1.
     */
    private final int pageSize = 10;
    private int page = 0;
    /**
     * Set by a refresh and cleared by finishLoad; while set, pulls only stop their indicators.
     */
    private boolean loading = false;

    private TextView msgText;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        msgText = (TextView) view.findViewById(R.id.tv_msg);
        msgText.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        initHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    /**
     * The header is added before setAdapter, and it takes list position 0.
     */
    private void initHeader() {
        View header = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        approvalLayout = header.findViewById(R.id.rl_yishenpi);
        pendingText = header.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(header);
        pendingText.setText("需要我审批的");

        // Opens the list of items already approved.
        approvalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(getContext());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A refresh resets page to 0 and then increments it, so it always fetches page 1; a load-more
     * after that fetches page 2.
     */
    public void loadData(final boolean refresh, boolean showDialog) {
        if (refresh) {
            page = 0;
            loading = true;
        }
        page++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }

        // Here the page number is passed before the page size.
        MarketPlanApi.fetchPromoUnapprovedList(BaseApplication.getInstance().getCurrentUserId(), String.valueOf(page), String.valueOf(pageSize), new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                if (response.isSuccess()) {
                    // Load-more stays enabled only while the server says more pages exist.
                    listView.setPullLoadEnable(response.isHasNext());
                    // A refresh replaces the rows; a load-more appends the next page after them.
                    if (refresh) {
                        adapter.setList(response.getData());
                    } else {
                        adapter.appendList(response.getData());
                    }
                } else {
                    // Restores the page number so a retry fetches the same page again.
                    page--;
                    ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoad();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                page--;
                ToastUtils.showText(getContext(), "获取数据失败！" + errorCode);
                finishLoad();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Stops the pull indicator instead of sending a second request while one is in flight.
        if (loading) {
            finishLoad();
            return;
        }
        // Without a network the pull ends at once with a message and nothing is sent.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
        } else {
            loadData(true, false);
        }
    }

    @Override
    public void onLoadMore() {
        // Same guards as onRefresh, but it keeps the page count and appends the result.
        if (loading) {
            finishLoad();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
        } else {
            loadData(false, false);
        }
    }

    /**
     * Always runs after a request ends, so the dialog and both indicators close and the loading
     * flag is cleared.
     */
    protected void finishLoad() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        // Taps on the header row give no item and are ignored.
        if (null == item) {
            return;
        }
        // Passing the activity lets the detail screen return its result to that activity.
        CuXiaoDetailActivity.startShenPiForResult(getActivity(), item);
    }

}
