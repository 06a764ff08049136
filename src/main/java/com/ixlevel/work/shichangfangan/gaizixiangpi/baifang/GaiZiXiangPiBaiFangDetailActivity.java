/*
 * Shows one visit record: it loads the record's detail from the server by its bfid, then fills
 * three image grids and a summary text. In normal mode two of the grids get an add button that
 * starts a location request and opens the camera. A captured photo is compressed, stamped with the
 * time and an address taken from the latest location fix, and then uploaded to one of two
 * endpoints chosen by the request code. On success the image is added to that grid's adapter. The
 * views must be found in initViews before the detail response reaches showDetail, and the location
 * field is shared between onLocation and photo processing.
 */
package com.ixlevel.work.shichangfangan.gaizixiangpi.baifang;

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
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.GaiZiXiangPiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaBaiFangListBean;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.luck.picture.lib.R;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Implements LocationListener so that location fixes arrive through onLocation and later become
 * the address text stamped on photos.
 */
public class GaiZiXiangPiBaiFangDetailActivity extends BaseActivity implements LocationListener {

    private RelativeLayout titleBar;

    /**
     * 返回按钮
     */
    private LinearLayout btnBack;
    /**
     * 返回文字描述
     */
    private TextView tvBack;

    private TextView tvTitle;

    private LinearLayout llOther;

    private ExpandGridView otherImageGrid;

    private LinearLayout llQingDian;

    private ExpandGridView qingDianImageGrid;

    private LinearLayout llXiaoHui;

    private ExpandGridView xiaoHuiImageGrid;

    private LinearLayout llBfzj;
    private TextView bfzjText;

    /**
     * In the shown code only the bfid of this bean is read, both for loading the detail and for
     * each upload.
     */
    private JinDianTiaoMaBaiFangListBean detailBean;

    /**
     * Opens the screen in read-only mode: the extra holds a YanXiBaiFangItem, and the isChouCha
     * flag makes showDetail build grids without an add action.
     */
    public static void startChouCha(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, GaiZiXiangPiBaiFangDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }


