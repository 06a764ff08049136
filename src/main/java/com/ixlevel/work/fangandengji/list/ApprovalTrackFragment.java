/*
 * Shows a paged, searchable list of records that FangAnDengJiApi.getApprovedList returns for the
 * current user. A tappable row above the search box opens ChouChaYiShenPiActivity. The base-class
 * hooks build the list and its two header rows, and then processLogic requests page one. Pulls,
 * load-more and the find button all go through loadData, and each response ends in finishLoading.
 * pageIndex and loading are shared by loadData, its callbacks and the pull handlers, so a failed
 * request steps pageIndex back to keep the next page number right.
 */
package com.ixlevel.work.fangandengji.list;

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
import com.ixlevel.work.fangandengji.ChouChaJiLuDetailActivity;
import com.ixlevel.work.fangandengji.ChouChaYiShenPiActivity;
import com.ixlevel.work.fangandengji.adapter.list.ChouChaJiLuAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Description: 工作跟踪
 */

public class ApprovalTrackFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private XListView listView;
    private TextView emptyText;
    private ChouChaJiLuAdapter adapter;
    /**
     * Kept from loadViewLayout because createApprovalHeader inflates with it; it is null until
     * that hook has run.
     */
    private LayoutInflater inflater;

    private RelativeLayout approvalLayout;
    private TextView pendingText;

    // 搜索框相关
    private EditText queryEdit;
    private Button findButton;

    private View headerView;

    private final int pageSize = 10;
    /**
     * Number of the last page requested, counting from 1; 0 means nothing has been requested yet.
     */
    private int pageIndex = 0;
    // 网络加载是否还没完成
    private boolean loading = true;

    private void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyText = (TextView) view.findViewById(R.id.tv_msg);
        emptyText.setVisibility(View.GONE);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        initViews(view);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Needs inflater and listView from the earlier hooks. The approval header is added before
        // the search header, so it comes first in the list.
        createApprovalHeader();
        adapter = new ChouChaJiLuAdapter(getContext(), null);
        headerView = createSearchHeader();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Load-more stays off until a response reports hasNext.
        listView.setPullLoadEnable(false);
        // Requests page one at once and shows the progress dialog.
        loadData(true, true);
    }

    private View createSearchHeader() {
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);

        queryEdit = view.findViewById(com.hyphenate.easeui.R.id.query);
        findButton = view.findViewById(R.id.btn_find);
        queryEdit.setHint("请输入方案号");
        findButton.setOnClickListener(view1 -> onSearchClick(view1));
        return view;
    }

    private void onSearchClick(View view) {
        loadData(true, true);
    }

    private void createApprovalHeader() {
        View approvalView = inflater.inflate(R.layout.shenpi_head_layout, null);
        approvalLayout = (RelativeLayout) approvalView.findViewById(R.id.rl_yishenpi);
        pendingText = (TextView) approvalView.findViewById(R.id.tv_weishenpi);
        // this can be passed as a click listener through BaseFragment; onClick below routes the
        // row by its view id.
        approvalLayout.setOnClickListener(this);
        pendingText.setText("需要我审批的");
        listView.addHeaderView(approvalView);
    }

    @Override
    public void onClick(View view) {
        // Only the approval row is handled here; any other id is ignored.
        switch (view.getId()) {
            case R.id.rl_yishenpi :
                openApprovalActivity();
                break;
        }
    }

    private void openApprovalActivity() {
        ChouChaYiShenPiActivity.start(getContext());
    }

    public void loadData(final boolean refresh, boolean showProgress) {
        // Read on every call, so a load-more page uses whatever is in the box at that moment, not
        // the text the first page was searched with.
        String keyword = queryEdit.getText().toString().trim();
        if (refresh) {
            // Reset to 0 and incremented below, so a refresh always requests page 1. loading stays
            // true until finishLoading clears it, and onRefresh ignores pulls in the meantime.
            pageIndex = 0;
            loading = true;
        }
        // For a load-more this moves to the next page; for example, after pages 1 and 2 are shown,
        // pageIndex goes from 2 to 3.
        pageIndex++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        FangAnDengJiApi.getApprovedList(BaseApplication.getInstance().getCurrentUserId(), null,
                keyword, pageIndex, pageSize,
                new BaseResponseCallBack<GenZongJiLuVo>() {
            @Override
            public void onSuccess(BaseResponse<GenZongJiLuVo> response) {
                if (response.isSuccess() && response.getData() != null) {
                    GenZongJiLuVo listData = response.getData();
                    // Load-more is enabled only while the server reports more pages.
                    listView.setPullLoadEnable(listData.isHasNext());
                    if (refresh) {
                        // A refresh replaces the rows; a load-more adds them after the rows
                        // already shown.
                        adapter.setData(listData.getData());
                    } else {
                        adapter.appendData(listData.getData());
                    }
                } else {
                    // Undoes the increment so the next load-more asks for the same page again; for
                    // example, a failed page 3 leaves pageIndex at 2.
                    pageIndex--;
                    ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                }
                finishLoading();
            }
            @Override
            public void onFail(int code, String message) {
                ToastUtils.showText(getContext(), "获取数据失败" + code);
                // Same step-back as for an unsuccessful response.
                pageIndex--;
                finishLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        // With no network no request is made, but finishLoading still collapses the pull header
        // and clears loading.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Skips a pull while a refresh is still running.
        if (loading) {
            return;
        }
        loadData(true, true);
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Only the footer is stopped; pageIndex is untouched because no request was made.
            listView.stopLoadMore();
            return;
        }
        loadData(false,false);
    }

    /**
     * Shared end of every load: it hides the dialog, stops both pull indicators, stamps the
     * refresh time as month-day hour:minute and clears loading.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        GenZongJiLuVo.DataBean vo = (GenZongJiLuVo.DataBean) adapterView.getItemAtPosition(i);
        // Null when the tapped row carries no item, as with a header row added without data.
        if (vo == null) return;
        // Only the state "已通过" counts as approved here; any other state opens the detail as not
        // approved.
        boolean approved = "已通过".equals(vo.getState()); // 已审批
        ChouChaJiLuDetailActivity.launchForResult(getContext(), vo, approved);
    }

}
