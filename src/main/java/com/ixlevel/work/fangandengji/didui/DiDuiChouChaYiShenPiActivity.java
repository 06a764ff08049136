/*
 * Lists approved tracking records page by page, with a search box for a plan number, and opens a
 * record's detail screen when a row is tapped. The search button loads page 1 with a progress
 * dialog, a pull-down refresh reloads page 1 quietly, and a pull-up appends the next page. All
 * three go through loadData, whose callback replaces or appends adapter rows, enables pull-up from
 * the response's hasNext flag and ends in finishLoading. pageIndex is the state they share.
 */
package com.ixlevel.work.fangandengji.didui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.list.ChouChaJiLuAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 功能：已审批
 */
public class DiDuiChouChaYiShenPiActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;

    private EditText queryEdit;
    @SuppressWarnings("SpellCheckingInspection")
    private Button findButton;
    private View headerView;

    private ChouChaJiLuAdapter adapter;

    /**
     * Last page requested. It is reset to 0 and then incremented, so a fresh load asks for page 1.
     */
    private int pageIndex = 0;

    /**
     * Starts true and is cleared by finishLoading after each response.
     */
    boolean loading = true;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DiDuiChouChaYiShenPiActivity.class));
    }

    /**
     * 绑定id(listview)
     */
    private void bindViews() {
        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    @Override
    protected void initListeners() {
        // The header is created before loadData runs, because loadData reads queryEdit for the
        // search text.
        adapter = new ChouChaJiLuAdapter(getHostContext(), null);
        headerView = createSearchHeader();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    /**
     * 初始化搜索框
     *
     * @return 搜索框
     */
    private View createSearchHeader() {
        View view = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.search_btn_view_layout, null);
        queryEdit = view.findViewById(R.id.query);
        findButton = view.findViewById(com.ixlevel.jiuheproject.R.id.btn_find);
        queryEdit.setHint("请输入方案号");
        findButton.setOnClickListener(view1 -> onSearchClick(view1));
        return view;
    }

    private void onSearchClick(View view) {
        loadData(true, true);
    }

    /**
     * 分页查询已审批的跟踪记录
     */
    private void loadData(boolean showPop, boolean currentPage) {
        String searchText = queryEdit.getText().toString().trim();
        if (currentPage) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex = pageIndex + 1;
        if (showPop) {
            showProgress("正在加载数据...");
        }
        String currentUserId = BaseApplication.getInstance().getCurrentUserId();
        // Page size is fixed at 10 and the second filter is passed as null.
        FangAnDengJiApi.getDdApprovedAfterList(currentUserId,null,searchText, pageIndex, 10,
                new BaseResponseCallBack<GenZongJiLuVo>() {
            @Override
            public void onSuccess(BaseResponse<GenZongJiLuVo> baseResponse) {
                // A failed flag and a missing body both count as failure, so pageIndex is rolled
                // back and the next load-more repeats the same page.
                if (baseResponse.isSuccess() && baseResponse.getData() != null) {
                    GenZongJiLuVo data = baseResponse.getData();
                    listView.setPullLoadEnable(data.isHasNext());
                    if (currentPage) {
                        adapter.setData(data.getData());
                    } else {
                        adapter.appendData(data.getData());
                    }
                } else {
                    pageIndex=pageIndex-1;
                    ToastUtils.showText(getHostContext(), "获取数据失败" + baseResponse.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.showText(getHostContext(), "获取数据失败" + errorCode);
                pageIndex=pageIndex-1;
                finishLoading();
            }
        });
    }

    /**
     * Runs after success and failure alike, so the progress dialog closes and both list indicators
     * stop.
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
        titleBar.setTitle("已审批的跟踪记录表");
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back(view);
            }
        });
        // Pull-up stays off until a response reports hasNext.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);

    }

    @Override
    protected void initViews() {
        bindViews();

    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.dudao_yishenpi_layout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GenZongJiLuVo.DataBean vo = (GenZongJiLuVo.DataBean) parent.getItemAtPosition(position);
        // Rows with no item, such as the header, are ignored so a null record is never passed to
        // the detail screen.
        if (vo == null) {
            return;
        }
        DiDuiChouChaJiLuDetailActivity.startForResult(getHostContext(), vo, true);
    }

    @Override
    public void onRefresh() {
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            // Refresh reloads page 1 without a progress dialog, since the list shows its own
            // indicator.
            loadData(false, true);
        } else {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, false);
        } else {
            // Without network only the load-more indicator is stopped, as finishLoading is never
            // reached.
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
