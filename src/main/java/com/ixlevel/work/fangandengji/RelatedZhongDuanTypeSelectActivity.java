/*
 * Lets the user pick several terminal-store types from a list fetched from the backend, then hands
 * the picks back to the caller. A caller starts it for a result through LaunchBuilder, optionally
 * passing earlier picks under "data". initListeners preselects those picks on the adapter, then
 * loadData fetches the full list in one request. Row taps toggle selection, and the title bar's
 * confirm action returns the adapter's selected items with RESULT_OK. Pull-to-refresh reloads the
 * list, while load-more stays disabled.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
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
import com.ixlevel.work.fangandengji.adapter.IdTextMultiSelectAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.IDText;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 相互关联方案的终端类型选择界面，从后台获取
 */
public class RelatedZhongDuanTypeSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private JTitleBar titleBar;

    private XListView listView;

    private IdTextMultiSelectAdapter adapter;

    //=======================================================================================
    //                                      获取页面及设置监听
    //=======================================================================================


    private void bindViews() {
        // The title bar id and the network_unavailable string resolve against the imported library
        // R. The list view and layout use the app's R by its full name.
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    /**
     * Fetches the whole type list for the current user in one request. There is no paging, so
     * load-more stays disabled. Both callbacks end in finishLoading, so the progress
     * dialog and pull-to-refresh header always close.
     */
    private void loadData(boolean showProgress) {

        // Pull-to-refresh passes false, since the list header already shows progress.
        if (showProgress) {
            showProgress("正在加载数据...");
        }

        // 加载数据
        FangAnDengJiApi.getCustomerTypes(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                // A delivered response can still report failure; in that case its message is
                // appended to the toast.
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    // Replaces all rows with the fetched list.
                    adapter.setItems(data);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int code, String message) {
                // Transport-level failure; the toast shows the numeric code after the message.
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                finishLoading();
            }
        });
    }

    /**
     * 结束加载：关闭进度框并停止列表的刷新和加载更多
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the refresh header with the current time as month-day hour:minute.
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
    }

    //=======================================================================================
    //                                      设置监听
    //=======================================================================================


    @Override
    protected void initListeners() {

        // 接收传递过来的参数
        ArrayList<IDText> items = (ArrayList<IDText>) getIntent().getSerializableExtra("data");

        // The adapter starts empty, and the earlier picks read from the intent extra are handed to
        // selectAll before any rows are loaded.
        adapter = new IdTextMultiSelectAdapter(this, null);

        // 选择上次选择的内容
        adapter.selectAll(items);
        listView.setAdapter(adapter);

        // The first load shows the progress dialog.
        loadData(true);
    }

    @Override
    protected void initData() {

        titleBar.setTitle("选择终端店类型");

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back arrow sets no result, so the caller receives the default
                // cancelled result.
                hideProgressAndFinish();
            }
        });

        titleBar.addAction(new JTitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                returnSelection();
            }
        });

        // The whole list comes in one response, so load-more is never shown.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    private void returnSelection() {

        // Gets the picks from the adapter. When it returns null, the intent is sent without the
        // data extra but still with RESULT_OK.
        ArrayList<IDText> selected = adapter.getSelectedItems();

        Intent data = new Intent();

        // 设置返回数据
        if (null != selected) {
            data.putExtra("data", selected);
        }

        setResult(Activity.RESULT_OK, data);
        hideProgressAndFinish();
    }

    //=======================================================================================
    //                                  以下是父类函数
    //=======================================================================================

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Offline still calls finishLoading, so the refresh header stops spinning.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false);
    }

    /**
     * Left empty because paging is not used and initData disables load-more.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        IDText item = (IDText) parent.getItemAtPosition(position);

        // Header rows have no item and yield null, so they are not toggled.
        if (item == null) {
            return;
        }

        // Each tap flips the row between selected and unselected in the adapter.
        adapter.toggleSelection(item);
    }

    /**
     * 功能：构造启动{@link com.ixlevel.work.fangandengji.RelatedZhongDuanTypeSelectActivity}的启动器
     */
    public static class LaunchBuilder {

        /**
         * The caller that receives the result. It must be set before start, which uses it both to
         * build the intent and to launch.
         */
        private Activity activity;

        /**
         * Passed to startActivityForResult; it stays 0 unless set.
         */
        private int requestCode;

        private ArrayList<IDText> data;

        public LaunchBuilder setData(ArrayList<IDText> data) {
            this.data = data;
            return this;
        }

        public LaunchBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public LaunchBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * When no earlier picks were set, the data extra is left out of the intent.
         */
        public void start() {

            Intent intent = new Intent(activity, RelatedZhongDuanTypeSelectActivity.class);

            if (null != data) {
                intent.putExtra("data", data);
            }

            activity.startActivityForResult(intent, requestCode);
        }
    }
}
