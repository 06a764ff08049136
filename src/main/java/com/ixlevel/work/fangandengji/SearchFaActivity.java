/*
 * Shows a paged list of plans for the current user and returns the row the user taps to the
 * caller. initListeners attaches an adapter with its action button hidden and loads page 1 from
 * the SendYzxFa endpoint. Each response replaces the rows on a fresh load or appends them on
 * load-more, and every branch ends in finishLoading. A tap puts the chosen plan into the starting
 * intent and finishes with RESULT_OK.
 */
package com.ixlevel.work.fangandengji;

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
import com.ixlevel.work.fangandengji.adapter.FadjDetailAdapter;
import com.ixlevel.work.fangandengji.domain.DadjListVo;
import com.ixlevel.work.fangandengji.domain.FadjDetail;
import com.ixlevel.work.fangandengji.parser.DadjListParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 方案列表，点击后返回所选方案
 */
public class SearchFaActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private JTitleBar titleBar;

    private XListView listView;

    private FadjDetailAdapter adapter;

    //=======================================================================================
    //									数据部分函数
    //=======================================================================================
    boolean refreshing = true; // 是否为从第一页重新加载
    /**
     * Last page requested; it is 0 before the first load, so the first request is page 1.
     */
    private int pageNo = 0;

    //=======================================================================================
    //									获取页面及设置监听						        		//
    //=======================================================================================


    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    /**
     * @param flag 为true时从第一页重新加载，否则加载下一页
     */
    private void loadData(boolean showProgress, boolean flag) {

        // When flag is true, loading restarts at page 1 and refreshing stays set until
        // finishLoading. Otherwise the counter advances, for example from 2 to 3.
        if (flag) {
            pageNo = 0;
            refreshing = flag;
        }

        pageNo++;

        RequestParams params = new RequestParams();

        // 用户 Id
        params.put("login", BaseApplication.getInstance().getCurrentUserId());

        // 页号
        params.put("page", pageNo);

        // 分页大小
        params.put("size", 10);

        // This request identifies the user under "login" rather than "msid" and posts to a
        // different handler than the two approval lists.
        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/SendYzxFa.aspx", params, DadjListParser.getInstance());

        // Calls the activity's requestData with the same callback contract: a parsed result plus a
        // result code.
        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object result, int resultCode) {
                handleResult((DadjListVo) result, resultCode);
            }

            public void handleResult(DadjListVo result, int resultCode) {

                // 用户没有注册
                if (resultCode == -4) {
                    // Each failure branch undoes the increment, so the next load-more asks for the
                    // same page again. For example, page 3 fails, pageNo goes back to 2, and the
                    // retry requests 3.
                    pageNo--;
                    ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                    finishLoading();
                    return;
                }

                // 从网络获取数据,获取数据失败
                if (resultCode == -2) {
                    pageNo--;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                    finishLoading();
                    return;
                }

                // A success code with a null parse result is still reported as a failure.
                if (result == null) {
                    pageNo--;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                    finishLoading();
                } else {
                    List<FadjDetail> items = result.getData();

                    // Load-more is shown only while the server reports another page.
                    listView.setPullLoadEnable(result.isHasNext());

                    // flag is this call's captured argument, so a fresh load replaces the rows and
                    // a load-more appends them.
                    if (flag) {
                        adapter.setDetails(items);
                    } else {
                        adapter.addDetails(items);
                    }
                    finishLoading();
                }
            }
        }, showProgress, "正在加载数据...");
    }

    /**
     * 结束加载：关闭进度框并停止列表的刷新和加载更多
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        // Cleared by whichever branch ends the load.
        refreshing = false;
    }

    //=======================================================================================
    //									设置监听												//
    //=======================================================================================


    @Override
    protected void initListeners() {
        adapter = new FadjDetailAdapter(null, this);
        // Rows here are only for picking a plan, so the adapter's action button is hidden.
        adapter.setHideActionButton(true);
        listView.setAdapter(adapter);

        loadData(true, true);
    }

    @Override
    protected void initData() {

        listView.setXListViewListener(this);
        // Load-more stays hidden until the first response says more pages exist.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set on this path before back runs.
                back(v);
            }
        });
    }

    //=======================================================================================
    //									以下是父类函数											//
    //=======================================================================================

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.search_fa_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Offline refresh keeps the current rows and only stops the header.
        if (HttpUtils.isNetworkAvailable(context)) {
            loadData(false, true);
        } else {
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Offline load-more leaves pageNo unchanged, so the next try requests the same page.
        if (!HttpUtils.isNetworkAvailable(context)) {
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 获取点击的内容
        FadjDetail item = (FadjDetail) parent.getItemAtPosition(position);
        // Reuses the launching intent as the result, adding the tapped plan under "data".
        setResult(RESULT_OK, getIntent().putExtra("data", item));
        finish();
    }
}
