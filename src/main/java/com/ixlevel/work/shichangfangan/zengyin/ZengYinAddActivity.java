/*
 * Collects the fields of a market plan, checks them and posts them as a form to the server, ending
 * with RESULT_OK for the caller on success. Province and city spinners are filled from the local
 * CityDBManager, and each province pick reloads the city list. The dealer-type, subject and
 * investment-mode spinners are filled by a chain of server calls, where each call starts only
 * after the previous one succeeded. Dates, plan year and dealer live in fields set by dialogs and
 * by the dealer-picker result. submitForm checks the fields in a fixed order, stops at the first
 * gap with a toast, then maps the values to form keys.
 */
package com.ixlevel.work.shichangfangan.zengyin;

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

public class ZengYinAddActivity extends BaseActivity {
    private JTitleBar titleBar;
    private EditText etPlanName;
    private EditText etPlanContent;
    private EditText etResponsible;
    private Spinner spProvince;
    private Spinner spCity;
    private Spinner spDealerType;
    private Spinner spSubject;
    private Spinner spInvestMode;
    private LinearLayout llStartDate;
    private TextView tvStartDate;
    private LinearLayout llEndDate;
    private TextView tvEndDate;
    private LinearLayout llYear;
    private TextView tvYear;
    private LinearLayout llProducts;
    private EditText etAmount;
    private LinearLayout llSelectDealer;
    private TextView tvDealer;
    private IdTextAdapter dealerTypeAdapter;//经销商类型适配器
    private IdTextAdapter subjectAdapter;//投入科目适配器
    private IdTextAdapter investModeAdapter;//投入方式适配器
    private CityDBManager cityDBManager;
    private CityAdapter provinceAdapter;//省份
    private CityAdapter cityAdapter;//城市
    /**
     * Set by the province spinner listener and read by submitForm, which sends its id as "pid".
     */
    private CityVo selectedProvince;
    /**
     * Cleared by loadCities on every province change, so a city from the previous province can
     * never be submitted; it is set again only when the city spinner reports a selection.
     */
    private CityVo selectedCity;
    /**
     * Created on the first tap of the year row and reused afterwards, so the dialog keeps the last
     * picked year between openings.
     */
    private YearPickerDialog yearPickerDialog;

    private final int REQUEST_ADD = 100;
    /**
     * Matched in onActivityResult to recognise the result of the dealer picker.
     */
    private final int REQUEST_SELECT_DISTRIBUTOR = 101;

    /**
     * The caller gets RESULT_OK under its requestCode only after a successful submit; no data
     * intent is attached, so the caller must reload to see the new plan.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ZengYinAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private GregorianLunarCalendarDialog endDateDialog;//结束日期
    private GregorianLunarCalendarDialog startDateDialog;//开始日期
    /**
     * Replaced only by a validated copy in the end-date callback, so it never holds a date that
     * was rejected.
     */
    private Calendar endDate;//结束日期
    /**
     * Created on the first pick from Calendar.getInstance(), so it keeps the current time of day;
     * only year, month and day are overwritten.
     */
    private Calendar startDate;//开始日期
    /**
     * The dealer picked in the picker activity, sent back to that activity as the "data" extra;
     * submitForm treats null or an id of 0 as no dealer chosen.
     */
    private Node dealer;


