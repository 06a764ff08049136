/*
 * Shows a paged, pull-to-refresh list of visit records for one YanXiShenQingItemBean passed in the
 * launching Intent, and opens a detail screen for a tapped record. initData reads the bean and
 * starts the first load. onRefresh and onLoadMore are called by the XListView and route into
 * loadData, which shares pageIndex and the loading flag with finishLoading. Every request path
 * ends in finishLoading, which clears the progress dialog and the list's pull states and releases
 * the loading flag so the next gesture is accepted.
 */
package com.ixlevel.work.shichangfangan.gaizixiangpi;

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
import com.ixlevel.work.shichangfangan.adapter.JinDianTiaoMaRecordAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangListBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.gaizixiangpi.baifang.GaiZiXiangPiBaiFangDetailActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class GaiZiXiangPiHuoDongJiLuActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    private YanXiShenQingItemBean item;

    private JinDianTiaoMaRecordAdapter adapter;

    private final int pageSize = 10;
    /**
     * Number of the last page fetched; 0 means nothing is loaded yet, so the first request asks
     * for page 1.
     */
    private int pageIndex = 0;

    /**
     * Set while a request is in flight. onRefresh and onLoadMore check it so that overlapping
     * gestures do not start a second request and move pageIndex twice.
     */
    private boolean loading = false;

    /**
     * Puts the bean under the key "data", which initData reads back, so the two keys must stay in
     * step.
     */
    public static void start(Context context, YanXiShenQingItemBean item){
        Intent intent = new Intent(context,GaiZiXiangPiHuoDongJiLuActivity.class);
        intent.putExtra("data",item);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

        item = (YanXiShenQingItemBean)getIntent().getSerializableExtra("data");
        // Without the bean there is no faid to query, so the screen closes before any adapter or
        // request is set up.
        if(item == null){
            ToastUtils.showText(getApplicationContext(),"对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The adapter starts with no items; the first successful response fills it through
        // setItems.
        adapter = new JinDianTiaoMaRecordAdapter(null,this);
        adapter.setShowUserInfo(true);
        adapter.setCustomerNameMode(false);
        listView.setAdapter(adapter);
        loadData(true,true);
    }

    /**
     * Moves pageIndex before the call and rolls it back on failure. Example: with page 2 shown,
     * load-more moves it to 3; if that fails it returns to 2, so the next load-more asks for page
     * 3 again. A refresh resets it to 0 and steps it to 1; on failure the old index is restored,
     * which still matches the rows on screen.
     */
    private void loadData(final boolean refresh, boolean showProgress){
        final int previousIndex = pageIndex;
        if(refresh){
            pageIndex = 0;
        }
        loading = true;
        pageIndex ++;
        if(showProgress){
            showProgress("正在加载数据...");
        }
        // Sends the current user id, the bean's faid, then the page size and the page number, both
        // as strings.
        MarketPlanApi.fetchCoverApprovalVisitList(BaseApplication.getInstance().getCurrentUserId(), item.getFaid(), pageSize+"", pageIndex+"", new BaseResponseCallBack<List<JinDianTiaoMaBaiFangListBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<JinDianTiaoMaBaiFangListBean>> response) {
                if (response.isSuccess()) {
                    // Load-more stays enabled only while the server reports further pages.
                    listView.setPullLoadEnable(response.isHasNext());
                    if(refresh){
                        adapter.setItems(response.getData());
                    }else{
                        adapter.appendItems(response.getData());
                    }
                } else {
                    pageIndex = previousIndex;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int code, String err) {
                pageIndex = previousIndex;
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                finishLoading();
            }
        });
    }

    /**
     * Shared end step for success, failure and the no-network branches. The refresh time label is
     * stamped even when the load failed.
     */
    protected void finishLoading () {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(this);
        // Load-more starts off and is turned on only by a successful response that reports more
        // pages.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                JinDianTiaoMaBaiFangListBean item = (JinDianTiaoMaBaiFangListBean) parent.getItemAtPosition(position);
                if (item == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    return;
                }

                GaiZiXiangPiBaiFangDetailActivity.start(getHostContext(),item);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        titleBar.setTitle("盖子箱皮活动记录");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onRefresh() {
        // A refresh gesture during a running load only stops the header animation; the running
        // request's result stands.
        if(loading){
            listView.stopRefresh();
            return;
        }
        // Without network, finishLoading still runs so the pull-to-refresh header does not keep
        // spinning.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
        } else {
            loadData(true, false);
        }
    }

    @Override
    public void onLoadMore() {
        if(loading){
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), R.string.network_unavailable);
            finishLoading();
        } else {
            loadData(false, false);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
