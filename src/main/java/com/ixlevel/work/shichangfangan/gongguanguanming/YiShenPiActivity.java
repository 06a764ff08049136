/*
 * Shows approved PR naming plans as a paged, pull-to-refresh XListView with a header filter for a
 * name query and a chosen subordinate user. The header's user picker returns an id and name
 * through onActivityResult, and its find button reloads from page one with those filters.
 * onRefresh and onLoadMore both go through loadData, which tracks a 1-based pageIndex and a
 * loading flag. finishLoading ends every request path and clears the flag. Tapping a row opens its
 * detail in approved mode.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming;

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
 * 已审批的公关冠名方案
 *
 */

public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;
    private FangAnShenPiAdapter adapter;
    /**
     * Inflated in initHeaderView and added to the list before the adapter is set.
     */
    private View headerView;
    private LinearLayout userSelectLayout;
    private EditText queryEditText;
    private Button findButton;

    public static void start(Context context) {
        Intent starter = new Intent(context, YiShenPiActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = (XListView) findViewById(R.id.listview);
        titleBar.setTitle("已审批公关冠名方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    protected void initListeners() {
        initHeaderView();
        listView.addHeaderView(headerView);
        // Load more stays off until a response reports another page via isHasNext.
        listView.setPullLoadEnable(false);
        // The adapter starts with no list and is filled by the first loadData call right after it.
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The added header row has no data item, so tapping it yields null and is ignored
                // here.
                YanXiShenPiItemItemBean bean = (YanXiShenPiItemItemBean) adapterView.getItemAtPosition(position);
                if (bean == null) {
                    return;
                }
                GongGuanGuanMingDetailActivity.startYiShenPi(getHostContext(), bean);
            }
        });
    }

    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        userSelectLayout = (LinearLayout) headerView.findViewById(R.id.ll_select_user);
        queryEditText = (EditText) headerView.findViewById(com.hyphenate.easeui.R.id.query);
        findButton = (Button) headerView.findViewById(R.id.btn_find);
        nameTextView = (TextView) headerView.findViewById(R.id.tv_user);
        userSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 is what onActivityResult matches to read the picked user's id and
                // name.
                Intent intent = new Intent(context, SelectSubordinateUser.class);
                startActivityForResult(intent, 0);
            }
        });
        findButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the current query text and selected user by reloading as a refresh,
                // which resets to page 1 and replaces the list.
                loadData(true,true);
            }
        });
    }

    private TextView nameTextView;
    /**
     * Null until a user is picked, and passed to the request as is, so the first load carries no
     * user filter.
     */
    private String selectedUserId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0 && data != null) {
            selectedUserId = data.getStringExtra("data");
            String selectName = data.getStringExtra("name");
            nameTextView.setText(selectName);
        }
    }

    @Override
    public void onRefresh() {
        // A request is already running, so only the pull spinner is stopped; this keeps two pages
        // from being fetched at once.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // finishLoading is still called so the pull header stops spinning and loading is
            // cleared.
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
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(false, false);
    }

    /**
     * pageIndex counts pages already requested, with 0 meaning none; each request asks for
     * pageSize rows of the next page.
     */
    private final int pageSize = 10;
    private boolean loading = false;
    private int pageIndex = 0;

    private void loadData(final boolean isRefresh, boolean showProgress) {
        if (showProgress) {
            showProgress("正在加载数据...");
        }
        // Saved so a failed request can restore the page count; for example, with 2 pages loaded a
        // refresh sets pageIndex to 1 and a failure puts it back to 2.
        final int previousIndex = pageIndex;
        if (isRefresh) {
            pageIndex = 0;
        }
        loading = true;
        // Incremented after the optional reset, so a refresh always asks for page 1 and a load
        // more asks for pageIndex + 1.
        pageIndex++;
        String nameQuery = queryEditText.getText().toString().trim();
        MarketPlanApi.fetchPrApprovedList(BaseApplication.getInstance().getCurrentUserId(), pageIndex + "", pageSize + "",
                nameQuery, selectedUserId, new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            List<YanXiShenPiItemItemBean> fangAns = response.getData();
                            if (isRefresh) {
                                // A refresh replaces the rows, while load more appends them after
                                // the existing ones.
                                adapter.setList(fangAns);
                            } else {
                                adapter.appendList(fangAns);
                            }
                            // Enables or disables pull-up loading from what the server reports
                            // about further pages.
                            listView.setPullLoadEnable(response.isHasNext());
                        } else {
                            // The failed page was not shown, so rolling back lets the next load
                            // more request the same page again.
                            pageIndex = previousIndex;
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        pageIndex = previousIndex;
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                        finishLoading();
                    }
                });
    }

    /**
     * Called on every success, failure and offline path; it resets both pull states, stamps the
     * refresh time as "MM-dd HH:mm" and clears loading so new requests are accepted.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

}
