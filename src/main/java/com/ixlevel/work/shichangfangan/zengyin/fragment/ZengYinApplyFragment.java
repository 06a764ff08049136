package com.ixlevel.work.shichangfangan.zengyin.fragment;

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
import com.ixlevel.work.shichangfangan.adapter.YanXiShenQingAdapter3;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.zengyin.ZengYinDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ZengYinApplyFragment extends BaseFragment
        implements XListView.IXListViewListener {

    /**
     * Rows requested per page.
     */
    private final int PAGE_SIZE = 10;
    /**
     * Static, so any screen can set it. The next onResume only redraws the current rows without
     * fetching, then clears the flag.
     */
    public static boolean needsRefresh;
    private View headerView;
    private EditText searchInput;
    private Button searchButton;

    private XListView listView;
    private TextView emptyView;
    private YanXiShenQingAdapter3 adapter;

    /**
     * Last page number requested. A refresh resets it to 0 and then increments it, so the first
     * request asks for page 1.
     */
    private int page = 0;
    private boolean loading = false;

    @Override
    public void onClick(View view) {

    }

    @Override
    protected View loadViewLayout(LayoutInflater arg0, ViewGroup arg1) {
        return arg0.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);
        emptyView.setVisibility(View.GONE);
        BusUtils.register(this);
    }


    /**
     * Messages under this tag go through onRefresh, so the loading and network checks still apply.
     */
    @BusUtils.Bus(tag = "ZengYinShenQingFragment::Refresh")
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
                //方案申请
                YanXiShenQingItemBean item = (YanXiShenQingItemBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                ZengYinDetailActivity.startShenQing(getContext(), item);
            }
        });
    }

    @Override
    protected void processLogic() {
        adapter = new YanXiShenQingAdapter3(getContext(), null);
        adapter.setShowButtons(true);
        // The search header must exist before loadData, which reads searchInput. It is also added
        // before setAdapter so the list includes it.
        headerView = createSearchHeader();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private View createSearchHeader() {
        View search = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchInput = search.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = search.findViewById(R.id.btn_find);
        searchInput.setHint("请输入方案号");
        searchButton.setOnClickListener(v -> onSearchClick(v));
        return search;
    }

    /**
     * A search restarts from page 1 with the current text.
     */
    private void onSearchClick(View view) {
        loadData(true, true);
    }

    /**
     * The trimmed search text goes with every page, so load-more stays within the same filter.
     * Clearing the box and refreshing lists everything again. As in the approval list, a failed
     * request rolls page back so a retry asks for the same page.
     */
    public void loadData(final boolean refresh, boolean showProgress) {
        final int previousPage = page;
        if (refresh) {
            page = 0;
        }
        loading = true;
        page++;
        if (showProgress) {
            showProgressDialog("正在加载数据...");
        }
        MarketPlanApi.fetchApplyListPage("/Platform/fa/zyfa/mobile/Selectzyfabylogin.aspx", BaseApplication.getInstance().getCurrentUserId(), String.valueOf(PAGE_SIZE), page + "", searchInput.getText().toString().trim(), new BaseResponseCallBack<List<YanXiShenQingItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenQingItemBean>> response) {
                if (response.isSuccess()) {
                    // Pull-up loading stays enabled only while the response reports another page.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (refresh) {
                        adapter.setItems(response.getData());
                    } else {
                        adapter.addItems(response.getData());
                    }
                } else {
                    // Undoes the increment so the failed page is requested again next time.
                    page = previousPage;
                    ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int code, String msg) {
                page = previousPage;
                ToastUtils.showText(getContext(), "获取数据失败" + code);
                finishLoading();
            }
        });
    }

    /**
     * Ends every progress indicator regardless of which gesture started the load, and clears
     * loading.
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
        if (needsRefresh) {
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        // A pull made while a refresh is in flight only closes the indicators and sends no second
        // request.
        if (loading) {
            listView.stopRefresh();
            return;
        }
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
}
