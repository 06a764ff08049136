/*
 * Lists the current user's subordinates in pages of 10, with a search bar added as a list header
 * that filters by name or by department. loadUsers builds each request from pageNo, searchType and
 * the trimmed keyword. This activity is its own DataCallback, so every response reaches
 * onDataLoaded, which uses isRefresh to choose between replacing the list and appending a page.
 * Tapping a user opens a dialog of the child features of one entry in the application's feature
 * tree, and the chosen feature starts the matching activity with that user's login and an xsgz
 * flag.
 */
package com.ixlevel.work.subordinate_task;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.domain.FeaturesVo;
import com.ixlevel.work.gzrb.GzRbMainActivity;
import com.ixlevel.work.khbf.KhBfFindActivity;
import com.ixlevel.work.kq.WorkKQMainActivity;
import com.ixlevel.work.location.TrackFindActivity;
import com.ixlevel.work.subordinate_task.adapter.FeaturesAdapter;
import com.ixlevel.work.subordinate_task.adapter.UserAdapter;
import com.ixlevel.work.subordinate_task.parser.UserServerDataParser;
import com.ixlevel.work.subordinate_task.domain.UserServerDataVo;
import com.ixlevel.work.xxcj.XxCjMainActivity;
import com.loopj.android.http.RequestParams;

import java.util.List;

