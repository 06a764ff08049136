/*
 * Shows one sales-incentive channel rebate plan. Depending on how the screen was launched, the
 * user can share the plan, approve or reject it with a drawn signature, or record spot-check
 * follow-ups. Each static start method puts one mode flag in the Intent; initListeners reads those
 * flags, settles the plan id and calls loadDetail. On success, loadDetail stores detailBean, fills
 * the text views through bindDetail, then requests the approval progress that bindProgress
 * renders. The fields faId, detailBean and imagePath carry state between the network callbacks,
 * the button handlers and onActivityResult. Approval and sharing submit only after detailBean has
 * loaded, and each successful submit closes the screen.
 */
package com.ixlevel.work.shichangfangan.xiaoshoufanli;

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
 * Each start method at the bottom sets exactly one of the four mode flags, and the screen's
 * behaviour branches on those flags throughout.
 */
public class XiaoShouFanLiDetailActivity extends BaseActivity {
    private RelativeLayout userLayout;
    private ImageView avatarImage;
    private TextView nameText, bmText, dateText;

    private TextView faNoText, faNameText, faContentText, addressText, ownerText, jxsTypeText,
        investSubjectText, investModeText, activityTimeText, costText, jxsNameText;
    private LinearLayout productsLayout;
    private FrameLayout signatureLayout;
    private LinearLayout progressLayout;
    private TextView stateText;
    private Button sendButton;
    private ExpandListView listView;
    private JTitleBar titleBar;
    /**
     * Created only in pending-approval mode by initSignatureView, so it stays null in every other
     * mode.
     */
    private QianziContentLayoutHolder signatureHolder;
    /**
     * Local file path of the drawn signature, filled from the request-101 result; pass and reject
     * both refuse to submit while it is empty.
     */
    private String imagePath;
    private YanXiShenQingItemBean shenQingItem;
    private YanXiShenPiItemItemBean shenPiItem;
    /**
     * Null until the first successful fetchSalesDetail response; approval, the share action and
     * submitShare all read it afterwards.
     */
    private YanXiDetailBean detailBean;
    private DisplayImageOptions imageOptions;
    private boolean isShenQing = false;
    private boolean isShenPi = false;
    private boolean isYiShenPi = false;
    private boolean isInitialized = false;
    /**
     * Plan id sent with every request; taken from the faid extra, then replaced by the launching
     * bean's id in applicant and approval modes.
     */
    private String faId;
    /**
     * Built on first use in showShareMenu and reused for later taps.
     */
    private CenterListPopupView shareMenuPopup;

    private boolean isChouCha = false;  // 是否为抽查查看
    /**
     * Spot-check list row passed in by startChouCha; its display state decides whether the add
     * button and the filled-in hint appear.
     */
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    private LinearLayout heXiaoLayout;
    private Button clientListButton;
    private Button addButton;
    private TextView addedText;

