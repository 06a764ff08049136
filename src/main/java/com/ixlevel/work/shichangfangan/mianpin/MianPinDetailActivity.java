/*
 * Shows one plan's details, looked up by the id in faid, in a mode chosen by boolean intent
 * extras: applicant view, pending approval, already approved, or check. initListeners reads the
 * mode, takes faid from the passed bean when there is one, and starts loadDetail. On success,
 * loadDetail calls showDetail and then loadApprovalProgress. In approval mode a signature panel is
 * added; the signature path comes back through onActivityResult and is sent with the typed advice
 * by submitReject or submitPass. Sharing starts from a title-bar action, goes to a user chooser,
 * is confirmed in onActivityResult, and is posted by shareToMembers.
 */
package com.ixlevel.work.shichangfangan.mianpin;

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

public class MianPinDetailActivity extends BaseActivity {

    /**
     * Set only in applicant mode, from the "data" extra. showApprovalProgress reads its zfzt
     * value, and that read happens only in applicant mode, where this field is non-null.
     */
    private YanXiShenQingItemBean applyBean;
    private boolean isApprovaled = false;
    private boolean isCheck = false;
    /**
     * Read from the "chouChaItem" extra. It is used only when the "isChouCha" extra is true, to
     * decide whether the add button and the record hint are shown.
     */
    private ShiChangFangAnChouChaListItemVo chouChaItem;

    /**
     * Opens the applicant view. The bean travels under "data" with "isShenQing" set, and
     * initListeners later replaces faid with the bean's own faid.
     */
    public static void startFromApply(Context context, YanXiShenQingItemBean data) {
        Intent it = new Intent(context, MianPinDetailActivity.class);
        it.putExtra("data", data);
        it.putExtra("isShenQing", true);
        context.startActivity(it);
    }

    private YanXiShenPiItemItemBean approvalBean;
    private boolean isApplying = false;

    /**
     * Opens the pending-approval view for a result with request code 101. After a successful
     * reject or pass, the activity sets RESULT_OK so the caller can react.
     */
    public static void startForApproval(Activity activity, YanXiShenPiItemItemBean data) {
        Intent it = new Intent(activity, MianPinDetailActivity.class);
        it.putExtra("shenPiData", data);
        it.putExtra("isShenPi", true);
        activity.startActivityForResult(it, 101);
    }

    /**
     * Opens the approved view. It uses the same "shenPiData" extra as pending approval but sets
     * "isYiShenPi". That mode adds no signature panel and gets no share action.
     */
    public static void startAfterApproval(Context context, YanXiShenPiItemItemBean data) {
        Intent it = new Intent(context, MianPinDetailActivity.class);
        it.putExtra("shenPiData", data);
        it.putExtra("isYiShenPi", true);
        context.startActivity(it);
    }

    /**
     * signHolder exists only after addSignView runs in approval mode. signPath stays null until
     * the painter returns a path, and both submit methods refuse to send without it.
     */
    private QianziContentLayoutHolder signHolder;
    private String signPath;

    private JTitleBar titleBar;

    //申请人信息
    private RelativeLayout userLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView deptView;
    private TextView dateView;
    //方案信息
    private TextView faNoView;
    private TextView faNameView;
    private TextView contentView;
    private TextView addressView;
    private TextView headerView;
    private TextView channelTypeView;
    private TextView investDeptView;
    private TextView investWayView;
    private TextView activityDateView;
    private TextView costView;
    private TextView distributorNameView;
    //商品清单
    private LinearLayout productsLayout;
    private TextView productNameView;
    private TextView productPriceView;
    private TextView productCountView;
    //签字意见
    private FrameLayout signContainer;
    //审批进度
    private LinearLayout progressLayout;
    private TextView stateView;
    private Button sendButton;
    private ExpandListView listView;
    //核销进度
    private LinearLayout heXiaoLayout;
    private Button clientListButton;
    private Button addButton;
    private TextView addedView;

    /**
     * First read from the "faid" extra. In applicant and approval modes it is then overwritten by
     * the bean's faid. Every request in this class is keyed by it.
     */
    private String faid;

    /**
     * Built in initLayout. Used only to display the signature image returned by the painter.
     */
    private DisplayImageOptions imageOptions;

