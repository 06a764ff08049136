/*
 * Runs one visit form for the item passed in the launching intent: photos are taken in three
 * groups, each photo is uploaded right after capture, and the id the server returns is kept in a
 * locally cached LuYanHuoDongBaiFangData before the final form submit sends those ids. Each
 * take*Photo method launches the camera with its own request code (100, 101 or 102), and
 * onActivityResult passes the returned path to processAndUploadImage, which builds the watermark
 * text from the last location fix and then calls uploadImageFile for that group. The three image
 * lists, the cached data object and the facing field are shared by these steps. Submitting or
 * cancelling clears the cache and sets MyApplyFragment.dataChanged.
 */
package com.ixlevel.work.shichangfangan.luyanhuodong.baifang;

import android.app.Activity;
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
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.LuYanHuoDongBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.LuYanHuoDongBaiFangCache;
import com.ixlevel.work.shichangfangan.luyanhuodong.approval.MyApplyFragment;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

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
 * 路演活动 拜访
 */
public class LuYanHuoDongBaiFangAddActivity extends BaseActivity implements LocationListener {

    private JTitleBar titleBar;
    /**
     * 客户名称
     */
    private TextView customerName;
    /**
     * 方案编号
     */
    private TextView planNo;
    private LinearLayout pzLayout;
    /**
     * 清店、销毁
     */
    private LinearLayout xiaoHuiLayout;
    private ExpandGridView xianChangGridView;
    private ExpandGridView xiaoHuiGridView;
    private LinearLayout otherLayout;
    private ExpandGridView otherGridView;
    private LinearLayout bfzjLayout;
    private EditText contentEdit;
    private Button submitButton;

    private ImageGridAdapter2 xianChangAdapter;
    private ImageGridAdapter2 xiaoHuiAdapter;
    private ImageGridAdapter2 otherAdapter;

    /**
     * The same list objects are handed to the grid adapters and written into the cached data
     * object on every add or delete, so each group's list is the single source for what is shown,
     * saved and later joined into the submit parameters.
     */
    private List<ImageVo> xianChangImages = new ArrayList<>();
    private List<ImageVo> xiaoHuiImages = new ArrayList<>();
    private List<ImageVo> otherImages = new ArrayList<>();
    private Type imageListType = new TypeToken<List<ImageVo>>() {
    }.getType();
    /**
     * Set from the "data" intent extra in initData; submit reads its faid, so submit relies on
     * initData having found a non-null item.
     */
    private YanXiShenQingItemBean item;
    /**
     * Cached visit state loaded once in initData; when it is null, deletes and upload callbacks
     * refuse to change anything and show a message instead.
     */
    private LuYanHuoDongBaiFangData data;
    /**
     * Last fix delivered to onLocation; it is used only to build the watermark text, and it is
     * still null until the first fix arrives.
     */
    private Location location;
    /**
     * Created in initLayout and kept across failed submits, so a retry sends the same dataId;
     * submit only makes a new one when it is empty.
     */
    private String dataId;
    /**
     * Camera side of the most recent capture; DEFAULT until onActivityResult sets it to BACK or
     * FRONT, after which it is stored on the ImageVo and sent as the sxtlx code.
     */
    private Facing facing = Facing.DEFAULT;

