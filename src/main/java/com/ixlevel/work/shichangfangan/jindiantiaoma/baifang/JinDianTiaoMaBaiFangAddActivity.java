/*
 * Screen that records a visit with three photo groups: storefront (mt), display (zp) and other. It
 * also collects a quantity, a unit price and a summary, then posts them all as one form. Each
 * photo is taken with request code 100, 101 or 102, stamped with the time and the address of the
 * last location fix, and uploaded to its group's endpoint. Only after the server returns an id is
 * the photo added to its list and saved to JinDianTiaoMaBaiFangCache. At submit, the cached data
 * also supplies the plan id, start time and position. A successful submit or a confirmed cancel
 * clears that cache and raises refresh flags that other screens read.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.baifang;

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
import com.ixlevel.utils.EditTextUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangData;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.JinDianTiaoMaBaiFangCache;
import com.ixlevel.work.shichangfangan.jindiantiaoma.fragment.ApplicationListFragment;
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
 * 进店条码添加拜访
 */
public class JinDianTiaoMaBaiFangAddActivity extends BaseActivity implements LocationListener {

    private JTitleBar titleBar;

    /**
     * Read from the "data" intent extra; supplies the customer name, plan number and the faid sent
     * on submit.
     */
    private YanXiShenQingItemBean shenqingItem;
    /**
     * Read from the "zhongDuanData" intent extra; its zdid must be non-empty for submit to post.
     */
    private JinDianTiaoMaZhongDuanBean zhongDuanBean;

    private TextView customerNameView;
    private TextView fabhView;
    private EditText priceEdit, countEdit;

    private LinearLayout mtLayout;
    private TextView mtMsgView;
    private ExpandGridView mtGrid;

    private LinearLayout zpLayout;
    private ExpandGridView zpGrid;

    private LinearLayout otherLayout;
    private ExpandGridView otherGrid;

    private LinearLayout bfzjLayout;
    private EditText contentEdit;

    private Button stopButton;//结束拜访

    private ImageGridAdapter2 mtAdapter, zpAdapter, otherAdapter;
    /**
     * The three photo lists are handed to their grid adapters and also written into bfData. An
     * entry is appended only once it carries a server pid, so submit can join the pids straight
     * from these lists.
     */
    private List<ImageVo> mtImages = new ArrayList<>();
    private List<ImageVo> zpImages = new ArrayList<>();
    private List<ImageVo> otherImages = new ArrayList<>();
    //本地缓存对象
    private JinDianTiaoMaBaiFangData bfData;

    /**
     * Client-generated key for the submitted record, in the form currentUserId + "_" + random
     * UUID, for example "u01_3f2a…".
     */
    private String dataId;
    private Type imageListType = new TypeToken<List<ImageVo>>() {
    }.getType();

