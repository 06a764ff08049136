/*
 * Runs one visit screen: it shows the customer chosen on the previous screen, lets the user shoot
 * four separate photo sets, and posts the visit with its photo ids. initData reads the item from
 * the intent extra "data" and the cached visit from BaiFangDataCache, then seeds each grid's list
 * from that cache; it needs initViews to have run first because it writes into the bound views. A
 * grid's add tile opens the camera with request code 100–103, and onActivityResult sends the file
 * to handleCapturedImage. That method watermarks the file, uploads it to the category's endpoint,
 * and stores the returned pid, both in the list and in the re-saved cache. submit sends the cached
 * visit fields plus the comma-joined pids, and it clears the cache only on success, as cancelVisit
 * does.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao.baifang;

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
import com.ixlevel.work.shichangfangan.cache.BaiFangDataCache;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.ZhongDuanWuLiaoBaiFangData;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.fragments.ApplyFragment;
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

public class ZhongDuanWuLiaoBaiFangAddActivity extends BaseActivity implements LocationListener {

    /**
     * Latest fix pushed by onLocation; it stays null until the first callback, and
     * handleCapturedImage turns it into the watermark address text.
     */
    private Location location;

    private JTitleBar titleBar;
    private TextView customerNameText;
    private TextView fabhText;
    /**
     * Its text is trimmed and sent as "bfzj" by submit; an empty string is sent as is.
     */
    private EditText contentEdit;
    private ExpandGridView qingDianGrid;
    private ExpandGridView qingDianZhengMingGrid;
    private ExpandGridView heTongGrid;
    private ExpandGridView otherGrid;
    private ExpandGridView imgListGrid;
    private Button stopButton;

    private LinearLayout qingDianLayout;
    private LinearLayout qingDianZhengMingLayout;
    private LinearLayout heTongLayout;
    private LinearLayout otherLayout;
    private LinearLayout bfzjLayout;

    /**
     * Each adapter is built over the matching list field below, and after every successful upload
     * it is handed that same list again through setData.
     */
    private ImageGridAdapter2 qingDianAdapter;
    private ImageGridAdapter2 qingDianZhengMingAdapter;
    private ImageGridAdapter2 heTongAdapter;
    private ImageGridAdapter2 otherAdapter;

    /**
     * Cached visit snapshot loaded once in initData. The upload callbacks and delete helpers
     * change it and write it back, and while it is null they refuse to add or delete and show a
     * toast instead. submit does not use it; it reads the cache again.
     */
    private ZhongDuanWuLiaoBaiFangData data;
    /**
     * Taken from the intent extra "data"; when it is null the screen closes at once, otherwise its
     * faid is what submit posts.
     */
    private YanXiShenQingItemBean yanXiShenQingItem;

    /**
     * The four photo lists start empty and are filled from the cache. Each entry carries the
     * server pid that submit joins into the form.
     */
    private List<ImageVo> qingDianZhengMingImages = new ArrayList<>();
    private List<ImageVo> qingDianImages = new ArrayList<>();
    private List<ImageVo> heTongImages = new ArrayList<>();
    private List<ImageVo> otherImages = new ArrayList<>();
    /**
     * Gson runtime type for List<ImageVo>; the anonymous TypeToken subclass keeps the generic
     * argument that erasure would otherwise drop.
     */
    private Type imageListType = new TypeToken<List<ImageVo>>() {}.getType();

    /**
     * Visit id in the form "<userId>_<UUID>", set in initLayout. submit builds a new one only if
     * it is empty, so repeated submits from one screen send the same id.
     */
    private String dataId;

    /**
     * Binds the views: the title bar comes from the easeui resources and everything else from the
     * project's resources. It must run before initData and initListeners, which dereference these
     * fields.
     */
    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        customerNameText = findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        fabhText = findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        imgListGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        bfzjLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        stopButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);

        qingDianLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_qing_dian);
        qingDianGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qing_dian);
        qingDianZhengMingLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_qing_dian_zheng_ming);
        qingDianZhengMingGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qing_dian_zheng_ming);
        heTongLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_he_tong);
        heTongGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_he_tong);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.zhong_duan_wu_liao_bf_add_layout);
        // Registers for location callbacks that land in onLocation. onDestroy removes the same
        // listener, so this call and that one must stay paired.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);

        // Example: user "u01" and UUID "3f2a…" give dataId "u01_3f2a…".
        String id = UUID.randomUUID().toString();
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + id;
    }

    @Override
    protected void initData() {
        //拜访对象
        yanXiShenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        // Without the visited item the screen cannot submit. It shows a toast, finishes, and
        // returns before the text views are filled.
        if (yanXiShenQingItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        customerNameText.setText(yanXiShenQingItem.getJxsmc());
        fabhText.setText(yanXiShenQingItem.getFabh());
        // May return null; every init*Images call below and each photo callback check for that
        // case.
        data = BaiFangDataCache.getBaiFangData(getApplicationContext());

        // These four calls read this.data, so they must come after the cache read above.
        initQingDianZhengMingImages();//清点证明
        initQingDianImages();//清点
        initHeTongImages();//合同
        initOtherImages();//其他
    }

    @Override
    protected void initListeners() {
        // Back only finishes the screen and leaves the cache alone, so photos already taken are
        // reloaded the next time this screen opens.
        titleBar.setLeftClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                hideProgressAndFinish();
            }
        });
        // The title action asks for confirmation first; only the confirm button reaches
        // cancelVisit.
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override
            public void performAction(android.view.View view) {
                //取消拜访
                showCancelDialog();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //签退
                submit();
            }
        });
    }

    /**
     * 签退拜访
     */
    private void submit() {
        // Taps for which CommonUtils.isFastClick() returns false are dropped, so nothing is sent.
        if (!CommonUtils.isFastClick()) {
            return;
        }

        if (TextUtils.isEmpty(dataId)) {
            String id = UUID.randomUUID().toString();
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + id;
        }

        // Reads the cache again into a local that shadows the field. Start time, provider,
        // coordinates and address all come from this cached record, not from the live location
        // field. A missing record or an empty faId stops the submit before the progress dialog
        // appears.
        ZhongDuanWuLiaoBaiFangData data = BaiFangDataCache.getBaiFangData(getApplicationContext());
        if (data == null || TextUtils.isEmpty(data.getFaId())) {
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }

        showProgress("正在提交数据...");
        String content = contentEdit.getText().toString().trim();

        // Every value is a String. Each photo category adds its count and id keys only when that
        // list has photos; an empty category leaves both keys out.
        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("dataId", dataId);
        //拜访对象
        params.put("faid", yanXiShenQingItem.getFaid());
        params.put("startTime", data.getStartTimeStr());
        params.put("dwlx", data.getProvider());

        params.put("longitude", data.getLng());
        params.put("latitude", data.getLat());
        params.put("wz", data.getAddress());

        params.put("bfzj", content);

        // Count plus comma-joined pids. For example, pids "a", "b" and "c" give count "3" and ids
        // "a,b,c" once deleteCharAt strips the trailing comma. The isEmpty guard matters because
        // an empty builder would make deleteCharAt(-1) throw.
        if (qingDianImages != null && !qingDianImages.isEmpty()) {
            params.put("qdzpsl", qingDianImages.size() + "");
            StringBuilder builder = new StringBuilder();
            for (ImageVo imageVo : qingDianImages) {
                builder.append(imageVo.getPid()).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            params.put("qdzp_ids", builder.toString());
        }

        // Same count and join pattern for the qingDianZhengMing list, under the keys "qdbyddyzpsl"
        // and "qdbyddyzp_ids".
        if (qingDianZhengMingImages != null && !qingDianZhengMingImages.isEmpty()) {
            params.put("qdbyddyzpsl", qingDianZhengMingImages.size() + "");
            StringBuilder builder = new StringBuilder();
            for (ImageVo imageVo : qingDianZhengMingImages) {
                builder.append(imageVo.getPid()).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            params.put("qdbyddyzp_ids", builder.toString());
        }

        // Same pattern for the heTong list, under the keys "htzpsl" and "htzp_ids".
        if (heTongImages != null && !heTongImages.isEmpty()) {
            params.put("htzpsl", heTongImages.size() + "");
            StringBuilder builder = new StringBuilder();
            for (ImageVo imageVo : heTongImages) {
                builder.append(imageVo.getPid()).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            params.put("htzp_ids", builder.toString());
        }

        // Same pattern for the other list, under the keys "qtzpsl" and "qtzp_ids".
        if (otherImages != null && !otherImages.isEmpty()) {
            params.put("qtzpsl", otherImages.size() + "");
            StringBuilder builder = new StringBuilder();
            for (ImageVo imageVo : otherImages) {
                builder.append(imageVo.getPid()).append(',');
            }
            builder.deleteCharAt(builder.length() - 1);
            params.put("qtzp_ids", builder.toString());
        }


        // On a success flag, the caller gets RESULT_OK, ApplyFragment is marked to refresh, and
        // the cache is cleared before the screen closes. A server-side refusal or a transport
        // failure only hides the progress dialog, which leaves the cache and photos in place so
        // the user can submit again.
        MarketPlanApi.postForm("/Platform/fa/zdwl/mobilebf/Addzdwlfabf.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    ZhongDuanWuLiaoBaiFangAddActivity.this.setResult(RESULT_OK);
                    ApplyFragment.needsRefresh = true;
                    BaiFangDataCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！" + "code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * 取消拜访
     */
    private void showCancelDialog() {
        // Uses createDialog with a title, a message and a confirm action that runs cancelVisit.
        createDialog("提示", "确定取消拜访吗？", () -> cancelVisit()).show();
    }

    /**
     * Ends the visit on this device only: no request is sent. The cache is dropped and the list
     * screen is flagged to refresh before this one closes.
     */
    private void cancelVisit() {
        BaiFangDataCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");

        ApplyFragment.needsRefresh = true;
        hideProgressAndFinish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLocation(Location location) {
        // Keeps only the latest fix; older ones are overwritten.
        this.location = location;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, so no further location callback reaches this finished
        // screen.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture carries no file, so it is ignored.
        if (resultCode != RESULT_OK) return;
        String path = null;
        switch (requestCode) {
            case 100://清点证明拍照
            case 101://清点拍照
            case 102://其他拍照
            case 103://合同拍照
                // Reads the file path and the camera side from the camera result. Any facing code
                // other than BACK's value becomes FRONT, and that includes the Facing.DEFAULT
                // fallback used when the extra is missing. The facing field keeps this value for
                // the compression and upload that follow.
                if (data != null) {
                    path = data.getStringExtra("path");
                    int facingCode = data.getIntExtra("facing", Facing.DEFAULT.value());
                    if (Facing.BACK.value() == facingCode) {
                        facing = Facing.BACK;
                    } else {
                        facing = Facing.FRONT;
                    }
                }

                // An empty path means no file came back, so nothing is uploaded.
                if (!TextUtils.isEmpty(path)) {
                    handleCapturedImage(path, requestCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Camera side of the most recent capture. onComplete and uploadImage read it later, not at
     * capture time, so each upload uses the value held at that moment.
     */
    private Facing facing = Facing.DEFAULT;
    /**
     * Checks that the file exists, then compresses it in place, since source and target are the
     * same path. It stamps the time and the address from the last known fix onto it. When that
     * finishes, it uploads the file to the endpoint chosen by requestCode.
     */
    private void handleCapturedImage(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) return;
        if (!new File(path).exists()) return;
        showProgress("正在处理图片...");
        String address = GeoCodeUtils.getAddress(location);
        // 压缩并添加时间水印
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(address)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String outPath) {
                        // A result that arrives after the screen began finishing is dropped, so no
                        // progress dialog or adapter is touched on a closing screen.
                        if (isFinishing()) return;
                        // Built before the upload and captured by the callback. It gets its pid
                        // only when the server returns a non-empty id.
                        final ImageVo imageVo = new ImageVo();
                        imageVo.setLocalPath(outPath);
                        imageVo.setFacing(facing.value());

                        // Replaces the compression message; every branch of each upload callback
                        // below hides it again.
                        showProgress("正在上传图片...");
                        switch (requestCode) {
                            case 100://清点证明拍照
                                // Request code 100 goes to the qingDianZhengMing list. On a
                                // success flag, the server's data string must be non-empty because
                                // it becomes the pid. The image is then added, the cache is
                                // re-saved, and the grid refreshes only if that save reports true.
                                uploadImage("/Platform/fa/zdwl/mobilebf/Addzdwlfabf_qdbyddyzp.aspx", outPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (qingDianZhengMingImages == null) {
                                                qingDianZhengMingImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                imageVo.setPid(response.getData());
                                                qingDianZhengMingImages.add(imageVo);

                                                //更新缓存
                                                data.setQingDianZhengMingImages(qingDianZhengMingImages);
                                                // The save result decides between refreshing the
                                                // grid and asking the user to retake the photo.
                                                if (BaiFangDataCache.saveBaiFangData(getApplicationContext(), data)) {
                                                    qingDianZhengMingAdapter.setData(qingDianZhengMingImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        // Reached on every success-flag path, so the dialog closes
                                        // whether or not the pid was stored.
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        // Transport failure: only the numeric code is shown, and
                                        // no list or cache is changed.
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 101://清点拍照
                                // Request code 101 follows the same steps for the qingDian list
                                // and its own endpoint.
                                uploadImage("/Platform/fa/zdwl/mobilebf/Addzdwlfabf_qdzp.aspx", outPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (qingDianImages == null) {
                                                qingDianImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                imageVo.setPid(response.getData());
                                                qingDianImages.add(imageVo);

                                                //更新缓存
                                                data.setQingDianImages(qingDianImages);
                                                if (BaiFangDataCache.saveBaiFangData(getApplicationContext(), data)) {
                                                    qingDianAdapter.setData(qingDianImages);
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
                            case 102://其他拍照
                                // Request code 102 follows the same steps for the other list and
                                // its endpoint.
                                uploadImage("/Platform/fa/zdwl/mobilebf/Addzdwlfabf_qtzp.aspx", outPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (otherImages == null) {
                                                otherImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                imageVo.setPid(response.getData());
                                                otherImages.add(imageVo);

                                                //更新缓存
                                                data.setOtherImages(otherImages);
                                                if (BaiFangDataCache.saveBaiFangData(getApplicationContext(), data)) {
                                                    otherAdapter.setData(otherImages);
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
                            case 103://合同拍照
                                // Request code 103 follows the same steps for the heTong list,
                                // saved through setHeTongXieYiImages.
                                uploadImage("/Platform/fa/zdwl/mobilebf/Addzdwlfabf_htzp.aspx", outPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (heTongImages == null) {
                                                heTongImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                imageVo.setPid(response.getData());
                                                heTongImages.add(imageVo);

                                                //更新缓存
                                                data.setHeTongXieYiImages(heTongImages);
                                                if (BaiFangDataCache.saveBaiFangData(getApplicationContext(), data)) {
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
     * 清点照片
     */
    private void initQingDianImages() {
        // Copies the cached entries into the existing field list instead of replacing it, so the
        // same list object backs the adapter built next.
        ZhongDuanWuLiaoBaiFangData data = this.data;
        if (data != null) {
            List<ImageVo> images = data.getQingDianImages();
            if (images != null && !images.isEmpty()) {
                qingDianImages.addAll(images);
            }
        }
        qingDianAdapter = new ImageGridAdapter2(this, qingDianImages, () -> takeQingDianPhoto());
        // Integer.MAX_VALUE effectively removes the adapter's photo count limit.
        qingDianAdapter.setMaxCount(Integer.MAX_VALUE);
        qingDianAdapter.setDeleteListener(imageVo -> deleteQingDianImage(imageVo));
        qingDianGrid.setAdapter(qingDianAdapter);
    }


    /**
     * Requests a location update before opening the camera with code 101, so a fresher fix can
     * reach the watermark step.
     */
    private void takeQingDianPhoto() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 101);
    }

    /**
     * Removes the entry, saves the cache, and deletes the local file only if that save succeeds.
     * When data is null the list is left unchanged and only a toast is shown.
     */
    private void deleteQingDianImage(ImageVo imageVo) {
        if (data != null) {
            qingDianImages.remove(imageVo);
            //更新缓存
            data.setQingDianImages(qingDianImages);
            if (BaiFangDataCache.saveBaiFangData(getApplicationContext(), data)) {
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
     * 清点证明照片
     */
    private void initQingDianZhengMingImages() {
        // Same seeding as initQingDianImages, here for the qingDianZhengMing list.
        ZhongDuanWuLiaoBaiFangData data = this.data;
        if (data != null) {
            List<ImageVo> images = data.getQingDianZhengMingImages();
            if (images != null && !images.isEmpty()) {
                qingDianZhengMingImages.addAll(images);
            }
        }
        // Its add tile launches the camera with request code 100.
        qingDianZhengMingAdapter = new ImageGridAdapter2(this, qingDianZhengMingImages, () -> takeQingDianZhengMingPhoto());
        qingDianZhengMingAdapter.setMaxCount(Integer.MAX_VALUE);
        qingDianZhengMingAdapter.setDeleteListener(imageVo -> deleteQingDianZhengMingImage(imageVo));
        qingDianZhengMingGrid.setAdapter(qingDianZhengMingAdapter);
    }


    /**
     * Same as takeQingDianPhoto but with request code 100.
     */
    private void takeQingDianZhengMingPhoto() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 100);
    }

    /**
     * Same remove, save, then delete-file order as deleteQingDianImage, applied to the
     * qingDianZhengMing list.
     */
    private void deleteQingDianZhengMingImage(ImageVo imageVo) {
        if (data != null) {
            qingDianZhengMingImages.remove(imageVo);
            //更新缓存
            data.setQingDianZhengMingImages(qingDianZhengMingImages);
            if (BaiFangDataCache.saveBaiFangData(getApplicationContext(), data)) {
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
     * 其他照片
     */
    private void initOtherImages() {
        // Same seeding for the other list from the cache's getOtherImages.
        ZhongDuanWuLiaoBaiFangData data = this.data;
        if (data != null) {
            List<ImageVo> images = data.getOtherImages();
            if (images != null && !images.isEmpty()) {
                otherImages.addAll(images);
            }
        }
        // Its add tile launches the camera with request code 102.
        otherAdapter = new ImageGridAdapter2(this, otherImages, () -> takeOtherPhoto());
        otherAdapter.setMaxCount(Integer.MAX_VALUE);
        otherAdapter.setDeleteListener(imageVo -> deleteOtherImage(imageVo));
        otherGrid.setAdapter(otherAdapter);
    }


    /**
     * Location refresh, then the camera with request code 102.
     */
    private void takeOtherPhoto() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 102);
    }

    /**
     * Same remove, save, then delete-file order, applied to the other list.
     */
    private void deleteOtherImage(ImageVo imageVo) {
        if (data != null) {
            otherImages.remove(imageVo);
            //更新缓存
            data.setOtherImages(otherImages);
            if (BaiFangDataCache.saveBaiFangData(getApplicationContext(), data)) {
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
     * 合同照片
     */
    private void initHeTongImages() {
        // Same seeding for the heTong list, read from getHeTongXieYiImages.
        ZhongDuanWuLiaoBaiFangData data = this.data;
        if (data != null) {
            List<ImageVo> images = data.getHeTongXieYiImages();
            if (images != null && !images.isEmpty()) {
                heTongImages.addAll(images);
            }
        }
        // Its add tile launches the camera with request code 103.
        heTongAdapter = new ImageGridAdapter2(this, heTongImages, () -> takeHeTongPhoto());
        heTongAdapter.setMaxCount(Integer.MAX_VALUE);
        heTongAdapter.setDeleteListener(imageVo -> deleteHeTongImage(imageVo));
        heTongGrid.setAdapter(heTongAdapter);
    }


    /**
     * Location refresh, then the camera with request code 103.
     */
    private void takeHeTongPhoto() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 103);
    }

    /**
     * Same remove, save, then delete-file order, applied to the heTong list.
     */
    private void deleteHeTongImage(ImageVo imageVo) {
        if (data != null) {
            heTongImages.remove(imageVo);
            //更新缓存
            data.setHeTongXieYiImages(heTongImages);
            if (BaiFangDataCache.saveBaiFangData(getApplicationContext(), data)) {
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
     * Sends a multipart upload of one file under the form field "file", with the user id and a
     * JSON array holding one object with keys sxtlx and md5. An empty path shows a toast and
     * returns without ever calling callBack.
     */
    private void uploadImage(String requestUrl, String filePath, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }

        Map<String, String> sxtlxInfo = new HashMap<>();
        //摄像头类型代码(1_前;2_后),MD5,
        sxtlxInfo.put("sxtlx", facingToCode(facing));
        // Takes the file name up to its first dot: for example "ab12cd.jpg" gives "ab12cd". A name
        // with no dot is used whole.
        String md5 = new File(filePath).getName().split("\\.")[0];
        sxtlxInfo.put("md5", md5);

        List<File> files = Arrays.asList(new File(filePath));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Example: with the back camera and that file, sxtlxData holds one object whose sxtlx is
        // "2" and whose md5 is "ab12cd".
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(sxtlxInfo)));

        MarketPlanApi.uploadFiles(requestUrl, params, files, "file", callBack);
    }

    /**
     * Maps BACK to "2" and FRONT to "1"; any other value, including null, gives an empty string.
     */
    private String facingToCode(Facing facing) {
        if (Facing.BACK == facing) {
            //2_后摄像头
            return "2";
        } else if (Facing.FRONT == facing) {
            //1_前摄像头
            return "1";
        }
        return "";
    }
}
