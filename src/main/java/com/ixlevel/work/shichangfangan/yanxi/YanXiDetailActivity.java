/*
 * Shows one banquet marketing plan and lets the user act on it as applicant, approver, past
 * approver or spot checker, depending on which static starter opened it. Startup reads the mode
 * flags and plan id from the intent. loadDetail then fetches the plan, showDetail fills the text
 * views and image grids, and loadShenPiProgress fetches the approval trail except in spot-check
 * mode. Approvers get a signature panel; the drawn image, the comment and the detail's gdlcId are
 * posted to pass or reject endpoints. Applicants photograph four image groups, and each photo is
 * watermarked with the latest location and time, uploaded by type and kept on disk until
 * onDestroy. onActivityResult routes signature, share-target and camera results by request code.
 */
package com.ixlevel.work.shichangfangan.yanxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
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
import com.blankj.utilcode.util.FileUtils;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.hexiao.FangAnHuoDongJiLuActivity;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.hexiao.yanxi.YanXiAddGenZongJiLuBiaoActivity;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.select_users.SelectUsersMainActivity;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.ShareGuanLianQiYeActivity;
import com.ixlevel.work.shichangfangan.adapter.ShenPiProgressAdapter;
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
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LogUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 方案详情
 * <p>
 * 查看方式：申请、审批、已审批、抽查
 */

public class YanXiDetailActivity extends BaseActivity implements LocationListener {

    /**
     * Every view field below is looked up in initViews, so any method that touches one assumes
     * initViews has already run.
     */
    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarView;
    private TextView nameText;
    private TextView deptText;
    private TextView dateText;
    private TextView planNoText;
    private TextView planNameText;
    private TextView planContentText;


    private TextView periodText;
    private TextView cityText;
    private TextView leaderText;
    private TextView subjectText;
    private TextView feeText;

    private TextView distributorText;
    private LinearLayout productsLayout;
    private TextView productNameText;
    private TextView productPriceText;
    private FrameLayout qianZiLayout;
    /**
     * Assigned only by addSignView, which runs only in approval mode; both submit methods and the
     * signature result handler dereference it.
     */
    private QianziContentLayoutHolder qianZiHolder;
    /**
     * Filled from the paint screen's result under request code 101. Both submit methods refuse to
     * send while it is empty.
     */
    private String signaturePath;  // 签字图片路径


    // 审批进度
    private LinearLayout shenPiProgressLayout;
    /**
     * Fed by showShenPiProgress with one ShenPiProgressAdapter built from the server's spmx list.
     */
    private ExpandListView progressListView; // 进度列表
    private TextView shenPiStateText; // “方案审批状态”
    /**
     * Shows the overall approval state; showShenPiProgress sets its text and picks a red, green or
     * selector background.
     */
    private Button sendButton; // 审批状态

    // 活动过程
    private LinearLayout heXiaoLayout;
    /**
     * Opens the activity-record list for this plan. Its section is shown only in spot-check mode.
     */
    private Button clientListButton;
    private Button addRecordButton;
    /**
     * Left as the layout defines it unless showAddedRecordHint finds a state that has already
     * passed the record step.
     */
    private TextView addedRecordText;
    // 布传
    private LinearLayout buChuanLayout;
    private TextView sessionText;
    private TextView tableCountText;
    private ExpandGridView xhGrid;
    private ExpandGridView bzGrid;
    private ExpandGridView qtzlGrid;
    private ExpandGridView infoGrid;

    /**
     * Set only in applicant mode. uploadImage reads its faid, and the camera pickers that lead
     * there are wired only in that mode.
     */
    private YanXiShenQingItemBean shenQingItem;
    /**
     * Set in both approval and already-approved mode; showShenPiProgress reads its void status
     * only when isShenPi is true.
     */
    private YanXiShenPiItemItemBean shenPiItem;
    private DisplayImageOptions imageOptions;

    /**
     * Plan id sent with every request. In spot-check mode it comes straight from the intent;
     * otherwise it is overwritten with the id of the passed bean.
     */
    private String faid;
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    /**
     * Null until loadDetail succeeds. The submit methods check for that, while sharing and
     * bindImageGrids read it assuming it is already loaded.
     */
    private YanXiDetailBean detailBean;

