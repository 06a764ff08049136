/*
 * Base for every "needs my approval" list: it pages through the server 10 rows at a time and
 * handles pull-to-refresh, load-more and item taps. A subclass supplies the request, unpacks the
 * result through rows and hasNext, builds the row adapter and opens a row. The shared state is the
 * page counter and the refreshing flag, which loadData changes and then restores on failure. When
 * approvedList is not null, a header row leads to the approved list. loadDetail and showDetail let
 * a subclass show a fetched detail in a dialog instead of opening a screen.
 */
package com.ixlevel.work.shenpi.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shenpi.adapter.ShenPiRowAdapter;
import com.ixlevel.work.shenqing.adapter.ApprovalStateAdapter;
import com.ixlevel.work.shenqing.domain.StateInfo;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 需要我审批的申请，每页 10 条，下拉刷新、上拉加载；有已审批列表的类型在表头放它的入口。
 */
public abstract class ApprovalListFragment<T> extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /** 出差、货款、价格、请假、事项的审批接口 */
    public static final String APPROVAL_URL = "/Platform/Mobile/Application_Approval.ashx";

    private XListView listView;
    private ShenPiRowAdapter<T> adapter;
    /**
     * The last page number requested; 0 means nothing has been loaded yet.
     */
    private int page = 0;
    /**
     * Set while a refresh is in flight so a second pull does not start a parallel reload;
     * finishLoading clears it.
     */
    private boolean refreshing = false;

    /** 加上类型自己的 action 和用户参数（params 已有 page、size） */
    protected abstract RequestVo request(RequestParams params);

    protected abstract List<T> rows(Object result);

    protected abstract boolean hasNext(Object result);

    protected abstract ShenPiRowAdapter<T> createAdapter();

    protected abstract void open(T row);

    /** 已审批列表的页面，没有时为 null */
    protected Class<?> approvedList() {
        return null;
    }

    protected String currentUserId() {
        return BaseApplication.getInstance().getCurrentUserId();
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.task_child_fragment_layout, null);
    }

    @Override
    protected void findViewByid(View view) {
        listView = (XListView) view.findViewById(R.id.listview);
    }

    @Override
    protected void setListener() {
        // Load-more stays off until a successful response reports, through hasNext, that another
        // page exists.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    @Override
    protected void processLogic() {
        // The header is added before setAdapter, and its click goes to onClick, which starts the
        // approvedList screen.
        if (approvedList() != null) {
            View header = LayoutInflater.from(getContext()).inflate(R.layout.shenpi_head_layout, null);
            header.findViewById(R.id.rl_yishenpi).setOnClickListener(this);
            ((TextView) header.findViewById(R.id.tv_weishenpi)).setText("需要我审批的");
            listView.addHeaderView(header);
        }
        adapter = createAdapter();
        listView.setAdapter(adapter);
        // The first load shows the progress dialog; the later loads from pull gestures do not.
        loadData(true, true);
    }

    /**
     * Works out the next page and sends it. For example, with page 2 a refresh sets page to 0 and
     * then 1, while a load-more sets it to 3. The callback then keeps, rewinds or restores page
     * according to the result code.
     */
    private void loadData(boolean showProgress, final boolean refresh) {
        // Kept so that a failed request can put the counter back to what it was before this call.
        final int previousPage = page;
        if (refresh) {
            page = 0;
            refreshing = true;
        }
        page++;
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("size", 10);
        getDataFromServer(request(params), new DataCallback() {
            @Override
            public void processData(Object result, int resultCode) {
                if (resultCode == 1 && result != null) {
                    // Set from every good response, so the last page switches load-more off.
                    listView.setPullLoadEnable(hasNext(result));
                    if (refresh) {
                        adapter.setData(rows(result));
                    } else {
                        adapter.addData(rows(result));
                    }
                } else if (resultCode == -3) {
                    page--;
                    listView.setPullLoadEnable(false);
                    if (refresh) {
                        adapter.setData(null);
                    }
                } else {
                    // Other failures restore the counter and leave the rows on screen. Code -4
                    // gets the unregistered-phone message and the rest get a generic one; the
                    // toast is skipped when the fragment is detached.
                    page = previousPage;
                    if (getActivity() != null) {
                        ToastUtils.showText(getActivity().getApplicationContext(),
                                resultCode == -4 ? "您的手机没有注册，请注册后使用！" : "获取数据失败！");
                    }
                }
                // Runs on every outcome, so the list's spinners always stop and refreshing is
                // always cleared.
                finishLoading();
            }
        }, showProgress, "正在加载数据...");
    }

    private void finishLoading() {
        closeProgressDialog();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        refreshing = false;
    }

    /** 按 action 取一条申请（id）的详情，取到时交给 onDetail */
    protected void loadDetail(String action, String id, JsonParser parser, final DataCallback onDetail) {
        RequestParams params = new RequestParams();
        params.put("action", action);
        params.put("msid", currentUserId());
        params.put("id", id);
        getDataFromServer(new RequestVo(APPROVAL_URL, params, parser), new DataCallback() {
            @Override
            public void processData(Object result, int resultCode) {
                closeProgressDialog();
                if (resultCode != 1 || result == null) {
                    if (getActivity() != null) {
                        ToastUtils.showText(getActivity().getApplicationContext(), "获取数据失败！");
                    }
                    return;
                }
                onDetail.processData(result, resultCode);
            }
        }, true, "正在加载数据...");
    }

    /** 在对话框里显示一条申请的详情和它的审批步骤 */
    protected void showDetail(String title, String text, List<StateInfo> states) {
        // Builds the dialog body in code: the text on top and, below it, an ExpandListView of the
        // steps through ApprovalStateAdapter, with the list at full width and its own height.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(getContext());
        textView.setText(text);
        layout.addView(textView);
        ExpandListView stateList = new ExpandListView(getContext());
        stateList.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        stateList.setAdapter(new ApprovalStateAdapter(getContext(), states));
        layout.addView(stateList);
        new MyDialog(getContext(), title, layout, false).show();
    }

    @Override
    public void onClick(View v) {
        // Only the header's entry is wired to this listener, so approvedList is not null whenever
        // this branch runs.
        if (v.getId() == R.id.rl_yishenpi) {
            startActivity(new Intent(getContext(), approvedList()));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition takes account of the header offset; the header row added with
        // addHeaderView(View) gives null, so tapping it does nothing.
        Object row = parent.getItemAtPosition(position);
        if (row != null) {
            open((T) row);
        }
    }

    @Override
    public void onRefresh() {
        // A pull during a refresh that is still running is ignored.
        if (refreshing) {
            return;
        }
        if (HttpUtils.isNetworkAvailable(getContext())) {
            loadData(false, true);
        } else {
            // With no network the pull spinner is still stopped through finishLoading, so the list
            // does not stay stuck refreshing.
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more has no in-flight guard; the list only offers it when the last response allowed
        // it.
        if (HttpUtils.isNetworkAvailable(getContext())) {
            loadData(false, false);
        } else {
            ToastUtils.showResource(getContext(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
        }
    }
}
