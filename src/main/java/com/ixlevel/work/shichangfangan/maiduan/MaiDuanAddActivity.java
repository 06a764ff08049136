/*
 * Runs a form screen that collects a plan's name, content, owner, province and city, three lookup
 * choices, a dealer picked on another screen, a date range, a year and an amount, then posts them
 * as a form to the server. The province and city spinners are filled from a local city database,
 * and choosing a province rebuilds the city list. The three lookup spinners are filled by chained
 * network calls, and each call starts only after the previous one succeeds. Submission checks the
 * fields in a fixed order, stops at the first missing one with a toast, and on success returns
 * RESULT_OK to the caller.
 */
package com.ixlevel.work.shichangfangan.maiduan;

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
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.DateUtils;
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
 * The overrides depend on their call order: initListeners reads cityDbManager from initLayout and
 * the views from initViews, and initData uses titleBar and the layouts from initViews.
 */
public class MaiDuanAddActivity extends BaseActivity {
    private JTitleBar titleBar;

    private EditText etPlanName, etContent, etOwner;
    private Spinner provinceSpinner, citySpinner, jxsTypeSpinner, subjectSpinner, modeSpinner;
    private LinearLayout startDateLayout, endDateLayout, yearLayout, productsLayout;
    private TextView startDateText, endDateText, yearText;
    private EditText etAmount;

    private LinearLayout selJxsLayout;
    private TextView selJxsText;

    /**
     * The caller gets RESULT_OK only after a successful submission, because setResult is called
     * nowhere else. The back action finishes without setting a result.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MaiDuanAddActivity.class), requestCode);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        // This is obtained here because loadProvinces, called from initListeners, reads it right
        // away.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);

        etPlanName = findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        etContent = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        etOwner = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        jxsTypeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        subjectSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        modeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);
        startDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        startDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
        endDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        endDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
        yearLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        yearText = findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
        productsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_products);
        etAmount = findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);

        selJxsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        selJxsText = findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);

        titleBar.setTitle("添加酒店餐饮店买断方案");
    }

    /**
     * The two spinner listeners keep selectedProvince and selectedCity current, and submit refuses
     * to post unless both are non-null.
     */
    private CityDBManager cityDbManager;
    private CityAdapter provinceAdapter, cityAdapter;
    private CityVo selectedProvince, selectedCity;

    @Override
    protected void initListeners() {
        // A spinner also reports its initial selection once an adapter is set. So the first
        // province's cities load without any user action.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo province = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = province;

                // loadCities clears selectedCity first, so a city from the previously chosen
                // province cannot be posted with the new province.
                loadCities(province.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCity = (CityVo) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This runs after both listeners are attached, so the spinner's initial selection reaches
        // the province listener.
        loadProvinces();

        // 初始化经销商类型
        jxsTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        // All three adapters start with no items and get their lists later through setItems in the
        // load methods.
        jxsTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        jxsTypeSpinner.setAdapter(jxsTypeAdapter);

        subjectAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        subjectAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectAdapter);

        modeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        modeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(modeAdapter);


        // 依次加载经销商类型、投入科目、投入方式，任一失败即停止
        loadJxsTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> t, boolean state) {
                // state is false for a non-success response and for a network failure. Either way
                // the chain stops here and only the progress indicator is hidden.
                if (state) {
                    loadSubjects(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> t, boolean state) {
                            if (state) {
                                loadModes(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> t, boolean state) {
                                        // The last step hides progress whatever its outcome,
                                        // because nothing follows it in the chain.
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
     * Each adapter's list begins with a placeholder entry whose id is empty. submit treats that
     * empty id as no choice made.
     */
    private IdTextAdapter jxsTypeAdapter, subjectAdapter, modeAdapter;

    /**
     * Fetches the mode list for the current user and fills modeAdapter. It reports the list and
     * true to the callback, or null and false on any failure.
     */
    private void loadModes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> texts = response.getData();
                    // A null payload becomes an empty list, so the placeholder is still inserted
                    // and the spinner shows at least one row.
                    if (texts == null) texts = new ArrayList<>();
                    IDText text = new IDText();
                    text.setId("");
                    text.setText("请选择");
                    // Index 0 is the spinner's default selection, so the empty-id placeholder is
                    // selected until the user picks a real entry.
                    texts.add(0, text);

                    modeAdapter.setItems(texts);
                    callback.onComplete(texts, true);
                } else {
                    // A non-success response shows no toast here. Only onFail reports the error
                    // code to the user.
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + code);
                callback.onComplete(null, false);
            }
        });
    }

