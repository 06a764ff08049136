/*
 * Shows the contacts from the application's online-user map as a sorted, searchable list with
 * pull-to-refresh. onActivityCreated builds the list, the search header and the adapter over one
 * shared users list, then shows a progress dialog and starts a background fetch. The worker thread
 * runs a ContactLoader and posts to the handler, which on the main thread calls onContactsLoaded
 * on the host activity, stops the refresh animation and closes the dialog. loadUsers refills the
 * same list object that was passed to the adapter, so refreshData only reloads and notifies. The
 * refreshing flag keeps a second pull-to-refresh from starting a fetch until finishLoading clears
 * it.
 */
package com.ixlevel.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixlevel.activity.ContactsMainActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.chat.domain.User;
import com.ixlevel.chat.widget.Sidebar;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.ContactLoader;
import com.ixlevel.login.TaskHandler;
import com.ixlevel.login.domain.TaskStateVo;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ThreadUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ContactListFragment extends Fragment implements
		XListView.IXListViewListener  {
	/**
	 * Null until onActivityCreated builds it; the search watcher and refreshData both check for
	 * null before using it.
	 */
	private com.ixlevel.chat.adapter.ContactAdapter adapter;
	/**
	 * One list instance, created in onActivityCreated; loadUsers clears and refills it in place
	 * rather than replacing it, so the adapter built over it sees the new contents.
	 */
	private List<User> users;
	private XListView listView;
	private boolean hidden;
	private Sidebar sidebar;
	private InputMethodManager inputMethodManager;
	private EditText searchEditText;
	private ImageButton searchClearButton;
	/**
	 * Null whenever no dialog is owned; hideProgress resets it so the next showProgress builds a
	 * fresh dialog.
	 */
	private ProgressDialog progressDialog;
	/**
	 * True from onRefresh until finishLoading runs; the first fetch from onActivityCreated does
	 * not set it.
	 */
	private boolean refreshing = false;

	private SharedPreferences preferences;

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that creates
	 * the fragment, normally the main thread. What 1 means a fetch has ended; what 2 carries an
	 * error text in obj.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				FragmentActivity activity = getActivity();
				// The worker can finish after the fragment is detached or while the activity is
				// closing; in that case no UI work is done.
				if (activity != null && !activity.isFinishing()) {
					((ContactsMainActivity) activity).onContactsLoaded();
					finishLoading(true);
					hideProgress();

				} else {
					return;
				}
				break;
			case 2:
				// obj holds the loader's msg, put there by requestUsersFromServer.
				ToastUtils.showText(getActivity(), msg.obj.toString());
				break;
			}
		}

	};

	/**
	 * Runs before setAdapter in onActivityCreated, the order older ListView versions require for
	 * addHeaderView.
	 */
	private void initSearchBar() {
		View searchBar = LayoutInflater.from(getActivity()).inflate(
				R.layout.search_bar_with_padding, null);
		searchEditText = (EditText) searchBar.findViewById(com.hyphenate.easeui.R.id.query);
		searchClearButton = (ImageButton) searchBar
				.findViewById(com.hyphenate.easeui.R.id.search_clear);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (adapter != null) {
					// While a query is present the clear button shows and the sidebar is hidden;
					// an empty query restores both.
					adapter.getContactFilter().filter(s);
					if (s.length() > 0) {
						searchClearButton.setVisibility(View.VISIBLE);
						if (sidebar != null)
							sidebar.setVisibility(View.GONE);
					} else {
						searchClearButton.setVisibility(View.INVISIBLE);
						if (sidebar != null)
							sidebar.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		searchClearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only if the window's soft input mode is not the hidden
				// state and some view has focus, because getCurrentFocus can return null.
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getActivity().getCurrentFocus() != null)
						imm.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// Clearing the text fires onTextChanged with an empty query, which resets the
				// filter and shows the sidebar again.
				if (searchEditText.getText().length() > 0) {
					searchEditText.getText().clear();
				}

			}
		});
		listView.addHeaderView(searchBar);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		preferences = getActivity().getSharedPreferences("functionConfig",
				Activity.MODE_PRIVATE);
		return inflater.inflate(R.layout.fragment_contact_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 冲突状态下恢复时不做初始化
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (XListView) getView().findViewById(R.id.list);
		// Pull-up loading is off, which matches the empty onLoadMore.
		listView.setPullLoadEnable(false);
		sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
		// Links the sidebar to the list so it can move the list, and the same sidebar is passed to
		// the adapter below.
		sidebar.setListView(listView);

		// Must exist before loadUsers, which clears it first.
		users = new ArrayList<User>();
		// 获取设置contactlist
		loadUsers();
		// 搜索框
		initSearchBar();
		adapter = new com.ixlevel.chat.adapter.ContactAdapter(getActivity(),
				R.layout.row_contact, users, sidebar);
		listView.setAdapter(adapter);

		// 设置item点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				User user;

				// Positions below the header count are headers, not Users.
				if (position < listView.getHeaderViewsCount()) {
					return;
				} else {
					user = (User) parent.getItemAtPosition(position);
					String userId = user.getUsername();
					startActivity(new Intent(getActivity(),
							UserShowActivity.class).putExtra("user_id", userId));
				}

			}
		});
		listView.setXListViewListener(this);
		// Long presses are then handled by onCreateContextMenu and onContextItemSelected.
		registerForContextMenu(listView);
		// Any touch on the list hides the keyboard; returning false lets scrolling and item clicks
		// go on as usual.
		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getActivity().getCurrentFocus() != null)
						inputMethodManager.hideSoftInputFromWindow(getActivity()
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});

		// The dialog stays up until handler message 1 calls hideProgress.
		showProgress("正在加载用户数据");
		fetchUsers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The position counts the list's header rows, not just adapter rows.
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// 只有位置大于3的条目才弹出菜单
		if (position > 3) {
			getActivity().getMenuInflater().inflate(R.menu.context_contact_list,
					menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_contact) {
			// 删除此联系人
			// The list's positions count its two headers (pull-to-refresh and search bar); the adapter's do not.
			adapter.removeContact(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - 2);
			return true;
		} else if (item.getItemId() == R.id.add_to_blacklist) {
			// Subtracting the two headers maps list row 5 to adapter row 3; a negative result
			// means a header was pressed, so nothing is removed. Both menu items only call
			// removeContact on the adapter.
			int position = ((AdapterView.AdapterContextMenuInfo)item.getMenuInfo()).position - 2;
			if(position < 0) {
			    return true;
			}
			adapter.removeContact(position);
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored only; the refresh below runs each time the fragment is shown again.
		this.hidden = hidden;
		if (!hidden) {
			refreshData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, so contacts changed elsewhere show up when returning.
		refreshData();
	}

	public void refreshData() {
		// getActivity returns null when the fragment is detached; the resulting exception is
		// caught and printed.
		try {
			// Posted to the UI thread because it changes the list the adapter reads, so
			// refreshData can be called from any thread.
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					loadUsers();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取要显示的联系人
	 */
	private void loadUsers() {

		users.clear();
		Map<String, User> onlineUsers = BaseApplication.getInstance()
				.getOnlineUsers();
		// The two special entries are kept out of the list; every other value in the map is shown.
		for (Map.Entry<String, User> entry : onlineUsers.entrySet()) {
			// 排除新的朋友和群聊项
			if (!entry.getKey().equals("item_new_friends")
					&& !entry.getKey().equals("item_groups")) {
				users.add(entry.getValue());
			}
		}
		// 排序
		Collections.sort(users, new Comparator<User>() {

			@Override
			public int compare(User lhs, User rhs) {
				return compareUsers(lhs,rhs);
			}

			public int compareUsers(User lhs, User rhs) {
				return lhs.getHeader().compareTo(rhs.getHeader());
			}
		});
		// 更新出新的朋友个数
		int newFriends = getNewFriendsUnreadCount();
		// The count is written to the map's new-friends entry, which is not in users;
		// getNewFriendsUnreadCount returns 0, so that badge is reset to 0.
		User newFriendUser = onlineUsers.get("item_new_friends");
        if(newFriendUser!=null){
		    newFriendUser.setUnreadMsgCount(newFriends);
        }

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onRefresh() {
		// A pull while a fetch started here is still running is ignored.
		if (refreshing) {
			return;
		}
		refreshing = true;
		fetchUsers();
	}

	private void fetchUsersInBackground() {
	    // Runs on the thread pool so the network request stays off the main thread.
	    ThreadUtils.ThreadPoolHolder.execute(()->ContactListFragment.this.requestUsersFromServer());
	}

	/**
	 * Runs on a worker thread and reads the activity once, returning early if the fragment is
	 * detached. execute returns the result directly, so this thread waits for it.
	 */
	private void requestUsersFromServer() {
	    // Read once; a null activity means the fragment is detached and nothing is loaded.
	    FragmentActivity activity = getActivity();
	    if (activity == null) {
	        return;
	    }
	    ContactLoader loader = new ContactLoader();
	    loader.setContext(activity.getApplicationContext());
	    // The request URL is a fixed host prefix joined with the path from the getAllUsers string
	    // resource.
	    loader.setUrl("http://api.example:8089" + activity.getString(R.string.getAllUsers));
	    // The current user's id goes to the loader as msid.
	    loader.setMsid(BaseApplication.getInstance().getCurrentUserId());

        TaskStateVo taskVo = loader.execute(new TaskStateVo(), null);
		// On ERROR the toast message is queued first; message 1 is then sent for any outcome, so
		// the dialog closes and refreshing resets even after a failure.
		if(taskVo.state == TaskHandler.TaskState.ERROR){
			Message errorMsg = handler.obtainMessage(2, taskVo.msg);
			handler.sendMessage(errorMsg);
        }
		handler.sendEmptyMessage(1);
    }

	private void fetchUsers() {
	    fetchUsersInBackground();
	}

	/**
	 * Clears refreshing so a later pull can fetch again; with isAutoMatic true the refresh time is
	 * set as month-day hour:minute.
	 */
	protected void finishLoading(boolean isAutoMatic) {
		listView.stopRefresh();
		listView.stopLoadMore();
        if (isAutoMatic) {
    		listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
		}
		refreshing = false;
	}

	protected void showProgress(String msg) {
		// A dialog already on screen is reused with the new text instead of stacking a second one.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(msg);
		} else {
			progressDialog = new ProgressDialog(getActivity());
			// Touching outside does not dismiss it.
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(msg);
			progressDialog.show();
		}
	}

	/**
	 * 清除正在加载的弹窗
	 */
	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Reset even if the dialog was not showing, so the next showProgress always builds a new
		// one.
		progressDialog = null;
	}

    /**
     * Always 0 in this class; loadUsers writes it to the new-friends entry.
     */
    public int getNewFriendsUnreadCount() {
        return 0;
    }
}
