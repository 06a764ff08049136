/*
 * Records a promotion visit for the plan passed in the "data" extra: visit photos, optional other
 * photos and a remark, then posts them to the server. Each photo follows one path: the camera
 * returns with request code 100 or 101, the image is watermarked with the address of the latest
 * location fix, and it is uploaded to the endpoint for its kind. The server-returned id is then
 * stored on an ImageVo, appended to the matching list and saved through CuXiaoBaiFangCache. The
 * cached visit is the shared state: it is loaded at start, saved on every add and delete, reloaded
 * at submit for start time and position, and cleared after a successful submit or a cancel. Submit
 * sends only the comma-joined photo ids, not the files.
 */
package com.ixlevel.work.shichangfangan.cuxiao.baifang;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.shichangfangan.bean.CuXiaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.CuXiaoBaiFangCache;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.cuxiao.list.ApplySearchFragment;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.LocationManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.camera.util.Facing;

/**
 * 促销拜访Add
 */
public class CuXiaoBaiFangAddActivity extends BaseActivity implements LocationListener {
    private JTitleBar titleBar;
    private TextView customerNameText;//客户名称
    private TextView planNumberText;//方案编号
    private LinearLayout pzLayout;//拜访照片
    private ExpandGridView imageGrid;//图片列表
    private LinearLayout otherLayout;//其他图片
    private ExpandGridView otherImageGrid;//其他图片列表
    private LinearLayout remarkLayout;//备注
    private EditText remarkEdit;//备注
    private Button submitButton;//提交数据
    //拜访照片
    private ImageGridAdapter2 imageAdapter;
    /**
     * Visit photos, seeded from the cached visit in initImageGrid; after each add or delete the
     * list is set back on visitData, saved, and handed to imageAdapter.
     */
    private List<ImageVo> images = new ArrayList<>();
    //其他图片
    private ImageGridAdapter2 otherImageAdapter;
    /**
     * Other photos, kept the same way as images but through otherImageAdapter and
     * visitData.setOtherImages.
     */
    private List<ImageVo> otherImages = new ArrayList<>();
    /**
     * Cached visit loaded in initListeners; while it is null, photo adds and deletes are refused
     * with a message.
     */
    private CuXiaoBaiFangData visitData;//拜访数据
    //提交数据
    private String dataId;
    //申请信息
    private YanXiShenQingItemBean planItem;

    //定位相关
    private Location location;

    //类型
    private Type imageListType = new TypeToken<List<ImageVo>>() {
    }.getType();

