/*
 * Shows the current user's own submitted requests as a paged list with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped row. processLogic creates an empty adapter and
 * asks loadData for page 1. loadData posts the "hx_get" action with page and size to the mobile
 * handler, and its callback either replaces or appends the adapter's rows. The page counter is
 * shared by both load paths and is rolled back when a request fails. Every callback branch ends in
 * finishLoading, so the list header and footer stop spinning.
 */
package com.ixlevel.work.fangandengji;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenQingAdapter;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenQingListVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenQingVo;
import com.ixlevel.work.fangandengji.parser.ShenQingListParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 我的申请列表，对应我的申请
 */
public class MyApplicationFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    /**
     * Pull-to-refresh list; finishLoading stops its header and footer after each request.
     */
    private XListView listView;

    private DuDaoShenQingAdapter adapter;

    /**
     * Last page number requested; it is 0 before any load, so the first request asks for page 1.
     */
    private int page = 0;

    //=======================================================================================
    //									数据部分函数
    //=======================================================================================
    boolean refreshing = true; // 是否为从第一页重新加载

    //=======================================================================================
    //									获取页面															//
    //=======================================================================================

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.hexiao_shenqing_list_layout, null);
    }

    @Override
    protected void findViewByid(View view) {

        listView = (XListView) view.findViewById(R.id.listview);
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {

        // Load-more stays hidden until a response reports another page through isHasNext.
        listView.setPullLoadEnable(false); // 默认不启用加载更多
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
    }

    /**
     * 加载页面数据
     */
    @Override
    protected void processLogic() {
        // Starts with no rows; loadData fills the adapter when the first response arrives.
        adapter = new DuDaoShenQingAdapter(getContext(), null);
        listView.setAdapter(adapter);
        // The initial load shows the progress dialog and replaces the list with page 1.
        loadData(true, true);
    }

    private void loadData(boolean showProgress, boolean refresh) {

        // Refresh resets the counter so the increment below always requests page 1. Load-more
        // keeps the counter and moves to the next page, so page 2 becomes 3.
        if (refresh) {
            page = 0;
            this.refreshing = refresh;
        }
        page++;
        RequestParams params = new RequestParams();

        // 用户 Id
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());

        // 动作类型
        params.put("action", "hx_get");

        // 页号
        params.put("page", page);

        // 分页大小
        params.put("size", 10);

        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/DdhxMobile_v2.ashx", params, ShenQingListParser.getInstance());

        getDataFromServer(requestVo, new DataCallback() {
            @Override
            public void processData(Object result, int resultCode) {
                // Casts the parsed object to the list type that ShenQingListParser produces for
                // this request.
                handleResult((DuDaoShenQingListVo) result, resultCode);
            }

            public void handleResult(DuDaoShenQingListVo result, int resultCode) {

                // 用户没有注册
                if (resultCode == -4) {
                    // Each failure branch steps the counter back, so a later load-more retries the
                    // same page instead of skipping it. For example, page 3 fails, page returns to
                    // 2, and the next load-more asks for 3 again.
                    page--;
                    ToastUtils.showText(getContext().getApplicationContext(), "您的手机没有注册，请注册后使用！");
                    finishLoading();
                    return;
                }

                // 从网络获取数据,获取数据失败
                if (resultCode == -2) {
                    page--;
                    ToastUtils.showText(getContext().getApplicationContext(), "获取数据失败！");
                    finishLoading();
                    return;
                }

                // A success code with no parsed result is still reported as a fetch failure.
                if (result == null) {
                    page--;
                    ToastUtils.showText(getContext().getApplicationContext(), "获取数据失败！");
                    finishLoading();
                } else {
                    List<DuDaoShenQingVo> items = result.getData();

                    // Enables load-more only while the server says more pages exist, so the last
                    // page hides the footer.
                    listView.setPullLoadEnable(result.isHasNext());

                    // refresh is the captured argument of this call, not the field. Each response
                    // is therefore applied the way its own request asked: page 1 replaces the rows
                    // and later pages append.
                    if (refresh) {
                        adapter.setItems(items);
                    } else {
                        adapter.appendItems(items);
                    }

                    finishLoading();
                }
            }
        }, showProgress, "正在加载数据...");

    }

    /**
     * Closes the progress dialog, stops both list animations and stamps the refresh time as
     * month-day hour:minute. Every callback branch calls it.
     */
    protected void finishLoading() {

        closeProgressDialog();

        listView.stopRefresh();
        listView.stopLoadMore();

        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));

        refreshing = false;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // 获取点击的内容
        DuDaoShenQingVo item = (DuDaoShenQingVo) parent.getItemAtPosition(position);

        // The detail screen takes the approval type, so the request row is converted first.
        DuDaoShenPiVo approval = convertToApproval(item);

        Intent intent = new Intent(getContext(), DuDaoDetailActivity.class);
        intent.putExtra("data", approval);
        // Marks the opened item as not in the yiShenPi state and as coming from this request list.
        intent.putExtra("yiShenPi", false);
        intent.putExtra("isShenQing", true);
        startActivity(intent);
    }

    /**
     * Builds the approval object from two sources. The proposer fields (department, name, login,
     * head) come from the logged-in user, because every row here is that user's own request. The
     * id, send time, approver and the remaining plan fields are copied from the row.
     */
    private DuDaoShenPiVo convertToApproval(DuDaoShenQingVo item) {

        DuDaoShenPiVo vo = new DuDaoShenPiVo();

        User user = BaseApplication.getInstance().getCurrentUser();

        vo.setAppId(item.getId());
        vo.setDept(user.getF_dept());
        vo.setProposer(user.getName());
        vo.setProposerLogin(user.getLogin());
        vo.setSendTime(item.getSendTime());
        vo.setHead(user.getF_Head());
        vo.setApprover(item.getApproverId());

        vo.setGdlcmc(item.getGdlcmc());
        vo.setFaid(item.getFaid());
        vo.setFalx(item.getFalx());
        vo.setFah(item.getFah());
        vo.setFamc(item.getFamc());
        vo.setFadjsj(item.getFadjsj());

        vo.setHdsjShow(item.getHdsjShow());
        vo.setJxsmc(item.getJxsmc());
        vo.setCllxName(item.getCllxName());
        vo.setCityName(item.getCityName());

        return vo;
    }

    //=======================================================================================
    //									对应父类函数，勿删！										//
    //=======================================================================================

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRefresh() {

        // Offline refresh only shows a toast and stops the header; the current rows and the page
        // counter stay as they are.
        if (HttpUtils.isNetworkAvailable(getContext())) {
            loadData(false, true);
        } else {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {

        // Offline load-more stops the footer without touching the page counter, so the next try
        // requests the same page.
        if (!HttpUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showResource(getContext().getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopLoadMore();
            return;
        }
        loadData(false, false);
    }
}
