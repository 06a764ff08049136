/*
 * Shows a paged, pull-to-refresh list of approved plans fetched from a server endpoint, filtered
 * by a search keyword and an optional chosen subordinate user. initListeners adds a header with
 * the search box and user picker, then triggers the first load, and initData wires item taps to a
 * detail screen. Each load goes through loadData, which sends pageIndex and pageSize and ends in
 * finishLoading. The loading flag lets onRefresh and onLoadMore turn down a pull while a request
 * is running. A picked user's id is kept in selectedUserId and is sent with every later request.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao;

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
 * 终端物料方案 - 已审批
 */
public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    private View headerView;

    private LinearLayout selectUserLayout;
    private EditText searchInput;
    private Button searchButton;

    private TextView userNameView;

    /**
     * Stays null until a user is picked in onActivityResult; picking alone does not reload, so the
     * filter takes effect on the next search, refresh or load-more.
     */
    private String selectedUserId;

    private FangAnShenPiAdapter adapter;
    /**
     * Sent as a string with each request, so every page asks for 10 rows.
     */
    private final int pageSize = 10;
    /**
     * Set true by loadData and cleared only in finishLoading.
     */
    private boolean loading = false;
    /**
     * Number of the last page requested; 0 means nothing has been requested yet.
     */
    private int pageIndex = 0;


    public static void start(Context context){
        Intent starter = new Intent(context, YiShenPiActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initListeners() {
        initHeaderView();
        listView.addHeaderView(headerView);
        // Load-more stays off until a successful response reports that another page exists.
        listView.setPullLoadEnable(false);
        // The adapter starts with a null list; the first successful refresh fills it through
        // setList.
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        selectUserLayout = headerView.findViewById(R.id.ll_select_user);
        searchInput = headerView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = headerView.findViewById(R.id.btn_find);
        userNameView = headerView.findViewById(R.id.tv_user);

        selectUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectSubordinateUser.class);
                // Request code 0 is the one onActivityResult matches to read the picked user.
                startActivityForResult(intent, 0);
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always restarts at page 1 with the current keyword and selected user,
                // replacing the list.
                loadData(true, true);
            }
        });
    }


    /**
     * 查询已审批终端物料方案列表
     * @param refresh 是否刷新(加载更多为false)
     * @param showProgress 是否显示进度条
     */
    private void loadData(final boolean refresh, boolean showProgress){
        if (showProgress){
            showProgress("正在加载数据...");
        }
        // Kept so a failed request can roll back the page counter. For example, after page 3 a
        // load-more moves to 4; if it fails the counter returns to 3, so the next load-more asks
        // for page 4 again instead of skipping it.
        final int previousIndex = pageIndex;
        if (refresh){
            pageIndex = 0;
        }
        loading = true;
        // Refresh resets to 0 first, so pages are 1-based: a refresh always requests page 1, and
        // each load-more asks for the page after the last one loaded.
        pageIndex ++;
        String keyword = searchInput.getText().toString().trim();

        MarketPlanApi.fetchApprovedListPage("/Platform/fa/zdwl/mobile/Selectzdwlfapproved.aspx",
                BaseApplication.getInstance().getCurrentUserId(), pageIndex + "", pageSize + "", keyword,
                selectedUserId, new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            List<YanXiShenPiItemItemBean> data = response.getData();
                            if (refresh) {
                                // A refresh replaces the whole list, while a load-more appends the
                                // new page below the rows already shown.
                                adapter.setList(data);
                            } else {
                                adapter.appendList(data);
                            }
                            // The server's hasNext flag decides whether the footer lets the user
                            // pull for another page.
                            listView.setPullLoadEnable(response.isHasNext());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                            pageIndex = previousIndex;
                        }
                        // Runs on both the success and the error branch, so the progress dialog
                        // and pull indicators always close.
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        pageIndex = previousIndex;
                        finishLoading();
                    }
                });
    }

    /**
     * Stops both the refresh and load-more indicators whichever one started the load, stamps the
     * refresh time as month-day hour:minute, and clears loading so new pulls are accepted.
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
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
                // Tapping the header row yields no bean, so the tap is ignored.
                if (item == null) {
                    return;
                }
                ZhongDuanWuLiaoDetailActivity.startForYiShenPi(getHostContext(), item);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = (XListView) findViewById(R.id.listview);
        titleBar.setTitle("已审批终端物料方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            if (data != null) {
                // The picker returns the user id under "data" and the display name under "name".
                selectedUserId = data.getStringExtra("data");
                String name = data.getStringExtra("name");
                userNameView.setText(name);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull while a request is running only hides its indicator and is dropped, so two
        // responses can't overwrite each other.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(true, false);
        } else {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            // Without network no request is sent, but finishLoading still closes the pull
            // indicator and resets the loading flag.
            finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            // Same guard as onRefresh: a second load-more during a running request is dropped, so
            // pageIndex isn't advanced twice.
            listView.stopLoadMore();
            return;
        }
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
        }
    }


}