    /**
     * Editable grid adapters created only in applicant mode; upload callbacks append to the lists
     * they hold.
     */
    private ImageGridAdapter2 xhAdapter;
    private ImageGridAdapter2 bzAdapter;
    private ImageGridAdapter2 infoAdapter;
    private ImageGridAdapter2 qtzlAdapter;
    private List<ImageVo> xhImages;
    private List<ImageVo> bzImages;
    private List<ImageVo> infoImages;
    private List<ImageVo> qtzlImages;
    /**
     * Built on first use and reused. Its listener reads detailBean at selection time, so the share
     * targets always reflect the loaded detail.
     */
    private CenterListPopupView sharePopup;

    /**
     * Path of the last camera result. It is a field, so it keeps its old value when a later camera
     * result arrives without data.
     */
    private String picturePath;
    /**
     * Latest fix pushed by onLocation and turned into the watermark address text. It stays null
     * until the first callback arrives.
     */
    private Location location;

    /**
     * Spot-check entry. It passes faid directly, plus the check-list item whose stateShow decides
     * whether the add-record button and the recorded hint appear.
     */
    public static void startChouCha(Context context, String faid, ShiChangFangAnChouChaListItemVo item) {
        Intent intent = new Intent(context, YanXiDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faid);
        intent.putExtra("chouChaItem", item);
        context.startActivity(intent);
    }

