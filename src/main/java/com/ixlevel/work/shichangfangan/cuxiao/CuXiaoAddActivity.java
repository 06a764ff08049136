/*
 * Drives a form for entering a new promotion plan and posting it to the server. initLayout sets
 * the layout and opens the city database, which initListeners needs when it fills the province
 * spinner. initListeners then loads dealer types, investment subjects and investment modes from
 * the server one after another, each call starting only after the previous one succeeds. initData
 * wires the date and year dialogs and the dealer selection screen; their results are kept in
 * fields (Calendars, a view tag, a Node). submit checks those fields and the text inputs, posts
 * them as a form, and sets RESULT_OK for the caller before finishing on success.
 */
package com.ixlevel.work.shichangfangan.cuxiao;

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
 * 新增促销方案
 */
public class CuXiaoAddActivity extends BaseActivity{

    private final int requestCode = 100;

    private JTitleBar titleBar;

    private EditText nameEdit;//方案名称

    private EditText contentEdit;//方案内容

    private EditText principalEdit;//负责人

    private Spinner provinceSpinner;
    private CityAdapter provinceAdapter;//省份
    /**
     * Last province reported by the province spinner. It stays null until the spinner reports a
     * selection, and submit refuses to send while it is null.
     */
    private CityVo selectedProvince;

    private Spinner citySpinner;
    private CityAdapter cityAdapter;//城市
    /**
     * Cleared by loadCities each time a province changes. A city from the previous province's list
     * therefore cannot be sent alongside a new province until the city spinner reports a selection
     * again.
     */
    private CityVo selectedCity;

    private Spinner salesTypeSpinner;//经销商类型
    private IdTextAdapter salesTypeAdapter;

    private Spinner activitySpinner;//投入科目
    private IdTextAdapter activityAdapter;

    private Spinner investModeSpinner;//投入方式
    private IdTextAdapter investModeAdapter;

    private LinearLayout startDateLayout;//开始时间
    private TextView startDateText;
    private GregorianLunarCalendarDialog startDateDialog;
    /**
     * Null until the start dialog returns a date. After that it is created once and changed in
     * place on each later pick. The end picker refuses to work while it is null.
     */
    private Calendar startCalendar;

    private LinearLayout endDateLayout;//结束时间
    private TextView endDateText;
    private GregorianLunarCalendarDialog endDateDialog;
    /**
     * Holds only a pick that passed the comparison against the start date. It is set back to null
     * when a later start date makes it invalid, so submit then asks for both dates again.
     */
    private Calendar endCalendar;

    private LinearLayout yearLayout;//年度
    private TextView yearText;
    /**
     * Created on the first tap of the year row and reused after that. The chosen year is stored as
     * the tag of yearText, and that tag is what submit checks and sends.
     */
    private YearPickerDialog yearPickerDialog;

    private LinearLayout productsLayout;//商品
    private EditText amountEdit;//方案金额

    private TextView selectJxsText;//选择经销商
    private LinearLayout selectJxsLayout;
    /**
     * Node returned by the dealer selection screen. It is also handed back to that screen as the
     * "data" extra. submit treats null or an id of 0 as no dealer chosen.
     */
    private Node selectedJxs;
    /**
     * Lets onActivityResult pick out the result of the dealer selection screen from any other
     * result.
     */
    private final int selectJxsRequestCode = 101;

    /**
     * Assigned in initLayout; loadProvinces and loadCities both read from it.
     */
    private CityDBManager cityDbManager;

    /**
     * Starts this screen for a result under the caller's request code. The caller gets RESULT_OK
     * only after a successful submit.
     */
    public static void start(Activity activity, int requestCode){
        Intent intent = new Intent(activity, CuXiaoAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        // The title bar id comes from the library R class, while every other view id and the
        // layout come from the project R class.
        titleBar = findViewById(R.id.title_bar);
        nameEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        contentEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        principalEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        salesTypeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        activitySpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        investModeSpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);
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
    }

