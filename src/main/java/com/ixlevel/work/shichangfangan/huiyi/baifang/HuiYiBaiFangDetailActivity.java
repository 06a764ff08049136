/*
 * Shows the details of one meeting visit passed in the launch intent and, outside spot-check mode,
 * lets the user add hotel-agreement, count and destruction photos. initListeners reads the item
 * and the isChouCha flag, loadDetail fetches the detail by the item's bfid, and showDetail fills
 * the photo grids, totals and check results. Adding a photo runs in this order: a camera launch
 * with request code 100, 101 or 102, then onActivityResult, then uploadPhoto (which watermarks the
 * file with the time and the last address from onLocation), then uploadImage to an endpoint chosen
 * by the same code. The activity registers as a location listener in initLayout and unregisters in
 * onDestroy.
 */
package com.ixlevel.work.shichangfangan.huiyi.baifang;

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
import com.ixlevel.work.shichangfangan.bean.HuiYiBaiFangDetailVo;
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

/**
 * 会议活动详情
 */
public class HuiYiBaiFangDetailActivity extends BaseActivity implements LocationListener {

    /**
     * Opens the detail in spot-check mode. The isChouCha extra makes showDetail bind every photo
     * grid read-only, with no add-photo callbacks, so no camera request can start from this
     * screen.
     */
    public static void startChouCha(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, HuiYiBaiFangDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    /**
     * Opens the detail in normal mode. Without the isChouCha extra, initListeners reads false, so
     * the count, destruction and agreement grids get add-photo callbacks.
     */
    public static void start(Context context, YanXiBaiFangItem item) {
        Intent intent = new Intent(context, HuiYiBaiFangDetailActivity.class);
        intent.putExtra("data", item);
        context.startActivity(intent);
    }

    private RelativeLayout titleBar;
    private LinearLayout backButton;
    private TextView backTextView;
    private TextView titleTextView;
    private ExpandGridView mtGridView;
    private LinearLayout mtLayout;
    private ExpandGridView cqGridView;
    private LinearLayout cqLayout;
    private ExpandGridView czGridView;
    private LinearLayout czLayout;
    private ExpandGridView chGridView;
    private LinearLayout chLayout;
    private ExpandGridView qdGridView;
    private LinearLayout qdLayout;
    private ExpandGridView xiaoHuiGridView;
    private LinearLayout xiaoHuiLayout;
    private ExpandGridView otherGridView;
    private LinearLayout otherLayout;
    private LinearLayout etBfzjLayout;
    private TextView contentTextView;
    private LinearLayout xieYiLayout;
    private ExpandGridView xieYiGridView;
    private LinearLayout lingJiangLayout;
    private ExpandGridView lingJiangGridView;
    private YanXiBaiFangItem item;//详情
    private TextView pjzsTextView;//品鉴桌数
    private TextView yjslTextView;//用酒数量

    private LinearLayout checkDataLayout;//抽查数据
    private TextView resultTextView;//检查结果
    private TextView checkPjzsTextView;//品鉴桌数
    private TextView checkYjslTextView;//用酒数量
    private TextView remarkTextView;//备注
    private TextView dateTextView;//检查时间

    /**
     * Set only from the launch intent. It chooses between read-only grids and the three uploadable
     * grids in showDetail.
     */
    private boolean isChouCha = false;

    /**
     * Assigned only in the normal-mode branch of showDetail. The upload callbacks in uploadPhoto
     * read these adapters to append new images and rebind the grids.
     */
    private ImageGridAdapter2 qdAdapter;
    private ImageGridAdapter2 xhAdapter;
    private ImageGridAdapter2 hyAdapter;

    /**
     * 当前位置
     */
    private Location currentLocation;


    @Override
    protected void initData() {

    }

    /**
     * Reads the launch extras here. A missing item shows a toast and closes the screen before any
     * request is made, because loadDetail and uploadImage both need item.getBfid().
     */
    @Override
    protected void initListeners() {
        item = (YanXiBaiFangItem) getIntent().getSerializableExtra("data");
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        if (item == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        loadDetail();
    }

    /**
     * Fetches the detail for the current user and the item's bfid. The progress dialog is hidden
     * on success, on a server error and on a transport failure, and only a successful response
     * reaches showDetail.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchMeetingVisitDetail(
                BaseApplication.getInstance().getCurrentUserId(),
                item.getBfid(), new BaseResponseCallBack<HuiYiBaiFangDetailVo>() {
                    @Override
                    public void onSuccess(BaseResponse<HuiYiBaiFangDetailVo> response) {
                        if (response.isSuccess()) {
                            showDetail(response.getData());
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
     * Writes into views bound by initViews, so those must already be set when the response
     * arrives. Six categories always get read-only ImageGridAdapter grids. The agreement, count
     * and destruction grids are read-only in spot-check mode; otherwise they use ImageGridAdapter2
     * instances kept in fields for later uploads.
     */
    private void showDetail(HuiYiBaiFangDetailVo vo) {
        mtGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabymtzpsl_list()));
        cqGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabycqzpsl_list()));
        czGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabyczzpsl_list()));
        chGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabychzpsl_list()));
        otherGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabyqtzpsl_list()));
        lingJiangGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabyqszpsl_list()));

        if (isChouCha) {
            xieYiGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabyhyzpsl_list()));
            qdGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabyqdzpsl_list()));
            xiaoHuiGridView.setAdapter(new ImageGridAdapter(this, vo.getMeetingfabyxhzpsl_list()));
        } else {
            // Each add callback toasts its category and starts a location request so the watermark
            // address can be current. It then launches the camera with the request code that
            // uploadPhoto maps back to the matching endpoint: 102 agreement, 100 count, 101
            // destruction.
            hyAdapter = new ImageGridAdapter2(this, vo.getMeetingfabyhyzpsl_list(),
                    new ImageGridAdapter.ImageAddCallback() {
                        @Override
                        public void createImg() {
                            ToastUtils.showText(getApplicationContext(), "酒店协议");
                            GeoCodeUtils.startLocation(asActivity());
                            CameraLauncher.launchCamera(HuiYiBaiFangDetailActivity.this, 102);
                        }
                    });
            // Delete is switched off for these grids, so on this screen photos can only be added.
            hyAdapter.setShowDelete(false);
            xieYiGridView.setAdapter(hyAdapter);

            qdAdapter = new ImageGridAdapter2(this, vo.getMeetingfabyqdzpsl_list(),
                    new ImageGridAdapter.ImageAddCallback() {
                        @Override
                        public void createImg() {
                            ToastUtils.showText(getApplicationContext(), "清点照片");
                            GeoCodeUtils.startLocation(asActivity());
                            CameraLauncher.launchCamera(HuiYiBaiFangDetailActivity.this, 100);
                        }
                    });
            qdAdapter.setShowDelete(false);
            qdGridView.setAdapter(qdAdapter);

            xhAdapter = new ImageGridAdapter2(this, vo.getMeetingfabyxhzpsl_list(),
                    new ImageGridAdapter.ImageAddCallback() {
                        @Override
                        public void createImg() {
                            ToastUtils.showText(getApplicationContext(), "销毁照片");
                            GeoCodeUtils.startLocation(asActivity());
                            CameraLauncher.launchCamera(HuiYiBaiFangDetailActivity.this, 101);
                        }
                    });
            xhAdapter.setShowDelete(false);
            xiaoHuiGridView.setAdapter(xhAdapter);
        }

        contentTextView.setText(vo.getBfzj());

        // safeText turns a null field into an empty string, so a missing value shows just the
        // label prefix rather than the text null.
        pjzsTextView.setText("品鉴桌数：" + safeText(vo.getZs()));//品鉴桌数
        yjslTextView.setText("用酒数量：" + safeText(vo.getYjsl()));//用酒数量

        // An empty result, or the literal 未检查, hides the checker's table count, amount, remark and
        // time lines and shows 检查结果：未检查. Any other value, for example "X", shows 检查结果：X followed
        // by the four checker values. checkDataLayout itself stays visible in both cases.
        String jcjg = vo.getJcjg();
        if (TextUtils.isEmpty(jcjg) || "未检查".equals(jcjg)) {
            checkPjzsTextView.setVisibility(View.GONE);
            checkYjslTextView.setVisibility(View.GONE);
            remarkTextView.setVisibility(View.GONE);
            dateTextView.setVisibility(View.GONE);
            resultTextView.setText("检查结果：未检查");
        } else {
            resultTextView.setText("检查结果：" + jcjg);
            checkPjzsTextView.setText("品鉴桌数：" + safeText(vo.getJcry_zs()));//品鉴桌数
            checkYjslTextView.setText("用酒数量：" + safeText(vo.getJcry_yjsl()));//用酒数量
            remarkTextView.setText("备注：" + safeText(vo.getJcbz()));//备注
            dateTextView.setText("检查时间：" + safeText(vo.getJcsj()));//检查时间
        }

    }

    /**
     * Must run before showDetail, which writes into the grid and text fields found here. The title
     * text is set right after the lookups because titleTextView is only available once it has been
     * found.
     */
    @Override
    protected void initViews() {
        titleBar = findViewById(com.luck.picture.lib.R.id.title);
        backButton = findViewById(com.hyphenate.easeui.R.id.btn_back);
        backTextView = findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleTextView = findViewById(com.ixlevel.jiuheproject.R.id.tv_title);
        mtLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_mt);
        mtGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_mt);
        cqLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_cq);
        cqGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_cq);
        czLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_cz);
        czGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_cz);
        chLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_ch);
        chGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_ch);
        qdLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_qd);
        qdGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_qd);
        xiaoHuiLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_xiao_hui);
        xiaoHuiGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xiao_hui);
        otherLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_other);
        otherGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_other);
        etBfzjLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_et_bfzj);
        contentTextView = findViewById(com.ixlevel.jiuheproject.R.id.et_content);
        xieYiLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_xie_yi);
        xieYiGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_xie_yi);
        lingJiangLayout = findViewById(com.ixlevel.jiuheproject.R.id.ll_ling_jiang);
        lingJiangGridView = findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV_ling_jiang);
        titleTextView.setText("会议活动详情");
        pjzsTextView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_bf_pjzs);
        yjslTextView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_bf_yjsl);
        /*
         * 检查数据
         */
        checkDataLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_check_data);
        resultTextView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_result);
        checkPjzsTextView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_pjzs);
        checkYjslTextView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_yjsl);
        remarkTextView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_remark);
        dateTextView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_date);
    }

    /**
     * Sets the content view first, then registers with the shared LocationManager and starts an
     * initial location request. This lets currentLocation be filled before the first photo is
     * taken. The matching removeListener call is in onDestroy.
     */
    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.hui_yi_bai_fang_detail_show_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(asActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the shared LocationManager instance from holding this activity and
        // calling onLocation on it after it is destroyed.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed camera results are dropped. Otherwise the photo path comes from the
        // path extra, and a missing intent or an empty path ends processing here without an
        // upload.
        if (resultCode != RESULT_OK) return;
        String path = null;
        switch (requestCode) {
            case 100:
            case 101:
            case 102:
            case 103:
                if (data != null) {
                    path = data.getStringExtra("path");
                }
                if (TextUtils.isEmpty(path)) return;
                uploadPhoto(path, requestCode);
                break;
        }
    }

    /**
     * Checks again that the file exists, then runs the compress-and-watermark handler with the
     * same source and target path. It stamps the current time and the address derived from
     * currentLocation, which is still null if onLocation has not fired yet.
     */
    private void uploadPhoto(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) return;
        if (!new File(path).exists()) return;
        showProgress("正在处理图片...");
        String address = GeoCodeUtils.getAddress(currentLocation);
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(address)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String path) {
                        // If the activity is finishing by the time the processed image is ready,
                        // nothing is uploaded and no adapter is touched.
                        if (isFinishing()) {
                            return;
                        }
                        // The ImageVo gets the processed local path now. On success it also gets
                        // the server's returned string as pid, before being added to the adapter's
                        // image list.
                        final ImageVo vo = new ImageVo();
                        vo.setLocalPath(path);
                        showProgress("正在上传图片...");
                        switch (requestCode) {
                            // Each case posts to its own endpoint. On success the grid is given
                            // its adapter again so it redraws with the appended image. On a server
                            // error or a transport failure, the toast shows the message or code,
                            // the image is not added, and the progress dialog is hidden.
                            case 100:/*清点照片*/
                                uploadImage("/Platform/fa/meetingfa/mobilebf/AddmeetingfabfAfter_qdzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            List<ImageVo> imageVos = qdAdapter.getImages();
                                            if (imageVos == null) {
                                                imageVos = new ArrayList<>();
                                            }
                                            vo.setPid(response.getData());
                                            imageVos.add(vo);
                                            qdGridView.setAdapter(qdAdapter);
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
                                break;
                            case 101:/*销毁照片*/
                                uploadImage("/Platform/fa/meetingfa/mobilebf/AddmeetingfabfAfter_xhzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            List<ImageVo> imageVos = xhAdapter.getImages();
                                            if (imageVos == null) {
                                                imageVos = new ArrayList<>();
                                            }
                                            vo.setPid(response.getData());
                                            imageVos.add(vo);
                                            xiaoHuiGridView.setAdapter(xhAdapter);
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
                                break;
                            case 102:/*酒店协议*/
                                uploadImage("/Platform/fa/meetingfa/mobilebf/AddmeetingfabfAfter_hyzp.aspx", path, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            List<ImageVo> imageVos = hyAdapter.getImages();
                                            if (imageVos == null) {
                                                imageVos = new ArrayList<>();
                                            }
                                            vo.setPid(response.getData());
                                            imageVos.add(vo);
                                            xieYiGridView.setAdapter(hyAdapter);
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
                                break;
                        }
                    }
                }).start();
    }

    /**
     * Posts exactly one file under the form field name file, with the current user id as login and
     * the visit's bfid as parameters. An empty path shows a toast and returns without invoking the
     * callback.
     */
    private void uploadImage(String url, String imagePath,
                             BaseResponseCallBack<String> responseCallBack) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        List<File> files = Arrays.asList(new File(imagePath));
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("bfid", item.getBfid());
        MarketPlanApi.uploadFiles(url, params, files, "file", responseCallBack);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onLocation(Location location) {
        // Keeps the latest location from the LocationManager. uploadPhoto reads it when the
        // watermark is built, which comes after the photo is taken.
        currentLocation = location;
    }

    private String safeText(String text) {
        return text == null ? "" : text;
    }
}
