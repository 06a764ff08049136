/*
 * An Android form screen that collects a sales rebate plan, checks it field by field and posts it
 * to a server form endpoint, then closes with RESULT_OK if the server accepts it. The province
 * spinner drives the city spinner from a local city database, and the three option spinners are
 * filled by a chain of server calls. Each of those calls runs only after the previous one
 * succeeds, and each list starts with a placeholder whose id is empty. The dealer comes back from
 * a separate picker screen through onActivityResult, while the start date, end date and year are
 * chosen in dialogs that store their values in fields. submit reads all of this shared state, and
 * initViews relies on the layout that initLayout sets.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.GregorianLunarCalendarDialog;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.YearPickerDialog;
import com.ixlevel.work.fangandengji.FangAnJingXiaoShangActivity;
import com.ixlevel.work.fangandengji.adapter.IdTextAdapter;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.tree.domain.Node;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class XiaoShouFanLiAddActivity extends BaseActivity {
    private JTitleBar titleBar;
    private EditText planNameEdit;
    private EditText planContentEdit;
    private EditText personInChargeEdit;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private LinearLayout startDateLayout;
    private TextView startDateText;
    private LinearLayout endDateLayout;
    private TextView endDateText;
    private LinearLayout yearLayout;
    private TextView yearText;
    private LinearLayout selectSellerLayout;
    private TextView selectSellerText;
    private LinearLayout productsLayout;
    private EditText amountEdit;

    private YearPickerDialog yearPicker;
    private GregorianLunarCalendarDialog startDateDialog;
    private GregorianLunarCalendarDialog endDateDialog;
    /**
     * Both stay null until a date is picked, and submit refuses to send while either is null;
     * endCalendar is only assigned once a pick passes the check against the start date.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Null until the picker screen returns a Node, and it is passed back as the "data" extra each
     * time that picker is reopened.
     */
    private Node selectedSeller;
    private final int defaultRequestCode = 100;
    /**
     * Equals 101, and onActivityResult acts only on results carrying this code.
     */
    private final int sellerRequestCode = defaultRequestCode + 1;
    private Spinner salesTypeSpinner;
    private IdTextAdapter salesTypeAdapter;
    private IdTextAdapter activityAdapter;
    private IdTextAdapter methodAdapter;
    private Spinner activitySpinner;
    private Spinner methodSpinner;

    private CityDBManager cityDbManager;
    /**
     * Both are set by the spinner listeners, and selectedCity is cleared each time a new
     * province's cities load.
     */
    private CityVo selectedProvince;
    private CityVo selectedCity;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;


    /**
     * The caller sees RESULT_OK for its requestCode only after a successful submit; leaving
     * through the back action sets no result.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, XiaoShouFanLiAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initLayout() {
        // The layout comes from the project's R class, while the title bar id in initViews comes
        // from the easeui R class.
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);

        // The manager must exist before initListeners calls loadProvinces, because both city
        // loaders query it.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker returns early, so any dealer chosen earlier stays selected
        // and data is never read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == sellerRequestCode) {
            // The picker puts the chosen Node under the "data" extra; its name becomes the label,
            // and its id and name are sent at submit.
            selectedSeller = (Node) data.getSerializableExtra("data");
            selectSellerText.setText(selectedSeller.getName());
        }
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        planNameEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        planContentEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        personInChargeEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        salesTypeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        activitySpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        methodSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);

        startDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        startDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
        endDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        endDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
        yearLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        yearText = findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
        productsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_products);
        amountEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);
        selectSellerLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        selectSellerText = findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);

        titleBar.setTitle("添加销售激励渠道返利方案");
    }

    /**
     * A new adapter is built on every call, and the province listener then reacts to the spinner's
     * selection by loading that province's cities.
     */
    public void loadProvinces() {
        List<CityVo> allProvince = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, allProvince);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);

    }

    public void loadCities(int provinceId) {
        // The city is cleared before the list is swapped, so a city from the previous province
        // can't be sent with the new province id.
        selectedCity = null;
        List<CityVo> districts = cityDbManager.getCities(provinceId);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, districts);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void initListeners() {
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen province is stored and its id is used to reload the city spinner,
                // which also resets selectedCity.
                CityVo item = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = item;
                loadCities(item.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This is the only place selectedCity becomes non-null again after a province
                // change.
                CityVo item = (CityVo) parent.getItemAtPosition(position);
                selectedCity = item;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // This runs after both listeners are attached, so the province selection made through the
        // new adapter reaches the listener that loads cities.
        loadProvinces();

        // 经销商类型
        salesTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        // All three adapters start with no items; the loaders below fill them once the server
        // answers.
        salesTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        salesTypeSpinner.setAdapter(salesTypeAdapter);

        // 投入科目
        activityAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        activityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(activityAdapter);

        // 投入方式
        methodAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        methodAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner.setAdapter(methodAdapter);

        // The loads run in sequence: dealer types, then subjects, then methods. Any failure stops
        // the chain and hides the progress, and the spinners that were not reached stay empty. The
        // last step hides the progress whatever its outcome.
        loadSalesTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> idTexts, boolean success) {
                if (success) {
                    loadInvestmentSubjects(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> idTexts, boolean success) {
                            if (success) {
                                loadInvestmentMethods(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> idTexts, boolean success) {
                                        // 完成加载
                                        hideProgress();
                                    }
                                });
                            } else {
                                hideProgress();
                            }
                        }
                    });
                } else {
                    hideProgress();
                }
            }
        });
    }

    /**
     * 投入方式
     */
    private void loadInvestmentMethods(final CompletionCallback<List<IDText>> callback) {
        // Each loader calls showProgress with its own message, so the text follows the step in
        // progress.
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(),
                new BaseResponseCallBack<List<IDText>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IDText>> response) {
                        if (response.isSuccess()) {
                            // A null payload becomes an empty list, so the spinner still gets the
                            // placeholder on its own.
                            List<IDText> data = response.getData();
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            IDText text = new IDText();
                            text.setId("");
                            text.setText("请选择");
                            // The placeholder sits at index 0 with an empty id; submit rejects it
                            // through the empty-id check. For example, with two server items the
                            // spinner shows three rows and only rows 1 and 2 pass.
                            data.add(0, text);
                            methodAdapter.setItems(data);
                            callback.onComplete(data, true);
                        } else {
                            // A response that arrives but is not successful ends the chain without
                            // a toast; only onFail shows one.
                            callback.onComplete(null, false);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The toast shows the numeric failure code, and the callback then stops
                        // the chain.
                        ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + code);
                        callback.onComplete(null, false);
                    }
                });
    }

    /**
     * 投入科目
     */
    private void loadInvestmentSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        // Besides the user id, a fixed category label is passed, which narrows the subjects the
        // server returns for this plan type.
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(),
                "销售激励 渠道返利方案",
                new BaseResponseCallBack<List<IDText>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IDText>> response) {
                        if (response.isSuccess()) {
                            List<IDText> data = response.getData();
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            IDText text = new IDText();
                            text.setId("");
                            text.setText("请选择");
                            data.add(0, text);
                            activityAdapter.setItems(data);
                            callback.onComplete(data, true);
                        } else {
                            callback.onComplete(null, false);

                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + code);
                        callback.onComplete(null, false);

                    }
                });
    }

    /**
     * 经销商类型
     */
    private void loadSalesTypes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
        // The same pattern as the other loaders; it fills the dealer type spinner and starts the
        // chain.
        MarketPlanApi.fetchIdTextList(
                BaseApplication.getInstance().getCurrentUserId(),
                new BaseResponseCallBack<List<IDText>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IDText>> response) {
                        if (response.isSuccess()) {
                            List<IDText> data = response.getData();
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            IDText text = new IDText();
                            text.setId("");
                            text.setText("请选择");
                            data.add(0, text);
                            salesTypeAdapter.setItems(data);
                            callback.onComplete(data, true);
                        } else {
                            callback.onComplete(null, false);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取经销商类型失败！" + code);
                        callback.onComplete(null, false);

                    }
                });
    }

    private void onLeftClick(View view) {
        // Closes the screen without calling setResult, so the caller sees no RESULT_OK.
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        // The back action and the submit action on the title bar are wired here, and submit is
        // reached only through that action.
        titleBar.setLeftClickListener(this::onLeftClick);
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once on first tap and reused afterwards. Its starting point
                // is the server time, not the device clock.
                if (yearPicker == null) {
                    yearPicker = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            int year = yearPicker.getCalendar().get(Calendar.YEAR);
                            yearText.setText(String.format("%d 年", year));
                            // The year is kept as an int in the view tag. submit checks the tag
                            // rather than the label and sends tag.toString(), so the label's "年"
                            // suffix never reaches the server.
                            yearText.setTag(year);
                        }
                    });
                }
                yearPicker.show();
            }
        });

        startDateLayout.setOnClickListener(this::onStartDateClick);
        endDateLayout.setOnClickListener(this::onEndDateClick);

        selectSellerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current selection is sent along, and the choice returns through
                // onActivityResult under sellerRequestCode.
                Intent intent = new Intent(XiaoShouFanLiAddActivity.this, FangAnJingXiaoShangActivity.class);
                intent.putExtra("data", selectedSeller);
                XiaoShouFanLiAddActivity.this.startActivityForResult(intent, sellerRequestCode);
            }
        });
    }

    private void onStartDateClick(View view) {
        showStartDatePicker();
    }

    private void onEndDateClick(View view) {
        showEndDatePicker();
    }

    /**
     * Fields are checked in form order. The first empty one shows a toast and stops the submission
     * before anything is sent. The amount is sent as faje and is the only text field not
     * required.
     */
    private void submit() {
        // 提交方案
        String name = planNameEdit.getText().toString().trim();
        String content = planContentEdit.getText().toString().trim();
        String principal = personInChargeEdit.getText().toString().trim();
        String amount = amountEdit.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "方案内容不能为空！");
            return;
        }
        if (TextUtils.isEmpty(principal)) {
            ToastUtils.showText(getApplicationContext(), "方案负责人不能为空！");
            return;
        }
        // Both must be set; after a province change the city stays null until the city spinner
        // reports a selection.
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }


        // 经销商类型
        IDText selectedSalesType = (IDText) salesTypeSpinner.getSelectedItem();
        // Rejects both an empty spinner and the placeholder row, since the placeholder's id is
        // empty.
        if (selectedSalesType == null || TextUtils.isEmpty(selectedSalesType.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }
        
        // 经销商ID
        if (selectedSeller == null || selectedSeller.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }

        // 投入科目
        IDText selectedSubject = (IDText) activitySpinner.getSelectedItem();
        if (selectedSubject == null || TextUtils.isEmpty(selectedSubject.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }

        // 投入方式
        IDText selectedMethod = (IDText) methodSpinner.getSelectedItem();
        if (selectedMethod == null || TextUtils.isEmpty(selectedMethod.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }


        // 开始、结束时间
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }
        // The end-date picker already checks the order, but the start date can be changed after
        // the end date is picked, so the same two checks run again here.
        if (endCalendar.getTime().before(startCalendar.getTime())
                || DateUtils.compareDates(startCalendar, endCalendar)) {
            ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
            return;
        }

        // 年度
        if (yearText.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }

        // Progress appears only after every check has passed, so a rejected form never leaves a
        // spinner behind.
        showProgress("正在提交数据...");

        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // The output months are 1-based, even though Calendar stores them 0-based. A picked month
        // 3 is stored as MONTH 2 and formatted as "03".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        params.put("faksrq", simpleDateFormat.format(startCalendar.getTime()));
        params.put("fajsrq", simpleDateFormat.format(endCalendar.getTime()));
        params.put("fand", yearText.getTag().toString());
        params.put("pid", String.valueOf(selectedProvince.getId()));
        params.put("cid", String.valueOf(selectedCity.getId()));
        params.put("famc", name);
        params.put("trkmid", selectedSubject.getId());
        params.put("trkmmc", selectedSubject.getText());
        params.put("trfsmc", selectedMethod.getText());
        params.put("trfsid", selectedMethod.getId());
        params.put("fanr", content);
        params.put("jxslxid", selectedSalesType.getId());
        params.put("jxslxmc", selectedSalesType.getText());
        params.put("xmfzr", principal);
        // The amount is sent as typed, even when it is empty, because no check covers it.
        params.put("faje", amount);
        params.put("jxsid", String.valueOf(selectedSeller.getId()));
        params.put("jxsmc", selectedSeller.getName());

        // Every value in the form map is a String, so the ids are converted with String.valueOf
        // first.
        MarketPlanApi.postForm("/Platform/fa/salesfa/mobile/Addsalesfa.aspx",
                params,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // On success the result is set before the screen finishes, so the caller
                        // receives RESULT_OK. On a rejected response the screen stays open for
                        // another try.
                        if (response.isSuccess()) {
                            setResult(Activity.RESULT_OK);
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                        }
                        // Runs on both branches, so the progress is cleared even when the screen
                        // stays open after a rejected response.
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Only the numeric code is shown on failure; msg is not shown.
                        ToastUtils.showText(getApplicationContext(), "提交失败！code:" + code);
                        hideProgress();
                    }
                });
    }

    private void showStartDatePicker() {
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean showLunar, int year, int month, int dayOfMonth, String time) {
                    // One Calendar is created on the first pick and then changed in place. Its
                    // time of day stays the moment it was created, and only the year, month and
                    // day are overwritten.
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    // The dialog gives months from 1 while Calendar counts from 0, so March
                    // arrives as 3, is stored as 2, and is still shown as "3月" in the label.
                    startCalendar.set(Calendar.MONTH, month - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    String text = String.format("%d年%d月%d日", year, month, dayOfMonth);
                    startDateText.setText(text);
                }
            });
        }
        // The title and single Gregorian mode are applied on every show, not only when the dialog
        // is first built.
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }


    private void showEndDatePicker() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean showLunar, int year, int month, int dayOfMonth, String time) {
                    // An end date can't be picked until a start date exists, because the
                    // comparison needs startCalendar.
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    // A fresh Calendar is built for each pick, so a rejected pick never changes
                    // the stored end date.
                    Calendar picked = Calendar.getInstance();
                    picked.set(Calendar.YEAR, year);
                    picked.set(Calendar.MONTH, month - 1);
                    picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    // The end date is refused if either check says it falls before the start. The
                    // end date and label are then left unchanged.
                    boolean isBefore = picked.getTime().before(startCalendar.getTime());
                    boolean isGT = DateUtils.compareDates(startCalendar, picked);
                    if (isBefore || isGT) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    endCalendar = picked;
                    String text = String.format("%d年%d月%d日", year, month, dayOfMonth);
                    endDateText.setText(text);
                }
            });
        }
        endDateDialog.setTitle("请选择结束时间");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }

    /**
     * Left empty; every clickable view here gets its own listener in initData.
     */
    @Override
    public void onClick(View view) {

    }
}
