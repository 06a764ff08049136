/*
 * Shows one terminal-material plan, fetched by its faid, in one of four modes chosen by intent
 * flags: application, pending approval, already approved, or spot-check. The static start methods
 * put a flag and a bean (or a faid) into the intent. initListeners reads them, settles faId and
 * calls loadDetail, which fills the text fields and only then loads the approval progress list. In
 * pending-approval mode a signature panel is added; the signature pad's result is kept in
 * signImagePath, which submitPass and submitReject both require. In application mode a share
 * action leads through a user picker and a confirm dialog to uploadShareList. detailBean, set by
 * loadDetail, is shared state that the share and submit paths read.
 */
package com.ixlevel.work.shichangfangan.zhongduanwuliao;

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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 终端物料方案详情
 */
public class ZhongDuanWuLiaoDetailActivity extends BaseActivity {

    /**
     * 申请时为true
     */
    private boolean isShenQing = false;

    /**
     * 审批时为true
     */
    private boolean isShenPi = false;

    /**
     * 已审批时为true
     */
    private boolean isYiShenPi = false;

    private boolean pendingFlag = false;

    /**
     * 抽查活动 跟踪记录表
     */
    private boolean isChouCha = false;

    /**
     * 签字图片路径
     */
    private String signImagePath;

    /**
     * Spot-check list row passed by startForChouCha; its getStateShow value decides whether a
     * trace record can be added and whether the "already filled" tip is shown.
     */
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    private YanXiShenQingItemBean shenQingBean;
    private YanXiShenPiItemItemBean shenPiBean;
    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarImage;
    private TextView nameText, deptText, dateText;
    private TextView planNoText, planNameText, planContentText, cityText, chargerText,
            distributorTypeText, investSubjectText, investMethodText,
            activityDateText, totalCostText, distributorNameText;
    private LinearLayout productsLayout;
    private FrameLayout signContainer;
    private LinearLayout approvalProgressLayout;
    private TextView approvalStateText;
    private Button sendButton;
    private ExpandListView progressListView;

