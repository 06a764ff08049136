/*
 * Records an attendance check-in: it loads the user's attendance rules from the server, waits for
 * a location fix, shows the address (and, for distance rules, the offset from the check point),
 * lets the user take up to three watermarked photos, and posts it all to the attendance service.
 * Rules land in kqData, location fixes arrive through the LocationListener callback into location
 * and the address view's tag, and camera results land in imagePaths. Submission runs submitKq,
 * confirmKq, buildConfirmMessage, the confirm dialog, checkCanKq and then postKq, in that order,
 * because each step builds on the request data of the one before. The activity registers itself as
 * a location listener in initLayout and removes itself in onDestroy.
 */
package com.ixlevel.work.kq;

import android.content.Intent;
import android.location.Location;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.base.PermissionInterceptor;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.LEDView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.MyDialog.MyDialogListener;
import com.ixlevel.work.kq.domain.AddressVo;
import com.ixlevel.work.kq.domain.KqData;
import com.ixlevel.work.kq.parser.KqConfigRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xjh.location.LocationManager;
import com.xjh.location.bean.LocationParameter;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LocationUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 类说明：添加考勤
 */
public class WorkKQAddActivityV2 extends BaseActivity implements LocationListener {

    private TextView titleView;
    private LEDView dateView;
    private TextView addressView;
    private TextView longitudeView;
    private TextView latitudeView;
    private Button sendButton;
    private ImageButton updateButton;
    /**
     * Three photo slots built in initViews; index i matches imagePaths[i] and delete button i+1.
     */
    private ImageView[] photoViews;
    private Button photoButton;
    private ImageButton delButton1;
    private ImageButton delButton2;
    private ImageButton delButton3;
    /**
     * Path read from the camera result's "path" extra; onActivityResult hands it to processImage.
     */
    private String photoPath;
    /**
     * Time in milliseconds of the last accepted refresh tap, used for the 3-second debounce in
     * onClick.
     */
    private long lastClickTime = 0l;
    /**
     * 当前拍照是第几张照片，用于区分显示到哪个控件
     */
    private int selectedIndex = 0;
    /**
     * Rebuilt on every submitKq; buildConfirmMessage then adds the rule-specific fields, and
     * postKq sends it unchanged.
     */
    private RequestParams requestParams;
    /**
     * Last successful reverse-geocode result; submitKq uses its province, city and district only
     * when the location fix carries no address of its own.
     */
    private ReverseGeoCodeResult reverseGeoResult;
    /**
     * Rules from loadKqConfig, null until a response with resultCode 1 arrives; submission and
     * location handling stop early while it is null. getWzlx picks the location check: 1 distance
     * to a point, 2 area match, anything else none.
     */
    private KqData kqData;
    /**
     * 当前定位，用于确定距离
     */
    private Location location;
    /**
     * 考勤地点
     */
    private LatLng checkLatLng;
    /**
     * 确定位置偏差的文字提示
     */
    private String deviationText = "";
    /**
     * 标记是否正在加载考勤规则设置
     */
    private boolean kqRuleLoading = false;
    /**
     * True while a requested fix has not yet been handled; onLocation acts only on the first fix
     * after each requestLocation and then clears it. It starts true so the first fix after
     * registration is also handled.
     */
    private boolean waitingLocation = true;


