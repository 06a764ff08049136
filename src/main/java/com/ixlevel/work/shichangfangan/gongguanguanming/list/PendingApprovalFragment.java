/*
 * Lists the applications waiting for the current user's approval, one page at a time in an
 * XListView. processLogic adds a header whose row opens YiShenPiActivity, installs
 * FangAnShenPiAdapter and loads the first page. Pull-to-refresh and load-more call loadData, which
 * tracks pageIndex and a loading flag that finishLoad clears. Tapping a row opens
 * GongGuanGuanMingDetailActivity in approval mode.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming.list;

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
import com.ixlevel.work.shichangfangan.gongguanguanming.GongGuanGuanMingDetailActivity;
import com.ixlevel.work.shichangfangan.gongguanguanming.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class PendingApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView listView;
    private TextView emptyMsgView;
    private RelativeLayout headerLayout;
    private TextView headerTitleView;

    private FangAnShenPiAdapter adapter;

    private final int pageSize = 10;
    /**
     * Last page requested. 0 means none, so the first request after a reset is for page 1.
     */
    private int pageIndex = 0;
    /**
     * Set only by a refresh; onRefresh and onLoadMore return early while it is true.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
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
        // The header is added before setAdapter, the order ListView has long required for header
        // views.
        initHeader();
        adapter = new FangAnShenPiAdapter(getContext(),null);
        listView.setAdapter(adapter);

        loadData(true,true);
    }

    private void initHeader() {
        View header = getLayoutInflater().inflate(R.layout.shenpi_head_layout,null);
        headerLayout = (RelativeLayout) header.findViewById(R.id.rl_yishenpi);
        headerTitleView = (TextView) header.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(header);

        headerTitleView.setText("需要我审批的");
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(getContext());
            }
        });
    }
    /**
     * A refresh resets pageIndex to 0 and then increments it, so it requests page 1; each
     * load-more requests the next page. After pages 1 and 2 a load-more asks for 3, and if that
     * fails pageIndex drops back to 2, so the next load-more retries page 3.
     */
    public void loadData(final boolean refresh, boolean showProgress){
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;

        if (showProgress) showProgressDialog("正在加载数据...");
        // Here the page index comes before the page size, unlike fetchPrApplyList, which takes the
        // size first.
        MarketPlanApi.fetchPrUnapprovedList(BaseApplication.getInstance().getCurrentUserId(), String.valueOf(pageIndex), "" + pageSize, new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> baseResponse) {
                if (baseResponse.isSuccess()) {
                    // The server's hasNext flag enables or disables load-more.
                    listView.setPullLoadEnable(baseResponse.isHasNext());
                    if (refresh) {
                        // setList replaces the rows on a refresh; appendList adds the next page.
                        adapter.setList(baseResponse.getData());
                    } else {
                        adapter.appendList(baseResponse.getData());
                    }
                } else {
                    pageIndex--;
                    ToastUtils.showText(getContext(), "获取数据失败！" + baseResponse.getMsg());
                }
                finishLoad();
            }

            @Override
            public void onFail(int code, String msg) {
                pageIndex--;
                ToastUtils.showText(getContext(), "获取数据失败！" + code);
                finishLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // While a refresh is still pending, the gesture is ended and no second request is sent.
        if (loading) {
            finishLoad();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
            return;
        }
        loadData(true,false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            finishLoad();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
            return;
        }
        loadData(false,false);
    }
    /**
     * Runs on every outcome: closes the dialog, stops both list animations, stamps the time as
     * MM-dd HH:mm and clears loading.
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
        // A tap on the header row has no data item and returns null, which is ignored.
        YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if(item==null)return;

        // Opens the detail in approval mode, unlike the apply list, which uses
        // startForApplication.
        GongGuanGuanMingDetailActivity.startForApproval(getActivity(),item);
    }
}