    /**
     * Plan detail from the last successful loadDetail; stays null until then, which is why both
     * submit methods check it before sending.
     */
    private YanXiDetailBean detailBean;
    /**
     * Plan id sent with every request; comes from the "faid" extra in spot-check mode and from the
     * bean's getFaid in application and approval modes.
     */
    private String faId;
    /**
     * Share menu built on first use in showShareMenu and reused afterwards.
     */
    private CenterListPopupView sharePopup;
    private QianziContentLayoutHolder signHolder; // 电子签字的view，作为审批时用
    private LinearLayout traceLayout;
    private Button clientListButton;
    private Button addTraceButton;
    private TextView traceAddedText;
    /**
     * Display options for the signature preview; built in initLayout and used when the pad returns
     * with request code 101.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Opens application mode; the bean travels under "data" and supplies faId and the void status
     * read in showApprovalProgress.
     */
    public static void startForShenQing(Context context, YanXiShenQingItemBean data) {
        Intent intent = new Intent(context, ZhongDuanWuLiaoDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Opens pending-approval mode for a result with request code 101, so the caller receives
     * RESULT_OK once submitPass or submitReject succeeds and calls setResult before finishing.
     */
    public static void startForShenPiResult(Activity activity, YanXiShenPiItemItemBean data) {
        Intent intent = new Intent(activity, ZhongDuanWuLiaoDetailActivity.class);
        intent.putExtra("shenPiData", data);
        intent.putExtra("isShenPi", true);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Opens already-approved mode: the same "shenPiData" bean as approval mode, but no signature
     * panel is added and no share action is offered.
     */
    public static void startForYiShenPi(Context context, YanXiShenPiItemItemBean data) {
        Intent intent = new Intent(context, ZhongDuanWuLiaoDetailActivity.class);
        intent.putExtra("shenPiData", data);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    /**
     * Opens spot-check mode; faid arrives directly because no application or approval bean is
     * passed.
     */
    public static void startForChouCha(Context context, String faid, ShiChangFangAnChouChaListItemVo chouChaItem) {
        Intent intent = new Intent(context, ZhongDuanWuLiaoDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faid);
        intent.putExtra("chouChaItem", chouChaItem);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored, so a cancelled signature pad leaves
        // signImagePath unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 100:
            // A child returning RESULT_OK with 100 or 102 makes this screen also report RESULT_OK
            // and close.
            case 102:
                setResult(Activity.RESULT_OK);
                hideProgressAndFinish();
                break;
            // 101 is the signature pad opened from addSignView. The returned "path" is
            // kept in signImagePath, and both approve and reject refuse to submit while it is
            // empty.
            case 101:
                // Without an intent there is no path, so the earlier signature (if any) is kept.
                if (data == null) {
                    return;
                }
                signImagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signImagePath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signImagePath,
                            signHolder.getImage(), imageOptions);
                    // 绑定显示签名的图片
                    signHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;

            case 1001:
            // 1000 comes back from the city-manager picker and 1001 from the other picker; both
            // return chosen ids under "newmembers".
            case 1000:
                if (data == null) return;
                final ArrayList<String> newMembers = data.getStringArrayListExtra("newmembers");
                // A missing list counts as 0, so the dialog can still ask about sharing with zero
                // people and the upload then sends an empty id string.
                int count = 0;
                if (newMembers != null) {
                    count = newMembers.size();
                }
                new XPopup.Builder(this)
                        .asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", count), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                //上传到服务器
                                uploadShareList(newMembers, requestCode);
                            }
                        }).show();
                break;
        }
    }

    /**
     * 上传分享列表
     */
    private void uploadShareList(ArrayList<String> newMembers, int requestCode) {
        showProgress("正在上传数据....");
        // Needs detailBean to be loaded, since faid is read from it rather than from faId.
        HashMap<String, String> param = new HashMap<>();
        param.put("login", BaseApplication.getInstance().getCurrentUserId());
        param.put("faid", detailBean.getFaid());
        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas and drops the trailing one, e.g. ["a","b"] gives "a,b"; a null
        // or empty list gives "".
        if (newMembers != null && !newMembers.isEmpty()) {
            for (String uPrimaryId : newMembers) {
                sb.append(uPrimaryId).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        param.put("fxrLogins", sb.toString());
        String url = "/Platform/fa/zdwl/mobile/Fxcpbmzdwlfa.aspx";
        // Request 1001 switches to the second share endpoint; 1000 keeps the default.
        if (requestCode == 1001) {
            url = "/Platform/fa/zdwl/mobile/Fxdpbmzdwlfa.aspx";
        }
        MarketPlanApi.postForm(url, param,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "分享成功！");
                            // Tells the application list to refresh before this screen closes.
                            BusUtils.post("ZhongDuanWuLiaoShenQingFragment::Refresh");
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "分享失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + errCode);
                        hideProgress();
                    }
                });
    }

    @Override
    protected void initListeners() {

        // Each flag defaults to false when absent; if none is set, faId stays as the "faid" extra
        // and the screen behaves like application mode without a bean.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        faId = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // Runs before the bean checks below and depends on initViews having already bound
        // addTraceButton and traceAddedText.
        if (isChouCha) {
            if (isChouChaActive(chouChaItem)) {
                //可填写
                addTraceButton.setVisibility(View.VISIBLE);
            } else {
                addTraceButton.setVisibility(View.GONE);
            }
            showTraceTip(chouChaItem);
        }
        // Application mode wins when several flags are set; approval and already-approved modes
        // share the "shenPiData" extra.
        if (isShenQing) {
            shenQingBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (shenQingBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                // Returns before loadDetail, so a missing bean never triggers a request with an
                // unknown faId.
                hideProgressAndFinish();
                return;
            }
            faId = shenQingBean.getFaid();
        } else if (isShenPi || isYiShenPi) {
            shenPiBean = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (shenPiBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faId = shenPiBean.getFaid();
        }
        // Spot-check mode swaps the approval progress area for the trace-record area;
        // loadApprovalProgress can still run, but a non-empty result does not make the progress
        // area visible again.
        if (isChouCha) {
            traceLayout.setVisibility(View.VISIBLE);
            approvalProgressLayout.setVisibility(View.GONE);
        }
        // 加载方案详情
        loadDetail();
        // The signature panel is built only for pending approval, so signHolder stays null in
        // every other mode.
        if (isShenPi) {
            // 添加签字审批区域
            addSignView();
        }
    }

    /**
     * 抽查时，是否可以添加跟踪记录
     */
    private boolean isChouChaActive(ShiChangFangAnChouChaListItemVo item) {
        // Only the states 抽查中 and 核查驳回 allow a new trace record; a null item or any other state
        // hides the add button.
        if (item == null) return false;
        String state = item.getStateShow();
        if ("抽查中".equals(state) || "核查驳回".equals(state)) {
            //可填写
            return true;
        }
        return false;
    }

    private void showTraceTip(ShiChangFangAnChouChaListItemVo item) {
        // 核查中, 出卡中 and 复审中 count as a record already being filled; other states leave the tip's
        // visibility as the layout set it.
        if (item == null) return;
        String stateShow = item.getStateShow();
        if ("核查中".equals(stateShow) || "出卡中".equals(stateShow) || "复审中".equals(stateShow)) {
            traceAddedText.setVisibility(View.VISIBLE);
            traceAddedText.setText("已填写跟踪记录表");
        }
    }


    /**
     * 添加签字审批区域并绑定按钮监听器
     */
    private void addSignView() {
        // Inflated with attachToRoot false so the container's layout params apply; the view is
        // added to signContainer by hand at the end.
        View view = getLayoutInflater().inflate(R.layout.qianzi_content_layout, signContainer, false);
        signHolder = new QianziContentLayoutHolder(view);
        // 电子签字按钮监听器
        signHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current display size is written into ShenPiShowActivity's static fields
                // before the pad opens; its result returns as request 101 to onActivityResult.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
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
        // Until this runs, the signature area of the layout stays empty.
        signContainer.addView(view);
    }

    /**
     * 驳回审批
     */
    private void submitReject() {
        // 驳回要填写意见
        String advice = signHolder.getContentEt().getText().toString().trim();
        // Checks run in a fixed order: comment text, then signature image, then loaded detail; the
        // first failure shows a dialog or toast and nothing is sent.
        if (TextUtils.isEmpty(advice)) {
            createTipDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(signImagePath)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            // The signature file at signImagePath is uploaded together with the comment and the
            // detail's getGdlcId value.
            File file = new File(signImagePath);
            showProgress("正在提交审批...");
            // 请求提交审批
            MarketPlanApi.submitObjection("/Platform/fa/zdwl/mobile/Rejectzdwlfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(),
                    faId, advice, file, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            if (response.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                // RESULT_OK before finishing lets the caller of
                                // startForShenPiResult see that the approval was handled.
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
                    });
        } else {
            createTipDialog("审批签字不能为空！").show();
        }
    }

    /**
     * 同意审批
     */
    private void submitPass() {
        // 同意也要填写意见
        String advice = signHolder.getContentEt().getText().toString().trim();
        // Same checks and order as submitReject; only the endpoint and the MarketPlanApi method
        // differ.
        if (TextUtils.isEmpty(advice)) {
            createTipDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(signImagePath)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(signImagePath);
            showProgress("正在提交审批...");
            // 请求提交审批
            MarketPlanApi.submitOffer("/Platform/fa/zdwl/mobile/Passzdwlfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(),
                    faId, advice, file, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            if (response.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                // Sets the same RESULT_OK as a rejection, so the caller cannot
                                // tell approval from rejection by the result code.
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
                    });
        } else {
            createTipDialog("审批签字不能为空！").show();
        }
    }

    /**
     * 加载方案详情
     */
    private void loadDetail() {
        // The progress request starts only inside a successful detail response, so if the detail
        // fails, the approval list stays empty and no submit or share can proceed.
        showProgress("正在加载数据...");
        MarketPlanApi.fetchTerminalMaterialDetail(BaseApplication.getInstance().getCurrentUserId(),
                faId, new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            detailBean = response.getData();
                            fillDetail(detailBean);
                            // 获取审批进度
                            loadApprovalProgress();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        // Runs after loadApprovalProgress has already shown its own progress
                        // message.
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
     * 获取审批进度
     */
    private void loadApprovalProgress() {
        // Sets the heading each time, before the request returns.
        approvalStateText.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/zdwl/mobile/SendzdwlfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                faId, new BaseResponseCallBack<ShenPiProgressBean>() {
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
                    public void onFail(int errCode, String errMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errCode);
                        hideProgress();
                    }
                });
    }

    /**
     * The listener does nothing, so the dialog only displays msg; callers must call show() on the
     * returned dialog.
     */
    protected MyDialog createTipDialog(String msg) {
        // 声明一个用户自定义View，作为MyDialog的内容View
        TextView customItemView = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        customItemView.setLayoutParams(params);
        customItemView.setText(msg);
        customItemView.setTextSize(20);
        MyDialog myDialog = new MyDialog(context, "提示", customItemView,
                false, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {
            }
        });
        return myDialog;
    }

    private void showApprovalProgress(ShenPiProgressBean response) {
        // A null result or an empty step list hides the whole progress area.
        if (response == null) {
            approvalProgressLayout.setVisibility(View.GONE);
            return;
        }
        if (response.getSpmxData() == null || response.getSpmxData().isEmpty()) {
            approvalProgressLayout.setVisibility(View.GONE);
            return;
        }
        // zfzt stays null in already-approved and spot-check modes, so those modes always use the
        // plan approval state below.
        String zfzt = null;
        if (isShenQing) {
            zfzt = shenQingBean.getZfzt();
        } else if (isShenPi) {
            zfzt = shenPiBean.getZfzt();
        }
        // A voided plan shows red "已作废" whatever its approval state.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            sendButton.setBackgroundResource(R.drawable.btn_red_style);
            sendButton.setText("已作废");
        } else {
            // 拒绝 turns the button red and 批准 green; 审批中 and 未审批 are both shown as "进行中". Any other
            // value is shown as received with the layout's default background.
            String faspzt = response.getFaspzt();
            if (faspzt.equals("拒绝")) {
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(faspzt) || "未审批".equals(faspzt)) {
                sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
                faspzt = "进行中";
            } else if (faspzt.equals("批准")) {
                sendButton.setBackgroundResource(R.drawable.btn_lv_style);
            }
            sendButton.setText(faspzt);
        }
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, response
                .getSpmxData());
        progressListView.setAdapter(adapter);
    }

    /**
     * Detail fields are prefixed with their Chinese labels; a null bean leaves the layout
     * untouched.
     */
    private void fillDetail(YanXiDetailBean detailBean) {
        if (detailBean == null) return;

        // yyyy-MM-dd HH:mm:ss 转化为 yyyy年MM月dd日
        SimpleDateFormat formatFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatTo = new SimpleDateFormat("yyyy年MM月dd日");

        String faksrq = detailBean.getFaksrq();
        String fajsrq = detailBean.getFajsrq();

        // Slash-separated dates are turned into dash form so the single "yyyy-MM-dd HH:mm:ss"
        // pattern parses them; the result is shown as "yyyy年MM月dd日".
        String start = faksrq.replaceAll("/", "-");
        String end = fajsrq.replaceAll("/", "-");

        try {
            Date date = formatFrom.parse(start);
            Date date1 = formatFrom.parse(end);
            start = formatTo.format(date);
            end = formatTo.format(date1);
            activityDateText.setText("活动时间：" + start + "-" + end);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        planNoText.setText("方案号：" + detailBean.getFabh());
        planNameText.setText("方案名称：" + detailBean.getFamc());
        planContentText.setText("方案内容：" + detailBean.getFanr());
        // The city name is appended only when it differs from the province: "A" and "A" gives
        // "城市：A", "A" and "B" gives "城市：AB".
        cityText.setText("城市：" + detailBean.getPname() + (TextUtils.equals(detailBean.getPname(), detailBean.getCname()) ? "" : detailBean.getCname()));
        chargerText.setText("项目负责人：" + detailBean.getXmfzr());
        distributorTypeText.setText("经销商类型：" + detailBean.getJxslxmc());
        distributorNameText.setText("经销商名称：" + detailBean.getJxsmc());
        investSubjectText.setText("投入科目：" + detailBean.getTrkmmc());
        investMethodText.setText("投入方式：" + detailBean.getTrfsmc());
        totalCostText.setText("费用总额（元）：" + detailBean.getFaje());

        // The share action is offered only in application mode and only when getFxzt is non-empty
        // and not "2".
        if (!isChouCha && !isShenPi && !isYiShenPi) {
            String fxzt = detailBean.getFxzt();
            if (!TextUtils.isEmpty(fxzt) && !"2".equals(fxzt)) {
                // Each successful loadDetail adds the action again; it is only called once per
                // screen.
                titleBar.addAction(new JTitleBar.TextAction("分享") {
                    @Override
                    public void performAction(View view) {
                        showShareMenu();
                    }
                });
            }
        }
    }

    /**
     * 展示分享菜单
     */
    private void showShareMenu() {
        // The menu is created once, so it keeps the detailBean read at selection time, not at
        // creation time.
        if (sharePopup == null) {
            sharePopup = new XPopup.Builder(this)
                    .asCenterList("分享",
                            new String[]{"分享给城市经理", "分享给地聘业务"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int pos, String text) {
                                    // 跳转到选择人员的界面，pos为0表示城市分享人
                                    if (pos == 0) {
                                        List<FangAnShareUserInfo> chengshiUsers = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                        ArrayList<String> list = new ArrayList<>();
                                        for (FangAnShareUserInfo user : chengshiUsers) {
                                            list.add(user.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                        intent.putExtra("isAll", true);
                                        intent.putExtra("canSelectMe", false);
                                        intent.putExtra("data", list);
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        // Any other position passes the ids for 1 to
                                        // ShareSelectUserActivity, which returns with 1001; both
                                        // results are handled in onActivityResult.
                                        List<FangAnShareUserInfo> chengshiUsers = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                        ArrayList<String> list = new ArrayList<>();
                                        for (FangAnShareUserInfo user : chengshiUsers) {
                                            list.add(user.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), ShareSelectUserActivity.class);
                                        intent.putExtra("data", list);
                                        startActivityForResult(intent, 1001);
                                    }
                                }
                            });
        }
        sharePopup.show();
    }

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
            public void onClick(View view) {
                // The record list only needs the plan id, so a fresh bean carrying just faId is
                // passed.
                YanXiShenQingItemBean item = new YanXiShenQingItemBean();
                item.setFaid(faId);
                FangAnHuoDongJiLuActivity.start(getHostContext(),
                        item, 1009);
            }
        });
        addTraceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes faId directly with request code 1009, the same code the record list uses.
                AddGenZongJiLuBiaoActivity.start(
                        ZhongDuanWuLiaoDetailActivity.this,
                        faId, 1009);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptText = (TextView) findViewById(R.id.tv_bm);
        dateText = (TextView) findViewById(R.id.date_tv);
        planNoText = (TextView) findViewById(R.id.tv_fah);
        planNameText = (TextView) findViewById(R.id.tv_famc);
        planContentText = (TextView) findViewById(R.id.tv_fanr);
        cityText = (TextView) findViewById(R.id.tv_address);
        chargerText = (TextView) findViewById(R.id.tv_xmfzr);
        distributorTypeText = (TextView) findViewById(R.id.tv_jxslx);
        investSubjectText = (TextView) findViewById(R.id.tv_trkm);
        investMethodText = (TextView) findViewById(R.id.tv_trfs);
        activityDateText = (TextView) findViewById(R.id.tv_date);
        totalCostText = (TextView) findViewById(R.id.tv_faje);
        distributorNameText = (TextView) findViewById(R.id.tv_jxsmc);
        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        // The product list area is always hidden on this screen.
        productsLayout.setVisibility(View.GONE);
        // 占位区
        signContainer = (FrameLayout) findViewById(R.id.fl_qian_zi);
        approvalProgressLayout = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        approvalStateText = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        progressListView = (ExpandListView) findViewById(R.id.listview);
        titleBar.setTitle("终端物料方案详情");

        traceLayout = (LinearLayout) findViewById(R.id.ll_he_xiao);
        clientListButton = (Button) findViewById(R.id.btn_client_list);
        addTraceButton = (Button) findViewById(R.id.btn_add);
        traceAddedText = (TextView) findViewById(R.id.tv_added);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);
        // One placeholder is used for loading, empty URIs and failures; images are cached in
        // memory and on disk and decoded as RGB_565.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
