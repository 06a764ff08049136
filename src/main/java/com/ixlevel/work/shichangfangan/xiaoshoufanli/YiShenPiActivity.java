/*
 * Shows a paged list of approved sales-rebate plans for the current user, filtered by a keyword
 * and an optional chosen subordinate. A header row holds the keyword box, the subordinate picker
 * and a search button. loadData sends the page request and either replaces or appends the
 * adapter's rows. The pull-to-refresh and load-more callbacks share pageIndex and the loading
 * flag, and finishLoading stops the spinners and clears loading after every outcome.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.FangAnShenPiAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.subordinate_task.SelectSubordinateUser;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
    已审批的销售激励渠道返利方案列表
 */
public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;

    /**
     * Rows asked for in each request; sent to the server as a string.
     */
    private final int pageSize = 10;

    /**
     * True while a request is in flight; onRefresh and onLoadMore back off while it is set.
     */
    private boolean loading = false;
    /**
     * Number of the last page loaded; 0 means none yet, so the first request asks for page 1.
     */
    private int pageIndex = 0;
    private LinearLayout selectUserLayout;
    private EditText queryEdit;
    private Button searchButton;
    private TextView selectedUserText;
    /**
     * Id returned by the subordinate picker; stays null until a user is picked and is then sent
     * with every later request.
     */
    private String selectedUserId;
    private View headerView;

    public static void start(Context context) {
        Intent starter = new Intent(context, YiShenPiActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        initHeaderView();
        listView.addHeaderView(headerView);
        // Load-more stays off until a response reports that more pages exist.
        listView.setPullLoadEnable(false);
        // Created with a null list; rows arrive later through setList or appendList.
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        selectUserLayout = (LinearLayout) headerView.findViewById(R.id.ll_select_user);
        queryEdit = (EditText) headerView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) headerView.findViewById(R.id.btn_find);
        selectedUserText = (TextView) headerView.findViewById(R.id.tv_user);

        selectUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectSubordinateUser.class);
                // Request code 0 is matched in onActivityResult to take the picked user.
                startActivityForResult(intent, 0);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always restarts from page 1 with the current keyword and user.
                loadData(true, true);
            }
        });
    }

    private void loadData(final boolean isRefresh, boolean isShowDialog) {
        if (isShowDialog) {
            showProgress("正在加载数据...");
        }
        // The old page number is kept so a failed request can put it back. Example: after page 2,
        // a load-more asks for page 3 and a failure restores 2; a refresh from page 3 asks for
        // page 1 and a failure restores 3.
        final int previousIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;

        // The trimmed keyword is read on every request, so refresh and load-more also use whatever
        // text is currently in the box.
        String flag = queryEdit.getText().toString().trim();

        MarketPlanApi.fetchApprovedListPage("/Platform/fa/salesfa/mobile/Selectsalesfapproved.aspx", BaseApplication.getInstance().getCurrentUserId(),
                "" + pageIndex, "" + pageSize, flag, selectedUserId,new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                if (response.isSuccess()) {
                    List<YanXiShenPiItemItemBean> data = response.getData();
                    if (isRefresh) {
                        // A refresh replaces all rows, while a load-more appends the next page.
                        adapter.setList(data);
                    } else {
                        adapter.appendList(data);
                    }
                    // The server's hasNext flag decides whether pulling up can load another page.
                    listView.setPullLoadEnable(response.isHasNext());
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                    pageIndex = previousIndex;
                }
                // Both branches reach this call, so spinners stop and loading clears whatever the
                // response says.
                finishLoading();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errCode);
                pageIndex = previousIndex;
                finishLoading();
            }
        });

    }

    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        // The refresh header shows when the last load finished, formatted as MM-dd HH:mm.
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiShenPiItemItemBean bean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
                // Taps on positions that carry no bean open nothing.
                if (bean == null) {
                    return;
                }
                XiaoShouFanLiDetailActivity.startYiShenPi(getHostContext(),bean);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = (XListView) findViewById(R.id.listview);
        titleBar.setTitle("已审批销售激励渠道返利方案");

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Assigned in initListeners and used by the load callbacks to replace or append rows.
     */
    private FangAnShenPiAdapter adapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 0 && data != null) {
            // The picker returns the user id under data and the display name under name; the list
            // is not reloaded until the next search or refresh.
            selectedUserId = data.getStringExtra("data");
            String proName = data.getStringExtra("name");
            selectedUserText.setText(proName);
            return;
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a running request only closes the refresh header instead of starting a
        // second request.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // Without a network the request is skipped and finishLoading resets the pull state.
        if (!com.ixlevel.utils.HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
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

        if (!com.ixlevel.utils.HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // isRefresh false keeps pageIndex, so the request asks for the page after the last one
        // loaded.
        loadData(false, false);
    }
}
