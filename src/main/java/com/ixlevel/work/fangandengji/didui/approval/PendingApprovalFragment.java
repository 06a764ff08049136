/*
 * Shows a paged list of records for the current user from the approved-list endpoint, under two
 * list headers: a row that opens the screen of already-approved items, and an inner-code search
 * box. processLogic adds that row before the search header, so the row sits on top, then loads
 * page one. loadData pages through the results using pageIndex and loading, and stopLoading resets
 * the indicators after each response. Row taps open the detail screen for a result, passing
 * whether the record has passed.
 */
package com.ixlevel.work.fangandengji.didui.approval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.list.ChouChaJiLuAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.didui.DiDuiChouChaJiLuDetailActivity;
import com.ixlevel.work.fangandengji.didui.DiDuiChouChaYiShenPiActivity;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 目的：地堆-抽查查询-需要我审核的
 */
public class PendingApprovalFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    // 头部视图
    private View headView;
    // 搜索的方案编号
    private EditText searchEdit;
    // 搜索的按钮
    private Button searchButton;
    private XListView listView;
    private TextView tvEmpty;
    private ChouChaJiLuAdapter adapter;
    private RelativeLayout approvedLayout;
    private TextView pendingText;
    private LayoutInflater inflater;
    // 一次请求的条目总数
    private final int pageSize = 10;
    // 当前页码
    private int pageIndex = 0;
    // 加载状态
    private boolean loading = true;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // The inflater is kept because createApprovedHead inflates its header with it later.
        this.inflater = inflater;
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        bindViews(view);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Needs listView from findViewByid, and runs before createSearchHead so this row is the
        // first header.
        createApprovedHead();
        adapter = new ChouChaJiLuAdapter(getContext(), null);
        // searchEdit is assigned only inside createSearchHead, so loadData must not run before
        // this line.
        headView = createSearchHead();
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        // The footer stays off until a response reports hasNext.
        listView.setPullLoadEnable(false);
        // The first page is requested immediately, with the progress dialog.
        loadData(true, true);
    }

    private View createSearchHead() {
        View headView = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchEdit = headView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = headView.findViewById(R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        searchButton.setOnClickListener(this::onSearchClick);
        return headView;
    }


    private void onSearchClick(View v) {
        loadData(true, true);
    }

    private void createApprovedHead() {
        // Uses the inflater kept in loadViewLayout, not getLayoutInflater.
        View view = inflater.inflate(R.layout.shenpi_head_layout, null);
        approvedLayout = view.findViewById(R.id.rl_yishenpi);
        pendingText = view.findViewById(R.id.tv_weishenpi);
        // The click goes to this fragment's onClick, which picks it out by view id.
        approvedLayout.setOnClickListener(this);
        pendingText.setText("需要我审批的");
        listView.addHeaderView(view);
    }

    @Override
    public void onClick(View view) {
        // Only the approved-items row is handled; clicks from other views do nothing.
        if (view.getId() == R.id.rl_yishenpi) {
            openApprovedList();
        }
    }

    /**
     * 已审批的地堆方案
     */
    private void openApprovedList() {
        DiDuiChouChaYiShenPiActivity.start(getContext());
    }


    /**
     * 加载数据
     */
    public void loadData(final boolean reload, boolean showDialog) {
        String eqInnerCode = searchEdit.getText().toString().trim();
        // A reload resets the page to 0 and the increment makes it 1; a load-more adds one, e.g.
        // from 2 to 3.
        if (reload) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        FangAnDengJiApi.getDdApprovedList(BaseApplication.getInstance().getCurrentUserId(),
                null, eqInnerCode, pageIndex, pageSize,
                new BaseResponseCallBack<GenZongJiLuVo>() {
                    @Override
                    public void onSuccess(BaseResponse<GenZongJiLuVo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            GenZongJiLuVo data = response.getData();
                            // hasNext decides whether the footer may load another page.
                            listView.setPullLoadEnable(data.isHasNext());
                            if (reload) {
                                // 下拉刷新
                                adapter.setData(data.getData());
                            } else {
                                // 上拉加载更多
                                adapter.appendData(data.getData());
                            }
                        } else {
                            // Rolls back the increment so a later load-more retries the page; a
                            // failed page 3 leaves pageIndex at 2.
                            pageIndex--;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // Only the error code is shown; msg is not used.
                        ToastUtils.showText(getContext(), "获取数据失败" + errorCode);
                        pageIndex--;
                        stopLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            // Offline pulls end at once, and stopLoading clears the loading flag.
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // loading错误
            stopLoading();
            return;
        }
        // loading starts true and each reload sets it, so pulls before the pending reload answers
        // are ignored.
        if (loading) {
            return;
        }
        loadData(true, true);
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            // Offline load-more only stops the footer, because load-more never sets loading or
            // shows the dialog.
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }

    /**
     * Runs after every response and on an offline refresh, stopping both gestures and clearing the
     * flag so a new reload may start.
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
        // Both header rows give null here, so taps on them do not open a detail screen.
        GenZongJiLuVo.DataBean item = (GenZongJiLuVo.DataBean) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        String state = item.getState();
        // Only the passed state gives true; rejected, other or null states give false.
        boolean isPassed = "已通过".equals(state);
        DiDuiChouChaJiLuDetailActivity.startForResult(getContext(), item, isPassed);
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        tvEmpty = view.findViewById(R.id.tv_msg);
        tvEmpty.setVisibility(View.GONE);
    }
}