    /**
     * Latest fix pushed through onLocation; processPhoto turns it into the watermark address text.
     * It stays null until the first callback arrives.
     */
    private Location location;
    /**
     * Facing of the last photo returned by the camera. onActivityResult writes it, and
     * processPhoto and uploadPhoto read it when that photo is stored and uploaded.
     */
    private Facing facing = Facing.DEFAULT;

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);

        customerNameView = findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        fabhView = findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        priceEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_price);
        countEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_count);

        mtLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_pz_mt);
        mtMsgView = findViewById(com.ixlevel.jiuheproject.R.id.tv_mt_msg);
        mtGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_mt);

        zpLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_zp);
        zpGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_zp);

        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);

        bfzjLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_content);

        stopButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);

        //限制小数位
        EditTextUtils.limitDecimalPlaces(0, priceEdit);
    }

    @Override
    protected void initLayout() {
        // initViews looks its views up in this layout, so the content view has to be set before
        // those findViewById calls.
        setContentView(com.ixlevel.jiuheproject.R.layout.jin_dian_tiao_ma_bf_add_layout);
        // Registers for location updates so watermarks can use a recent position; onDestroy
        // removes this same listener from the same getInstance manager.
        LocationManager manager = LocationManager.getInstance(getApplicationContext());
        manager.addListener(this);

        // Asks for a fresh location and address as the screen opens. Each camera launch asks
        // again, so the fix is as current as possible when a photo is stamped.
        GeoCodeUtils.startLocation(asActivity());//重新获取一下地址信息

        String detailId = UUID.randomUUID().toString();
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + detailId;
    }

    @Override
    protected void initListeners() {
        // Both extras are required. If either is missing, the screen shows a toast and finishes
        // before any grid is built, so the other methods can assume both beans are non-null.
        shenqingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        zhongDuanBean = (JinDianTiaoMaZhongDuanBean) getIntent().getSerializableExtra("zhongDuanData");
        if (shenqingItem == null || zhongDuanBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        customerNameView.setText(shenqingItem.getJxsmc());
        fabhView.setText(shenqingItem.getFabh());
        //本地缓存 方案基本信息 门头照信息  陈列照片信息
        bfData = JinDianTiaoMaBaiFangCache.loadData(getApplicationContext());

        initMtGrid();//门头照
        initZpGrid();//陈列照片
        initOtherGrid();
    }

    /**
     * 注册第一部分（门头照片）的监听
     */
    private void initMtGrid() {
        if (bfData != null) {
            // This local list shadows the field; the this.mtImages qualifier is what copies the
            // cached entries into the field list the adapter shows.
            List<ImageVo> mtImages = bfData.getMtImages();
            if (mtImages != null && !mtImages.isEmpty()) {
                this.mtImages.addAll(mtImages);//所有的图片
            }
        }

        //门头照管理
        mtAdapter = new ImageGridAdapter2(this, mtImages,
                this::launchMtCamera);
        // Integer.MAX_VALUE is passed as the grid's maximum count.
        mtAdapter.setMaxCount(Integer.MAX_VALUE);
        mtAdapter.setDeleteListener(this::removeMtImage);
        mtGrid.setAdapter(mtAdapter);
    }

    private void launchMtCamera() {
        // Starts a new location request just before the camera opens, so the watermark address
        // reflects where the photo is taken.
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 100);
    }

    //删除门头照
    private void removeMtImage(ImageVo vo) {
        if (bfData != null) {
            // The entry leaves the list before the cache write, and the cached list is replaced by
            // the shortened one.
            mtImages.remove(vo);
            bfData.setMtImages(mtImages);
            boolean saved = JinDianTiaoMaBaiFangCache.saveData(getApplicationContext(), bfData);
            // The local image file is removed only after the cache write succeeds. A failed write
            // keeps the file on disk and only shows a toast.
            if (saved) {
                File imgFile = new File(vo.getLocalPath());
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    /**
     * 初始化第二部分图片（陈列照片
     */
    private void initZpGrid() {
        if (bfData != null) {
            List<ImageVo> images = bfData.getImages();
            if (images != null && !images.isEmpty()) {
                // Same restore step as initMtGrid, reading the display photos from the cache's
                // images field.
                zpImages.addAll(images);
            }
        }
        //陈列照片
        zpAdapter = new ImageGridAdapter2(this, zpImages,
                this::launchZpCamera);
        zpAdapter.setMaxCount(Integer.MAX_VALUE);
        zpAdapter.setDeleteListener(this::removeZpImage);
        zpGrid.setAdapter(zpAdapter);
    }

    private void launchZpCamera() {
        GeoCodeUtils.startLocation(asActivity());
        // Request code 101 marks a display photo in onActivityResult and processPhoto.
        CameraLauncher.launchCamera(this, 101);
    }

    //删除陈列照片
    private void removeZpImage(ImageVo vo) {
        if (bfData != null) {
            zpImages.remove(vo);
            // Display photos are stored under the cache's images field, not under a field named
            // for this grid.
            bfData.setImages(zpImages);
            boolean saved = JinDianTiaoMaBaiFangCache.saveData(getApplicationContext(), bfData);
            if (saved) {
                File imgFile = new File(vo.getLocalPath());
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    //添加其他图片
    private void initOtherGrid() {
        if (bfData != null) {
            // Local list shadows the field, as in initMtGrid; this.otherImages is the list the
            // adapter and submit use.
            List<ImageVo> otherImages = bfData.getOtherImages();
            if (otherImages != null && !otherImages.isEmpty()) {
                this.otherImages.addAll(otherImages);
            }
        }

        //其他照片
        otherAdapter = new ImageGridAdapter2(this, otherImages,
                this::launchOtherCamera);
        otherAdapter.setMaxCount(Integer.MAX_VALUE);
        otherAdapter.setDeleteListener(this::removeOtherImage);
        otherGrid.setAdapter(otherAdapter);
    }

    private void launchOtherCamera() {
        GeoCodeUtils.startLocation(asActivity());
        // Request code 102 marks an "other" photo; this group is optional at submit.
        CameraLauncher.launchCamera(this, 102);
    }

    //删除其他照片
    private void removeOtherImage(ImageVo vo) {
        if (bfData != null) {
            otherImages.remove(vo);
            // Same delete sequence as the other grids: update the list, save the cache, then
            // delete the file only if the save succeeded.
            bfData.setOtherImages(otherImages);
            boolean saved = JinDianTiaoMaBaiFangCache.saveData(getApplicationContext(), bfData);
            if (saved) {
                File imgFile = new File(vo.getLocalPath());
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            } else {
                ToastUtils.showText(getApplicationContext(), "删除失败！");
            }
        } else {
            ToastUtils.showText(getApplicationContext(), "删除失败！请重新登录后重试");
        }
    }

    @Override
    protected void initData() {
        // The back arrow finishes the screen without clearing the cache, so photos already
        // uploaded are restored the next time the screen opens.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        // Cancelling asks for confirmation first; only the confirmed path clears the cached visit.
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override
            public void performAction(View view) {
                confirmCancel();
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Submission continues only when CommonUtils.isFastClick() returns true; otherwise the tap
        // is ignored.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        // Falls back to a fresh userId_UUID key if dataId was never set, so the form always
        // carries a record key.
        if (TextUtils.isEmpty(dataId)) {
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_"
                    + UUID.randomUUID().toString();
        }

        // The storefront and display groups must each hold at least one uploaded photo. Because of
        // these checks, the comma-joining below always has at least one pid to trim.
        if (mtImages == null || mtImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "门头照片不能为空！");
            return;
        }
        if (zpImages == null || zpImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "陈列照片不能为空！");
            return;
        }
        String count = countEdit.getText().toString().trim();
        if (TextUtils.isEmpty(count)) {
            ToastUtils.showText(getApplicationContext(), "进店条码数量不能为空！");
            return;
        }
        String price = priceEdit.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showText(getApplicationContext(), "进店条码单价不能为空！");
            return;
        }
        // Reloads the cache rather than reusing bfData, and takes the start time, provider,
        // coordinates and address from it. A cache without a plan id stops the submit.
        JinDianTiaoMaBaiFangData data = JinDianTiaoMaBaiFangCache.loadData(getApplicationContext());
        if (data == null || TextUtils.isEmpty(data.getFaId())) {
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }

        showProgress("正在提交数据...");

        String content = contentEdit.getText().toString().trim();

        // The terminal id comes from the intent bean, not from the cache.
        String zdid = zhongDuanBean.getZdid();
        if (TextUtils.isEmpty(zdid)) {
            ToastUtils.showText(getApplicationContext(), "终端未找到！");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("dataId", dataId);
        params.put("faid", shenqingItem.getFaid());
        params.put("zdid", zdid);
        params.put("startTime", data.getStartTimeStr());

        params.put("dwlx", data.getProvider());
        params.put("longitude", data.getLng());
        params.put("latitude", data.getLat());
        params.put("wz", data.getAddress());

        params.put("bfzj", content);//拜访总结

        // The counts are sent as strings alongside the joined id lists; for example, two
        // storefront photos give mtzpsl "2".
        params.put("mtzpsl", "" + mtImages.size());
        params.put("clzpsl", "" + zpImages.size());
        params.put("quantity", "" + count);
        params.put("price", "" + price);

        StringBuilder mtImageIds = new StringBuilder();
        for (ImageVo temp : mtImages) {
            mtImageIds.append(temp.getPid());
            mtImageIds.append(',');
        }
        // Removes the trailing comma left by the loop. For example, pids "a" and "b" build "a,b,"
        // and become "a,b". This is only reached when the list is non-empty.
        mtImageIds = mtImageIds.deleteCharAt(mtImageIds.length() - 1);
        params.put("mtzp_ids", mtImageIds.toString());

        StringBuilder clImageIds = new StringBuilder();
        for (ImageVo temp : zpImages) {
            clImageIds.append(temp.getPid());
            clImageIds.append(',');
        }
        clImageIds = clImageIds.deleteCharAt(clImageIds.length() - 1);
        params.put("clzp_ids", clImageIds.toString());

        // The other-photo count and ids are added only when at least one such photo exists;
        // otherwise both keys are left out of the form.
        if (otherImages != null && !otherImages.isEmpty()) {
            params.put("qtzpsl", "" + otherImages.size());

            StringBuilder qtImageIds = new StringBuilder();
            for (ImageVo temp : otherImages) {
                qtImageIds.append(temp.getPid());
                qtImageIds.append(',');
            }
            qtImageIds = qtImageIds.deleteCharAt(qtImageIds.length() - 1);
            params.put("qtzp_ids", qtImageIds.toString());
        }

        MarketPlanApi.postForm("/Platform/fa/Jdtmfa/mobilebf/Addjdtmbf.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> bean) {
                if (bean.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    // On success the result is set to RESULT_OK and two static flags are raised,
                    // so the plan list and the terminal main screen reload. The cache is cleared
                    // so the next visit starts empty.
                    setResult(RESULT_OK);
                    ApplicationListFragment.isRefreshNeeded = true;
                    JinDianZhongDuanMainActivity.needRefresh = true;
                    JinDianTiaoMaBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + bean.getMsg());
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

    private void confirmCancel() {
        createDialog("提示", "确定取消拜访吗？", this::cancelVisit).show();
    }

    private void cancelVisit() {
        // Clears the cached visit and raises the same refresh flags as a successful submit, but
        // sends nothing to the server and sets no result.
        JinDianTiaoMaBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        ApplicationListFragment.isRefreshNeeded = true;
        JinDianZhongDuanMainActivity.needRefresh = true;
        hideProgressAndFinish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the location manager it registered with in initLayout, so
        // onLocation is not called on a destroyed screen.
        LocationManager manager = LocationManager.getInstance(getApplicationContext());
        manager.removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera results are dropped without touching the photo lists.
        if (resultCode != RESULT_OK) {
            return;
        }
        String filePath = null;
        switch (requestCode) {
            case 100://门头照片
            case 101://陈列照片
            case 102://其他照片
                if (data != null) {
                    filePath = data.getStringExtra("path");
                    // BACK's value maps to BACK; any other value maps to FRONT. A missing extra
                    // falls back to Facing.DEFAULT's value. When data is null, facing keeps its
                    // previous value.
                    int cameraFacing = data.getIntExtra("facing", Facing.DEFAULT.getValue());
                    if (Facing.BACK.getValue() == cameraFacing) {
                        facing = Facing.BACK;
                    } else {
                        facing = Facing.FRONT;
                    }
                }
                // processPhoto receives the request code, which later picks the upload endpoint
                // and the target list.
                if (!TextUtils.isEmpty(filePath)) {
                    processPhoto(filePath, requestCode);
                }
                break;
        }
    }

    private void processPhoto(String sourcePath, int requestCode) {
        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }

        File file = new File(sourcePath);
        if (!file.exists()) {
            return;
        }

        showProgress("正在处理图片...");

        //添加水印
        String addressName = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(sourcePath)
                .setTargetPath(sourcePath)
                .setText(addressName)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String destPath) {
                        // The handler may finish after the user has left the screen; returning
                        // here avoids showing dialogs or updating adapters on a finishing
                        // activity.
                        if (isFinishing()) {
                            return;
                        }
                        // The same vo is captured by the upload callback and gets its pid only
                        // after the server returns one.
                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(destPath);
                        vo.setFacing(facing.getValue());

                        showProgress("正在上传图片...");
                        switch (requestCode) {
                            case 100://门头照片
                                uploadPhoto("/Platform/fa/Jdtmfa/mobilebf/Addjdtmbf_mtzp.aspx", destPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> bean) {
                                        if (bean.isSuccess()) {
                                            // The list fields start as non-null and are never
                                            // nulled in the code shown; this re-creation only
                                            // covers a null field.
                                            if (mtImages == null) {
                                                mtImages = new ArrayList<>();
                                            }
                                            // An empty id is treated as a failed upload. The photo
                                            // is not added, so submit never sends a blank pid.
                                            if (TextUtils.isEmpty(bean.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (bfData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                vo.setPid(bean.getData());
                                                mtImages.add(vo);
                                                bfData.setMtImages(mtImages);
                                                boolean saved = JinDianTiaoMaBaiFangCache.saveData(getApplicationContext(), bfData);
                                                // The grid is refreshed only after the cache write
                                                // succeeds. On failure the photo stays in the
                                                // in-memory list, and the user is asked to take it
                                                // again.
                                                if (saved) {
                                                    mtAdapter.setData(mtImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + bean.getMsg());
                                        }
                                        // The progress dialog is hidden on every path of this
                                        // callback, whether the upload succeeded or failed.
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 101://陈列照片
                                // Same flow as the storefront branch, but it posts to the display
                                // endpoint and stores the photo under the cache's images field.
                                uploadPhoto("/Platform/fa/Jdtmfa/mobilebf/Addjdtmbf_clzp.aspx", destPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> bean) {
                                        if (bean.isSuccess()) {
                                            if (zpImages == null) {
                                                zpImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(bean.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (bfData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                vo.setPid(bean.getData());
                                                zpImages.add(vo);
                                                bfData.setImages(zpImages);
                                                boolean saved = JinDianTiaoMaBaiFangCache.saveData(getApplicationContext(), bfData);
                                                if (saved) {
                                                    zpAdapter.setData(zpImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + bean.getMsg());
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
                            case 102://其他照片
                                // Same flow again for optional photos, stored under the cache's
                                // otherImages field.
                                uploadPhoto("/Platform/fa/Jdtmfa/mobilebf/Addjdtmbf_qtzp.aspx", destPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> bean) {
                                        if (bean.isSuccess()) {
                                            if (otherImages == null) {
                                                otherImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(bean.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (bfData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                vo.setPid(bean.getData());
                                                otherImages.add(vo);
                                                bfData.setOtherImages(otherImages);
                                                boolean saved = JinDianTiaoMaBaiFangCache.saveData(getApplicationContext(), bfData);
                                                if (saved) {
                                                    otherAdapter.setData(otherImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + bean.getMsg());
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
                }).start();
    }

    /**
     * Sends one image with the field name "file". Metadata goes in sxtlxData as a JSON array
     * holding a single map with the camera code and a name-based key.
     */
    private void uploadPhoto(String path, String imgPath, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        Map<String, String> sxtlxVo = new HashMap<>();
        // Reads the shared facing field at upload time, which is the value set by the camera
        // result that started this photo.
        sxtlxVo.put("sxtlx", facingCode(facing));
        // The md5 value is the file name up to its first dot; for example, "abc123.jpg" gives
        // "abc123" and "a.b.jpg" gives "a".
        sxtlxVo.put("md5", new File(imgPath).getName().split("\\.")[0]);

        List<File> files = Arrays.asList(new File(imgPath));

        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());

        // The map is wrapped in a one-element list, so the JSON is an array, for example
        // [{"sxtlx":"2","md5":"abc123"}].
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(sxtlxVo)));

        MarketPlanApi.uploadFiles(path, params, files, "file", callBack);
    }

    //摄像头类型：后置为"2"，前置为"1"，其他为空
    private String facingCode(Facing facing) {
        // DEFAULT, or any facing other than BACK and FRONT, gives an empty string.
        if (Facing.BACK == facing) {
            return "2";
        } else if (Facing.FRONT == facing) {
            return "1";
        } else {
            return "";
        }
    }

    @Override
    public void onLocation(Location location) {
        // Only the newest fix is kept; each callback replaces the previous one.
        this.location = location;
    }
}
