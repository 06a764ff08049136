/*
 * Shows a paged, searchable list of plans that FangAnDengJiApi.getFaList returns for the current
 * user, and lets each row run an execute action through the adapter. The hooks set up the list,
 * and then processLogic adds the search header and requests page one. Pulls, load-more and the
 * find button all go through loadData, which ends in finishLoading. pageIndex and loading are
 * shared by loadData, its callbacks and the pull handlers. Executing a plan calls submitFazx and
 * reloads from page one when the server accepts it, and tapping a row opens
 * FangAnDengJiDetailActivity02 with the whole item.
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
import com.ixlevel.work.domain.BaseResponseListData;
import com.ixlevel.work.fangandengji.FangAnDengJiDetailActivity02;
import com.ixlevel.work.fangandengji.adapter.list.FangAnAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Description: 方案列表
 */

public class FangAnListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener, FangAnAdapter.FangAnOperateListener {

    private TextView emptyText;
    private XListView listView;
    /**
     * Sends row actions back through onOperate, which processLogic registers.
     */
    private FangAnAdapter adapter;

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
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        emptyText = (TextView) view.findViewById(R.id.tv_msg);
        emptyText.setVisibility(View.GONE);
        listView = (XListView) view.findViewById(R.id.listview);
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

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        // Load-more stays off until a response reports hasNext.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        adapter = new FangAnAdapter(null, getContext());
        // Without this call the adapter has no receiver for the execute action.
        adapter.setOperateListener(this);
        headerView = createSearchHeader();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Requests page one at once and shows the progress dialog.
        loadData(true, true);
    }

    public void loadData(boolean refresh, boolean showProgress) {
        // Read on every call, so a load-more page uses the current box text, not the text page one
        // was searched with.
        String keyword = queryEdit.getText().toString().trim();
        if (refresh) {
            pageIndex = 0;
            // Only a refresh sets loading, so onRefresh ignores pulls until finishLoading clears
            // it.
            loading = true;
        }
        // A refresh always asks for page 1; a load-more asks for the next page, so 2 becomes 3.
        pageIndex++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        FangAnDengJiApi.getFaList(BaseApplication.getInstance().getCurrentUserId(), keyword,
                pageIndex, pageSize, new BaseResponseCallBack<BaseResponseListData<List<FangAnDengJiListVo>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseResponseListData<List<FangAnDengJiListVo>>> response) {
                if (response.isSuccess() && response.getData() != null) {
                    BaseResponseListData<List<FangAnDengJiListVo>> listData = response.getData();
                    List<FangAnDengJiListVo> datas = listData.getData();

                    // A refresh replaces the rows; a load-more adds them after the rows already
                    // shown.
                    if (refresh) {
                        adapter.setData(datas);
                    } else {
                        adapter.appendData(datas);
                    }
                    // Enabled only while the server reports more pages; here it is set after the
                    // rows are updated.
                    listView.setPullLoadEnable(listData.isHasNext());
                } else { // 数据请求状态失败
                    // Only the server message is shown, without the prefix that the network
                    // failure toast uses.
                    ToastUtils.showText(getContext(), response.getMsg());
                    // Undoes the increment so a retried load-more asks for the same page; for
                    // example, a failed page 3 leaves pageIndex at 2.
                    pageIndex--;
                }
                finishLoading();
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showText(getActivity(), "获取数据失败！" + code);
                // Same step-back as for an unsuccessful response.
                pageIndex--;
                finishLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Skips a pull while a refresh is still running.
        if (loading) {
            return;
        }
        // A pull refresh shows no progress dialog, unlike the find button and the first load.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Only the footer is stopped; pageIndex stays where it is because no request was made.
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
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        FangAnDengJiListVo faItem = (FangAnDengJiListVo) adapterView.getItemAtPosition(i);
        // Null when the tapped row carries no item, as with the search header.
        if (faItem == null) {
            return;
        }
        FangAnDengJiDetailActivity02.startUpdateProduct(getContext(), faItem);
    }

    @Override
    public void onOperate(final String fasj) {// 执行方案
        showProgressDialog("正在执行数据...");
        FangAnDengJiApi.submitFazx(BaseApplication.getInstance().getCurrentUserId(), fasj,
                new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    // An accepted run reloads the list from page one with its own progress dialog.
                    loadData(true, true);
                    ToastUtils.showText(getContext(), "执行成功！");
                } else {
                    // When the server rejects the run, the list is left as it is.
                    ToastUtils.showText(getContext(), "执行失败！" + response.getMsg());
                }
                closeProgressDialog();
            }
            @Override
            public void onFail(int code, String message) {
                closeProgressDialog();
                ToastUtils.showText(getContext(), "执行失败！" + code);
            }
        });
    }
}
