/*
 * Runs the screen that starts a sales visit to one customer, passed in the "data" extra. On entry
 * it either resumes a visit already saved in KhbfCache for the same customer, or shows the
 * customer, reloads it from the server and then asks for a location fix. Each resume checks that
 * the customer has a marked position and was updated within three months, sending the user to the
 * customer edit screen until both hold; only then is the start button shown. Location arrives
 * through onLocation and may trigger a reverse geocode that fills the address view. Starting the
 * visit writes position, customer id, start time and address to KhbfCache and opens
 * KhbfAddActivitya.
 */
package com.ixlevel.work.khbf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.KhdaCache;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.MyDialog.MyDialogListener;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khda.KhdaAddOrUpdateActivity;
import com.ixlevel.work.khda.KhdafenjiuMainActivity;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.parser.FenJiuKhdaParser;
import com.ixlevel.work.khda.v2.KhDaListFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xjh.location.LocationManager;
import com.xjh.location.bean.LocationParameter;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LocationUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 开始拜访
 *
 */
public class KhbfStartActivity extends BaseActivity implements LocationListener {
    /**
     * Passed as the "type" extra to KhdaAddOrUpdateActivity by both the edit and mark-location
     * paths.
     */
    private final int requestType = 3;
    private TextView lastVisitView;
    private TextView companyNameView, customerTypeView, addressView;
    private ImageButton refreshButton;
    private Button startButton;
    /**
     * Set from the intent in initListeners and later replaced by the server copy in loadCustomer;
     * stays null if the extra is missing, which makes onResume and setCustomerLocation do nothing.
     */
    private FenJiuKhdaVo customer;
    /**
     * 最后一次刷新时间
     */
    private long lastRefreshTime = 0;
    /**
     * Non-null only after a reverse geocode succeeds; onClick accepts it in place of a provider
     * address when deciding whether a position is known.
     */
    private ReverseGeoCodeResult lastGeoResult;
    /**
     * Assigned in initLayout, so getInstance returns the most recently laid-out instance of this
     * screen.
     */
    private static KhbfStartActivity instance;

    public static KhbfStartActivity getInstance() {
        return instance;
    }