    /**
     * 每个图片拍照后的地址，用于考勤提交
     */
    private String[] imagePaths = new String[3];

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_photo:
                // Find the first free slot, e.g. imagePaths {a, null, c} stops at 1, so the new
                // photo fills slot 1; with all three filled the index reaches 3 and the limit
                // toast is shown instead.
                selectedIndex = 0;
                while (selectedIndex < 3 && !TextUtils.isEmpty(imagePaths[selectedIndex])) {
                    selectedIndex++;
                }
                if (selectedIndex == 3) {
                    ToastUtils.showText(getApplicationContext(), "最多只能上传3张照片");
                    return;
                }
                pickPhoto();
                break;
            //发送
            case com.hyphenate.easeui.R.id.btn_send:
                submitKq();
                break;
            case R.id.iv_update: //刷新位置
                // The rules reload sits before the debounce check, so even a tap that is ignored
                // for location retries a missing config.
                if (null == kqData) {
                    loadKqConfig();
                }
                long currentTimeMillis = System.currentTimeMillis();
                // Debounce: a tap at 10000 ms after an accepted one at 8000 ms gives 2000 < 3000
                // and is ignored; lastClickTime only moves on accepted taps.
                if (currentTimeMillis - lastClickTime < 3000) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                showProgress("正在更新位置...");
                progressDialog.setCancelable(true);
                requestLocation();
                break;
            case R.id.del_img1:
                // Deleting hides this button, removes the file and puts the activity back as click
                // handler in place of the preview listener processImage installed, so tapping the
                // slot takes a photo again.
                delButton1.setVisibility(View.GONE);
                clearPhoto(0);
                //绑定点击方法
                photoViews[0].setOnClickListener(this);
                break;
            case R.id.del_img2:
                delButton2.setVisibility(View.GONE);
                clearPhoto(1);
                //绑定点击方法
                photoViews[1].setOnClickListener(this);
                break;
            case R.id.del_img3:
                delButton3.setVisibility(View.GONE);
                clearPhoto(2);
                //绑定点击方法
                photoViews[2].setOnClickListener(this);
                break;
            case R.id.imageView1:
                // Tapping an empty slot photographs into that exact slot, unlike btn_photo, which
                // takes the first free one.
                selectedIndex = 0;
                pickPhoto();
                break;
            case R.id.imageView2:
                selectedIndex = 1;
                pickPhoto();
                break;
            case R.id.imageView3:
                selectedIndex = 2;
                pickPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * 根据不同的标志位来清理背景，如果是已经有图片的话，则把图片删除
     *
     * @param flag
     */
    private void clearPhoto(int flag) {
        // Removes the slot's file from disk if one is recorded, then resets the look (slot 0 has
        // its own drawable) and nulls the path so counting and attaching skip the slot.
        String path = imagePaths[flag];
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
        if (flag == 0) {
            photoViews[flag].setBackgroundResource(R.drawable.btn_zipai);
        } else {
            photoViews[flag].setBackgroundResource(R.drawable.btn_pz_zw_style);
        }
        photoViews[flag].setImageBitmap(null);
        imagePaths[flag] = null;
    }

    /**
     * 提交考勤信息
     */
    private void submitKq() {
        // Checks run in order: rules, then a location fix, then an address source, and each
        // failure returns before requestParams is touched. With no rules and no load running a new
        // load starts, but this tap still fails.
        if (null == kqData) {
            if (!kqRuleLoading) {
                loadKqConfig();
            }
            hideProgress();
            ToastUtils.showText(getApplicationContext(), "获取考勤规则失败！请稍后重试！");
            return;
        }
        if (null == location) {
            hideProgress();
            addressView.setText("获取位置失败，请点击右边按钮手动刷新确认后提交");
            ToastUtils.showText(getApplicationContext(), "获取位置失败,请手动刷新确认位置后提交！");
            return;
        }
        LocationParameter parameter = LocationUtils.toLocationParameter(location);
        // An empty parameter stands in when conversion gives null, so getAddress can be tested
        // without a null check.
        if (null == parameter) {
            parameter = new LocationParameter();
        }
        // An address must come either from the fix itself or from an earlier reverse-geocode.
        if (TextUtils.isEmpty(parameter.getAddress()) && null == reverseGeoResult) {
            hideProgress();
            addressView.setText("获取详细地址失败，请点击右边按钮手动刷新");
            ToastUtils.showText(getApplicationContext(), "详细地址获取失败...");
            return;
        }
        requestParams = new RequestParams();
        String sjhm = BaseApplication.getInstance().getCurrentUserId();
        requestParams.put("sjhm", sjhm);
        requestParams.put("imei", CommonUtils.getDeviceId(getApplicationContext()));
        requestParams.put("dwlx", location.getProvider());
        requestParams.put("longitude", location.getLongitude());
        requestParams.put("latitude", location.getLatitude());
        requestParams.put("wzlx", kqData.getWzlx());
        // Adds the photo files as ImgPathN parts plus photoCount.
        attachPhotos();
        // The tag holds the plain address set by onLocation or resolveAddress, without the offset
        // suffix shown in the text; it stays null until one of them succeeds.
        Object tag = addressView.getTag();
        if (null == tag) {
            ToastUtils.showText(getApplicationContext(), "详细地址不能为空！");
            return;
        }
        requestParams.put("wz", tag.toString());
        // Province, city and area come from the same source as the address: the fix when it has
        // one, otherwise reverseGeoResult.
        if (!TextUtils.isEmpty(parameter.getAddress())) {
            requestParams.put("province", parameter.getProvince());
            requestParams.put("city", parameter.getCity());
            requestParams.put("area", parameter.getArea());
        } else {
            requestParams.put("province", reverseGeoResult.getAddressDetail().province);
            requestParams.put("city", reverseGeoResult.getAddressDetail().city);
            requestParams.put("area", reverseGeoResult.getAddressDetail().district);
        }
        confirmKq();
    }

