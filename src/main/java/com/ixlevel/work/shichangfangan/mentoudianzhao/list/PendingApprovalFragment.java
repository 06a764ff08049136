/*
 * Shows a paged list of items awaiting the current user's approval, fetched ten per page into a
 * pull-to-refresh list. The lifecycle hooks inflate the view, wire the listeners and then run the
 * first load. Pull-down, pull-up and the first load all go through loadData, which shares the page
 * counter and the loading flag with finishRefresh. A header row opens the already-approved screen,
 * and tapping a row opens that item's detail screen.
 */
package com.ixlevel.work.shichangfangan.mentoudianzhao.list;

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
import com.ixlevel.work.shichangfangan.mentoudianzhao.MenTouDianZhaoDetailActivity;
import com.ixlevel.work.shichangfangan.mentoudianzhao.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class PendingApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private RelativeLayout approveLayout;
    private XListView listView;
    private TextView emptyView;
    private TextView pendingText;
    private FangAnShenPiAdapter adapter;
    /**
     * Rows asked for per request; it is sent as text next to the page number.
     */
    private final int pageSize = 10;
    /**
     * Number of the last page requested, counted from 1; it stays 0 until the first load. A
     * refresh resets it, each call raises it before the request goes out, and a failed request
     * lowers it again.
     */
    private int page = 0;
    /**
     * Set only when a refresh starts and cleared in finishRefresh; the pull handlers check it so
     * they don't start a second request.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup viewGroup) {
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
        // The header is attached before the adapter is set, so it is in place from the first
        // layout.
        addHeader();
        // The adapter starts with no rows; the first successful response fills it.
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void addHeader() {
        View headView = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        approveLayout = (RelativeLayout) headView.findViewById(R.id.rl_yishenpi);
        pendingText = (TextView) headView.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(headView);
        pendingText.setText("需要我审批的");
        approveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(getContext());
            }
        });
    }

    /**
     * With refresh true the rows are replaced and loading restarts at page 1; with false the next
     * page is appended. showDialog only decides whether the blocking progress dialog appears.
     */
    public void loadData(final boolean refresh, boolean showDialog) {
        if (refresh) {
            this.page = 0;
            loading = true;
        }

        // Example: a refresh takes page from 0 to 1, and the next load-more sends 2.
        page++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        MarketPlanApi.fetchUnapprovedListPage("/Platform/fa/mtdzfa/mobile/SelectMtdzfaunapprove.aspx", BaseApplication.getInstance().getCurrentUserId(), String.valueOf(page), "" + pageSize, new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                if (response.isSuccess()) {
                    // Pull-up stays enabled only while the server reports more pages.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (refresh) {
                        adapter.setList(response.getData());
                    } else {
                        adapter.appendList(response.getData());
                    }
                } else {
                    // Undoing the increment makes the next load-more ask for the same page again;
                    // a failed page 3 leaves page at 2.
                    PendingApprovalFragment.this.page--;
                    ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                }
                // Runs on both outcomes so the dialog and the pull indicators always close.
                finishRefresh();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                page--;
                ToastUtils.showText(getContext(), "获取数据失败！" + errorCode);
                finishRefresh();
            }
        });

    }


    @Override
    public void onRefresh() {
        if (this.loading) { //判断是否已经处于加载中
            // Closing the indicators here keeps the pull animation from hanging while the earlier
            // request is still running.
            finishRefresh();
            return;
        }

        // When offline, show the message and reset the indicators; page is left as it is.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishRefresh();
            return;
        }
        // The dialog is skipped because the pull header already shows progress.
        this.loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (this.loading) { //判断是否已经处于加载中
            finishRefresh();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishRefresh();
            return;
        }
        this.loadData(false, false);
    }

    /**
     * Shared end of every load and every rejected pull. It hides the dialog, stops both pull
     * animations and stamps the refresh time as month-day hour:minute.
     */
    protected void finishRefresh() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;  //标识无论加载数据是否成功，都不处于加载中
    }

    /**
     * Left empty; row taps go through onItemClick and header taps through the header's own
     * listener.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition takes the header rows into account, so the raw position is used; a
        // position with no bean, such as a header row, ends the tap here.
        YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        //跳转到详情界面
        MenTouDianZhaoDetailActivity.startFromShenPiForResult(getActivity(), item);

    }

}
