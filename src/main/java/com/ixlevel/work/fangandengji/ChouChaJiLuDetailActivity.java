/*
 * Shows one spot-check record with its plan, display entries, written summary, signatures and
 * approval progress, and lets the user sign and approve or reject it. The record arrives as a
 * serialized intent extra. initListeners then chains network calls in a fixed order: plan info
 * first, then check details chosen by record version, then approval progress, and for records
 * other than version "3" the plan's valid counts. Each step renders into views bound by bindViews
 * and leaves shared state in fields such as planDetail and currentImageUrl, which later steps
 * read. The signature panel keeps signaturePath, filled from a saved file or from the paint
 * screen's result, and both submit methods refuse to send without it.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiProgressVo;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;
import com.ixlevel.work.fangandengji.domain.v3.GenZongJiLiLuDisolayCheckDetail;
import com.ixlevel.work.fangandengji.holder.DisplayTextHolder;
import com.ixlevel.work.fangandengji.holder.ProductSummaryHolder;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * The context field, showProgress, hideProgress and hideProgressAndFinish used throughout are not
 * declared here, so they come from BaseActivity.
 */
public class ChouChaJiLuDetailActivity extends BaseActivity {

    /**
     * The record passed in through the "data" extra. Every request below reads its id or plan_id,
     * so the activity must be started with that extra before initListeners runs its loads.
     */
    private GenZongJiLuVo.DataBean dataBean;
    //签名图片的地址
    private String signaturePath;

    /**
     * Rebuilt each time showCheckRecords or showCheckDetails finds an image list. It is used for
     * the tracker signatures and for the approver's image.
     */
    protected DisplayImageOptions imageOptions;

    /**
     * Set only by a successful loadPlanInfo. While it is null, findProductName returns "" for
     * every lookup.
     */
    private FangAnDengJiListVo planDetail;

    /**
     * Read from the "isSelf" extra. launchForResult never writes that extra, so it stays false
     * there. Together with isYsp it decides whether the approve/reject panel is added.
     */
    private boolean isSelfMode = false;
    /**
     * Read from the "isYsp" extra, which is the isApproval argument of both launch methods. When
     * true, the render methods send non-tracking images to the approver view and record
     * currentImageUrl. When false and isSelfMode is also false, the signature panel is added.
     */
    private boolean isYsp = false;

    private JTitleBar titleBar;
    private TextView planNoView;
    private TextView planNameView;
    private TextView addressView;
    private TextView distributorView;
    private TextView chargeView;
    private TextView checkTimeView;
    private TextView amountView;
    private TextView productView;
    private TextView budgetView;
    private ImageView signatureImage1;
    private ImageView signatureImage2;
    private TextView statusView;
    private LinearLayout signatureLayout;
    private TextView contentView;
    private TextView terminalTypeView;
    private TextView remarkView;
    private TextView validCabinetView;
    private TextView validTerminalView;
    private TextView trackStateView;
    private TextView activityMonthsView;
    private TextView activityTimeView;
    /**
     * Receives product rows from showPlanInfo and record rows from showCheckRecords. For version
     * "3" records only the record rows appear, because showPlanInfo returns before adding any.
     */
    private LinearLayout displayLayout;

    // 绑定界面控件
    private void bindViews() {
        // This id comes from the easeui library's R class, not from the app's own R.
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        planNoView = findViewById(R.id.tv_fabh);
        planNameView = findViewById(R.id.tv_famc);
        addressView = findViewById(R.id.tv_address);
        distributorView = findViewById(R.id.tv_cbdw);
        chargeView = findViewById(R.id.tv_xmfzr);
        checkTimeView = findViewById(R.id.tv_zxsj);
        amountView = findViewById(R.id.tv_fyzje);
        productView = findViewById(R.id.tv_clpz);
        budgetView = findViewById(R.id.tv_yjfy);
        statusView = findViewById(R.id.tv_status);
        contentView = findViewById(R.id.tv_ddjlbnr);
        signatureLayout = findViewById(R.id.ll_qm);
        signatureImage1 = findViewById(R.id.iv_qm1);
        signatureImage2 = findViewById(R.id.iv_qm2);

        // These two views are filled only by loadPlanDetail, which the version "3" path never
        // calls.
        validCabinetView = findViewById(R.id.tv_yxzgs);
        validTerminalView = findViewById(R.id.tv_yxzds);
        displayLayout = findViewById(R.id.ll_display);
        terminalTypeView = findViewById(R.id.tv_zdlx);
        activityMonthsView = findViewById(R.id.tv_hdys);
        activityTimeView = findViewById(R.id.tv_hdsj);

        remarkView = findViewById(R.id.tv_bz);
        trackStateView = findViewById(R.id.tv_gzjlb_state);
    }

