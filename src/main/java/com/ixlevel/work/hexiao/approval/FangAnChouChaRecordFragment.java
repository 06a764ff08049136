/*
 * Shows a paged, searchable list of follow-up records for the current user, for the plan type read
 * from the "fangAnType" argument. processLogic adds the search header, sets the adapter and starts
 * the first load. The search button, pull-to-refresh and load-more all call loadData, whose
 * callbacks fill or extend the adapter and end in finishLoading. Load-more is switched on or off
 * from each successful response's has-next flag. Tapping a row opens one of three detail screens,
 * chosen by the plan type.
 */
package com.ixlevel.work.hexiao.approval;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.hexiao.FangAnChouChaDetailActivity;
import com.ixlevel.work.hexiao.adapter.FollowUpRecordAdapter;
import com.ixlevel.work.hexiao.pinjianhui.PinJianHuiFangAnChouChaDetailActivity;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListItemVo;
import com.ixlevel.work.hexiao.yanxi.YanXiFangAnChouChaDetailActivity;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 方案抽查-跟踪记录FRagment
 */
public class FangAnChouChaRecordFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    private TextView msgView;
    private EditText searchEdit;
    private Button searchButton;
    private View searchHeader;
    private final int pageSize = 10;
    /**
     * Number of the last requested page, starting at 1; loadData increments it before sending, and
     * a failed request steps it back.
     */
    private int pageIndex = 0;
    /**
     * True at start and from the start of each load until finishLoading; onRefresh ignores pulls
     * while it is set.
     */
    private boolean canRefresh = true;
    /**
     * Set from the arguments in processLogic; it is -1 when the argument is absent, which matches
     * no URL case and falls to the shared detail screen on tap.
     */
    private int fangAnType = 0;
    private FollowUpRecordAdapter recordAdapter;
    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        msgView = view.findViewById(R.id.tv_msg);
        msgView.setVisibility(View.GONE);
    }
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        bindViews(view);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Must be read before loadData, because getRecordUrl switches on it.
        this.fangAnType = getArguments().getInt("fangAnType", -1);
        recordAdapter = new FollowUpRecordAdapter(getContext(), null);
        // The header creates searchEdit, which loadData reads, so it must come before the first
        // load.
        searchHeader = createSearchHeader();
        listView.addHeaderView(searchHeader);
        listView.setAdapter(recordAdapter);
        // Stays off until the first successful response reports whether another page exists.
        listView.setPullLoadEnable(false);
        // 加载跟踪记录数据
        loadData(true, true);
    }

    private View createSearchHeader() {
        View searchView = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchEdit = searchView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = searchView.findViewById(R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        searchButton.setOnClickListener(v -> onSearchClick(v));
        return searchView;
    }

    /**
     * A search starts over from page 1 with the current query text.
     */
    private void onSearchClick(View v) {
        loadData(true, true);
    }

    /**
     * Maps the plan type to the record-list path; an unmatched type leaves the result null.
     */
    private String getRecordUrl() {
        String url = null;
        switch (fangAnType) {
            case 1000:
                url = "/Platform/fa/banquetsfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1001:
                url = "/Platform/fa/pjhfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1002:
                url = "/Platform/fa/meetingfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1003:
                url = "/Platform/fa/zyfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1004:
                url = "/Platform/fa/cxfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1005:
                url = "/Platform/fa/hotelfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1006:
                url = "/Platform/fa/publicRelationsfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1007:
                url = "/Platform/fa/salesfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1008:
                url = "/Platform/fa/Jdtmfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1009:
                url = "/Platform/fa/zdwl/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1010:
                url = "/Platform/fa/gzxp/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1011:
                url = "/Platform/fa/lyhdfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
            case 1012:
                url = "/Platform/fa/mtdzfa/mobilehx/Sendgzjlbylogin.aspx";
                break;
        }
        return url;
    }

    /**
     * When isRefresh is set, paging restarts at page 1 and the adapter rows are replaced;
     * otherwise the next page is appended. needShowProgress only controls the progress dialog.
     */
    private void loadData(boolean isRefresh, boolean needShowProgress) {
        String userId = BaseApplication.getInstance().getCurrentUserId();
        String queryKey = searchEdit.getText().toString().trim();
        if (isRefresh) {
            pageIndex = 0;
            canRefresh = true;
        }
        pageIndex += 1;
        if (needShowProgress) {
            showProgressDialog("正在加载数据...");
        }
        MarketPlanApi.fetchMarketFollowItems(getRecordUrl(), userId, queryKey, String.valueOf(pageSize), String.valueOf(pageIndex), new BaseResponseCallBack<List<ShiChangFangAnGenZongJiLuBiaoListItemVo>>() {
            @Override
            public void onSuccess(BaseResponse<List<ShiChangFangAnGenZongJiLuBiaoListItemVo>> response) {
                if (response.isSuccess()) {
                    // Each successful page decides whether load-more stays available, so it is
                    // turned off once a response reports no next page.
                    listView.setPullLoadEnable(response.isHasNext());
                    if (isRefresh) {
                        recordAdapter.setRecords(response.getData());
                    } else {
                        recordAdapter.appendRecords(response.getData());
                    }
                } else {
                    // Undoes the increment. Example: after page 1, load-more asks for 2, and a
                    // failure puts pageIndex back to 1 so that the next try asks for 2 again.
                    pageIndex -= 1;
                    ToastUtils.showText(getContext(), "获取数据失败" + response.getMsg());
                }
                // Runs for both outcomes, so the dialog and the pull indicators stop either way.
                finishLoading();
            }

            @Override
            public void onFail(int code, String errorMessage) {
                ToastUtils.showText(getContext(), "获取数据失败" + code);
                pageIndex -= 1;
                finishLoading();
            }
        });
    }

    @Override
    public void onRefresh() {
        // With no network, the pull indicator is stopped at once and no request is made.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        // A load is still in flight, so this pull is dropped instead of starting a second request.
        if (canRefresh) {
            return;
        }
        loadData(true, true);
    }

    @Override
    public void onLoadMore() {
        // When offline, load-more only stops the footer and leaves pageIndex unchanged.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }

    /**
     * Ends every load: it closes the dialog, stops both indicators, stamps the refresh time and
     * clears canRefresh so that the next pull is accepted.
     */
    protected void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        canRefresh = false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the search header, so the row is fetched through the parent; rows that
        // yield no bean return below.
        ShiChangFangAnGenZongJiLuBiaoListItemVo recordBean = (ShiChangFangAnGenZongJiLuBiaoListItemVo) parent.getItemAtPosition(position);
        if (recordBean == null) {
            return;
        }
        String state = recordBean.getState();
        if ("已通过".equals(state)) {

        } else if ("已拒绝".equals(state)) {
        } else {
        }

        // Types 1000 and 1001 have their own detail screens, both started plainly; any other type,
        // including -1, opens the shared detail screen through startDetail.
        if(1000 == fangAnType){
            YanXiFangAnChouChaDetailActivity.start(getContext(),recordBean,fangAnType);
        }else if(1001 == fangAnType){
            PinJianHuiFangAnChouChaDetailActivity.start(getContext(),recordBean,fangAnType);
        }else {
            FangAnChouChaDetailActivity.startDetail(getContext(), recordBean, fangAnType);
        }
    }
}
