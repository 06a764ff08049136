/*
 * Shows a paged list of plans for the current user, searchable by a plan number typed into a list
 * header, and lets each row trigger an execute action through the adapter's operate callback.
 * processLogic builds the header and adapter, then loads page one at once. Search, pull-to-refresh
 * and load-more all go through loadData, which keeps pageIndex and loading in step with the
 * responses. Tapping a row opens its detail screen with the whole item. A successful execute call
 * reloads the list from page one.
 */
package com.ixlevel.work.fangandengji.didui.approval;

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
import com.ixlevel.work.fangandengji.adapter.list.FangAnAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.didui.FangAnDengJiDiDuiDetailActivity;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 目的：地堆-方案执行
 */
public class FangAnListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener, FangAnAdapter.FangAnOperateListener {
    private XListView listView;
    private TextView emptyText;
    // 头部视图
    private View headView;
    private EditText searchEdit;
    private Button searchButton;
    private FangAnAdapter adapter;
    // 一次请求的条目总数
    private final int pageSize = 10;
    // 当前页码
    private int pageIndex = 0;
    // 加载状态
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        emptyText = view.findViewById(R.id.tv_msg);
        // The empty-message view is hidden, and nothing in this class shows it again.
        emptyText.setVisibility(View.GONE);
        listView = view.findViewById(R.id.listview);
    }


    private View createSearchHead() {
        View headView = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchEdit = headView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = headView.findViewById(R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        // The button has its own handler, so the empty onClick below is never involved.
        searchButton.setOnClickListener(this::onSearchClick);
        return headView;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 搜索按钮点击事件
     */
    private void onSearchClick(View view) {
        // Search always restarts at page one and shows the progress dialog.
        loadData(true, true);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        // The footer stays off until a response reports hasNext.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        adapter = new FangAnAdapter(null, getContext());
        adapter.setOperateListener(this);
        // searchEdit is assigned only here, so loadData cannot run before this line.
        headView = createSearchHead();
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        // The first page is requested as soon as setup finishes, with the dialog.
        loadData(true, true);
    }

    /**
     * 加载方案列表
     */
    public void loadData(final boolean reload, boolean showDialog) {
        String innerCode = searchEdit.getText().toString().trim();
        // A reload resets the page to 0 and the increment makes it 1; each load-more adds one,
        // e.g. from 2 to 3.
        if (reload) {
            loading = true;
            pageIndex = 0;
        }
        pageIndex++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        FangAnDengJiApi.getDdFaList(BaseApplication.getInstance().getCurrentUserId(),
                innerCode, pageIndex, pageSize,
                new BaseResponseCallBack<BaseResponseListData<List<FangAnDengJiListVo>>>() {
                    @Override
                    public void onSuccess(BaseResponse<BaseResponseListData<List<FangAnDengJiListVo>>> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            BaseResponseListData<List<FangAnDengJiListVo>> listData = response.getData();
                            List<FangAnDengJiListVo> data = listData.getData();
                            if (reload) {
                                // A reload replaces the rows, while load-more appends them.
                                adapter.setData(data);
                            } else {
                                adapter.appendData(data);
                            }
                            // hasNext decides whether the footer may load another page.
                            listView.setPullLoadEnable(listData.isHasNext());
                        } else {
                            ToastUtils.showText(getContext(), response.getMsg());
                            // Rolls back the increment so a later load-more retries the same page;
                            // a failed page 3 leaves pageIndex at 2.
                            pageIndex--;
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // Only the error code is shown; msg is not used.
                        ToastUtils.showText(getActivity(), "获取数据失败！" + errorCode);
                        pageIndex--;
                        stopLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Offline pulls end immediately, and stopLoading also clears the loading flag.
            stopLoading();
            return;
        }
        // A pull during an outstanding reload is ignored; that reload's stopLoading closes the
        // header.
        if (loading) {
            return;
        }
        // Pull-to-refresh reloads from page one without the progress dialog.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Offline load-more only stops the footer, since load-more never sets loading or shows
            // the dialog.
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }

    /**
     * Runs after every response and on an offline refresh, stopping both gestures and clearing the
     * loading flag.
     */
    protected void stopLoading() {
        // 停止刷新和加载更多
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows give null here, so taps on the search header are ignored.
        FangAnDengJiListVo item = (FangAnDengJiListVo) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        FangAnDengJiDiDuiDetailActivity.startUpdateProduct(getContext(), item);
    }

    /**
     * Called by the adapter with a row's id. It sends the execute request for the current user,
     * and on success reloads the list from page one with the dialog.
     */
    @Override
    public void onOperate(String id) {
        // 执行方案
        showProgressDialog("正在执行数据...");
        FangAnDengJiApi.submitFazx(BaseApplication.getInstance().getCurrentUserId(), id,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            loadData(true, true);
                            ToastUtils.showText(getContext(), "执行成功！");
                        } else {
                            ToastUtils.showText(getContext(), "执行失败！" + response.getMsg());
                        }
                        closeProgressDialog();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        closeProgressDialog();
                        // On failure the list is not reloaded; only the error code is shown.
                        ToastUtils.showText(getContext(), "执行失败！" + errorCode);
                    }
                });
    }

}
