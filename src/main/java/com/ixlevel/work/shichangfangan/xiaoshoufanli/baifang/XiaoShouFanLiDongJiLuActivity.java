/*
 * Lists the visit records of one sales-incentive channel rebate plan, ten per page, with
 * pull-to-refresh and load-more. start passes the plan bean in the "data" extra. initListeners
 * checks the bean, attaches a YanXiBaiFangAdapter and loads page 1. loadData tracks pageIndex and
 * the loading flag and fetches pages by plan id; both of its callbacks end in finishLoading, which
 * closes the list's pull indicators and clears the flag. Tapping a row opens
 * XiaoShouFanLiBaiFangDetailActivity for that visit.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang;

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
import com.ixlevel.work.shichangfangan.adapter.YanXiBaiFangAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * use : 销售激励渠道返利活动记录列表
 */
public class XiaoShouFanLiDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    /**
     * Plan whose visits are listed; its getFaid() value is sent with every page request.
     */
    private YanXiShenQingItemBean item;

    /**
     * 要显示数据
     */
    private YanXiBaiFangAdapter adapter;
    /**
     * Sent as text with each request, together with the page number.
     */
    private final int pageSize = 10;
    /**
     * Number of the last page requested, counting from 1; 0 means no page has been requested yet.
     */
    private int pageIndex = 0;
    /**
     * Set only when a refresh starts and cleared by finishLoading; while it is true, further
     * refresh or load-more gestures are ended at once instead of sending a second request.
     */
    private boolean loading = false;
    public static void start(Context context,YanXiShenQingItemBean item){
        Intent intent=new Intent(context, XiaoShouFanLiDongJiLuActivity.class);
        intent.putExtra("data",item);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // The bean must be Serializable and stored under "data", as start does.
        item=(YanXiShenQingItemBean)getIntent().getSerializableExtra("data");
        if(item==null){
            ToastUtils.showText(getApplicationContext(),"对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The adapter starts with no items; visit mode is switched on before the list is attached.
        adapter = new YanXiBaiFangAdapter(this,null);
        adapter.setBfMode(true);
        listView.setAdapter(adapter);
        // The first load resets to page 1 and shows the progress dialog.
        loadData(true,true);
    }

    private void loadData(boolean refresh,boolean showProgress){
        // A refresh resets the counter so that the increment below requests page 1; a load-more
        // only advances it, for example from 2 to 3.
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex++;
        if (showProgress) {
            showProgress("正在加载数据...");
        }
        // Fixed endpoint path, followed by user id, plan id, page size and page index, all passed
        // as strings.
        MarketPlanApi.fetchVisitListByUrl("/Platform/fa/salesfa/mobilebf/SendBflb_salesfa.aspx",
                BaseApplication.getInstance().getCurrentUserId(),item.getFaid(), "" + pageSize, "" + pageIndex,
                new BaseResponseCallBack<List<YanXiBaiFangItem>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiBaiFangItem>> response) {
                        if(response.isSuccess()){
                            // Load-more stays enabled only while the response reports another
                            // page.
                            listView.setPullLoadEnable(response.isHasNext());
                            // The captured refresh flag decides between replacing the rows and
                            // appending them.
                            if(refresh){
                                adapter.setItems(response.getData());
                            }else{
                                adapter.appendItems(response.getData());
                            }
                        }else{
                            // The increment is undone so that the next load-more asks for the same
                            // page again: after a failed page 3, pageIndex returns to 2 and the
                            // next try requests 3.
                            pageIndex --;
                            ToastUtils.showText(getApplicationContext(),"获取数据失败！" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // The same rollback applies when the request itself fails.
                        pageIndex--;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        finishLoading();
                    }
                });
    }

    /**
     * Hides the dialog, stops whichever pull gesture is showing, stamps the refresh time as
     * month-day hour:minute and releases the loading flag.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        /**
         * 拜访对象的点击监听
         */
        listView.setXListViewListener(this);
        // Load-more stays off until a successful response reports more pages.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiBaiFangItem itemAtPosition=(YanXiBaiFangItem)parent.getItemAtPosition(position);
                // A position without a bean gives null; it is reported instead of being opened.
                if(itemAtPosition==null){
                    ToastUtils.showText(getApplicationContext(),"对象未找到！");
                    return;
                }
                XiaoShouFanLiBaiFangDetailActivity.start(getHostContext(),itemAtPosition);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar=(JTitleBar)findViewById(R.id.title_bar);
        listView=(XListView)findViewById(com.ixlevel.jiuheproject.R.id.listview);
        titleBar.setTitle("销售激励渠道返利活动记录");

    }

    @Override
    protected void initLayout() {
        this.setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // A gesture made during an active refresh only closes its indicator.
        if (loading) {
            finishLoading();
            return;
        }
        // When offline the gesture shows a notice and resets, and pageIndex is left unchanged.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            finishLoading();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false, false);
    }
}
