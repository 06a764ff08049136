package com.ixlevel.work.shichangfangan.zengyin.fragment;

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
import com.ixlevel.work.shichangfangan.zengyin.YiShenPiActivity;
import com.ixlevel.work.shichangfangan.zengyin.ZengYinDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 审批方案Fragment
 */
public class ZengYinApprovalFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    /**
     * Rows requested per page.
     */
    private final int PAGE_SIZE = 10;
    private XListView listView;
    private TextView emptyView;
    private RelativeLayout pendingLayout;
    private TextView pendingText;
    private FangAnShenPiAdapter adapter;
    /**
     * Last page number requested. It is 0 before any load, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Every load sets this, and finishLoading clears it. Pull gestures made while it is set
     * end without a new request.
     */
    private boolean loading = false;


    @Override
    public void onClick(View view) {

    }

    @Override
    protected View loadViewLayout(LayoutInflater arg0, ViewGroup arg1) {
        return arg0.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = view.findViewById(R.id.listview);
        emptyView = view.findViewById(R.id.tv_msg);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The header is added before setAdapter so the list wraps it together with the adapter.
        createPendingHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void createPendingHeader() {
        View pendingView = getLayoutInflater().inflate(R.layout.shenpi_head_layout, null);
        pendingLayout = pendingView.findViewById(R.id.rl_yishenpi);
        pendingText = pendingView.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(pendingView);
        pendingText.setText("需要我审批的");

        pendingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YiShenPiActivity.launch(getContext());
            }
        });
    }

    /**
     * A refresh starts again from page 1 and replaces the rows. Otherwise the next page is
     * appended. For example, after a refresh page is 1 and a load-more asks for page 2. If that
     * fails, page falls back to 1, so the next attempt asks for page 2 again.
     */
    public void loadData(final boolean refresh, boolean showProgress) {
        final int previousPage = page;
        if (refresh) {
            page = 0;
        }
        loading = true;
        page++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        MarketPlanApi.fetchUnapprovedListPage("/Platform/fa/zyfa/mobile/Selectzyfaunapprove.aspx",BaseApplication.getInstance().getCurrentUserId(), String.valueOf(page), String.valueOf(PAGE_SIZE), new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                if (response.isSuccess()) {
                    // Pull-up loading stays enabled only while the response reports another page.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (refresh) {
                        adapter.setList(response.getData());
                    } else {
                        adapter.appendList(response.getData());
                    }
                } else {
                    // Rolls back the increment so a retry requests the same page.
                    page = previousPage;
                    ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                }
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        YanXiShenPiItemItemBean bean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        // The header row carries no data item, so tapping it yields null and is ignored.
        if (bean == null) return;
        ZengYinDetailActivity.startShenPiForResult(getActivity(), bean);
    }

    @Override
    public void onRefresh() {
        // A pull made while a refresh is in flight only closes the indicators and sends no second
        // request.
        if (loading) {
            listView.stopRefresh();
            return;
        }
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
     * Stops both refresh and load-more indicators whichever gesture started the load, then clears
     * loading.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }
}
