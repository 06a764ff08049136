/*
 * Shows the details of one banquet visit fetched from the server, and lets the user attach extra
 * terminal reward photos to it. The start and startChouCha methods pass the visit as the
 * serializable extra "data". initListeners reads that extra and calls loadBaiFangDetail, which on
 * success fills the views that initViews looked up. A photo goes from the terminal reward grid's
 * add callback to the camera (request 103), then to onActivityResult, then to compressAndUpload,
 * which stamps the time and the address of the last fix stored by onLocation, and then to
 * uploadPhoto before it joins the grid. The location listener added in initLayout is removed in
 * onDestroy, which also deletes every processed image path recorded in tempFiles.
 */
package com.ixlevel.work.shichangfangan.yanxi.baifang;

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

import com.blankj.utilcode.util.FileUtils;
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
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangDetailVo;
import com.ixlevel.work.shichangfangan.bean.YanXiBaiFangItem;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 宴席拜访详情展示页面
 */
public class YanXiBaiFangDetailActivity extends BaseActivity implements LocationListener {
    private LinearLayout policyOneLayout;
    private LinearLayout policyTwoLayout;
    private LinearLayout policyThreeLayout;
    private LinearLayout otherLayout;
    private TextView mealFeeText;
    private TextView otherFeeText;
    private TextView openRateText;
    private TextView serviceGiftText;
    private TextView giftCountText;
    private TextView afterOpenText;
    private TextView terminalFeeText;
    private TextView salesFeeText;
    private TextView shoppingCardText;
    private TextView recommendRewardText;
    private TextView salesRewardText;
    private TextView consumerRewardText;
    private LinearLayout checkDataLayout;
    private TextView checkResultText;
    private TextView remarkText;
    private TextView checkDateText;
    private ImageGridAdapter2 terminalRewardAdapter;
    private RelativeLayout titleLayout;
    private LinearLayout backButton;
    private TextView backText;
    private TextView titleText;
    private LinearLayout mtLayout;
    private ExpandGridView mtGridView;
    private ExpandGridView terminalRewardGridView;
    private ExpandGridView onSiteGridView;
    private ExpandGridView consumerRewardGridView;
    private ExpandGridView otherGridView;
    private LinearLayout bfzjLayout;
    private TextView bfzjText;
    private TextView hotelNameText;
    private TextView hotelPhoneText;
    private TextView banquetTypeText;
    private LinearLayout productsLayout;
    private TextView tableCountText;
    private TextView totalFeeText;
    /**
     * The visit read from the launching intent; its bfid is used both for the detail request and
     * for each photo upload.
     */
    private YanXiBaiFangItem item;
    /**
     * Set from the "isChouCha" extra, which only startChouCha puts in, so it is false when the
     * page is opened through start.
     */
    private boolean chouCha = false;
    /**
     * Paths handed back by the watermark handler; each one is deleted in onDestroy.
     */
    private List<String> tempFiles = new ArrayList<>();

