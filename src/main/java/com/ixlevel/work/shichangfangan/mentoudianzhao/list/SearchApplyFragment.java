/*
 * Lists the current user's applications ten per page, optionally filtered by text typed into a
 * search header, and opens a detail screen when a row is tapped. processLogic builds the header
 * and the adapter and then runs the first load. The search button, pull-down, pull-up and an
 * event-bus message all lead to loadData, which shares the page counter and the loading flag with
 * finishRefresh. The fragment registers on the bus once its views are bound and unregisters in
 * onDestroy, and a static flag lets the adapter redraw its rows on resume without a new request.
 */
package com.ixlevel.work.shichangfangan.mentoudianzhao.list;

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
import com.ixlevel.work.shichangfangan.adapter.MenTouDianZhaoBaiFangAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.mentoudianzhao.MenTouDianZhaoDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class SearchApplyFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private TextView emptyView;
    private EditText searchInput;
    private Button searchButton;
    private View headerView;
    private MenTouDianZhaoBaiFangAdapter adapter;
    /**
     * Public and static, so every instance shares it; onResume reads it and clears it after
     * redrawing.
     */
    public static boolean needRefresh = false;
    private final int pageSize = 10;
    /**
     * Last page requested, counted from 1. A refresh resets it, each call raises it before the
     * request, and a failure lowers it again.
     */
    private int page = 0;
    /**
     * Raised only by refresh loads and cleared in finishRefresh, so pulls made during a refresh
     * are dropped.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);
        emptyView.setVisibility(View.GONE);
        // Pairs with the unregister in onDestroy; between the two calls, bus posts with the tag
        // below reach reLoad.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "MenTouDianZhaoShenQingFragment::Refresh")
    public void reLoad() {
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus messages from reaching this fragment once it is destroyed.
        BusUtils.unregister(this);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        //点击listView的item，可以进入方案详情界面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiShenQingItemBean bean = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (bean == null) {
                    return;
                }
                MenTouDianZhaoDetailActivity.startFromShenQing(getContext(), bean);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new MenTouDianZhaoBaiFangAdapter(getContext(), null);
        adapter.setEnableBaiFang(true);
        // The header has to exist before loadData runs, because the request reads searchInput.
        headerView = initHeader();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private View initHeader() {
        View header = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchInput = (EditText) header.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) header.findViewById(R.id.btn_find);

        searchInput.setHint("请输入方案号");
        // A search is a full refresh: page restarts at 1, the rows are replaced and the dialog is
        // shown.
        searchButton.setOnClickListener(v -> onSearchClick(v));
        return header;
    }

    private void onSearchClick(View view) {
        loadData(true, true);
    }

    /**
     * The request carries the user id, a page size of "10", the page number and the trimmed search
     * text, so a load-more keeps the current filter.
     */
    public void loadData(final boolean refresh, boolean showDialog) {
        if (refresh) {
            this.page = 0;
            loading = true;
        }

        // Example: a refresh takes page from 0 to 1, and each load-more after it sends 2, 3 and so
        // on.
        page++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        MarketPlanApi.fetchApplyListPage("/Platform/fa/mtdzfa/mobile/SelectMtdzfabylogin.aspx",
                BaseApplication.getInstance().getCurrentUserId(), "10", page + "", searchInput.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if (response.isSuccess()) {
                            // Pull-up stays enabled only while the server reports more pages.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setItems(response.getData());
                            } else {
                                adapter.addItems(response.getData());
                            }
                        } else {
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                            // Stepping back makes the next load-more retry this same page.
                            page--;
                        }
                        // Runs on both outcomes so the dialog and the pull indicators close.
                        finishRefresh();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showText(getContext(), "获取数据失败" + errorCode);
                        page--;
                        finishRefresh();
                    }
                }
        );

    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Shared end of every load and every rejected pull. It hides the dialog, stops both pull
     * animations, stamps the time and clears loading.
     */
    protected void finishRefresh() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;  //标识无论加载数据是否成功，都不处于加载中
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the rows already loaded are redrawn; no request is sent, so server changes appear
        // only after a refresh.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        if (this.loading) { //判断是否已经处于加载中
            // Closing the indicators keeps the pull animation from hanging while the earlier
            // request runs.
            finishRefresh();
            return;
        }

        // When offline, show the message and reset the indicators without changing page.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishRefresh();
            return;
        }
        this.loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (this.loading) { //判断是否已经处于加载中
            finishRefresh();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishRefresh();
            return;
        }
        // Appends the next page for whatever text is in the search field at this moment.
        this.loadData(false, false);
    }


}
