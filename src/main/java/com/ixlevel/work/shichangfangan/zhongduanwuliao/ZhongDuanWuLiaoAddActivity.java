/*
 * Collects a new plan from a form and posts it to the server, then returns RESULT_OK to the caller
 * when the server accepts it. Provinces and cities come from the local CityDBManager. Three option
 * lists load from MarketPlanApi in a chain, one request after another. The seller comes back from
 * a second activity through onActivityResult. Dates and the year come from dialog callbacks and
 * are held in fields. submitForm reads all of this shared state, validates it in form order, and
 * builds the posted field map from it.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao;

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
 * 新增终端物料方案；
 *
 */
public class ZhongDuanWuLiaoAddActivity extends BaseActivity {
    private JTitleBar titleBar;
    private final int requestCodeAdd = 100;
    /**
     * Request code for the seller picker; onActivityResult acts only on results that carry this
     * code.
     */
    private final int requestCodeSeller = 101;
    private EditText planNameEdit;
    private EditText planContentEdit;
    private EditText managerEdit;
    private EditText amountEdit;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner categorySpinner;
    private Spinner activitySpinner;
    private Spinner methodSpinner;
    private LinearLayout startDateLayout;
    private LinearLayout endDateLayout;
    private TextView startDateText;
    private TextView endDateText;
    private LinearLayout yearLayout;
    private TextView yearText;
    private LinearLayout productsLayout;
    private LinearLayout sellerSelectLayout;
    private TextView sellerNameText;
    /**
     * Seller returned by the picker, and sent back to it as the "data" extra on each launch; null
     * or an id of 0 counts as no seller in submitForm.
     */
    private Node selectedSeller;
    private YearPickerDialog yearPickerDialog;
    private GregorianLunarCalendarDialog startDateDialog;
    private GregorianLunarCalendarDialog endDateDialog;
    /**
     * Both stay null until a date is picked. startCalendar is created once and then changed in
     * place on later start picks, while endCalendar is replaced by a new instance on each accepted
     * end pick.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CityDBManager cityDbManager;
    /**
     * Set only by the spinner listeners; selectedCity is cleared whenever the province changes.
     */
    private CityVo selectedProvince;
    private CityVo selectedCity;
    /**
     * These adapters are created with no items and filled by the three loaders; each list starts
     * with a placeholder entry.
     */
    private IdTextAdapter methodAdapter;
    private IdTextAdapter activityAdapter;
    private IdTextAdapter categoryAdapter;
    /**
     * Starts this screen for a result; after a successful submit the caller receives RESULT_OK
     * under the given requestCode.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ZhongDuanWuLiaoAddActivity.class), requestCode);
    }

    /**
     * Builds a new province adapter from the full list in cityDbManager; the province listener
     * then reacts to the spinner's selection and fills the city spinner.
     */
    public void loadProvinces() {
        List<CityVo> provinces = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void loadCities(int pId) {
        // Cleared so a city from the previous province can't go out with the new province; the
        // city listener sets it again when the new adapter's selection is reported.
        selectedCity = null;
        List<CityVo> cities = cityDbManager.getCities(pId);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);

    }