    /**
     * Builds a fresh adapter from the province rows on each call; cityDBManager must already be
     * set.
     */
    public void loadProvinces() {
        List<CityVo> rows = cityDBManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, rows);
        spProvince.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Queries the cities of province id pid and swaps in a new adapter, e.g. a province with id 5
     * gives the rows of getCities(5).
     */
    public void loadCities(final int pid) {
        selectedCity = null;
        List<CityVo> rows = cityDBManager.getCities(pid);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, rows);
        spCity.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);

    }

    @Override
    protected void initListeners() {
        // Each province selection stores the province and reloads cities, which also resets
        // selectedCity.
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CityVo cityVo = (CityVo) adapterView.getItemAtPosition(i);
                selectedProvince = cityVo;
                loadCities(cityVo.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedCity = (CityVo) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs after both listeners are attached, so a selection the spinner reports for the new
        // adapter reaches the listener and fills the city list.
        loadProvinces();

        // The three lookup adapters start with no items; setItems fills them when the matching
        // server call succeeds.
        dealerTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        dealerTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        spDealerType.setAdapter(dealerTypeAdapter);

        subjectAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        subjectAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        spSubject.setAdapter(subjectAdapter);

        investModeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        investModeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        spInvestMode.setAdapter(investModeAdapter);
        // Calls run one after another: dealer types, then subjects, then investment modes. If one
        // fails, the later ones are never requested and their spinners keep no loaded items, so
        // submitForm stops at the first empty lookup check.
        loadBusinessTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> data, boolean success) {
                if (success) {//加载经销商类型成功
                    loadInputSubjects(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> data, boolean success) {
                            if (success) {//加载投入科目成功
                                loadInvestmentModes(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> data, boolean success) {
                                        // Ends the chain and hides the progress box whether or not
                                        // the last call succeeded.
                                        hideProgress();//隐藏进度提示框
                                    }
                                });
                            } else {
                                hideProgress();
                            }
                        }
                    });
                } else {
                    hideProgress();//隐藏进度提示框
                }
            }
        });
    }

    /**
     * 加载投入方式
     */
    private void loadInvestmentModes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入方式...");
        String login = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchTradeList(login, new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> rows = response.getData();
                    if (rows == null) {
                        rows = new ArrayList<>();
                    }
                    IDText item = new IDText();
                    item.setId("");
                    item.setText("请选择");
                    rows.add(0, item);
                    investModeAdapter.setItems(rows);
                    callback.onComplete(rows, true);
                } else {
                    // A response that arrived but is not marked successful gives no toast; the
                    // adapter is left unchanged and the chain stops.
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int code, String message) {
                // The toast carries the numeric code only; the server message is not shown.
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + code);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * 加载投入科目
     */
    private void loadInputSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        String login = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchTradeKmList(login, "赠饮方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> rows = response.getData();
                    if (rows == null) {
                        rows = new ArrayList<>();
                    }
                    IDText item = new IDText();
                    item.setId("");
                    item.setText("请选择");
                    // Placeholder at position 0 with an empty id, so the spinner starts on an
                    // entry that fails validation.
                    rows.add(0, item);

                    subjectAdapter.setItems(rows);
                    callback.onComplete(rows, true);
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
     * 获取经销商类型
     */
    private void loadBusinessTypes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
        String login = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchIdTextList(login, new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> rows = response.getData();
                    if (rows == null) {
                        rows = new ArrayList<>();
                    }
                    IDText item = new IDText();
                    item.setId("");
                    item.setText("请选择");
                    rows.add(0, item);

                    dealerTypeAdapter.setItems(rows);
                    callback.onComplete(rows, true);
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
     * Leaves the result unset, so the caller sees the default result rather than RESULT_OK.
     */
    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(this::onBackClick);
        // The submit action is the only path that calls submitForm.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submitForm();
            }
        });
        llYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yearPickerDialog == null) {
                    yearPickerDialog = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            // The year is kept as an Integer tag; the text with the year suffix is
                            // for display only, and submitForm reads the tag.
                            int year = yearPickerDialog.getCalendar().get(Calendar.YEAR);
                            tvYear.setText(String.format("%d 年", year));
                            tvYear.setTag(year);
                        }
                    });
                }
                yearPickerDialog.show();
            }
        });
        llStartDate.setOnClickListener(this::onStartDateClick);
        llEndDate.setOnClickListener(this::onEndDateClick);
        llSelectDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the current dealer, which is null before the first pick, so the picker
                // can show the existing choice.
                Intent intent = new Intent(ZengYinAddActivity.this, FangAnJingXiaoShangActivity.class);

                intent.putExtra("data", dealer);
                startActivityForResult(intent, REQUEST_SELECT_DISTRIBUTOR);
            }
        });

    }

    private void onStartDateClick(View view) {
        showStartDateDialog();
    }

    private void onEndDateClick(View view) {
        showEndDatePicker();
    }

    /**
     * Each check toasts and returns at the first missing value, so no progress box is shown and no
     * request is sent until all pass.
     */
    private void submitForm() {
        String market_name = etPlanName.getText().toString().trim();//方案名称
        String content = etPlanContent.getText().toString().trim();//方案内容
        String responsible = etResponsible.getText().toString().trim();//方案负责人
        // Sent as "faje" without any check, so an empty amount is submitted as an empty string.
        String remark = etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(market_name)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "方案内容不能为空！");
            return;
        }
        if (TextUtils.isEmpty(responsible)) {
            ToastUtils.showText(getApplicationContext(), "方案负责人不能为空！");
            return;
        }
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }
        IDText businessType = (IDText) spDealerType.getSelectedItem();//经销商类型
        if (businessType == null || TextUtils.isEmpty(businessType.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }
        // An id of 0 counts as no dealer, the same as null.
        if (dealer == null || dealer.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }
        IDText subject = (IDText) spSubject.getSelectedItem();//投入科目
        if (subject == null || TextUtils.isEmpty(subject.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }
        IDText mode = (IDText) spInvestMode.getSelectedItem();//投入方式
        if (mode == null || TextUtils.isEmpty(mode.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }

        if (startDate == null || endDate == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }
        // The end must fall on a later calendar day: same-day end dates are rejected even if their
        // time is later. This repeats the end-dialog check because the start date can be changed
        // after the end date was chosen. Example: start on day 10 and end on day 10 is rejected,
        // end on day 11 passes.
        if (endDate.getTime().before(startDate.getTime())
                || DateUtils.isSameDay(startDate, endDate)) {
            ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
            return;
        }

        // The tag is only set by the year dialog, so a null tag means no year was picked.
        if (tvYear.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }


        showProgress("正在提交数据...");
        String login = BaseApplication.getInstance().getCurrentUserId();
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("login", login);

        // Only the date part is sent, zero-padded, so month 3 day 7 is written as "-03-07" after
        // the year, and the time of day is dropped.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String fasrq = sdf.format(startDate.getTime());
        String fajrq = sdf.format(endDate.getTime());
        parameters.put("faksrq", fasrq);
        parameters.put("fajsrq", fajrq);
        parameters.put("fand", tvYear.getTag().toString());


        // Province and city ids come from the CityVo rows of the local database.
        parameters.put("pid", String.valueOf(selectedProvince.getId()));
        parameters.put("cid", String.valueOf(selectedCity.getId()));

        parameters.put("famc", market_name);

        // Both the id and the display text of each lookup choice are sent, under paired keys.
        parameters.put("trkmid", subject.getId());
        parameters.put("trkmmc", subject.getText());
        parameters.put("trfsmc", mode.getText());
        parameters.put("trfsid", mode.getId());

        parameters.put("fanr", content);
        parameters.put("jxslxid", businessType.getId());
        parameters.put("jxslxmc", businessType.getText());


        parameters.put("xmfzr", responsible);
        parameters.put("faje", remark);


        parameters.put("jxsid", String.valueOf(dealer.getId()));
        parameters.put("jxsmc", dealer.getName());

        // On a successful response the activity sets RESULT_OK and closes. On a refused response
        // it shows the server message and stays open with the form intact, so the user can correct
        // it and submit again.
        MarketPlanApi.postForm("/Platform/fa/zyfa/mobile/Addzyfa.aspx", parameters, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                // Transport failures show only the code, and the form stays open for another try.
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + code);
                hideProgress();
            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * The dialog is built once and reused; title and single-calendar mode are applied again on
     * every show. Changing the start date does not recheck an existing end date; submitForm
     * catches that case.
     */
    private void showStartDateDialog() {
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {

                @Override
                public void onDateListener(boolean isLunar, int year, int monthOfYear, int dayOfMonth, String lunarDate) {
                    if (startDate == null) {
                        startDate = Calendar.getInstance();
                    }
                    startDate.set(Calendar.YEAR, year);
                    // The dialog reports months from 1, while Calendar.MONTH counts from 0, so
                    // month 3 is stored as 2; the label uses the dialog value unchanged.
                    startDate.set(Calendar.MONTH, monthOfYear - 1);
                    startDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    String date = String.format("%d年%d月%d日", year, monthOfYear, dayOfMonth);
                    tvStartDate.setText(date);
                }

            });
        }
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    /**
     * 显示结束日期选择框
     */
    private void showEndDatePicker() {
        // Built once and reused; its callback rejects picks made before a start date exists.
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {

                @Override
                public void onDateListener(boolean isLunar, int year, int monthOfYear, int dayOfMonth, String lunarDate) {

                    if (startDate == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }

                    // 先在临时对象上校验，避免被拒绝的日期留在结束日期里
                    Calendar picked = endDate == null ? Calendar.getInstance() : (Calendar) endDate.clone();
                    // Copying endDate keeps its time of day; the first pick starts from the
                    // current time instead.
                    picked.set(Calendar.YEAR, year);
                    picked.set(Calendar.MONTH, monthOfYear - 1);
                    picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    // Both checks are needed because a later time on the same day is not "before"
                    // but is still rejected.
                    boolean before = picked.getTime().before(startDate.getTime());
                    boolean sameDay = DateUtils.isSameDay(startDate, picked);
                    if (before || sameDay) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    // Only a pick that passed both checks replaces endDate and updates the label.
                    endDate = picked;
                    tvEndDate.setText(String.format("%d年%d月%d日", year, monthOfYear, dayOfMonth));

                }
            });
        }
        endDateDialog.setTitle("请选择结束时间");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();


    }


    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        etPlanName = findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        etPlanContent = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        etResponsible = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        spProvince = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        spCity = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        spDealerType = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        spSubject = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        spInvestMode = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);
        llStartDate = findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        tvStartDate = findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
        llEndDate = findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        tvEndDate = findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
        llYear = findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        tvYear = findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
        llProducts = findViewById(com.ixlevel.jiuheproject.R.id.ll_products);
        // The amount field, read by submitForm and sent as "faje".
        etAmount = findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);
        llSelectDealer = findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        tvDealer = findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);

        // Set after the view lookups because titleBar is only available once findViewById has run.
        titleBar.setTitle("添加赠饮方案");
    }

    @Override
    protected void initLayout() {
        // The layout must be set before initViews, since every findViewById there depends on it.
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        // Must be set before initListeners runs, because loadProvinces queries it for the
        // province list.
        cityDBManager = CityDBManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, so the previous dealer and its label stay as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_DISTRIBUTOR) {
            // The picker returns the chosen Node under the same "data" key used to send the
            // current one.
            Node item = (Node) data.getSerializableExtra("data");
            dealer = item;
            tvDealer.setText(dealer.getName());
        }
    }
}
