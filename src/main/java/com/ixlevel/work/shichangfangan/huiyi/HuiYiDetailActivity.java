/*
 * Shows one meeting plan's details on a screen that runs in one of four modes, chosen by the
 * static start method that built the Intent: application, pending approval, already approved, or
 * spot check. initListeners reads the mode flags and works out the plan id faid. It then loads the
 * detail through MarketPlanApi; only after that succeeds does it load the approval progress.
 * Depending on the mode, the screen adds a share action, a sign-and-approve panel, or
 * tracking-record buttons. Signature, share-selection and child-screen results come back through
 * onActivityResult, which relies on the shared fields faid, detailBean, signPath and
 * contentLayout.
 */
package com.ixlevel.work.shichangfangan.huiyi;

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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

public class HuiYiDetailActivity extends BaseActivity {
    /**
     * Mode flags filled from the launching Intent in initListeners. Each static start method sets
     * one of them. Together they decide which bean supplies faid, whether the share action, sign
     * panel or spot-check controls appear, and which zfzt value showShenPiProgress reads.
     */
    private boolean isShenQing = false;
    private boolean isShenPi = false;
    private boolean isYiShenPi = false;
    private boolean pending = false;
    private JTitleBar title;
    private RelativeLayout rl_user;
    private ImageView iv_avatar;
    private TextView nameTv;
    private TextView cityTv;
    private TextView date_tv;
    private TextView tv_fabh;
    private TextView tv_famc;
    private TextView tv_fanr;
    private TextView tv_address;
    private TextView tv_xmfzr;
    private TextView tv_jxslx;
    private TextView tv_trkm;
    private TextView tv_trfs;
    private TextView tv_date;
    private TextView tv_faje;
    private TextView tv_jxsmc;
    private LinearLayout ll_products;
    private FrameLayout fl_qian_zi;
    private LinearLayout progressLayout;
    private TextView tv_sp_status;
    private Button btn_send;
    private ExpandListView listView;
    /**
     * Set only in application mode; showShenPiProgress reads its zfzt, so it must be non-null
     * whenever isShenQing is true.
     */
    private YanXiShenQingItemBean shenQingData;
    /**
     * Set in both approval modes from the "shenPiData" extra; only the pending-approval mode reads
     * its zfzt.
     */
    private YanXiShenPiItemItemBean shenPiData;
    /**
     * Local file path of the drawn signature, returned by the painter under request 101. Both
     * approval submissions require it to be non-empty.
     */
    private String signPath;
    private DisplayImageOptions imageOptions;
    /**
     * Holder for the sign panel; it exists only after addSignView, which runs only in
     * pending-approval mode.
     */
    private QianziContentLayoutHolder contentLayout;
    /**
     * Plan id used by every request. It comes first from the "faid" extra, which only the
     * spot-check start sets. In application and approval modes it is overwritten from the passed
     * bean.
     */
    private String faid;
    /**
     * Filled only by a successful detail load. Submissions check it for null, but sharing reads it
     * directly, and the share action only appears after it is set.
     */
    private YanXiDetailBean detailBean;
    /**
     * The share list popup, built the first time it is needed and reused on later taps.
     */
    private CenterListPopupView popup;
    private boolean isChouCha = false;
    private LinearLayout mHeXiaoLayout;
    private Button btn_client_list;
    private Button btn_add;
    private TextView tv_added;
    /**
     * The spot-check row passed by startFromChouCha. Its stateShow text drives the add button and
     * the tracking hint, and it is null in the other modes.
     */
    private ShiChangFangAnChouChaListItemVo mItem;

