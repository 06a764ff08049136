/*
 * Shows a searchable, paged list of plan records fetched for the current user from the
 * approved-plans endpoint, under the title set in initViews. initViews must run before
 * initListeners, because initListeners uses listView to attach the search header and adapter and
 * then starts the first load. Search clicks, pull-to-refresh and load-more all go through
 * loadData, which calls MarketPlanApi and ends in finishLoading on every response. pageIndex, the
 * loading flag and selectedUserId are the state these paths share. Picking a subordinate through
 * SelectSubordinateUser only stores a filter for the next load.
 */
package com.ixlevel.work.shichangfangan.pinjianhui;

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

public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;
    private FangAnShenPiAdapter adapter;
    private View headerView;
    private LinearLayout selectUserLayout;
    private EditText queryEdit;
    private Button searchButton;
    private TextView userNameView;

    private final int pageSize = 10;
    /**
     * Number of the last page requested, counting from 1; 0 means nothing has been requested yet,
     * so the first loadData asks for page 1.
     */
    private int pageIndex = 0;
    /**
     * True from the start of loadData until finishLoading; onRefresh and onLoadMore check it so a
     * second gesture cannot start an overlapping request.
     */
    private boolean loading = false;
    /**
     * Null until a subordinate is picked. It is sent as a filter on every load, but changing it
     * does not reload by itself; a search or a pull is needed.
     */
    private String selectedUserId;

    public static void start(Context context) {
        context.startActivity(new Intent(context, YiShenPiActivity.class));
    }

    @Override
    protected void initListeners() {
        initHeaderView();
        listView.addHeaderView(headerView);
        // Load-more stays off until a successful response reports another page.
        listView.setPullLoadEnable(false);
        // Starts with no list; the first successful response fills it.
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        // First page, with the progress spinner.
        loadData(true, true);
    }

    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        selectUserLayout = headerView.findViewById(R.id.ll_select_user);
        queryEdit = headerView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = headerView.findViewById(R.id.btn_find);
        userNameView = headerView.findViewById(R.id.tv_user);
        selectUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectSubordinateUser.class);
                // Request code 0 is the only one onActivityResult acts on.
                startActivityForResult(intent, 0);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads page 1 with the current keyword and selected user, replacing the list.
                loadData(true, true);
            }
        });
    }

    /**
     * A refresh restarts at page 1 and replaces the list; otherwise the next page is appended. The
     * index is raised before the call and restored on any failure, so if page 2 fails, the next
     * load-more asks for page 2 again.
     */
    private void loadData(boolean refresh, boolean showLoading) {
        if (showLoading) {
            showProgress("正在加载数据...");
        }
        // Taken before the refresh reset, so a failed refresh restores the old page too. At page
        // 3, a failed refresh leaves pageIndex at 3, not 1, and the next load-more asks for page
        // 4.
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;
        // Read and trimmed when the request is made; an empty field sends an empty keyword.
        String keyword = queryEdit.getText().toString().trim();
        MarketPlanApi.fetchApprovedListPage("/Platform/fa/pjhfa/mobile/Selectpjhfapproved.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                pageIndex + "",
                "10",
                keyword,
                this.selectedUserId,
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            List<YanXiShenPiItemItemBean> dataList = response.getData();
                            if (refresh) {
                                adapter.setList(dataList);
                            } else {
                                adapter.appendList(dataList);
                            }
                            // The server's hasNext flag decides whether load-more is offered after
                            // this page.
                            listView.setPullLoadEnable(response.isHasNext());
                        } else {
                            // A rejected response leaves the adapter's list unchanged.
                            pageIndex = previousIndex;
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        pageIndex = previousIndex;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        finishLoading();
                    }
                });
    }

    /**
     * Resets the spinner, both pull indicators and the loading flag. It is also called when the
     * network check fails, so the indicators retract even when no request was sent.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the pull header with the month-day hour:minute of the latest attempt, whether or
        // not it succeeded.
        String currentTime = DateUtils.getCurrentTime("MM-dd HH:mm");
        listView.setRefreshTime(currentTime);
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
                // The cast assumes adapter items are YanXiShenPiItemItemBean; the null check skips
                // any row that carries no bean.
                YanXiShenPiItemItemBean bean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
                if (bean == null) return;
                // Opens the detail screen through its startForYiShenPi entry point.
                PinJianHuiDetailActivity.startForYiShenPi(getHostContext(), bean);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = findViewById(R.id.listview);
        titleBar.setTitle("已审批品鉴会方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    /**
     * Clicks go to the anonymous listeners above; this override does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current filter and shown name as they were.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 0 && data != null) {
            // The "data" extra holds the user id and "name" holds the text shown in the header.
            selectedUserId = data.getStringExtra("data");
            String name = data.getStringExtra("name");
            userNameView.setText(name);
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a load only retracts its indicator; the running request still delivers its
        // result.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // When offline, finishLoading retracts the pull header without sending a request.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // No spinner here, since the pull header already shows progress.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Next page without the spinner; the result is appended to the list.
        loadData(false, false);
    }
}