    @Override
    protected void initData() {
        // The back action leaves through hideProgressAndFinish, the same exit the successful
        // submit paths use.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        // Opens the activity record list with a bean that holds only the plan id; faId is read at
        // click time, so it is the value initListeners settled on. onActivityResult has no case
        // for request 1008, so returning from it leaves this screen as it is.
        clientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YanXiShenQingItemBean itemBean = new YanXiShenQingItemBean();
                itemBean.setFaid(faId);
                FangAnHuoDongJiLuActivity.start(getHostContext(), itemBean, 1008);
            }
        });

        // Opens the follow-up record form for this plan with the same request code; the button is
        // visible only while the spot check is active.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddGenZongJiLuBiaoActivity.start(XiaoShouFanLiDetailActivity.this, faId, 1008);
            }
        });
    }

    @Override
    protected void initViews() {
        // initListeners and initData both use these views, so this lookup must run before either
        // of them.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        bmText = (TextView) findViewById(R.id.tv_bm);
        dateText = (TextView) findViewById(R.id.date_tv);

        faNoText = (TextView) findViewById(R.id.tv_fah);
        faNameText = (TextView) findViewById(R.id.tv_famc);
        faContentText = (TextView) findViewById(R.id.tv_fanr);
        addressText = (TextView) findViewById(R.id.tv_address);
        ownerText = (TextView) findViewById(R.id.tv_xmfzr);
        jxsTypeText = (TextView) findViewById(R.id.tv_jxslx);
        investSubjectText = (TextView) findViewById(R.id.tv_trkm);
        investModeText = (TextView) findViewById(R.id.tv_trfs);
        activityTimeText = (TextView) findViewById(R.id.tv_date);
        costText = (TextView) findViewById(R.id.tv_faje);
        jxsNameText = (TextView) findViewById(R.id.tv_jxsmc);

        //产品列表
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        // Nothing later makes the product list visible, so it stays hidden on this screen.
        productsLayout.setVisibility(View.GONE);

        //签字布局
        signatureLayout = (FrameLayout) findViewById(R.id.fl_qian_zi);

        //审批进度布局
        progressLayout = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        stateText = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        listView = (ExpandListView) findViewById(R.id.listview);

        titleBar.setTitle("销售激励渠道返利方案详情");
        heXiaoLayout = (LinearLayout) findViewById(R.id.ll_he_xiao);
        clientListButton = (Button) findViewById(R.id.btn_client_list);
        addButton = (Button) findViewById(R.id.btn_add);
        addedText = (TextView) findViewById(R.id.tv_added);
    }

    @Override
    protected void initListeners() {
        // Despite its name, this method reads the launch mode and ids from the Intent; it changes
        // view visibility, so initViews must have run first.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        // Only startChouCha supplies faid; in applicant and approval modes it is null here and is
        // overwritten below.
        faId = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo)getIntent().getSerializableExtra("chouChaItem");

        // In spot-check mode, the add button follows isChouChaActive. For example, a row in state
        // "核查驳回" shows the button, while one in "核查中" hides it but gets the filled-in hint.
        if (isChouCha) {
            if (isChouChaActive(chouChaItem)) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            showTraceHint(chouChaItem);
        }

        if (isShenQing) {
            shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            // A missing bean ends the screen before loadDetail, so no detail request is sent for
            // an unknown plan.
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

        // Spot-check mode shows the verification bar and hides the progress section; the progress
        // request still runs once the detail loads.
        if (isChouCha) {
            heXiaoLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        loadDetail();

        // Only pending-approval mode gets the signature and pass/reject panel.
        if (isShenPi) {
            initSignatureView();
        }
    }

    /**
     * True only for a non-null row whose state is "抽查中" or "核查驳回"; any other state, or a null row,
     * gives false.
     */
    private boolean isChouChaActive(ShiChangFangAnChouChaListItemVo item) {
        if (item == null)
            return false;

        String stateShow = item.getStateShow();
        return "抽查中".equals(stateShow)
            || "核查驳回".equals(stateShow);
    }

    /**
     * Shows the filled-in hint for "核查中", "出卡中" and "复审中"; for any other state, addedText keeps
     * the visibility the layout gives it.
     */
    private void showTraceHint(ShiChangFangAnChouChaListItemVo item) {
        if (item == null)
            return;

        String stateShow = item.getStateShow();
        if ("核查中".equals(stateShow) || "出卡中".equals(stateShow) || "复审中".equals(stateShow)) {
            addedText.setVisibility(View.VISIBLE);
            addedText.setText("已填写跟踪记录表");
        }
    }

    private void initSignatureView() {
        // Inflated with attachToRoot false so the holder can wire the buttons first; the panel is
        // added to signatureLayout only at the end.
        View inflate = getLayoutInflater().inflate(R.layout.qianzi_content_layout, signatureLayout, false);
        signatureHolder = new QianziContentLayoutHolder(inflate);
        signatureHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The display size is written into ShenPiShowActivity's static fields before the
                // paint screen opens, so code that reads them afterwards sees this display's pixel
                // size.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);

                // 屏幕宽度
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                // 屏幕高度
                ShenPiShowActivity.screenHeight = dm.heightPixels;

                // The drawn signature returns under request 101, and onActivityResult stores its
                // path in imagePath.
                Intent intent = new Intent(context, ShenPiPaintActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        signatureHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectApproval();
            }
        });
        signatureHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passApproval();
            }
        });

        signatureLayout.addView(inflate);
    }

    /**
     * Checks run in order: non-empty trimmed opinion text, then a signature path, then loaded
     * detail data, because the request needs detailBean's gdlc id. Each failed check shows a
     * dialog or a toast and sends nothing.
     */
    private void rejectApproval() {
        String s = signatureHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            createTipDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(this.imagePath)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(this.imagePath);
            showProgress("正在提交审批...");
            // Posts the opinion, the signature file and the flow id to the reject endpoint. A
            // success sets RESULT_OK for the caller of startShenPiForResult and closes the screen.
            // A server refusal or a transport failure hides the progress and keeps the screen open
            // so the user can retry.
            MarketPlanApi.submitObjection(
                "/Platform/fa/salesfa/mobile/Rejectsalesfa.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                faId,
                s,
                file,
                detailBean.getGdlcId(),
                new BaseResponseCallBack<Object>() {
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
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                        hideProgress();
                    }
                });
        } else
            createTipDialog("审批签字不能为空！").show();
    }

    /**
     * Same checks, order and result handling as rejectApproval, but the request goes through
     * submitOffer to the pass endpoint.
     */
    private void passApproval() {
        String s = signatureHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            createTipDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(this.imagePath)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(this.imagePath);
            showProgress("正在提交审批...");
            MarketPlanApi.submitOffer(
                "/Platform/fa/salesfa/mobile/Passsalesfa.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                faId,
                s,
                file,
                detailBean.getGdlcId(),
                new BaseResponseCallBack<Object>() {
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
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                        hideProgress();
                    }
                });
        } else
            createTipDialog("审批签字不能为空！").show();
    }

    /**
     * Fetches the plan detail for faId and the current user. Only a successful response stores
     * detailBean and chains loadShenPiProgress, so progress is never requested for a plan whose
     * detail failed; a failure only shows a toast and leaves the fields blank.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchSalesDetail(
            BaseApplication.getInstance().getCurrentUserId(),
            faId,
            new BaseResponseCallBack<YanXiDetailBean>() {
                @Override
                public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                    if (response.isSuccess()) {
                        detailBean = response.getData();
                        // bindDetail reads the detailBean field as well as its argument, so the
                        // field must be assigned before this call.
                        bindDetail(detailBean);
                        loadShenPiProgress();
                    } else {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                    }
                    hideProgress();
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                    hideProgress();
                }
            });
    }

    /**
     * Sets the section heading, then fetches the approval steps and the overall state from the
     * sales progress endpoint and hands the data to bindProgress.
     */
    private void loadShenPiProgress() {
        stateText.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean(
            "/Platform/fa/salesfa/mobile/SendSalesfaSpjd.aspx",
            BaseApplication.getInstance().getCurrentUserId(),
            faId,
            new BaseResponseCallBack<ShenPiProgressBean>() {
                @Override
                public void onSuccess(BaseResponse<ShenPiProgressBean> response) {
                    if (response.isSuccess()) {
                        ShenPiProgressBean bean = response.getData();
                        bindProgress(bean);
                    } else {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                    }
                    hideProgress();
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                    hideProgress();
                }
            });
    }

    //提示框
    protected MyDialog createTipDialog(String msg) {
        // Builds a plain 20sp text body for MyDialog; its listener does nothing, so the dialog
        // only informs the user.
        TextView view = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setText(msg);
        view.setTextSize(20);
        return new MyDialog(context, "提示", view, false, new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {
            }
        });
    }

    /**
     * Hides the whole progress section when the response or its step list is null or empty, before
     * any button or list is touched.
     */
    private void bindProgress(ShenPiProgressBean bean) {
        if (bean == null) {
            progressLayout.setVisibility(View.GONE);
            return;
        }

        if (bean.getSpmxData() == null || bean.getSpmxData().isEmpty()) {
            progressLayout.setVisibility(View.GONE);
            return;
        }

        // The void state comes from the launching bean: the applicant bean in applicant mode, the
        // approval bean in pending-approval mode. It is null in the already-approved and
        // spot-check modes, which therefore never take the void branch.
        String zfzt = null;
        if (isShenQing) {
            zfzt = shenQingItem.getZfzt();
        } else if (isShenPi) {
            zfzt = shenPiItem.getZfzt();
        }

        if ("已作废".equalsIgnoreCase(zfzt)) {
            sendButton.setBackgroundResource(R.drawable.btn_red_style);
            sendButton.setText("已作废");
        } else {
            // Maps the overall state to button text and style. "拒绝" keeps its text in red; "审批中"
            // or "未审批" is relabelled "进行中" with the selector; "批准" turns green. Any other value is
            // shown unchanged over the current background.
            String ss = bean.getFaspzt();
            if (ss.equals("拒绝")) {
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(ss) || "未审批".equals(ss)) {
                ss = "进行中";
                sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if (ss.equals("批准")) {
                sendButton.setBackgroundResource(R.drawable.btn_lv_style);
            }

            sendButton.setText(ss);
        }

        // A new adapter is built on each bind and replaces whatever step list was shown.
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, bean.getSpmxData());
        listView.setAdapter(adapter);
    }

    private void bindDetail(YanXiDetailBean bean) {
        if (bean == null)
            return;

        // Slashes are turned into dashes so a value written with either separator matches the dash
        // pattern. For example, a yyyy/MM/dd HH:mm:ss value is parsed as yyyy-MM-dd HH:mm:ss and
        // printed as yyyy年MM月dd日.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String ksrq = bean.getFaksrq();//开始日期
        String jsrq = bean.getFajsrq();//结束日期
        ksrq = ksrq.replaceAll("/", "-");
        jsrq = jsrq.replaceAll("/", "-");
        // A parse failure only logs the error and leaves the activity time text unset; the fields
        // below are still filled.
        try {
            String kStr = mFormat.format(format.parse(ksrq));
            String jStr = mFormat.format(format.parse(jsrq));
            activityTimeText.setText("活动时间：" + kStr + "-" + jStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        faNoText.setText("方案号：" + bean.getFabh());
        faNameText.setText("方案名称：" + bean.getFamc());
        faContentText.setText("方案内容：" + bean.getFanr());
        // The city name is appended only when it differs from the province name. For example,
        // pname "X" with cname "X" shows "城市：X", and with cname "Y" shows "城市：XY".
        addressText.setText("城市：" + bean.getPname() + (TextUtils.equals(bean.getPname(), bean.getCname()) ? "" : bean.getCname()));
        ownerText.setText("项目负责人：" + bean.getXmfzr());
        jxsTypeText.setText("经销商类型：" + bean.getJxslxmc());
        jxsNameText.setText("经销商名称：" + bean.getJxsmc());
        investSubjectText.setText("投入科目：" + bean.getTrkmmc());
        investModeText.setText("投入方式：" + bean.getTrfsmc());
        costText.setText("费用总额（元）：" + bean.getFaje());

        // Spot-check and both approval modes stop here, so the share action can appear only in
        // applicant mode.
        if (isChouCha || isShenPi || isYiShenPi) {
            return;
        }

        String fxzt = detailBean.getFxzt();
        // Share is offered only when the share state is non-empty and not "2"; the action is added
        // on each successful bind.
        if (!TextUtils.isEmpty(fxzt) && !"2".equals(fxzt)) {
            titleBar.addAction(new JTitleBar.TextAction("分享") {
                @Override
                public void performAction(View view) {
                    showShareMenu();
                }
            });
        }
    }

    /**
     * The two menu entries pick the audience. Entry 0 pre-selects the plan's existing shares of
     * kind 0 and opens the user picker with request 1000. Entry 1 pre-selects kind 1 and opens the
     * share picker with request 1001. Both answers come back through onActivityResult.
     */
    private void showShareMenu() {
        if (shareMenuPopup == null) {
            shareMenuPopup = new XPopup.Builder(this)
                .asCenterList("分享",
                    new String[]{"分享给城市经理", "分享给地聘业务"},
                    new OnSelectListener() {

                        @Override
                        public void onSelect(int position, String text) {
                            if (position == 0) {
                                // 城市经理
                                List<FangAnShareUserInfo> qyCities = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                ArrayList<String> defSelect = new ArrayList<>();
                                for (FangAnShareUserInfo fafxEntity : qyCities) {
                                    defSelect.add(fafxEntity.getFxLogionName());
                                }
                                Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                intent.putExtra("isAll", true);
                                intent.putExtra("canSelectMe", false);
                                intent.putExtra("data", defSelect);
                                startActivityForResult(intent, 1000);
                            } else {
                                // 地聘业务
                                List<FangAnShareUserInfo> qyCities = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                ArrayList<String> defSelect = new ArrayList<>();
                                for (FangAnShareUserInfo fafxEntity : qyCities) {
                                    defSelect.add(fafxEntity.getFxLogionName());
                                }
                                Intent intent = new Intent(getHostContext(), ShareSelectUserActivity.class);
                                intent.putExtra("data", defSelect);
                                startActivityForResult(intent, 1001);
                            }

                        }
                    });
        }
        shareMenuPopup.show();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);
        // Options used to show the signature image: one placeholder for loading, empty and failed
        // loads, memory and disk caching, and RGB_565, which uses two bytes per pixel instead of
        // four.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, including a signature screen closed without
        // saving.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 101:
                if (null == data)
                    return;

                // The path is stored even when empty, but only a non-empty path is shown.
                // signatureHolder exists here because request 101 is started only from the
                // signature panel.
                imagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(imagePath)) {
                    ImageLoader.getInstance().displayImage("file:///" + imagePath, signatureHolder.getImage(), imageOptions);
                    signatureHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;

            case 100:
            // A RESULT_OK from request 100 or 102 is passed straight on to this screen's caller,
            // and the screen closes.
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;

            case 1000:
            case 1001:
                if (data == null)
                    return;

                // A null member list counts as 0 in the prompt, and confirming still submits an
                // empty login string. requestCode is captured so submitShare can choose the
                // endpoint.
                final ArrayList<String> newmembers = data.getStringArrayListExtra("newmembers");
                int selectedCount = newmembers != null ? newmembers.size() : 0;
                new XPopup.Builder(this)
                    .asConfirm("提示",
                        String.format("当前客户您将分享给%d个人，确定分享吗？", selectedCount),
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                submitShare(newmembers, requestCode);
                            }
                        })
                    .show();
                break;
        }
    }

    /**
     * Joins the chosen logins with commas and drops the trailing comma, so [a, b] becomes "a,b"; a
     * null or empty list sends "". Request 1001, from the second menu entry, posts to
     * Fxdpbmsalesfa; any other code posts to Fxcpbmsalesfa.
     */
    private void submitShare(ArrayList<String> newmembers, int reqId) {
        showProgress("正在上传数据....");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailBean.getFaid());
        StringBuilder stringBuilder = new StringBuilder();
        if (newmembers != null && !newmembers.isEmpty()) {
            for (String item : newmembers) {
                stringBuilder.append(item).append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        params.put("fxrLogins", stringBuilder.toString());
        String url = reqId == 1001
            ? "/Platform/fa/salesfa/mobile/Fxdpbmsalesfa.aspx"
            : "/Platform/fa/salesfa/mobile/Fxcpbmsalesfa.aspx";
        MarketPlanApi.postForm(
            url,
            params,
            new BaseResponseCallBack<Object>() {
                @Override
                public void onSuccess(BaseResponse<Object> response) {
                    // On success the screen closes and a bus event under the applicant list's
                    // refresh tag asks its subscribers to reload; on a refusal the screen stays
                    // open.
                    if (response.isSuccess()) {
                        hideProgressAndFinish();
                        ToastUtils.showText(getApplicationContext(), "分享成功！");
                        // 通知申请列表刷新
                        BusUtils.post("XiaoShouFanLiShenQingFragment::Refresh");
                    } else {
                        ToastUtils.showText(getApplicationContext(), "分享失败！" + response.getMsg());
                    }
                    hideProgress();
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + code);
                    hideProgress();
                }
            });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Applicant mode: the applicant bean is passed in, and its faid becomes the plan id.
     */
    public static void startShenQing(Context activity, YanXiShenQingItemBean item) {
        Intent intent = new Intent(activity, XiaoShouFanLiDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isShenQing", true);
        activity.startActivity(intent);
    }

    /**
     * Pending-approval mode, started for result with request 101 on the caller; a successful pass
     * or reject returns RESULT_OK.
     */
    public static void startShenPiForResult(Activity activity, YanXiShenPiItemItemBean item) {
        Intent intent = new Intent(activity, XiaoShouFanLiDetailActivity.class);
        intent.putExtra("shenPiData", item);
        intent.putExtra("isShenPi", true);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Already-approved mode: a read-only view of the same bean type, with no signature panel and
     * no share action.
     */
    public static void startYiShenPi(Context activity, YanXiShenPiItemItemBean item) {
        //已审批
        Intent intent = new Intent(activity, XiaoShouFanLiDetailActivity.class);
        intent.putExtra("shenPiData", item);
        intent.putExtra("isYiShenPi", true);
        activity.startActivity(intent);
    }

    /**
     * Spot-check mode: the plan id travels separately from the list row; the row may be null,
     * which hides the add button.
     */
    public static void startChouCha(Context context, String faId, ShiChangFangAnChouChaListItemVo item) {
        Intent intent = new Intent(context, XiaoShouFanLiDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faId);
        intent.putExtra("chouChaItem", item);
        context.startActivity(intent);
    }
}
