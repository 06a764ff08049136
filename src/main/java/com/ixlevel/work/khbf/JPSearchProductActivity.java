/*
 * Lets the user pick one competing product from a server list, narrow the list by typed text and
 * send the pick back to the caller. The caller's already chosen ids arrive as a string array under
 * data and are passed to the adapter. loadData fills or replaces the adapter's list, and typing
 * runs the adapter's filter. Tapping an item either warns that it is already chosen or returns it
 * with RESULT_OK under data and closes the screen. Pull-to-refresh reloads the whole list, and
 * paging is off.
 */
package com.ixlevel.work.khbf;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khbf.adapter.KhbfJpAdapter;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khbf.parser.KHBFjpListParser;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.List;

public class JPSearchProductActivity extends BaseActivity implements TextWatcher, View.OnTouchListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	private TextView titleView;
	private EditText searchEdit;
	private ImageButton clearButton;
	private XListView listView;

	private KhbfJpAdapter adapter;
	private InputMethodManager inputMethodManager;

	/**
	 * Holds the last list from the server. The adapter is built from it once, and later loads
	 * replace the adapter's items.
	 */
	private List<KHBFjpVo> productList;
	// 以前已选的商品
	private String[] selectedIds;
	/**
	 * Starts true so a pull-to-refresh before the first reply is ignored; finishLoading clears it.
	 */
	private boolean loading = true;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_clear) {
			// Clearing the text fires onTextChanged, which hides the clear button and resets the
			// filter.
			searchEdit.getText().clear();
		}

	}

	@Override
	protected void initListeners() {
		selectedIds = getIntent().getStringArrayExtra("data");
		loadData();
	}

	private void loadData() {
		loading = true;
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		requestData(new RequestVo(getString(com.ixlevel.jiuheproject.R.string.get_jpdata), params, new KHBFjpListParser()),
				new DataCallback<List<KHBFjpVo>>() {
					@Override
					public void processData(List<KHBFjpVo> data, int resultCode) {
						// Runs first for every result code, so the pull indicators stop and
						// loading is cleared even on failure.
						finishLoading();
						switch (resultCode) {
							case 1 :
							case -3 :
								// On 1 or -3 the new list replaces the old one. selectedIds
								// reaches the adapter only when the adapter is first built.
								productList = data;
								if (adapter == null) {
									adapter = new KhbfJpAdapter(context, productList);
									adapter.setSelectedIds(selectedIds);
									listView.setAdapter(adapter);
								} else {
									adapter.setItems(productList);
								}
								hideProgress();
								break;
							case -2 :
								ToastUtils.showText(getApplicationContext(), "获取竞品数据失败！");
								hideProgress();
								return;
							// -4 shows the unregistered message and closes the screen.
							case -4 :
								ToastUtils.showText(getApplicationContext(), "您的手机未注册，请注册后使用！");
								hideProgressAndFinish();
								hideProgress();
								break;
						}

					}

				}, true, "正在加载数据...");
	}

	protected void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));// 记录刷新时间
		loading = false;
	}

	@Override
	protected void initData() {
		clearButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// No page parameter is sent, so the whole list comes in one request. Pull-up paging is off
		// and onLoadMore does nothing.
		listView.setPullLoadEnable(false);
		// Touching the list hides the keyboard through onTouch.
		listView.setOnTouchListener(this);
		searchEdit.addTextChangedListener(this);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
		titleView.setText("请选择竞品");
		searchEdit = (EditText) findViewById(R.id.query);
		clearButton = (ImageButton) findViewById(R.id.search_clear);
		listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);

	}

	@Override
	protected void initLayout() {
		setContentView(com.ixlevel.jiuheproject.R.layout.search_product_layout);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear button shows only while the box has text. The filter runs only once the
		// adapter exists.
		if (s != null && s.length() > 0)
			clearButton.setVisibility(View.VISIBLE);
		else
			clearButton.setVisibility(View.GONE);
		if (adapter != null) {
			adapter.getFilter().filter(s);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		hideSoftInput();
		// Returning false leaves the touch to the list, so scrolling and item taps still work.
		return false;
	}

	void hideSoftInput() {
		// Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN or no view
		// has focus, because the focused view supplies the window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onRefresh() {
		if (loading) {
			return;
		}
		// Without a network the refresh shows a message and sends no request.
		if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
			loadData();
		} else {
			ToastUtils.showResource(getApplicationContext(), R.string.network_unavailable);
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		KHBFjpVo vo = (KHBFjpVo) parent.getItemAtPosition(position);
		// An item whose jpId is already in selectedIds is refused with a dialog whose button does
		// nothing. Any other item goes back on the launching intent under data.
		if (Arrays.asList(selectedIds).contains(vo.getJpId())) {
			createDialog("提示", "此商品已经选择了，请重新选择！", new MyDialog.MyDialogListener() {
				
				@Override
				public void onClickListener() {
				}
			}).show();
		} else {
			setResult(RESULT_OK, getIntent().putExtra("data", vo));
			hideProgressAndFinish();
		}
	}

	@Override
	protected MyDialog createDialog(String title, String msg, MyDialog.MyDialogListener myDialogListener) {
		// Overrides the base dialog so the message is a plain TextView at text size 20.
		TextView textView = new TextView(context);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView.setText(msg);
		textView.setTextSize(20);
		return new MyDialog(context, title, textView, false, myDialogListener);
	}
}
