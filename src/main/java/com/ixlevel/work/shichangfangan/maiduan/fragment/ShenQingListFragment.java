/*
 * Pages through the current user's applications, ten at a time, with a search box in the list
 * header whose trimmed text goes with every request. Paging follows the same pattern as the other
 * lists: the starting page is saved, refresh resets it, and it is restored on failure, while a
 * loading flag blocks overlapping requests. Other code can trigger a refresh by posting the
 * BusUtils tag "MaiDuanShenQingFragment::Refresh", or can set the static needRefresh so that
 * onResume redraws the rows already loaded. Tapping a row opens MaiDuanDetailActivity through
 * startShenQing.
 */
package com.ixlevel.work.shichangfangan.maiduan.fragment;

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
import com.ixlevel.work.shichangfangan.adapter.MaiDuanBaiFangAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.maiduan.MaiDuanDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ShenQingListFragment extends BaseFragment
        implements XListView.IXListViewListener {

    private TextView msgView;
    private XListView listView;
    private MaiDuanBaiFangAdapter adapter;

    /**
     * It is static, so it is shared by every instance. onResume only redraws the current rows from
     * it and starts no request.
     */
    public static boolean needRefresh = false;
    private View headerView;
    private EditText searchEdit;
    private Button searchButton;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        msgView = (TextView) view.findViewById(R.id.tv_msg);
        msgView.setVisibility(View.GONE);

        // Registered here and unregistered in onDestroy. These two calls must stay paired so the
        // bus never calls into a destroyed fragment.
        BusUtils.register(this);
    }

    /**
     * A post must use exactly this tag string to reach this method.
     */
    @BusUtils.Bus(tag = "MaiDuanShenQingFragment::Refresh")
    public void reLoad() {
        // Goes through onRefresh so the in-flight guard and the network check still apply.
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
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The search header occupies position 0 and carries no data, so a tap on it
                // resolves to null and is ignored.
                YanXiShenQingItemBean bean = (YanXiShenQingItemBean) a.getItemAtPosition(position);
                if (bean == null) {
                    return;
                }
                MaiDuanDetailActivity.startShenQing(getContext(), bean);
            }
        });
    }

    @Override
    protected void processLogic() {
        // No items at first. setEnableBaiFang(true) is set before the adapter is attached.
        adapter = new MaiDuanBaiFangAdapter(getContext(), null);
        adapter.setEnableBaiFang(true);
        headerView = createHeaderView();
        // The header is added before setAdapter, as ListView required on older platform versions.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchEdit = view.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = view.findViewById(R.id.btn_find);

        searchEdit.setHint("请输入方案号");
        // A click starts a full refresh with the progress dialog.
        searchButton.setOnClickListener(v -> onSearchClick(v));
        return view;
    }

    private void onSearchClick(View v) {
        // The search text is not captured here. loadData reads the box itself.
        loadData(true, true);
    }

    private final int pageSize = 10;
    private int page = 0;
    private boolean loading = false;

    /**
     * Example: pages 1 and 2 are shown and a load-more fails. previousPage is 2, page becomes 3
     * for the request, and is then restored to 2.
     */
    public void loadData(final boolean refresh, boolean showProgress) {
        final int previousPage = page;
        if (refresh) {
            page = 0;
        }
        loading = true;
        page += 1;

        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        // Page size is sent before the page number. The box text is read on every call, so a
        // load-more after a search keeps that filter, but it also picks up any text typed since,
        // even if search was not pressed.
        MarketPlanApi.fetchHotelApplyList(BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(pageSize), page + "", searchEdit.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                        if (response.isSuccess()) {
                            // Load-more is offered only while the server reports further pages.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                adapter.setItems(response.getData());
                            } else {
                                // A load-more appends to the existing rows, while a refresh or a
                                // search replaces them.
                                adapter.addItems(response.getData());
                            }
                        } else {
                            // Restores the page this call started from, so the next load-more asks
                            // for the same page again.
                            page = previousPage;
                            ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                        }
                        stopLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getContext(), "获取数据失败" + code);
                        page = previousPage;
                        stopLoading();
                    }
                });
    }

    protected void stopLoading() {
        closeProgressDialog();

        listView.stopRefresh();
        listView.stopLoadMore();
        String timeString = DateUtils.getCurrentTime("MM-dd HH:mm");
        listView.setRefreshTime(timeString);

        // Cleared after the gestures are stopped, which releases the guards in onRefresh and
        // onLoadMore.
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Only redraws the items already held, for example after their fields were changed
            // elsewhere. The flag is then reset so the redraw happens once.
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // When offline, stopLoading ends the pull animation and clears the loading state.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            stopLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // A request is already running, so only this gesture is stopped.
        if (loading) {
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

}