@Deprecated
public class SubordinateTaskMainActivity extends BaseActivity implements
		TextWatcher, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		DataCallback, XListView.IXListViewListener {

	private EditText searchEdit;
	private ImageButton clearButton;
	private XListView listView;
	private Button findButton;
	private Spinner spinner;
	private ArrayAdapter<String> spinnerAdapter;
	private UserAdapter userAdapter;

	/**
	 * 1 searches by name and 2 by department; the spinner sets it, and loadUsers reads it only
	 * when a keyword is present.
	 */
	private int searchType = 1;
	private List<User> users;
	/**
	 * pageNo is the last page requested. loadUsers pre-increments it and failures put it back, so
	 * a retry asks for the same page.
	 */
	private int pageNo = 0, previousPageNo = 0, totalCount = 0;
	/**
	 * Records what the pending load does: true replaces the list and false appends to it.
	 * onRefresh will not start a refresh while it is true, and finishRefresh clears it.
	 */
	private boolean isRefresh = false;

	private User selectedUser;
	private List<FeaturesVo> features;

	@Override
	protected void initData() {

		loadUsers(true, true);
		// Picks the children of the first feature entry whose name matches; these become the
		// choices in the user dialog.
		List<FeaturesVo> vos = BaseApplication.getInstance().getFeatures();
		for (FeaturesVo vo : vos) {
			if (vo.getFeature().equals("下属工作")) {
				features = vo.getChildren();
				break;
			}
		}
	}

	@Override
	protected void initListeners() {

		listView.setXListViewListener(this);
		// Load-more starts off; onDataLoaded turns it on only when the server reports another
		// page.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		clearButton.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		spinner.setOnItemSelectedListener(this);
		findButton.setOnClickListener(this);
	}

	@Override
	protected void initViews() {

		listView = (XListView) findViewById(R.id.listview);
		// This creates searchEdit, clearButton, spinner and findButton, so it must run before
		// initData loads the first page and before the listeners are attached.
		initSearchBar();
	}

	@Override
	protected void initLayout() {

		setContentView(R.layout.select_contacts_acivity);
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.search_clear:
			// Clearing the text fires onTextChanged with length 0, which hides this button; the
			// list is not reloaded.
			searchEdit.getText().clear();
			break;
		case R.id.btn_find:
			// An explicit search always restarts from page 1 and shows the dialog.
			loadUsers(true, true);
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (s.length() > 0) {

			clearButton.setVisibility(View.VISIBLE);
		} else {

			clearButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		selectedUser = (User) parent.getItemAtPosition(position);
		showFeatureDialog();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Any spinner entry other than the first label switches to department search.
		String item = (String) parent.getItemAtPosition(position);
		if (item.equals("姓名")) {

			this.searchEdit.setHint("请输入需要查询的姓名");
			this.searchType = 1;
		} else {

			this.searchType = 2;
			this.searchEdit.setHint("请输入需要查询的部门");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void processData(Object data, int code) {

		this.onDataLoaded((UserServerDataVo) data, code);
	}

	public void onDataLoaded(UserServerDataVo result, int code) {

		switch (code) {

		// Example: after page 2 has loaded, load-more sends page 3 and pageNo becomes 3. Code -3
		// lowers pageNo to 2, so the next load-more asks for page 3 again. The case then falls
		// through, so load-more is still updated and the load is finished.
		case -3:

			this.pageNo--;
			// fall through
		case 1:

			if (result != null) {

				if (result.isHasNext()) {

					this.listView.setPullLoadEnable(true);
				} else {

					this.listView.setPullLoadEnable(false);
				}

				// A refresh replaces the whole list. The adapter is created on the first
				// successful load and reused after that.
				if (this.isRefresh) {

					if (this.userAdapter == null) {

						this.users = result.getData();
						this.userAdapter = new UserAdapter(context, this.users);
						this.listView.setAdapter(this.userAdapter);
					} else {

						this.users = result.getData();
						this.userAdapter.setData(this.users);
					}
				} else {

					List<User> moreUsers = result.getData();
					// If no list has been stored yet, the page becomes the list; otherwise addData
					// appends it to what the adapter already holds.
					if (this.users == null) {

						this.users = moreUsers;
						this.userAdapter.setData(this.users);
					} else {

						this.userAdapter.addData(moreUsers);
					}
				}
			}

			this.finishRefresh();
			break;
		// Example: with pageNo 3, a refresh resets it to 0 and sends page 1. On failure it goes
		// back to 3, so the next load-more asks for page 4, continuing the list still on screen.
		default:

			this.pageNo = this.previousPageNo;
			this.finishRefresh();
			break;
		}
	}

	@Override
	public void onLoadMore() {

		if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {

			ToastUtils.showResource(BaseApplication.getInstance(),
					com.hyphenate.easeui.R.string.network_unavailable);
			// Stops the pull-to-load footer that XListView started, even though no request was
			// sent.
			this.finishRefresh();
		} else {

			loadUsers(false, false);
		}
	}

	@Override
	public void onRefresh() {

		if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {

			ToastUtils.showResource(BaseApplication.getInstance(),
					com.hyphenate.easeui.R.string.network_unavailable);
			this.finishRefresh();
		} else if (!this.isRefresh) {

			loadUsers(false, true);
		}
	}

	private void loadUsers(boolean showDialog, boolean isRefresh) {

		// Saved so that the failure branch in onDataLoaded can undo both the reset and the
		// increment below.
		this.previousPageNo = this.pageNo;
		if (isRefresh) {

			this.pageNo = 0;
		}
		this.isRefresh = isRefresh;

		RequestParams params = new RequestParams();
		params.put("msid", BaseApplication.getInstance().getCurrentUserId());
		// Pre-increment: a refresh sends page 1, and load-more after page 2 sends page 3.
		params.put("page", ++this.pageNo);
		params.put("size", 10);
		String keyword = searchEdit.getText().toString().trim();
		// An empty or blank keyword sends no filter; otherwise searchType chooses whether it goes
		// as userName or deptName.
		if (!TextUtils.isEmpty(keyword)) {

			if (this.searchType == 1) {

				params.put("userName", keyword);
			} else if (this.searchType == 2) {

				params.put("deptName", keyword);
			}
		}
		// Passing this activity as the callback routes the parsed UserServerDataVo into
		// processData and then onDataLoaded.
		requestData(new RequestVo(getString(R.string.get_xs_users), params,
				new UserServerDataParser()), SubordinateTaskMainActivity.this,
				showDialog, "正在获取数据...");
	}

	private void initSearchBar() {

		View barView = LayoutInflater.from(context).inflate(
				R.layout.select_contacts_search_bar, null);
		searchEdit = (EditText) barView.findViewById(R.id.query);
		clearButton = (ImageButton) barView.findViewById(R.id.search_clear);
		findButton = (Button) barView.findViewById(R.id.btn_find);
		spinner = (Spinner) barView.findViewById(R.id.spinner);
		spinnerAdapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, new String[] { "姓名", "部门" });
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
		// The header is attached while the list has no adapter; onDataLoaded sets the real adapter
		// on the first successful load.
		this.listView.addHeaderView(barView);
		this.listView.setAdapter(null);
	}

	private void showFeatureDialog() {

		ListView view = new ListView(context);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setDivider(null);
		FeaturesAdapter featuresAdapter = new FeaturesAdapter(context, features);
		view.setAdapter(featuresAdapter);
		MyDialog dialog = new MyDialog(context, "您要查看" + selectedUser.getName() + "的",
				view, false);
		dialog.show();

		// Final copy so the anonymous listener can dismiss the dialog.
		final MyDialog finalDialog = dialog;
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Dismissed on every tap, even when the feature matches none of the suffixes
				// below.
				finalDialog.dismiss();
				FeaturesVo item = (FeaturesVo) parent.getItemAtPosition(position);
				Intent intent = null;
				// Features are matched by name suffix, and the first match wins; an unmatched
				// feature opens nothing. The track screen gets the login under userId instead of
				// username, and customer visits also get the display name and type 1.
				if (item.getFeature().endsWith("考勤记录")) {
					intent = new Intent(context, WorkKQMainActivity.class);
					intent.putExtra("username", selectedUser.getLogin());
					intent.putExtra("xsgz", true);
				} else if (item.getFeature().endsWith("信息采集记录")) {
					intent = new Intent(context, XxCjMainActivity.class);
					intent.putExtra("username", selectedUser.getLogin());
					intent.putExtra("xsgz", true);
				} else if (item.getFeature().endsWith("客户拜访")) {
					intent = new Intent(context, KhBfFindActivity.class);
					intent.putExtra("username", selectedUser.getLogin());
					intent.putExtra("name", selectedUser.getName());
					intent.putExtra("xsgz", true);
					intent.putExtra("type", 1);
				} else if (item.getFeature().endsWith("工作日报记录")) {
					intent = new Intent(context, GzRbMainActivity.class);
					intent.putExtra("xsgz", true);
					intent.putExtra("username", selectedUser.getLogin());
				} else if (item.getFeature().endsWith("轨迹")) {
					intent = new Intent(context, TrackFindActivity.class);
					intent.putExtra("userId", selectedUser.getLogin());
					intent.putExtra("name", selectedUser.getName());
					intent.putExtra("xsgz", true);
				}
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Called on every outcome of onDataLoaded and on the no-network paths, so the dialog, both
	 * list indicators and isRefresh are always reset.
	 */
	private void finishRefresh() {

		this.hideProgress();
		this.listView.stopRefresh();
		this.listView.stopLoadMore();
		this.listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
		this.isRefresh = false;
	}
}