    /**
     * Writes into customerName, planNo and the grid views, so initViews must already have bound
     * them.
     */
    @Override
    protected void initData() {
        item = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        // Without an item there is nothing to visit, so the screen closes before any adapter is
        // created.
        if (item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        customerName.setText(item.getJxsmc());
        planNo.setText(item.getFabh());
        // The three grids are filled from this cached object, which is how photos already uploaded
        // for an unfinished visit reappear when the screen is opened again.
        data = LuYanHuoDongBaiFangCache.loadData(getApplicationContext());
        initXianChangImages();
        initXiaoHuiImages();
        initOtherImages();
    }

    private void initXiaoHuiImages() {
        // Copies any cached xiaoHui images into the field list, then attaches the adapter whose
        // add action opens the camera and whose delete action removes one image.
        if (data != null) {
            List<ImageVo> list = data.getXiaoHuiImages();
            if (list != null && !list.isEmpty()) {
                xiaoHuiImages.addAll(list);
            }
        }
        xiaoHuiAdapter = new ImageGridAdapter2(this, xiaoHuiImages, () -> takeXiaoHuiPhoto());
        // Integer.MAX_VALUE lifts any limit on how many photos the group can hold.
        xiaoHuiAdapter.setMaxCount(Integer.MAX_VALUE);
        xiaoHuiAdapter.setDeleteListener(vo -> deleteXiaoHuiImage(vo));
        xiaoHuiGridView.setAdapter(xiaoHuiAdapter);
    }

    private void takeXiaoHuiPhoto() {
        // Location is started again before each capture so a newer fix can reach onLocation before
        // the watermark text is read.
        GeoCodeUtils.startLocation(this);
        // Request code 102 is what onActivityResult and processAndUploadImage use to send this
        // photo to the xiaoHui upload path.
        CameraLauncher.launchCamera(this, 102);
    }

    private void deleteXiaoHuiImage(ImageVo imageVo) {
        // Removes the image, writes the shortened list into the cache, and deletes the local file
        // only after that save succeeds, so the file is kept when the save fails.
        if (data != null) {
            xiaoHuiImages.remove(imageVo);
            data.setXiaoHuiImages(xiaoHuiImages);
            if (LuYanHuoDongBaiFangCache.saveData(getApplicationContext(), data)) {
                File file = new File(imageVo.getLocalPath());
                if (file.exists()) {
                    file.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * Same steps as initXiaoHuiImages, for the xianChang group; this is the only group submit
     * requires to be non-empty.
     */
    private void initXianChangImages() {
        if (data != null) {
            List<ImageVo> list = data.getXianChangImages();
            if (list != null && !list.isEmpty()) {
                xianChangImages.addAll(list);
            }
        }
        xianChangAdapter = new ImageGridAdapter2(this, xianChangImages, () -> takeXianChangPhoto());
        xianChangAdapter.setMaxCount(Integer.MAX_VALUE);
        xianChangAdapter.setDeleteListener(vo -> deleteXianChangImage(vo));
        xianChangGridView.setAdapter(xianChangAdapter);
    }

    private void takeXianChangPhoto() {
        GeoCodeUtils.startLocation(this);
        // Request code 100 routes the result to the xianChang upload path.
        CameraLauncher.launchCamera(this, 100);
    }

    private void deleteXianChangImage(ImageVo imageVo) {
        // Same rule as deleteXiaoHuiImage: the local file is removed only after the cache save
        // returns true.
        if (data != null) {
            xianChangImages.remove(imageVo);
            data.setXianChangImages(xianChangImages);
            if (LuYanHuoDongBaiFangCache.saveData(getApplicationContext(), data)) {
                File file = new File(imageVo.getLocalPath());
                if (file.exists()) {
                    file.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * Same steps as initXiaoHuiImages, for the other group.
     */
    private void initOtherImages() {
        if (data != null) {
            List<ImageVo> list = data.getOtherImages();
            if (list != null && !list.isEmpty()) {
                otherImages.addAll(list);
            }
        }
        otherAdapter = new ImageGridAdapter2(this, otherImages, () -> takeOtherPhoto());
        otherAdapter.setMaxCount(Integer.MAX_VALUE);
        otherAdapter.setDeleteListener(vo -> deleteOtherImage(vo));
        otherGridView.setAdapter(otherAdapter);
    }

    private void takeOtherPhoto() {
        GeoCodeUtils.startLocation(this);
        // Request code 101 routes the result to the other upload path.
        CameraLauncher.launchCamera(this, 101);
    }

    private void deleteOtherImage(ImageVo imageVo) {
        // Same rule as deleteXiaoHuiImage: the local file is removed only after the cache save
        // returns true.
        if (data != null) {
            otherImages.remove(imageVo);
            data.setOtherImages(otherImages);
            if (LuYanHuoDongBaiFangCache.saveData(getApplicationContext(), data)) {
                File file = new File(imageVo.getLocalPath());
                if (file.exists()) {
                    file.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    @Override
    protected void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the back arrow keeps the cache, so the uploaded photos are still
                // there next time; only cancel and a successful submit clear it.
                hideProgressAndFinish();
            }
        });
        // Cancelling goes through a confirmation dialog because it discards the cached visit.
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override
            public void performAction(View v) {
                showCancelDialog();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The submit goes on only when CommonUtils.isFastClick() returns true; otherwise the click
        // is dropped with no message.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(dataId)) {
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + UUID.randomUUID().toString();
        }
        // At least one xianChang photo is required; the other two groups may be empty.
        if (xianChangImages == null || xianChangImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "现场照片不能为空！");
            return;
        }
        // The cache is read again here rather than using the data field, and the start time,
        // provider, coordinates and address sent below all come from this fresh copy.
        LuYanHuoDongBaiFangData baiFangData = LuYanHuoDongBaiFangCache.loadData(getApplicationContext());
        if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }
        showProgress("正在提交数据...");
        String content = contentEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("dataId", dataId);
        // faid is taken from the intent item, while the check above only requires the cached faId
        // to be present.
        params.put("faid", item.getFaid());
        params.put("device", com.blankj.utilcode.util.DeviceUtils.getManufacturer() + "-" + com.blankj.utilcode.util.DeviceUtils.getModel() + "-"
                + com.blankj.utilcode.util.DeviceUtils.getSDKVersionName() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode());
        params.put("version", "az-" + CommonUtils.getVersionName(getHostContext()));
        params.put("startTime", baiFangData.getStartTimeStr());
        params.put("dwlx", baiFangData.getProvider());
        params.put("longitude", baiFangData.getLng());
        params.put("latitude", baiFangData.getLat());
        params.put("wz", baiFangData.getAddress());
        params.put("bfzj", content);

        // Joins the photo ids with commas and drops the trailing one, e.g. pids 7 and 9 give
        // "7,9," and then "7,9"; the list is known to be non-empty, so the delete never runs on an
        // empty builder.
        StringBuilder xczpIds = new StringBuilder();
        for (ImageVo image : xianChangImages) {
            xczpIds.append(image.getPid()).append(',');
        }
        params.put("xczp_ids", xczpIds.deleteCharAt(xczpIds.length() - 1).toString());
        params.put("xczpsl", xianChangImages.size() + "");

        // The xiaoHui and other groups add their count and id keys only when they hold images, so
        // an empty group sends neither key.
        List<ImageVo> images = xiaoHuiImages;
        if (images != null && !images.isEmpty()) {
            params.put("qdzpsl", xiaoHuiImages.size() + "");
            StringBuilder qdzpIds = new StringBuilder();
            for (ImageVo image : xiaoHuiImages) {
                qdzpIds.append(image.getPid()).append(',');
            }
            params.put("qdzp_ids", qdzpIds.deleteCharAt(qdzpIds.length() - 1).toString());
        }

        images = otherImages;
        if (images != null && !images.isEmpty()) {
            params.put("qtzpsl", otherImages.size() + "");
            StringBuilder qtzpIds = new StringBuilder();
            for (ImageVo image : otherImages) {
                qtzpIds.append(image.getPid()).append(',');
            }
            params.put("qtzp_ids", qtzpIds.deleteCharAt(qtzpIds.length() - 1).toString());
        }

        // The progress shown above stays up until one of these callbacks hides it.
        MarketPlanApi.postForm("/Platform/fa/lyhdfa/mobilebf/Addlyhdfabf.aspx", params, new BaseResponseCallBack<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> result) {
                if (result.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    // -1 is Activity.RESULT_OK, telling the caller the visit was saved.
                    setResult(-1);
                    // Static flag read elsewhere so the apply list knows it has new data.
                    MyApplyFragment.dataChanged = true;
                    // The cache is cleared only on a successful submit, so a failed one keeps the
                    // photos for a retry.
                    LuYanHuoDongBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + result.getMsg());
                    // On a rejected or failed submit the screen stays open with its photos and
                    // dataId unchanged.
                    hideProgress();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + errorCode);
                hideProgress();
            }

        });

    }

    private void showCancelDialog() {
        // cancelVisit runs only when the dialog is confirmed.
        createDialog("提示", "确定取消拜访吗？", () -> cancelVisit()).show();
    }

    private void cancelVisit() {
        // Drops the cached visit with its photo ids; the local image files are not deleted here.
        LuYanHuoDongBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        MyApplyFragment.dataChanged = true;
        hideProgressAndFinish();
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        customerName = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        planNo = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);

        pzLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_pz);

        xianChangGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        bfzjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_content);

        submitButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);
        xiaoHuiLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_qing_dian_xiao_hui);
        xiaoHuiGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qing_dian_xiao_hui);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.lu_yan_huo_dong_bf_add_layout);
        // This listener registration is undone in onDestroy, which removes the same activity from
        // the shared LocationManager instance.
        LocationManager.getInstance(this.getApplicationContext()).addListener((LocationListener) this);
        GeoCodeUtils.startLocation(this);
        // The dataId prefix is the current user id, so each id has the form userId_uuid.
        String id = UUID.randomUUID().toString();
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in initLayout.
        LocationManager.getInstance(this.getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves every list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        // Codes 100 to 102 match the three take*Photo methods; each case reads the same "path" and
        // "facing" extras.
        switch (requestCode) {
            case 100://现场照片
            case 101://其他
            case 102://清点已销毁
            case 103:
                if (data != null) {
                    path = data.getStringExtra("path");
                    // A missing extra gives the DEFAULT value, and anything other than BACK is
                    // stored as FRONT, e.g. DEFAULT becomes FRONT and later sends code "1".
                    int facing = data.getIntExtra("facing", Facing.DEFAULT.getValue());
                    if (Facing.BACK.getValue() == facing) {
                        this.facing = Facing.BACK;
                    } else {
                        this.facing = Facing.FRONT;
                    }

                }
                if (!TextUtils.isEmpty(path)) {
                    processAndUploadImage(path, requestCode);
                }
                break;
            default:
                break;
        }
    }

    private void processAndUploadImage(final String path, final int requestCode) {

        // Returns quietly when the path is empty or the file is gone, so no progress dialog is
        // left open.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        if (!new File(path).exists()) {
            return;
        }

        showProgress("正在处理图片...");
        // Reads the last stored fix at this moment; a fix that arrives later does not change this
        // photo's text.
        String waterText = GeoCodeUtils.getAddress(this.location);

        // The handler is given the same path as source and target, the address text and
        // setAddTime(true), and it reports the resulting path through onComplete.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(waterText)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String filePath) {
                        // The activity may have closed while the image was processed, so nothing
                        // is uploaded or shown then.
                        if (isFinishing()) {
                            return;
                        }

                        // The ImageVo holds the processed path and the camera side now; its pid is
                        // only set once the upload returns an id.
                        final ImageVo uploadImage = new ImageVo();

                        uploadImage.setLocalPath(filePath);
                        uploadImage.setFacing(LuYanHuoDongBaiFangAddActivity.this.facing.getValue());

                        showProgress("正在上传图片...");
                        // The request code chooses the upload URL and which list, adapter and
                        // cache setter receive the new image; the three branches differ only in
                        // these.
                        switch (requestCode) {
                            case 100://现场照片
                                uploadImageFile("/Platform/fa/lyhdfa/mobilebf/Addlyhdfabf_xczp.aspx", filePath, new BaseResponseCallBack<String>() {

                                    @Override
                                    public void onSuccess(BaseResponse<String> result) {
                                        if (result.isSuccess()) {
                                            if (xianChangImages == null) {
                                                xianChangImages = new ArrayList<>();
                                            }
                                            // The image is kept only when the server returned a
                                            // non-empty id and the cached data object exists;
                                            // otherwise it is dropped with a message.
                                            if (TextUtils.isEmpty(result.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                uploadImage.setPid(result.getData());
                                                xianChangImages.add(uploadImage);
                                                data.setXianChangImages(xianChangImages);
                                                // The adapter is refreshed only after the cache save
                                                // succeeds; on a failed save the user is asked to
                                                // take the photo again.
                                                if (LuYanHuoDongBaiFangCache.saveData(getApplicationContext(), data)) {
                                                    xianChangAdapter.setData(xianChangImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {

                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + result.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 101://其他
                                uploadImageFile("/Platform/fa/lyhdfa/mobilebf/Addlyhdfabf_qtzp.aspx", filePath, new BaseResponseCallBack<String>() {

                                    @Override
                                    public void onSuccess(BaseResponse<String> result) {
                                        if (result.isSuccess()) {
                                            if (otherImages == null) {
                                                otherImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(result.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                uploadImage.setPid(result.getData());
                                                otherImages.add(uploadImage);
                                                data.setOtherImages(otherImages);
                                                if (LuYanHuoDongBaiFangCache.saveData(getApplicationContext(), data)) {
                                                    otherAdapter.setData(otherImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {

                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + result.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 102://清点已销毁
                                uploadImageFile("/Platform/fa/lyhdfa/mobilebf/Addlyhdfabf_qdzp.aspx", filePath, new BaseResponseCallBack<String>() {

                                    @Override
                                    public void onSuccess(BaseResponse<String> result) {
                                        if (result.isSuccess()) {
                                            if (xiaoHuiImages == null) {
                                                xiaoHuiImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(result.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                uploadImage.setPid(result.getData());
                                                xiaoHuiImages.add(uploadImage);
                                                data.setXiaoHuiImages(xiaoHuiImages);
                                                if (LuYanHuoDongBaiFangCache.saveData(getApplicationContext(), data)) {
                                                    xiaoHuiAdapter.setData(xiaoHuiImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {

                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + result.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
                            default:
                                break;
                        }

                    }
                }).start();
    }

    private void uploadImageFile(String url, String path, final BaseResponseCallBack<String> callBack) {
        // Guards direct callers; processAndUploadImage has already checked the path.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        // Per-file metadata: the camera code from the current facing and an md5 value taken from
        // the file name.
        Map<String, String> sxtlx = new HashMap<>();
        sxtlx.put("sxtlx", facingToCode(this.facing));
        File file = new File(path);
        // Takes the file name up to its first dot, e.g. "abc.jpg" gives "abc", and a name with no
        // dot is used whole.
        String md51 = file.getName().split("\\.")[0];
        sxtlx.put("md5", md51);
        List<File> files = Arrays.asList(file);
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // The metadata map is wrapped in a one-element list, so it is sent as a JSON array holding
        // one object with sxtlx and md5 keys, next to the login field.
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(sxtlx)));
        // The single file goes under the form field name "file", and the caller's callback gets
        // the server's reply.
        MarketPlanApi.uploadFiles(url, params, files, "file", callBack);
    }

    /**
     * BACK maps to "2", FRONT to "1", and any other value, such as DEFAULT, to an empty string.
     */
    private String facingToCode(Facing facing) {
        if (Facing.BACK == facing) {
            return "2";
        } else if (Facing.FRONT == facing) {
            return "1";
        }
        return "";
    }

    @Override
    public void onLocation(Location location) {
        // Only the latest fix is kept; earlier ones are overwritten.
        this.location = location;
    }

    /**
     * Left empty; the title bar and submit button use the listeners set in initListeners.
     */
    @Override
    public void onClick(View v) {

    }
}