    /**
     * Opens application mode with the application row under "data"; faid is later taken from that
     * row.
     */
    public static void startFromShenQing(Context context, YanXiShenQingItemBean item) {
        Intent intent = new Intent(context, HuiYiDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Opens pending-approval mode for a result under request 101. Approve or reject success sets
     * RESULT_OK so the caller can refresh.
     */
    public static void startForShenPiResult(Activity context, YanXiShenPiItemItemBean bean) {
        Intent intent = new Intent(context, HuiYiDetailActivity.class);
        intent.putExtra("shenPiData", bean);
        intent.putExtra("isShenPi", true);
        context.startActivityForResult(intent, 101);
    }

    /**
     * Opens the already-approved mode: same data as the approval start, but with no sign panel and
     * no expected result.
     */
    public static void startFromYiShenPi(Context context, YanXiShenPiItemItemBean bean) {
        Intent intent = new Intent(context, HuiYiDetailActivity.class);
        intent.putExtra("shenPiData", bean);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    /**
     * Opens spot-check mode. Here faid travels as its own extra, because no application or
     * approval bean is passed.
     */
    public static void startFromChouCha(Context context, String faid, ShiChangFangAnChouChaListItemVo programVo) {
        Intent intent = new Intent(context, HuiYiDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faid);
        intent.putExtra("chouChaItem", programVo);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);
        // One shared option set for the signature preview: the same placeholder for loading, empty
        // and failed images, cached in memory and on disk, decoded as RGB_565 to halve memory per
        // pixel.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    protected void initViews() {
        // The title bar, name field and send button are looked up by ids from the easeui library's
        // R class rather than the app's own R.
        title = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        nameTv = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        cityTv = (TextView) findViewById(R.id.tv_bm);
        date_tv = (TextView) findViewById(R.id.date_tv);
        tv_fabh = (TextView) findViewById(R.id.tv_fah);
        tv_famc = (TextView) findViewById(R.id.tv_famc);
        tv_fanr = (TextView) findViewById(R.id.tv_fanr);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_xmfzr = (TextView) findViewById(R.id.tv_xmfzr);
        tv_jxslx = (TextView) findViewById(R.id.tv_jxslx);
        tv_trkm = (TextView) findViewById(R.id.tv_trkm);
        tv_trfs = (TextView) findViewById(R.id.tv_trfs);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_faje = (TextView) findViewById(R.id.tv_faje);
        tv_jxsmc = (TextView) findViewById(R.id.tv_jxsmc);
        ll_products = (LinearLayout) findViewById(R.id.ll_products);
        // The product list is always hidden on this screen; nothing below makes it visible again.
        ll_products.setVisibility(View.GONE);
        fl_qian_zi = (FrameLayout) findViewById(R.id.fl_qian_zi);
        progressLayout = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        tv_sp_status = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        btn_send = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        listView = (ExpandListView) findViewById(R.id.listview);
        title.setTitle("会议方案详情");
        mHeXiaoLayout = (LinearLayout) findViewById(R.id.ll_he_xiao);
        btn_client_list = (Button) findViewById(R.id.btn_client_list);
        btn_add = (Button) findViewById(R.id.btn_add);
        tv_added = (TextView) findViewById(R.id.tv_added);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Both codes end this screen with RESULT_OK passed on to its own caller.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            // Signature painter result: the returned path is kept in signPath and previewed in the
            // sign panel. A missing or empty path leaves the previous signature in place.
            case 101:
                if (data == null) {
                    return;
                }
                signPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath)) {
                    ImageLoader.getInstance().displayImage("file:///"
                            + signPath, contentLayout.getImage(), imageOptions);

                    contentLayout.getImage().setVisibility(View.VISIBLE);
                }
                break;
            case 1000:
            case 1001:
                if (data == null) {
                    return;
                }
                // Both user pickers return their choice as "newmembers". A null list counts as 0
                // people in the prompt and is still passed on to submitShare.
                final ArrayList<String> members = data.getStringArrayListExtra("newmembers");
                int num = members != null ? members.size() : 0;
                new XPopup.Builder(this)
                        .asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", num),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The original request code travels on so that submitShare
                                        // can pick the city-manager or local-sales endpoint.
                                        submitShare(members, requestCode);
                                    }
                                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the chosen logins for the loaded plan to the server. It must run after detailBean is
     * loaded, because the plan id is read from detailBean rather than from faid.
     */
    private void submitShare(ArrayList<String> members, int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance()
                .getCurrentUserId());
        params.put("faid", detailBean.getFaid());
        StringBuilder sb = new StringBuilder();
        // Joins the logins with commas and drops the trailing comma, so ["a","b"] becomes "a,b". A
        // null or empty list sends an empty string.
        if (members != null && !members.isEmpty()) {
            for (String member : members) {
                sb.append(member).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        params.put("fxrLogins", sb.toString());
        // Request 1001 (local sales picker) uses the Fxdpbm endpoint; any other code, in practice
        // 1000 from the city-manager picker, uses Fxcpbm.
        MarketPlanApi.postForm(requestCode == 1001 ? "/Platform/fa/meetingfa/mobile/Fxdpbmmeetingfa.aspx" : "/Platform/fa/meetingfa/mobile/Fxcpbmmeetingfa.aspx",
                params, new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> t) {
                        if (t.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "分享成功！");
                            // Tells the application list, through BusUtils, that it should reload
                            // before this screen closes.
                            BusUtils.post("HuiYiShenQingFragment::Refresh");
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(),
                                    "分享失败！" + t.getMsg());
                        }
                        // Runs on both branches, so the progress dialog is dismissed even after a
                        // successful finish was requested.
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(),
                                "分享失败！错误代码：" + code);
                        hideProgress();
                    }
                });
    }

    @Override
    protected void initData() {
        // The back arrow closes through hideProgressAndFinish, so a loading dialog is not left
        // showing.
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        btn_client_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FangAnHuoDongJiLuActivity takes an application bean, so a blank one carrying
                // only faid is built for it.
                YanXiShenQingItemBean items = new YanXiShenQingItemBean();
                items.setFaid(faid);
                FangAnHuoDongJiLuActivity
                        .start(getHostContext(), items, 1002);
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tracking-record form for this plan with request 1002.
                AddGenZongJiLuBiaoActivity.start(HuiYiDetailActivity.this, faid, 1002);
            }
        });
    }

    @Override
    protected void initListeners() {
        // Reads all mode flags and extras. It relies on initViews having already found btn_add,
        // mHeXiaoLayout and progressLayout.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        // Only the spot-check start sets this extra. In the other modes it starts as null and is
        // replaced from the bean below.
        faid = getIntent().getStringExtra("faid");
        mItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // In spot-check mode the add button appears only for editable states, and the tracking
        // hint appears for states further on.
        if (isChouCha) {
            if (isEditable(mItem)){
                btn_add.setVisibility(View.VISIBLE);
            }else{
                btn_add.setVisibility(View.GONE);
            }
            showTrackingHint(mItem);
        }
        if (isShenQing) {
            shenQingData = (YanXiShenQingItemBean) getIntent()
                    .getSerializableExtra("data");
            // A missing bean closes the screen and returns before loadDetail, so no request is
            // made with a null faid.
            if (shenQingData == null) {
                ToastUtils.showText(getApplicationContext(),
                        "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = shenQingData.getFaid();
        } else if (isShenPi || isYiShenPi) {
            shenPiData = (YanXiShenPiItemItemBean) getIntent()
                    .getSerializableExtra("shenPiData");
            if (shenPiData == null) {
                ToastUtils.showText(getApplicationContext(),
                        "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = shenPiData.getFaid();
        }
        // Spot check swaps the approval progress area for the tracking controls.
        if (isChouCha){
            mHeXiaoLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
        // Starts the request chain: detail first, then progress once the detail succeeds.
        loadDetail();
        // The sign panel is added only in pending-approval mode; the other modes never create
        // contentLayout.
        if (isShenPi) {
            addSignView();
        }
    }

    /**
     * A row is editable only in the states "抽查中" or "核查驳回"; a null row or any other state is not.
     */
    private boolean isEditable(ShiChangFangAnChouChaListItemVo item){
        if (item == null){
            return false;
        }
        String state = item.getStateShow();
        return "抽查中".equals(state) || "核查驳回".equals(state);
    }

    /**
     * Shows a fixed note for three later states. For any other state, or a null row, tv_added is
     * left as the layout had it.
     */
    private void showTrackingHint(ShiChangFangAnChouChaListItemVo item) {
        if (item == null) {
            return;
        }
        String statusText = item.getStateShow();
        if ("核查中".equals(statusText) || "出卡中".equals(statusText) || "复审中".equals(statusText)) {
            tv_added.setVisibility(View.VISIBLE);
            tv_added.setText("已填写跟踪记录表");
        }
    }

    /**
     * Builds the sign panel inside fl_qian_zi. It inflates without attaching first, so the holder
     * can wire its buttons before addView puts the panel on screen.
     */
    private void addSignView() {
        View view = getLayoutInflater().inflate(
                R.layout.qianzi_content_layout, fl_qian_zi, false);
        contentLayout = new QianziContentLayoutHolder(view);
        contentLayout.getBtnQianziyijian().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the current screen size into ShenPiShowActivity's static fields,
                        // then opens the painter with request 101; onActivityResult turns its
                        // result into signPath.
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        ShenPiShowActivity.screenWidth = dm.widthPixels;
                        ShenPiShowActivity.screenHeight = dm.heightPixels;

                        Intent intent = new Intent(context,
                                ShenPiPaintActivity.class);
                        startActivityForResult(intent, 101);
                    }
                });
        // Reject and approve share the same checks and differ only in endpoint and API method.
        contentLayout.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRejection();
            }
        });
        contentLayout.getBtnTongyi().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitApproval();
                    }
                });
        // Adding the view last means the panel appears with all three listeners already set.
        fl_qian_zi.addView(view);
    }

    /**
     * Builds a "提示" dialog whose body is a 20sp TextView with the message; its listener does
     * nothing, so it only informs.
     */
    protected MyDialog createMessageDialog(String msg) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(msg);
        textView.setTextSize(20.0f);
        return new MyDialog(context, "提示", textView, false,
                new MyDialog.MyDialogListener() {
                    @Override
                    public void onClickListener() {

                    }
                });
    }

    /**
     * Checks run in a fixed order: first the opinion text, then the signature path, then the
     * loaded detail. Only the first failing check is shown, and no request is sent.
     */
    private void submitRejection() {
        String suggestion = contentLayout.getContentEt().getText().toString()
                .trim();
        if (TextUtils.isEmpty(suggestion)) {
            createMessageDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(signPath)) {
            createMessageDialog("审批签字不能为空！").show();
            return;
        }
        // The signature is uploaded as a file together with the workflow id from
        // detailBean.getGdlcId().
        File file = new File(signPath);
        if (detailBean == null) {
            createMessageDialog("获取数据失败！").show();
            return;
        }
        showProgress("正在提交审批...");
        // On success the screen closes with RESULT_OK for the startForShenPiResult caller. On
        // failure it stays open, so the user can retry with the same opinion and signature.
        MarketPlanApi.submitObjection("/Platform/fa/meetingfa/mobile/Rejectmeetingfa.aspx", BaseApplication.getInstance().getCurrentUserId(), faid, suggestion, file, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> t) {
                if (t.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "审批成功！");
                    setResult(RESULT_OK);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(),
                            "审批失败！" + t.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(),
                        "审批失败！" + code);
                hideProgress();
            }
        });
    }

    /**
     * Same checks and result handling as submitRejection, but it calls submitOffer on the pass
     * endpoint.
     */
    private void submitApproval() {
        String suggestion = contentLayout.getContentEt().getText().toString()
                .trim();
        if (TextUtils.isEmpty(suggestion)) {
            createMessageDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(signPath)) {
            createMessageDialog("审批签字不能为空！").show();
            return;
        }
        File file = new File(signPath);
        if (detailBean == null) {
            createMessageDialog("获取数据失败！").show();
            return;
        }
        showProgress("正在提交审批...");
        // Passes faid, the trimmed opinion, the signature file and the workflow id; a server-side
        // failure shows its message and keeps the screen open.
        MarketPlanApi.submitOffer("/Platform/fa/meetingfa/mobile/Passmeetingfa.aspx", BaseApplication.getInstance().getCurrentUserId(), faid, suggestion, file, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> t) {
                if (t.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "审批成功！");
                    setResult(RESULT_OK);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(),
                            "审批失败！" + t.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(),
                        "审批失败！" + code);
                hideProgress();
            }
        });
    }

    /**
     * Fetches the plan for the current user and faid. Only a successful response stores detailBean
     * and fills the views.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchMeetingDetail(BaseApplication.getInstance().getCurrentUserId(), faid, new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> t) {
                if (t.isSuccess()) {
                    detailBean = t.getData();
                    showDetail(detailBean);
                    // The progress request is chained here, so it only runs after a successful
                    // detail response; a failed detail load leaves the progress list empty.
                    loadShenPiProgress();
                } else {
                    ToastUtils.showText(getApplicationContext(),
                            "获取数据失败！" + t.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(),
                        "获取数据失败！" + code);
                hideProgress();
            }
        });
    }

    /**
     * 加载审批进度数据
     */
    private void loadShenPiProgress() {
        // Fixed label for the status area; it is set before the request, so it shows whether or
        // not the request succeeds.
        tv_sp_status.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/meetingfa/mobile/SendMeetingfaSpjd.aspx", BaseApplication.getInstance().getCurrentUserId(), faid, new BaseResponseCallBack<ShenPiProgressBean>() {
            @Override
            public void onSuccess(BaseResponse<ShenPiProgressBean> t) {
                if (t.isSuccess()) {
                    ShenPiProgressBean progressBean = t.getData();
                    showShenPiProgress(progressBean);
                } else {
                    ToastUtils.showText(getApplicationContext(),
                            "获取数据失败！" + t.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(),
                        "获取数据失败！" + code);
                hideProgress();
            }
        });
    }

    /**
     * Hides the whole progress area when there is no bean or no step list. Otherwise it colours
     * the status button and fills the step list.
     */
    private void showShenPiProgress(ShenPiProgressBean progressBean) {
        if (progressBean == null) {
            progressLayout.setVisibility(View.GONE);
            return;
        }

        if (progressBean.getSpmxData() == null
                || progressBean.getSpmxData().isEmpty()) {
            progressLayout.setVisibility(View.GONE);
            return;
        }
        // zfzt stays null in the already-approved and spot-check modes, so those modes always take
        // the status branch below.
        String zfzt = null;
        if (isShenQing) {
            zfzt = shenQingData.getZfzt();
        } else if (isShenPi) {
            zfzt = shenPiData.getZfzt();
        }

        // A voided plan shows "已作废" in red, whatever the server's approval status is.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            btn_send.setBackgroundResource(R.drawable.btn_red_style);
            btn_send.setText("已作废");
        } else {
            // Maps the approval status to a button style. "拒绝" is red. "审批中" and "未审批" are both
            // shown as "进行中" with the selector style. "批准" is green. Any other text is shown
            // unchanged, keeping the button's current background.
            String status = progressBean.getFaspzt();
            if (status.equals("拒绝")) {
                btn_send.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(status) || "未审批".equals(status)) {
                status = "进行中";
                btn_send.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if (status.equals("批准")) {
                btn_send.setBackgroundResource(R.drawable.btn_lv_style);
            }
            btn_send.setText(status);
        }
        // The step list sits in an ExpandListView inside the scrolling page and takes the step
        // records directly from the response.
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context,
                progressBean.getSpmxData());
        listView.setAdapter(adapter);
    }

    /**
     * Fills the text fields from the detail. The share action is added only in application mode,
     * and only when the server marks the plan as shareable.
     */
    private void showDetail(YanXiDetailBean detailBean) {
        if (detailBean == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String ksrqStr = detailBean.getFaksrq();
        String jsrqStr = detailBean.getFajsrq();

        // The server dates use slashes while the parser pattern uses dashes, so a value in
        // "yyyy/MM/dd HH:mm:ss" form is first rewritten and then printed as "yyyy年MM月dd日".
        ksrqStr = ksrqStr.replaceAll("/", "-");
        jsrqStr = jsrqStr.replaceAll("/", "-");

        // A date that fails to parse only leaves the activity-time line unfilled; the remaining
        // fields below are still set.
        try {
            Date ksDate = sdf.parse(ksrqStr);
            Date jsDate = sdf.parse(jsrqStr);

            String ksDateStr = format.format(ksDate);
            String jsDateStr = format.format(jsDate);
            tv_date.setText("活动时间：" + ksDateStr + "-" + jsDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tv_fabh.setText("方案号：" + detailBean.getFabh());
        tv_famc.setText("方案名称：" + detailBean.getFamc());
        tv_fanr.setText("方案内容：" + detailBean.getFanr());
        // The city name is shown only when it differs from the province name, and it is joined
        // straight on with no separator, so "A" and "B" give "城市：AB", while "A" and "A" give
        // "城市：A".
        tv_address.setText("城市：" + detailBean.getPname() + (TextUtils.equals(detailBean.getPname(), detailBean.getCname()) ? "" : detailBean.getCname()));
        tv_xmfzr.setText("项目负责人：" + detailBean.getXmfzr());
        tv_jxslx.setText("经销商类型：" + detailBean.getJxslxmc());
        tv_jxsmc.setText("经销商名称：" + detailBean.getJxsmc());
        tv_trkm.setText("投入科目：" + detailBean.getTrkmmc());
        tv_trfs.setText("投入方式：" + detailBean.getTrfsmc());
        tv_faje.setText("费用总额（元）：" + detailBean.getFaje());

        // Sharing is never offered in spot-check or either approval mode.
        if (!isChouCha && !isShenPi && !isYiShenPi) {
            String fxzt = detailBean.getFxzt();
            // An empty fxzt, or the value "2", leaves the title bar without a share action.
            if (!TextUtils.isEmpty(fxzt) && !"2".equals(fxzt)) {
                // 非抽查中：可以分享
                title.addAction(new JTitleBar.TextAction("分享") {
                    @Override
                    public void performAction(View view) {
                        showShareDialog();
                    }
                });
            }
        }
    }

    //=========================分享 begin==================================
    private void showShareDialog() {
        // Built once and reused, so repeated taps on share do not create new popups.
        if (popup == null) {
            popup = new XPopup.Builder(this)
                    .asCenterList("分享",
                            new String[]{"分享给城市经理", "分享给地聘业务"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    // Option 0 collects the already-shared city managers (group
                                    // 0), passes them to the general picker, excludes the current
                                    // user, and returns under 1000.
                                    if (position == 0) {
                                        List<FangAnShareUserInfo> chengshiusers = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                        ArrayList<String> usersData = new ArrayList<>();
                                        for (FangAnShareUserInfo userInfo : chengshiusers) {
                                            usersData.add(userInfo.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(),
                                                SelectUsersMainActivity.class);
                                        intent.putExtra("isAll", true);
                                        intent.putExtra("canSelectMe", false);
                                        intent.putExtra("data", usersData);
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        // Any other option passes the group 1 users to
                                        // ShareSelectUserActivity under 1001, which later selects
                                        // the local-sales share endpoint.
                                        List<FangAnShareUserInfo> allUsers = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                        ArrayList<String> usersData = new ArrayList<>();
                                        for (FangAnShareUserInfo userInfo : allUsers) {
                                            usersData.add(userInfo.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(),
                                                ShareSelectUserActivity.class);
                                        intent.putExtra("data", usersData);
                                        startActivityForResult(intent, 1001);
                                    }
                                }
                            });
        }
        // Shown on every tap; the choice is handled in the OnSelectListener above.
        popup.show();
    }

    @Override
    public void onClick(View view) {

    }

}
