/*
 * Lists approved items page by page, filtered by a search keyword and an optional subordinate
 * chosen in a header view. The header's user row opens SelectSubordinateUser for a result, and
 * onActivityResult stores the returned id and name. The search button then reloads from page one
 * with the typed keyword and that id. loadData, onRefresh and onLoadMore share pageIndex and the
 * loading flag: a refresh restarts at page one and replaces the list, a load more requests the
 * next page and appends it, and a failed request restores the previous page number.
 */
package com.ixlevel.work.shichangfangan.yanxi;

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
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.DateUtils;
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
 * 已审批事宴推广方案列表
 */
public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    private FangAnShenPiAdapter adapter;
    /**
     * Inflated in initHeaderView and added as a list header before the adapter is set.
     */
    private View headerView;
    private LinearLayout userSelectLayout;
    private EditText searchEdit;
    private Button searchButton;
    /**
     * Stays null until a subordinate is chosen, and until then null is sent as the user filter.
     */
    private String selectedUserId;
    private TextView selectedUserName;

    public static void start(Context context) {
        Intent starter = new Intent(context, YiShenPiActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initListeners() {
        initHeaderView();
        // The header must exist before addHeaderView, and the searchEdit inside it must exist
        // before loadData reads the keyword.
        listView.addHeaderView(headerView);
        // Paging starts disabled and is switched on only by the response's hasNext flag.
        listView.setPullLoadEnable(false);
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private void initHeaderView() {
        headerView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        userSelectLayout = headerView.findViewById(R.id.ll_select_user);
        searchEdit = headerView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = headerView.findViewById(R.id.btn_find);
        selectedUserName = (TextView) headerView.findViewById(R.id.tv_user);

        userSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectUser = new Intent(context, SelectSubordinateUser.class);
                // Request code 0 is the one onActivityResult matches to read the chosen user.
                startActivityForResult(selectUser, 0);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData(true, true);
            }
        });
    }

    /**
     * pageIndex holds the last page requested and is 1-based once a request is made; 0 means
     * nothing has been requested yet.
     */
    private final int pageSize = 10;
    private boolean loading = false;
    private int pageIndex = 0;

    /**
     * Example: after pages 1 to 3 are loaded, a refresh saves 3, resets to 0 and increments to
     * request page 1, while a load more requests page 4 instead. If either request fails,
     * pageIndex returns to 3, so the next load more asks for page 4 again.
     */
    private void loadData(boolean refresh, boolean showLoading) {
        if (showLoading) {
            showProgress("正在加载数据...");
        }
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;
        // The keyword is trimmed, so a blank field sends an empty string.
        String searchKey = searchEdit.getText().toString().trim();
        MarketPlanApi.fetchBanquetApprovedList(BaseApplication.getInstance().getCurrentUserId(), pageIndex + "", pageSize + "", searchKey, selectedUserId, new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                if (response.isSuccess()) {
                    List<YanXiShenPiItemItemBean> data = response.getData();
                    if (refresh) {
                        adapter.setList(data);
                    } else {
                        adapter.appendList(data);
                    }
                    // Load more is enabled only while the server reports a further page.
                    listView.setPullLoadEnable(response.isHasNext());
                } else {
                    pageIndex = previousIndex;
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                hideLoading();
            }

            @Override
            public void onFail(int errorNo, String errorMsg) {
                pageIndex = previousIndex;
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorNo);
                hideLoading();
            }
        });
    }

    /**
     * Runs after every outcome, whether success, server failure or transport failure, so loading
     * is always cleared and a new refresh or load more can start.
     */
    protected void hideLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(v -> hideProgressAndFinish());

        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) adapterView.getItemAtPosition(i);
                // A null item is skipped; tapping the header gives null because the header was
                // added without data.
                if (item == null) {
                    return;
                }
                YanXiDetailActivity.startYiShenPi(getHostContext(), item);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = findViewById(R.id.listview);

        titleBar.setTitle("已审批事宴推广方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0) {
            // The chosen user is only stored here; the list is not reloaded until the search
            // button is pressed or the list is refreshed.
            if (data != null) {
                selectedUserId = data.getStringExtra("data");
                String selectName = data.getStringExtra("name");
                selectedUserName.setText(selectName);
            }
        }
    }

    @Override
    public void onRefresh() {
        // While a request is in flight the gesture is only cancelled, so just one request at a
        // time can change pageIndex.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // Without a network a toast is shown, and hideLoading resets the list's refresh state
        // without sending a request.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            hideLoading();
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
            hideLoading();
            return;
        }
        // Load more keeps pageIndex, so loadData requests the next page and appends the result.
        loadData(false, false);
    }
}
