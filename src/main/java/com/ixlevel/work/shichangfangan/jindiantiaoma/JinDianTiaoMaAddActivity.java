/*
 * Collects a plan form and posts it to the server: free-text fields, a province and city from the
 * local city database, three option lists fetched from the server, a Node picked in
 * FangAnJingXiaoShangActivity, start and end dates, and a year. initListeners fills the spinners
 * and chains the three server loads, one after another. The pickers and the Node result store
 * their values in fields or in the year label's tag. submit reads those values, validates them in
 * a fixed order and posts them through MarketPlanApi.postForm. On success it returns RESULT_OK to
 * whoever called start.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma;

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

/**
 * The fields below hold the form's selection state between the picker callbacks and submit; submit
 * reads every value from them or from the views at the moment it runs.
 */
public class JinDianTiaoMaAddActivity extends BaseActivity {

    private JTitleBar titleBar;
    private EditText etFamc;
    private EditText etJthdnr;
    private EditText etXmfzr;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner jxsTypeSpinner;
    private Spinner hdmcSpinner;
    private Spinner hxfsSpinner;
    private LinearLayout startDateLayout;
    private TextView startDateText;
    private LinearLayout endDateLayout;
    private TextView endDateText;
    private LinearLayout yearLayout;
    private TextView yearText;
    private LinearLayout productsLayout;
    private EditText etHwtryj;
    private LinearLayout selJxsLayout;
    private TextView selJxsText;
    /**
     * These three adapters start with no items and are filled by the loaders. Once loaded,
     * position 0 of each holds a placeholder whose id is empty, and submit treats that id as
     * "nothing chosen".
     */
    private IdTextAdapter jxsTypeAdapter;
    private IdTextAdapter investSubjectAdapter;
    private IdTextAdapter investWayAdapter;
    private CityDBManager cityDBManager;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Set by the spinner listeners. selectedCity is reset to null whenever the city list is
     * rebuilt, so submit sees null until the city spinner reports an item from the new list.
     */
    private CityVo selectedProvince;
    private CityVo selectedCity;
    /**
     * Created on the first tap of yearLayout and reused afterwards, so it keeps whatever state it
     * had the last time it was shown.
     */
    private YearPickerDialog yearPickerDialog;
    //结束时间
    private GregorianLunarCalendarDialog endDateDialog;
    //开始时间
    private GregorianLunarCalendarDialog startDateDialog;
    /**
     * Each stays null until a pick passes the ordering checks in the date callbacks; submit
     * refuses to post while either is null.
     */
    private Calendar endCalendar;
    private Calendar startCalendar;
    /**
     * Filled from the picker screen's result. submit treats a null Node or an id of 0 as no
     * selection.
     */
    private Node jxsNode;
    private final int requestCodeBase = 100;
    /**
     * A final int initialised with a constant is a compile-time constant, which is what lets
     * onActivityResult use it as a switch case label.
     */
    private final int requestCodeNode = 101;

    public JinDianTiaoMaAddActivity() {
    }

