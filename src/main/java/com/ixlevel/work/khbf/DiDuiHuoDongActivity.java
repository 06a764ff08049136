/*
 * Records whether a customer has 地堆 activities and, if so, one row per activity (display type,
 * products, box count, date range) plus two photo sets: camera photos stamped with address and
 * time, and a second set from the camera or the gallery stamped with time only. On start it loads
 * display types from KhdaHttpApi and then restores rows and photos. In update mode they come from
 * the DiDuiParams passed in. Otherwise they come from JSON cached in KhbfCache, falling back to
 * the FenJiuKhdaVo passed in. Request codes route results: 0 for the address-stamped photos, 1 for
 * the product picker, 100 and 101 for the second set from camera or gallery. Saving validates
 * every row on a worker thread, serializes a DiDuiParams to JSON, writes it to KhbfCache and
 * returns it through setResult, while LocationManager updates feed the address used in the photo
 * stamps.
 */
package com.ixlevel.work.khbf;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.khda.adapter.OrderFormHolder;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.v2.KhDaListFragment;
import com.ixlevel.work.khda.v2.ProductLinkageActivity;
import com.ixlevel.work.sale.domain.ProductVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.camera.util.Facing;

/**
 * 地堆活动
 */

public class DiDuiHuoDongActivity extends BaseActivity implements LocationListener {
    JTitleBar titleBar;
    LinearLayout contentLayout;
    TextView addDisplayView;
    ExpandGridView imageGridView;
    PhotoGridAdapter imageAdapter;
    private RadioGroup ddRadioGroup;
    private RadioButton rightRadio;
    private RadioButton negateRadio;
    private LinearLayout imageLayout;
    private LinearLayout xyImageLayout;

    /**
     * 相应图片
     */
    private List<ImageVo> imageVos;
    /**
     * Second photo set shown by photoAdapter, filled from camera request 100 or gallery request
     * 101 and saved under the key ddxyPhoto.
     */
    private List<ImageVo> xyImageVos;
    /**
     * Set from the camera result's facing extra; BACK stays BACK and any other value becomes
     * FRONT. addImage stores it with each address-stamped photo.
     */
    private Facing cameraFacing;
    /**
     * Latest fix from onLocation; processImage turns it into the address text stamped on first-set
     * photos.
     */
    private Location currentLocation;
    private ImageGridAdapter photoAdapter;
    private ExpandGridView xyImageGridView;
    /**
     * Built on the first switch to the no radio and reused on later switches.
     */
    private ConfirmPopupView confirmPopup;


    /**
     * Every processed photo path added this session; onBackPressed checks it to decide whether to
     * warn, and cleanupTempFiles deletes these files.
     */
    private List<String> localPhotoPaths = new ArrayList<>();

