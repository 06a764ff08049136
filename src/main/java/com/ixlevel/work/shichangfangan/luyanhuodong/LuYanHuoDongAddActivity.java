/*
 * A form screen that collects one plan: three text fields, a province and city from the local city
 * database, three option lists fetched from MarketPlanApi, a year, a start and end date, an amount
 * and a distributor chosen in another activity. initViews binds the widgets. initListeners then
 * fills the spinners: provinces load at once, and the three remote lists are fetched one after
 * another under a shared progress dialog. initData wires the title bar, the pickers and the
 * distributor chooser, and each of these stores its choice in a field. submit checks those fields
 * and the spinners' current items, then posts everything as one form, and a successful post
 * finishes with RESULT_OK.
 */
package com.ixlevel.work.shichangfangan.luyanhuodong;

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
 * 添加路演活动方案
 */

public class LuYanHuoDongAddActivity extends BaseActivity {
    private JTitleBar titleBar;
    private EditText planNameEdit, planContentEdit, principalEdit;
    private Spinner provinceSpinner,
            citySpinner,
            jxsTypeSpinner,
            activityNameSpinner,
            investmentModeSpinner;
    private LinearLayout startDateLayout,
            endDateLayout,
            yearLayout, productsLayout,
            selectJxsLayout;
    private TextView startDateText, endDateText,
            yearText,
            selectJxsText;
    private EditText amountEdit;
    private CityDBManager cityDbManager;
    private CityAdapter provinceAdapter, cityAdapter;
    /**
     * Set by the province spinner listener and read by submit; null until a province has been
     * selected.
     */
    private CityVo selectedProvince;
    /**
     * Cleared by loadCities whenever a new province's city list is installed, so a city from the
     * previous province can never be submitted; it is set again only when the city spinner reports
     * a selection.
     */
    private CityVo selectedCity;
    private YearPickerDialog yearPickerDialog;
    private GregorianLunarCalendarDialog endDateDialog,
            startDateDialog;
    /**
     * Both stay null until their pickers confirm a date. Whenever both are set, endCalendar is on
     * a later day than startCalendar, because both pickers enforce that rule.
     */
    private Calendar endCalendar, startCalendar;
    /**
     * Node returned by the distributor chooser. It is sent back to the chooser under "data" as the
     * current selection, and submit requires it to be non-null with a non-zero id.
     */
    private Node selectedDistributor;
    private IdTextAdapter investmentModeAdapter, activityNameAdapter, jxsTypeAdapter;
    /**
     * Request code 101 tags the distributor chooser launch. The parameter of onActivityResult
     * shadows this field, which is why that method compares against this.requestCode.
     */
    private final int requestCode = 101;

