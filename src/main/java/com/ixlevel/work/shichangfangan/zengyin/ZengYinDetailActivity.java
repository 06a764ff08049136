/*
 * Shows the detail of one market plan and its approval progress, fetched by plan id. The screen
 * has four entry modes, each with its own static starter, and initListeners reads the mode flags
 * from the intent. Applying and approval modes take the plan id from a passed bean; spot-check
 * mode takes it from a plain extra. Each mode turns on its own panel: a sign/pass/reject panel for
 * pending approval, a tracking panel for spot checks, and a share action otherwise. initListeners
 * uses views found in initViews, so initViews must have run first. Child screens report back
 * through onActivityResult: a signature image path, chosen share users that are then posted, or a
 * close-with-OK.
 */
package com.ixlevel.work.shichangfangan.zengyin;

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
 * 赠饮方案详情界面
 */
public class ZengYinDetailActivity extends BaseActivity {
    /**
     * Entry-mode flags. They are set once from intent extras in initListeners and checked later
     * when building the approval, share and progress UI.
     */
    private boolean isShenQing = false;
    private boolean isShenPi = false;
    private boolean isYiShenPi = false;
    private boolean flag = false;
    //是否抽查模块
    private boolean isChouCha = false;
    private JTitleBar titleBar;
    private RelativeLayout rlUser;
    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvBm;
    private TextView dateTv;
    private TextView tvFah;
    private TextView tvFamc;
    private TextView tvFanr;
    private TextView tvAddress;
    private TextView tvXmfzr;
    private TextView tvJxslx;
    private TextView tvTrkm;
    private TextView tvTrfs;
    private TextView tvJxsmc;
    private TextView tvDate;
    private TextView tvFaje;
    private LinearLayout llProducts;
    private FrameLayout flQianZi;
    private LinearLayout llShenpiJindu;
    private TextView tvFaShenPiState;
    private Button btnSend;
    private ExpandListView listview;
    private LinearLayout llHeXiao;
    private Button btnClientList;
    private Button btnAdd;

    /**
     * Plan id used by every request here. It starts from the "faid" extra and is replaced by the
     * bean's id in applying and approval modes.
     */
    private String faid;
    /**
     * Stays null until loadDetail succeeds. The submit paths check it before sending, and sharing
     * reads it without a check.
     */
    private YanXiDetailBean detailBean;
    //弹出框
    private CenterListPopupView sharePopup;

    private TextView tvAdded;

    /**
     * Spot-check item from the intent. Its display state decides whether the add-record button and
     * the tracking hint show.
     */
    private ShiChangFangAnChouChaListItemVo chouChaData;

    /**
     * Passes the plan id directly plus the spot-check item. No bean is passed, so faid is not
     * replaced later.
     */
    public static void startChouCha(Context context, String faid, ShiChangFangAnChouChaListItemVo chouChaData) {
        Intent intent = new Intent(context, ZengYinDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faid);
        intent.putExtra("chouChaItem", chouChaData);
        context.startActivity(intent);
    }

