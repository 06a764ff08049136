/*
 * Shows one roadshow activity plan, keyed by faid, in one of four modes: application, pending
 * approval, approved, or spot check. Each static start method sets its mode flag in the intent.
 * initListeners reads the flags after initLayout and initViews have bound the views, then calls
 * loadDetail, which fills the text fields and then requests the approval progress. In
 * pending-approval mode a signing panel collects advice text and a signature image path from a
 * paint screen, and submitReject or submitPass posts them. In application mode a share action
 * leads to a user picker, a confirm dialog in onActivityResult, and a form post in shareToMembers.
 */
package com.ixlevel.work.shichangfangan.luyanhuodong;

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
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.ShareSelectUserActivity;
import com.ixlevel.work.shichangfangan.adapter.ShenPiProgressAdapter;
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

public class LuYanHuoDongDetailActivity extends BaseActivity {

    /**
     * Mode flags copied from the launching intent in initListeners; each start method sets one of
     * isShenQing, isShenPi, isYiShenPi or isChouCha, and any missing extra reads as false.
     */
    private boolean isShenQing = false;//是方案申请
    private boolean isShenPi = false;//是待批方案
    private boolean isYiShenPi = false;//是已批方案
    private boolean isChouCha = false;
    private boolean isAdd = false;
    //审批
    private QianziContentLayoutHolder qianZiHolder;
    /**
     * File path of the drawn signature, returned by the paint screen under request 101; while it
     * is null or empty, both submitReject and submitPass stop with a dialog.
     */
    private String signaturePath;
    /**
     * Built once in initLayout and used only to display the signature image.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Key for every request in this screen; in spot-check mode it comes straight from the intent,
     * in the other modes initListeners overwrites it from the passed bean.
     */
    private String faid;
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    /**
     * Null until loadDetail succeeds; the submit methods check it before posting, while the share
     * code reads it without a check.
     */
    private YanXiDetailBean detailData;
    /**
     * Created on first use in showShareMenu and reused on later taps.
     */
    private CenterListPopupView sharePopup;
    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarIv;
    private TextView nameTv, bmTv, dateTv;
    private TextView fahTv, famcTv, fanrTv;
    private TextView addressTv;
    private TextView xmfzrTv;
    private TextView jxslxTv;
    private TextView trkmTv;
    private TextView trfsTv;
    private TextView activityTimeTv;
    private TextView fajeTv;
    private TextView jxsmcTv;
    private LinearLayout productsLayout;
    private TextView spmcTv, spdjTv, spslTv;
    private FrameLayout qianZiLayout;
    private LinearLayout shenPiProgressLayout;
    private TextView shenPiStateTv;
    private Button sendBtn;
    private ExpandListView listView;
    // 核销记录
    private LinearLayout heXiaoLayout;
    private Button clientListBtn, addBtn;
    private TextView addedTv;
    /**
     * Only one of these two beans is set, depending on mode; showApprovalProgress reads zfzt from
     * whichever applies.
     */
    private YanXiShenQingItemBean shenQingData;
    private YanXiShenPiItemItemBean shenPiData;

