/*
 * Shows one paged, pull-to-refresh list of tasks in a single status, chosen by the type argument
 * from 0 to 6. Each type maps to its own server action. TaskPagerFragment creates seven of these,
 * one per status, and passes sendToMe to each one, and this fragment hands sendToMe on to the
 * adapter. processLogic starts the first load, and onRefresh and onLoadMore start later ones.
 * Every load goes through loadTasks, whose callback fills or extends the adapter and then calls
 * finishRefresh. The page counter and the loading flag are shared across these calls.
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

public class TaskStatusFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private static TaskStatusFragment currentInstance;
	private XListView listView;

	private int taskType = -100;// 任务类型，0代表待处理，1代表已拒绝，2代表已接受，3代表逾期未完成，4代表逾期已完成，5代表进行中，6代表已完成
	private boolean sendToMe = false;
	private int page = 0;
	private TaskItemAdapter adapter;
	private boolean loading = false;

	public static TaskStatusFragment newInstance(int taskType, boolean sendToMe) {
		currentInstance = new TaskStatusFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", taskType);
		bundle.putBoolean("isSendToMe", sendToMe);
		currentInstance.setArguments(bundle);
		return currentInstance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			taskType = bundle.getInt("type", -100);
			// Without arguments, taskType stays -100 and sendToMe stays false.
			sendToMe = bundle.getBoolean("isSendToMe", false);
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
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void processLogic() {
		loadTasks(true, true);
	}

	/**
	 * The first parameter is showProgressDialog and the second is firstPage, the reverse of
	 * TaskSourceFragment. processLogic passes true for both, onRefresh asks for the first page
	 * with no dialog, and onLoadMore asks for the next page with no dialog.
	 */
	private void loadTasks(boolean showProgressDialog, final boolean firstPage) {
		// loading is cleared only in finishRefresh, reached by the handled response codes.
		loading = true;
		final int previousPage = page;
		if (firstPage) {
			page = 0;
		}
		// Pages are 1-based. A first-page load resets page to 0 and then increments it to request
		// page 1, and each load-more requests one more, so after page 2 it requests page 3.
		// previousPage lets a failed response undo the increment.
		page++;
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("page", page);
		params.put("size", 10);
		// A type outside 0 to 6 leaves action empty, and that empty action is still sent.
		String action = "";
		switch (taskType) {
		case 0:
			action = "getPendingTask";
			break;
		case 1:
			action = "getRejectedTask";
			break;
		case 2:
			action = "getAdoptedTask";
			break;
		case 3:
			action = "getTimeoutUnfinishedRecTask";
			break;
		case 4:
			action = "getTimeoutFinishedRecTask";
			break;
		case 5:
			action = "getUnderwayRecTask";
			break;
		case 6:
			action = "getFinishedRecTask";
			break;
		default:
			break;
		}
		params.put("action", action);
		RequestVo requestVo = new RequestVo(getString(R.string.get_task), params, new TaskListRequest());
		String partUrl = getString(R.string.get_task);
		// url is replaced by the host prefix plus the same resource path the constructor received.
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
						// hasNext switches pull-to-load on or off, so no further page is offered
						// after the server reports the last one.
						if (dataVo.isHasNext())
							listView.setPullLoadEnable(true);
						else
							listView.setPullLoadEnable(false);
						List<TaskItemStateVo> items = dataVo.getData();
						// The first successful response creates the adapter with sendToMe. Later
						// ones replace its rows on a first-page load or append them on a
						// load-more. A null dataVo leaves the rows unchanged but still ends the
						// refresh.
						if (adapter == null) {
							adapter = new TaskItemAdapter(getActivity(), items, sendToMe);
							listView.setAdapter(adapter);
						} else if (firstPage) {
							adapter.setData(items);
						} else
							adapter.addData(items);
					}
					finishRefresh();
					break;
				}
				case -2: {
					ToastUtils.showText(BaseApplication.getInstance(), "获取数据失败！");
					closeProgressDialog();
					finishRefresh();
					// Undoing the increment means the next attempt asks for the page that failed.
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
			loadTasks(false, true);
		} else {
			ToastUtils.showResource(BaseApplication.getInstance(), com.hyphenate.easeui.R.string.network_unavailable);
			// With no network no response will arrive, so the indicators and loading are reset
			// here.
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
		// The clicked task is read through the parent list and passed as the only extra.
		TaskItemStateVo task = (TaskItemStateVo) parent.getItemAtPosition(position);
		Intent intent = new Intent(getActivity(), TaskItemShowActivity.class);
		intent.putExtra("task", task);
		startActivity(intent);
	}

}
