/*
 * Records one visit for the item passed in the intent: three photo groups (site, xiangPi and
 * other), a summary text and a quantity, all posted together by submitVisit. Each photo goes from
 * the camera through onActivityResult to compressAndUpload, which watermarks it with address and
 * time, and then to uploadImageFile. Only the server's pid and the local path are kept, in the
 * in-memory lists and in the ZengYinBaiFangData held by ZengYinBaiFangCache, so a reopened screen
 * shows the same photos. That cached object must already exist with a plan id: initListeners loads
 * it, each add or delete rewrites it, and it is cleared on successful submit or on cancel. A
 * location listener keeps the latest fix for the watermark text.
 */
package com.ixlevel.work.shichangfangan.zengyin.baifang;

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
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.ZengYinBaiFangData;
import com.ixlevel.work.shichangfangan.cache.ZengYinBaiFangCache;
import com.ixlevel.work.shichangfangan.zengyin.fragment.ZengYinApplyFragment;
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
 * @Description：拜访页面 新增拜访
 */
public class ZengYinBaiFangAddActivity extends BaseActivity implements LocationListener {
    private JTitleBar titleBar;
    private TextView customerNameView;//经销商名称
    private TextView planNoView;//fa编号
    private LinearLayout photoLayout;//拜访照片
    private ExpandGridView imageGridView;//拜访照片图片列表
    private LinearLayout xiangPiLayout;//箱皮照片
    private ExpandGridView xiangPiGridView;
    private LinearLayout otherLayout;//其他
    private ExpandGridView otherGridView;
    private LinearLayout bfzjLayout;//拜访总结
    private EditText contentEdit;
    private Button stopButton;//点击停止拜访
    private YanXiShenQingItemBean item;//经销商数据
    /**
     * Loaded once in initListeners and shared by every add, delete and upload path; it stays null
     * when the cache returns nothing, and then every delete and every successful upload only shows
     * a message instead of saving.
     */
    private ZengYinBaiFangData data;//缓存数据对象

    /**
     * Read and trimmed only in submitVisit; any non-empty text is sent unparsed as zjsl, so
     * non-numeric input is not rejected here.
     */
    private EditText quantityEdit; // 赠酒数量

    private ImageGridAdapter2 imageAdapter;//现场照片adapter
    private ImageGridAdapter2 xiangPiAdapter;//箱皮照片adapter
    private ImageGridAdapter2 otherAdapter;//其他照片adapter
    /**
     * Each of these three lists is handed to its adapter and is also written back into data on
     * every add or delete, so list, adapter and cache are kept in step.
     */
    private List<ImageVo> images = new ArrayList<>();//现场照片集合
    private List<ImageVo> xiangPiImages = new ArrayList<>();//箱皮照片集合
    private List<ImageVo> otherImages = new ArrayList<>();//其他照片集合

    /**
     * Has the form userId + "_" + random UUID, e.g. "u1_" followed by 36 UUID characters; it is
     * sent as dataId when the visit is submitted.
     */
    private String dataId;//唯一标示uuid

