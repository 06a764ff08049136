/*
 * Pages through a searchable list of users, lets the user tick several, and returns their login
 * names. initListeners marks the names passed in the "data" extra as selected and starts the first
 * load. loadUsers fetches ten users per page, filtered by name or department depending on the
 * spinner, and either replaces or appends the adapter's rows. Pull-down and pull-up on the
 * XListView call onRefresh and onLoadMore, which reuse loadUsers, and each load outcome ends in
 * finishLoading. The title bar's confirm action returns the selected login names as "newmembers".
 */
package com.ixlevel.work.shichangfangan;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.shichangfangan.adapter.FangAnUserAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.FangAnUserBean;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class ShareSelectUserActivity extends BaseActivity implements TextWatcher, View.OnTouchListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, XListView.IXListViewListener {
    private JTitleBar titleBar;
    private EditText searchEdit;
    private ImageButton clearButton;
    private Spinner spinner;
    private ArrayAdapter<String> spinnerAdapter;
    private Button findButton;

    private XListView listView;
    private FangAnUserAdapter userAdapter;

    /**
     * Last tapped row; only onItemClick uses it.
     */
    private FangAnUserBean selectedUser;

    /**
     * 1 searches by name and 2 by department; onItemSelected sets it from the spinner.
     */
    private int searchType = 1;
    /**
     * Last page requested. loadUsers increments it before each request and decrements it again on
     * failure.
     */
    private int pageIndex = 0;
    private boolean refreshing = false;
    private List<String> initialUsers;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_find) {
            // A new search always starts from page one and shows the progress dialog.
            loadUsers(true, true);
        } else if (id == com.hyphenate.easeui.R.id.search_clear) {
            // Clearing the text also hides the clear button, through onTextChanged.
            searchEdit.getText().clear();
        }
    }

    @Override
    protected void initListeners() {
        // Each passed name becomes a bean holding only the login name, and it is marked selected
        // in the adapter before any page is loaded.
        initialUsers = (List<String>) getIntent().getSerializableExtra("data");
        userAdapter = new FangAnUserAdapter(context, null);
        if (initialUsers != null) {
            for (String user : initialUsers) {
                FangAnUserBean u = new FangAnUserBean();
                u.setUserLoginName(user);
                userAdapter.toggleSelection(u);
            }
        }
        listView.setAdapter(userAdapter);
        // loadUsers reads searchEdit, which exists only after addSearchHeader has run in initData.
        loadUsers(true, true);
    }

    private void loadUsers(boolean dialog, final boolean isRefresh) {
        if (dialog)
            showProgress("正在加载数据...");
        // A refresh resets to 0 and the increment below makes it page 1; a load-more after page 2
        // requests page 3.
        if (isRefresh) pageIndex = 0;
        // onRefresh checks this flag to skip overlapping refreshes. finishLoading clears it on every
        // outcome.
        refreshing = isRefresh;
        pageIndex += 1;
        String keyword = searchEdit.getText().toString().trim();
        String uname = null;
        // With an empty keyword both filters stay null; otherwise only the one for the current
        // searchType is set.
        String dept = null;
        if (!TextUtils.isEmpty(keyword)) {
            if (searchType == 1) uname = keyword;
            else if (searchType == 2) dept = keyword;
        }
        MarketPlanApi.fetchPlanUsers(BaseApplication.getInstance().getCurrentUserId(),
                null, dept, uname, "10", String.valueOf(pageIndex), new BaseResponseCallBack<List<FangAnUserBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<FangAnUserBean>> response) {
                        if (response.isSuccess()) {
                            List<FangAnUserBean> data = response.getData();
                            if (isRefresh)
                                userAdapter.setUsers(data);
                            else
                                userAdapter.appendUsers(data);
                            // The pull-up footer is enabled only while the server reports more
                            // pages.
                            listView.setPullLoadEnable(response.isHasNext());
                        } else {
                            // Rolls back the increment, so the next load-more asks for the same
                            // page again.
                            pageIndex -= 1;
                            // A failed refresh empties the list; a failed load-more keeps it.
                            if (isRefresh)
                                userAdapter.setUsers((List<FangAnUserBean>) null);
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFail(int state, String msg) {
                        // Network failure gets the same page rollback and list handling as a
                        // server error.
                        pageIndex -= 1;
                        if (isRefresh)
                            userAdapter.setUsers((List<FangAnUserBean>) null);
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + state);
                        finishLoading();
                    }
                });
    }


    @Override
    protected void initData() {
        addSearchHeader();
        listView.setXListViewListener(this);
        // Load-more stays off until a response reports a further page.
        listView.setPullLoadEnable(false);
        listView.setOnItemClickListener(this);
        listView.setOnTouchListener(this);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
        spinner.setOnItemSelectedListener(this);
        findButton.setOnClickListener(this);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        // Builds the result from the adapter's selected users, in the order the adapter returns
        // them.
        titleBar.addAction(new JTitleBar.TextAction("确定") {
            @Override
            public void performAction(View view) {
                ArrayList<String> users = new ArrayList<>();
                for (FangAnUserBean user : userAdapter.getSelectedUsers()) {
                    users.add(user.getUserLoginName());
                }
                Intent data = new Intent();
                data.putExtra("newmembers", users);
                setResult(RESULT_OK, data);
                hideProgressAndFinish();
            }
        });
    }

    @Override
    protected void initViews() {
        // Only the list and the title bar come from the activity layout; the search widgets live
        // in the list header built by addSearchHeader.
        listView = (XListView) findViewById(R.id.listview);
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
    }

    private void addSearchHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.select_contacts_search_bar, null);
        searchEdit = (EditText) headerView.findViewById(com.hyphenate.easeui.R.id.query);
        clearButton = (ImageButton) headerView.findViewById(com.hyphenate.easeui.R.id.search_clear);
        findButton = (Button) headerView.findViewById(R.id.btn_find);
        spinner = (Spinner) headerView.findViewById(R.id.spinner);
        // Position 0 is the name search and position 1 the department search; onItemSelected
        // matches on the label text.
        spinnerAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, new String[]{"姓名", "部门"});
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
        listView.addHeaderView(headerView);
    }

    private InputMethodManager inputMethodManager;

    @Override
    protected void initLayout() {
        setContentView(R.layout.fangan_select_contacts_acivity);
        // Kept for hideSoftKeyboard, which runs on every touch of the list.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onRefresh() {
        // When offline, finishLoading still runs so the pull-down indicator does not stay spinning.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showResource(BaseApplication.getInstance(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        if (refreshing)
            return;
        loadUsers(false, true);
    }

    @Override
    public void onLoadMore() {
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            ToastUtils.showResource(BaseApplication.getInstance(), com.hyphenate.easeui.R.string.network_unavailable);
            finishLoading();
            return;
        }
        loadUsers(false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped user and shows the running count; for example, three selected users
        // give "选择联系人3个".
        selectedUser = (FangAnUserBean) parent.getItemAtPosition(position);
        userAdapter.toggleSelection(selectedUser);
        int count = userAdapter.getSelectedCount();
        titleBar.setTitle("选择联系人" + count + "个");
        userAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = (String) parent.getItemAtPosition(position);
        // Any label other than "姓名" switches to department search.
        if (item.equals("姓名")) {
            searchEdit.setHint("请输入需要查询的姓名");
            searchType = 1;
        } else {
            searchType = 2;
            searchEdit.setHint("请输入需要查询的部门");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Runs after every load outcome and on offline pulls, so the dialog, both list indicators and
     * the refreshing flag are reset together. The refresh time is stamped as month-day
     * hour:minute.
     */
    private void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        refreshing = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the list, so scrolling and item clicks still work.
        hideSoftKeyboard();
        return false;
    }

    void hideSoftKeyboard() {
        // Hides the keyboard only when the window is not already set to hidden and some view has
        // focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            //隐藏软键盘
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
