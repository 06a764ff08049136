/*
 * Starts a visit to one terminal under a scheme: it locates the device and shows the address, then
 * on the start button it stamps a start time, saves the visit through JinDianTiaoMaBaiFangCache
 * and opens JinDianTiaoMaBaiFangAddActivity. initListeners reads the terminal and scheme extras,
 * and if the cache already holds a started visit for this terminal, it jumps straight to that
 * screen. Otherwise requestLocation arms awaitingLocation and asks GeoCodeUtils for a fix.
 * LocationManager delivers the fix to onLocation, which stores it and either shows its address or
 * reverse-geocodes it in resolveAddress. The start time comes from the server's date string when
 * online, or from the location's own time after the user confirms the offline dialog. The location
 * listener is added in initLayout and removed in onDestroy.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.baifang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangData;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.JinDianTiaoMaBaiFangCache;
import com.ixlevel.work.shichangfangan.jindiantiaoma.fragment.ApplicationListFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.xjh.location.LocationManager;
import com.xjh.location.bean.LocationParameter;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LocationUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

/**
 * 进店条码：方案拜访
 */
public class JinDianTiaoMaFangAnBfStartActivity extends BaseActivity implements LocationListener {

    private static JinDianTiaoMaFangAnBfStartActivity instance;

    private TextView schemeNoView;
    private TextView companyNameView;
    private ImageButton refreshButton;
    private TextView addressView;
    private Button startButton;

    private LinearLayout terminalLayout;
    private TextView terminalNameView;

    private JinDianTiaoMaZhongDuanBean terminal;
    private YanXiShenQingItemBean scheme;


    /**
     * The last accepted fix. It is null until onLocation runs, or when the fix's type is
     * "to_no_avail". startVisit reads it, so the start button refuses to proceed while it is null.
     */
    private Location location;
    /**
     * Stored after a successful reverse geocode. The start button accepts it as the address when
     * the fix itself carries none.
     */
    private ReverseGeoCodeResult geoResult;

    /**
     * Time of the last accepted refresh-button tap, used to drop taps that come less than 3000 ms
     * apart.
     */
    private long lastClickTime = 0;
    /**
     * Visit start time in epoch milliseconds, set from the server date or the location time just
     * before startVisit. A value of 0 is treated as an error.
     */
    private long startTime = 0;

