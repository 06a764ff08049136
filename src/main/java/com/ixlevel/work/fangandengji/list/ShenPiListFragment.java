/*
 * Shows a paged, searchable list of plan approvals waiting for the current user, 10 rows per
 * request. Two header views sit above the rows: a link to the already-approved screen and a search
 * box whose trimmed text filters by plan number. loadData is shared by first load, search,
 * pull-to-refresh and load-more, and pageIndex and refreshEnabled carry state between those calls.
 * Tapping a row opens that plan's detail screen for signing.
 */
package com.ixlevel.work.fangandengji.list;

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
import com.ixlevel.work.fangandengji.FangAnDengJiDetailActivity02;
import com.ixlevel.work.fangandengji.FangAnYiShenPiActivity;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenPiAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiListVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 需要审批的
 */
public class ShenPiListFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {


    private XListView listView;


    private DuDaoShenPiAdapter adapter;
    private RelativeLayout approvedLayout;
    private TextView pendingText;
    private LayoutInflater inflater;

    private EditText queryEdit;
    private Button searchButton;
    private View searchHeader;
    /**
     * The 1-based page number of the latest request; 0 only between a reset and the increment that
     * follows.
     */
    private int pageIndex = 0;
    /**
     * Set true when a clearing load starts and false when any load finishes; onRefresh ignores the
     * gesture while it is true, including before the first load has finished.
     */
    boolean refreshEnabled = true;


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
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    /**
     * Both headers are added before setAdapter, which older ListView versions require; the
     * approved-list header goes first, so it sits above the search box.
     */
    @Override
    protected void processLogic() {
        addApprovedHeader();
        adapter = new DuDaoShenPiAdapter(getContext(), null);
        searchHeader = createSearchHeader();
        listView.addHeaderView(searchHeader);
        listView.setAdapter(adapter);
        loadData(true, true);
    }

    private View createSearchHeader() {
        View header = getLayoutInflater().inflate(R.layout.search_btn_view_layout, null);
        queryEdit = (EditText) header.findViewById(com.hyphenate.easeui.R.id.query);
        searchButton = (Button) header.findViewById(R.id.btn_find);
        queryEdit.setHint("请输入方案号");
        searchButton.setOnClickListener(view -> onSearchClick(view));
        return header;
    }


    private void onSearchClick(View view) {
        loadData(true, true);
    }

    /**
     * isClear resets to page 1 and replaces the rows; otherwise the next page is requested and
     * appended. For example, after page 1 a load-more asks for page 2, and if that fails pageIndex
     * goes back to 1 so the next attempt asks for page 2 again.
     */
    private void loadData(boolean isShowProgress, boolean isClear) {
        String key = queryEdit.getText().toString().trim();
        if (isClear) {
            pageIndex = 0;
            this.refreshEnabled = true;
        }
        ++pageIndex;
        if (isShowProgress) {
            showProgressDialog("正在加载数据...");
        }
        FangAnDengJiApi.getUnhandledApprovals(BaseApplication.getInstance().getCurrentUserId(),
                key, pageIndex, 10, new BaseResponseCallBack<DuDaoShenPiListVo>() {
                    @Override
                    public void onSuccess(BaseResponse<DuDaoShenPiListVo> response) {
                        if (response.isSuccess() && response.getData() != null) {
                            DuDaoShenPiListVo data = response.getData();
                            List<DuDaoShenPiVo> list = data.getData();
                            // Load-more is turned on only while the server reports another page.
                            listView.setPullLoadEnable(data.isHasNext());
                            if (isClear) {
                                adapter.setItems(list);
                            } else {
                                adapter.appendItems(list);
                            }
                        } else {
                            ToastUtils.showText(getActivity(), "获取数据失败：" + response.getMsg());
                            // A failed clearing load is not rolled back; pageIndex stays 1, which
                            // the next clearing load resets anyway.
                            if (!isClear) {
                                --pageIndex;
                            }
                        }
                        onLoadFinished();
                    }

                    @Override
                    public void onFail(int statusCode, String failString) {
                        ToastUtils.showText(getActivity(), "获取数据失败：" + statusCode);
                        if (!isClear) {
                            --pageIndex;
                        }
                        onLoadFinished();
                    }
                });
    }

    /**
     * Runs after every reply, success or failure, so the dialog and both pull indicators are
     * always dismissed and refreshEnabled is released.
     */
    protected void onLoadFinished() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        refreshEnabled = false;
    }

    private void addApprovedHeader() {
        View headerView = inflater.inflate(R.layout.shenpi_head_layout, null);
        approvedLayout = (RelativeLayout) headerView.findViewById(R.id.rl_yishenpi);
        pendingText = (TextView) headerView.findViewById(R.id.tv_weishenpi);
        approvedLayout.setOnClickListener(this);
        pendingText.setText("需要我审批的");
        listView.addHeaderView(headerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_yishenpi) {
            openApprovedList();
        }
    }

    private void openApprovedList() {
        startActivity(new Intent(getContext(), FangAnYiShenPiActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views have no data item, so taps on the two headers give null here and are
        // ignored.
        Object object = parent.getItemAtPosition(position);
        if (object == null) {
            return;
        }
        DuDaoShenPiVo vo = (DuDaoShenPiVo) object;
        // The last argument, 1, is passed to the detail screen along with the plan id, approver
        // and workflow id from the tapped row.
        FangAnDengJiDetailActivity02.startSign(getActivity(), vo.getFaid(),
                vo.getApprover(), vo.getGdlcId(), 1);
    }

    @Override
    public void onRefresh() {
        if (refreshEnabled) {
            return;
        }

        if (HttpUtils.isNetworkAvailable(getContext())) {
            // A refresh reloads from page 1 without the progress dialog, using whatever text is in
            // the search box.
            loadData(false, true);
        } else {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }

}
