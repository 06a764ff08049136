/*
 * Collects a public-relations naming plan through a form and posts it to the server, returning
 * RESULT_OK to the caller on success. The province spinner drives the city spinner from the local
 * city database. The dealer-type, subject and investment-way spinners are filled by a chain of
 * server requests, each list headed by a "请选择" placeholder with an empty id. Date dialogs fill
 * startCalendar and endCalendar, the year picker stores its year in tvYear's tag, and the dealer
 * comes back from a separate selection activity. submitForm checks these values one by one, stops
 * at the first missing one with a toast, and only then sends the form.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming;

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
 * <p>文件描述：<p>    公关冠名添加活动
 */
public class GongGuanGuanMingAddActivity extends BaseActivity {

    private JTitleBar titleBar;//标题标签
    private EditText etPlanName;//方案名称
    private EditText etPlanContent;//方案内容
    private EditText etPrincipal;//方案负责人

    private Spinner provinceSpinner;//省份下拉列表
    private Spinner citySpinner;//城市下拉列表
    private Spinner jxsTypeSpinner;//经销商类型
    private Spinner activityNameSpinner;//投入科目
    /**
     * Obtained in initLayout and read by loadProvinces and loadCities, so it must be set before
     * either of them runs.
     */
    private CityDBManager cityDbManager;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    /**
     * Set only by the province spinner listener; it stays null if the province list is empty,
     * which makes submitForm refuse with the city toast.
     */
    private CityVo selectedProvince;
    /**
     * Cleared on every city reload and set again only when the city spinner reports a selection,
     * so a city from a previously chosen province is never submitted.
     */
    private CityVo selectedCity;
    private Spinner investmentWaySpinner;//投入方式

    private LinearLayout llStartDate;//起始日期块
    private TextView tvStartDate;//起始日期

    private LinearLayout llEndDate;//结束日期块
    private TextView tvEndDate;//结束日期

    private LinearLayout llYear;//年度块
    private TextView tvYear;//年度

    private LinearLayout llProducts;

    private EditText etAmount;
    /**
     * The three IdTextAdapters start with no items and receive their lists from the load methods;
     * item 0 is always the empty-id placeholder, which submitForm treats as "not chosen".
     */
    private IdTextAdapter jxsTypeAdapter;
    private IdTextAdapter activityNameAdapter;
    private IdTextAdapter investmentWayAdapter;


    //时间选择器
    private YearPickerDialog yearPickerDialog;
    /**
     * Both date dialogs are created on first use and reused afterwards, so their callbacks are
     * registered only once.
     */
    private GregorianLunarCalendarDialog endDateDialog;
    private GregorianLunarCalendarDialog startDateDialog;
    /**
     * Assigned only after a pick passes the end-date checks; null until then.
     */
    private Calendar endCalendar;
    /**
     * Null until the first start pick; later picks change the same instance rather than replacing
     * it.
     */
    private Calendar startCalendar;

    private LinearLayout llSelectJxs;
    private TextView tvSelectJxs;

    /**
     * Null until the selection activity returns; submitForm also treats an id of 0 as "no dealer".
     */
    private Node selectedJxs;//选中的经销商

    private final int REQUEST_CODE_DEFAULT = 100;
    private final int REQUEST_CODE_SELECT_JXS = 101;//选择经销商页面请求码

