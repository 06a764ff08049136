/*
 * Shows one market plan's details, fetched by its faid, along with its approval progress.
 * Depending on how it was launched, it also lets the user sign and approve or reject the plan,
 * share it with chosen users, or open the plan's spot-check tracking records. One of the four
 * start overloads sets a mode flag and the matching extra. initListeners reads these, resolves
 * faid and calls loadDetail, which binds the fields and only then chains loadApprovalProgress. In
 * pending-approval mode a signature panel is added: its sign button opens a paint screen whose
 * result (request 101) fills signPath, and the submit methods need both signPath and the loaded
 * detailBean. Sharing goes from the menu to a user picker (request 1000 or 1001), then a confirm
 * popup, then shareTo.
 */
package com.ixlevel.work.shichangfangan.gaizixiangpi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.hexiao.AddGenZongJiLuBiaoActivity;
import com.ixlevel.work.hexiao.FangAnHuoDongJiLuActivity;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.select_users.SelectUsersMainActivity;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shichangfangan.ShareSelectUserActivity;
import com.ixlevel.work.shichangfangan.adapter.ShenPiProgressAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.FangAnShareUserInfo;
import com.ixlevel.work.shichangfangan.bean.QianziContentLayoutHolder;
import com.ixlevel.work.shichangfangan.bean.ShenPiProgressBean;
import com.ixlevel.work.shichangfangan.bean.YanXiDetailBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenPiItemItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.CenterListPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 盖子箱皮方案详情
 */
public class GaiZiXiangPiDetailActivity extends BaseActivity {
    private JTitleBar mTitle_bar;
    /**
     * Launch-mode flags read from the intent in initListeners. Only one is set by any single start
     * overload; isShenpi is the only mode that gets the signature panel.
     */
    private boolean isShenQing = false, isShenpi = false, isYiShenPi = false;
    private DisplayImageOptions options;
    private RelativeLayout mRl_user;
    private ImageView mIv_avatar;
    private TextView mTv_name, mTv_bm, mTv_date, mTv_fah, mTv_famc, mTv_fanr, mTv_address, mTv_xmfzr, mTv_jxslx, mTv_trkm,
            mTv_trfs, mTv_date1, mTv_faje, mTv_jxsmc;
    private LinearLayout mLl_products;
    private FrameLayout mFl_qian_zi;
    private QianziContentLayoutHolder holder;
    private LinearLayout mLl_shenpi_jindu;
    private TextView mTv_fa_shen_pi_state;
    private Button btn_send;
    private ExpandListView listview;
    /**
     * Local file path of the drawn signature, set only by the request 101 result. Both submit
     * paths refuse to send while it is empty.
     */
    private String signPath;
    /**
     * Plan detail from the last successful loadDetail. It stays null if that request failed, which
     * makes both submit paths and shareTo depend on a successful load.
     */
    private YanXiDetailBean detailBean;
    /**
     * Built on the first showShareMenu call and reused afterwards, so its options and listener are
     * created only once.
     */
    private CenterListPopupView sharePopup;
    private YanXiShenQingItemBean model;
    private YanXiShenPiItemItemBean itemItemBean;
    private boolean isChouCha = false;
    /**
     * Plan id used by every request. In applicant or approval mode it is overwritten with the id
     * from the passed bean.
     */
    private String faid;
    private LinearLayout mLl_he_xiao;
    private Button mBtn_client_list;
    private Button mBtn_add;
    /**
     * Spot-check list item. Its display state decides whether the add-record button and the
     * already-filled hint are shown.
     */
    private ShiChangFangAnChouChaListItemVo chouchaItem;
    private TextView mTv_added;

