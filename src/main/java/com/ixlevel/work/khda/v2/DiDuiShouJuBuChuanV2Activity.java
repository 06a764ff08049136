/*
 * Lets the user pick a date range and attach photos for a floor-stack receipt of one customer,
 * then submits them to the server. Each photo is compressed, stamped with the time and uploaded as
 * soon as it is taken or picked. Its server id is then appended to imageList, which the grid
 * adapter also shows. The date range lives in timeText: its text is shown to the user, and the
 * start and end Calendar objects are kept as view tags. submit reads those tags and the collected
 * ids, posts the form, and on success returns RESULT_OK to the caller.
 */
package com.ixlevel.work.khda.v2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.dialog.AlertDialog;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 地堆收据上传
 */
public class DiDuiShouJuBuChuanV2Activity extends BaseActivity {

    /** 头部标题栏. */
    private JTitleBar titleBar;
    /** 时间布局. */
    private LinearLayout timeLayout;
    /**
     * Label beside the date row; its text is set in initViews.
     */
    private TextView timeLabel;
    /** 地堆收据对应时间. */
    private TextView timeText;
    /** 收据照片列表. */
    private ExpandGridView imageGrid;
    /** 收据照片适配器. */
    private PhotoGridAdapter imageAdapter;
    /** 照片集合. */
    private List<ImageVo> imageList;
    /** 客户. */
    private FenJiuKhdaVo customer;

    /** 拍照请求. */
    private final int takePhotoRequest = 100;
    /** 照片选择请求. */
    private final int selectPhotoRequest = 101;

    /**
     * Created on the first tap of the date row and reused after that, so onDateRangeSelected
     * always reads the calendars of this same instance.
     */
    StartEndDateTimePickerDialog dateTimePicker;

