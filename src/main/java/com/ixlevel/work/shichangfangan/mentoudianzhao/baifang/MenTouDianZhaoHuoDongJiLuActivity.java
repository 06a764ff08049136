/*
 * Shows the paged list of door-sign visit records for one plan, identified by the faid of the item
 * passed in the intent. Tapping a row opens the detail screen for that visit. loadList, the
 * pull-to-refresh and load-more callbacks, and finishLoading share pageIndex and isRefreshing.
 * Those two fields keep one request in flight at a time and step the page number back when a load
 * fails.
 */
package com.ixlevel.work.shichangfangan.mentoudianzhao.baifang;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.adapter.YanXiBaiFangAdapter;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class MenTouDianZhaoHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;

    private YanXiShenQingItemBean shenQingItem;
    private YanXiBaiFangAdapter adapter;

    public static void launch(Context context, YanXiShenQingItemBean shenQingItem) {
        Intent intent = new Intent(context, MenTouDianZhaoHuoDongJiLuActivity.class);
        intent.putExtra("data",shenQingItem);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (shenQingItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // Starts with no items. The first loadList fills the adapter, and later pages are appended
        // to it.
        adapter = new YanXiBaiFangAdapter(this, null);
        adapter.setBfMode(true);
        listView.setAdapter(adapter);
        // The first load resets to page one and shows a blocking progress dialog, unlike the pull
        // gestures.
        loadList(true,true);
    }


    /**
     * Pages are 1-based on the wire because loadList increments pageIndex before sending it.
     */
    private final int pageSize = 10;
    private int pageIndex = 0;
    private boolean isRefreshing = false;


    private void loadList(boolean isRefresh,boolean showProgress) {
        // Example: a refresh sets 0 and then increments, so page 1 is requested. A load more after
        // that asks for page 2. If page 2 fails, the decrement returns pageIndex to 1, so the next
        // load more asks for page 2 again.
        if (isRefresh) {
            pageIndex = 0;
        }
        // Raised before the request and cleared in finishLoading, so onRefresh and onLoadMore can
        // ignore gestures while a load is running.
        isRefreshing = true;
        ++pageIndex;
        if(showProgress){
            showProgress("正在加载数据...");
        }
        // Both the success path and the fail path end with finishLoading, so the spinner
        // and pull indicators always stop.
        MarketPlanApi.fetchDoorSignVisitList(BaseApplication.getInstance().getCurrentUserId(), shenQingItem.getFaid(), "" + pageSize, "" + pageIndex, new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                if (response.isSuccess()) {
                    // Load more stays available only while the server reports a further page.
                    listView.setPullLoadEnable(response.isHasNext()); //是否加载下一页
                    if (isRefresh) {
                        adapter.setItems(response.getData());
                    } else {
                        adapter.appendItems(response.getData());
                    }
                } else {
                    --pageIndex;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int code, String msg) {
                --pageIndex;
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                finishLoading();
            }

        });
    }

    /**
     * Clears the dialog, both pull indicators and the busy flag, and stamps the refresh time as
     * month-day hour:minute.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isRefreshing = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(this);
        // Load more is off until the first successful response says there is another page.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiBaiFangItem item = (YanXiBaiFangItem) parent.getItemAtPosition(position);
                if (item == null) {
                    ToastUtils.showText(getApplicationContext(),"对象未找到！");
                    return;
                }
                // Detail is opened without the spot-check flag, so photos can be added from there.
                MenTouDianZhaoBaiFangDetailActivity.startDetail(getHostContext(), item);
            }
        });
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(com.ixlevel.jiuheproject.R.id.listview);
        titleBar.setTitle("门头店招记录");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // While a load is running, the gesture only stops its own indicator and starts no second
        // request.
        if(isRefreshing){
            listView.stopRefresh();
        }else {
            // When offline, no request is sent and pageIndex is left unchanged. finishLoading is
            // still called to reset the indicators.
            if (!HttpUtils.isNetworkAvailable(getHostContext())) {
                ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
                finishLoading();
            }else {
                loadList(true,false);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Same guard as onRefresh. Load more appends the next page instead of resetting to page
        // one.
        if(isRefreshing){
            listView.stopLoadMore();
        }else {
            if (!HttpUtils.isNetworkAvailable(getHostContext())) {
                ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
                finishLoading();
            }else {
                loadList(false,false);
            }
        }
    }
}
