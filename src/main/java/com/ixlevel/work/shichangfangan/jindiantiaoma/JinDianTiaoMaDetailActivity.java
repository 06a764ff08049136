/*
 * Shows the details of one plan, fetched by its faid, and changes the screen to match how it was
 * opened: as an application, a pending approval, an already-approved item, or a spot-check. The
 * static start methods put a mode flag and the item into the intent. initListeners reads them,
 * resolves faId and calls loadDetail; when the detail arrives, the text views are filled and
 * loadApprovalProgress runs next. For a pending approval a signing panel is added. The signature
 * path comes back through onActivityResult and is posted, with the typed opinion and the detail's
 * gdlcId, by submitPass or submitReject. In application mode a share action may appear; it picks
 * users in another activity and posts them through shareToUsers after a confirmation.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma;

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
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.impl.CenterListPopupView;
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
 * 进店条码方案详情界面
 *
 * <p>
 * 当前界面由申请方案、审批、明细抽查进入，
 * 1：当从待审批界面进入时显示审批驳回界面;
 * 2：从已审批界面进入时不显示审批驳回界面；
 * 3：当明细抽查进入时，显示客户列表和添加按钮；
 * </p>
 */
public class JinDianTiaoMaDetailActivity extends BaseActivity {
    /**
     * Mode flags copied from the launch intent in initListeners. Each static launcher below sets
     * exactly one of isShenQing, isShenPi, isYiShenPi and isChouCha to true; the rest default to
     * false.
     */
    private boolean isShenQing = false;
    private boolean isShenPi = false;
    private boolean isYiShenPi = false;
    private boolean isLoaded = false;
    private boolean isChouCha = false;  // 是否是明细抽查进入
    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView deptView;
    private TextView dateView;
    private TextView faNoView;
    private TextView planNameView;
    private TextView planContentView;
    private TextView addressView;
    private TextView managerView;
    private TextView dealerTypeView;
    private TextView investSubjectView;
    private TextView investModeView;
    private TextView activityTimeView;
    private TextView totalCostView;
    private TextView dealerNameView;
    private LinearLayout productsLayout;
    private FrameLayout signContainer;
    private LinearLayout approvalProgressLayout; //审批进度
    private TextView approvalStateView;
    private Button sendButton;
    private ExpandListView listView;
    /**
     * Only one of shenQingItem and shenPiItem is read, depending on the mode. showApprovalProgress
     * reads zfzt from it, and initListeners finishes early if the item is missing, so it is
     * non-null in those modes.
     */
    private YanXiShenQingItemBean shenQingItem;
    private YanXiShenPiItemItemBean shenPiItem;
    /**
     * Created only by addSignView, which runs in pending-approval mode. submitPass, submitReject
     * and the 101 result branch dereference it.
     */
    private QianziContentLayoutHolder signHolder;
    /**
     * Local path of the drawn signature, set by the 101 result. Both submit methods refuse to post
     * while it is empty.
     */
    private String signPath;
    private DisplayImageOptions imageOptions;
    /**
     * Null until loadDetail succeeds. The submit methods check it; the share flow reads it
     * unchecked, because the share action is only added after the detail was filled.
     */
    private YanXiDetailBean detail;
    /**
     * Plan id sent with every request. It comes from the "faid" extra in spot-check mode and is
     * overwritten from the item in application and approval modes.
     */
    private String faId;
    private LinearLayout writeOffLayout;
    private Button clientListButton;
    private Button addButton;
    private TextView trackingHintView;
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    /**
     * Built on first use in showShareMenu and then reused, so the two-option list is created once
     * per screen.
     */
    private CenterListPopupView sharePopup;

    /**
     * 启动明细抽查详情
     */
    public static void startChouCha(Context context, String faid, ShiChangFangAnChouChaListItemVo item) {
        // Spot-check launch passes the plan id directly, plus the list item whose stateShow
        // decides whether the add button and the tracking hint appear.
        Intent i = new Intent(context, JinDianTiaoMaDetailActivity.class);
        i.putExtra("isChouCha", true);
        i.putExtra("faid", faid);
        i.putExtra("chouChaItem", item);
        context.startActivity(i);
    }

    /**
     * 启动申请方案详情
     */
    public static void startShenQing(Context context, YanXiShenQingItemBean item) {
        // Application mode carries the whole list item under "data"; its faid replaces faId in
        // initListeners.
        Intent i = new Intent(context, JinDianTiaoMaDetailActivity.class);
        i.putExtra("data", item);
        i.putExtra("isShenQing", true);
        context.startActivity(i);
    }

