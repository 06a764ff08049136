/*
 * Lets the user attach shelf receipt photos for one customer, choose the start and end year-month
 * the receipts cover, and submit them. The customer comes in through the intent. Each photo comes
 * from the camera or the gallery, is compressed with a time watermark and uploaded on its own, and
 * the pid the server returns is kept in imageList, which also backs the grid. The chosen months
 * live in four fields that only the date picker sets. submit checks all of these, sends the range
 * with the comma-joined pids, and on success hands RESULT_OK back to the screen that called start.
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
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.dialog.AlertDialog;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndDatePickerDialog;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 货架收据补传
 */
public class HuoJiaShouJuBuChuanV2Activity extends BaseActivity {

    private JTitleBar titleBar;
    private LinearLayout clsjLayout;
    private TextView clsjTv, clsjMsgTv, msgTv;
    private ExpandGridView imageGridView;

    private PhotoGridAdapter imageAdapter;
    private List<ImageVo> imageList;
    private FenJiuKhdaVo customerVo;
    private final int requestCodeTakePhoto = 100;
    private final int requestCodePickImage = 101;

    /**
     * Starts the screen for a result with request code 100 and passes the customer as a
     * serializable extra under "data"; the caller's onActivityResult keys its reload on that same
     * code.
     */
    public static void start(Activity activity, FenJiuKhdaVo customerVo) {
        Intent intent = new Intent(activity, HuoJiaShouJuBuChuanV2Activity.class);
        intent.putExtra("data", customerVo);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void initListeners() {
        // Without a customer there is nothing to attach receipts to, so the screen closes before
        // the adapter is built.
        customerVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        if (customerVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        imageList = new ArrayList<>();
        // The adapter's add tile calls createImg, which opens the camera-or-gallery choice; the
        // adapter is given imageList, and successful uploads are later pushed to it through
        // setData.
        imageAdapter = new PhotoGridAdapter(this, imageList, new ImageGridAdapter.ImageAddCallback() {
            @Override
            public void createImg() {
                showImageSourceDialog();
            }
        });
        // Integer.MAX_VALUE lifts the adapter's cap, so the number of photos is not limited here.
        imageAdapter.setMaxCount(Integer.MAX_VALUE);
        imageGridView.setAdapter(imageAdapter);
    }

    /**
     * Each call builds and shows a new dialog; the take and select handlers dismiss it right after
     * launching their activity.
     */
    private void showImageSourceDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.take_image_dialog_layout)
                .setCancelable(true)
                .fullWidth()
                .show();
        alertDialog.setOnClickListener(R.id.tv_take, view -> onTakePhotoClick(alertDialog, view));
        alertDialog.setOnClickListener(R.id.tv_select, view -> onSelectImageClick(alertDialog, view));
        alertDialog.setOnClickListener(xin.lsxjh.baselibrary.R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private void onTakePhotoClick(AlertDialog dialog, View view) {
        openCamera(requestCodeTakePhoto);
        dialog.dismiss();
    }

    private void onSelectImageClick(AlertDialog dialog, View view) {
        // Single selection without the picker's own camera or compression, so one raw image path
        // comes back to handleGalleryResult under requestCodePickImage.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(false)
                .glideOverride(120, 120)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true)
                .forResult(requestCodePickImage);
        dialog.dismiss();
    }

    /**
     * 打开相机
     *
     * @param requestCode 请求码
     */
    private void openCamera(int requestCode) {
        CameraLauncher.launchCamera(this, requestCode);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(this::onBackClick);
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        clsjLayout.setOnClickListener(this::onDateClick);
    }

    /**
     * Created on first use and then reused, so its listener and the last chosen months are kept
     * for later openings.
     */
    StartEndDatePickerDialog datePickerDialog;

    private void onDateClick(View view) {
        showDatePicker();
    }

    // 收据对应的起止年月
    int startMonth = 0;
    int endMonth = 0;
    int startYear = 0;
    int endYear = 0;

    private void showDatePicker() {
        if (datePickerDialog == null) {
            datePickerDialog = new StartEndDatePickerDialog(getHostContext(), new MyDialog.MyDialogListener() {
                @Override
                public void onClickListener() {
                    // These locals shadow the fields; the fields change only after both checks
                    // below pass, so a rejected range leaves the previous choice and label in
                    // place.
                    int endMonth = datePickerDialog.getEndMonth();
                    int endYear = datePickerDialog.getEndYear();
                    int startMonth = datePickerDialog.getStartMonth();
                    int startYear = datePickerDialog.getStartYear();

                    if (endYear < startYear) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
                        return;
                    }
                    // Year and formatted month are joined as text and parsed into one int, so each
                    // end of the range is compared as a single number rather than year and month
                    // separately.
                    int start = Integer.parseInt(startYear + DateUtils.formatMonth(startMonth));
                    int end = Integer.parseInt(endYear + DateUtils.formatMonth(endMonth));
                    if (end < start) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
                        return;
                    }
                    HuoJiaShouJuBuChuanV2Activity.this.startYear = startYear;
                    HuoJiaShouJuBuChuanV2Activity.this.startMonth = startMonth;
                    HuoJiaShouJuBuChuanV2Activity.this.endYear = endYear;
                    HuoJiaShouJuBuChuanV2Activity.this.endMonth = endMonth;
                    // This label is checked in submit together with the fields.
                    clsjMsgTv.setText(String.format("%d年%d月-%d年%d月", startYear, startMonth, endYear, endMonth));
                }
            });
            datePickerDialog.show();
        } else {
            datePickerDialog.show();
        }
    }

    private void submit() {
        // The rest of submit runs only when CommonUtils.isFastClick() returns true; otherwise the
        // tap is dropped without a message.
        if (CommonUtils.isFastClick()) {
        } else {
            return;
        }
        if (TextUtils.isEmpty(customerVo.getKhdaid())) {
            ToastUtils.showText(getApplicationContext(), "客户未找到！");
            return;
        }
        if (TextUtils.isEmpty(clsjMsgTv.getText().toString().trim())) {
            ToastUtils.showText(getApplicationContext(), "收据对应时间不能为空！");
            return;
        }
        // All four fields start at 0 and only an accepted picker range sets them, so this catches
        // a submit before any range was chosen.
        if (startYear == 0 || startMonth == 0 || endYear == 0 || endMonth == 0) {
            ToastUtils.showText(getApplicationContext(), "收据对应时间不能为空！");
            return;
        }
        // The non-empty check also ensures the builder below holds at least one comma when the
        // last character is deleted.
        if (imageList == null || imageList.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "收据照片不能为空！");
            return;
        }
        showProgress("正在提交数据...");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("khdaid", customerVo.getKhdaid());
        params.put("startYear", startYear + "");
        params.put("startMonth", DateUtils.formatMonth(startMonth));
        params.put("endYear", endYear + "");
        params.put("endMonth", DateUtils.formatMonth(endMonth));
        params.put("zpsl", imageList.size() + "");
        // Each pid gets a trailing comma and the final one is removed, so pids p1 and p2 become
        // "p1,p2"; zpsl carries the same count as the list.
        StringBuilder pids = new StringBuilder();
        for (ImageVo vo : imageList) {
            pids.append(vo.getPid()).append(",");
        }
        params.put("zp_ids", pids.deleteCharAt(pids.length() - 1).toString());
        KhdaHttpApi.postFormObject("/Platform/CustomerProfiles/mobile_bc/AddHjsjbc.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // Only an accepted response sets RESULT_OK, which the list screen uses to reload;
                // a rejected one keeps the screen open with its photos so the user can try again.
                if (response.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "提交数据失败！" + code);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With no photos the normal back behavior runs; once a photo has been uploaded, leaving
        // asks for confirmation first.
        if (imageList == null || imageList.isEmpty()) {
            super.onBackPressed();
        } else {
            new XPopup.Builder(this)
                    .asConfirm("提示", "确定退出吗？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            hideProgressAndFinish();
                        }
                    }).show();
        }
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        clsjLayout = findViewById(R.id.ll_clsj);
        clsjTv = findViewById(R.id.clsj_tv);
        clsjMsgTv = findViewById(R.id.tv_clsj_msg);
        imageGridView = findViewById(R.id.img_list_GV);
        msgTv = findViewById(R.id.tv_msg);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.huo_jia_shou_ju_bu_chuan_layout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case requestCodeTakePhoto:
                // The camera result carries its file path in the "path" extra; a null intent gives
                // a null path, which processImage rejects.
                String imagePath = data != null ? data.getStringExtra("path") : null;
                processImage(imagePath, false, requestCode);
                break;

            case requestCodePickImage:
                handleGalleryResult(requestCode, data);
                break;
        }
    }

    private void handleGalleryResult(int requestCode, Intent data) {
        // 通过PictureSelector获取选择结果
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        if (selectList == null || selectList.isEmpty()) {
            return;
        }

        // Single selection mode means only the first entry is used.
        LocalMedia media = selectList.get(0);
        String imagePath = media.getPath();

        // 路径不为空时处理
        if (!TextUtils.isEmpty(imagePath)) {
            // Gallery images go in with needAddTime true, so the compressed copy is written to a
            // new app file rather than to the picked path.
            processImage(imagePath, true, requestCode);
        }
    }

    /**
     * Returns quietly for an empty or missing path. needAddTime only chooses the target: gallery
     * images get a new .jpg named by the current millisecond in the app files directory, while
     * camera shots reuse their own path. Both are compressed with setAddTime(true), and the
     * handler's callback hands the result path to uploadImage.
     */
    private void processImage(String imagePath, boolean needAddTime, int requestCode) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        // 验证图片文件是否存在
        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            return;
        }

        showProgress("正在处理图片...");

        String targetPath;
        if (needAddTime) {
            // 从相册选择，输出到应用目录下的新文件
            targetPath = CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath()
                    + File.separator + System.currentTimeMillis() + ".jpg";
        } else {
            // 拍照，直接使用原路径
            targetPath = imagePath;
        }

        // 压缩并添加时间水印
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(imagePath)
                .setTargetPath(targetPath)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(this::uploadImage)
                .start();
    }

    private void uploadImage(String imagePath) {
        // Skips the upload when the activity is already finishing, because the result would only
        // update a grid that is going away.
        if (isFinishing()) {
            return;
        }

        // The ImageVo joins imageList only after the server accepts the file and returns its pid,
        // so every listed photo has a pid for submit; a failed upload leaves the list unchanged.
        final ImageVo image = new ImageVo();
        image.setLocalPath(imagePath);
        showProgress("正在上传图片...");

        uploadFile("/Platform/CustomerProfiles/mobile_bc/AddHjsjzpbc.aspx", imagePath, new BaseResponseCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (response.isSuccess()) {
                    if (imageList == null) {
                        imageList = new ArrayList<>();
                    }
                    image.setPid(response.getData());
                    imageList.add(image);
                    imageAdapter.setData(imageList);
                } else {
                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                hideProgress();
            }
        });
    }

    /**
     * Sends one file under the form field "file" with the current user id as "login"; the response
     * data is the pid that uploadImage stores.
     */
    private void uploadFile(String url, String filePath, BaseResponseCallBack<String> callback) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        List<File> files = Arrays.asList(new File(filePath));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        KhdaHttpApi.uploadFiles(url, params, files, "file", callback);
    }
}
