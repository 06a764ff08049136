/*
 * Shows a pull-to-refresh, pageable list of items the current user has to approve. Its header
 * carries a label and a row that opens the already-approved screen. processLogic adds the header,
 * sets the adapter and starts the first load. loadData sends each request, and its callback
 * replaces or appends rows, then calls stopLoading. stopLoading clears the refreshing flag that
 * onRefresh and onLoadMore check before they start another request. Tapping a row hands its item
 * to the detail screen.
 */
package com.ixlevel.work.shichangfangan.luyanhuodong.approval;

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
import com.ixlevel.work.shichangfangan.luyanhuodong.LuYanHuoDongDetailActivity;
import com.ixlevel.work.shichangfangan.luyanhuodong.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 路演活动-待审批
 */
public class PendingApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView listView;
    private TextView msgView;
    private FangAnShenPiAdapter adapter;
    private RelativeLayout yiShenPiLayout;
    private TextView pendingText;

    private final int pageSize = 10;
    /**
     * Number of the last page requested; it is reset to 0 on refresh and increased before each
     * request, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Set at the start of loadData and cleared in stopLoading; while it is true, pulls and
     * load-more calls start no request.
     */
    private boolean refreshing = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = ((XListView) view.findViewById(R.id.listview));
        msgView = ((TextView) view.findViewById(R.id.tv_msg));
        msgView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // initHeader runs before setAdapter, so the header is in place when the list wraps the
        // adapter.
        initHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        //开始加载数据
        loadData(true, true);
    }

    private void initHeader() {
        View view = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        yiShenPiLayout = view.findViewById(R.id.rl_yishenpi);
        pendingText = view.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(view);

        pendingText.setText("需要我审批的");
        //已审批的点击事件，打开已审批页面
        yiShenPiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YiShenPiActivity.start(getContext());
            }
        });
    }


    @Override
    public void onClick(View v) {
    }

    public void loadData(final boolean isRefresh, boolean showProgress) {
        // Kept so a failed request restores the counter. For example, from page 2 a load-more asks
        // for page 3 and a failure sets it back to 2; a refresh from page 2 asks for page 1 and a
        // failure also restores 2.
        final int previousPage = page;
        if (isRefresh) {
            page = 0;
        }
        refreshing = true;
        page++;

        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        // Arguments go as user id, page number and page size, in that order; no search text is
        // sent.
        MarketPlanApi.fetchUnapprovedListPage("/Platform/fa/lyhdfa/mobile/SelectLyhdfaunapprove.aspx",
                BaseApplication.getInstance().getCurrentUserId(), String.valueOf(page),
                String.valueOf(pageSize),
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more stays enabled only while the server says a further page
                            // exists.
                            listView.setPullLoadEnable(response.isHasNext());
                            // A refresh replaces the rows; a load-more appends the new page after
                            // the existing ones.
                            if (isRefresh) {
                                adapter.setList(response.getData());
                            } else {
                                adapter.appendList(response.getData());
                            }
                        } else {
                            page = previousPage;
                            ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                        }
                        // Called on both outcomes, so the dialog, the indicators and the
                        // refreshing flag are always reset.
                        stopLoading();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        page = previousPage;
                        ToastUtils.showText(getContext(), "获取数据失败！" + code);
                        stopLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {

        // While a request is running, a new pull just stops its indicator and starts nothing.
        if (refreshing) {
            listView.stopRefresh();
            return;
        }

        // An offline pull shows a toast and still calls stopLoading, so the indicator does not
        // keep spinning.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            stopLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // A load-more during a running request only stops the footer indicator.
        if (refreshing) {
            listView.stopLoadMore();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            stopLoading();
            return;
        }

        loadData(false, false);
    }

    /**
     * Clears every loading state and stamps the current time, in MM-dd HH:mm form, as the last
     * refresh time. It clears the flag last, which lets the next request start.
     */
    protected void stopLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        refreshing = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        // Header positions give no item, so a tap on them is ignored.
        if (item == null) {
            return;
        }
        //将审批项传递给详情页
        LuYanHuoDongDetailActivity.startShenPi(getActivity(), item);
    }
}
