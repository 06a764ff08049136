/*
 * Shows one roadshow visit record, fetched by the bfid of the item passed in the "data" extra,
 * across three image grids and a summary text, and outside check mode lets the user add photos to
 * the qingDianXiaoHui grid. initListeners reads and checks the extras, then calls loadDetail,
 * whose callback hands the result to showDetail. The activity registers as a location listener in
 * initLayout and removes itself in onDestroy. The latest fix goes into location and becomes the
 * address text of the photo watermark. A new photo goes from the grid's add callback to the
 * camera, then onActivityResult, processPickedImage (watermark and compress), uploadImage, and
 * finally the grid's image list.
 */
package com.ixlevel.work.shichangfangan.luyanhuodong.baifang;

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
import com.ixlevel.work.shichangfangan.bean.LuYanHuoDongBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.luck.picture.lib.R;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.LocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class LuYanHuoDongBaiFangDetailActivity extends BaseActivity implements LocationListener {

    private RelativeLayout titleLayout;
    private LinearLayout backLayout;
    private TextView backText, titleText;

    private LinearLayout otherLayout;
    private ExpandGridView otherGridView;

    private LinearLayout bfzjLayout;
    private TextView bfzjText;

    private LinearLayout qingDianXiaoHuiLayout;
    private ExpandGridView qingDianXiaoHuiGridView;

    private LinearLayout xianChangLayout;
    private ExpandGridView xianChangGridView;

    private YanXiBaiFangItem item;

    /**
     * Set from the "isChouCha" extra, which only openForCheck sets to true. In that mode the
     * qingDianXiaoHui grid is display-only and adapter is never created.
     */
    private boolean isChouCha = false;
    /**
     * Assigned only in showDetail's non-check branch. The upload success callback reads its image
     * list and re-binds it to redraw the grid.
     */
    private ImageGridAdapter2 adapter;

    /**
     * Same extras as open plus isChouCha=true, so the screen opens with the qingDianXiaoHui grid
     * read-only.
     */
    public static void openForCheck(Context context, YanXiBaiFangItem data) {
        Intent intent = new Intent(context, LuYanHuoDongBaiFangDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    public static void open(Context context, YanXiBaiFangItem data) {
        Intent intent = new Intent(context, LuYanHuoDongBaiFangDetailActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // A missing extra, or one of another type, gives null here; the screen then toasts and
        // finishes without sending any request.
        item = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        if (item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        loadDetail();
    }

    private void loadDetail() {
        showProgress("正在加载数据...");
        // The request is keyed by the current user id and the item's bfid. Both callbacks hide the
        // progress dialog, but only a successful response reaches showDetail.
        MarketPlanApi.fetchRoadshowVisitDetail(BaseApplication.getInstance().getCurrentUserId(), item.getBfid(), new BaseResponseCallBack<LuYanHuoDongBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<LuYanHuoDongBaiFangDetailVo> response) {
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

    /**
     * The other and xianChang grids always get display-only ImageGridAdapter instances. Only the
     * qingDianXiaoHui grid changes with isChouCha.
     */
    private void showDetail(LuYanHuoDongBaiFangDetailVo vo) {
        otherGridView.setAdapter(new ImageGridAdapter(this, vo.getLyhdfabyqtzpsl_list()));
        xianChangGridView.setAdapter(new ImageGridAdapter(this, vo.getLyhdfabyxczpsl_list()));

        if (isChouCha) {
            qingDianXiaoHuiGridView.setAdapter(new ImageGridAdapter(this, vo.getLyhdabyqdzpsl_list()));
        } else {
            // The add callback restarts location before launching the camera, so a fresh fix can
            // reach onLocation before the photo is watermarked. Request code 0x64 is the value
            // onActivityResult and processPickedImage match.
            adapter = new ImageGridAdapter2(this, vo.getLyhdabyqdzpsl_list(), new ImageGridAdapter.ImageAddCallback() {
                @Override
                public void createImg() {
                    GeoCodeUtils.startLocation(LuYanHuoDongBaiFangDetailActivity.this);
                    CameraLauncher.launchCamera(LuYanHuoDongBaiFangDetailActivity.this, 0x64);
                }
            });
            // Delete is hidden, so photos already on the record can't be removed from this screen;
            // they can only be added.
            adapter.setShowDelete(false);
            qingDianXiaoHuiGridView.setAdapter(adapter);
        }

        bfzjText.setText(vo.getBfzj());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        backLayout = (LinearLayout) findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_title);

        otherLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);

        bfzjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        bfzjText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.et_content);

        qingDianXiaoHuiLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_qing_dian_xiao_hui);
        qingDianXiaoHuiGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qing_dian_xiao_hui);

        xianChangLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_xian_chang);
        xianChangGridView = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xian_chang);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.lu_yan_huo_dong_bai_fang_detail_show_layout);
        // The listener is added before location starts so the first fix reaches onLocation.
        // onDestroy removes it so the manager stops calling back into a destroyed activity.
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 检测是否成功
        if (resultCode != RESULT_OK) {
            return;
        }
        // A result is processed only when it is RESULT_OK, carries request code 0x64 and has a
        // non-empty "path" string extra. Every other result is ignored.
        String path = null;
        if (requestCode == 0x64) {
            if (data != null) {
                path = data.getStringExtra("path");
            }
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // 处理并上传图片
            processPickedImage(path, requestCode);
        }
    }

    // 处理图片，添加时间水印，上传
    private void processPickedImage(final String path, final int requestCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // 存储文件不存在
        if (!new File(path).exists()) {
            return;
        }
        showProgress("正在处理图片...");
        // location holds whatever onLocation last stored, or null before any fix. The address is
        // drawn with a timestamp, and because target equals source the processed image overwrites
        // the camera file.
        String address = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path).setTargetPath(path).setText(address).setAddTime(true).setCompress(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(final String imgPath) {
                        // Processing is asynchronous, so the activity may be closing by the time
                        // it finishes; in that case nothing is uploaded and no UI is touched.
                        if (isFinishing()) {
                            return;
                        }
                        final ImageVo vo = new ImageVo();
                        vo.setLocalPath(imgPath);
                        showProgress("正在上传图片...");
                        if (requestCode == 0x64) {
                            // On success the response data becomes the pid of the new ImageVo,
                            // which is appended to the adapter's list; setAdapter then redraws the
                            // grid. Both outcomes hide the progress dialog.
                            uploadImage("/Platform/fa/lyhdfa/mobilebf/AddlyhdfaAfterbf_qdzp.aspx", imgPath, new BaseResponseCallBack<String>() {
                                @Override
                                public void onSuccess(BaseResponse<String> response) {
                                    if (response.isSuccess()) {
                                        List<ImageVo> img_list = adapter.getImages();
                                        img_list = (img_list == null ? new ArrayList<ImageVo>() : img_list);
                                        vo.setPid(response.getData());
                                        img_list.add(vo);
                                        qingDianXiaoHuiGridView.setAdapter(adapter);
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
                        }
                    }
                }).start();
    }

    private void uploadImage(String URL, String path, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        // Exactly one file is sent, under the form field "file", along with the user id as login
        // and the record's bfid.
        List<File> files = Arrays.asList(new File[]{new File(path)});
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", item.getBfid());
        MarketPlanApi.uploadFiles(URL, params, files, "file", callBack);
    }

    /**
     * Most recent fix from the location manager; it is null until the first onLocation call.
     */
    private Location location;

    @Override
    public void onLocation(Location location) {
        this.location = location;
    }
}
