/*
 * Shows, page by page, the applications the signed-in user already handled. initListeners attaches
 * the adapter and starts the first load, and pull-to-refresh and load-more reuse loadData.
 * loadData owns the page counter and posts a form request. onDataLoaded then fills or extends the
 * adapter, or rolls the counter back on failure, and always resets the list's loading state.
 * Tapping a row hands that record to the detail screen.
 */
package com.ixlevel.work.fangandengji;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenPiAdapter;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiListVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;
import com.ixlevel.work.fangandengji.parser.ShenPiListParser;
import com.loopj.android.http.RequestParams;

/**
 * 已审批的督导核销: the applications this user already handled (DdhxMobile_v2.ashx
 * hx_my_approval_handled), 10 a page. A row opens DuDaoDetailActivity read-only.
 */
public class DuDaoYiShenPiActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;
    private DuDaoShenPiAdapter adapter;
    /**
     * Last page requested. It is 0 before loading and 1 after any refresh, and it is lowered again
     * when a request fails so the same page is retried.
     */
    private int page = 0;

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.dudao_yishenpi_layout);
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        // The title is set as soon as the views are found, before any data arrives.
        titleBar.setTitle("已审批");
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(this::back);
        // Load-more stays off until a reply reports hasNext.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initListeners() {
        adapter = new DuDaoShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        // Only this first load shows the progress dialog; later pulls pass false.
        loadData(true, true);
    }

    /**
     * With refresh set, the request restarts at page 1 and its rows replace the list; otherwise
     * the next page is appended. For example, with pages 1 to 3 shown, load-more sends page=4 and
     * size=10, and on failure page returns to 3.
     */
    private void loadData(boolean progress, final boolean refresh) {
        if (refresh) {
            page = 0;
        }
        page++;
        RequestParams params = new RequestParams();
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("action", "hx_my_approval_handled");
        params.put("page", page);
        params.put("size", 10);
        // The cast fixes the callback's data type to DuDaoShenPiListVo, which onDataLoaded
        // receives together with the result code.
        requestData(new RequestVo("/Platform/dudao/mobile/DdhxMobile_v2.ashx", params, ShenPiListParser.getInstance()),
                (DataCallback<DuDaoShenPiListVo>) (data, code) -> onDataLoaded(refresh, data, code),
                progress, "正在加载数据...");
    }

    /**
     * Code -4 is checked first, so it gets its own message even when data is null. Code -2 or
     * missing data counts as a plain failure, and any other code with data is treated as success.
     * Both failure branches undo the page increment and leave the existing rows as they are.
     */
    private void onDataLoaded(boolean refresh, DuDaoShenPiListVo data, int code) {
        if (code == -4) {
            page--;
            ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
        } else if (code == -2 || data == null) {
            page--;
            ToastUtils.showText(getApplicationContext(), "获取数据失败！");
        } else {
            // Only successful pages decide whether load-more stays on.
            listView.setPullLoadEnable(data.isHasNext());
            if (refresh) {
                adapter.setItems(data.getData());
            } else {
                adapter.appendItems(data.getData());
            }
        }
        // These lines run on every outcome, so the dialog and pull indicators never stay up after
        // a reply.
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows give no item, so a null is ignored instead of being cast and opened.
        DuDaoShenPiVo vo = (DuDaoShenPiVo) parent.getItemAtPosition(position);
        if (vo == null) {
            return;
        }
        // The detail screen gets the whole record under data, with the yiShenPi flag set to true.
        Intent intent = new Intent(getHostContext(), DuDaoDetailActivity.class);
        intent.putExtra("data", vo);
        intent.putExtra("yiShenPi", true);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // An offline pull sends nothing and leaves page unchanged; only the pull animation is
        // stopped.
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, true);
        } else {
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Same check as onRefresh, but it ends the load-more state instead.
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
