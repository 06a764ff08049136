/*
 * Shows one banquet plan's spot-check detail, its tracking record and its approval history, and in
 * approval mode lets the current user approve or reject it with a signature. initListeners reads
 * the intent extras and then runs three requests in a strict chain: plan detail, then tracking
 * record, then approval progress. Each step starts only after the one before it reports success.
 * showDetail stores the plan bean in detailBean, which showTrackReport then needs to fill the
 * report template. The signature path is set either by preloading the user's stored file or by the
 * drawing screen's result, and both submit methods require it.
 */
package com.ixlevel.work.hexiao.yanxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.TemplateUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListDetailVo;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnGenZongJiLuBiaoListItemVo;
import com.ixlevel.work.hexiao.vo.YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.FangAnChouChaShenPiJinDuVo;
import com.ixlevel.work.shichangfangan.bean.FangAnChouChaShenPiListItemVo;
import com.ixlevel.work.shichangfangan.bean.YanXiDetailBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Every server path chosen here depends on taskType, and only the value 1000 maps to a real
 * endpoint; any other value yields an empty or null URL.
 */
public class YanXiFangAnChouChaDetailActivity extends BaseActivity {

    private TextView activityDateText;
    LinearLayout buttonsLayout;
    /**
     * Comes from the "data" extra. Its gzjlbId keys the tracking-record and approval-progress
     * requests, and its faid keys the plan-detail request. initListeners finishes the screen when
     * it is missing.
     */
    private ShiChangFangAnGenZongJiLuBiaoListItemVo trackItemVo;
    private LinearLayout trackLayout;
    /**
     * Receives the approval progress rows, each inserted at the top, and in approval mode the
     * signing panel, appended after the progress has loaded.
     */
    private LinearLayout signLayout;
    /**
     * Shared display options built in initLayout with memory and disk caching off. They are used
     * for the signature previews and the tracking-record images.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Builds a vertical block with a bold header and the inflated signing controls, then binds
     * those controls. If the current user already has a saved signature file, it is shown and made
     * the one to submit, so approving does not require drawing again.
     */
    private View createSignLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 10 dp to pixels for the current density; at a density of 3.0 this gives 30 px,
        // used for the top margin and the header padding.
        int offset10 = DensityUtil.dip2px(context, 10.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = offset10;
        layout.setLayoutParams(params);
        TextView tv = new TextView(context);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        tv.setPadding(offset10, offset10, offset10, offset10);
        tv.setTextColor(0xFF000000);
        tv.setText("审批：");
        layout.addView(tv);
        // With attachToRoot set to true, inflate adds the content to layout and returns layout
        // itself. bindSignViews therefore searches the whole block, with the header TextView kept
        // as its first child.
        View contentView = getLayoutInflater().inflate(R.layout.qianzi_content_layout, layout, true);
        bindSignViews(contentView);
        String signatureFile = CommonUtils.getSignaturePath(BaseApplication.getInstance().getCurrentUserId());
        File sigFile = new File(signatureFile);
        if (sigFile.exists()) {
            // The image loader takes URIs rather than bare file paths, so the absolute path is
            // given the file scheme before display.
            final String path = "file:///" + signatureFile;
            ImageLoader.getInstance().displayImage(path, signatureImage, imageOptions);
            signatureImage.setVisibility(View.VISIBLE);
            // Setting the path here is what lets submitPass and submitReject proceed without a
            // fresh drawing.
            signaturePath = signatureFile;
        }
        return layout;
    }