    @Override
    protected void initListeners() {

        // These extras are written by launch or launchForResult. The loads below dereference
        // dataBean, so a null record leaves no way to build any request.
        dataBean = (GenZongJiLuVo.DataBean) getIntent().getSerializableExtra("data");
        isYsp = getIntent().getBooleanExtra("isYsp",false);
        isSelfMode = getIntent().getBooleanExtra("isSelf",false);

        // The panel is added before any request starts. showApprovalProgress later inserts its row
        // at index 0, so the progress row ends up above this panel.
        if(!isYsp && !isSelfMode){
            View signView = createSignaturePanel();
            signatureLayout.addView(signView);
        }

        //展示抽查计划基本信息(方案信息)
        loadPlanInfo(new CompletionCallback() {
            @Override
            public void onComplete(Object data, boolean success) {
                // On failure only the toast appears. No further load starts, so the detail text,
                // signatures and approval progress all stay empty.
                if (success) {
                    // Version "3" records load display check details and render through
                    // showCheckRecords. Every other version loads check details into dataBean and
                    // renders through showCheckDetails, then also loads the plan detail for the valid-count
                    // fields. Those two fields are never filled on the version "3" path.
                    if ("3".equals(dataBean.getBbh())) {
                        // Each nested callback starts the next request only after the previous one
                        // has answered, so the steps never overlap. This lets showApprovalProgress
                        // read currentImageUrl after the render step has set it.
                        loadCheckRecords(new CompletionCallback<List<GenZongJiLiLuDisolayCheckDetail>>() {
                            @Override
                            public void onComplete(List<GenZongJiLiLuDisolayCheckDetail> data, boolean success) {
                                if (success) {
                                    showCheckRecords(data);
                                }
                                // 查看审批进度
                                loadApprovalInfo(new CompletionCallback<DuDaoShenPiProgressVo.StateInfoBean>() {
                                    @Override
                                    public void onComplete(DuDaoShenPiProgressVo.StateInfoBean data,boolean success) {
                                        // This is the last step of the version "3" chain, so the
                                        // progress indicator is cleared here whatever the approval
                                        // load returned.
                                        hideProgress();
                                    }
                                });
                            }
                        });
                    } else {
                        // The fetched list is stored on dataBean because showCheckDetails reads it
                        // from there and takes no parameter.
                        loadCheckDetails(new CompletionCallback<List<GenZongJiLuVo.DataBean.CheckDetail>>() {
                            @Override
                            public void onComplete(List<GenZongJiLuVo.DataBean.CheckDetail> data, boolean success) {
                                if (success) {
                                    dataBean.setCheckDetails(data);
                                    showCheckDetails();
                                }
                                //查看审批进度
                                loadApprovalInfo(new CompletionCallback<DuDaoShenPiProgressVo.StateInfoBean>() {
                                    @Override
                                    public void onComplete(DuDaoShenPiProgressVo.StateInfoBean data,boolean success) {
                                        //展示方案明细
                                        loadPlanDetail(new CompletionCallback<GenZongJiLuVo.DataBean>() {
                                            @Override
                                            public void onComplete(GenZongJiLuVo.DataBean data,boolean success) {
                                                hideProgress();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取方案详情失败！");
                }
            }
        });
    }

    // 审批进度
    private void loadApprovalInfo(final CompletionCallback<DuDaoShenPiProgressVo.StateInfoBean> callback) {
        showProgress("正在加载审批数据...");
        // Asks the server for the approval state of this record by its id. A successful response
        // draws the progress row. In every case the callback fires exactly once: with the data and
        // the flag, or with null and false on a transport failure. The caller's chain therefore
        // always continues.
        FangAnDengJiApi.getShenPiProgress("/Platform/dudao/mobile/DdgzMobile.ashx","get_spxx_by_gzjlbid",
                BaseApplication.getInstance().getCurrentUserId(), dataBean.getId(),
                new BaseResponseCallBack<DuDaoShenPiProgressVo.StateInfoBean>() {
                    @Override
                    public void onSuccess(BaseResponse<DuDaoShenPiProgressVo.StateInfoBean> response) {
                        boolean flag = response.isSuccess();
                        if (flag) {
                            showApprovalProgress(response.getData());
                        }
                        callback.onComplete(response.getData(), flag);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onComplete(null, false);
                    }
                });
    }

    // 显示审批的进度
    private void showApprovalProgress(DuDaoShenPiProgressVo.StateInfoBean stateInfoBean) {
        // The view is inflated with no parent. It gets its layout parameters when
        // signatureLayout.addView adds it at the end.
        View progress = getLayoutInflater().inflate(R.layout.chou_cha_shen_pi_progress_layout,
                null);
        TextView contentTv = progress.findViewById(R.id.content_tv);
        TextView dateTv = progress.findViewById(R.id.tv_date);
        TextView nameTv = progress.findViewById(com.hyphenate.easeui.R.id.tv_name);
        ImageView avatarIv = progress.findViewById(R.id.iv_avatar);
        ImageView signIv = progress.findViewById(R.id.iv_qm);

        // Normalizes the server wording: "已通过" becomes "批准", "已拒绝" becomes "拒绝", and "处理中" is
        // kept. Any other text is kept as it is and falls into the last branch below, so it gets
        // the reject icon along with the remark and time.
        String state = stateInfoBean.getState();
        if ("已通过".equals(state)) {
            state = "批准";
        } else if ("处理中".equals(state)) {
            state = "处理中";
        } else if ("已拒绝".equals(state)) {
            state = "拒绝";
        }
        Drawable drawable = null;

        // 批准、待审批、被驳回
        if ("批准".equals(state)) {
            // An approved state shows the remark and time. A state still in progress shows a
            // waiting text and hides the date with INVISIBLE, which keeps its space in the row.
            drawable = context.getResources().getDrawable(R.drawable.pizhun_icon);
            contentTv.setText("审批建议：" + stateInfoBean.getRemark());
            dateTv.setText(stateInfoBean.getTime() + "");
            dateTv.setVisibility(View.VISIBLE);
        } else if ("处理中".equals(state)){
            contentTv.setText("等待处理");
            dateTv.setVisibility(View.INVISIBLE);
            drawable = context.getResources().getDrawable(R.drawable.progress_icon);
        } else {
            contentTv.setText("审批建议：" + stateInfoBean.getRemark());
            dateTv.setText(stateInfoBean.getTime() + "");
            drawable = context.getResources().getDrawable(R.drawable.bohuei_icon);
            dateTv.setVisibility(View.VISIBLE);
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds. Here the bounds are
        // taken from the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nameTv.setCompoundDrawables(drawable, null, null, null);
        // The name and the state are separated by two spaces. For example, userName "A" with state
        // "已通过" shows "A  批准".
        nameTv.setText(stateInfoBean.getUserName() + "  " + state);

        String avatarUrl = stateInfoBean.getHead();
        if (!TextUtils.isEmpty(avatarUrl)) {
            // The relative avatar path is prefixed with the fixed file-server host. The rounded
            // displayer clips the corners with a 50-pixel radius. The notice icon shows while
            // loading, for an empty uri and on failure.
            ImageLoader.getInstance().displayImage("http://files.example:8089" + avatarUrl, avatarIv,
                    new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noteice_icon)
                            .showImageForEmptyUri(R.drawable.noteice_icon)
                            .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
                            .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(50))
                            .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build());
        } else {
            // When the server gives no avatar path, a transparent color resource is shown in place
            // of an image.
            avatarIv.setImageResource(android.R.color.transparent);
        }

        // currentImageUrl is filled only in approval mode, by showCheckRecords or showCheckDetails. Both
        // paths in initListeners build the record before loadApprovalInfo starts, so the
        // approver's signature is already known here; otherwise it stays empty and the image is
        // hidden.
        if (TextUtils.isEmpty(currentImageUrl)) {
            signIv.setVisibility(View.GONE);
        } else {
            signIv.setVisibility(View.VISIBLE);
            // Uses signOptions from initLayout, which turns off memory and disk caching.
            ImageLoader.getInstance().displayImage("http://files.example:8089" + currentImageUrl, signIv, signOptions);
        }

        // Index 0 places the progress row first in signatureLayout, ahead of any signature panel
        // added in initListeners.
        signatureLayout.addView(progress, 0);
    }

    /**
     * Version "3" detail request. It is keyed by user and record id only, not by plan id.
     */
    private void loadCheckRecords(final CompletionCallback<List<GenZongJiLiLuDisolayCheckDetail>> callback){
    // The progress shown here is cleared only at the end of the chain in initListeners, not by
    // this method.
    showProgress("正在加载数据...");
        FangAnDengJiApi.getFollowUpCheckDetailsV4(BaseApplication.getInstance()
                        .getCurrentUserId(),
                dataBean.getId(), new BaseResponseCallBack<List<GenZongJiLiLuDisolayCheckDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<GenZongJiLiLuDisolayCheckDetail>> response) {
                        // Every outcome reaches the callback once. The null checks let the method
                        // run without a listener.
                        if (response.isSuccess()) {
                            if (callback != null) {
                                callback.onComplete(response
                                        .getData(), true);
                            }
                        } else {
                            // On a server-side failure the callback gets null and false first,
                            // then a toast shows the server's message.
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                            ToastUtils.showText(getApplicationContext(),
                                    "获取数据失败！" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A transport failure shows a toast with the numeric code, then reports
                        // null and false.
                        ToastUtils.showText(getApplicationContext(),
                                "获取数据失败！" + code);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * Same shape as loadCheckRecords, but it calls the older endpoint keyed by plan id and record
     * id. It returns CheckDetail entries, which the caller stores on dataBean.
     */
    private void loadCheckDetails(final CompletionCallback<List<GenZongJiLuVo.DataBean.CheckDetail>> callback) {
        showProgress("正在加载数据...");
        FangAnDengJiApi.getFollowUpCheckDetails(BaseApplication.getInstance()
                        .getCurrentUserId(), dataBean.getPlan_id(),
                dataBean.getId(), new BaseResponseCallBack<List<GenZongJiLuVo.DataBean.CheckDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<GenZongJiLuVo.DataBean.CheckDetail>> response) {
                        if (response.isSuccess()) {
                            if (callback != null) {
                                callback.onComplete(response
                                        .getData(), true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                            ToastUtils.showText(getApplicationContext(),
                                    "获取数据失败！" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(),
                                "获取数据失败！" + code);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * Fetches the plan-level valid counts (yxzgs, yxzds) by plan id and writes them straight into
     * the two views. The callback only reports the outcome.
     */
    private void loadPlanDetail(final CompletionCallback<GenZongJiLuVo.DataBean> callback){
        showProgress("正在加载数据...");
        FangAnDengJiApi.getYxzgsYxzds(BaseApplication.getInstance()
                        .getCurrentUserId(), dataBean.getPlan_id(),
                new BaseResponseCallBack<GenZongJiLuVo.DataBean>() {
                    @Override
                    public void onSuccess(BaseResponse<GenZongJiLuVo.DataBean> response) {

                        if (response.isSuccess()) {
                            GenZongJiLuVo.DataBean data = response.getData();
                            // valueOrUnknown turns a missing count into "未知". For example, yxzgs
                            // null shows "有效总柜（组）数：" followed by a grey "未知".
                            validCabinetView.setText(toHtml(String.format("有效总柜（组）数：<font color='#999999'>%s</font>"
                                    , valueOrUnknown(data.getYxzgs()))));
                            validTerminalView.setText(toHtml(String.format("有效终端数：<font color='#999999'>%s</font>"
                                    , valueOrUnknown(data.getYxzds()))));

                            if (callback != null) {
                                callback.onComplete(data, true);
                            }
                        } else {
                            if (callback != null) {
                                // On a failed response the callback receives the existing dataBean
                                // rather than null, with success set to false.
                                callback.onComplete(dataBean, false);
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + code);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * The callback is a raw CompletionCallback, so the data arrives as Object. initListeners reads
     * only the success flag.
     */
    private void loadPlanInfo(final CompletionCallback callback) {
        showProgress("正在加载详细信息...");


        FangAnDengJiApi.getFaDetail(BaseApplication.getInstance()
                        .getCurrentUserId(), dataBean.getPlan_id(),
                new BaseResponseCallBack<FangAnDengJiListVo>() {
                    @Override
                    public void onSuccess(BaseResponse<FangAnDengJiListVo> response) {
                        if (response.isSuccess()) {
                            // Kept so findProductName can map display type ids to product names
                            // later in showCheckDetails.
                            planDetail = response.getData();
                            // Rendering runs before the callback, so the plan's product rows exist
                            // in displayLayout before any record content is built.
                            showPlanInfo(planDetail);
                            if (callback != null) {
                                callback.onComplete(planDetail, true);
                            }
                        } else {
                            if (callback != null) {
                                // planDetail still holds its earlier value here, which is null if
                                // no earlier load succeeded.
                                callback.onComplete(planDetail, false);
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A transport failure reports null to the caller, and initListeners then
                        // shows its own plan-failure toast on top of this one.
                        ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + code);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                        hideProgress();
                    }
                });

    }

    /**
     * 根据陈列类型jb和id寻找产品
     */
    public String findProductName(String id, String jb) {
        // Every miss returns "" rather than null, so callers can test the result with
        // TextUtils.isEmpty.
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if (planDetail == null) {
            return "";
        }

        List<FangAnDengJiListVo.FamxDataBean> famxData = planDetail.getFamxData();
        if (famxData == null) {
            return "";
        }

        for (FangAnDengJiListVo.FamxDataBean data : famxData) {
            String cllxId = data.getCllxId();
            String csId = data.getCsid();

            // When jb is "2" the id is matched against each entry's csid; for any other jb,
            // including null, it is matched against cllxId. The first match wins. For example, id
            // "7" with jb "2" and entries whose csid is "5" and then "7" returns the second
            // entry's clcp.
            if ("2".equals(jb)) {
                if (id.equals(csId)) {
                    return data.getClcp();
                }
            } else {
                if (id.equals(cllxId)) {
                    return data.getClcp();
                }
            }
        }

        return "";
    }

    /**
     * 将方案的基本信息展示出来
     */
    private void showPlanInfo(FangAnDengJiListVo planDetail) {
        // Nothing is drawn for a missing plan. loadPlanInfo calls this only after a successful
        // response, but the data itself may still be null.
        if (planDetail == null) {
            return;
        }

        String bbh = dataBean.getBbh();
        String hdsjShow = planDetail.getHdsjShow();
        // hdsjShow and hdys come from the plan, not from the record, so they show the same values
        // for every record of one plan.
        activityTimeView.setText(toHtml(String.format("陈列时间：" +
                "<font color='#999999'>%s</font>", valueOrUnknown(hdsjShow))));
        activityMonthsView.setText(toHtml(String.format("活动月数：" +
                "<font color='#999999'>%s</font>", valueOrUnknown(planDetail.getHdys()))));

        // For example, khlxData with texts "A" and "B" gives "A,B". A null or empty list gives
        // null, which shows as "未知".
        String dz = joinTexts(planDetail.getKhlxData());
        terminalTypeView.setText(toHtml(String.format("终端类型：" +
                "<font color='#999999'>%s</font>", valueOrUnknown(dz))));
        // The terminal type text is filled and then hidden, so it never appears on screen.
        terminalTypeView.setVisibility(View.GONE);

        // Version "3" records get their display rows from showCheckRecords, so the plan's product
        // rows are not drawn for them.
        if ("3".equals(bbh)) {
            return;
        }

        //重新设置产品信息
        List<FangAnDengJiListVo.FamxDataBean> famxData = planDetail.getFamxData();
        if (famxData == null) {
            return;
        }

        int index = 0;

        for (FangAnDengJiListVo.FamxDataBean data : famxData) {
            View v;

            // The first row is inflated with no parent, so the layout_ attributes on the row
            // layout's root are dropped and addView applies default params. Later rows are
            // inflated against displayLayout, which keeps those attributes.
            if (index == 0) {
                v = getLayoutInflater().inflate(R.layout.fang_an_deng_ji_display_item_layout, null, false);
            } else {
                v = getLayoutInflater().inflate(R.layout.fang_an_deng_ji_display_item_layout, displayLayout, false);
            }

            ProductSummaryHolder displayHolder = new ProductSummaryHolder(v);
            // getTypeDisplayName can return null, and valueOrUnknown then shows "未知".
            String typeShow = getTypeDisplayName(data);
            displayHolder.getTypeText().setText(toHtml(String.format("陈列类型：" +
                    "<font color='#999999'>%s</font>", valueOrUnknown(typeShow))));
            displayHolder.getProductNameText().setText(toHtml(String.format("陈列产品：" +
                    "<font color='#999999'>%s</font>", valueOrUnknown(data.getClcp()))));
            displayHolder.getNumText().setText(toHtml(String.format("陈列柜（组）数：" +
                    "<font color='#999999'>%s</font>", valueOrUnknown(data.getClgs()))));
            displayHolder.getGuigeText().setText(toHtml(String.format("陈列规格：" +
                    "<font color='#999999'>%s</font>", valueOrUnknown(data.getClgg()))));

            // The shared row layout also has price, amount and sales fields. This plan summary
            // hides all five.
            displayHolder.getAllPriceText().setVisibility(View.GONE);
            displayHolder.getPriceText().setVisibility(View.GONE);
            displayHolder.getZxclgsText().setVisibility(View.GONE);
            displayHolder.getZxjeText().setVisibility(View.GONE);
            displayHolder.getKhxlText().setVisibility(View.GONE);

            displayLayout.addView(v);
            index++;
        }
    }

    /**
     * Picks the label by level. Level "1" or an empty level uses the display type name alone.
     * Level "2" joins the type name and the sub-type name with no separator, so "冰柜" and "大" give
     * "冰柜大". Any other level returns null.
     */
    private String getTypeDisplayName(FangAnDengJiListVo.FamxDataBean data) {
        String type = null;
        String cllxName = data.getCllxName();
        String typeName = data.getCsName();

        String jb = data.getCllxjb();
        if(("1".equals(jb) || TextUtils.isEmpty(jb))){
            type = cllxName;
        }else if("2".equals(jb)){
            type =  cllxName + typeName;
        }
        return type;
    }

    /**
     * Joins the texts with commas and then removes the trailing comma. A null text is appended by
     * StringBuilder as the word null.
     */
    private String joinTexts(List<IDText> datas) {
        if (datas == null || datas.isEmpty()) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        for (IDText data : datas) {
            sb.append(data.getText());
            sb.append(',');
        }

        // This condition always holds after a non-empty list, because each item adds at least the
        // comma.
        if(sb.length() > 0){
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }
    /**
     * 显示后台传过来的数据
     */
    private void showCheckRecords(List<GenZongJiLiLuDisolayCheckDetail> checkDetails) {
        // The header fields come from dataBean, not from the fetched list. The address is province
        // followed by city, each shown as "未知" when empty; for example, "浙江" and null give "浙江未知".
        planNoView.setText(toHtml(String.format("方案号："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getPlan_no()))));
        planNameView.setText(toHtml(String.format("方案名称："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getPlan_name()))));
        addressView.setText(toHtml(String.format("地址："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getProvince())
                + valueOrUnknown(dataBean.getCity()))));
        distributorView.setText(toHtml(String.format("承办单位："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getDistributor()))));
        chargeView.setText(toHtml(String.format("项目负责人："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getCharge()))));
        budgetView.setText(toHtml(String.format("费用预算："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getAmount_wish()))));

        statusView.setText(toHtml(String.format("方案状态："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getStateShow()))));

        trackStateView.setText(toHtml(String.format("跟踪记录表状态："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getState()))));

        remarkView.setText(toHtml(String.format("备注："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getBz()))));

        // Only this version "3" path makes the remark visible. showCheckDetails never changes its
        // visibility.
        remarkView.setVisibility(View.VISIBLE);

        // With no detail list only the header is drawn. The summary text, signatures and
        // currentImageUrl are left unset.
        if (checkDetails == null) {
            return;
        }

        boolean isFirst = true;

        StringBuilder content = new StringBuilder();

        for (GenZongJiLiLuDisolayCheckDetail detail : checkDetails) {
            View v = null;
            // Same inflate rule as in showPlanInfo: the first row drops its root layout
            // attributes, and later rows keep them.
            if (isFirst) {
                isFirst = false;
                v = getLayoutInflater().inflate(R.layout.gen_zong_ji_lu_display_item_layout_v3,
                        null);
            } else {
                v = getLayoutInflater().inflate(R.layout.gen_zong_ji_lu_display_item_layout_v3,
                        displayLayout, false);
            }

            DisplayTextHolder holder = new DisplayTextHolder(v);
            holder.getTypeText().setText(toHtml(String.format("陈列类型："
                    + "<font color='#999999'>%s</font>", valueOrUnknown(detail.getCllxmc()))));
            holder.getDateText().setText(toHtml(String.format("陈列时间："
                    + "<font color='#999999'>%s</font>", valueOrUnknown(detail.getClnyShow()))));
            holder.getProductNameText().setText(toHtml(String.format("陈列产品："
                    + "<font color='#999999'>%s</font>", valueOrUnknown(detail.getClcpmc()))));
            holder.getGuigeText().setText(toHtml(String.format("陈列规格："
                    + "<font color='#999999'>%s</font>", valueOrUnknown(detail.getClgg()))));

            holder.getPriceText().setText(toHtml(String.format("陈列费用："
                    + "<font color='#999999'>%s</font>", valueOrUnknown(detail.getClfy()))));

            // The count and its unit share one grey span, separated by a space. For example, "3"
            // and "组" show "3 组".
            holder.getActualCountText().setText(toHtml(String.format("实际陈列数量："
                    + "<font color='#999999'>%s %s</font>", valueOrUnknown(detail.getSjclsl())
                    , detail.getSjclsl_unit())));

            displayLayout.addView(v);

            // Alongside the views, a plain-text report is built. Each display adds two line
            // breaks, then its type, product and spec lines, each ending in a space.
            content.append('\n');
            content.append('\n');
            content.append("陈列类型：");
            content.append(detail.getCllxmc());
            content.append(" ");
            content.append('\n');
            content.append("陈列产品：");
            content.append(detail.getClcpmc());
            content.append(" ");
            content.append('\n');
            content.append("陈列规格：");
            content.append(detail.getClgg());
            content.append(" ");

            List<GenZongJiLiLuDisolayCheckDetail.JcmxDataBean> checkDetails1 =
                    detail.getJcmxData();

            // Unlike showCheckDetails, the type, product and spec lines above are already appended when a
            // display has no check entries. Only the per-check sentences are skipped.
            if (checkDetails1 == null || checkDetails1.isEmpty()) {
                continue;
            }

            // i counts the entries already written, so the last one ends with "元。" and earlier
            // ones with "元；". For example, two checks give "…元；" and then "…元。".
            int i = 0;
            for (GenZongJiLiLuDisolayCheckDetail.JcmxDataBean checkDetail : checkDetails1) {
                content.append('\n');
                content.append(checkDetail.getJcnyShow());
                content.append(" 上传九州行合格 ");
                content.append(checkDetail.getScjzxhgsl());
                content.append(" ");
                content.append(checkDetail.getScjzxhgsl_unit());
                content.append("，现场抽查 ");
                content.append(checkDetail.getXcccsl());
                content.append(" ");
                content.append(checkDetail.getXcccsl_unit());
                content.append("，");
                content.append(checkDetail.getHgsl());
                content.append(" ");
                content.append(checkDetail.getHgsl_unit());
                content.append(" 合格，费用 ");
                content.append(checkDetail.getClfy());

                i++;
                if (i == checkDetails1.size()) {
                    content.append("元。");
                } else {
                    content.append("元；");
                }
            }
        }

        // An empty or missing suggested amount is written as 0. For example, "" gives "建议核报金额 0
        // 元。".
        String reportAmount = dataBean.getSuggestionAmount();

        //核报金额
        if (reportAmount == null || reportAmount.length() < 1) {
            reportAmount = "0";
        }
        content.append("\n\n");
        content.append("建议核报金额 ");
        content.append(reportAmount);
        content.append(" 元。");

        // The sentence from buildSummary comes first, followed by the report text, which itself
        // begins with line breaks.
        String abstracts = buildSummary();
        abstracts += content;
        contentView.setText(abstracts);

        ImageView person = null;
        // In approval view, the layout holding the approver's remark and image is inflated here.
        // person stays null otherwise, so the non-tracking branch below does nothing outside that
        // mode.
        if (isYsp) {
            View infoZw = getLayoutInflater().inflate(R.layout.chou_cha_qian_zi_display_layout, null);
            TextView qianZiContent = infoZw.findViewById(R.id.tv_qianzi_content);
            qianZiContent.setText(toHtml(String.format("<font color='#999999'>%s</font>", dataBean.getRemark())));
            person = infoZw.findViewById(R.id.iv_zrqz);
        }

        List<GenZongJiLuVo.DataBean.ImgsBean> imgs = dataBean.getImgs();
        if (imgs != null) {
            imageOptions =  new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.url_image_loading)
                    .showImageForEmptyUri(R.drawable.url_image_loading)
                    .showImageOnFail(R.drawable.url_image_failed)
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            int i = 0;

            // Images with is_track "True" are tracker signatures. The first fills signatureImage1,
            // and each later one loads into signatureImage2 in turn, so the last of them is shown
            // there. Every other image goes to the person view in approval mode, and the last such
            // image sets currentImageUrl, which showApprovalProgress reads.
            for (final GenZongJiLuVo.DataBean.ImgsBean imgBean : imgs) {
                String isTrack = imgBean.getIs_track();

                if ("True".equals(isTrack)) {
                    // 制定跟踪人签字
                    if (i == 0) {
                        signatureImage1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://files.example:8089" + imgBean.getUrl(), signatureImage1, imageOptions);
                        i ++;
                    } else {
                        signatureImage2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://files.example:8089" + imgBean.getUrl(), signatureImage2, imageOptions);
                    }
                }
                else {
                    if (person != null && isYsp) {
                        ImageLoader.getInstance().displayImage("http://files.example:8089" + imgBean.getUrl(), person, imageOptions);
                        // The captured imgBean is final, so each click previews the image it
                        // belongs to.
                        person.setOnClickListener(v -> onImageClick(imgBean, v));
                        currentImageUrl = imgBean.getUrl();
                    }
                }
            }
        }
    }
    /**
     * Builds the full url with the same host prefix as the displayed image and opens the preview.
     */
    private void onImageClick(GenZongJiLuVo.DataBean.ImgsBean imgBean, View view) {
        openImagePreview("http://files.example:8089" + imgBean.getUrl());
    }
    /**
     * 生成抽查记录的概述文字
     */
    private String buildSummary() {
        String jcy1 = dataBean.getDdyxm1();
        String jcy2 = dataBean.getDdyxm2();
        String ccqy = dataBean.getCcqy();
        String ccfa = dataBean.getCcfa();
        String fagj = dataBean.getFagj();
        String hdlx = dataBean.getHdlx();
        String fagjUnit = dataBean.getFagj_unit();

        // The eight slots fill the template's eight %s in order: date, two inspectors, area, plan,
        // activity type, total and unit. Each slot keeps its "___" blank unless the matching field
        // is non-empty. The date slot's default is always replaced by the result of
        // DateUtils.formatDate.
        Object[] args = new Object[]{"____年__月__日", "___", "___", "___", "___", "___", "___", "___"};
        args[0] = DateUtils.formatDate(dataBean.getJcrq());

        if (!TextUtils.isEmpty(jcy1)) {
            args[1] = jcy1;
        }

        if (!TextUtils.isEmpty(jcy2)) {
            args[2] = jcy2;
        }

        if (!TextUtils.isEmpty(ccqy)) {
            args[3] = ccqy;
        }

        if (!TextUtils.isEmpty(ccfa)) {
            args[4] = ccfa;
        }

        // The assignment order differs from the slot order. fagj goes into slot 6 and hdlx into
        // slot 5, matching the template, where the type comes before "活动方案" and the total follows
        // "共计".
        if (!TextUtils.isEmpty(fagj)) {
            args[6] = fagj;
        }

        if (!TextUtils.isEmpty(hdlx)) {
            args[5] = hdlx;
        }

        if (!TextUtils.isEmpty(fagjUnit)) {
            args[7] = fagjUnit;
        }

        // For example, with ccqy empty and every other field set, the area part reads "对 ___ 区域".
        return String.format("%s ，督导员 %s，%s 根据《市场营销费用督导实施细则》要求，对 %s 区域 %s 示例品牌 %s 活动方案以" +
                "现场检查的形式进行抽查，方案共计 %s %s 。", args);

    }

    /**
     * 方案详情
     */
    private void showCheckDetails() {
        // bbh picks the wording. "1" adds the total count in 家. "2" uses the server units, the
        // product lookup and the check date. Any other value takes the default wording.
        String bbh = dataBean.getBbh();

        planNoView.setText(toHtml(String.format("方案号："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getPlan_no()))));
        planNameView.setText(toHtml(String.format("方案名称："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getPlan_name()))));
        addressView.setText(toHtml(String.format("地址："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getProvince())
                + valueOrUnknown(dataBean.getCity()))));
        distributorView.setText(toHtml(String.format("承办单位："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getDistributor()))));
        chargeView.setText(toHtml(String.format("项目负责人："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getCharge()))));
        budgetView.setText(toHtml(String.format("费用预算："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getAmount_wish()))));

        // The submission date is parsed to milliseconds and printed as year, month and day using
        // the default locale. Version "2" replaces it with the formatted check date.
        long subDate = DateUtils.parseToMillis(dataBean.getSubDate());
        String subDateStr = new SimpleDateFormat("yyyy年MM月dd日")
                .format(new Date(subDate));

        if ("2".equals(bbh)) {
            subDateStr = DateUtils.formatDate(dataBean.getJcrq());
        }

        String applicant = dataBean.getApplicant();
        // The applicant is looked up in the online-user map. When the user is missing or has no
        // name, the raw applicant value is printed instead.
        User user = BaseApplication.getInstance().getOnlineUsers().get(applicant);

        String name = applicant;
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            name = user.getName();
        }

        List<GenZongJiLuVo.DataBean.CheckDetail> checkDetails = dataBean.getCheckDetails();

        StringBuilder content = new StringBuilder();
        content.append(subDateStr);
        content.append("，");
        content.append("督导员 ");
        content.append(name);
        content.append(" 根据《市场督导工作手册》要求，对 ");
        content.append(dataBean.getPlan_name());
        content.append(" 方案以现场检查的形式进行核查");
        // Only version "1" states the total in 家. Every other version closes the sentence with
        // "。".
        if ("1".equals(bbh)) {
            content.append("， 方案共计 ");
            content.append(dataBean.getCheck_sum());
            content.append(" 家。 ");
        } else {
            content.append("。 ");
        }

        if (checkDetails != null) {
            for (GenZongJiLuVo.DataBean.CheckDetail checkDetail : checkDetails) {
                List<GenZongJiLuVo.DataBean.CheckDetail.JcmxListBean> details = checkDetail
                        .getJcmxList();

                // Unlike showCheckRecords, a display with no check entries contributes no lines at
                // all, not even its type line.
                if (details == null || details.isEmpty()) {
                    continue;
                }

                content.append('\n');
                content.append('\n');
                content.append("陈列类型：");
                content.append(checkDetail.getCllxname());
                content.append(" ");

                if ("2".equals(bbh)) {
                    String cllxid = checkDetail.getCllxid();
                    String cllxjb = checkDetail.getCllxjb();
                    // The lookup needs planDetail from loadPlanInfo. initListeners reaches this
                    // point only after that load succeeded. The product line is skipped when no
                    // entry matches.
                    String product = findProductName(cllxid, cllxjb);
                    if (!TextUtils.isEmpty(product)) {
                        content.append('\n');
                        content.append("陈列产品：");
                        content.append(product);
                    }
                }

                // i starts at 1 and is compared before it is incremented, so the last entry ends
                // with " 。" and the others with " ； ". For example, three entries end with ；, ；
                // and 。.
                int i = 1;
                for (GenZongJiLuVo.DataBean.CheckDetail.JcmxListBean detail : details) {
                    content.append('\n');
                    content.append(detail.getCheckTime());
                    content.append(" 上传九州行合格 ");

                    // Version "2" prints the server's quantity and unit. Other versions print
                    // zddSum followed by 家.
                    if ("2".equals(bbh)) {
                        content.append(detail.getScjzxhgsl());
                        content.append(detail.getScjzxhgsl_unit() + " ，");
                    } else {
                        content.append(detail.getZddSum());
                        content.append(" 家，");
                    }

                    content.append(" 现场抽查 ");
                    content.append(detail.getActualCount());

                    if ("2".equals(bbh)) {
                        content.append(detail.getActual_count_unit() + " ，");
                    } else {
                        content.append(" 家， ");
                    }

                    content.append(detail.getQualifiedCount());
                    if ("2".equals(bbh)) {
                        content.append(detail.getQualified_count_unit() + "合格");
                    } else {
                        content.append(" 家合格");
                    }

                    if (i == details.size()) {
                        content.append(" 。");
                    } else {
                        content.append(" ； ");
                    }

                    i++;
                }
            }

            // The suggested amount is appended only when the detail list is non-null. In that case
            // an empty amount becomes "0".
            String reportAmount = dataBean.getSuggestionAmount();
            //核报金额
            if (reportAmount == null || reportAmount.length() < 1) {
                reportAmount = "0";
            }

            content.append("\n\n");
            content.append("建议核报金额 ");
            content.append(reportAmount);
            content.append(" 元。");
        }

        // Unlike showCheckRecords, no buildSummary sentence is put first. The text starts with the
        // date line built above.
        contentView.setText(content.toString());

        statusView.setText(toHtml(String.format("方案状态："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getStateShow()))));

        trackStateView.setText(toHtml(String.format("跟踪记录表状态："
                + "<font color='#999999'>%s</font>", valueOrUnknown(dataBean.getState()))));

        View layout = null;
        ImageView person = null;

        // Same approval-mode layout as in showCheckRecords. The approver's remark is greyed inside
        // it.
        if (isYsp) {
            layout = getLayoutInflater().inflate(R.layout.chou_cha_qian_zi_display_layout, null);
            TextView contentTv = layout.findViewById(R.id.tv_qianzi_content);
            contentTv.setText(toHtml(String.format("<font color='#999999'>%s</font>"
                    , dataBean.getRemark())));
            person = layout.findViewById(R.id.iv_zrqz);
        }

        List<GenZongJiLuVo.DataBean.ImgsBean> imgs = dataBean.getImgs();
        if (imgs != null) {
            imageOptions =  new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.url_image_loading)
                    .showImageForEmptyUri(R.drawable.url_image_loading)
                    .showImageOnFail(R.drawable.url_image_failed)
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

            int i = 0;
            // The images are routed the same way as in showCheckRecords. The tracker counter i
            // only decides which of the two signature views gets the next image.
            for (final GenZongJiLuVo.DataBean.ImgsBean imgBean : imgs) {
                String isTrack = imgBean.getIs_track();

                if ("True".equals(isTrack)) {
                    // 制定跟踪人签字
                    if (i == 0) {
                        signatureImage1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://files.example:8089" + imgBean.getUrl(), signatureImage1, imageOptions);
                        i ++;
                    } else {
                        signatureImage2.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://files.example:8089" + imgBean.getUrl(), signatureImage2, imageOptions);
                    }
                }
                else {
                    if (person != null && isYsp) {
                        ImageLoader.getInstance().displayImage("http://files.example:8089" + imgBean.getUrl(), person, imageOptions);
                        person.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openImagePreview("http://files.example:8089" + imgBean.getUrl());
                            }
                        });

                        // The stored url is relative. showApprovalProgress adds the host prefix
                        // when it loads it.
                        currentImageUrl = imgBean.getUrl();
                    }
                }
            }
        }
    }

    /**
     * Every shown field passes through this, so null and "" both appear as "未知".
     */
    private String valueOrUnknown(String s) {
        if (TextUtils.isEmpty(s)) {
            return "未知";
        }
        return s;
    }

    /**
     * Wraps the single url in a list because ImageDetailActivity takes an "imgs" array list.
     * isLocal false marks it as a remote address.
     */
    private void openImagePreview(String url) {
        List<String> imgs = new ArrayList<>();
        imgs.add(url);
        Intent intent = new Intent(context, ImageDetailActivity.class).
                putStringArrayListExtra("imgs", (ArrayList<String>) imgs).putExtra("isLocal", false);
        context.startActivity(intent);
    }
    /**
     * 启动这个方案对应的活动
     */
    public static void launch(Context context, GenZongJiLuVo.DataBean target,boolean isApproval,boolean isSelf) {
        // Starts the screen with the record and both mode flags. The record is read back with
        // getSerializableExtra, so it travels as a Serializable extra.
        Intent intent = new Intent(context, ChouChaJiLuDetailActivity.class);
        intent.putExtra("data", target);
        intent.putExtra("isYsp", isApproval);
        intent.putExtra("isSelf", isSelf);

        context.startActivity(intent);
    }

    /**
     * Needs an Activity context because of the cast. Request code 100 lets the caller see the
     * RESULT_OK set by a successful approve or reject. isSelf is not passed, so the signature
     * panel appears whenever isApproval is false.
     */
    public static void launchForResult(Context context, GenZongJiLuVo.DataBean dataBean,
                                       boolean isApproval) {
        Intent intent = new Intent(context, ChouChaJiLuDetailActivity.class);
        intent.putExtra("data", dataBean);
        intent.putExtra("isYsp", isApproval);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    @Override
    protected void initData() {
        // The title bar's back action hides the progress and finishes without setting a result.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
    }

    @Override
    protected void initViews() {
        // Must run before initListeners, which adds to signatureLayout and renders into these
        // views.
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.chou_cha_ji_lu_detail_layout);
        // signOptions is built here so that createSignaturePanel, showApprovalProgress and
        // onActivityResult can all use it. Caching is off, so a signature redrawn to the same file
        // path is read again rather than served from cache.
        signOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(false)
                .cacheOnDisk(false).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void onClick(View v) {

    }
    public CharSequence toHtml(String str) {
        // FROM_HTML_MODE_LEGACY on API 24 and later parses the same way as the one-argument form
        // used below that level.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(str);
        }
    }

/*
    审批 签字布局
 */
    private View createSignaturePanel() {
        // 审批的布局
        LinearLayout layout = new LinearLayout(context);
        // Title above, inflated signature content below.
        layout.setOrientation(LinearLayout.VERTICAL);

        // 10 dp is converted to pixels once and used for both the top margin and the title's
        // padding.
        int offset = DensityUtil.dip2px(context, 10);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = offset;
        layout.setLayoutParams(params);

        TextView tv = new TextView(context);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        tv.setPadding(offset, offset, offset, offset);
        tv.setTextColor(Color.BLACK);
        tv.setText("审批：");
        layout.addView(tv);

        LayoutInflater inflater = getLayoutInflater();
        // With attachToRoot set to true, inflate returns the root, so signterLayout is the
        // vertical layout itself and bindSignatureViews searches the whole panel.
        View signterLayout = inflater.inflate(R.layout.qianzi_content_layout, layout, true);
        bindSignatureViews(signterLayout);

        // 显示用户的签字
        // 看看用户有没有签字
        String signPath = CommonUtils
                .getSignaturePath(BaseApplication.getInstance().getCurrentUserId());

        // A stored signature for this user is reused. If the file exists it is shown and
        // signaturePath is set, so approve or reject can submit without drawing again.
        File file = new File(signPath);
        if (file.exists()) {
            String url = "file:///" + signPath;
            ImageLoader.getInstance().displayImage(url, signImage, signOptions);
            signImage.setVisibility(View.VISIBLE);

            signaturePath = signPath;
        }
        return layout;
    }

    /**
     * Options shared by every signature image. They are built in initLayout before any view uses
     * them.
     */
    private DisplayImageOptions signOptions;

    EditText contentEdit;
    ImageView signImage;
    TextView opinionBtn;
    LinearLayout contentsLayout;
    Button agreeBtn;
    Button rejectBtn;
    LinearLayout btnsLayout;
    /**
     * Binds the panel's controls and wires the three buttons. It must run before submitApprove or
     * submitReject read contentEdit, and before onActivityResult shows a new signature in
     * signImage.
     */
    private void bindSignatureViews(View signatuerLayout) {
        contentEdit = signatuerLayout.findViewById(R.id.content_et);
        signImage = signatuerLayout.findViewById(com.hyphenate.easeui.R.id.image);
        opinionBtn = signatuerLayout.findViewById(R.id.btn_qianziyijian);
        contentsLayout = signatuerLayout.findViewById(R.id.ll_contents);
        agreeBtn = signatuerLayout.findViewById(R.id.btn_tongyi);
        rejectBtn = signatuerLayout.findViewById(R.id.btn_bohui);
        btnsLayout = signatuerLayout.findViewById(R.id.ll_btns);
        opinionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The paint screen reads its size from static fields on ShenPiShowActivity, so
                // they are filled just before it starts. Request code 1 routes the result to
                // onActivityResult.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                ShenPiShowActivity.screenHeight = dm.heightPixels;
                Intent intent = new Intent(context, ShenPiPaintActivity.class);
                startActivityForResult(intent, 1);
            }
        });
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Approve and reject share lastClickTime, so a click on either button blocks both
                // for two seconds.
                if (isRapidClick()) {
                    return;
                }

                lastClickTime = System.currentTimeMillis();

                submitApprove();
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRapidClick()) {
                    return;
                }

