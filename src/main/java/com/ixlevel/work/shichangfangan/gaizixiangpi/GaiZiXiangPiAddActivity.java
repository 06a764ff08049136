/*
 * Collects a new plan on one screen and posts it to a server endpoint, returning RESULT_OK to the
 * caller when the post succeeds. Setup fills the province spinner from a local city database and
 * chains three server lookups (dealer types, subjects, input modes), where each lookup starts only
 * after the previous one succeeded. A province choice reloads the city spinner, and the date
 * pickers, the year picker and a dealer picker activity store their choices in activity fields.
 * submitForm reads those fields and the text inputs, checks the required values in a fixed order,
 * stops at the first missing one with a toast, and otherwise builds a string map and posts it.
 */
package com.ixlevel.work.shichangfangan.gaizixiangpi;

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

public class GaiZiXiangPiAddActivity extends BaseActivity {
    private final int requestCodeProducts = 100;
    /**
     * Request code for the dealer picker; onActivityResult reads a returned dealer only under this
     * code.
     */
    private final int requestCodeDealer = 101;

    private JTitleBar titleBar;
    private EditText etFamc;
    private EditText etJthdnr;
    private EditText etXmfzr;
    private Spinner spProvince;
    private Spinner spCity;
    private Spinner spDealerType;
    private Spinner spSubject;
    private Spinner spInputMode;
    private LinearLayout llStartDate;
    private TextView tvStartDate;
    private LinearLayout llEndDate;
    private TextView tvEndDate;
    private LinearLayout llYear;
    private TextView tvYear;
    private LinearLayout llProducts;
    private EditText etHwtryj;
    private LinearLayout llSelectDealer;
    private TextView tvSelectDealer;

    private IdTextAdapter dealerTypeAdapter;
    private IdTextAdapter subjectAdapter;
    private IdTextAdapter inputModeAdapter;

    private CityDBManager cityDBManager;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;

    /**
     * The province and city picked in the spinners. submitForm rejects the form while either is
     * null, and loadCities resets the city to null on each province change.
     */
    private CityVo selectedProvince;
    private CityVo selectedCity;
    /**
     * These dialogs are built on the first tap and reused on later taps.
     */
    private YearPickerDialog yearPickerDialog;
    private GregorianLunarCalendarDialog endDateDialog;
    private GregorianLunarCalendarDialog startDateDialog;
    /**
     * Both calendars are null until a date is picked. submitForm requires both, and picking a new
     * start can clear the end again.
     */
    private Calendar endCalendar;// end
    private Calendar startCalendar;// start
    /**
     * The dealer returned by the picker activity. An id of 0 counts as no dealer chosen, and the
     * current value is passed back into the picker each time it opens.
     */
    private Node dealerNode;//jingxiaoshang

