/*
 * Collects a banquet promotion plan in a form and posts it as a form request, returning RESULT_OK
 * to the caller when the server accepts it. initLayout sets the content view and opens the city
 * database; initViews binds the views; initListeners and initData wire the spinners, pickers,
 * product rows and title bar, and initListeners needs the views and cityDbManager they set up. The
 * code, name and content fields can't be typed into; they are filled from a plan returned to
 * onActivityResult. Product rows each carry a ProductItemHolder as their view tag, and submit
 * reads those tags after checking every required field.
 */
package com.ixlevel.work.shichangfangan.yanxi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.EditTextUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.GregorianLunarCalendarDialog;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.FangAnFenXiangHuiProductSelectActivity;
import com.ixlevel.work.fangandengji.adapter.IdTextAdapter;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.LCShiChangFangAnSearchActivity;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 新增事宴推广方案
 */
public class YanXiAddActivity extends BaseActivity {
    private LinearLayout selectMarketPlanLayout;
    private TextView marketPlanText;
    /**
     * Starts without text; fillFromPlan fills it with the chosen plan's start-to-end range and a
     * hint, then makes it visible.
     */
    private TextView activityTimeText;
    /**
     * 标题栏
     */
    private JTitleBar titleBar;
    private EditText planNameEdit;
    private EditText planContentEdit;// 具体投入内容
    private EditText principalEdit;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    /**
     * Set only by the spinner listeners; submit refuses to post while either one is null, and
     * loadCities clears selectedCity whenever the province changes.
     */
    private CityVo selectedProvince;
    private CityVo selectedCity;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Obtained in initLayout, so it must exist before loadProvinces and loadCities query it.
     */
    private CityDBManager cityDbManager;
    private Spinner investSpinner;// 投入科目
    private LinearLayout startDateLayout;// 方案开始时间
    private TextView startDateText;
    private LinearLayout endDateLayout;// 方案结束时间
    private TextView endDateText;
    /**
     * Both stay null until a date is picked or fillFromPlan sets them; submit needs both, and the
     * pickers keep the end on a later day than the start.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private LinearLayout productsLayout;
    private TextView addProductText;
    private TextView remarkText;// 投入科目说明
    private EditText amountEdit;// 方案金额
    private EditText distributorEdit;// 所选经销商
    private EditText sessionEdit;
    private EditText tableCountEdit;
    private EditText codeEdit;
    /**
     * Each dialog is built on first use and reused, so its callback is attached only once.
     */
    private GregorianLunarCalendarDialog startDateDialog;
    private GregorianLunarCalendarDialog endDateDialog;
    private final int requestCode = 100;
    private IdTextAdapter investAdapter;
    /**
     * The product row whose select area was tapped last; the request-code-100 result is written
     * into this holder.
     */
    private ProductItemHolder currentProductHolder;
    private LangChaoSeachShiChangFangAnBean searchedPlan;

    /**
     * Opens the form for a result; the caller gets RESULT_OK only after a successful submit, while
     * the back button finishes without setting a result.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, YanXiAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Replaces the province adapter with all provinces from the database; the province spinner
     * normally reports its first item once laid out, which runs loadCities for that province.
     */
    public void loadProvinces() {
        List<CityVo> provinces = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Clears selectedCity first so a city from the previous province can't be submitted; the city
     * spinner's listener sets it again from the new list.
     */
    public void loadCities(int provinceId) {
        selectedCity = null;
        List<CityVo> cities = cityDbManager.getCities(provinceId);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void initListeners() {
        // Registered before loadProvinces runs so that the first province selection from the new
        // adapter is caught and its cities load.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo item = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = item;
                loadCities(item.getId());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo item = (CityVo) parent.getItemAtPosition(position);
                selectedCity = item;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs after both listeners are set, so province and city selections made by the new
        // adapters reach selectedProvince and selectedCity.
        loadProvinces();
        // 投入科目
        investAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        investAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        investSpinner.setAdapter(investAdapter);
        // The form opens with one empty product row; more are added by the add-product text.
        addProductRow();
        // Either outcome only hides the progress that loadInvestSubjects showed; a failed load
        // leaves the spinner as it was.
        loadInvestSubjects(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> data, boolean isSuccess) {
                onLoaded(data, isSuccess);
            }

            public void onLoaded(List<IDText> data, boolean isSuccess) {
                hideProgress();
            }
        });
    }