                lastClickTime = System.currentTimeMillis();
                submitReject();
            }
        });
    }
    /**
     * 提交不通过方案
     */
    private void submitReject() {
        // The opinion text may be empty; only the signature is required. The request sends the
        // signature file itself, not just its path.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signaturePath)) {
            ToastUtils.showText(getApplicationContext(), "签字不能为空！");
            return;
        }
        showProgress("正在提交数据...");

        FangAnDengJiApi.rejectRequest(BaseApplication.getInstance().getCurrentUserId(),
                dataBean.getId(), content, new File(signaturePath),
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> mObjectBaseResponse) {
                        if (mObjectBaseResponse.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            // RESULT_OK lets a caller that used launchForResult notice the change.
                            // On failure the screen stays open so the user can try again.
                            setResult(Activity.RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "提交数据失败!" + mObjectBaseResponse
                                    .getMsg());
                        }

                        hideProgress();
                    }

                    @Override
                    public void onFail(int i, String s) {
                        ToastUtils.showText(getApplicationContext(), "提交数据失败！" + i);
                        hideProgress();
                    }
                });
    }

    /**
     * 提交通过方案
     */
    private void submitApprove() {

        // Same checks and flow as submitReject, but it calls passRequest.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signaturePath)) {
            ToastUtils.showText(getApplicationContext(), "签字不能为空！");
            return;
        }
        showProgress("正在提交数据...");
        FangAnDengJiApi.passRequest(BaseApplication.getInstance().getCurrentUserId()
                , dataBean.getId(), content, new File(signaturePath)
                , new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> mObjectBaseResponse) {
                        if (mObjectBaseResponse.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            setResult(Activity.RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "提交数据失败!"
                                    + mObjectBaseResponse.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int i, String s) {
                            ToastUtils.showText(getApplicationContext(), "提交数据失败！" + i);
                            hideProgress();
                    }
                });
    }

    /**
     * The approver's image path, set in approval mode by the render methods. While it is empty,
     * showApprovalProgress hides its signature image.
     */
    private String currentImageUrl = "";
    // 最后一次点击时间
    private long lastClickTime = 0;
    /**
     * lastClickTime starts at 0, so the first click always passes. For example, a second click
     * 1500 ms later is ignored, and one 2500 ms later goes through.
     */
    private boolean isRapidClick() {
        return System.currentTimeMillis() - lastClickTime < 2000;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request code 1 comes from the paint screen started
        // in bindSignatureViews.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data == null) {
                        return;
                    }

                    // The path comes from the "path" extra. An empty path leaves signaturePath
                    // empty, so both submits still refuse.
                    signaturePath = data.getStringExtra("path");
                    if (!TextUtils.isEmpty(signaturePath)) {
                        String uri = "file:///" + signaturePath;
                        ImageLoader.getInstance().displayImage(uri, signImage, signOptions);
                        signImage.setVisibility(View.VISIBLE);

                        // Passes the path to CommonUtils.saveSignature under the current user id.
                        // createSignaturePanel looks up a stored signature by that same id.
                        CommonUtils.saveSignature(BaseApplication
                                .getInstance().getCurrentUserId(), signaturePath);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