    /**
     * Warns only when at least one photo was added this session; confirming deletes those files
     * and finishes without saving. With no photos added, back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (localPhotoPaths != null && !localPhotoPaths.isEmpty()) {
            createDialog("提示", "您填写的数据还未保存，确定退出吗？", () -> {
                cleanupTempFiles();
            }).show();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Deletes each recorded file that still exists, skipping empty paths, then finishes. Camera
     * photos are processed in place, so for them the captured file itself is deleted; gallery
     * picks lose only their copy.
     */
    private void cleanupTempFiles() {
        for (String path : localPhotoPaths) {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        hideProgressAndFinish();
    }

    /**
     * Request code 0 for the address-stamped photo set; the second set's camera request is this
     * value plus 100.
     */
    private final int typeCamera = 0;

    // start the image capture Intent
    private void takeImage() {
        if (currentLocation == null) {
            GeoCodeUtils.startLocation(this);
        }
        CameraLauncher.launchCamera(this, typeCamera);

    }

    /**
     * Path of the last first-set capture, read from the camera result's path extra.
     */
    private String takenPhotoPath;

    /**
     * 地堆陈列类型
     */
    private List<IDText> idTexts = new ArrayList<>();
    /**
     * Placeholder labelled 请选择, always kept at index 0 of idTexts; addRow treats an idTexts of
     * size 1 as meaning no types were loaded.
     */
    private IDText emptyIdText = new IDText();
    /**
     * Customer record from the data extra; it seeds rows and the second photo set when nothing is
     * cached, and its cooperative state decides the prompt shown after saving.
     */
    private FenJiuKhdaVo khdaVo;
    /**
     * Record passed by launchForUpdate; in update mode it alone seeds the screen and the cache is
     * not read.
     */
    private DiDuiParams updateParams;
    /**
     * Earliest allowed end time in millis. It starts as the device's current time and becomes
     * midnight of the server's day once fetchServerTime answers.
     */
    private long minEndTime = Calendar.getInstance().getTimeInMillis();
    private boolean isUpdateMode = false;

    /**
     * Opens this screen in update mode; on save the caller's onActivityResult gets requestCode
     * with the JSON in the data extra and the object in dataOjb.
     */
    public static void launchForUpdate(Activity activity, DiDuiParams params, int requestCode) {
        Intent intent = new Intent(activity, DiDuiHuoDongActivity.class);
        intent.putExtra("isUpdateKhda", true);
        intent.putExtra("updateData", params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initListeners() {
        cacheKey = KhbfCache.getDataId(getHostContext());
        khdaVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        updateParams = (DiDuiParams) getIntent().getSerializableExtra("updateData");
        isUpdateMode = getIntent().getBooleanExtra("isUpdateKhda", false);
        emptyIdText.setText("请选择");
        idTexts.add(emptyIdText);
        // Update mode hides one message view and replaces the other's text with a hint to
        // photograph every 地堆 activity now running.
        if (isUpdateMode) {
            yxTxMsgView.setVisibility(View.GONE);
            txMsgView.setText("提示：请把终端所有正在参加的地堆活动的地堆照片全部拍全。");
        }
        // Server time replaces the device-time default, so the end-date checks do not depend on
        // the device clock.
        TimeUtils.fetchServerTime(this, (time) -> {
            setMinEndTime(time);
        });
        // First photo set: its add cell runs takeImage, so these photos only come from the camera
        // with the address and time stamp, and the count is unlimited.
        imageAdapter = new PhotoGridAdapter(this, imageVos, () -> {
            takeImage();
        });
        imageAdapter.setDeletable(false);
        //放开相片的数量
        imageAdapter.setMaxCount(Integer.MAX_VALUE);
        imageGridView.setAdapter(imageAdapter);
        // Second photo set: its add cell opens the camera-or-gallery chooser.
        photoAdapter = new ImageGridAdapter(context, xyImageVos, () -> {
            showPhotoSourceDialog();
        });
        photoAdapter.setDeletable(false);
        xyImageGridView.setAdapter(photoAdapter);
        //加载全部的陈列类型
        showProgress("正在加载数据...");
        // Rows are built only after the types arrive, so each row's spinner gets the loaded list
        // instead of fetching it again.
        loadIdTexts((list, b) -> {
            onIdTextsLoaded(list, b);
        });
    }

    /**
     * Truncates the given time to 00:00:00.000 of its day in the device time zone. Example: a
     * server time of 14:30 gives midnight of that day, so an end date on that same day passes the
     * checks and one on the day before fails.
     */
    private void setMinEndTime(long time) {
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(time);
        minCalendar.set(Calendar.HOUR_OF_DAY, 0);
        minCalendar.set(Calendar.MINUTE, 0);
        minCalendar.set(Calendar.SECOND, 0);
        minCalendar.set(Calendar.MILLISECOND, 0);
        minEndTime = minCalendar.getTimeInMillis();
    }

    /**
     * Rebuilds idTexts with the placeholder first, then the fetched types; on failure it holds
     * only the placeholder, and the success flag is not read. The restore then runs on a new
     * thread so the cached JSON is read and parsed there, while each view change is handed to
     * TaskRunner.
     */
    private void onIdTextsLoaded(List<IDText> list, boolean b) {
        idTexts.clear();
        idTexts.add(emptyIdText);
        if (list != null && !list.isEmpty()) {
            idTexts.addAll(list);
        }
        new Thread() {
            @Override
            public void run() {
                // Update mode: no params gives one blank row; has=false selects no without the
                // confirm popup; otherwise both photo sets and every stored row are restored.
                if (isUpdateMode) {
                    if (updateParams == null) {
                        TaskRunner.getInstance().execute(() -> {
                            addRow(null);
                            hideProgress();
                        });
                    } else if (!updateParams.isHas()) {
                        TaskRunner.getInstance().execute(() -> {
                            restoreNegateChecked();
                            hideProgress();
                        });
                    } else {
                        List<ImageVo> xyImages = updateParams.getXyImageVos();
                        List<FenJiuKhdaVo.DiDuiInfo> list = updateParams.getData();
                        TaskRunner.getInstance().execute(() -> {
                            xyImageVos = xyImages;
                            photoAdapter.setData(xyImageVos);
                            imageVos = updateParams.getImageVos();
                            imageAdapter.setData(imageVos);
                            if (list != null) {
                                for (FenJiuKhdaVo.DiDuiInfo diDuiInfo : list) {
                                    addRow(diDuiInfo);
                                }
                            }
                            hideProgress();
                        });
                    }
                    return;
                }
                // Outside update mode, JSON cached by an earlier save wins over the customer
                // record.
                String ddhdInfo = KhbfCache.getDdhdContent(getApplicationContext());
                if (TextUtils.isEmpty(ddhdInfo)) {
                    //说明没有保存过数据
                    if (khdaVo != null) {
                        List<ImageVo> xyImages = khdaVo.getDdxyzp();
                        TaskRunner.getInstance().execute(() -> {
                            xyImageVos = xyImages;
                            photoAdapter.setData(xyImageVos);
                        });
                        List<FenJiuKhdaVo.DiDuiInfo> diDuiInfos = khdaVo.getDdData();
                        // With no stored rows one blank row is added; the second-set photo task
                        // above was already queued on its own.
                        if (diDuiInfos == null || diDuiInfos.isEmpty()) {
                            //至少加一个活动提示，让用户不至于发懵
                            TaskRunner.getInstance().execute(() -> {
                                addRow(null);
                                hideProgress();
                            });
                            return;
                        }
                        TaskRunner.getInstance().execute(() -> {
                            for (FenJiuKhdaVo.DiDuiInfo diDuiInfo : diDuiInfos) {
                                addRow(diDuiInfo);
                            }
                            hideProgress();
                        });
                    } else {
                        TaskRunner.getInstance().execute(() -> {
                            //至少加一个活动提示，让用户不至于发懵
                            addRow(null);
                            hideProgress();
                        });
                    }

                } else {
                    // A cached has=false record reopens with no selected and every section hidden.
                    DiDuiParams diDuiParams = GsonUtils.fromJson(ddhdInfo, DiDuiParams.class);
                    if (!diDuiParams.isHas()) {
                        TaskRunner.getInstance().execute(() -> {
                            restoreNegateChecked();
                            hideProgress();
                        });
                        return;
                    }
                    List<ImageVo> xyImages = diDuiParams.getXyImageVos();
                    List<FenJiuKhdaVo.DiDuiInfo> list = diDuiParams.getData();
                    TaskRunner.getInstance().execute(() -> {
                        //初始化缓存的数据
                        xyImageVos = xyImages;
                        photoAdapter.setData(xyImageVos);
                        imageVos = diDuiParams.getImageVos();
                        imageAdapter.setData(imageVos);
                        if (list != null) {
                            for (FenJiuKhdaVo.DiDuiInfo diDuiInfo : list) {
                                addRow(diDuiInfo);
                            }
                        }
                        hideProgress();
                    });
                }
            }
        }.start();
    }

    private TextView yxTxMsgView;
    private TextView txMsgView;

    /**
     * 图片选择
     */
    private void showPhotoSourceDialog() {
        // One-element array so the listener can change the choice; it starts at the take-photo id,
        // so confirming without touching the radios opens the camera.
        final int[] checkedId = {R.id.rb_take_img};
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_layout, null);
        RadioGroup rgdesPhotoSource = (RadioGroup) inflate.findViewById(R.id.rg_select_photo);
        RadioButton radio_TakePhoto = (RadioButton) inflate.findViewById(R.id.rb_take_img);
        RadioButton radio_PhotoGallery = (RadioButton) inflate.findViewById(R.id.rb_select_img);
        radio_PhotoGallery.setText("图片");
        rgdesPhotoSource.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                checkedId[0] = checkId;
            }
        });