    /**
     * Launches the screen for a result under the caller's own request code. The caller gets
     * RESULT_OK only after a successful submit.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, JinDianTiaoMaAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Requires cityDBManager, which initLayout assigns. Setting the adapter lets the spinner
     * report its first province to the province listener, which in turn builds the city list.
     */
    public void loadProvinces() {
        List<CityVo> provinces = cityDBManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Clears the city selection before swapping in a new adapter, so a city left over from the
     * previous province can never reach submit.
     */
    public void loadCities(int province) {
        selectedCity = null;
        List<CityVo> cities = cityDBManager.getCities(province);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void initListeners() {
        // Each province selection rebuilds the city spinner from the database, keyed by the
        // province's id.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo properties = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = properties;
                loadCities(selectedProvince.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only this listener sets selectedCity; it runs when the new city adapter's item
                // is reported or when the user picks a city.
                selectedCity = ((CityVo) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Runs after both listeners are attached, so the province the spinner reports for the
        // freshly loaded list reaches loadCities.
        loadProvinces();
        // The adapters exist before any loader runs because the loaders' success callbacks call
        // setItems on them.
        jxsTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        jxsTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        jxsTypeSpinner.setAdapter(jxsTypeAdapter);
        investSubjectAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        investSubjectAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        hdmcSpinner.setAdapter(investSubjectAdapter);
        investWayAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        investWayAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        hxfsSpinner.setAdapter(investWayAdapter);
        // The three lists load in sequence: dealer types, then invest subjects, then invest ways.
        // Each step starts only after the previous one reports success.
        loadSalesTypes(new CompletionCallback() {
            @Override
            public void onComplete(Object result, boolean success) {
                handleResult((List<IDText>) result, success);
            }

            public void handleResult(List<IDText> result, boolean success) {
                // On failure the chain stops here and progress is hidden. The lists not yet loaded
                // keep their empty adapters, so their spinners have no selection and submit
                // rejects them.
                if (!success) {
                    //加载经销商类型失败
                    hideProgress();
                    return;
                }
                //加载投入科目
                loadInvestSubjects(new CompletionCallback() {
                    @Override
                    public void onComplete(Object result, boolean success) {
                        handleResult((List<IDText>) result, success);
                    }

                    public void handleResult(List<IDText> result, boolean success) {
                        if (!success) {
                            //加载投入科目失败
                            hideProgress();
                            return;
                        }
                        //加载投入方式
                        loadInvestWays(new CompletionCallback() {
                            @Override
                            public void onComplete(Object result, boolean success) {
                                handleResult((List<IDText>) result, success);
                            }

                            // The final step hides progress whether or not this load succeeded.
                            // The indicator is hidden only here or at an earlier failure, so it
                            // stays up for the whole chain.
                            public void handleResult(List<IDText> result, boolean success) {
                                hideProgress();
                            }
                        });
                    }
                });
            }
        });

    }

    /**
     * The three loaders share one pattern. Each shows progress, fetches a list for the current
     * user, prepends a placeholder, stores the list in its adapter and reports back. The callback
     * sees true only when the server response says success.
     */
    private void loadInvestWays(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    // A successful response with no data becomes an empty list, so the adapter
                    // still receives the placeholder and the list passed on always has at least
                    // one item.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    // The placeholder's id is empty, which is exactly what submit checks with
                    // TextUtils.isEmpty to reject an unchosen spinner.
                    IDText item = new IDText();
                    item.setId("");
                    item.setText("请选择");
                    data.add(0, item);
                    investWayAdapter.setItems(data);
                    callback.onComplete(data, true);
                } else {
                    // A response that arrives but is not a success fails the chain without a
                    // toast, unlike the network failure path below.
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The toast carries only the numeric error code; errMsg is not shown.
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + errCode);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Same pattern as loadInvestWays, but it calls fetchTradeKmList with a fixed plan-type string
     * as its second argument and fills the hdmc spinner.
     */
    private void loadInvestSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "进店条码方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    IDText item = new IDText();
                    item.setId("");
                    item.setText("请选择");
                    data.add(0, item);
                    investSubjectAdapter.setItems(data);
                    callback.onComplete(data, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + errCode);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * 加载经销商类型
     */
    private void loadSalesTypes(final CompletionCallback<List<IDText>> callback) {
        // First link of the chain started in initListeners; it fills the jxs type spinner.
        showProgress("正在加载经销商类型...");
        MarketPlanApi.fetchIdTextList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    IDText item = new IDText();
                    item.setId("");
                    item.setText("请选择");
                    data.add(0, item);
                    jxsTypeAdapter.setItems(data);
                    callback.onComplete(data, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showText(getApplicationContext(), "获取经销商类型失败！" + errCode);
                callback.onComplete(null, false);
            }
        });
    }

    private void onTitleLeftClick(View view) {
        onBackPressed();
    }

    @Override
    protected void initData() {
        // The title bar's left action behaves like the back button, so it leaves without setting a
        // result.
        titleBar.setLeftClickListener(this::onTitleLeftClick);
        // The text action on the right is the only path to submit.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once, seeded with TimeUtils.getServerTime, and kept for
                // reuse.
                if (yearPickerDialog == null) {
                    yearPickerDialog = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(),
                            new MyDialog.MyDialogListener() {
                                @Override
                                public void onClickListener() {
                                    // The chosen year is stored twice: as display text, and as an
                                    // Integer in the label's tag. submit reads only the tag, which
                                    // is why the tag being null means no year was chosen.
                                    Calendar calendar = yearPickerDialog.getCalendar();
                                    int year = calendar.get(Calendar.YEAR);
                                    yearText.setText(String.format("%d 年", year));
                                    yearText.setTag(year);
                                }
                            });
                }
                yearPickerDialog.show();
            }
        });
        startDateLayout.setOnClickListener(this::onStartDateClick);
        endDateLayout.setOnClickListener(this::onEndDateClick);
        selJxsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current jxsNode, null on the first open, goes to the picker as the "data"
                // extra. Its answer comes back through onActivityResult under requestCodeNode.
                Intent intent = new Intent(JinDianTiaoMaAddActivity.this, FangAnJingXiaoShangActivity.class);
                intent.putExtra("data", jxsNode);
                startActivityForResult(intent, requestCodeNode);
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
     * Validation runs in a fixed order, and the first failing check shows its toast and returns
     * before any request is sent. The checks cover name, content, person, city, type, Node,
     * subject, way, dates and year.
     */
    private void submit() {
        // Values are trimmed, so input made only of spaces counts as empty.
        String famc = etFamc.getText().toString().trim();
        String jthdnr = etJthdnr.getText().toString().trim();
        String xmfzr;
        xmfzr = etXmfzr.getText().toString().trim();
        // hwtryj is never validated; it is sent as faje even when it is an empty string.
        String hwtryj = etHwtryj.getText().toString().trim();
        if (TextUtils.isEmpty(famc)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(jthdnr)) {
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
        // This fails when the placeholder is selected, and also when the list never loaded and the
        // spinner has no selected item.
        IDText type = (IDText) jxsTypeSpinner.getSelectedItem();
        if (type == null || TextUtils.isEmpty(type.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }
        if (jxsNode == null || jxsNode.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }
        IDText activity = (IDText) hdmcSpinner.getSelectedItem();
        if (activity == null || TextUtils.isEmpty(activity.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }
        IDText way = (IDText) hxfsSpinner.getSelectedItem();
        if (way == null || TextUtils.isEmpty(way.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }
        // Only presence is checked here; the order of the two dates is already enforced when each
        // is picked.
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }
        if (yearText.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }
        // Progress is shown before the request and hidden in both callbacks.
        showProgress("正在提交数据...");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Formats the stored Calendars with a one-based, zero-padded month and day. For example,
        // MONTH 2 and DAY_OF_MONTH 5 produce "03" and "05".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        params.put("faksrq", sdf.format(startCalendar.getTime()));
        params.put("fajsrq", sdf.format(endCalendar.getTime()));
        // The tag holds the Integer set by the year picker, so this sends the plain four-digit
        // year without the label's suffix.
        params.put("fand", yearText.getTag().toString());
        params.put("pid", String.valueOf(selectedProvince.getId()));
        params.put("cid", String.valueOf(selectedCity.getId()));
        params.put("famc", famc);
        params.put("trkmid", activity.getId());
        params.put("trkmmc", activity.getText());
        params.put("trfsmc", way.getText());
        params.put("trfsid", way.getId());
        params.put("fanr", jthdnr);
        params.put("jxslxid", type.getId());
        params.put("jxslxmc", type.getText());
        params.put("xmfzr", xmfzr);
        params.put("faje", hwtryj);
        params.put("jxsid", String.valueOf(jxsNode.getId()));
        params.put("jxsmc", jxsNode.getName());
        // The request sends the form fields to a fixed relative path on the MarketPlanApi server.
        MarketPlanApi.postForm("/Platform/fa/Jdtmfa/mobile/AddJdtmfa.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    // The result is set before onBackPressed finishes the screen, so the caller's
                    // onActivityResult receives RESULT_OK.
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    onBackPressed();
                } else {
                    // On a server-side failure the screen stays open with the form intact, so the
                    // user can correct it and submit again.
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                }
                // Runs after onBackPressed on success as well, so the indicator is dismissed even
                // while the screen is closing.
                hideProgress();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + errCode);
                hideProgress();
            }
        });
    }

    /**
     * 开始时间
     */
    private void showStartDatePicker() {
        // The dialog is created once. Its callback reads endCalendar when a date is picked, not
        // when the dialog was built, so it always checks against the latest end date.
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int month, int day, String time) {
                    // getInstance() keeps the current time of day. Only year, month and day
                    // are overwritten, so the stored instant carries the time of the pick.
                    Calendar picked = Calendar.getInstance();
                    picked.set(Calendar.YEAR, year);
                    // The dialog's month is one-based and Calendar.MONTH is zero-based; a picked
                    // month of 3 is stored as 2.
                    picked.set(Calendar.MONTH, month - 1);
                    picked.set(Calendar.DAY_OF_MONTH, day);
                    // A start date on the same day as the end date, or after it, is refused.
                    // startCalendar and its label keep their previous values.
                    if (endCalendar != null && (endCalendar.getTime().before(picked.getTime())
                            || DateUtils.isSameDay(picked, endCalendar))) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    startCalendar = picked;
                    // The label is built from the dialog's one-based month, not from the Calendar,
                    // so it matches what the user picked.
                    String text = String.format("%d年%d月%d日", year, month, day);
                    startDateText.setText(text);
                }
            });
        }
        // The title and Gregorian-only mode are applied before every show, not only when the
        // dialog is first built.
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    /**
     * 显示结束时间弹框
     */
    private void showEndDatePicker() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int month, int day, String time) {
                    // An end date cannot be stored before a start date exists; the pick is dropped
                    // and must be made again.
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    Calendar picked = Calendar.getInstance();
                    picked.set(Calendar.YEAR, year);
                    picked.set(Calendar.MONTH, month - 1);
                    picked.set(Calendar.DAY_OF_MONTH, day);
                    // before compares full instants, including the time of day carried from each
                    // pick. isSameDay catches the same date regardless of time, so an accepted end
                    // date always falls on a later calendar day than the start.
                    boolean before = picked.getTime().before(startCalendar.getTime());
                    boolean result = DateUtils.isSameDay(startCalendar, picked);
                    if (before || result) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                    } else {
                        // Only an accepted pick replaces endCalendar; a refused one leaves the
                        // earlier end date and its label unchanged.
                        endCalendar = picked;
                        String text = String.format("%d年%d月%d日", year, month, day);
                        endDateText.setText(text);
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
        // The title bar id comes from the easeui resource class; every other view id comes from
        // the jiuheproject resources.
        titleBar = findViewById(R.id.title_bar);
        etFamc = findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        etJthdnr = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        etXmfzr = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        jxsTypeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        hdmcSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        hxfsSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);
        startDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        startDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
        endDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        endDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
        yearLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        yearText = findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
        productsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_products);
        etHwtryj = findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);
        selJxsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        selJxsText = findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);
        // The title is set here, once, before initData attaches the title bar's actions.
        titleBar.setTitle("添加进店条码方案");
    }

    @Override
    protected void initLayout() {
        // Assigns cityDBManager alongside the layout; loadProvinces fails without it.
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        cityDBManager = CityDBManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or otherwise non-OK result leaves the current jxsNode and its label
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case requestCodeNode: {
                // The returned Node replaces any earlier one, and its name becomes the label text.
                // submit later sends its id and name.
                jxsNode = (Node) data.getSerializableExtra("data");
                selJxsText.setText(jxsNode.getName());
                break;
            }
        }
    }


    /**
     * Overrides the base click handler with no action; this screen's clicks are wired through the
     * listeners set in initData instead.
     */
    @Override
    public void onClick(View view) {

    }
}