    /**
     * Launches this screen for a result; the caller's onActivityResult receives RESULT_OK only
     * after a successful submit, and the back action finishes without setting a result.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LuYanHuoDongAddActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initLayout() {
        // The layout and field ids come from com.ixlevel.jiuheproject.R, while the title bar id
        // comes from the imported easeui R.
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        // The shared city database manager is fetched here so loadProvinces and loadCities can
        // query it once the spinners exist.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    /**
     * Builds a fresh adapter on every call, replacing whatever list the province spinner held
     * before.
     */
    public void loadProvinces() {
        List<CityVo> provinceList = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, provinceList);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void loadCities(int provinceId) {
        // Reset first so that between swapping the city list and the spinner's next selection
        // event, submit sees no city and reports the city as missing.
        selectedCity = null;
        List<CityVo> cityList = cityDbManager.getCities(provinceId);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, cityList);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void initListeners() {
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The province's own id selects which cities are loaded, so the city list always
                // belongs to the currently shown province.
                final CityVo city = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = city;
                loadCities(city.getId());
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

        // Provinces are loaded only after both listeners are attached, so selections from the new
        // list reach the handlers above. This method needs initViews to have bound the spinners
        // first.
        loadProvinces();
        // The three adapters start with no items and are filled later by the loaders through
        // setItems. That is why they must exist before loadJxsTypes is called.
        jxsTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        jxsTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        jxsTypeSpinner.setAdapter(jxsTypeAdapter);
        activityNameAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        activityNameAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        activityNameSpinner.setAdapter(activityNameAdapter);
        investmentModeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        investmentModeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        investmentModeSpinner.setAdapter(investmentModeAdapter);

        // The three remote lists load strictly in sequence: distributor types, then activity
        // names, then investment modes. A failure at any step stops the chain and hides the
        // progress dialog, so later lists are never requested and their spinners stay empty.
        loadJxsTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> result, boolean isSuccessful) {
                if (isSuccessful) {
                    loadActivityNames(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> result, boolean isSuccessful) {
                            if (isSuccessful) {
                                loadInvestmentModes(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> result, boolean isSuccessful) {

                                        // This is the last step, so the dialog is hidden whether
                                        // or not the investment modes loaded.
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
    private void loadInvestmentModes(CompletionCallback<List<IDText>> callback) {
        // Each loader replaces the progress message, so the dialog text shows which list is
        // currently being fetched.
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> modeList = response.getData();
                    // A null payload becomes an empty list, so the spinner still ends up with the
                    // placeholder entry.
                    if (modeList == null) {
                        modeList = new ArrayList<IDText>();
                    }
                    // The placeholder gets an empty id, and submit rejects any item with an empty
                    // id. For example, a response [A, B] becomes [请选择, A, B], and leaving position
                    // 0 selected fails validation.
                    IDText selectItem = new IDText();
                    selectItem.setId("");
                    selectItem.setText("请选择");
                    modeList.add(0, selectItem);
                    investmentModeAdapter.setItems(modeList);
                    callback.onComplete(modeList, true);
                } else {
                    // A response that is not successful reports failure without touching the
                    // adapter, so the spinner keeps its previous items.
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // A transport failure shows the error code and reports failure, which makes the
                // chain in initListeners hide the progress dialog.
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + errCode);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * 加载投入科目
     */
    private void loadActivityNames(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        // Besides the user id, this request passes the fixed label "路演活动方案"; otherwise it follows
        // the same placeholder and callback pattern as the other loaders.
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "路演活动方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> modeList = response.getData();
                    if (modeList == null) {
                        modeList = new ArrayList<IDText>();
                    }
                    IDText selectItem = new IDText();
                    selectItem.setId("");
                    selectItem.setText("请选择");
                    modeList.add(0, selectItem);
                    activityNameAdapter.setItems(modeList);
                    callback.onComplete(modeList, true);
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
    private void loadJxsTypes(CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
        // Same pattern as the other two loaders, filling the distributor-type spinner.
        MarketPlanApi.fetchIdTextList(BaseApplication.getInstance().getCurrentUserId(),
                new BaseResponseCallBack<List<IDText>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IDText>> response) {
                        if (response.isSuccess()) {
                            List<IDText> items = response.getData();
                            if (items == null) {
                                items = new ArrayList<IDText>();
                            }
                            IDText selectItem = new IDText();
                            selectItem.setId("");
                            selectItem.setText("请选择");
                            items.add(0, selectItem);
                            jxsTypeAdapter.setItems(items);
                            callback.onComplete(items, true);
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

    /**
     * Finishes without calling setResult, so the caller receives the default canceled result.
     */
    private void onBackClicked(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(this::onBackClicked);
        // The title bar's "提交" action is the only path into submit.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });

        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on the first tap and shown again on later taps.
                if (yearPickerDialog == null) {
                    yearPickerDialog = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            int year = yearPickerDialog.getCalendar().get(Calendar.YEAR);
                            yearText.setText(String.format("%d 年", year));
                            // The year is stored as an Integer tag. submit checks this tag, not
                            // the label text, and sends its toString value as "fand".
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
                Intent intent = new Intent(LuYanHuoDongAddActivity.this, FangAnJingXiaoShangActivity.class);
                // The current distributor, possibly null, goes to the chooser, which hands a Node
                // back under the same "data" key in onActivityResult.
                intent.putExtra("data", selectedDistributor);
                startActivityForResult(intent, requestCode);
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
     * 校验并提交方案
     */
    private void submit() {
        // All four text values are trimmed, so input made only of spaces counts as empty. The
        // checks below run in a fixed order, and the first one that fails shows its toast and
        // returns before any network call.
        final String famc = planNameEdit.getText().toString().trim();
        final String jthdnr = planContentEdit.getText().toString().trim();
        final String xmfzr = principalEdit.getText().toString().trim();
        final String faje = amountEdit.getText().toString().trim();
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
        // Both are required because the form sends both the pid and the cid.
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }
        final IDText jxsTypeItem = (IDText) jxsTypeSpinner.getSelectedItem();
        // Rejects both an empty spinner (null item, e.g. after a failed load) and the "请选择"
        // placeholder with its empty id.
        if (jxsTypeItem == null || TextUtils.isEmpty(jxsTypeItem.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }
        // An id of 0 counts as no distributor.
        if (selectedDistributor == null || selectedDistributor.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }
        final IDText activityItem = (IDText) activityNameSpinner.getSelectedItem();
        if (activityItem == null || TextUtils.isEmpty(activityItem.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }
        final IDText investmentItem = (IDText) investmentModeSpinner.getSelectedItem();
        if (investmentItem == null || TextUtils.isEmpty(investmentItem.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }
        // The pickers keep the end date on a later day than the start, so only presence needs
        // checking here.
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }

        if (yearText.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }

        // The progress dialog appears only after every check has passed.
        showProgress("正在提交数据...");
        HashMap<String, String> data = new HashMap<>();
        data.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Both dates are sent as yyyy-MM-dd, so a picked month 3 and day 5 come out as "-03-05" in
        // the middle of the string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        data.put("faksrq", format.format(startCalendar.getTime()));
        data.put("fajsrq", format.format(endCalendar.getTime()));
        data.put("fand", yearText.getTag().toString());
        data.put("pid", String.valueOf(selectedProvince.getId()));
        data.put("cid", String.valueOf(selectedCity.getId()));
        data.put("famc", famc);
        data.put("trkmid", activityItem.getId());
        data.put("trkmmc", activityItem.getText());
        data.put("trfsmc", investmentItem.getText());
        data.put("trfsid", investmentItem.getId());
        data.put("fanr", jthdnr);
        data.put("jxslxid", jxsTypeItem.getId());
        data.put("jxslxmc", jxsTypeItem.getText());
        data.put("xmfzr", xmfzr);
        // The amount is sent as trimmed, with no emptiness or number check.
        data.put("faje", faje);
        data.put("jxsid", String.valueOf(selectedDistributor.getId()));
        data.put("jxsmc", selectedDistributor.getName());
        // Every value travels as a string form field; the ids taken from the spinners are sent
        // together with their display texts.
        MarketPlanApi.postForm("/Platform/fa/lyhdfa/mobile/AddLyhdfa.aspx",
                data,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            // The result is set before finishing so the caller of start receives
                            // RESULT_OK.
                            setResult(RESULT_OK);
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            hideProgressAndFinish();
                        } else {
                            // On a rejected submission the form stays open with all its fields
                            // intact, so the user can retry.
                            ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                        }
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
     * 显示开始日期选择器
     */
    private void showStartDatePicker() {
        // The dialog and its callback are created once and reused on every later tap.
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int monthOfYear, int dayOfMonth, String lunat) {
                    // startCalendar is created once and then changed in place; it keeps the time
                    // of day it had when Calendar.getInstance created it.
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    // The dialog reports months starting at 1 while Calendar.MONTH starts at 0, so
                    // month 3 is stored as 2 but displayed as "3月".
                    startCalendar.set(Calendar.MONTH, monthOfYear - 1);
                    startCalendar.set(Calendar.DATE, dayOfMonth);
                    String date = String.format("%d年%d月%d日", year, monthOfYear, dayOfMonth);
                    startDateText.setText(date);
                    // Moving the start date on or past the end date clears the end date, so both
                    // never hold a reversed or same-day range. For example, with the end on day
                    // 10, moving the start to day 10 clears the end.
                    if (endCalendar != null && (endCalendar.getTime().before(startCalendar.getTime())
                            || DateUtils.isSameDay(startCalendar, endCalendar))) {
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
     * 显示结束日期选择器
     */
    private void showEndDatePicker() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int monthOfYear, int dayOfMonth, String lunat) {
                    // Without a start date there is nothing to compare against, so the pick is
                    // dropped and endCalendar stays unchanged.
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    // 校验通过后才保存结束日期
                    Calendar calendar = Calendar.getInstance();
                    // A new Calendar is built for each pick, so a rejected choice never overwrites
                    // a previously accepted end date.
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, monthOfYear - 1);
                    calendar.set(Calendar.DATE, dayOfMonth);
                    // Both calendars carry a time of day, so the isBefore check alone could accept
                    // a same-day pick; isSameDay rules that out. With the start on day 10, an end
                    // on day 10 or earlier is rejected and day 11 is accepted.
                    boolean isBefore = calendar.getTime().before(startCalendar.getTime());
                    boolean isEquals = DateUtils.isSameDay(startCalendar, calendar);
                    if (isBefore || isEquals) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    endCalendar = calendar;
                    endDateText.setText(String.format("%d年%d月%d日", year, monthOfYear, dayOfMonth));
                }
            });
        }
        endDateDialog.setTitle("请选择结束时间");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        planNameEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        planContentEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        principalEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        jxsTypeSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        activityNameSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        investmentModeSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);
        startDateLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        startDateText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
        endDateLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        endDateText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
        yearLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        yearText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
        productsLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_products);
        amountEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);
        selectJxsLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        selectJxsText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);
        // The title is set in code here rather than taken from the shared layout.
        titleBar.setTitle("添加路演活动方案");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as backing out of the chooser, leaves the previous
        // distributor in place without reading the intent.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == this.requestCode) {
            // The chooser returns its selection as a serialized Node under "data"; it is stored
            // for submit and its name is shown in the chooser row.
            Node node = (Node) data.getSerializableExtra("data");
            selectedDistributor = node;
            selectJxsText.setText(selectedDistributor.getName());
        }
    }
}
