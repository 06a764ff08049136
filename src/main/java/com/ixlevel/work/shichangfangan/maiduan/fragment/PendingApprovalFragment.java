/*
 * Pages through the items waiting for the current user's approval, ten at a time, in an XListView.
 * A header row opens YiShenPiActivity. Each loadData call saves the page number it started from
 * and restores it on any failure, so a failed refresh or a failed load-more leaves paging exactly
 * as it was. A loading flag blocks overlapping requests, and stopLoading ends both list gestures
 * and clears the flag. Tapping an item opens MaiDuanDetailActivity through startShenPiForResult.
 */
package com.ixlevel.work.shichangfangan.maiduan.fragment;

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
import com.ixlevel.work.shichangfangan.maiduan.MaiDuanDetailActivity;
import com.ixlevel.work.shichangfangan.maiduan.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 我的审批——待审批
 */
public class PendingApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private RelativeLayout pendingLayout;

    private TextView msgView;
    private XListView listView;
    private FangAnShenPiAdapter adapter;
    private TextView pendingText;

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
        // The message view is hidden from the start and nothing here shows it again.
        msgView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The header is added before setAdapter, which ListView required on older platform
        // versions.
        addHeaderView();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void addHeaderView() {
        // The header is inflated without a parent, so the root layout parameters from the XML are
        // not applied.
        View view = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        pendingLayout = view.findViewById(R.id.rl_yishenpi);
        pendingText = view.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(view);

        // Sets the header label to "needing my approval".
        pendingText.setText("需要我审批的");
        pendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(getContext());
            }
        });
    }

    private final int pageSize = 10;
    private int page = 0;
    private boolean loading = false;

    /**
     * Example: page is 2 and a refresh fails. previousPage is 2, page goes to 0 and then 1, and
     * the failure handler puts it back to 2, so the next load-more asks for page 3.
     */
    public void loadData(final boolean refresh, boolean showProgress) {
        final int previousPage = page;
        if (refresh) {
            page = 0;
        }
        loading = true;
        page += 1;

        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        // This endpoint takes the page number before the page size, which is the reverse of the
        // order used by the other list requests.
        MarketPlanApi.fetchHotelUnapprovedList(BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(page), String.valueOf(pageSize),
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more is enabled only while the server reports more pages.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setList(response.getData());
                            } else {
                                adapter.appendList(response.getData());
                            }
                        } else {
                            // Restores the saved value rather than decrementing. A failed refresh
                            // therefore does not leave page at 0.
                            page = previousPage;
                            ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        page = previousPage;
                        ToastUtils.showText(getContext(), "获取数据失败！" + code);
                        stopLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A request is in flight, so the gesture is stopped without touching the page state.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // When offline, stopLoading resets the dialog, both animations and the flag.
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

    protected void stopLoading() {
        closeProgressDialog();

        listView.stopRefresh();
        listView.stopLoadMore();
        // Records the time of the last attempt, whether it succeeded or failed.
        String timeString = DateUtils.getCurrentTime("MM-dd HH:mm");
        listView.setRefreshTime(timeString);

        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, which was added with no data object. It resolves to null here
        // and is ignored, and the header's own click listener handles taps on it.
        YanXiShenPiItemItemBean bean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if (bean == null) {
            return;
        }
        // Passes the hosting activity rather than this fragment.
        MaiDuanDetailActivity.startShenPiForResult(getActivity(), bean);
    }

}