    /**
     * Applicant entry. faid is not passed separately; initListeners copies it from the bean.
     */
    public static void startShenQing(Context context, YanXiShenQingItemBean item) {
        Intent intent = new Intent(context, YanXiDetailActivity.class);
        intent.putExtra("data", item);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Approval entry, started for a result with code 101, so the caller receives RESULT_OK after a
     * successful pass or reject.
     */
    public static void startShenPiForResult(Activity context, YanXiShenPiItemItemBean item) {
        Intent intent = new Intent(context, YanXiDetailActivity.class);
        intent.putExtra("shenPiData", item);
        intent.putExtra("isShenPi", true);
        context.startActivityForResult(intent, 101);
    }

    /**
     * Read-only entry for an item already approved. It carries the same bean type as approval mode
     * but gets no signature panel.
     */
    public static void startYiShenPi(Context context, YanXiShenPiItemItemBean item) {
        Intent intent = new Intent(context, YanXiDetailActivity.class);
        intent.putExtra("shenPiData", item);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    // 申请模式
    private boolean isShenQing = false;
    // 审批模式
    private boolean isShenPi = false;

    /**
     * Already-approved mode loads its bean like approval mode, but it skips addSignView, shows the
     * upload section read-only, and gets no share action.
     */
    private boolean isYiShenPi=false;

    /**
     * Spot-check mode shows the activity-process section instead of approval progress and never
     * fetches the progress list.
     */
    private boolean isChouChaMode = false; // 是抽查

    /**
     * Every watermarked output file recorded by uploadPickedImage. onDestroy deletes them all,
     * even ones that failed to upload.
     */
    private List<String> savedFilePaths = new ArrayList<>();
    /**
     * The camera request codes map one-to-one to upload types in uploadPickedImage: 2000 to xh,
     * 2001 to bz, 2002 to info, 2003 to qtzl. They must stay distinct from 100, 101, 102, 1000 and
     * 1001, which onActivityResult routes elsewhere.
     */
    private final int xhRequestCode = 2000;
    private final int shenPiRequestCode = 2001;
    private final int infoRequestCode = 2002;
    private final int qtzlRequestCode = 2003;


    /**
     * Sent as the "type" form field so the upload endpoint knows which of the four image groups a
     * photo belongs to.
     */
    private final String xhType = "xh",bzType="bz",qtzlType="qtzl",infoType = "info";


    /**
     * Reads the mode flags and the plan id, validates the passed bean, and then starts loading. It
     * changes button and layout visibility, so the views must already be found. If the applicant
     * or approval bean is missing, the screen closes before any request is sent.
     */
    @Override
    protected void initListeners() {
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi= getIntent().getBooleanExtra("isYiShenPi", false);
        isChouChaMode = getIntent().getBooleanExtra("isChouCha", false);

        faid = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");

        // 如果是抽查模式，判断展示"活动过程"模块
        if (isChouChaMode) {
            // The add-record button appears only while the check is pending. For example, a
            // stateShow of "核查驳回" shows it, and "核查中" hides it.
            if (isChouChaPending(chouChaItem)) {
                addRecordButton.setVisibility(View.VISIBLE);
            } else {
                addRecordButton.setVisibility(View.GONE);
            }
            showAddedRecordHint(chouChaItem);
        }


        // The branches are exclusive and checked in this order, so if several flags were set,
        // applicant mode would win over the two approval modes.
        if (isShenQing) {
            shenQingItem = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (shenQingItem == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }
            faid = shenQingItem.getFaid();
        } else if (isShenPi||isYiShenPi) {
            shenPiItem = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (shenPiItem == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            }

            faid = shenPiItem.getFaid();
        }

        // The spot-check layout swap happens before loading, so loadShenPiProgress's early return
        // leaves the progress section hidden.
        if (isChouChaMode) {
            heXiaoLayout.setVisibility(View.VISIBLE);
            shenPiProgressLayout.setVisibility(View.GONE);
        }


        // Loading must follow the faid assignment above; in spot-check mode faid is whatever the
        // intent carried.
        loadDetail();

        // Only approval mode gets the signature, reject and approve controls; already-approved
        // mode stays read-only.
        if (isShenPi) {
            addSignView();
        }
    }

    /**
     * Returns false for a null item, so a spot check opened without its list item hides the
     * add-record button.
     */
    private boolean isChouChaPending(ShiChangFangAnChouChaListItemVo item) {
        if (item == null) {
            return false;
        }
        String state = item.getStateShow();
        return "抽查中".equals(state) || "核查驳回".equals(state);
    }

    /**
     * Three later states mean a tracking record already exists. For example, "复审中" shows
     * "已填写跟踪记录表". Any other state, or a null item, leaves the hint untouched.
     */
    private void showAddedRecordHint(ShiChangFangAnChouChaListItemVo item) {
        if (item == null) {
            return;
        }
        String state = item.getStateShow();
        if ("核查中".equals(state) || "出卡中".equals(state) || "复审中".equals(state)) {
            addedRecordText.setVisibility(View.VISIBLE);
            addedRecordText.setText("已填写跟踪记录表");
        }
    }

    /**
     * 审批签字、驳回、同意按钮
     */
    private void addSignView() {
        // The panel is inflated with attachToRoot false so it takes its layout params from
        // qianZiLayout; it is attached explicitly at the end of this method.
        View qianZiContentView = getLayoutInflater().inflate(R.layout.qianzi_content_layout, qianZiLayout, false);
        qianZiHolder = new QianziContentLayoutHolder(qianZiContentView);
        // 签字意见
        qianZiHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入画板，绘制图案返回
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                ShenPiShowActivity.screenHeight = dm.heightPixels;

                Intent intent = new Intent(context, ShenPiPaintActivity.class);
                // The drawing comes back under request code 101, where onActivityResult stores its
                // path in signaturePath and previews it.
                startActivityForResult(intent, 101);
            }
        });
        // 驳回
        qianZiHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRejection();
            }
        });
        // 同意
        qianZiHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitApproval();
            }
        });

        qianZiLayout.addView(qianZiContentView);
    }

    /**
     * The checks run in a fixed order: comment, then signature, then loaded detail. Each one shows
     * a tip dialog and stops, so nothing is sent until all three pass, because the request needs
     * the detail's gdlcId.
     */
    private void submitRejection() {
        String content = qianZiHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            buildTipDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(signaturePath)) {
            buildTipDialog("审批签字不能为空！").show();
            return;
        }
        File sign = new File(signaturePath);
        if (detailBean == null) {
            buildTipDialog("获取数据失败！").show();
            return;
        }

        showProgress("正在提交审批...");
        // The reject endpoint receives the current user, faid, the trimmed comment, the signature
        // image file and the workflow id from the detail.
        MarketPlanApi.submitObjection("/Platform/fa/banquetsfa/mobile/RejectBanquestsfa.aspx",
                BaseApplication.getInstance().getCurrentUserId(), faid
                , content, sign, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        if (data.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            // The result is set before finishing so a caller that used
                            // startShenPiForResult sees RESULT_OK and can refresh.
                            setResult(RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + data.getMsg());
                            // On a server-side failure only the progress is hidden. The screen
                            // stays open with the comment and signature intact, so the user can
                            // retry.
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                        hideProgress();
                    }
                });
    }


    /**
     * Mirrors submitRejection step for step. It differs only in the pass endpoint and in calling
     * submitOffer, so keep the two in sync when changing validation.
     */
    private void submitApproval() {
        String content = qianZiHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            buildTipDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(signaturePath)) {
            buildTipDialog("审批签字不能为空！").show();
            return;
        }
        File sign = new File(signaturePath);
        if (detailBean == null) {
            buildTipDialog("获取数据失败！").show();
            return;
        }

        showProgress("正在提交审批...");
        MarketPlanApi.submitOffer("/Platform/fa/banquetsfa/mobile/PassBanquestsfa.aspx",
                BaseApplication.getInstance().getCurrentUserId(), faid, content, sign, detailBean.getGdlcId(), new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        if (data.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "审批成功！");
                            setResult(RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "审批失败！" + data.getMsg());
                            hideProgress();
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        ToastUtils.showText(getApplicationContext(), "审批失败！" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Fetches the plan for the current user and faid. On success it stores the bean before
     * showDetail because bindImageGrids and the share action read the field. The approval trail is
     * requested only after the detail succeeds.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchBanquetDetail(BaseApplication.getInstance().getCurrentUserId(), faid, new BaseResponseCallBack<YanXiDetailBean>() {
            @Override
            public void onSuccess(BaseResponse<YanXiDetailBean> data) {
                if (data.isSuccess()) {
                    // detailBean must be assigned before showDetail, since bindImageGrids reads
                    // the field rather than the parameter.
                    detailBean = data.getData();

                    showDetail(detailBean);

                    loadShenPiProgress();
                } else {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！" + data.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                hideProgress();
            }
        });
    }

    /**
     * Skipped in spot-check mode, where the progress section is already hidden. Otherwise it
     * labels the section and loads the approval steps for faid.
     */
    private void loadShenPiProgress() {
        if (isChouChaMode) {
            return;
        }

        shenPiStateText.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/banquetsfa/mobile/SendBanquestsfaSpjd.aspx", BaseApplication.getInstance().getCurrentUserId(),
                faid, new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> data) {
                        if (data.isSuccess()) {
                            ShenPiProgressBean result = data.getData();
                            showShenPiProgress(result);
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + data.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String error) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Builds a titled dialog holding a single 20sp text view; its confirm listener does nothing,
     * so the dialog only informs.
     */
    protected MyDialog buildTipDialog(String content) {
        TextView showText = new TextView(context);
        showText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        showText.setText(content);
        showText.setTextSize(20);
        return new MyDialog(context, "提示", showText, false, new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {
            }

        });
    }

    /**
     * Hides the whole progress section when there is no bean or no steps. Otherwise it colours the
     * state button and lists the steps.
     */
    private void showShenPiProgress(ShenPiProgressBean data) {
        if (data == null) {
            shenPiProgressLayout.setVisibility(View.GONE);
            return;
        }
        if (data.getSpmxData() == null || data.getSpmxData().isEmpty()) {
            shenPiProgressLayout.setVisibility(View.GONE);
            return;
        }
        // The void status comes from the launching bean only in applicant and approval mode.
        // Already-approved mode leaves it null and falls through to the server's state.
        String status = null;
        if (isShenQing) {
            status = shenQingItem.getZfzt();
        } else if (isShenPi) {
            status = shenPiItem.getZfzt();
        }
        // A voided plan overrides the server state: the button turns red and reads "已作废" whatever
        // faspzt says.
        if ("已作废".equalsIgnoreCase(status)) {
            // 已作废
            sendButton.setBackgroundResource(R.drawable.btn_red_style);
            sendButton.setText("已作废");
        } else {
            // "拒绝" keeps its text on a red background. "审批中" and "未审批" both display as "进行中" with
            // the selector background. "批准" turns green. Any other value keeps its text and the
            // layout's background.
            String state = data.getFaspzt();
            if (state.equals("拒绝")) {
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(state) || "未审批".equals(state)) {
                state = "进行中";
                sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if (state.equals("批准")) {

                sendButton.setBackgroundResource(R.drawable.btn_lv_style);
            }
            sendButton.setText(state);
        }
        // A new adapter is set on each call, so the list shows exactly the steps from this
        // response.
        ShenPiProgressAdapter adapter = new ShenPiProgressAdapter(context, data.getSpmxData());
        progressListView.setAdapter(adapter);
    }

    /**
     * Copies the four image lists out of detailBean and picks the grid adapters by mode. It must
     * run after detailBean is assigned.
     */
    private void bindImageGrids() {

        xhImages = detailBean.getPjhfaxhzpsl_list();
        bzImages = detailBean.getPjhfabzzpsl_list();
        qtzlImages = detailBean.getPjhfaqtzlzpsl_list();
        infoImages = detailBean.getBanquestfainfozpsl_list();

        // Applicant mode gets editable grids whose add tile opens the camera for that group.
        if (isShenQing) {
            buChuanLayout.setVisibility(View.VISIBLE);

            xhAdapter = new ImageGridAdapter2(this, xhImages, () -> openXhPicker());
            // With the maximum count set to Integer.MAX_VALUE, the number of photos in a group is
            // never capped; delete is hidden, so uploaded images cannot be removed from this
            // screen.
            xhAdapter.setMaxCount(Integer.MAX_VALUE);
            xhAdapter.setShowDelete(false);
            xhGrid.setAdapter(xhAdapter);

            bzAdapter = new ImageGridAdapter2(this, bzImages, () -> openBzPicker());
            bzAdapter.setMaxCount(Integer.MAX_VALUE);
            bzAdapter.setShowDelete(false);
            bzGrid.setAdapter(bzAdapter);

            infoAdapter = new ImageGridAdapter2(this, infoImages, () -> openInfoPicker());
            infoAdapter.setMaxCount(Integer.MAX_VALUE);
            infoAdapter.setShowDelete(false);
            infoGrid.setAdapter(infoAdapter);

            qtzlAdapter = new ImageGridAdapter2(this, qtzlImages, () -> openQtzlPicker());
            qtzlAdapter.setMaxCount(Integer.MAX_VALUE);
            qtzlAdapter.setShowDelete(false);
            qtzlGrid.setAdapter(qtzlAdapter);
        } else {
            // The upload section is hidden only for approval mode; spot-check and already-approved
            // modes show it read-only.
            if (isShenPi) {
                buChuanLayout.setVisibility(View.GONE);
            } else {
                buChuanLayout.setVisibility(View.VISIBLE);
            }

            // Read-only adapters display the server lists as they are, with no add tile.
            xhGrid.setAdapter(new ImageGridAdapter(this, xhImages));
            bzGrid.setAdapter(new ImageGridAdapter(this, bzImages));
            infoGrid.setAdapter(new ImageGridAdapter(this, infoImages));
            qtzlGrid.setAdapter(new ImageGridAdapter(this, qtzlImages));
        }
    }

    /**
     * Location is refreshed before the camera opens so the watermark address is as current as
     * possible by the time the photo returns. The request code chooses the upload type later.
     */
    private void openXhPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this,xhRequestCode);
    }
    private void openBzPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this,shenPiRequestCode);
    }
    private void openInfoPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this,infoRequestCode);
    }
    private void openQtzlPicker() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this,qtzlRequestCode);
    }

    /**
     * 填充数据、图片
     *
     * @param data
     */
    private void showDetail(YanXiDetailBean data) {
        if (data == null) {
            return;
        }

        // bindImageGrids works on the detailBean field, which is the same object as data when
        // called from loadDetail.
        bindImageGrids();


        // Converts the server's date-time strings to the Chinese year-month-day form for the
        // activity period.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");

        String start = data.getFaksrq();
        String end = data.getFajsrq();
        // Slashes are replaced first so that strings using either separator parse with the dash
        // pattern.
        start = start.replaceAll("/", "-");
        end = end.replaceAll("/", "-");

        String dateFormat = "";
        try {
            start = sdf2.format(sdf.parse(start));
            end = sdf2.format(sdf.parse(end));
            dateFormat = start + "-" + end;
            periodText.setText("活动时间：" + dateFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The city line appends the city only when it differs from the province. For example, "A"
        // and "A" gives "A", while "A" and "B" gives "AB".
        StringBuilder addressBuilder = new StringBuilder();
        String p = data.getPname();
        String c = data.getCname();
        addressBuilder.append(p);
        if (!p.equals(c)) {
            addressBuilder.append(c);
        }

        planNoText.setText("方案号：" + data.getFabh());
        planNameText.setText("方案名称：" + data.getFamc());
        planContentText.setText("方案内容：" + data.getFanr());
        cityText.setText("城市：" + addressBuilder);
        leaderText.setText("项目负责人：" + data.getXmfzr());
        distributorText.setText("经销商名称：" + data.getJxsmc());
        subjectText.setText("投入科目：" + data.getTrkmmc());
        feeText.setText("费用总额（元）：" + data.getFaje());

        productsLayout.setVisibility(View.VISIBLE);

        // One row is inflated per product and appended to productsLayout without clearing it
        // first, so each call to showDetail adds rows.
        List<YanXiDetailBean.Product> products = data.getFacp_list();
        if (products != null) {
            for (YanXiDetailBean.Product item : products) {
                View contentView = LayoutInflater.from(getHostContext()).inflate(R.layout.yan_xi_chan_pin_item_layout, null);
                TextView nameText = contentView.findViewById(R.id.tv_spmc);
                TextView priceText = contentView.findViewById(R.id.tv_spdj);
                nameText.setText(item.getProductName());
                priceText.setText(item.getProductPrice());

                productsLayout.addView(contentView);
            }
        }

        sessionText.setText("场次：" + data.getSession());
        tableCountText.setText("桌数：" + data.getTabletimes());

        // Spot-check, approval and already-approved modes get no share action; only applicant mode
        // can reach the share dialog.
        if (isChouChaMode || isShenPi||isYiShenPi) {
            // "抽查"、"审批"、"已审批"模式，不显示分享按钮
        } else {
            String status = detailBean.getFxzt(); // 方案分享状态
            // The share action is added only when fxzt is non-empty and not "2". For example, "1"
            // shows it, while "2" or an empty value hides it.
            if (!TextUtils.isEmpty(status) && !"2".equals(status)) {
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
     * Wires the back arrow and the two spot-check buttons; every one of them reuses the current
     * faid.
     */
    @Override
    protected void initData() {

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        clientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The record list is given a bean that carries only the plan id.
                YanXiShenQingItemBean item=new YanXiShenQingItemBean();
                item.setFaid(faid);
                // Passes request code 1000, the same code onActivityResult handles as a
                // share-target result.
                FangAnHuoDongJiLuActivity.start(getHostContext(), item, 1000);
            }
        });

        addRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tracking-record form for this plan with request code 1000 as well.
                YanXiAddGenZongJiLuBiaoActivity.start(YanXiDetailActivity.this, faid, 1000);
            }
        });
    }


    /**
     * Offers two share targets. City managers are picked in the user selector under code 1000, and
     * locally hired staff are picked through the company screen under code 1001. Both receive the
     * logins already shared, taken from fafx_list.
     */
    private void showShareDialog() {
        if (sharePopup == null) {
            sharePopup = new XPopup.Builder(this)
                    .asCenterList("分享", new String[]{"分享给城市经理", "分享给地聘业务"}
                            , new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position == 0) {
                                        // 城市经理
                                        List<FangAnShareUserInfo> dataList = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                        ArrayList<String> logins = new ArrayList<>();
                                        for (FangAnShareUserInfo info : dataList) {
                                            logins.add(info.getFxLogionName());
                                        }
                                        Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                        intent.putExtra("isAll", true);
                                        intent.putExtra("canSelectMe", false);
                                        intent.putExtra("data", logins);
                                        startActivityForResult(intent, 1000);
                                    } else {
                                        // 地聘
                                        List<FangAnShareUserInfo> dataList = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                        ArrayList<String> logins = new ArrayList<>();
                                        for (FangAnShareUserInfo info : dataList) {
                                            logins.add(info.getFxLogionName());
                                        }
                                        // Group 1 entries are passed as the pre-selected logins
                                        // for the local-hire picker.
                                        ShareGuanLianQiYeActivity.start(asActivity(), logins, 1001);
                                    }
                                }
                            });
        }
        sharePopup.show();
    }

    /**
     * Binds every view field. The title bar, name text and send button use ids from the easeui
     * library's R class, so the layout must contain views with those ids.
     */
    @Override
    protected void initViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);

        userLayout = findViewById(R.id.rl_user);
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptText = findViewById(R.id.tv_bm);
        dateText = findViewById(R.id.date_tv);
        planNoText = findViewById(R.id.tv_fah);
        planNameText = findViewById(R.id.tv_famc);
        planContentText = findViewById(R.id.tv_fanr);
        cityText = findViewById(R.id.tv_address);
        leaderText = findViewById(R.id.tv_xmfzr);
        subjectText = findViewById(R.id.tv_trkm);
        periodText = findViewById(R.id.tv_date);
        feeText = findViewById(R.id.tv_faje);
        distributorText = findViewById(R.id.tv_jxsmc);
        productsLayout = findViewById(R.id.ll_products);


        productNameText = findViewById(R.id.tv_spmc);
        productPriceText = findViewById(R.id.tv_spdj);
        qianZiLayout = findViewById(R.id.fl_qian_zi);
        shenPiProgressLayout = findViewById(R.id.ll_shenpi_jindu);

        shenPiStateText = findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = findViewById(com.hyphenate.easeui.R.id.btn_send);
        progressListView = findViewById(R.id.listview);

        heXiaoLayout = findViewById(R.id.ll_he_xiao);

        clientListButton = findViewById(R.id.btn_client_list);
        addRecordButton = findViewById(R.id.btn_add);
        addedRecordText = findViewById(R.id.tv_added);

        sessionText = findViewById(R.id.tv_chang_ci);
        tableCountText = findViewById(R.id.tv_zhuo_shu);
        buChuanLayout = findViewById(R.id.ll_bu_chuan);
        xhGrid = findViewById(R.id.img_list_GV_xiao_hui);
        bzGrid = findViewById(R.id.img_list_GV_bao_gao_dan);
        infoGrid = findViewById(R.id.img_list_GV_shi_yan_xin_xi);
        qtzlGrid = findViewById(R.id.img_list_GV_other);
    }

    /**
     * Sets the layout, registers this screen for location updates and starts locating. It also
     * builds the options used to preview the signature image.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.yan_xi_new_detail_layout);

        // This registration is undone in onDestroy, so the two calls must stay paired.
        LocationManager.getInstance(getApplicationContext()).addListener((LocationListener) this);
        GeoCodeUtils.startLocation(this);

        // A placeholder icon is shown while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk and decoded in RGB_565 with EXIF orientation applied.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon) // resource or drawable
                .showImageForEmptyUri(R.drawable.noteice_icon) // resource or drawable
                .showImageOnFail(R.drawable.noteice_icon) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * Deletes every watermarked copy recorded during uploads, then stops receiving location
     * updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (String s : savedFilePaths) {
            FileUtils.delete(s);
            LogUtils.logError("删除文件 " + s);
        }

        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * Routes every sub-screen result by request code. Anything other than RESULT_OK is ignored, so
     * cancelling a camera, signature or selector leaves the state unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Codes 100 and 102 pass success back to this screen's caller and close it.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            // Signature result: the "path" extra is stored and shown in the panel as a file URI.
            // An empty path leaves any earlier signature in place.
            case 101:
                // 签字意见
                if (data == null) {
                    return;
                }
                // 获取路径，显示
                signaturePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signaturePath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signaturePath, qianZiHolder.getImage(), imageOptions);
                    qianZiHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            // Share-target results from either picker are confirmed before sending.
            case 1000:
            case 1001:
                // 选择分享对象后确认
                if (data == null) {
                    return;
                }
                ArrayList<String> newMembers = data.getStringArrayListExtra("newmembers");
                // The count in the confirm text is 0 when the extra is missing. For example, three
                // selected logins read "分享给3个人".
                int size = newMembers != null ? newMembers.size() : 0;
                new XPopup.Builder(this)
                        .asConfirm("提示", String.format("当前客户您将分享给%d个人，确定分享吗？", size)
                                , new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The original request code is passed through because it
                                        // picks the share endpoint: 1001 for local hires, anything
                                        // else for city managers.
                                        shareToUsers(newMembers, requestCode);
                                    }
                                })
                        .show();

                break;
            // All four camera codes share one path; the code travels on to uploadPickedImage to
            // pick the type and the grid.
            case xhRequestCode:
            case shenPiRequestCode:
            case infoRequestCode:
            case qtzlRequestCode:

                if(data!=null){
                    picturePath=data.getStringExtra("path");
                }

                // An upload starts only when a path is known; the helper then also checks that the
                // file exists.
                if(!TextUtils.isEmpty(picturePath)){
                    uploadPickedImage(picturePath, requestCode);
                }

                break;


        }
    }

    /**
     * Watermarks the photo off the calling thread, then uploads it under the type implied by
     * requestCode. On success it appends an ImageVo carrying the server id to the matching grid. A
     * missing or empty path stops here without showing progress.
     */
    private void uploadPickedImage(String path, int requestCode) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if(!file.exists()){
            return;
        }

        showProgress("正在处理图片...");
        // The address comes from the last cached location, so a photo taken before any fix gets
        // whatever getAddress returns for null.
        String addressText = GeoCodeUtils.getAddress(location);

        // The source and target paths are the same, time stamping is on and keep-original is set;
        // the callback receives the output path actually written.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(addressText)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String output) {
                        // Results that arrive after the screen is closing are dropped, so no views
                        // or requests are touched.
                        if (isFinishing()) {
                            return;
                        }
                        // The output is recorded before uploading, so it is deleted in onDestroy
                        // whether or not the upload succeeds.
                        savedFilePaths.add(output);
                        ImageVo vo = new ImageVo();
                        vo.setLocalPath(output);
                        showProgress("正在上传图片...");
                        // This switch must match the request-code mapping: each case pairs one
                        // type string with one adapter and grid.
                        switch (requestCode) {
                            case xhRequestCode:
                                uploadImage(xhType,output,new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> data) {
                                        if (data.isSuccess()) {
                                            // The uploaded image is appended to the list the
                                            // adapter already holds. The adapter is then set
                                            // again, which rebinds the grid so the new tile
                                            // appears.
                                            List<ImageVo> images = xhAdapter.getImages();
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            vo.setPid( data.getData());
                                            images.add(vo);
                                            xhGrid.setAdapter(xhAdapter);
                                            ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + data.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String error) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case shenPiRequestCode:
                                uploadImage(bzType,output,new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> data) {
                                        if (data.isSuccess()) {
                                            List<ImageVo> images = bzAdapter.getImages();
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            vo.setPid(data.getData());
                                            images.add(vo);

                                            bzGrid.setAdapter(bzAdapter);
                                            ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + data.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String error) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });

                                break;
                            case infoRequestCode:
                                uploadImage(infoType,output,new BaseResponseCallBack<String>() {
                                            @Override
                                            public void onSuccess(BaseResponse<String> data) {
                                                if (data.isSuccess()) {
                                                    List<ImageVo> images = infoAdapter.getImages();
                                                    if (images == null) {
                                                        images = new ArrayList<>();
                                                    }
                                                    vo.setPid(data.getData());
                                                    images.add(vo);

                                                    infoGrid.setAdapter(infoAdapter);
                                                    ToastUtils.showText(getApplicationContext(), "上传成功！");
                                                } else {
                                                    ToastUtils.showText(getApplicationContext(), "上传失败！" + data.getMsg());
                                                }
                                                hideProgress();
                                            }

                                            @Override
                                            public void onFail(int code, String error) {
                                                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                                hideProgress();
                                            }
                                        });
                                break;


                            case qtzlRequestCode:
                                uploadImage(qtzlType,output,new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> data) {
                                        if (data.isSuccess()) {
                                            List<ImageVo> images = qtzlAdapter.getImages();
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            vo.setPid(data.getData());
                                            images.add(vo);

                                            qtzlGrid.setAdapter(qtzlAdapter);
                                            ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + data.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String error) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;

                        }
                    }
                }).start();

    }

    /**
     * Sends one file as the "file" part along with the login, faid and group type. The faid comes
     * from shenQingItem, so this works only in applicant mode.
     */
    private void uploadImage(String type,String path,BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }

        // The upload API takes a list, so the single photo is wrapped in a one-element list.
        List<File> list = Arrays.asList(new File[]{
                new File(path)
        });

        HashMap<String,String> params=new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid",shenQingItem.getFaid());
        params.put("type",type);

        MarketPlanApi.uploadFiles("/Platform/fa/banquetsfa/mobile/Addbanquestsfa_xhqtzp.aspx", params, list, "file", callBack);
    }

    /**
     * 分享方案给用户(城市经理、地聘)
     *
     * @param members
     * @param requestCode
     */
    private void shareToUsers(ArrayList<String> members, int requestCode) {
        showProgress("正在上传数据....");

        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailBean.getFaid());

        // Logins are joined with commas and the trailing comma is removed. For example, "u1" and
        // "u2" become "u1,u2", while a null or empty list sends an empty string.
        StringBuilder sb = new StringBuilder();

        if (members != null && !members.isEmpty()) {
            for (String item : members) {
                sb.append(item).append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        String url = "";
        // Code 1001 comes from the local-hire picker and selects its endpoint. Code 1000 and any
        // other value go to the city-manager endpoint.
        if (requestCode == 1001) {
            // 地聘
            url = "/Platform/fa/banquetsfa/mobile/FxdpbmBanquestsfa.aspx";
        } else {
            // 城市经理
            url = "/Platform/fa/banquetsfa/mobile/FxcpbmBanquestsfa.aspx";
        }

        params.put("fxrLogins", sb.toString());

        MarketPlanApi.postForm(url, params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> result) {
                // On success the applicant list is told to refresh through the bus key, and this
                // screen closes; on failure it stays open for another attempt.
                if (result.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "分享成功！");
                    // 通知申请列表刷新
                    BusUtils.post("YanXiShenQingFragment::Refresh");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "分享失败！" + result.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String error) {
                ToastUtils.showText(getApplicationContext(), "分享失败！错误代码：" + code);
                hideProgress();
            }
        });

    }


    /**
     * Overrides an inherited click callback and leaves it empty; each button here sets its own
     * listener instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Caches the newest fix for the next watermark; nothing else reacts to the update.
     */
    @Override
    public void onLocation(Location location) {
        this.location = location;
    }
}