    /**
     * Passes no plan id extra; initListeners reads it from the item instead.
     */
    public static void startShenQing(Context context, YanXiShenQingItemBean item) {
        Intent intent = new Intent(context, ZengYinDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Started for result with request code 101. This screen sets RESULT_OK after a pass or reject
     * succeeds, which the caller can use to refresh.
     */
    public static void startShenPiForResult(Activity context, YanXiShenPiItemItemBean item) {
        Intent intent = new Intent(context, ZengYinDetailActivity.class);
        intent.putExtra("shenPiData", item);
        intent.putExtra("isShenPi", true);
        context.startActivityForResult(intent, 101);
    }

    /**
     * Uses the same bean key as approval mode but sets a different flag. The sign panel is
     * therefore not added and no result is expected.
     */
    public static void startYiShenPi(Context context, YanXiShenPiItemItemBean item) {
        Intent intent = new Intent(context, ZengYinDetailActivity.class);
        intent.putExtra("shenPiData", item);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    /**
     * True only for the two listed state strings; a null item gives false. In spot-check mode the
     * result shows or hides btnAdd.
     */
    private boolean isChouChaPending(ShiChangFangAnChouChaListItemVo vo) {
        if (vo == null) {
            return false;
        }

        String stateShow = vo.getStateShow();
        return "抽查中".equals(stateShow) || "核查驳回".equals(stateShow);
    }

    /**
     * Shows the "already filled" hint only for the three listed states. For any other state or a
     * null item, tvAdded keeps its layout visibility.
     */
    private void showTrackHint(ShiChangFangAnChouChaListItemVo vo) {
        if (vo == null) {
            return;
        }
        String stateShow = vo.getStateShow();
        if ("核查中".equals(stateShow) || "出卡中".equals(stateShow) || "复审中".equals(stateShow)) {
            tvAdded.setVisibility(View.VISIBLE);
            tvAdded.setText("已填写跟踪记录表");
        }
    }

    @Override
    protected void initListeners() {
        // Each flag defaults to false when its extra is absent. With no flag set, the screen runs
        // in the plain mode where sharing is offered.
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);

        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        faid = getIntent().getStringExtra("faid");
        chouChaData = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // The spot-check setup runs before the mode branches. It relies on the item read just
        // above and may receive null, which both helpers handle.
        if (isChouCha) {
            if (isChouChaPending(chouChaData)) {
                btnAdd.setVisibility(View.VISIBLE);
            } else {
                btnAdd.setVisibility(View.GONE);
            }
            showTrackHint(chouChaData);
        }
        // Applying mode takes the id from the bean. With no bean, the screen shows a toast and
        // closes, and the early return stops loadDetail from running without an id.
        if (isShenQing) {
            shenQingBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (shenQingBean != null) {
                //提取方案id
                faid = shenQingBean.getFaid();
            } else {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
        } else if (isShenPi || isYiShenPi) {
            // The same rule holds for both approval modes, which share the "shenPiData" extra and
            // the shenPiBean field.
            shenPiBean = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (shenPiBean != null) {
                //提取方案id
                faid = shenPiBean.getFaid();
            } else {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
        }
        // Spot-check mode shows its tracking panel and hides the approval progress section. Later
        // progress loading only ever hides that section, never shows it.
        if (isChouCha) {
            llHeXiao.setVisibility(View.VISIBLE);
            llShenpiJindu.setVisibility(View.GONE);
        }
        loadDetail();
        //添加签字功能
        if (isShenPi) {
            addSignView();
        }
    }

    /**
     * Set only in applying mode and read by showShenPiProgress for the void state.
     */
    private YanXiShenQingItemBean shenQingBean;
    /**
     * Set in both approval modes. showShenPiProgress reads its void state only when isShenPi is
     * true.
     */
    private YanXiShenPiItemItemBean shenPiBean;
    /**
     * Created only by addSignView, so it is null outside pending approval. The submit methods and
     * the signature result handler use it.
     */
    private QianziContentLayoutHolder mHolder;

    /**
     * Inflates the panel without attaching it, wires its three buttons, then adds it to flQianZi
     * last.
     */
    private void addSignView() {
        View view = getLayoutInflater().inflate(R.layout.qianzi_content_layout, flQianZi, false);
        mHolder = new QianziContentLayoutHolder(view);
        mHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Screen size is written into static fields of ShenPiShowActivity before the paint
                // screen opens. Its result comes back under request code 101 with a "path" extra.
                DisplayMetrics dm = new DisplayMetrics();
                ZengYinDetailActivity.this.getWindowManager().getDefaultDisplay()
                        .getMetrics(dm);
                ShenPiShowActivity.screenWidth = dm.widthPixels;// 屏幕宽（像素，如：480px）
                ShenPiShowActivity.screenHeight = dm.heightPixels;// 屏幕高（像素，如：800px）
                startActivityForResult(new Intent(context,
                        ShenPiPaintActivity.class), 101);
            }
        });
        mHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitReject();
            }
        });
        mHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPass();
            }
        });
        flQianZi.addView(view);
    }

    /**
     * Checks run in a fixed order: a non-empty comment, then a signature path, then loaded detail
     * (its gdlcId is sent). Progress shows only after all three pass. On success the screen sets
     * RESULT_OK and closes; on any failure it stays open so the user can retry.
     */
    private void submitReject() {
        String content = this.mHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            buildAlertDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(signPath)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(signPath);
            showProgress("正在提交审批...");
            // Sends the trimmed comment, the signature file from signPath and the plan id
            // together.
            MarketPlanApi.submitObjection("/Platform/fa/zyfa/mobile/Rejectzyfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(), faid, content, file, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> baseResponse) {
                            if (baseResponse.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + baseResponse.getMsg());
                                hideProgress();
                            }


                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                            hideProgress();
                        }
                    });
        } else {
            buildAlertDialog("审批签字不能为空！").show();
        }
    }

    /**
     * Approval path. It has the same checks and order as submitReject; only the endpoint
     * differs. On success it sets RESULT_OK, which lets a caller that used startShenPiForResult
     * refresh its list.
     */
    private void submitPass() {
        String content = this.mHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            buildAlertDialog("审批建议不能为空！").show();
            return;
        }
        if (!TextUtils.isEmpty(signPath)) {
            if (detailBean == null) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                return;
            }
            File file = new File(signPath);
            showProgress("正在提交审批...");
            // Uses submitOffer on the pass endpoint with the same arguments that submitReject
            // sends.
            MarketPlanApi.submitOffer("/Platform/fa/zyfa/mobile/Passzyfa.aspx",
                    BaseApplication.getInstance().getCurrentUserId(), faid, content, file, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                        @Override
                        public void onSuccess(BaseResponse<Object> baseResponse) {
                            if (baseResponse.isSuccess()) {
                                ToastUtils.showText(getApplicationContext(), "审批成功！");
                                setResult(RESULT_OK);
                                hideProgressAndFinish();
                            } else {
                                ToastUtils.showText(getApplicationContext(), "审批失败！" + baseResponse.getMsg());
                                hideProgress();
                            }

                        }

                        @Override
                        public void onFail(int code, String msg) {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                            hideProgress();
                        }
                    });
        } else {
            buildAlertDialog("审批签字不能为空！").show();
        }
    }

    /**
     * Fetches the plan detail. On success it fills the views and then starts the approval progress
     * request. On failure that second request is never made and the detail fields stay as the
     * layout left them.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchGiftDetail(BaseApplication.getInstance().getCurrentUserId(), faid, new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> baseResponse) {
                if (baseResponse.isSuccess()) {
                    detailBean = baseResponse.getData();
                    fillDetail(detailBean);
                    loadShenPiProgress();
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + baseResponse.getMsg());
                }
                // Runs after loadShenPiProgress has already started its own request and progress.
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
     * Sets the section title before the request, so the title shows even if the fetch fails.
     */
    private void loadShenPiProgress() {
        tvFaShenPiState.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/zyfa/mobile/SendzyfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(), faid, new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> baseResponse) {
                        if (baseResponse.isSuccess()) {
                            ShenPiProgressBean bean = baseResponse.getData();
                            showShenPiProgress(bean);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + baseResponse.getMsg());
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
     * Wraps the message in a 20-size TextView inside a MyDialog titled "提示". The listener passed
     * in does nothing.
     */
    protected MyDialog buildAlertDialog(String msg) {
        TextView tv = new TextView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText(msg);
        tv.setTextSize(20);
        return new MyDialog(context, "提示", tv, false,
                new MyDialog.MyDialogListener() {
                    @Override
                    public void onClickListener() {

                    }
                });
    }

    /**
     * Hides the progress section when the bean or its detail rows are missing. Otherwise it colors
     * and labels btnSend and lists the rows.
     */
    private void showShenPiProgress(ShenPiProgressBean bean) {


        if (bean == null) {
            llShenpiJindu.setVisibility(View.GONE);
            return;
        }

        if (bean.getSpmxData() == null || bean.getSpmxData().isEmpty()) {
            llShenpiJindu.setVisibility(View.GONE);
            return;
        }

        // The void state comes from whichever bean the mode set. In spot-check, already-approved
        // and plain modes it stays null and falls through to the approval state.
        String zfzt = null;
        if (isShenQing) {
            zfzt = shenQingBean.getZfzt();
        } else if (isShenPi) {
            zfzt = shenPiBean.getZfzt();
        }
        // A voided plan takes priority and shows red "已作废" whatever the approval state.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            btnSend.setBackgroundResource(R.drawable.btn_red_style);
            btnSend.setText("已作废");
        } else {
            String state = bean.getFaspzt();
            // "批准" gets the green style and "拒绝" the red one. "审批中" or "未审批" is relabeled "进行中"
            // with the selector style. Any other state is shown as received, with the button's
            // current background.
            if (state.equals("批准")) {
                btnSend.setBackgroundResource(R.drawable.btn_lv_style);
            } else if (state.equals("拒绝")) {
                btnSend.setBackgroundResource(R.drawable.btn_red_style);
            } else {
                if ("审批中".equals(state) || "未审批".equals(state)) {
                    state = "进行中";
                    btnSend.setBackgroundResource(R.drawable.btn_shenpi_selector);
                }
            }
            btnSend.setText(state);
        }
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, bean.getSpmxData());
        listview.setAdapter(adapter);
    }

    /**
     * Returns early on null data. The date step, the field text and the share action below all
     * depend on a loaded detail.
     */
    private void fillDetail(YanXiDetailBean data) {
        if (data == null) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String aDate = data.getFaksrq();
        String bDate = data.getFajsrq();
        // Slashes become dashes so the text fits sdf. A value shaped "yyyy/MM/dd HH:mm:ss" parses,
        // then prints as "yyyy年MM月dd日". If it does not parse, tvDate is left unchanged and the
        // other fields are still filled.
        aDate = aDate.replaceAll("/", "-");
        bDate = bDate.replaceAll("/", "-");
        try {
            aDate = format.format(sdf.parse(aDate));
            bDate = format.format(sdf.parse(bDate));
            tvDate.setText("活动时间：" + aDate + "-" + bDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvFah.setText("方案号：" + data.getFabh());//方案编号
        tvFamc.setText("方案名称：" + data.getFamc());//方案名称
        tvFanr.setText("方案内容：" + data.getFanr());
        // Shows the first name alone when both names are equal. Otherwise the two are joined
        // directly with no separator.
        tvAddress.setText("城市：" + data.getPname() + (TextUtils.equals(data.getPname(), data.getCname()) ? "" : data.getCname()));
        tvXmfzr.setText("项目负责人：" + data.getXmfzr());
        tvJxslx.setText("经销商类型：" + data.getJxslxmc());
        tvJxsmc.setText("经销商名称：" + data.getJxsmc());
        tvTrkm.setText("投入科目：" + data.getTrkmmc());
        tvTrfs.setText("投入方式：" + data.getTrfsmc());
        tvFaje.setText("费用总额（元）：" + data.getFaje());

        //非抽查、非审批时可以分享
        if (!isChouCha && !isShenPi && !isYiShenPi) {
            String fxzt = detailBean.getFxzt();
            if (!TextUtils.isEmpty(fxzt)) {
                if (!"2".equals(fxzt)) {
                    titleBar.addAction(new JTitleBar.TextAction("分享") {
                        @Override
                        public void performAction(View view) {
                            showShareMenu();
                        }
                    });
                }
            }
        }

    }

    /**
     * Option 0 collects the login names of group 0 and opens the multi-select screen with request
     * code 1000. Option 1 uses group 1 and the share picker with request code 1001. The existing
     * names go in the "data" extra in both cases.
     */
    private void showShareMenu() {
        if (sharePopup == null) {
            sharePopup = new XPopup.Builder(this)
                    .asCenterList("分享",
                            new String[]{"分享给城市经理", "分享给地聘业务"},
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        List<FangAnShareUserInfo> data = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                        ArrayList<String> items = new ArrayList<>();
                                        for (FangAnShareUserInfo obj : data) {
                                            items.add(obj.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                        intent.putExtra("isAll", true);
                                        intent.putExtra("canSelectMe", false);
                                        intent.putExtra("data", items);
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        List<FangAnShareUserInfo> data = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                        ArrayList<String> items = new ArrayList<>();
                                        for (FangAnShareUserInfo obj : data) {
                                            items.add(obj.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), ShareSelectUserActivity.class);
                                        intent.putExtra("data", items);
                                        startActivityForResult(intent, 1001);
                                    }
                                }
                            }
                    );
        }
        sharePopup.show();
    }

    /**
     * The back action closes the screen. The record list and the add-record button both pass the
     * plan id and request code 1003.
     */
    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideProgressAndFinish();
            }
        });

        btnClientList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list screen takes an applying bean, so a bare one carrying only the plan id
                // is built here.
                YanXiShenQingItemBean item = new YanXiShenQingItemBean();
                item.setFaid(faid);
                FangAnHuoDongJiLuActivity.start(getHostContext(), item, 1003);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddGenZongJiLuBiaoActivity.start(ZengYinDetailActivity.this, faid, 1003);
            }
        });
    }

    @Override
    protected void initViews() {
        // Title bar, name field and send button come from the easeui resource package; the other
        // ids come from this app's R.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        rlUser = (RelativeLayout) findViewById(R.id.rl_user);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvName = (TextView) findViewById(com.hyphenate.easeui.R.id.tv_name);
        tvBm = (TextView) findViewById(R.id.tv_bm);
        dateTv = (TextView) findViewById(R.id.date_tv);
        tvFah = (TextView) findViewById(R.id.tv_fah);
        tvFamc = (TextView) findViewById(R.id.tv_famc);
        tvFanr = (TextView) findViewById(R.id.tv_fanr);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvXmfzr = (TextView) findViewById(R.id.tv_xmfzr);
        tvJxslx = (TextView) findViewById(R.id.tv_jxslx);
        tvTrkm = (TextView) findViewById(R.id.tv_trkm);
        tvTrfs = (TextView) findViewById(R.id.tv_trfs);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvFaje = (TextView) findViewById(R.id.tv_faje);
        tvJxsmc = (TextView) findViewById(R.id.tv_jxsmc);
        llProducts = (LinearLayout) findViewById(R.id.ll_products);
        //隐藏产品列表
        llProducts.setVisibility(View.GONE);
        flQianZi = (FrameLayout) findViewById(R.id.fl_qian_zi);
        llShenpiJindu = (LinearLayout) findViewById(R.id.ll_shenpi_jindu);
        tvFaShenPiState = (TextView) findViewById(R.id.tv_fa_shen_pi_state);
        btnSend = (Button) findViewById(com.hyphenate.easeui.R.id.btn_send);
        listview = (ExpandListView) findViewById(R.id.listview);
        //设置标题
        titleBar.setTitle("赠饮方案详情");

        llHeXiao = (LinearLayout) findViewById(R.id.ll_he_xiao);
        btnClientList = (Button) findViewById(R.id.btn_client_list);
        btnAdd = (Button) findViewById(R.id.btn_add);
        tvAdded = (TextView) findViewById(R.id.tv_added);
    }

    /**
     * Built in initLayout and used only to show the returned signature image from a local file
     * path.
     */
    private DisplayImageOptions displayImageOptions;

    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_detail_layout);

        displayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.noteice_icon) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.noteice_icon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY) //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .build();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Any result other than RESULT_OK is ignored. Request codes 1000 and 1001 carry share picks,
     * 101 a signature path, and 100 and 102 only close this screen with OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
            case 1001: {
                if (data == null) return;
                ArrayList<String> items = data.getStringArrayListExtra("newmembers");
                // A missing list counts as zero people in the prompt. The request code goes on to
                // uploadShare, where it chooses the endpoint.
                int size = items == null ? 0 : items.size();
                new XPopup.Builder(this)
                        .asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", size),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        uploadShare(items, requestCode);
                                    }
                                }).show();
            }
            break;
            case 101: {
                if (data == null) return;
                String p = data.getStringExtra("path");
                // signPath is replaced even when the returned path is empty. In that case the
                // submit methods will ask for a signature again.
                signPath = p;
                if (!TextUtils.isEmpty(p)) {
                    ImageLoader.getInstance().displayImage("file:///" + p, mHolder.getImage(),
                            displayImageOptions);
                    mHolder.getImage().setVisibility(View.VISIBLE);
                }
            }
            break;
            case 100:
            case 102: {
                // Passes RESULT_OK up to this screen's caller before closing.
                setResult(RESULT_OK);
                hideProgressAndFinish();
            }
            break;
        }

    }

    /**
     * Null until the paint screen returns a path. Both submit methods require it to be non-empty.
     */
    private String signPath;

    /**
     * Joins the logins with commas and removes the trailing one: ["a","b"] gives "a,b,", then
     * "a,b". A null or empty list sends an empty string. Request code 1001 picks the first
     * endpoint and any other code the second.
     */
    private void uploadShare(ArrayList<String> items, int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailBean.getFaid());
        StringBuilder sb = new StringBuilder();
        if (items != null && !items.isEmpty()) {
            for (String item : items) {
                sb.append(item).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        params.put("fxrLogins", sb.toString());
        MarketPlanApi.postForm(
                requestCode == 1001 ? "/Platform/fa/zyfa/mobile/Fxdpbmzyfa.aspx" : "/Platform/fa/zyfa/mobile/Fxcpbmzyfa.aspx",
                params, new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseResponse) {
                        if (baseResponse.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "分享成功！");
                            // Posts the refresh tag to BusUtils on success, before closing the
                            // screen.
                            BusUtils.post("ZengYinShenQingFragment::Refresh");
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "分享失败！" + baseResponse.getMsg());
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
}