    private void loadSubjects(final CompletionCallback<List<IDText>> callback) {
        // 加载投入科目
        showProgress("正在加载投入科目...");
        // Passes the same fixed plan-type label used in the title bar as an extra argument of the
        // subject request.
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "酒店餐饮店买断方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> texts = response.getData();
                    if (texts == null) texts = new ArrayList<>();
                    IDText text = new IDText();
                    text.setId("");
                    text.setText("请选择");
                    texts.add(0, text);
                    subjectAdapter.setItems(texts);

                    callback.onComplete(texts, true);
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
     * This is the first step of the chain started in initListeners. Its success triggers
     * loadSubjects.
     */
    private void loadJxsTypes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
        MarketPlanApi.fetchIdTextList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> texts = response.getData();
                    if (texts == null) texts = new ArrayList<>();
                    IDText text = new IDText();
                    text.setId("");
                    text.setText("请选择");
                    texts.add(0, text);
                    jxsTypeAdapter.setItems(texts);
                    callback.onComplete(texts, true);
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

    /**
     * Builds a new adapter from the database rows for parentId and replaces the city spinner's
     * adapter, which resets its selection. The city listener then stores the new selection.
     */
    public void loadCities(int parentId) {
        selectedCity = null;
        List<CityVo> cities = cityDbManager.getCities(parentId);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Province rows come from the local database only, with no network call, and fill the province
     * spinner once per screen.
     */
    public void loadProvinces() {
        List<CityVo> provinces = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Set only in onActivityResult. It is sent to the dealer picker under the same "data" key it
     * is read back from.
     */
    private Node jxsNode;

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(v -> onBackClick(v));
        // The title-bar action is the only path to submit().
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });

        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once and reused. The listener reads the year back from
                // that same instance.
                if (yearDialog == null) {
                    yearDialog = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            // The int year goes into the view's tag, and submit uses that tag both
                            // as its "not chosen" check (null) and as the posted value via
                            // toString().
                            int year = yearDialog.getCalendar().get(Calendar.YEAR);
                            yearText.setText(String.format("%d 年", year));
                            yearText.setTag(year);
                        }
                    });
                }
                yearDialog.show();
            }
        });
        startDateLayout.setOnClickListener(v -> onStartDateClick(v));
        endDateLayout.setOnClickListener(v -> onEndDateClick(v));
        selJxsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for result with requestCode 101, which onActivityResult matches to read
                // back the chosen dealer.
                Intent intent = new Intent(MaiDuanAddActivity.this, FangAnJingXiaoShangActivity.class);
                intent.putExtra("data", jxsNode);
                startActivityForResult(intent, requestCode);
            }
        });
    }


    /**
     * Checks run in this order: name, content, owner, province and city, dealer type, dealer,
     * subject, mode, both dates, year. Only the first failing check is reported.
     */
    private void submit() {
        String name = etPlanName.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        String owner = etOwner.getText().toString().trim();
        String amount = etAmount.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "方案内容不能为空！");
            return;
        }
        if (TextUtils.isEmpty(owner)) {
            ToastUtils.showText(getApplicationContext(), "方案负责人不能为空！");
            return;
        }
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }
        IDText jxsType = (IDText) jxsTypeSpinner.getSelectedItem();
        if (jxsType == null || TextUtils.isEmpty(jxsType.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }
        // A node with id 0 counts as no dealer chosen, the same as a null node.
        if (jxsNode == null || jxsNode.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }
        IDText subject = (IDText) subjectSpinner.getSelectedItem();
        if (subject == null || TextUtils.isEmpty(subject.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }
        IDText tfs = (IDText) modeSpinner.getSelectedItem();
        if (tfs == null || TextUtils.isEmpty(tfs.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }
        // Both must be set. The pickers already guarantee start is on an earlier calendar day than
        // end.
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }
        if (yearText.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }

        showProgress("正在提交数据...");
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("login", BaseApplication.getInstance().getCurrentUserId());
        // The Calendar's zero-based MONTH is formatted back to a one-based month: picking month 3,
        // day 5 stores MONTH 2 and posts it as "-03-05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        postParams.put("faksrq", format.format(startCalendar.getTime()));
        postParams.put("fajsrq", format.format(endCalendar.getTime()));
        postParams.put("fand", yearText.getTag().toString());
        postParams.put("pid", String.valueOf(selectedProvince.getId()));
        postParams.put("cid", String.valueOf(selectedCity.getId()));
        postParams.put("famc", name);
        postParams.put("trkmid", subject.getId());
        postParams.put("trkmmc", subject.getText());
        postParams.put("trfsmc", tfs.getText());
        postParams.put("trfsid", tfs.getId());
        postParams.put("fanr", content);
        postParams.put("jxslxid", jxsType.getId());
        postParams.put("jxslxmc", jxsType.getText());
        postParams.put("xmfzr", owner);
        // Unlike the other text fields, the amount is not checked, so it can be posted as an empty
        // string.
        postParams.put("faje", amount);
        postParams.put("jxsid", String.valueOf(jxsNode.getId()));
        postParams.put("jxsmc", jxsNode.getName());

        // Every spinner value posts both its id and its text. The dealer posts its id and name.
        MarketPlanApi.postForm("/Platform/fa/hotelfa/mobile/Addhotelfa.aspx", postParams,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            // setResult must come before finishing so that the caller's
                            // onActivityResult sees RESULT_OK.
                            setResult(RESULT_OK);
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            hideProgressAndFinish();
                        } else {
                            // A rejected submission keeps the screen open with all input intact,
                            // so the user can correct it and submit again.
                            ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "提交失败！code:" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * onActivityResult compares against the literal 101, so this value and that literal must stay
     * equal.
     */
    private final int requestCode = 101;
    /**
     * startCalendar is created on the first accepted start pick and then changed in place.
     * endCalendar is replaced by a new instance on each accepted end pick.
     */
    private Calendar startCalendar, endCalendar;
    private GregorianLunarCalendarDialog startDateDialog, endDateDialog;

    private void onBackClick(View v) {
        hideProgressAndFinish();
    }

    private void onStartDateClick(View v) {
        showStartDatePicker();
    }

    private void onEndDateClick(View v) {
        showEndDatePicker();
    }

    private YearPickerDialog yearDialog;

    /**
     * The dialog is created lazily on first use. The title and single-calendar mode are reapplied
     * every time it is shown.
     */
    private void showStartDatePicker() {
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int month, int day, String lunarDay) {
                    // When an end date already exists, the new start must fall on an earlier
                    // calendar day. With the end on day 10, picking day 9 is accepted, while day
                    // 10 (same day) and day 11 (not before) are rejected.
                    if (endCalendar != null) {
                        Calendar selected = Calendar.getInstance();
                        selected.set(Calendar.YEAR, year);
                        // The callback's month is converted to Calendar's zero-based MONTH, while
                        // the display text below uses it unchanged.
                        selected.set(Calendar.MONTH, month - 1);
                        selected.set(Calendar.DAY_OF_MONTH, day);
                        // selected keeps the current time of day from getInstance. The same-day
                        // check therefore rejects an equal date even when its time would place it
                        // before the end.
                        if (!selected.getTime().before(endCalendar.getTime())
                                || DateUtils.isSameDay(selected, endCalendar)) {
                            ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                            return;
                        }
                    }
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    // Only year, month and day are set, so the time fields keep whatever they held
                    // when startCalendar was first created.
                    startCalendar.set(Calendar.YEAR, year);
                    startCalendar.set(Calendar.MONTH, month - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, day);

                    String text = String.format("%d年%d月%d日", year, month, day);
                    startDateText.setText(text);
                }
            });

        }
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }


    private void showEndDatePicker() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int month, int day, String lunarDay) {
                    // An end date cannot be chosen before a start date, because the check below
                    // compares against startCalendar.
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    // 校验通过后才记录结束日期
                    Calendar selected = Calendar.getInstance();
                    selected.set(Calendar.YEAR, year);
                    selected.set(Calendar.MONTH, month - 1);
                    selected.set(Calendar.DAY_OF_MONTH, day);

                    // Rejects any end on the start's day or earlier, so the end is at least one
                    // calendar day later. With the start on day 5, day 5 is rejected and day 6 is
                    // accepted.
                    boolean isBefore = selected.getTime().before(startCalendar.getTime());
                    boolean isSameDay = DateUtils.isSameDay(startCalendar, selected);
                    if (isBefore || isSameDay) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    // The end is stored only after validation passes, so a rejected pick leaves
                    // the previous end date and its text in place.
                    endCalendar = selected;
                    endDateText.setText(String.format("%d年%d月%d日", year, month, day));
                }
            });
        }
        endDateDialog.setTitle("请选择结束时间");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previously chosen dealer unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 101) {
            // On RESULT_OK, data is expected to be non-null and to carry the chosen node as a
            // Serializable under "data".
            jxsNode = (Node) data.getSerializableExtra("data");
            selJxsText.setText(jxsNode.getName());
        }
    }
}
