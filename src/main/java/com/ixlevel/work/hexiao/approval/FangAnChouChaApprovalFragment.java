/*
 * Shows a paged, searchable list of plans awaiting the current user's approval, for the plan type
 * read from the fragment's "type" argument. processLogic adds two header rows, clears this type's
 * unread count and starts the first load. Refresh, load-more and the search button all go through
 * loadData, whose callbacks fill or extend the adapter and end in finishLoading. The type drives
 * three lookups: the unread-count key, the request URL and which detail screen a tapped row opens.
 * pageIndex and canRefresh are shared by loadData, its callbacks and the pull gestures.
 */
package com.ixlevel.work.hexiao.approval;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.WorkUnreadCinfigUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.hexiao.FangAnChouChaDetailActivity;
import com.ixlevel.work.hexiao.FangAnChouChaYiShenPiActivity;
import com.ixlevel.work.hexiao.adapter.ApprovalListAdapter;
import com.ixlevel.work.hexiao.pinjianhui.PinJianHuiFangAnChouChaDetailActivity;
import com.ixlevel.work.hexiao.yanxi.YanXiFangAnChouChaDetailActivity;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.FangAnChouChaShenPiListItemVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 方案抽查-审批Fragment
 */
public class FangAnChouChaApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private XListView listView;
    private TextView msgView;
    private ApprovalListAdapter approvalAdapter;

    private LayoutInflater inflater;
    private RelativeLayout approvedEntry;
    private TextView pendingText;
    private View searchHeader;
    /**
     * Shared unread-count store, taken from the application in loadViewLayout so that
     * clearUnreadCount can use it.
     */
    private WorkUnreadCinfigUtils unreadConfig;
    private EditText searchEdit;
    private Button searchButton;
    /**
     * Rows requested per page, sent as a string with each request.
     */
    private final int pageSize = 10;
    /**
     * Number of the last requested page, starting at 1; it is 0 only before the first load,
     * because loadData increments it before sending.
     */
    private int pageIndex = 0;
    /**
     * True at start and from the start of each load until finishLoading; onRefresh ignores pulls
     * while it is set.
     */
    private boolean canRefresh = true;
    /**
     * Plan type, with cases 1000 to 1012 recognised; it is 0 when the argument is absent, which
     * matches no case.
     */
    private int type;

    private void bindViews(View view) {
        listView = view.findViewById(R.id.listview);
        msgView = view.findViewById(R.id.tv_msg);
        msgView.setVisibility(View.GONE);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        // Kept for addApprovedHeader, which runs later in processLogic.
        this.inflater = inflater;
        this.unreadConfig = WorkUnreadCinfigUtils.getInstance(BaseApplication.getInstance());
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
        // Must be read first, because clearUnreadCount, getApprovalUrl and onItemClick all switch
        // on it.
        this.type = getArguments().getInt("type", 0);
        // Added before the search header, so the approved-list entry sits at the top of the list.
        addApprovedHeader();
        approvalAdapter = new ApprovalListAdapter(getContext(), null);

        // The search header must exist before loadData, which reads searchEdit's text.
        searchHeader = createSearchHeader();
        listView.addHeaderView(searchHeader);
        listView.setAdapter(approvalAdapter);
        // Load-more is switched off here and is not re-enabled anywhere in this class.
        listView.setPullLoadEnable(false);
        clearUnreadCount();
        // 加载审批列表
        loadData(true, true);
    }

    private void clearUnreadCount() {
        // Stays empty when type matches no case, and the method then returns without touching the
        // store.
        String tag = "";
        // 按方案类型确定未读计数的键
        switch (type) {
            case 1000:
                tag = "banquetsfahxsubApplication";
                break;
            case 1001:
                tag = "pjhfahxsubApplication";
                break;
            case 1002:
                tag = "meetingfahxsubApplication";
                break;
            case 1003:
                tag = "zyfahxsubApplication";
                break;
            case 1004:
                tag = "cxfahxsubApplication";
                break;
            case 1005:
                tag = "hotelfahxpassApplication";
                break;
            case 1006:
                tag = "publicRelationsfahxsubApplication";
                break;
            case 1007:
                tag = "salesfahxpassApplication";
                break;
            case 1008:
                tag = "jdtmfahxsubApplication";
                break;
            case 1009:
                tag = "zdwlfahxsubApplication";
                break;
            case 1010:
                tag = "gzxpfahxpassApplication";
                break;
            case 1011:
                tag = "lyhdfahxsubApplication";
                break;
            case 1012:
                tag = "mtdzfahxsubApplication";
                break;
        }
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Read, clear and aggregate update run under one lock on the class, so other code locking
        // the same class cannot change the count in between. The count must be read before
        // the key is removed, and that value is then taken off the shared hexiao key.
        synchronized (WorkUnreadCinfigUtils.class) {
            // Example: if the tag holds 3, the key is removed and the aggregate hexiao count drops
            // by 3.
            int count = unreadConfig.getCount(tag);
            unreadConfig.removeKey(tag);
            unreadConfig.decreaseCount("push_unread_count_dudao_hexiao", count);
        }
    }

    private View createSearchHeader() {
        View searchView = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        // The edit-text id comes from the easeui library's R class, not from this app's.
        searchEdit = searchView.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = searchView.findViewById(R.id.btn_find);
        searchEdit.setHint("请输入方案号");
        searchButton.setOnClickListener(v -> onSearchClick(v));
        return searchView;
    }

    private void onSearchClick(View v) {
        // A search starts over from page 1 with the current query text.
        loadData(true, true);
    }

    private void addApprovedHeader() {
        View head = inflater.inflate(R.layout.shenpi_head_layout, null);
        approvedEntry = head.findViewById(R.id.rl_yishenpi);
        pendingText = head.findViewById(R.id.tv_weishenpi);
        // Clicks on the entry row reach onClick below, which checks the view id.
        approvedEntry.setOnClickListener(this);
        pendingText.setText("需要我审批的");
        listView.addHeaderView(head);
    }

    @Override
    public void onClick(View v) {
        // Only the approved-list entry is handled; other ids are ignored.
        if (v.getId() == R.id.rl_yishenpi) {
            openApprovedList();
        }
    }

    private void openApprovedList() {
        // Passes the current type so that the approved list shows the same plan type.
        FangAnChouChaYiShenPiActivity.start(getContext(), type);
    }

    /**
     * Maps type to the server path of the pending-approval list; an unmatched type yields an empty
     * string.
     */
    private String getApprovalUrl() {
        switch (type) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Sendgzjlunapprove.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Sendgzjlunapprove.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Sendgzjlunapprove.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Sendgzjlunapprove.aspx";
        }
        return "";
    }

    /**
     * When isRefresh is set, paging restarts at page 1 and the adapter rows are replaced;
     * otherwise the next page is requested and appended. needShowProgress only controls the
     * progress dialog.
     */
    public void loadData(boolean isRefresh, boolean needShowProgress) {
        String queryKey = searchEdit.getText().toString().trim();
        if (isRefresh) {
            pageIndex = 0;
            canRefresh = true;
        }
        // Example: a refresh sets 0 and then 1 here, and a later load-more asks for 2. If that
        // request fails, the callbacks step back to 1, so the next try asks for 2 again.
        pageIndex += 1;
        if (needShowProgress) {
            showProgressDialog("正在加载数据...");
        }
        String loginId = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchApprovalList(getApprovalUrl(), loginId, queryKey, pageIndex + "", pageSize + "", new BaseResponseCallBack<List<FangAnChouChaShenPiListItemVo>>() {
            @Override
            public void onSuccess(BaseResponse<List<FangAnChouChaShenPiListItemVo>> response) {
                if (response.isSuccess()) {
                    List<FangAnChouChaShenPiListItemVo> data = response.getData();
                    if (isRefresh) {
                        approvalAdapter.setRecords(data);
                    } else {
                        approvalAdapter.appendRecords(data);
                    }
                } else {
                    // Undoes the increment so that the failed page is requested again next time.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include the header rows, so the row is fetched through the parent rather than
        // by indexing the adapter.
        FangAnChouChaShenPiListItemVo bean = (FangAnChouChaShenPiListItemVo) parent.getItemAtPosition(position);
        // Rows that yield no bean end here without opening anything.
        if (bean == null) {
            return;
        }
        // Types 1000 and 1001 each have their own detail screen, and the 1001 screen is opened for
        // a result; every other type opens the shared detail screen through its approval entry
        // point.
        if (1000 == type) {
            YanXiFangAnChouChaDetailActivity.start(getActivity(), bean, type);
        } else if (1001 == type) {
            PinJianHuiFangAnChouChaDetailActivity.startForResult(getActivity(), bean, type);
        } else {
            FangAnChouChaDetailActivity.startFromApproval(getActivity(), bean, type);
        }
    }
}
