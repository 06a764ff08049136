/*
 * Shows a paged, searchable list of records that FangAnDengJiApi.getMyRequestList returns for the
 * current user. processLogic adds the search header, attaches the adapter and requests page one.
 * Pulls, load-more and the find button all go through loadData, whose callbacks end in
 * finishLoading. pageIndex and loading are shared by loadData, its callbacks and the pull
 * handlers, and a failed request steps pageIndex back. Tapping a row opens
 * ChouChaJiLuDetailActivity with the item.
 */
package com.ixlevel.work.fangandengji.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.ChouChaJiLuDetailActivity;
import com.ixlevel.work.fangandengji.adapter.list.ChouChaJiLuAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class TrackRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private XListView listView;
    private ChouChaJiLuAdapter adapter;
    private TextView emptyText;

    // 搜索框相关
    private EditText queryEdit;
    private Button findButton;
    private View headerView;

    private final int pageSize = 10;
    /**
     * Number of the last page requested, counting from 1; 0 before any request.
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

    private void loadData(final boolean refresh, boolean showProgress) {
        // Read on every call, so a load-more page uses whatever is in the box at that moment.
        String keyword = queryEdit.getText().toString().trim();
        if (refresh) {
            pageIndex = 0;
            // loading starts true and is set again here, so onRefresh ignores pulls until
            // finishLoading clears it.
            loading = true;
        }
        // A refresh always asks for page 1; a load-more asks for the page after the last one, so 2
        // becomes 3.
        pageIndex++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        FangAnDengJiApi.getMyRequestList(BaseApplication.getInstance().getCurrentUserId(), null,
                keyword, pageIndex, pageSize,
                new BaseResponseCallBack<GenZongJiLuVo>() {
                    @Override
                    public void onSuccess(BaseResponse<GenZongJiLuVo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            GenZongJiLuVo listData = response.getData();
                            // Load-more is enabled only while the server reports more pages.
                            listView.setPullLoadEnable(listData.isHasNext());
                            if (refresh) {
                                // A refresh replaces the rows; a load-more adds them after the
                                // rows already shown.
                                adapter.setData(listData.getData());
                            } else {
                                adapter.appendData(listData.getData());
                            }
                        } else {
                            // Undoes the increment so the next load-more asks for the same page
                            // again; for example, a failed page 3 leaves pageIndex at 2.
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
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            // With no network no request is made, but finishLoading still collapses the pull
            // header and clears loading.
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

    @Override
    public void onClick(View view) {}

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
        // Null when the tapped row carries no item, as with the search header.
        if (vo == null) return;
        String state = vo.getState();
        // Both "已通过" and "已拒绝" count as approved here, while ApprovalTrackFragment counts only
        // "已通过".
        boolean approved = "已通过".equals(state) || "已拒绝".equals(state); // 已审批
        // This list always passes true as the last argument.
        ChouChaJiLuDetailActivity.launch(getContext(), vo, approved, true);
    }
}
