/*
 * Builds a tasting-event plan form and posts it to the server. Province and city come from
 * CityDBManager into two linked spinners. Investment subjects are fetched through MarketPlanApi
 * into a third spinner, start and end dates come from calendar dialogs, and product rows are added
 * on screen, with each row's product picked in a separate activity. A plan returned from
 * LCShiChangFangAnSearchActivity fills the plan number, name, content, dealer, amount and dates
 * through onActivityResult. submitForm checks everything in a fixed order, then posts the fields
 * and a JSON product list, finishing with RESULT_OK on success. Shared state lives in the selected
 * province and city, the two calendars, and currentProductHolder, which ties a product-selection
 * result back to the row that asked for it.
 */
package com.ixlevel.work.shichangfangan.pinjianhui;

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
import com.ixlevel.work.shichangfangan.LCShiChangFangAnSearchActivity;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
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
import java.util.Map;
import java.util.Set;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;

public class PinJianHuiAddActivity extends BaseActivity {

    private CityDBManager cityDbManager;
    private JTitleBar titleBar;
    private EditText planNameInput;
    private EditText planContentInput;
    private EditText projectLeaderInput;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner activitySpinner;
    private LinearLayout startDateLayout;
    private TextView startDateView;
    private LinearLayout endDateLayout;
    private TextView endDateView;
    private LinearLayout productsLayout;
    private EditText amountInput;
    private EditText canBiaoInput;
    private LinearLayout selJxsLayout;
    private EditText jxsInput;
    private LinearLayout changCiLayout;
    private LinearLayout zhuoShuLayout;
    private LinearLayout canBiaoLayout;
    private EditText zhuoShuInput;
    private EditText changCiInput;
    private EditText planNoInput;
    private TextView addProductView;

    /**
     * Set by the spinner listeners in initData and checked for null in submitForm; selectedCity is
     * cleared each time the city list is rebuilt.
     */
    private CityVo selectedProvince;
    private CityVo selectedCity;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private IdTextAdapter activityAdapter;
    /**
     * Null until a date is picked or filled from a plan; submitForm refuses to post while either
     * is null, and only their calendar day is sent.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Created lazily on first use and then reused, so each dialog keeps the single callback built
     * for it.
     */
    private GregorianLunarCalendarDialog startDateDialog;
    private GregorianLunarCalendarDialog endDateDialog;
    /**
     * A final field with a constant initializer is a compile-time constant, which lets
     * onActivityResult use it as a case label next to 10000.
     */
    private final int productRequestCode = 100;
    /**
     * Row that last opened the product picker; onActivityResult writes the chosen product into it,
     * so only one product selection can be pending at a time.
     */
    private ProductViewHolder currentProductHolder;

    /**
     * Opened for a result so the caller learns of a successful submission through the RESULT_OK
     * that submitForm sets.
     */
    public static void launch(Activity activity, int startRequestCode) {
        Intent intent = new Intent(activity, PinJianHuiAddActivity.class);
        activity.startActivityForResult(intent, startRequestCode);
    }


