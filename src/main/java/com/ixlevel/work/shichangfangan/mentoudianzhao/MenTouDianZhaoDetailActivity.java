/*
 * Shows one plan's details, fetched by its id faid, in one of four modes picked by the static
 * starter that launched the screen: applicant, pending approval (started for a result), already
 * approved, or spot check. initListeners reads the mode flags and the id, then loadDetailData
 * fetches the detail, fills the views and chains loadShenPiProgress to fetch the approval steps.
 * In pending-approval mode a signature panel is added; its reject and approve buttons need a typed
 * comment plus a signature file path returned by ShenPiPaintActivity through onActivityResult. In
 * applicant mode a share action can pick users and post their logins to the server.
 */
package com.ixlevel.work.shichangfangan.mentoudianzhao;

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
 * initListeners touches btn_add, ll_he_xiao and other views, so the views bound in initViews must
 * exist before it runs.
 */
public class MenTouDianZhaoDetailActivity extends BaseActivity {

    private JTitleBar titleBar;
    private ImageView iv_avatar;
    private TextView tv_bm;
    private TextView date_tv;
    private TextView tv_address;
    private TextView tv_famc;
    private TextView tv_xmfzr;
    private TextView tv_jxslx;
    private TextView tv_trkm;
    private TextView tv_trfs;
    private TextView tv_date;
    private TextView tv_faje;
    private TextView tv_jxsmc;
    private LinearLayout ll_products;
    private TextView tv_spmc;
    private TextView tv_spdj;
    private TextView tv_spsl;
    private FrameLayout fl_qian_zi;
    private LinearLayout ll_shenpi_jindu;
    private TextView tv_fa_shen_pi_state;
    private Button btn_send;
    private ExpandListView listView;

    /**
     * Set only in applicant mode; showShenPiProgress reads its zfzt, and its faid replaces the one
     * from the intent.
     */
    private YanXiShenQingItemBean shenQingBean;
    /**
     * Mode flags read from the intent in initListeners. Each starter sets only one of them, and
     * the else-if chain there gives isShenQing precedence when choosing which bean supplies faid.
     */
    private boolean isShenQing = false;
    private boolean isShenPi = false;
    /**
     * Plan id used by every request on this screen; spot-check mode passes it directly, while the
     * other modes overwrite it with the id from their bean.
     */
    private String faid;
    /**
     * Stays null until the detail request succeeds; both submit methods refuse to send while it is
     * null, and sharing reads its share list and faid.
     */
    private YanXiDetailBean detailBean;
    private YanXiShenPiItemItemBean shenPiBean;
    private QianziContentLayoutHolder qianziHolder;
    /**
     * Signature image path returned by the paint screen; while it is empty, both reject and
     * approve stop with a tip instead of submitting.
     */
    private String path;
    /**
     * Built in initLayout and used only to display the signature image after it returns.
     */
    private DisplayImageOptions options;
    private TextView tv_fah;
    private TextView tv_fanr;
    private RelativeLayout rl_user;
    private TextView tv_name;
    private boolean isChouCha = false;
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    private LinearLayout ll_he_xiao;
    private Button btn_client_list;
    private Button btn_add;
    private boolean isAdd = false;
    private TextView tv_added;
    private boolean isYiShenPi = false;
    /**
     * Request code for startFromShenPiForResult's caller and also for this screen's own signature request.
     */
    private static final int REQUEST_CODE = 101;