    ////// 签字 用
    EditText contentEditText;
    /**
     * These signing-panel views are assigned only by bindSignViews, so they stay null unless the
     * panel has been created in approval mode.
     */
    ImageView signatureImage;
    TextView opinionTv;
    LinearLayout contentsLayout;
    Button agreeButton;
    Button rejectButton;
    /**
     * Local path of the signature image to upload; when it is empty or null, both submit methods
     * stop with a toast before any request is made.
     */
    private String signaturePath;
    /**
     * Looks up the signing controls inside the given block and wires three actions: opening the
     * drawing screen, approving, and rejecting.
     */
    private void bindSignViews(View parentView) {
        contentEditText = parentView.findViewById(R.id.content_et);
        signatureImage = parentView.findViewById(com.hyphenate.easeui.R.id.image);
        opinionTv = parentView.findViewById(R.id.btn_qianziyijian);
        contentsLayout = parentView.findViewById(R.id.ll_contents);
        agreeButton = parentView.findViewById(R.id.btn_tongyi);
        rejectButton = parentView.findViewById(R.id.btn_bohui);
        buttonsLayout = parentView.findViewById(R.id.ll_btns);
        opinionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen size is written into static fields of ShenPiShowActivity before the
                // drawing screen is launched. The drawn file's path comes back in onActivityResult
                // under resultRequestCode.
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                ShenPiShowActivity.screenWidth = metric.widthPixels;
                ShenPiShowActivity.screenHeight = metric.heightPixels;
                startActivityForResult(new Intent(context, ShenPiPaintActivity.class), resultRequestCode);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission goes ahead only when CommonUtils.isFastClick returns true; otherwise
                // the tap is ignored. The same gate is used for the reject button.
                if (!CommonUtils.isFastClick()) {
                    return;
                }
                submitPass();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    return;
                }
                submitReject();
            }
        });
    }

    /**
     * Rejects the approval item. It sends the trimmed remark, the signature file, the current user
     * id and approveItemVo's id to the reject endpoint. approveItemVo is set only when the screen
     * was started through the approval overload of start.
     */
    private void submitReject() {
        String remark = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(signaturePath)) {
            ToastUtils.showText(getApplicationContext(), "签名图片不能为空！");
            return;
        }
        showProgress("正在提交数据...");
        File image = new File(signaturePath);
        String url = getRejectUrl();
        String userId = BaseApplication.getInstance().getCurrentUserId();
        // Reject goes through submitProposalFile while approve uses submitProposal; both receive
        // the same arguments apart from the URL.
        MarketPlanApi.submitProposalFile(url, userId, remark,
                image, approveItemVo.getId(), new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // RESULT_OK tells the caller, which started this screen with request code
                        // 100, that the item was handled.
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            setResult(RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批数据失败！" + response.getMsg());
                        }
                        // Runs on both branches, so the progress dialog is dismissed whether or
                        // not the server accepted the request.
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "审批数据失败！code:" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Approves the approval item. It follows the same steps as submitReject, including the
     * signature check and the result handling, but posts to the pass endpoint.
     */
    private void submitPass() {
        String remark = contentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(signaturePath)) {
            ToastUtils.showText(getApplicationContext(), "签名图片不能为空！");
            return;
        }
        showProgress("正在提交数据...");
        File image = new File(signaturePath);
        String url = getPassUrl();
        String userId = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.submitProposal(url, userId, remark,
                image, approveItemVo.getId(), new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            setResult(RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "审批数据失败！code:" + code);
                        hideProgress();
                    }
                });
    }


    /// 详情布局
    private TextView cityText;
    private TextView deptText;

    private TextView nameText;

    private TextView planNameText;
    private LinearLayout productsLayout;

    private TextView projectLeaderText;

    private ImageView signImage1;
    private ImageView signImage2;
    private TextView trackContentText;
    private TextView trackStateText;

    /**
     * Read-only entry point: no "dataShenPi" or "isShenPi" extras are set, so shenPiMode stays
     * false and no signing panel is shown. The screen is started without expecting a result.
     */
    public static void start(Context context, ShiChangFangAnGenZongJiLuBiaoListItemVo item, int type) {
        Intent intent = new Intent(context, YanXiFangAnChouChaDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    /**
     * @param item     审批item
     * @param type     模块类型
     */
    public static void start(Activity activity, FangAnChouChaShenPiListItemVo item, int type) {
        // Builds a minimal tracking item carrying only the record id and the plan id. This lets
        // the same loaders used by the read-only entry point fetch everything for an approval
        // item.
        ShiChangFangAnGenZongJiLuBiaoListItemVo vo = new ShiChangFangAnGenZongJiLuBiaoListItemVo();
        vo.setGzjlbId(item.getId());
        vo.setFaid(item.getPlan_id());
        Intent intent = new Intent(activity, YanXiFangAnChouChaDetailActivity.class);
        intent.putExtra("dataShenPi", item);
        intent.putExtra("data", vo);
        intent.putExtra("type", type);
        intent.putExtra("isShenPi", true);
        // Request code 100 lets the caller recognise the RESULT_OK set after a successful approve
        // or reject.
        activity.startActivityForResult(intent, 100);
    }

    /**
     * Overrides an inherited click handler with an empty body; clicks on this screen are wired
     * through the listeners in bindSignViews and initData.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initListeners() {
        trackItemVo = (ShiChangFangAnGenZongJiLuBiaoListItemVo) getIntent().getSerializableExtra("data");
        approveItemVo = (FangAnChouChaShenPiListItemVo) getIntent().getSerializableExtra("dataShenPi");
        taskType = getIntent().getIntExtra("type", 0);
        shenPiMode = getIntent().getBooleanExtra("isShenPi", false);
        // Without a tracking item no request can be keyed, so the screen closes right away.
        if (trackItemVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // loadDetailIfNeeded calls back only when taskType is 1000. For any other type no request
        // is made, and neither the tracking record nor the progress is loaded.
        loadDetailIfNeeded(new CompletionCallback<YanXiDetailBean>() {
            @Override
            public void onComplete(YanXiDetailBean result, boolean isOK) {
                // Any failed step hides the progress dialog and ends the chain, so later sections
                // stay empty.
                if (!isOK) {
                    hideProgress();
                    return;
                }
                // 加载 跟踪记录表
                loadTrackDetail(new CompletionCallback<ShiChangFangAnGenZongJiLuBiaoListDetailVo>() {

                    @Override
                    public void onComplete(ShiChangFangAnGenZongJiLuBiaoListDetailVo result, boolean isOK) {
                        if (!isOK) {
                            hideProgress();
                            return;
                        }
                        // This callback ignores isOK: the signing panel is added even when the
                        // approval progress failed to load.
                        loadApproveProgress(new CompletionCallback<FangAnChouChaShenPiJinDuVo>() {
                                            @Override
                                            public void onComplete(FangAnChouChaShenPiJinDuVo result, boolean isOK) {
                                                hideProgress();
                                                if (shenPiMode) {
                                                    // addProgressItem inserts each row at index 0, so
                                                    // the panel appended here ends up below the progress
                                                    // rows.
                                                    View signLayout = createSignLayout();
                                                    YanXiFangAnChouChaDetailActivity.this.signLayout.addView(signLayout);
                                                }
                                            }
                                        }
                        );
                    }
                });
            }
        });
    }

    /**
     * Fetches the approval progress for the tracking record id and adds a row for it on success.
     * It reports the data and success flag to the callback, or null and false on a network
     * failure.
     */
    private void loadApproveProgress(final CompletionCallback<FangAnChouChaShenPiJinDuVo> callback) {
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgress(getApproveProgressUrl(),
                trackItemVo.getGzjlbId(),
                new BaseResponseCallBack<FangAnChouChaShenPiJinDuVo>() {
                    @Override
                    public void onSuccess(BaseResponse<FangAnChouChaShenPiJinDuVo> response) {
                        if (response.isSuccess()) {
                            FangAnChouChaShenPiJinDuVo data = response.getData();
                            addProgressItem(data);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            callback.onComplete(response.getData(), response.isSuccess());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code:" + code);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    private String getApproveProgressUrl() {
        if (taskType != 1000) {
            return "";
        }
        // For type 1000 only; any other type gets an empty path.
        return "/Platform/fa/banquetsfa/mobilehx/Sendgzjlspjd.aspx";
    }

    /**
     * 添加 审批进度中的一项
     */
    private void addProgressItem(FangAnChouChaShenPiJinDuVo vo) {
        View itemView = getLayoutInflater().inflate(R.layout.chou_cha_shen_pi_progress_layout, null);
        TextView tvContent = (TextView) itemView.findViewById(R.id.content_tv);
        TextView tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        TextView tvName = (TextView) itemView.findViewById(com.hyphenate.easeui.R.id.tv_name);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        ImageView iv_qm = (ImageView) itemView.findViewById(R.id.iv_qm);
        Drawable drawable;
        List<ImageVo> imgs = vo.getImgs();
        // The first image is treated as the approver's signature. It is kept in the signImgPath
        // field rather than a local, so when vo has no images the value from an earlier call is
        // still shown.
        if (imgs != null && !imgs.isEmpty()) {
            ImageVo img1 = imgs.get(0);
            signImgPath = img1.getImgPath();
        }
        String state = vo.getState();
        // Maps the three server states onto display labels; "处理中" keeps its own text. Any other
        // value passes through unchanged and takes the reject icon branch below.
        if ("已通过".equals(state)) {
            state = "批准";
        } else if ("处理中".equals(state)) {
            state = "处理中";
        } else if ("已拒绝".equals(state)) {
            state = "拒绝";
        }
        // Approved and rejected steps show the remark and the time, while a pending step shows a
        // waiting text and hides the date.
        if ("批准".equals(state)) {
            drawable = context.getResources().getDrawable(R.drawable.pizhun_icon);
            tvContent.setText("审批建议：" + vo.getRemark());
            tvDate.setText(vo.getTime() + "");
            tvDate.setVisibility(View.VISIBLE);
        } else if ("处理中".equals(state)) {
            drawable = context.getResources().getDrawable(R.drawable.progress_icon);
            tvContent.setText("等待处理");
            tvDate.setVisibility(View.INVISIBLE);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.bohuei_icon);
            tvContent.setText("审批建议：" + vo.getRemark());
            tvDate.setText(vo.getTime() + "");
            tvDate.setVisibility(View.VISIBLE);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic minimum size; without bounds the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvName.setCompoundDrawables(drawable, null, null, null);
        // Two spaces separate the approver's name from the mapped state label.
        tvName.setText(vo.getUserName() + "  " + state);

        String head = vo.getHead();
        // The avatar path is relative and is appended to the fixed server base. It uses its own
        // options: a rounded displayer with radius 50 and both caches on, unlike the shared
        // imageOptions.
        if (!TextUtils.isEmpty(head)) {
            DisplayImageOptions imageOption = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.noteice_icon)
                    .showImageForEmptyUri(R.drawable.noteice_icon)
                    .showImageOnFail(R.drawable.noteice_icon)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(50))// 设置成圆角图片
                    .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            String url = "http://server.example:8089" + head;
            ImageLoader.getInstance().displayImage(url, imageView, imageOption);
        } else {
            // With no avatar path, the image is set to transparent so nothing is shown in its
            // place.
            imageView.setImageResource(android.R.color.transparent);
        }
        // The signature thumbnail is hidden when no image path is known.
        if (TextUtils.isEmpty(signImgPath)) {
            iv_qm.setVisibility(View.GONE);
        } else {
            iv_qm.setVisibility(View.VISIBLE);
            String path = "http://server.example:8089" + signImgPath;
            ImageLoader.getInstance().displayImage(path, iv_qm, imageOptions);
        }
        // Index 0 places this row above any rows added earlier.
        signLayout.addView(itemView, 0);
    }

    /**
     * Server-relative path of the last signature image seen by addProgressItem; empty means none
     * is shown.
     */
    private String signImgPath = "";


    /**
     * 显示跟踪记录表
     */
    private void showTrackReport(YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo detailVo) {
        // detailBean is set by showDetail in the previous step of the chain; without it, or
        // without a record, the report text is cleared and nothing else is set.
        if (detailBean == null || detailVo == null) {
            trackContentText.setText(null);
            return;
        }
        String beizhu = detailVo.getRemark();
        String jianyehebaojine = detailVo.getHbje();
        String date = detailVo.getSubTime();
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);
        map.put("dudaoyuan", detailVo.getUserName());
        // The region is the province name followed by the city name, with the city left out when
        // both are equal. For example, "A" and "B" give "AB", while "A" and "A" give "A".
        StringBuilder quyu = new StringBuilder();
        String quyuPName = detailBean.getPname();
        String quyuCName = detailBean.getCname();
        quyu.append(quyuPName);
        if (!quyuPName.equals(quyuCName)) {
            quyu.append(quyuCName);
        }
        map.put("fabh", detailBean.getFabh());
        map.put("quyu", quyu);
        map.put("famc", detailBean.getFamc());
        map.put("yuSuanZhuoCi", detailVo.getYjzs());
        map.put("zhengCeFenLei", detailBean.getTrkmmc());
        map.put("jzxHeGe", detailVo.getZxzs());
        map.put("hegeZhuoCi", detailVo.getHgzs());
        map.put("jianYiHeBaoJinE", jianyehebaojine);
        map.put("heJianYuanYin", detailVo.getHjreason());
        map.put("beizhu", beizhu);
        // Product names are joined with commas. For example, products X and Y first build "X,Y,"
        // and the trailing comma is then removed to give "X,Y".
        StringBuilder chanPin = new StringBuilder();
        List<YanXiDetailBean.Product> productList = detailBean.getFacp_list();
        if (productList != null) {
            for (YanXiDetailBean.Product item : productList) {
                chanPin.append(item.getProductName()).append(",");
            }
        }
        // 去掉末尾的分隔符
        if (chanPin.length() > 0) {
            chanPin.deleteCharAt(chanPin.length() - 1);
        }
        map.put("yongJiuChanPing", chanPin);
        // The placeholder names in braces match the map keys put above, so renaming either side
        // means renaming the other as well.
        String zhuangKuang = "{date}，督导员 {dudaoyuan} 根据《市场营销费用督导实施细则》要求，对 {quyu} 区域（ {famc} ）以现场检查的形式进行抽查，方案预算 {yuSuanZhuoCi} 桌次。\n\n事宴分类： {zhengCeFenLei} ,用酒产品： {yongJiuChanPing} ,上传系统合格 {jzxHeGe} 桌次, {hegeZhuoCi} 桌次合格。\n\n建议核报金额： {jianYiHeBaoJinE} 元。\n\n核减原因： {heJianYuanYin} ";
        zhuangKuang = TemplateUtil.render(zhuangKuang, map);
        trackContentText.setText(zhuangKuang);
        trackStateText.setText("跟踪记录表状态：" + detailVo.getState());
        List<ImageVo> imgs = detailVo.getImgs();
        // Only the first two images are shown, in signImage1 and signImage2; any further images
        // only advance the index.
        if (imgs != null && !imgs.isEmpty()) {
            int index = 0;
            for (ImageVo img : imgs) {
                if (index == 0) {
                    String url = img.getImgPath();
                    url = "http://server.example:8089" + url;
                    ImageLoader.getInstance().displayImage(url, signImage1, imageOptions);
                    signImage1.setVisibility(View.VISIBLE);
                } else if (index == 1) {
                    String url = img.getImgPath();
                    url = "http://server.example:8089" + url;
                    ImageLoader.getInstance().displayImage(url, signImage2, imageOptions);
                    signImage2.setVisibility(View.VISIBLE);
                }
                index++;
            }
        }
    }

    /**
     * Loads the plan detail only for type 1000. For other types the callback is never called,
     * which means the chain in initListeners never continues.
     */
    private void loadDetailIfNeeded(final CompletionCallback<YanXiDetailBean> callback) {
        if (taskType == 1000) {
            loadDetail(callback);
        }
    }

    /**
     * Approve endpoint for type 1000; any other type gets an empty path.
     */
    private String getPassUrl() {
        if (taskType != 1000) {
            return "";
        }
        return "/Platform/fa/banquetsfa/mobilehx/Passgzjl.aspx";
    }

    /**
     * Reject endpoint for type 1000; any other type gets an empty path.
     */
    private String getRejectUrl() {
        if (taskType != 1000) {
            return "";
        }
        return "/Platform/fa/banquetsfa/mobilehx/Rejectgzjl.aspx";
    }

    /**
     * Unlike the other URL getters, this returns null rather than an empty string for types other
     * than 1000.
     */
    private String getDetailUrl() {
        if (taskType != 1000) {
            return null;
        }
        return "/Platform/fa/banquetsfa/mobilehx/Sendgzjlxq.aspx";
    }

    /**
     * Fetches the tracking records for the record id and renders the first one. The callback
     * always receives null as its result, because the list items are of a different type than the
     * one declared, so only the success flag is passed on.
     */
    private void loadTrackDetail(final CompletionCallback<ShiChangFangAnGenZongJiLuBiaoListDetailVo> callback) {
        showProgress("正在加载数据...");
        String url = getDetailUrl();
        String userId = BaseApplication.getInstance().getCurrentUserId();
        MarketPlanApi.fetchMarketFollowRecords(url, userId,
                trackItemVo.getGzjlbId(), new BaseResponseCallBack<List<YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo>> response) {
                        if (response.isSuccess()) {
                            List<YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo> data = response.getData();
                            // An empty list is rendered as null, which clears the report text.
                            showTrackReport(data.isEmpty() ? null : data.get(0));
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        if (callback != null) {
                            callback.onComplete(null, response.isSuccess());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + code);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }


    /**
     * 加载 详情 数据
     */
    private void loadDetail(final CompletionCallback<YanXiDetailBean> callback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBanquetDetail(BaseApplication.getInstance()
                .getCurrentUserId(), trackItemVo.getFaid(), new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                if (response.isSuccess()) {
                    YanXiDetailBean data = response.getData();
                    showDetail(data);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                }
                if (callback != null) {
                    callback.onComplete(response.getData(), response.isSuccess());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！code：" + code);
                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * True only when the "isShenPi" extra is set by the approval overload of start; it controls
     * whether the signing panel is added.
     */
    private boolean shenPiMode = false;
    /**
     * The approval entry from the "dataShenPi" extra; its id is sent with approve and reject. It
     * is null in the read-only mode.
     */
    private FangAnChouChaShenPiListItemVo approveItemVo;
    /**
     * Request code for the drawing screen, separate from the code 100 that callers use when they
     * start this screen.
     */
    private final int resultRequestCode = 1;
    /**
     * 任务类型，和服务器相关，不同的type，对应不同的url
     */
    private int taskType = 0;

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

    }

    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarImage;
    private TextView dateText;
    private TextView planNoText;

    private TextView planContentText;

    private TextView policyCategoryText;
    private TextView totalFeeText;

    private TextView tableCountText;

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = findViewById(R.id.rl_user);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptText = findViewById(R.id.tv_bm);
        dateText = findViewById(R.id.date_tv);
        planNoText = findViewById(R.id.tv_fah);
        planNameText = findViewById(R.id.tv_famc);
        planContentText = findViewById(R.id.tv_fanr);
        cityText = findViewById(R.id.tv_address);
        projectLeaderText = findViewById(R.id.tv_xmfzr);
        distributorText = findViewById(R.id.tv_jxsmc);
        policyCategoryText = findViewById(R.id.tv_trkm);
        activityDateText = findViewById(R.id.tv_date);
        productsLayout = findViewById(R.id.ll_products);
        totalFeeText = findViewById(R.id.tv_faje);
        trackLayout = findViewById(R.id.ll_gzjlb_view);
        trackContentText = findViewById(R.id.tv_ddjlbnr);
        trackStateText = findViewById(R.id.tv_gzjlb_state);
        signImage1 = findViewById(R.id.iv_qm1);
        signImage2 = findViewById(R.id.iv_qm2);
        signLayout = (LinearLayout) findViewById(R.id.ll_qm);
        sessionText = (TextView) findViewById(R.id.tv_chang_ci);
        tableCountText = (TextView) findViewById(R.id.tv_zhuo_shu);
    }

    private TextView distributorText;
    private TextView sessionText;
    /**
     * Set by showDetail and read by showTrackReport, so the plan detail must load before the
     * tracking record is rendered.
     */
    private YanXiDetailBean detailBean; // 详情实体

    /**
     * 展示详情
     */
    private void showDetail(YanXiDetailBean detailBean) {

        if (detailBean == null) {
            return;
        }
        this.detailBean = detailBean;
        // Both pattern strings require a time part. A date string without one throws
        // ParseException and leaves the activity-date line unset, although the other fields are
        // still filled.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sf2 = new SimpleDateFormat("yyyy年MM月dd日");
        String startDate = detailBean.getFaksrq();
        String endDate = detailBean.getFajsrq();
        // Slashes are turned into dashes so that dates sent with either separator fit the
        // dash-based input pattern.
        String date1 = startDate.replaceAll("/", "-");
        String date2 = endDate.replaceAll("/", "-");
        try {
            startDate = sf2.format(sf.parse(date1));
            endDate = sf2.format(sf.parse(date2));
            activityDateText.setText("活动时间：" + startDate + "-" + endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Builds the region the same way as showTrackReport does: the province, plus the city when
        // it differs.
        StringBuilder quyu = new StringBuilder();
        String quyuPName = detailBean.getPname();
        String quyuCName = detailBean.getCname();
        quyu.append(quyuPName);
        if (!quyuPName.equals(quyuCName)) {
            quyu.append(quyuCName);
        }

        planNoText.setText("方案号：" + detailBean.getFabh());
        planNameText.setText("方案名称：" + detailBean.getFamc());
        planContentText.setText("方案内容：" + detailBean.getFanr());
        cityText.setText("城市：" + quyu);
        projectLeaderText.setText("项目负责人：" + detailBean.getXmfzr());
        distributorText.setText("经销商名称：" + detailBean.getJxsmc());
        policyCategoryText.setText("政策分类：" + detailBean.getTrkmmc());
        totalFeeText.setText("费用总额（元）：" + detailBean.getFaje());
        sessionText.setText("场次：" + detailBean.getSession());
        tableCountText.setText("桌数：" + detailBean.getTabletimes());
        if (taskType == 1000) {
            // 仅 type 为 1000 时 才显示
            productsLayout.setVisibility(View.VISIBLE);
            List<YanXiDetailBean.Product> productList = detailBean.getFacp_list();
            if (productList != null) {
                // Each product gets its own inflated row showing its name and price, appended to
                // productsLayout in list order.
                for (YanXiDetailBean.Product item : productList) {
                    View itemView = LayoutInflater.from(getHostContext()).inflate(R.layout.yan_xi_chan_pin_item_layout, null);
                    TextView tvName = (TextView) itemView.findViewById(R.id.tv_spmc);
                    TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_spdj);
                    tvName.setText(item.getProductName());
                    tvPrice.setText(item.getProductPrice());
                    productsLayout.addView(itemView);
                }
            }
        } else {
            // 否则 不显示
            productsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_shi_chang_fang_an_chou_cha_detail_layout);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled drawing screen leaves the current signature unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == resultRequestCode) {
            // 签字
            signaturePath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(signaturePath)) {
                String path = "file:///" + signaturePath;
                ImageLoader.getInstance().displayImage(path, signatureImage, imageOptions);
                signatureImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