    public void confirmKq() {
        // 检查是否有网络连接
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            // Progress is hidden on both paths, because the confirm dialog waits for the user;
            // confirming leads on to the server pre-check.
            hideProgress();
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            return;
        }
        hideProgress();
        showConfirmDialog(buildConfirmMessage(), new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {
                checkCanKq();
            }
        });
    }

    /**
     * 生成确认消息
     *
     * @return
     */
    private String buildConfirmMessage() {
        // Counts recorded photos whose file still exists; a recorded path whose file is gone
        // returns null, which showConfirmDialog turns into an error toast instead of a dialog.
        // This method also writes warp, or bdjg and kqqy, into requestParams, so it must run after
        // submitKq builds them and before postKq sends them.
        String message = null;
        int counter = 0;
        File file;
        //统计照片数量
        for (String path : imagePaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            file = new File(path);
            if (file.exists()) {
                counter++;
                continue;
            }
            return message;
        }
        switch (kqData.getWzlx()) {
            case 1:
                // Distance rule: a distance of 123.456 m gives "123.46", which is shown and sent
                // as warp; this needs checkLatLng, which updateCheckLatLng sets only in this mode.
                String distanceStr = distanceText();
                requestParams.put("warp", distanceStr);
                message = String.format("您将上传<font color ='red'>%d</font>张照片，与考勤点相差<font color ='red'>%s</font>米，确定提交吗？", counter, distanceStr);
                break;
            case 2:
                LocationParameter parameter = LocationUtils.toLocationParameter(location);
                if (null == parameter) {
                    parameter = new LocationParameter();
                }
                // Area rule: bdjg is 1 when the current address matches an area, else 0; kqqy
                // joins every area address with commas and the last comma is cut, e.g. "A","B"
                // gives "A,B," and then "A,B".
                boolean isContains = isInKqArea(parameter.getAddress());
                requestParams.put("bdjg", isContains ? 1 : 0);
                StringBuilder builder = new StringBuilder();
                List<AddressVo> kqqy = kqData.getKqqy();
                for (AddressVo vo : kqqy) {
                    builder.append(vo.getAddr()).append(',');
                }
                builder.deleteCharAt(builder.length() - 1);
                requestParams.put("kqqy", builder.toString());
                message = String.format("您将上传<font color ='red'>%d</font>张照片，<font color ='red'>%s考勤区域内</font>，确定提交吗？", counter, isContains ? "在" : "不在");
                break;
            default:
                // Other rule types check no location and report only the photo count.
                message = String.format("您将上传<font color ='red'>%d</font>张照片，确定提交吗？", counter);
                break;
        }
        return message;
    }

    /**
     * 校验考勤地址(是否与现在地址存在包容关系)
     *
     * @param contains
     * @return
     */
    private boolean isInKqArea(String contains) {
        // For each area, bdyj picks which field must appear inside the current address: 1
        // province, 2 city, 3 area; other values match nothing. The first match returns true, e.g.
        // an area with bdyj 2 and city "X" matches any address containing "X".
        List<AddressVo> kqqy = kqData.getKqqy();
        for (AddressVo vo : kqqy) {
            switch (vo.getBdyj()) {
                case 1:
                    if (contains.contains(vo.getProvince())) {
                        return true;
                    }
                    continue;
                case 2:
                    if (contains.contains(vo.getCity())) {
                        return true;
                    }
                    continue;
                case 3:
                    if (contains.contains(vo.getArea())) {
                        return true;
                    }
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * 检查第二项，通过后直接考勤
     */
    protected void checkCanKq() {
        // Server pre-check before the upload; the progress dialog cannot be cancelled while it
        // runs.
        showProgress("正在检查设置...");
        progressDialog.setCancelable(false);
        AsyncHttpClient asyncClient = HttpUtils.getAsyncClient();
        RequestParams params = new RequestParams();
        String sjhm = BaseApplication.getInstance().getCurrentUserId();
        params.put("sjhm", sjhm);
        String url = "http://attendance.example:8089" + getString(R.string.get_can_kq);
        asyncClient.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int stateCode, Header[] headers, byte[] resultData) {
                try {
                    String result = new String(resultData, "UTF-8");
                    // The body is compared exactly: "true" goes on to the upload, the three known
                    // refusals show a message dialog that ends the activity on confirm, and
                    // anything else only hides progress with a busy toast.
                    if ("true".equals(result)) {
                        postKq();
                    } else if ("false".equals(result)) {
                        showMessageDialog("您已经考勤或者该时段不允许考勤！如有疑问请咨询管理员");
                    } else if ("false_kqDuration".equals(result)) {
                        showMessageDialog("请不要在短时间内连续考勤！");
                    } else if ("false_notFixedIP".equals(result)) {
                        showMessageDialog("您的IP地址与服务器不匹配，请确保您已经连接至指定网络！");
                    } else {
                        hideProgress();
                        ToastUtils.showText(getApplicationContext(), "服务器忙！");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "考勤失败！");
            }
        });
    }

    private void postKq() {
        // A separate client with zero retries and a 10000 ms timeout, so a timed-out post is not
        // sent again.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setMaxRetriesAndTimeout(0, 10000);
        String url = "http://attendance.example:8089" + getString(R.string.kaoqin);
        client.post(url, requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseStr = new String(responseBody, "UTF-8");
                    // Any body containing "success" counts as done: the result is set to OK, photo
                    // files are deleted, the onKqSuccess hook runs and the activity finishes.
                    if (responseStr.contains("success")) {
                        ToastUtils.showText(getApplicationContext(), "考勤成功！");
                        setResult(RESULT_OK);
                        deleteTempFiles();
                        onKqSuccess();
                        hideProgressAndFinish();
                    } else if (responseStr.equals("false_kqDuration")) {
                        showMessageDialog("请不要在短时间内连续考勤！");
                    } else {
                        ToastUtils.showText(getApplicationContext(), "考勤失败！");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getApplicationContext(), "考勤失败！" + statusCode + error.getMessage());
            }


            @Override
            public void onStart() {
                super.onStart();
                // Progress is shown when the request starts and hidden in onFinish, which runs
                // after both success and failure.
                showProgress("正在提交数据...");
                progressDialog.setCancelable(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }
        });
    }

    @Override
    protected void showProgress(String message) {
        // Every progress dialog here becomes non-cancelable; a caller that wants it cancelable
        // must say so after this call, as the refresh button does.
        super.showProgress(message);
        progressDialog.setCancelable(false);
    }


    protected void deleteTempFiles() {
        // Deletes the photo files but leaves imagePaths as they are; it is only called just before
        // the activity finishes.
        for (String imgPath : imagePaths) {
            if (TextUtils.isEmpty(imgPath)) {
                continue;
            }
            File file = new File(imgPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 弹出确认消息
     *
     * @param message  message
     * @param listener 监听器
     */
    private void showConfirmDialog(String message, MyDialogListener listener) {
        // A null message means buildConfirmMessage found a missing photo file.
        if (null == message) {
            ToastUtils.showText(getApplicationContext(), "系统错误！请重试！");
            return;
        }
        TextView view = new TextView(context);
        // -2 is WRAP_CONTENT for both sides; the text is parsed as HTML so the red font tags in
        // the message render.
        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        view.setText(Html.fromHtml(message));
        view.setTextSize(20);
        new MyDialog(context, "提示", view, listener).show();
    }

    /**
     * Empty hook called after a successful upload, before the activity finishes; subclasses may
     * override it.
     */
    protected void onKqSuccess() {

    }

    private void attachPhotos() {
        File file;
        int counter = 0;
        // Part names keep the slot index, so gaps stay: slots {null, b, c} send ImgPath1 and
        // ImgPath2 with photoCount 2. Missing files, or ones that throw FileNotFoundException, are
        // not counted.
        for (int i = 0; i < imagePaths.length; i++) {
            String path = imagePaths[i];
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            file = new File(path);
            if (file.exists()) {
                try {
                    requestParams.put("ImgPath" + i, file, "image/jpeg");
                    counter++;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        requestParams.put("photoCount", counter);
    }


    public void pickPhoto() {
        // Request code 0 is the case onActivityResult handles; the flag passed is true for any
        // slot but the first.
        CameraLauncher.launchCamera(this, (selectedIndex != 0), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture changes nothing.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 0: //拍照返回
                if (null != data) {
                    photoPath = data.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(photoPath)) {
                    processImage(photoPath);
                }
                break;
        }
    }

    public void processImage(String filePath) {
        // Compresses the photo and stamps the time and an address from the current location on it,
        // writing back over the source file.
        showProgress("正在处理图片...");
        String content = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(this).setAddTime(true)
                .setText(content).setSourcePath(filePath)
                .setTargetPath(filePath).setCallback(new ImageCompressHandler.OnCompleteListener() {
            @Override
            public void onComplete(String path) {
                //如果页面销毁了，不再执行以下代码
                if (isFinishing()) {
                    return;
                }
                hideProgress();
                // 记录处理后的图片路径
                imagePaths[selectedIndex] = path;
                if (null != photoViews[selectedIndex]) {
                    ImageLoader.getInstance().displayImage("file:///" + path, photoViews[selectedIndex]);
                    photoViews[selectedIndex].setBackgroundResource(0);
                    // Once filled, tapping the slot opens a preview instead of taking a new photo;
                    // the delete button restores the old behavior.
                    photoViews[selectedIndex].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // imgs copies all three slots, nulls included, so extra_image lines up
                            // with the slot position.
                            int imgindex = 0;
                            ArrayList<String> imgs = new ArrayList<String>();
                            for (String img : imagePaths) {
                                imgs.add(img);
                            }
                            switch (v.getId()) {
                                case R.id.imageView1:
                                    imgindex = 0;
                                    break;
                                case R.id.imageView2:
                                    imgindex = 1;
                                    break;
                                case R.id.imageView3:
                                    imgindex = 2;
                                    break;
                                default:
                                    break;
                            }
                            startActivity(new Intent(context, ImageDetailActivity.class)
                                    .putStringArrayListExtra("imgs", imgs)
                                    .putExtra("extra_image", imgindex).putExtra("isLocal", true));
                        }
                    });
                    switch (selectedIndex) {
                        case 0:
                            delButton1.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            delButton2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            delButton3.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }).start();
    }

    @Override
    protected void initListeners() {
        // Shows today's date; with no network it stops before fetching server time and rules,
        // otherwise the server time drives the LED clock and the rules load, which then asks for a
        // location.
        String currentDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        currentDate = DateUtils.formatDate(currentDate);
        titleView.setText(currentDate + "");
        // 检查是否有网络连接
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            addressView.setText("请检查网络连接，获取位置失败！");
            ToastUtils.showText(getApplicationContext(), "请检查网络连接！");
            return;
        }
        TimeUtils.fetchServerTime(this, new TimeUtils.OnSysTimeListener() {

            @Override
            public void sysTime(long time) {
                dateView.setSysTime(time);
            }
        });
        loadKqConfig();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The clock runs only while the activity is visible.
        dateView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dateView.stop();
    }

    private void loadKqConfig() {
        // Marks a load in progress so submitKq does not start a second one.
        kqRuleLoading = true;
        RequestParams params = new RequestParams();
        String sjhm = BaseApplication.getInstance().getCurrentUserId();
        params.put("sjhm", sjhm);
        RequestVo requestVo = new RequestVo(getString(R.string.getKqCs), params, new KqConfigRequest());
        DataCallback<KqData> callback = new DataCallback<KqData>() {

            @Override
            public void processData(KqData data, int resultCode) {
                // kqData is replaced only on resultCode 1, so a failed reload keeps rules already
                // loaded.
                if (resultCode == 1) {
                    kqData = data;
                }
                if (kqData == null) {
                    hideProgress();
                    addressView.setText("获取考勤类型失败，请检查网络连接或者重试！");
                    ToastUtils.showText(getApplicationContext(), "获取考勤类型失败，请检查网络连接或者重试！");
                    return;
                }
                // Both zero means no rule is configured; the message dialog ends the activity.
                if (kqData.getWzlx() == 0 && kqData.getKqcs() == 0) {
                    hideProgress();
                    showMessageDialog("请通知管理员设置考勤后考勤");
                    return;
                }
                String kqlx = kqData.getKqlx();
                sendButton.setVisibility(View.VISIBLE);
                if (null != kqlx && !TextUtils.isEmpty(kqlx)) {
                    // "noKqlx" means no check-in is allowed now: the send button is hidden and the
                    // activity ends through the dialog; otherwise the button shows the check-in
                    // type.
                    if ("noKqlx".equals(kqlx)) {
                        sendButton.setVisibility(View.GONE);
                        hideProgress();
                        showMessageDialog("您已经考勤或者该时段不允许考勤！如有疑问请咨询管理员");
                        return;
                    } else {
                        sendButton.setVisibility(View.VISIBLE);
                        sendButton.setText("" + kqData.getKqlx());
                    }
                }
                // Sets the check point for distance rules and asks for a fix only if none has
                // arrived yet.
                updateCheckLatLng();
                //如果尚未获取到地址位置的话，重新获取
                if (null == location) {
                    requestLocation();
                }
                //设置为加载结束
                kqRuleLoading = false;
            }

        };
        requestData(requestVo, callback, true, "正在加载数据...");
    }

    @Override
    public void onBackPressed() {
        // With any photo recorded the user must confirm leaving; the files are deleted on a
        // background thread and the activity finishes without waiting for it. With no photos back
        // works as usual.
        int counter = 0;
        for (String imgPath : imagePaths) {
            if (TextUtils.isEmpty(imgPath)) {
                continue;
            }
            counter++;
        }
        if (counter > 0) {
            createDialog("提示", "您填写的数据还未提交，确定退出吗？", new MyDialogListener() {

                @Override
                public void onClickListener() {
                    new Thread() {
                        public void run() {
                            super.run();
                            for (String path : imagePaths) {
                                if (TextUtils.isEmpty(path)) {
                                    continue;
                                }
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }

                        ;
                    }.start();
                    hideProgressAndFinish();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 触发获取当前定位的事件
     */
    private void requestLocation() {
        // With both location permissions granted, a fix is requested at once; otherwise they are
        // asked for first. A partial grant or a denial only hides progress, and no fix is
        // requested.
        if (XXPermissions.isGranted(this, Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)) {
            showProgress("正在确定您的位置...");
            waitingLocation = true;
            GeoCodeUtils.startLocation(this);
        } else {
            XXPermissions.with(context)
                    .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                    .interceptor(new PermissionInterceptor())
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            if (allGranted) {
                                showProgress("正在确定您的位置...");
                                waitingLocation = true;
                                GeoCodeUtils.startLocation(WorkKQAddActivityV2.this);
                            } else {
                                hideProgress();
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                            OnPermissionCallback.super.onDenied(permissions, doNotAskAgain);
                            hideProgress();
                        }
                    });
        }
    }

    private void updateCheckLatLng() {
        // Only the distance rule has a check point; other rule types leave checkLatLng unchanged.
        if (kqData.getWzlx() == 1) {
            checkLatLng = new LatLng(kqData.getLatitude(), kqData.getLongitude());
        }
    }

    public void showMessageDialog(String message) {
        // Used for refusals and missing rules: the dialog cannot be cancelled and its only action
        // deletes the photo files and finishes, so every such message ends the check-in.
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        view.setText(message);
        view.setTextSize(20);
        MyDialog dialog = new MyDialog(context, "提示", view, false, new MyDialogListener() {

            @Override
            public void onClickListener() {
                deleteTempFiles();
                hideProgressAndFinish();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    // ===========================================================
    // abstract or override method
    // ===========================================================
    @Override
    protected void initData() {
        // All clicks go through onClick, including the photo slots until a photo replaces their
        // listener.
        photoButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        delButton1.setOnClickListener(this);
        delButton2.setOnClickListener(this);
        delButton3.setOnClickListener(this);
        for (int i = 0; i < photoViews.length; i++) {
            photoViews[i].setOnClickListener(this);
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        photoViews = new ImageView[3];
        photoViews[0] = (ImageView) findViewById(R.id.imageView1);
        photoViews[1] = (ImageView) findViewById(R.id.imageView2);
        photoViews[2] = (ImageView) findViewById(R.id.imageView3);
        dateView = (LEDView) findViewById(R.id.tv_date);
        addressView = (TextView) findViewById(R.id.tv_addr);
        longitudeView = (TextView) findViewById(R.id.tv_longitude);
        latitudeView = (TextView) findViewById(R.id.tv_latitude);
        photoButton = (Button) findViewById(R.id.btn_photo);
        sendButton = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        updateButton = (ImageButton) findViewById(R.id.iv_update);
        delButton1 = (ImageButton) findViewById(R.id.del_img1);
        delButton2 = (ImageButton) findViewById(R.id.del_img2);
        delButton3 = (ImageButton) findViewById(R.id.del_img3);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.work_kq_add_activity_layout_v2);
        // Paired with the removal in onDestroy; fixes from the location manager arrive in
        // onLocation.
        LocationManager.getInstance(getApplicationContext()).addListener((LocationListener) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }


    private String distanceText() {
        // Uses the latest fix against checkLatLng; DistanceUtil gives meters, formatted to two
        // decimals.
        LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        return String.format("%.2f", DistanceUtil.getDistance(checkLatLng, currentLatLng));
    }

    /**
     * 逆地址解析
     */
    private void resolveAddress() {
        // Runs when the fix has no address; without a network it stops with a toast.
        if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
            hideProgress();
            ToastUtils.showResource(getApplicationContext(), com.hyphenate.easeui.R.string.network_unavailable);
            return;
        }
        GeoCodeUtils.reverseGeocode(location, new OnGetGeoCoderResultListener() {

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (null != result && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // Kept for submitKq's province, city and district; the shown address is
                    // followed by at most three POI names, e.g. address "A" with POIs P1 to P5
                    // gives "A,P1,P2,P3".
                    reverseGeoResult = result;
                    StringBuilder builder = new StringBuilder(result.getAddress());
                    List<PoiInfo> poiList = result.getPoiList();
                    if (null != poiList && !poiList.isEmpty()) {
                        int count = 0;
                        for (PoiInfo info : poiList) {
                            builder.append(',');
                            builder.append(info.name);
                            count++;
                            if (count == 3) {
                                break;
                            }
                        }
                    }
                    // The text gets the offset suffix, while the tag keeps the plain address that
                    // is submitted as wz.
                    addressView.setText(builder.toString() + deviationText);
                    addressView.setTag(builder.toString());
                } else {
                    hideProgress();
                    addressView.setText("解析位置失败，请重试！");
                    ToastUtils.showText(getApplicationContext(), "解析位置失败，请重试！");
                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }
        });
    }

    @Override
    public void onLocation(Location location) {
        // Logs whether a fix is awaited.
        com.orhanobut.logger.Logger.d((Object) ("onLocation" + waitingLocation));
        //优先更新位置
        this.location = location;
        // Even fixes that are not awaited replace location, so submitKq and distanceText always
        // use the newest one.
        if (isFinishing()) {
            return;
        }
        //如果不是等待位置的状态，不往下处理了
        if (!waitingLocation) {
            return;
        }
        //修改等待状态，表示接收到过
        waitingLocation = false;
        // Progress is hidden once per request, even for a null fix.
        hideProgress();
        if (null == location) {
            return;
        }
        this.location = location;
        // The offset text is cleared so an old distance is not shown; it is set again only for
        // distance rules once rules are loaded.
        deviationText = "";
        //如果当前考勤数据未加载到，不往下处理了
        if (null == kqData) {
            return;
        }
        if (kqData.getWzlx() == 1) {
            deviationText = String.format("偏差%s米", distanceText());
        }
        LocationParameter parameter=LocationUtils.toLocationParameter(location);
        if (null == parameter) {
            parameter = new LocationParameter();
        }
        boolean hasAddress = !TextUtils.isEmpty(parameter.getAddress());
        LocationParameter addressParameter = parameter;
        // View updates go to the UI thread; an address from the fix is shown directly, otherwise
        // reverse geocoding is started to get one.
        runOnUiThread((Runnable) () -> {
            if (hasAddress) {
                StringBuilder builder = new StringBuilder();
                builder.append(addressParameter.getAddress());
                addressView.setText(builder.toString() + deviationText);
                addressView.setTag(builder.toString());
            } else {
                // 解析位置
                resolveAddress();
            }

            if (null != longitudeView) {
                longitudeView.setText(location.getLongitude() + "");
            }
            if (null != latitudeView) {
                latitudeView.setText(location.getLatitude() + "");
            }
        });
    }
}