    /**
     * Shows progress, then fetches the trade subjects for the current user and a fixed category
     * string; the callback always gets called, with the list and true on success, or null and
     * false otherwise.
     */
    private void loadInvestSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("\u6b63\u5728\u52a0\u8f7d\u6295\u5165\u79d1\u76ee...");
        String userId = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchTradeKmList(userId, "\u4e8b\u5bb4\u63a8\u5e7f\u65b9\u6848", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> data) {
                // A response that arrives but isn't successful shows no toast; only onFail reports
                // its error code.
                if (data.isSuccess()) {
                    List<IDText> result = data.getData();
                    if (result == null) {
                        result = new ArrayList<>();
                    }
                    // The placeholder with an empty id is inserted at position 0, so the spinner
                    // starts on a non-choice. submit refuses to submit while it is selected, and
                    // the spinner listener hides the remark for it.
                    IDText emptyItem = new IDText();
                    emptyItem.setId("");
                    emptyItem.setText("\u8bf7\u9009\u62e9");
                    result.add(0, emptyItem);
                    investAdapter.setItems(result);
                    // The callback receives the same list the adapter now holds, placeholder
                    // included.
                    callback.onComplete(result, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "\u83b7\u53d6\u6295\u5165\u79d1\u76ee\u5931\u8d25\uff01" + code);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Each call adds one product row. Its ProductItemHolder is stored as the view tag, which
     * submit reads back for every child of productsLayout.
     */
    private void addProductRow() {
        // Inflated without attaching so it can be tagged and wired before addView places it at the
        // end of productsLayout.
        final View productView = getLayoutInflater().inflate(R.layout.yan_xi_product_item_layout, productsLayout, false);
        final ProductItemHolder holder = new ProductItemHolder(productView);
        productView.setTag(holder);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for confirmation; removing the view drops its holder too, so
                // submit no longer sees that row.
                new XPopup.Builder(YanXiAddActivity.this)
                        .asConfirm("\u63d0\u793a", "\u786e\u8ba4\u5220\u9664\u5417\uff1f", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                productsLayout.removeView(productView);
                            }
                        })
                        .show();
            }
        });
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembered before launching the picker so that onActivityResult knows which row
                // receives the product.
                currentProductHolder = holder;
                // Request code 100 is the one the case 100 branch of onActivityResult handles.
                FangAnFenXiangHuiProductSelectActivity.startSingleSelect(YanXiAddActivity.this, 100);
            }
        });
        productsLayout.addView(productView);
    }

    private void onBackClicked(View view) {
        // Finishes without calling setResult, so the caller sees the default cancelled result.
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(this::onBackClicked);
        // The title bar's text action is the only path into submit.
        titleBar.addAction(new JTitleBar.TextAction("\u63d0\u4ea4") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        addProductText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addProductRow();
            }
        });
        startDateLayout.setOnClickListener(this::onStartDateClicked);
        endDateLayout.setOnClickListener(this::onEndDateClicked);
        // For any subject with a non-empty id the remark shows its getSm text, even if that text
        // is empty.
        investSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IDText item = (IDText) parent.getItemAtPosition(position);
                if (TextUtils.isEmpty(item.getId())) {
                    remarkText.setVisibility(View.GONE);
                    remarkText.setText("");
                } else {
                    remarkText.setText(item.getSm());
                    remarkText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        selectMarketPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen plan comes back through onActivityResult and fillFromPlan.
                LCShiChangFangAnSearchActivity.start(YanXiAddActivity.this);
            }
        });
    }

    private void onStartDateClicked(View view) {
        showStartDatePicker();
    }

    private void onEndDateClicked(View view) {
        showEndDatePicker();
    }

    /**
     * Checks run in a fixed order and the first failure shows one toast and returns, so the user
     * sees one problem at a time; nothing is sent until every check passes.
     */
    private void submit() {
        // Submit continues only when CommonUtils.isFastClick returns true; otherwise the tap is
        // ignored.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        String famc = planNameEdit.getText().toString().trim();
        String planContent = planContentEdit.getText().toString().trim();
        String xmfzr = principalEdit.getText().toString().trim();
        // Amount, session and code are read here but not required, so they may be sent as empty
        // strings.
        String faje = amountEdit.getText().toString().trim();
        String jxsmc = distributorEdit.getText().toString().trim();
        String chang_ci = sessionEdit.getText().toString().trim();
        String zhuo_shu = tableCountEdit.getText().toString().trim();
        String fabh = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(famc)) {
            ToastUtils.showText(getApplicationContext(), "\u65b9\u6848\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        if (TextUtils.isEmpty(planContent)) {
            ToastUtils.showText(getApplicationContext(), "\u65b9\u6848\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        if (TextUtils.isEmpty(xmfzr)) {
            ToastUtils.showText(getApplicationContext(), "\u65b9\u6848\u8d1f\u8d23\u4eba\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        if (TextUtils.isEmpty(jxsmc)) {
            ToastUtils.showText(getApplicationContext(), "\u7ecf\u9500\u5546\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        if (TextUtils.isEmpty(zhuo_shu)) {
            ToastUtils.showText(getApplicationContext(), "\u684c\u6570\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }


        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "\u57ce\u5e02\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        IDText idText = (IDText) investSpinner.getSelectedItem();
        if (idText == null || TextUtils.isEmpty(idText.getId())) {
            ToastUtils.showText(getApplicationContext(), "\u6295\u5165\u79d1\u76ee\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "\u5f00\u59cb\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }


        // Can be zero because every row, including the first, can be deleted.
        int childCount = productsLayout.getChildCount();
        if (childCount == 0) {
            ToastUtils.showText(getApplicationContext(), "\u4ea7\u54c1\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        List<HashMap<String, String>> facpmx = new ArrayList<>();
        Set<String> dupSet = new HashSet<>();
        // Per row, price is checked before product; for example, a row with a product and an empty
        // price fails on the price message.
        for (int i = 0; i < childCount; i++) {
            View child = productsLayout.getChildAt(i);
            ProductItemHolder holder = (ProductItemHolder) child.getTag();
            String price = holder.priceEdit.getText().toString().trim();
            if (TextUtils.isEmpty(price)) {
                ToastUtils.showText(getApplicationContext(), "\u4ea7\u54c1\u5355\u4ef7\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                return;
            }
            if (holder.product == null) {
                ToastUtils.showText(getApplicationContext(), "\u8bf7\u586b\u5199\u5b8c\u6574\u4ea7\u54c1\u6570\u636e\uff01");
                return;
            }
            String pid = holder.product.getSpid();
            // Duplicates are judged by spid: with two rows holding the same spid, the first is
            // accepted and the second stops the submit.
            if (dupSet.contains(holder.product.getSpid())) {
                ToastUtils.showText(getApplicationContext(), "\u4ea7\u54c1\u4e0d\u80fd\u91cd\u590d\uff01");
                return;
            }
            dupSet.add(pid);
            HashMap<String, String> item = new HashMap<>();
            item.put("pid", pid);
            item.put("productPrice", price);
            facpmx.add(item);
        }
        // Progress appears only after validation passes, so a rejected form never leaves a spinner
        // showing.
        showProgress("\u6b63\u5728\u63d0\u4ea4\u6570\u636e...");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // 产品与单价的json数组：[{"pid":...,"productPrice":...}]
        params.put("facpmxJson", GsonUtils.toJson(facpmx));
        // The same yyyy-MM-dd pattern that fillFromPlan parses is used to format both dates for
        // the server.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String faksrq = dateFormat.format(startCalendar.getTime());// 开始时间 格式：yyyy-MM-dd
        params.put("faksrq", faksrq);
        String fajsrq = dateFormat.format(endCalendar.getTime());
        params.put("fajsrq", fajsrq);// 结束时间 格式：yyyy-MM-dd
        // The top-level pid key carries the province id, while each entry in facpmxJson has its
        // own pid for the product's spid.
        params.put("pid", String.valueOf(selectedProvince.getId()));
        // 省份ID
        params.put("cid", String.valueOf(selectedCity.getId()));
        // 城市ID
        params.put("fabh", fabh);
        // 方案编号
        params.put("famc", famc);
        // 方案名称
        params.put("trkmid", idText.getId());
        // 投入科目id
        params.put("trkmmc", idText.getText());
        // 投入科目名称
        params.put("fanr", planContent);
        // 具体投入内容
        params.put("xmfzr", xmfzr);
        // 负责人
        params.put("faje", faje);
        // 方案金额：浪潮方案界面传过来的数据
        params.put("jxsmc", jxsmc);
        // 经销商
        params.put("tabletimes", zhuo_shu);//桌数
        params.put("session", chang_ci);//场次

        // On success the result is set before finishing so the caller sees RESULT_OK; on a
        // rejected response the form stays open for another try.
        MarketPlanApi.postForm("/Platform/fa/banquetsfa/mobile/AddBanquestsfa.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> data) {
                if (data.isSuccess()) {
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "\u63d0\u4ea4\u6210\u529f\uff01");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "\u63d0\u4ea4\u5931\u8d25\uff01" + data.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "\u63d0\u4ea4\u5931\u8d25\uff01code:" + code);
                hideProgress();
            }
        });
    }

    /***
     * 方案开始时间
     */

    private void showStartDatePicker() {
        // Picking a start date creates startCalendar if needed and keeps its current time of day,
        // changing only year, month and day.
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                public void onDateListener(boolean isSolar, int year, int month, int dayOfMonth, String dateStr) {
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    // The dialog's month is 1-based and Calendar.MONTH is 0-based, so a picked
                    // month 3 is stored as 2, while the label below shows 3.
                    startCalendar.set(Calendar.MONTH, month - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String tv = String.format("%d\u5e74%d\u6708%d\u65e5", year, month, dayOfMonth);
                    startDateText.setText(tv);
                    // A start on or after the current end clears the end, keeping the rule that
                    // the end falls on a later day; for a start on day D, an end on day D or
                    // earlier is dropped.
                    if (endCalendar != null && (endCalendar.getTime().before(startCalendar.getTime())
                            || DateUtils.isSameDay(startCalendar, endCalendar))) {
                        endCalendar = null;
                        endDateText.setText("");
                    }
                }
            });
        }
        startDateDialog.setTitle("\u8bf7\u9009\u62e9\u5f00\u59cb\u65f6\u95f4");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    private void showEndDatePicker() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                public void onDateListener(boolean isSolar, int year, int month, int dayOfMonth, String dateStr) {
                    // The end picker needs a start first, since it compares against startCalendar.
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "\u8bf7\u5148\u9009\u62e9\u5f00\u59cb\u65f6\u95f4!");
                        return;
                    }
                    Calendar picked = Calendar.getInstance();
                    picked.set(Calendar.YEAR, year);
                    picked.set(Calendar.MONTH, month - 1);
                    picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // An end earlier than the start, or on the same day, is rejected and
                    // endCalendar keeps its old value; for a start on day D, only day D+1 or later
                    // is accepted.
                    boolean end = picked.getTime().before(startCalendar.getTime());
                    boolean sameDay = DateUtils.isSameDay(startCalendar, picked);
                    if (end || sameDay) {
                        ToastUtils.showText(getApplicationContext(), "\u7ed3\u675f\u65e5\u671f\u4e0d\u80fd\u5c0f\u4e8e\u8d77\u59cb\u65f6\u95f4!");
                        return;
                    }
                    // A fresh Calendar is stored, so endCalendar never shares an instance with
                    // startCalendar.
                    endCalendar = picked;
                    String tv = String.format("%d\u5e74%d\u6708%d\u65e5", year, month, dayOfMonth);
                    endDateText.setText(tv);
                }
            });
        }
        endDateDialog.setTitle("\u8bf7\u9009\u62e9\u7ed3\u675f\u65f6\u95f4");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }


    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        planNameEdit = findViewById(R.id.et_famc);
        planContentEdit = findViewById(R.id.et_jthdnr);
        principalEdit = findViewById(R.id.et_xmfzr);
        provinceSpinner = findViewById(R.id.select_province_sp);
        citySpinner = findViewById(R.id.select_city_sp);
        investSpinner = findViewById(R.id.spinner_hdmc);
        startDateLayout = findViewById(R.id.ll_startDate);
        startDateText = findViewById(R.id.tv_start_date);
        endDateLayout = findViewById(R.id.ll_endDate);
        endDateText = findViewById(R.id.tv_end_date);
        productsLayout = findViewById(R.id.ll_products);
        amountEdit = findViewById(R.id.et_hwtryj);
        distributorEdit = findViewById(R.id.et_seljxs);
        remarkText = findViewById(R.id.tv_remark_trkm);
        sessionEdit = findViewById(R.id.et_chang_ci);
        tableCountEdit = findViewById(R.id.et_zhuo_shu);
        codeEdit = findViewById(R.id.et_fabh);
        addProductText = findViewById(R.id.tv_add_product);
        selectMarketPlanLayout = findViewById(R.id.ll_sel_lang_chang_shi_chang_fang_an);
        marketPlanText = findViewById(R.id.tv_lcscfa);
        activityTimeText = findViewById(R.id.tv_lang_chao_huo_dong_shijian);
        // These three fields can't be typed into; fillFromPlan is the only code that fills them.
        codeEdit.setEnabled(false);
        planNameEdit.setEnabled(false);
        planContentEdit.setEnabled(false);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_fang_an_add_layout);
        // Fetched here so the database manager exists before initListeners loads provinces.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a picker closed with back, leaves the form
        // unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100: {
                if (data != null) {
                    // The product picker was opened in single-select mode, so only the first
                    // element of the returned list is used.
                    ArrayList<FenXiangHuiProductBean> products = (ArrayList<FenXiangHuiProductBean>) data.getSerializableExtra("data");
                    FenXiangHuiProductBean product = products.get(0);
                    // Shows the product name on the row and stores the bean that submit later
                    // reads for spid.
                    currentProductHolder.nameText.setText(product.getSpmc());
                    currentProductHolder.product = product;
                }
                break;
            }
            case 10000: {
                // Keeps the returned plan bean and copies its fields into the form.
                searchedPlan = (LangChaoSeachShiChangFangAnBean) data.getSerializableExtra("data");
                fillFromPlan(searchedPlan);
                break;
            }
        }
    }

    /**
     * Copies code, name, content, distributor and amount from the plan, shows its date range, then
     * tries to preset both dates from that range.
     */
    private void fillFromPlan(LangChaoSeachShiChangFangAnBean bean) {
        codeEdit.setText(bean.getRoywsq_bh());
        planNameEdit.setText(bean.getRoywsq_gxm5());
        planContentEdit.setText(bean.getRoywsq_zy());
        distributorEdit.setText(bean.getRoywsq_gxm2name());
        StringBuilder stringBuilder = new StringBuilder();
        // The range is shown as the raw strings, whatever their format, joined by a separator.
        stringBuilder.append(bean.getRoywsq_rq3()).append("\u81f3").append(bean.getRoywsq_rq4());
        String activityTime = "\u6d6a\u6f6e\u5e02\u573a\u65b9\u6848\u8d77\u6b62\u65f6\u95f4\uff1a\n" + stringBuilder + "\n\u8bf7\u6839\u636e\u5b9e\u9645\u60c5\u51b5\u9009\u62e9\u6b63\u786e\u65f6\u95f4";
        activityTimeText.setText(activityTime);
        activityTimeText.setVisibility(View.VISIBLE);
        String faje = bean.getRoywsq_sqje();
        // The amount is prefilled but stays editable, unlike code, name and content.
        amountEdit.setText(faje);
        // dateFormat parses the plan dates and ydf formats them for display.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat ydf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
        try {
            String str1 = bean.getRoywsq_rq3();//2022/01/01
            String str2 = bean.getRoywsq_rq4();
            // A plan without both dates leaves the dates to be chosen, as the hint above asks.
            if (str1 == null || str2 == null) {
                return;
            }
            // Slashes become dashes so a slash-separated plan date matches the yyyy-MM-dd pattern.
            str1 = str1.replaceAll("/", "-");
            str2 = str2.replaceAll("/", "-");
            // Both strings are parsed before either calendar is touched, so a parse failure leaves
            // both calendars unchanged.
            Date date2 = dateFormat.parse(str2);
            Date date1 = dateFormat.parse(str1);
            if (startCalendar == null) {
                startCalendar = Calendar.getInstance();
            }
            if (endCalendar == null) {
                endCalendar = Calendar.getInstance();
            }
            // setTime replaces the whole instant, so the calendars hold the parsed dates at
            // midnight rather than the current time of day.
            endCalendar.setTime(date2);
            startCalendar.setTime(date1);
            startDateText.setText(ydf.format(date1));
            endDateText.setText(ydf.format(date2));
        } catch (ParseException e) {
            // A plan date that does not parse leaves both dates as they were, so the form does
            // not continue with half-filled dates.
            e.printStackTrace();
        }

    }

    /**
     * View holder for one product row. product stays null until a product is picked, and submit
     * rejects a row while it is null.
     */
    private class ProductItemHolder {
        LinearLayout selectLayout;
        TextView nameText;
        EditText priceEdit;
        Button deleteButton;
        FenXiangHuiProductBean product;

        public ProductItemHolder(View view) {
            selectLayout = view.findViewById(R.id.ll_select_product);
            nameText = view.findViewById(R.id.tv_spmc);
            priceEdit = view.findViewById(R.id.et_product_price);
            deleteButton = view.findViewById(R.id.btn_delete);
            // Each row hides its number section; a row carries only the product and its price.
            view.findViewById(R.id.ll_number).setVisibility(View.GONE);
            // The price field is passed to EditTextUtils.limitDecimalPlaces with 2, and submit
            // sends its trimmed text as productPrice.
            EditTextUtils.limitDecimalPlaces(2, priceEdit);
        }
    }
}
