/*
 * Shows the detail of one tasting-event visit and lets the user add expense photos to it. The
 * visit item comes from the intent. loadDetail fetches the full record through MarketPlanApi, and
 * bindDetail fills the view fields that initViews looks up. The last location fix from
 * LocationManager is kept in a field. A photo taken from the expense grid comes back through
 * onActivityResult and goes through uploadImage, which watermarks it with that address and the
 * time. uploadFile then posts it with the user id and visit id, and a successful upload is
 * appended to the grid's adapter.
 */
package com.ixlevel.work.shichangfangan.pinjianhui.baifang;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.PinJianHuiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class PinJianHuiBaiFangDetailActivity extends BaseActivity implements LocationListener {

    private ExpandGridView gridMt;
    private ExpandGridView gridCq;
    private ExpandGridView gridCh;
    private ExpandGridView gridXiaoFei;
    private TextView tvHotelName;
    private TextView tvPjzs;
    private TextView tvBfzj;
    private LinearLayout checkDataLayout;
    private ExpandGridView gridOther;
    /**
     * Only created when the event type falls outside the two special types and the screen was not
     * opened for spot checks; the upload success path reads its image list.
     */
    private ImageGridAdapter2 imageAdapter;
    private YanXiBaiFangItem bfItem; // 拜访实体
    private TextView tvMeals;
    private TextView tvHotelPhone;
    private TextView tvPinJianType;
    private LinearLayout productsLayout;
    private LinearLayout mpHzkpLayout;
    private LinearLayout otherLayout;
    private ExpandGridView gridXczp;
    private ExpandGridView gridQtzl;
    private ExpandGridView gridKpqh;
    private TextView tvCheckDate;
    private TextView tvCheckRemark;
    private TextView tvCheckYjsl;
    private TextView tvCheckPjzs;
    private TextView tvCheckResult;
    private LinearLayout otherContainer;
    private LinearLayout xiaoFeiLayout;
    private LinearLayout bfzjLayout;
    private LinearLayout cqLayout;
    private LinearLayout chLayout;
    private LinearLayout mtLayout;
    private TextView titleText;
    private LinearLayout backButton;
    private TextView backText;
    private RelativeLayout titleLayout;
    /**
     * Latest fix delivered to onLocation; it stays null until the first callback and feeds the
     * watermark address in uploadImage.
     */
    private Location location;
    /**
     * Set from the "isChouCha" extra; when true, the expense grid uses the read-only
     * ImageGridAdapter instead of the one that can add photos.
     */
    private boolean isChouCha=false;

    /**
     * Opens the detail in normal mode, so the expense grid can add photos.
     */
    public static void start(Context context, YanXiBaiFangItem item) {
        Intent starter = new Intent(context, PinJianHuiBaiFangDetailActivity.class);
        starter.putExtra("data", item);
        context.startActivity(starter);
    }
     /**
      * Same as start but also sets the "isChouCha" flag, which makes the expense grid
      * display-only.
      */
     public static void startChouCha(Context context, YanXiBaiFangItem item) {
        Intent starter = new Intent(context, PinJianHuiBaiFangDetailActivity.class);
        starter.putExtra("data", item);
        starter.putExtra("isChouCha",true);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The visit item must be the Serializable "data" extra; both start helpers put it there.
        bfItem = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        isChouCha = getIntent().getBooleanExtra("isChouCha",false);

        // Without a visit item there is no visit id to query, so the screen toasts and closes
        // instead of loading.
        if (bfItem == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
        } else {
            loadDetail();
        }
    }

    /**
     * The progress dialog opened here is hidden in both callbacks, so it closes whether the server
     * rejects the request or the call fails.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchReviewVisitDetail(BaseApplication.getInstance().getCurrentUserId(), bfItem.getBfid(), new BaseResponseCallBack<PinJianHuiBaiFangDetailVo>() {
            @Override
            public void onSuccess(BaseResponse<PinJianHuiBaiFangDetailVo> response) {
                if (response.isSuccess()) {
                    bindDetail(response.getData());
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * The event type name returned as trkmmc decides which photo section is visible; the other
     * section is set to GONE so only one set of grids shows.
     */
    private void bindDetail(PinJianHuiBaiFangDetailVo vo) {

        String trkmmc = vo.getTrkmmc();


        // For these two named types only the on-site photo and other-material grids are filled;
        // any other type, including null, takes the else branch with five photo grids plus the
        // expense grid.
        if ("免品活动".equals(trkmmc) || "后置开瓶品鉴".equals(trkmmc)) {
            mpHzkpLayout.setVisibility(View.VISIBLE);
            otherLayout.setVisibility(View.GONE);
            gridXczp.setAdapter(new ImageGridAdapter(this, vo.getPjhfabyzxzpsl_list()));
            gridQtzl.setAdapter(new ImageGridAdapter(this, vo.getPjhfabyqtzlzpsl_list()));
        } else {
            mpHzkpLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
            gridKpqh.setAdapter(new ImageGridAdapter(this, vo.getPjhfabykpqhzpsl_list()));
            gridMt.setAdapter(new ImageGridAdapter(this, vo.getPjhfabymtzpsl_list()));
            gridCq.setAdapter(new ImageGridAdapter(this, vo.getPjhfabycqzpsl_list()));
            gridCh.setAdapter(new ImageGridAdapter(this, vo.getPjhfabychzpsl_list()));
            gridOther.setAdapter(new ImageGridAdapter(this, vo.getPjhfabyqtzpsl_list()));
            // The spot-check screen only views expense photos, so it gets the plain adapter with
            // no add callback.
            if(isChouCha){
                gridXiaoFei.setAdapter(new ImageGridAdapter(this, vo.getPjhfabyfyzpsl_list()));

            }else{
                // Tapping the add cell restarts location so a fresh fix can arrive while the
                // camera is open, then launches the camera with request code 102, which
                // onActivityResult routes to the upload path.
                imageAdapter = new ImageGridAdapter2(this, vo.getPjhfabyfyzpsl_list(), new ImageGridAdapter.ImageAddCallback() {
                    @Override
                    public void createImg() {
                        GeoCodeUtils.startLocation(PinJianHuiBaiFangDetailActivity
                                .this);
                        CameraLauncher.launchCamera(PinJianHuiBaiFangDetailActivity
                                .this, 102);
                    }
                });
                // Existing expense photos are shown without delete buttons.
                imageAdapter.setShowDelete(false);
                gridXiaoFei.setAdapter(imageAdapter);

            }
        }
        tvBfzj.setText(vo.getBfzj());
        // nullToEmpty keeps Java string concatenation from printing "null" after each label.
        tvHotelName.setText("酒店名称：" + nullToEmpty(vo.getHotelname()));
        tvHotelPhone.setText("酒店电话：" + nullToEmpty(vo.getHotelphone()));

        tvPjzs.setText("品鉴桌数：" + nullToEmpty(vo.getPjzs()));
        tvPinJianType.setText("品鉴类型：" + nullToEmpty(vo.getPjhtype()));
        tvMeals.setText("本场总餐费：" + nullToEmpty(vo.getMeals()));


        // One row is inflated per product and appended to productsLayout; a null list adds no
        // rows.
        List<PinJianHuiBaiFangDetailVo.Product> facpList = vo.getFacp_list();
        if (facpList != null) {
            for (PinJianHuiBaiFangDetailVo.Product product : facpList) {
                View view = LayoutInflater.from(getHostContext()).inflate(R.layout.yan_xi_chan_pin_item_layout, null);
                TextView tvName = view.findViewById(R.id.tv_spmc);
                TextView tvPrice = view.findViewById(R.id.tv_spdj);
                TextView tvQuantity = view.findViewById(R.id.tv_shu_liang_dan_jia);
                tvName.setText(product.getProductName());
                // The row's quantity view holds only the fixed label, and the yjsl value goes into
                // the tv_spdj view next to it.
                tvQuantity.setText("用酒数量：");
                tvPrice.setText(product.getYjsl());

                productsLayout.addView(view);
            }
        }

        String jcjg = vo.getJcjg();
        // An empty result or "未检查" hides the four check-detail fields and shows a fixed "not
        // checked" line; any other value shows the result with all four fields.
        if (TextUtils.isEmpty(jcjg) || "未检查".equals(jcjg)) {
            tvCheckPjzs.setVisibility(View.GONE);
            tvCheckYjsl.setVisibility(View.GONE);
            tvCheckRemark.setVisibility(View.GONE);
            tvCheckDate.setVisibility(View.GONE);
            tvCheckResult.setText("检查结果：未检查");
        } else {
            tvCheckResult.setText("检查结果：" + jcjg);
            tvCheckPjzs.setText("品鉴桌数：" + nullToEmpty(vo.getJcry_pjzs()));
            tvCheckYjsl.setText("用酒数量：" + nullToEmpty(vo.getJcry_pjyj()));
            tvCheckRemark.setText("备注：" + nullToEmpty(vo.getJcbz()));
            tvCheckDate.setText("检查时间：" + nullToEmpty(vo.getJcsj()));
        }
    }

    @Override
    protected void initViews() {
        // The title bar and back button ids come from other libraries' R classes, so the layout
        // must contain views with those ids.
        titleLayout = (RelativeLayout) findViewById(com.luck.picture.lib.R.id.title);
        backButton = (LinearLayout) findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        mtLayout = (LinearLayout) findViewById(R.id.ll_mt);
        gridMt = (ExpandGridView) findViewById(R.id.img_list_GV_mt);
        cqLayout = (LinearLayout) findViewById(R.id.ll_cq);
        gridCq = (ExpandGridView) findViewById(R.id.img_list_GV_cq);
        chLayout = (LinearLayout) findViewById(R.id.ll_ch);
        gridCh = (ExpandGridView) findViewById(R.id.img_list_GV_ch);
        xiaoFeiLayout = (LinearLayout) findViewById(R.id.ll_xiao_fei_xiao_piao);
        gridXiaoFei = (ExpandGridView) findViewById(R.id.img_list_GV_xiao_fei_xiao_piao);
        otherContainer = (LinearLayout) findViewById(R.id.ll_other);
        gridOther = (ExpandGridView) findViewById(R.id.img_list_GV_other);
        bfzjLayout = (LinearLayout) findViewById(R.id.ll_et_bfzj);
        tvBfzj = (TextView) findViewById(R.id.et_content);
        tvPjzs = (TextView) findViewById(R.id.tv_bf_pjzs);
        checkDataLayout = (LinearLayout) findViewById(R.id.ll_check_data);
        tvCheckResult = (TextView) findViewById(R.id.tv_result);
        tvCheckPjzs = (TextView) findViewById(R.id.tv_pjzs);
        tvCheckYjsl = (TextView) findViewById(R.id.tv_yjsl);
        tvHotelName = (TextView) findViewById(R.id.tv_bf_jdmc);
        tvCheckRemark = (TextView) findViewById(R.id.tv_remark);
        tvCheckDate = (TextView) findViewById(R.id.tv_date);
        tvMeals = (TextView) findViewById(R.id.tv_bf_can_fei);
        tvHotelPhone = (TextView) findViewById(R.id.tv_bf_phone);
        tvPinJianType = (TextView) findViewById(R.id.tv_pin_jian_lei_xing);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        mpHzkpLayout = (LinearLayout) findViewById(R.id.ll_mp_hzkp);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other_layout);
        gridXczp = (ExpandGridView) findViewById(R.id.img_list_GV_xczp);
        gridQtzl = (ExpandGridView) findViewById(R.id.img_list_GV_qtzl);
        gridKpqh = (ExpandGridView) findViewById(R.id.img_list_GV_kpqh);
    }

    @Override
    protected void initLayout() {
        // Registers for location updates and starts a fix as soon as the layout is set, so that a
        // location is likely to be ready before the first photo is taken.
        setContentView(R.layout.pin_jian_hui_bai_fang_detail_show_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener registered in initLayout so the singleton LocationManager stops
        // calling back into a destroyed activity.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera returns early, so nothing is processed.
        if (resultCode != RESULT_OK) return;
        String path = null;
        switch (requestCode) {
            case 100:
            case 101:
            case 102:
                // Codes 100 to 102 all read the "path" extra and pass it on, but uploadImage only
                // uploads for 102.
                if (data != null) path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) uploadImage(path, requestCode);
                break;
        }
    }

    /**
     * Returns silently if the path is empty or the file is gone; otherwise it compresses the photo
     * and writes it back to the same path, stamped with the current address text and time.
     */
    private void uploadImage(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) return;

        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        showProgress("正在处理图片...");
        String text = GeoCodeUtils.getAddress(location);
        new ImageCompressAddTimeWaterHandler.Builder(PinJianHuiBaiFangDetailActivity.this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(text)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String outputPath) {
                        // The compress callback can finish after the user left the screen, so it
                        // stops here instead of touching views or starting an upload.
                        if (isFinishing()) return;
                        final ImageVo vo = new ImageVo();
                        vo.setLocalPath(outputPath);
                        showProgress("正在上传图片...");

                        // Only expense photos (request 102) are posted, to the expense photo
                        // endpoint.
                        if (requestCode == 102) {
                            uploadFile("/Platform/fa/pjhfa/mobilebf/AddpjhfaAfterbf_fyzp.aspx", outputPath, new BaseResponseCallBack<String>() {
                                @Override
                                public void onSuccess(BaseResponse<String> response) {
                                    if (response.isSuccess()) {
                                        // The new photo is given the id the server returned and
                                        // added to the adapter's own list; the adapter is then set
                                        // again so the grid redraws with the added cell.
                                        List<ImageVo> data = imageAdapter.getImages();
                                        if (data == null) data = new ArrayList<>();

                                        vo.setPid(response.getData());
                                        data.add(vo);
                                        gridXiaoFei.setAdapter(imageAdapter);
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
     * Sends one file under the form field "file", together with the current user id as "login" and
     * the visit's bfid; an empty path toasts and sends nothing.
     */
    private void uploadFile(String url, String imagePath, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        List<File> files = Arrays.asList(new File(imagePath));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", bfItem.getBfid());

        MarketPlanApi.uploadFiles(url, params, files, "file", callBack);
    }

    @Override
    public void onLocation(Location location) {
        this.location = location;
    }

    /**
     * Maps null to "" so labelled texts never show the word "null".
     */
    private String nullToEmpty(String text) {
        if (text == null) return "";
        return text;
    }

}
