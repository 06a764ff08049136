/*
 * Records a visit for an item passed in the launching intent: it shows four image grids, captures
 * and uploads photos for each grid, and finally posts the visit form. Saved state lives in
 * GongGuanGuanMingBaiFangCache: it is loaded once into bfData, and every successful upload or
 * delete writes it back, so photos survive leaving and re-entering the screen. Each grid's add
 * action starts a location request and launches the camera with request code 100 to 103.
 * onActivityResult passes the returned path to handleCapturedImage, which stamps, compresses and
 * uploads it, then stores the server pid in an ImageVo appended to the matching list. submitVisit
 * needs at least one xianChang image and a cached record with a faId; success or cancel clears the
 * cache and sets ApplyListFragment.hasChanged.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming.baifang;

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
import com.ixlevel.work.shichangfangan.bean.GongGuanGuanMingBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.GongGuanGuanMingBaiFangCache;
import com.ixlevel.work.shichangfangan.gongguanguanming.list.ApplyListFragment;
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

public class GongGuanGuanMingBaiFangAddActivity extends BaseActivity implements LocationListener {

    private JTitleBar titleBar;
    private TextView customerNameText, fabhText;
    private LinearLayout llPz;
    private ExpandGridView xianChangGrid;
    private LinearLayout llOther;
    private ExpandGridView otherGrid;
    private LinearLayout llEtBfzj;
    private EditText contentEdit;
    private Button stopButton;
    private LinearLayout llXiaoHui, llFeiYongShouJu;
    private ExpandGridView xiaoHuiGrid, shouJuGrid;

    /**
     * Read from the "data" intent extra; it supplies the header texts and the faid sent by
     * submitVisit.
     */
    private YanXiShenQingItemBean selectedItem;
    /**
     * Latest fix delivered through onLocation; it stays null until the first callback and is
     * turned into the watermark text in handleCapturedImage.
     */
    private Location location;
    /**
     * Set to currentUserId + "_" + random UUID in initLayout, so every submit attempt from one
     * screen instance, including retries after a failure, sends the same dataId.
     */
    private String dataId;

    private ImageGridAdapter2 xianChangAdapter, xiaoHuiAdapter, shouJuAdapter, otherAdapter;
    /**
     * Each list is handed to its adapter and to the matching bfData setter, so one list is shared
     * by the grid, the cached record and submitVisit; they start empty so the grid init methods
     * can addAll the cached entries.
     */
    private List<ImageVo> xianChangImages = new ArrayList<>(), xiaoHuiImages = new ArrayList<>(), shouJuImages = new ArrayList<>(), otherImages = new ArrayList<>();

    private Type imageListType = new TypeToken<List<ImageVo>>() {
    }.getType();

    /**
     * One value shared by all four grids: onActivityResult overwrites it on every camera result,
     * and uploadImage and onComplete read it, so it always reflects the most recent capture.
     */
    private Facing facing = Facing.DEFAULT;

    /**
     * Cached record loaded in initListeners; when it is null, deletes and post-upload saves only
     * show a message and nothing is persisted.
     */
    private GongGuanGuanMingBaiFangData bfData;

    /**
     * Reads the target item, fills the header and builds the grids; it looks up nothing itself, so
     * it needs the view fields from initViews to be set already.
     */
    @Override
    protected void initListeners() {
        selectedItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        // Without the extra the screen closes at once, and the return skips grid setup, so the
        // adapters are never created.
        if (selectedItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        customerNameText.setText(selectedItem.getJxsmc());
        fabhText.setText(selectedItem.getFabh());

        // Must run before the four init calls below, because each one copies its saved image list
        // out of bfData.
        bfData = GongGuanGuanMingBaiFangCache.loadData(getApplicationContext());
        initXianChangGrid();
        initXiaoHuiGrid();
        initShouJuGrid();
        initOtherGrid();
    }

    /**
     * Seeds shouJuImages from the cached record when it has entries, then binds an adapter whose
     * add action opens the camera and whose delete action removes an image.
     * setMaxCount(Integer.MAX_VALUE) leaves the number of images unlimited.
     */
    private void initShouJuGrid() {
        if (bfData != null) {
            List<ImageVo> vos = bfData.getShouJuImages();
            if (vos != null && !vos.isEmpty()) {
                shouJuImages.addAll(vos);
            }
        }
        shouJuAdapter = new ImageGridAdapter2(this, shouJuImages, this::openShouJuCamera);
        shouJuAdapter.setMaxCount(Integer.MAX_VALUE);
        shouJuAdapter.setDeleteListener(this::deleteShouJuImage);
        shouJuGrid.setAdapter(shouJuAdapter);
    }

    private void openShouJuCamera() {
        // Starts a location request before the camera opens, so onLocation can refresh the
        // location field before handleCapturedImage builds the address watermark.
        GeoCodeUtils.startLocation(asActivity());
        // Request code 103 is the one onActivityResult and handleCapturedImage route to the shouJu
        // list and upload endpoint.
        CameraLauncher.launchCamera(this, 103);
    }

    /**
     * Removes the image from the in-memory list, writes the list back into bfData and saves the
     * cache; the local file is deleted only when saveData returns true. If the save fails, the
     * image is already gone from the in-memory list but its file stays on disk.
     */
    private void deleteShouJuImage(ImageVo imageVo) {
        if (bfData != null) {
            shouJuImages.remove(imageVo);
            bfData.setShouJuImages(shouJuImages);
            if (GongGuanGuanMingBaiFangCache.saveData(getApplicationContext(), bfData)) {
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
     * Same steps as initShouJuGrid, but for the xiaoHui list, with camera request code 102.
     */
    private void initXiaoHuiGrid() {
        if (bfData != null) {
            List<ImageVo> vos = bfData.getXiaoHuiImages();
            if (vos != null && !vos.isEmpty()) {
                xiaoHuiImages.addAll(vos);
            }
        }
        xiaoHuiAdapter = new ImageGridAdapter2(this, xiaoHuiImages, this::openXiaoHuiCamera);
        xiaoHuiAdapter.setMaxCount(Integer.MAX_VALUE);
        xiaoHuiAdapter.setDeleteListener(this::deleteXiaoHuiImage);
        xiaoHuiGrid.setAdapter(xiaoHuiAdapter);
    }

    private void openXiaoHuiCamera() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 102);
    }

    /**
     * Same order as deleteShouJuImage: update the list, save bfData, and delete the file only
     * after a successful save.
     */
    private void deleteXiaoHuiImage(ImageVo imageVo) {
        if (bfData != null) {
            xiaoHuiImages.remove(imageVo);
            bfData.setXiaoHuiImages(xiaoHuiImages);
            if (GongGuanGuanMingBaiFangCache.saveData(getApplicationContext(), bfData)) {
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
     * Same steps as initShouJuGrid for the xianChang list, the only list submitVisit requires to
     * be non-empty; its camera request code is 100.
     */
    private void initXianChangGrid() {
        if (bfData != null) {
            List<ImageVo> vos = bfData.getXianChangImages();
            if (vos != null && !vos.isEmpty()) {
                xianChangImages.addAll(vos);
            }
        }
        xianChangAdapter = new ImageGridAdapter2(this, xianChangImages, this::openXianChangCamera);
        xianChangAdapter.setMaxCount(Integer.MAX_VALUE);
        xianChangAdapter.setDeleteListener(this::deleteXianChangImage);
        xianChangGrid.setAdapter(xianChangAdapter);
    }

    private void openXianChangCamera() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 100);
    }

    /**
     * Same order as deleteShouJuImage, applied to xianChangImages.
     */
    private void deleteXianChangImage(ImageVo imageVo) {
        if (bfData != null) {
            xianChangImages.remove(imageVo);
            bfData.setXianChangImages(xianChangImages);
            if (GongGuanGuanMingBaiFangCache.saveData(getApplicationContext(), bfData)) {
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
     * Same steps as initShouJuGrid for the other list, with camera request code 101.
     */
    private void initOtherGrid() {
        if (bfData != null) {
            List<ImageVo> vos = bfData.getOtherImages();
            if (vos != null && !vos.isEmpty()) {
                otherImages.addAll(vos);
            }
        }
        otherAdapter = new ImageGridAdapter2(this, otherImages, this::openOtherCamera);
        otherAdapter.setMaxCount(Integer.MAX_VALUE);
        otherAdapter.setDeleteListener(this::deleteOtherImage);
        otherGrid.setAdapter(otherAdapter);
    }

    private void openOtherCamera() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 101);
    }

    /**
     * Same order as deleteShouJuImage, applied to otherImages.
     */
    private void deleteOtherImage(ImageVo imageVo) {
        if (bfData != null) {
            otherImages.remove(imageVo);
            bfData.setOtherImages(otherImages);
            if (GongGuanGuanMingBaiFangCache.saveData(getApplicationContext(), bfData)) {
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
     * Wires the three actions. The left title button only closes the screen and leaves the cache
     * in place, so the draft and its photos are still there on the next visit; only the right
     * action clears it.
     */
    @Override
    protected void initData() {
        // 设置标题左侧点击事件
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        // 设置标题右侧点击事件
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override
            public void performAction(View view) {
                confirmCancelVisit();
            }
        });

        // 拜访结束
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVisit();
            }
        });
    }

    /**
     * Builds and posts the final visit form. Location, start time and address come from the cached
     * record, not from this screen's location field, and the image lists come from memory.
     */
    private void submitVisit() {
        // Returns without doing anything whenever CommonUtils.isFastClick reports false.
        if (!CommonUtils.isFastClick()) return;
        // Fallback in case dataId is empty; it uses the same userId_UUID format as initLayout.
        if (TextUtils.isEmpty(dataId)) {
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + java.util.UUID.randomUUID().toString();
        }
        // Only the xianChang list is mandatory; the other three lists add fields only when they
        // have images.
        if (xianChangImages == null || xianChangImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "现场照片不能为空！");
            return;
        }
        // Reloads the cache instead of using bfData, because startTime, provider, coordinates and
        // address are read from the stored record; a missing record or empty faId stops the submit
        // before the progress dialog opens.
        GongGuanGuanMingBaiFangData inData = GongGuanGuanMingBaiFangCache.loadData(getApplicationContext());
        if (inData == null || TextUtils.isEmpty(inData.getFaId())) {
            // 方案为找到，或其他情况重新拜访
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }
        // Both callback paths below hide this dialog, either by hideProgress or by
        // hideProgressAndFinish.
        showProgress("正在提交数据...");
        String bfzj = contentEdit.getText().toString().trim();
        Map<String, String> data = new HashMap<>();
        data.put("login", BaseApplication.getInstance().getCurrentUserId());
        data.put("dataId", dataId);
        data.put("faid", selectedItem.getFaid());

        // 上传拜访参数
        data.put("device", com.blankj.utilcode.util.DeviceUtils.getManufacturer() + "-" + com.blankj.utilcode.util.DeviceUtils.getModel() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionName() + "-" + com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode());
        // The version value is the app version name prefixed with "az-".
        data.put("version", "az-" + CommonUtils.getVersionName(getHostContext()));
        data.put("startTime", inData.getStartTimeStr());
        data.put("dwlx", inData.getProvider());
        data.put("longitude", inData.getLng());
        data.put("latitude", inData.getLat());
        data.put("wz", inData.getAddress());
        data.put("bfzj", bfzj);

        // The pids are joined with a trailing comma, and the last character is removed. For pids
        // p1 and p2 the builder holds "p1,p2," and deleteCharAt turns it into "p1,p2". The isEmpty
        // check above guarantees the builder is non-empty here.
        StringBuilder pids = new StringBuilder();
        for (ImageVo vo : xianChangImages) {
            pids.append(vo.getPid()).append(',');
        }
        data.put("xczp_ids", pids.deleteCharAt(pids.length() - 1).toString());
        // The count is sent as a string, next to the ids.
        data.put("xczpsl", xianChangImages.size() + "");

        // 消毁
        if (xiaoHuiImages != null && !xiaoHuiImages.isEmpty()) {
            data.put("xhzpsl", xiaoHuiImages.size() + "");

            StringBuilder xhpids = new StringBuilder();
            for (ImageVo vo : xiaoHuiImages) {
                xhpids.append(vo.getPid()).append(',');
            }
            data.put("xhzp_ids", xhpids.deleteCharAt(xhpids.length() - 1).toString());
        }

        // 费用收据
        if (shouJuImages != null && !shouJuImages.isEmpty()) {
            data.put("fyzpsl", shouJuImages.size() + "");

            StringBuilder fypids = new StringBuilder();
            for (ImageVo vo : shouJuImages) {
                fypids.append(vo.getPid()).append(',');
            }
            data.put("fyzp_ids", fypids.deleteCharAt(fypids.length() - 1).toString());
        }

        // 其他图片
        if (otherImages != null && !otherImages.isEmpty()) {
            data.put("qtzpsl", otherImages.size() + "");

            StringBuilder qtpids = new StringBuilder();
            for (ImageVo vo : otherImages) {
                qtpids.append(vo.getPid()).append(',');
            }
            data.put("qtzp_ids", qtpids.deleteCharAt(qtpids.length() - 1).toString());
        }

        // On success the result is set to RESULT_OK, the list fragment is flagged to reload, and
        // the cache is cleared before finishing. On an unsuccessful response or a transport
        // failure the screen and the cache stay as they are, so the user can retry with the same
        // dataId.
        MarketPlanApi.postForm("/Platform/fa/publicRelationsfa/mobilebf/AddpublicRelationsfabf.aspx", data, new BaseResponseCallBack<Object>() {

            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    setResult(RESULT_OK);
                    ApplyListFragment.hasChanged = true;
                    // 拜访结束 清空现场信息
                    GongGuanGuanMingBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String reason) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * createDialog runs cancelVisit only when the user confirms.
     */
    private void confirmCancelVisit() {
        createDialog("提示", "确定取消拜访吗？", this::cancelVisit).show();
    }

    /**
     * Clears the whole cached record, including all four image lists, then flags the list fragment
     * and closes. The toast uses the application instance because the activity is about to finish.
     */
    private void cancelVisit() {
        GongGuanGuanMingBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        ApplyListFragment.hasChanged = true;
        hideProgressAndFinish();
    }

    /**
     * Looks up every view field used by the other init methods. The title bar id comes from the
     * imported R class, and the rest come from the jiuheproject R class.
     */
    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar);
        customerNameText = findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        fabhText = findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        // 拜访照片
        llPz = findViewById(com.ixlevel.jiuheproject.R.id.ll_pz);
        xianChangGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        llOther = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        llEtBfzj = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        stopButton = findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);
        llXiaoHui = findViewById(com.ixlevel.jiuheproject.R.id.ll_xiao_hui);
        llFeiYongShouJu = findViewById(com.ixlevel.jiuheproject.R.id.ll_fei_yong_shou_ju);
        xiaoHuiGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiao_hui);
        shouJuGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_fei_yong_shou_ju);
    }

    /**
     * Inflates the layout, then registers this activity as a location listener before starting a
     * request, so the first fix reaches onLocation.
     */
    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.gong_guan_guan_ming_bf_add_layout);
        // 监听位置
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        // 获取位置信息地址信息
        GeoCodeUtils.startLocation(asActivity());

        // Sets the initial dataId; submitVisit regenerates it only if it is empty.
        String uuid = java.util.UUID.randomUUID().toString();
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;
    }

    /**
     * Unregisters the listener added in initLayout, so the location manager no longer calls this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Ignores any result that is not RESULT_OK. The four camera codes share one path, and the grid
     * is told apart later by passing requestCode on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        String path = null;

        switch (requestCode) {
            case 100: // 现场照片
            case 101: // 其他图片
            case 102: // 消毁
            case 103: // 费用收据
                if (data != null) {
                    path = data.getStringExtra("path");
                    // Any facing value other than BACK's, including the Facing.DEFAULT value used
                    // when the extra is missing, is stored as FRONT. The facing field is updated
                    // even when no path comes back.
                    int facingInt = data.getIntExtra("facing", Facing.DEFAULT.value());
                    if (Facing.BACK.value() == facingInt) {
                        facing = Facing.BACK;
                    } else {
                        facing = Facing.FRONT;
                    }
                }
                // A null intent or an empty path ends here silently, without opening a progress
                // dialog.
                if (!TextUtils.isEmpty(path)) {
                    handleCapturedImage(path, requestCode);
                }
                break;
        }
    }

    /**
     * Stamps the capture with the address text and time and compresses it, writing back to the
     * same path. It then uploads the result to the endpoint for requestCode, and on success
     * appends an ImageVo carrying the returned pid to that grid's list and saves it in the cache.
     */
    private void handleCapturedImage(final String path, final int requestCode) {
        // Repeats the empty-path check from onActivityResult, and also drops paths whose file no
        // longer exists, before any progress dialog is shown.
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;

        showProgress("正在处理图片...");
        // Uses the most recent location field; the request started when the camera opened may or
        // may not have updated it by now.
        String address = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path).setTargetPath(path)
                .setText(address)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String compressPath) {
                        // Drops the result if the activity is already finishing, so no dialogs or
                        // lists of a closing screen are touched.
                        if (isFinishing()) return;
                        // The vo keeps the compressed path and the facing at this moment; its pid
                        // is set only after the server returns one.
                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(compressPath);
                        vo.setFacing(facing.value());
                        showProgress("正在上传图片...");

                        // The four cases differ only in upload endpoint, target list, bfData
                        // setter and adapter. Request codes 100, 101, 102 and 103 map to the
                        // xianChang, other, xiaoHui and shouJu lists.
                        switch (requestCode) {
                            case 100: // 现场照片
                                uploadImage("/Platform/fa/publicRelationsfa/mobilebf/AddpublicRelationsfabf_xczp.aspx", compressPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        // A successful response still adds nothing when its data
                                        // (the pid) is empty or bfData is null; each case shows
                                        // its own message.
                                        if (response.isSuccess()) {
                                            if (xianChangImages == null) {
                                                xianChangImages = new ArrayList<>();
                                            }
                                            // Checked before anything is added, so a list entry
                                            // always has a non-empty pid for the comma-joined ids
                                            // in submitVisit.
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (bfData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新登录后重试");
                                            } else {
                                                vo.setPid(response.getData());
                                                xianChangImages.add(vo);
                                                bfData.setXianChangImages(xianChangImages);
                                                // The adapter is refreshed only after the cache save
                                                // succeeds; on failure a message asks for a new
                                                // photo, while the vo has already been appended to
                                                // the in-memory list.
                                                if (GongGuanGuanMingBaiFangCache.saveData(getApplicationContext(), bfData)) {
                                                    // 保存数据成功后刷新
                                                    xianChangAdapter.setData(xianChangImages);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                                }
                                            }
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        // Runs after every onSuccess branch, so the upload dialog
                                        // closes whatever the response was.
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String reason) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 101: // 其他图片
                                // Same flow as case 100, writing to otherImages and otherAdapter.
                                uploadImage("/Platform/fa/publicRelationsfa/mobilebf/AddpublicRelationsfabf_qtzp.aspx", compressPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (otherImages == null) {
                                                otherImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (bfData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新登录后重试");
                                            } else {
                                                vo.setPid(response.getData());
                                                otherImages.add(vo);
                                                bfData.setOtherImages(otherImages);
                                                if (GongGuanGuanMingBaiFangCache.saveData(getApplicationContext(), bfData)) {
                                                    // 保存数据成功后刷新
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
                                    public void onFail(int code, String reason) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 102: // 消毁
                                // Same flow as case 100, writing to xiaoHuiImages and
                                // xiaoHuiAdapter.
                                uploadImage("/Platform/fa/publicRelationsfa/mobilebf/AddpublicRelationsfabf_xhzp.aspx", compressPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (xiaoHuiImages == null) {
                                                xiaoHuiImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (bfData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新登录后重试");
                                            } else {
                                                vo.setPid(response.getData());
                                                xiaoHuiImages.add(vo);
                                                bfData.setXiaoHuiImages(xiaoHuiImages);
                                                if (GongGuanGuanMingBaiFangCache.saveData(getApplicationContext(), bfData)) {
                                                    // 保存数据成功后刷新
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
                                    public void onFail(int code, String reason) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 103: // 费用收据
                                // Same flow as case 100, writing to shouJuImages and
                                // shouJuAdapter.
                                uploadImage("/Platform/fa/publicRelationsfa/mobilebf/AddpublicRelationsfabf_fyzp.aspx", compressPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            if (shouJuImages == null) {
                                                shouJuImages = new ArrayList<>();
                                            }
                                            if (TextUtils.isEmpty(response.getData())) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                            } else if (bfData == null) {
                                                ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新登录后重试");
                                            } else {
                                                vo.setPid(response.getData());
                                                shouJuImages.add(vo);
                                                bfData.setShouJuImages(shouJuImages);
                                                if (GongGuanGuanMingBaiFangCache.saveData(getApplicationContext(), bfData)) {
                                                    // 保存数据成功后刷新
                                                    shouJuAdapter.setData(shouJuImages);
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
                                    public void onFail(int code, String reason) {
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
     * Posts one file as a multipart upload under the part name "file", with form fields login and
     * sxtlxData. sxtlxData is a JSON array holding one object with sxtlx (the camera side) and
     * md5.
     */
    private void uploadImage(String url, String filePath, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }

        Map<String, String> data1 = new HashMap<>();
        data1.put("sxtlx", facingToString(facing));
        // md5 is the file name up to its first dot: for "abc123.jpg" the split gives ["abc123",
        // "jpg"], so "abc123" is sent. A name with no dot is sent whole.
        data1.put("md5", new File(filePath).getName().split("\\.")[0]);
        List<File> files = Arrays.asList(new File(filePath));
        Map<String, String> data = new HashMap<>();
        data.put("login", BaseApplication.getInstance().getCurrentUserId());
        data.put("sxtlxData", GsonUtils.toJson(Arrays.asList(data1)));

        MarketPlanApi.uploadFiles(url, data, files, "file", callBack);
    }

    /**
     * Maps BACK to "2", FRONT to "1" and anything else to "". Uploads only follow a non-empty
     * path, and a non-empty path means onActivityResult already set facing to BACK or FRONT.
     */
    private String facingToString(Facing facing) {
        if (Facing.BACK == facing) {
            return "2";
        }
        if (Facing.FRONT == facing) {
            return "1";
        }
        return "";
    }

    /**
     * Called through the listener registered in initLayout; it only stores the fix, which
     * handleCapturedImage reads for the watermark address.
     */
    @Override
    public void onLocation(Location location) {
        this.location = location;
    }

}