    //前置还是后置
    private Facing facing = Facing.DEFAULT;


    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        customerNameText = findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        planNumberText = findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        pzLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_pz);
        imageGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherImageGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        remarkLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        remarkEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        submitButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);
    }

    /**
     * Wires the back arrow to close the screen, a title action that asks before cancelling the
     * visit, and the submit button.
     */
    @Override
    protected void initData() {
        //titleBar
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        //取消拜访
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override
            public void performAction(View view) {
                showCancelDialog();
            }
        });
        //提交方案
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //校验当前
                submit();
            }
        });
    }

    /**
     * Reads the plan from the "data" extra and fills the header using the views found in
     * initViews; a missing plan finishes the screen at once and skips setting up both grids.
     */
    @Override
    protected void initListeners() {
        //初始化
        planItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (null == planItem) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        customerNameText.setText(planItem.getJxsmc());
        planNumberText.setText(planItem.getFabh());
        //获取本地的数据
        visitData = CuXiaoBaiFangCache.loadData(getApplicationContext());
        //- 照片1的初始化
        initImageGrid();
        //- 照片2的初始化
        initOtherImageGrid();

    }

    /**
     * 处理现场照片
     */
    private void initImageGrid() {
        // Restores photos from a visit still held in the cache so they survive leaving the screen;
        // a null or empty cached list leaves the grid empty.
        if (null != visitData) {
            List<ImageVo> imageList = visitData.getImages();
            if (null != imageList && !imageList.isEmpty()) {
                images.addAll(imageList);
            }
        }
        imageAdapter = new ImageGridAdapter2(this, images, () -> openImagePicker());
        // No upper limit is placed on the number of visit photos.
        imageAdapter.setMaxCount(Integer.MAX_VALUE);
        imageAdapter.setDeleteListener(vo -> deleteImage(vo));
        imageGrid.setAdapter(imageAdapter);
    }

    /**
     * Restarts location so a fresh fix can reach onLocation before the photo comes back; request
     * code 100 tells onActivityResult the result is a visit photo.
     */
    private void openImagePicker() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 100);
    }

    /**
     * Removes the photo from the list and saves the visit, and deletes the local file only when
     * that save succeeds, so a failed save leaves the file in place for the cached entry.
     */
    private void deleteImage(ImageVo vo) {
        if (null != visitData) {
            images.remove(vo);
            visitData.setImages(images);
            if (CuXiaoBaiFangCache.saveData(getApplicationContext(), visitData)) {
                File tempPhoto = new File(vo.getLocalPath());
                if (tempPhoto.exists()) {
                    tempPhoto.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * 处理其他照片  其他照片 - add
     */
    private void initOtherImageGrid() {
        // Same restore as initImageGrid, for the other-photo list.
        if (null != visitData) {
            List<ImageVo> imageList = visitData.getOtherImages();
            if (null != imageList && !imageList.isEmpty()) {
                otherImages.addAll(imageList);
            }
        }
        otherImageAdapter = new ImageGridAdapter2(this, otherImages, () -> openOtherImagePicker());
        otherImageAdapter.setMaxCount(Integer.MAX_VALUE);
        otherImageAdapter.setDeleteListener(vo -> deleteOtherImage(vo));
        otherImageGrid.setAdapter(otherImageAdapter);
    }

    /**
     * Same as openImagePicker but with request code 101, which routes the result to the
     * other-photo list.
     */
    private void openOtherImagePicker() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 101);
    }

    /**
     * Mirrors deleteImage for other photos: the local file is removed only after the cache save
     * succeeds.
     */
    private void deleteOtherImage(ImageVo vo) {
        if (null != visitData) {
            otherImages.remove(vo);
            visitData.setOtherImages(otherImages);
            if (CuXiaoBaiFangCache.saveData(getApplicationContext(), visitData)) {
                File tempPhoto = new File(vo.getLocalPath());
                if (tempPhoto.exists()) {
                    tempPhoto.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }


    /**
     * 提交拜访数据
     */
    private void submit() {
        // Continues only when CommonUtils.isFastClick() returns true; otherwise the tap is
        // dropped.
        if (!CommonUtils.isFastClick()) {
            return;
        }

        // dataId is already set in initLayout, so this only refills it when empty, and the same id
        // is reused when a failed submit is retried.
        if (TextUtils.isEmpty(dataId)) {
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + UUID.randomUUID().toString();
        }

        // At least one visit photo is required, which also keeps the id join below from trimming
        // an empty builder.
        if (null == images || images.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "现场照片不能为空！");
            return;
        }

        // Reloads the visit from the cache, because the start time, location provider, coordinates
        // and address are read from it; a visit with no faId is rejected.
        CuXiaoBaiFangData data = CuXiaoBaiFangCache.loadData(getApplicationContext());
        if (null == data || TextUtils.isEmpty(data.getFaId())) {
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }

        showProgress("正在提交数据...");
        String remark = remarkEdit.getText().toString().trim();
        HashMap params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("dataId", dataId);
        // The plan id sent comes from planItem; the cached faId is only checked for presence.
        params.put("faid", planItem.getFaid());
        //- 当前设备信息
        String device = com.blankj.utilcode.util.DeviceUtils.getManufacturer() + "-" + com.blankj.utilcode.util.DeviceUtils.getModel() + "-"
                + com.blankj.utilcode.util.DeviceUtils.getSDKVersionName() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode();
        // The device value is manufacturer, model, SDK version name and SDK version code joined by
        // hyphens.
        params.put("device", device);
        //- 当前应用版本
        params.put("version", "az-" + CommonUtils.getVersionName(getHostContext()));
        //- 开始拜访时间
        params.put("startTime", data.getStartTimeStr());
        //- 定位方式
        params.put("dwlx", data.getProvider());
        //- 经度
        params.put("longitude", data.getLng());
        //- 纬度
        params.put("latitude", data.getLat());
        //- 位置
        params.put("wz", data.getAddress());
        //- 拜访总结
        params.put("bfzj", remark);
        //- 现场照片ids
        StringBuilder imageIds = new StringBuilder();
        // Joins the server photo ids. For example, pids a and b build "a,b," and deleteCharAt
        // drops the last comma to give "a,b".
        for (ImageVo photo : images) {
            imageIds.append(photo.getPid()).append(',');
        }
        params.put("xczp_ids", imageIds.deleteCharAt(imageIds.length() - 1).toString());

        // The photo count is sent as a string.
        params.put("xczpsl", "" + images.size());
        //- 其他照片Ids
        if (null != otherImages && !otherImages.isEmpty()) {
            params.put("qtzpsl", "" + otherImages.size());
            StringBuilder otherImageIds = new StringBuilder();
            for (ImageVo photo : otherImages) {
                otherImageIds.append(photo.getPid()).append(',');
            }
            params.put("qtzp_ids", otherImageIds.deleteCharAt(otherImageIds.length() - 1).toString());
        }


        // Only ids go in this form, since each file was already uploaded on its own in
        // processAndUploadImage.
        MarketPlanApi.postForm("/Platform/fa/cxfa/mobilebf/Addcxfabf.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // On success the result is set, the list screen is flagged to refresh, and the
                // cache is cleared so the next visit starts empty. On failure only the progress
                // closes, and the screen keeps its data for a retry.
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    setResult(RESULT_OK);
                    ApplySearchFragment.needRefresh = true;
                    CuXiaoBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * Confirms first; cancelVisit runs only if the user accepts the dialog.
     */
    private void showCancelDialog() {
        createDialog("提示", "确定取消拜访吗？", () -> cancelVisit()).show();
    }

    /**
     * 取消拜访
     */
    private void cancelVisit() {
        CuXiaoBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        ApplySearchFragment.needRefresh = true;
        hideProgressAndFinish();
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Sets the layout, registers for location updates, starts a fix, and creates dataId as the
     * user id, an underscore and a random UUID.
     */
    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.cu_xiao_bf_add_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(asActivity());
        String uuid = UUID.randomUUID().toString();
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;
    }

    /**
     * Unregisters the listener added in initLayout so the manager stops delivering fixes to this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * Only a RESULT_OK from request 100 or 101 that carries a non-empty "path" extra goes on to
     * processing; cancelled or other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode) {
            return;
        }
        String photoPath;
        switch (requestCode) {
            case 100:
            case 101:
                photoPath = null == data ? null : data.getStringExtra("path");
                if (!TextUtils.isEmpty(photoPath)) {
                    processAndUploadImage(photoPath, requestCode);
                }
                break;
        }
    }

    /***
     * 压缩图片上传图片
     * @param imagePath 图片路径
     */
    private void processAndUploadImage(final String imagePath, final int requestCode) {
        // A missing path or file ends here without showing a progress dialog.
        if (TextUtils.isEmpty(imagePath)) return;
        File file = new File(imagePath);
        if (!file.exists()) return;
        showProgress("正在处理图片...");
        // The watermark text is the address for the fix last stored by onLocation; location is
        // still null if no fix has arrived yet.
        final String dateStr = GeoCodeUtils.getAddress(location);
        // Watermarks and compresses the photo, writing to the same path it read from; the callback
        // receives the path to upload.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(imagePath)
                .setTargetPath(imagePath)
                .setText(dateStr)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String newFilePath) {
                        // Drops the result if the activity is already closing, so no list or
                        // adapter is touched after that.
                        if (isFinishing()) return;

                        // The ImageVo gets its pid only after the server returns one, so entries
                        // added here carry a server id.
                        ImageVo image = new ImageVo();
                        image.setLocalPath(newFilePath);
                        image.setFacing(facing.getValue());
                        showProgress("正在上传图片...");
                        switch (requestCode) {
                            case 100:
                                //现场照片上传
                                uploadFile("/Platform/fa/cxfa/mobilebf/Addcxfabf_xczp.aspx", newFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (null == images) {
                                                images = new ArrayList<>();
                                            }
                                            //- 添加成功
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (null == visitData) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                image.setPid(response.getData());
                                                images.add(image);
                                                visitData.setImages(images);
                                                if (CuXiaoBaiFangCache.saveData(getApplicationContext(), visitData)) {
                                                    imageAdapter.setData(images);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }


                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        // Progress closes on every outcome of a successful
                                        // response, including the empty-id and failed-save cases.
                                        hideProgress();
                                    }


                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            //- 其他照片上传
                            case 101:
                                // Uploads an other photo, handled like request 100 but stored in
                                // otherImages and sent later as qtzp_ids.
                                uploadFile("/Platform/fa/cxfa/mobilebf/Addcxfabf_qtzp.aspx", newFilePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (null == otherImages) {
                                                otherImages = new ArrayList<>();
                                            }
                                            //- 添加成功
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (null == visitData) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                image.setPid(response.getData());
                                                otherImages.add(image);
                                                visitData.setOtherImages(otherImages);
                                                if (CuXiaoBaiFangCache.saveData(getApplicationContext(), visitData)) {
                                                    otherImageAdapter.setData(otherImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }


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
                                break;
                        }
                    }

                })
                .start();
    }


    /**
     * Uploads one file under the form field name "file"; an empty path shows a message and returns
     * without making a request.
     */
    private void uploadFile(String url, String fileName, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(fileName)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        Map<String, String> typeMap = new HashMap<>();
        typeMap.put("sxtlx", facingCode(facing));
        // md5 is the file name up to its first dot: /x/abc.jpg gives abc, and a.b.jpg gives a.
        typeMap.put("md5", new File(fileName).getName().split("\\.")[0]);

        List<File> files = Arrays.asList(new File(fileName));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // sxtlxData is a JSON array holding one map, such as [{"sxtlx":"2","md5":"abc"}].
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(typeMap)));
        //上传文件
        MarketPlanApi.uploadFiles(url, params, files, "file", callBack);
    }


    /**
     * Maps BACK to "2" and FRONT to "1"; any other facing, such as DEFAULT, gives an empty string.
     */
    private String facingCode(Facing facing) {
        if (Facing.BACK == facing) {
            return "2";
        } else if (Facing.FRONT == facing) {
            return "1";
        }
        return "";
    }


    /**
     * Keeps the latest fix for the photo watermark; submit takes its coordinates from the cache
     * instead.
     */
    @Override
    public void onLocation(Location location) {
        this.location = location;
    }


}
