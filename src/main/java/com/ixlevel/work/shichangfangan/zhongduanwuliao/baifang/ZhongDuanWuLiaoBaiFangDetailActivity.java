/*
 * Shows one visit record fetched by its bfid and, unless opened in isChouCha mode, lets the user
 * add photos to three of its image sections. startFromItem sets isChouCha and passes a
 * YanXiBaiFangItem whose bfid alone is copied into a new JinDianTiaoMaBaiFangListBean, while
 * startFromBean passes that bean directly. In isChouCha mode every grid gets a read-only
 * ImageGridAdapter; otherwise three grids get ImageGridAdapter2 add callbacks that start location
 * and launch the camera with request code 100, 101 or 102. A returned photo is watermarked with
 * the address of the last location fix and the time, then posted with login and bfid to the
 * endpoint chosen by that code, and the returned id is added to the matching grid. The location
 * listener is registered in initLayout and removed in onDestroy.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao.baifang;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangListBean;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.ixlevel.work.shichangfangan.bean.ZhongDuanWuLiaoBaiFangDetailVo;
import com.luck.picture.lib.R;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Implements LocationListener so that onLocation can keep the latest fix in the location field,
 * which uploadImage turns into watermark text.
 */
public class ZhongDuanWuLiaoBaiFangDetailActivity extends BaseActivity implements LocationListener {