    /**
     * Gson type token for List<ImageVo>; a plain class literal cannot carry the element type
     * because of generic erasure.
     */
    private Type imageListType = new TypeToken<List<ImageVo>>() {
    }.getType();
    /**
     * Set by onActivityResult from the camera's result, then read later by compressAndUpload and
     * uploadImageFile; it is one field shared by all three photo groups, so it always holds the
     * facing of the last photo returned.
     */
    private Facing facing = Facing.DEFAULT;//照相是前置还是后置摄像头
    /**
     * Null until the first onLocation callback; compressAndUpload passes whatever is here at that
     * moment to GeoCodeUtils.getAddress.
     */
    private Location location;//定位后的经纬度信息


    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);//标题栏
        customerNameView = findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);//经销商名称（客户名称）
        planNoView = findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);//fa编号（方案编号）
        imageGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);//照片列表
        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);//其他
        otherGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        bfzjLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);//拜访总结
        contentEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_content);//文本编辑框（拜访总结）
        stopButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);//停止拜访按钮
        xiangPiLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_xiang_pi);
        xiangPiGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiang_pi);
        photoLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_zp);
        quantityEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_yjsl);//赠酒数量
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.zeng_yin_bf_add_layout);//基础布局
        LocationManager.getInstance(getApplicationContext()).addListener(this);//注册定位监听
        GeoCodeUtils.startLocation(this);
        String uuid = UUID.randomUUID().toString();//定义唯一标示码
        // dataId is built once per screen instance, so each opened screen submits its own id.
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;//通过唯一标示码设置dataId
    }


    @Override
    protected void onDestroy() {
        // Unregistering the listener stops LocationManager from calling onLocation on a destroyed
        // screen.
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);//注销定位监听
    }


    @Override
    protected void initListeners() {
        item = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");//获取跳转传入的经销商对象
        if (item == null) {//对象为空则提示并关闭页面
            ToastUtils.showText(getApplicationContext(), "\u5bf9\u8c61\u672a\u627e\u5230\uff01");
            hideProgressAndFinish();
            return;
        }

        customerNameView.setText(item.getJxsmc());//经销商名称
        planNoView.setText(item.getFabh());//方案编号

        // The grids below copy photos out of this object, so it has to be loaded before
        // initXcGrid, initXiangPiGrid and initOtherGrid run.
        data = ZengYinBaiFangCache.loadData(getApplicationContext());//读取缓存数据
        //现场照片列表
        initXcGrid();

        //箱皮照片列表
        initXiangPiGrid();

        //其他照片列表
        initOtherGrid();
    }

    /**
     * 箱皮照片
     */
    private void initXiangPiGrid() {
        if (data != null) {
            //查询缓存中保存的箱皮照片
            List<ImageVo> list = data.getXiangPiImages();
            if (list != null && !list.isEmpty()) {
                xiangPiImages.addAll(list);
            }
        }
        xiangPiAdapter = new ImageGridAdapter2(this, xiangPiImages,
                this::launchXiangPiCamera);
        // Integer.MAX_VALUE lifts any count limit, so there is no cap on xiangPi photos.
        xiangPiAdapter.setMaxCount(Integer.MAX_VALUE);//设置最大存储数
        xiangPiAdapter.setDeleteListener(this::removeXiangPiImage);//设置删除监听
        xiangPiGridView.setAdapter(xiangPiAdapter);
    }

    /**
     * 启动完成拍照动作，点击添加按钮后，跳转相机 ，requestCode -》101
     */
    private void launchXiangPiCamera() {
        // Location is requested again before each shot so onLocation can refresh the fix used in
        // the watermark; request code 101 routes the result to the xiangPi branch of
        // onActivityResult and compressAndUpload.
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 101);
    }

    /**
     * 移除箱皮照片
     *
     * @param image vo
     */
    private void removeXiangPiImage(ImageVo image) {
        if (data != null) {
            xiangPiImages.remove(image);
            data.setXiangPiImages(xiangPiImages);
            if (ZengYinBaiFangCache.saveData(getApplicationContext(), data)) {
                File file = new File(image.getLocalPath());
                if (file.exists()) {
                    file.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "\u5220\u9664\u5931\u8d25\uff01");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "\u5220\u9664\u5931\u8d25\uff01\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u91cd\u8bd5");
        }
    }


    /**
     * 现场照片
     */
    private void initXcGrid() {
        if (data != null) {//判断缓存中数据是否为空
            //读取缓存中的现场照片
            List<ImageVo> list = data.getImages();
            if (list != null && !list.isEmpty()) {
                images.addAll(list);//保存当前缓存中的照片
            }
        }
        //现场照片列表adapter
        imageAdapter = new ImageGridAdapter2(this, images, this::launchXcCamera);
        imageAdapter.setMaxCount(Integer.MAX_VALUE);//设置最大存储数
        imageAdapter.setDeleteListener(this::removeXcImage);//设置删除监听
        imageGridView.setAdapter(imageAdapter);//现场照片列表gridView关联adapter
    }

    /**
     * 启动拍照动作，点击添加按钮后，跳转相机，requestCode -》100
     */
    private void launchXcCamera() {
        // Request code 100 marks the result as a site photo.
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 100);
    }

    /**
     * 删除拜访现场照片
     *
     * @param image image
     */
    private void removeXcImage(ImageVo image) {
        if (data != null) {
            images.remove(image);
            data.setImages(images);//设置本地缓存图片集合vo
            if (ZengYinBaiFangCache.saveData(getApplicationContext(), data)) {
                File file = new File(image.getLocalPath());
                if (file.exists()) {
                    file.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "\u5220\u9664\u5931\u8d25\uff01");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "\u5220\u9664\u5931\u8d25\uff01\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u91cd\u8bd5");
        }
    }

    /**
     * 其他照片
     */
    private void initOtherGrid() {
        if (data != null) {//判断缓存中数据是否为空
            //查询缓存中保存的其他照片
            List<ImageVo> list = data.getOtherImages();
            if (list != null && !list.isEmpty()) {
                otherImages.addAll(list);
            }
        }
        //其他照片列表adapter
        otherAdapter = new ImageGridAdapter2(this, otherImages,
                this::launchOtherCamera);
        otherAdapter.setMaxCount(Integer.MAX_VALUE);//设置最大存储数
        otherAdapter.setDeleteListener(this::removeOtherImage);//设置删除监听
        otherGridView.setAdapter(otherAdapter); //其他照片gridView关联adapter
    }

    /**
     * 启动完成拍照动作，点击添加按钮后，跳转相机，requestCode -》102
     */
    private void launchOtherCamera() {
        // Request code 102 marks the result as an other photo.
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, 102);
    }

    /**
     * 删除其他类型照片
     *
     * @param image vo信息
     */
    private void removeOtherImage(ImageVo image) {
        if (data != null) {
            otherImages.remove(image);
            data.setOtherImages(otherImages);//处理当前其他图片数据集合 ，更新
            if (ZengYinBaiFangCache.saveData(getApplicationContext(), data)) {
                File file = new File(image.getLocalPath());//删除本地文件
                if (file.exists()) {
                    file.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "\u5220\u9664\u5931\u8d25\uff01");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "\u5220\u9664\u5931\u8d25\uff01\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u91cd\u8bd5");
        }
    }


    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("\u53d6\u6d88\u62dc\u8bbf") {
            @Override
            public void performAction(View view) {
                showCancelDialog();
            }
        });
        //停止拜访
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every check and the form post happen in submitVisit.
                submitVisit();
            }
        });
    }

    /**
     * 停止拜访 提交信息至后台
     */
    private void submitVisit() {
        // Returns at once unless CommonUtils.isFastClick() reports true, so the submit body runs
        // only when that check passes.
        if (!CommonUtils.isFastClick()) return;
        //判断dataId是否为空
        if (TextUtils.isEmpty(dataId)) {
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + UUID.randomUUID().toString();
        }

        // The site and xiangPi lists are checked first and each must hold at least one photo; this
        // also guarantees the comma trimming further down always has a character to remove.
        if (images == null || images.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "\u73b0\u573a\u7167\u7247\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }

        if (xiangPiImages == null || xiangPiImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "\u7bb1\u76ae\u73b0\u573a\u6495\u788e\u8bc1\u660e\u53ca\u7167\u7247\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }

        // The visit data is read again from the cache instead of the data field, so the start
        // time, location provider, coordinates and address sent are the persisted values; a
        // missing object or empty plan id stops the submit.
        ZengYinBaiFangData vo = ZengYinBaiFangCache.loadData(getApplicationContext());
        //判断vo是否为空或者vo中的faid是否为空
        if (vo == null || TextUtils.isEmpty(vo.getFaId())) {
            ToastUtils.showText(getApplicationContext(), "\u65b9\u6848\u4e3a\u627e\u5230\uff0c\u8bf7\u91cd\u65b0\u62dc\u8bbf\uff01");
            return;
        }

        // 赠酒数量
        String sl = quantityEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sl)) {
            ToastUtils.showText(getApplicationContext(), "\u8d60\u9152\u6570\u91cf\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }

        // The progress dialog appears only after every check passes, so an early return never
        // leaves it showing.
        showProgress("\u6b63\u5728\u63d0\u4ea4\u6570\u636e...");
        //拜访总结内容
        String etContent = contentEdit.getText().toString().trim();

        Map<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        map.put("dataId", dataId);
        // The faid sent comes from the intent item, while the cached faId only decides whether
        // submitting may go on.
        map.put("faid", item.getFaid());
        // Device text joins manufacturer, model, SDK version name and SDK version code with
        // hyphens.
        map.put("device", com.blankj.utilcode.util.DeviceUtils.getManufacturer() + "-" + com.blankj.utilcode.util.DeviceUtils.getModel() + "-"
                + com.blankj.utilcode.util.DeviceUtils.getSDKVersionName() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode());
        map.put("version", "az-" + CommonUtils.getVersionName(getHostContext()));
        map.put("startTime", vo.getStartTimeStr());
        map.put("dwlx", vo.getProvider());
        map.put("longitude", vo.getLng());
        map.put("latitude", vo.getLat());
        map.put("wz", vo.getAddress());
        map.put("bfzj", etContent);
        map.put("zjsl", sl);
        //上传箱皮图片pid
        StringBuilder ids = new StringBuilder();
        // The pids are joined with a trailing comma that deleteCharAt removes: pids "11" and "12"
        // give "11,12" with xpzpsl "2".
        for (ImageVo img : xiangPiImages) {
            ids.append(img.getPid()).append(',');
        }
        ids.deleteCharAt(ids.length() - 1);
        map.put("xpzp_ids", ids.toString());//以逗号分隔
        map.put("xpzpsl", xiangPiImages.size() + "");

        //上传现场图片pid
        ids = new StringBuilder();
        // Site photos use the same joining into xczp_ids and count into xczpsl.
        for (ImageVo img : images) {
            ids.append(img.getPid()).append(',');
        }
        ids.deleteCharAt(ids.length() - 1);
        map.put("xczp_ids", ids.toString());
        map.put("xczpsl", images.size() + "");
        //上传其他图片pid
        if (otherImages != null && !otherImages.isEmpty()) {
            map.put("qtzpsl", otherImages.size() + "");
            ids = new StringBuilder();
            for (ImageVo img : otherImages) {
                ids.append(img.getPid()).append(',');
            }
            ids.deleteCharAt(ids.length() - 1);
            map.put("qtzp_ids", ids.toString());
        }
        MarketPlanApi.postForm("/Platform/fa/zyfa/mobilebf/Addzyfabf.aspx", map, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // On success the cache is cleared and the fragment's refresh flag is set before
                // finishing; on a failed response or a transport failure only the progress is
                // hidden, so the cache and photos stay and the user can submit again.
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "\u63d0\u4ea4\u6210\u529f\uff01");
                    setResult(RESULT_OK);
                    ZengYinApplyFragment.needsRefresh = true;
                    ZengYinBaiFangCache.clear(getApplicationContext());//清空缓存的数据
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "\u63d0\u4ea4\u6570\u636e\u5931\u8d25\uff01" + response.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "\u63d0\u4ea4\u6570\u636e\u5931\u8d25\uff01code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * 是否取消拜访弹窗
     */
    private void showCancelDialog() {
        // cancelVisit runs only from the dialog's confirm callback.
        createDialog("\u63d0\u793a", "\u786e\u5b9a\u53d6\u6d88\u62dc\u8bbf\u5417\uff1f", this::cancelVisit).show();
    }

    /**
     * 取消拜访
     */
    private void cancelVisit() {
        // Clearing the cache drops the photo list and visit data; the refresh flag is set the same
        // way as after a submit.
        ZengYinBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "\u53d6\u6d88\u6210\u529f\uff01");
        ZengYinApplyFragment.needsRefresh = true;
        hideProgressAndFinish();
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as the user backing out of the camera, adds nothing.
        if (resultCode != RESULT_OK) return;

        String path = null;
        switch (requestCode) {
            case 100:
            case 101:
            case 102: {
                if (data != null) {
                    path = data.getStringExtra("path");//path图片地址
                    // Any facing value other than BACK's, including the default used when the
                    // extra is absent, is recorded as FRONT; so by the time an upload runs, facing
                    // is BACK or FRONT.
                    int code = data.getIntExtra("facing", Facing.DEFAULT.value());
                    if (Facing.BACK.value() == code) {//照片是BACK（后置照摄像头相机）
                        this.facing = Facing.BACK;
                    } else {
                        this.facing = Facing.FRONT;
                    }
                }
                // A null Intent leaves path null, so nothing is compressed or uploaded for that
                // result.
                if (!TextUtils.isEmpty(path)) {
                    this.compressAndUpload(path, requestCode); // 开启压缩上传逻辑 , requestCode表示来自哪个按钮
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * 压缩上传
     *
     * @param path        path
     * @param requestCode requestCode
     */
    private void compressAndUpload(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        // A missing file returns before showProgress, so no dialog is left open.
        if (!file.exists()) {
            return;
        }
        showProgress("\u6b63\u5728\u5904\u7406\u56fe\u7247...");
        //地址信息拼接到照片水印上
        String addrInfo = GeoCodeUtils.getAddress(this.location);
        // Source and target are the same path, so the watermarked, compressed image is written
        // over the camera file; the text is the address for the current location plus the time.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(addrInfo)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String filePath) {
                        // Compression finishes asynchronously, so a screen that is already
                        // finishing skips building and uploading the image.
                        if (isFinishing()) return;
                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(filePath);
                        // facing is read here, when compression completes, not when
                        // compressAndUpload was called.
                        vo.setFacing(facing.value());
                        // Changes the dialog message from processing to uploading; each branch
                        // below hides it in both callbacks.
                        showProgress("\u6b63\u5728\u4e0a\u4f20\u56fe\u7247...");
                        switch (requestCode) {
                            //现场照片
                            case 100:
                                uploadImageFile("/Platform/fa/zyfa/mobilebf/Addzyfabf_xczp.aspx", filePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        final boolean success = response.isSuccess();
                                        if (success) {
                                            if (images == null) images = new ArrayList<>();
                                            // An empty pid is treated as a failed upload, since
                                            // submitVisit sends only pids; with no cached data the
                                            // photo cannot be persisted, so it is not added to the
                                            // list either.
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01\u56fe\u7247\u7f16\u53f7\u4e3a\u7a7a\uff01");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "\u4fdd\u5b58\u6570\u636e\u5931\u8d25\uff01\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u91cd\u8bd5");
                                            } else {
                                                vo.setPid(response.getData());
                                                images.add(vo);
                                                data.setImages(images);
                                                // The adapter is refreshed only when saveData
                                                // succeeds; the image is already in the list either
                                                // way.
                                                boolean rs = ZengYinBaiFangCache.saveData(getApplicationContext(), data);
                                                if (rs) {
                                                    imageAdapter.setData(images);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "\u4fdd\u5b58\u6570\u636e\u5931\u8d25!\u8bf7\u91cd\u65b0\u62cd\u7167");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            //箱皮照片
                            case 101:
                                // Same flow as the site branch, for xiangPi photos, which
                                // submitVisit sends as xpzp_ids.
                                uploadImageFile("/Platform/fa/zyfa/mobilebf/Addzyfabf_xpzp.aspx", filePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        final boolean success = response.isSuccess();
                                        if (success) {
                                            if (xiangPiImages == null)
                                                xiangPiImages = new ArrayList<>();
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01\u56fe\u7247\u7f16\u53f7\u4e3a\u7a7a\uff01");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "\u4fdd\u5b58\u6570\u636e\u5931\u8d25\uff01\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u91cd\u8bd5");
                                            } else {
                                                vo.setPid(response.getData());
                                                xiangPiImages.add(vo);
                                                data.setXiangPiImages(xiangPiImages);
                                                boolean rs = ZengYinBaiFangCache.saveData(getApplicationContext(), data);
                                                if (rs) {
                                                    xiangPiAdapter.setData(xiangPiImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "\u4fdd\u5b58\u6570\u636e\u5931\u8d25!\u8bf7\u91cd\u65b0\u62cd\u7167");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 102:
                                // Same flow for other photos, which submitVisit sends as qtzp_ids.
                                uploadImageFile("/Platform/fa/zyfa/mobilebf/Addzyfabf_qtzp.aspx", filePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        final boolean success = response.isSuccess();
                                        if (success) {
                                            if (otherImages == null)
                                                otherImages = new ArrayList<>();
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01\u56fe\u7247\u7f16\u53f7\u4e3a\u7a7a\uff01");
                                            } else if (data == null) {
                                                ToastUtils.showText(getApplicationContext(), "\u4fdd\u5b58\u6570\u636e\u5931\u8d25\uff01\u8bf7\u91cd\u65b0\u767b\u5f55\u540e\u91cd\u8bd5");
                                            } else {
                                                vo.setPid(response.getData());
                                                otherImages.add(vo);
                                                data.setOtherImages(otherImages);
                                                boolean rs = ZengYinBaiFangCache.saveData(getApplicationContext(), data);
                                                if (rs) {
                                                    otherAdapter.setData(otherImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "\u4fdd\u5b58\u6570\u636e\u5931\u8d25!\u8bf7\u91cd\u65b0\u62cd\u7167");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25\uff01" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                })
                .start();
    }


    /**
     * 根据相机的朝向， 构建分类参数， 并上传图片
     *
     * @param url 上传文件的url地址
     * @param fp  图片地址
     * @param cb  回调函数
     */
    private void uploadImageFile(String url, String fp, BaseResponseCallBack<String> cb) {
        if (TextUtils.isEmpty(fp)) {
            ToastUtils.showText(getApplicationContext(), "\u56fe\u7247\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("sxtlx", facingToCode(this.facing));
        File img = new File(fp);
        // The part of the file name before the first dot becomes md5, e.g. "abc123.jpg" gives
        // "abc123"; a name with no dot is used whole.
        String md5 = img.getName().split("\\.")[0];//文件名作为md5
        map.put("md5", md5);
        List<File> files = Arrays.asList(new File(fp));
        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(map)));
        MarketPlanApi.uploadFiles(url, params, files, "file", cb);
    }

    /**
     * 相机朝向 转换为 编码
     *
     * @param facing facing
     * @return 编码
     */
    private String facingToCode(Facing facing) {
        // BACK maps to "2", FRONT to "1" and any other value to an empty string; onActivityResult
        // sets only BACK or FRONT before an upload, so one of the first two is what gets sent.
        String code = "";
        if (Facing.BACK == facing) {
            code = "2";
        } else if (Facing.FRONT == facing) {
            code = "1";
        }

        return code;
    }



    @Override
    public void onLocation(Location location) {
        // Only the newest fix is kept; earlier ones are overwritten.
        this.location = location;
    }
}