    /**
     * Puts the bean under "data" and uses plain startActivity, so the caller gets no result back.
     */
    public static void startShenQing(Context context, YanXiShenQingItemBean data) {
        Intent intent = new Intent(context, LuYanHuoDongDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because it starts for result with request 101; submitReject and submitPass
     * set RESULT_OK before finishing, so the caller can tell that a decision was made.
     */
    public static void startShenPi(Activity context, YanXiShenPiItemItemBean data) {
        Intent intent = new Intent(context, LuYanHuoDongDetailActivity.class);
        intent.putExtra("shenPiData", data);
        intent.putExtra("isShenPi", true);
        context.startActivityForResult(intent, 101);
    }

    /**
     * Read-only approved mode: same bean key as startShenPi, but no signing panel is added and no
     * result is returned.
     */
    public static void startYiShenPi(Context context, YanXiShenPiItemItemBean data) {
        Intent intent = new Intent(context, LuYanHuoDongDetailActivity.class);
        intent.putExtra("shenPiData", data);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    /**
     * Passes faid directly, together with the check item whose state controls the add button and
     * the tracking tip.
     */
    public static void startChouCha(Context context, String faid, ShiChangFangAnChouChaListItemVo chouChaItem) {
        Intent intent = new Intent(context, LuYanHuoDongDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faid);
        intent.putExtra("chouChaItem", chouChaItem);
        context.startActivity(intent);
    }

    /**
     * True only for the states "抽查中" and "核查驳回"; a null item gives false, which hides the add
     * button.
     */
    private boolean isChouChaActive(ShiChangFangAnChouChaListItemVo data) {
        if (data == null) {
            return false;
        }
        String state = data.getStateShow();
        return "抽查中".equals(state) || "核查驳回".equals(state);
    }

    /**
     * Shows the tracking-record label for three states only; any other state or a null item leaves
     * addedTv as the layout set it.
     */
    private void showTrackingTip(ShiChangFangAnChouChaListItemVo data) {
        if (data == null) {
            return;
        }
        String state = data.getStateShow();
        if ("核查中".equals(state)
                || "出卡中".equals(state)
                || "复审中".equals(state)) {
            addedTv.setVisibility(View.VISIBLE);
            addedTv.setText("已填写跟踪记录表");
        }
    }

    @Override
    protected void initListeners() {

        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        isAdd = getIntent().getBooleanExtra("isAdd", false);

        // Only startChouCha supplies faid; in the other modes it stays null here and is replaced
        // from the bean below.
        faid = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");

        // Must run after initViews, since addBtn and addedTv are dereferenced here.
        if (isChouCha) {
            if (isChouChaActive(chouChaItem)) {
                addBtn.setVisibility(View.VISIBLE);
            } else {
                addBtn.setVisibility(View.GONE);
            }
            showTrackingTip(chouChaItem);
        }

        // The else-if gives application mode priority over the approval modes. A missing bean
        // shows a toast and finishes, and the return skips loadDetail so no request goes out with
        // a null faid.
        if (isShenQing) {
            shenQingData = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (shenQingData == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = shenQingData.getFaid();
        } else if (isShenPi || isYiShenPi) {
            shenPiData = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (shenPiData == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = shenPiData.getFaid();
        }

        // Spot-check mode swaps the approval progress section for the write-off record section;
        // the progress request is still made later, but nothing in showApprovalProgress makes the
        // section visible again.
        if (isChouCha) {
            heXiaoLayout.setVisibility(View.VISIBLE);
            shenPiProgressLayout.setVisibility(View.GONE);
        }

        // The load is asynchronous, so addSignView below runs before any detail data arrives; the
        // submit methods cover that gap with their detailData check.
        loadDetail();

        if (isShenPi) {
            addSignView();
        }
    }

    /**
     * Inflates with attachToRoot false and adds the view itself at the end. qianZiHolder is set
     * only here, so the submit methods and the request 101 branch of onActivityResult depend on
     * pending-approval mode.
     */
    private void addSignView() {
        View lay = getLayoutInflater().inflate(R.layout.qianzi_content_layout, qianZiLayout, false);

        qianZiHolder = new QianziContentLayoutHolder(lay);
        qianZiHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Copies the current display size into static fields of ShenPiShowActivity, then
                // opens the paint screen; its "path" result comes back through onActivityResult as
                // request 101.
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
                submitReject();
            }
        });
        qianZiHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPass();
            }
        });

