/*
 * Collects the fields of a new plan in a form and posts them to the server, returning RESULT_OK to
 * the launching activity on success. Province and city spinners are filled from the local
 * CityDBManager, and each province choice reloads the city list. Three IDText spinners are filled
 * by a chain of MarketPlanApi requests that share one progress indicator. Year, start date and end
 * date come from reusable dialogs, and the dealer node comes back from FangAnJingXiaoShangActivity
 * through onActivityResult; submit checks all of these fields in a fixed order before building the
 * form parameters. initLayout must run before initData, because loadProvinces reads cityDbManager.
 */
package com.ixlevel.work.shichangfangan.mianpin;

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
 * 免品活动
 */
public class MianPinAddActivity extends BaseActivity {

    private JTitleBar titleBar;
    private EditText planNameEdit,contentEdit,ownerEdit;
    private Spinner provinceSpinner,citySpinner,jxsTypeSpinner,hdmcSpinner,hxfsSpinner;
    private TextView startDateText,endDateText,yearText,selectJxsText;
    private LinearLayout startDateLayout,endDateLayout,yearLayout,productsLayout,selectJxsLayout;
    private EditText amountEdit;
    private CityDBManager cityDbManager;
    private CityAdapter provinceAdapter,cityAdapter;
    /**
     * Set only by the spinner listeners. selectedCity is reset to null whenever a province reloads
     * the cities, so submit rejects the form until the city spinner reports a selection for the
     * new list.
     */
    private CityVo selectedProvince,selectedCity;
    /**
     * Each adapter starts with no items and is filled by one of the load methods, with a
     * placeholder at index 0 whose id is an empty string.
     */
    private IdTextAdapter jxsTypeAdapter,hdmcAdapter,hxfsAdapter;
    /**
     * Built on the first click and then reused for every later open.
     */
    private YearPickerDialog yearPickerDialog;
    /**
     * Each dialog is created on its first open and reused, so its callback is attached only once.
     */
    private GregorianLunarCalendarDialog startDateDialog,endDateDialog;
    /**
     * Both are null until a valid pick is made. The two date callbacks keep endCalendar on a later
     * calendar day than startCalendar, or null.
     */
    private Calendar startCalendar,endCalendar;
    /**
     * Request code for the dealer picker, checked in onActivityResult. It has nothing to do with
     * the code a caller passes to start().
     */
    private final int requestCode=101;
    /**
     * Node returned by the dealer picker, and passed back to the picker under the same "data" key
     * each time it opens. submit treats an id of 0 like null, meaning no dealer.
     */
    private Node selectedNode;

    /**
     * Launches this screen for a result. The caller gets RESULT_OK with its own requestCode only
     * after a successful submit; the back button finishes without setting a result.
     */
    public static void start(Activity activity,int requestCode){
        Intent intent=new Intent(activity,MianPinAddActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_fang_an_add_layout);
        // Obtained here because loadProvinces, called from initData, needs it.
        cityDbManager=CityDBManager.getInstance(getApplicationContext());
    }

