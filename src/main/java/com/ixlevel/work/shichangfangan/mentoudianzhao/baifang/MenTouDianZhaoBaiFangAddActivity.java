/*
 * Records a storefront-sign visit for the application item passed in the intent extra "data".
 * Photos are taken in two grids, storefront and other, which send camera request codes 100 and
 * 101. Each returned photo gets a location and time watermark and is uploaded to the endpoint for
 * its code. The server's picture id is then stored on an ImageVo, appended to that grid's list and
 * saved into the cached visit data. submit checks the form and reads the visit start time and
 * position from the cache. It posts everything with comma-joined photo ids and clears the cache on
 * success.
 */
package com.ixlevel.work.shichangfangan.mentoudianzhao.baifang;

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
import com.ixlevel.utils.EditTextUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.MenTouDianZhaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.MenTouDianZhaoBaiFangCache;
import com.ixlevel.work.shichangfangan.mentoudianzhao.list.SearchApplyFragment;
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

public class MenTouDianZhaoBaiFangAddActivity extends BaseActivity implements LocationListener {

    /**
     * Read from the intent in initListeners; supplies the customer name and plan code shown at the
     * top and the faid sent on submit.
     */
    private YanXiShenQingItemBean applyItem;
    /**
     * Cached visit data loaded once in initListeners; every photo add or delete writes its list
     * back here and saves it. When null, deletes and uploaded photos are refused with a toast.
     */
    private MenTouDianZhaoBaiFangData planData;
    /**
     * Visit key sent as dataId on submit, built as current user id, an underscore and a random
     * UUID, for example "u01_" followed by the UUID text.
     */
    private String dataId;

