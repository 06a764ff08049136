/*
 * Collects a meeting plan (name, content, person in charge, amount, province and city, dealer
 * type, dealer, input subject, input method, start and end dates, plan year) and posts it to the
 * server. Province and city spinners are filled from the local CityDBManager, and picking a
 * province reloads the cities. The dealer-type, subject and method spinners are filled one after
 * another from the server, each inserting a 请选择 placeholder. Dates, year and dealer come from
 * dialogs or another screen and are kept in fields. submit() checks them in a fixed order before
 * building the form.
 */
package com.ixlevel.work.shichangfangan.huiyi;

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

public class HuiYiAddActivity extends BaseActivity {

    private JTitleBar titleBar;
    private Spinner provinceSpinner;      // 省份
    private Spinner citySpinner;          // 城市
    private Spinner jxsTypeSpinner;       // 经销商类型
    private Spinner subjectSpinner;       // 投入科目
    private Spinner methodSpinner;        // 投入方式
    private LinearLayout startDateLayout; // 开始时间
    private TextView startDateText;
    private LinearLayout endDateLayout;   // 结束时间
    private TextView endDateText;
    private LinearLayout yearLayout;      // 方案年度
    private TextView yearText;
    private LinearLayout productsLayout;  // 选择产品
    private LinearLayout selectJxsLayout; // 选择经销商
    private TextView selectJxsText;
    private EditText nameInput;           // 方案名称
    private EditText contentInput;        // 方案内容
    private EditText principalInput;      // 方案负责人
    private EditText amountInput;         // 投入金额
    /**
     * Opened in initLayout and queried again on each province change, so it has to exist before
     * initListeners runs.
     */
    private CityDBManager cityDbManager;
    /**
     * The three IdTextAdapters start with no items and are only filled when their server request
     * succeeds, so after a failure the later spinners stay empty and submit() stops at that field.
     */
    private CityAdapter provinceAdapter;
    private IdTextAdapter jxsTypeAdapter;
    private IdTextAdapter subjectAdapter;
    private IdTextAdapter methodAdapter;
    private CityAdapter cityAdapter;
    /**
     * Both stay null until the user selects a spinner item; loadCities puts selectedCity back to
     * null, and submit() needs both to be non-null.
     */
    private CityVo selectedProvince;
    private CityVo selectedCity;
    /**
     * Built on the first tap of the year row and reused afterwards.
     */
    private YearPickerDialog yearPicker;
    private GregorianLunarCalendarDialog endDateDialog;
    /**
     * Both date dialogs are built on first use and then reused, so the callback set at creation
     * stays in effect for the whole activity.
     */
    private GregorianLunarCalendarDialog startDateDialog;
    /**
     * Assigned only after the picked date passes the end-after-start check, so a rejected pick
     * keeps the earlier end date.
     */
    private Calendar endCalendar;
    /**
     * Created on the first start-date pick and changed in place afterwards; later start picks do
     * not recheck the end date, which is why submit() compares them again.
     */
    private Calendar startCalendar;
    /**
     * Dealer returned by the dealer-list screen; it is also sent back to that screen so the
     * current choice can be shown.
     */
    private Node selectedJxs;
    private final int requestCode = 100;
    /**
     * Request code that onActivityResult matches to tell the dealer-list result apart.
     */
    private final int selectJxsRequestCode = 101;

    /**
     * Opens this screen for a result; the caller gets RESULT_OK only after the server accepts a
     * submit.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, HuiYiAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);

        // Uses the application context so the manager does not hold on to this activity.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }


    /**
     * Reads every province from the local database and binds it to the province spinner; when the
     * spinner selects its first item, the province listener loads that province's cities.
     */
    public void loadProvinces() {

        List<CityVo> provinces = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);

        // 下拉框的样式
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Replaces the city adapter with the cities of the given province; a new city is only recorded
     * when the city spinner reports a selection from the new list.
     */
    public void loadCities(int provinceId) {

        // Clears the old city first so a city from the previous province cannot be submitted with
        // the new province.
        selectedCity = null;

        List<CityVo> lists = cityDbManager.getCities(provinceId);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, lists);
        citySpinner.setAdapter(cityAdapter);

