/*
 * Shows one promotion plan's details and adapts the screen to how it was opened: applicant view,
 * pending approval, already approved, or spot-check tracking. Each static start method puts a mode
 * flag and either a plan id or a list item into the intent. initListeners reads these, settles
 * faId and calls loadDetail, which binds the plan and then chains the approval-progress request.
 * In pending-approval mode a signing panel is added; approving or rejecting needs a typed
 * suggestion, a signature path returned by the paint screen, and the loaded detail. In applicant
 * mode a share action can appear, and the users picked for it return through onActivityResult
 * before uploadShare posts them.
 */
package com.ixlevel.work.shichangfangan.cuxiao;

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
 * Each start method below sets exactly one of the four mode flags. The view fields are assigned in
 * initViews, and the data fields come from the intent or from network responses.
 */
public class CuXiaoDetailActivity extends BaseActivity {
    /**
     * Applicant mode, also read in bindShenPiProgress to decide which item supplies the void
     * status.
     */
    private boolean isShenQing = false;
    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarView;
    private TextView nameView;
    private TextView deptView;
    private TextView dateView;
    private TextView faNoView;
    private TextView faNameView;
    private TextView faContentView;
    private TextView addressView;
    private TextView ownerView;
    private TextView channelTypeView;
    private TextView investDeptView;
    private TextView investWayView;
    private TextView dateRangeView;
    private TextView costView;
    private TextView distributorNameView;
    private LinearLayout productsLayout;
    private FrameLayout qianZiLayout;
    /**
     * Created only by addQianZiLayout, so it stays null unless the screen was opened in
     * pending-approval mode; rejectPlan, submitPass and the 101 result all dereference it.
     */
    private QianziContentLayoutHolder qianZiHolder;

    private Button sendButton;
    private ExpandListView listView;

    private YanXiShenQingItemBean shenQingItem;
    /**
     * Signature image path taken from the "path" extra of the 101 result; both approve and reject
     * refuse to submit while it is empty.
     */
    private String imagePath;
    /**
     * Built once in initLayout and used only to display the signature image.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Plan id used by every request; it comes from the "faid" extra in spot-check mode and is
     * overwritten from the item's getFaid in applicant and approval modes.
     */
    private String faId;
    /**
     * Stays null until loadDetail succeeds; approve and reject stop with a tip while it is null,
     * and sharing reads the plan id and share list from it.
     */
    private YanXiDetailBean detailBean;
    /**
     * Built lazily on the first share tap and reused afterwards, so the two options are created
     * once per activity.
     */
    private CenterListPopupView sharePopup;

    private boolean isShenPi = false;
    private boolean isYiShenPi = false;
    private YanXiShenPiItemItemBean shenPiItem;
    private TextView shenPiStateView;
    private LinearLayout shenPiProgressLayout;

    // 抽查跟踪
    private boolean isChouCha;
    /**
     * Read from the intent in every mode, so it is null unless startChouCha supplied it; the
     * helpers that use it handle null.
     */
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    private LinearLayout heXiaoLayout;
    private Button clientListButton;
    private Button addButton;
    private TextView addedView;

    /**
     * Spot-check entry: only the plan id and the list item are passed, so faId is never replaced
     * from an item later.
     */
    public static void startChouCha(Context context, String faId, ShiChangFangAnChouChaListItemVo item) {
        Intent intent = new Intent(context, CuXiaoDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faId);
        intent.putExtra("chouChaItem", item);
        context.startActivity(intent);
    }

