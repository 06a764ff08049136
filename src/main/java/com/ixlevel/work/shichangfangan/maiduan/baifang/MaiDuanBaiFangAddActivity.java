/*
 * Records a visit for an item passed in through the launching Intent, keeping a draft
 * MaiDuanBaiFangData in MaiDuanBaiFangCache across four photo categories, each held in its own
 * list and grid adapter. Tapping a grid's add cell starts a location request and opens the camera
 * with a request code from 100 to 103. onActivityResult passes the photo to processAndUploadImage,
 * which watermarks it with the time and the last known address and uploads it to that category's
 * endpoint. A returned picture id is added to the list, saved into the draft and shown in the
 * grid. submitData checks the required lists, reloads the draft and posts every picture id,
 * clearing the cache once the server accepts the visit.
 */
package com.ixlevel.work.shichangfangan.maiduan.baifang;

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
import com.ixlevel.work.shichangfangan.cache.MaiDuanBaiFangCache;
import com.ixlevel.work.shichangfangan.bean.MaiDuanBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.maiduan.fragment.ShenQingListFragment;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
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
 * Registered as a LocationListener in initLayout and unregistered in onDestroy, so that the latest
 * fix is available for the photo watermark.
 */
public class MaiDuanBaiFangAddActivity extends BaseActivity implements LocationListener {
    private JTitleBar titleBar;
    private TextView customerNameView;
    private TextView faCodeView;

    private LinearLayout otherLayout;
    private ExpandGridView otherGridView;

    private LinearLayout bfzjLayout;
    private EditText contentEdit;
    private Button stopButton;

    private LinearLayout piaoJuLayout;
    private LinearLayout heTongLayout;
    private LinearLayout imageLayout;
    private ExpandGridView piaoJuGridView;
    private ExpandGridView heTongGridView;
    private ExpandGridView imageGridView;
    /**
     * Camera facing reported by the most recent camera result. uploadFile reads it to build sxtlx,
     * and each new ImageVo stores it.
     */
    private Facing facing = Facing.DEFAULT;

    /**
     * Each list is handed to its adapter and also written back into the draft, so the grid, the
     * draft and the submit request all read the same list instance.
     */
    private List<ImageVo> otherImages = new ArrayList<>();
    private List<ImageVo> piaoJuImages = new ArrayList<>();
    private List<ImageVo> heTongImages = new ArrayList<>();
    private List<ImageVo> images = new ArrayList<>();

    private ImageGridAdapter2 otherImageAdapter;
    private ImageGridAdapter2 piaoJuAdapter;
    private ImageGridAdapter2 heTongAdapter;
    private ImageGridAdapter2 imageAdapter;

    /**
     * The item being visited, read from the "data" extra. Its jxsmc and fabh are shown in the
     * header, and its faid goes into the submit request.
     */
    private YanXiShenQingItemBean item;

    // === 缓存存储 ===
    private MaiDuanBaiFangData data;
    /**
     * Set in initLayout as the current user id plus "_" plus a random UUID, and sent as dataId
     * when the visit is submitted.
     */
    private String dataId;

