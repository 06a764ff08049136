/*
 * Lets the user pick one or more products from a list the server returns for the current user,
 * filter it by a search box, and send the choice back to the calling screen as an ArrayList under
 * the "data" extra. Two static starters set the mode: startSingleSelect returns the first tapped
 * product at once, and startWithSelection opens multi-select with given products pre-marked.
 * loadProducts builds a new adapter on each successful load, and the search box, the three
 * selection buttons and the add button act on that adapter. The add button and the search filter
 * do nothing useful until the adapter exists. The loading flag keeps a pull-to-refresh from
 * starting a second request while one is running.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.khda.adapter.ShareProductSelectAdapter;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 汾享汇产品选择activity
 */
public class FangAnFenXiangHuiProductSelectActivity extends BaseActivity implements TextWatcher, View.OnTouchListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
    private TextView titleText;
    private Button addButton;
    private XListView listView;
    private RelativeLayout searchBar;
    private EditText searchEdit;
    private ImageButton searchClear;
    private InputMethodManager inputMethodManager;
    private ShareProductSelectAdapter productAdapter;
    /**
     * Preselection taken from the "data" extra. It is null when the screen is started by
     * startSingleSelect or with a null list.
     */
    private ArrayList<FenXiangHuiProductBean> selectedProducts;
    /**
     * Set while a product request is running. onRefresh checks it to avoid overlapping requests.
     */
    private boolean loading = false;

    /**
     * When true, a row tap finishes the screen with that product, and the multi-select buttons are
     * hidden.
     */
    private boolean singleMode = false;

    private LinearLayout buttonLayout;
    private Button selectAllButton;
    private Button shareButton;
    private Button cancelButton;

    @Override
    protected void initListeners() {
        selectedProducts = (ArrayList<FenXiangHuiProductBean>) getIntent().getSerializableExtra("data");
        singleMode = getIntent().getBooleanExtra("isSingle", false);
        if (singleMode) {
            buttonLayout.setVisibility(View.GONE);
        }
        loadProducts(true);
    }

    /**
     * 从后台获取数据
     */
    private void loadProducts(boolean showLoading) {
        loading = true;
        if (showLoading) {
            showProgress("正在加载商品数据...");
        }
        String login = BaseApplication.getInstance().getCurrentUserId();
        FangAnDengJiApi.getFxhProducts(login, new BaseResponseCallBack<List<FenXiangHuiProductBean>>() {
            @Override
            public void onSuccess(BaseResponse<List<FenXiangHuiProductBean>> response) {
                if (response.isSuccess()) {
                    List<FenXiangHuiProductBean> data = response.getData();
                    productAdapter = new ShareProductSelectAdapter(context, data, false);
                    // Marks the products handed in by startWithSelection as already selected.
                    productAdapter.toggleAll(selectedProducts);// 默认选中的
                    listView.setAdapter(productAdapter);
                    hideProgress();
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                finishLoading();
            }

            @Override
            public void onFail(int i, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + i);
                finishLoading();
            }
        });
    }

    @Override
    protected void initData() {
        listView.setXListViewListener(this);
        listView.setOnTouchListener(this);

        // All three buttons are no-ops until the first successful load has created the adapter.
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productAdapter != null) {
                    productAdapter.selectAllOrigin();
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productAdapter != null) {
                    productAdapter.invertSelection();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productAdapter != null) {
                    productAdapter.clearSelection();
                }
            }
        });

        listView.setOnItemClickListener(this);
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.getText().clear();
            }
        });
        searchEdit.addTextChangedListener(this);
        // Returns a new list of the selected products with RESULT_OK. With no adapter or an empty
        // selection, it shows a message and the screen stays open.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productAdapter == null) {
                    ToastUtils.showText(getApplicationContext(), "产品不能为空！");
                    return;
                }
                List<FenXiangHuiProductBean> list = productAdapter.getSelectedProducts();
                if (list != null && !list.isEmpty()) {
                    Intent data = new Intent();
                    ArrayList<FenXiangHuiProductBean> datas = new ArrayList<>(list);
                    data.putExtra("data", datas);
                    setResult(Activity.RESULT_OK, data);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "产品不能为空！");
                }
            }
        });
    }

    /**
     * No preselection is passed, so selectedProducts stays null in this mode.
     */
    public static void startSingleSelect(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, FangAnFenXiangHuiProductSelectActivity.class);
        intent.putExtra("isSingle", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 普通加载
     */
    public static void startWithSelection(Activity activity, List<FenXiangHuiProductBean> datas, int requestCode) {
        Intent intent = new Intent(activity, FangAnFenXiangHuiProductSelectActivity.class);
        if (null != datas) {
            intent.putExtra("data", new ArrayList<>(datas));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) this.findViewById(R.id.title_tv);
        addButton = (Button) this.findViewById(R.id.btn_add);
        listView = (XListView) this.findViewById(R.id.listview);
        // Load-more is disabled because the whole product list arrives in one request and
        // onLoadMore does nothing.
        listView.setPullLoadEnable(false);
        searchBar = (RelativeLayout) this.findViewById(com.hyphenate.easeui.R.id.search_bar_view);
        searchEdit = (EditText) this.findViewById(com.hyphenate.easeui.R.id.query);
        searchClear = (ImageButton) this.findViewById(com.hyphenate.easeui.R.id.search_clear);
        buttonLayout = (LinearLayout) this.findViewById(R.id.ll_btns);
        selectAllButton = (Button) this.findViewById(R.id.btn_qx);
        shareButton = (Button) this.findViewById(R.id.btn_fx);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        buttonLayout.setVisibility(View.VISIBLE);
        titleText.setText("选择汾享汇产品");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khda_select_chanpin_layout);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Returning false lets the list still handle the touch for scrolling and clicks after the
     * keyboard is dismissed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        hideKeyboard();
        return false;
    }

    /**
     * Does nothing when the window's soft-input state is SOFT_INPUT_STATE_HIDDEN or when no view
     * has focus, because a focused view's window token is needed to hide the keyboard.
     */
    void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object item = adapterView.getItemAtPosition(position);
        FenXiangHuiProductBean selectProduct = (FenXiangHuiProductBean) item;
        if (productAdapter != null && selectProduct != null) {
            // In single mode the tapped product is returned as a one-element list under the same
            // "data" key that multi-select uses, so callers read both modes the same way.
            if (singleMode) {
                Intent data = new Intent();
                ArrayList<FenXiangHuiProductBean> datas = new ArrayList<>();
                datas.add(selectProduct);
                data.putExtra("data", new ArrayList<>(datas));
                setResult(Activity.RESULT_OK, data);
                hideProgressAndFinish();
            } else {
                productAdapter.toggleSelect(selectProduct);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
        // The clear button is shown only while there is search text. Each change is passed to the
        // adapter's filter, so clearing the text re-filters with an empty query.
        if (charSequence != null && charSequence.length() > 0) {
            searchClear.setVisibility(View.VISIBLE);
        } else {
            searchClear.setVisibility(View.GONE);
        }
        if (productAdapter != null) {
            productAdapter.getFilter().filter(charSequence);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Clears the loading flag on every outcome, so a failed load doesn't block later refreshes.
     */
    protected void finishLoading() {
        loading = false;
        hideProgress();
        listView.stopRefresh();
        listView.setRefreshTime(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onRefresh() {
        // The network check comes first so the refresh indicator is stopped even when a load is
        // already running. With a load already running, the gesture is then ignored and that
        // load's finishLoading stops the indicator.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopRefresh();
            return;
        }
        if (loading)
            return;
        loadProducts(true);
    }

    /**
     * The load-more gesture never fires here because initViews disables it.
     */
    @Override
    public void onLoadMore() {

    }
}
