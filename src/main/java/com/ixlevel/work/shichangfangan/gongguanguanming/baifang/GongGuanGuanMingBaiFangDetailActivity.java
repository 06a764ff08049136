/*
 * Shows one visit record fetched from the server by its bfid and, unless opened in isChouCha mode,
 * lets the user add photos to two of its four image grids. The item arrives in the intent,
 * initListeners checks it and calls loadDetail, and the response fills the grids and summary text
 * in showDetail. Adding a photo starts a location fix and opens the camera with request code 100
 * or 101. onActivityResult passes the returned path to handleImage, which watermarks the photo
 * with the last location from onLocation and uploads it to the endpoint for that code.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming.baifang;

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
import com.ixlevel.work.shichangfangan.bean.GongGuanGuanMingBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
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

public class GongGuanGuanMingBaiFangDetailActivity extends BaseActivity implements LocationListener {
    private RelativeLayout titleLayout;
    private LinearLayout backButton;
    private TextView backText;
    private TextView titleView;

    private LinearLayout xiaoHuiLayout;
    private LinearLayout xianChangLayout;
    private LinearLayout piaoJuShouJuLayout;

    private ExpandGridView xiaoHuiGridView;

    private ExpandGridView xianChangGridView;
    private ExpandGridView piaoJuGridView;

    private LinearLayout otherLayout;
    private ExpandGridView otherGridView;

    private LinearLayout bfzjLayout;
    private TextView contentView;

    /**
     * Latest fix delivered by onLocation. It stays null until the first callback, and handleImage
     * reads whatever value is present when a photo comes back.
     */
    private Location location;

    /**
     * Visit record passed under the "data" extra; its bfid keys both the detail request and every
     * upload.
     */
    private YanXiBaiFangItem item;

    /**
     * Editable adapters, created only when isChouCha is false. xiaoHuiAdapter backs request code
     * 101 and fanYiAdapter backs 100, and the upload callbacks append to their image lists.
     */
    private ImageGridAdapter2 xiaoHuiAdapter,fanYiAdapter;

    /**
     * True only when opened through start(); startNormal leaves the extra out, so the default
     * false applies and two grids become editable.
     */
    private boolean isChouCha = false;

    @Override
    protected void initListeners() {
        // Without an item there is no bfid to request, so a toast is shown and the activity
        // finishes before any request is sent.
        item = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        isChouCha = getIntent().getBooleanExtra("isChouCha",false);
        if(item==null){
            ToastUtils.showText(getApplicationContext(),"对象未找到！");
            hideProgressAndFinish();
            return;
        }

        loadDetail();
    }
    private void loadDetail(){
        showProgress("正在加载数据...");
        // The request is keyed by the current user id and the item's bfid. A response whose
        // isSuccess is false only shows a toast, so the grids stay empty.
        MarketPlanApi.fetchPrVisitDetail(BaseApplication.getInstance().getCurrentUserId(),item.getBfid(), new BaseResponseCallBack<GongGuanGuanMingBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<GongGuanGuanMingBaiFangDetailVo> baseResponse) {
                if(baseResponse.isSuccess()) {
                    showDetail(baseResponse.getData());
                }else{
                    ToastUtils.showText(getApplicationContext(),"获取数据失败！"+baseResponse.getMsg());
                }
                // Progress is hidden on every path of both callbacks, so the dialog opened by
                // loadDetail is always closed when the request ends.
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(),"获取数据失败！code:"+code);
                hideProgress();
            }
        });
    }
    /**
     * Uses the grid and text fields found in initViews, so those must be set before the detail
     * response arrives. The other and xianChang grids are always read-only. The xiaoHui and piaoJu
     * grids are read-only in isChouCha mode and otherwise get ImageGridAdapter2 with an add
     * callback.
     */
    private void showDetail(GongGuanGuanMingBaiFangDetailVo vo){
        otherGridView.setAdapter(new ImageGridAdapter(this,vo.getPublicrelationsfabyqtzpsl_list()));
        xianChangGridView.setAdapter(new ImageGridAdapter(this,vo.getPublicrelationsfabyxczpsl_list()));

        if(isChouCha){
            xiaoHuiGridView.setAdapter(new ImageGridAdapter(this,vo.getPublicrelationsfabyxhzpsl_list()));
            piaoJuGridView.setAdapter(new ImageGridAdapter(this,vo.getPublicrelationsfabyfyzpsl_list()));
        }else{
            xiaoHuiAdapter = new ImageGridAdapter2(this, vo.getPublicrelationsfabyxhzpsl_list(), new ImageGridAdapter.ImageAddCallback() {
                @Override
                public void createImg() {
                    // Asking for a new fix before the camera opens lets onLocation refresh the
                    // location used later for the watermark. Request code 101 routes the result to
                    // the xiaoHui upload.
                    GeoCodeUtils.startLocation(asActivity());
                    // 拍照
                    CameraLauncher.launchCamera(GongGuanGuanMingBaiFangDetailActivity.this,101);
                }
            });
            // Delete icons are hidden, so photos can be added here but not removed.
            xiaoHuiAdapter.setShowDelete(false);
            xiaoHuiGridView.setAdapter(xiaoHuiAdapter);

            fanYiAdapter = new ImageGridAdapter2(this, vo.getPublicrelationsfabyfyzpsl_list(), new ImageGridAdapter.ImageAddCallback() {
                @Override
                public void createImg() {
                    // Same flow as the xiaoHui grid, but code 100 routes the photo to the fyzp
                    // upload, fanYiAdapter and the piaoJu grid.
                    GeoCodeUtils.startLocation(asActivity());
                    // 拍照
                    CameraLauncher.launchCamera(GongGuanGuanMingBaiFangDetailActivity.this,100);
                }
            });
            fanYiAdapter.setShowDelete(false);
            piaoJuGridView.setAdapter(fanYiAdapter);
        }

        contentView.setText(vo.getBfzj());
    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        backButton = (LinearLayout) findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);

        xiaoHuiLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_xiao_hui);
        xiaoHuiGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiao_hui);

        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);

        bfzjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.et_content);

        xianChangLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_xian_chang);
        piaoJuShouJuLayout= (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_piao_ju_shou_ju);

        xianChangGridView= (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xian_chang);
        piaoJuGridView= (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_piao_ju_shou_ju);

        titleView.setText("公关冠名活动详情");
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.gong_guan_guan_ming_bai_fang_detail_show_layout);

        // 开启定位
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        // The listener added above is removed in onDestroy. A fix is requested as soon as the
        // layout is set, before any photo can be taken.
        GeoCodeUtils.startLocation(asActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * Opens the screen read-only: isChouCha true makes showDetail use ImageGridAdapter for all
     * four grids.
     */
    public static void start(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, GongGuanGuanMingBaiFangDetailActivity.class);
        intent.putExtra("data",item);
        intent.putExtra("isChouCha",true);
        context.startActivity(intent);
    }
    /**
     * Opens the screen with photo adding enabled, because the isChouCha extra is absent and reads
     * as false.
     */
    public static void startNormal(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, GongGuanGuanMingBaiFangDetailActivity.class);
        intent.putExtra("data",item);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera results are dropped; only RESULT_OK is processed.
        if(resultCode!= RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 100:
            case 101:
                // Both codes carry the photo's file path in the "path" extra. A null intent or an
                // empty path skips processing.
                String path = data!=null?data.getStringExtra("path"):null;
                if(!TextUtils.isEmpty(path))handleImage(path,requestCode);
                break;
        }
    }


    /**
     * Checks that the file exists, then compresses it and stamps it with the time and the address
     * text for the stored location, with the same path as source and target. On completion,
     * requestCode picks the endpoint and adapter: 101 goes to the xhzp endpoint and
     * xiaoHuiAdapter, 100 to the fyzp endpoint and fanYiAdapter.
     */
    private void handleImage(String path, final int requestCode) {
        if(TextUtils.isEmpty(path)) return;

        File imgFile = new File(path);
        if(!imgFile.exists()) return;
        showProgress("正在处理图片...");

        // 压缩加时间水印的图片，并上传
        final String waterText = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(waterText)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String compressImagePath) {
                        // Compression finishes asynchronously, so if the activity is closing by
                        // then the upload is skipped.
                        if(isFinishing())return;
                        // Created before the upload so the success callback can attach the server
                        // id to it.
                        final ImageVo imageVo = new ImageVo();
                        imageVo.setLocalPath(compressImagePath);
                        showProgress("正在上传图片...");
                        switch (requestCode){
                            case 101:
                                uploadImage("/Platform/fa/publicRelationsfa/mobilebf/AddpublicRelationsfabfAfter_xhzp.aspx", compressImagePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> baseResponse) {
                                        if(baseResponse.isSuccess()){
                                            List<ImageVo> images = xiaoHuiAdapter.getImages();
                                            if(images==null) images = new ArrayList<>();
                                            // The response data becomes the image's pid.
                                            imageVo.setPid(baseResponse.getData());
                                            images.add(imageVo);
                                            // Setting the same adapter again makes the grid redraw
                                            // and show the appended image.
                                            xiaoHuiGridView.setAdapter(xiaoHuiAdapter);
                                        }else{
                                            ToastUtils.showText(getApplicationContext(),"上传失败！"+baseResponse.getMsg());
                                        }

                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(),"上传失败！"+code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case 100:
                                uploadImage("/Platform/fa/publicRelationsfa/mobilebf/AddpublicRelationsfabfAfter_fyzp.aspx", compressImagePath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> baseResponse) {
                                        if(baseResponse.isSuccess()){
                                            List<ImageVo> images = fanYiAdapter.getImages();
                                            if(images==null) images = new ArrayList<>();
                                            imageVo.setPid(baseResponse.getData());
                                            images.add(imageVo);
                                            // Same redraw step for the piaoJu grid after appending
                                            // to fanYiAdapter's list.
                                            piaoJuGridView.setAdapter(fanYiAdapter);
                                        }else{
                                            ToastUtils.showText(getApplicationContext(),"上传失败！"+baseResponse.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(),"上传失败！"+code);

                                        hideProgress();
                                    }
                                });
                                break;
                        }
                    }
                }).start();
    }

    /**
     * Sends one file under the part name "file", with the user id as login and the item's bfid. An
     * empty path shows a toast and returns without calling the callback.
     */
    private void uploadImage(String url,String imgPath,BaseResponseCallBack<String> callback){
        if(TextUtils.isEmpty(imgPath)){
            ToastUtils.showText(getApplicationContext(),"图片不能为空！");
            return ;
        }
        List<File> files = Arrays.asList(new File(imgPath));
        HashMap<String,String> params= new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", item.getBfid());

        MarketPlanApi.uploadFiles(url, params, files, "file", callback);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLocation(Location location) {
        // Overwrites the previous fix; only the newest location is kept.
        this.location = location;
    }
    @Override
    public void onClick(View view) {

    }
}
