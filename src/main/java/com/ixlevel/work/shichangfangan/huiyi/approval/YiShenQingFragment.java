/*
 * Shows a paged list of meeting applications the current user has submitted, with a search header
 * whose text is sent along with every fetch. loadData handles all fetches. It is called by the
 * first load in processLogic, by the search button, and by onRefresh and onLoadMore for the pull
 * gestures. Bus events tagged HuiYiShenQingFragment::Refresh reach reLoad, which calls onRefresh.
 * page and loading are shared: loadData advances page before the request and restores it on
 * failure, and finishLoading clears loading. The static needsRefresh flag is checked in onResume
 * to redraw the rows already shown.
 */
package com.ixlevel.work.shichangfangan.huiyi.approval;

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
import com.ixlevel.work.shichangfangan.adapter.DisplayFanganAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.huiyi.HuiYiDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 我提交的会议申请
 *
 */
public class YiShenQingFragment extends BaseFragment implements XListView.IXListViewListener {

    /**
     * Static, so other code can set it before this fragment resumes. When it is set, onResume only
     * redraws the current rows and clears the flag; it does not fetch again.
     */
    public static boolean needsRefresh = false;

    private XListView listView;
    private TextView msgView;

    private View headerView;
    private Button searchButton;
    private EditText queryInput;

    private DisplayFanganAdapter adapter;

    private final int pageSize = 10;
    /**
     * Same paging as in loadData: 0 until the first request, then the last page asked for, counted
     * from 1.
     */
    private int page = 0;
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);

        msgView = (TextView) view.findViewById(R.id.tv_msg);
        msgView.setVisibility(View.GONE);

        // Paired with the unregister call in onDestroy, so bus events can reach reLoad from view
        // setup until the fragment is destroyed.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "HuiYiShenQingFragment::Refresh")
    public void reLoad() {
        // Goes through onRefresh instead of loadData, so the loading and network checks still
        // apply.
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
                // Header rows carry no bean, so this check ignores taps on the search header.
                YanXiShenQingItemBean item = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                HuiYiDetailActivity.startFromShenQing(getContext(), item);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new DisplayFanganAdapter(getContext(), null);
        adapter.setActivityMode(true);

        headerView = createSearchHeader();
        // The search header is added before setAdapter, so it appears above the rows.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        loadData(true, true);
    }

    private View createSearchHeader() {
        View headerView = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);

        queryInput = (EditText)headerView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) headerView.findViewById(R.id.btn_find);

        queryInput.setHint("请输入方案号");
        searchButton.setOnClickListener(v -> onSearchClick(v));

        return headerView;
    }

    private void onSearchClick(View view) {
        // Starts again from page 1 with the progress dialog shown, so results for the current
        // query replace the whole list. Unlike the pull handlers, it does not check loading first.
        loadData(true,  true);
    }

    /**
     * @param refresh      是否从第一页重新加载
     * @param showProgress 是否显示加载进度框
     */
    public void loadData(final boolean refresh, boolean showProgress) {

        // Saved so a failed fetch can roll page back. For example, a failed refresh made while on
        // page 3 leaves page at 3, not 1.
        final int previousPage = page;
        if (refresh) {
            page = 0;
        }
        loading = true;
        page++;

        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }

        // The arguments go in this order: user id, page size, page number, then the query text.
        // The query is trimmed, so leading and trailing spaces do not change the search.
        MarketPlanApi.fetchMeetingApplyList(BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(pageSize), page + "", queryInput.getText().toString().trim(),
                new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                if (response.isSuccess()) {
                    // The server's has-next flag turns pull-to-load-more on or off, so it switches
                    // off after the last page.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (refresh) {
                        adapter.setItems(response.getData());
                    } else {
                        adapter.appendItems(response.getData());
                    }
                } else {
                    page = previousPage;
                    ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                }
                // Called after both success and error responses, so the dialog closes and the pull
                // indicators stop.
                finishLoading();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getContext(), "获取数据失败" + code);
                // Restoring page means the next load-more asks again for the page that failed.
                page = previousPage;
                finishLoading();
            }
        });
    }

    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Updates the last-refreshed label with the current month-day hour:minute, even when the
        // load failed.
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsRefresh) {
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        // A gesture made while a request is running only hides its own indicator and does not
        // start a new load.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // When offline, finishLoading resets the indicators, no request is sent and page stays the
        // same.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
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

    @Override
    public void onClick(View v) {

    }
}
