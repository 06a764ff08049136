/*
 * Records a new visit for a plan item passed in through the intent. It shows four photo grids,
 * each seeded from a cached draft, and lets the user add photos with the camera. Each captured
 * photo is watermarked with the last known address and the time, compressed in place, and uploaded
 * to its category's endpoint. The photo is kept only after the server returns an id and the draft
 * is saved to XiaoShouFanLiBaiFangCache. Submitting checks that three categories hold photos and
 * that the draft has a faId, then posts the joined ids and counts as a form. Location arrives
 * through the LocationManager listener registered in initLayout and removed in onDestroy.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang;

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
import com.ixlevel.work.shichangfangan.bean.XiaoShouFanLiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.cache.XiaoShouFanLiBaiFangCache;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.list.ApplyListFragment;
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
 * Description: 新建销售返利拜访
 */
public class XiaoShouFanLiBaiFangAddActivity extends BaseActivity implements LocationListener {
    private JTitleBar titleBar;
    private TextView customerNameView, planNoView;
    private ExpandGridView imagesGrid, otherImagesGrid;
    private LinearLayout otherLayout, bfzjLayout, xiaoLiangLayout, qianShouLayout, zpLayout;
    private EditText contentEdit;
    /**
     * Camera side of the most recent capture, set in onActivityResult. It is read later when the
     * ImageVo is built and when uploadImage derives sxtlx, so both use whatever value the field
     * holds at that moment.
     */
    private Facing facing = Facing.DEFAULT;
    private Button stopButton;
    /**
     * Photos for request code 100. Each ImageVo holds its local path, facing and server pid. This
     * list is the adapter's data and is written back into visitData after every add or delete.
     * Submit needs it to be non-empty.
     */
    private List<ImageVo> images = new ArrayList<>();
    /**
     * Photos for request code 103, uploaded to the qszp endpoint; required on submit.
     */
    private List<ImageVo> qianShouImages = new ArrayList<>();
    /**
     * Photos for request code 102, uploaded to the slzp endpoint; required on submit.
     */
    private List<ImageVo> xiaoLiangImages = new ArrayList<>();
    /**
     * Photos for request code 101, uploaded to the qtzp endpoint; optional on submit.
     */
    private List<ImageVo> otherImages = new ArrayList<>();
    private ImageGridAdapter2 imagesAdapter, xiaoLiangAdapter, qianShouAdapter, otherAdapter;
    private ExpandGridView xiaoLiangGrid, qianShouGrid;
    /**
     * Posted with the submission. It is built in initLayout as the current user id, an underscore
     * and a random UUID, and submit rebuilds it only when it is empty. A failed submit therefore
     * retries with the same value.
     */
    private String dataId;
    /**
     * Plan read from the serializable extra "data". It supplies the two header texts and the faid
     * posted on submit.
     */
    private YanXiShenQingItemBean planItem;
    /**
     * Draft loaded from the cache in initData. When it is null, deletes and newly uploaded photos
     * are refused with a toast instead of being stored.
     */
    private XiaoShouFanLiBaiFangData visitData;
    /**
     * Latest fix from onLocation. It is null until the first update arrives and is the source of
     * the watermark address text.
     */
    private Location location;
    private Type imageListType = new TypeToken<List<ImageVo>>() {}.getType();

