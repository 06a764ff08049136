/*
 * Lists approved tracking records of one plan type page by page, with a search box above the list
 * that filters by plan number. loadData builds each request from getApprovedUrl, the current user,
 * the search text and pageIndex, then either replaces or appends the adapter's rows.
 * Pull-to-refresh, the find button and load-more all go through it. Tapping a row builds a small
 * tracking-record item from the row's ids and opens the detail screen that matches the type.
 */
package com.ixlevel.work.hexiao;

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
import com.ixlevel.work.hexiao.adapter.ApprovalListAdapter;
import com.ixlevel.work.hexiao.pinjianhui.PinJianHuiFangAnChouChaDetailActivity;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListItemVo;
import com.ixlevel.work.hexiao.yanxi.YanXiFangAnChouChaDetailActivity;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.FangAnChouChaShenPiListItemVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 已审批的跟踪记录表（按方案类型 1000～1012），行打开只读详情
 */
public class FangAnChouChaYiShenPiActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    private JTitleBar titleBar;
    private XListView listView;
    private EditText queryEdit;
    private ApprovalListAdapter adapter;
    /**
     * Plan type from the "type" extra, or 0 when it is missing; it chooses both the list URL and
     * the detail screen.
     */
    private int type;
    /**
     * Last page requested, counting from 1; it is 0 only before the first load.
     */
    private int pageIndex = 0;

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, FangAnChouChaYiShenPiActivity.class).putExtra("type", type));
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mlist_view_layout);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(com.ixlevel.jiuheproject.R.id.listview);
    }

    @Override
    protected void initData() {
        titleBar.setTitle("已审批的跟踪记录表");
        titleBar.setLeftClickListener(v -> back(v));
        // Load-more stays off until a response reports that more pages exist.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void initListeners() {
        type = getIntent().getIntExtra("type", 0);
        // The header is inflated without a parent, so the layout parameters of its root are not
        // applied.
        View header = getLayoutInflater().inflate(com.ixlevel.jiuheproject.R.layout.search_btn_view_layout, null);
        queryEdit = header.findViewById(R.id.query);
        Button findButton = header.findViewById(com.ixlevel.jiuheproject.R.id.btn_find);
        queryEdit.setHint("请输入方案号");
        // Searching always restarts from page 1 with the text in the box.
        findButton.setOnClickListener(v -> loadData(true, true));
        listView.addHeaderView(header);
        adapter = new ApprovalListAdapter(getHostContext(), null);
        listView.setAdapter(adapter);
        // The first load runs here, after queryEdit exists, because loadData reads it.
        loadData(true, true);
    }

    /**
     * Each type's approved-record list sits beside its pending list (Sendgzjlunapprove.aspx).
     */
    private String getApprovedUrl() {
        switch (type) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Sendgzjlapproved.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Sendgzjlapproved.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Sendgzjlapproved.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Sendgzjlapproved.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Sendgzjlapproved.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Sendgzjlapproved.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Sendgzjlapproved.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Sendgzjlapproved.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Sendgzjlapproved.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Sendgzjlapproved.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Sendgzjlapproved.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Sendgzjlapproved.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Sendgzjlapproved.aspx";
        }
        // Types outside 1000 to 1012, including the 0 default, fall through to an empty path.
        return "";
    }

    private void loadData(final boolean refresh, boolean showProgress) {
        // A refresh resets the counter to 0 so the increment below always asks for page 1, while
        // load-more asks for the next page; e.g. after pages 1 and 2 are shown, load-more requests
        // page 3.
        if (refresh) {
            pageIndex = 0;
        }
        pageIndex++;
        if (showProgress) {
            showProgress("正在加载数据...");
        }
        // The arguments are URL, user, trimmed search text, page number and a page size of 10, all
        // as strings.
        MarketPlanApi.fetchApprovalListPage(getApprovedUrl(), BaseApplication.getInstance().getCurrentUserId(),
                queryEdit.getText().toString().trim(), pageIndex + "", "10",
                new BaseResponseCallBack<List<FangAnChouChaShenPiListItemVo>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<FangAnChouChaShenPiListItemVo>> response) {
                        if (response.isSuccess()) {
                            // Load-more is enabled only while the server says another page
                            // follows.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                // A refresh replaces the rows, so earlier search results
                                // disappear; load-more adds to the end.
                                adapter.setRecords(response.getData());
                            } else {
                                adapter.appendRecords(response.getData());
                            }
                        } else {
                            // Stepping back lets the next load-more ask for the same page again:
                            // page 3 fails, pageIndex returns to 2, and the retry asks for 3 once
                            // more.
                            pageIndex--;
                            ToastUtils.showText(getHostContext(), "获取数据失败" + response.getMsg());
                        }
                        // Runs on every outcome, so the progress dialog and the pull indicators
                        // always stop.
                        finishLoading();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getHostContext(), "获取数据失败" + code);
                        pageIndex--;
                        finishLoading();
                    }
                });
    }

    private void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        // The refresh label shows the time of this finish in month-day hour:minute form.
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FangAnChouChaShenPiListItemVo bean = (FangAnChouChaShenPiListItemVo) parent.getItemAtPosition(position);
        // Rows that carry no record, such as the search header added without data, return null and
        // are ignored.
        if (bean == null) {
            return;
        }
        // Only the record id and the plan id are carried to the detail screen.
        ShiChangFangAnGenZongJiLuBiaoListItemVo item = new ShiChangFangAnGenZongJiLuBiaoListItemVo();
        item.setGzjlbId(bean.getId());
        item.setFaid(bean.getPlan_id());
        // Types 1000 and 1001 have their own detail screens, and every other type uses the shared
        // FangAnChouChaDetailActivity.
        if (type == 1000) {
            YanXiFangAnChouChaDetailActivity.start(getHostContext(), item, type);
        } else if (type == 1001) {
            PinJianHuiFangAnChouChaDetailActivity.start(getHostContext(), item, type);
        } else {
            FangAnChouChaDetailActivity.startDetail(getHostContext(), item, type);
        }
    }

    @Override
    public void onRefresh() {
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(true, false);
        } else {
            // Without a network the pull indicator is stopped at once and no request is sent.
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        if (HttpUtils.isNetworkAvailable(getHostContext())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
            // Only load-more is stopped here; pageIndex is untouched because no request was made.
            listView.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
