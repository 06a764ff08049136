/*
 * Shows a paged list of shelf agreement records for one customer archive that arrives through the
 * launching Intent, fetched ten per page from a server endpoint. Every load goes through loadData,
 * which keeps pageIndex and the isLoading flag; finishLoading clears them on each response path.
 * The first load, pull-to-refresh, load-more and a successful return from the add screen all call
 * loadData. The title bar's add action opens another screen with request code 100, and
 * onActivityResult reloads from page one when it returns RESULT_OK.
 */
package com.ixlevel.work.khda.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.domain.BaseResponseListData;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.adapter.BuChuanRecordAdapter;
import com.ixlevel.work.khda.domain.BuChuanJiLuVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 货架协议记录页面
 */
public class HuoJiaXieYiListActivity extends BaseActivity implements XListView.IXListViewListener {

    /** 1.0 标题栏*/
    private JTitleBar titleBar;
    /** 1.2 列表 */
    private XListView listView;
    /** 1.3 档案 */
    private FenJiuKhdaVo vo;
    /** 1.3 适配器 */
    private BuChuanRecordAdapter adapter;
    /** 1.4 页码 */
    private int pageIndex = 0;
    /** 1.5 是否正在加载数据 */
    private boolean isLoading = false ;

    /**
     * The archive is stored under the "data" key, the same key initListeners reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, FenJiuKhdaVo vo) {
        Intent intent = new Intent(context, HuoJiaXieYiListActivity.class);
        intent.putExtra("data", vo);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        vo = (FenJiuKhdaVo)this.getIntent().getSerializableExtra("data");
        // With no archive the screen closes before the adapter is built or any request is sent,
        // since the request needs vo.getKhdaid().
        if(null == vo){
            //防止空指针问题
            ToastUtils.showText(getApplicationContext(),"对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // The adapter starts with no data; the first successful response fills it through setData.
        adapter = new BuChuanRecordAdapter(null,this);
        listView.setAdapter(adapter);

        loadData(true,true);
    }

    /**
     * @Description 加载数据
     * @param refresh false 表示上拉加载更多，true表示第一次进入页面或下拉刷新
     * @param showProgress 是否显示 进度对话框 true显示，false不显示
     * @return void
     */
    private void loadData(boolean refresh,boolean showProgress){

        if(refresh){
            // The busy flag is set only on the refresh path. Every response path clears it in
            // finishLoading.
            isLoading = true ;
            // A refresh sets pageIndex to 0 and the increment below makes it 1. Load-more
            // increments the current value instead: after pages 1 and 2 have loaded, pageIndex is
            // 2 and the request asks for page 3.
            pageIndex = 0;
        }
        pageIndex++;
        if(showProgress){
            showProgress("正在加载数据...");
        }

        String url = "/Platform/CustomerProfiles/mobile_bc/SendHjxybc.aspx";
        // Sends the current user id, the archive id, the page number as a string and a fixed page
        // size of "10".
        KhdaHttpApi.fetchBuChuanJiLu(url,
                BaseApplication.getInstance().getCurrentUserId(), vo.getKhdaid(), pageIndex+"","10", new BaseResponseCallBack<BaseResponseListData<List<BuChuanJiLuVo>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseResponseListData<List<BuChuanJiLuVo>>> response) {
                if(response.isSuccess()){
                    BaseResponseListData<List<BuChuanJiLuVo>> rs = response.getData();
                    // The server's hasNext flag turns the load-more footer on or off, so it is
                    // disabled once the last page arrives.
                    listView.setPullLoadEnable(rs.isHasNext());
                    // A refresh replaces the whole list, while load-more appends the new page to
                    // the rows already shown.
                    if(refresh){
                        adapter.setData(rs.getData());
                    }else{
                        adapter.addData(rs.getData());
                    }

                    finishLoading();
                }else{
                    ToastUtils.showText(getApplicationContext(),"获取数据失败！"+response.getMsg());
                    // Undoes the increment made before the request, so the next load-more asks for
                    // the same page again.
                    pageIndex--;
                    finishLoading();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The decrement works the same way on a transport failure: if page 3 fails,
                // pageIndex drops back to 2.
                pageIndex--;
                ToastUtils.showText(getApplicationContext(),"获取数据失败！"+code);
                finishLoading();
            }
        });
    }

    /**
     * Runs on every response path, so the progress dialog and the list's header and footer
     * animations stop, and onRefresh accepts pulls again.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isLoading = false ;
    }

    @Override
    protected void initData() {
        //设置标题
        String title = "货架协议记录";
        titleBar.setTitle(title);

        //后退 或 取消按钮
        titleBar.setLeftClickListener(v -> onBackClick(v));

        titleBar.addAction(new JTitleBar.TextAction("添加") {
            @Override
            public void performAction(View view) {
                // The request code 100 must match the check in onActivityResult for the list to
                // reload after a record is added.
                KhdaAddBuChongZiLiaoV2Activity.start(HuoJiaXieYiListActivity.this,vo,100);
            }
        });

        listView.setXListViewListener(this);
    }

    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar)findViewById(R.id.title_bar);

        listView = (XListView)findViewById(com.ixlevel.jiuheproject.R.id.listview);
        // Load-more stays off until a response reports that another page exists.
        listView.setPullLoadEnable(false);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        //防止频繁刷新数据导致页码 打乱
        if(isLoading){
            return;
        }
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(true,false);
        } else {
            ToastUtils.showResource(BaseApplication.getInstance(), R.string.network_unavailable);
        }
    }

    @Override
    public void onLoadMore() {
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            // Passes refresh=false, so paging continues from the last loaded page and isLoading is
            // not set.
            loadData(false,false);
        } else {
            ToastUtils.showResource(BaseApplication.getInstance(), R.string.network_unavailable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen leaves the list as it is.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        if(requestCode == 100){
            //刷新数据
            loadData(true,true);
        }
    }
}