    /**
     * The caller's requestCode is passed through unchanged, and the caller receives RESULT_OK only
     * after a successful submission.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GongGuanGuanMingAddActivity.class), requestCode);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        // The database manager has to exist here because initListeners calls loadProvinces, which
        // reads it straight away.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        etPlanName = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        etPlanContent = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        etPrincipal = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        jxsTypeSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        activityNameSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        investmentWaySpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);

        llStartDate = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        tvStartDate = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);

        llEndDate = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        tvEndDate = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);

        llYear = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        tvYear = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_year);

        llProducts = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_products);

        etAmount = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);

        llSelectJxs = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        tvSelectJxs = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);

        titleBar.setTitle("添加公关冠名方案");
    }

    /**
     * Installing a new adapter makes the spinner select position 0. That fires the province
     * listener, which then loads that province's cities without any user action.
     */
    public void loadProvinces() {

        List<CityVo> provinces = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context,
                android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * selectedCity is cleared before the adapter is replaced, so until the city spinner fires
     * again submitForm sees no city. If the province has no cities it stays null.
     */
    public void loadCities(int id) {
        selectedCity=null;
        List<CityVo> citys = cityDbManager.getCities(id);
        cityAdapter = new CityAdapter(context,
                android.R.layout.simple_spinner_item, citys);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initListeners() {
        // Each province selection reloads the city spinner from the database, using the chosen
        // province's id as the parent.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                CityVo item = (CityVo) adapterView.getItemAtPosition(i);
                selectedProvince = item;
                loadCities(item.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Only records the chosen city; submitForm reads it later.
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View v, int i, long l) {
                CityVo item = (CityVo) adapterView.getItemAtPosition(i);
                selectedCity = item;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Called after both listeners are registered, so the automatic first-province selection
        // also fills the city spinner.
        loadProvinces();

        // Adapters are attached empty so the spinners exist before the network lists arrive; the
        // load methods later fill them through setItems.
        jxsTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        jxsTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        jxsTypeSpinner.setAdapter(jxsTypeAdapter);

        activityNameAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        activityNameAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        activityNameSpinner.setAdapter(activityNameAdapter);

        investmentWayAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        investmentWayAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        investmentWaySpinner.setAdapter(investmentWayAdapter);

        // The loads run strictly one after another: subjects start only if dealer types succeeded,
        // and investment ways only if subjects succeeded. The progress dialog is hidden at
        // whichever step ends the chain. For example, if subjects fail, investment ways are never
        // requested, both spinners stay empty, and submitForm stops at "投入科目不能为空".
        loadJxsTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> data, boolean isSuc) {
                if (isSuc) {
                    loadSubjects(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> data, boolean isSuc) {
                            if (isSuc) {
                                loadInvestmentWays(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> data, boolean isSuc) {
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
     * <p>方法描述：获取投入方式<p>
     */
    private void loadInvestmentWays(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入方式...");
        // A response with isSuccess false reports failure to the callback without a toast. A
        // transport failure shows a toast with the error number and then reports failure.
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    // A successful response with null data still yields a one-item list holding
                    // just the placeholder, so the spinner is never left without an adapter item.
                    if (data == null) data = new ArrayList<>();

                    IDText puIdText = new IDText();
                    puIdText.setId("");
                    puIdText.setText("请选择");
                    // The placeholder is inserted at index 0 so the spinner shows it by default;
                    // its empty id is rejected by submitForm until the user picks a real entry.
                    data.add(0, puIdText);
                    investmentWayAdapter.setItems(data);
                    callback.onComplete(data, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errNo, String strMsg) {
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + errNo);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * <p>方法描述：获取投入科目<p>
     */
    private void loadSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        // Same flow as loadInvestmentWays, except that this call also passes the plan-type name
        // "公关冠名方案" as an argument to the subject list request.
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "公关冠名方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    if (data == null) data = new ArrayList<>();

                    IDText puIdText = new IDText();
                    puIdText.setId("");
                    puIdText.setText("请选择");
                    data.add(0, puIdText);
                    activityNameAdapter.setItems(data);
                    callback.onComplete(data, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errNo, String strMsg) {
                ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + errNo);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * <p>方法描述：获取经销商类型列表<p>
     */
    private void loadJxsTypes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
        // Same flow as the other two loaders; it runs first in the chain started by initListeners.
        MarketPlanApi.fetchIdTextList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> data = response.getData();
                    if (data == null) data = new ArrayList<>();
                    //在集合首部添加一个请选择项
                    IDText puIdText = new IDText();
                    puIdText.setId("");
                    puIdText.setText("请选择");
                    data.add(0, puIdText);
                    //设置适配器数据源
                    jxsTypeAdapter.setItems(data);
                    //这里完成回调
                    callback.onComplete(data, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errNo, String strMsg) {
                ToastUtils.showText(getApplicationContext(), "获取经销商类型失败！" + errNo);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Finishes without calling setResult, so the caller sees the default result rather than
     * RESULT_OK.
     */
    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initData() {
        // The back arrow and the "提交" action are the only ways this screen closes or submits
        // itself.
        titleBar.setLeftClickListener(v -> onBackClick(v));
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submitForm();
            }
        });
        //年度选择
        llYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The year dialog is built once, starting from the server time, and its listener
                // reads the year back from the dialog's own calendar.
                if (yearPickerDialog == null) {
                    yearPickerDialog = new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(), new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            int year = yearPickerDialog.getCalendar().get(Calendar.YEAR);
                            tvYear.setText(String.format("%d 年", year));
                            // The Integer year is kept as the view's tag because submitForm checks
                            // the tag, not the label text, and sends tag.toString() as "fand".
                            tvYear.setTag(year);
                        }
                    });
                }
                yearPickerDialog.show();
            }
        });
        //开始时间选择器
        llStartDate.setOnClickListener(v -> onStartDateClick(v));
        //结束时间选择器
        llEndDate.setOnClickListener(v -> onEndDateClick(v));
        //选择经销商
        llSelectJxs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current selection, possibly null, is sent along under the same "data" key
                // that onActivityResult reads back.
                Intent intent = new Intent(GongGuanGuanMingAddActivity.this, FangAnJingXiaoShangActivity.class);
                intent.putExtra("data", selectedJxs);
                startActivityForResult(intent, REQUEST_CODE_SELECT_JXS);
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
     * <p>方法描述：提交方案<p>
     */
    private void submitForm() {
        // All four text fields are trimmed, so input made only of spaces counts as empty in the
        // checks below.
        String famc = etPlanName.getText().toString().trim();
        String jthdnr = etPlanContent.getText().toString().trim();
        String xmfzr = etPrincipal.getText().toString().trim();
        String hwtryj = etAmount.getText().toString().trim();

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

        // Either value can be null even when both spinners show text, because selectedCity is
        // reset on every province change.
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }

        // The placeholder has an empty id, so leaving a spinner on "请选择" fails this check just as
        // an empty spinner (null item) does.
        IDText selectedJxsType = (IDText) jxsTypeSpinner.getSelectedItem();
        if (selectedJxsType == null || TextUtils.isEmpty(selectedJxsType.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }

        // A Node with id 0 is rejected the same way as having no dealer at all.
        if (selectedJxs == null || selectedJxs.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }

        IDText selectedActivityName = (IDText) activityNameSpinner.getSelectedItem();
        if (selectedActivityName == null || TextUtils.isEmpty(selectedActivityName.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }

        IDText selectedInvestmentWay = (IDText) investmentWaySpinner.getSelectedItem();
        if (selectedInvestmentWay == null || TextUtils.isEmpty(selectedInvestmentWay.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }

        // Both dates must be set, and the end must fall on a later day than the start.
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }
        // The end date is checked here again because it was only compared with the start date that
        // existed when it was picked; moving the start later afterwards is caught here. Both
        // calendars keep the time of day from when they were created, so after() alone could pass
        // for two picks on the same day. isSameDay rejects that case.
        if (!endCalendar.getTime().after(startCalendar.getTime()) || DateUtils.isSameDay(startCalendar, endCalendar)) {
            ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
            return;
        }

        if (tvYear.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }

        showProgress("正在提交数据...");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Calendar.MONTH was stored as month - 1, and the "MM" pattern prints it back one-based,
        // so a dialog month of 3 is sent as "03".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        params.put("faksrq", format.format(startCalendar.getTime()));

        params.put("fajsrq", format.format(endCalendar.getTime()));
        params.put("fand", tvYear.getTag().toString());

        // Province and city are sent as their numeric database ids converted to strings.
        params.put("pid", String.valueOf(selectedProvince.getId()));
        params.put("cid", String.valueOf(selectedCity.getId()));

        params.put("famc", famc);//方案名称
        // Each spinner choice is sent both as id and as display text.
        params.put("trkmid", selectedActivityName.getId());
        params.put("trkmmc", selectedActivityName.getText());
        params.put("trfsmc", selectedInvestmentWay.getText());
        params.put("trfsid", selectedInvestmentWay.getId());

        params.put("fanr", jthdnr);//方案内容

        params.put("jxslxid", selectedJxsType.getId());
        params.put("jxslxmc", selectedJxsType.getText());
        params.put("xmfzr", xmfzr);//方案负责人

        // The amount is sent exactly as entered after trimming, including an empty string.
        params.put("faje", hwtryj);
        params.put("jxsid", String.valueOf(selectedJxs.getId()));
        params.put("jxsmc", selectedJxs.getName());
        // On a successful response the result is set before finishing, so the caller's
        // onActivityResult sees RESULT_OK. On a server-reported failure the form stays open,
        // showing the server message, so the user can resubmit.
        MarketPlanApi.postForm("/Platform/fa/publicRelationsfa/mobile/AddpublicRelationsfa.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                }
                // Runs on both branches, including after hideProgressAndFinish, so the dialog is
                // also dismissed when the response reports failure.
                hideProgress();
            }

            @Override
            public void onFail(int errNo, String strMsg) {
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + errNo);
                hideProgress();
            }
        });
    }