    @Override
    protected void initViews() {
        // The title bar id comes from the imported easeui R class, while the layout and every
        // other view id come from com.ixlevel.jiuheproject.R.
        titleBar=findViewById(R.id.title_bar);
        planNameEdit=findViewById(com.ixlevel.jiuheproject.R.id.et_famc);
        contentEdit=findViewById(com.ixlevel.jiuheproject.R.id.et_jthdnr);
        ownerEdit=findViewById(com.ixlevel.jiuheproject.R.id.et_xmfzr);
        provinceSpinner=findViewById(com.ixlevel.jiuheproject.R.id.select_province_sp);
        citySpinner=findViewById(com.ixlevel.jiuheproject.R.id.select_city_sp);
        jxsTypeSpinner=findViewById(com.ixlevel.jiuheproject.R.id.spinner_jxs_type);
        hdmcSpinner=findViewById(com.ixlevel.jiuheproject.R.id.spinner_hdmc);
        hxfsSpinner=findViewById(com.ixlevel.jiuheproject.R.id.spinner_hxfs);
        startDateLayout=findViewById(com.ixlevel.jiuheproject.R.id.ll_startDate);
        startDateText=findViewById(com.ixlevel.jiuheproject.R.id.tv_start_date);
        endDateLayout=findViewById(com.ixlevel.jiuheproject.R.id.ll_endDate);
        endDateText=findViewById(com.ixlevel.jiuheproject.R.id.tv_end_date);
        yearLayout=findViewById(com.ixlevel.jiuheproject.R.id.ll_year);
        yearText=findViewById(com.ixlevel.jiuheproject.R.id.tv_year);
        productsLayout=findViewById(com.ixlevel.jiuheproject.R.id.ll_products);
        amountEdit=findViewById(com.ixlevel.jiuheproject.R.id.et_hwtryj);
        selectJxsLayout=findViewById(com.ixlevel.jiuheproject.R.id.ll_seljxs);
        selectJxsText=findViewById(com.ixlevel.jiuheproject.R.id.tv_seljxs);
        titleBar.setTitle("添加免品方案");
    }

