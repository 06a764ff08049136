/*
 * Lets the user pick one row on a screen titled for choosing annual-sales products. The list is
 * fetched whole, the ids the caller sent in the "data" string array are marked as selected, and
 * typing narrows the loaded rows through the adapter's filter. Tapping a row returns it as the
 * "data" extra and closes the screen. Load-more is disabled, so the XListView only refreshes, and
 * each server reply passes through finishLoading to close the progress and the pull header.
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
import com.ixlevel.work.khda.adapter.NianXiaoLiangPickAdapter;
import com.ixlevel.work.khda.parser.NianXiaoLiangListParser;
import com.ixlevel.work.khda.domain.NianXiaoLiangVo;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Differs from the large-promotional-item picker only in its adapter, parser, endpoint and title.
 * It also does not set isLoading in loadData.
 */
public class SearchNianXiaoLiangProActivity extends BaseActivity
        implements
        TextWatcher,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    private TextView titleView;
    private XListView listView;
    private ImageButton clearButton;
    private EditText searchEdit;

    private InputMethodManager inputManager;
    private NianXiaoLiangPickAdapter adapter;
    /**
     * The caller's selected ids. Unlike the sibling picker, they are passed to the adapter without
     * a null check.
     */
    private String[] filterData;
    /**
     * Starts true so a pull-to-refresh is ignored until the first load ends and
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
        // The first load shows a dialog. Later loads from onRefresh run silently.
        loadData(true);
    }

    /**
     * isLoading is not raised here. It is true only from creation until the first reply reaches
     * finishLoading, so only pulls made before then are ignored.
     */
    private void loadData(boolean showDialog) {
        RequestParams params = new RequestParams();
        params.put("login",
                BaseApplication.getInstance().getCurrentUserId());
        RequestVo vo = new RequestVo(getString(com.ixlevel.jiuheproject.R.string.get_nian_xiao_liang_shang_pin),
                params, new NianXiaoLiangListParser());
        requestData(vo, new DataCallback() {
            @Override
            public void processData(Object data, int resultnum) {
                handleResult((List<NianXiaoLiangVo>) data, resultnum);
            }

            public void handleResult(List<NianXiaoLiangVo> data, int resultnum) {
                switch (resultnum) {
                    case -3:
                    case 1:
                        if (adapter == null) {
                            adapter = new NianXiaoLiangPickAdapter(context, data);
                            // Selections are marked before the adapter is attached. On later loads
                            // they are marked before updateData swaps in the new rows.
                            adapter.addSelectedIds(filterData);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.addSelectedIds(filterData);
                            adapter.updateData(data);
                        }
                        finishLoading();
                        break;
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        finishLoading();
                        break;
                    case -4:
                        ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                        finishLoading();
                        break;
                    // Every branch ends in finishLoading so the progress and the pull
                    // header always close.
                    default:
                        finishLoading();
                }
            }
        }, showDialog, "正在加载数据...");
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
        // All rows come in one reply, so load-more stays off and onLoadMore is left empty.
        listView.setPullLoadEnable(false);
        // Touching the list hides the keyboard through onTouch.
        listView.setOnTouchListener(this);
        clearButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
        titleView.setText("选择年销量产品");
        listView = (XListView) findViewById(com.ixlevel.jiuheproject.R.id.listview);
        // search_clear, query and network_unavailable are taken from the imported easeui R class,
        // while the title, list and layout use the app's R class. All of these views must be
        // present in search_product_layout.
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        searchEdit = (EditText) findViewById(R.id.query);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.search_product_layout);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    void hideKeyboard() {
        // The keyboard is hidden only when the soft-input mode is not already the hidden state and
        // a focused view exists to supply the window token.
        if (getWindow().getAttributes().softInputMode != LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while the query holds text.
        if (s == null || s.length() <= 0) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            // The adapter's filter narrows rows already loaded, and nothing is filtered before the
            // adapter exists.
            adapter.obtainFilter().filter(s);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returning false lets the list still scroll and deliver item clicks.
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
    public void onLoadMore() {}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NianXiaoLiangVo vo = (NianXiaoLiangVo) parent.getItemAtPosition(position);
        // A tap with no item behind it leaves the screen open.
        if (vo == null) {
            return;
        }
        // putExtra on the launching intent replaces the incoming "data" id array with the chosen
        // item, and that intent is returned as the result.
        setResult(Activity.RESULT_OK, getIntent().putExtra("data", vo));
        hideProgressAndFinish();
    }
}