        qianZiLayout.addView(lay);
    }

    /**
     * 审批 - 驳回
     */
    private void submitReject() {

        // Checks run in a fixed order: advice text first, then signature, then loaded detail. The
        // text is trimmed, so advice made only of spaces counts as empty.
        String mStrContent = qianZiHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(mStrContent)) {
            createMessageDialog("审批建议不能为空！").show();
            return;
        }

        if (!TextUtils.isEmpty(signaturePath)) {
            if (detailData == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            // Only the path string is checked; the file is handed to the API without checking that
            // it exists.
            File signatureFile = new File(signaturePath);

            showProgress("正在提交审批...");
            // Posts user id, faid, advice, signature file and the gdlcId from the loaded detail to
            // the reject endpoint.
            MarketPlanApi.submitObjection("/Platform/fa/lyhdfa/mobile/RejectLyhdfa.aspx", BaseApplication.getInstance().getCurrentUserId(), faid, mStrContent, signatureFile,
                    detailData.getGdlcId(), new BaseResponseCallBack<Object>() {

                        @Override
                        public void onSuccess(BaseResponse<Object> t) {
                            // Success sets RESULT_OK for the startShenPi caller and closes; a
                            // refusal from the server keeps the screen open with its input, so the
                            // user can retry.
                            if (t.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + t.getMsg());
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMessage) {
                            // Only the error code is shown; errMessage is not displayed.
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + errCode);
                            hideProgress();
                        }
                    });
        } else {
            createMessageDialog("审批签字不能为空！").show();
        }
    }

    /**
     * 审批 - 同意
     */
    private void submitPass() {

        // Same checks and callback handling as submitReject; only the endpoint and the API method
        // differ.
        String mStrContent = qianZiHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(mStrContent)) {
            createMessageDialog("审批建议不能为空！").show();
            return;
        }

        if (!TextUtils.isEmpty(signaturePath)) {
            if (detailData == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File signatureFile = new File(signaturePath);

            showProgress("正在提交审批...");
            // Posts the same fields as a rejection, but to the pass endpoint through submitOffer.
            MarketPlanApi.submitOffer("/Platform/fa/lyhdfa/mobile/PassLyhdfa.aspx", BaseApplication.getInstance().getCurrentUserId(), faid, mStrContent, signatureFile, detailData.getGdlcId(),
                    new BaseResponseCallBack<Object>() {

                        @Override
                        public void onSuccess(BaseResponse<Object> t) {
                            if (t.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + t.getMsg());
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFail(int errCode, String errMessage) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + errCode);
                            hideProgress();
                        }
                    });
        } else {
            createMessageDialog("审批签字不能为空！").show();
        }
    }

    /**
     * Shows a progress indicator and requests the detail for the current user and faid.
     */
    private void loadDetail() {

        showProgress("正在加载数据...");
        MarketPlanApi.fetchRoadshowDetail(BaseApplication.getInstance().getCurrentUserId(), faid, new BaseResponseCallBack<YanXiDetailBean>() {

            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> t) {
                // The approval progress is requested only after the detail loads successfully, so
                // a failed detail load leaves the progress list empty.
                if (t.isSuccess()) {
                    detailData = t.getData();
                    fillDetail(detailData);
                    loadApprovalProgress();
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + t.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errCode);
                hideProgress();
            }
        });
    }

    private void loadApprovalProgress() {
        // Resets the section label before the request, so it reads the same whatever the response
        // is.
        shenPiStateTv.setText("方案审批状态");
        showProgress("正在加载审批进度...");

        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/lyhdfa/mobile/SendLyhdfaSpjd.aspx", BaseApplication.getInstance().getCurrentUserId(), faid, new BaseResponseCallBack<ShenPiProgressBean>() {

            @Override
            public void onSuccess(BaseResponse<ShenPiProgressBean> t) {
                if (t.isSuccess()) {
                    ShenPiProgressBean data = t.getData();
                    showApprovalProgress(data);
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + t.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int errCode, String errMessage) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errCode);
                hideProgress();
            }
        });
    }

    /**
     * Returns the dialog without showing it, so callers must call show(); the text view is sized
     * to wrap its content with 20sp text, and the listener does nothing on click.
     */
    protected MyDialog createMessageDialog(String message) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        textView.setTextSize(20f);

        return new MyDialog(context, "提示", textView, false, new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {
            }
        });
    }

    /**
     * Hides the whole progress section when the response or its spmx list is null or empty, and
     * then skips the status button and the adapter.
     */
    private void showApprovalProgress(ShenPiProgressBean data) {
        if (data == null) {
            shenPiProgressLayout.setVisibility(View.GONE);
            return;
        }

        if (data.getSpmxData() == null || data.getSpmxData().isEmpty()) {
            shenPiProgressLayout.setVisibility(View.GONE);
            return;
        }

        // zfzt comes from the intent bean only in application or pending-approval mode; in the
        // other modes it stays null, so the status branch below applies.
        String zfzt = null;
        if (isShenQing) {
            zfzt = shenQingData.getZfzt();
        } else if (isShenPi) {
            zfzt = shenPiData.getZfzt();
        }
        // A voided plan always shows "已作废" in red, whatever the approval status is.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            sendBtn.setBackgroundResource(R.drawable.btn_red_style);
            sendBtn.setText("已作废");
        } else {
            String faspzt = data.getFaspzt();
            // Maps the status to a button style: "拒绝" is red, "批准" is green, and "审批中" or "未审批"
            // show the selector with the text changed to "进行中". Any other status keeps its own
            // text and leaves the background as it was.
            if (faspzt.equals("拒绝")) {//  red
                sendBtn.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(faspzt) || "未审批".equals(faspzt)) {
                faspzt = "进行中";
                sendBtn.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if (faspzt.equals("批准")) {// green
                sendBtn.setBackgroundResource(R.drawable.btn_lv_style);
            }
            sendBtn.setText(faspzt);
        }


        // The adapter receives the whole spmx list; no filtering or sorting is done here.
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, data.getSpmxData());
        listView.setAdapter(adapter);
    }

    private void fillDetail(YanXiDetailBean data) {
        if (data == null) {
            return;
        }
        // Server dates may use slashes, so they are changed to dashes and parsed as "yyyy-MM-dd
        // HH:mm:ss", then printed as year-month-day in Chinese form. A date string without the
        // time part fails to parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");

        String idaksrq = data.getFaksrq();
        String idajsrq = data.getFajsrq();
        String idaksrq2 = idaksrq.replaceAll("/", "-");
        String idajsrq2 = idajsrq.replaceAll("/", "-");
        // A parse failure only skips the activity-time line, which keeps its layout text; the
        // fields after the try block are still filled.
        try {
            String starttime = simpleDateFormat2.format(simpleDateFormat.parse(idaksrq2));
            String endtime = simpleDateFormat2.format(simpleDateFormat.parse(idajsrq2));
            activityTimeTv.setText("活动时间：" + starttime + "-" + endtime);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        fahTv.setText("方案号：" + data.getFabh());
        famcTv.setText("方案名称：" + data.getFamc());
        fanrTv.setText("方案内容：" + data.getFanr());
        // Shows pname, followed by cname only when the two differ, so a city whose province and
        // city names match appears once.
        addressTv.setText("城市：" + data.getPname() + (TextUtils.equals(data.getPname(), data.getCname()) ? "" : data.getCname()));
        xmfzrTv.setText("项目负责人：" + data.getXmfzr());
        jxslxTv.setText("经销商类型：" + data.getJxslxmc());
        jxsmcTv.setText("经销商名称：" + data.getJxsmc());
        trkmTv.setText("投入科目：" + data.getTrkmmc());
        trfsTv.setText("投入方式：" + data.getTrfsmc());
        fajeTv.setText("费用总额（元）：" + data.getFaje());

        // The share action is added only in application mode, and only when fxzt is non-empty and
        // not "2". detailData here is the same object as data, because loadDetail assigns it
        // before calling this method.
        if (isChouCha || isShenPi || isYiShenPi) {

        } else {
            String fxzt = detailData.getFxzt();
            if (!TextUtils.isEmpty(fxzt) && !"2".equals(fxzt)) {
                // Each call adds another action to the title bar; this method runs once for each
                // successful detail load.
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
            sharePopup = new XPopup.Builder(LuYanHuoDongDetailActivity.this)
                    .asCenterList("分享", new String[]{"分享给城市经理", "分享给地聘业务"}, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            //0城市，1地聘
                            if (position == 0) {
                                // Filters the existing share list by group 0 and passes the login
                                // names, so the picker can show who already has this plan.
                                List<FangAnShareUserInfo> userInfos = FangAnShareUserInfo.getUsersByqy(detailData.getFafx_list(), 0);
                                ArrayList<String> members = new ArrayList<>();
                                for (FangAnShareUserInfo info : userInfos) {
                                    members.add(info.getFxLogionName());
                                }

                                Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                // Flags for the general picker; the share-user picker below gets
                                // only the member list.
                                intent.putExtra("isAll", true);
                                intent.putExtra("canSelectMe", false);
                                intent.putExtra("data", members);

                                startActivityForResult(intent, 1000);
                            } else {
                                List<FangAnShareUserInfo> userInfos = FangAnShareUserInfo.getUsersByqy(detailData.getFafx_list(), 1);
                                ArrayList<String> members = new ArrayList<>();
                                for (FangAnShareUserInfo info : userInfos) {
                                    members.add(info.getFxLogionName());
                                }

                                Intent intent = new Intent(getHostContext(), ShareSelectUserActivity.class);
                                intent.putExtra("data", members);

                                startActivityForResult(intent, 1001);
                            }
                        }
                    });
        }

        sharePopup.show();
    }

    @Override
    protected void initData() {

        // The back arrow finishes without setting a result.
        titleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        clientListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a bean that carries only faid, which is enough to open the record list
                // for this plan.
                YanXiShenQingItemBean data = new YanXiShenQingItemBean();
                data.setFaid(faid);
                FangAnHuoDongJiLuActivity.start(getHostContext(), data, 1011);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the tracking-record form for this plan; addBtn is visible only when
                // isChouChaActive allowed it.
                AddGenZongJiLuBiaoActivity.start(LuYanHuoDongDetailActivity.this, faid, 1011);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = findViewById(R.id.rl_user);
        avatarIv = findViewById(R.id.iv_avatar);
        nameTv = findViewById(com.hyphenate.easeui.R.id.tv_name);
        bmTv = findViewById(R.id.tv_bm);
        dateTv = findViewById(R.id.date_tv);
        fahTv = findViewById(R.id.tv_fah);
        famcTv = findViewById(R.id.tv_famc);
        fanrTv = findViewById(R.id.tv_fanr);
        addressTv = findViewById(R.id.tv_address);
        xmfzrTv = findViewById(R.id.tv_xmfzr);
        jxslxTv = findViewById(R.id.tv_jxslx);
        trkmTv = findViewById(R.id.tv_trkm);
        trfsTv = findViewById(R.id.tv_trfs);
        activityTimeTv = findViewById(R.id.tv_date);
        fajeTv = findViewById(R.id.tv_faje);
        jxsmcTv = findViewById(R.id.tv_jxsmc);
        productsLayout = findViewById(R.id.ll_products);
        spmcTv = findViewById(R.id.tv_spmc);
        spdjTv = findViewById(R.id.tv_spdj);
        spslTv = findViewById(R.id.tv_spsl);
        qianZiLayout = findViewById(R.id.fl_qian_zi);
        shenPiProgressLayout = findViewById(R.id.ll_shenpi_jindu);
        shenPiStateTv = findViewById(R.id.tv_fa_shen_pi_state);
        sendBtn = findViewById(com.hyphenate.easeui.R.id.btn_send);
        listView = findViewById(R.id.listview);

        titleBar.setTitle("路演活动方案详情");

        // The product section is always hidden on this screen.
        productsLayout.setVisibility(View.GONE);

        heXiaoLayout = findViewById(R.id.ll_he_xiao);
        clientListBtn = findViewById(R.id.btn_client_list);
        addBtn = findViewById(R.id.btn_add);
        addedTv = findViewById(R.id.tv_added);
    }

    @Override
    protected void initLayout() {

        // Sets the layout first, because initViews looks up views in it.
        setContentView(R.layout.yan_xi_detail_layout);

        // One placeholder serves for loading, empty URI and failure; images are cached in memory
        // and on disk and decoded as RGB_565.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 签字，审批
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or failed child screen is ignored, including a paint screen closed without
        // drawing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // These request codes pass success up to the caller and close this screen.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            case 101:
                if (data == null) {
                    return;
                }
                signaturePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signaturePath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signaturePath, qianZiHolder.getImage(), imageOptions);
                    qianZiHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            case 1000://分享城市经理
            case 1001://分享地聘业务
                if (data == null) {
                    return;
                }
                // A null member list counts as size 0, so the confirm dialog still appears; for
                // example, three selected users make the prompt read "…分享给3个人…".
                ArrayList<String> members = data.getStringArrayListExtra("newmembers");

                int size = 0;
                if (members != null) {
                    size = members.size();
                }
                new XPopup.Builder(LuYanHuoDongDetailActivity.this).asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", size), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The request code is passed on because it picks the share endpoint in
                        // shareToMembers.
                        shareToMembers(members, requestCode);
                    }
                }).show();
                break;
        }
    }

    /**
     * Joins the logins with commas and drops the trailing comma, so ["a","b"] becomes "a,b"; a
     * null or empty list sends an empty fxrLogins value.
     */
    private void shareToMembers(ArrayList<String> members, int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // faid is taken from detailData rather than the field, so a loaded detail is required
        // here.
        params.put("faid", detailData.getFaid());
        StringBuilder stringBuilder = new StringBuilder();
        if (members != null && !members.isEmpty()) {
            for (String str : members) {
                stringBuilder.append(str);
                stringBuilder.append(',');
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        params.put("fxrLogins", stringBuilder.toString());
        //1000城市，1001地聘
        MarketPlanApi.postForm(requestCode == 1001 ? "/Platform/fa/lyhdfa/mobile/FxdpbmLyhdfa.aspx" : "/Platform/fa/lyhdfa/mobile/FxcpbmLyhdfa.aspx", params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "分享成功！");
                    // Posts a bus event so that the application list can reload, then closes this
                    // screen; a refusal keeps the screen open.
                    BusUtils.post("LuYanHuoDongShenQingFragment::Refresh");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "分享失败！" + response.getMsg());
                }

                hideProgress();
            }

            @Override
            public void onFail(int httpCode, String errorMessage) {
                // A transport failure shows only the code and leaves the screen open.
                ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + httpCode);
                hideProgress();
            }
        });
    }
}
