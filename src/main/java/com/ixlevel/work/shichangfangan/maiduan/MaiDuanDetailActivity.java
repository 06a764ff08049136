/*
 * Shows one market plan in detail, looked up by plan id, and lets the user do one of three things
 * depending on the launch mode: approve or reject it with a drawn signature, add spot-check
 * follow-up records, or share it with other users. The static start methods put mode flags and a
 * bean or id into the Intent. initListeners reads them and resolves faId, then loadDetail fetches
 * the detail and, only on success, the approval progress, which fillDetail and
 * renderShenPiProgress render. detailBean and signaturePath are shared state read by the submit
 * and share paths, so those need a finished detail load and, for approval, a returned signature.
 * Results from the drawing screen and the user pickers arrive in onActivityResult, which routes
 * them by request code.
 */
package com.ixlevel.work.shichangfangan.maiduan;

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
 * 酒店餐饮店买断方案详情
 */

public class MaiDuanDetailActivity extends BaseActivity {


    private LinearLayout shenPiProgressLayout;
    private YanXiShenQingItemBean shenQingBean;
    private YanXiShenPiItemItemBean shenPiBean;
    /**
     * Launch mode flags filled from Intent extras in initListeners; they decide which bean
     * supplies the plan id, whether the signature panel and share action appear, and which status
     * drives the send button.
     */
    private boolean isShenQing = false,isShenPi = false,isYiShenPi = false,isPending = false,isChouCha = false;
    private Button sendButton;
    private TextView shenPiStateText;
    private ExpandListView listView;
    private JTitleBar titleBar;
    private LinearLayout productsLayout;
    private TextView faNoText;
    private TextView dateText;
    private TextView nameText;
    private TextView faContentText;
    /**
     * Plan id used by every request; taken from the faid extra and overwritten from the bean in
     * applicant and approval modes.
     */
    private String faId;
    private DisplayImageOptions imageOptions;
    private FrameLayout qianziContainer;
    private QianziContentLayoutHolder qianziHolder;
    /**
     * Local path of the drawn signature, set only by the request-code-101 result; both submit
     * methods refuse to send while it is empty.
     */
    private String signaturePath;
    /**
     * Plan detail from the last successful load; null until then, and read by the submit, share
     * and upload paths.
     */
    private YanXiDetailBean detailBean;

    /**
     * Opens the screen in spot-check mode: faid is read directly as the plan id, and the list
     * item's state later decides whether the add button and the already-filled hint appear.
     */
    public static void startChouCha(Context context,String faid,ShiChangFangAnChouChaListItemVo item){
        Intent intent = new Intent(context,MaiDuanDetailActivity.class);
        intent.putExtra("isChouCha",true);
        intent.putExtra("faid",faid);
        intent.putExtra("chouChaItem",item);
        context.startActivity(intent);
    }