        MyDialog dialog =
                new MyDialog(context, "提示", inflate,
                        new MyDialog.MyDialogListener() {
                            @Override
                            public void onClickListener() {
                                // Both choices feed the second photo set, through camera request
                                // 100 or gallery request 101.
                                switch (checkedId[0]) {
                                    case R.id.rb_select_img:
                                        openGallery();
                                        break;
                                    case R.id.rb_take_img:
                                        takePhoto();
                                        break;
                                }
                            }
                        });
        dialog.show();
    }


    /**
     * Request code 1. onActivityResult handles the product picker's result under this value, and
     * the value plus 100 is the gallery request for the second photo set.
     */
    private final int typeGallery = 1;
    /**
     * Path of the last second-set photo, taken from the camera's path extra or resolved from the
     * gallery URI.
     */
    private String pendingPhotoPath;

    /**
     * Before KitKat a generic GET_CONTENT image request is used; later versions pick straight from
     * the external image store. A chooser wraps the intent, and when no app can handle it a toast
     * is shown instead of a crash.
     */
    private void openGallery() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择"), typeGallery + 100);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showText(getApplicationContext(), "请安装一个图库");
        }
    }

    /**
     * Camera request 100, which onActivityResult sends to handlePickedPhoto without copying,
     * unlike request 0 for the address-stamped set.
     */
    public void takePhoto() {
        CameraLauncher.launchCamera(this, typeCamera + 100);
    }


    /**
     * Fetches display types for the current user and always answers through the callback: data and
     * true on success, or null and false on a server error or failure, each failure also shown in
     * a toast with the message or error code. The progress dialog shown here must be hidden by the
     * callback's handler.
     */
    private void loadIdTexts(final CompletionCallback<List<IDText>> callback) {
        showProgress("正在加载地堆数据...");
        KhdaHttpApi.fetchStackbaseTypes(BaseApplication.getInstance().getCurrentUserId(),
                new BaseResponseCallBack<List<IDText>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<IDText>> stringBaseResponse) {
                        if (stringBaseResponse.isSuccess()) {
                            if (callback != null) {
                                callback.onComplete(stringBaseResponse.getData(), true);
                            }
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + stringBaseResponse.getMsg());
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + i);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    private String cacheKey = "";

    /**
     * Title-bar back finishes directly, without the unsaved-photo prompt that onBackPressed shows.
     */
    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void initData() {
        // Wires title-bar back, the 保存 action that runs saveData, the add-row link and the yes/no
        // radio group.
        titleBar.setLeftClickListener(this::onBackClick);
        titleBar.addAction(new JTitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                saveData();
            }
        });
        addDisplayView.setOnClickListener(this::onAddClick);
        ddRadioGroup.setOnCheckedChangeListener(this::onRadioChanged);
    }

    private void onAddClick(View v) {
        addRow(null);
    }

    /**
     * Choosing yes shows the photo sections and rows; choosing no asks first. Confirming hides and
     * clears them, and declining re-checks yes, which calls this method again and shows
     * everything.
     */
    private void onRadioChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.dd_right) {
            imageLayout.setVisibility(View.VISIBLE);
            xyImageLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            addDisplayView.setVisibility(View.VISIBLE);
        } else {
            if (confirmPopup == null) {
                confirmPopup = new XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(Boolean.FALSE)
                        .asConfirm("提示", "是否取消地堆活动？",
                                () -> {
                                    clearDisplayData();
                                }, () -> {
                                    setRightChecked();
                                }).setCancelText("否").setConfirmText("是");
            }
            confirmPopup.show();

        }
    }

    /**
     * Hides the sections and empties both photo lists in place. The rows stay in contentLayout,
     * only hidden, and saveData skips them while no is checked.
     */
    private void clearDisplayData() {
        imageLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        addDisplayView.setVisibility(View.GONE);
        xyImageLayout.setVisibility(View.GONE);
        if (imageVos != null && !imageVos.isEmpty()) {
            imageVos.clear();
        }
        if (xyImageVos != null && !xyImageVos.isEmpty()) {
            xyImageVos.clear();
        }
    }

    private void setRightChecked() {
        rightRadio.setChecked(true);
    }

    /**
     * Selects no with the listener detached so the confirm popup does not appear while a saved
     * has=false record is restored, then reattaches the listener.
     */
    private void restoreNegateChecked() {
        ddRadioGroup.setOnCheckedChangeListener(null);
        negateRadio.setChecked(true);
        clearDisplayData();
        ddRadioGroup.setOnCheckedChangeListener(this::onRadioChanged);
    }

    /**
     * Goes on only when CommonUtils.isFastClick() returns true. With no checked it caches and
     * returns a has=false record with both image counts at zero. Otherwise it needs at least one
     * row and one first-set photo before the rows are checked on a worker thread.
     */
    private void saveData() {
        if (!CommonUtils.isFastClick()) {
            return;
        }
        DiDuiParams diDuiParams = new DiDuiParams();
        int id = ddRadioGroup.getCheckedRadioButtonId();
        if (id == R.id.dd_negate) {
            diDuiParams.setHas(false);
            diDuiParams.setImageCount(0);
            diDuiParams.setXyimageCount(0);
            String data = GsonUtils.toJson(diDuiParams);
            KhbfCache.setDdhdContent(getApplicationContext(), data);
            TaskRunner.getInstance().execute(() -> {
                Intent result = new Intent();
                result.putExtra("data", data);
                result.putExtra("dataOjb", diDuiParams);
                setResult(Activity.RESULT_OK, result);
                hideProgressAndFinish();
            });
            return;
        }
        final int childCount = contentLayout.getChildCount();
        if (childCount <= 0) {
            showConfirmDialog("提示", "地堆活动不能为空！", false, () -> {

            }).show();
            return;
        }
        if (imageVos == null || imageVos.isEmpty()) {
            showConfirmDialog("提示", "地堆照片不能为空！", false, () -> {

            }).show();
            return;
        }
        showProgress("正在保存数据...");
        // Rows are checked in display order. The first row with a missing type, product list, box
        // count or date, or an end before minEndTime, shows its message, hides progress and stops
        // the save with nothing cached.
        new Thread() {
            @Override
            public void run() {
                final List<FenJiuKhdaVo.DiDuiInfo> list = new ArrayList<>();
                for (int i = 0; i < childCount; ++i) {
                    View container = contentLayout.getChildAt(i);
                    OrderFormHolder holder = (OrderFormHolder) container.getTag();
                    Object obj = holder.getTypeSpinner().getSelectedItem();
                    if (obj == null) {
                        TaskRunner.getInstance().execute(this::showNoTypeDialog);
                        return;
                    }
                    IDText idText = (IDText) obj;
                    // The 请选择 placeholder fails here when its id is empty, so a row left
                    // unselected cannot be saved.
                    String pdjxlid = idText.getId();
                    if (TextUtils.isEmpty(pdjxlid)) {
                        TaskRunner.getInstance().execute(this::showNoTypeDialog2);
                        return;
                    }
                    FenJiuKhdaVo.DiDuiInfo diDuiInfo = new FenJiuKhdaVo.DiDuiInfo();
                    // 陈列类型编号
                    diDuiInfo.setDdjxlid(pdjxlid);
                    // 陈列名称
                    diDuiInfo.setDdjxlName(idText.getText());
                    List<ProductVo> productList = holder.getProducts();
                    if (productList == null || productList.isEmpty()) {
                        TaskRunner.getInstance().execute(this::showNoProductDialog);
                        return;
                    }
                    // Only product ids are stored; addRow rebuilds ProductVo objects from these
                    // ids alone.
                    List<String> pids = new ArrayList<>();
                    for (ProductVo vo : productList) {
                        pids.add(vo.getPid());
                    }
                    diDuiInfo.setPids(pids);
                    // 箱数
                    String boxCount = holder.getQuantityEdit().getText().toString().trim();
                    // The box count is stored as trimmed text; nothing checks that it is a number.
                    if (TextUtils.isEmpty(boxCount)) {
                        TaskRunner.getInstance().execute(this::showNoCountDialog);
                        return;
                    }
                    diDuiInfo.setDdxs(boxCount);
                    //时间判断
                    String timeText = holder.getDateText().getText().toString().trim();
                    if (TextUtils.isEmpty(timeText)) {
                        TaskRunner.getInstance().execute(this::showNoTimeDialog);
                        return;
                    }

                    // Both calendar tags are set together with the date text, in addRow's restore
                    // or in onDatePicked, so a non-empty text means both calendars are present.
                    Calendar endCalendar = (Calendar) holder.getDateText().getTag(R.id.end_time);
                    Calendar startCalendar = (Calendar) holder.getDateText().getTag(R.id.start_time);
                    //结束日期不能早于当天
                    if (endCalendar.getTimeInMillis() < minEndTime) {
                        TaskRunner.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showText(getApplicationContext(), "结束时间不能小于当前时间");
                                hideProgress();
                            }
                        });
                        return;
                    }
                    // Dates are saved as yyyy-MM-dd, the same pattern addRow parses when it
                    // restores a row.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    diDuiInfo.setDdksrq(simpleDateFormat.format(startCalendar.getTime()));
                    diDuiInfo.setDdjsrq(simpleDateFormat.format(endCalendar.getTime()));
                    list.add(diDuiInfo);
                }
                // The image count is the first photo list's size, or zero when that list is null;
                // the keys ddzp and ddxyPhoto name the two photo sets inside the record.
                diDuiParams.setImageCount(0);
                if (imageVos != null) {
                    diDuiParams.setImageVos(imageVos);
                    diDuiParams.setImageCount(imageVos.size());
                }
                diDuiParams.setHas(true);
                diDuiParams.setData(list);
                diDuiParams.setImgKey("ddzp");
                diDuiParams.setXyImgKey("ddxyPhoto");
                if (xyImageVos != null) {
                    diDuiParams.setXyImageVos(xyImageVos);
                    diDuiParams.setXyimageCount(xyImageVos.size());
                }
                // The record is cached before any result goes back, so reopening the screen
                // outside update mode restores it.
                String data = GsonUtils.toJson(diDuiParams);
                KhbfCache.setDdhdContent(getApplicationContext(), data);
                // Update mode returns both the JSON and the object, flags KhDaListFragment to
                // refresh and finishes straight from this thread.
                if (isUpdateMode) {
                    KhDaListFragment.needRefresh = true;
                    Intent result = new Intent();
                    result.putExtra("data", data);
                    result.putExtra("dataOjb", diDuiParams);
                    setResult(RESULT_OK, result);
                    hideProgressAndFinish();
                    return;
                }
                TaskRunner.getInstance().execute(() -> {
                    // For a customer in the 未合作 state the user confirms an automatic switch to
                    // 已合作. Confirming sets hzzt, rewrites the cache and returns the new JSON;
                    // cancelling only hides progress, so the screen stays open and the earlier
                    // cache write stays.
                    if (khdaVo != null && "未合作".equals(khdaVo.getCooperativeState())) {
                        MyDialog dialog = createDialog("提示", "当前客户已填写陈列数据，系统自动修改客户档案为已合作状态！", () -> {
                            diDuiParams.setHzzt("已合作");
                            String dataTemp = GsonUtils.toJson(diDuiParams);
                            KhbfCache.setDdhdContent(getApplicationContext(), dataTemp);
                            KhDaListFragment.needRefresh = true;
                            Intent result = new Intent();
                            result.putExtra("data", dataTemp);
                            setResult(RESULT_OK, result);
                            hideProgressAndFinish();
                        });
                        dialog.setMyDialogCancelListener(() -> {
                            hideProgress();
                        });
                        dialog.setBtn_confirText("确定").show();
                    } else {
                        Intent result = new Intent();
                        result.putExtra("data", data);
                        setResult(RESULT_OK, result);
                        hideProgressAndFinish();
                    }
                });
            }

            // showNoTypeDialog covers a spinner with no selection and showNoTypeDialog2 a
            // selection without an id; both show the same text.
            private void showNoTypeDialog() {
                showConfirmDialog("提示", "地堆陈列类型不能为空！", false, () -> {
                }).show();
                hideProgress();
            }

            private void showNoTypeDialog2() {
                showConfirmDialog("提示", "地堆陈列类型不能为空！", false, () -> {

                }).show();
                hideProgress();
            }

            private void showNoProductDialog() {
                showConfirmDialog("提示", "地堆产品不能为空！", false, () -> {

                }).show();
                hideProgress();
            }

            private void showNoCountDialog() {
                showConfirmDialog("提示", "地堆箱数不能为空！", false, () -> {

                }).show();
                hideProgress();
            }

            private void showNoTimeDialog() {
                showConfirmDialog("提示", "地堆时间不能为空！", false, () -> {

                }).show();
                hideProgress();
            }
        }.start();

    }

    /**
     * Inflates one activity row, sets its OrderFormHolder as the view tag that saveData reads, and
     * fills it from diDuiInfo when one is given. If only the placeholder is in idTexts it fetches
     * the types again and fills this row when they arrive; otherwise it uses idTexts at once and
     * selects the stored type by id.
     */
    private void addRow(FenJiuKhdaVo.DiDuiInfo diDuiInfo) {
        View inflate = getLayoutInflater().inflate(R.layout.di_dui_add_layout, contentLayout, false);
        OrderFormHolder holder = new OrderFormHolder(inflate);
        if (idTexts.size() == 1) {
            //重新加载一下试试
            loadIdTexts((list, b) -> {
                onRowIdTextsLoaded(holder, diDuiInfo, list, b);
            });
        } else {
            holder.getSpinnerAdapter().setItems(idTexts);
            if (diDuiInfo != null) {
                //初始化类型
                String ddjxlid = diDuiInfo.getDdjxlid();
                if (!TextUtils.isEmpty(ddjxlid)) {
                    int position = holder.getSpinnerAdapter().indexOfId(ddjxlid);
                    holder.getTypeSpinner().setSelection(position);
                }
            }
        }
        // A stored row is restored from its id fields only. Products get just their pid; a row
        // without a pid list gets no products.
        if (diDuiInfo != null) {
            List<String> pids = diDuiInfo.getPids();
            List<ProductVo> vos = new ArrayList<>();
            for (String pid : pids != null ? pids : new ArrayList<String>()) {
                ProductVo productVo = new ProductVo();
                productVo.setPid(pid);
                vos.add(productVo);
            }
            //初始化产品
            holder.setProducts(vos);
            holder.getProductNumberText().setText(vos.size() + "");
            holder.getProductNumberText().setVisibility(View.VISIBLE);
            //初始化时间
            String ddksrq = diDuiInfo.getDdksrq();
            String ddjsrq = diDuiInfo.getDdjsrq();
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                startCalendar.setTime(simpleDateFormat.parse(ddksrq));
                endCalendar.setTime(simpleDateFormat.parse(ddjsrq));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            String kksrq = simpleDateFormat.format(startCalendar.getTime());
            String jsrq = simpleDateFormat.format(endCalendar.getTime());
            holder.getDateText().setText(kksrq + "-" + jsrq);
            holder.getDateText().setTag(R.id.start_time, startCalendar);
            holder.getDateText().setTag(R.id.end_time, endCalendar);
            //初始化箱数
            holder.getQuantityEdit().setText(diDuiInfo.getDdxs());

        }

        // Each change of type first removes the row's previous key from selectedKeys. While the
        // holder is enabled, a real choice calls onRowSelected and then disables the holder;
        // nothing here enables it again, so each later real choice clears the row's products and
        // hides the count.
        holder.getTypeSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IDText selectView = (IDText) parent.getItemAtPosition(position);
                StringBuilder result = holder.getResult();
                if (result != null) {
                    selectedKeys.remove(result.toString());
                }
                holder.setIdText(selectView);
                if (selectView == null || TextUtils.isEmpty(selectView.getId())) {
                    return;
                }
                if (!holder.isEnabled()) {
                    //清除产品
                    holder.setProducts(null);
                    holder.getProductNumberText().setVisibility(View.GONE);
                    return;
                }
                onRowSelected(holder);
                holder.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Delete asks for confirmation before the row is removed.
        holder.getDeleteButton().setOnClickListener((view) -> {
            confirmRemoveRow(inflate, holder, view);
        });
        holder.getProductLayout().setOnClickListener((view -> {
            openProductPicker(holder, view);
        }));
        // One date picker per row, created on the first click and reused on later clicks.
        final StartEndDateTimePickerDialog[] startEndDateTimePickerDialog = new StartEndDateTimePickerDialog[1];
        holder.getDateLayout().setOnClickListener((View v) -> {
            openDatePicker(startEndDateTimePickerDialog, holder, v);
        });
        inflate.setTag(holder);
        contentLayout.addView(inflate);
    }

    /**
     * Handles addRow's second fetch. It rebuilds the shared idTexts as onIdTextsLoaded does, so
     * once types arrive later rows skip the fetch, then fills this row, selects its stored type
     * and hides the progress that loadIdTexts showed.
     */
    private void onRowIdTextsLoaded(OrderFormHolder holder, FenJiuKhdaVo.DiDuiInfo diDuiInfo, List<IDText> list, boolean b) {
        idTexts.clear();
        idTexts.add(emptyIdText);
        if (list != null && !list.isEmpty()) {
            idTexts.addAll(list);
        }
        holder.getSpinnerAdapter().setItems(idTexts);
        if (diDuiInfo != null) {
            //初始化类型
            String ddjxlid = diDuiInfo.getDdjxlid();
            if (!TextUtils.isEmpty(ddjxlid)) {
                int position = holder.getSpinnerAdapter().indexOfId(ddjxlid);
                holder.getTypeSpinner().setSelection(position);
            }
        }
        hideProgress();
    }

    /**
     * 确认后删除一行地堆活动
     */
    private void confirmRemoveRow(View div, OrderFormHolder holder, View v) {
        createDialog("提示", "确定删除吗？", () -> removeRow(div, holder)).show();
    }

    /**
     * 删除一行，并移除该行已选陈列的记录
     */

    private void removeRow(View div, OrderFormHolder holder) {
        contentLayout.removeView(div);
        // The view is removed before any check, so a row with no type or the placeholder is still
        // deleted and only its selectedKeys removal is skipped.
        Object obj = holder.getTypeSpinner().getSelectedItem();
        if (obj == null) {
            return;
        }
        IDText selectView = (IDText) obj;
        if (selectView == null || TextUtils.isEmpty(selectView.getId())) {
            return;
        }
        if (holder.validate()) {
            StringBuilder key = holder.getResult();
            selectedKeys.remove(key.toString());
        }
    }

    /**
     * Keyed by the text of holder.getResult(); a row's key is removed here when its type changes
     * or when a deleted row passes validate().
     */
    Set<String> selectedKeys = new TreeSet<>();

    private void onRowSelected(OrderFormHolder holder) {
    }

    /**
     * Row whose product area was tapped last; the product picker's result is written into it.
     */
    private OrderFormHolder currentRowHolder;

    private void openDatePicker(final StartEndDateTimePickerDialog[] dialog, final OrderFormHolder holder, final View v) {
        if (dialog[0] == null) {
            dialog[0] = new StartEndDateTimePickerDialog(context, () -> {
                onDatePicked(dialog, holder);
            });
        }
        dialog[0].show();
    }

    /**
     * Rejects an end before minEndTime and a start after the end, each with a toast, leaving the
     * row's date unchanged. Example: with minEndTime at today's midnight, an end at any hour today
     * passes, but a start later than that end fails.
     */
    private void onDatePicked(StartEndDateTimePickerDialog[] dialog, final OrderFormHolder holder) {
        Calendar endCalendar = dialog[0].getEndCalendar();
        Calendar startCalendar = dialog[0].getStartCalendar();
        long endTime = endCalendar.getTimeInMillis();
        if (endTime < minEndTime) {
            ToastUtils.showText(getApplicationContext(), "结束时间不能小于当前时间");
            return;
        }
        long stTime = startCalendar.getTimeInMillis();
        if (stTime > endTime) {
            ToastUtils.showText(getApplicationContext(), "结束时间不能小于开始时间");
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String kksrq = simpleDateFormat.format(startCalendar.getTime());
        String jsrq = simpleDateFormat.format(endCalendar.getTime());
        holder.getDateText().setText(kksrq + "-" + jsrq);
        holder.getDateText().setTag(R.id.start_time, startCalendar);
        holder.getDateText().setTag(R.id.end_time, endCalendar);
    }

    /**
     * Remembers the row for the result and passes a copy of its current products, or null when it
     * has none, along with the value 1 that onActivityResult matches.
     */
    private void openProductPicker(OrderFormHolder holder, View v) {
        currentRowHolder = holder;
        List<ProductVo> productVos = holder.getProducts();
        if (productVos != null) {
            ArrayList<ProductVo> vos = new ArrayList<>(productVos);
            ProductLinkageActivity.launch(DiDuiHuoDongActivity.this, 1, vos);
        } else {
            ProductLinkageActivity.launch(DiDuiHuoDongActivity.this, 1, null);
        }
    }

    /**
     * Wraps the message in a 20sp TextView and hands the does flag straight to MyDialog; the
     * validation messages pass false and an empty listener.
     */
    protected MyDialog showConfirmDialog(String title, String text, boolean does, MyDialog.MyDialogListener listener) {
        TextView textView = new TextView(this.context);
        ViewGroup.LayoutParams params = new
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextSize(20);
        return new MyDialog(context, title, textView, does, listener);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    /**
     * Registers for location updates and starts a fix as soon as the layout is set; onDestroy
     * removes the listener.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.khbf_add_di_dui_huo_dong_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);
    }

    /**
     * Looks up the views; the title bar id comes from the easeui R class, and yes is checked at
     * first.
     */
    private void bindViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        addDisplayView = findViewById(R.id.tv_add_display);
        imageGridView = findViewById(R.id.img_list_GV);
        ddRadioGroup = findViewById(R.id.rg_dd);
        rightRadio = findViewById(R.id.dd_right);
        negateRadio = findViewById(R.id.dd_negate);
        imageLayout = findViewById(R.id.ll_image);
        xyImageGridView = findViewById(R.id.img_list_GV_xy);
        xyImageLayout = findViewById(R.id.ll_xy_image);
        rightRadio.setChecked(true);
        yxTxMsgView = findViewById(R.id.tv_yx_tx_msg);
        txMsgView = findViewById(R.id.tv_tx_msg);
    }

    /**
     * Results other than RESULT_OK are ignored. The codes are 0 for an address-stamped photo, 1
     * for a product list, 100 for a second-set camera photo and 101 for a second-set gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int curResultCode, Intent dataintent) {
        super.onActivityResult(requestCode, curResultCode, dataintent);
        if (curResultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case typeCamera:
                if (dataintent != null) {
                    takenPhotoPath = dataintent.getStringExtra("path");
                    // A missing facing extra falls back to DEFAULT, which becomes FRONT unless it
                    // equals BACK.
                    int facing = dataintent.getIntExtra("facing", Facing.DEFAULT.value());
                    if (Facing.BACK.value() == facing) {
                        cameraFacing = Facing.BACK;
                    } else {
                        cameraFacing = Facing.FRONT;
                    }
                }
                if (!TextUtils.isEmpty(takenPhotoPath)) {
                    processImage(takenPhotoPath);
                }
                break;
            // Value 1 carries the product picker's list from the data extra; it replaces the
            // current row's products, and a null list hides the count.
            case typeGallery:
                if (currentRowHolder != null) {
                    ArrayList<ProductVo> vos = (ArrayList<ProductVo>) dataintent.getSerializableExtra("data");
                    currentRowHolder.setProducts(vos);
                    if (vos != null) {
                        currentRowHolder.getProductNumberText().setText(vos.size() + "");
                        currentRowHolder.getProductNumberText().setVisibility(View.VISIBLE);
                    } else {
                        currentRowHolder.getProductNumberText().setVisibility(View.GONE);
                    }
                    onRowSelected(currentRowHolder);
                }
                break;
            case (typeCamera + 100):
                if (dataintent != null) {
                    pendingPhotoPath = dataintent.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(pendingPhotoPath)) {
                    handlePickedPhoto(pendingPhotoPath, false);
                }
                break;
            // The gallery URI is resolved to a file path; when no path comes back, 文件不存在 is shown
            // and nothing is added.
            case (typeGallery + 100):
                pendingPhotoPath = FileUtils.getFilePath(this, dataintent.getData());
                if (TextUtils.isEmpty(pendingPhotoPath)) {
                    ToastUtils.showText(getApplicationContext(), "文件不存在！");
                    return;
                }
                if (!TextUtils.isEmpty(pendingPhotoPath)) {
                    handlePickedPhoto(pendingPhotoPath, true);
                }
                break;
        }
    }

    /**
     * A missing file clears pendingPhotoPath and stops. Gallery picks are written to a new jpg
     * under the app's files/dir named by the current millis, so the output goes to a separate
     * file; camera shots are processed in place. Both get only the time stamp, without an address.
     */
    private void handlePickedPhoto(String pendingPhotoPath, boolean copy) {
        if (TextUtils.isEmpty(pendingPhotoPath)) {
            return;
        }
        File file = new File(pendingPhotoPath);
        if (!file.exists()) {
            this.pendingPhotoPath = null;
            return;
        }
        showProgress("正在处理图片...");
        String target = pendingPhotoPath;
        if (copy) {
            String filesDir = getFilesDir().getAbsolutePath() + "/" + "dir";
            target = filesDir + File.separator + System.currentTimeMillis() + ".jpg";
        }

        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(pendingPhotoPath)
                .setTargetPath(target)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback((outPath) -> {
                    addXyImage(outPath);
                }).start();
    }

    /**
     * Does nothing once the activity is finishing, and an empty output path shows 图片保存失败.
     * Otherwise it appends the photo, records the path for cleanup, refreshes photoAdapter and
     * hides progress.
     */
    private void addXyImage(String targetPath) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(targetPath)) {
            ToastUtils.showText(getApplicationContext(), "图片保存失败！");
            return;
        }
        ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(targetPath);
        if (xyImageVos == null) {
            xyImageVos = new ArrayList<>();
        }
        xyImageVos.add(imageVo);
        localPhotoPaths.add(targetPath);
        photoAdapter.setData(xyImageVos);
        hideProgress();
    }

    /**
     * 照片添加水印
     *
     * @param targetPath
     */
    public void processImage(String targetPath) {
        // The address text comes from currentLocation, which stays null until onLocation first
        // fires; the stamped output overwrites the captured file.
        showProgress("正在处理图片...");
        String text = GeoCodeUtils.getAddress(currentLocation);
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setAddTime(true)
                .setText(text)
                .setSourcePath(targetPath)
                .setTargetPath(targetPath)
                .setKeepOriginal(true)
                .setCallback((outPath) -> {
                    addImage(outPath);
                }).start();
    }

    /**
     * Same guards and steps as addXyImage, and it also stores the capture's facing from
     * cameraFacing.
     */
    private void addImage(String targetPath) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(targetPath)) {
            ToastUtils.showText(getApplicationContext(), "图片保存失败！");
            return;
        }
        ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(targetPath);
        imageVo.setFacing(cameraFacing.value());
        if (imageVos == null) {
            imageVos = new ArrayList<>();
        }
        imageVos.add(imageVo);
        localPhotoPaths.add(targetPath);
        //图片添加到本地数据
        imageAdapter.setData(imageVos);
        hideProgress();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Keeps only the most recent fix, which the next processImage call uses.
     */
    @Override
    public void onLocation(Location location) {
        this.currentLocation = location;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }
}
