/*
 * Shows the current user's promotion applications as a paged, pull-to-refresh list with a search
 * box in the list header, and opens an application's detail screen when a row is tapped. Setup
 * runs in the order findViewByid, setListener, processLogic, and processLogic builds the header
 * before the first loadData, which reads the search text. Every load goes through loadData: it
 * advances the page counter, queries MarketPlanApi, then replaces or appends the adapter's rows.
 * finishLoad ends every attempt, closing the dialog and indicators and clearing the loading flag.
 * A bus message tagged for refresh also restarts loading from the first page.
 */
package com.ixlevel.work.shichangfangan.cuxiao.list;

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
import com.ixlevel.work.shichangfangan.adapter.YanXiShenQingAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cuxiao.CuXiaoDetailActivity;
import com.xjh.location.utils.LogUtils;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * <p>
 * 促销活动搜索的
 */
public class ApplySearchFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView listView;
    private TextView msgText;
    private View headerView;

    private YanXiShenQingAdapter adapter;

    /**
     * Each request asks for 10 rows; page holds the last requested page number, which is 1 after
     * the first load.
     */
    private final int pageSize = 10;
    private int page = 0;
    private boolean loading = false;

    /**
     * Static, so it is shared by every instance; onResume consumes it by redrawing the current
     * rows, not by fetching again.
     */
    public static boolean needRefresh = false;

    private Button queryButton;
    private EditText queryEdit;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        msgText = (TextView) view.findViewById(R.id.tv_msg);
        msgText.setVisibility(View.GONE);

        // Paired with the unregister in onDestroy, so the bus tag below reaches reLoad only while
        // this fragment exists.
        BusUtils.register(this);
    }

    @BusUtils.Bus(tag = "CuXiaoShenQingFragment::Refresh")
    public void reLoad() {
        LogUtils.logFormat("CuXiaoShenQingFragment::Refresh== reLoad");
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
                // The header row sits at position 0 and yields no item, so the null check makes
                // taps on the header do nothing.
                YanXiShenQingItemBean item = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                CuXiaoDetailActivity.startShenQing(getContext(), item);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new YanXiShenQingAdapter(getContext(), null);
        adapter.setShowActions(true);

        // The header must exist before loadData runs, because loadData reads queryEdit and would
        // fail on a null field.
        headerView = createHeaderView();
        listView.addHeaderView(headerView);

        listView.setAdapter(adapter);

        loadData(true, true);
    }

    /**
     * create listview's headerview
     */
    private View createHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        queryEdit = (EditText) view.findViewById(com.hyphenate.easeui.R.id.query);
        queryButton = (Button) view.findViewById(R.id.btn_find);
        queryEdit.setHint("请输入方案号");
        queryButton.setOnClickListener(v -> onQueryClick(v));
        return view;
    }

    private void onQueryClick(View view) {
        // A search always restarts at page 1 with the dialog shown, replacing the list with
        // matches for the current text.
        loadData(true, true);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Example: a refresh sets page to 0, then increments it to 1; a later load-more requests page
     * 2, and if that fails page drops back to 1 so the next load-more asks for page 2 again.
     */
    public void loadData(final boolean refresh, boolean showDialog) {
        if (refresh) {
            page = 0;
            loading = true;
        }
        page++;
        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }

        // The search text is trimmed, and an empty box sends an empty string.
        MarketPlanApi.fetchPromoApplyList(BaseApplication.getInstance().getCurrentUserId(), String.valueOf(pageSize), page + "", queryEdit.getText().toString().trim(), new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {

            @Override
            public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                if (response.isSuccess()) {
                    // Load-more is offered only while the server reports further pages.
                    listView.setPullLoadEnable(response.isHasNext());

                    if (refresh) {
                        adapter.setList(response.getData());
                    } else {
                        adapter.appendList(response.getData());
                    }
                } else {
                    // Undoes the increment above so the same page is requested on the next
                    // attempt.
                    page--;
                    ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                }
                finishLoad();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.showText(getContext(), "获取数据失败" + errorCode);
                page--;
                finishLoad();
            }
        });
    }

    /**
     * Runs after every attempt, successful or not, so the dialog and both pull indicators always
     * close and new loads are allowed.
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
        if (needRefresh) {
            adapter.notifyDataSetChanged();
            needRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a refresh ends the indicator and clears the flag instead of starting a
        // second request.
        if (loading) {
            finishLoad();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
        } else {
            loadData(true, false);
        }
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            finishLoad();
            return;
        }
        // Without a network the pull is ended at once with a message, and no request is made.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
        } else {
            loadData(false, false);
        }
    }

}