    /**
     * Applicant entry: the plan id is taken from the item's getFaid in initListeners, not from a
     * separate extra.
     */
    public static void startShenQing(Context context, YanXiShenQingItemBean item) {
        Intent intent = new Intent(context, CuXiaoDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Pending-approval entry, started for result with request code 101 in the caller; a successful
     * approve or reject returns RESULT_OK so the caller can react.
     */
    public static void startShenPiForResult(Activity context, YanXiShenPiItemItemBean item) {
        Intent intent = new Intent(context, CuXiaoDetailActivity.class);
        intent.putExtra("shenPiData", item);
        intent.putExtra("isShenPi", true);
        context.startActivityForResult(intent, 101);
    }

    /**
     * Already-approved entry: it passes the same extra as the pending one but sets a different
     * flag, so no signing panel is added.
     */
    public static void startYiShenPi(Context context, YanXiShenPiItemItemBean item) {
        Intent intent = new Intent(context, CuXiaoDetailActivity.class);
        intent.putExtra("shenPiData", item);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    @Override
    protected void initListeners() {
        // All flags and the optional extras are read before any branching, because later steps
        // such as bindDetail and bindShenPiProgress depend on these fields.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        faId = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // Relies on the views found in initViews; the add button is shown only when the spot-check
        // state still allows a tracking record to be added.
        if (isChouCha) {
            if (hasChouChaAction(chouChaItem)) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            showTrackingHint(chouChaItem);
        }
        if (isShenQing) {
            shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            // A missing item closes the screen and returns before loadDetail, so no request is
            // ever made with an unset faId.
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
        // Spot-check mode shows the verification buttons and hides the approval-progress section;
        // bindShenPiProgress only ever hides that section and never shows it again.
        if (isChouCha) {
            heXiaoLayout.setVisibility(View.VISIBLE);
            shenPiProgressLayout.setVisibility(View.GONE);
        }
        // Runs for every mode that was not stopped above; any failure shows a toast, but the
        // screen stays open.
        loadDetail();

        // The signing panel is added only for a pending approval, so the already-approved view is
        // read-only.
        if(isShenPi){
        	addQianZiLayout();

        }
        
        
    }

    /**
     * Returns true only for the two states "抽查中" and "核查驳回"; a null item or any other state,
     * including a null state, gives false, and the add button is then hidden.
     */
    private boolean hasChouChaAction(ShiChangFangAnChouChaListItemVo shiChangFangAnChouChaListItemVo) {
        if (shiChangFangAnChouChaListItemVo == null) {
            return false;
        }
        String state = shiChangFangAnChouChaListItemVo.getStateShow();
        return "抽查中".equals(state) || "核查驳回".equals(state);
    }

    /**
     * For the states "核查中", "出卡中" and "复审中", the hint showing that a tracking record was filled in
     * is revealed; any other state leaves it at its layout default.
     */
    private void showTrackingHint(ShiChangFangAnChouChaListItemVo shiChangFangAnChouChaListItemVo) {
        if (shiChangFangAnChouChaListItemVo == null) {
            return;
        }
        String state = shiChangFangAnChouChaListItemVo.getStateShow();
        if ("核查中".equals(state)
                || "出卡中".equals(state)
                || "复审中".equals(state)) {
            addedView.setVisibility(View.VISIBLE);
            addedView.setText("已填写跟踪记录表");
        }
    }

    /**
     * Inflates with attachToRoot false so the frame's layout params apply, wires the three
     * buttons, and only then adds the view to the frame.
     */
    private void addQianZiLayout() {
        View v = getLayoutInflater().inflate(R.layout.qianzi_content_layout, qianZiLayout, false);
        qianZiHolder = new QianziContentLayoutHolder(v);
        qianZiHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen size is stored in static fields of ShenPiShowActivity before the
                // paint screen opens; its result arrives as request 101 and sets imagePath.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                ShenPiShowActivity.screenHeight = dm.heightPixels;
                startActivityForResult(new Intent(context, ShenPiPaintActivity.class), 101);
            }
        });
        qianZiHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectPlan();
            }
        });
        qianZiHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPass();
            }
        });
        qianZiLayout.addView(v);
    }

    /**
     * Checks run in a fixed order: suggestion text, then signature path, then loaded detail. The
     * first failure shows its own tip and nothing is sent.
     */
    private void rejectPlan() {
        String suggestion = qianZiHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(suggestion)) {
            showTipDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            showTipDialog("审批签字不能为空！").show();
            return;
        }
        // submit
        File imageFile = new File(imagePath);
        if (detailBean == null) {
            showTipDialog("获取数据失败！").show();
            return;
        }
        showProgress("正在提交审批...");
        // Sends the user id, plan id, suggestion, signature file and the detail's getGdlcId value,
        // so the detail must be loaded before this call.
        MarketPlanApi.submitObjection("/Platform/fa/cxfa/mobile/RejectCxfa.aspx", BaseApplication.getInstance().getCurrentUserId(),
                faId, suggestion, imageFile, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            // The result is set before finishing so that a caller who used
                            // startShenPiForResult receives RESULT_OK.
                            setResult(Activity.RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + response.getMsg());
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        ToastUtils.showText(getApplicationContext(), "审批失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Same checks and flow as rejectPlan, but it calls submitOffer on the pass endpoint instead of
     * submitObjection on the reject endpoint.
     */
    private void submitPass() {
        String suggestion = qianZiHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(suggestion)) {
            showTipDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(imagePath)) {
            showTipDialog("审批签字不能为空！").show();
            return;
        }
        // submit
        File imageFile = new File(imagePath);
        if (detailBean == null) {
            showTipDialog("获取数据失败！").show();
            return;
        }
        showProgress("正在提交审批...");
        MarketPlanApi.submitOffer("/Platform/fa/cxfa/mobile/PassCxfa.aspx", BaseApplication.getInstance().getCurrentUserId(), faId,
                suggestion, imageFile, detailBean.getGdlcId(),
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            setResult(Activity.RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + response.getMsg());
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        ToastUtils.showText(getApplicationContext(), "审批失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Fetches the plan by current user and faId. Only a successful response binds the detail and
     * triggers the progress request, so the progress section is never loaded after a failed detail
     * request.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchPromoDetail(BaseApplication.getInstance().getCurrentUserId(), faId,
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            // Stored before binding, because bindDetail itself reads detailBean
                            // when deciding whether to add the share action.
                            detailBean = response.getData();
                            bindDetail(detailBean);
                            loadShenPiProgress();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * The heading text is set before the request, so it appears even if the progress request
     * fails.
     */
    private void loadShenPiProgress() {
        shenPiStateView.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/cxfa/mobile/SendCxfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(), faId,
                new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> response) {
                        if (response.isSuccess()) {
                            ShenPiProgressBean data = response.getData();
                            bindShenPiProgress(data);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Builds a tip dialog around a 20sp text view holding the message; the listener does nothing,
     * and callers must call show() themselves.
     */
    protected MyDialog showTipDialog(String err) {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(err);
        tv.setTextSize(20);
        return new MyDialog(context, "提示", tv, false, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {

            }
        });
    }

    /**
     * Hides the progress section when the response has no data or an empty detail list, and
     * returns before touching the status button or the list.
     */
    private void bindShenPiProgress(ShenPiProgressBean data) {
        if (data == null) {
            shenPiProgressLayout.setVisibility(View.GONE);
            return;
        }
        if (data.getSpmxData() == null || data.getSpmxData().isEmpty()) {
            shenPiProgressLayout.setVisibility(View.GONE);
            return;
        }
        // The void status comes only from the applicant or pending item; in already-approved and
        // spot-check modes it stays null, so the voided branch is skipped.
        String zfzt = null;
        if (isShenQing) {
            zfzt = shenQingItem.getZfzt();
        } else if (isShenPi) {
            zfzt = shenPiItem.getZfzt();
        }
        // A voided plan overrides the approval status and shows a red button labelled with the
        // voided text.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            sendButton.setBackgroundResource(R.drawable.btn_red_style);
            sendButton.setText("已作废");
        } else {
            // The server status picks the button style: "拒绝" shows red, "审批中" or "未审批" is
            // relabelled "进行中" with the selector style, and "批准" shows green. Any other value
            // keeps the current background but still sets the text.
            String status = data.getFaspzt();
            if (status.equals("拒绝")) {
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(status)
                    || "未审批".equals(status)) {
                status = "进行中";
                sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if (status.equals("批准")) {
                sendButton.setBackgroundResource(R.drawable.btn_lv_style);
            }
            sendButton.setText(status);
        }
        // The adapter is given the detail list directly; ExpandListView is used so the list can
        // sit inside the scrolling detail page.
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, data.getSpmxData());
        listView.setAdapter(adapter);
    }

    /**
     * Fills the text views from the plan. The share action is added only in applicant mode, and
     * only when the plan's share status is non-empty and not "2".
     */
    private void bindDetail(YanXiDetailBean data) {
        if (data == null) {
            return;
        }
        // Slashes are replaced with dashes so a "yyyy/MM/dd HH:mm:ss" value fits the parse
        // pattern; it is then rewritten as year-month-day with the Chinese unit characters and no
        // time. If either date fails to parse, the range view is left unchanged.
        SimpleDateFormat tmp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String startDate = data.getFaksrq();
        String endDate = data.getFajsrq();
        startDate = startDate.replaceAll("/", "-");
        endDate = endDate.replaceAll("/", "-");
        try {
            startDate = sdf.format(tmp.parse(startDate));
            endDate = sdf.format(tmp.parse(endDate));
            dateRangeView.setText("活动时间：" + startDate + "-" + endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        faNoView.setText("方案号：" + data.getFabh());
        faNameView.setText("方案名称：" + data.getFamc());
        faContentView.setText("方案内容：" + data.getFanr());
        // The province name is shown alone when it equals the city name; otherwise the city name
        // is appended directly, with no separator.
        addressView.setText("城市：" + data.getPname() + (TextUtils.equals(data.getPname(), data.getCname()) ? "" : data.getCname()));
        ownerView.setText("项目负责人：" + data.getXmfzr());
        channelTypeView.setText("经销商类型：" + data.getJxslxmc());
        distributorNameView.setText("经销商名称：" + data.getJxsmc());
        investDeptView.setText("投入科目：" + data.getTrkmmc());
        investWayView.setText("投入方式：" + data.getTrfsmc());
        costView.setText("费用总额（元）：" + data.getFaje());
        if (isChouCha || isShenPi || isYiShenPi) {
            return;
        }
        String fxzt = detailBean.getFxzt();
        // An empty share status or the value "2" means no share action is added.
        if (TextUtils.isEmpty(fxzt) || "2".equals(fxzt)) {
            return;
        }
        titleBar.addAction(new JTitleBar.TextAction("分享") {
            @Override
            public void performAction(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * Offers two share targets. Each collects the login names already in the plan's share list for
     * its group (group 0 or 1) and passes them as "data" to the selector, which returns with
     * request 1000 or 1001.
     */
    private void showShareDialog() {
        if (sharePopup == null) {
            sharePopup = new XPopup.Builder(this)
                    .asCenterList("分享", new String[]{"分享给城市经理", "分享给地聘业务"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        // City-manager branch: the user selector is opened with
                                        // all users listed and the current user excluded from
                                        // selection.
                                        List<FangAnShareUserInfo> users = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                        ArrayList<String> list = new ArrayList<>();
                                        for (FangAnShareUserInfo user : users) {
                                            list.add(user.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                        intent.putExtra("isAll", true);
                                        intent.putExtra("canSelectMe", false);
                                        intent.putExtra("data", list);
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        // Local-hire branch: same collection for group 1, but it
                                        // opens the separate share selector screen.
                                        List<FangAnShareUserInfo> users = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                        ArrayList<String> list = new ArrayList<>();
                                        for (FangAnShareUserInfo user : users) {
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
        // The back arrow goes through hideProgressAndFinish so that any visible progress is
        // cleared before closing.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        clientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A bare item carrying only faId is built so the activity-record screen can be
                // reused from spot-check mode; its request code 1004 is not handled in
                // onActivityResult and falls to default.
                YanXiShenQingItemBean item = new YanXiShenQingItemBean();
                item.setFaid(faId);
                FangAnHuoDongJiLuActivity.start(getHostContext(), item, 1004);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tracking-record form for this plan with request code 1004, which
                // onActivityResult also ignores.
                AddGenZongJiLuBiaoActivity.start(CuXiaoDetailActivity.this, faId, 1004);
            }
        });
    }

    @Override
    protected void initViews() {
        // The title bar, name view and send button ids come from the easeui resource class, not
        // from the app's own R.
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = findViewById(R.id.rl_user);
        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptView = findViewById(R.id.tv_bm);
        dateView = findViewById(R.id.date_tv);
        faNoView = findViewById(R.id.tv_fah);
        faNameView = findViewById(R.id.tv_famc);
        faContentView = findViewById(R.id.tv_fanr);
        addressView = findViewById(R.id.tv_address);
        ownerView = findViewById(R.id.tv_xmfzr);
        channelTypeView = findViewById(R.id.tv_jxslx);
        investDeptView = findViewById(R.id.tv_trkm);
        investWayView = findViewById(R.id.tv_trfs);
        dateRangeView = findViewById(R.id.tv_date);
        costView = findViewById(R.id.tv_faje);
        distributorNameView = findViewById(R.id.tv_jxsmc);
        productsLayout = findViewById(R.id.ll_products);
        // The products section is always hidden on this screen.
        productsLayout.setVisibility(View.GONE);
        qianZiLayout = findViewById(R.id.fl_qian_zi);
        shenPiProgressLayout = findViewById(R.id.ll_shenpi_jindu);
        shenPiStateView = findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = findViewById(com.hyphenate.easeui.R.id.btn_send);
        listView = findViewById(R.id.listview);
        titleBar.setTitle("促销方案详情");
        heXiaoLayout = findViewById(R.id.ll_he_xiao);
        clientListButton = findViewById(R.id.btn_client_list);
        addButton = findViewById(R.id.btn_add);
        addedView = findViewById(R.id.tv_added);

    }

    @Override
    protected void initLayout() {
        // The layout must be set here before initViews looks up the views; the image options serve
        // only the signature preview.
        setContentView(R.layout.yan_xi_detail_layout);
        imageOptions = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.noteice_icon)
                // 设置图片Uri为空的时候显示的图片
                .showImageForEmptyUri(R.drawable.noteice_icon)
                        // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(R.drawable.noteice_icon)
                        // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                        // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                        // 考虑图片的EXIF参数（旋转、翻转）
                .considerExifParams(true)
                        // 设置图片缩放方式EXACTLY :图像将完全按比例缩小的目标大小
                .imageScaleType(ImageScaleType.EXACTLY)
                        // 设置图片的解码类型//
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Routes results from screens opened here, and from anything else that returns codes 100 or
     * 102.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Codes 100 and 102 pass RESULT_OK on to this screen's caller and close the screen.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            case 101:
                if (data == null) {
                    return;
                }
                // The paint screen returns the signature as a file path. An empty path leaves any
                // earlier signature in place, and the preview is shown only when a path arrives.
                imagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(imagePath)) {
                    // The absolute path is turned into a file URI so the image loader reads it
                    // from local storage.
                    ImageLoader.getInstance().displayImage("file:///" + imagePath, qianZiHolder.getImage(), imageOptions);
                    qianZiHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            case 1000:// 城市经理
            case 1001:{
                // 地聘业务
                if (data == null) {
                    return;
                }
                // A missing "newmembers" list counts as 0. For example, three selected users give
                // a confirm prompt saying the plan will be shared with 3 people.
                final ArrayList<String> members = data.getStringArrayListExtra("newmembers");
                int count = members != null ? members.size() : 0;
                new XPopup.Builder(this)
                        .asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", count),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The request code is passed on so that uploadShare can
                                        // choose between the city-manager and local-hire
                                        // endpoints.
                                        uploadShare(members,requestCode);
                                    }
                                }).show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Posts the selected logins as one comma-joined field. On success it refreshes listeners via
     * the event bus and closes the screen; on failure it stays open.
     */
    private void uploadShare(ArrayList<String> members,int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailBean.getFaid());
        // Joins the members with commas and drops the trailing one, so ["a","b"] gives "a,b"; a
        // null or empty list sends an empty string.
        StringBuilder sb = new StringBuilder();
        if (members != null && !members.isEmpty()) {
            for (String str : members) {
                sb.append(str);
                sb.append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        params.put("fxrLogins", sb.toString());
        String url;
        // 1001 uses the local-hire endpoint; any other code, in practice 1000, uses the
        // city-manager endpoint.
        if(requestCode==1001){
            // 地聘业务
            url= "/Platform/fa/cxfa/mobile/FxdpbmCxfa.aspx";
        }else{
            // 城市经理
            url= "/Platform/fa/cxfa/mobile/FxcpbmCxfa.aspx";
        }
        MarketPlanApi.postForm(url, params,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "分享成功！");
                            // This event tells subscribers of "CuXiaoShenQingFragment::Refresh" to
                            // reload, so the applicant list shows the new share state.
                            BusUtils.post("CuXiaoShenQingFragment::Refresh");
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "分享失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String error) {
                        ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + errorCode);
                        hideProgress();
                    }
                });
    }

}