    /**
     * Opens the screen in editable mode; isChouCha is absent, so it reads as false.
     */
    public static void start(Context context, JinDianTiaoMaBaiFangListBean item) {
        Intent intent = new Intent(context, GaiZiXiangPiBaiFangDetailActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The flag must be read before the extra is cast, because the two modes put different
        // types under the same data key.
        fromChouCha = getIntent().getBooleanExtra("isChouCha", false);
        if (fromChouCha) {
            // Casting to the other mode's bean type here would throw ClassCastException, so the
            // cast follows the flag.
            YanXiBaiFangItem item = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
            if (item == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            // A fresh bean carrying only the bfid lets loadDetail and uploadImage read the id the
            // same way in both modes.
            detailBean = new JinDianTiaoMaBaiFangListBean();
            detailBean.setBfid(item.getBfid());
        } else {
            detailBean = (JinDianTiaoMaBaiFangListBean) getIntent().getSerializableExtra("data");
        }
        // Only the normal path can reach here with null, when the data extra is missing; the
        // ChouCha path has already returned or built a bean.
        if (detailBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        loadDetail();
    }

    private void loadDetail() {
        showProgress("正在加载数据...");
        // The request sends the current user id and the bfid. A failed response body and a
        // transport failure both show a toast, and the progress dialog is hidden on every path.
        MarketPlanApi.fetchCoverApprovalVisitDetail(BaseApplication.getInstance().getCurrentUserId(), detailBean.getBfid(), new BaseResponseCallBack<GaiZiXiangPiBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<GaiZiXiangPiBaiFangDetailVo> response) {
                if (response.isSuccess()) {
                    showDetail(response.getData());
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + errorCode);
                hideProgress();
            }
        });
    }


    private void showDetail(GaiZiXiangPiBaiFangDetailVo data) {
        // The first grid is always read-only, whatever the mode.
        otherImageGrid.setAdapter(new ImageGridAdapter(this, data.getGzxpfabyqtzpsl_list()));
        if (fromChouCha) {
            xiaoHuiImageGrid.setAdapter(new ImageGridAdapter(this, data.getGzxpfabyxhzpsl_list()));
            qingDianImageGrid.setAdapter(new ImageGridAdapter(this, data.getGzxpfabyqdzpsl_list()));
        } else {
            // Request code 101 routes the camera result to the xiaoHui upload. Starting location
            // first gives a new fix a chance to arrive before the photo is processed.
            xiaoHuiAdapter = new ImageGridAdapter2(this, data.getGzxpfabyxhzpsl_list(), new ImageGridAdapter.ImageAddCallback() {
                @Override
                public void createImg() {
                    GeoCodeUtils.startLocation(asActivity());
                    CameraLauncher.launchCamera(GaiZiXiangPiBaiFangDetailActivity.this, 101);
                }
            });
            // Delete buttons are hidden, so existing images can only be added to, never removed,
            // from this screen.
            xiaoHuiAdapter.setShowDelete(false);
            qingDianAdapter = new ImageGridAdapter2(this, data.getGzxpfabyqdzpsl_list(), new ImageGridAdapter.ImageAddCallback() {
                @Override
                public void createImg() {
                    GeoCodeUtils.startLocation(asActivity());
                    // Request code 100 routes the camera result to the qingDian upload.
                    CameraLauncher.launchCamera(GaiZiXiangPiBaiFangDetailActivity.this, 100);
                }
            });
            qingDianAdapter.setShowDelete(false);
            xiaoHuiImageGrid.setAdapter(xiaoHuiAdapter);
            qingDianImageGrid.setAdapter(qingDianAdapter);
        }
        bfzjText.setText(data.getBfzj());
    }

    @Override
    protected void initViews() {
        //顶部标题栏
        titleBar = findViewById(R.id.title);

        //返回
        btnBack = findViewById(com.hyphenate.easeui.R.id.btn_back);

        tvBack = findViewById(com.hyphenate.easeui.R.id.tv_back);

        tvTitle = findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
        llOther = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherImageGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        llBfzj = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        bfzjText = findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        llQingDian = findViewById(com.ixlevel.jiuheproject.R.id.ll_qing_dian);
        llXiaoHui = findViewById(com.ixlevel.jiuheproject.R.id.ll_xiao_hui);
        qingDianImageGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qing_dian);
        xiaoHuiImageGrid = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiao_hui);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.gai_zi_xiang_pi_bai_fang_detail_show_layout);
        // The listener is registered here and removed in onDestroy. The first location request
        // starts at once, so an address may already be known when the first photo is taken.
        LocationManager.getInstance(getApplicationContext()).addListener((LocationListener) this);
        GeoCodeUtils.startLocation(asActivity());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the shared LocationManager singleton from calling back into a
        // destroyed activity.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * Holds the latest location fix and is overwritten on each update. It stays null if no fix has
     * arrived, and it is passed to GeoCodeUtils.getAddress as is.
     */
    private Location location;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture is ignored without any message.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path;
        switch (requestCode) {
            //拍照
            case 100:
            // Both photo codes share the path extraction; the code is kept and passed on so the
            // upload step can choose the endpoint.
            case 101:
                if (data != null) {
                    path = data.getStringExtra("path");
                } else {
                    path = null;
                }
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                handleImageResult(path, requestCode);
                break;
                default:
                    break;
        }
    }

    private void handleImageResult(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // A missing file returns before any progress dialog is shown, so nothing needs hiding.
        if (!file.exists()) {
            return;
        }
        showProgress("正在处理图片...");
        // The address is taken when processing starts, from whichever fix onLocation stored last.
        String address = GeoCodeUtils.getAddress(location);
        // Source and target are the same path, so the processed image is written over the captured
        // file.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(address)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String path) {
                        // Once the activity is finishing, the result is dropped and no upload
                        // starts.
                        if (isFinishing()) {
                            return;
                        }
                        // The ImageVo gets its local path now; its pid is filled in only after the
                        // server accepts the upload.
                        ImageVo imageVo = new ImageVo();
                        imageVo.setLocalPath(path);
                        showProgress("正在上传图片...");
                        switch (requestCode) {
                            //拍照
                            case 100:
                                uploadImage("/Platform/fa/gzxp/mobilebf/AddgzxpfaAfterbf_qdzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            // The image is added to the list returned by
                                            // getImages. The grid is then given the adapter again
                                            // so that it redraws with the new entry.
                                            List<ImageVo> datas = qingDianAdapter.getImages();
                                            if (datas == null) {
                                                datas = new ArrayList<>();
                                            }
                                            // The response data string is stored as the image's
                                            // pid.
                                            imageVo.setPid(response.getData());
                                            datas.add(imageVo);
                                            qingDianImageGrid.setAdapter(qingDianAdapter);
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
                            case 101:
                                // The 101 branch mirrors the 100 branch but uses the xiaoHui
                                // endpoint, adapter and grid.
                                uploadImage("/Platform/fa/gzxp/mobilebf/AddgzxpfabfAfter_xhzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            List<ImageVo> datas = xiaoHuiAdapter.getImages();
                                            if (datas == null) {
                                                datas = new ArrayList<>();
                                            }
                                            imageVo.setPid(response.getData());
                                            datas.add(imageVo);
                                            xiaoHuiImageGrid.setAdapter(xiaoHuiAdapter);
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
                        }
                    }
                })
                .start();
    }

    /**
     * Both adapters are created only in normal mode and stay null in ChouCha mode. In that mode no
     * camera is launched, so the upload callbacks that use them are never reached.
     */
    private ImageGridAdapter2 xiaoHuiAdapter;
    private ImageGridAdapter2 qingDianAdapter;


    /**
     * Sends one file as the multipart field "file", together with the current user id as login and
     * the record's bfid. The caller's callback handles the result.
     */
    private void uploadImage(String url, String localPath, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(localPath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        // Arrays.asList gives a fixed-size list that holds just this one file.
        List<File> fileList = Arrays.asList(new File(localPath));
        Map<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", detailBean.getBfid());
        MarketPlanApi.uploadFiles(url, params, fileList, "file", callBack);
    }


    /**
     * Set once in initListeners and read in showDetail to choose between read-only and editable
     * grids.
     */
    private boolean fromChouCha = false;

    @Override
    public void onLocation(Location location) {
        // Each update replaces the previous fix; no history is kept.
        this.location = location;
    }
}
