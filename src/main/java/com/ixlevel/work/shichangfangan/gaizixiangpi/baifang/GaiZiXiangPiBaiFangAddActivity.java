/*
 * Runs a visit for one plan item passed in the launching intent, using three photo grids: qingDian
 * (request 100), other (101) and xiaoHui (102). Each grid starts from a locally cached draft. Each
 * new photo is watermarked with the current address and time, uploaded to that grid's own
 * endpoint, and the server's picture id is written back into the cache. Submitting re-reads the
 * cache for start time and position, joins each grid's ids into comma lists and posts one form. A
 * successful submit or a confirmed cancel clears the cache and sets ApplyFragment.needsRefresh.
 * Location fixes arrive through LocationListener for the watermark, and the camera facing is kept
 * for the upload's sxtlx field.
 */
package com.ixlevel.work.shichangfangan.gaizixiangpi.baifang;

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
import com.ixlevel.work.shichangfangan.bean.GaiZiXiangPiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.GaiZiXiangPiBaiFangCache;
import com.ixlevel.work.shichangfangan.gaizixiangpi.fragment.ApplyFragment;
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
 * State is shared between the camera-result path and the upload path through the location and
 * facing fields. Each grid list is at once the adapter's backing list and the list written into
 * the cached draft.
 */
public class GaiZiXiangPiBaiFangAddActivity extends BaseActivity implements LocationListener {
    private LinearLayout otherLayout;
    private TextView tvJxsmc;
    private TextView tvFabh;
    private ExpandGridView imgListGRid;
    private EditText etContent;
    private LinearLayout llBfzj;
    private JTitleBar titleBar;
    private Button btnSubmit;
    private ExpandGridView imgListGRid2;
    /* ------------------ 清点 ------------------ */
    private LinearLayout llQingDian;
    private ExpandGridView imgListGRidQingDian;
    private ImageGridAdapter2 qingDianAdapter;
    /**
     * The same list object is handed to qingDianAdapter and to visitData, so adding or removing
     * here changes both what the grid shows and what the next cache save writes.
     */
    private List<ImageVo> qingDianImages = new ArrayList<>();
    /* ------------------ 销毁 ------------------ */
    private LinearLayout llXiaoHui;
    private ExpandGridView imgListGRidXiaoHui;
    private ImageGridAdapter2 xiaoHuiAdapter;
    private List<ImageVo> xiaoHuiImages = new ArrayList<>();
    /* ------------------ 其他 ------------------ */
    private ImageGridAdapter2 otherAdapter;
    /**
     * Backs the "other" grid (request code 101) and supplies the qtzpsl and qtzp_ids fields on
     * submit.
     */
    private List<ImageVo> imageList = new ArrayList<>();
    private YanXiShenQingItemBean visitItem;
    /**
     * Loaded once in initListeners. When the cache returns null, both deleting a photo and keeping
     * a newly uploaded one only show a failure toast and save nothing.
     */
    private GaiZiXiangPiBaiFangData visitData;
    private Type imageListType = new TypeToken<List<ImageVo>>() {}.getType();
    /**
     * 界面数据id
     */
    private String dataId;

    /**
     * Most recent fix delivered to onLocation, or null until the first one. handleImageResult
     * reads whatever it holds at that moment to build the watermark text.
     */
    private Location location;
    /**
     * Starts as DEFAULT and is overwritten with BACK or FRONT on each camera return. Both the
     * stored ImageVo and the upload's sxtlx value read it later, so each photo takes the facing of
     * the latest camera return.
     */
    private Facing facing = Facing.DEFAULT;

    @Override
    protected void initViews() {
        // The title bar id comes from com.hyphenate.easeui.R, while every other id comes from
        // com.ixlevel.jiuheproject.R. All of them must exist in the layout set in initLayout, so
        // that method has to run first.
        titleBar = findViewById(R.id.title_bar);
        tvJxsmc = findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        tvFabh = findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        imgListGRid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        imgListGRid2 = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        llBfzj = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        etContent = findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        btnSubmit = findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);