    @Override
    protected void initListeners() {


        // The views used below, such as addButton, addedView, heXiaoLayout and progressLayout, are
        // bound in initViews, so that method must have run before this one.
        isApplying = getIntent().getBooleanExtra("isShenQing", false);
        isApproving = getIntent().getBooleanExtra("isShenPi", false);
        isApprovaled = getIntent().getBooleanExtra("isYiShenPi", false);
        isCheck = getIntent().getBooleanExtra("isChouCha", false);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        faid = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // In check mode the add button is shown only while the item's state is one of the two
        // states accepted by isCheckingState. A null item hides the button.
        if (isCheck) {
            if (isCheckingState(chouChaItem)){
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            showRecordHint(chouChaItem);
        }
        // Applicant mode takes precedence over approval mode. A missing bean shows a toast and
        // finishes the screen before any request is made.
        if (isApplying) {
            applyBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (applyBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = applyBean.getFaid();
        } else if (isApproving || isApprovaled) {
            approvalBean = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (approvalBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = approvalBean.getFaid();
        }

        // Check mode shows the record section and hides the approval-progress section.
        // loadApprovalProgress still runs later, but nothing in this class makes the progress
        // section visible again.
        if (isCheck){
            heXiaoLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        // When none of the mode flags is set, faid is whatever the "faid" extra held, possibly
        // null.
        loadDetail();

        if (isApproving)
            addSignView();
    }

    /**
     * Returns true only for the state strings "抽查中" and "核查驳回". Any other state, or a null item,
     * gives false.
     */
    private boolean isCheckingState(ShiChangFangAnChouChaListItemVo item){
        if (null == item) return false;
        String stateView = item.getStateShow();

        if ("抽查中".equals(stateView)){
            return true;
        } else if ("核查驳回".equals(stateView)){
            return true;
        }
        return false;
    }

    /**
     * Shows the fixed hint text only for "核查中", "出卡中" or "复审中". For other states, or a null item,
     * addedView is left as the layout defines it.
     */
    private void showRecordHint(ShiChangFangAnChouChaListItemVo item){
        if (null == item) return;
        String stateView = item.getStateShow();

        if ("核查中".equals(stateView) || "出卡中".equals(stateView) || "复审中".equals(stateView)) {
            addedView.setVisibility(View.VISIBLE);
            addedView.setText("已填写跟踪记录表");
        }
    }

    /**
     * Inflates the opinion panel into signContainer. The sign button opens the painter with
     * request 101. The reject button calls submitReject and the agree button calls
     * submitPass.
     */
    private void addSignView() {
        // Inflated with attachToRoot false, so the click listeners are wired first and the view is
        // added to signContainer by hand at the end.
        View qianziContent = getLayoutInflater().inflate(R.layout.qianzi_content_layout, signContainer, false);

        signHolder = new QianziContentLayoutHolder(qianziContent);
        signHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current screen size is written to ShenPiShowActivity's static fields before
                // the painter opens.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                ShenPiShowActivity.screenHeight = dm.heightPixels;
                Intent it = new Intent(context, ShenPiPaintActivity.class);
                // The painter's result comes back as onActivityResult case 101 with the file path
                // in the "path" extra.
                startActivityForResult(it, 101);
            }
        });

        signHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReject();
            }
        });

        signHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPass();
            }
        });
        signContainer.addView(qianziContent);
    }

    private void submitReject() {
        // Checks run in a fixed order: trimmed advice, then signature path, then loaded detail.
        // The first failure shows a tip dialog and returns without sending anything.
        String advice = signHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(advice)) {
            showTipDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(signPath)) {
            showTipDialog("审批签字不能为空！").show();
            return;
        }
        // The File is built from the path alone; this method does not check that the file exists.
        File signFile = new File(signPath);
        if (detailBean == null) {
            showTipDialog("获取数据失败！").show();
            return;
        }
        showProgress("正在提交审批...");
        // Sends the current user id, faid, the advice, the signature file and the detail's gdlcId
        // to the reject endpoint.
        MarketPlanApi.submitObjection("/Platform/fa/mpfa/mobile/RejectMpfa.aspx", BaseApplication.getInstance().getCurrentUserId(), faid, advice, signFile, detailBean.getGdlcId(),
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            // RESULT_OK is set before finishing, so a caller that used
                            // startForApproval sees the decision.
                            setResult(RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + response.getMsg());
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showText(getApplicationContext(), "审批失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Uses the same validation and reply handling as submitReject, but posts through submitOffer
     * to the pass endpoint.
     */
    private void submitPass() {
        String advice = signHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(advice)) {
            showTipDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(signPath)) {
            showTipDialog("审批签字不能为空！").show();
            return;
        }
        File signFile = new File(signPath);
        if (detailBean == null) {
            showTipDialog("获取数据失败！").show();
            return;
        }
        showProgress("正在提交审批...");
        MarketPlanApi.submitOffer("/Platform/fa/mpfa/mobile/PassMpfa.aspx", BaseApplication.getInstance().getCurrentUserId(), faid, advice,
                signFile, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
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
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showText(getApplicationContext(), "审批失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Stays null until loadDetail succeeds. submitReject, submitPass, showShareDialog and
     * shareToMembers all read it.
     */
    private YanXiDetailBean detailBean;

    /**
     * The progress request is sent only after the detail arrives successfully. A failed detail
     * load leaves the progress list empty and detailBean null.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");

        MarketPlanApi.fetchMpDetail(BaseApplication.getInstance().getCurrentUserId(), faid,
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            detailBean = response.getData();
                            showDetail(detailBean);
                            loadApprovalProgress();
                        } else
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    private void loadApprovalProgress() {
        // The header text is set before the request, so it shows even if the progress fetch fails.
        stateView.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/mpfa/mobile/SendMpfaSpjd.aspx", BaseApplication.getInstance().getCurrentUserId(), faid,
                new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> response) {
                        if (response.isSuccess()) {
                            ShenPiProgressBean data = response.getData();
                            showApprovalProgress(data);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * isApproving comes from the "isShenPi" extra. It decides whether the signature panel is added
     * and which bean supplies zfzt. isAdd comes from the "isAdd" extra.
     */
    private boolean isApproving, isAdd;

    /**
     * Builds a 20sp message view inside a MyDialog whose confirm listener does nothing. The dialog
     * is returned unshown, so callers must call show().
     */
    protected MyDialog showTipDialog(String msg) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(msg);
        tv.setTextSize(20);
        MyDialog myDialog = new MyDialog(context, "提示", tv, false, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {

            }
        });
        return myDialog;
    }

    private void showApprovalProgress(ShenPiProgressBean data) {
        // A null result, or one with no approval entries, hides the whole progress section and
        // leaves the list without an adapter.
        if (data == null) {
            progressLayout.setVisibility(View.GONE);
            return;
        }
        if (data.getSpmxData() == null || data.getSpmxData().isEmpty()) {
            progressLayout.setVisibility(View.GONE);
            return;
        }
        // zfzt is taken from the applicant bean or the pending-approval bean. In approved or check
        // mode it stays null, so the button text comes from faspzt instead.
        String zfztState = null;
        if (isApplying) {
            zfztState = applyBean.getZfzt();
        } else if (isApproving) {
            zfztState = approvalBean.getZfzt();
        }
        if ("已作废".equalsIgnoreCase(zfztState)) {
            sendButton.setBackgroundResource(R.drawable.btn_red_style);
            sendButton.setText("已作废");
        } else {
            // For example, faspzt "未审批" becomes the text "进行中" with the selector background, "批准"
            // gets the green style, and "拒绝" gets the red style. Any other value is shown as it
            // is, with the button's background left unchanged.
            String state = data.getFaspzt();
            if (state.equals("拒绝")) {
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(state) || "未审批".equals(state)) {
                state ="进行中";
                sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if (state.equals("批准")) {
                sendButton.setBackgroundResource(R.drawable.btn_lv_style);
            }
            sendButton.setText(state);
        }
        // The adapter receives the same approval list that was checked for emptiness above.
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, data.getSpmxData());
        listView.setAdapter(adapter);
    }

    private void showDetail(YanXiDetailBean detailBean) {
        if (detailBean == null)
            return;

        // Slashes in the date strings are replaced with dashes so they parse with the "yyyy-MM-dd"
        // pattern. They are then reformatted into the Chinese year-month-day pattern and joined as
        // "start-end".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        String startDate = detailBean.getFaksrq();
        String endDate = detailBean.getFajsrq();
        String newStartDate = startDate.replaceAll("/", "-");
        String newEndDate = endDate.replaceAll("/", "-");
        try {
            String sDate = sdf2.format(sdf.parse(newStartDate));
            String eDate = sdf2.format(sdf.parse(newEndDate));
            activityDateView.setText("活动时间：" + sDate + "-" + eDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        faNoView.setText("方案号：" + detailBean.getFabh());
        faNameView.setText("方案名称：" + detailBean.getFamc());
        contentView.setText("方案内容：" + detailBean.getFanr());
        // The first value is always shown. The second is appended only when it differs, so equal
        // values appear once.
        addressView.setText("城市：" + detailBean.getPname() + (TextUtils.equals(detailBean.getPname(), detailBean.getCname()) ? "" : detailBean.getCname()));

        headerView.setText("项目负责人：" + detailBean.getXmfzr());
        channelTypeView.setText("经销商类型：" + detailBean.getJxslxmc());
        investDeptView.setText("投入科目：" + detailBean.getTrkmmc());
        investWayView.setText("投入方式：" + detailBean.getTrfsmc());
        costView.setText("费用总额（元）：" + detailBean.getFaje());
        distributorNameView.setText("经销商名称：" + detailBean.getJxsmc());

        // The share action is added only outside check, pending and approved modes, and only when
        // fxzt is non-empty and not "2". It is added each time showDetail runs with those
        // conditions.
        if (!isCheck && !isApproving && !isApprovaled) {
            String fxzt = detailBean.getFxzt();
            if (!TextUtils.isEmpty(fxzt)) {
                if (!("2".equals(fxzt))) {
                    titleBar.addAction(new JTitleBar.TextAction("分享") {
                        @Override
                        public void performAction(View view) {
                            showShareDialog();
                        }
                    });
                }
            }
        }
    }

    /**
     * Built on first use and reused afterwards, so the two options are created only once per
     * screen.
     */
    private CenterListPopupView popupView;

    private void showShareDialog() {
        if (popupView == null) {
            XPopup.Builder builder = new XPopup.Builder(this);
            popupView = builder.asCenterList("分享", new String[]{"分享给城市经理", "分享给地聘业务"}, new OnSelectListener() {
                @Override
                public void onSelect(int position, String text) {
                    // Option 0 gathers the login names from fafx_list filtered with 0 and opens
                    // the general user chooser with request 1000. Any other option filters with 1
                    // and opens ShareSelectUserActivity with request 1001. The collected names go
                    // under "data" in both cases.
                    if (position == 0) {
                        List<FangAnShareUserInfo> list = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                        ArrayList<String> logins = new ArrayList<>();
                        for (FangAnShareUserInfo item : list) {
                            logins.add(item.getFxLogionName());
                        }
                        Intent it = new Intent(getHostContext(), SelectUsersMainActivity.class);
                        // The chooser is opened with "isAll" set to true and "canSelectMe" set to
                        // false.
                        it.putExtra("isAll", true);
                        it.putExtra("canSelectMe", false);
                        it.putExtra("data", logins);
                        startActivityForResult(it, 1000);
                    } else {
                        List<FangAnShareUserInfo> list = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                        ArrayList<String> logins = new ArrayList<>();
                        for (FangAnShareUserInfo item : list) {
                            logins.add(item.getFxLogionName());
                        }
                        Intent it = new Intent(getHostContext(), ShareSelectUserActivity.class);
                        it.putExtra("data", logins);
                        startActivityForResult(it, 1001);
                    }
                }
            });
        }
        popupView.show();
    }

    @Override
    protected void initData() {
        // The back control finishes through hideProgressAndFinish instead of a plain finish.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        clientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入查看该方案的客户列表
                YanXiShenQingItemBean data = new YanXiShenQingItemBean();
                data.setFaid(faid);
                FangAnHuoDongJiLuActivity.start(getHostContext(), data, 1001);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record form is started for a result with request code 1001.
                AddGenZongJiLuBiaoActivity.start(MianPinDetailActivity.this, faid, 1001);
            }
        });
    }

    @Override
    protected void initViews() {

        // These ids come from a different library's R class than the other views in this method.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);

        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptView = (TextView) findViewById(R.id.tv_bm);
        dateView = (TextView) findViewById(R.id.date_tv);

        faNoView = (TextView) findViewById(R.id.tv_fah);
        faNameView = (TextView) findViewById(R.id.tv_famc);
        contentView = (TextView) findViewById(R.id.tv_fanr);
        addressView = (TextView) findViewById(R.id.tv_address);
        headerView = (TextView) findViewById(R.id.tv_xmfzr);
        channelTypeView = (TextView) findViewById(R.id.tv_jxslx);
        investDeptView = (TextView) findViewById(R.id.tv_trkm);
        investWayView = (TextView) findViewById(R.id.tv_trfs);
        activityDateView = (TextView) findViewById(R.id.tv_date);
        costView = (TextView) findViewById(R.id.tv_faje);
        distributorNameView = (TextView) findViewById(R.id.tv_jxsmc);

        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        productNameView = (TextView) findViewById(R.id.tv_spmc);
        productPriceView = (TextView) findViewById(R.id.tv_spdj);
        productCountView = (TextView) findViewById(R.id.tv_spsl);

        signContainer = (FrameLayout) findViewById(R.id.fl_qian_zi);

        progressLayout = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        stateView = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        listView = (ExpandListView) findViewById(R.id.listview);

        titleBar.setTitle("免品方案详情");

        // The product list section is always hidden on this screen.
        productsLayout.setVisibility(View.GONE);

        heXiaoLayout = (LinearLayout) findViewById(R.id.ll_he_xiao);
        clientListButton = (Button) findViewById(R.id.btn_client_list);
        addButton = (Button) findViewById(R.id.btn_add);
        addedView = (TextView) findViewById(R.id.tv_added);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);
        // The same placeholder image is used while loading, for an empty uri and on failure.
        // Images are cached in memory and on disk, scaled exactly, and decoded as RGB_565.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Request codes 100 and 102 pass RESULT_OK on to this screen's own caller and close
            // the screen.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            case 101:
                if (data == null)
                    return;
                // The signature path is stored even when it is empty. In that case the submit
                // methods still reject it, and the preview is not shown.
                signPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signPath, signHolder.getImage(), imageOptions);
                    signHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            case 1000:
            case 1001:
                if (data == null)
                    return;
                // A missing "newmembers" list counts as 0 in the confirmation text. After
                // confirmation, shareToMembers still sends an empty login list in that case.
                final ArrayList<String> newMembers = data.getStringArrayListExtra("newmembers");
                int size = 0;
                if (newMembers != null)
                    size = newMembers.size();
                XPopup.Builder builder = new XPopup.Builder(this);
                builder.asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", size), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The request code goes along with the members so shareToMembers can pick
                        // the endpoint that matches the chooser used.
                        shareToMembers(newMembers, requestCode);
                    }
                }).show();
                break;
        }
    }

    /**
     * Joins the members with commas and removes the trailing comma, so ["a","b"] becomes "a,b". A
     * null or empty list gives "".
     */
    private void shareToMembers(ArrayList<String> newMembers, int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailBean.getFaid());
        StringBuilder fxrLogins = new StringBuilder();
        if (newMembers != null && !newMembers.isEmpty()) {
            for (String item : newMembers) {
                fxrLogins.append(item);
                fxrLogins.append(',');
            }
            fxrLogins.deleteCharAt(fxrLogins.length() - 1);
        }
        params.put("fxrLogins", fxrLogins.toString());
        String url = "";
        // Request 1001 posts to Fxdpbmpjhfa.aspx; any other code, in practice 1000, posts to
        // Fxcpbmpjhfa.aspx.
        if (requestCode == 1001) {
            url = "/Platform/fa/pjhfa/mobile/Fxdpbmpjhfa.aspx";
        } else {
            url = "/Platform/fa/pjhfa/mobile/Fxcpbmpjhfa.aspx";
        }

        MarketPlanApi.postForm(url, params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "分享成功！");
                    // The refresh event is posted before the screen closes, so subscribers to that
                    // tag can reload their list.
                    BusUtils.post("PinJianHuiShenQingFragment::Refresh");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "分享失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + errorCode);
                hideProgress();
            }
        });
    }

}
