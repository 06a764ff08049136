/*
 * Shows the signed-in user's visit records as a paged list with pull-to-refresh and load-more, and
 * opens a detail screen when a record is tapped. processLogic starts the first load, and the
 * XListView's onRefresh and onLoadMore call loadData, which requests one page of 10 rows and
 * merges the reply in its callback. The fields pageNo, isRefreshing, bfjlList and adapter are
 * shared by these paths: a refresh resets the page and replaces the rows, while a load-more
 * appends them. Each handled reply ends in refreshView, which stops the list's header and footer
 * and clears isRefreshing.
 */
package com.ixlevel.work.khda;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khbf.FenjiuKhbfItemShowActivity;
import com.ixlevel.work.khbf.adapter.FenjiuBfjlAdapter;
import com.ixlevel.work.khbf.domain.FenJiuKhbfJlServerDataVo;
import com.ixlevel.work.khbf.domain.FenjiuKhbfJlListVo;
import com.ixlevel.work.khbf.parser.FenjiuKhbfJlParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * @desc 拜访记录列表
 */
public class FenjiuBfjlFragment extends BaseFragment
        implements
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private XListView listView;
    private TextView emptyView;

    /**
     * Rows from the latest refresh. refreshView uses it to choose between the list and the empty
     * message, and it stays null when a refresh got no result.
     */
    private List<FenjiuKhbfJlListVo> bfjlList;
    private FenjiuBfjlAdapter adapter;
    /**
     * Number of the page last requested. It is 0 before any load, so the first request asks for
     * page 1.
     */
    private int pageNo = 0;
    /**
     * Set by a refresh load and cleared in refreshView, so onRefresh ignores pulls while a refresh
     * is still running.
     */
    private boolean isRefreshing = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fenjiu_bfjl_fragment_layout, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // The first load shows a dialog and counts as a refresh. The pull listener is attached
        // only after this request has started.
        loadData(true, true);
        listView.setXListViewListener(this);
    }

    /**
     * isRefresh decides whether the reply replaces the shown rows or is appended to them.
     * showDialog only controls the progress dialog.
     */
    private void loadData(boolean showDialog, boolean isRefresh) {
        if (isRefresh) {
            isRefreshing = true;
            // pageNo is reset here and incremented below, so a refresh always requests page 1. A
            // load-more after it then moves from 1 to 2.
            pageNo = 0;
        }
        pageNo++;
        RequestParams params = new RequestParams();
        params.put("login",
                BaseApplication.getInstance().getCurrentUserId());
        params.put("page", pageNo);
        params.put("size", 10);
        RequestVo vo = new RequestVo(
                "/Platform/CustomerVisit/mobile/SendBfjlAll_v2.aspx",
                params, new FenjiuKhbfJlParser());
        getDataFromServer(vo,
                new DataCallback() {
                    @Override
                    public void processData(Object result, int resultnum) {
                        handleResult((FenJiuKhbfJlServerDataVo) result, resultnum);
                    }

                    public void handleResult(FenJiuKhbfJlServerDataVo result, int resultnum) {
                        switch (resultnum) {
                            case -3:
                            case 1:
                                if (result != null) {
                                    // The server's hasNext flag decides whether the footer allows
                                    // another load-more.
                                    listView.setPullLoadEnable(result.isHasNext());
                                    List<FenjiuKhbfJlListVo> data = result.getData();
                                    // The first reply creates the adapter, whether it came from a
                                    // refresh or a load-more.
                                    if (adapter == null) {
                                        bfjlList = data;
                                        adapter = new FenjiuBfjlAdapter(getActivity(), bfjlList);
                                        listView.setAdapter(adapter);
                                    } else {
                                        if (isRefresh) {
                                            bfjlList = data;
                                            adapter.setData(bfjlList);
                                        } else {
                                            adapter.addData(data);
                                        }
                                    }
                                } else {
                                    // With no result the footer is turned off. A refresh also
                                    // empties the list, while a load-more that got nothing keeps
                                    // the rows already shown.
                                    listView.setPullLoadEnable(false);
                                    if (adapter == null) {
                                        bfjlList = null;
                                        adapter = new FenjiuBfjlAdapter(
                                                getActivity(), bfjlList);
                                        listView.setAdapter(adapter);
                                    } else {
                                        if (isRefresh) {
                                            bfjlList = null;
                                            adapter.setData(bfjlList);
                                        }
                                    }
                                }
                                refreshView();
                                break;
                            case -2:
                                // Steps the page back so the next load-more asks for the same page
                                // again. For example, a failed load of page 3 leaves pageNo at 2.
                                pageNo--;
                                ToastUtils
                                        .showText(BaseApplication.getInstance(),
                                                "获取拜访记录数据失败！");
                                refreshView();
                                break;
                            case -4:
                                ToastUtils
                                        .showText(BaseApplication
                                                        .getInstance(),
                                                "您的手机没有注册，请注册后使用！");
                                pageNo--;
                                refreshView();
                                break;
                        }
                    }
                }, showDialog, "正在加载数据");
    }

    @Override
    public void onRefresh() {
        // Drops a pull while an earlier refresh is still pending.
        if (isRefreshing) {
            return;
        }
        if (HttpUtils.isNetworkAvailable(BaseApplication
                .getInstance())) {
            loadData(false, true);
        } else {
            ToastUtils.showResource(
                    BaseApplication.getInstance(),
                    com.hyphenate.easeui.R.string.network_unavailable);
        }
    }

    /**
     * Runs after each handled reply. It shows the empty message when bfjlList is null or empty,
     * closes the dialog, stops both the refresh header and the load-more footer, and stamps the
     * time as month-day hour:minute.
     */
    protected void refreshView() {
        if (bfjlList == null || bfjlList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isRefreshing = false;
    }

    @Override
    public void onLoadMore() {
        // Loads the next page without a dialog. When there is no network only a toast is shown and
        // pageNo is left unchanged.
        if (HttpUtils.isNetworkAvailable(getActivity())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(BaseApplication
                    .getInstance(), com.hyphenate.easeui.R.string.network_unavailable);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The tapped row's record is cast and passed whole to the detail activity under the "data"
        // extra.
        FenjiuKhbfJlListVo data = (FenjiuKhbfJlListVo) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(getActivity(),
                FenjiuKhbfItemShowActivity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }
}