        llQingDian = findViewById(com.ixlevel.jiuheproject.R.id.ll_qing_dian);
        imgListGRidQingDian = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qing_dian);
        llXiaoHui = findViewById(com.ixlevel.jiuheproject.R.id.ll_xiao_hui);
        imgListGRidXiaoHui = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiao_hui);
    }

    @Override
    protected void initData() {
        // This handler does not clear the cached draft itself, unlike cancelVisit, so photos taken
        // so far stay in the cache for the next time the screen opens.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        // The action only opens a confirmation dialog; the draft is wiped by cancelVisit only
        // after the user confirms.
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override
            public void performAction(View view) {
                confirmCancelVisit();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVisit();
            }
        });
    }

    @Override
    protected void initLayout() {
        // The content view is set here because initViews looks up its views in this layout.
        setContentView(com.ixlevel.jiuheproject.R.layout.gai_zi_xiang_pi_bf_add_layout);
        //注册位置
        LocationManager.getInstance(getApplicationContext())
                .addListener(this);

        //初始化定位
        GeoCodeUtils.startLocation(asActivity());

        // dataId is the user id, an underscore and a random UUID, in the form "login_uuid". It is
        // built once per activity instance, so retrying after a failed submit reuses the same id.
        String mobile = UUID.randomUUID().toString();
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + mobile;
    }

    @Override
    protected void initListeners() {
        //拿到方案数据
        Intent intent = getIntent();
        // The "data" extra must be a YanXiShenQingItemBean. Without it a toast is shown and the
        // screen closes before any grid is built.
        visitItem = (YanXiShenQingItemBean)
                intent.getSerializableExtra("data");
        if (visitItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        tvJxsmc.setText(visitItem.getJxsmc());
        tvFabh.setText(visitItem.getFabh());

        // The cache must be loaded before the three init calls below, because each one copies its
        // image list from visitData.
        visitData = GaiZiXiangPiBaiFangCache.loadData(getApplicationContext());

        //清点
        initQingDianGrid();
        //销毁
        initXiaoHuiGrid();
        //初始化其他
        initOtherGrid();
    }

    /* ------------------ 其他 ------------------ */
    private void initOtherGrid() {
        //初始化图片
        if (visitData != null) {
            List<ImageVo> otherImages = visitData.getOtherImages();
            // Only a non-null, non-empty cached list is copied. Otherwise the grid starts with the
            // empty list created at field declaration.
            if (otherImages != null && !otherImages.isEmpty()) {
                this.imageList.addAll(otherImages);
            }
        }
        // The adapter is given openOtherCamera as its callback and removeOtherImage as its delete
        // listener. Setting the max count to Integer.MAX_VALUE leaves no practical cap on photos.
        otherAdapter = new ImageGridAdapter2(this, imageList,
                this::openOtherCamera);
        otherAdapter.setMaxCount(Integer.MAX_VALUE);
        otherAdapter.setDeleteListener(this::removeOtherImage);
        imgListGRid2.setAdapter(otherAdapter);

    }

    /**
     * Request code 101 tags this shot, so onActivityResult and handleImageResult route it to the
     * qtzp endpoint and to imageList.
     */
    private void openOtherCamera() {
        //初始化位置
        GeoCodeUtils.startLocation(GaiZiXiangPiBaiFangAddActivity.this.asActivity());
        // GeoCodeUtils.startLocation is called again before each shot, and the watermark uses
        // whatever location arrives by the time the photo is processed.
        CameraLauncher.launchCamera(this, 101);
    }

    /**
     * 删除其他图片
     */
    private void removeOtherImage(ImageVo imageVo) {
        // The photo is dropped from the list and the cache is saved, and the local file is deleted
        // only if that save succeeds. On a failed save the file is kept. With no cached draft,
        // nothing is removed at all.
        if (visitData != null) {
            imageList.remove(imageVo);
            visitData.setOtherImages(imageList);
            boolean success = GaiZiXiangPiBaiFangCache.saveData(getApplicationContext(), visitData);
            if (success) {
                //删除图片文件
                File file = new File(imageVo.getLocalPath());
                // The file may already be gone from disk, so it is deleted only when it still
                // exists.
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

    /* ------------------ 清点 ------------------ */
    private void initQingDianGrid() {
        if (visitData != null) {
            List<ImageVo> images = visitData.getQingDianImages();
            if (images != null && !images.isEmpty()) {
                qingDianImages.addAll(images);
            }
        }

        // Same setup as the other grid, with openQingDianCamera and removeQingDianImage as
        // callbacks.
        qingDianAdapter = new ImageGridAdapter2(this, qingDianImages,
                this::openQingDianCamera);
        qingDianAdapter.setMaxCount(Integer.MAX_VALUE);
        qingDianAdapter.setDeleteListener(this::removeQingDianImage);
        imgListGRidQingDian.setAdapter(qingDianAdapter);
    }

    /**
     * Request code 100 sends the result to the qdzp endpoint and to qingDianImages.
     */
    private void openQingDianCamera() {
        // 初始化定位信息
        GeoCodeUtils.startLocation(GaiZiXiangPiBaiFangAddActivity.this.asActivity());
        // 打开相机
        CameraLauncher.launchCamera(this, 100);
    }


    private void removeQingDianImage(ImageVo imageVo) {
        // Same order as removeOtherImage: remove from the list, persist the cache, then delete the
        // file only after a successful save.
        if (visitData != null) {
            qingDianImages.remove(imageVo);
            visitData.setQingDianImages(qingDianImages);
            boolean success = GaiZiXiangPiBaiFangCache.saveData(getApplicationContext(), visitData);
            if (success) {
                // 删除图片文件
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

    /* ------------------ 销毁 ------------------ */

    private void initXiaoHuiGrid() {
        if (visitData != null) {
            List<ImageVo> images = visitData.getXiaoHuiImages();
            if (images != null && !images.isEmpty()) {
                xiaoHuiImages.addAll(images);
            }
        }
        // Same setup as the other grids, with openXiaoHuiCamera and removeXiaoHuiImage as
        // callbacks.
        xiaoHuiAdapter = new ImageGridAdapter2(this, xiaoHuiImages,
                this::openXiaoHuiCamera);
        xiaoHuiAdapter.setMaxCount(Integer.MAX_VALUE);
        xiaoHuiAdapter.setDeleteListener(this::removeXiaoHuiImage);
        imgListGRidXiaoHui.setAdapter(xiaoHuiAdapter);
    }

    /**
     * Request code 102 sends the result to the xhzp endpoint and to xiaoHuiImages.
     */
    private void openXiaoHuiCamera() {
        // 初始化定位
        GeoCodeUtils.startLocation(GaiZiXiangPiBaiFangAddActivity.this.asActivity());
        // 打开相机
        CameraLauncher.launchCamera(this, 102);
    }

    private void removeXiaoHuiImage(ImageVo imageVo) {
        // Same remove, save, then delete-file sequence as the other two grids.
        if (visitData != null) {
            xiaoHuiImages.remove(imageVo);
            visitData.setXiaoHuiImages(xiaoHuiImages);
            boolean success = GaiZiXiangPiBaiFangCache.saveData(getApplicationContext(), visitData);
            if (success) {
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
     * 提交拜访
     */
    private void submitVisit() {
        // Submission goes on only when CommonUtils.isFastClick() returns true. Otherwise the tap
        // is ignored with no toast.
        if (!CommonUtils.isFastClick()) {
            return;
        }

        // dataId is normally set in initLayout, and a new one is made here only if it is empty.
        if (TextUtils.isEmpty(dataId)) {
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + UUID.randomUUID().toString();
        }

        // The cache is read again here, and this local copy shadows the field. Start time,
        // provider, coordinates and address all come from it. A missing draft or empty faId stops
        // the submit before any progress is shown.
        final GaiZiXiangPiBaiFangData visitData = GaiZiXiangPiBaiFangCache.loadData(getApplicationContext());
        if (visitData == null || TextUtils.isEmpty(visitData.getFaId())) {
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }

        showProgress("正在提交数据...");
        String content = etContent.getText().toString().trim();

        Map<String, String> params = new HashMap<>(16);
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("dataId", dataId);
        // faid is taken from the intent's visitItem, while the remaining fields come from the
        // freshly loaded cache.
        params.put("faid", visitItem.getFaid());                      // 方案编号
        params.put("startTime", visitData.getStartTimeStr());         // 拜访开始时间
        params.put("dwlx", visitData.getProvider());                  // 定位类型
        params.put("longitude", visitData.getLng());                  // 经度
        params.put("latitude", visitData.getLat());                   // 纬度
        params.put("wz", visitData.getAddress());                     // 位置
        // The summary is trimmed and may be empty; no check requires it.
        params.put("bfzj", content);                // 拜访总结

        /* ---------- 清点 ---------- */
        if (qingDianImages != null && !qingDianImages.isEmpty()) {
            params.put("qdzpsl", qingDianImages.size() + "");
            StringBuilder sb = new StringBuilder();
            for (ImageVo image : qingDianImages) {
                sb.append(image.getPid()).append(',');
            }
            params.put("qdzp_ids", sb.deleteCharAt(sb.length() - 1).toString());
        }

        /* ---------- 销毁 ---------- */
        if (xiaoHuiImages != null && !xiaoHuiImages.isEmpty()) {
            params.put("xhzpsl", xiaoHuiImages.size() + "");
            StringBuilder s = new StringBuilder();
            for (ImageVo image : xiaoHuiImages) {
                s.append(image.getPid()).append(',');
            }
            params.put("xhzp_ids", s.deleteCharAt(s.length() - 1).toString());
        }

        /* ---------- 其他 ---------- */
        if (imageList != null && !imageList.isEmpty()) {
            params.put("qtzpsl", imageList.size() + "");
            StringBuilder s = new StringBuilder();
            for (ImageVo image : imageList) {
                s.append(image.getPid()).append(',');
            }
            params.put("qtzp_ids", s.deleteCharAt(s.length() - 1).toString());
        }

        // On success the cache is cleared and the refresh flag set before finishing, so the parent
        // list reloads. On any failure the draft stays and only the progress is hidden, so a retry
        // resends with the same dataId.
        MarketPlanApi.postForm("/Platform/fa/gzxp/mobilebf/Addgzxpfabf.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    setResult(RESULT_OK);
                    ApplyFragment.needsRefresh = true;
                    GaiZiXiangPiBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + code);
                hideProgress();
            }
        });

    }

    /**
     * 确认取消拜访
     */
    private void confirmCancelVisit() {
        // cancelVisit is passed as the dialog's action and runs only from there.
        createDialog("提示", "确定取消拜访吗？", () -> cancelVisit()).show();
    }

    /**
     * 取消拜访
     */
    private void cancelVisit() {
        // 清空本地数据
        GaiZiXiangPiBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        // The flag is set even though nothing was submitted, so ApplyFragment reloads after a
        // cancel too.
        ApplyFragment.needsRefresh = true;
        hideProgressAndFinish();
    }

    @Override
    protected void onDestroy() {
        // removeListener pairs with addListener in initLayout, so this activity stops being
        // registered with the LocationManager instance once it is destroyed.
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext())
                .removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled shot, are ignored.
        if (resultCode == RESULT_OK) { // 使用switch判断requestCode
            String imagePath = null;
            // All three request codes share the same extraction, and the code itself is passed on
            // so handleImageResult can choose the grid and endpoint.
            switch (requestCode) {
                case 100:     // 清点相机返回
                case 101:
                case 102: { // 销毁相机返回

                    if (data != null) {
                        imagePath = data.getStringExtra("path");
                        // Only an exact match with Facing.BACK's value gives BACK. Every other
                        // value becomes FRONT, including the Facing.DEFAULT fallback for a missing
                        // extra when that value differs from BACK's.
                        int facingInt = data.getIntExtra("facing", Facing.DEFAULT.getValue());
                        if (Facing.BACK.getValue() == facingInt) {
                            this.facing = Facing.BACK;
                        } else {
                            this.facing = Facing.FRONT;
                        }
                    }

                    // A null intent or empty path means nothing is processed and no toast is
                    // shown.
                    if (!TextUtils.isEmpty(imagePath)) {
                        handleImageResult(imagePath, requestCode);
                    }
                }
                break; // 退出case
            }
        }
    }

    /**
     * 压缩图片、加水印后上传
     */
    private void handleImageResult(String path, int requestCode) {
        // An empty path or a file missing from disk returns silently, before any progress is
        // shown.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File checkfile = new File(path);
        if (!checkfile.exists()) {
            return;
        }
        showProgress("正在处理图片...");

        // The address text is fixed at this moment, so a fix that arrives during compression does
        // not change this photo's watermark. location is still null if no fix has arrived yet.
        String sb = GeoCodeUtils.getAddress(location);

        // The handler gets the same path as source and target. Whatever path it reports in
        // onComplete is the one uploaded and stored in the ImageVo.
        new ImageCompressAddTimeWaterHandler.Builder(GaiZiXiangPiBaiFangAddActivity.this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(sb)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String outputPath) {
                        // If the activity is finishing by the time compression ends, the photo is
                        // neither uploaded nor added.
                        if (isFinishing()) {
                            return;
                        }
                        final ImageVo imageVo = new ImageVo();
                        imageVo.setLocalPath(outputPath);
                        // The facing is read when compression completes, so it matches the value
                        // uploadImage sends in sxtlx.
                        imageVo.setFacing(GaiZiXiangPiBaiFangAddActivity.this.facing.getValue());

                        showProgress("正在上传图片...");
                        // Routing: 100 goes to the qdzp endpoint and qingDianImages, 102 to the
                        // xhzp endpoint and xiaoHuiImages, and 101 to the qtzp endpoint and
                        // imageList.
                        switch (requestCode) {
                            case 100: {
                                uploadImage("/Platform/fa/gzxp/mobilebf/Addgzxpfabf_qdzp.aspx", outputPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (qingDianImages == null) {
                                                qingDianImages = new ArrayList<>();
                                            }

                                            // The response data is the picture id. The photo is
                                            // kept only when that id is non-empty and a cached
                                            // draft exists. Otherwise it stays uploaded on the
                                            // server but is not added locally.
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (visitData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                imageVo.setPid(response.getData());
                                                qingDianImages.add(imageVo);
                                                visitData.setQingDianImages(qingDianImages);
                                                // The pid is set and the photo added to the list
                                                // before saving. The grid is refreshed only when the
                                                // save succeeds.
                                                boolean success = GaiZiXiangPiBaiFangCache.saveData(getApplicationContext(), visitData);
                                                if (success) {
                                                    qingDianAdapter.setData(qingDianImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        // Progress is hidden after every onSuccess branch, whether
                                        // the photo was kept or not.
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String error) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                            }
                            break;
                            case 102: {
                                // Same handling as the qingDian upload, applied to xiaoHuiImages
                                // and xiaoHuiAdapter.
                                uploadImage("/Platform/fa/gzxp/mobilebf/Addgzxpfabf_xhzp.aspx", outputPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (xiaoHuiImages == null) {
                                                xiaoHuiImages = new ArrayList<>();
                                            }

                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (visitData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                imageVo.setPid(response.getData());
                                                xiaoHuiImages.add(imageVo);
                                                visitData.setXiaoHuiImages(xiaoHuiImages);
                                                boolean success = GaiZiXiangPiBaiFangCache.saveData(getApplicationContext(), visitData);
                                                if (success) {
                                                    xiaoHuiAdapter.setData(xiaoHuiImages);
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
                                    public void onFail(int code, String error) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                            }
                            break;
                            case 101: {
                                // Same handling as the qingDian upload, applied to imageList and
                                // otherAdapter.
                                uploadImage("/Platform/fa/gzxp/mobilebf/Addgzxpfabf_qtzp.aspx", outputPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (imageList == null) {
                                                imageList = new ArrayList<>();
                                            }

                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (visitData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                imageVo.setPid(response.getData());
                                                imageList.add(imageVo);
                                                visitData.setOtherImages(imageList);
                                                boolean success = GaiZiXiangPiBaiFangCache.saveData(getApplicationContext(), visitData);
                                                if (success) {
                                                    otherAdapter.setData(imageList);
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
                                    public void onFail(int code, String error) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                            }
                            break;
                        }
                    }
                })
                .start();
    }

    /**
     * 上传图片
     */
    private void uploadImage(String url, String imagePath, BaseResponseCallBack<String> backCall) {
        // An empty path shows a toast and returns, and backCall is never invoked.
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }

        // A one-entry list of this map is sent as JSON. A BACK photo saved as "ab12.jpg" gives
        // [{"sxtlx":"2","md5":"ab12"}], though HashMap may order the keys differently.
        Map<String, String> sxtlxMap = new HashMap<>(3);
        sxtlxMap.put("sxtlx", facingToSxtType(this.facing));
        // The md5 value is the file name up to its first dot, so "ab12.jpg" gives "ab12". A name
        // with no dot is used whole.
        String md5 = new File(imagePath).getName().split("\\.")[0];
        sxtlxMap.put("md5", md5);

        List<File> files = Arrays.asList(new File(imagePath));

        Map<String, String> params = new HashMap<>(2);
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(sxtlxMap)));
        // The single file is sent in the multipart field "file", alongside the login and sxtlxData
        // form values.
        MarketPlanApi.uploadFiles(url, params, files, "file", backCall);
    }

    /**
     * 1  前置
     * 2  后置
     */
    private String facingToSxtType(Facing facing) {
        // Only BACK and FRONT map to codes, so Facing.DEFAULT, the state before any camera return,
        // sends an empty string.
        if (Facing.BACK == facing) {
            return "2";
        } else if (Facing.FRONT == facing) {
            return "1";
        }
        return "";
    }

    @Override
    public void onLocation(Location location) {
        // Each fix replaces the previous one, and only the latest is kept for the next watermark.
        this.location = location;
    }

    @Override
    public void onClick(View v) {

    }
}
