/*
 * Shows a paged, pull-to-refresh list of tasks fetched from the server: those the current user
 * received (type 0) or those the user assigned (type 1). processLogic starts the first load, and
 * the XListView callbacks onRefresh and onLoadMore start later ones. Every load goes through
 * loadTasks, whose callback fills or extends the shared adapter and then calls finishRefresh. The
 * page counter and the loading flag are shared across these calls. Tapping a row opens
 * TaskItemShowActivity with the task.
 */
package com.ixlevel.work.task.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.BaseFragment;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.task.TaskItemShowActivity;
import com.ixlevel.work.task.adapter.TaskItemAdapter;
import com.ixlevel.work.task.parser.TaskListRequest;
import com.ixlevel.work.task.domain.TaskItemStateServerDataVo;
import com.ixlevel.work.task.domain.TaskItemStateVo;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class TaskSourceFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private static TaskSourceFragment currentInstance;
	private XListView listView;

	private int taskType = 0;// 任务类型，0代表我接受的，1代表我派出的
	private int page = 0;

	private TaskItemAdapter adapter;
	private boolean loading = false;

	public static TaskSourceFragment newInstance(int taskType) {
		currentInstance = new TaskSourceFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", taskType);
		currentInstance.setArguments(bundle);
		return currentInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// A missing type key keeps 0, the received list.
			taskType = bundle.getInt("type", 0);
		}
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
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
	}

	@Override
	protected void processLogic() {
		loadTasks(true, true);
	}

	private void loadTasks(final boolean firstPage, boolean showProgressDialog) {
		// loading is cleared only in finishRefresh, which the handled response codes below reach.
		loading = true;
		// Pages are 1-based. A first-page load resets page to 0 and then increments it, so it asks
		// for page 1; after page 1, a load-more asks for page 2. previousPage lets a failed
		// response undo the increment, so the same page is requested next time.
		final int previousPage = page;
		if (firstPage)
			page = 0;
		page++;
		RequestParams params = new RequestParams();
		switch (taskType) {
		case 0:
			params.put("action", "getReceivedTask");
			break;
		case 1:
			params.put("action", "getAppointedTask");
			break;
		default:
			// Any other type sends no action parameter.
			break;
		}
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("page", page);
		params.put("size", 10);
		RequestVo requestVo = new RequestVo("http://api.example:8089" + getString(R.string.get_task), params, new TaskListRequest());
		String partUrl = getString(R.string.get_task);
		requestVo.url = "http://api.example:8089" + partUrl;
		getDataFromServer(requestVo, new DataCallback() {

			@Override
			public void processData(Object object, int activeId) {
				handleResponse((TaskItemStateServerDataVo) object, activeId);
			}

			public void handleResponse(TaskItemStateServerDataVo dataVo, int activeId) {
				switch (activeId) {
				// 1 和 -3 都按返回的数据处理
				case 1:
				case -3: {
					if (dataVo != null) {
						// hasNext switches pull-to-load on or off, so the list stops offering more
						// once the server reports no further page.
						if (dataVo.isHasNext())
							listView.setPullLoadEnable(true);
						else
							listView.setPullLoadEnable(false);
						List<TaskItemStateVo> items = dataVo.getData();
						// The first successful response creates the adapter. Later ones replace
						// its rows on a first-page load or append them on a load-more. A null
						// dataVo leaves the list unchanged but still ends the refresh.
						if (adapter == null) {
							adapter = new TaskItemAdapter(getActivity(), items, taskType == 0);
							listView.setAdapter(adapter);
						} else if (firstPage)
							adapter.setData(items);
						else
							adapter.addData(items);
					}
					finishRefresh();
					break;
				}
				case -2: {
					ToastUtils.showText(BaseApplication.getInstance(), "获取数据失败！");
					closeProgressDialog();
					finishRefresh();
					page = previousPage;
					break;
				}
				case -4: {
					ToastUtils.showText(BaseApplication.getInstance(), "您的手机未注册，请注册后使用！");
					page = previousPage;
					finishRefresh();
					break;
				}
				// Other codes neither restore page nor call finishRefresh, so loading stays true.
				default:
					break;
				}

			}
		}, showProgressDialog, "正在加载数据...");
	}

	protected void finishRefresh() {
		closeProgressDialog();
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
		loading = false;
	}

	@Override
	public void onRefresh() {
		// A refresh is dropped while a load is in flight, so a second first-page request is not
		// started on top of it.
		if (loading) {
			return;
		}
		if (HttpUtils.isNetworkAvailable(getActivity())) {
			loadTasks(true, false);
		} else {
			// With no network no response will arrive, so the pull indicators and the loading flag
			// are reset here.
			ToastUtils.showResource(BaseApplication.getInstance(), com.hyphenate.easeui.R.string.network_unavailable);
			finishRefresh();
		}
	}

	@Override
	public void onLoadMore() {
		// This path starts a load without consulting loading.
		if (HttpUtils.isNetworkAvailable(getActivity())) {
			loadTasks(false, false);
		} else {
			ToastUtils.showResource(BaseApplication.getInstance(), com.hyphenate.easeui.R.string.network_unavailable);
			finishRefresh();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TaskItemStateVo task = (TaskItemStateVo) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), TaskItemShowActivity.class);
		intent.putExtra("task", task);
		// Type 0 is the received list, matching the flag given to the adapter.
		intent.putExtra("isSendToMe", taskType == 0);
		startActivity(intent);
	}

}
