/*
 * Lists approved plans page by page, with a header holding a query box, a subordinate picker and a
 * search button. Picking a subordinate starts SelectSubordinateUser with request code 0;
 * onActivityResult stores the returned id and shows the returned name. The search button then
 * reloads page 1 with the trimmed query and that id. loadList saves pageIndex before each request
 * and restores it on any failure. The loading flag, cleared by finishLoading, keeps
 * pull-to-refresh and load-more from overlapping. Tapping a row opens the approved-plan detail
 * through ZengYinDetailActivity.startYiShenPi.
 */
package com.ixlevel.work.shichangfangan.zengyin;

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
 * 已审批赠饮方案列表
 */
public class YiShenPiActivity extends BaseActivity implements XListView.IXListViewListener {

    private XListView listView;
    private JTitleBar titleBar;
    private FangAnShenPiAdapter adapter;
    private View headView;
    private EditText queryEdit;
    private LinearLayout selectUserLayout;
    private TextView userNameView;
    private Button searchButton;
    private String selectedUserId;

    public static void launch(Context context) {
        Intent intent = new Intent(context, YiShenPiActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // The header must be inflated here before the first loadList, because loadList reads
        // queryEdit and would fail while it is null.
        initHeaderView();
        listView.addHeaderView(headView);
        // Load-more stays off until a response reports that another page exists.
        listView.setPullLoadEnable(false);
        adapter = new FangAnShenPiAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        loadList(true, true);
    }

    /**
     * 初始化列表头部视图并设置点击监听
     */
    private void initHeaderView() {
        headView = getLayoutInflater().inflate(R.layout.shichangfangan_xiashu_head_layout, null);
        //选择下属布局
        selectUserLayout = (LinearLayout) headView.findViewById(R.id.ll_select_user);
        //查询编辑框
        queryEdit = (EditText) headView.findViewById(com.hyphenate.easeui.R.id.query);
        //查询按钮
        searchButton = (Button) headView.findViewById(R.id.btn_find);
        //所选下属姓名
        userNameView = (TextView) headView.findViewById(R.id.tv_user);

        selectUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳到选择下属页面
                Intent intent = new Intent(context, SelectSubordinateUser.class);
                // Request code 0 is the case that onActivityResult handles for the picker.
                startActivityForResult(intent, 0);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search always restarts at page 1 with a progress dialog, using the current
                // query text and selected subordinate.
                loadList(true, true);
            }
        });
    }

    private final int pageSize = 10;
    private boolean loading = false;
    private int pageIndex = 0;

    /**
     * 列表数据
     *
     * @param dialog
     */
    private void loadList(final boolean refresh, boolean dialog) {
        if (dialog) showProgress("正在加载数据...");
        // The page is saved before any reset, so a failure restores it exactly. For example, with
        // three pages shown, a failed refresh leaves pageIndex at 3 rather than 0.
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;

        // The query is trimmed, so input made only of spaces is sent as an empty string.
        String query = queryEdit.getText().toString().trim();
        BaseApplication application = BaseApplication.getInstance();
        // The endpoint path is passed explicitly, and the page index comes before the page size
        // here. selectedUserId stays null until a subordinate is picked.
        MarketPlanApi.fetchApprovedListPage("/Platform/fa/zyfa/mobile/Selectzyfapproved.aspx", application.getCurrentUserId(), "" + pageIndex, "" + pageSize, query, selectedUserId, new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {

            @Override
            public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                if (response.isSuccess()) {
                    List<YanXiShenPiItemItemBean> list = response.getData();
                    if (refresh) {
                        adapter.setList(list);
                    } else {
                        adapter.appendList(list);
                    }
                    // Load-more is enabled only while the server reports a further page.
                    listView.setPullLoadEnable(response.isHasNext());
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                    // Restores the saved page so the next load-more retries the same page number.
                    pageIndex = previousIndex;
                }

                // Called on both branches, so the spinner and the loading flag are always reset.
                finishLoading();
            }

            @Override
            public void onFail(int code, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                pageIndex = previousIndex;
                finishLoading();
            }
        });
    }

    /**
     * 隐藏等待提示对话框并结束刷新、加载状态
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        // Clearing the flag re-enables onRefresh and onLoadMore.
        loading = false;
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YanXiShenPiItemItemBean itemBean = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
                // A position with no bean behind it returns without opening anything.
                if (itemBean == null) {
                    return;
                }
                ZengYinDetailActivity.startYiShenPi(getHostContext(), itemBean);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        listView = (XListView) findViewById(R.id.listview);

        titleBar.setTitle("已审批赠饮方案");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.mlist_view_layout);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier selection and displayed name unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0:
                //选择下属界面
                if (data != null) {
                    // The picker returns the id under "data" and the display name under "name".
                    // The list is not reloaded here; the new filter applies on the next search or
                    // refresh.
                    selectedUserId = data.getStringExtra("data");
                    String name = data.getStringExtra("name");
                    userNameView.setText(name);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // While a request is pending, the gesture only stops its animation, so two requests never
        // run at once.
        if (loading) {
            // 避免同时加载多页数据
            listView.stopRefresh();
            return;
        }

        // With no network, finishLoading resets the widget and the flag without sending a request.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(),
                    com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadList(true, false);
    }

    @Override
    public void onLoadMore() {
        // Same guard as onRefresh: a pending request makes the gesture only stop the load-more
        // animation.
        if (loading) {
            // 避免同时加载多页数据
            listView.stopLoadMore();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext(),
                    com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // Passing false for refresh makes loadList append the next page instead of restarting.
        loadList(false, false);
    }
}
