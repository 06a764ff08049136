/*
 * Shows a single unpaged list fetched for the current user. It reloads on pull-down and, when the
 * static needRefresh flag is set, on resume. loadData shows the progress dialog, fills the adapter
 * on success and then hands the result to a completion callback. Every caller passes
 * onLoadFinished, which clears needRefresh and closes the progress dialog and the pull indicators.
 * Tapping a row opens PinJianHuiBaiFangAddActivity with that row's bean.
 */
package com.ixlevel.work.shichangfangan.pinjianhui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.YanXiZhengZaiZhiXingAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;
import com.ixlevel.work.shichangfangan.pinjianhui.baifang.PinJianHuiBaiFangAddActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class PinJianHuiZhiXingListActivity extends BaseActivity {

    private JTitleBar titleBar;
    private XListView listView;

    private YanXiZhengZaiZhiXingAdapter adapter;

    /**
     * Static, so any screen can set it to ask for a reload on the next resume. onLoadFinished
     * clears it after each load, whether it failed or not.
     */
    public static boolean needRefresh = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, PinJianHuiZhiXingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        adapter = new YanXiZhengZaiZhiXingAdapter(this, null);
        listView.setAdapter(adapter);
        // First load. The completion ignores its arguments and only runs the shared cleanup.
        loadData((list, success) -> onLoadFinished());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume. A load started here also ends in onLoadFinished, which resets
        // the flag.
        if (needRefresh) {
            loadData((d, b) -> onLoadFinished());
        }
    }

    protected void onLoadFinished() {
        // Cleared after every load, so a flag set while a load is running is consumed by that
        // load.
        needRefresh = false;
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
    }

    private void loadData(CompletionCallback<List<YanXiZhengZaiZhiXingListItemBean>> completion) {
        showProgress("正在加载数据...");

        String userId = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchInProgressList(userId,
                new BaseResponseCallBack<List<YanXiZhengZaiZhiXingListItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiZhengZaiZhiXingListItemBean>> response) {
                        if (response.isSuccess()) {
                            List<YanXiZhengZaiZhiXingListItemBean> data = response.getData();
                            // Replaces all rows. A failed response leaves the rows already shown.
                            adapter.setItems(data);
                        } else {
                            ToastUtils.showText(getHostContext(), "获取执行数据失败！" + response.getMsg());
                        }
                        // The completion runs on both outcomes, so the progress dialog and pull
                        // header close either way. On a server-reported failure it still receives
                        // whatever data the response holds, with success false.
                        if (completion != null) {
                            completion.onComplete(response.getData(), response.isSuccess());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errorMsg) {
                        ToastUtils.showText(getHostContext(), "获取执行数据失败！" + errCode);
                        if (completion != null) {
                            // A transport failure passes null data and false.
                            completion.onComplete(null, false);
                        }
                    }
                });

    }

    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {

        titleBar.setLeftClickListener(view -> onBackClick(view));
        // The list is not paged, so pull-up loading is turned off and onLoadMore below does
        // nothing.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list and ends in the same cleanup as the first load.
                loadData((d, b) -> onLoadFinished());
            }

            @Override
            public void onLoadMore() {

            }
        });

        listView.setOnItemClickListener((parent, view, position, id) -> openDetail(parent, view, position, id));
    }

    private void openDetail(AdapterView parent, View view, int position, long id) {
        YanXiZhengZaiZhiXingListItemBean vo = (YanXiZhengZaiZhiXingListItemBean) parent.getItemAtPosition(position);
        PinJianHuiBaiFangAddActivity.start(context, vo);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {

        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("品鉴会正在执行的活动");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }
}
