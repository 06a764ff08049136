/*
 * Lists the sales-incentive channel rebate plans waiting for the current user's approval, ten per
 * page, with pull-to-refresh and load-more. processLogic adds a header whose tap opens
 * YiShenPiActivity, attaches a FangAnShenPiAdapter and loads page 1. loadData tracks pageIndex and
 * the loading flag, and it replaces rows with setList on a refresh or adds them with appendList on
 * a load-more. Tapping a row starts XiaoShouFanLiDetailActivity through startShenPiForResult, with
 * the host activity as the caller.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli.list;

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
import com.ixlevel.work.shichangfangan.xiaoshoufanli.XiaoShouFanLiDetailActivity;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Function: 方案审批-待我审批列表
 */

public class ApprovalListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    public ApprovalListFragment() {

    }

    private XListView listView;
    private TextView emptyMsgView;

    private RelativeLayout yiShenPiLayout;
    private TextView pendingCountView;

    private FangAnShenPiAdapter adapter;
    private final int pageSize = 10;
    /**
     * Number of the last page requested, counting from 1; a refresh resets it, and a failed
     * request rolls it back.
     */
    private int pageIndex = 0;
    /**
     * Set only when a refresh starts and cleared by stopLoading; while it is true, gestures end at
     * once instead of sending a second request.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview,null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyMsgView = (TextView) view.findViewById(R.id.tv_msg);
        emptyMsgView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The header is added before setAdapter so it sits above the list rows.
        initHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void initHeader(){
        View yiShenPiView = getLayoutInflater().inflate(R.layout.shenpi_head_layout,null);
        yiShenPiLayout = (RelativeLayout) yiShenPiView.findViewById(R.id.rl_yishenpi);
        pendingCountView = (TextView) yiShenPiView.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(yiShenPiView);
        // The label on the header row; the tap target is the rl_yishenpi layout inside it.
        pendingCountView.setText("需要我审批的");
        yiShenPiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YiShenPiActivity.start(getContext());
            }
        });
    }
    /**
     * 加载数据
     *
     * @param refresh         是否是刷新操作
     * @param showLoadingMsg 是否显示加载提示信息
     */
    public void loadData(final boolean refresh, boolean showLoadingMsg) {
        // A refresh resets the counter so that the increment below requests page 1; a load-more
        // continues, for example from page 2 to page 3.
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;
        if (showLoadingMsg) {
            showProgressDialog("正在加载数据...");
        }
        // This request passes the page index before the page size, unlike the apply list, which
        // sends the size first.
        MarketPlanApi.fetchUnapprovedListPage("/Platform/fa/salesfa/mobile/Selectsalesfaunapprove.aspx",
                BaseApplication.getInstance().getCurrentUserId(), String.valueOf(pageIndex),
                String.valueOf(pageSize), new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if(response.isSuccess()){
                            // Load-more stays enabled only while the response reports another
                            // page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if(refresh){
                                adapter.setList(response.getData());
                            }else{
                                adapter.appendList(response.getData());
                            }
                        }else{
                            // Undoing the increment makes the next load-more retry the same page:
                            // a failed page 3 leaves pageIndex at 2.
                            pageIndex --;
                            ToastUtils.showText(getContext(),"获取数据失败！" + response.getMsg());
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The same rollback applies when the request itself fails.
                        pageIndex--;
                        ToastUtils.showText(getContext(), "获取数据失败！" + code);
                        stopLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A gesture made during an active refresh only closes its indicator.
        if (loading) {
            stopLoading();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            stopLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            stopLoading();
            return;
        }
        // When offline the gesture shows a notice and resets, and pageIndex is left unchanged.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            stopLoading();
            return;
        }
        loadData(false, false);
    }

    /**
     * Closes the dialog, ends both pull indicators, stamps the time as month-day hour:minute and
     * clears the loading flag.
     */
    protected void stopLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position without a bean, such as the header row, gives null and is ignored.
        YanXiShenPiItemItemBean item=(YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if ( item== null)
            return;
        // The host activity is passed as the caller, so any result from the detail screen goes to
        // that activity.
        XiaoShouFanLiDetailActivity.startShenPiForResult(getActivity(),item);
    }

    @Override
    public void onClick(View view) {

    }


}