    @Override
    protected void initListeners() {
        // Picking a province records it and rebuilds the city spinner from that province's id.
        // Every province change therefore replaces the whole city list.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CityVo province = (CityVo) adapterView.getItemAtPosition(i);
                selectedProvince = province;
                loadCities(province.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Only records the city; nothing else depends on the choice until submit reads it.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CityVo city = (CityVo) adapterView.getItemAtPosition(i);
                selectedCity = city;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Needs cityDbManager, which initLayout creates, so initLayout must have run before this
        // method.
        loadProvinces();
        // All three spinner adapters start with no items. They are filled by the loaders below
        // once the server answers.
        salesTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R
                .layout.simple_spinner_item);
        salesTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        salesTypeSpinner.setAdapter(salesTypeAdapter);

        activityAdapter = new IdTextAdapter(null, getHostContext(), android.R
                .layout.simple_spinner_item);
        activityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(activityAdapter);

        investModeAdapter = new IdTextAdapter(null, getHostContext(), android.R
                .layout.simple_spinner_item);
        investModeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        investModeSpinner.setAdapter(investModeAdapter);

        //获取经销商类型
        loadSalesTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> result, boolean success) {
                // The three lists load in a chain: each success starts the next request. A failure
                // stops the chain and hides the progress indicator, so the spinners after a failed
                // load stay empty and submit will reject them.
                if(success){
                    //获取投入科目数据
                    loadActivities(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> result, boolean success) {
                            if(success) {
                                //再获取投入方式数据
                                loadInvestModes(new CompletionCallback<List<IDText>>() {
                                    // The last loader hides the progress indicator whether it
                                    // succeeded or failed, which ends the chain in both cases.
                                    @Override
                                    public void onComplete(List<IDText> result, boolean success) {
                                        //隐藏加载提示
                                        hideProgress();
                                    }
                                });
                            }else{
                                //隐藏加载提示
                                hideProgress();
                            }
                        }
                    });
                }else{
                    //隐藏加载提示
                    hideProgress();
                }
            }
        });
    }

    /**
     * Reads every province from the local city database and installs a fresh adapter. Setting the
     * adapter lets the spinner report a selection, which in turn loads that province's cities.
     */
    public void loadProvinces(){
        List<CityVo> provinces = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R
                .layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Clears the selected city before swapping in the new adapter, then lists the cities whose
     * parent id is pid.
     */
    public void loadCities(int pid){
        selectedCity = null;
        List<CityVo> cities = cityDbManager.getCities(pid);
        cityAdapter = new CityAdapter(context, android.R
                .layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void initData() {
        // Back finishes without setting a result, so the caller receives Android's default
        // canceled result. The text action in the bar triggers submit.
        titleBar.setLeftClickListener(this::onBackClicked);
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });

        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取默认的日期
                if(yearPickerDialog == null){
                    // The dialog starts at TimeUtils.getServerTime(). On confirm, the listener
                    // reads the year from the dialog's calendar. For example, year Y is shown as
                    // "Y 年" and Y is kept as an Integer tag.
                    yearPickerDialog = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            //获取日历对象
                            Calendar calendar = yearPickerDialog.getCalendar();
                            int year = calendar.get(Calendar.YEAR);
                            yearText.setText(String.format("%d 年", year));
                            // The tag, not the displayed text, is the source of truth. submit
                            // sends its toString() and blocks sending while it is null.
                            yearText.setTag(year);
                        }
                    });
                }
                yearPickerDialog.show();
            }
        });

        startDateLayout.setOnClickListener(this::onStartDateClicked);
        endDateLayout.setOnClickListener(this::onEndDateClicked);

        selectJxsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection to the dealer screen. The answer comes back through
                // onActivityResult under selectJxsRequestCode.
                Intent intent = new Intent(CuXiaoAddActivity.this, FangAnJingXiaoShangActivity.class);
                intent.putExtra("data", selectedJxs);
                startActivityForResult(intent, selectJxsRequestCode);
            }
        });
    }

    /**
     * Hides any progress indicator and closes the screen without setting a result.
     */
    private void onBackClicked(View view){
        hideProgressAndFinish();
    }

    private void onStartDateClicked(View view){
        //显示日期选择器
        showStartDatePicker();
    }

    private void onEndDateClicked(View view){
        //显示日期选择器
        showEndDatePicker();
    }

    @Override
    protected void initLayout() {
        // Besides setting the layout, opens the shared city database manager that loadProvinces
        // and loadCities read.
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    /**
     * Checks the fields in a fixed order; the first failure shows its toast and returns without
     * sending. The amount is never checked and may be sent as an empty string.
     */
    private void submit(){
        String faname = nameEdit.getText().toString().trim();//方案名称
        String fanr = contentEdit.getText().toString().trim();//方案内容
        String xmfzr = principalEdit.getText().toString().trim();//负责人
        String faje = amountEdit.getText().toString().trim();//方案金额

        if(TextUtils.isEmpty(faname)){
            ToastUtils.showText(getApplicationContext(),"方案名称不能为空！");
            return;
        }
        if(TextUtils.isEmpty(fanr)){
            ToastUtils.showText(getApplicationContext(),"方案内容不能为空！");
            return;
        }
        if(TextUtils.isEmpty(xmfzr)){
            ToastUtils.showText(getApplicationContext(),"方案负责人不能为空！");
            return;
        }

        // Both a province and a city must have been reported by their spinners.
        if(selectedProvince == null || selectedCity == null){
            ToastUtils.showText(getApplicationContext(),"城市不能为空！");
            return;
        }

        // Each loader puts a placeholder with an empty id at position 0, so leaving "请选择" selected
        // fails this check. A spinner left empty by a failed load returns null here and also
        // fails.
        IDText idText = (IDText) salesTypeSpinner.getSelectedItem();
        if(idText == null || TextUtils.isEmpty(idText.getId())){
            ToastUtils.showText(getApplicationContext(),"经销商类型不能为空！");
            return;
        }

        // An id of 0 counts the same as no dealer chosen.
        if(selectedJxs == null || selectedJxs.getId() == 0){
            ToastUtils.showText(getApplicationContext(),"经销商不能为空！");
            return;
        }

        IDText activity = (IDText) activitySpinner.getSelectedItem();
        if(activity == null || TextUtils.isEmpty(activity.getId())){
            ToastUtils.showText(getApplicationContext(),"投入科目不能为空！");
            return;
        }

        IDText investMode = (IDText) investModeSpinner.getSelectedItem();
        if(investMode == null || TextUtils.isEmpty(investMode.getId())){
            ToastUtils.showText(getApplicationContext(),"投入方式不能为空！");
            return;
        }

        // Both dates are required. endCalendar can only be set after startCalendar, so a null
        // start always means a null end too.
        if(startCalendar == null || endCalendar == null){
            ToastUtils.showText(getApplicationContext(),"开始结束时间不能为空！");
            return;
        }

        //获取年度信息
        if(yearText.getTag() == null){
            ToastUtils.showText(getApplicationContext(),"方案年度不能为空！");
            return;
        }

        // The progress indicator appears only after every check has passed.
        showProgress("正在提交数据...");
        HashMap<String,String> params = new HashMap<>();
        // Every value goes into the form as a string. Numeric ids are converted with
        // String.valueOf, and the spinner ids are sent exactly as received.
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        //设置开始和结束时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The Calendars hold 0-based months. Picking month 3, day 5 stores MONTH as 2, and
        // yyyy-MM-dd formats it back as "-03-05".
        params.put("faksrq", simpleDateFormat.format(startCalendar.getTime()));//开始时间
        params.put("fajsrq",simpleDateFormat.format(endCalendar.getTime()));//结束时间

        // Sends the Integer year stored as the tag by the year dialog.
        params.put("fand", yearText.getTag().toString());//方案年度
        params.put("pid", String.valueOf(selectedProvince.getId()));//省份ID
        params.put("cid", String.valueOf(selectedCity.getId()));//城市ID
        params.put("famc", faname);//方案名称

        params.put("trkmid", activity.getId());//投入科目ID
        params.put("trkmmc", activity.getText());//投入科目名称

        params.put("trfsmc", investMode.getText());//投入方式名称
        params.put("trfsid", investMode.getId());//投入方式ID

        params.put("fanr", fanr);//方案内容

        params.put("jxslxid", idText.getId());//经销商类型ID
        params.put("jxslxmc", idText.getText());//经销商类型名称
        params.put("xmfzr", xmfzr);//方案负责人
        params.put("faje", faje);//方案金额

        params.put("jxsid", String.valueOf(selectedJxs.getId()));// 经销商ID
        params.put("jxsmc",selectedJxs.getName());//jxsmc  经销商名称

        // If the server reports success, RESULT_OK is set and the screen closes. If it reports
        // failure, the server message is shown and the form stays open for another try. A
        // transport failure shows only the error code.
        MarketPlanApi.postForm("/Platform/fa/cxfa/mobile/AddCxfa.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if(response.isSuccess()){
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(),"提交成功！");
                    //返回
                    hideProgressAndFinish();
                }else{
                    ToastUtils.showText(getApplicationContext(),"提交失败！"+ response.getMsg());
                }
                // Runs on both branches, so the progress indicator is dismissed even when the form
                // stays open after a rejected submit.
                hideProgress();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.showText(getApplicationContext(),"提交失败！code:"+errorCode);
                //隐藏加载提示
                hideProgress();
            }
        });
    }

    /**
     * Builds the dialog once and reuses it. The dialog gives a 1-based month, which is shifted to
     * Calendar's 0-based month before the start date is stored.
     */
    private void showStartDatePicker() {//选择开始日期
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isGregorian, int year, int month, int day, String lunarStr) {
                    // Created from Calendar.getInstance(), so hour, minute and second keep the
                    // time of the first pick. Those fields take part in the before() comparisons
                    // with the end date.
                    if(startCalendar == null){
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    startCalendar.set(Calendar.MONTH, month-1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, day);

                    String str = String.format("%d年%d月%d日",year,month,day);
                    startDateText.setText(str);
                    // If an end date already exists and now falls before the new start, or
                    // DateUtils.compareDates reports true, the end date is discarded and its text
                    // cleared. This keeps a stored end from ever preceding the stored start.
                    if(endCalendar != null && (endCalendar.getTime().before(startCalendar.getTime())
                            || DateUtils.compareDates(startCalendar,endCalendar))){
                        endCalendar = null;
                        endDateText.setText("");
                    }
                }
            });
        }
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    /**
     * Builds the end dialog once. Its callback only accepts a date that does not come before the
     * start date.
     */
    private void showEndDatePicker(){
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isGregorian, int year, int month, int day, String lunarStr) {
                    // A start date is required first, because the pick can only be checked against
                    // it.
                    if(startCalendar == null){
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    // Works on a copy so that a rejected pick leaves the previous end date
                    // untouched. The copy also keeps the earlier end date's time-of-day fields.
                    Calendar picked = endCalendar == null ? Calendar.getInstance() : (Calendar) endCalendar.clone();
                    picked.set(Calendar.YEAR, year);
                    picked.set(Calendar.MONTH, month-1);
                    picked.set(Calendar.DAY_OF_MONTH, day);
                    // The pick is accepted only when it is not before the start and
                    // DateUtils.compareDates returns false for the pair.
                    boolean compareDates = picked.getTime().before(startCalendar.getTime());
                    boolean compared = DateUtils.compareDates(startCalendar,picked);
                    if(compareDates || compared){
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    // The field is replaced only after both checks pass, so endCalendar never
                    // holds a rejected date.
                    endCalendar = picked;

                    String str = String.format("%d年%d月%d日",year,month,day);
                    endDateText.setText(str);
                }
            });
        }
        endDateDialog.setTitle("请选择结束时间");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }

    /**
     * Last step of the loading chain. As with the other two loaders, a null list becomes an empty
     * one and a placeholder with an empty id goes in at index 0. For example, two modes from the
     * server become three adapter items with the placeholder first.
     */
    private void loadInvestModes(CompletionCallback<List<IDText>> callback){//加载投入方式列表
        showProgress("正在加载投入方式...");
        String login = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchTradeList(login, new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> idTexts = response.getData();
                    if(idTexts == null){
                        idTexts = new ArrayList<>();
                    }
                    IDText idText = new IDText();
                    idText.setId("");
                    idText.setText("请选择");
                    idTexts.add(0, idText);
                    investModeAdapter.setItems(idTexts);
                    callback.onComplete(idTexts, true);
                }else{
                    // A response that reports failure ends the chain with no toast, unlike a
                    // transport failure, which shows the error code.
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + errorCode);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Second step of the chain. It asks for investment subjects under a fixed category value, then
     * applies the same null-to-empty handling and placeholder as the other loaders.
     */
    private void loadActivities(CompletionCallback<List<IDText>> callback){//加载投入科目列表
        showProgress("正在加载投入科目...");
        String login = BaseApplication.getInstance().getCurrentUserId();
        String trkmId = "促销方案";
        MarketPlanApi.fetchTradeKmList(login, trkmId, new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> idTexts = response.getData();
                    if(idTexts == null){
                        idTexts = new ArrayList<>();
                    }
                    IDText idText = new IDText();
                    idText.setId("");
                    idText.setText("请选择");
                    idTexts.add(0, idText);
                    activityAdapter.setItems(idTexts);
                    callback.onComplete(idTexts, true);
                }else{
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + errorCode);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * First step of the chain. Its success callback is what starts the subject and mode requests.
     */
    private void loadSalesTypes(CompletionCallback<List<IDText>> callback){//加载经销商类型列表
        showProgress("正在加载经销商类型...");
        String login = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchIdTextList(login, new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> idTexts = response.getData();
                    if(idTexts == null){
                        idTexts = new ArrayList<>();
                    }
                    IDText idText = new IDText();
                    idText.setId("");
                    idText.setText("请选择");
                    idTexts.add(0, idText);
                    salesTypeAdapter.setItems(idTexts);
                    callback.onComplete(idTexts, true);
                }else{
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取经销商类型失败！" + errorCode);
                callback.onComplete(null, false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) return;
        if(requestCode == selectJxsRequestCode){
            //代表选择经销商过来的
            Node node = (Node) data.getSerializableExtra("data");
            selectedJxs = node;
            selectJxsText.setText(selectedJxs.getName());
        }
    }

    @Override
    public void onClick(View v) {

    }
}
