/*
 * Shows the current user's already-approved plans as a searchable list that loads ten rows per
 * page from the server. initListeners adds the search header and adapter, then starts the first
 * load. The search button and pull-to-refresh restart from page 1, and load-more asks for the next
 * page. pageIndex is shared by loadData and handleResult: loadData raises it before each request
 * and handleResult lowers it again on any failure, so a failed page is asked for again on the next
 * try. Tapping a row opens that plan's detail screen.
 */
package com.ixlevel.work.fangandengji.didui;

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

/**
 * 功能描述：地堆方案登记已审批
 */
public class DiDuiFangAnYiShenPiActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private JTitleBar titleBar;
    private XListView listView;
    private EditText searchEdit;
    private Button findButton;
    private View headerView;

    private DuDaoShenPiAdapter adapter;
    /**
     * Last page requested. 0 means none yet, so the first request sends page 1.
     */
    private int pageIndex = 0;
    boolean isFirstLoad = true;

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.dudao_yishenpi_layout);
    }

    @Override
    protected void initViews() {
        bindViews();

    }

    private void bindViews() {

        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

        titleBar.setTitle("已审批方案");
    }

    @Override
    protected void initListeners() {
        // The adapter starts with no items; handleResult fills it once a response arrives.
        adapter = new DuDaoShenPiAdapter(getHostContext(), null);
        headerView = createSearchHeader();
        // The header is added before setAdapter so it becomes the list's first row. Its position
        // in onItemClick maps to a null item, which the null check there skips.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Passes true as isChange, so the first load starts at page 1 with whatever search text is
        // already present.
        loadData(true, true);
    }

    private View createSearchHeader() {
        View view = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.search_btn_view_layout, null);
        searchEdit = (EditText) view.findViewById(R.id.query);
        findButton = (Button) view.findViewById(com.ixlevel.jiuheproject.R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        findButton.setOnClickListener(v -> DiDuiFangAnYiShenPiActivity.this.onSearchClick(v));
        return view;
    }

    private void onSearchClick(View v) {
        loadData(true, true);
    }

    /**
     * With isChange true, pageIndex is reset to 0 and then raised, so page 1 is sent. Otherwise
     * the next page is sent; after pages 1 and 2 have loaded, load-more sends page 3. The search
     * code is read from the field on every call, including load-more.
     */
    private void loadData(boolean islogin_success, final boolean isChange) {
        String code = searchEdit.getText().toString().trim();
        if (isChange) {
            pageIndex = 0;
            isFirstLoad = true;
        }
        pageIndex++;
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("action", "fa_my_approval_handled");
        params.put("fah", code);
        params.put("page", pageIndex);
        params.put("size", 10);
        // The lambda captures isChange so that handleResult knows whether to replace the rows or
        // append to them.
        requestData(new RequestVo("/Platform/ddfa/mobile/DdFaMobile.ashx", params, ShenPiListParser.getInstance()),
                (DataCallback<DuDaoShenPiListVo>) (detailVo, errorCode) ->
                        DiDuiFangAnYiShenPiActivity.this.handleResult(isChange, detailVo, errorCode),
                islogin_success, "正在加载数据...");
    }

    /**
     * Error codes -4 and -2 are checked before the null check, and each has its own message. Every
     * failure path lowers pageIndex: a load-more that raised it from 2 to 3 and failed puts it
     * back to 2, so the next load-more asks for page 3 again.
     */
    private void handleResult(boolean isChange, DuDaoShenPiListVo detailVo, int errorCode) {

        switch (errorCode) {
            case -4:
                pageIndex--;
                ToastUtils.showText(getHostContext().getApplicationContext(), "您的手机没有注册，请注册后使用！");
                finishLoading();
                return;
            case -2:
                pageIndex--;
                ToastUtils.showText(getHostContext().getApplicationContext(), "获取数据失败！");
                finishLoading();
                return;
        }
        if (detailVo == null) {
            pageIndex--;
            ToastUtils.showText(getHostContext().getApplicationContext(), "获取数据失败！");
            finishLoading();
        } else {

            List<DuDaoShenPiVo> data = detailVo.getData();
            // The server's hasNext flag turns the load-more footer on or off after each good
            // response.
            listView.setPullLoadEnable(detailVo.isHasNext());
            // On a restart or search the new rows replace the old ones; on load-more they are
            // added after them.
            if (isChange) {
                adapter.setItems(data);
            } else {
                adapter.appendItems(data);
            }
            finishLoading();
        }

    }

    /**
     * Runs on every outcome and stops both refresh and load-more, since either one may have
     * started the request.
     */
    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isFirstLoad = false;
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiDuiFangAnYiShenPiActivity.this.back(v);
            }
        });
        // Load-more stays off until a response reports that another page exists.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DuDaoShenPiVo vo = (DuDaoShenPiVo) parent.getItemAtPosition(position);
        if (vo == null) {
            return;
        }
        // Only the plan id and approver are copied into a new FangAnDengJiListVo for the detail
        // screen.
        FangAnDengJiListVo listVo = new FangAnDengJiListVo();
        listVo.setFaid(vo.getFaid());
        listVo.setApproverId(vo.getApprover());
        FangAnDengJiDiDuiDetailActivity.startYiShenPi(getHostContext(), listVo, true);
    }

    @Override
    public void onRefresh() {
        // The network check comes before loadData, so pageIndex stays as it was and only the pull
        // animation is stopped.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopRefresh();
            return;
        }
        loadData(false, true);
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getHostContext().getApplicationContext(), R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }
}