    /**
     * Opens the page in spot-check mode by adding isChouCha=true next to the visit, so the item
     * must be Serializable.
     */
    public static void startChouCha(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, YanXiBaiFangDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    /**
     * Opens the page normally; because no isChouCha extra is added, the getBooleanExtra default of
     * false applies.
     */
    public static void start(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, YanXiBaiFangDetailActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        // The extras are read here rather than in initData; a missing or wrongly typed "data"
        // extra yields null below.
        item = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        chouCha = getIntent().getBooleanExtra("isChouCha", false);
        // Without a visit there is no bfid to query, so the page shows a toast and closes instead
        // of issuing the request.
        if (item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // 获取数据
        loadBaiFangDetail();
    }

    /**
     * Requests the detail for the current user and the visit's bfid while a progress dialog is
     * shown, and binds the result only when the response reports success.
     */
    private void loadBaiFangDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBanquetVisitDetail(
                BaseApplication.getInstance().getCurrentUserId(),
                item.getBfid(),
                new BaseResponseCallBack<YanXiBaiFangDetailVo>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiBaiFangDetailVo> response) {
                        // A transport success can still carry a business failure; in that case the
                        // server message is appended to the toast and nothing is bound.
                        if (response.isSuccess()) {
                            bindDetail(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(),
                                    "获取数据失败！" + response.getMsg());
                        }
                        // The progress dialog is hidden after either branch, and onFail also hides
                        // it, so every outcome closes the loading state.
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + code);
                        hideProgress();
                    }
                }
        );
    }

    /**
     * Writes each detail field into the views found in initViews, so initViews must have run
     * before this callback fires. Optional amounts hide their TextView when empty, and each image
     * grid gets its own adapter.
     */
    private void bindDetail(YanXiBaiFangDetailVo vo) {
        // 绑定基本信息
        hotelNameText.setText("酒店名称：" + vo.getHotelname());
        hotelPhoneText.setText("酒店电话：" + vo.getHotelphone());
        // 事宴基本信息
        banquetTypeText.setText("事宴类型：" + vo.getBanquesType());
        tableCountText.setText("桌数：" + vo.getZs());
        totalFeeText.setText("本场费用总额：" + vo.getFyje());
        mealFeeText.setText("餐费：" + vo.getMeals());
        otherFeeText.setText("其他费用：" + vo.getQtfy());
        // 使用产品
        List<YanXiBaiFangDetailVo.Product> facpList = vo.getFacp_list();
        // A null product list simply leaves productsLayout empty; each product inflates one row
        // whose quantity label is replaced with a fixed prefix.
        if (facpList != null) {
            for (YanXiBaiFangDetailVo.Product product : facpList) {
                // The row is inflated with a null parent, so the layout parameters of its root are
                // not applied until addView attaches it.
                View productItemView = LayoutInflater.from(getHostContext()).inflate(R.layout.yan_xi_chan_pin_item_layout, null);
                TextView spmcText = productItemView.findViewById(R.id.tv_spmc);
                TextView spdjText = productItemView.findViewById(R.id.tv_spdj);
                TextView spslIndicatorText = productItemView.findViewById(R.id.tv_shu_liang_dan_jia);
                spmcText.setText(product.getProductName());
                spslIndicatorText.setText("用酒数量：");
                // getYjsl is passed straight to setText; if it returned a number it would go to
                // the int overload and be read as a resource id.
                spdjText.setText(product.getYjsl());
                productsLayout.addView(productItemView);
            }
        }
        String trkmmc = vo.getTrkmmc();
        // The policy name chooses one section: "政策二", for example, shows policyTwoLayout and hides
        // the other two.
        if ("政策一".equals(trkmmc)) {
            policyOneLayout.setVisibility(View.VISIBLE);
            policyTwoLayout.setVisibility(View.GONE);
            policyThreeLayout.setVisibility(View.GONE);
        } else if ("政策二".equals(trkmmc)) {
            policyOneLayout.setVisibility(View.GONE);
            policyTwoLayout.setVisibility(View.VISIBLE);
            policyThreeLayout.setVisibility(View.GONE);
        } else if ("政策三".equals(trkmmc)) {
            policyOneLayout.setVisibility(View.GONE);
            policyTwoLayout.setVisibility(View.GONE);
            policyThreeLayout.setVisibility(View.VISIBLE);
        } else {
            // For any other name, including null, only otherLayout is made visible, and the three
            // policy layouts keep whatever visibility the layout file gave them.
            otherLayout.setVisibility(View.VISIBLE);
        }
        // The same pattern holds for each optional amount that follows: an empty or null value
        // hides the line, and otherwise the label and value are shown.
        if (TextUtils.isEmpty(vo.getKplje())) {
            openRateText.setVisibility(View.GONE);
        } else {
            openRateText.setText("开瓶率金额（元/桌）：" + vo.getKplje());
            openRateText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(vo.getFwly())){
            serviceGiftText.setVisibility(View.GONE);
        } else {
            serviceGiftText.setVisibility(View.VISIBLE);
            serviceGiftText.setText("服务礼仪（元/人）：" + vo.getFwly());
        }
        if (TextUtils.isEmpty(vo.getLyrs())) {
            giftCountText.setVisibility(View.GONE);
        } else {
            giftCountText.setVisibility(View.VISIBLE);
            giftCountText.setText("礼仪人数：" + vo.getLyrs());
        }
        if (TextUtils.isEmpty(vo.getHzkp())) {
            afterOpenText.setVisibility(View.GONE);
        } else {
            afterOpenText.setVisibility(View.VISIBLE);
            afterOpenText.setText("后置开瓶（瓶/盒）：" + vo.getHzkp());
        }
        if (TextUtils.isEmpty(vo.getZdzj())) {
            terminalFeeText.setVisibility(View.GONE);
        } else {
            terminalFeeText.setVisibility(View.VISIBLE);
            terminalFeeText.setText("终端中介费：" + vo.getZdzj());
        }
        if (TextUtils.isEmpty(vo.getYwyfy())) {
            salesFeeText.setVisibility(View.GONE);
        } else {
            salesFeeText.setVisibility(View.VISIBLE);
            salesFeeText.setText("业务员费用：" + vo.getYwyfy());
        }
        if (TextUtils.isEmpty(vo.getGwkje())) {
            shoppingCardText.setVisibility(View.GONE);
        } else {
            shoppingCardText.setVisibility(View.VISIBLE);
            shoppingCardText.setText("购物卡总金额：" + vo.getGwkje());
        }
        if (TextUtils.isEmpty(vo.getTjjl())) {
            recommendRewardText.setVisibility(View.GONE);
        } else {
            recommendRewardText.setVisibility(View.VISIBLE);
            recommendRewardText.setText("终端推荐奖励总金额：" + vo.getTjjl());
        }
        if (TextUtils.isEmpty(vo.getYwyjl())) {
            salesRewardText.setVisibility(View.GONE);
        } else {
            salesRewardText.setVisibility(View.VISIBLE);
            salesRewardText.setText("业务员奖励金额：" + vo.getYwyjl());
        }
        if (TextUtils.isEmpty(vo.getJlxfz())) {
            consumerRewardText.setVisibility(View.GONE);
        } else {
            consumerRewardText.setVisibility(View.VISIBLE);
            consumerRewardText.setText("奖励消费者总金额：" + vo.getJlxfz());
        }
        // 图片展示
        mtGridView.setAdapter(new ImageGridAdapter(this, vo.getBanquetsfabymtzpsl_list()));
        // Each photo category gets its own read-only ImageGridAdapter over the list returned by
        // the detail object.
        onSiteGridView.setAdapter(new ImageGridAdapter(this, vo.getBanquetsfabyxczpsl_list()));
        consumerRewardGridView.setAdapter(new ImageGridAdapter(this, vo.getBanquetsfabyjlzpsl_list()));
        otherGridView.setAdapter(new ImageGridAdapter(this, vo.getBanquetsfabyqtzpsl_list()));
        // Only the terminal reward grid uses ImageGridAdapter2 with an add callback; adding a
        // photo asks for a fresh location fix and then opens the camera with request code 103,
        // which onActivityResult checks for.
        terminalRewardAdapter = new ImageGridAdapter2(this, vo.getBanquetsfabyzdjlzpsl_list(), new ImageGridAdapter.ImageAddCallback() {
            @Override
            public void createImg() {
                // 请求定位
                GeoCodeUtils.startLocation(YanXiBaiFangDetailActivity.this);
                CameraLauncher.launchCamera(YanXiBaiFangDetailActivity.this, 103);
            }
        });
        // Deletion is turned off, so photos that are already listed cannot be removed from this
        // page.
        terminalRewardAdapter.setShowDelete(false);
        terminalRewardGridView.setAdapter(terminalRewardAdapter);

        // 备注信息
        bfzjText.setText(vo.getBfzj());
        checkDataLayout = findViewById(R.id.ll_check_data);
        // An empty check result means the visit has not been checked yet, so the remark and date
        // lines are hidden and a fixed placeholder is shown.
        String jcjg = vo.getJcjg();
        if (TextUtils.isEmpty(jcjg)) {
            remarkText.setVisibility(View.GONE);
            checkDateText.setVisibility(View.GONE);
            checkResultText.setText("检查结果：未检查");
        } else {
            checkResultText.setText("检查结果：" + jcjg);
            // nullToEmpty keeps a missing remark or check time from showing the text "null" after
            // the label.
            remarkText.setText("备注：" + nullToEmpty(vo.getJcbz()));
            checkDateText.setText("检查时间：" + nullToEmpty(vo.getJcsj()));
        }
    }

    @Override
    protected void initViews() {
        // The title and back views are looked up with resource ids from library R classes rather
        // than the app's own R.
        titleLayout = (RelativeLayout) findViewById(com.luck.picture.lib.R.id.title);
        backButton = findViewById(com.hyphenate.easeui.R.id.btn_back);
        backText = findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleText = (TextView) findViewById(R.id.tv_title);

        mtLayout = findViewById(R.id.ll_mt);
        mtGridView = findViewById(R.id.img_list_GV_mt);
        onSiteGridView = findViewById(R.id.img_list_GV_shi_yan_xian_chang);
        consumerRewardGridView = findViewById(R.id.img_list_GV_xiao_fei_zhe_jiang_li);
        otherGridView = findViewById(R.id.img_list_GV_other);
        bfzjLayout = findViewById(R.id.ll_et_bfzj);
        bfzjText = findViewById(R.id.et_content);
        checkDataLayout = findViewById(R.id.ll_check_data);
        checkResultText = findViewById(R.id.tv_result);
        remarkText = findViewById(R.id.tv_remark);
        checkDateText = findViewById(R.id.tv_date);
        hotelNameText = findViewById(R.id.tv_bf_jdmc);
        hotelPhoneText = findViewById(R.id.tv_phone);
        banquetTypeText = findViewById(R.id.tv_shi_yan_lei_xing);
        productsLayout = findViewById(R.id.ll_products);
        tableCountText = findViewById(R.id.tv_bf_zhuo_shu);
        totalFeeText = findViewById(R.id.tv_bf_fei_yong);
        terminalRewardGridView = findViewById(
                R.id.img_list_GV_zhong_duan_jiang_li);
        policyOneLayout = findViewById(R.id.ll_zhen_ce_yi);
        policyTwoLayout = findViewById(R.id.ll_zhen_ce_er);
        policyThreeLayout = findViewById(R.id.ll_zhen_ce_san);
        openRateText = findViewById(R.id.tv_kai_ping_lv_jin_e);
        serviceGiftText = findViewById(R.id.tv_fu_wu_li_yi_jin_e);
        giftCountText = findViewById(R.id.tv_li_yi_ren_shu);
        afterOpenText = findViewById(R.id.tv_hou_zhi_kai_ping);
        terminalFeeText = findViewById(
                R.id.tv_zhong_duan_zhong_jie_fei);
        salesFeeText = findViewById(
                R.id.tv_ye_wu_yuan_fei_yong);
        shoppingCardText = findViewById(
                R.id.tv_gou_wu_ka_jin_e);
        recommendRewardText = findViewById(
                R.id.tv_tui_jian_jiang_li);
        salesRewardText = findViewById(
                R.id.tv_ye_wu_yuan_jiang_li);
        consumerRewardText = findViewById(
                R.id.tv_xiao_fei_zhe_jiang_li);
        otherLayout = findViewById(R.id.ll_qi_ta);
        mealFeeText = findViewById(R.id.tv_can_fei);
        otherFeeText = findViewById(R.id.tv_qi_ta_fei_yong);
    }

    /**
     * Sets the content view, adds this activity as a location listener and starts a fix early, so
     * that an address may already be known when a photo is processed.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_bai_fang_detail_show_layout);
        // 注册定位
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        // 启动定位
        GeoCodeUtils.startLocation(asActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除无用的文件
        for (String tempFile : tempFiles) {
            // Each recorded path is deleted and logged when the page is destroyed, so processed
            // images do not stay on disk.
            FileUtils.delete(tempFile);
            LogUtils.logError("删除文件 " + tempFile);
        }
        // Removes the listener added in initLayout, so the location manager no longer calls back
        // into this destroyed activity.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * Latest fix delivered through onLocation; it stays null until the first callback and is read
     * when a photo is watermarked.
     */
    private Location location;

    /**
     * Handles only successful results with request code 103; the image path is expected in the
     * "path" string extra of the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // 返回不成功
            return;
        }
        String path = null;
        if (requestCode == 103) {
            // A null intent or a missing path gives an empty path, and the result is then ignored
            // without any message.
            path = data != null ? data.getStringExtra("path") : null;
            if (TextUtils.isEmpty(path)) {
                // 图片为空
            } else {
                compressAndUpload(path, requestCode);
            }
        }
    }

    /**
     * Checks that the file exists, shows a progress dialog, and then stamps the time and the
     * current address into the image before uploading it for the given request code.
     */
    private void compressAndUpload(String path, final int requestCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        } else {
            File file = new File(path);
            // A path to a file that does not exist returns here, before any progress dialog is
            // shown.
            if (file.exists()) {
                // 图片存在，开始上传 添加时间和地址
                showProgress("正在处理图片...");
                // 添加时间水印以及地址水印
            } else {
                // 图片不存在
                return;
            }
        }
        // The address comes from whatever fix was stored last, which may predate the camera launch
        // if no newer location has arrived.
        String address = GeoCodeUtils.getAddress(location);
        // The source and target paths are the same, with the time added and the original kept; the
        // callback receives the path of the processed image.
        new ImageCompressAddTimeWaterHandler.Builder(this).setSourcePath(path)
                .setTargetPath(path).setText(address).setAddTime(true).setKeepOriginal(true).setCallback(new ImageCompressHandler.OnCompleteListener() {
            @Override
            public void onComplete(String path) {
                // Once the page is finishing, the result is dropped: the path is not recorded and
                // nothing is uploaded.
                if (isFinishing()) {
                    // 页面关闭了
                    return;
                }
                // The processed path is recorded before the upload, so onDestroy deletes it
                // whether or not the upload succeeds.
                tempFiles.add(path);
                final ImageVo vo = new ImageVo();
                vo.setLocalPath(path);
                if (requestCode == 103) {
                    // Request code 103 maps to this terminal reward upload endpoint; no other
                    // request code is uploaded.
                    uploadPhoto("/Platform/fa/banquetsfa/mobilebf/AddBanquetsfaAfterbf_zdjlzp.aspx", path, new BaseResponseCallBack<String>() {
                        @Override
                        public void onSuccess(BaseResponse<String> response) {
                            if (response.isSuccess()) {
                                // 上传成功
                                List<ImageVo> list = terminalRewardAdapter.getImages();
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                vo.setPid(response.getData());
                                list.add(vo);
                                // Setting the same adapter again makes the grid redraw with the
                                // appended image.
                                terminalRewardGridView.setAdapter(terminalRewardAdapter);
                                ToastUtils.showText(getApplicationContext(), "上传成功！");
                            } else {
                                ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                            }
                            // The progress dialog shown in compressAndUpload is hidden here or in
                            // onFail once the upload finishes.
                            hideProgress();
                        }

                        @Override
                        public void onFail(int code, String message) {
                            ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                            hideProgress();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Sends one image file under the form field "file", together with the current user id as
     * "login" and the visit's bfid. An empty image path only shows a toast, and the callback is
     * never invoked.
     */
    private void uploadPhoto(String uploadPath, String imgPath, BaseResponseCallBack<String> uploadResult) {
        if (TextUtils.isEmpty(imgPath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        // 上传图片
        List<File> imageList = Arrays.asList(new File(imgPath));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", item.getBfid());
        // 发起上传
        MarketPlanApi.uploadFiles(
                uploadPath,
                params,
                imageList,
                "file",
                uploadResult
        );
    }

    /**
     * Keeps only the most recent fix; compressAndUpload reads it when building the watermark text.
     */
    @Override
    public void onLocation(Location location) {
        this.location = location;
    }

    /**
     * Turns a null value into an empty string so labels never display "null"; any other value,
     * including an empty string, is returned unchanged.
     */
    private String nullToEmpty(String value) {
        return value == null?"":value;
    }
}