    @Override
    protected void initListeners() {
        // A missing extra closes the screen at once, before any draft is loaded or any grid gets
        // an adapter.
        item = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (item == null) {
            ToastUtils.showText(this.getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        customerNameView.setText(item.getJxsmc());
        faCodeView.setText(item.getFabh());
        // The draft can be null. The four setup calls then start with empty lists, and any later
        // delete or upload-save shows an error instead of writing to the cache.
        data = MaiDuanBaiFangCache.loadData(getApplicationContext());
        setupOtherImages();
        setupPiaoJuImages();
        setupHeTongImages();
        setupImages();
    }

    /**
     * Restores photos already in the draft into images and binds them to the main grid.
     * Integer.MAX_VALUE as the max count leaves the adapter no practical limit. Its add cell opens
     * the camera with request code 102.
     */
    private void setupImages(){
        if (data != null) {
            List<ImageVo> tImages = data.getImages();
            if (tImages != null && !tImages.isEmpty()) {
                images.addAll(tImages);
            }
        }
        imageAdapter = new ImageGridAdapter2(this, images, this::launchImageCamera);
        imageAdapter.setMaxCount(Integer.MAX_VALUE);
        imageAdapter.setDeleteListener(this::removeImage);
        imageGridView.setAdapter(imageAdapter);
    }
    private void launchImageCamera(){
        // Starting location before the camera opens gives the listener a chance to deliver a fresh
        // fix before the watermark is drawn.
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 102);
    }
    /**
     * Removes one photo from the main category. The list is written back into the draft and saved,
     * and the local file is deleted only after that save reports success. Without a draft, nothing
     * is removed and the user is asked to log in again.
     */
    private void removeImage(ImageVo imageVo){
        if (data != null) {
            this.images.remove(imageVo);
            data.setImages(this.images);
            if (MaiDuanBaiFangCache.saveData(getApplicationContext(), data)) {
                // 删除本地文件 同时删除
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
     * Same as setupImages, but for heTongImages. It reads getHeTongimages from the draft, and its
     * add cell uses request code 101.
     */
    private void setupHeTongImages(){
        if (data != null) {
            List<ImageVo> tImages = data.getHeTongimages();
            if (tImages != null && !tImages.isEmpty()) {
                heTongImages.addAll(tImages);
            }
        }
        heTongAdapter = new ImageGridAdapter2(this, heTongImages, this::launchHeTongCamera);
        heTongAdapter.setMaxCount(Integer.MAX_VALUE);
        heTongAdapter.setDeleteListener(this::removeHeTongImage);
        heTongGridView.setAdapter(heTongAdapter);
    }
    private void launchHeTongCamera(){
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 101);
    }
    /**
     * Same removal steps as removeImage, applied to heTongImages and setHeTongimages.
     */
    private void removeHeTongImage(ImageVo imageVo){
        if (data != null) {
            this.heTongImages.remove(imageVo);
            data.setHeTongimages(this.heTongImages);
            if (MaiDuanBaiFangCache.saveData(getApplicationContext(), data)) {
                // 删除本地文件 同时删除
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
     * Same as setupImages, but for piaoJuImages. It reads getPiaoJuimages from the draft, and its
     * add cell uses request code 100.
     */
    private void setupPiaoJuImages() {
        if (data != null) {
            List<ImageVo> tImages = data.getPiaoJuimages();
            if (tImages != null && !tImages.isEmpty()) {
                piaoJuImages.addAll(tImages);
            }
        }
        piaoJuAdapter = new ImageGridAdapter2(this, piaoJuImages, this::launchPiaoJuCamera);
        piaoJuAdapter.setMaxCount(Integer.MAX_VALUE);
        piaoJuAdapter.setDeleteListener(this::removePiaoJuImage);
        piaoJuGridView.setAdapter(piaoJuAdapter);
    }
    private void launchPiaoJuCamera(){
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 100);
    }
    /**
     * Same removal steps as removeImage, applied to piaoJuImages and setPiaoJuimages.
     */
    private void removePiaoJuImage(ImageVo imageVo){
        if (data != null) {
            this.piaoJuImages.remove(imageVo);
            data.setPiaoJuimages(this.piaoJuImages);
            if (MaiDuanBaiFangCache.saveData(getApplicationContext(), data)) {
                // 删除本地文件 同时删除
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
     * Same as setupImages, but for the optional otherImages. It reads getOtherImages from the
     * draft, and its add cell uses request code 103.
     */
    private void setupOtherImages() {
        if (data != null) {
            List<ImageVo> tImages = data.getOtherImages();
            if (tImages != null && !tImages.isEmpty()) {
                otherImages.addAll(tImages);
            }
        }
        otherImageAdapter = new ImageGridAdapter2(this, otherImages, this::launchOtherCamera);
        otherImageAdapter.setMaxCount(Integer.MAX_VALUE);
        otherImageAdapter.setDeleteListener(this::removeOtherImage);
        otherGridView.setAdapter(otherImageAdapter);
    }
    private void launchOtherCamera(){
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 103);
    }
    /**
     * Same removal steps as removeImage, applied to otherImages and setOtherImages.
     */
    private void removeOtherImage(ImageVo imageVo){
        if (data != null) {
            this.otherImages.remove(imageVo);
            data.setOtherImages(this.otherImages);
            if (MaiDuanBaiFangCache.saveData(getApplicationContext(), data)) {
                // 删除本地文件 同时删除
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
     * The back arrow only finishes and keeps the cached draft. The title action goes through a
     * confirmation dialog that clears it, and the stop button submits the visit.
     */
    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override
            public void performAction(View view) {
                showCancelDialog();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitData();
            }
        });
    }

    /**
     * Gathers the draft and the three required photo lists into one form post. The draft is
     * removed only after the server reports success.
     */
    private void submitData() {
        // Returns early whenever CommonUtils.isFastClick() reports false, so a rapid second tap
        // does nothing.
        if (!CommonUtils.isFastClick()) return;
        // dataId is normally set already by initLayout. This branch only fills it with a value of
        // the same form when it is empty.
        if (TextUtils.isEmpty(dataId)) {
            this.dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + UUID.randomUUID().toString();
        }
        // The main photos, the piaoJu photos and the heTong photos must each hold at least one
        // picture. The other photos are optional and are checked separately below.
        if (images == null || images.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "照片不能为空！");
            return;
        }
        if (piaoJuImages == null || piaoJuImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "酒店合作协议、费用票据照片不能为空！");
            return;
        }
        if (heTongImages == null || heTongImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "商务谈判纪要、 制作合同、 涉及其他物料制作的需要物料制作票据照片不能为空！");
            return;
        }

        // The draft is read from the cache again rather than taken from the field, and it must
        // carry a faId. The progress dialog is shown only once this check passes.
        MaiDuanBaiFangData ts = MaiDuanBaiFangCache.loadData(getApplicationContext());
        if (ts != null && !TextUtils.isEmpty(ts.getFaId())) {
            showProgress("正在提交数据...");
        } else {
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }
        // This local variable shadows the field for the rest of the method, so every draft value
        // below comes from the copy just loaded.
        MaiDuanBaiFangData data = ts;
        String bfzjString = contentEdit.getText().toString().trim();

        Map<String, String> param = new HashMap<>();
        param.put("login", BaseApplication.getInstance().getCurrentUserId());
        param.put("dataId", dataId);
        param.put("faid", item.getFaid());

        // Built as manufacturer-model-SDK name-SDK code, each joined by "-".
        param.put("device", com.blankj.utilcode.util.DeviceUtils.getManufacturer() + "-" + com.blankj.utilcode.util.DeviceUtils.getModel() + "-"
                + com.blankj.utilcode.util.DeviceUtils.getSDKVersionName() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode());
        // The app version name with an "az-" prefix.
        param.put("version", "az-" + CommonUtils.getVersionName(getHostContext()));

        // Start time, location provider, coordinates and address are taken from the draft, not
        // from this screen's own location field.
        param.put("startTime", data.getStartTimeStr());
        param.put("dwlx", data.getProvider());
        param.put("longitude", data.getLng());
        param.put("latitude", data.getLat());
        param.put("wz", data.getAddress());
        param.put("bfzj", bfzjString);

        // === 拼接图片ID ===
        param.put("zpsl", images.size() + "");
        param.put("fyzpsl", piaoJuImages.size() + "");
        param.put("wlzpsl", heTongImages.size() + "");

        // Each id is followed by a comma, and the last one is then removed. For example, ids "a"
        // and "b" build "a,b," and are sent as "a,b". The checks above ensure the list has at
        // least one id, so a trailing comma is always there to remove.
        StringBuilder zpIds = new StringBuilder();
        for (ImageVo image : images) {
            zpIds.append(image.getPid()).append(',');
        }
        param.put("zp_ids", zpIds.deleteCharAt(zpIds.length() - 1).toString());

        StringBuilder fyzpIds = new StringBuilder();
        for (ImageVo image : piaoJuImages) {
            fyzpIds.append(image.getPid()).append(',');
        }
        param.put("fyzp_ids", fyzpIds.deleteCharAt(fyzpIds.length() - 1).toString());

        StringBuilder wlzpIds = new StringBuilder();
        for (ImageVo image : heTongImages) {
            wlzpIds.append(image.getPid()).append(',');
        }
        param.put("wlzp_ids", wlzpIds.deleteCharAt(wlzpIds.length() - 1).toString());

        // When there are no other photos, both qtzpsl and qtzp_ids are left out of the request
        // entirely.
        if (otherImages != null && !otherImages.isEmpty()) {
            param.put("qtzpsl", otherImages.size() + "");
            StringBuilder qtzpIds = new StringBuilder();
            for (ImageVo image : otherImages) {
                qtzpIds.append(image.getPid()).append(',');
            }
            param.put("qtzp_ids", qtzpIds.deleteCharAt(qtzpIds.length() - 1).toString());
        }

        String url = "/Platform/fa/hotelfa/mobilebf/Addhotelbf.aspx";
        // On success, the result is set to RESULT_OK, the list fragment is flagged for refresh,
        // the draft is cleared and the screen closes. On any failure, the draft and screen stay as
        // they are and only the progress dialog is hidden, so the user can submit again.
        MarketPlanApi.postForm(url, param, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    setResult(Activity.RESULT_OK);
                    ShenQingListFragment.needRefresh = true;
                    MaiDuanBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int rspCode, String msg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + rspCode);
                hideProgress();
            }
        });
    }


    /**
     * Asks for confirmation before cancelVisit discards the draft.
     */
    private void showCancelDialog() {
        createDialog("提示", "确定取消拜访吗？", this::cancelVisit).show();
    }

    /**
     * Clears the cached draft without calling the server, then flags the list fragment for refresh
     * and closes the screen.
     */
    private void cancelVisit() {
        MaiDuanBaiFangCache.clear(this.getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        ShenQingListFragment.needRefresh = true;
        hideProgressAndFinish();
    }

    /**
     * The grid views must be looked up here before initListeners calls the setup methods, because
     * those methods attach an adapter to each grid.
     */
    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        customerNameView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        faCodeView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        bfzjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        stopButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);

        piaoJuLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_pz_xie_yi_piao_ju);
        heTongLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_he_tong);
        imageLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_zp);
        piaoJuGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xie_yi_piao_ju);
        heTongGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_he_tong);
        imageGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_zp);
    }

    /**
     * Adds this activity as a location listener, paired with the removal in onDestroy, and starts
     * a location request.
     */
    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.mai_duan_bf_add_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(asActivity());

        // 获取ID
        String uuid = UUID.randomUUID().toString();
        // Gives the visit an id made from the current user id plus "_" plus a random UUID.
        this.dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * Cancelled camera results are ignored. Request codes 100 to 103 map to the piaoJu, heTong,
     * main and other grids, in that order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        switch (requestCode) {
            case 100:
            case 101:
            case 102:
            case 103:
                if (data != null) {
                    path = data.getStringExtra("path");
                    // Any facing other than BACK is treated as FRONT, including a missing extra
                    // that falls back to DEFAULT.
                    int ft = data.getIntExtra("facing", Facing.DEFAULT.value());
                    if (Facing.BACK.value() == ft) {
                        facing = Facing.BACK;
                    } else {
                        facing = Facing.FRONT;
                    }
                }
                // When the Intent or its path extra is missing, path stays empty and nothing is
                // processed.
                if (!TextUtils.isEmpty(path)) {
                    processAndUploadImage(path, requestCode);
                }
                break;
        }
    }

    /**
     * Compresses the photo and stamps it with the time and location text, then uploads it to the
     * endpoint for its request code. The progress dialog is hidden in every success and failure
     * branch of the upload callbacks.
     */
    private void processAndUploadImage(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;
        showProgress("正在处理图片...");
        // Uses the last fix stored by onLocation, which is null until the first fix arrives.
        String locationText = GeoCodeUtils.getAddress(location);

        // Source and target are the same path, so the processed image is written back to that
        // path.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path).setTargetPath(path)
                .setText(locationText)
                .setAddTime(true).setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String destPath) {
                        // If the screen is closing by the time compression finishes, the photo is
                        // dropped and not uploaded.
                        if (isFinishing()) return;

                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(destPath);
                        vo.setFacing(facing.value());
                        showProgress("正在上传图片...");
                        switch (requestCode) {
                            case 100:
                                // The server returns the new picture id in response data. An empty
                                // id, or a missing draft, shows an error and adds nothing.
                                // Otherwise the id is stored on the ImageVo and the list is saved
                                // into the draft, and the grid is refreshed only if that save
                                // succeeds.
                                uploadFile("/Platform/fa/hotelfa/mobilebf/Addhotelbf_fyzp.aspx", destPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (piaoJuImages == null) {
                                                piaoJuImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拜访");
                                            } else {
                                                vo.setPid(response.getData());
                                                piaoJuImages.add(vo);

                                                data.setPiaoJuimages(piaoJuImages);
                                                if (MaiDuanBaiFangCache.saveData(getApplicationContext(), data)) {
                                                    piaoJuAdapter.setData(piaoJuImages);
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
                                    public void onFail(int rspCode, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + rspCode);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 101:
                                // Same handling as case 100, applied to heTongImages,
                                // heTongAdapter and the wlzp upload endpoint.
                                uploadFile("/Platform/fa/hotelfa/mobilebf/Addhotelbf_wlzp.aspx", destPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (heTongImages == null) {
                                                heTongImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拜访");
                                            } else {
                                                vo.setPid(response.getData());
                                                heTongImages.add(vo);

                                                data.setHeTongimages(heTongImages);
                                                if (MaiDuanBaiFangCache.saveData(getApplicationContext(), data)) {
                                                    heTongAdapter.setData(heTongImages);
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
                                    public void onFail(int rspCode, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + rspCode);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 102:
                                // Same handling as case 100, applied to images, imageAdapter and
                                // the zp upload endpoint.
                                uploadFile("/Platform/fa/hotelfa/mobilebf/Addhotelbf_zp.aspx", destPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拜访");
                                            } else {
                                                vo.setPid(response.getData());
                                                images.add(vo);

                                                data.setImages(images);
                                                if (MaiDuanBaiFangCache.saveData(getApplicationContext(), data)) {
                                                    imageAdapter.setData(images);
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
                                    public void onFail(int rspCode, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + rspCode);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 103:
                                // Same handling as case 100, applied to otherImages,
                                // otherImageAdapter and the qtzp upload endpoint.
                                uploadFile("/Platform/fa/hotelfa/mobilebf/Addhotelbf_qtzp.aspx", destPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (otherImages == null) {
                                                otherImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拜访");
                                            } else {
                                                vo.setPid(response.getData());
                                                otherImages.add(vo);

                                                data.setOtherImages(otherImages);
                                                if (MaiDuanBaiFangCache.saveData(getApplicationContext(), data)) {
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
                                    public void onFail(int rspCode, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + rspCode);
                                        hideProgress();
                                    }
                                });
                                break;
                        }
                    }
                }).start();
    }

    /**
     * Sends one image as a multipart "file" part, together with login and sxtlxData. An empty path
     * shows a toast and returns without invoking callBack.
     */
    private void uploadFile(String url, String imgPath, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        Map<String, String> sxtData = new HashMap<>();
        // 相机类型 1:前置。 2:后置。
        sxtData.put("sxtlx", facingToCode(facing));
        // md5 is the file name up to its first dot. For example, "abc123.jpg" gives "abc123".
        sxtData.put("md5", new File(imgPath).getName().split("\\.")[0]);

        // sxtlxData is serialized by Gson as a one-element JSON array holding the sxtlx and md5
        // pair.
        List<Map<String, String>> sxtlxs = Arrays.asList(sxtData);
        File[] files = new File[]{new File(imgPath)};
        List<File> fileList = Arrays.asList(files);
        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("sxtlxData", GsonUtils.toJson(sxtlxs));
        MarketPlanApi.uploadFiles(url, params, fileList, "file", callBack);
    }

    /**
     * Maps BACK to "2" and FRONT to "1". Any other facing, such as DEFAULT, becomes an empty
     * string.
     */
    private String facingToCode(Facing facing) {
        if (Facing.BACK == facing) {
            return "2";
        }
        if (Facing.FRONT == facing) {
            return "1";
        }
        return "";
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Last fix delivered by the location listener. It stays null until the first onLocation call.
     */
    private Location location;

    /**
     * Keeps only the newest fix, which processAndUploadImage reads for the watermark address.
     */
    @Override
    public void onLocation(Location location) {
        this.location = location;
    }
}
