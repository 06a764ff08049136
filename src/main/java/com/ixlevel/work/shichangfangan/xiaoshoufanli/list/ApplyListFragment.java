/*
 * Lists the current user's sales-incentive channel rebate plan applications, ten per page, with a
 * search header, pull-to-refresh and load-more. processLogic adds the header and adapter and loads
 * page 1. loadData sends the trimmed search text with every page request, so paging stays inside
 * the current filter. The search button and a bus event tagged
 * "XiaoShouFanLiShenQingFragment::Refresh" both start again from page 1, and the static
 * needRefresh flag makes onResume redraw the rows already shown. Tapping a row opens
 * XiaoShouFanLiDetailActivity for that application.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli.list;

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
import com.ixlevel.work.shichangfangan.adapter.YanXiShenQingAdapter2;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.XiaoShouFanLiDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ApplyListFragment extends BaseFragment implements XListView.IXListViewListener {

    public ApplyListFragment() {

    }

    private XListView listView;
    private TextView emptyMsgView;

    private YanXiShenQingAdapter2 adapter;
    private final int pageSize = 10;
    /**
     * Number of the last page requested, counting from 1; refresh resets it, and a failed request
     * rolls it back.
     */
    private int pageIndex = 0;
    /**
     * Set only when a refresh starts and cleared by stopLoading; it blocks overlapping refresh and
     * load-more requests.
     */
    private boolean loading = false;
    /**
     * Static, so other code can set it without holding this fragment; onResume consumes it by
     * redrawing the current rows and resetting it, without sending a new request.
     */
    public static boolean needRefresh=false;
    private EditText searchEdit;
    private Button searchBtn;
    private View headerView;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview,null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyMsgView = (TextView) view.findViewById(R.id.tv_msg);
        emptyMsgView.setVisibility(View.GONE);
        // The registration is undone in onDestroy, so reLoad receives the tagged bus event while
        // the fragment is alive.
        BusUtils.register(this);
    }

    /**
     * A posted refresh follows the same path as a pull-down: it is dropped while a refresh is
     * loading, and it does nothing beyond a notice when offline.
     */
    @BusUtils.Bus(tag = "XiaoShouFanLiShenQingFragment::Refresh")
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
                // A position without a bean, such as a header row, gives null, and the tap is
                // ignored.
                YanXiShenQingItemBean item=(YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                XiaoShouFanLiDetailActivity.startShenQing(getContext(),item);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new YanXiShenQingAdapter2(getContext(),null);
        adapter.setBfMode(true);
        // The header is built before the first loadData because that call reads searchEdit.
        headerView = initSearchHeader();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData(true,true);
    }

    /**
     * 初始化listView的搜索框部分
     */
    private View initSearchHeader(){
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout,null);
        searchEdit = (EditText) view.findViewById(com.hyphenate.easeui.R.id.query);
        searchBtn = (Button) view.findViewById(R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        searchBtn.setOnClickListener(v -> onSearchClick(v));
        return view;
    }

    /**
     * A search is a refresh with the dialog: page 1 with the new text, replacing the current rows.
     */
    private void onSearchClick(View view){
        loadData(true,true);
    }

    public void loadData(boolean refresh, boolean showLoadingMsg) {
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }
        // After a refresh this is 1; a load-more moves on to the next page of the same search.
        pageIndex++;
        if (showLoadingMsg) {
            showProgressDialog("正在加载数据...");
        }
        // Arguments are user id, page size, page index and search text; trimming turns input made
        // only of spaces into an empty filter.
        MarketPlanApi.fetchApplyListPage("/Platform/fa/salesfa/mobile/Selectsalesfabylogin.aspx",
                BaseApplication.getInstance().getCurrentUserId(),String.valueOf(pageSize),pageIndex+"",searchEdit.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if(response.isSuccess()){
                            // Load-more stays enabled only while the response reports another
                            // page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if(refresh){
                                adapter.setItems(response.getData());
                            }else{
                                adapter.appendItems(response.getData());
                            }
                        }else{
                            // Undoing the increment lets the next load-more retry the same page
                            // number.
                            pageIndex --;
                            ToastUtils.showText(getContext(),"获取数据失败" + response.getMsg());
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getContext(), "获取数据失败" + code);
                        // The same rollback applies when the request itself fails.
                        pageIndex--;
                        stopLoading();
                    }
                });
    }

    /**
     * Closes the dialog, ends both pull indicators, stamps the time as month-day hour:minute and
     * clears the loading flag.
     */
    protected void stopLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the existing rows are redrawn here; fresh data needs a refresh or the bus event.
        if(needRefresh){
            adapter.notifyDataSetChanged();
            needRefresh=false;
        }
    }

    @Override
    public void onRefresh() {
        // A gesture made during an active refresh only closes its indicator.
        if (loading) {
            stopLoading();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            stopLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            stopLoading();
            return;
        }
        // When offline the gesture shows a notice and resets without touching pageIndex.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            stopLoading();
            return;
        }
        loadData(false, false);
    }


    @Override
    public void onClick(View view) {

    }
}
