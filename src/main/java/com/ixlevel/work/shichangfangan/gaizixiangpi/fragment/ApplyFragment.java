/*
 * Shows the current user's plan applications in a pull-to-refresh list with a search header,
 * fetching them page by page from MarketPlanApi. Pulling down, the search button and the bus tag
 * can each reload page 1, which replaces the adapter's items. Pulling up fetches the next page and
 * appends it. The page and loading fields are shared between the list callbacks and the request
 * callback: loading blocks a second pull while a request is out, and page is rolled back when a
 * request fails. Tapping a row opens its detail screen.
 */
package com.ixlevel.work.shichangfangan.gaizixiangpi.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.GaiZiXiangPiFanganAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.gaizixiangpi.GaiZiXiangPiDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 方案申请
 */
public class ApplyFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private TextView emptyView;

    private EditText queryEdit;
    private Button findButton;
    private View header;

    /**
     * Static, so every instance shares it. If it is true when the fragment resumes, the current
     * rows are redrawn without a new fetch and the flag is cleared.
     */
    public static boolean needsRefresh = false;


    private GaiZiXiangPiFanganAdapter adapter;

    /**
     * Rows asked for per request; it is sent as a string.
     */
    private final int pageSize = 10;
    /**
     * Number of the last page requested. It is 0 before the first request, and a refresh resets it
     * so the next request asks for page 1.
     */
    private int page = 0;
    /**
     * True from the start of loadData until finishLoading. onRefresh and onLoadMore check it so a
     * pull does not start a second request.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);
        emptyView.setVisibility(View.GONE);

        // Paired with the unregister in onDestroy, so reLoad answers the bus tag only while the
        // fragment exists.
        BusUtils.register(this);
    }

    /**
     * Goes through onRefresh, so the tag does nothing while a load is running or the network is
     * down.
     */
    @BusUtils.Bus(tag = "GaiZiXiangPiShenQingFragment::Refresh")
    public void reLoad(){
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusUtils.unregister(this);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions of header or footer views give null here, and the check below skips
                // them.
                YanXiShenQingItemBean bean = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (bean == null) {
                    return;
                }

                GaiZiXiangPiDetailActivity.start(getContext(), bean);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Starts with no items. The first loadData call fills it.
        adapter = new GaiZiXiangPiFanganAdapter(getContext(), null);
        adapter.setVisitMode(true);
        header = initHeader();
        // The header is attached before the adapter is set. findViewByid must have run so listView
        // exists.
        listView.addHeaderView(header);
        listView.setAdapter(adapter);


        loadData(true, true);
    }

    //添加头部view
    private View initHeader() {
        View header = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);

        // This id is taken from the easeui library's resource class, not the app's.
        queryEdit = (EditText) header.findViewById(com.hyphenate.easeui.R.id.query);
        findButton = (Button) header.findViewById(R.id.btn_find);

        queryEdit.setHint("请输入方案号");

        findButton.setOnClickListener(v -> onSearchClick(v));

        return header;
    }

    private void onSearchClick(View v) {
        loadData(true, true);
    }

    public void loadData(final boolean refresh, boolean showDialog) {
        // Saved before the reset so a failed request can restore it. For example, with page 3 a
        // load-more asks for 4 and falls back to 3 on failure. A refresh asks for 1 and also falls
        // back to 3.
        final int previousPage = page;
        if (refresh) {//刷新
            page = 0;
        }
        loading = true;
        page++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        // The trimmed search text is read on every request, load-more included, so an appended
        // page follows whatever the box holds at that moment.
        MarketPlanApi.fetchApplyListPage("/Platform/fa/gzxp/mobile/Selectgzxpfabylogin.aspx", BaseApplication.getInstance().getCurrentUserId(),
                pageSize + "", page + "", queryEdit.getText().toString().trim(), new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if (response.isSuccess()) {
                            // The server's hasNext flag turns pull-to-load-more on or off.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setItems(response.getData());
                            } else {
                                adapter.addItems(response.getData());
                            }
                        } else {
                            page = previousPage;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        // Runs on both branches so the dialog, the indicators and the loading flag
                        // are reset whatever the response.
                        finishLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        ToastUtils.showText(getContext(), "获取数据失败" + errorCode);
                        page = previousPage;
                        finishLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A request is already out. Only the pull indicator is stopped, and the pending response
        // still fills the list.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Stops the pull indicators even though no request was made.
            finishLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false, false);
    }

    /**
     * Called after every response, failure or missing network. It closes the dialog, stops both
     * pull indicators, stamps the refresh time and clears loading.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // Redraws the existing items only. No data is fetched.
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }
}
