/*
 * Shows the current user's pending approvals as a paged list that can be narrowed by a scheme
 * number typed into a search header. processLogic adds two headers, attaches the adapter and asks
 * for the first page. The search button, pull-to-refresh and load-more all go through loadData.
 * loadData tracks the page in pageIndex and sends the user id, the trimmed search text, the page
 * and a page size of 10 to the API. Each callback replaces or appends rows, then onLoadFinished
 * stops the progress indicators and clears the loading flag. Tapping a row opens its detail screen
 * for approval, and tapping the approved header opens the approved list.
 */
package com.ixlevel.work.fangandengji.didui.approval;

import android.content.Intent;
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
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenPiAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.didui.DiDuiFangAnYiShenPiActivity;
import com.ixlevel.work.fangandengji.didui.FangAnDengJiDiDuiDetailActivity;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiListVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 方案登记地堆审批列表页面
 */

public class ApprovalListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * 查找内容输入框
     */
    private EditText searchInput;

    /**
     * 查找按钮
     */
    private Button searchButton;

    /**
     * 显示列表的组件
     */
    private XListView listView;

    /**
     * 搜索布局
     */
    private View headerView;

    /**
     * 适配器
     */
    private DuDaoShenPiAdapter adapter;

    /**
     * 当前页码
     */
    private int pageIndex = 0;

    /**
     * 是否正在加载数据的标识
     */
    boolean loading = true;

    /**
     * Kept from loadViewLayout so addApprovalHeader can inflate its header later, during
     * processLogic.
     */
    private LayoutInflater inflater;
    // 已审批
    private RelativeLayout yiShenPiLayout;

    private TextView weiShenPiText;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.hexiao_shenqing_list_layout, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
    }

    @Override
    protected void setListener() {
        // Load-more starts off and is switched on only by a successful response whose hasNext is
        // true.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void processLogic() {
        // The approved header is added first so it sits above the search header, and both are
        // added before setAdapter, which older ListView versions require.
        addApprovalHeader();

        adapter = new DuDaoShenPiAdapter(getContext(), null);
        // This must run before loadData below, because loadData reads searchInput.
        headerView = createSearchHeader();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        loadData(true, true);
    }


    /**
     * 创建搜索布局
     */
    private View createSearchHeader() {
        View view = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        searchInput = (EditText) view.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) view.findViewById(R.id.btn_find);
        searchInput.setHint("请输入方案号");
        searchButton.setOnClickListener(v -> onSearchClick(v));
        return view;
    }

    /**
     * 搜索点击事件
     */
    private void onSearchClick(View view) {
        loadData(true, true);
    }

    /**
     * 加载数据列表
     *
     * @param isShow  数据加载提示
     * @param refresh 是否下拉刷新
     */
    private void loadData(boolean isShow, final boolean refresh) {
        // The text is read afresh on every call, including load-more, so later pages use whatever
        // the box holds at that moment.
        String fah = searchInput.getText().toString().trim();
        // Example: a refresh resets pageIndex to 0 and the increment below makes it 1, so page 1
        // is requested; a following load-more asks for page 2.
        if (refresh) {
            pageIndex = 0;
            loading = true;
        }
        pageIndex += 1;
        if (isShow) showProgressDialog("正在加载数据...");
        FangAnDengJiApi.getDdUnhandledApprovals(BaseApplication.getInstance().getCurrentUserId(), fah, pageIndex, 10,
                new BaseResponseCallBack<DuDaoShenPiListVo>() {
                    @Override
                    public void onSuccess(BaseResponse<DuDaoShenPiListVo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            DuDaoShenPiListVo vo = response.getData();
                            List<DuDaoShenPiVo> items = vo.getData();
                            // Load-more stays enabled only while the server reports a next page.
                            listView.setPullLoadEnable(vo.isHasNext());
                            // A refresh replaces the rows, while a load-more appends them after
                            // the current ones.
                            if (refresh) adapter.setItems(items);
                            else adapter.appendItems(items);
                        } else {
                            // Only a load-more rolls the page back. A failed page 2 returns
                            // pageIndex to 1, so the next load-more asks for page 2 again; a
                            // refresh resets the page anyway.
                            if (!refresh) pageIndex -= 1;
                            ToastUtils.showText(getActivity(), "获取数据失败：" + response.getMsg());
                        }
                        // Called on success and on a failed response alike, and onFail does the
                        // same, so the dialog and the list's spinners are closed on every outcome
                        // the callback reports.
                        onLoadFinished();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        if (!refresh) pageIndex -= 1;
                        ToastUtils.showText(getActivity(), "获取数据失败：" + errCode);
                        onLoadFinished();
                    }
                });
    }

    /**
     * 数据加载完成，关闭加载对话框
     */
    protected void onLoadFinished() {
        closeProgressDialog();
        // 结束XListView刷新
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        // Clearing this lets onRefresh start requests again.
        loading = false;
    }

    /**
     * 添加已审批
     */
    private void addApprovalHeader() {
        View approvalHeader = inflater.inflate(R.layout.shenpi_head_layout, null);
        yiShenPiLayout = (RelativeLayout) approvalHeader.findViewById(R.id.rl_yishenpi);
        weiShenPiText = (TextView) approvalHeader.findViewById(R.id.tv_weishenpi);
        // The tap is handled by this fragment's onClick, which checks for this layout's id.
        yiShenPiLayout.setOnClickListener(this);
        weiShenPiText.setText("需要我审批的");
        listView.addHeaderView(approvalHeader);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_yishenpi) {
            openYiShenPiActivity();
        }
    }

    /**
     * 跳转到已审批页
     */
    private void openYiShenPiActivity() {
        Intent intent = new Intent(getContext(), DiDuiFangAnYiShenPiActivity.class);
        startActivity(intent);
    }

    /**
     * 点击列表项，跳转到方案详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows added with addHeaderView(View) yield null here, so the check below ignores
        // taps on them.
        DuDaoShenPiVo vo = (DuDaoShenPiVo) parent.getItemAtPosition(position);
        if (vo == null) return;
        // Passes the row's faid, approver and gdlcId on to the detail screen.
        FangAnDengJiDiDuiDetailActivity.startApprove(getActivity(), vo.getFaid(), vo.getApprover(), vo.getGdlcId(), 1);
    }

    // XListView下拉刷新
    @Override
    public void onRefresh() {
        // Ignored while a request is in flight, including the first load from processLogic, since
        // loading starts out true.
        if (loading) return;
        if (HttpUtils.isNetworkAvailable(getContext())) {
            loadData(false, true);
        } else {
            ToastUtils.showResource(getContext().getApplicationContext(),
                    com.hyphenate.easeui.R.string.network_unavailable);
        }
    }

    @Override
    public void onLoadMore() {
        // Without a network, load-more only shows a message and leaves pageIndex unchanged.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(),
                    com.hyphenate.easeui.R.string.network_unavailable);
            return;
        }
        loadData(false, false);
    }
}