    /**
     * 启动待审批详情
     */
    public static void startShenPiForResult(Activity activity, YanXiShenPiItemItemBean item) {
        // Started for result with request code 101, so the caller receives the RESULT_OK that is
        // set after a successful pass or reject.
        Intent i = new Intent(activity, JinDianTiaoMaDetailActivity.class);
        i.putExtra("shenPiData", item);
        i.putExtra("isShenPi", true);
        activity.startActivityForResult(i, 101);
    }

    /**
     * 启动已审批详情
     */
    public static void startYiShenPi(Context context, YanXiShenPiItemItemBean item) {
        // Already-approved mode reuses the "shenPiData" key, but no signing panel is added for it.
        Intent i = new Intent(context, JinDianTiaoMaDetailActivity.class);
        i.putExtra("shenPiData", item);
        i.putExtra("isYiShenPi", true);
        context.startActivity(i);
    }

    @Override
    protected void initListeners() {

        // Reads back exactly the keys the static launchers write. It uses addButton,
        // writeOffLayout and other views, so initViews must already have assigned them.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        faId = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // If chouChaItem is null, both helpers treat it as not pending: the add button is hidden
        // and no hint is shown.
        if (isChouCha) {
            // 明细抽查
            if (isChouChaPending(chouChaItem)) {
                // 审批状态为：抽查中，核查驳回，可以添加记录表，否则不可以
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            // 显示跟踪记录
            showTrackingHint(chouChaItem);
        }

        // 申请方案
        if (isShenQing) {
            shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            // Without the item there is no plan id, so the screen closes before any request is
            // sent.
            if (shenQingItem == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faId = shenQingItem.getFaid();
        }
        // 待审批 或 已审批
        else if (isShenPi || isYiShenPi) {
            shenPiItem = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (shenPiItem == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faId = shenPiItem.getFaid();
        }

        // Spot-check mode swaps the approval-progress block for the write-off block that holds the
        // client-list and add buttons.
        if (isChouCha) {
            // 明细抽查显示添加按钮
            writeOffLayout.setVisibility(View.VISIBLE);
            approvalProgressLayout.setVisibility(View.GONE);
        }

        loadDetail();

        // Only pending approvals get the signing panel. It is added while the detail is still
        // loading, so a tap on pass or reject before loading ends is caught by the detail null
        // check.
        if (isShenPi) {
            // 待审批
            addSignView();
        }
    }

    /**
     * True only for the states 抽查中 and 核查驳回; a null item or any other state gives false.
     */
    private boolean isChouChaPending(ShiChangFangAnChouChaListItemVo item) {
        if (item == null) {
            return false;
        }
        String stateShow = item.getStateShow();
        return "抽查中".equals(stateShow) || "核查驳回".equals(stateShow);
    }

    /**
     * Sets the hint only for 核查中, 出卡中 or 复审中. It never hides the hint, so for other states the
     * view keeps the visibility given by the layout.
     */
    private void showTrackingHint(ShiChangFangAnChouChaListItemVo item) {
        if (item == null) {
            return;
        }
        String stateShow = item.getStateShow();
        if ("核查中".equals(stateShow) || "出卡中".equals(stateShow)
                || "复审中".equals(stateShow)) {
            trackingHintView.setVisibility(View.VISIBLE);
            trackingHintView.setText("已填写跟踪记录表");
        }
    }

    private void addSignView() {
        // Inflated with attachToRoot false and added to signContainer only at the end, after all
        // three buttons are wired.
        View view = getLayoutInflater().inflate(R.layout.qianzi_content_layout, signContainer, false);
        signHolder = new QianziContentLayoutHolder(view);
        signHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取屏幕尺寸
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                ShenPiShowActivity.screenHeight = dm.heightPixels;
                Intent intent = new Intent(context, ShenPiPaintActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        signHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 驳回 submits a rejection through submitReject; 同意 below submits approval
                // through submitPass.
                submitReject();
            }
        });
        signHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPass();
            }
        });
        signContainer.addView(view);
    }

    /**
     * Checks run in order: opinion text first, then signature path, then loaded detail. The first
     * failure shows a message, and nothing is sent.
     */
    private void submitReject() {
        String content = signHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            createTipDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(signPath)) {
            if (detail == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(signPath);
            showProgress("正在提交审批...");
            // Sends the user id, plan id, opinion, signature file and the detail's gdlcId. On
            // success RESULT_OK is set before finishing, so a caller that used
            // startShenPiForResult sees it. On failure the screen stays open for another try.
            MarketPlanApi.submitObjection(
                    "/Platform/fa/Jdtmfa/mobile/RejectJdtmfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(),
                    faId,
                    content,
                    file,
                    detail.getGdlcId(), new BaseResponseCallBack<Object>() {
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
                        public void onFail(int errCode, String errMsg) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + errCode);
                            hideProgress();
                        }
                    }
            );
        } else {
            createTipDialog("审批签字不能为空！").show();
        }
    }

    /**
     * Same checks and callbacks as submitReject, but posts to the pass endpoint through
     * submitOffer.
     */
    private void submitPass() {
        String content = signHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            createTipDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(signPath)) {
            if (detail == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(signPath);
            showProgress("正在提交审批...");
            MarketPlanApi.submitOffer("/Platform/fa/Jdtmfa/mobile/PassJdtmfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(),
                    faId,
                    content,
                    file,
                    detail.getGdlcId(), new BaseResponseCallBack<Object>() {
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
                        public void onFail(int errCode, String errMsg) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + errCode);
                            hideProgress();
                        }
                    }
            );
        } else {
            createTipDialog("审批签字不能为空！").show();
        }
    }

    /**
     * 加载详情
     * <p>每个界面都需要加载</p>
     */
    private void loadDetail() {
        // The progress shown here is hidden in both callbacks. Approval progress is requested only
        // after a successful detail response, so it is never fetched when the detail fails.
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBarcodeDetail(BaseApplication.getInstance().getCurrentUserId(),
                faId, new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            detail = response.getData();
                            fillDetail(detail);
                            loadApprovalProgress();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Resets the header label and fetches the approval steps from the progress endpoint. The
     * result goes to showApprovalProgress; a failure only shows a toast and leaves the list empty.
     */
    private void loadApprovalProgress() {
        approvalStateView.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean(
                "/Platform/fa/Jdtmfa/mobile/SendjdtmfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                faId,
                new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> response) {
                        if (response.isSuccess()) {
                            ShenPiProgressBean progressBean = response.getData();
                            showApprovalProgress(progressBean);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Puts the message in a 20sp TextView and returns a MyDialog titled 提示 without showing it, so
     * callers must call show(). Its listener does nothing.
     */
    protected MyDialog createTipDialog(String str) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(str);
        tv.setTextSize(20.0f);
        MyDialog myDialog = new MyDialog(context, "提示", tv, false, new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {

            }
        });
        return myDialog;
    }

    /**
     * Hides the whole progress block when the bean is null or its spmxData list is null or empty.
     * In that case neither the button text nor the adapter is set.
     */
    private void showApprovalProgress(ShenPiProgressBean bean) {
        if (bean == null) {
            approvalProgressLayout.setVisibility(View.GONE);
            return;
        }
        if (bean.getSpmxData() == null || bean.getSpmxData().isEmpty()) {
            approvalProgressLayout.setVisibility(View.GONE);
            return;
        }
        // The voided status comes from the launch item, and only in application or
        // pending-approval mode. In the other modes state stays null, equalsIgnoreCase gives
        // false, and the server's faspzt decides the button.
        String state = null;
        if (isShenQing) {
            state = shenQingItem.getZfzt();
        } else if (isShenPi) {
            state = shenPiItem.getZfzt();
        }
        if ("已作废".equalsIgnoreCase(state)) {
            sendButton.setBackgroundResource(R.drawable.btn_red_style);
            sendButton.setText("已作废");
        } else {
            // Maps faspzt to the button: 拒绝 is red, 审批中 or 未审批 shows as 进行中 with the approval
            // selector, and 批准 is green. Any other value is shown as text, with the layout's
            // background unchanged.
            String faspzt = bean.getFaspzt();
            if (faspzt.equals("拒绝")) {
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(faspzt) || "未审批".equals(faspzt)) {
                faspzt = "进行中";
                sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if (faspzt.equals("批准")) {
                sendButton.setBackgroundResource(R.drawable.btn_lv_style);
            }
            sendButton.setText(faspzt);
        }
        // A new adapter is set on each call, replacing any earlier steps.
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, bean.getSpmxData());
        listView.setAdapter(adapter);
    }

    private void fillDetail(YanXiDetailBean bean) {
        if (bean == null) {
            return;
        }
        // Dates arrive with slashes; turning them into dashes lets the yyyy-MM-dd HH:mm:ss parser
        // read them, and the range is shown as two yyyy年MM月dd日 values joined by a dash. A date in
        // any other shape throws ParseException. That exception is only logged: the activity-time
        // text stays unchanged, and the remaining fields are still filled.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        String faksrq = bean.getFaksrq();
        String fajsrq = bean.getFajsrq();
        String beginDateStr = faksrq.replaceAll("/", "-");
        String endDateStr = fajsrq.replaceAll("/", "-");
        try {
            String showBeginDate = sdf2.format(sdf1.parse(beginDateStr));
            String showEndDate = sdf2.format(sdf1.parse(endDateStr));
            activityTimeView.setText("活动时间：" + showBeginDate + "-" + showEndDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        faNoView.setText("方案号：" + bean.getFabh());
        planNameView.setText("方案名称：" + bean.getFamc());
        planContentView.setText("方案内容：" + bean.getFanr());
        // Province and city are joined with no separator, and a name equal to the province is
        // shown once. For example, pname X with cname X gives 城市：X, while X with Y gives 城市：XY.
        addressView.setText("城市：" + bean.getPname() + (TextUtils.equals(bean.getPname(), bean.getCname()) ? "" : bean.getCname()));
        managerView.setText("项目负责人：" + bean.getXmfzr());
        dealerTypeView.setText("经销商类型：" + bean.getJxslxmc());
        dealerNameView.setText("经销商名称：" + bean.getJxsmc());
        investSubjectView.setText("投入科目：" + bean.getTrkmmc());
        investModeView.setText("投入方式：" + bean.getTrfsmc());
        totalCostView.setText("费用总额（元）：" + bean.getFaje());

        // Sharing is offered only in application mode, and the action is added only when fxzt is
        // non-empty and not "2".
        if (isChouCha || isShenPi || isYiShenPi) {
            // 由明细抽查进入的方案详情不做分享功能的操作
        } else {
            // 分享
            String fxzt = detail.getFxzt();
            if (!TextUtils.isEmpty(fxzt) && !"2".equals(fxzt)) {
                titleBar.addAction(new JTitleBar.TextAction("分享") {
                    @Override
                    public void performAction(View view) {
                        showShareMenu();
                    }
                });
            }
        }
    }

    private void showShareMenu() {

        if (sharePopup == null) {
            sharePopup = new XPopup.Builder(this)
                    .asCenterList("分享", new String[]
                            {"分享给城市经理", "分享给地聘业务"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // Position 0 opens the user picker with request 1000, and
                                    // position 1 opens the share picker with request 1001. Each
                                    // passes, as "data", the login names from fafx_list that
                                    // getUsersByqy returns for group 0 or 1.
                                    if (position == 0) {
                                        // 城市经理
                                        List<FangAnShareUserInfo> users = FangAnShareUserInfo.getUsersByqy(detail.getFafx_list(), 0);
                                        ArrayList<String> newData = new ArrayList<>();
                                        for (FangAnShareUserInfo item : users) {
                                            newData.add(item.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                        intent.putExtra("isAll", true);
                                        intent.putExtra("canSelectMe", false);
                                        intent.putExtra("data", newData);
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        // 地聘业务
                                        List<FangAnShareUserInfo> users = FangAnShareUserInfo.getUsersByqy(detail.getFafx_list(), 1);
                                        ArrayList<String> newData = new ArrayList<>();
                                        for (FangAnShareUserInfo item : users) {
                                            newData.add(item.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), ShareSelectUserActivity.class);
                                        intent.putExtra("data", newData);
                                        startActivityForResult(intent, 1001);
                                    }
                                }
                            });
        }
        sharePopup.show();
    }

    @Override
    protected void initData() {
        // Back in the title bar closes the screen without setting a result.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        clientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a bare item carrying only faId, with request code 1008; that code falls
                // to the default branch of onActivityResult.
                YanXiShenQingItemBean item = new YanXiShenQingItemBean();
                item.setFaid(faId);
                FangAnHuoDongJiLuActivity.start(getHostContext(), item, 1008);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also uses request code 1008, so returning from the add screen triggers nothing
                // here.
                AddGenZongJiLuBiaoActivity.start(JinDianTiaoMaDetailActivity.this, faId, 1008);
            }
        });
    }

    @Override
    protected void initViews() {
        // These views are looked up in yan_xi_detail_layout, which initLayout sets, so initLayout
        // must run first. Some ids come from the easeui R class rather than the app's R.
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptView = (TextView) findViewById(R.id.tv_bm);
        dateView = (TextView) findViewById(R.id.date_tv);
        faNoView = (TextView) findViewById(R.id.tv_fah);
        planNameView = (TextView) findViewById(R.id.tv_famc);
        planContentView = (TextView) findViewById(R.id.tv_fanr);
        addressView = (TextView) findViewById(R.id.tv_address);
        managerView = (TextView) findViewById(R.id.tv_xmfzr);
        dealerTypeView = (TextView) findViewById(R.id.tv_jxslx);
        investSubjectView = (TextView) findViewById(R.id.tv_trkm);
        investModeView = (TextView) findViewById(R.id.tv_trfs);
        activityTimeView = (TextView) findViewById(R.id.tv_date);
        totalCostView = (TextView) findViewById(R.id.tv_faje);
        dealerNameView = (TextView) findViewById(R.id.tv_jxsmc);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        // The products section is hidden in every mode.
        productsLayout.setVisibility(View.GONE);
        signContainer = (FrameLayout) findViewById(R.id.fl_qian_zi);
        approvalProgressLayout = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        approvalStateView = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        listView = (ExpandListView) findViewById(R.id.listview);

        // 标题
        titleBar.setTitle("进店条码方案详情");

        // 明细抽查
        writeOffLayout = (LinearLayout) findViewById(R.id.ll_he_xiao);
        clientListButton = (Button) findViewById(R.id.btn_client_list);
        addButton = (Button) findViewById(R.id.btn_add);
        trackingHintView = (TextView) findViewById(R.id.tv_added);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);
        // Options for the signature preview: the same placeholder icon for loading, empty and
        // failed loads, caching in memory and on disk, and RGB_565 decoding to reduce memory per
        // pixel.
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
        // Every branch needs RESULT_OK, so a cancelled picker or signature pad changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        ArrayList<String> newData;

        switch (requestCode) {
            case 1000:  // 城市经理
            case 1001:  // 地聘业务
                if (data == null) {
                    return;
                }
                // The confirmation counts the returned names; for example, three names give
                // 分享给3个人. A missing list counts as 0, and confirming then posts an empty
                // fxrLogins.
                newData = data.getStringArrayListExtra("newmembers");
                int count = newData != null ? newData.size() : 0;
                new XPopup.Builder(this)
                        .asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", count),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // requestCode is passed on so that shareToUsers picks the
                                        // endpoint for the group chosen in the menu.
                                        shareToUsers(newData, requestCode);
                                    }
                                })
                        .show();
                break;
            case 101:
                if (data == null) {
                    return;
                }
                // Request 101 is the signature pad returning the saved image path, which is
                // previewed through a file URI and kept for submission. An empty path leaves any
                // earlier signature in place.
                signPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signPath, signHolder.getImage(), imageOptions);
                    signHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;

            // Results 100 and 102 close this screen and pass RESULT_OK on to its own caller.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;

            default:
                break;
        }
    }

    /**
     * 分享
     *
     * @param newData     分享信息
     * @param requestType 分享类型
     */
    private void shareToUsers(ArrayList<String> newData, int requestType) {
        showProgress("正在上传数据....");
        // Form fields are login, faid and fxrLogins. Here faid comes from the loaded detail, not
        // from faId.
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detail.getFaid());
        StringBuilder share = new StringBuilder();
        // Joins the names with commas and drops the trailing comma: [a, b, c] gives a,b,c. A null
        // or empty list sends an empty string.
        if (newData != null && !newData.isEmpty()) {
            for (String item : newData) {
                share.append(item);
                share.append(',');
            }
            share.deleteCharAt(share.length() - 1);
        }
        params.put("fxrLogins", share.toString());

        String api = null;
        // Request 1001 selects the 地聘业务 endpoint; any other code, including 1000, selects the
        // city-manager endpoint.
        if (requestType == 1001) {
            // 地聘业务
            api = "/Platform/fa/Jdtmfa/mobile/FxdpbmJdtmfa.aspx";
        } else {
            // 城市经理
            api = "/Platform/fa/Jdtmfa/mobile/FxcpbmJdtmfa.aspx";
        }

        MarketPlanApi.postForm(
                api,
                params,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "分享成功！");
                            // On success it posts the JinDianTiaoMaShenQingFragment::Refresh event
                            // through BusUtils before closing. A failure response keeps the screen
                            // open.
                            BusUtils.post("JinDianTiaoMaShenQingFragment::Refresh");
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "分享失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtils.showText(getApplicationContext(), "分享失败！" + "错误代码：" + errCode);
                        hideProgress();
                    }
                });
    }
}
