/*
 * Lets the user pick products (type 0, kept in a local ProductDao cache and refreshed from the
 * server) or competitor products (type 1, always fetched from the server) from a searchable list,
 * or, in read-only show mode, just view the items whose ids are in showPids. initListeners reads
 * the intent extras, sets the title and starts the load, and each load path ends in finishLoading.
 * The add button copies the selection into a static field of KhdaAddOrUpdateActivity chosen by
 * otherType, returns it as the "data" extra and closes. allProducts and allJps are static, so the
 * last loaded lists are shared across instances of this screen.
 */
package com.ixlevel.work.khda;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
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
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.XListView;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khbf.parser.KHBFjpListParser;
import com.ixlevel.work.khda.adapter.JpAdapter;
import com.ixlevel.work.khda.adapter.ProductAdapter;
import com.ixlevel.work.sale.parser.ProductListRequest;
import com.ixlevel.work.sale.db.ProductDao;
import com.ixlevel.work.sale.domain.ProductVo;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own text watcher for the search filter, touch listener for hiding the keyboard,
 * item-click listener for toggling selection and XListView listener for pull-to-refresh.
 */
public class KhdaSelectShanpinActivity extends BaseActivity implements TextWatcher,
        View.OnTouchListener,
        AdapterView.OnItemClickListener,
        XListView.IXListViewListener {
    // view instances
    private LinearLayout btnsLayout;
    /**
     * qxButton selects all, fxButton inverts and cancelButton clears the selection, each acting on
     * whichever adapter has been created.
     */
    private Button qxButton, fxButton, cancelButton;
    private Button addButton;
    private TextView titleTv;
    private RelativeLayout searchBarView;
    private EditText queryEdit;
    private ImageButton searchClearButton;
    private XListView listView;

    // 输入法
    private InputMethodManager inputMethodManager;

    // dao
    private ProductDao productDao;

    // adapter
    private ProductAdapter productAdapter;
    /**
     * Only the adapter matching type is ever created, so every use of productAdapter or jpAdapter
     * checks which one is non-null.
     */
    private JpAdapter jpAdapter;

    // 缓存的列表
    private static List<ProductVo> allProducts;
    /**
     * Static, so the lists outlive the activity; loadProducts overwrites allProducts from the
     * database on each open.
     */
    private static List<KHBFjpVo> allJps;

    // 是否正在加载数据
    private boolean loading;

    // 通过Intent传递的类别和自定义类别
    private int type = -1;
    /**
     * otherType picks the KhdaAddOrUpdateActivity field that receives the selection; -1 means the
     * extra was missing and closes the screen.
     */
    private int otherType = -1;

    // 查看属性
    private boolean isShow = false;
    private int showType = 4;
    /**
     * Ids to display in show mode; when it is null in show mode, initListeners returns before
     * anything is loaded and the list stays empty.
     */
    private ArrayList<String> showPids = null;

    // 已选中的id
    private ArrayList<String> selectPids;

    // 是否允许不选产品
    private boolean canEmpty = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Reuses the launching intent as the result, so its original extras travel back
                // together with "data".
                Intent result = getIntent();
                ProductAdapter pAdapter;
                // When type is 0, each otherType sends the same list to a different static field;
                // for any otherType not listed the list is only returned in the result.
                if ((pAdapter = productAdapter) != null) {
                    List<ProductVo> products = pAdapter.getSelectedList();
                    if (type == 0) {
                        if (otherType == 2) {
                            KhdaAddOrUpdateActivity.selectedProducts = products;
                        } else if (otherType == 3) {
                            KhdaAddOrUpdateActivity.selectedCompetitorProducts = products;
                        } else if (otherType == 6) {
                            // Only otherType 6 enforces a non-empty choice; it returns without
                            // finishing, so the user stays on the screen.
                            if (!canEmpty && (products == null || products.isEmpty())) {
                                ToastUtils.showText(getApplicationContext(), "产品不能为空！");
                                return;
                            }
                            KhdaAddOrUpdateActivity.productList = products;
                        } else if (otherType == 8) {
                            // For otherType 8 a null selection becomes an empty list, so the
                            // receiver never sees null.
                            if (products == null) {
                                products = new ArrayList<ProductVo>();
                            }
                            KhdaAddOrUpdateActivity.selectedProductList = products;
                        }
                    }
                    if (products == null) {
                        result.putExtra("data", new ArrayList<ProductVo>());
                    } else {
                        // Copied into a new ArrayList so the extra goes out as a Serializable
                        // list, independent of the adapter's own list.
                        result.putExtra("data", new ArrayList<ProductVo>(products));
                    }
                }
                JpAdapter jAdapter;
                if ((jAdapter = jpAdapter) != null) {
                    List<KHBFjpVo> products = jAdapter.getSelectedList();
                    if (type == 1) {
                        if (otherType == 2) {
                            KhdaAddOrUpdateActivity.clJpList = products;
                        } else if (otherType == 3) {
                            KhdaAddOrUpdateActivity.selectedJpGiftProducts = products;
                        }
                    }
                    result.putExtra("data", new ArrayList<KHBFjpVo>(products));
                }
                // RESULT_OK is sent even when nothing was selected, except in the otherType 6 case
                // above.
                setResult(Activity.RESULT_OK, result);
                hideProgressAndFinish();
                break;
            // The search clear button's id comes from the easeui library's resources, not this
            // app's R.
            case com.hyphenate.easeui.R.id.search_clear:
                queryEdit.getText().clear();
                break;
            case R.id.btn_qx:
                selectAll();
                break;
            case R.id.btn_fx:
                invertSelection();
                break;
            case R.id.btn_cancel:
                cancelSelection();
                break;
        }
    }

    private void cancelSelection() {
        if (productAdapter != null) {
            productAdapter.clearSelection();
        }
        if (jpAdapter != null) {
            jpAdapter.clearSelection();
        }
    }

    private void invertSelection() {
        if (productAdapter != null) {
            productAdapter.invertSelection();
        }
        if (jpAdapter != null) {
            jpAdapter.invertSelection();
        }
    }

    private void selectAll() {
        if (productAdapter != null) {
            productAdapter.selectAll();
        }
        if (jpAdapter != null) {
            jpAdapter.selectAll();
        }
    }

    /**
     * Reads every intent extra and starts the load, so it needs initViews to have bound
     * searchBarView, addButton, btnsLayout, titleTv and listView first.
     */
    @Override
    protected void initListeners() {
        // 获取type
        type = getIntent().getIntExtra("type", -1);
        otherType = getIntent().getIntExtra("otherType", -1);
        canEmpty = getIntent().getBooleanExtra("canEmpty", false);

        // 查看和已选的条目
        isShow = getIntent().getBooleanExtra("isShow", false);
        showType = getIntent().getIntExtra("showType", 4);
        showPids = getIntent().getStringArrayListExtra("showPids");
        selectPids = getIntent().getStringArrayListExtra("selectPids");

        // Show mode hides search, add and bulk-selection controls, leaving a read-only list.
        if (isShow) {
            searchBarView.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            btnsLayout.setVisibility(View.GONE);

            if (showPids == null) {
                return;
            }
        }

        // Checked after the show-mode branch, so even show mode with showPids still needs a valid
        // otherType.
        if (otherType == -1) {
            ToastUtils.showText(getApplicationContext(), "您的操作有误！");
            hideProgressAndFinish();
            return;
        }

        // Any otherType not listed below loads normally but leaves the title as set by the layout.
        switch (type) {
            case 0:
                loadProducts();
                if (otherType == 2) {
                    titleTv.setText("陈列产品");
                } else if (otherType == 3) {
                    titleTv.setText("主销产品");
                } else if (otherType == 6 || otherType == 8) {
                    titleTv.setText("产品");
                }
                break;
            case 1:
                loadJpsFromServer(true);
                if (otherType == 2) {
                    titleTv.setText("竞品陈列产品");
                } else if (otherType == 3) {
                    titleTv.setText("竞品主销产品");
                }
                break;
            default:
                ToastUtils.showText(getApplicationContext(), "您的操作有误！");
                hideProgressAndFinish();
                return;
        }
    }

    /**
     * 加载产品
     */
    private void loadProducts() {
        // Database first: a non-empty cache is shown immediately, and the server is only contacted
        // when the cache is empty or on pull-to-refresh.
        allProducts = productDao.queryAll();
        if (allProducts != null && !allProducts.isEmpty()) {// 缓存存在
            if (isShow) {
                showFilteredProducts();
            } else {
                productAdapter = new ProductAdapter(context, allProducts, isShow);
                listView.setAdapter(productAdapter);
                // Each product whose pid matches a non-empty entry is toggled once, because the
                // break stops after the first match; for example selectPids ["7", "", "7"] toggles
                // the product with pid 7 a single time.
                if (selectPids != null) {
                    for (ProductVo product : allProducts) {
                        for (String pid : selectPids) {
                            if (!TextUtils.isEmpty(pid) && pid.equals(product.getPid())) {
                                productAdapter.toggleSelect(product);
                                break;
                            }
                        }
                    }
                }
            }
        } else {// 缓存不存在，加载全部
            loadProductsFromServer(true);
        }
    }

    /**
     * 显示过滤后的产品
     */
    private void showFilteredProducts() {
        // Keeps allProducts order, not showPids order: with products [A, B, C] and showPids [C, A]
        // the list shows A then C.
        List<ProductVo> showProducts = new ArrayList<ProductVo>();
        if (showPids != null && allProducts != null) {
            for (ProductVo product : allProducts) {
                for (String pid : showPids) {
                    if (!TextUtils.isEmpty(pid) && pid.equals(product.getPid())) {
                        showProducts.add(product);
                        break;
                    }
                }
            }
        }
        productAdapter = new ProductAdapter(context, showProducts, isShow);
        listView.setAdapter(productAdapter);
        // Pull refresh is switched off because a refresh would call updateData with all products
        // on this adapter and replace the filtered list.
        listView.setPullRefreshEnable(false);
    }

    /**
     * 从服务器加载产品信息
     */
    private void loadProductsFromServer(boolean isShowRoundProcessDialog) {
        // Guards onRefresh against starting a second request before finishLoading clears it.
        loading = true;// 设置正在加载
        RequestParams rp = new RequestParams();
        // 手机号码
        rp.put("sjhm", BaseApplication.getInstance().getCurrentUserId());
        ProductListRequest plRequest = new ProductListRequest();
        RequestVo requestVo = new RequestVo(getString(R.string.get_all_products), rp, plRequest);
        // The round progress dialog appears on the first load (true) but not on pull-to-refresh
        // (false).
        requestData(requestVo, new DataCallback() {

            @Override
            public void processData(Object object, int caseCode) {
                @SuppressWarnings("unchecked")
                List<ProductVo> products = (List<ProductVo>) object;
                processData(products, caseCode);
            }

            private void processData(List<ProductVo> products, int caseCode) {
                switch (caseCode) {
                    // Codes -3 and 1 are both handled as data; any other code leaves the list
                    // unchanged and only ends loading.
                    case -3:
                    case 1: {
                        if (products != null) {
                            allProducts = products;
                            // On a refresh the adapter already exists, so only its data is
                            // replaced; otherwise the first list is built as in loadProducts.
                            if (productAdapter != null) {
                                productAdapter.updateData(allProducts);
                            } else {
                                if (isShow) {
                                    showFilteredProducts();
                                } else {
                                    productAdapter = new ProductAdapter(context, allProducts, isShow);
                                    listView.setAdapter(productAdapter);
                                    if (selectPids != null) {
                                        for (ProductVo product : allProducts) {
                                            for (String pid : selectPids) {
                                                if (!TextUtils.isEmpty(pid) && pid.equals(product.getPid())) {
                                                    productAdapter.toggleSelect(product);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The database cache is replaced only by a non-empty list, so an empty
                            // server reply keeps the previous cache.
                            if (allProducts != null && !allProducts.isEmpty()) {
                                productDao.deleteAll();
                                productDao.saveAll(allProducts);
                            }
                        }
                        break;
                    }
                }
                // Runs for every caseCode so the loading flag and refresh header are always reset.
                finishLoading();
            }

        }, isShowRoundProcessDialog, "正在加载数据...");
    }

    /**
     * Clears the loading flag, hides the progress dialog, ends the pull-refresh animation and
     * stamps the refresh header with the current time.
     */
    protected void finishLoading() {
        loading = false;// 设置加载结束
        hideProgress();
        listView.stopRefresh();
        listView.setRefreshTime(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * 从服务器加载竞品信息
     */
    private void loadJpsFromServer(boolean isShowRoundProcessDialog) {
        loading = true;// 设置正在加载
        RequestParams rp = new RequestParams();
        // 手机号码
        rp.put("login", BaseApplication.getInstance().getCurrentUserId());
        KHBFjpListParser parser = new KHBFjpListParser();
        RequestVo requestVo = new RequestVo(getString(R.string.get_jpdata), rp, parser);
        requestData(requestVo, new DataCallback() {

            @Override
            public void processData(Object object, int caseCode) {
                @SuppressWarnings("unchecked")
                List<KHBFjpVo> jps = (List<KHBFjpVo>) object;
                processData(jps, caseCode);
            }

            private void processData(List<KHBFjpVo> jps, int caseCode) {
                switch (caseCode) {
                    case 1:// 成功
                    case -3:
                        // allJps is replaced on every success, even when the list is null;
                        // showFilteredJps below copes with a null list.
                        allJps = jps;
                        if (jpAdapter == null) {
                            if (isShow) {
                                showFilteredJps();
                            } else {
                                jpAdapter = new JpAdapter(context, allJps, isShow);
                                listView.setAdapter(jpAdapter);
                                if (selectPids != null && allJps != null) {
                                    for (KHBFjpVo jp : allJps) {
                                        for (String jpId : selectPids) {
                                            if (!TextUtils.isEmpty(jpId) && jpId.equals(jp.getJpId())) {
                                                jpAdapter.toggleSelect(jp);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            jpAdapter.updateData(allJps);
                        }
                        break;
                    // A failure toast leaves whatever list is already shown.
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "获取竞品数据失败！");
                        break;
                    // Calls finishLoading itself and returns, so the shared finishLoading below is
                    // not run again on a closing screen.
                    case -4:
                        ToastUtils.showText(getApplicationContext(), "您的手机未注册，请注册后使用！");
                        finishLoading();
                        hideProgressAndFinish();
                        return;
                    default:
                        break;
                }
                finishLoading();
            }

        }, isShowRoundProcessDialog, "正在加载数据...");
    }

    /**
     * Mirrors showFilteredProducts, matching showPids against getJpId and keeping allJps order.
     */
    private void showFilteredJps() {
        List<KHBFjpVo> showJps = new ArrayList<KHBFjpVo>();
        if (showPids != null && allJps != null) {
            for (KHBFjpVo jp : allJps) {
                for (String jpId : showPids) {
                    if (!TextUtils.isEmpty(jpId) && jpId.equals(jp.getJpId())) {
                        showJps.add(jp);
                        break;
                    }
                }
            }
        }
        jpAdapter = new JpAdapter(context, showJps, isShow);
        listView.setAdapter(jpAdapter);
        listView.setPullRefreshEnable(false);
    }

    @Override
    protected void initData() {

        // Every button here routes to onClick, which dispatches on the view id.
        addButton.setOnClickListener(this);

        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        // Any touch on the list hides the soft keyboard that the search box may have opened.
        listView.setOnTouchListener(this);// 列表touch事件跟输入法交互

        searchClearButton.setOnClickListener(this);
        queryEdit.addTextChangedListener(this);

        qxButton.setOnClickListener(this);
        fxButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        addButton = (Button) findViewById(R.id.btn_add);

        listView = (XListView) findViewById(R.id.listview);
        // Load-more is off because each request returns the whole list at once.
        listView.setPullLoadEnable(false);

        searchBarView = (RelativeLayout) findViewById(com.hyphenate.easeui.R.id.search_bar_view);
        queryEdit = (EditText) findViewById(com.hyphenate.easeui.R.id.query);
        searchClearButton = (ImageButton) findViewById(com.hyphenate.easeui.R.id.search_clear);

        btnsLayout = (LinearLayout) findViewById(R.id.ll_btns);
        qxButton = (Button) findViewById(R.id.btn_qx);
        fxButton = (Button) findViewById(R.id.btn_fx);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        // Visible by default; show mode hides it again in initListeners.
        btnsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khda_select_chanpin_layout);
        // productDao is created here because loadProducts and the server callback both use it.
        productDao = new ProductDao(getApplicationContext());
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
    }

    @Override
    public void onRefresh() {
        // Refreshes are ignored while a load is running; type values other than 0 and 1 do
        // nothing.
        if (!loading) {
            switch (type) {
                case 0:
                    loadProductsFromServer(false);
                    break;
                case 1:
                    loadJpsFromServer(false);
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses parent.getItemAtPosition so the position is resolved through the list's own
        // adapter, including any header rows the list adds.
        switch (type) {
            case 0:
                ProductVo product = (ProductVo) parent.getItemAtPosition(position);
                productAdapter.toggleSelect(product);
                break;
            case 1:
                KHBFjpVo jp = (KHBFjpVo) parent.getItemAtPosition(position);
                jpAdapter.toggleSelect(jp);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Each keystroke filters the current adapter; typing before the first load completes has no
     * effect because the adapter is still null.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 显示x按钮
        if (s != null && s.length() > 0) {
            searchClearButton.setVisibility(View.VISIBLE);
        } else {
            searchClearButton.setVisibility(View.GONE);
        }
        // 过滤
        switch (type) {
            case 0:
                if (productAdapter != null) {
                    productAdapter.getSearchFilter().filter(s);
                }
                break;
            case 1:
                if (jpAdapter != null) {
                    jpAdapter.getSearchFilter().filter(s);
                }
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hideKeyboard();
        // Returning false lets the list still handle the touch for scrolling and clicks.
        return false;
    }

    void hideKeyboard() {
        // Skips the call when the window's soft input is already set to hidden, and needs a
        // focused view because hiding requires its window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

}