        // 下拉框的样式
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Relies on the spinners found in initViews. It attaches the spinner listeners before
     * loadProvinces so the first province selection already loads its cities. It then starts the
     * chained server loads of dealer types, subjects and methods.
     */
    @Override
    protected void initListeners() {
        // 选择省，点击事件
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                CityVo cityVo = (CityVo) adapterView.getItemAtPosition(i);
                // Kept for submit(), which sends its id as pid.
                selectedProvince = cityVo;
                // 选择省-》加载城市
                loadCities(cityVo.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // 选择城市，点击事件
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                CityVo cityVo = (CityVo) adapterView.getItemAtPosition(i);
                // Kept for submit(), which sends its id as cid.
                selectedCity = cityVo;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        /*
         *  加载经销商类型，投入科目，投入方式等下拉选项
         *   开始——》加载经销商类型——》加载投入科目——》加载投入方式
         *
         */
        loadProvinces();

        // Adapters are bound with a null item list first so each spinner has an adapter before its
        // items arrive from the server.
        jxsTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        jxsTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        jxsTypeSpinner.setAdapter(jxsTypeAdapter);

        subjectAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        subjectAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectAdapter);

        methodAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        methodAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner.setAdapter(methodAdapter);

        // Last link of the chain: after the method load ends, successful or not, only the progress
        // dialog has to be closed.
        final CompletionCallback<List<IDText>> methodCall = new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> result, boolean success) {
                hideProgress();
            }
        };
        // Second link: after subjects load, methods are requested; on failure the chain stops and
        // the progress dialog is closed.
        final CompletionCallback<List<IDText>> subjectCall = new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> result, boolean success) {
                if (success) {
                    loadMethods(methodCall);
                } else {
                    hideProgress();
                }
            }
        };
        // First link: methods are only requested after dealer types and then subjects have loaded,
        // so the three requests never run at the same time.
        final CompletionCallback<List<IDText>> typeCall = new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> result, boolean success) {
                if (success) {
                    loadSubjects(subjectCall);
                } else {
                    hideProgress();
                }
            }
        };
        // Starts the chain; the order is dealer types, then subjects, then methods, each started
        // from the previous callback.
        loadJxsTypes(typeCall);
    }

    /**
     * Fetches the input-method list for the current user, shows a progress message while it runs,
     * and always ends by calling the callback with the list or with null and false.
     */
    private void loadMethods(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> tryMethods = response.getData();
                    // A successful reply with no data becomes an empty list, so the spinner still
                    // shows the placeholder.
                    if (tryMethods == null) {
                        tryMethods = new ArrayList<>();
                    }

                    // Placeholder at index 0 with an empty id; submit() rejects an empty id, so
                    // the user has to pick a real method.
                    IDText defaultText = new IDText();
                    defaultText.setId("");
                    defaultText.setText("请选择");
                    tryMethods.add(0, defaultText);
                    methodAdapter.setItems(tryMethods);
                    // Passes the same list given to the adapter, placeholder included.
                    callback.onComplete(tryMethods, true);
                } else {
                    // A reply that reports failure shows no toast here; the chain just stops.
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // Network-level failure: the toast shows the code, then the chain ends through the
                // callback.
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + code);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Same pattern as loadMethods, but for input subjects; it also sends the plan-type label 会议方案
     * with the user id.
     */
    private void loadSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "会议方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> items = response.getData();
                    if (items == null) {
                        items = new ArrayList<>();
                    }

                    IDText defItem = new IDText();
                    defItem.setId("");
                    defItem.setText("请选择");
                    items.add(0, defItem);
                    subjectAdapter.setItems(items);
                    callback.onComplete(items, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + code);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Same pattern again for dealer types; this is the first request of the chain started in
     * initListeners.
     */
    private void loadJxsTypes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
        MarketPlanApi.fetchIdTextList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> items = response.getData();
                    if (items == null) {
                        items = new ArrayList<>();
                    }

                    IDText defItem = new IDText();
                    defItem.setId("");
                    defItem.setText("请选择");
                    items.add(0, defItem);
                    jxsTypeAdapter.setItems(items);
                    callback.onComplete(items, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showText(getApplicationContext(), "获取经销商类型失败！" + code);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Back arrow closes the screen with no result set and dismisses any open progress dialog.
     */
    private void onLeftClick(View v) {
        hideProgressAndFinish();
    }


    /**
     * Wires the title-bar buttons and the tap handlers for the year, date and dealer rows.
     */
    @Override
    protected void initData() {

        // TitleBar 左侧图标点击事件
        titleBar.setLeftClickListener(this::onLeftClick);
        // Tapping the submit action runs the whole check and send in submit.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });

        // 年度
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the picker at TimeUtils.getServerTime() and creates it only once.
                if (yearPicker == null) {

                    yearPicker = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            Calendar c = yearPicker.getCalendar();
                            int year = c.get(Calendar.YEAR);
                            // The visible text carries a 年 suffix, while the tag keeps the plain
                            // Integer year that submit() reads; a null tag means no year has been
                            // chosen yet.
                            yearText.setText(String.format("%d 年", year));
                            yearText.setTag(year);
                        }
                    });
                }
                yearPicker.show();
            }
        });

        // 开始时间
        startDateLayout.setOnClickListener(this::onStartDateClick);

        // 结束时间
        endDateLayout.setOnClickListener(this::onEndDateClick);

        // 选择经销商
        selectJxsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到经销商列表界面

                Intent intent = new Intent(HuiYiAddActivity.this, FangAnJingXiaoShangActivity.class);
                // Sends the current dealer, possibly null, under the same "data" key that
                // onActivityResult reads the answer from.
                intent.putExtra("data", selectedJxs);
                startActivityForResult(intent, selectJxsRequestCode);
            }
        });
    }

    private void onStartDateClick(View v) {
        showStartDatePicker();
    }

    private void onEndDateClick(View v) {
        showEndDatePicker();
    }

    /**
     * 提交数据到服务器
     */
    private void submit() {


        // Each check below shows a toast and returns at the first problem, so nothing is sent
        // until every field passes, in this order.
        String fanm = nameInput.getText().toString().trim(); // 方案名称
        String content = contentInput.getText().toString().trim(); // 方案内容
        String ysfzr = principalInput.getText().toString().trim(); // 负责人
        String jthdtf = amountInput.getText().toString().trim(); // 投入金额

        if (TextUtils.isEmpty(fanm)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "方案内容不能为空！");
            return;
        }

        if (TextUtils.isEmpty(ysfzr)) {
            ToastUtils.showText(getApplicationContext(), "方案负责人不能为空！");
            return;
        }

        // Both province and city must have been selected, since loadCities clears the city on each
        // province change.
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }

        // getSelectedItem is null while the adapter is empty, and the placeholder has an empty id,
        // so both cases mean nothing was chosen.
        IDText jxsTypeItem = (IDText) jxsTypeSpinner.getSelectedItem();
        if (jxsTypeItem == null || TextUtils.isEmpty(jxsTypeItem.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }

        // A dealer whose id is 0 counts as not chosen.
        if (selectedJxs == null || selectedJxs.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }

        IDText subject = (IDText) subjectSpinner.getSelectedItem();
        if (subject == null || TextUtils.isEmpty(subject.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }

        IDText tryMethod = (IDText) methodSpinner.getSelectedItem();
        if (tryMethod == null || TextUtils.isEmpty(tryMethod.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }

        // The end picker refuses to set an end date before a start date exists, but both are
        // checked here again.
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }

        // Repeats the picker's check because the start date can be changed after the end date was
        // set; an end date earlier than the start, or one DateUtils.isSameDay matches, is
        // rejected.
        if (endCalendar.getTime().before(startCalendar.getTime()) || DateUtils.isSameDay(startCalendar, endCalendar)) {
            ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
            return;
        }

        // The tag is set only by the year picker, so a null tag means no year was picked.
        if (yearText.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }

        // 将数据提交至服务器
        showProgress("正在提交数据...");

        // Form fields for the server; all values are strings, and the ids of the chosen items are
        // sent together with their display texts.
        HashMap<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Example: a calendar with year Y, MONTH index 2 and day 5 formats as Y-03-05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        map.put("faksrq", sdf.format(startCalendar.getTime())); // 开始时间
        map.put("fajsrq", sdf.format(endCalendar.getTime())); // 结束时间
        // The tag holds an Integer year, so toString gives just the digits without the 年 shown on
        // screen.
        map.put("fand", yearText.getTag().toString()); // 年度
        map.put("pid", String.valueOf(selectedProvince.getId()));
        map.put("cid", String.valueOf(selectedCity.getId()));
        map.put("famc", fanm); // 方案名称
        map.put("trkmid", subject.getId()); // 投入科目id
        map.put("trkmmc", subject.getText()); // 投入科目名称
        map.put("trfsmc", tryMethod.getText()); // 投入方式名称
        map.put("trfsid", tryMethod.getId()); // 投入方式id
        map.put("fanr", content); // 方案内容
        map.put("jxslxid", jxsTypeItem.getId()); // 经销商类型id
        map.put("jxslxmc", jxsTypeItem.getText()); // 经销商类型名称
        map.put("xmfzr", ysfzr); // 项目负责人
        map.put("faje", jthdtf); // 投入费用金额
        map.put("jxsid", String.valueOf(selectedJxs.getId())); // 经销商id
        map.put("jxsmc", selectedJxs.getName()); // 经销商名称

        // Posts the form to the meeting-plan add path; the progress dialog is closed on every
        // reply.
        MarketPlanApi.postForm("/Platform/fa/meetingfa/mobile/Addmeetingfa.aspx", map, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // Only a successful reply sets RESULT_OK and closes the screen; a rejected reply
                // keeps the form open with the server message in the toast.
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                }
                hideProgress();
            }

            // Network failure: the form stays open so the user can try again.
            @Override
            public void onFail(int code, String message) {
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * Shows the single-calendar date dialog for the start date. The callback does not look at the
     * cancelled flag, so every callback call updates startCalendar.
     */
    private void showStartDatePicker() {
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean canelled, int year, int monthOfYear, int daysOfMonth, String yearDayInfo) {
                    // Calendar.getInstance keeps the current time of day, so later comparisons
                    // with the end date use full instants and not just dates.
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    // The dialog gives a month from 1 to 12, while Calendar.MONTH counts from 0;
                    // for example month 3 becomes index 2, and the text shows 3月.
                    startCalendar.set(Calendar.MONTH, monthOfYear - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, daysOfMonth);
                    String info = String.format("%d年%d月%d日", year, monthOfYear, daysOfMonth);
                    startDateText.setText(info);
                }
            });
        }
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    /**
     * Shows the date dialog for the end date; the pick is checked against the start date before
     * anything is stored.
     */
    private void showEndDatePicker() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean canelled, int year, int monthOfYear, int daysOfMonth, String yearDayInfo) {
                    // Without a start date there is nothing to compare with, so the pick is thrown
                    // away and the user is told to choose the start first.
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    // 先用临时日历校验，校验通过后才更新结束时间
                    Calendar picked = Calendar.getInstance();
                    // Set on a fresh Calendar and not on endCalendar, so a rejected pick leaves
                    // the earlier end date untouched.
                    picked.set(Calendar.YEAR, year);
                    picked.set(Calendar.MONTH, monthOfYear - 1);
                    picked.set(Calendar.DAY_OF_MONTH, daysOfMonth);

                    // picked also carries the current time of day, so before() compares it with
                    // startCalendar as full instants; the isSameDay check covers picks on the
                    // start's own day.
                    boolean before = picked.getTime().before(startCalendar.getTime());
                    boolean sameDay = DateUtils.isSameDay(startCalendar, picked);
                    // 结束日期必须晚于开始日期
                    if (before || sameDay) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    // Stores the new Calendar itself; it is not copied into an older instance.
                    endCalendar = picked;
                    String info = String.format("%d年%d月%d日", year, monthOfYear, daysOfMonth);
                    endDateText.setText(info);
                }
            });
        }
        endDateDialog.setTitle("请选择结束时间");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }

    /**
     * Handles only results from the dealer-list screen; cancelled or other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // The dealer-list screen returns the chosen dealer as a Serializable Node under "data",
        // the same key used when it was opened.
        if (requestCode == selectJxsRequestCode) {
            // 选择经销商返回信息
            selectedJxs = (Node) data.getSerializableExtra("data");
            selectJxsText.setText(selectedJxs.getName());
        }
    }

    /**
     * Binds every view field by id; initListeners and initData use these fields, so this has to
     * run before them.
     */
    @Override
    protected void initViews() {
        {
            // TitleBar
            titleBar = findViewById(R.id.title_bar);

            nameInput = findViewById(com.ixlevel.jiuheproject.R.id.et_famc); // 方案名称
            contentInput = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr); // 方案内容
            principalInput = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr); // 负责人
            provinceSpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp); // 省份
            citySpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp); // 城市
            jxsTypeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type); // 经销商类型
            subjectSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc); // 投入科目
            methodSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs); // 投入方式

            startDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate); // 开始时间
            startDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
            endDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate); // 结束时间
            endDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
            yearLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_year); // 年度
            yearText = findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
            productsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_products); // 选择产品
            amountInput = findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj); // 投入金额
            selectJxsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs); // 选择经销商
            selectJxsText = findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);

        }

        // Title for the add-meeting-plan screen.
        titleBar.setTitle("添加会议方案");
    }

    /**
     * Left empty; every click in this screen goes through a listener set on its own view.
     */
    @Override
    public void onClick(View view) {

    }
}
