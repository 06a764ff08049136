/*
 * Shows the detail of one door-sign visit, fetched from the server by its visit id, and in normal
 * mode lets the user add door photos that are stamped with the time and the current address and
 * then uploaded. A launcher puts the visit item, and for spot checks a flag, into the intent.
 * initListeners reads them and calls loadDetail, whose callback fills the views through
 * showDetail. The add tile opens the camera. Its result goes from onActivityResult to
 * compressAndUpload and then to postImage. The address text comes from the location field, which
 * onLocation keeps current while this activity is registered with LocationManager between
 * initLayout and onDestroy.
 */
package com.ixlevel.work.shichangfangan.mentoudianzhao.baifang;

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
import com.ixlevel.work.shichangfangan.bean.MenTouDianZhaoBaiFangDetailVo;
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

public class MenTouDianZhaoBaiFangDetailActivity extends BaseActivity implements LocationListener {
    private LinearLayout backLayout;//返回按钮容器
    private TextView backTextView;//返回按钮
    private TextView titleTextView;//标题

    /**
     * Built only in normal mode by showDetail. The upload success path reads its image list to add
     * the new photo.
     */
    private ImageGridAdapter2 menTouAdapter ; //门头电子相册

    private YanXiBaiFangItem bfItem;
    /**
     * Set from the "isChouCha" extra. When true, the door photo grid is built with the plain
     * read-only adapter instead of menTouAdapter.
     */
    private boolean chouChaMode = false;

    private RelativeLayout titleLayout;//头部标题
    private LinearLayout otherLayout;//其他照片容器
    private ExpandGridView otherGridView;//其他照片容器
    private LinearLayout menTouLayout;//门头照片容器
    private ExpandGridView menTouGridView;//门头照片容器

    private LinearLayout bfzjLayout; //拜访总结容器
    private TextView bfzjView; //拜访总结

    private TextView terminalNameView; //终端名称
    private TextView addressView; //详细地址
    private TextView makeAreaView; //制作面积
    private TextView priceView; //金额

    /**
     * Same as startDetail, plus the "isChouCha" flag set to true. startDetail leaves the flag out,
     * so getBooleanExtra falls back to false.
     */
    public static void startChouCha(Context activity, YanXiBaiFangItem bfItem) {
        Intent intent = new Intent(activity, MenTouDianZhaoBaiFangDetailActivity.class);
        intent.putExtra("data",bfItem);
        intent.putExtra("isChouCha",true);
        activity.startActivity(intent);
    }

