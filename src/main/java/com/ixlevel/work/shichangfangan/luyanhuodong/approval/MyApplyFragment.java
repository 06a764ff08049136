/*
 * Shows a pull-to-refresh, pageable list of rows fetched for the current user, with a header row
 * holding a query box and a find button that filter the list. processLogic builds the adapter and
 * header and starts the first load. loadData sends every request, and its callback replaces or
 * appends rows and then calls stopLoading. stopLoading clears the refreshing flag that onRefresh
 * and onLoadMore check, so two requests do not overlap. An event-bus tag and the static
 * dataChanged flag let other screens ask this list for a reload or a redraw.
 */
package com.ixlevel.work.shichangfangan.luyanhuodong.approval;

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
import com.ixlevel.work.shichangfangan.adapter.PlanListAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.luyanhuodong.LuYanHuoDongDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class MyApplyFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;
    private TextView msgView;
    private PlanListAdapter adapter;
    private View headerView;
    private EditText queryEdit;
    private Button findButton;

    private final int pageSize = 10;
    /**
     * Number of the last page requested, where 0 means none yet; a refresh resets it to 0 and the
     * increment in loadData makes the first request ask for page 1.
     */
    private int page = 0;
    /**
     * True from the start of loadData until stopLoading runs; onRefresh and onLoadMore return
     * early while it is set.
     */
    private boolean refreshing = false;

    //为true时在onResume中刷新列表显示
    public static boolean dataChanged;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = ((XListView) view.findViewById(R.id.listview));
        msgView = ((TextView) view.findViewById(R.id.tv_msg));
        msgView.setVisibility(View.GONE);
        // Registering here and unregistering in onDestroy limits the time in which the bus can
        // call reLoad.
        BusUtils.register(this);
    }

    /**
     * Bus entry point for this tag; it goes through onRefresh, so the reload is dropped while a
     * load is running or the network is down.
     */
    @BusUtils.Bus(tag = "LuYanHuoDongShenQingFragment::Refresh")
    public void reLoad() {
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
                // A null item, as a header row gives, is ignored instead of opening the detail
                // screen.
                if (item == null) {
                    return;
                }
                LuYanHuoDongDetailActivity.startShenQing(getContext(), item);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new PlanListAdapter(getContext(), null);
        adapter.setBfMode(true);
        // The header must exist before the first loadData call, because loadData reads queryEdit's
        // text. It is also added before setAdapter, so the list wraps the adapter together with
        // the header.
        headerView = createHeaderView();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        //开始加载数据
        loadData(true, true);
    }

    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        queryEdit = view.findViewById(com.hyphenate.easeui.R.id.query);
        findButton = view.findViewById(R.id.btn_find);
        queryEdit.setHint("请输入方案号");

        findButton.setOnClickListener(v -> onSearchClick(v));

        return view;
    }

    private void onSearchClick(View v) {
        // A search always restarts from page 1 with a progress dialog; later load-more calls reuse
        // whatever text is in the box at that moment.
        loadData(true, true);
    }

    @Override
    public void onClick(View v) {
    }

    public void loadData(final boolean isRefresh, boolean showProgress) {
        // Saved so a failed request can put the counter back. For example, from page 3 a load-more
        // asks for page 4 and a failure restores 3; a refresh from page 3 asks for page 1 and a
        // failure also restores 3.
        final int previousPage = page;
        if (isRefresh) {
            page = 0;
        }
        refreshing = true;
        page++;

        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }

        // Arguments go as user id, page size, page number and trimmed query text, in that order.
        MarketPlanApi.fetchApplyListPage("/Platform/fa/lyhdfa/mobile/SelectLyhdfabylogin.aspx",
                BaseApplication.getInstance().getCurrentUserId(), String.valueOf(pageSize),
                page + "", queryEdit.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more stays enabled only while the server reports another page.
                            listView.setPullLoadEnable(response.isHasNext());
                            // A refresh replaces all rows; a load-more appends the new page after
                            // them.
                            if (isRefresh) {
                                adapter.setPlans(response.getData());
                            } else {
                                adapter.addPlans(response.getData());
                            }
                        } else {
                            page = previousPage;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        // Runs on success and on error alike, so the dialog, the list indicators
                        // and the refreshing flag are always reset.
                        stopLoading();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getContext(), "获取数据失败" + code);
                        page = previousPage;
                        stopLoading();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull while a request is running only stops the pull indicator; the running request
        // still finishes normally.
        if (refreshing) {
            listView.stopRefresh();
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
        // A load-more during a running request only stops the footer indicator and starts nothing.
        if (refreshing) {
            listView.stopLoadMore();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            stopLoading();
            return;
        }
        loadData(false, false);
    }

    /**
     * Ends every loading state: the dialog, both list indicators and the shown refresh time in
     * MM-dd HH:mm form. It clears the flag last, which lets the next request start.
     */
    protected void stopLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        refreshing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only redraws the rows the adapter already holds and makes no request. Clearing the
        // flag makes the redraw happen once per change.
        if (dataChanged) {
            adapter.notifyDataSetChanged();
            dataChanged = false;
        }
    }
}