    private JTitleBar titleBar;
    private TextView customerNameText;
    private TextView planCodeText;
    private LinearLayout menTouLayout;
    private ExpandGridView menTouGrid;
    private LinearLayout otherLayout;
    private ExpandGridView otherGrid;
    private LinearLayout bfzjLayout;
    private EditText contentInput;
    private Button submitButton;
    private EditText nameInput, addressInput, makeAreaInput, priceInput;

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        customerNameText = findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        planCodeText = findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        menTouLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_men_tou);
        menTouGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_men_tou);
        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);

        bfzjLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentInput = findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        submitButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);


        nameInput = findViewById(com.ixlevel.jiuheproject.R.id.et_name);
        addressInput = findViewById(com.ixlevel.jiuheproject.R.id.et_address);
        makeAreaInput = findViewById(com.ixlevel.jiuheproject.R.id.et_make_area);
        priceInput = findViewById(com.ixlevel.jiuheproject.R.id.et_price);
        //保留两位小数
        EditTextUtils.limitDecimalPlaces(2, priceInput);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.men_tou_dian_zhao_bf_add_layout);
        // The listener feeds onLocation, which keeps the last fix used for the watermark text;
        // onDestroy removes it again.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);
        String uuid = UUID.randomUUID().toString();
        // Generated once per screen, so repeated submits from the same screen reuse one dataId.
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the manager returned by getInstance would keep calling onLocation
        // on a destroyed activity.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void initListeners() {
        // The extra must be a YanXiShenQingItemBean; any other Serializable makes this cast throw
        // ClassCastException.
        applyItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (applyItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            // Returning here leaves planData null and the grids without adapters, so nothing
            // further is set up.
            hideProgressAndFinish();
            return;
        }
        customerNameText.setText(applyItem.getJxsmc());
        planCodeText.setText(applyItem.getFabh());
        // A null result is tolerated: the grids start empty and later deletes or uploads show
        // failure toasts instead of saving.
        planData = MenTouDianZhaoBaiFangCache.loadData(getApplicationContext());
        //注册第一个监听
        initMenTouGrid();

        //注册第二个监听
        initOtherGrid();

    }

    /**
     * Adapter for the storefront grid, backed by menTouImages; refreshed through setData after
     * each saved upload.
     */
    private ImageGridAdapter2 menTouAdapter;

    /**
     * Copies any cached storefront photos into menTouImages so photos from an earlier session
     * reappear. The adapter's add action opens the camera and its delete action calls
     * removeMenTouImage.
     */
    private void initMenTouGrid() {
        if (planData != null) {
            List<ImageVo> mtImages = planData.getMtImages();
            if (mtImages != null && !mtImages.isEmpty()) {
                menTouImages.addAll(mtImages);
            }
        }
        menTouAdapter = new ImageGridAdapter2(this, menTouImages, this::openMenTouCamera);
        // Integer.MAX_VALUE leaves the number of storefront photos effectively unlimited.
        menTouAdapter.setMaxCount(Integer.MAX_VALUE);
        menTouAdapter.setDeleteListener(this::removeMenTouImage);
        menTouGrid.setAdapter(menTouAdapter);
    }

    /**
     * Storefront photos shared by the grid adapter, the cache and submit; entries only get added
     * after the server returns a pid.
     */
    private List<ImageVo> menTouImages = new ArrayList<>();

    private void openMenTouCamera() {
        //拍照前，请求位置信息
        GeoCodeUtils.startLocation(asActivity());
        // Request code 100 marks the result as a storefront photo in onActivityResult and picks
        // the storefront upload endpoint.
        CameraLauncher.launchCamera(this, 100);
    }

    /**
     * The list changes first and the cache is saved with it. The local file is deleted only once
     * that save succeeds, so a failed save keeps the file on disk.
     */
    private void removeMenTouImage(ImageVo vo) {
        if (planData != null) {
            menTouImages.remove(vo);
            planData.setMtImages(menTouImages);
            if (MenTouDianZhaoBaiFangCache.saveData(getApplicationContext(), planData)) {
                File file = new File(vo.getLocalPath());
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

    //其他拍照
    private ImageGridAdapter2 otherAdapter;

    /**
     * Same setup as the storefront grid, using the cached other photos and removeOtherImage for
     * deletes.
     */
    private void initOtherGrid() {
        if (planData != null) {
            List<ImageVo> otherImagesFromCache = planData.getOtherImages();
            if (otherImagesFromCache != null && !otherImagesFromCache.isEmpty()) {
                otherImages.addAll(otherImagesFromCache);
            }
        }

        otherAdapter = new ImageGridAdapter2(this, otherImages, this::openOtherCamera);
        otherAdapter.setMaxCount(Integer.MAX_VALUE);
        otherAdapter.setDeleteListener(this::removeOtherImage);
        otherGrid.setAdapter(otherAdapter);
    }

    /**
     * Optional photos; when empty, submit sends neither qtzpsl nor qtzp_ids.
     */
    private List<ImageVo> otherImages = new ArrayList<>();

    private void openOtherCamera() {
        //拍照前，请求位置信息
        GeoCodeUtils.startLocation(asActivity());
        // Request code 101 routes the result to the other-photo endpoint and list.
        CameraLauncher.launchCamera(this, 101);
    }

    /**
     * Mirrors removeMenTouImage for the other-photo list; the file goes only after the cache save
     * succeeds.
     */
    private void removeOtherImage(ImageVo vo) {
        if (planData != null) {
            otherImages.remove(vo);
            planData.setOtherImages(otherImages);
            if (MenTouDianZhaoBaiFangCache.saveData(getApplicationContext(), planData)) {
                File file = new File(vo.getLocalPath());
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
    protected void initData() {
        // Going back only finishes the screen. Unlike cancelVisit it leaves the cache, so cached
        // photos and data remain for the next visit screen.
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
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Rejected taps, missing storefront photos, a missing cache plan id or an empty required field
     * all return with a toast before any request is made. Otherwise a single form post is sent and
     * its result decides whether the screen closes.
     */
    private void submit() {
        // Continues only when CommonUtils.isFastClick returns true; any other result drops the tap
        // silently.
        if (!CommonUtils.isFastClick()) {
            return;
        }

        // initLayout normally sets dataId; this rebuilds it in the same user-id plus UUID form if
        // it is somehow empty.
        if (TextUtils.isEmpty(dataId)) {
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + UUID.randomUUID().toString();
        }
        if (menTouImages == null || menTouImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "门头照片不能为空！");
            return;
        }
        // Loaded fresh rather than using planData, so start time, location and plan id come from
        // what is persisted; without a faId the visit cannot be submitted.
        MenTouDianZhaoBaiFangData cache = MenTouDianZhaoBaiFangCache.loadData(getApplicationContext());
        if (cache == null || TextUtils.isEmpty(cache.getFaId())) {
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }

        String content = contentInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        String makeArea = makeAreaInput.getText().toString().trim();
        String address = addressInput.getText().toString().trim();
        String price = priceInput.getText().toString().trim();

        // Checked in order name, area, address, amount, so only the first empty field is reported.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(getApplicationContext(), "终端名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(makeArea)) {
            ToastUtils.showText(getApplicationContext(), "制作面积不能为空");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showText(getApplicationContext(), "详细地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(price)) {
            ToastUtils.showText(getApplicationContext(), "金额不能为空");
            return;
        }
        showProgress("正在提交数据...");

        Map<String, String> data = new HashMap<>();

        data.put("login", BaseApplication.getInstance().getCurrentUserId());
        data.put("dataId", dataId);
        data.put("faid", applyItem.getFaid());
        // Joined with dashes as manufacturer-model-SDK version name-SDK version code, using
        // DeviceUtils.
        data.put("device", com.blankj.utilcode.util.DeviceUtils.getManufacturer() + "-" + com.blankj.utilcode.util.DeviceUtils.getModel() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionName() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode());
        // The version is sent with an "az-" prefix before the app's version name.
        data.put("version", "az-" + CommonUtils.getVersionName(getHostContext()));
        // Start time and position come from the cached visit record, not from the location field
        // this screen updates.
        data.put("startTime", cache.getStartTimeStr());
        data.put("dwlx", cache.getProvider());
        data.put("longitude", cache.getLng());
        data.put("latitude", cache.getLat());
        data.put("wz", cache.getAddress());


        data.put("bfzj", content);
        data.put("zdmc", name);
        data.put("address", address);
        data.put("zzmj", makeArea);
        data.put("je", price);

        // Each pid is followed by a comma and the last comma is then dropped. For pids "a" and "b"
        // this gives "a,b," and then "a,b". The earlier emptiness check guarantees at least one
        // comma to delete.
        StringBuilder mtzp_ids = new StringBuilder();
        for (ImageVo vo : menTouImages) {
            mtzp_ids.append(vo.getPid()).append(',');
        }
        data.put("mtzp_ids", mtzp_ids.deleteCharAt(mtzp_ids.length() - 1).toString());
        data.put("mtzpsl", "" + menTouImages.size());

        // Other photos are optional: their count and ids are added only when at least one exists.
        if (otherImages != null && !otherImages.isEmpty()) {
            data.put("qtzpsl", "" + otherImages.size());
            StringBuilder qtzp_ids = new StringBuilder();
            for (ImageVo vo : otherImages) {
                qtzp_ids.append(vo.getPid()).append(',');
            }
            data.put("qtzp_ids", qtzp_ids.deleteCharAt(qtzp_ids.length() - 1).toString());
        }

        MarketPlanApi.postForm("/Platform/fa/mtdzfa/mobilebf/Addmtdzfabf.aspx", data, new BaseResponseCallBack<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response) {
                // On success the result is RESULT_OK, SearchApplyFragment.needRefresh asks the
                // list to reload, and the cached visit is cleared before closing.
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    //更新列表
                    setResult(RESULT_OK);
                    SearchApplyFragment.needRefresh = true;
                    //清除缓存
                    MenTouDianZhaoBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    // A rejected submit keeps the screen and the cache so the user can correct the
                    // form and retry.
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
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
        // Confirming the dialog runs cancelVisit; dismissing it leaves the visit untouched.
        createDialog("提示", "确定取消拜访吗？", () -> cancelVisit()).show();
    }

    /**
     * Drops the cached visit data, asks the list to refresh and closes the screen.
     */
    private void cancelVisit() {
        MenTouDianZhaoBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        SearchApplyFragment.needRefresh = true;
        hideProgressAndFinish();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Last fix received through onLocation; null until the first callback, and passed as-is to
     * GeoCodeUtils.getAddress for the watermark.
     */
    private Location location;

    @Override
    public void onLocation(Location location) {
        this.location = location;
    }

    /**
     * Camera side of the most recent capture result; read later when building the ImageVo and the
     * upload's sxtlx code.
     */
    private Facing facing = Facing.DEFAULT;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture returns here without changing facing.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        switch (requestCode) {
            case 100:
            case 101:
                if (data != null) {

                    path = data.getStringExtra("path");
                    // Only an explicit BACK value selects BACK; any other value, including the
                    // default used when the extra is missing, becomes FRONT.
                    int facingValue = data.getIntExtra("facing", Facing.DEFAULT.value());
                    if (Facing.BACK.value() == facingValue) {
                        facing = Facing.BACK;
                    } else {
                        facing = Facing.FRONT;
                    }
                }
                // No path means nothing to watermark or upload.
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                //压缩并上传
                compressAndUpload(path, requestCode);
                break;

            default:
                break;
        }
    }


    /**
     * The watermarked image is written over the source file, because source and target paths are
     * the same. The callback then uploads it, choosing endpoint and list by the original request
     * code.
     */
    private void compressAndUpload(String filePath, int requestCode) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        showProgress("正在处理图片...");
        //添加时间水印
        String locationText = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(filePath)
                .setTargetPath(filePath)
                .setText(locationText)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String filePath) {
                        // The compression callback can arrive after the screen closes; stopping
                        // here avoids progress dialogs and adapter updates on a finishing
                        // activity.
                        if (isFinishing()) {
                            return;
                        }

                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(filePath);
                        // Records which camera side produced this picture.
                        vo.setFacing(facing.value());
                        showProgress("正在上传图片...");
                        // Request code 100 uploads to the storefront endpoint and list, 101 to the
                        // other-photo endpoint and list.
                        switch (requestCode) {
                            case 100:
                                uploadImage("/Platform/fa/mtdzfa/mobilebf/Addmtdzfabf_mtzp.aspx", filePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            // Recreates the list if it has been nulled.
                                            if (menTouImages == null) {
                                                menTouImages = new ArrayList<ImageVo>();
                                            }
                                            // The response data is the picture's pid; with an
                                            // empty pid or no planData the photo is not added.
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (planData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                vo.setPid(response.getData());
                                                menTouImages.add(vo);
                                                planData.setMtImages(menTouImages);
                                                // The grid is updated only after the cache save
                                                // succeeds, so what is shown matches what is
                                                // persisted.
                                                if (MenTouDianZhaoBaiFangCache.saveData(getApplicationContext(), planData)) {
                                                    menTouAdapter.setData(menTouImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }

                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        // Reached after every success-path branch, so the progress
                                        // indicator always closes.
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int errorCode, String errorMsg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + errorCode);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 101:
                                //其他照片
                                uploadImage("/Platform/fa/mtdzfa/mobilebf/Addmtdzfabf_qtzp.aspx", filePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (otherImages == null) {
                                                otherImages = new ArrayList<ImageVo>();
                                            }
                                            // Same rules as the storefront branch: an empty pid or
                                            // missing planData keeps the photo out of the list.
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (planData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                            } else {
                                                vo.setPid(response.getData());
                                                otherImages.add(vo);
                                                planData.setOtherImages(otherImages);
                                                if (MenTouDianZhaoBaiFangCache.saveData(getApplicationContext(), planData)) {
                                                    // The other-photo grid changes only when the cache
                                                    // save succeeded.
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


    /**
     * Sends one file under the form field "file" together with the login and sxtlxData. sxtlxData
     * is a JSON array holding a single map with the sxtlx camera code and md5.
     */
    private void uploadImage(String url, String filePath, BaseResponseCallBack<String> callback) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        Map<String, String> imageInteractive = new HashMap<>();
        imageInteractive.put("sxtlx", facingToCode(facing));
        // md5 is the file name before its first dot, for example "abc.jpg" gives "abc"; a name
        // without a dot is used whole.
        imageInteractive.put("md5", new File(filePath).getName().split("\\.")[0]);

        List<File> files = Arrays.asList(new File(filePath));

        HashMap<String, String> formData = new HashMap<>();
        formData.put("login", BaseApplication.getInstance().getCurrentUserId());
        formData.put("sxtlxData", GsonUtils.toJson(Arrays.asList(imageInteractive)));

        MarketPlanApi.uploadFiles(url, formData, files, "file", callback);
    }


    /**
     * Maps BACK to "2" and FRONT to "1"; anything else, such as the DEFAULT value held before any
     * capture result, gives an empty string.
     */
    private String facingToCode(Facing facing) {

        if (Facing.BACK == facing) {
            return "2";
        } else if (Facing.FRONT == facing) {
            return "1";
        }
        return "";
    }

}
