/*
 * Lets the user pick one item on a screen titled for choosing large promotional items. The full
 * list is fetched in one request, and items whose ids arrive in the "data" string array are marked
 * as selected. Typing filters the loaded rows locally, and tapping a row returns it to the caller
 * as the "data" extra and closes the screen. Only pull-to-refresh is offered, since initData turns
 * load-more off and onLoadMore is empty. isLoading keeps refreshes from overlapping, and
 * finishLoading clears it after every reply.
 */
package com.ixlevel.work.khda;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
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
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khda.adapter.SaleProductSelectAdapter;
import com.ixlevel.work.khda.parser.DaJianCuXiaoPinListParser;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * @desc 大件促销品搜索
 */
public class SearchDaJianCuXiaoPinActivity extends BaseActivity
        implements
        TextWatcher,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private TextView titleView;
    private XListView listView;
    private ImageButton clearButton;
    private EditText searchEdit;

    private SaleProductSelectAdapter adapter;
    private InputMethodManager inputManager;
    /**
     * Ids from the caller's "data" extra, marked as selected again after each load. It is null
     * when the caller sends no such extra, which the callback checks before using it.
     */
    private String[] filterData;
    /**
     * Starts true so a pull-to-refresh is ignored until the first load has finished and
     * finishLoading clears it.
     */
    private boolean isLoading = true;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            searchEdit.getText().clear();
        }
    }

    @Override
    protected void initListeners() {
        filterData = getIntent().getStringArrayExtra("data");
        // The first load shows a progress dialog. Later loads started from onRefresh run without
        // one.
        loadData(true);
    }

    private void loadData(boolean isShow) {
        // Set before the request so that onRefresh ignores any pull made during this load.
        isLoading = true;
        RequestParams params = new RequestParams();
        params.put("login",
                BaseApplication.getInstance().getCurrentUserId());
        RequestVo requestVo = new RequestVo(getString(com.ixlevel.jiuheproject.R.string.get_da_jian_cu_xiao), params,
                new DaJianCuXiaoPinListParser());
        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object data, int resultnum) {
                handleResult((List<DaJianCuXiaoPinVo>) data, resultnum);
            }

            public void handleResult(List<DaJianCuXiaoPinVo> data, int resultnum) {
                switch (resultnum) {
                    case -3:
                    case 1:
                        // The first usable reply builds the adapter. Later replies reuse it,
                        // marking the caller's selections before swapping in the new products.
                        if (adapter == null) {
                            adapter = new SaleProductSelectAdapter(context, data);
                            if (filterData != null) {
                                adapter.addSelectedIds(filterData);
                            }
                            listView.setAdapter(adapter);
                        } else {
                            if (filterData != null) {
                                adapter.addSelectedIds(filterData);
                            }
                            adapter.setProducts(data);
                        }
                        finishLoading();
                        break;
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "获取数据失败!");
                        finishLoading();
                        break;
                    case -4:
                        ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                        finishLoading();
                        break;
                    // Every branch ends in finishLoading so the progress and the refresh
                    // header are closed and isLoading is cleared; without it later refreshes would
                    // stay blocked.
                    default:
                        finishLoading();
                }
            }
        }, isShow, "正在加载数据...");
    }

    protected void finishLoading() {
        hideProgress();
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(DateUtils.getCurrentTime("MM-dd HH:mm"));
        isLoading = false;
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        // The whole result arrives in one reply, so the footer's load-more is switched off.
        listView.setPullLoadEnable(false);
        listView.setOnTouchListener(this);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
        titleView.setText("选择大件促销品");
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        // search_clear, query and network_unavailable come from the imported easeui R class, while
        // the title, list and layout use the app's R class. All of these views must exist in
        // search_product_layout, or findViewById returns null.
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchEdit = (EditText) findViewById(R.id.query);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.search_product_layout);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void hideKeyboard() {
        // The keyboard is hidden only when the window is not already set to the hidden soft-input
        // state and some view holds focus, because the focused view's window token is required.
        if (getWindow().getAttributes().softInputMode != LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while there is text. Clearing the text fires this method
        // again, which hides the button.
        if (s == null || s.length() <= 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // Filtering goes through the adapter's Filter, so it only narrows rows that are
            // already loaded. It does nothing before the first reply creates the adapter.
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returning false passes the touch on to the list, so scrolling and item clicks still work
        // after the keyboard is hidden.
        return false;
    }

    @Override
    public void onRefresh() {
        if (isLoading) {
            return;
        }
        if (HttpUtils
                .isNetworkAvailable(getApplicationContext())) {
            loadData(false);
        } else {
            ToastUtils
                    .showResource(getApplicationContext(),
                            R.string.network_unavailable);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DaJianCuXiaoPinVo vo = (DaJianCuXiaoPinVo) parent.getItemAtPosition(position);
        // A tap that yields no item is ignored and the screen stays open.
        if (vo == null) {
            return;
        }
        // The launching intent is reused, so its incoming "data" string array is replaced by the
        // chosen item before the intent is returned as the result.
        setResult(Activity.RESULT_OK, getIntent().putExtra("data", vo));
        hideProgressAndFinish();
    }
}
