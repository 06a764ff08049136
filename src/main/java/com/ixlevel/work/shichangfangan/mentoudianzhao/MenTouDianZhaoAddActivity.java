/*
 * Runs a form screen for adding a storefront signage plan and posting it to the server. initLayout
 * sets the content view and creates the city database manager, which initViews and the province
 * and city loaders depend on. initListeners fills the province and city spinners from that local
 * database, then fetches three server lists one after another: dealer types, then subjects, then
 * input modes. Spinner listeners, date and year dialogs and the dealer picker's result each store
 * a choice in a field. submit reads all of those fields, rejects the first missing or invalid one,
 * and otherwise posts a form, setting RESULT_OK and finishing once the server accepts it.
 */
package com.ixlevel.work.shichangfangan.mentoudianzhao;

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
 * 门头店招方案-添加方案页面
 */
public class MenTouDianZhaoAddActivity extends BaseActivity {
    /**
     * Request code for the dealer picker started from this screen; onActivityResult matches it. It
     * is separate from the code a caller passes to start.
     */
    private final int REQUEST_CODE = 101;
    private EditText planNameEdit, planContentEdit, principalEdit; // 方案名称,方案内容, 方案负责人
    private Spinner provinceSpinner, citySpinner; //!< 省份/地区选择
    private Spinner jxsTypeSpinner, subjectSpinner, inputModeSpinner; //!< 经销商性质(经销商类型), 科目, 投入方式
    private LinearLayout startDateLayout, endDateLayout, yearLayout, productsLayout, selectJxsLayout; //!< 布局
    private TextView startDateText, endDateText, yearText, selectJxsText; // 开始时间,结束时间，年份，已选择的经销商文本
    private EditText amountEdit; // 产品投入金额
    private JTitleBar titleBar;

    /**
     * Province and city adapters are rebuilt on every load, so each reload replaces the old
     * adapter rather than editing it.
     */
    private CityAdapter provinceAdapter, cityAdapter;
    /**
     * These adapters start with no items and are filled by the three server loaders; until then
     * getSelectedItem returns null, which submit treats as nothing chosen.
     */
    private IdTextAdapter jxsTypeAdapter, subjectAdapter, inputModeAdapter;

    /**
     * Set only from the dealer picker's result and also handed back to that picker when it
     * reopens. submit treats null or an id of 0 as no dealer.
     */
    private Node selectedJxs; // 选中的经销商
    /**
     * selectedProvince is set by the province listener. selectedCity is cleared on every city
     * reload and set again only when the city spinner reports a selection, so submit blocks until
     * a city from the current list is selected.
     */
    private CityVo selectedProvince, selectedCity; // 选中的省份/城市
    /**
     * Both stay null until picked. startCalendar is created on the first start pick and then
     * edited in place. endCalendar is replaced only by an end pick that passes the date checks.
     */
    private Calendar startCalendar, endCalendar; // 选择的开始时间,结束时间
    /**
     * Created on first use and reused afterwards, so each dialog's callback is bound only once.
     */
    private GregorianLunarCalendarDialog startDateDialog, endDateDialog; // 开始时间/结束时间选择对话框
    private YearPickerDialog yearPickerDialog; // 年份选择
    private CityDBManager cityDbManager;

