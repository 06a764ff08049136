/*
 * Lists the current user's applications one page at a time in an XListView, with a search header
 * whose keyword filters each request. processLogic builds the header and adapter and loads the
 * first page. Pull-to-refresh, load-more, the search button and a BusUtils event all lead to
 * loadData, which tracks pageIndex and a loading flag that finishLoad clears. Tapping a row opens
 * GongGuanGuanMingDetailActivity for that application.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming.list;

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
import com.ixlevel.work.shichangfangan.adapter.GongGuanGuanMingFanganAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.gongguanguanming.GongGuanGuanMingDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ApplyListFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private TextView emptyMsgView;
    private EditText searchEdit;
    private Button searchButton;
    private View headerView;

    private GongGuanGuanMingFanganAdapter adapter;
    private final int pageSize = 10;
    /**
     * Number of the last page requested. 0 means none, so the first request after a reset asks for
     * page 1.
     */
    private int pageIndex = 0;
    /**
     * Raised only by a refresh and cleared in finishLoad. While it is set, onRefresh and
     * onLoadMore end the gesture without sending a new request.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {


        listView = (XListView) view.findViewById(R.id.listview);
        emptyMsgView = (TextView) view.findViewById(R.id.tv_msg);
        emptyMsgView.setVisibility(View.GONE);

        // Registered here and unregistered in onDestroy, so the refresh event reaches the fragment
        // only while it is alive.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "GongGuanGuanMingShenQingFragment::Refresh")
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
                YanXiShenQingItemBean item = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                // Header rows carry no data item, so a tap on the search header gives null and is
                // ignored.
                if (item == null) {
                    return;
                }

                GongGuanGuanMingDetailActivity.startForApplication(getContext(),item);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new GongGuanGuanMingFanganAdapter(getContext(),null);
        adapter.setVisitMode(true);
        headerView = initHeader();

        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // The header must already be built here, because loadData reads the search text from
        // searchEdit.
        loadData(true, true);
    }

    private View initHeader() {
        View header = getLayoutInflater().inflate(R.layout.search_btn_view_layout,null);
        searchEdit = (EditText) header.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) header.findViewById(R.id.btn_find);

        searchEdit.setHint("请输入方案号");
        searchButton.setOnClickListener(this::onSearchClick);
        return header;
    }

    private void onSearchClick(View view){
        loadData(true, true);
    }


    /**
     * Static flag shared by every instance. When it is true, onResume redraws the list once and
     * clears it.
     */
    public static boolean hasChanged = false;

    /**
     * A refresh resets pageIndex to 0 before the increment, so a refresh or search asks for page 1
     * and each load-more asks for the next page: after pages 1 and 2, a load-more asks for 3. On
     * failure pageIndex is decremented, so the next load-more asks for the same page again.
     */
    public void loadData(final boolean refresh, boolean showProgress) {
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }

        pageIndex++;

        if (showProgress) showProgressDialog("正在加载数据...");

        // Arguments go as user id, page size, page index, then the trimmed keyword.
        MarketPlanApi.fetchPrApplyList(BaseApplication.getInstance().getCurrentUserId(), String.valueOf(pageSize), pageIndex+"", searchEdit.getText().toString().trim(), new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> baseResponse) {
                if (baseResponse.isSuccess()) {
                    // The server's hasNext flag decides whether load-more stays enabled.
                    listView.setPullLoadEnable(baseResponse.isHasNext());
                    if (refresh) {
                        // A refresh replaces the rows; a load-more appends them.
                        adapter.setItems(baseResponse.getData());
                    } else {
                        adapter.addItems(baseResponse.getData());
                    }
                } else {
                    pageIndex--;
                    ToastUtils.showText(getContext(), "获取数据失败" + baseResponse.getMsg());
                }
                finishLoad();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getContext(), "获取数据失败" + code);
                pageIndex--;
                finishLoad();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Called on every outcome: closes the dialog, stops both list animations, stamps the refresh
     * time as MM-dd HH:mm and clears loading.
     */
    protected void finishLoad() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(hasChanged){
            adapter.notifyDataSetChanged();

            hasChanged = false;
        }
    }

    @Override
    public void onRefresh() {
        if (loading) {
            finishLoad();
            return;
        }
        // When offline, a toast is shown and the gesture is ended instead of sending a request.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
            return;
        }
        loadData(true,false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            finishLoad();
            return;
        }
        // Same offline check for load-more, so pageIndex is not advanced when no request can be
        // sent.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
            return;
        }
        loadData(false,false);
    }
}
