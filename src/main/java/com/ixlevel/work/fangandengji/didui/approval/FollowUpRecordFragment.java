/*
 * Shows a paged list of records for the current user from the my-request endpoint, searchable by
 * an inner code typed into a list header. processLogic adds the header and requests page one at
 * once. Search, pull-to-refresh and load-more all go through loadData, which tracks pageIndex and
 * the loading flag and hands each page to the adapter. Tapping a row opens its detail screen,
 * marked finished when the record is in the passed or rejected state.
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
import com.ixlevel.work.fangandengji.adapter.list.ChouChaJiLuAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.didui.DiDuiChouChaJiLuDetailActivity;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 目的：地堆-抽查查询-需要我跟进的
 */
public class FollowUpRecordFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    // 头部视图
    private View headView;
    private EditText searchEdit;
    private Button searchButton;
    private XListView listView;
    private TextView tvEmpty;
    private ChouChaJiLuAdapter adapter;
    // 一次请求的条目总数
    private final int pageSize = 10;
    // 当前页码
    private int pageIndex = 0;
    // 加载状态
    private boolean loading = true;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        bindViews(view);
    }

    @Override
    protected void setListener() {
        // The footer is not touched here; processLogic turns it off.
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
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
        // The button has its own handler; the fragment's onClick is empty.
        searchButton.setOnClickListener(this::onSearchClick);
        return headView;
    }

    private void onSearchClick(View v) {
        loadData(true, true);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 加载数据
     */
    private void loadData(final boolean reload, boolean showDialog) {
        String eqInnerCode = searchEdit.getText().toString().trim();
        // A reload resets the page to 0 and the increment makes it 1; a load-more adds one, so
        // after page 2 the next call asks for page 3.
        if (reload) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        FangAnDengJiApi.getDdMyRequestList(BaseApplication.getInstance().getCurrentUserId(),
                null, eqInnerCode, pageIndex, pageSize,
                new BaseResponseCallBack<GenZongJiLuVo>() {
                    @Override
                    public void onSuccess(BaseResponse<GenZongJiLuVo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            GenZongJiLuVo data = response.getData();
                            // hasNext decides whether the footer may load another page.
                            listView.setPullLoadEnable(data.isHasNext());
                            if (reload) {
                                // A reload replaces the rows, while load-more appends them.
                                adapter.setData(data.getData());
                            } else {
                                adapter.appendData(data.getData());
                            }
                        } else {
                            // Rolls back the increment so the same page is asked for again; a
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
        // loading starts true and the first reload also sets it, so a pull made before the first
        // response arrives is ignored.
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
        // The search header row gives null here, so taps on it are ignored.
        GenZongJiLuVo.DataBean item = (GenZongJiLuVo.DataBean) parent.getItemAtPosition(position);
        if (item == null) {
            return;
        }
        String state = item.getState();
        // finished is true only for the passed or rejected state; any other value, including null,
        // gives false.
        boolean finished = "已通过".equals(state) || "已拒绝".equals(state);
        DiDuiChouChaJiLuDetailActivity.start(getContext(), item, finished, true);
    }

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        tvEmpty = view.findViewById(R.id.tv_msg);
        tvEmpty.setVisibility(View.GONE);
    }
}