    /**
     * Spot-check entry: passes the plan id directly, plus the list item whose state drives the
     * tracking panel. No approval data is passed, so no signature panel appears.
     */
    public static void start(Context context, String FAID,
                             ShiChangFangAnChouChaListItemVo chouchaItem) {
        Intent intent = new Intent(context, GaiZiXiangPiDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", FAID);
        intent.putExtra("chouChaItem", chouchaItem);
        context.startActivity(intent);
    }

    /**
     * Applicant entry. faid is not passed separately; it is read from the bean in initListeners.
     */
    public static void start(Context context, YanXiShenQingItemBean model) {
        Intent intent = new Intent(context, GaiZiXiangPiDetailActivity.class);
        intent.putExtra("data", model);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Pending-approval entry. It uses startActivityForResult with request 101, so the caller
     * receives the RESULT_OK set after a successful approve or reject.
     */
    public static void start(Activity activity, YanXiShenPiItemItemBean model) {
        Intent intent = new Intent(activity, GaiZiXiangPiDetailActivity.class);
        intent.putExtra("shenPiData", model);
        intent.putExtra("isShenPi", true);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Read-only entry for already-handled approvals. It starts without a result request and never
     * adds the signature panel.
     */
    public static void start(Context context, YanXiShenPiItemItemBean model) {
        Intent intent = new Intent(context, GaiZiXiangPiDetailActivity.class);
        intent.putExtra("shenPiData", model);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    /**
     * Reads every mode flag and extra before anything is loaded. It touches views such as mBtn_add
     * and mLl_he_xiao, so initViews must already have run.
     */
    @Override
    protected void initListeners() {
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenpi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        faid = getIntent().getStringExtra("faid");
        chouchaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // The button and hint depend only on the passed item's state. A null item hides the button
        // and leaves the hint untouched.
        if(isChouCha){
            if(isOnGoing(chouchaItem)){
                mBtn_add.setVisibility(View.VISIBLE);
            }else{
                mBtn_add.setVisibility(View.GONE);
            }
            updateStatusHint(chouchaItem);
        }
        // A missing bean ends the screen with a toast before any request is sent.
        if (isShenQing) {
            model = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (model == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = model.getFaid();
        } else if (isShenpi || isYiShenPi) {
            itemItemBean = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (itemItemBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = itemItemBean.getFaid();
        }
        // In spot-check mode the tracking panel replaces the progress panel. showApprovalProgress
        // only ever hides mLl_shenpi_jindu, so it stays hidden here.
        if(isChouCha){
            mLl_he_xiao.setVisibility(View.VISIBLE);
            mLl_shenpi_jindu.setVisibility(View.GONE);
        }
        loadDetail();
        // The signature panel is added only for pending approvals, after the detail request has
        // been started.
        if (isShenpi) {
            addSignView();
        }
    }

    /**
     * Returns true only for the two states '抽查中' and '核查驳回', which are the ones that allow adding
     * a tracking record. A null item returns false.
     */
    private boolean isOnGoing(ShiChangFangAnChouChaListItemVo chouchaItem) {
        if(chouchaItem == null){
            return false;
        }
        String status = chouchaItem.getStateShow();
        if("抽查中".equals(status) || "核查驳回".equals(status)){
            return true;
        }
        return false;
    }

    /**
     * For the states '核查中', '出卡中' and '复审中', shows the hint that a tracking record was already
     * filled in. Any other state leaves mTv_added as the layout defines it.
     */
    private void updateStatusHint(ShiChangFangAnChouChaListItemVo chouchaItem) {
        if(chouchaItem == null) return;
        String status = chouchaItem.getStateShow();
        if("核查中".equals(status) || "出卡中".equals(status) || "复审中".equals(status)){
            mTv_added.setVisibility(View.VISIBLE);
            mTv_added.setText("已填写跟踪记录表");
        }

    }

    /**
     * Inflates the panel with attachToRoot false so its buttons can be wired first; it is added to
     * mFl_qian_zi at the end. The holder is kept in a field because the submit methods and the
     * request 101 result read from it.
     */
    private void addSignView() {
        View sign = getLayoutInflater().inflate(R.layout.qianzi_content_layout, mFl_qian_zi, false);
        holder = new QianziContentLayoutHolder(sign);
        holder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the screen size into static fields of ShenPiShowActivity before opening
                // the paint screen. The drawn path comes back in onActivityResult under request
                // 101.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                GaiZiXiangPiDetailActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                ShenPiShowActivity.screenWidth = displayMetrics.widthPixels;
                ShenPiShowActivity.screenHeight = displayMetrics.heightPixels;
                Intent i = new Intent(
                        GaiZiXiangPiDetailActivity.this.context,
                        ShenPiPaintActivity.class);
                GaiZiXiangPiDetailActivity.this.startActivityForResult(i, 101);
            }
        });
        holder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRejection();
            }
        });
        holder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval();
            }
        });
        mFl_qian_zi.addView(sign);
    }

    /**
     * 提交审批通过
     */
    private void submitApproval() {
        // The checks run in order: empty advice text, missing signature, then missing detail. Each
        // failure shows a tip dialog and sends nothing.
        String content = holder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyDialog dialog = createTipDialog("审批建议不能为空！");
            dialog.show();
            return;
        }
        if (!TextUtils.isEmpty(signPath)) {
            if (detailBean == null) {
                MyDialog dialog = createTipDialog("获取数据失败！");
                dialog.show();
                return;
            }
            // Uploads the signature file together with the advice text, the plan id and the
            // detail's gdlcId to the approval endpoint.
            File file = new File(signPath);
            showProgress("正在提交审批...");
            MarketPlanApi.submitOffer("/Platform/fa/gzxp/mobile/Passgzxpfa.aspx", BaseApplication.getInstance().getCurrentUserId(),
                    faid, content, file,
                    detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            // On success, RESULT_OK is set before finishing so the list that
                            // opened this screen with request 101 can react. A failed response
                            // keeps the screen open so the user can retry.
                            if (response.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + response.getMsg());
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                            hideProgress();
                        }
                    });

        } else {
            MyDialog dialog = createTipDialog("审批签字不能为空！");
            dialog.show();
        }
    }

    /**
     * 提交审批驳回
     */
    private void submitRejection() {
        // Runs the same checks in the same order as submitApproval. It differs only in the
        // endpoint and in calling submitObjection.
        String content = holder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MyDialog dialog = createTipDialog("审批建议不能为空！");
            dialog.show();
            return;
        }
        if (!TextUtils.isEmpty(signPath)) {
            if (detailBean == null) {
                MyDialog dialog = createTipDialog("获取数据失败！");
                dialog.show();
                return;
            }
            // Sends the same fields as approval: signature file, advice text, plan id and gdlcId.
            File file = new File(signPath);
            showProgress("正在提交审批...");
            MarketPlanApi.submitObjection("/Platform/fa/gzxp/mobile/Rejectgzxpfa.aspx", BaseApplication.getInstance().getCurrentUserId(),
                    faid, content, file,
                    detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            if (response.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + response.getMsg());
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFail(int code, String error) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                            hideProgress();
                        }
                    });

        } else {
            MyDialog dialog = createTipDialog("审批签字不能为空！");
            dialog.show();
        }
    }

    /**
     * On success, stores and binds the detail and only then requests the approval progress. If
     * this call fails, progress is never loaded and detailBean remains null.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchCoverApprovalDetail(BaseApplication.getInstance().getCurrentUserId(),
                faid, new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            // Stored in the field so later submits and shares can read gdlcId,
                            // faid and fafx_list.
                            detailBean = response.getData();
                            bindDetail(detailBean);
                            loadApprovalProgress();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }
                });
    }

    private void loadApprovalProgress() {
        // Sets the panel header and posts the current user and faid to the progress endpoint. The
        // result is rendered by showApprovalProgress.
        mTv_fa_shen_pi_state.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/gzxp/mobile/SendgzxpfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(), faid,
                new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> response) {
                        if (response.isSuccess()) {
                            ShenPiProgressBean spBean = response.getData();
                            showApprovalProgress(spBean);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Wraps the tip in a 20sp TextView with wrap-content size inside a MyDialog titled '提示'. The
     * dialog listener does nothing, so the dialog only informs the user.
     */
    protected MyDialog createTipDialog(String tip) {
        TextView title = new TextView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        title.setLayoutParams(layoutParams);
        title.setText(tip);
        title.setTextSize(20);
        MyDialog dialog = new MyDialog(context, "提示", title, false,
                new MyDialog.MyDialogListener() {
                    @Override
                    public void onClickListener() {
                    }
                });
        return dialog;
    }

    /**
     * A null bean or an empty step list hides the progress panel and leaves btn_send unchanged.
     */
    private void showApprovalProgress(ShenPiProgressBean spBean) {
        //进度列表
        if (spBean == null) {
            mLl_shenpi_jindu.setVisibility(View.GONE);
            return;
        }
        if (spBean.getSpmxData() == null || spBean.getSpmxData().isEmpty()) {
            mLl_shenpi_jindu.setVisibility(View.GONE);
        } else {
            // The void state comes from the launch bean only in applicant or pending-approval
            // mode. In other modes zfzt stays null and the plan's approval state is shown instead.
            String zfzt = null;
            if (isShenQing) {
                zfzt = model.getZfzt();
            } else if (isShenpi) {
                zfzt = itemItemBean.getZfzt();
            }
            if ("已作废".equalsIgnoreCase(zfzt)) {
                btn_send.setBackgroundResource(R.drawable.btn_red_style);
                btn_send.setText("已作废");
            } else {
                // Maps the approval state to the button. '拒绝' gets the red style, '批准' gets the
                // green style, and both '审批中' and '未审批' are shown as '进行中' with the selector
                // background; for example, '未审批' ends up as the text '进行中'. Any other string is
                // shown as-is with the existing background.
                String status = spBean.getFaspzt();
                if (status.equals("拒绝")) {
                    btn_send.setBackgroundResource(R.drawable.btn_red_style);
                } else if (status.equals("审批中")) {
                    status = "进行中";
                    btn_send.setBackgroundResource(R.drawable.btn_shenpi_selector);
                } else if (status.equals("未审批")) {
                    status = "进行中";
                    btn_send.setBackgroundResource(R.drawable.btn_shenpi_selector);
                } else if (status.equals("批准")) {
                    btn_send.setBackgroundResource(R.drawable.btn_lv_style);
                }
                btn_send.setText(status);
            }
            // The step adapter is created only when the step list is non-empty.
            ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, spBean.getSpmxData());
            listview.setAdapter(adapter);

        }
    }

    private void bindDetail(YanXiDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        // The server dates may use slashes, so they are first rewritten with dashes to match the
        // 'yyyy-MM-dd HH:mm:ss' parser and then reformatted to the year-month-day pattern. If
        // either date fails to parse, only the activity-time line is skipped and the other fields
        // are still bound.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        String ksrq = detailBean.getFaksrq();
        String jsrq = detailBean.getFajsrq();
        ksrq = ksrq.replaceAll("/", "-");
        jsrq = jsrq.replaceAll("/", "-");
        try {
            ksrq = sdf1.format(sdf.parse(ksrq));
            jsrq = sdf1.format(sdf.parse(jsrq));
            mTv_date1.setText("活动时间：" + ksrq + "-" + jsrq);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mTv_fah.setText("方案号：" + detailBean.getFabh());
        mTv_famc.setText("方案名称：" + detailBean.getFamc());
        mTv_fanr.setText("方案内容：" + detailBean.getFanr());
        // Shows the province name, followed by the city name only when the two differ, so equal
        // names appear once.
        mTv_address.setText("城市：" + detailBean.getPname() + (TextUtils.equals(detailBean.getPname(), detailBean.getCname()) ? "" : detailBean.getCname()));
        mTv_xmfzr.setText("项目负责人：" + detailBean.getXmfzr());
        mTv_jxslx.setText("经销商类型：" + detailBean.getJxslxmc());
        mTv_jxsmc.setText("经销商名称：" + detailBean.getJxsmc());
        mTv_trkm.setText("投入科目：" + detailBean.getTrkmmc());
        mTv_trfs.setText("投入方式：" + detailBean.getTrfsmc());
        mTv_faje.setText("费用总额（元）：" + detailBean.getFaje());

        // The share action is offered only in applicant mode or with no mode flag. Spot-check and
        // both approval modes never get it.
        if (isChouCha || isShenpi || isYiShenPi) {

        } else {
            String fxzt = detailBean.getFxzt();
            // An empty fxzt or the value "2" leaves the title bar without a share action. Every
            // other value adds one action on each successful bind.
            if (TextUtils.isEmpty(fxzt) || "2".equals(fxzt)) {
                //不显示右上角分享按钮
            } else {
                mTitle_bar.addAction(new JTitleBar.TextAction("分享") {
                    @Override
                    public void performAction(View view) {
                        showShareMenu();
                    }
                });
            }
        }

    }

    /**
     * Option 0 collects the login names from fafx_list filtered with 0 and opens
     * SelectUsersMainActivity for request 1000, passing isAll true and canSelectMe false. Any
     * other option filters with 1 and opens ShareSelectUserActivity for request 1001. Both pass
     * the collected names as "data". Both read detailBean, so the menu relies on a completed
     * detail load.
     */
    private void showShareMenu() {
        if (sharePopup == null) {
            sharePopup = new XPopup.Builder(this).asCenterList("分享",
                    new String[]{"分享给城市经理", "分享给地聘业务"}, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            if (position == 0) {
                                List<FangAnShareUserInfo> usersByqy = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                ArrayList<String> mUnSelectedIds = new ArrayList<>();
                                for (FangAnShareUserInfo user : usersByqy) {
                                    mUnSelectedIds.add(user.getFxLogionName());
                                }
                                Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                intent.putExtra("isAll", true);
                                intent.putExtra("canSelectMe", false);
                                intent.putExtra("data", mUnSelectedIds);
                                startActivityForResult(intent, 1000);
                            } else {
                                //分享给地聘业务
                                List<FangAnShareUserInfo> usersByqy = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                ArrayList<String> mUnSelectedIds = new ArrayList<>();
                                for (FangAnShareUserInfo user : usersByqy) {
                                    mUnSelectedIds.add(user.getFxLogionName());
                                }
                                Intent intent = new Intent(getHostContext(), ShareSelectUserActivity.class);
                                intent.putExtra("data", mUnSelectedIds);
                                startActivityForResult(intent, 1001);
                            }
                        }
                    });
        }
        sharePopup.show();
    }

    @Override
    protected void initData() {
        // The title bar's back button finishes through hideProgressAndFinish, so any progress
        // indicator is dismissed as well.
        mTitle_bar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        mBtn_client_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new bean that carries only the plan id, since the record-list screen
                // needs just faid. Both buttons use request 1010, which onActivityResult has no
                // case for.
                YanXiShenQingItemBean item = new YanXiShenQingItemBean();
                item.setFaid(faid);
                FangAnHuoDongJiLuActivity.start(getHostContext(), item, 1010);
            }

        });
        mBtn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGenZongJiLuBiaoActivity.start(GaiZiXiangPiDetailActivity.this, faid, 1010);
            }
        });
    }

    @Override
    protected void initViews() {
        // title_bar, tv_name and btn_send are looked up through com.hyphenate.easeui.R rather than
        // the app's own R.
        mTitle_bar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        mRl_user = (RelativeLayout) findViewById(R.id.rl_user);
        mIv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        mTv_name = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        mTv_bm = (TextView) findViewById(R.id.tv_bm);
        mTv_date = (TextView) findViewById(R.id.date_tv);
        mTv_fah = (TextView) findViewById(R.id.tv_fah);
        mTv_famc = (TextView) findViewById(R.id.tv_famc);
        mTv_fanr = (TextView) findViewById(R.id.tv_fanr);
        mTv_address = (TextView) findViewById(R.id.tv_address);
        mTv_xmfzr = (TextView) findViewById(R.id.tv_xmfzr);
        mTv_jxslx = (TextView) findViewById(R.id.tv_jxslx);
        mTv_trkm = (TextView) findViewById(R.id.tv_trkm);
        mTv_trfs = (TextView) findViewById(R.id.tv_trfs);
        mTv_date1 = (TextView) findViewById(R.id.tv_date);
        mTv_faje = (TextView) findViewById(R.id.tv_faje);
        mTv_jxsmc = (TextView) findViewById(R.id.tv_jxsmc);
        mLl_products = (LinearLayout) findViewById(R.id.ll_products);
        // The products block is always hidden on this screen.
        mLl_products.setVisibility(View.GONE);
        mFl_qian_zi = (FrameLayout) findViewById(R.id.fl_qian_zi);
        mLl_shenpi_jindu = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        mTv_fa_shen_pi_state = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        btn_send = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        listview = (ExpandListView) findViewById(R.id.listview);
        mTitle_bar.setTitle("盖子箱皮方案详情");
        mLl_he_xiao = (LinearLayout) findViewById(R.id.ll_he_xiao);
        mBtn_client_list = (Button) findViewById(R.id.btn_client_list);
        mBtn_add = (Button) findViewById(R.id.btn_add);
        mTv_added = (TextView) findViewById(R.id.tv_added);
    }

    @Override
    protected void initLayout() {
        // The image options are used only to show the drawn signature: the same placeholder covers
        // loading, empty and failed images, with memory and disk caching and RGB_565 decoding.
        setContentView(R.layout.gai_zi_xiang_pi_detail_layout);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or non-OK result is ignored, whatever its request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                if (data == null) {
                    return;
                }
                signPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath)) {
                    ImageLoader.getInstance().displayImage(
                            "file:///" + signPath, holder.getImage(), options);
                    holder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            // Results for 100 or 102 are passed on to the caller as RESULT_OK, and the screen
            // closes.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            // The picked logins come back under "newmembers". A null list counts as 0 in the
            // confirm text, and the share is sent only after the user confirms. requestCode
            // travels on so shareTo can pick the endpoint.
            case 1000:
            case 1001:
                if (data == null) {
                    return;
                }
                final ArrayList<String> members = data.getStringArrayListExtra("newmembers");
                int count = members != null ? members.size() : 0;
                new XPopup.Builder(this).asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", count), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        shareTo(members, requestCode);
                    }

                }).show();
                break;
        }
    }

    /**
     * The logins are joined with commas and the trailing comma is deleted; for example, members a
     * and b give "a," then "a,b," and finally "a,b". A null or empty list sends an empty fxrLogins
     * value.
     */
    private void shareTo(ArrayList<String> members, int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailBean.getFaid());
        StringBuilder sb = new StringBuilder();
        if (members != null && !members.isEmpty()) {
            for (String member : members) {
                sb.append(member);
                sb.append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        String url;
        // Request 1001, from the second share option, posts to the Fxdpbm endpoint. Every other
        // code posts to the Fxcpbm endpoint.
        if (requestCode == 1001) {
            //地聘
            url = "/Platform/fa/gzxp/mobile/Fxdpbmgzxpfa.aspx";
        } else {
            url = "/Platform/fa/gzxp/mobile/Fxcpbmgzxpfa.aspx";
        }
        params.put("fxrLogins", sb.toString());
        MarketPlanApi.postForm(url, params,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // On success, posts the "GaiZiXiangPiShenQingFragment::Refresh" bus tag so
                        // subscribers can reload, then closes the screen. hideProgress runs after
                        // either branch.
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "分享成功！");
                            BusUtils.post("GaiZiXiangPiShenQingFragment::Refresh");
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "分享失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Empty because every click on this screen is handled by the anonymous listeners set in
     * initData and addSignView.
     */
    @Override
    public void onClick(View v) {

    }
}