    /**
     * Starts this screen for a result. The caller gets RESULT_OK only after a successful
     * submission, because setResult is called in that one place.
     */
    public static void openForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GaiZiXiangPiAddActivity.class), requestCode);
    }


    // fills the province spinner
    public void loadProvinces() {
        // Provinces come from the local database, not the server, so this needs the cityDBManager
        // that initLayout sets.
        List<CityVo> provinces = cityDBManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, provinces);
        spProvince.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Replaces the city adapter with the cities under province id pid. selectedCity is reset first
     * so that a city from the old province cannot be submitted. It is set again when the city
     * spinner reports a selection in the new list.
     */
    public void loadCities(int pid) {
        selectedCity = null;
        List<CityVo> citys = cityDBManager.getCities(pid);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, citys);
        spCity.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }


    /**
     * Wires the location spinners first. It then creates the three server-backed spinners with
     * empty adapters before their items are fetched, so those spinners exist even when a fetch
     * fails.
     */
    @Override
    protected void initData() {
        spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each province selection stores the province and reloads its cities. This
                // includes the selection the spinner reports for its first item once the adapter
                // is set.
                CityVo cityVo = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = cityVo;
                loadCities(cityVo.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo item = (CityVo) parent.getItemAtPosition(position);
                selectedCity = item;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Called after the listener is attached, so the spinner's initial selection triggers the
        // first city load.
        loadProvinces();


        // The adapters start with null items, and the loaders fill them later through setItems.
        dealerTypeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        dealerTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        spDealerType.setAdapter(dealerTypeAdapter);

        subjectAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        subjectAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        spSubject.setAdapter(subjectAdapter);


        inputModeAdapter = new IdTextAdapter(null, getHostContext(), android.R.layout.simple_spinner_item);
        inputModeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        spInputMode.setAdapter(inputModeAdapter);

        // load dealer types, then subjects, then input modes
        loadDealerTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> data, boolean isSuccess) {
                // Each step runs only if the previous one succeeded. A failure hides the progress
                // and leaves the remaining spinners without items, so submitForm later stops at
                // the first of them.
                if (isSuccess) {
                    loadSubjects(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> data, boolean isSuccess) {
                            if (isSuccess) {
                                loadInputModes(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> data, boolean isSuccess) {
                                        // The last step hides the progress whether or not the
                                        // input modes loaded.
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
     * Fetches input modes for the current user, puts a placeholder with an empty id at index 0 and
     * hands the list to the adapter. A response that is not successful reports failure without a
     * toast, while onFail shows a toast with the error code. Both failure paths pass null to the
     * callback.
     */
    private void loadInputModes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> ds = response.getData();
                    // A missing data list becomes an empty one so the placeholder can still be
                    // inserted. The spinner then offers only the placeholder, which submitForm
                    // rejects.
                    if (ds == null) {
                        ds = new ArrayList<>();
                    }
                    // The empty id marks that nothing is chosen, because submitForm treats an
                    // empty id as a missing value.
                    IDText empty = new IDText();
                    empty.setId("");
                    empty.setText("请选择");
                    ds.add(0, empty);
                    inputModeAdapter.setItems(ds);
                    callback.onComplete(ds, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                ToastUtils.showText(getApplicationContext(), "获取投入方式失败！" + errorCode);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Follows the same pattern as loadInputModes, but sends a fixed plan-type string along with
     * the user id.
     */
    private void loadSubjects(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载投入科目...");
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "盖子箱皮方案", new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> ds = response.getData();
                    if (ds == null) {
                        ds = new ArrayList<>();
                    }
                    IDText empty = new IDText();
                    empty.setId("");
                    empty.setText("请选择");
                    ds.add(0, empty);
                    subjectAdapter.setItems(ds);
                    callback.onComplete(ds, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                ToastUtils.showText(getApplicationContext(), "获取投入科目失败！" + errorCode);
                callback.onComplete(null, false);
            }
        });
    }


    /**
     * Follows the same pattern as loadInputModes. It is the first link of the loading chain, so
     * its progress message is the first one shown.
     */
    private void loadDealerTypes(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载经销商类型...");
        MarketPlanApi.fetchIdTextList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    List<IDText> ds = response.getData();
                    if (ds == null) {
                        ds = new ArrayList<>();
                    }
                    IDText empty = new IDText();
                    empty.setId("");
                    empty.setText("请选择");
                    ds.add(0, empty);
                    dealerTypeAdapter.setItems(ds);
                    callback.onComplete(ds, true);
                } else {
                    callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errorCode, String errorStr) {
                ToastUtils.showText(getApplicationContext(), "获取经销商类型失败！" + errorCode);
                callback.onComplete(null, false);
            }
        });
    }

    /**
     * Hides any progress and finishes without setting a result, so the caller gets the default
     * cancelled result.
     */
    private void onBackClicked(View view) {
        hideProgressAndFinish();
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftClickListener(view -> onBackClicked(view));
        // This title-bar action runs the validation and, if the validation passes, the post.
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
                            // The chosen year is kept as an Integer tag on tvYear. submitForm
                            // reads that tag rather than the label text and treats a null tag as
                            // no year chosen.
                            int year = yearPickerDialog.getCalendar().get(Calendar.YEAR);
                            tvYear.setText(String.format("%d 年", year));
                            tvYear.setTag(year);
                        }
                    });
                }
                yearPickerDialog.show();
            }
        });

        llStartDate.setOnClickListener(view -> onStartDateClick(view));

        llEndDate.setOnClickListener(view -> onEndDateClick(view));

        llSelectDealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current dealer, which is null on the first pick, is sent as the "data"
                // extra. The chosen dealer comes back under the same key in onActivityResult.
                Intent intent = new Intent(GaiZiXiangPiAddActivity.this, FangAnJingXiaoShangActivity.class);
                intent.putExtra("data", dealerNode);
                startActivityForResult(intent, requestCodeDealer);
            }
        });


    }


    private void onStartDateClick(View view) {
        showStartDateDialog();
    }

    private void onEndDateClick(View view) {
        showEndDateDialog();
    }

    /**
     * Validates the fields in a fixed order and returns at the first failure, so each tap shows at
     * most one toast. Three of the four text inputs are checked for emptiness; the value read from
     * etHwtryj is sent as is, even when it is empty.
     */
    private void submitForm() {
        String strFamc = etFamc.getText().toString().trim();
        String strJthdnr = etJthdnr.getText().toString().trim();
        String strXmfzr = etXmfzr.getText().toString().trim();
        String strHwtryj = etHwtryj.getText().toString().trim();

        if (TextUtils.isEmpty(strFamc)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        if (TextUtils.isEmpty(strJthdnr)) {
            ToastUtils.showText(getApplicationContext(), "方案内容不能为空！");
            return;
        }

        if (TextUtils.isEmpty(strXmfzr)) {
            ToastUtils.showText(getApplicationContext(), "方案负责人不能为空！");
            return;
        }

        // Both must be set. selectedCity stays null after a province change until the city spinner
        // reports a selection.
        if (selectedProvince == null || selectedCity == null) {
            ToastUtils.showText(getApplicationContext(), "城市不能为空！");
            return;
        }

        IDText cIdTextp = (IDText) spDealerType.getSelectedItem();
        // A null item means this spinner's list was never filled, and an empty id means the
        // placeholder is still selected.
        if (cIdTextp == null || TextUtils.isEmpty(cIdTextp.getId())) {
            ToastUtils.showText(getApplicationContext(), "经销商类型不能为空！");
            return;
        }

        if (dealerNode == null || dealerNode.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "经销商不能为空！");
            return;
        }

        IDText cTtrkmid = (IDText) spSubject.getSelectedItem();
        if (cTtrkmid == null || TextUtils.isEmpty(cTtrkmid.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入科目不能为空！");
            return;
        }

        IDText cTrfsId = (IDText) spInputMode.getSelectedItem();
        if (cTrfsId == null || TextUtils.isEmpty(cTrfsId.getId())) {
            ToastUtils.showText(getApplicationContext(), "投入方式不能为空！");
            return;
        }

        // Both calendars must exist. Their order was already enforced by the date pickers, so it
        // is not checked again here.
        if (startCalendar == null || endCalendar == null) {
            ToastUtils.showText(getApplicationContext(), "开始结束时间不能为空！");
            return;
        }

        if (tvYear.getTag() == null) {
            ToastUtils.showText(getApplicationContext(), "方案年度不能为空！");
            return;
        }


        // Progress is shown only after validation passes, so a failed check leaves no progress to
        // hide.
        showProgress("正在提交数据...");

        HashMap<String, String> dataMap = new HashMap<>();

        dataMap.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Dates are sent as year-month-day with zero padding; for example, month 3 and day 5
        // produce the -03-05 part.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        dataMap.put("faksrq", sdf.format(startCalendar.getTime()));
        dataMap.put("fajsrq", sdf.format(endCalendar.getTime()));
        // The tag is the Integer stored by the year picker, and toString gives its plain decimal
        // digits.
        dataMap.put("fand", tvYear.getTag().toString());
        // Numeric ids are sent as decimal strings. Each spinner choice is sent as both its id and
        // its display text.
        dataMap.put("pid", String.valueOf(selectedProvince.getId()));
        dataMap.put("cid", String.valueOf(selectedCity.getId()));
        dataMap.put("famc", strFamc);
        dataMap.put("trkmid", cTtrkmid.getId());
        dataMap.put("trkmmc", cTtrkmid.getText());
        dataMap.put("trfsmc", cTrfsId.getText());
        dataMap.put("trfsid", cTrfsId.getId());
        dataMap.put("fanr", strJthdnr);
        dataMap.put("jxslxid", cIdTextp.getId());
        dataMap.put("jxslxmc", cIdTextp.getText());
        dataMap.put("xmfzr", strXmfzr);
        dataMap.put("faje", strHwtryj);
        dataMap.put("jxsid", String.valueOf(dealerNode.getId()));
        dataMap.put("jxsmc", dealerNode.getName());

        // On success the result is set before the screen finishes, so the caller learns that a
        // plan was added. On a failed response the screen stays open and shows the server message,
        // so the user can tap again. hideProgress runs on every path.
        MarketPlanApi.postForm("/Platform/fa/gzxp/mobile/Addgzxpfa.aspx", dataMap, new BaseResponseCallBack<Object>() {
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
            public void onFail(int errorCode, String errorStr) {
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + errorCode);
                hideProgress();
            }
        });
    }

    /**
     * The dialog and its callback are created once, while the title and the single-calendar mode
     * are applied on every opening.
     */
    private void showStartDateDialog() {
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int month, int day, String lunarDate) {
                    // The calendar is created once from the current moment, and only its year,
                    // month and day are overwritten, so it keeps the time of day at which it was
                    // created.
                    if (startCalendar == null) {
                        startCalendar = Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR, year);
                    // The picker reports months 1 to 12 while Calendar months start at 0, so month
                    // 3 is stored as 2.
                    startCalendar.set(Calendar.MONTH, month - 1);
                    startCalendar.set(Calendar.DAY_OF_MONTH, day);
                    String strDate = String.format("%d年%d月%d日", year, month, day);
                    tvStartDate.setText(strDate);
                    // An end that no longer falls at least one day after the new start is cleared.
                    if (endCalendar != null && (endCalendar.getTime().before(startCalendar.getTime())
                            || DateUtils.isSameDay(startCalendar, endCalendar))) {
                        // Clearing both the calendar and its label keeps them in step, so
                        // submitForm asks for an end date again.
                        endCalendar = null;
                        tvEndDate.setText("");
                    }
                }
            });
        }
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    /**
     * An end date picked before any start is refused with a toast, and nothing is stored.
     */
    private void showEndDateDialog() {
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int month, int day, String lunarDate) {
                    if (startCalendar == null) {
                        ToastUtils.showText(getApplicationContext(), "请先选择开始时间!");
                        return;
                    }
                    // the end date is only kept once it passes the check
                    Calendar end = Calendar.getInstance();
                    end.set(Calendar.YEAR, year);
                    end.set(Calendar.MONTH, month - 1);
                    end.set(Calendar.DAY_OF_MONTH, day);
                    // True when the picked end lies before the start. Both calendars carry a time
                    // of day from when they were created, so a same-day pick is caught by
                    // isSameDay instead. For example, a start on day 10 with an end on day 11
                    // passes, while an end on day 10 fails through the same-day check even if its
                    // time is later.
                    boolean isAfter2Start = end.getTime().before(startCalendar.getTime());
                    boolean isTheSameDay = DateUtils.isSameDay(startCalendar, end);
                    if (isAfter2Start || isTheSameDay) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于起始时间!");
                    } else {
                        // A valid end replaces any earlier one. An invalid pick leaves the
                        // previous end and its label unchanged.
                        endCalendar = end;
                        String strDate = String.format("%d年%d月%d日", year, month, day);
                        tvEndDate.setText(strDate);
                    }

                }
            });
        }

        endDateDialog.setTitle("请选择结束时间");

        endDateDialog.setGregorianSingle(true);
        endDateDialog.show();
    }

    /**
     * Binds the views from the layout set in initLayout; initData and initListeners use these
     * fields, so this binding must come first.
     */
    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        this.etFamc = findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        this.etJthdnr = findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        this.etXmfzr = findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        this.spProvince = findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        this.spCity = findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        this.spDealerType = findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        this.spSubject = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        this.spInputMode = findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);
        this.llStartDate = findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        this.tvStartDate = findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
        this.llEndDate = findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        this.tvEndDate = findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
        this.llYear = findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        this.tvYear = findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
        this.llProducts = findViewById(com.ixlevel.jiuheproject.R.id.ll_products);
        this.etHwtryj = findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);
        this.llSelectDealer = findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        this.tvSelectDealer = findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);

        titleBar.setTitle("添加盖子箱皮方案");
    }

    /**
     * Sets the content view and gets the city database manager that loadProvinces and loadCities
     * query.
     */
    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        cityDBManager = CityDBManager.getInstance(getApplicationContext());
    }

    /**
     * Only OK results are handled, so a cancelled dealer pick keeps the previous dealer and its
     * label. A returned Node replaces dealerNode; its name is shown, and its id and name are
     * posted by submitForm.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == requestCodeDealer) {
            dealerNode = (Node) data.getSerializableExtra("data");
            tvSelectDealer.setText(dealerNode.getName());
        }
    }

    /**
     * The views on this screen use the listeners set in initListeners, so this override does
     * nothing.
     */
    @Override
    public void onClick(View view) {

    }

}