    @Override
    protected void initListeners() {
        // Android also reports the initial selection of a newly set adapter, so this runs for the
        // first province without a tap and fills the city list.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CityVo item = (CityVo) adapterView.getItemAtPosition(i);
                selectedProvince = item;
                loadCities(item.getId());
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CityVo item = (CityVo) adapterView.getItemAtPosition(i);
                selectedCity = item;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called only after both listeners are attached, so the initial province selection reaches
        // them and cascades into the city spinner.
        loadProvinces();

        // The adapters start with a null item list; they become usable only after the matching
        // loader calls setItems.
        categoryAdapter =new IdTextAdapter(null,getHostContext(),android.R.layout.simple_spinner_item);
        categoryAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        activityAdapter =new IdTextAdapter(null,getHostContext(),android.R.layout.simple_spinner_item);
        activityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        activitySpinner.setAdapter(activityAdapter);
        methodAdapter =new IdTextAdapter(null,getHostContext(),android.R.layout.simple_spinner_item);
        methodAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        methodSpinner.setAdapter(methodAdapter);

        // Load the three option lists one after another; stop at the first failure.
        loadSalesTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> result, boolean success) {
                // Each loader shows its own progress message and none of them hides it. The
                // progress is hidden only where the chain ends: after the third list, or at the
                // first failure.
                if (success) {
                    loadSubjects(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> result, boolean success) {
                            if (success) {
                                loadInvestModes(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> result, boolean success) {
                                        // Reached on both success and failure of the last list, so
                                        // the progress always closes at the end of the chain.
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
     * Fetches the list for the current user, puts a placeholder first, fills methodAdapter, and
     * reports the list to the callback.
     */
    private void loadInvestModes(CompletionCallback<List<IDText>>callback) {
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(
                BaseApplication.getInstance().getCurrentUserId(),
                new BaseResponseCallBack<List<IDText>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IDText>> response) {
                        if (response.isSuccess()) {
                            List<IDText> data = response.getData();
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // The placeholder has an empty id and sits at position 0, so the
                            // spinner shows it first. submitForm rejects an empty id, so the user
                            // must pick a real entry. For example, two server items give a
                            // three-item adapter.
                            IDText empty = new IDText();
                            empty.setId("");
                            empty.setText("请选择");
                            data.add(0, empty);
                            methodAdapter.setItems(data);
                            callback.onComplete(data, true);
                        } else {
                            // A response that arrives but reports failure ends the chain silently;
                            // only onFail shows a toast with the error code.
                            callback.onComplete(null, false);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + code);
                        callback.onComplete(null, false);
                    }
                }
        );
    }

    /**
     * Works like loadInvestModes, but also sends a fixed plan-type label with the user id, and
     * fills activityAdapter, which the 投入科目 check reads.
     */
    private void loadSubjects(CompletionCallback<List<IDText>>callback) {
        showProgress("正在加载投入科目...");
        MarketPlanApi.fetchTradeKmList(
                BaseApplication.getInstance().getCurrentUserId(), "终端物料方案",
                new BaseResponseCallBack<List<IDText>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IDText>> response) {
                        if (response.isSuccess()) {
                            List<IDText> data = response.getData();
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            IDText empty = new IDText();
                            empty.setId("");
                            empty.setText("请选择");
                            data.add(0, empty);
                            activityAdapter.setItems(data);
                            callback.onComplete(data, true);
                        } else {
                            callback.onComplete(null, false);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + code);
                        callback.onComplete(null, false);
                    }
                }
        );
    }

    /**
     * First loader in the chain; fills categoryAdapter, which the 经销商类型 check reads.
     */
    private void loadSalesTypes(CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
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
                            IDText empty = new IDText();
                            empty.setId("");
                            empty.setText("请选择");
                            data.add(0, empty);
                            categoryAdapter.setItems(data);
                            callback.onComplete(data, true);
                        } else {
                            callback.onComplete(null, false);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getApplicationContext(), "获取经销商类型失败！" + code);
                        callback.onComplete(null, false);
                    }
                }
        );
    }

    /**
     * Back in the title bar closes any progress and finishes without setting a result.
     */
    private void onBackClicked(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initViews() {
        // Only looks up views and sets the title; the listeners and adapters wired in
        // initListeners and initData use these fields, so they must already be set.
        titleBar = findViewById(R.id.title_bar);
        planNameEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        planContentEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        managerEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        categorySpinner = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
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
        sellerSelectLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        sellerNameText = findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);
        titleBar.setTitle("添加终端物料方案");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        // cityDbManager must exist before loadProvinces reads the province list from it.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    @Override
    protected void initData() {
        // initData attaches the click handlers; it relies on the title bar and layouts found in
        // initViews.
        titleBar.setLeftClickListener(this::onBackClicked);
        // The "提交" action runs the full validation and submit in submitForm.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submitForm();
            }
        });
        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year dialog is built on the first tap, starting from the server time, and is
                // reused afterwards, so it reopens on the last pick.
                if (yearPickerDialog == null) {
                    yearPickerDialog = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            int year = yearPickerDialog.getCalendar().get(Calendar.YEAR);
                            yearText.setText(String.format("%d 年", year));
                            // The tag holds the year as an Integer. submitForm treats a null tag
                            // as no year chosen and sends the tag's toString, so picking year Y
                            // shows "Y 年" and posts "Y".
                            yearText.setTag(year);
                        }
                    });
                }
                yearPickerDialog.show();
            }
        });
        // The start date click opens the dialog built in showStartDateDialog, and the end date click
        // opens the one built in showEndDateDialog.
        startDateLayout.setOnClickListener(this::onStartDateClicked);
        endDateLayout.setOnClickListener(this::onEndDateClicked);
        sellerSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZhongDuanWuLiaoAddActivity.this, FangAnJingXiaoShangActivity.class);
                // The current seller, possibly null, goes to the picker; the picked one comes back
                // through onActivityResult under requestCodeSeller.
                intent.putExtra("data", selectedSeller);
                startActivityForResult(intent, requestCodeSeller);
            }
        });
    }

    private void onStartDateClicked(View v) {
        showStartDateDialog();
    }

    private void onEndDateClicked(View v) {
        showEndDateDialog();
    }

    @Override
    public void onClick(View v) {

    }

    private void submitForm() {
        // Text fields are trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String planName = planNameEdit.getText().toString().trim();
        String planContent = planContentEdit.getText().toString().trim();
        String managerName = managerEdit.getText().toString().trim();
        String amount = amountEdit.getText().toString().trim();
        // Checks run in form order and stop at the first failure with a toast. Nothing is posted
        // and no progress appears until all of them pass. The amount has no check and is sent as
        // typed, possibly empty.
        if (TextUtils.isEmpty(planName)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(planContent)) {
            ToastUtils.showText(getApplicationContext(), "方案内容不能为空！");
            return;
        }
        if (TextUtils.isEmpty(managerName)) {
            ToastUtils.showText(getApplicationContext(), "方案负责人不能为空！");
            return;
        }
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }
        // Until the user picks, this is the placeholder with an empty id, which the check refuses.
        IDText category = (IDText) categorySpinner.getSelectedItem();
        if (category == null || TextUtils.isEmpty(category.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }
        if (selectedSeller == null || selectedSeller.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }
        IDText activity = (IDText) activitySpinner.getSelectedItem();
        if (activity == null || TextUtils.isEmpty(activity.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }
        IDText method = (IDText) methodSpinner.getSelectedItem();
        if (method == null || TextUtils.isEmpty(method.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }
        // The start can be changed after the end was picked, so the rule is checked again here.
        // The end must fall on a later day than the start: a start on the 10th with an end on the
        // 10th fails, and an end on the 11th passes.
        if (endCalendar.getTime().before(startCalendar.getTime())
                || DateUtils.isSameDay(startCalendar, endCalendar)) {
            ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
            return;
        }
        if (yearText.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }
        // Progress is shown only once every check has passed; both callbacks below hide it again.
        showProgress("正在提交数据...");
        HashMap<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Only year, month and day reach the server; the time of day carried in the Calendars is
        // dropped by this pattern.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        map.put("faksrq", dateFormat.format(startCalendar.getTime()));
        map.put("fajsrq", dateFormat.format(endCalendar.getTime()));
        map.put("fand", yearText.getTag().toString());
        map.put("pid", String.valueOf(selectedProvince.getId()));
        map.put("cid", String.valueOf(selectedCity.getId()));
        map.put("famc", planName);
        map.put("trkmid", activity.getId());
        map.put("trkmmc", activity.getText());
        map.put("trfsmc", method.getText());
        map.put("trfsid", method.getId());
        map.put("fanr", planContent);
        map.put("jxslxid", category.getId());
        map.put("jxslxmc",category.getText());
        map.put("xmfzr",managerName);
        map.put("faje",amount);
        map.put("jxsid", String.valueOf(selectedSeller.getId()));
        map.put("jxsmc", selectedSeller.getName());
        // The form posts to a fixed endpoint; the IDText id and text go out as separate fields for
        // each of the three option lists.
        MarketPlanApi.postForm(
                "/Platform/fa/zdwl/mobile/Addzdwlfa.aspx",
                map,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            // RESULT_OK is set before finishing so the launching activity learns
                            // the add succeeded. On a server-reported failure the screen stays
                            // open and shows the server's message.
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
                        ToastUtils.showText(getApplicationContext(), "提交失败！code:" + code);
                        hideProgress();
                    }
                }
        );
    }

    private void showStartDateDialog() {
        // The dialog and its callback are built on the first tap and reused, so later taps reopen
        // the same dialog.
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean lunar, int year, int month, int day, String gregorianTime) {
                    // Created from the current instant on the first pick; only the date fields are
                    // overwritten, so the time of day stays from that moment.
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    // The dialog gives a 1-based month while Calendar.MONTH is 0-based, so a
                    // picked month 3 is stored as 2.
                    startCalendar.set(Calendar.MONTH, month - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, day);
                    // The label uses the 1-based month: year Y, month 3, day 5 shows as "Y年3月5日".
                    String content = String.format("%d年%d月%d日", year, month, day);
                    startDateText.setText(content);
                }
            });
        }
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    private void showEndDateDialog() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean lunar, int year, int month, int day, String gregorianTime) {
                    // An end date can't be judged without a start, so the pick is dropped and
                    // endCalendar keeps its previous value.
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    // A new calendar for each pick keeps endCalendar unchanged when the pick is
                    // refused below.
                    Calendar picked = Calendar.getInstance();
                    picked.set(Calendar.YEAR, year);
                    picked.set(Calendar.MONTH, month - 1);
                    picked.set(Calendar.DAY_OF_MONTH, day);
                    boolean before = picked.getTime().before(startCalendar.getTime());
                    // Despite its name, valid is true when the pick falls on the start day. Both a
                    // same-day pick and an earlier pick are refused, which leaves the previous end
                    // date and label as they were.
                    boolean valid = DateUtils.isSameDay(startCalendar, picked);
                    if (before || valid) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    // The end date and label are set only after the pick passes both checks above.
                    endCalendar = picked;
                    String content = String.format("%d年%d月%d日", year, month, day);
                    endDateText.setText(content);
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
        // A cancelled picker leaves the current seller and label untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == requestCodeSeller) {
            // The picker must return a Node under "data"; it replaces the previous seller, and its
            // name becomes the label.
            selectedSeller = (Node) data.getSerializableExtra("data");
            sellerNameText.setText(selectedSeller.getName());
        }
    }
}
