/*
 * Shows one PR and title-sponsorship market plan, loaded by its plan id, in one of four modes
 * chosen by the launching Intent: applicant, approver, already-approved viewer, or spot-check.
 * initListeners reads the mode flags and the plan id, then calls loadDetail; only after the detail
 * arrives does it fetch the approval progress. In approver mode a signature panel is added: the
 * drawn signature path comes back through onActivityResult, and pass or reject posts it with the
 * opinion text and the detail's gdlcId. In the other mode where sharing is allowed, picking users
 * in a child screen leads to a confirm popup and then a form post.
 */
package com.ixlevel.work.shichangfangan.gongguanguanming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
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
 * Views are bound in initViews; the mode flags, faId and the list items come from the launching
 * Intent in initListeners.
 */
public class GongGuanGuanMingDetailActivity extends BaseActivity {

    /**
     * Gets a "分享" action from bindDetail only when no mode flag is set and the detail's fxzt
     * allows it.
     */
    private JTitleBar titleBar;
    // 用户信息
    private RelativeLayout userLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView deptView;
    private TextView dateView;
    // 方案信息
    private TextView planNoView;
    private TextView planNameView;
    private TextView planContentView;
    private TextView cityView;
    private TextView managerView;
    private TextView businessTypeView;
    private TextView investSubjectView;
    private TextView investModeView;
    private TextView activityTimeView;
    private TextView totalFeeView;
    // 经销商
    private TextView businessNameView;
    // 产品
    private LinearLayout productsLayout;
    // 签字
    private FrameLayout signLayout;
    /**
     * Exists only in approver mode, where addSignView creates it; it stays null in every other
     * mode.
     */
    private QianziContentLayoutHolder signHolder;
    /**
     * Local path of the drawn signature, set from the request 101 result; while it is null or
     * empty, both submit methods refuse to send.
     */
    private String signPath;
    // 审批进度
    private LinearLayout progressLayout;
    private TextView stateView;
    private Button sendButton;
    /**
     * Filled with a ShenPiProgressAdapter over the progress rows by bindProgress.
     */
    private ExpandListView progressListView;
    /////// *** 核销
    private LinearLayout heXiaoLayout;
    private Button clientListButton;
    private Button addButton;
    private TextView addedView;

    /**
     * Set only when isShenQing; bindProgress reads its zfzt.
     */
    private YanXiShenQingItemBean shenQingItem;
    /**
     * Set when isShenPi or isYiShenPi; bindProgress reads zfzt from it only when isShenPi.
     */
    private YanXiShenPiItemItemBean shenPiItem;
    /**
     * Used only to show the signature preview after drawing.
     */
    private DisplayImageOptions imageOptions;
    private boolean isShenQing = false;
    private boolean isShenPi = false;
    private boolean isYiShenPi = false;
    /**
     * Plan id for every request; in applicant and approver modes it is replaced by the list item's
     * faid.
     */
    private String faId;
    /**
     * Null until loadDetail succeeds; submit, share and the share popup read it.
     */
    private YanXiDetailBean detailBean;
    private boolean flag = false;
    // 分享弹窗
    private CenterListPopupView sharePopup;

    ///////// *** 核销
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    private boolean isChouCha = false;

    /**
     * Spot-check entry: faid is passed directly, and the list item's stateShow decides whether the
     * add button and the hint are shown.
     */
    public static void startChouCha(Context context, String faId, ShiChangFangAnChouChaListItemVo data) {
        Intent starter = new Intent(context, GongGuanGuanMingDetailActivity.class);
        starter.putExtra("isChouCha", true);
        starter.putExtra("faid", faId);
        starter.putExtra("chouChaItem", data);
        context.startActivity(starter);
    }

    /**
     * Applicant entry: the plan id is taken from the item, and sharing may be offered.
     */
    public static void startForApplication(Context context, YanXiShenQingItemBean item) {
        Intent starter = new Intent(context, GongGuanGuanMingDetailActivity.class);
        starter.putExtra("data", item);
        starter.putExtra("isShenQing", true);
        context.startActivity(starter);
    }

