/*
 * Shows the current user's already approved plans as a paged list that can be searched by plan
 * number. initListeners adds a search header and an empty adapter, then loadData requests a page;
 * onDataLoaded either replaces or appends the items and turns paging on or off from the server's
 * hasNext. Refresh and search restart from page 1, load-more asks for the next page, and tapping a
 * row opens that plan's detail screen. pageNumber is the shared paging state: it holds the last
 * page requested and is rolled back when a request fails.
 */
package com.ixlevel.work.fangandengji;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenPiAdapter;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiListVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.parser.ShenPiListParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class FangAnYiShenPiActivity extends BaseActivity implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    private EditText searchInput;
    private Button searchButton;
    private View headerView;
    private DuDaoShenPiAdapter adapter;
    /**
     * Last page requested; 0 means nothing has been requested since the last reset.
     */
    private int pageNumber = 0;
    boolean firstLoad = true;

    private void bindViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        titleBar.setTitle("已审批方案");
    }

    @Override
    protected void initListeners() {
        adapter = new DuDaoShenPiAdapter(getHostContext(), null);
        // The header must exist before loadData runs, because loadData reads searchInput.
        headerView = createSearchHeader();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private View createSearchHeader() {
        View headerView = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.search_btn_view_layout, null);
        searchInput = (EditText) headerView.findViewById(R.id.query);
        searchButton = (Button) headerView.findViewById(com.ixlevel.jiuheproject.R.id.btn_find);
        searchInput.setHint("请输入方案号");
        searchButton.setOnClickListener(v -> onSearchClick(v));
        return headerView;
    }

    private void onSearchClick(View view) {
        loadData(true, true);
    }

    /**
     * progress chooses whether a dialog is shown; reset restarts paging and makes the response
     * replace the list instead of extending it.
     */
    private void loadData(boolean progress, boolean reset) {
        String actionName = "fa_my_approval_handled";
        // The current search text goes with every request, including load-more, so paging
        // continues within the same search.
        String keywords = searchInput.getText().toString().trim();
        if (reset) {
            pageNumber = 0;
            firstLoad = true;
        }
        // Pre-increment: after a reset this requests page 1; with pages 1 and 2 shown, pageNumber
        // is 2 and load-more requests page 3.
        int nextPage = ++pageNumber;
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("action", actionName);
        params.put("fah", keywords);
        params.put("page", nextPage);
        params.put("size", 10);
        // reset is captured by the lambda so the response handler knows whether to replace or
        // append.
        requestData(new RequestVo("/Platform/dudao/mobile/FaMobile.ashx",
                        params, ShenPiListParser.getInstance()),
                (DataCallback<DuDaoShenPiListVo>)
                        (data, flag) -> onDataLoaded(reset, data, flag), progress, "正在加载数据...");
    }

    private void onDataLoaded(boolean reset, DuDaoShenPiListVo data, int flag) {
        switch (flag) {
            case -4:
                // Undoing the increment makes the next load-more retry the same page; e.g. a
                // failed request for page 3 leaves pageNumber at 2.
                --pageNumber;
                ToastUtils.showText(getHostContext().getApplicationContext(), "您的手机没有注册，请注册后使用！");
                finishLoading();
                break;
            case -2:
                --pageNumber;// 当前页码-1
                ToastUtils.showText(getHostContext().getApplicationContext(), "获取数据失败！");
                finishLoading();
                break;
            default:
                // A null payload under any other flag is handled like a failed fetch, with the
                // same page rollback.
                if (data == null) {
                    --pageNumber;// 当前页码-1
                    ToastUtils.showText(getHostContext().getApplicationContext(), "获取数据失败！");
                    finishLoading();
                    return;
                }
                List<DuDaoShenPiVo> list = data.getData();
                // Load-more stays available only while the server reports another page.
                listView.setPullLoadEnable(data.isHasNext());
                if (reset) {
                    adapter.setItems(list);
                } else {
                    adapter.appendItems(list);
                }
                finishLoading();
                break;
        }
    }

    protected void finishLoading() {
        // Every path of onDataLoaded ends here, so both the refresh and load-more indicators are
        // stopped whichever one started the request.
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        firstLoad = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FangAnYiShenPiActivity.this.back(v);
            }
        });
        // Paging stays off until a response says more pages exist.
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
        DuDaoShenPiVo vo = (DuDaoShenPiVo) parent.getItemAtPosition(position);
        if (vo == null) {
            return;
        }
        // Only the plan id and approver are copied into the object handed to the detail screen.
        FangAnDengJiListVo mv = new FangAnDengJiListVo();
        mv.setFaid(vo.getFaid());
        mv.setApproverId(vo.getApprover());
        FangAnDengJiDetailActivity02.startYiShenPi(getHostContext(), mv, true);
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 without a dialog; offline, it only stops the pull
        // indicator.
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, true);
        } else {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Offline, the load-more indicator is stopped and pageNumber is left as it was.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }

    @Override
    public void onClick(View v) {
    }

}