    /**
     * Opens the form for a result; the caller's onActivityResult receives RESULT_OK with this
     * requestCode only after a successful submit.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MenTouDianZhaoAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        planNameEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        planContentEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        principalEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        jxsTypeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        subjectSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        inputModeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);
        startDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        startDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
        endDateLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        endDateText = findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
        yearLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        yearText = findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
        productsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_products);
        amountEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);
        selectJxsLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        selectJxsText = findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);

        titleBar.setTitle("添加门头店招方案");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        // The manager must exist before loadProvinces runs in initListeners, because both city
        // loaders query it.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }


    /**
     * id is the selected province's id. The city choice is cleared first so a city from the
     * previous province cannot be submitted. If the province has no cities, nothing can be
     * selected and submit reports the city as missing.
     */
    public void loadCities(int id) {
        this.selectedCity = null;

        List<CityVo> vos = cityDbManager.getCities(id);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, vos);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void loadProvinces() {
        // Called only after both spinner listeners are attached, so selecting the first province
        // can trigger the matching city load.
        List<CityVo> vos = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, vos);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void initListeners() {
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each province selection reloads the city list for that province's id.
                CityVo vo = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = vo;

                loadCities(vo.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo vo = (CityVo) parent.getItemAtPosition(position);
                selectedCity = vo;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Placed after the listeners are set so the initial province selection reaches loadCities.
        loadProvinces();

        jxsTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        jxsTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        jxsTypeSpinner.setAdapter(jxsTypeAdapter);

        subjectAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        subjectAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectAdapter);

        inputModeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        inputModeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        inputModeSpinner.setAdapter(inputModeAdapter);
        // The loaders run strictly in sequence: each next fetch starts only if the previous one
        // succeeded. Progress is hidden when the chain stops, whether it fails at any step or the
        // last step finishes, so lists after a failed one stay empty.
        loadSalesTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> result, boolean success) {
                if (success) {
                    loadSubjects(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> result, boolean success) {
                            if (success) {
                                loadInputModes(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> result, boolean success) {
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
     * 加载投入方式
     */
    private void loadInputModes(final CompletionCallback<List<IDText>> callback) {
        // Shows its own progress message and fetches the input modes for the current user. A
        // successful response gets a placeholder with an empty id prepended, so the spinner opens
        // on "请选择" and submit's empty-id check rejects it. For example, two modes from the server
        // give three adapter items, with the placeholder at index 0. Null data becomes a list
        // holding only the placeholder. A response that fails without a network error reports
        // failure with no toast; onFail shows a toast with the error code.
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    if (data == null)
                        data = new ArrayList<>();
                    IDText text = new IDText();
                    text.setId("");
                    text.setText("请选择");
                    data.add(0, text);
                    inputModeAdapter.setItems(data);
                    callback.onComplete(data, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int i, String s) {
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + i);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * 加载投入科目
     */
    private void loadSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        // Same pattern as loadInputModes, but it fetches subjects and passes this plan type's
        // fixed label as the category argument.
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "门头店招方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    if (data == null)
                        data = new ArrayList<>();
                    IDText text = new IDText();
                    text.setId("");
                    text.setText("请选择");
                    data.add(0, text);
                    subjectAdapter.setItems(data);
                    callback.onComplete(data, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int i, String s) {
                ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + i);
                callback.onComplete(null, false);
            }
        });
    }

    //!< 加载经销商类型
    private void loadSalesTypes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
        // Same pattern again for dealer types: the placeholder is prepended and the callback gets
        // the combined list, or null with false on failure.
        MarketPlanApi.fetchIdTextList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> idTextList = response.getData();

                    if (idTextList == null)
                        idTextList = new ArrayList<>();

                    IDText idText = new IDText();
                    idText.setId("");
                    idText.setText("请选择");
                    idTextList.add(0, idText);
                    jxsTypeAdapter.setItems(idTextList);
                    callback.onComplete(idTextList, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int i, String s) {
                ToastUtils.showText(getApplicationContext(), "获取经销商类型失败！" + i);
                callback.onComplete(null, false);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Leaves without calling setResult, so the caller does not receive RESULT_OK.
     */
    private void onLeftClick(View v) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(this::onLeftClick);

        // The title-bar text action is the only route into submit.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });

        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year dialog is created on first tap and seeded with server time. On confirm,
                // the year is shown with a "年" suffix and stored as an Integer tag on yearText.
                // submit uses the tag's presence as the "year chosen" flag and sends its toString
                // as fand.
                if (yearPickerDialog == null) {
                    yearPickerDialog = new YearPickerDialog(
                            getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            int year = yearPickerDialog.getCalendar().get(Calendar.YEAR);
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

        selectJxsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenTouDianZhaoAddActivity.this, FangAnJingXiaoShangActivity.class);
                // Sends the current dealer under "data" and expects the picker to return its
                // choice under the same key.
                intent.putExtra("data", selectedJxs);
                startActivityForResult(intent, REQUEST_CODE);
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
     * 拼装数据
     */
    private void submit() {
        // All four inputs are trimmed. The amount is not among the checked fields; its trimmed
        // text goes to faje as it is.
        String planName = planNameEdit.getText().toString().trim(),
                planContent = planContentEdit.getText().toString().trim(),
                principal = principalEdit.getText().toString().trim(),
                amountString = amountEdit.getText().toString().trim();
        // Checks run in form order, and the first failure shows a toast and returns, so each tap
        // reports at most one problem.
        if (TextUtils.isEmpty(planName)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }

        if (TextUtils.isEmpty(planContent)) {
            ToastUtils.showText(getApplicationContext(), "方案内容不能为空！");
            return;
        }

        if (TextUtils.isEmpty(principal)) {
            ToastUtils.showText(getApplicationContext(), "方案负责人不能为空！");
            return;
        }
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }

        IDText selected = (IDText) jxsTypeSpinner.getSelectedItem();
        // The placeholder item has an empty id, so leaving the spinner on "请选择" fails here; the
        // same rule applies to subject and input mode below.
        if (selected == null || TextUtils.isEmpty(selected.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }

        // A dealer with id 0 counts as unselected, just like null.
        if (selectedJxs == null || selectedJxs.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }

        IDText selectedSubject = (IDText) subjectSpinner.getSelectedItem();
        if (selectedSubject == null || TextUtils.isEmpty(selectedSubject.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }

        IDText selectedInputMode = (IDText) inputModeSpinner.getSelectedItem();
        if (selectedInputMode == null || TextUtils.isEmpty(selectedInputMode.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }

        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }

        // Repeats the end picker's rule because the start date can be re-picked after the end date
        // is set. For example, start on day 10 and end on day 12 pass, but changing the start to
        // day 15 afterwards is caught only here. Same-day ranges are rejected too.
        if (endCalendar.getTime().before(startCalendar.getTime())
                || DateUtils.isSameDay(startCalendar, endCalendar)) {
            ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
            return;
        }

        if (yearText.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }
        // Hidden again in both the success and the failure callbacks.
        showProgress("正在提交数据...");

        // The keys are the server's form field names. For each spinner choice, both the id and the
        // display text are sent.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Only the date part is sent, so the time of day left in either Calendar has no effect on
        // the request.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        hashMap.put("faksrq", simpleDateFormat.format(startCalendar.getTime()));
        hashMap.put("fajsrq", simpleDateFormat.format(endCalendar.getTime()));
        hashMap.put("fand", yearText.getTag().toString());
        hashMap.put("pid", String.valueOf(selectedProvince.getId()));
        hashMap.put("cid", String.valueOf(selectedCity.getId()));
        hashMap.put("famc", planName);
        hashMap.put("trkmid", selectedSubject.getId());
        hashMap.put("trkmmc", selectedSubject.getText());
        hashMap.put("trfsmc", selectedInputMode.getText());
        hashMap.put("trfsid", selectedInputMode.getId());
        hashMap.put("fanr", planContent);
        hashMap.put("jxslxid", selected.getId());
        hashMap.put("jxslxmc", selected.getText());
        hashMap.put("xmfzr", principal);
        hashMap.put("faje", amountString);
        hashMap.put("jxsid", String.valueOf(selectedJxs.getId()));
        hashMap.put("jxsmc", selectedJxs.getName());

        // On an accepted response, RESULT_OK is set before finishing so the caller sees it. On a
        // rejected response, the server's message is shown and the form stays open for another
        // try.
        MarketPlanApi.postForm("/Platform/fa/mtdzfa/mobile/AddMtdzfa.aspx", hashMap, new BaseResponseCallBack<Object>() {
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
            public void onFail(int i, String s) {
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + i);
                hideProgress();
            }
        });
    }

    private void showStartDatePicker() {
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(),
                    new GregorianLunarCalendarDialog.Callback() {

                        @Override
                        public void onDateListener(boolean isGregorian,
                                                   int year, int month, int day,
                                                   String dateString) {
                            // The Calendar is created from the current time on the first pick,
                            // then only year, month and day are overwritten, so its time of day
                            // stays from when it was created.
                            if (startCalendar == null)
                                startCalendar = Calendar.getInstance();

                            startCalendar.set(Calendar.YEAR, year);
                            // The dialog gives a 1-based month, while Calendar.MONTH is 0-based: a
                            // picked month of 3 is stored as 2. The label below keeps the 1-based
                            // value.
                            startCalendar.set(Calendar.MONTH, month - 1);
                            startCalendar.set(Calendar.DAY_OF_MONTH, day);

                            String text = String.format("%d年%d月%d日", year, month,
                                    day);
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

            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(),
                    new GregorianLunarCalendarDialog.Callback() {

                        @Override
                        public void onDateListener(boolean isGregorian,
                                                   int year, int month, int day,
                                                   String dateString) {
                            // An end date cannot be stored until a start exists; this pick is
                            // dropped and endCalendar keeps its previous value.
                            if (startCalendar == null) {
                                ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                                return;
                            }
                            // only keep the picked end date when it is valid
                            Calendar pickedEnd = Calendar.getInstance();

                            // Built in a fresh Calendar, so a rejected pick leaves the stored end
                            // date and its label unchanged; the month is shifted to 0-based as for
                            // the start date.
                            pickedEnd.set(Calendar.YEAR, year);
                            pickedEnd.set(Calendar.MONTH, month - 1);
                            pickedEnd.set(Calendar.DAY_OF_MONTH, day);

                            // before compares full timestamps, and the two Calendars carry
                            // different times of day, so a pick on the start day could fall on
                            // either side. isSameDay catches that case. With a start on day 5,
                            // picking day 4 or day 5 is rejected and day 6 is accepted.
                            boolean endBeforeStrat = pickedEnd.getTime().before(
                                    startCalendar.getTime());

                            boolean isSameDay = DateUtils.isSameDay(startCalendar, pickedEnd);

                            if (endBeforeStrat || isSameDay) {
                                ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                            } else {
                                endCalendar = pickedEnd;
                                String text = String.format("%d年%d月%d日", year, month,
                                        day);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here early, so the earlier dealer choice and its label stay
        // as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE:
                // The returned dealer replaces the stored selection and label; it is read back as
                // a Serializable Node under the same "data" key used when the picker was opened.
                selectedJxs = (Node) data.getSerializableExtra("data");
                selectJxsText.setText(selectedJxs.getName());
                break;
        }
    }
}