    /**
     * The start calendar is created from the current moment on the first pick and then only its
     * year, month and day are replaced. Its time of day therefore stays that of the first pick.
     */
    private void showStartDateDialog() {
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean selectLunar, int year, int month, int day, String date) {
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    // The dialog's month is one-based while Calendar.MONTH is zero-based, so a
                    // picked month 3 is stored as 2.
                    startCalendar.set(Calendar.MONTH, month - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, day);

                    String result = String.format("%d年%d月%d日", year, month, day);
                    // A new start date does not clear endCalendar; submitForm checks the order
                    // again.
                    tvStartDate.setText(result);
                }
            });
        }
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    /**
     * The end picker needs a start date to exist. It builds a fresh Calendar for each pick, so a
     * rejected pick leaves the previous endCalendar and its label unchanged.
     */
    private void showEndDatePicker() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {

                @Override
                public void onDateListener(boolean selectLunar, int year, int month, int day, String date) {
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }

                    Calendar picked = Calendar.getInstance();
                    picked.set(Calendar.YEAR, year);
                    picked.set(Calendar.MONTH, month - 1);
                    picked.set(Calendar.DAY_OF_MONTH, day);

                    // For a day after the start, before() is false and isSameDay is false, so the
                    // pick is kept. A pick on the start day is refused even when its time of day
                    // is later.
                    boolean lessThanBegin = picked.getTime().before(startCalendar.getTime());
                    boolean sameDay = DateUtils.isSameDay(startCalendar, picked);

                    if (lessThanBegin || sameDay) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                        return;
                    }
                    // The end date and label are updated only when the pick passes both checks.
                    endCalendar = picked;
                    tvEndDate.setText(String.format("%d年%d月%d日", year, month, day));
                }
            });
        }
        endDateDialog.setTitle("请选择结束时间");
        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }

    /**
     * Results other than RESULT_OK are ignored, so cancelling the dealer screen keeps any earlier
     * selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_SELECT_JXS) {
            // The returned Node replaces the previous selection, and its name becomes the label
            // shown in the dealer row.
            selectedJxs = (Node) data.getSerializableExtra("data");
            tvSelectJxs.setText(selectedJxs.getName());
        }
    }
}