    /**
     * Finishes at once when the plan extra is missing, so no grid is set up. Otherwise it fills
     * the header and loads the draft before the grids, because each grid init copies its list out
     * of visitData. It writes to views found in initViews, so that method must have run first.
     */
    @Override protected void initData() {
        planItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (planItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        customerNameView.setText(planItem.getJxsmc());
        planNoView.setText(planItem.getFabh());
        visitData = XiaoShouFanLiBaiFangCache.loadData(getApplicationContext());
        initImagesGrid();initXiaoLiangGrid();initQianShouGrid();initOtherImagesGrid();
    }

    /**
     * Seeds the list from the draft, then binds an adapter with no count limit. The adapter's add
     * action takes a photo under request code 103, and its delete action calls
     * deleteQianShouImage. The other three grid init methods follow the same steps with their own
     * list, request code and delete method.
     */
    private void initQianShouGrid() {
        if (visitData != null) {
            List<ImageVo> list = visitData.getQianShouImages();
            if (list != null && !list.isEmpty()) {
                qianShouImages.addAll(list);
            }
        }
        qianShouAdapter = new ImageGridAdapter2(this, qianShouImages, this::takeQianShouPhoto);
        qianShouAdapter.setMaxCount(Integer.MAX_VALUE);
        qianShouAdapter.setDeleteListener(v->deleteQianShouImage(v));
        qianShouGrid.setAdapter(qianShouAdapter);
    }

    /**
     * Starts a location request before opening the camera so a fresh fix can reach onLocation
     * before the watermark is drawn. The camera result returns to onActivityResult under request
     * code 103.
     */
    private void takeQianShouPhoto(){
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this,103);
    }
    /**
     * Removes the photo from the list and from the draft, then saves the draft. The local file is
     * deleted only after the save succeeds, so a failed save leaves the file on disk. With a null
     * draft nothing is removed and a toast is shown.
     */
    private void deleteQianShouImage(ImageVo vo) {
        if (visitData != null) {
            qianShouImages.remove(vo);
            visitData.setQianShouImages(qianShouImages);
            if (XiaoShouFanLiBaiFangCache.saveData(getApplicationContext(), visitData)) {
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

    /**
     * Same steps as initQianShouGrid, for the photos taken under request code 102.
     */
    private void initXiaoLiangGrid() {
        if (visitData != null) {
            List<ImageVo> list = visitData.getXiaoLiangImages();
            if (list != null && !list.isEmpty()) {
                xiaoLiangImages.addAll(list);
            }
        }
        xiaoLiangAdapter = new ImageGridAdapter2(this, xiaoLiangImages, this::takeXiaoLiangPhoto);
        xiaoLiangAdapter.setMaxCount(Integer.MAX_VALUE);
        xiaoLiangAdapter.setDeleteListener(v->deleteXiaoLiangImage(v));
        xiaoLiangGrid.setAdapter(xiaoLiangAdapter);
    }

    /**
     * Starts location, then opens the camera under request code 102.
     */
    private void takeXiaoLiangPhoto(){
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this,102);
    }
    /**
     * Same steps as deleteQianShouImage, applied to the list behind request code 102.
     */
    private void deleteXiaoLiangImage(ImageVo vo) {
        if (visitData != null) {
            xiaoLiangImages.remove(vo);
            visitData.setXiaoLiangImages(xiaoLiangImages);
            if (XiaoShouFanLiBaiFangCache.saveData(getApplicationContext(), visitData)) {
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

    /**
     * Same steps as initQianShouGrid, for the photos taken under request code 100.
     */
    private void initImagesGrid() {
        if (visitData != null) {
            List<ImageVo> list = visitData.getImages();
            if (list != null && !list.isEmpty()) {
                images.addAll(list);
            }
        }
        imagesAdapter = new ImageGridAdapter2(this, images, this::takeImagesPhoto);
        imagesAdapter.setMaxCount(Integer.MAX_VALUE);
        imagesAdapter.setDeleteListener(v -> deleteImage(v));
        imagesGrid.setAdapter(imagesAdapter);
    }
    /**
     * Starts location, then opens the camera under request code 100.
     */
    private void takeImagesPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 100);
    }
    /**
     * Same steps as deleteQianShouImage, applied to the list behind request code 100.
     */
    private void deleteImage(ImageVo vo) {
        if (visitData != null) {
            images.remove(vo);
            visitData.setImages(images);
            if (XiaoShouFanLiBaiFangCache.saveData(getApplicationContext(), visitData)) {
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

    /**
     * Same steps as initQianShouGrid, for the optional photos taken under request code 101.
     */
    private void initOtherImagesGrid() {
        if (visitData != null) {
            List<ImageVo> list = visitData.getOtherImages();
            if (list != null && !list.isEmpty()) {
                otherImages.addAll(list);
            }
        }
        otherAdapter = new ImageGridAdapter2(this, otherImages, this::takeOtherPhoto);
        otherAdapter.setMaxCount(Integer.MAX_VALUE);
        otherAdapter.setDeleteListener(v -> deleteOtherImage(v));
        otherImagesGrid.setAdapter(otherAdapter);
    }
    /**
     * Starts location, then opens the camera under request code 101.
     */
    private void takeOtherPhoto() {
        GeoCodeUtils.startLocation(asActivity());
        CameraLauncher.launchCamera(this, 101);
    }

    /**
     * Same steps as deleteQianShouImage, applied to the list behind request code 101.
     */
    private void deleteOtherImage(ImageVo vo) {
        if (visitData != null) {
            otherImages.remove(vo);
            visitData.setOtherImages(otherImages);
            if (XiaoShouFanLiBaiFangCache.saveData(getApplicationContext(), visitData)) {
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

    /**
     * The back arrow finishes without touching the cache, so the draft and its photos stay for the
     * next visit. The text action asks before clearing the draft, and the button runs submit.
     */
    @Override protected void initListeners() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("取消拜访") {
            @Override public void performAction(View view) {
                showCancelDialog();
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                submit();
            }
        });
    }
    /**
     * Goes on only when CommonUtils.isFastClick returns true. The three required lists are checked
     * before anything is posted. The id loops below rely on those checks: each list has at least
     * one entry, so each builder ends with a comma for deleteCharAt to remove.
     */
    private void submit() {
        if(!CommonUtils.isFastClick()){
            return;
        }
        // dataId is normally set in initLayout, so this only fills it if it has been left empty.
        if (TextUtils.isEmpty(dataId)) {
            String uuid = UUID.randomUUID().toString();
            dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;
        }
        if (images == null || images.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "现场照片不能为空！");
            return;
        }
        if (qianShouImages == null || qianShouImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "签收证明照片不能为空！");
            return;
        }
        if (xiaoLiangImages == null || xiaoLiangImages.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "销量证明照片不能为空！");
            return;
        }
        // Reads the cached draft again rather than using visitData. The start time, provider,
        // coordinates and address posted below all come from this copy, and a draft without a faId
        // stops the submission.
        XiaoShouFanLiBaiFangData data = XiaoShouFanLiBaiFangCache.loadData(getApplicationContext());
        if (data == null || TextUtils.isEmpty(data.getFaId())) {
            ToastUtils.showText(getApplicationContext(), "方案为找到，请重新拜访！");
            return;
        }
        // Progress is shown only after every check has passed, so an early return never leaves a
        // spinner up.
        showProgress("正在提交数据...");
        String bfzj = contentEdit.getText().toString().trim();
        HashMap<String,String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("dataId", dataId);
        params.put("faid", planItem.getFaid());
        // Joins manufacturer, model, SDK version name and SDK version code with hyphens.
        String dec = com.blankj.utilcode.util.DeviceUtils.getManufacturer()+"-"+ com.blankj.utilcode.util.DeviceUtils.getModel()+"-"+com.blankj.utilcode.util.DeviceUtils.getSDKVersionName()+"-"+com.blankj.utilcode.util.DeviceUtils.getSDKVersionCode();
        params.put("device",dec);
        // The version value is "az-" followed by the app's version name.
        params.put("version","az-"+CommonUtils.getVersionName(getHostContext()));
        params.put("startTime",data.getStartTimeStr());
        params.put("dwlx",data.getProvider());
        params.put("longitude",data.getLng());
        params.put("latitude",data.getLat());
        params.put("wz",data.getAddress());
        params.put("bfzj", bfzj);

        // Builds a comma-joined pid list. Pids a and b first give "a,b,", and removing the last
        // character leaves "a,b". The size of the same list is posted next to it as a count.
        StringBuilder ids = new StringBuilder();
        for (ImageVo vo : qianShouImages) {
            ids.append(vo.getPid()).append(',');
        }
        ids.deleteCharAt(ids.length() - 1);
        params.put("qszp_ids", ids.toString());
        params.put("qszpsl",""+qianShouImages.size());

        ids = new StringBuilder();
        for (ImageVo vo : xiaoLiangImages) {
            ids.append(vo.getPid()).append(',');
        }
        ids.deleteCharAt(ids.length() - 1);
        params.put("slzp_ids", ids.toString());
        params.put("slzpsl",""+xiaoLiangImages.size());

        ids = new StringBuilder();
        for (ImageVo vo : images) {
            ids.append(vo.getPid()).append(',');
        }
        ids.deleteCharAt(ids.length() - 1);
        params.put("zp_ids", ids.toString());
        params.put("zpsl",""+images.size());

        // Other photos are optional, so qtzpsl and qtzp_ids are sent only when at least one
        // exists. With an empty list, the builder would have no trailing comma to remove.
        if(otherImages != null &&!otherImages.isEmpty()){

            params.put("qtzpsl",""+otherImages.size());

            ids = new StringBuilder();
            for (ImageVo vo : otherImages) {
                ids.append(vo.getPid()).append(',');
            }
            ids.deleteCharAt(ids.length() - 1);
            params.put("qtzp_ids", ids.toString());
        }

        // On a success response, the draft is cleared, the list screen is flagged to refresh, and
        // the activity finishes with RESULT_OK. A failure response or a failed call only hides the
        // progress, so the draft stays and the user can submit again.
        MarketPlanApi.postForm("/Platform/fa/salesfa/mobilebf/Addsalesfabf.aspx", params, new BaseResponseCallBack<Object>() {
            @Override public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    setResult(RESULT_OK);
                    ApplyListFragment.needRefresh = true;
                    XiaoShouFanLiBaiFangCache.clear(getApplicationContext());
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                    hideProgress();
                }
            }

            @Override public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * cancelVisit runs only if the user confirms the dialog.
     */
    private void showCancelDialog() {
        createDialog("提示","确定取消拜访吗？",this::cancelVisit).show();
    }

    /**
     * Clears the cached draft, flags the list screen to refresh and finishes without any network
     * call.
     */
    private void cancelVisit() {
        XiaoShouFanLiBaiFangCache.clear(getApplicationContext());
        ToastUtils.showText(BaseApplication.getInstance(), "取消成功！");
        ApplyListFragment.needRefresh = true;
        hideProgressAndFinish();
    }

    /**
     * titleBar is looked up through the easeui R class, and every other view through the app's R
     * class.
     */
    @Override protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        customerNameView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_khmc);
        planNoView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_fabh);
        imagesGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherImagesGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        bfzjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        stopButton = (Button) findViewById(com.ixlevel.jiuheproject.R.id.btn_stop_khbf);
        xiaoLiangLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_xiao_liang);
        qianShouLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_qian_shou);
        zpLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_zp);
        xiaoLiangGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiao_liang);
        qianShouGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qian_shou);
    }

    /**
     * Sets the layout, registers this activity for location updates and starts a request so a fix
     * can arrive before the first photo. Then it creates the dataId that submit posts.
     */
    @Override protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.xiao_shou_fan_li_bf_add_layout);
        LocationManager.getInstance(getApplicationContext()).addListener((LocationListener) this);
        GeoCodeUtils.startLocation(asActivity());
        String uuid = UUID.randomUUID().toString();
        dataId = BaseApplication.getInstance().getCurrentUserId() + "_" + uuid;
    }

    @Override public void onClick(View v) {
    }

    /**
     * Unregisters from LocationManager, matching the addListener call in initLayout, so no update
     * reaches a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * Results that are not RESULT_OK are ignored. Request codes 100 to 103 share the path and
     * facing extraction, and the request code is passed on so handleCapturedImage can pick the
     * upload endpoint and the list.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        switch (requestCode) {
            case 100://现场照片
            case 101/*其他图片*/:
            case 102/*销量证明*/:
            case 103:/*签收证明*/
                if (data != null) {
                    path = data.getStringExtra("path");
                    // Any value other than BACK is stored as FRONT; a missing extra reads as
                    // DEFAULT, which is BACK.
                    int code = data.getIntExtra("facing", Facing.DEFAULT.getValue());
                    if (Facing.BACK.getValue() == code) {
                        facing = Facing.BACK;
                    } else {
                        facing = Facing.FRONT;
                    }
                }
                // Without a path extra nothing is processed. The facing may still have changed
                // above.
                if (!TextUtils.isEmpty(path)) {
                    handleCapturedImage(path,requestCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns quietly when the path is empty or the file no longer exists. Source and target paths
     * are the same, so the watermark handler overwrites the captured file. Its callback builds the
     * ImageVo from the current facing field and picks the endpoint and list by request code: 100
     * zp into images, 101 qtzp into otherImages, 102 slzp into xiaoLiangImages, and 103 qszp into
     * qianShouImages.
     */
    private void handleCapturedImage(String path,int requstCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        showProgress("正在处理图片...");
        // The watermark text is derived from the last location delivered to onLocation.
        String content = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(this).setSourcePath(path).setTargetPath(path).setText(content).setCompress(true).setAddTime(true).setCallback(new ImageCompressHandler.OnCompleteListener() {
            @Override public void onComplete(String path) {/*图片压缩后的文件*/
                // Once the activity is finishing, the processed file is neither uploaded nor added
                // to any list.
                if (isFinishing()) return;
                ImageVo vo = new ImageVo();
                vo.setLocalPath(path);
                vo.setFacing(facing.getValue());
                showProgress("正在上传图片...");
                switch (requstCode){
                    case 100:
                        // A photo is kept only if the server reports success, returns a non-empty
                        // pid and the draft exists. The pid is set on the ImageVo and the photo is
                        // added to the list, then the draft is saved. The adapter is refreshed
                        // only after a successful save; a failed save shows a toast, and the photo
                        // is still in the list.
                        uploadImage("/Platform/fa/salesfa/mobilebf/Addsalesfabf_zp.aspx", path, new BaseResponseCallBack<String>() {
                            @Override public void onSuccess(BaseResponse<String> response) {
                                if (response.isSuccess()) {
                                    if (images == null) {
                                        images = new ArrayList<>();
                                    }
                                    if (TextUtils.isEmpty(response.getData())) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                    } else if (visitData == null) {
                                        ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                    } else {
                                        vo.setPid(response.getData());
                                        images.add(vo);
                                        visitData.setImages(images);
                                        if (XiaoShouFanLiBaiFangCache.saveData(getApplicationContext(), visitData)) {
                                            imagesAdapter.setData(images);
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                        }
                                    }
                                } else {
                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                }
                                // Hides the progress on every path of the success callback,
                                // including the refused cases.
                                hideProgress();
                            }

                            // A failed call keeps nothing and reports only the code, so the user
                            // has to take the photo again.
                            @Override public void onFail(int code, String msg) {
                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                hideProgress();
                            }
                        });
                        break;
                    case 101:
                        // Same handling as request code 100, for otherImages and otherAdapter.
                        uploadImage("/Platform/fa/salesfa/mobilebf/Addsalesfabf_qtzp.aspx", path, new BaseResponseCallBack<String>() {
                            @Override public void onSuccess(BaseResponse<String> response) {
                                if (response.isSuccess()) {
                                    if (otherImages == null) {
                                        otherImages = new ArrayList<>();
                                    }
                                    if (TextUtils.isEmpty(response.getData())) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                    } else if (visitData == null) {
                                        ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                    } else {
                                        vo.setPid(response.getData());
                                        otherImages.add(vo);
                                        visitData.setOtherImages(otherImages);
                                        if (XiaoShouFanLiBaiFangCache.saveData(getApplicationContext(), visitData)) {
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

                            @Override public void onFail(int code, String msg) {
                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                hideProgress();
                            }
                        });
                        break;
                    case 102:
                        // Same handling as request code 100, for xiaoLiangImages and
                        // xiaoLiangAdapter.
                        uploadImage("/Platform/fa/salesfa/mobilebf/Addsalesfabf_slzp.aspx", path, new BaseResponseCallBack<String>() {
                            @Override public void onSuccess(BaseResponse<String> response) {
                                if (response.isSuccess()) {
                                    if (xiaoLiangImages == null) {
                                        xiaoLiangImages = new ArrayList<>();
                                    }
                                    if (TextUtils.isEmpty(response.getData())) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                    } else if (visitData == null) {
                                        ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                    } else {
                                        vo.setPid(response.getData());
                                        xiaoLiangImages.add(vo);
                                        visitData.setXiaoLiangImages(xiaoLiangImages);
                                        if (XiaoShouFanLiBaiFangCache.saveData(getApplicationContext(), visitData)) {
                                            xiaoLiangAdapter.setData(xiaoLiangImages);
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                        }
                                    }
                                } else {
                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                }
                                hideProgress();
                            }

                            @Override public void onFail(int code, String msg) {
                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                hideProgress();
                            }
                        });
                        break;
                    case 103:
                        // Same handling as request code 100, for qianShouImages and
                        // qianShouAdapter.
                        uploadImage("/Platform/fa/salesfa/mobilebf/Addsalesfabf_qszp.aspx", path, new BaseResponseCallBack<String>() {
                            @Override public void onSuccess(BaseResponse<String> response) {
                                if (response.isSuccess()) {
                                    if (qianShouImages == null) {
                                        qianShouImages = new ArrayList<>();
                                    }
                                    if (TextUtils.isEmpty(response.getData())) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！图片编号为空！");
                                    } else if (visitData == null) {
                                        ToastUtils.showText(getApplicationContext(), "保存数据失败！请重新登录后重试");
                                    } else {
                                        vo.setPid(response.getData());
                                        qianShouImages.add(vo);
                                        visitData.setQianShouImages(qianShouImages);
                                        if (XiaoShouFanLiBaiFangCache.saveData(getApplicationContext(), visitData)) {
                                            qianShouAdapter.setData(qianShouImages);
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "保存数据失败!请重新拍照");
                                        }
                                    }
                                } else {
                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                }
                                hideProgress();
                            }

                            @Override public void onFail(int code, String msg) {
                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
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
     * Sends one file as the "file" part along with login and sxtlxData. sxtlxData is a JSON array
     * holding a single map with sxtlx and md5. An empty path shows a toast, and the callback is
     * never called.
     */
    private void uploadImage(String url, String path, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        Map<String, String> typeMap = new HashMap<>();
        // Uses the facing field as it is at upload time, mapped to "2", "1" or an empty string.
        typeMap.put("sxtlx", facingToCode(facing));
        // md5 is the file name up to its first dot, so "abc.jpg" gives "abc" and a name with no
        // dot is sent whole.
        typeMap.put("md5", new File(path).getName().split("\\.")[0]);
        List<File> files = Arrays.asList(new File(path));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("sxtlxData", GsonUtils.toJson(Arrays.asList(typeMap)));
        MarketPlanApi.uploadFiles(url, params, files, "file", callBack);
    }

    /**
     * Maps BACK to "2" and FRONT to "1"; any other value gives an empty string.
     */
    private String facingToCode(Facing facing) {
        String code = "";
        if (Facing.BACK == facing) {
            code = "2";
        } else if (Facing.FRONT == facing) {
            code = "1";
        }
        return code;
    }

    /**
     * Called for this activity while it is registered with LocationManager. It keeps only the
     * latest fix, which handleCapturedImage reads when it builds the watermark.
     */
    @Override public void onLocation(Location location) {
        this.location = location;
    }

}