    /**
     * Started for result with code 101, so the caller gets RESULT_OK after a successful pass or
     * reject through the setResult calls in the submit callbacks.
     */
    public static void startForApproval(Activity context, YanXiShenPiItemItemBean item) {
        Intent starter = new Intent(context, GongGuanGuanMingDetailActivity.class);
        starter.putExtra("shenPiData", item);
        starter.putExtra("isShenPi", true);
        context.startActivityForResult(starter, 101);
    }

    /**
     * Read-only entry from the approved list.
     */
    public static void startYiShenPi(Context context, YanXiShenPiItemItemBean item) {
        // Uses the same "shenPiData" extra as approval but sets isYiShenPi, so no signature panel
        // is added and the share action is never offered.
        Intent starter = new Intent(context, GongGuanGuanMingDetailActivity.class);
        starter.putExtra("shenPiData", item);
        starter.putExtra("isYiShenPi", true);
        context.startActivity(starter);
    }

    /**
     * Clicks are wired with per-view listeners in initData and addSignView, so this override does
     * nothing.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initListeners() {
        // Uses addButton, addedView and the layouts, so initViews must have bound them first; with
        // no flag set, faId comes only from the "faid" extra.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        faId = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // In spot-check mode the add button shows only for an active state, e.g. "抽查中" or "核查驳回";
        // any other state or a null item hides it.
        if (isChouCha) {
            if (isChouChaActive(chouChaItem)) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            showAddedHint(chouChaItem);
        }
        // A missing item shows a toast and finishes; the return also skips loadDetail, so no
        // request is sent without an id.
        if (isShenQing) {
            shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (shenQingItem == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faId = shenQingItem.getFaid();
        } else if (isShenPi || isYiShenPi) {
            shenPiItem = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (shenPiItem == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faId = shenPiItem.getFaid();
        }
        // Swaps the approval section for the verification section; progress is still fetched
        // later, but bindProgress only fills or hides it, so it stays hidden.
        if (isChouCha) {
            heXiaoLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
        // loadDetail is asynchronous; the signature panel is added right away without waiting for
        // the detail.
        loadDetail();
        if (isShenPi) {
            addSignView();
        }
    }

    /**
     * Returns false for a null item, so spot-check without an item keeps the add button hidden.
     */
    private boolean isChouChaActive(ShiChangFangAnChouChaListItemVo data) {
        if (data == null) return false;
        String state = data.getStateShow();
        return "抽查中".equals(state) || "核查驳回".equals(state);
    }

    /**
     * Shows the "already filled" hint for "核查中", "出卡中" or "复审中"; for any other state or a null
     * item it changes nothing.
     */
    private void showAddedHint(ShiChangFangAnChouChaListItemVo data) {
        if (data == null) return;
        String state = data.getStateShow();
        if ("核查中".equals(state) || "出卡中".equals(state) || "复审中".equals(state)) {
            addedView.setVisibility(View.VISIBLE);
            addedView.setText("已填写跟踪记录表");
        }
    }

