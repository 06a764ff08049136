/*
 * Shows a paged, pull-to-refresh list fetched for the current user, filtered by text typed into a
 * search header, and opens MianPinDetailActivity for a tapped row. loadData sends one page request
 * with the trimmed search text, then either replaces or appends the adapter's rows. finishLoad
 * closes every indicator and clears the loading flag that onRefresh and onLoadMore check so
 * overlapping pulls are dropped. pageIndex is shared by all loads and is rolled back when a
 * request fails. The fragment also listens on the event bus, so another screen can post the
 * refresh tag to reload the list.
 */
package com.ixlevel.work.shichangfangan.mianpin.fragment;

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
import com.ixlevel.work.shichangfangan.adapter.YanXiPlanAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.mianpin.MianPinDetailActivity;
import com.xjh.location.utils.LogUtils;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ApplyListFragment extends BaseFragment implements XListView.IXListViewListener {


    private XListView listView;
    private TextView emptyView;
    private EditText searchEdit;
    private Button searchButton;

    private View headerView;

    private YanXiPlanAdapter adapter;

    private final int pageSize = 10;
    /**
     * Number of the last page requested, 0 before any load. loadData increments it before sending,
     * so the first request asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * True from the start of loadData until finishLoad. While it is true, onRefresh and onLoadMore
     * send no second request.
     */
    private boolean loading = false;
    /**
     * Static, so every instance shares it and other code can set it. When it is set, onResume only
     * redraws the rows already held and does not fetch again.
     */
    public static boolean needRefresh = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);
        emptyView.setVisibility(View.GONE);

        // This registration pairs with the unregister in onDestroy. Between the two calls, a bus
        // post with the refresh tag reaches reLoad.
        BusUtils.register(this);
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
                // Positions that carry no bean, such as the search header row, return null and are
                // ignored.
                YanXiShenQingItemBean vo = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (vo == null) {
                    return;
                }
                MianPinDetailActivity.startFromApply(getContext(),vo);
            }
        });
    }

    @Override
    protected void processLogic() {
        // The adapter starts with no data. Rows arrive from the first loadData call below.
        adapter = new YanXiPlanAdapter(getContext(), null);
        adapter.setEnableVisit(true);
        headerView = createSearchHeader();
        // The search header must exist before loadData runs, because loadData reads searchEdit for
        // the query text.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private View createSearchHeader() {
        LayoutInflater inflater = getLayoutInflater();
        View header = inflater.inflate(R.layout.search_btn_view_layout, null);
        searchEdit = (EditText) header.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) header.findViewById(R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        searchButton.setOnClickListener(view -> onSearchClick(view));
        return header;
    }

    private void onSearchClick(View view) {
        // A search starts again from page 1 with the new text and shows the progress dialog.
        // Unlike a pull, it does not check the loading flag.
        loadData(true, true);
    }

    @Override
    public void onClick(View view) {

    }

    @BusUtils.Bus(tag = "MianPinShenQingFragment::Refresh")
    public void reLoad(){
        LogUtils.logFormat("MianPinShenQingFragment::Refresh== reLoad");
        onRefresh();
    }

    public void loadData(boolean refresh, boolean showDialog) {
        // Kept so a failed request can restore the page number. Example: while on page 3, a
        // refresh sends page 1, and if it fails pageIndex goes back to 3. A failed load-more from
        // page 1 sends 2 and goes back to 1.
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        String url = "/Platform/fa/mpfa/mobile/SendMpfa.aspx";
        // This API takes page size before page index. The search text is trimmed, so blank input
        // sends an empty query.
        MarketPlanApi.fetchApplyListPage(url, BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(pageSize), String.valueOf(pageIndex),
                searchEdit.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if (response.isSuccess()) {
                            // Pull-up loading stays enabled only while the server reports another
                            // page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setData(response.getData());
                            } else {
                                adapter.appendData(response.getData());
                            }
                        } else {
                            // On a server-reported failure the rows already shown are kept. The
                            // page number rolls back, so the next load-more asks for the same page
                            // again.
                            pageIndex = previousIndex;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        finishLoad();
                    }

                    @Override
                    public void onFail(int errCode, String errorMsg) {
                        ToastUtils.showText(getContext(), "获取数据失败" + errCode);
                        pageIndex = previousIndex;
                        finishLoad();
                    }
                });


    }

    /**
     * Shared ending for success, failure and offline paths. It always releases the loading
     * flag.
     */
    protected void finishLoad() {
        this.closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Redraws from the adapter's existing data; no request is made.
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }


    @Override
    public void onRefresh() {
        // A pull during a load just closes the indicator.
        if (loading) {
            listView.stopRefresh();
            return;
        }

        // When offline, no request is sent, but finishLoad still closes the pull header and stamps
        // the refresh time.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
            return;
        }

        // Restarts at page 1 without the progress dialog; the pull header is the only indicator.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Same guard as onRefresh: a pull-up during a load only closes the footer.
        if (loading) {
            listView.stopLoadMore();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
            return;
        }

        // Appends the page after pageIndex, using the current search text.
        loadData(false, false);
    }
}