    /**
     * 申请
     */
    public static void startShenQing(Context context, YanXiShenQingItemBean bean) {
        // Applicant mode passes the whole bean; initListeners takes the plan id from it, so no
        // faid extra is needed.
        Intent intent = new Intent(context, MaiDuanDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Approval mode, started for a result with request code 101; after a successful pass or reject
     * this activity sets RESULT_OK so the caller sees it. Only this mode adds the signature and
     * opinion panel.
     */
    public static void startShenPiForResult(Activity fromActivity, YanXiShenPiItemItemBean bean) {
        Intent intent = new Intent(fromActivity, MaiDuanDetailActivity.class);
        intent.putExtra("shenPiData", bean);
        intent.putExtra("isShenPi", true);
        fromActivity.startActivityForResult(intent,101);
    }

    /**
     * Read-only view of an already handled approval: same bean extra as approval mode, but no
     * signature panel is added and the share action stays hidden.
     */
    public static void startYiShenPi(Context context, YanXiShenPiItemItemBean bean) {
        Intent intent = new Intent(context, MaiDuanDetailActivity.class);
        intent.putExtra("shenPiData", bean);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    private LinearLayout heXiaoLayout;
    private Button clientListButton, addButton;
    private TextView addedHintText;
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    private TextView areaText;
    private TextView xmfzrText;
    private TextView jxslxText;
    private TextView trkmText;
    private TextView trfsText;
    private TextView fajeText;
    private TextView addressText;
    private TextView jxsmcText;
    /**
     * Built on first use by showShareDialog and reused afterwards, so its option callback is
     * created only once.
     */
    private CenterListPopupView shareDialog;

    @Override
    protected void initListeners() {
        // Flags default to false, so a launch without any of these extras just loads the detail
        // for whatever faid extra was given, null if none.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        faId = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // These calls use views bound in initViews, so this method must run after it or they throw
        // NullPointerException.
        if(isChouCha){
            if(isChouChaActive(chouChaItem)){
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            showChouChaHint(chouChaItem);
        }
        // In applicant and approval modes the bean's plan id replaces the faid extra; a missing
        // bean finishes the screen before any request is sent.
        if (isShenQing) {
            shenQingBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (shenQingBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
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
        // Spot-check mode shows the follow-up record controls instead of the approval progress
        // block; the progress request still runs after the detail loads, but its result renders
        // inside the hidden layout.
        if(isChouCha){
            heXiaoLayout.setVisibility(View.VISIBLE);
            shenPiProgressLayout.setVisibility(View.GONE);
        }

        loadDetail();
        // The signature panel is added only here, so qianziHolder is set before its buttons or the
        // signature result can use it.
        if (isShenPi) {
            addSignView();
        }
    }

    /**
     * Returns true only for the two states in which a new follow-up record may still be added; a
     * null item or any other state hides the add button.
     */
    private boolean isChouChaActive(ShiChangFangAnChouChaListItemVo item) {
        if(item == null){
            return false;
        }
        String state = item.getStateShow();
        if("抽查中".equals(state)){
            return true;
        } else if("核查驳回".equals(state)){
            return true;
        }
        return false;
    }

    /**
     * For these three states the hint says the follow-up record is already filled in; any other
     * state leaves the hint as laid out.
     */
    private void showChouChaHint(ShiChangFangAnChouChaListItemVo item) {
        if(item == null){
            return;
        }
        String state = item.getStateShow();
        if("核查中".equals(state) || "出卡中".equals(state) || "复审中".equals(state)){
            addedHintText.setVisibility(View.VISIBLE);
            addedHintText.setText("已填写跟踪记录表");
        }
    }

    /**
     * Inflates the opinion-and-signature panel into qianziContainer and wires its three buttons:
     * sign opens the drawing screen, and the other two submit a rejection or a pass.
     */
    private void addSignView() {
        View view = getLayoutInflater().inflate(
                R.layout.qianzi_content_layout, qianziContainer, false);
        qianziHolder = new QianziContentLayoutHolder(view);
        qianziHolder.getBtnQianziyijian().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The current display size is stored in ShenPiShowActivity's static fields
                        // just before the drawing screen is launched with request code 101, whose
                        // result carries the saved image path back to onActivityResult.
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        ShenPiShowActivity.screenWidth = dm.widthPixels;
                        ShenPiShowActivity.screenHeight = dm.heightPixels;
                        startActivityForResult(new Intent(context, ShenPiPaintActivity.class), 101);
                    }
                });
        qianziHolder.getBtnBohui().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        submitReject();
                    }
                });
        qianziHolder.getBtnTongyi().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        submitPass();
                    }
                });
        qianziContainer.addView(view);
    }

    /**
     * Checks run in this order: opinion text first, then a signature, then the loaded detail,
     * since the request needs detailBean's GdlcId. Each failed check shows a dialog and sends
     * nothing.
     */
    private void submitReject() {
        String content = qianziHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            createMessageDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(signaturePath)) {
            if (detailBean == null) {
                createMessageDialog("获取数据失败！").show();
                return;
            }
            File signFile = new File(signaturePath);
            showProgress("正在提交审批...");
            // Sends the opinion and the signature image to the reject endpoint. On success
            // RESULT_OK is set before finishing so the caller of startShenPiForResult sees it. On
            // a server or network failure the screen stays open so the user can retry.
            MarketPlanApi.submitObjection("/Platform/fa/hotelfa/mobile/Rejecthotelfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(), faId, content, signFile,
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
                        public void onFail(int code, String reason) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                            hideProgress();
                        }
                    });
        } else {
            createMessageDialog("审批签字不能为空！").show();
        }
    }

    /**
     * Same checks and callback handling as submitReject; only the API method and endpoint differ.
     */
    private void submitPass() {
        String content = qianziHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            createMessageDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(signaturePath)) {
            if (detailBean == null) {
                createMessageDialog("获取数据失败！").show();
                return;
            }
            File signFile = new File(signaturePath);
            showProgress("正在提交审批...");
            MarketPlanApi.submitOffer("/Platform/fa/hotelfa/mobile/Passhotelfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(), faId, content, signFile,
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
                        public void onFail(int code, String reason) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                            hideProgress();
                        }
                    });
        } else {
            createMessageDialog("审批签字不能为空！").show();
        }
    }

    /**
     * The requests are chained: approval progress is fetched only after a successful detail load,
     * because detailBean must be set before fillDetail and before any submit or share uses it. A
     * failure leaves detailBean null, which the submit paths report as a data error.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchHotelDetail(BaseApplication.getInstance().getCurrentUserId(), faId,
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {
                        if (response.isSuccess()) {
                            detailBean = response.getData();
                            fillDetail(detailBean);
                            loadShenPiProgress();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String reason) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Uses the same plan id as the detail request; the result is rendered only on success,
     * otherwise the list stays empty.
     */
    private void loadShenPiProgress() {
        shenPiStateText.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/hotelfa/mobile/SendhotelfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(), faId, new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> response) {
                        if (response.isSuccess()) {
                            renderShenPiProgress(response.getData());
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String reason) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Builds a prompt dialog around a single TextView; its listener does nothing, so the dialog
     * only shows the message, and callers must call show() themselves.
     */
    protected MyDialog createMessageDialog(String message) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        textView.setTextSize(20);
        return new MyDialog(context, "提示", textView, false, new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {

            }
        });
    }

    /**
     * Hides the whole progress block when the server returns no data or no step list, so no
     * adapter is set in that case.
     */
    private void renderShenPiProgress(ShenPiProgressBean data) {
        if(data == null){
            shenPiProgressLayout.setVisibility(View.GONE);
            return;
        }
        if(data.getSpmxData() == null || data.getSpmxData().isEmpty()){
            shenPiProgressLayout.setVisibility(View.GONE);
            return;
        }
        // Only applicant and approval modes carry a bean with a Zfzt value; in read-only mode
        // status stays null, equalsIgnoreCase returns false, and the server state is used.
        String status = null;
        if(isShenQing){
            status = shenQingBean.getZfzt();
        } else if(isShenPi){
            status = shenPiBean.getZfzt();
        }
        String baofeiString = "已作废";
        if(baofeiString.equalsIgnoreCase(status)){
            sendButton.setBackgroundResource(R.drawable.btn_red_style);
            sendButton.setText(baofeiString);
        } else {
            // Maps the server approval state onto the button: "拒绝" turns it red, "审批中" and "未审批"
            // become "进行中" with the selector style, and "批准" turns it green. Any other text keeps
            // the default background but still becomes the label.
            status = data.getFaspzt();
            if(status.equals("拒绝")){
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
            } else if("审批中".equals(status) || "未审批".equals(status)){
                status = "进行中";
                sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if(status.equals("批准")){
                sendButton.setBackgroundResource(R.drawable.btn_lv_style);
            }
            sendButton.setText(status);
        }
        // A new adapter is set on each render, using the server's step list as given.
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context,data.getSpmxData());
        listView.setAdapter(adapter);
    }

    /**
     * Converts the start and end dates from the server form into the display form. Slashes are
     * replaced first so values written with either separator parse with the same pattern. If
     * either date fails to parse, the activity time line is left unchanged and the other fields
     * are still filled.
     */
    private void fillDetail(YanXiDetailBean bean) {
        if (bean == null) {
            return;
        }
        SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String ksrq = bean.getFaksrq();
        String jsrq = bean.getFajsrq();
        ksrq = ksrq.replaceAll("/", "-");
        jsrq = jsrq.replaceAll("/", "-");
        try {
            ksrq = sdf.format(sdf0.parse(ksrq));
            jsrq = sdf.format(sdf0.parse(jsrq));
            areaText.setText("活动时间：" + ksrq + "-" + jsrq);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        faNoText.setText("方案号：" + bean.getFabh());
        faNameText.setText("方案名称：" + bean.getFamc());
        faContentText.setText("方案内容：" + bean.getFanr());
        // Shows the Pname value and appends the Cname value only when it differs, so equal values
        // appear once.
        addressText.setText("城市：" + bean.getPname() + (TextUtils.equals(bean.getPname(), bean.getCname()) ? "" : bean.getCname()));

        xmfzrText.setText("项目负责人：" + bean.getXmfzr());
        jxslxText.setText("经销商类型：" + bean.getJxslxmc());
        jxsmcText.setText("经销商名称：" + bean.getJxsmc());
        trkmText.setText("投入科目：" + bean.getTrkmmc());
        trfsText.setText("投入方式：" + bean.getTrfsmc());
        fajeText.setText("费用总额（元）：" + bean.getFaje());

        if(!isChouCha && !isShenPi && !isYiShenPi){
            // Reads detailBean, which loadDetail assigns to the same object passed in as bean just
            // before this call.
            String fxzt = detailBean.getFxzt();
            // 分享状态不为空且不为2时，展示分享按钮
            if(!TextUtils.isEmpty(fxzt) && !"2".equals(fxzt)){
                // The action is added each time this block runs, so a second fillDetail call would
                // add a second share action.
                titleBar.addAction(new JTitleBar.TextAction("分享") {
                    @Override
                    public void performAction(View view) {
                        showShareDialog();
                    }
                });
            }
        }
    }

    /**
     * Option 0 gives the user picker the login names from the detail's Fafx_list filtered with 0,
     * with isAll true and canSelectMe false. Option 1 uses the list filtered with 1 and a separate
     * picker. The two request codes, 1000 and 1001, later select the upload endpoint.
     */
    private void showShareDialog() {
        if(shareDialog == null){
            shareDialog = new XPopup.Builder(this)
                    .asCenterList("分享",new String[]{"分享给城市经理","分享给地聘业务"}, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            if(position == 0){
                                //分享给城市经理
                                List<FangAnShareUserInfo> userList = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                ArrayList<String> userLoginList = new ArrayList<>();
                                for(FangAnShareUserInfo userInfo:userList){
                                    userLoginList.add(userInfo.getFxLogionName());
                                }
                                Intent select = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                select = select.putExtra("isAll", true);
                                select = select.putExtra("canSelectMe", false);
                                select = select.putExtra("data", userLoginList);
                                startActivityForResult(select, 1000);
                            } else {
                                //分享给地聘业务
                                List<FangAnShareUserInfo> userList = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                ArrayList<String> userLoginList = new ArrayList<>();
                                for(FangAnShareUserInfo userInfo:userList){
                                    userLoginList.add(userInfo.getFxLogionName());
                                }
                                Intent select = new Intent(getHostContext(), ShareSelectUserActivity.class);
                                select = select.putExtra("data", userLoginList);
                                startActivityForResult(select, 1001);
                            }
                        }
                    });
        }
        shareDialog.show();
    }

    @Override
    protected void initData() {
        // The back action uses the same close path as a successful submit, hiding any progress
        // indicator before finishing.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        clientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record list needs only a plan id, so a fresh bean carrying just faId is
                // passed.
                YanXiShenQingItemBean b = new YanXiShenQingItemBean();
                b.setFaid(faId);
                FangAnHuoDongJiLuActivity.start(getHostContext(), b, 1005);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGenZongJiLuBiaoActivity.start(MaiDuanDetailActivity.this, faId, 1005);
            }
        });
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = (RelativeLayout) findViewById(R.id.rl_user);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameText = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        bmText = (TextView) findViewById(R.id.tv_bm);
        dateText = (TextView) findViewById(R.id.date_tv);
        faNoText = (TextView) findViewById(R.id.tv_fah);
        faNameText = (TextView) findViewById(R.id.tv_famc);
        faContentText = (TextView) findViewById(R.id.tv_fanr);
        addressText = (TextView) findViewById(R.id.tv_address);
        xmfzrText = (TextView) findViewById(R.id.tv_xmfzr);
        jxslxText = (TextView) findViewById(R.id.tv_jxslx);
        trkmText = (TextView) findViewById(R.id.tv_trkm);
        trfsText = (TextView) findViewById(R.id.tv_trfs);
        areaText = (TextView) findViewById(R.id.tv_date);
        fajeText = (TextView) findViewById(R.id.tv_faje);
        jxsmcText = (TextView) findViewById(R.id.tv_jxsmc);


        productsLayout = (LinearLayout) findViewById(R.id.ll_products);
        productsLayout.setVisibility(View.GONE);
        qianziContainer = (FrameLayout) findViewById(R.id.fl_qian_zi);
        shenPiProgressLayout = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        shenPiStateText = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        listView = (ExpandListView) findViewById(R.id.listview);

        titleBar.setTitle("酒店餐饮店买断方案详情");
        heXiaoLayout = (LinearLayout) findViewById(R.id.ll_he_xiao);
        clientListButton = (Button) findViewById(R.id.btn_client_list);
        addButton = (Button) findViewById(R.id.btn_add);
        addedHintText = (TextView) findViewById(R.id.tv_added);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);
        // These options are used only to show the signature image; RGB_565 takes two bytes per
        // pixel, half of ARGB_8888, and one placeholder covers the loading, empty and failed
        // states.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public void onClick(View v) {

    }

    private ImageView avatarView;
    private TextView bmText, faNameText;
    private RelativeLayout userLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            // 签字回调
            case 101:
                if (data == null) {
                    return;
                }
                // An empty path leaves any previous signature and its preview unchanged.
                signaturePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signaturePath)) {
                    // The local path is turned into a file URI for the image loader, then the
                    // preview is made visible.
                    ImageLoader.getInstance().displayImage("file:///" + signaturePath,
                            qianziHolder.getImage(), imageOptions);
                    qianziHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            // Both codes close this screen and pass RESULT_OK back to the caller.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            case 1000:
            case 1001:{
                if(data == null){
                    return;
                }
                // The picker returns the chosen login names under newmembers, and a missing list
                // counts as zero; for example, three names give a prompt count of 3. Confirming
                // passes the same list and request code on to uploadShare.
                final ArrayList<String> ids = data.getStringArrayListExtra("newmembers");
                int count = 0;
                if(ids != null) {
                    count = ids.size();
                }
                new XPopup.Builder(this)
                        .asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", count), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                uploadShare(ids,requestCode);
                            }
                        })
                        .show();
                break;
            }
        }

    }

    /**
     * Posts a form with the current user's login, the plan id and the chosen logins joined by
     * commas; for example [a, b, c] becomes "a,b,c" once the trailing comma is removed. A null or
     * empty list sends an empty string. Request code 1001 picks one endpoint and any other code
     * picks the other.
     */
    private void uploadShare(ArrayList<String> ids,int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String,String> params = new HashMap<>();
        params.put("login",BaseApplication.getInstance().getCurrentUserId());
        params.put("faid",detailBean.getFaid());
        StringBuilder sb = new StringBuilder();
        if(ids != null && !ids.isEmpty()){
            for(String id:ids){
                sb.append(id);
                sb.append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        params.put("fxrLogins",sb.toString());
        String url = null;
        if(requestCode == 1001){
            url = "/Platform/fa/hotelfa/mobile/FxdpbmHotelfa.aspx";
        } else {
            url = "/Platform/fa/hotelfa/mobile/FxcpbmHotelfa.aspx";
        }
        MarketPlanApi.postForm(url, params, new BaseResponseCallBack<Object>(){
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if(response.isSuccess()){
                    ToastUtils.showText(getApplicationContext(),"分享成功！");
                    // On success an event with this tag is posted through BusUtils so a subscriber
                    // to it can refresh, then the screen closes.
                    BusUtils.post("MaiDuanShenQingFragment::Refresh");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(),"分享失败！"+response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String reason) {
                ToastUtils.showText(getApplicationContext(),"分享失败！错误代码："+code);
                hideProgress();
            }
        });
    }
}
