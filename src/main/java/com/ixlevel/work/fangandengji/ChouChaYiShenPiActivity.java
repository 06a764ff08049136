/*
 * Shows a paged, searchable list for the signed-in user, with a search box in a header above the
 * rows. initListeners builds the adapter and that header, then starts the first load. The search
 * button, pull-to-refresh and load-more all go through loadData, which owns pageIndex. Each reply
 * either replaces or appends the adapter rows and turns load-more on or off. stopLoading then
 * clears the progress dialog and both pull states.
 */
package com.ixlevel.work.fangandengji;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.list.ChouChaJiLuAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 已审批的跟踪记录表 (费用核查): the records this user already approved, 10 a page, searched by plan
 * number. A row opens the record read-only.
 */
public class ChouChaYiShenPiActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;
    private EditText queryEdit;
    private ChouChaJiLuAdapter adapter;
    /**
     * Number of the last page asked for. It is 0 before any load, and every first-page load sets
     * it to 1. When a request fails it moves back by one, so the next load-more asks for the same
     * page again.
     */
    private int pageIndex = 0;

    /**
     * Opens the screen with no extras, so it always starts on page 1 with an empty search box.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ChouChaYiShenPiActivity.class));
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.dudao_yishenpi_layout);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("已审批的跟踪记录表");
        titleBar.setLeftClickListener(this::back);
        // Load-more starts off. Only a successful reply whose hasNext is true switches it on, so
        // an empty or one-page result never offers a next page.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initListeners() {
        // The adapter starts with null data, and loadData later fills it through setData or
        // appendData.
        adapter = new ChouChaJiLuAdapter(getHostContext(), null);
        // The search box and button live in a list header, so they scroll with the rows. loadData
        // reads queryEdit, so it must not run before this header is inflated.
        View view = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.search_btn_view_layout, null);
        queryEdit = view.findViewById(R.id.query);
        Button findButton = view.findViewById(com.ixlevel.jiuheproject.R.id.btn_find);
        queryEdit.setHint("请输入方案号");
        findButton.setOnClickListener(v -> loadData(true, true));
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(view);
        listView.setAdapter(adapter);
        // The first load shows the progress dialog and asks for page 1 with whatever the box
        // holds, normally nothing.
        loadData(true, true);
    }

    /**
     * With firstPage set, pageIndex is reset to 0 before the increment, so page 1 is requested and
     * its rows replace the list; otherwise the next page is requested and appended. For example,
     * with pages 1 and 2 shown, load-more asks for page 3; if that fails, pageIndex drops back to
     * 2 and a retry asks for 3 again. showPop only controls the progress dialog, and the pull
     * callbacks pass false.
     */
    private void loadData(boolean showPop, final boolean firstPage) {
        if (firstPage) {
            pageIndex = 0;
        }
        pageIndex++;
        if (showPop) {
            showProgress("正在加载数据...");
        }
        // Sends the user id, null as the second argument, the trimmed search text (empty when the
        // box is blank) and a page size of 10.
        FangAnDengJiApi.getApprovedAfterList(BaseApplication.getInstance().getCurrentUserId(), null,
                queryEdit.getText().toString().trim(), pageIndex, 10, new BaseResponseCallBack<GenZongJiLuVo>() {
                    @Override
                    public void onSuccess(BaseResponse<GenZongJiLuVo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            GenZongJiLuVo data = response.getData();
                            // Each reply's hasNext decides whether load-more stays available,
                            // including after a search narrows the list.
                            listView.setPullLoadEnable(data.isHasNext());
                            if (firstPage) {
                                adapter.setData(data.getData());
                            } else {
                                adapter.appendData(data.getData());
                            }
                        } else {
                            // A reply that arrives but is not a success, or carries no data,
                            // undoes the increment just as a network failure does. The rows
                            // already shown stay untouched.
                            pageIndex--;
                            ToastUtils.showText(getHostContext(), "获取数据失败" + response.getMsg());
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getHostContext(), "获取数据失败" + errorCode);
                        pageIndex--;
                        stopLoading();
                    }
                });
    }

    /**
     * Ends every kind of loading at once, because loadData does not record whether a dialog, a
     * refresh or a load-more started the request. It also stamps the refresh time as month-day
     * hour:minute.
     */
    private void stopLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts header rows, so a tap on the search header yields no record and
        // the null check keeps it from opening anything.
        GenZongJiLuVo.DataBean vo = (GenZongJiLuVo.DataBean) parent.getItemAtPosition(position);
        if (vo != null) {
            ChouChaJiLuDetailActivity.launch(getHostContext(), vo, true, false);
        }
    }

    @Override
    public void onRefresh() {
        // Without a network, no request is sent and pageIndex is left as it is. Only the pull
        // animation is stopped, so the list does not stay in its refreshing state.
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, true);
        } else {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Same check as onRefresh, but it ends the load-more state instead.
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