    public static void startDetail(Context activity, YanXiBaiFangItem bfItem) {
        Intent intent = new Intent(activity, MenTouDianZhaoBaiFangDetailActivity.class);
        intent.putExtra("data",bfItem);
        activity.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        bfItem = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        chouChaMode = getIntent().getBooleanExtra("isChouCha" , false);
        // Without a visit item there is no bfid to request, so the screen closes before any
        // network call.
        if (bfItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        loadDetail();
    }

    private void loadDetail() {
        showProgress("正在加载数据...");
        // The request is keyed by the current user id and the item's bfid. Both callbacks hide the
        // progress, and a business failure appends the server message to the toast.
        MarketPlanApi.fetchDoorSignVisitDetail(BaseApplication.getInstance().getCurrentUserId(), bfItem.getBfid(), new BaseResponseCallBack<MenTouDianZhaoBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<MenTouDianZhaoBaiFangDetailVo> response) {
                if (response.isSuccess()){
                    MenTouDianZhaoBaiFangDetailVo data = response.getData();
                    showDetail(data);
                }else {
                    ToastUtils.showText(getApplicationContext(),"获取数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(),"获取数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * Each value is shown after a fixed label prefix. The other-photos grid is read-only in both
     * modes, and only the door-photo grid depends on chouChaMode.
     */
    private void showDetail(MenTouDianZhaoBaiFangDetailVo data) {
        terminalNameView.setText("终端名称：" + data.getZdmc());
        addressView.setText("详细地址：" + data.getAddress());
        makeAreaView.setText("制作面积：" + data.getZzmj());
        priceView.setText("金额：" + data.getJe());

        otherGridView.setAdapter(new ImageGridAdapter(this, data.getMtdzfabyqtzpsl_list()));
        if (chouChaMode) {
            //抽查模式只展示门头照片，不能添加
            menTouGridView.setAdapter(new ImageGridAdapter(this, data.getMtdzfabymtzpsl_list()));
        } else {
            // The add callback is the only way new door photos enter this screen.
            menTouAdapter = new ImageGridAdapter2(this, data.getMtdzfabymtzpsl_list(), new ImageGridAdapter.ImageAddCallback() {
                @Override
                public void createImg() {
                    // Location start is called before the camera opens. The watermark address is
                    // read later from the cached location field when the photo comes back.
                    GeoCodeUtils.startLocation(MenTouDianZhaoBaiFangDetailActivity.this.asActivity());
                    // Request code 100 must match the checks in onActivityResult and in the upload
                    // callback, or the photo is ignored.
                    CameraLauncher.launchCamera(MenTouDianZhaoBaiFangDetailActivity.this, 100);
                }
            });
            menTouAdapter.setShowDelete(false);

            menTouGridView.setAdapter(menTouAdapter);

        }

        bfzjView.setText(data.getBfzj());
    }

    @Override
    protected void initViews() {
        titleLayout = findViewById(R.id.title);

        backLayout = findViewById(com.hyphenate.easeui.R.id.btn_back);
        backTextView = findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleTextView = findViewById(com.ixlevel.jiuheproject.R.id.tv_title);


        //其他照片容器
        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);

        //拜访总结
        bfzjLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        bfzjView = findViewById(com.ixlevel.jiuheproject.R.id.et_content);


        //门头照
        menTouLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_men_tou);
        menTouGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_men_tou);

        //终端名称
        terminalNameView = findViewById(com.ixlevel.jiuheproject.R.id.tv_bf_zdmc);
        addressView = findViewById(com.ixlevel.jiuheproject.R.id.tv_bf_address);
        makeAreaView = findViewById(com.ixlevel.jiuheproject.R.id.tv_bf_make_area);
        priceView = findViewById(com.ixlevel.jiuheproject.R.id.tv_bf_price);
    }

    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.men_tou_dian_zhao_bai_fang_detail_show_layout);
        // The cast registers this activity as a location listener. onDestroy removes it, so the
        // manager does not keep calling a destroyed activity.
        LocationManager.getInstance(getApplicationContext()).addListener((LocationListener) this);
        GeoCodeUtils.startLocation(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera is dropped here. Only request 100 with a non-empty "path" extra goes
        // on to compression.
        if (resultCode != RESULT_OK) {
            return;
        }
        String sourcePath = null;
        if (requestCode == 100) {
            if (data != null) {
                sourcePath = data.getStringExtra("path");
            }
            if (!TextUtils.isEmpty(sourcePath)) {
                compressAndUpload(sourcePath, requestCode);
            }
        }
    }


    /**
     * Guards against an empty path or a missing file and returns silently before any progress is
     * shown.
     */
    private void compressAndUpload(String sourcePath, int requestCode) {
        if (TextUtils.isEmpty(sourcePath)) {
            return;
        }
        File sourceFile = new File(sourcePath);
        if (!sourceFile.exists()) {
            return;
        }
        showProgress("正在处理图片...");
        // Uses whatever location onLocation stored most recently. That may be from before the
        // camera was opened.
        String text = GeoCodeUtils.getAddress(location);

        // Source and target paths are the same, so the stamped image is written to the path the
        // camera returned.
        new ImageCompressAddTimeWaterHandler
                .Builder(this)
                .setSourcePath(sourcePath)
                .setTargetPath(sourcePath)
                .setText(text)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String targetPath) {
                        // The handler reports back after the work is done. If the user has left
                        // the screen, the result is discarded rather than touching views or
                        // starting an upload.
                        if (isFinishing()) {
                            return;
                        }
                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(targetPath);
                        showProgress("正在上传图片...");
                        if (requestCode == 100) {
                            // On success the response data is the server id of the uploaded
                            // picture and becomes the new ImageVo's pid.
                            postImage("/Platform/fa/mtdzfa/mobilebf/AddmtdzfaAfterbf_mtzp.aspx", targetPath, new BaseResponseCallBack<String>() {
                                @Override
                                public void onSuccess(BaseResponse<String> response) {
                                    if (response.isSuccess()) {
                                        //门头照
                                        List<ImageVo> vos = menTouAdapter.getImages();
                                        if (vos == null) {
                                            vos = new ArrayList<>();
                                        }
                                            vo.setPid(response.getData());
                                            vos.add(vo);
                                        // Setting the same adapter again makes the grid redraw
                                        // with the appended photo.
                                        menTouGridView.setAdapter(menTouAdapter);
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
                        }

                    }
                }).start();

    }

    /**
     * Uploads one file under the form field "file", along with the current user id as "login" and
     * the visit's bfid. An empty path shows a toast, and the callback is never invoked.
     */
    private void postImage(String uri, String sourcePath, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(sourcePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        List<File> files = Arrays.asList(new File(sourcePath));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", bfItem.getBfid());
        com.ixlevel.work.shichangfangan.api
                .MarketPlanApi
                .uploadFiles(uri, params, files, "file", callBack);
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Last location delivered by LocationManager. compressAndUpload reads it for the watermark
     * text.
     */
    private Location location;

    @Override
    public void onLocation(Location location) {
        // Each update replaces the previous value, so only the latest fix is kept.
        this.location = location;
    }
}