    /**
     * Reads provinces from the local city database; the province spinner's listener then loads the
     * cities of whichever province it reports as selected.
     */
    public void loadProvinces() {
        List<CityVo> provinces = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);

    }


    /**
     * Clearing selectedCity first keeps a city from the previous province from being submitted
     * with the new one; it is set again only when the city spinner reports a selection from the
     * new adapter.
     */
    public void loadCities(int provinceId) {
        selectedCity = null;
        List<CityVo> cities = cityDbManager.getCities(provinceId);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void initData() {
        // 省选择
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo selectedProvince = (CityVo) parent.getItemAtPosition(position);
                PinJianHuiAddActivity.this.selectedProvince = selectedProvince;
                loadCities(selectedProvince.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // 市选择
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo selectedCity = (CityVo) parent.getItemAtPosition(position);
                PinJianHuiAddActivity.this.selectedCity = selectedCity;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Called after both listeners are attached, so the selection the province spinner reports
        // once it has items reaches the listener and loads that province's cities.
        loadProvinces();
        // Starts with no items; loadInvestSubjects fills it when the request returns, and until
        // then getSelectedItem yields nothing, which submitForm treats as a missing subject.
        activityAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        activityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(activityAdapter);
        // One empty product row is shown from the start.
        addProductRow();
        // The progress shown inside loadInvestSubjects is hidden by onInvestLoaded on both the
        // success and the failure path.
        loadInvestSubjects((data, suc) -> {
            onInvestLoaded(data, suc);
        });
    }

    /**
     * Only hides the progress dialog; on success the list is already in activityAdapter, and on
     * failure the subject spinner is left without items.
     */
    private void onInvestLoaded(List<IDText> idTextList, boolean isSuccess) {
        hideProgress();
    }

    /**
     * 刷新获取数据
     */
    private void loadInvestSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        // Asks for the subjects of the 品鉴会方案 category for the current user. A response that
        // reports failure completes with false without a toast, while a request failure in onFail
        // also toasts the error code.
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "品鉴会方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> list = response.getData();
                    // Null data is treated as an empty list so the placeholder can still be
                    // inserted.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    IDText idText = new IDText();
                    idText.setId("");
                    idText.setText("请选择");
                    // Index 0 becomes a "请选择" placeholder with an empty id. submitForm rejects an
                    // empty id, so a subject must really be chosen.
                    list.add(0, idText);
                    activityAdapter.setItems(list);
                    callback.onComplete(list, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + errorCode);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * The back arrow closes the screen without saving; hideProgressAndFinish also drops any
     * progress dialog still showing.
     */
    private void onLeftClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftClickListener(v -> onLeftClick(v));
        // The 提交 action in the title bar is the only path to submitForm.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submitForm();
            }
        });
        startDateLayout.setOnClickListener(v -> onStartDateClick(v));
        endDateLayout.setOnClickListener(v -> onEndDateClick(v));
        addProductView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProductRow();
            }
        });
        // Which extra inputs show depends on the subject's text, not its id: 免品活动 shows only the
        // session count, 后置开瓶品鉴 shows none, and any other subject, the 请选择 placeholder included,
        // shows table count and meal standard. submitForm branches on the same texts, so both
        // places must change together.
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IDText idText = (IDText) parent.getItemAtPosition(position);
                String idTextText = idText.getText();
                if ("免品活动".equals(idTextText)) {
                    changCiLayout.setVisibility(View.VISIBLE);
                    zhuoShuLayout.setVisibility(View.GONE);
                    canBiaoLayout.setVisibility(View.GONE);
                } else if ("后置开瓶品鉴".equals(idTextText)) {
                    changCiLayout.setVisibility(View.GONE);
                    zhuoShuLayout.setVisibility(View.GONE);
                    canBiaoLayout.setVisibility(View.GONE);
                } else {
                    changCiLayout.setVisibility(View.GONE);
                    zhuoShuLayout.setVisibility(View.VISIBLE);
                    canBiaoLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Opens the plan search; the branch for request code 10000 in onActivityResult applies a
        // returned plan through fillFromLangChao.
        selectLangChaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LCShiChangFangAnSearchActivity.start(PinJianHuiAddActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void onStartDateClick(View v) {
        showStartDatePicker();
    }

    private void onEndDateClick(View v) {
        showEndDatePicker();
    }

    private void addProductRow() {
        // The row is inflated without being attached and added at the end. Its holder is stored as
        // the view tag because submitForm reads each row back through getTag().
        final View itemView = getLayoutInflater().inflate(R.layout.yan_xi_product_item_layout, productsLayout, false);
        final ProductViewHolder holder = new ProductViewHolder(itemView);
        itemView.setTag(holder);
        // Deleting asks for confirmation first and removes only this row; its holder goes with the
        // view, so submitForm no longer sees it.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(PinJianHuiAddActivity.this).asConfirm("提示", "确认删除吗？", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        productsLayout.removeView(itemView);
                    }
                }).show();
            }
        });
        holder.selectProductLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Remembered so the product returned in onActivityResult lands in this row and not
                // in another.
                currentProductHolder = holder;
                FangAnFenXiangHuiProductSelectActivity.startSingleSelect(PinJianHuiAddActivity.this, productRequestCode);
            }
        });
        productsLayout.addView(itemView);
    }

    private void submitForm() {
        // Submission goes on only when CommonUtils.isFastClick() returns true; otherwise the tap
        // is dropped with no message.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        // Plan number and amount are read but not checked below, so they may be sent empty.
        String fabh = planNoInput.getText().toString().trim();
        String famc = planNameInput.getText().toString().trim();
        String fanr = planContentInput.getText().toString().trim();
        String xmfzr = projectLeaderInput.getText().toString().trim();
        String hwtryj = amountInput.getText().toString().trim();

        // Checks run in a fixed order and the first missing value toasts and returns, so a later
        // field is only examined once every earlier one has passed.
        if (TextUtils.isEmpty(famc)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(fanr)) {
            ToastUtils.showText(getApplicationContext(), "方案内容不能为空！");
            return;
        }
        if (TextUtils.isEmpty(xmfzr)) {
            ToastUtils.showText(getApplicationContext(), "方案负责人不能为空！");
            return;
        }
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }
        String jxsmc = jxsInput.getText().toString().trim();
        if (TextUtils.isEmpty(jxsmc)) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }
        // A null item means the subjects have not loaded; an empty id means the 请选择 placeholder is
        // still selected.
        IDText idText = (IDText) activitySpinner.getSelectedItem();
        if (idText == null || TextUtils.isEmpty(idText.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }

        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }
        // Rows are read from the layout's children, so deleted rows are already gone and the order
        // follows the screen.
        int count = productsLayout.getChildCount();

        if (count == 0) {
            ToastUtils.showText(getApplicationContext(), "产品不能为空！");
            return;
        }
        List<Map<String, String>> productList = new ArrayList<>();
        Set<String> repeatedSet = new HashSet<>();
        // Each row needs a chosen product, a count and a price. Products are compared by spid:
        // with rows whose spids are A, B, A, the third row hits the duplicate check and nothing is
        // posted.
        for (int i = 0; i < count; i++) {
            ProductViewHolder holder = (ProductViewHolder) productsLayout.getChildAt(i).getTag();
            FenXiangHuiProductBean product = holder.product;
            if (product == null) {
                ToastUtils.showText(getApplicationContext(), "请填写完整产品数据！");
                return;
            }
            String num = holder.countInput.getText().toString().trim();
            String price = holder.priceInput.getText().toString().trim();
            if (TextUtils.isEmpty(num)) {
                ToastUtils.showText(getApplicationContext(), "用酒数量不能为空！");
                return;
            }
            if (TextUtils.isEmpty(price)) {
                ToastUtils.showText(getApplicationContext(), "产品单价不能为空！");
                return;
            }
            String pid = product.getSpid();
            if (repeatedSet.contains(pid)) {
                ToastUtils.showText(getApplicationContext(), "产品不能重复！");
                return;
            }
            repeatedSet.add(pid);
            // This per-row pid is the product's spid; the top-level pid set later is the province
            // id, kept in a separate map.
            Map<String, String> params = new HashMap<>();
            params.put("pid", pid);
            params.put("productPrice", price);
            params.put("productNum", num);
            productList.add(params);
        }
        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("fabh", fabh);
        // All product rows travel as a single JSON string field.
        params.put("facpmxJson", GsonUtils.toJson(productList));
        String idTextText = idText.getText().toString().trim();
        String session = changCiInput.getText().toString().trim();
        String mealLabel = canBiaoInput.getText().toString().trim();
        String tableTimes = zhuoShuInput.getText().toString().trim();
        // Subject-specific inputs are checked only here, after the product rows, following the
        // visibility rules in initListeners; only the fields of the matching branch are added to
        // params.
        if ("免品活动".equals(idTextText)) {
            if (TextUtils.isEmpty(session)) {
                ToastUtils.showText(getApplicationContext(), "场次不能为空！");
                return;
            }
            params.put("session", session);
        } else if ("后置开瓶品鉴".equals(idTextText)) {

        } else {
            if (TextUtils.isEmpty(tableTimes)) {
                ToastUtils.showText(getApplicationContext(), "桌数不能为空！");
                return;
            }
            if (TextUtils.isEmpty(mealLabel)) {
                ToastUtils.showText(getApplicationContext(), "餐标不能为空！");
                return;
            }
            params.put("tabletimes", tableTimes);
            params.put("meallabel", mealLabel);
        }

        // Progress is shown only after every check has passed, so none of the early returns above
        // leaves a dialog open.
        showProgress("正在提交数据...");
        // Only the calendar day is formatted, so the time of day held in either calendar has no
        // effect on what is sent.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        params.put("faksrq", format.format(startCalendar.getTime()));
        params.put("fajsrq", format.format(endCalendar.getTime()));
        params.put("pid", String.valueOf(selectedProvince.getId()));
        params.put("cid", String.valueOf(selectedCity.getId()));
        params.put("famc", famc);
        params.put("trkmid", idText.getId());
        params.put("trkmmc", idText.getText());
        params.put("fanr", fanr);
        params.put("xmfzr", xmfzr);
        params.put("amount", hwtryj);
        params.put("jxsmc", jxsmc);
        String url = "/Platform/fa/pjhfa/mobile/Addpjhfa.aspx";
        MarketPlanApi.postForm(url, params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // On success the result is set before finishing so the caller sees RESULT_OK; on a
                // rejected response the screen stays open with its data so the user can submit
                // again.
                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + errorCode);
                hideProgress();
            }
        });
    }

    /**
     * The start calendar is updated in place; when first created it takes the current time of day,
     * and the callback sets only year, month and day.
     */
    private void showStartDatePicker() {
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean mIsLunar, int year, int month, int day, String dateStr) {
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    // The dialog reports months counted from 1 while Calendar counts from 0, hence
                    // month - 1; the display string uses the dialog's value unchanged.
                    startCalendar.set(Calendar.MONTH, month - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, day);
                    String dateString = String.format("%d年%d月%d日", year, month, day);
                    startDateView.setText(dateString);
                    // An existing end date that is not at least one day after the new start is
                    // dropped along with its text, so the end has to be picked again.
                    if (endCalendar != null && (endCalendar.getTime().before(startCalendar.getTime())
                            || DateUtils.isSameDay(startCalendar, endCalendar))) {
                        endCalendar = null;
                        endDateView.setText("");
                    }
                }
            });
        }
        // Title and single-calendar mode are applied on every show, not only when the dialog is
        // created.
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    private void showEndDatePicker() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean mIsLunar, int year, int month, int day, String dateStr) {
                    // The end date can only be picked once a start exists, because it is checked
                    // against it.
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    // the end date is only kept when it lies after the start date
                    Calendar selectedCalendar = Calendar.getInstance();
                    selectedCalendar.set(Calendar.YEAR, year);
                    selectedCalendar.set(Calendar.MONTH, month - 1);
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, day);
                    // With a start on day 5, picking day 4 fails the before check and day 5 fails
                    // isSameDay, both toasting; day 6 is accepted. isSameDay is needed because
                    // both calendars carry a time of day, so the same date could otherwise compare
                    // as later.
                    boolean isBefore = selectedCalendar.getTime().before(startCalendar.getTime());
                    boolean isSameDay = DateUtils.isSameDay(startCalendar, selectedCalendar);
                    if (isBefore || isSameDay) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                    } else {
                        endCalendar = selectedCalendar;
                        String dateString = String.format("%d年%d月%d日", year, month, day);
                        endDateView.setText(dateString);
                    }
                }
            });
        }
        endDateDialog.setTitle("请选择结束时间");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }

    @Override
    protected void initViews() {
        // The title bar id is taken from the easeui library's R, not the app's.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        planNameInput = (EditText) findViewById(R.id.et_famc);
        planContentInput = (EditText) findViewById(R.id.et_jthdnr);
        projectLeaderInput = (EditText) findViewById(R.id.et_xmfzr);
        provinceSpinner = (Spinner) findViewById(R.id.select_province_sp);
        citySpinner = (Spinner) findViewById(R.id.select_city_sp);
        activitySpinner = (Spinner) findViewById(R.id.spinner_hdmc);
        startDateLayout = (LinearLayout) findViewById(R.id.ll_startDate);
        startDateView = (TextView) findViewById(R.id.tv_start_date);
        endDateLayout = (LinearLayout) findViewById(R.id.ll_endDate);
        endDateView = (TextView) findViewById(R.id.tv_end_date);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        amountInput = (EditText) findViewById(R.id.et_hwtryj);
        selJxsLayout = (LinearLayout) findViewById(R.id.ll_seljxs);
        jxsInput = (EditText) findViewById(R.id.et_seljxs);
        canBiaoInput = (EditText) findViewById(R.id.et_can_biao);
        changCiLayout = (LinearLayout) findViewById(R.id.ll_chang_ci);
        zhuoShuLayout = (LinearLayout) findViewById(R.id.ll_zhuo_shu);
        canBiaoLayout = (LinearLayout) findViewById(R.id.ll_can_biao);
        zhuoShuInput = (EditText) findViewById(R.id.et_zhuo_shu);
        changCiInput = (EditText) findViewById(R.id.et_chang_ci);
        planNoInput = (EditText) findViewById(R.id.et_fabh);
        addProductView = (TextView) findViewById(R.id.tv_add_product);
        // These three views are fields declared further down, next to the plan search state.
        selectLangChaoLayout = (LinearLayout) findViewById(R.id.ll_sel_lang_chang_shi_chang_fang_an);
        lcscfaView = (TextView) findViewById(R.id.tv_lcscfa);
        activityTimeView = (TextView) findViewById(R.id.tv_lang_chao_huo_dong_shijian);

        // Plan number, name and content cannot be typed in; they are filled only by
        // fillFromLangChao. In effect, the non-empty checks on name and content in submitForm require
        // a plan to have been picked first.
        planNoInput.setEnabled(false);
        planNameInput.setEnabled(false);
        planContentInput.setEnabled(false);

        // The meal-standard input gets 0 decimal places, while product prices get 2 in
        // ProductViewHolder.
        EditTextUtils.limitDecimalPlaces(0, canBiaoInput);

        titleBar.setTitle("添加品鉴会方案");
    }

    @Override
    protected void initLayout() {
        // cityDbManager is obtained here; loadProvinces in initData relies on it being set.
        setContentView(R.layout.pin_jian_fang_an_add_layout);
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    /**
     * State for the plan chosen in the search screen: the row that opens the search, the last
     * returned plan, and the hint that shows the plan's own date range.
     */
    private LinearLayout selectLangChaoLayout;
    private TextView lcscfaView;
    private LangChaoSeachShiChangFangAnBean langChaoSearchBean;
    private TextView activityTimeView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or search changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case productRequestCode:
                if (data != null) {
                    // The picker is opened in single-select mode, so only the first entry of the
                    // returned list is used, and the row shows its spmc.
                    ArrayList<FenXiangHuiProductBean> select = (ArrayList<FenXiangHuiProductBean>) data.getSerializableExtra("data");
                    currentProductHolder.product = select.get(0);
                    currentProductHolder.productNameView.setText(currentProductHolder.product.getSpmc());
                }
                break;
            case 10000:
                // A returned plan overwrites the plan fields, dealer and amount, and the dates too
                // when they parse.
                langChaoSearchBean = (LangChaoSeachShiChangFangAnBean) data.getSerializableExtra("data");
                fillFromLangChao(langChaoSearchBean);
                break;
        }
    }

    /**
     * Fills the read-only plan fields and the dealer and amount inputs, shows the plan's own date
     * range as a hint, then tries to take over both dates.
     */
    private void fillFromLangChao(LangChaoSeachShiChangFangAnBean bean) {
        planNoInput.setText(bean.getRoywsq_bh());
        planNameInput.setText(bean.getRoywsq_gxm5());
        planContentInput.setText(bean.getRoywsq_zy());
        jxsInput.setText(bean.getRoywsq_gxm2name());
        StringBuilder date = new StringBuilder()
                .append(bean.getRoywsq_rq3())
                .append("至")
                .append(bean.getRoywsq_rq4());
        activityTimeView.setText("浪潮市场方案起止时间：\n" + date + "\n请根据实际情况选择正确时间");
        activityTimeView.setVisibility(View.VISIBLE);
        String amount = bean.getRoywsq_sqje();
        amountInput.setText(amount);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Parsing uses yyyy-MM-dd; display uses the same 年月日 style as the pickers, but with
        // zero-padded month and day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            String startDateStr = bean.getRoywsq_rq3();
            String endDateStr = bean.getRoywsq_rq4();
            // A plan without both dates leaves the dates to be chosen, as the hint above asks.
            if (startDateStr == null || endDateStr == null) {
                return;
            }

            // Slashes become dashes so slash-separated plan dates fit the yyyy-MM-dd pattern.
            startDateStr = startDateStr.replaceAll("/","-");
            endDateStr = endDateStr.replaceAll("/","-");
            // Parsed dates carry no time of day, so both calendars end up at midnight. Any dates
            // the user picked earlier are overwritten. Both are parsed before either is applied,
            // so a date that fails to parse leaves both dates as they were.
            Date endDate = dateFormat.parse(endDateStr);
            Date startDate = dateFormat.parse(startDateStr);
            if (startCalendar == null) {
                startCalendar = Calendar.getInstance();
            }
            if (endCalendar == null) {
                endCalendar = Calendar.getInstance();
            }
            endCalendar.setTime(endDate);
            startCalendar.setTime(startDate);

            startDateView.setText(sdf.format(startDate));
            endDateView.setText(sdf.format(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Links one product row's views to the product chosen for it; the holder travels as the row
     * view's tag.
     */
    private class ProductViewHolder {
        LinearLayout selectProductLayout;
        TextView productNameView;
        EditText countInput;
        EditText priceInput;
        Button deleteButton;
        /**
         * Null until a product is picked; submitForm rejects a row still in that state.
         */
        FenXiangHuiProductBean product;

        public ProductViewHolder(View itemView) {
            selectProductLayout = (LinearLayout) itemView.findViewById(R.id.ll_select_product);
            productNameView = (TextView) itemView.findViewById(R.id.tv_spmc);
            priceInput = (EditText) itemView.findViewById(R.id.et_product_price);
            countInput = (EditText) itemView.findViewById(R.id.et_product_count);
            deleteButton = (Button) itemView.findViewById(R.id.btn_delete);
            // Prices are limited to two decimal places; no limit is set on the count input here.
            EditTextUtils.limitDecimalPlaces(2, priceInput);
        }
    }

}