    /**
     * The terminal goes under "data" and the scheme under "fanganData", the same keys
     * initListeners reads back.
     */
    public static void start(Context context, YanXiShenQingItemBean item, JinDianTiaoMaZhongDuanBean zhongDuanBean){
        Intent intent = new Intent(context, JinDianTiaoMaFangAnBfStartActivity.class);
        intent.putExtra("data", zhongDuanBean);
        intent.putExtra("fanganData", item);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_start:
                if (location == null) {
                    ToastUtils.showText(getApplicationContext(), "位置不能为空！");
                    return;
                }
                LocationParameter parameter = LocationUtils.toLocationParameter(location);
                if (parameter == null) {
                    parameter = new LocationParameter();
                }
                // Either an address on the fix or a stored reverse-geocode result is enough. With
                // neither, the start is refused.
                if (TextUtils.isEmpty(parameter.getAddress()) && geoResult == null) {
                    ToastUtils.showText(getApplicationContext(), "位置不能为空！");
                    return;
                }
                fetchServerTimeAndStart();
                break;
            case R.id.iv_update:
                long now = System.currentTimeMillis();
                // After a tap at 3000 ms, a tap at 5000 ms is ignored (2000 < 3000). A tap at 6500
                // ms passes (3500 ≥ 3000) and requests a new location.
                if (now - lastClickTime < 3000L) {
                    return;
                }
                lastClickTime = now;
                requestLocation();
                break;
        }
    }

    private void fetchServerTimeAndStart() {
        // Offline, the server time cannot be fetched, so the user is asked whether to continue
        // using the location's own time instead.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            showConfirmDialog("当前网络未连接，是否继续拜访？");
            return;
        }
        HttpUtils.getAsyncClient().get("http://server.example:8089" + getString(R.string.get_server_date), new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog spans the request, and onFinish hides it whatever the
                // outcome.
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                try {
                    String result = new String(arg2, "UTF-8");
                    if (!TextUtils.isEmpty(result)) {
                        // Slashes become dashes so that a body in yyyy/MM/dd HH:mm:ss form parses
                        // with the yyyy-MM-dd HH:mm:ss pattern below. A body that does not match
                        // ends in the parse-failure toast, and no visit starts.
                        result = result.replaceAll("/", "-");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            Date date = simpleDateFormat.parse(result);
                            startTime = date.getTime();
                            // A zero start time is refused rather than saved with the visit.
                            if (startTime == 0) {
                                ToastUtils.showText(getApplicationContext(), "开始时间错误！，请重试！");
                                return;
                            }
                            startVisit();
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
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                // On a network or HTTP failure, only the status code is shown and no visit starts.
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + arg0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                break;
        }
    }

    /**
     * On confirm, the start time is taken from the location's own time string instead of the
     * server. With no location, confirming does nothing.
     */
    private void showConfirmDialog(String message) {
        MyDialog dialog = createDialog("提示", message,
                new MyDialog.MyDialogListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClickListener() {
                        long now = System.currentTimeMillis();
                        if (location != null) {
                            LocationParameter parameter = LocationUtils
                                    .toLocationParameter(location);
                            if (parameter == null) {
                                parameter = new LocationParameter();
                            }
                            double lat = location.getLatitude();
                            double lng = location.getLongitude();
                            // The location time must be in yyyy-MM-dd HH:mm:ss form. Otherwise the
                            // parse throws ParseException, which is caught, and no visit starts.
                            String locTime = parameter.getDateTimeStr();

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss");
                            try {
                                Date date = simpleDateFormat.parse(locTime);
                                long timeLong = date.getTime();
                                startTime = date.getTime();
                                if (startTime == 0) {
                                    ToastUtils.showText(getApplicationContext(),
                                            "开始时间错误！，请重试！");
                                    return;
                                }
                                startVisit();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /** 保存拜访数据并打开拜访界面 */
    private void startVisit() {
        // startVisit relies on location, scheme and terminal being set. initListeners guarantees
        // the last two, and both callers reach here only with a non-null location.
        String startTimeStr = DateUtils.formatDateTime(startTime);
        JinDianTiaoMaBaiFangData data = new JinDianTiaoMaBaiFangData();
        data.setLat("" + location.getLatitude());
        data.setLng("" + location.getLongitude());
        data.setProvider(location.getProvider());
        data.setFaId(scheme.getFaid());
        data.setKhid(terminal.getZdid());
        data.setStartTime(startTime);
        data.setStartTimeStr(startTimeStr);
        data.setAddress(addressView.getText().toString());
        // Elapsed realtime is stored alongside the wall-clock start. It is a monotonic reference
        // that changes to the device clock do not shift.
        data.setSysRunStartTime(SystemClock.elapsedRealtime());
        data.setYanXiBean(scheme);
        data.setZhongDuanBean(terminal);
        // If the cache refuses the data, nothing is opened and the user stays on this screen.
        boolean success = JinDianTiaoMaBaiFangCache.saveData(context, data);
        if (!success) {
            ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
            return;
        }
        JinDianZhongDuanMainActivity.needRefresh = true;
        ApplicationListFragment.isRefreshNeeded = true;
        ToastUtils.showText(getApplicationContext(), "打开拜访界面");

        Intent intent = new Intent(context, JinDianTiaoMaBaiFangAddActivity.class);
        intent.putExtra("data", scheme);
        intent.putExtra("zhongDuanData", terminal);
        startActivity(intent);
        // This screen closes after handing off to the visit screen.
        hideProgressAndFinish();
    }

    private void requestLocation() {
        // Re-arms onLocation so it accepts the next fix. The progress dialog stays up until that
        // fix arrives.
        awaitingLocation = true;
        showProgress("正在确定您的位置...");
        GeoCodeUtils.startLocation(asActivity());
    }

    @Override
    protected void initListeners() {
        terminal = (JinDianTiaoMaZhongDuanBean) getIntent().getSerializableExtra("data");
        scheme = (YanXiShenQingItemBean) getIntent().getSerializableExtra("fanganData");
        if(terminal == null || scheme == null){
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // A visit already started for this terminal goes straight to the visit screen and skips
        // the location lookup.
        boolean resume = resumeUnfinishedVisit();
        if (resume) {
            return;
        }
        // fillInfo writes into the views bound in initViews.
        fillInfo();
        requestLocation();
    }

    private void fillInfo(){
        if(terminal == null){
            return;
        }
        companyNameView.setText(scheme.getJxsmc());
        schemeNoView.setText(scheme.getFabh());
        terminalNameView.setText(terminal.getKhmc());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        startButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        schemeNoView = (TextView) findViewById(R.id.tv_fabh);
        companyNameView = (TextView) findViewById(R.id.tv_gsmc);
        refreshButton = (ImageButton) findViewById(R.id.iv_update);
        addressView = (TextView) findViewById(R.id.tv_addr);
        startButton = (Button) findViewById(R.id.btn_start);

        terminalLayout = (LinearLayout) findViewById(R.id.ll_zdmc_view);
        terminalNameView = (TextView) findViewById(R.id.tv_zdmc);
        terminalLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initLayout() {
        // The listener is registered here before any request. Because awaitingLocation starts
        // true, the first fix that arrives is accepted even if it comes before requestLocation
        // runs.
        instance = this;
        setContentView(R.layout.jin_dian_tiao_ma_bai_fang_start_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(
                (LocationListener) this);
    }

    private boolean resumeUnfinishedVisit(){
        // One pending visit is read from the cache. It is resumed only if its khid equals this
        // terminal's zdid and its start time is non-zero.
        JinDianTiaoMaBaiFangData data = JinDianTiaoMaBaiFangCache.loadData(getApplicationContext());
        if(data == null){
            return false;
        }
        long startTime = data.getStartTime();
        String refId = data.getKhid();
        Intent intent = new Intent();
        if (refId.equals(terminal.getZdid()) && startTime != 0) {
            intent.setClass(context, JinDianTiaoMaBaiFangAddActivity.class);
            intent.putExtra("data", scheme);
            intent.putExtra("zhongDuanData", terminal);
            startActivity(intent);
            hideProgressAndFinish();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /** 解析经纬度 */
    private void resolveAddress() {
        // Offline, the dialog is dismissed and the address stays unresolved, so geoResult keeps
        // its previous value.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            hideProgress();
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            return;
        }
        GeoCodeUtils.reverseGeocode(location, new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // On failure geoResult is left unchanged, so a result from an earlier lookup still
                // satisfies the start button.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    hideProgress();
                    addressView.setText("解析位置失败，请重试！");
                    ToastUtils.showText(getApplicationContext(), "解析位置失败，请重试！");
                    return;
                }
                geoResult = reverseGeoCodeResult;
                // The text is the address followed by at most three POI names, comma-separated,
                // e.g. address,A,B,C. With no POIs, the text is the address alone.
                StringBuilder sb = new StringBuilder(reverseGeoCodeResult.getAddress());
                List<PoiInfo> infoList = reverseGeoCodeResult.getPoiList();
                if (infoList == null || infoList.isEmpty()) {
                    addressView.setText("" + sb.toString());
                    addressView.setTag(sb.toString());
                    return;
                }
                int i = 0;
                for (PoiInfo info : infoList) {
                    sb.append(',');
                    sb.append(info.name);
                    if (++i == 3) {
                        break;
                    }
                }
                addressView.setText("" + sb.toString());
                addressView.setTag(sb.toString());
            }
        });
    }

    /** 判断当前是否正在等待位置信息，以避免重复 */
    private boolean awaitingLocation = true;

    @Override
    public void onLocation(Location loc) {
        // Only the first fix after requestLocation is used; later ones are ignored until the refresh
        // button re-arms awaitingLocation.
        if(isFinishing())return;
        if (!awaitingLocation) {
            return;
        }
        // The flag is cleared before the fix is checked, so after a null or unusable fix, retrying
        // needs a fresh refresh tap.
        awaitingLocation = false;
        hideProgress();
        if (loc == null) {
            ToastUtils.showText(getApplicationContext(),
                    "获取位置失败，请检查网络连接或者查看定位权限");
            return;
        }
        LocationParameter param = LocationUtils.toLocationParameter(loc);
        if(param == null){
            param = new LocationParameter();
        }
        String locationType = param.getLocType();
        // A fix of type "to_no_avail" is discarded. location becomes null, so the start button
        // refuses, and the address below shows only if the fix carries one, otherwise the fallback
        // text.
        if("to_no_avail".equals(locationType)){
            loc = null;
        }
        this.location = loc;
        // A one-element array lets the Runnable replace an empty address with the fallback text.
        final String[] addrais = new String[]{param.getAddress()};
        final Location resolvedLocation = loc;
        // runOnUiThread runs the block at once when already on the UI thread, and otherwise posts
        // it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A usable fix without an address is reverse-geocoded. Otherwise the fix's
                // address, or the fallback text, is shown directly and stored as the view's tag.
                if (resolvedLocation != null && TextUtils.isEmpty(addrais[0])) {
                    resolveAddress();
                } else {
                    if (TextUtils.isEmpty(addrais[0])) {
                        addrais[0] = "无位置信息";
                    }
                    addressView.setText(addrais[0]);
                    addressView.setTag(addrais[0]);
                }
            }
        });
    }
}