    /**
     * 页面启动.
     * @param activity  当前{@linkplain Activity}对象.
     * @param bundle    携带的客户数据.
     */
    public static void start(Activity activity, FenJiuKhdaVo bundle){
        // The caller receives the result under request code 100, and the record list screen
        // reloads on RESULT_OK for that code.
        Intent intent = new Intent(activity, DiDuiShouJuBuChuanV2Activity.class);
        intent.putExtra("data", bundle);
        activity.startActivityForResult(intent, 100);
    }
    private TextView messageText;
    @Override
    protected void initListeners() {
        //初始化客户信息
        customer = (FenJiuKhdaVo)getIntent().getSerializableExtra("data");
        if(customer == null){
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // The adapter and the upload callback share this list reference; uploadImage appends to it
        // and then calls setData.
        imageList = new ArrayList<>();
        // Tapping the grid's add tile calls createImg, which opens the choice between camera and
        // gallery.
        imageAdapter = new PhotoGridAdapter(this, imageList, new ImageGridAdapter.ImageAddCallback() {
            @Override
            public void createImg() {
                //添加照片
                showImageSourceDialog();
            }
        });
        // Setting the limit to Integer.MAX_VALUE leaves the number of receipt photos effectively
        // uncapped.
        imageAdapter.setMaxCount(Integer.MAX_VALUE);
        // Depends on imageGrid already being looked up in initViews.
        imageGrid.setAdapter(imageAdapter);
    }



    /**
     * 添加图片.
     */
    private void showImageSourceDialog() {
        // Opens a cancelable dialog with three choices; the camera and gallery choices each
        // dismiss it after starting their flow.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.take_image_dialog_layout)
                .setCancelable(true)
                .create().show();
        dialog.setOnClickListener(R.id.tv_take, view -> onTakePhotoClick(dialog, view));
        dialog.setOnClickListener(R.id.tv_select, view -> onSelectPhotoClick(dialog, view));
        // The cancel view id comes from the base library's R class, unlike the two ids above.
        dialog.setOnClickListener(xin.lsxjh.baselibrary.R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void onTakePhotoClick(final AlertDialog dialog, View view){
        // The photo path comes back in onActivityResult under takePhotoRequest.
        openCamera(takePhotoRequest);
        dialog.dismiss();
    }
    private void onSelectPhotoClick(final AlertDialog dialog, View view){
        // Opens a single-image gallery pick without in-picker camera or compression, because
        // processImage compresses and watermarks afterwards; the pick returns under
        // selectPhotoRequest.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .sizeMultiplier(0.5F)
                .compress(false)
                .glideOverride(120, 120)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true)
                .forResult(selectPhotoRequest);
        dialog.dismiss();
    }

    /**
     * 使用系统拍照打开.
     * @param code  请求编码.
     */
    private void openCamera(int code){
        // The code is echoed back to onActivityResult, which reads the captured file from the
        // "path" extra.
        CameraLauncher.launchCamera(this, code);
    }

    /**
     * Clicks on this screen are wired through method references and lambdas, so this handler does
     * nothing.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * 标题栏返回点击事件.
     * @param view 点击按钮布局.
     */
    private void onBackClick(View view) {
        // Goes through onBackPressed so that the leave confirmation also applies to the title
        // bar's back button.
        onBackPressed();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(this::onBackClick);
        titleBar.setTitle("地堆收据上传");
        // The "提交" text action in the title bar is the only entry point to submit.
        titleBar.addAction(new JTitleBar.TextAction("提交"){
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        timeLayout.setOnClickListener(this::onTimeClick);
    }

    private void onTimeClick(View view) {
        showDatePicker();
    }

    /**
     * 设置时间.
     */
    private void showDatePicker() {
        if(dateTimePicker == null){
            // The callback runs after the user confirms a range in the picker.
            dateTimePicker = new StartEndDateTimePickerDialog(context, () -> onDateRangeSelected());
        }
        dateTimePicker.show();
    }

    private void onDateRangeSelected() {
        // Start and end are compared in epoch milliseconds. For example, a start on the 5th and an
        // end on the 3rd of the same month is rejected with a toast, and the previous selection
        // stays unchanged.
        Calendar end = dateTimePicker.getEndCalendar();
        Calendar start = dateTimePicker.getStartCalendar();
        long endTime = end.getTimeInMillis();
        long startTime = start.getTimeInMillis();
        if(startTime > endTime){
            ToastUtils.showText(getApplicationContext(), "结束时间不能小于开始时间");
        }
        else{
            // The long Chinese date form is for display only; submit reformats the stored
            // calendars as yyyy-MM-dd.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            String startTimeStr = sdf.format(start.getTime());
            String endTimeStr = sdf.format(end.getTime());
            timeText.setText(startTimeStr + "-" + endTimeStr);
            // The calendars are stored on the view so that submit can read them back; they are set
            // only together with the text above.
            timeText.setTag(R.id.end_time, end);
            timeText.setTag(R.id.start_time, start);
        }
    }


    /**
     * 提交数据.
     */
    private void submit() {
        // Goes on only when CommonUtils.isFastClick() returns true; otherwise the tap is dropped
        // without any message.
        if(!CommonUtils.isFastClick()){
            return;
        }
        if(TextUtils.isEmpty(customer.getKhdaid())){
            ToastUtils.showText(getApplicationContext(), "客户未找到！");
            return;
        }
        // The text is empty until a valid range has been chosen, so this catches a missing date
        // before the tags are read.
        if(TextUtils.isEmpty(timeText.getText().toString().trim())){
            ToastUtils.showText(getApplicationContext(), "收据对应时间不能为空！");
            return;
        }
        Calendar end = (Calendar)timeText.getTag(R.id.end_time);
        Calendar start = (Calendar)timeText.getTag(R.id.start_time);
        //只保留日期，不保留时分秒
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(end == null || start == null){
            ToastUtils.showText(getApplicationContext(), "协议对应时间不能为空！");
            return;
        }
        // imageList holds only photos whose upload succeeded, so a failed upload does not count
        // toward this check.
        if(imageList == null || imageList.isEmpty()){
            ToastUtils.showText(getApplicationContext(), "收据照片不能为空！");
            return;
        }

        showProgress("正在提交数据...");
        String url = "/Platform/CustomerProfiles/mobile_bc/AddDdsjbc.aspx";
        HashMap<String,String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("khdaid", customer.getKhdaid());
        params.put("ksrq", sdf.format(start.getTime()));
        params.put("jsrq", sdf.format(end.getTime()));
        // zpsl is the photo count as a string and always equals the number of ids in zp_ids.
        params.put("zpsl", imageList.size() + "");

        // Joins the ids with commas, then removes the last one; for ids a and b the value becomes
        // "a,b". The non-empty check above ensures there is a trailing comma to delete.
        StringBuilder imageIds = new StringBuilder();
        for (ImageVo vo : imageList){
            imageIds.append(vo.getPid()).append(",");
        }
        imageIds.deleteCharAt(imageIds.length() - 1);
        params.put("zp_ids", imageIds.toString());



        // On server success, sets RESULT_OK so the caller reloads and then closes. On a
        // server-side failure, shows the message and stays open so the user can retry.
        KhdaHttpApi.postFormObject(url, params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> object) {
                if(object.isSuccess()){
                    setResult(Activity.RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    hideProgressAndFinish();
                }
                else{
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + object.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "提交数据失败！" + code);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Asks for confirmation only when at least one photo has already been uploaded; with none,
        // back works normally.
        if(imageList != null && !imageList.isEmpty()){
            new XPopup.Builder(this).asConfirm("提示", "确定退出吗？", new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    hideProgressAndFinish();
                }
            }).show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        // The title bar id comes from the easeui R class, and the other ids come from the app's R.
        titleBar = (JTitleBar)findViewById(com.hyphenate.easeui.R.id.title_bar);
        timeLayout = (LinearLayout)findViewById(R.id.ll_clsj);
        timeLabel = (TextView)findViewById(R.id.clsj_tv);
        timeText = (TextView)findViewById(R.id.tv_clsj_msg);
        imageGrid = (ExpandGridView)findViewById(R.id.img_list_GV);

        messageText = (TextView)findViewById(R.id.tv_msg);
        // Relabels the shared layout's time row for this screen.
        timeLabel.setText("地堆收据对应时间");

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.huo_jia_shou_ju_bu_chuan_layout);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or gallery results are ignored.
        if(resultCode != Activity.RESULT_OK){
            return;
        }
        switch (requestCode){
            case takePhotoRequest:
                // cloneForAddWater is false for the camera, so the watermark is written over the
                // captured file itself.
                String photoPath = data != null ? data.getStringExtra("path") : null;
                processImage(photoPath, false, requestCode);
                break;
            case selectPhotoRequest:
                // Gallery picks are copied to a new file, so the user's original image stays
                // untouched.
                handlePictureResult(requestCode, data);
                break;
            default:
        }
    }

    private void handlePictureResult(int requestCode, Intent data) {
        // Only the first entry is used, matching the single-selection mode set in
        // onSelectPhotoClick.
        List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        if(list == null || list.isEmpty()){
            return;
        }
        String path = list.get(0).getPath();
        if(!TextUtils.isEmpty(path)){
            processImage(path, true, requestCode);
        }
    }

    /**
     * 处理图片.
     * @param srcPath    原始图片路径.
     */
    private void processImage(String srcPath, boolean cloneForAddWater, int requestCode){
        // An empty or non-existent path returns silently, before any progress dialog is shown.
        if(TextUtils.isEmpty(srcPath)){
            return;
        }
        File srcFile = new File(srcPath);
        if(!srcFile.exists()){
            return;
        }
        showProgress("正在处理图片...");
        // Chooses the output file. For a gallery pick, a new .jpg named by the current millisecond
        // is placed in the app files directory; for the camera, the source path itself is used.
        String destPath = cloneForAddWater ? CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg" : srcPath;
        // Compresses the image and adds a time watermark, then passes the resulting path to
        // uploadImage.
        new ImageCompressAddTimeWaterHandler.Builder(DiDuiShouJuBuChuanV2Activity.this)
                .setSourcePath(srcPath)
                .setTargetPath(destPath)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(this::uploadImage).start();
    }


    /**
     * 上传附件.
     * @param path  路径.
     */
    private void uploadImage(final String path) {
        // The processing callback can arrive after the user has left, so a finishing activity
        // skips the upload.
        if(this.isFinishing()){
            return;
        }


        // Built before the request; its pid is filled in, and it is added to the list, only when
        // the upload succeeds.
        final ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(path);

        showProgress("正在上传图片...");
        String url = "/Platform/CustomerProfiles/mobile_bc/AddDdsjzpbc.aspx";
        // Uploads this single photo now; the response data is the server id that submit later
        // sends in zp_ids.
        postImageFile(url, path, new BaseResponseCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                if(response.isSuccess()){
                    // Rebuilds the list if it is null, so the append below cannot fail on a
                    // missing list.
                    if(imageList == null){
                        imageList = new ArrayList<>();
                    }
                    imageVo.setPid(response.getData());
                    imageList.add(imageVo);
                    // Pushes the updated list to the grid so the new photo shows at once.
                    imageAdapter.setData(imageList);
                }
                else {
                    // On failure, nothing is added, so the photo is not counted by submit.
                    ToastUtils.showText(DiDuiShouJuBuChuanV2Activity.this.getApplicationContext(), "上传失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showText(DiDuiShouJuBuChuanV2Activity.this.getApplicationContext(), "上传失败！" + code);
                hideProgress();
            }
        });
    }

    private void postImageFile(String url, String path, BaseResponseCallBack<String> callback) {
        // An empty path shows a toast, and the callback is never called.
        if(TextUtils.isEmpty(path)){
            ToastUtils.showText(DiDuiShouJuBuChuanV2Activity.this.getApplicationContext(), "图片不能为空！");
            return;
        }
        // Sends a one-element file list under the form field name "file", together with the
        // current user's login.
        List<File> fileList = Arrays.asList(new File(path));

        HashMap<String, String> params = new HashMap<>();

        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        KhdaHttpApi.uploadFiles(url, params, fileList, "file", callback);
    }
}