    /**
     * Adds the isChouCha flag, so initListeners reads the extra as a YanXiBaiFangItem, keeps only
     * its bfid, and bindData shows every grid read-only.
     */
    public static void startFromItem(Context context, YanXiBaiFangItem bean) {
        Intent intent = new Intent(context, ZhongDuanWuLiaoBaiFangDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    /**
     * No isChouCha extra is added, so getBooleanExtra falls back to false and the screen opens
     * with the photo-adding grids.
     */
    public static void startFromBean(Context context, JinDianTiaoMaBaiFangListBean bean) {
        Intent intent = new Intent(context, ZhongDuanWuLiaoBaiFangDetailActivity.class);
        intent.putExtra("data", bean);
        context.startActivity(intent);
    }

    private RelativeLayout titleLayout;
    private LinearLayout backButton;
    private TextView backText;
    private TextView titleText;
    private LinearLayout otherLayout;
    private ExpandGridView otherImageGrid;
    private LinearLayout bfzjLayout;
    private TextView contentText;

    private LinearLayout qingDianZhengMingLayout;
    private LinearLayout qingDianLayout;
    private LinearLayout heTongLayout;
    private ExpandGridView qingDianZhengMingGrid;
    private ExpandGridView qingDianGrid;
    private ExpandGridView heTongGrid;

    /**
     * Source of bfid for both loadDetail and postImage; in isChouCha mode it is a fresh bean that
     * holds only the copied bfid.
     */
    private JinDianTiaoMaBaiFangListBean bean;
    private boolean isChouCha = false;


    @Override
    protected void initListeners() {
        // The cast in each branch must match the extra's type: YanXiBaiFangItem when isChouCha is
        // true, JinDianTiaoMaBaiFangListBean otherwise.
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        if (isChouCha) {
            YanXiBaiFangItem bean = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
            // A missing extra finishes the screen before loadDetail, so no request is made without
            // a bfid.
            if (bean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            // Only bfid is copied; every other field of this bean stays unset.
            this.bean = new JinDianTiaoMaBaiFangListBean();
            this.bean.setBfid(bean.getBfid());
        } else {
            bean = (JinDianTiaoMaBaiFangListBean) getIntent().getSerializableExtra("data");
            if (bean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
        }
        loadDetail();
    }

    /**
     * Requests the detail for the current user and bfid; only a successful response reaches
     * bindData, and both failure paths just toast, leaving the grids without adapters.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchTerminalMaterialVisitDetail(BaseApplication.getInstance().getCurrentUserId(),
                bean.getBfid(), new BaseResponseCallBack<ZhongDuanWuLiaoBaiFangDetailVo>() {
                    @Override
                    public void onSuccess(BaseResponse<ZhongDuanWuLiaoBaiFangDetailVo> response) {
                        if (response.isSuccess()) {
                            bindData(response.getData());
                        } else {
                            // The server's message is appended to the failure toast so the reason
                            // is visible.
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        // Runs after both branches, so the dialog closes whether or not the data
                        // was bound.
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Transport failures show only the numeric code, not msg.
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + code);
                        hideProgress();
                    }
                });

    }

    /**
     * Kept as fields because the upload callbacks in uploadImage append to these adapters' image
     * lists and re-set them on their grids; bindData assigns them only outside isChouCha mode.
     */
    private ImageGridAdapter2 heTongAdapter;
    private ImageGridAdapter2 qingDianAdapter;
    private ImageGridAdapter2 qingDianZhengMingAdapter;

    /**
     * Binds the four image lists and the bfzj text from one response; calling it again replaces
     * every adapter with a new one.
     */
    private void bindData(ZhongDuanWuLiaoBaiFangDetailVo data) {

        // The grid held in otherImageGrid is read-only in both modes.
        otherImageGrid.setAdapter(new ImageGridAdapter(this, data.getZdwlfabyqtzpsl_list()));

        if (isChouCha) {
            // Read-only adapters here, so isChouCha mode offers no way to add photos.
            heTongGrid.setAdapter(new ImageGridAdapter(this, data.getZdwlfabyhtzpsl_list()));
            qingDianGrid.setAdapter(new ImageGridAdapter(this, data.getZdwlfabyqdzpsl_list()));
            qingDianZhengMingGrid.setAdapter(new ImageGridAdapter(this, data.getZdwlfabyqdddyzpsl_list()));
        } else {
            // Each add callback starts a new location request before the camera opens, so a newer
            // fix can reach onLocation before the photo returns; the request code tells
            // onActivityResult which section the photo belongs to, 102 here.
            heTongAdapter = new ImageGridAdapter2(this, data.getZdwlfabyhtzpsl_list(),
                    new ImageGridAdapter.ImageAddCallback() {
                        @Override
                        public void createImg() {
                            GeoCodeUtils.startLocation(ZhongDuanWuLiaoBaiFangDetailActivity.this);
                            CameraLauncher.launchCamera(ZhongDuanWuLiaoBaiFangDetailActivity.this, 102);
                        }
                    });
            heTongAdapter.setShowDelete(false);
            // Request code 101 routes the photo to qingDianAdapter and the qdzp endpoint.
            qingDianAdapter = new ImageGridAdapter2(this, data.getZdwlfabyqdzpsl_list(),
                    new ImageGridAdapter.ImageAddCallback() {
                        @Override
                        public void createImg() {
                            GeoCodeUtils.startLocation(ZhongDuanWuLiaoBaiFangDetailActivity.this);
                            CameraLauncher.launchCamera(ZhongDuanWuLiaoBaiFangDetailActivity.this, 101);
                        }
                    });
            qingDianAdapter.setShowDelete(false);
            // Request code 100 routes the photo to qingDianZhengMingAdapter and the qdbyddyzp
            // endpoint.
            qingDianZhengMingAdapter = new ImageGridAdapter2(this, data.getZdwlfabyqdddyzpsl_list(),
                    new ImageGridAdapter.ImageAddCallback() {
                        @Override
                        public void createImg() {
                            GeoCodeUtils.startLocation(ZhongDuanWuLiaoBaiFangDetailActivity.this);
                            CameraLauncher.launchCamera(ZhongDuanWuLiaoBaiFangDetailActivity.this, 100);
                        }
                    });
            qingDianZhengMingAdapter.setShowDelete(false);
            // Adapters are attached only after all three are built and configured.
            heTongGrid.setAdapter(heTongAdapter);
            qingDianGrid.setAdapter(qingDianAdapter);
            qingDianZhengMingGrid.setAdapter(qingDianZhengMingAdapter);
        }
        // The bfzj text is set last, after the grids.
        contentText.setText(data.getBfzj());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        backButton = (LinearLayout) findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        bfzjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        qingDianZhengMingLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_qing_dian_zheng_ming);
        qingDianLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_qing_dian);
        heTongLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_he_tong);
        qingDianZhengMingGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qing_dian_zheng_ming);
        qingDianGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qing_dian);
        heTongGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_he_tong);

        titleText.setText("终端物料活动详情");
    }

    @Override
    protected void initLayout() {
        // Registers this activity with the LocationManager singleton and starts a first location
        // request, so a fix can arrive before any photo is taken.
        setContentView(com.ixlevel.jiuheproject.R.layout.zhong_duan_wu_liao_bai_fang_detail_show_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(ZhongDuanWuLiaoBaiFangDetailActivity.this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initLayout so the singleton no longer calls back into
        // this activity once it is destroyed.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera result is ignored.
        if (resultCode != RESULT_OK) return;
        // 100: qing dian zheng ming photo, 101: qing dian photo, 102: he tong photo
        switch (requestCode) {
            case 100:
            case 101:
            case 102:
                // The photo path comes from the "path" extra; a null intent or an empty path skips
                // the upload silently.
                String path = null;
                if (data != null) {
                    path = data.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(path)) {
                    // requestCode is passed on so uploadImage can pick the endpoint and grid.
                    uploadImage(path, requestCode);
                }
                break;
        }
    }

    /**
     * Repeats the empty and missing-file checks, then watermarks the photo off this call and
     * uploads it from the completion callback; the progress message changes from processing to
     * uploading between the two.
     */
    private void uploadImage(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (!file.exists()) return;

        showProgress("正在处理图片...");

        // Uses whatever fix onLocation stored last, which may come from the location request
        // started in createImg or the one started in initLayout.
        String text = GeoCodeUtils.getAddress(location);

        // Source and target are the same path and time is added to the watermark; the resulting
        // file path arrives in onComplete.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(text)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String waterMarkImagePath) {
                        // Drops the result if the screen is already closing, so no upload starts
                        // for a finished activity.
                        if (isFinishing())
                            return;
                        // Created before the upload so each success callback can give it the
                        // server id and add it to its grid.
                        final ImageVo vo = new ImageVo();
                        vo.setLocalPath(waterMarkImagePath);
                        showProgress("正在上传图片...");

                        // The switch matches the createImg callbacks: 100 goes to
                        // qingDianZhengMing, 101 to qingDian, 102 to heTong, each with its own
                        // endpoint.
                        switch (requestCode) {
                            case 100:
                                postImage("/Platform/fa/zdwl/mobilebf/Addzdwlfabfafter_qdbyddyzp.aspx",
                                        waterMarkImagePath, new BaseResponseCallBack<String>() {
                                            @Override
                                            public void onSuccess(BaseResponse<String> data) {
                                                if (data.isSuccess()) {
                                                    // The new image is added to the adapter's own list,
                                                    // and re-setting the same adapter on its grid
                                                    // redraws it with the addition.
                                                    List<ImageVo> vos = qingDianZhengMingAdapter.getImages();
                                                    if (vos == null) {
                                                        vos = new ArrayList<>();
                                                    }
                                                    // The response data string becomes the image's pid.
                                                    vo.setPid(data.getData());
                                                    vos.add(vo);
                                                    qingDianZhengMingGrid.setAdapter(qingDianZhengMingAdapter);
                                                } else {
                                                    // A rejected upload only toasts the server message;
                                                    // the grid is left unchanged.
                                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + data.getMsg());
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
                            case 101:
                                postImage("/Platform/fa/zdwl/mobilebf/Addzdwlfabfafter_qdzp.aspx",
                                        waterMarkImagePath, new BaseResponseCallBack<String>() {
                                            @Override
                                            public void onSuccess(BaseResponse<String> data) {
                                                if (data.isSuccess()) {
                                                    // Same handling as case 100, applied to
                                                    // qingDianAdapter and its grid.
                                                    List<ImageVo> vos = qingDianAdapter.getImages();
                                                    if (vos == null) {
                                                        vos = new ArrayList<>();
                                                    }
                                                    vo.setPid(data.getData());
                                                    vos.add(vo);
                                                    qingDianGrid.setAdapter(qingDianAdapter);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + data.getMsg());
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
                            case 102:
                                postImage("/Platform/fa/zdwl/mobilebf/Addzdwlfabfafter_htzp.aspx",
                                        waterMarkImagePath, new BaseResponseCallBack<String>() {
                                            @Override
                                            public void onSuccess(BaseResponse<String> data) {
                                                if (data.isSuccess()) {
                                                    // Same handling as case 100, applied to
                                                    // heTongAdapter and its grid.
                                                    List<ImageVo> vos = heTongAdapter.getImages();
                                                    if (vos == null) {
                                                        vos = new ArrayList<>();
                                                    }
                                                    vo.setPid(data.getData());
                                                    vos.add(vo);
                                                    heTongGrid.setAdapter(heTongAdapter);
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + data.getMsg());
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
     * Sends one file under the part name "file" with the form fields login (current user) and
     * bfid; an empty path toasts and returns without calling the callback.
     */
    private void postImage(String url, String path, BaseResponseCallBack<String> call) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        File file = new File(path);
        // Wraps the single photo in a one-element list for uploadFiles.
        List<File> files = Arrays.asList(file);
        HashMap<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        map.put("bfid", bean.getBfid());
        MarketPlanApi.uploadFiles(url, map, files, "file", call);
    }

    /**
     * Latest fix from onLocation; it stays null until the first fix arrives.
     */
    private Location location;

    @Override
    public void onLocation(Location location) {
        this.location = location;
    }
}