    public static void startFromShenQing(Context context, YanXiShenQingItemBean bean) {
        Intent intent = new Intent(context, MenTouDianZhaoDetailActivity.class);
        intent.putExtra("data", bean);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * The only starter that expects a result: a successful reject or approve sets RESULT_OK before
     * closing.
     */
    public static void startFromShenPiForResult(Activity activity, YanXiShenPiItemItemBean piBean) {
        Intent intent = new Intent(activity, MenTouDianZhaoDetailActivity.class);
        intent.putExtra("shenPiData", piBean);
        intent.putExtra("isShenPi", true);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Read-only approved view: the signature panel is not added because addQianziLayout runs only
     * when isShenPi is set.
     */
    public static void startForYiPi(Context context, YanXiShenPiItemItemBean piBean) {
        Intent intent = new Intent(context, MenTouDianZhaoDetailActivity.class);
        intent.putExtra("shenPiData", piBean);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    /**
     * Carries no bean, so faid comes straight from the extra, and chouChaItem decides which
     * tracking controls appear.
     */
    public static void startFromChouCha(Context context, String faid, ShiChangFangAnChouChaListItemVo chouChaItem) {
        Intent intent = new Intent(context, MenTouDianZhaoDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faid);
        intent.putExtra("chouChaItem", chouChaItem);
        context.startActivity(intent);
    }

    /**
     * Returns false for a null item; otherwise it is true only for the two listed state labels,
     * and it decides whether the add-record button is shown.
     */
    private boolean isTrackingActive(ShiChangFangAnChouChaListItemVo item) {
        if (item == null) {
            return false;
        }
        String type = item.getStateShow();
        return "抽查中".equals(type) || "核查驳回".equals(type);
    }

    /**
     * For the three listed later states it shows the "already filled" label; any other state, or a
     * null item, leaves tv_added as the layout set it.
     */
    private void resetTrackingState(ShiChangFangAnChouChaListItemVo item) {
        if (item == null) {
            return;
        }
        String type = item.getStateShow();
        if ("核查中".equals(type) || "出卡中".equals(type)
                || "复审中".equals(type)) {
            tv_added.setVisibility(View.VISIBLE);
            tv_added.setText("已填写跟踪记录表");
        }
    }

    @Override
    protected void initListeners() {
        // Missing extras fall back to false or null, so a plain intent with none of them acts as
        // none of the four modes.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        faid = getIntent().getStringExtra("faid");
        // May be null when the screen was not opened for a spot check; both tracking helpers
        // return early on null.
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // For example, an item whose state is "抽查中" shows btn_add, one in "核查中" hides it and shows
        // the filled label instead.
        if (isChouCha) {
            if (isTrackingActive(chouChaItem)) {
                btn_add.setVisibility(View.VISIBLE);
            } else {
                btn_add.setVisibility(View.GONE);
            }
            resetTrackingState(chouChaItem);
        }
        if (isShenQing) {
            shenQingBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            // A missing bean shows a toast and closes the screen, returning before any request is
            // made.
            if (shenQingBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = shenQingBean.getFaid();
        } else if (isShenPi || isYiShenPi) {
            shenPiBean = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (shenPiBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = shenPiBean.getFaid();
        }
        // Spot-check mode shows the tracking panel and hides the approval progress section, though
        // loadShenPiProgress still runs and can fill the hidden list.
        if (isChouCha) {
            ll_he_xiao.setVisibility(View.VISIBLE);
            ll_shenpi_jindu.setVisibility(View.GONE);
        }
        // The load is asynchronous; the signature panel below is added immediately without waiting
        // for the detail to arrive.
        loadDetailData();
        if (isShenPi) {
            addQianziLayout();
        }
    }


    /**
     * 添加签字布局
     */
    private void addQianziLayout() {
        // Inflated with attachToRoot false so the holder can wire its buttons first; the view is
        // attached to fl_qian_zi at the end.
        View v = getLayoutInflater().inflate(R.layout.qianzi_content_layout, fl_qian_zi, false);
        qianziHolder = new QianziContentLayoutHolder(v);
        //签字意见按钮
        qianziHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取手机屏幕的宽和高
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                // The screen size is handed over through static fields on ShenPiShowActivity
                // before the paint screen starts.
                ShenPiShowActivity.screenWidth = metric.widthPixels;
                ShenPiShowActivity.screenHeight = metric.heightPixels;
                // The paint screen answers under REQUEST_CODE, and onActivityResult stores its
                // "path" extra in path.
                startActivityForResult(new Intent(context, ShenPiPaintActivity.class), REQUEST_CODE);
            }
        });
        //驳回按钮
        qianziHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReject();
            }
        });
        //同意按钮
        qianziHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPass();
            }
        });
        fl_qian_zi.addView(v);
    }

    //驳回
    private void submitReject() {
        // Checks run in order: the comment must be non-empty, then a signature path must exist,
        // then the detail must have loaded.
        String content = qianziHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showTip("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(path);
            showProgress("正在提交审批...");
            // Sends the current user id, faid, the comment, the signature file and the detail's
            // getGdlcId value to the reject endpoint.
            MarketPlanApi.submitObjection("/Platform/fa/mtdzfa/mobile/RejectMtdzfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(), faid, content, file, detailBean.getGdlcId(),
                    new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> response) {
                            if (response.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                // RESULT_OK goes back to the caller of startFromShenPiForResult, which started
                                // this screen for a result. On failure the screen stays open so
                                // the user can retry.
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + response.getMsg());
                                hideProgress();
                            }
                        }

                        @Override
                        public void onFail(int errCode, String msg) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + errCode);
                            hideProgress();
                        }
                    });
        } else {
            showTip("审批签字不能为空！").show();
        }
    }

    //提交审批同意
    private void submitPass() {
        String content = qianziHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showTip("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(path)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(path);
            showProgress("正在提交审批...");
            // Same checks and payload as submitReject; only the endpoint and the MarketPlanApi
            // method differ.
            MarketPlanApi.submitOffer("/Platform/fa/mtdzfa/mobile/PassMtdzfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(), faid, content, file, detailBean.getGdlcId(),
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
                        public void onFail(int errCode, String msg) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + errCode);
                            hideProgress();
                        }
                    });
        } else {
            showTip("审批签字不能为空！").show();
        }
    }

    /**
     * 加载详情界面数据
     */
    private void loadDetailData() {
        showProgress("正在加载数据...");
        // On success the detail fills the views and the progress request is chained, so progress
        // is fetched only after a successful detail load.
        MarketPlanApi.fetchDoorSignDetail(BaseApplication.getInstance().getCurrentUserId(), faid,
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
                    public void onFail(int errCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errCode);
                        hideProgress();
                    }
                });
    }

    private void loadShenPiProgress() {
        // The heading is set before the request, so it shows even if the progress request fails.
        tv_fa_shen_pi_state.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/mtdzfa/mobile/SendMtdzfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(), faid,
                new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> response) {
                        if (response.isSuccess()) {
                            ShenPiProgressBean bean = response.getData();
                            showShenPiProgress(bean);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errCode);
                        hideProgress();
                    }
                });
    }


    /**
     * Builds but does not show the dialog; callers chain show(). Its listener does nothing on
     * confirm.
     */
    protected MyDialog showTip(String tip) {
        TextView tipView = new TextView(context);
        tipView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tipView.setText(tip);
        tipView.setTextSize(20);
        MyDialog dialog = new MyDialog(context, "提示", tipView, false,
                new MyDialog.MyDialogListener() {
                    @Override
                    public void onClickListener() {
                    }
                });
        return dialog;
    }

    private void showShenPiProgress(ShenPiProgressBean bean) {
        // A null bean or an empty step list hides the whole progress section and leaves btn_send
        // as the layout set it.
        if (bean == null) {
            ll_shenpi_jindu.setVisibility(View.GONE);
            return;
        }
        if (bean.getSpmxData() == null || bean.getSpmxData().isEmpty()) {
            ll_shenpi_jindu.setVisibility(View.GONE);
        } else {
            // zfzt comes from the applicant or pending-approval bean; in the other two modes it
            // stays null and the plan's approval state decides the button.
            String zfzt = null;
            if (isShenQing) {
                zfzt = shenQingBean.getZfzt();
            } else if (isShenPi) {
                zfzt = shenPiBean.getZfzt();
            }
            // A voided plan overrides the approval state: the button is red and reads the voided
            // label whatever faspzt says.
            if ("已作废".equalsIgnoreCase(zfzt)) {
                btn_send.setBackgroundResource(R.drawable.btn_red_style);
                btn_send.setText("已作废");
            } else {
                String fazt = bean.getFaspzt();
                // Maps the state to a background: "拒绝" gives red, "审批中" and "未审批" give the
                // selector and are relabelled "进行中", and "批准" gives btn_lv_style.
                if (fazt.equals("拒绝")) {
                    btn_send.setBackgroundResource(R.drawable.btn_red_style);
                } else if ("审批中".equals(fazt) || "未审批".equals(fazt)) {
                    btn_send.setBackgroundResource(R.drawable.btn_shenpi_selector);
                    fazt = "进行中";
                } else if (fazt.equals("批准")) {
                    btn_send.setBackgroundResource(R.drawable.btn_lv_style);
                }
                // Any other state text is shown unchanged with the button's existing background.
                btn_send.setText(fazt);
            }
            // Each fetched step becomes one row of the expanded list.
            ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, bean.getSpmxData());
            listView.setAdapter(adapter);
        }
    }

    private void fillDetail(YanXiDetailBean bean) {
        if (bean == null) {
            return;
        }
        // Start and end dates have slashes turned into dashes, are parsed as "yyyy-MM-dd HH:mm:ss"
        // and shown as "yyyy年MM月dd日", joined by a dash.
        SimpleDateFormat fo1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fo2 = new SimpleDateFormat("yyyy年MM月dd日");
        String startDate = bean.getFaksrq();
        String endDate = bean.getFajsrq();
        String ks = startDate.replaceAll("/", "-");
        String js = endDate.replaceAll("/", "-");
        try {
            Date date1 = fo1.parse(ks);
            String date2 = fo2.format(date1);
            Date date3 = fo1.parse(js);
            String date4 = fo2.format(date3);
            tv_date.setText("活动时间：" + date2 + "-" + date4);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_fah.setText("方案号：" + bean.getFabh());
        tv_famc.setText("方案名称：" + bean.getFamc());
        tv_fanr.setText("方案内容：" + bean.getFanr());
        // The city name is appended only when it differs from the province name; if both names are
        // the same, the name appears once.
        tv_address.setText("城市：" + bean.getPname() + (TextUtils.equals(bean.getPname(), bean.getCname()) ? "" : bean.getCname()));
        tv_xmfzr.setText("项目负责人：" + bean.getXmfzr());
        tv_jxslx.setText("经销商类型：" + bean.getJxslxmc());
        tv_jxsmc.setText("经销商名称：" + bean.getJxsmc());
        tv_trkm.setText("投入科目：" + bean.getTrkmmc());
        tv_trfs.setText("投入方式：" + bean.getTrfsmc());
        tv_faje.setText("费用总额（元）：" + bean.getFaje());
        // The share action is offered only in applicant mode (no spot check, pending or approved
        // flag), and only when fxzt is non-empty and not "2".
        if (!isChouCha && !isShenPi && !isYiShenPi) {
            String fxzt = detailBean.getFxzt();
            if (TextUtils.isEmpty(fxzt) || "2".equals(fxzt)) {
            } else {
                titleBar.addAction(new JTitleBar.TextAction("分享") {
                    @Override
                    public void performAction(View view) {
                        showShareDialog();
                    }
                });
            }
        }
    }

    private CenterListPopupView popup;

    /**
     * The popup is built on first use and reused afterwards; its listener reads detailBean when an
     * item is tapped, not when the popup is built.
     */
    private void showShareDialog() {
        if (popup == null) {
            popup = new XPopup.Builder(this)
                    .asCenterList("分享", new String[]{"分享给城市经理", "分享给地聘业务"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        // Collects the login names from the plan's current share
                                        // list, filtered with 0 for the first option and 1 for the
                                        // second, and passes them as the "data" extra.
                                        List<FangAnShareUserInfo> users = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                        ArrayList<String> usersNum = new ArrayList<>();
                                        for (FangAnShareUserInfo info : users) {
                                            usersNum.add(info.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(),
                                                SelectUsersMainActivity.class);
                                        intent.putExtra("isAll", true);
                                        intent.putExtra("canSelectMe", false);
                                        intent.putExtra("data", usersNum);
                                        // 1000 and 1001 tell onActivityResult which picker
                                        // answered, and uploadShare uses the same code to choose
                                        // the endpoint.
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        List<FangAnShareUserInfo> users = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                        ArrayList<String> usersNum = new ArrayList<>();
                                        for (FangAnShareUserInfo info : users) {
                                            usersNum.add(info.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(),
                                                ShareSelectUserActivity.class);
                                        intent.putExtra("data", usersNum);
                                        startActivityForResult(intent, 1001);
                                    }
                                }
                            });
        }
        popup.show();
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });
        btn_client_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh bean carrying only faid is enough for the activity-record screen.
                YanXiShenQingItemBean bean = new YanXiShenQingItemBean();
                bean.setFaid(faid);
                FangAnHuoDongJiLuActivity.start(getHostContext(), bean, 1012);
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGenZongJiLuBiaoActivity.start(MenTouDianZhaoDetailActivity.this, faid, 1012);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initViews() {
        // All views are looked up once here; the other methods assume these fields are bound.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        rl_user = (RelativeLayout) findViewById(R.id.rl_user);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_name = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        tv_bm = (TextView) findViewById(R.id.tv_bm);
        date_tv = (TextView) findViewById(R.id.date_tv);
        tv_fah = (TextView) findViewById(R.id.tv_fah);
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
        tv_spmc = (TextView) findViewById(R.id.tv_spmc);
        tv_spdj = (TextView) findViewById(R.id.tv_spdj);
        tv_spsl = (TextView) findViewById(R.id.tv_spsl);
        fl_qian_zi = (FrameLayout) findViewById(R.id.fl_qian_zi);
        ll_shenpi_jindu = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        tv_fa_shen_pi_state = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        btn_send = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        listView = (ExpandListView) findViewById(R.id.listview);
        titleBar.setTitle("门头店招方案详情");
        // The product section is always hidden on this screen.
        ll_products.setVisibility(View.GONE);
        ll_he_xiao = (LinearLayout) findViewById(R.id.ll_he_xiao);
        btn_client_list = (Button) findViewById(R.id.btn_client_list);
        btn_add = (Button) findViewById(R.id.btn_add);
        tv_added = (TextView) findViewById(R.id.tv_added);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);
        // Loading, empty and failed images all use the same placeholder; images are cached in
        // memory and on disk and decoded as RGB_565, which uses less memory than ARGB_8888.
        options = new DisplayImageOptions.Builder()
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
        // Cancelled or failed results are ignored, so backing out of the signature screen leaves
        // any earlier path in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 101 serves two flows. startFromShenPiForResult uses it for the caller's own request, and here
            // it marks the return from the signature screen. Its "path" extra becomes the
            // signature file that both submitReject and submitPass require.
            case REQUEST_CODE:
                // Without data there is no path, so the signature preview is left as it was.
                if (data == null) {
                    return;
                }
                path = data.getStringExtra("path");
                if (!TextUtils.isEmpty(path)) {
                    // The stored path is shown in the panel's image view, which becomes visible
                    // only once a non-empty path arrives.
                    ImageLoader.getInstance().displayImage("file:///" + path,
                            qianziHolder.getImage(), options);
                    qianziHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            case 1000:
            case 1001:
                if (data == null) {
                    return;
                }
                // A null list counts as 0 people; the confirm dialog is still shown and would post
                // an empty login list.
                final ArrayList<String> members = data.getStringArrayListExtra("newmembers");
                int size = 0;
                if (members != null) {
                    size = members.size();
                }
                new XPopup.Builder(this).asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？",
                        size), new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The original request code travels along so uploadShare knows which
                        // picker, and therefore which endpoint, answered.
                        uploadShare(members, requestCode);
                    }
                }).show();
                break;
            // A RESULT_OK under code 100 or 102 is passed back to this screen's caller, and the
            // screen closes.
            case 100:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
        }
    }

    /**
     * Posts the current user, the plan id and a comma-joined list of chosen logins as a form.
     */
    private void uploadShare(ArrayList<String> users, int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> fxData = new HashMap<>();
        fxData.put("login", BaseApplication.getInstance().getCurrentUserId());
        fxData.put("faid", detailBean.getFaid());
        StringBuilder sb = new StringBuilder();
        // For logins a, b and c the loop builds "a,b,c," and the last comma is removed, giving
        // "a,b,c"; a null or empty list sends an empty string.
        if (users != null && !users.isEmpty()) {
            for (String user : users) {
                sb.append(user).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        fxData.put("fxrLogins", sb.toString());
        String url;
        // Code 1001, from ShareSelectUserActivity, goes to the Fxdpbm endpoint; any other code, in
        // practice 1000 from SelectUsersMainActivity, goes to the Fxcpbm endpoint.
        if (requestCode == 1001) {
            url = "/Platform/fa/mtdzfa/mobile/FxdpbmMtdzfa.aspx";
        } else {
            url = "/Platform/fa/mtdzfa/mobile/FxcpbmMtdzfa.aspx";
        }
        MarketPlanApi.postForm(url, fxData, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "分享成功！");
                    // On success a refresh event tagged for the applicant list fragment is posted
                    // before the screen closes; on failure the screen stays open so the user can
                    // retry.
                    BusUtils.post("MenTouDianZhaoShenQingFragment::Refresh");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "分享失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int errCode, String msg) {
                ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + errCode);
                hideProgress();
            }
        });
    }
}
