/*
 * Lists the approvals waiting for the current user, using the same paged pull-to-refresh pattern
 * as the request list plus an extra header row that opens the approved list. processLogic adds the
 * header, attaches an empty adapter and loads page 1 through the "hx_my_approval_unhandled"
 * action. Each response replaces or appends rows and ends in finishLoading. Tapping a row opens
 * the detail screen for a result, and an OK result reloads from page 1. The refreshing flag blocks
 * pull-to-refresh while a first-page load is in flight.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenPiAdapter;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiListVo;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiVo;
import com.ixlevel.work.fangandengji.parser.ShenPiListParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class PendingApprovalFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private XListView listView;

	private DuDaoShenPiAdapter adapter;

	private int page = 0;

	//=======================================================================================
	//									数据部分函数
	//=======================================================================================
	boolean refreshing = true; // 是否正在从第一页重新加载，为true时忽略下拉刷新

	//=======================================================================================
	//									获取页面																//
	//=======================================================================================

	@Override
	protected View loadViewLayout(LayoutInflater inflater, ViewGroup viewGroup) {
		// Stored for addHeader, which runs later in processLogic and inflates the header with it.
		this.inflater = inflater;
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

		listView.setPullLoadEnable(false); // 默认不启用加载更多
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
	}

	/**
	 * 加载页面数据
	 */
	@Override
	protected void processLogic() {

		// The header is added before setAdapter, because on older Android versions ListView
		// rejects addHeaderView once an adapter is set.
		addHeader();
		adapter = new DuDaoShenPiAdapter(getContext(), null);
		listView.setAdapter(adapter);
		loadData(true, true);
	}

	private LayoutInflater inflater;

	private RelativeLayout approvedEntry;

	private TextView headerTitle;

	private void addHeader() {

		View header = inflater.inflate(R.layout.shenpi_head_layout, null);

		approvedEntry = (RelativeLayout) header.findViewById(R.id.rl_yishenpi);
		headerTitle = (TextView) header.findViewById(R.id.tv_weishenpi);

		// Clicks on the approved-list entry are routed to this fragment's onClick.
		approvedEntry.setOnClickListener(this);
		headerTitle.setText("需要我审批的");

		listView.addHeaderView(header);
	}

	private void loadData(boolean showProgress, boolean refresh) {

		// Follows the same paging rule as the request list: refresh restarts at page 1, load-more
		// advances one page, and each failure branch below undoes the increment so that page is
		// retried.
		if (refresh) {
			page = 0;
			// Set to true here and cleared in finishLoading, which lets onRefresh ignore pulls
			// while a first-page load runs.
			this.refreshing = refresh;
		}

		page++;

		RequestParams params = new RequestParams();

		// 用户 Id
		params.put("msid", BaseApplication.getInstance().getCurrentUserId());

		params.put("action", "hx_my_approval_unhandled");

		// 页号
		params.put("page", page);

		// 分页大小
		params.put("size", 10);

		RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/DdhxMobile_v2.ashx", params, ShenPiListParser.getInstance());

		getDataFromServer(requestVo, new DataCallback() {
			@Override
			public void processData(Object result, int resultCode) {
				handleResult((DuDaoShenPiListVo) result, resultCode);
			}

			public void handleResult(DuDaoShenPiListVo result, int resultCode) {

				// 用户没有注册
				if (resultCode == -4) {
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

				if (result == null) {
					page--;
					ToastUtils.showText(getContext().getApplicationContext(), "获取数据失败！");
					finishLoading();
				} else {
					List<DuDaoShenPiVo> items = result.getData();

					// The load-more footer follows the server's has-next flag.
					listView.setPullLoadEnable(result.isHasNext());

					// Uses the refresh argument captured for this request to choose between
					// replacing and appending.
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

	protected void finishLoading() {

		closeProgressDialog();

		listView.stopRefresh();
		listView.stopLoadMore();

		listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));

		// Clearing the flag re-enables pull-to-refresh after any outcome, success or failure.
		refreshing = false;

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {
		case R.id.rl_yishenpi:

			openApprovedList();

			break;
		}
	}

	private void openApprovedList() {
		Intent intent = new Intent(getContext(), DuDaoYiShenPiActivity.class);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// 获取点击的内容
		DuDaoShenPiVo item = (DuDaoShenPiVo) parent.getItemAtPosition(position);

		// Header rows, including the approved-list entry, carry no data item. A tap on them yields
		// null and is ignored here.
		if (item == null) {
			return;
		}

		Intent intent = new Intent(getContext(), DuDaoDetailActivity.class);
		intent.putExtra("data", item);
		intent.putExtra("yiShenPi", false);
		// onActivityResult matches request code 1 to reload after the detail screen returns OK.
		startActivityForResult(intent, 1);
	}

	//=======================================================================================
	//									对应父类函数，勿删！										//
	//=======================================================================================

	@Override
	public void onRefresh() {

		// Ignores the pull while a first-page load is still running, including the initial one
		// started in processLogic.
		if (refreshing) {
			return;
		}

		if (HttpUtils.isNetworkAvailable(getContext())) {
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than OK, such as backing out, leaves the list unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == 1) {

			// Reloads from page 1 with the progress dialog after an OK result.
			loadData(true, true);

		}
	}
}
