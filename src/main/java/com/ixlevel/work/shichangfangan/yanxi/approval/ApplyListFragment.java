/*
 * Shows the current user's banquet apply list as a paged, pull-to-refresh list under two header
 * rows: a search box whose text filters the results, and a row showing how many activities are
 * running, which opens the running list when tapped. Every full reload (initial, search button,
 * pull-down, bus event or flagged resume) first fetches the running list to update that count, and
 * loads page 1 only if that fetch succeeds. Load-more skips the count and appends the next page.
 * pageIndex and the loading flag are shared by these paths, and finishLoading is the only place
 * that clears the flag.
 */
package com.ixlevel.work.shichangfangan.yanxi.approval;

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
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.YanXiHuoDongAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;
import com.ixlevel.work.shichangfangan.yanxi.YanXiDetailActivity;
import com.ixlevel.work.shichangfangan.yanxi.YanXiZhiXingListActivity;
import com.xjh.location.utils.LogUtils;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ApplyListFragment extends BaseFragment implements XListView.IXListViewListener {
    private XListView listView;

    private TextView msgView;

    private EditText searchEdit;
    private Button searchButton;
    private View searchHeader;
    private TextView runningTitleView;

    private YanXiHuoDongAdapter adapter;

    /**
     * pageIndex holds the last page requested and is 0 before any load. loading is true from the
     * start of loadData until finishLoading runs, and onRefresh and onLoadMore use it to drop
     * overlapping requests.
     */
    private final int pageSize = 10;
    private int pageIndex = 0;
    private boolean loading = false;

    // When set, the list is reloaded on the next onResume.
    public static boolean needRefresh = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View parentView) {
        listView = parentView.findViewById(R.id.listview);
        msgView = parentView.findViewById(R.id.tv_msg);
        msgView.setVisibility(View.GONE);
        // This registration pairs with the unregister in onDestroy. While it is registered, a bus
        // post with the refresh tag reaches reLoad and triggers a full reload.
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
                // The header rows were added without data, so tapping one yields null and the
                // guard below returns.
                YanXiShenQingItemBean item = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                YanXiDetailActivity.startShenQing(getContext(), item);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new YanXiHuoDongAdapter(getContext(), null);
        adapter.setBfMode(true);

        searchHeader = createSearchHeader();
        // Both headers are added before setAdapter so the list wraps the adapter with them. The
        // search row sits above the running-count row because it is added first.
        listView.addHeaderView(searchHeader);

        View runningHeader = createRunningHeader();
        listView.addHeaderView(runningHeader);

        listView.setAdapter(adapter);
        // runningTitleView is assigned in createRunningHeader above, so the count callback can
        // already set its text. The initial item load runs only after the count fetch reports
        // success.
        this.loadRunningCount((result, ok) -> onInitLoaded(result, ok));
    }

    private void onInitLoaded(List<YanXiZhengZaiZhiXingListItemBean> result, boolean ok) {
        if (ok) {
            loadData(true, true);
        } else {
            closeProgressDialog();
        }
    }

    private void loadRunningCount(CompletionCallback<List<YanXiZhengZaiZhiXingListItemBean>> callback) {
        // The dialog opened here stays up through the chained item load. It is closed by
        // finishLoading, or by the caller's callback when the count fetch fails.
        showProgressDialog("正在加载数据...");
        MarketPlanApi.fetchBanquetInProgressList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<YanXiZhengZaiZhiXingListItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiZhengZaiZhiXingListItemBean>> response) {
                if (response.isSuccess()) {
                    List<YanXiZhengZaiZhiXingListItemBean> list = response.getData();
                    // A null or empty list shows a count of 0, and a list of 3 items shows 3 in
                    // the brackets.
                    if (list == null || list.isEmpty()) {
                        runningTitleView.setText("正在执行的活动（0）");
                    } else {
                        runningTitleView.setText("正在执行的活动（" + list.size() + "）");
                    }
                } else {
                    ToastUtils.showText(getContext(), "获取执行数据失败！" + response.getMsg());
                }
                // The callback receives the raw data and the success flag even when the server
                // reports failure, so each caller decides whether to go on.
                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showText(getContext(), "获取执行数据失败！" + errCode);
                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    private View createRunningHeader() {
        View view = getLayoutInflater().inflate(R.layout.shi_chang_fang_an_zhi_xing_header_layout, null);
        runningTitleView = view.findViewById(R.id.tv_zheng_zai_zhi_xing);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YanXiZhiXingListActivity.start(getActivity());
            }
        });
        return view;
    }

    private View createSearchHeader() {
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchEdit = view.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = view.findViewById(R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        searchButton.setOnClickListener(v -> this.onSearchClick(v));
        return view;
    }

    private void onSearchClick(View view) {
        // A search reloads both the count and page 1. The search text itself is read inside
        // loadData, not here.
        this.loadRunningCount((result, ok) -> onSearchLoaded(result, ok));
    }

    private void onSearchLoaded(List<YanXiZhengZaiZhiXingListItemBean> result, boolean ok) {
        if (ok) {
            loadData(true, true);
        } else {
            closeProgressDialog();
        }
    }

    @BusUtils.Bus(tag = "YanXiShenQingFragment::Refresh")
    public void reLoad() {
        LogUtils.logFormat("YanXiShenQingFragment::Refresh== reLoad");
        onRefresh();
    }

    public void loadData(boolean isRefresh, boolean showLoading) {
        // previousIndex lets a failed request undo the increment. With pageIndex 2, a load-more
        // asks for page 3 and falls back to 2 on failure, while a refresh asks for page 1 and
        // restores 2 if it fails.
        final int previousIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;
        if (showLoading) {
            showProgressDialog("正在加载数据...");
        }
        // The arguments are the user id, page size, page number and the trimmed search text, with
        // the size and page passed as strings.
        MarketPlanApi.fetchBanquetApplyList(BaseApplication.getInstance().getCurrentUserId(), String.valueOf(pageSize), pageIndex + "", searchEdit.getText().toString().trim(), new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                if (response.isSuccess()) {
                    // The server's hasNext flag decides whether pull-up load-more stays enabled.
                    listView.setPullLoadEnable(response.isHasNext());
                    // A refresh replaces the adapter contents with the new page, and a load-more
                    // appends it after the existing items.
                    if (isRefresh) {
                        adapter.setItems(response.getData());
                    } else {
                        adapter.appendItems(response.getData());
                    }
                } else {
                    pageIndex = previousIndex;
                    ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showText(getContext(), "获取数据失败" + errCode);
                pageIndex = previousIndex;
                finishLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Called after every load outcome. It clears both the refresh and load-more indicators
     * whichever gesture started the request, stamps the refresh time and resets loading.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRefresh may skip the reload if a load is running, yet the flag is cleared either way.
        if (needRefresh) {
            onRefresh();
            needRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        // Only the pull-down indicator is stopped here, because the request already running will
        // call finishLoading itself.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        this.loadRunningCount((result, ok) -> onRefreshLoaded(result, ok));
    }

    private void onRefreshLoaded(List<YanXiZhengZaiZhiXingListItemBean> result, boolean ok) {
        if (ok) {
            // The count fetch already opened the progress dialog, so the item load does not open a
            // second one.
            loadData(true, false);
        } else {
            // A failed count fetch leaves the list untouched and only clears the indicators and
            // the dialog.
            finishLoading();
        }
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
        // Unlike a refresh, load-more fetches the next page directly without updating the running
        // count.
        loadData(false, false);
    }
}
