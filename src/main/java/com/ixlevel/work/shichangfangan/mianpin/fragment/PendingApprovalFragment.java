/*
 * Shows a paged, pull-to-refresh list fetched for the current user. A header row opens
 * YiShenPiActivity, and a tapped data row opens MianPinDetailActivity through startForApproval.
 * loadData requests one page and either replaces or appends the adapter's list, rolling pageIndex
 * back on failure. finishLoad closes the dialog and the pull indicators and clears the loading
 * flag that onRefresh and onLoadMore check before sending.
 */
package com.ixlevel.work.shichangfangan.mianpin.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.FangAnShenPiAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.mianpin.MianPinDetailActivity;
import com.ixlevel.work.shichangfangan.mianpin.YiShenPiActivity;

import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class PendingApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {


    private XListView listView;
    private TextView emptyView;

    private RelativeLayout headerApproveLayout;
    private TextView headerPendingText;

    private FangAnShenPiAdapter adapter;

    /**
     * pageIndex is 1-based once a request starts, because loadData increments it before sending.
     */
    private final int pageSize = 10;
    private int pageIndex = 0;
    /**
     * Set by loadData and cleared only in finishLoad. While it is true, further pulls are ignored.
     */
    private boolean loading = false;

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.xlistview, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
        emptyView = (TextView) view.findViewById(R.id.tv_msg);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Adds the header before setAdapter, the order ListView has long required for header
        // views.
        initHeader();
        adapter = new FangAnShenPiAdapter(getContext(), null);
        listView.setAdapter(adapter);
        // The first load resets to page 1 and shows the progress dialog.
        loadData(true, true);
    }

    private void initHeader() {
        LayoutInflater inflater = getLayoutInflater();
        View headerView = inflater.inflate(R.layout.shenpi_head_layout, null);
        headerApproveLayout = (RelativeLayout) headerView.findViewById(R.id.rl_yishenpi);
        headerPendingText = (TextView) headerView.findViewById(R.id.tv_weishenpi);
        listView.addHeaderView(headerView);
        headerPendingText.setText("需要我审批的");
        headerApproveLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                YiShenPiActivity.start(getContext());
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    public void loadData(boolean refresh, boolean showDialog) {
        // Lets a failed request undo the page increment. Example: after pages 1 and 2, a failing
        // load-more sends 3 and rolls back to 2, so the next pull-up asks for page 3 again.
        final int previousIndex = pageIndex;
        if (refresh) {
            pageIndex = 0;
        }
        loading = true;
        pageIndex++;

        if (showDialog) {
            showProgressDialog("正在加载数据...");
        }
        String url = "/Platform/fa/mpfa/mobile/SendMpfa_xywsp.aspx";
        // This API takes page index before page size and sends no search text.
        MarketPlanApi.fetchUnapprovedListPage(url, BaseApplication.getInstance().getCurrentUserId(),
                String.valueOf(pageIndex), String.valueOf(pageSize),
                new BaseResponseCallBack<List<YanXiShenPiItemItemBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShenPiItemItemBean>> response) {
                        if (response.isSuccess()) {
                            // Pull-up loading is enabled only while the server reports a next
                            // page.
                            listView.setPullLoadEnable(response.isHasNext());
                            if (refresh) {
                                // A refresh replaces every row, while a load-more adds the page
                                // below the existing rows.
                                adapter.setList(response.getData());
                            } else {
                                adapter.appendList(response.getData());
                            }
                        } else {
                            // The rows already shown stay; only the page number is restored.
                            pageIndex = previousIndex;
                            ToastUtils.showText(getContext(), "获取数据失败！" + response.getMsg());
                        }
                        finishLoad();
                    }

                    @Override
                    public void onFail(int errCode, String errorMsg) {
                        pageIndex = previousIndex;
                        ToastUtils.showText(getContext(), "获取数据失败！" + errCode);
                        finishLoad();
                    }
                });


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header positions carry no bean and return null, which is ignored here.
        YanXiShenPiItemItemBean vo = (YanXiShenPiItemItemBean) parent.getItemAtPosition(position);
        if (vo == null) return;
        MianPinDetailActivity.startForApproval(getActivity(), vo);
    }


    @Override
    public void onRefresh() {
        // A pull during a running load only closes the pull header.
        if (loading) {
            listView.stopRefresh();
            return;
        }

        // When offline, nothing is sent, and finishLoad closes the indicators and releases
        // loading.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
            return;
        }

        // A refresh starts again at page 1 without the progress dialog.
        loadData(true, false);
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            listView.stopLoadMore();
            return;
        }

        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoad();
            return;
        }

        // Fetches the page after pageIndex and appends it.
        loadData(false, false);
    }

    /**
     * This is the shared end of every load path, including the offline ones. Without the flag
     * reset, every later pull would be ignored.
     */
    protected void finishLoad() {
        this.closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        loading = false;
    }
}
