/*
 * Shows approved promotion plans in an XListView below a header that holds a keyword box, a search
 * button and a subordinate picker. Pages come from MarketPlanApi.fetchPromoApprovedList. Every
 * load goes through loadData, which moves pageIndex forward and sets loading, and each response
 * path ends in finishLoading, which clears the flag. onRefresh and onLoadMore check loading and
 * the network first, so a pull is never stacked on a running request. The search text and
 * selectedUserId are read each time a request is built, so a filter change applies from the next
 * load.
 */
package com.ixlevel.work.shichangfangan.cuxiao;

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
 * Paged list of approved promotion plans. It can be filtered by a search keyword
 * and by one subordinate user picked in the header.
 */
public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener{
    private JTitleBar titleBar;
    private XListView listView;

    /**
     * Created with no rows in initListeners. A refresh replaces its rows and a load-more appends
     * to them.
     */
    private FangAnShenPiAdapter adapter;
    private View headerView;
    private LinearLayout userSelectLayout;
    private EditText searchEdit;
    private Button searchButton;
    /**
     * Login of the subordinate returned by SelectSubordinateUser. It is sent as the user filter of
     * every later request.
     */
    private String selectedUserId;
    private TextView userNameView;

    /**
     * Page size and page index are sent to the server as strings.
     */
    private final int pageSize = 10;
    /**
     * True from the start of loadData until finishLoading. onRefresh and onLoadMore drop new pulls
     * while it is set.
     */
    private boolean loading = false;
    /**
     * Holds the last page requested. Pages are numbered from 1 on the wire.
     */
    private int pageIndex = 0;

    /**
     * Opens the screen with no extras, so both filters start empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, YiShenPiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // This inflates headerView, so it must run before addHeaderView.
        initHeaderView();
        //添加头部
        listView.addHeaderView(headerView);
        // Load-more stays off until a response reports that a next page exists.
        listView.setPullLoadEnable(false);
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        // The first load is a refresh with the progress dialog, which requests page 1.
        loadData(true, true);
    }

    private void initHeaderView() {
        // Inflated without a parent so it can be handed to addHeaderView. The header's views are
        // looked up in it, not in the activity layout.
        headerView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        userSelectLayout = (LinearLayout) headerView.findViewById(R.id.ll_select_user);
        searchEdit = (EditText) headerView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) headerView.findViewById(R.id.btn_find);
        userNameView = (TextView) headerView.findViewById(R.id.tv_user);

        userSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectSubordinateUser.class);
                // Request code 0 is the code that onActivityResult checks for the picked user.
                startActivityForResult(intent, 0);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always starts over at page 1 with the dialog, so rows fetched under an
                // earlier keyword are replaced.
                loadData(true, true);
            }
        });
    }

    private void loadData(final boolean refresh, boolean showDialog) {
        if (showDialog) {
            showProgress("正在加载数据...");
        }
        // Kept so that a failed request can put the page counter back.
        final int previousIndex = pageIndex;
        // A refresh resets to 0, so the increment below requests page 1. Load-more goes one past
        // the last page, for example from page 2 to page 3.
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex += 1;
        // The page this call asked for. The callbacks compare it with pageIndex to see whether a
        // newer call has moved the counter since.
        final int requestedPage = pageIndex;
        // An empty search box sends an empty keyword.
        String key = searchEdit.getText().toString().trim();

        // selectedUserId stays null until a user is picked in the selector.
        MarketPlanApi.fetchPromoApprovedList(BaseApplication.getInstance().getCurrentUserId(), "" + pageIndex, "" + pageSize, key, selectedUserId, new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                // Only a successful response changes the rows. Its isHasNext decides whether
                // load-more is offered next.
                if (response.isSuccess()) {
                    List<YanXiShenPiItemItemBean> dataList = response.getData();
                    if (refresh) {
                        //刷新
                        adapter.setList(dataList);
                    } else {
                        //加载更多
                        adapter.appendList(dataList);
                    }

                    //设置是否有下一页
                    listView.setPullLoadEnable(response.isHasNext());

                } else {
                    //失败
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                    // The counter is rolled back only if no newer load has moved it. Example: a
                    // load-more asks for page 3 from 2 and fails, so pageIndex returns to 2 and
                    // the next load-more asks for 3 again. If a refresh had already set pageIndex
                    // to 1, the value 1 is left as it is.
                    if (pageIndex == requestedPage) {
                        pageIndex = previousIndex;
                    }
                }
                // Success and failure both end here so the progress dialog and pull animations
                // always stop.
                finishLoading();
            }

            @Override
            public void onFail(int requestCode, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + requestCode);
                // The same guarded rollback as the server-error path, applied on the onFail path.
                if (pageIndex == requestedPage) {
                    pageIndex = previousIndex;
                }
                finishLoading();
            }
        });
    }

    /**
     * Resets the loading UI and the loading flag. Every request path and every offline return
     * calls it.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        // Stamps the pull header with the current time as month-day hour:minute.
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
        // Routes pull-to-refresh and load-more to onRefresh and onLoadMore below.
        listView.setXListViewListener(this);

        // 列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows added by addHeaderView carry no data object, so a tap on the header gives
                // null here and is ignored. The position counts those header rows.
                YanXiShenPiItemItemBean item = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }

                // Hands the tapped row to CuXiaoDetailActivity through startYiShenPi.
                CuXiaoDetailActivity.startYiShenPi(getHostContext(), item);
            }
        });
    }

    @Override
    protected void initViews() {
        // findViewById needs the layout that initLayout sets, so initLayout must already have run.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = (XListView) findViewById(R.id.listview);

        titleBar.setTitle("已审批促销方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {
        // A pull while a load is running is dropped, but the pull animation is still stopped.
        if (loading) {
            listView.stopRefresh();
            return;
        }
        // Without a network no request is sent. The user sees a toast and the animation stops.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        // The same guard as onRefresh, applied to the load-more footer.
        if (loading) {
            listView.stopLoadMore();
            return;
        }
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Load-more keeps the current rows and asks for pageIndex + 1, without the dialog.
        loadData(false, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current filter and its label as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 0 comes from the subordinate picker, which returns the user id as "data" and the
        // name as "name". Picking a user does not reload the list. The filter applies from the
        // next search or refresh.
        if (requestCode == 0 && data != null) {
            selectedUserId = data.getStringExtra("data");
            String userName = data.getStringExtra("name");
            userNameView.setText(userName);
        }
    }
}