    /**
     * Inflates with attachToRoot false and adds the view last, after all three buttons are wired;
     * the draw button opens the painter under request 101, which onActivityResult treats as a
     * signature.
     */
    private void addSignView() {
        LayoutInflater inflater = getLayoutInflater();
        View signView = inflater.inflate(R.layout.qianzi_content_layout, signLayout, false);
        signHolder = new QianziContentLayoutHolder(signView);
        signHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Sets the static screen-size fields on ShenPiShowActivity from the current
                // display before launching the painter.
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                ShenPiShowActivity.screenHeight = dm.heightPixels;
                startActivityForResult(new Intent(context, ShenPiPaintActivity.class), 101);
            }
        });
        signHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReject();
            }
        });
        signHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPass();
            }
        });
        signLayout.addView(signView);
    }

    /**
     * Checks in this order: opinion text, then signature path, then a loaded detail; each failure
     * shows a message and sends nothing.
     */
    private void submitReject() {
        String signValue = signHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(signValue)) {
            showMessageDialog("审批建议不能为空！").show();

            return;
        }
        // The signature file is uploaded with the request, so a drawn signature is required even
        // when the opinion is filled.
        if (!TextUtils.isEmpty(signPath)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(signPath);
            showProgress("正在提交审批...");
            // Same flow as submitPass except for the API call and the Reject endpoint; gdlcId
            // comes from the loaded detail.
            MarketPlanApi.submitObjection("/Platform/fa/publicRelationsfa/mobile/RejectpublicRelationsfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(),
                    faId,
                    signValue,
                    file,
                    detailBean.getGdlcId(),
                    new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> result) {
                            if (result.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                // RESULT_OK tells a caller that used startForApproval to refresh;
                                // on failure the screen stays open so the user can retry.
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + result.getMsg());
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFail(int code, String message) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                            hideProgress();
                        }
                    });
        } else {
            showMessageDialog("审批签字不能为空！").show();

            return;
        }
    }

    /**
     * Same checks and callbacks as submitReject, but it calls submitOffer on the Pass endpoint.
     */
    private void submitPass() {
        String signValue = signHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(signValue)) {
            showMessageDialog("审批建议不能为空！").show();

            return;
        }
        if (!TextUtils.isEmpty(signPath)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(signPath);
            showProgress("正在提交审批...");
            MarketPlanApi.submitOffer("/Platform/fa/publicRelationsfa/mobile/PasspublicRelationsfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(),
                    faId,
                    signValue,
                    file,
                    detailBean.getGdlcId(),
                    new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> result) {
                            if (result.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + result.getMsg());
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFail(int code, String message) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                            hideProgress();
                        }
                    });
        } else {
            showMessageDialog("审批签字不能为空！").show();

            return;
        }
    }

    /**
     * First request of the chain: a successful detail fills the screen, then triggers
     * loadApprovalProgress; on failure only a toast with the message or code is shown.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchPrDetail(BaseApplication.getInstance().getCurrentUserId(),
                faId,
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> result) {
                        if (result.isSuccess()) {
                            detailBean = result.getData();
                            bindDetail(detailBean);
                            // Progress is requested only after the detail succeeds, so a failed
                            // detail leaves the progress section unfilled.
                            loadApprovalProgress();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + result.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }

                });
    }

    private void loadApprovalProgress() {
        // Fixes the section heading before the request, so it shows even if the request fails.
        stateView.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean(
                "/Platform/fa/publicRelationsfa/mobile/SendPublicRelationsfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                faId,
                new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> result) {
                        if (result.isSuccess()) {
                            ShenPiProgressBean data = result.getData();
                            bindProgress(data);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + result.getMsg());
                        }
                        hideProgress();

                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }

                });
    }

    /**
     * Builds a dialog holding a 20sp text and an empty button listener; it is returned unshown, so
     * callers must call show().
     */
    protected MyDialog showMessageDialog(String message) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView contentView = new TextView(context);
        contentView.setLayoutParams(layoutParams);
        contentView.setText(message);
        contentView.setTextSize(20.0f);
        MyDialog dialog = new MyDialog(context, "提示", contentView, false, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {

            }
        });
        return dialog;
    }

    /**
     * A null result or empty spmxData hides the whole progress section; otherwise the status
     * button and the list are filled.
     */
    private void bindProgress(ShenPiProgressBean data) {
        if (data == null) {
            progressLayout.setVisibility(View.GONE);
            return;
        }
        if (data.getSpmxData() != null && !data.getSpmxData().isEmpty()) {
            // zfzt stays null outside applicant and approver modes, so those modes always show the
            // plan's own status.
            String zfzt = null;
            if (isShenQing) {
                zfzt = shenQingItem.getZfzt();
            } else if (isShenPi) {
                zfzt = shenPiItem.getZfzt();
            }

            // A voided plan shows "已作废" in red regardless of faspzt.
            if ("已作废".equalsIgnoreCase(zfzt)) {
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
                sendButton.setText("已作废");
            } else {
                // Maps faspzt to a style: "拒绝" red, "批准" green, "审批中" or "未审批" shown as "进行中" with
                // the approval selector; any other value is shown as is with the background
                // unchanged.
                String faspzt = data.getFaspzt();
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
            // One adapter is built per call over the server rows.
            ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, data.getSpmxData());
            progressListView.setAdapter(adapter);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dates arrive like "yyyy/MM/dd HH:mm:ss"; slashes become dashes so the first format parses,
     * then both ends are shown as "yyyy年MM月dd日" joined by "-".
     */
    private void bindDetail(YanXiDetailBean data) {
        if (data == null) return;
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        String fakssj = data.getFaksrq();
        String fajssj = data.getFajsrq();
        fakssj = fakssj.replaceAll("/", "-");
        fajssj = fajssj.replaceAll("/", "-");
        try {
            // If either date fails to parse, the time line is left unset and the remaining fields
            // are still filled.
            fakssj = sdf2.format(sdf1.parse(fakssj));
            fajssj = sdf2.format(sdf1.parse(fajssj));
            activityTimeView.setText("活动时间：" + fakssj + "-" + fajssj);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 方案信息
        planNoView.setText("方案号：" + data.getFabh());
        planNameView.setText("方案名称：" + data.getFamc());
        planContentView.setText("方案内容：" + data.getFanr());
        // The city name is appended only when it differs from the province: pname "A" with cname
        // "B" gives "城市：AB", and pname "A" with cname "A" gives "城市：A".
        cityView.setText("城市：" + data.getPname() + (TextUtils.equals(data.getPname(), data.getCname()) ? "" : data.getCname()));
        managerView.setText("项目负责人：" + data.getXmfzr());
        businessTypeView.setText("经销商类型：" + data.getJxslxmc());
        businessNameView.setText("经销商名称：" + data.getJxsmc());
        investSubjectView.setText("投入科目：" + data.getTrkmmc());
        investModeView.setText("投入方式：" + data.getTrfsmc());
        totalFeeView.setText("费用总额（元）：" + data.getFaje());
        // Sharing is offered only when no mode flag is set, as with startForApplication.
        if (isChouCha || isShenPi || isYiShenPi) {
        } else {
            // Reads detailBean, which loadDetail assigns to the same object before calling here.
            String fxzt = detailBean.getFxzt();
            // Empty fxzt or "2" means no share action is added.
            if (!TextUtils.isEmpty(fxzt) && !"2".equals(fxzt)) {
                titleBar.addAction(new JTitleBar.TextAction("分享") {
                    @Override
                    public void performAction(View view) {
                        showSharePopup();
                    }
                });
            }
        }
    }

    /**
     * The popup is built once and reused; option 0 opens the multi-user picker under 1000, and
     * option 1 opens ShareSelectUserActivity under 1001.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new XPopup.Builder(this)
                    .asCenterList("分享",
                            new String[]{"分享给城市经理", "分享给地聘业务"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        // Passes the login names of users from the detail's share
                                        // list with qy 0 as "data"; option 1 does the same with qy
                                        // 1.
                                        List<FangAnShareUserInfo> chengshiUsers = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                        ArrayList<String> chengshiNames = new ArrayList<>();
                                        for (FangAnShareUserInfo user : chengshiUsers) {
                                            chengshiNames.add(user.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                        // Lets the picker select from everyone but not the current
                                        // user.
                                        intent.putExtra("isAll", true);
                                        intent.putExtra("canSelectMe", false);
                                        intent.putExtra("data", chengshiNames);
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        List<FangAnShareUserInfo> ditianUsers = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                        ArrayList<String> ditianNames = new ArrayList<>();
                                        for (FangAnShareUserInfo user : ditianUsers) {
                                            ditianNames.add(user.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), ShareSelectUserActivity.class);
                                        intent.putExtra("data", ditianNames);
                                        startActivityForResult(intent, 1001);
                                    }
                                }
                            }
                    );
        }
        sharePopup.show();
    }

    /**
     * Wires the back button and both verification buttons; both verification screens are started
     * with request code 1006, which onActivityResult does not handle.
     */
    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        clientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity-record screen gets a new item with only faid set.
                YanXiShenQingItemBean item = new YanXiShenQingItemBean();
                item.setFaid(faId);
                FangAnHuoDongJiLuActivity.start(getHostContext(), item, 1006);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGenZongJiLuBiaoActivity.start(GongGuanGuanMingDetailActivity.this, faId, 1006);
            }
        });
    }

    /**
     * Binds every view by id; the products section is always hidden, and the title is fixed here.
     */
    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        deptView = (TextView) findViewById(R.id.tv_bm);
        dateView = (TextView) findViewById(R.id.date_tv);
        planNoView = (TextView) findViewById(R.id.tv_fah);
        planNameView = (TextView) findViewById(R.id.tv_famc);
        planContentView = (TextView) findViewById(R.id.tv_fanr);
        cityView = (TextView) findViewById(R.id.tv_address);
        managerView = (TextView) findViewById(R.id.tv_xmfzr);
        businessTypeView = (TextView) findViewById(R.id.tv_jxslx);
        investSubjectView = (TextView) findViewById(R.id.tv_trkm);
        investModeView = (TextView) findViewById(R.id.tv_trfs);
        activityTimeView = (TextView) findViewById(R.id.tv_date);
        totalFeeView = (TextView) findViewById(R.id.tv_faje);
        businessNameView = (TextView) findViewById(R.id.tv_jxsmc);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        productsLayout.setVisibility(View.GONE);
        signLayout = (FrameLayout) findViewById(R.id.fl_qian_zi);
        progressLayout = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        stateView = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = (Button) findViewById(R.id.btn_send);
        progressListView = (ExpandListView) findViewById(R.id.listview);
        titleBar.setTitle("公关冠名方案详情");
        heXiaoLayout = (LinearLayout) findViewById(R.id.ll_he_xiao);
        clientListButton = (Button) findViewById(R.id.btn_client_list);
        addButton = (Button) findViewById(R.id.btn_add);
        addedView = (TextView) findViewById(R.id.tv_added);
    }

    /**
     * Sets the layout; the image options show the notice icon while loading, on an empty URI or on
     * failure, cache in memory and on disk, and decode as RGB_565.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon).showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Any result other than RESULT_OK is ignored for every request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 签字
            case 101:
                if (data == null) {
                    return;
                }
                // Each successful drawing replaces signPath; an empty path still overwrites it, so
                // submitting then asks for a signature again.
                signPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath)) {
                    String path = "file:///" + signPath;
                    ImageLoader.getInstance().displayImage(path, signHolder.getImage(), imageOptions);
                    signHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            case 1000:
            case 1001: {
                if (data == null) {
                    return;
                }
                // 分享
                final ArrayList<String> newMembers = data.getStringArrayListExtra("newmembers");
                // A null member list counts as 0, and the confirm dialog still appears.
                int count = newMembers != null ? newMembers.size() : 0;
                new XPopup.Builder(this)
                        .asConfirm("提示",
                                String.format("当前客户您将分享给%d个人，确定分享吗？", count),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // requestCode decides which share endpoint shareToUsers
                                        // calls.
                                        shareToUsers(newMembers, requestCode);
                                    }
                                }
                        )
                        .show();
            }
            break;
            case 100:
            case 102:
                // Results for codes 100 and 102 are passed up as RESULT_OK and the screen closes.
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
        }
    }

    /**
     * Joins the names with commas and drops the trailing one, e.g. ["a","b"] becomes "a,b"; a null
     * or empty list sends an empty fxrLogins.
     */
    private void shareToUsers(ArrayList<String> newMembers, int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> data = new HashMap<>();
        data.put("login", BaseApplication.getInstance().getCurrentUserId());
        data.put("faid", detailBean.getFaid());
        StringBuilder stringBuilder = new StringBuilder();
        if (newMembers != null && !newMembers.isEmpty()) {
            for (String member : newMembers) {
                stringBuilder.append(member);
                stringBuilder.append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        data.put("fxrLogins", stringBuilder.toString());
        // 1001 posts to the Fxdp endpoint, and any other code, in practice 1000, posts to the Fxcp
        // endpoint.
        String api = requestCode == 1001 ? "/Platform/fa/publicRelationsfa/mobile/Fxdpbmpublicrelationfa.aspx" : "/Platform/fa/publicRelationsfa/mobile/Fxcpbmpublicrelationfa.aspx";
        MarketPlanApi.postForm(api,
                data,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> result) {
                        if (result.isSuccess()) {
                            // On success the screen closes and a bus event tells listeners on the
                            // "GongGuanGuanMingShenQingFragment::Refresh" tag to reload; on
                            // failure it stays open.
                            hideProgressAndFinish();
                            ToastUtils.showText(getApplicationContext(), "分享成功！");
                            BusUtils.post("GongGuanGuanMingShenQingFragment::Refresh");
                        } else {
                            ToastUtils.showText(getApplicationContext(), "分享失败！" + result.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + code);
                        hideProgress();
                    }

                });
    }
}