    /**
     * Reads currentLocation, so callers must have set it; the only caller runs when a fix exists
     * but carries no address. Without a network it clears the progress and stops, leaving the
     * address view as it was.
     */
    private void reverseGeocodeLocation() {
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            hideProgress();
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            return;
        }
        //解析地址
        GeoCodeUtils.reverseGeocode(currentLocation, new OnGetGeoCoderResultListener() {
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code leaves lastGeoResult unchanged and writes the
                // failure text into the address view, which is the text later saved as the visit
                // address.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    hideProgress();
                    addressView.setText("解析位置失败，请重试！");
                    ToastUtils.showText(getApplicationContext(), "解析位置失败，请重试！");
                    return;
                }
                lastGeoResult = result;
                // The text is the full address followed by at most three comma-separated POI
                // names. For example, an address A with five POIs becomes "A,P1,P2,P3". With no
                // POIs, it is the address alone.
                StringBuilder sb = new StringBuilder(result.getAddress());
                List<PoiInfo> pd = result.getPoiList();
                int i = 0;
                if (pd != null && !pd.isEmpty()) {
                    for (PoiInfo poiInfo : pd) {
                        sb.append(',').append(poiInfo.name);
                        if (++i == 3)
                            break;
                    }
                }
                // Text and tag get the same string; the visit start paths save getText, not the
                // tag.
                addressView.setText("" + sb.toString());
                addressView.setTag(sb.toString());
            }
        });
    }

    @Override
    protected void initLayout() {
        instance = this;
        setContentView(R.layout.khbf_start_layout);
        // The listener is removed in onDestroy; onLocation also checks isFinishing in case a
        // callback arrives late.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        // Holds the "khbfsj" time that onClick uses for the five-minute limit between visits.
        prefs = getSharedPreferences("functionConfig", Context.MODE_PRIVATE);
    }

    /**
     * 是否可以跳转到拜访开始界面
     */
    private boolean resumeSavedVisit() {
        // Resumes only when the cached customer id matches this customer and a start time was
        // saved. For example, cached id "A" with a nonzero start and customer "A" jumps straight
        // to KhbfAddActivitya and finishes; customer "B" or a zero start returns false and the
        // normal setup runs.
        long start = KhbfCache.getStartTime(getApplicationContext());
        if (KhbfCache.getKhdaId(getApplicationContext()).equals(customer.getKhdaid())) {
            if (start != 0) {
                Intent intent = new Intent(context, KhbfAddActivitya.class);
                intent.putExtra("data", customer);
                startActivity(intent);
                hideProgressAndFinish();
                return true;
            }
        }
        return false;
    }

    @Override
    protected void initViews() {
        lastVisitView = (TextView) findViewById(R.id.tv_last_bfsj);
        companyNameView = (TextView) findViewById(R.id.tv_gsmc);
        customerTypeView = (TextView) findViewById(R.id.tv_khlx);
        refreshButton = (ImageButton) findViewById(R.id.iv_update);
        addressView = (TextView) findViewById(R.id.tv_addr);
        startButton = (Button) findViewById(R.id.btn_start);
        // Stays hidden until checkRecentUpdate finds a recent update, so a visit cannot start
        // before the position and freshness checks pass.
        startButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        startButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (customer == null)
            return;
        // Both coordinates at zero are treated as never marked; a customer on only one zero axis
        // passes as marked.
        if (customer.getLatitude() == 0 && customer.getLongitude() == 0) {
            showMarkLocationDialog();
        } else {
            checkRecentUpdate();
        }
    }

    /**
     * Uses the server's clock, not the device's, as the visit start time. Offline, it falls back
     * to showConfirmDialog, which uses the location's time instead.
     */
    private void submitVisit() {
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            showConfirmDialog("当前网络未连接，是否继续拜访？");
            return;
        }
        String url = "http://visit.example:8089"
                + getString(R.string.get_server_date);
        HttpUtils.getAsyncClient().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                try {
                    String json = new String(data, "UTF-8");
                    if (!TextUtils.isEmpty(json)) {
                        // The reply is parsed as a date-time string; slashes are swapped for
                        // dashes so a yyyy/MM/dd HH:mm:ss reply matches the dashed pattern below.
                        json = json.replaceAll("/", "-");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = sdf.parse(json);
                            visitStartTime = date.getTime();
                            if (visitStartTime == 0) {
                                ToastUtils.showText(getApplicationContext(), "开始时间错误！，请重试！");
                                return;
                            }
                            // currentLocation is non-null here because onClick only reaches
                            // submitVisit after checking it.
                            KhbfCache.setLatLng(getApplicationContext(), currentLocation.getLatitude(), currentLocation.getLongitude());
                            KhbfCache.setKhdaId(getApplicationContext(), customer.getKhdaid());
                            KhbfCache.setStartTime(getApplicationContext(), visitStartTime);
                            KhbfCache.setAddress(getApplicationContext(), addressView.getText().toString());
                            // Saves the monotonic elapsedRealtime next to the wall-clock start so
                            // elapsed visit time can be measured independently of changes to the
                            // device clock.
                            KhbfCache.setRunStartTime(getApplicationContext(), SystemClock.elapsedRealtime());
                            Intent intent = new Intent(context, KhbfAddActivitya.class);
                            intent.putExtra("data", customer);
                            startActivity(intent);
                            // Asks the main customer screen, if it is still alive, to reload so it
                            // reflects the started visit.
                            KhdafenjiuMainActivity instance = KhdafenjiuMainActivity.getInstance();
                            if (instance != null) {
                                instance.refreshData();
                            }
                            hideProgressAndFinish();
                        } catch (ParseException e) {
                            e.printStackTrace();
                            ToastUtils.showText(getApplicationContext(), "解析时间失败！");
                        }
                    } else {
                        ToastUtils.showText(getApplicationContext(), "提交数据失败！");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] data,
                                  Throwable throwable) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + statusCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        // Request code 0 is shared by openEditCustomer and the mark-location dialog, so both
        // return here.
        if (requestCode == 0) { // 标注客户位置
            if (data != null) {
                double lat = data.getDoubleExtra("lat", 0);
                double lng = data.getDoubleExtra("lng", 0);
                //更新拜访时间，确认下次是否可以拜访
                String datetimeString = DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss");
                customer.setRealLastUpdateTime(datetimeString);
                // Both coordinates must be nonzero to count as marked. The customer row is then
                // persisted by khdaid, the customer cache is cleared and the list is flagged for
                // refresh; otherwise the mark-location dialog is shown again.
                if (lat != 0 && lng != 0) {
                    customer.setLatitude(lat);
                    customer.setLongitude(lng);
                    customer.updateAll("khdaid =?", customer.getKhdaid());
                    KhdaCache.getInstance().clear();
                    KhDaListFragment.needRefresh = true;
                } else {
                    showMarkLocationDialog();
                }
            }
        }
    }

    @Override
    protected void initListeners() {
        // A missing extra ends the screen at once, so later methods can assume customer is set,
        // apart from the null check in onResume.
        customer = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        if (customer == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        if (resumeSavedVisit())
            return;
        // Shows the intent's copy first so the screen is filled while loadCustomer waits for the
        // server.
        fillCustomerViews();
        loadCustomer(customer.getKhdaid());
    }

    private void fillCustomerViews() {
        companyNameView.setText("" + customer.getName());
        if (TextUtils.isEmpty(customer.getLastBfsj()))
            lastVisitView.setText("");
        else lastVisitView.setText(formatLastVisitTime(customer.getLastBfsj()));
        customerTypeView.setText(customer.getKhlxmc());
    }

    /**
     * Blocks visits to stale customers. For example, a last update one month ago plus three months
     * lies two months ahead, so result becomes false and the start button appears. An empty time,
     * or one more than three months old, shows a non-cancelable dialog whose button opens the edit
     * screen.
     */
    private void checkRecentUpdate() {
        boolean result = true;
        String lastUpdateTime = customer.getRealLastUpdateTime();
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            lastUpdateTime = lastUpdateTime.replaceAll("/", "-");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(DateUtils.parseToMillis(lastUpdateTime));
            calendar.add(Calendar.MONTH, 3);
            if (calendar.compareTo(Calendar.getInstance()) > 0)
                result = false;
        }
        if (result) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText("该客户信息长时间未更新，烦请及时更新，否则无法进行拜访！");
            textView.setTextSize(20);
            MyDialog myDialog = new MyDialog(context, "提示", textView, false,
                    this::openEditCustomer);
            myDialog.setCancelable(false);
            myDialog.show();
        } else {
            startButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Started with request code 0, so the edit result is handled by onActivityResult.
     */
    private void openEditCustomer() {
        Intent intent = new Intent(context,
                KhdaAddOrUpdateActivity.class);
        intent.putExtra("dataVo", customer);
        intent.putExtra("type", KhbfStartActivity.this.requestType);
        startActivityForResult(intent, 0);
    }

    /**
     * Turns a dashed or slashed time into the yyyy年MM月dd日HH:mm:ss form plus the weekday in
     * parentheses. Empty input returns null; if parsing fails, the dashed string is returned
     * unchanged.
     */
    private String formatLastVisitTime(String lastVisitTime) {
        if (TextUtils.isEmpty(lastVisitTime))
            return null;
        String result = lastVisitTime;
        result = result.replaceAll("/", "-");
        String weekDay = DateUtils.getWeekDay(result);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(result);
            sdf = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
            result = sdf.format(date) + String.format("(%s)", weekDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches the customer by khdaid for the current user; the reply goes through FenJiuKhdaParser
     * and arrives in onKhdaLoaded. An empty id skips the request, which also means requestLocation
     * is never called from here.
     */
    private void loadCustomer(String khdaid) {
        if (TextUtils.isEmpty(khdaid))
            return;
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("khdaid", khdaid);
        RequestVo requestVo = new RequestVo(
                "/Platform/fxh/mobile/Selectonekhdalb.aspx", params, FenJiuKhdaParser.getInstance());
        this.requestData(requestVo, new DataCallback() {

            @Override
            public void processData(Object object, int taskType) {
                onKhdaLoaded((FenJiuKhdaVo) object, taskType);
            }

            public void onKhdaLoaded(FenJiuKhdaVo object, int taskType) {
                // Task type 1 replaces the customer with the server copy but keeps the locally set
                // real update time, which the server copy would otherwise overwrite. Types -2 and
                // any other show an error and keep the old copy.
                switch (taskType) {
                    case 1:
                        String lastUpdateTime = customer.getRealLastUpdateTime();
                        customer = object;
                        customer.setRealLastUpdateTime(lastUpdateTime);
                        fillCustomerViews();
                        break;
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！FAIL");
                        break;
                    default:
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        break;
                }
                // Runs for every outcome, so a location is still requested when loading the
                // customer fails.
                requestLocation();
            }
        }, true, "正在加载数据...");
    }

    /**
     * Built once and reused, so repeated onResume calls show the same dialog instead of stacking
     * new ones.
     */
    private MyDialog confirmDialog;

    private void showMarkLocationDialog() {
        if (confirmDialog == null) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText("请先标注客户位置？");
            textView.setTextSize(20);
            confirmDialog = new MyDialog(context, "提示", textView, false, new MyDialogListener() {

                @Override
                public void onClickListener() {
                    Intent intent = new Intent(context,
                            KhdaAddOrUpdateActivity.class);
                    intent.putExtra("dataVo", customer);
                    intent.putExtra("type", requestType);
                    // Only this path adds "isAddOptions"; the edit path from checkRecentUpdate
                    // does not.
                    intent.putExtra("isAddOptions", true);
                    startActivityForResult(intent, 0);
                }
            });
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();
    }

    /**
     * Used when offline or when no usable position is known. Confirming saves the visit without
     * the server time: the start is the location's own time if it parses, otherwise the device
     * time, and coordinates stay 0.0 when there is no location.
     */
    private void showConfirmDialog(String msg) {
        MyDialog dialog = createDialog("提示", msg, new MyDialogListener() {

            @Override
            public void onClickListener() {
                long bfsj = System.currentTimeMillis();
                double lat = 0.0;
                double lng = 0.0;
                if (currentLocation != null) {
                    LocationParameter parameter = LocationUtils.toLocationParameter(currentLocation);
                    if (parameter == null)
                        parameter = new LocationParameter();
                    lat = currentLocation.getLatitude();
                    lng = currentLocation.getLongitude();
                    String dt = parameter.getDateTimeStr();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        // On a parse failure bfsj keeps the System.currentTimeMillis value taken
                        // above.
                        bfsj = sdf.parse(dt).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                KhbfCache.setLatLng(getApplicationContext(), lat, lng);
                KhbfCache.setKhdaId(getApplicationContext(), customer.getKhdaid());
                KhbfCache.setStartTime(getApplicationContext(), bfsj);
                KhbfCache.setAddress(getApplicationContext(), addressView.getText().toString());
                KhbfCache.setRunStartTime(getApplicationContext(), SystemClock.elapsedRealtime());
                Intent intent = new Intent(context, KhbfAddActivitya.class);
                intent.putExtra("data", customer);
                startActivity(intent);
                KhdafenjiuMainActivity instance = KhdafenjiuMainActivity.getInstance();
                if (instance != null) {
                    instance.refreshData();
                }
                hideProgressAndFinish();
            }
        });
        // Showing a dialog on a finishing activity would fail, so the dialog is skipped then.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void showNoLocationDialog() {
        showConfirmDialog("没有获取到您的位置，是否继续拜访？");
    }

    /**
     * Lets onLocation accept one callback per request. It starts true, so the first callback after
     * registration is taken even before requestLocation runs.
     */
    private boolean waitingForLocation = true;
    /**
     * Null until a usable fix arrives, and reset to null when the provider reports the
     * "to_no_avail" type.
     */
    private Location currentLocation;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start: // 开始拜访
                // Five minutes is 300000 ms. For example, a saved time 240000 ms ago is rejected;
                // one 300000 ms or more ago passes. A missing key reads as 0, so a first visit
                // always passes.
                long lastSubmitTime = prefs.getLong("khbfsj", 0);
                if (System.currentTimeMillis() - lastSubmitTime < 5 * 60 * 1000) {
                    ToastUtils.showText(getApplicationContext(),
                            "五分钟之内不能拜访多个客户！");
                } else {
                    if (currentLocation == null) {
                        showNoLocationDialog();
                    } else {
                        LocationParameter parameter = LocationUtils.toLocationParameter(currentLocation);
                        if (parameter == null)
                            parameter = new LocationParameter();
                        String locationAddress = parameter.getAddress();
                        // A fix with neither a provider address nor a successful reverse geocode
                        // counts as no position, and the user must confirm before continuing.
                        if (TextUtils.isEmpty(locationAddress) && lastGeoResult == null) {
                            showNoLocationDialog();
                        } else {
                            submitVisit();
                        }
                    }
                }
                break;
            case R.id.iv_update:
                // Ignores refresh taps that come within 3000 ms of the last accepted one, so 2500
                // ms after a refresh nothing happens.
                long now = System.currentTimeMillis();
                if (now - lastRefreshTime < 3000)
                    return;
                lastRefreshTime = now;
                requestLocation();
                break;
        }
    }

    /**
     * Re-arms waitingForLocation so the next onLocation callback is processed, and shows progress
     * until that callback clears it.
     */
    private void requestLocation() {
        waitingForLocation = true;
        showProgress("正在确定您的位置...");
        GeoCodeUtils.startLocation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onLocation(final Location location) {
        // Stale or unrequested callbacks are dropped. Clearing the flag before any other work
        // means only the first callback after a request updates the screen.
        if (isFinishing())
            return;
        if (!waitingForLocation)
            return;
        waitingForLocation = false;
        hideProgress();
        if (location == null) {
            ToastUtils.showText(getApplicationContext(), "获取位置失败，请检查网络连接或者查看定位权限");
            return;
        }
        LocationParameter parameter = LocationUtils.toLocationParameter(location);
        if (parameter == null)
            parameter = new LocationParameter();
        // The "to_no_avail" type marks an unusable fix, so currentLocation is cleared, which later
        // routes the start button to the no-location dialog.
        if ("to_no_avail".equals(parameter.getLocType()))
            currentLocation = null;
        else
            currentLocation = location;
        String address = parameter.getAddress();
        // The one-element array lets the Runnable replace the address with the placeholder text.
        final String[] finalAddress = {address};
        final Location currentLoc = currentLocation;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A usable fix with no address is reverse geocoded. An address, or no fix at all,
                // is written directly, with a placeholder when empty.
                if (currentLoc != null && TextUtils.isEmpty(finalAddress[0])) {
                    reverseGeocodeLocation();
                } else {
                    if (TextUtils.isEmpty(finalAddress[0])) {
                        finalAddress[0] = "无位置信息";
                    }
                    addressView.setText(finalAddress[0]);
                    addressView.setTag(finalAddress[0]);
                }
            }
        });
    }

    private SharedPreferences prefs;
    private long visitStartTime = 0;

    /**
     * Changes only the in-memory customer; nothing is persisted, unlike the marking path in
     * onActivityResult.
     */
    public void setCustomerLocation(double lat, double lng) {
        if (customer == null)
            return;
        customer.setLatitude(lat);
        customer.setLongitude(lng);
    }
}