    /**
     * Replaces the province adapter with every province from the local database. When the spinner
     * selects an item, the province listener runs and loads that province's cities.
     */
    public void loadProvinces() {
        List<CityVo> datas = cityDbManager.getProvinces();
        provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, datas);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Clears selectedCity before swapping the adapter, so a city from the previous province can't
     * be submitted together with the new province.
     */
    public void loadCities(int provinceId) {
        selectedCity = null;
        List<CityVo> datas = cityDbManager.getCities(provinceId);
        cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, datas);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    protected void initData() {
        // Registered before loadProvinces sets the adapter, so every province selection, including
        // the first, stores selectedProvince and reloads the city list.
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast relies on CityAdapter being built from CityVo lists in loadProvinces.
                CityVo selected = (CityVo) parent.getItemAtPosition(position);
                selectedProvince = selected;
                loadCities(selected.getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CityVo selected = (CityVo) parent.getItemAtPosition(position);
                selectedCity = selected;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        loadProvinces();

        // Created with null items, so each spinner stays empty until its load call fills it. If
        // the chain stops early, the later spinners remain empty and getSelectedItem returns null,
        // which submit checks for.
        jxsTypeAdapter=new IdTextAdapter(null,getHostContext(),android.R.layout.simple_spinner_item);
        jxsTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        jxsTypeSpinner.setAdapter(jxsTypeAdapter);
        hdmcAdapter=new IdTextAdapter(null,getHostContext(),android.R.layout.simple_spinner_item);
        hdmcAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        hdmcSpinner.setAdapter(hdmcAdapter);

        hxfsAdapter=new IdTextAdapter(null,getHostContext(),android.R.layout.simple_spinner_item);
        hxfsAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        hxfsSpinner.setAdapter(hxfsAdapter);

        // The three lookups run one after another: business types, then subjects, then invest
        // ways. Each later request starts only if the previous one reported isOk, and every branch
        // ends in hideProgress, so the indicator closes on full success or at the first failure.
        // The data arguments go unused here because each load method has already filled its own
        // adapter.
        loadBusinessTypes(new CompletionCallback<List<IDText>>() {
            @Override
            public void onComplete(List<IDText> data, boolean isOk) {
                if(isOk){
                    loadSubjects(new CompletionCallback<List<IDText>>() {
                        @Override
                        public void onComplete(List<IDText> data, boolean isOk) {
                            if(isOk){
                                loadInvestWays(new CompletionCallback<List<IDText>>() {
                                    @Override
                                    public void onComplete(List<IDText> data, boolean isOk) {
                                        hideProgress();
                                    }
                                });
                            }else{
                                hideProgress();
                            }
                        }
                    });
                }else{
                    hideProgress();
                }
            }
        });

    }
    //加载投入方式
    private void loadInvestWays(final CompletionCallback<List<IDText>> callback){
        // Each step only replaces the progress message. The indicator stays up across the chained
        // requests because hideProgress is called only at the end of the chain.
        showProgress("正在加载投入方式...");
        MarketPlanApi.fetchTradeList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if(response.isSuccess()){
                    List<IDText> data=response.getData();
                    // A missing list becomes an empty one, so the placeholder can still be
                    // inserted and the spinner shows one entry.
                    if(data==null){data=new ArrayList<>();}
                    // The placeholder has an empty id and is the initial selection at index 0.
                    // submit treats an empty id as nothing chosen.
                    IDText idText=new IDText();
                    idText.setId("");
                    idText.setText("请选择");
                    data.add(0,idText);
                    hxfsAdapter.setItems(data);
                    callback.onComplete(data,true);
                }else{
                    // A non-success response shows no toast here. It only reports false, which
                    // ends the chain and hides the progress.
                    callback.onComplete(null,false);
                }

            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request shows its code in a toast, then reports false so the chain
                // stops.
                ToastUtils.showText(getApplicationContext(),"获取投入方式失败！"+code);
                callback.onComplete(null,false);
            }
        });
    }

    //加载科目
    private void loadSubjects(final CompletionCallback<List<IDText>> callback){
        showProgress("正在加载投入科目...");
        // Besides the user id, this request passes a fixed plan-type string; the result fills
        // hdmcAdapter.
        MarketPlanApi.fetchTradeKmList(BaseApplication.getInstance().getCurrentUserId(), "免品活动方案",
                new BaseResponseCallBack<List<IDText>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<IDText>> response) {
                        if(response.isSuccess()){
                            List<IDText> data=response.getData();
                            if(data==null){data=new ArrayList<>();}
                            IDText idText=new IDText();
                            idText.setId("");
                            idText.setText("请选择");
                            data.add(0,idText);
                            hdmcAdapter.setItems(data);
                            callback.onComplete(data,true);
                        }else{
                            callback.onComplete(null,false);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(),"获取投入科目失败！"+code);
                        callback.onComplete(null,false);
                    }
                });
    }

    //加载经销商类型
    private void loadBusinessTypes(final CompletionCallback<List<IDText>> callback){
        showProgress("正在加载经销商类型...");
        // First request in the chain; its result fills jxsTypeAdapter.
        MarketPlanApi.fetchIdTextList(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if(response.isSuccess()){
                    List<IDText> data=response.getData();
                    if(data==null){data=new ArrayList<>();}
                    IDText idText=new IDText();
                    idText.setId("");
                    idText.setText("请选择");
                    data.add(0,idText);
                    jxsTypeAdapter.setItems(data);
                    callback.onComplete(data,true);
                }else{
                    callback.onComplete(null,false);
                }

            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(),"获取经销商类型失败！"+code);
                callback.onComplete(null,false);
            }
        });
    }

    /**
     * Hides any progress and closes the screen without calling setResult.
     */
    private void onBackClicked(View view){
        hideProgressAndFinish();
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftClickListener(this::onBackClicked);
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });

        yearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused. TimeUtils.getServerTime() only sets its starting year
                // on the first open.
                if(yearPickerDialog==null){
                    yearPickerDialog=new YearPickerDialog(getHostContext(), TimeUtils.getServerTime(),
                            new MyDialog.MyDialogListener() {
                                @Override
                                public void onClickListener() {
                                    // The label shows the year with a suffix, while the tag holds
                                    // the Integer year. submit checks the tag rather than the text
                                    // and sends tag.toString() as fand.
                                    int year=yearPickerDialog.getCalendar().get(Calendar.YEAR);
                                    yearText.setText(String.format("%d 年",year));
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
                // Opens the dealer picker with the current selectedNode, which is null on the
                // first open. The picker's result comes back through onActivityResult under
                // requestCode 101.
                Intent intent = new Intent(MianPinAddActivity.this, FangAnJingXiaoShangActivity.class);
                intent.putExtra("data", selectedNode);
                startActivityForResult(intent, requestCode);
            }
        });

    }

    private void onStartDateClicked(View view){
        showStartDateDialog();
    }

    private void onEndDateClicked(View view){
        showEndDateDialog();
    }

    /**
     * Checks name, content, owner, province and city, dealer type, dealer node, subject, invest
     * way, both dates, then year. The first failed check shows a toast and returns without sending
     * anything. The amount is trimmed but never checked, so an empty string can be sent as faje.
     */
    private void submit(){

        String planName=planNameEdit.getText().toString().trim();
        String content=contentEdit.getText().toString().trim();
        String owner=ownerEdit.getText().toString().trim();
        String amount=amountEdit.getText().toString().trim();

        if(TextUtils.isEmpty(planName)){
            ToastUtils.showText(getApplicationContext(),"方案名称不能为空！");
            return;
        }

        if(TextUtils.isEmpty(content)){
            ToastUtils.showText(getApplicationContext(),"方案内容不能为空！");
            return;
        }
        if(TextUtils.isEmpty(owner)){
            ToastUtils.showText(getApplicationContext(),"方案负责人不能为空！");
            return;
        }
        if(selectedProvince==null||selectedCity==null){
            ToastUtils.showText(getApplicationContext(),"城市不能为空！");
            return;
        }
        IDText jxsType= (IDText) jxsTypeSpinner.getSelectedItem();
        // Fails while the placeholder is selected, because its id is empty. It also fails when the
        // list never loaded and the spinner has no item.
        if(jxsType == null || TextUtils.isEmpty(jxsType.getId())){
            ToastUtils.showText(getApplicationContext(),"经销商类型不能为空！");
            return;
        }
        // A node id of 0 counts as no dealer chosen.
        if(selectedNode==null||selectedNode.getId()==0){
            ToastUtils.showText(getApplicationContext(),"经销商不能为空！");
            return;
        }

        IDText trkm= (IDText) hdmcSpinner.getSelectedItem();
        if(trkm == null || TextUtils.isEmpty(trkm.getId())){
            ToastUtils.showText(getApplicationContext(),"投入科目不能为空！");
            return;
        }
        IDText trfs= (IDText) hxfsSpinner.getSelectedItem();
        if(trfs == null || TextUtils.isEmpty(trfs.getId())){
            ToastUtils.showText(getApplicationContext(),"投入方式不能为空！");
            return;
        }
        if(startCalendar==null||endCalendar==null){
            ToastUtils.showText(getApplicationContext(),"开始结束时间不能为空！");
            return;
        }
        if(yearText.getTag()==null){
            ToastUtils.showText(getApplicationContext(),"方案年度不能为空！");
            return;
        }

        //提交服务器
        showProgress("正在提交数据...");

        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // MM is 1-based, so a Calendar with MONTH 2 and day 5 formats its month and day as 03-05.
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        params.put("faksrq",simpleDateFormat.format(startCalendar.getTime()));
        params.put("fajsrq",simpleDateFormat.format(endCalendar.getTime()));
        // The tag holds the Integer from the year dialog, so fand is sent as the bare digits of
        // the year.
        params.put("fand",yearText.getTag().toString());
        params.put("pid", String.valueOf(selectedProvince.getId()));
        params.put("cid", String.valueOf(selectedCity.getId()));
        params.put("famc", planName);
        params.put("trkmid", trkm.getId());
        params.put("trkmmc", trkm.getText());
        params.put("trfsmc", trfs.getText());
        params.put("trfsid", trfs.getId());

        params.put("fanr", content);
        params.put("jxslxid", jxsType.getId());
        params.put("jxslxmc", jxsType.getText());
        params.put("xmfzr", owner);
        params.put("faje", amount);

        params.put("jxsid", String.valueOf(selectedNode.getId()));
        params.put("jxsmc", selectedNode.getName());

        // On a success response, setResult(RESULT_OK) runs before the screen finishes, so the
        // launcher receives it. On a non-success response the server message is shown and the
        // screen stays open, so the user can correct the form and submit again.
        MarketPlanApi.postForm("/Platform/fa/mpfa/mobile/AddMpfa.aspx", params
        , new BaseResponseCallBack<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response) {

                if(response.isSuccess()){
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(),"提交成功！");
                    hideProgressAndFinish();
                }else{
                    ToastUtils.showText(getApplicationContext(),"提交失败！"+response.getMsg());
                }
                // Runs after both branches, so the progress is hidden even when the submit was
                // rejected.
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(),"提交失败！code:"+code);
                hideProgress();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void showStartDateDialog(){
        if (startDateDialog == null) {
            startDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int month, int day, String desc) {
                    // Created once from the current time; later picks overwrite only the year,
                    // month and day, so the time of day from that first creation is kept. The
                    // same-day cases are handled by isSameDay, not by before().
                    if(startCalendar==null){
                        startCalendar=Calendar.getInstance();
                    }
                    startCalendar.set(Calendar.YEAR,year);
                    // The dialog's month is 1-based and Calendar.MONTH is 0-based, so a picked
                    // month 3 is stored as 2. The label uses the raw picked value.
                    startCalendar.set(Calendar.MONTH,month-1);
                    startCalendar.set(Calendar.DAY_OF_MONTH,day);

                    String value= String.format("%d年%d月%d日",year,month,day);
                    startDateText.setText(value);
                    // If the existing end date is earlier than the new start or falls on the same
                    // day, it is cleared along with its label. submit then rejects the form until
                    // a new end date is picked.
                    if(endCalendar!=null&&(endCalendar.getTime().before(startCalendar.getTime())
                            ||DateUtils.isSameDay(startCalendar, endCalendar))){
                        endCalendar=null;
                        endDateText.setText("");
                    }
                }
            });
        }
        startDateDialog.setTitle("请选择开始时间");
        startDateDialog.setGregorianSingle(true);
        startDateDialog.show();
    }

    private void showEndDateDialog(){
        if (endDateDialog == null) {
            endDateDialog = new GregorianLunarCalendarDialog(getHostContext(), new GregorianLunarCalendarDialog.Callback() {
                @Override
                public void onDateListener(boolean isLunar, int year, int month, int day, String desc) {

                    // An end date is judged against the start date, so none can be chosen before a
                    // start exists.
                    if(startCalendar==null){
                        ToastUtils.showText(getApplicationContext(),"请先选择开始时间!");
                        return;
                    }

                    // A fresh Calendar is built for each pick, so a rejected pick leaves
                    // endCalendar unchanged.
                    Calendar picked=Calendar.getInstance();
                    picked.set(Calendar.YEAR,year);
                    picked.set(Calendar.MONTH,month-1);
                    picked.set(Calendar.DAY_OF_MONTH,day);

                    boolean isBefore=picked.getTime().before(startCalendar.getTime());
                    boolean same= DateUtils.isSameDay(startCalendar, picked);
                    // Both an earlier day and the same day as the start are rejected, so the end
                    // must be at least the next calendar day. For example, with a start on day 5,
                    // day 6 is the first accepted end.
                    if(isBefore||same){
                        ToastUtils.showText(getApplicationContext(),"结束日期不能小于起始时间!");
                        return;
                    }
                    endCalendar=picked;

                    String value= String.format("%d年%d月%d日",year,month,day);
                    endDateText.setText(value);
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
        // A cancelled picker returns early and keeps the previous selectedNode and label.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Compared with the field value 101, which is the request code used when opening the
        // dealer picker.
        if (requestCode == this.requestCode) {
            // Reads the Node under "data", the same key used when the picker was opened, and shows
            // its name in place of the previous choice.
            selectedNode = (Node) data.getSerializableExtra("data");
            selectJxsText.setText(selectedNode.getName());
        }
    }
}
