/*
 * Lets the user choose several products from a searchable, pull-to-refresh list and returns them
 * to the calling activity. start passes any existing selection as an ArrayList in the "data"
 * extra; initListeners reads it back, and loadProducts fetches the current user's products,
 * building a fresh ProductAdapter seeded with that selection on every successful load. Search text
 * is forwarded to the adapter's filter, the three buttons bulk-change the adapter's selection, and
 * item clicks toggle single products. The confirm button copies the adapter's selection into the
 * result under the same "data" key. The loading flag ties loadProducts, finishLoading and
 * onRefresh together so pulls do not start overlapping requests.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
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
import com.ixlevel.work.khda.adapter.ProductAdapter;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 产品选择
 */
public class FangAnProductSelectActivity extends BaseActivity implements TextWatcher, View.OnTouchListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private EditText searchInput;
    private ImageButton clearButton;
    private ProductAdapter productAdapter;
    private RelativeLayout searchBar;
    private XListView listView;
    private InputMethodManager inputMethodManager;
    private Button addButton;
    private LinearLayout buttonLayout;
    private Button selectAllButton;
    private Button invertButton;
    private Button cancelButton;
    private TextView titleText;
    /**
     * Selection handed in by the caller; it is null when start was given no list, and it is passed
     * unchanged to each new adapter.
     */
    private ArrayList<ProductVo> selectedProducts;

    /**
     * 是否正在加载数据
     */
    private boolean loading = false;

    /**
     * Wrapping the list in an ArrayList sends it through the Serializable putExtra overload; a
     * null list simply leaves the extra out.
     */
    public static void start(Activity activity, List<ProductVo> selectedProducts, int requestCode) {
        Intent intent = new Intent(activity, FangAnProductSelectActivity.class);
        if (selectedProducts != null) {
            intent.putExtra("data", new ArrayList<>(selectedProducts));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initListeners() {
        selectedProducts = (ArrayList<ProductVo>) getIntent().getSerializableExtra("data");
        loadProducts(true);
    }

    /**
     * loading stays true until finishLoading runs on success or failure. This keeps
     * onRefresh from starting a second overlapping request.
     */
    private void loadProducts(boolean showProgress) {
        // Set before the request is sent, so an onRefresh arriving while it is in flight returns
        // early.
        loading = true;
        if (showProgress) {
            showProgress("正在加载商品数据...");
        }
        FangAnDengJiApi.getProducts(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<ProductVo>>() {
            @Override
            public void onSuccess(BaseResponse<List<ProductVo>> response) {
                if (response.isSuccess()) {
                    // Each successful response replaces the adapter, so the later button, search
                    // and click handlers all act on the newly loaded data.
                    productAdapter = new ProductAdapter(context, response.getData(), false);
                    productAdapter.setSelectedProducts(selectedProducts);
                    listView.setAdapter(productAdapter);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                // Called on both branches so the flag is cleared and the pull indicator stops even
                // when the server reports an error.
                finishLoading();
            }

            @Override
            public void onFail(int code, String cause) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                finishLoading();
            }
        });
    }

    @Override
    protected void initData() {
        listView.setXListViewListener(this);
        listView.setOnTouchListener(this);
        // 全选
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bulk action is a no-op until the first successful load creates the adapter.
                if (productAdapter != null) {
                    productAdapter.selectAll();
                }
            }
        });
        // 反选
        invertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productAdapter != null) {
                    productAdapter.invertSelection();
                }
            }
        });
        // 取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productAdapter != null) {
                    productAdapter.cancelSelection();
                }
            }
        });
        // 点击事件
        listView.setOnItemClickListener(this);
        // 清空搜索
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires onTextChanged with an empty string, which hides this
                // button and passes the empty text to the adapter's filter.
                searchInput.getText().clear();
            }
        });
        // 输入搜索文字变化监听
        searchInput.addTextChangedListener(this);
        // 添加(确定)
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing adapter and an empty selection give the same toast, so the activity
                // only finishes with at least one product.
                if (productAdapter != null) {
                    List<ProductVo> products = productAdapter.getSelectedProducts();
                    if (products == null || products.isEmpty()) {
                        ToastUtils.showText(getApplicationContext(), "产品不能为空！");
                        return;
                    }
                    Intent intent = new Intent();
                    // Wrapping in a new ArrayList gives the result its own list rather than the
                    // one returned by the adapter.
                    intent.putExtra("data", new ArrayList<>(products));
                    setResult(RESULT_OK, intent);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "产品不能为空！");
                }
            }
        });
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.title_tv);
        addButton = (Button) findViewById(R.id.btn_add);
        listView = (XListView) findViewById(R.id.listview);
        // Only pull-to-refresh is used; loading more is switched off, which matches the empty
        // onLoadMore.
        listView.setPullLoadEnable(false);
        searchBar = (RelativeLayout) findViewById(com.hyphenate.easeui.R.id.search_bar_view);
        searchInput = (EditText) findViewById(com.hyphenate.easeui.R.id.query);
        clearButton = (ImageButton) findViewById(com.hyphenate.easeui.R.id.search_clear);
        buttonLayout = (LinearLayout) findViewById(R.id.ll_btns);
        selectAllButton = (Button) findViewById(R.id.btn_qx);
        invertButton = (Button) findViewById(R.id.btn_fx);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        buttonLayout.setVisibility(View.VISIBLE);
        titleText.setText("选择产品");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khda_select_chanpin_layout);
        // Fetched here, before any touch on the list can call hideKeyboard, which uses
        // it.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the touch is not consumed and the list still scrolls and receives item
        // clicks.
        hideKeyboard();
        return false;
    }

    void hideKeyboard() {
        // The keyboard is left alone when the window's soft input mode equals STATE_HIDDEN, and
        // also when no view has focus, since the window token is taken from the focused view.
        if(getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if(getCurrentFocus()!=null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is looked up through the parent view, and a null item is ignored.
        ProductVo vo = (ProductVo) parent.getItemAtPosition(position);
        if (productAdapter != null) {
            if (vo != null) {
                productAdapter.toggleProduct(vo);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is shown only while the search box holds text.
        if (s != null && s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        // Before the first load there is no adapter, so typing only toggles the clear button;
        // afterwards each change re-filters with the whole current text.
        if (productAdapter != null) {
            productAdapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Shared by the success and failure paths: it resets the guard, hides the dialog, stops the
     * pull indicator and stamps the refresh time.
     */
    protected void finishLoading() {
        loading = false;
        hideProgress();
        listView.stopRefresh();
        listView.setRefreshTime(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
    }

    @Override
    public void onRefresh() {
        // An offline pull stops the indicator at once and leaves the loading flag untouched.
        if (!HttpUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            listView.stopRefresh();
            return;
        }
        // While a request is in flight the pull is ignored here; that request's own finishLoading
        // stops the indicator.
        if (loading) {
            return;
        }
        loadProducts(true);
    }

    @Override
    public void onLoadMore() {
    }
}
