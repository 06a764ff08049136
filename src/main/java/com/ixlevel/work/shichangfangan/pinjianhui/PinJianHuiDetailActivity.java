/*
 * Shows one tasting-event plan in one of four modes, chosen by the boolean extra that its static
 * start method sets: ShenQing, ShenPi, YiShenPi or ChouCha. initListeners reads the extras and
 * settles faid, then loadDetail fetches the plan; on success bindDetail fills the text, product
 * rows and image grids, and then loadApprovalProgress fills the approval list and status button.
 * In ShenPi mode a signature panel sends a reject or a pass, but only after a comment and a
 * signature path from the paint screen (request 101) are both present. In ShenQing mode each of
 * the four image grids opens the camera with its own request code. The photo is watermarked with
 * the last location fix, uploaded under that grid's type code, and added to the grid. Sharing goes
 * through a user picker that returns with code 1000 or 1001, and the chosen logins are posted as
 * one comma-joined string.
 */
package com.ixlevel.work.shichangfangan.pinjianhui;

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
import com.ixlevel.work.hexiao.pinjianhui.PinJianHuiAddGenZongJiLuBiaoActivity;
import com.ixlevel.work.hexiao.vo.ShiChangFangAnChouChaListItemVo;
import com.ixlevel.work.khda.adapter.ImageGridAdapter2;
import com.ixlevel.work.select_users.SelectUsersMainActivity;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shichangfangan.ShareGuanLianQiYeActivity;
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
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Implements LocationListener so that the location manager registered in initLayout can push fixes
 * into onLocation; only the latest fix is kept, for the photo watermark.
 */
public class PinJianHuiDetailActivity extends BaseActivity implements LocationListener {
    private JTitleBar titleBar;
    private RelativeLayout userLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView deptText;
    private TextView dateText;
    private TextView planNoText;
    private TextView planNameText;
    private TextView planContentText;
    private TextView cityText;
    private TextView projectLeaderText;
    private TextView distributorText;
    private TextView investSubjectText;
    private TextView periodText;
    private TextView amountText;
    private LinearLayout productsLayout;
    private TextView productNameText;
    private TextView productPriceText;
    private TextView productNumText;
    private FrameLayout signatureLayout;
    private LinearLayout progressLayout;
    private TextView stateText;
    private Button sendButton;
    private ExpandListView progressList;
    private LinearLayout heXiaoLayout;
    private Button clientListButton;
    private Button addButton;
    private TextView addedText;
    private TextView zhuoShuText;
    private TextView canBiaoText;
    private TextView changCiText;
    private LinearLayout noSendLayout;
    /**
     * Set only in ShenQing mode; bindProgress reads its void state and uploadPhoto reads its faid.
     */
    private YanXiShenQingItemBean shenQingBean;
    /**
     * Set in both ShenPi and YiShenPi modes from the same "shenPiData" extra; bindProgress reads
     * its void state only in ShenPi mode.
     */
    private YanXiShenPiItemItemBean shenPiBean;
    private QianziContentLayoutHolder signatureHolder;
    private DisplayImageOptions displayOptions;
    /**
     * Comes first from the "faid" extra, which is only used in ChouCha mode, and is then replaced
     * by the bean's faid in ShenQing, ShenPi and YiShenPi modes; every detail, progress and submit
     * request sends it.
     */
    private String faid;
    /**
     * Stays null until the signature pad returns under request 101; submitReject and submitPass
     * refuse to send while it is empty.
     */
    private String signaturePath;
    private ShiChangFangAnChouChaListItemVo chouChaItem;
    /**
     * The four grid request codes must stay distinct from each other and from 100, 101, 102, 1000
     * and 1001, because onActivityResult tells all of them apart with one switch.
     */
    private final int xiaoHuiRequestCode = 2000;
    private final int baoGaoRequestCode = 2001;
    private final int feiYongRequestCode = 2002;
    private final int otherRequestCode = 2003;
    private ExpandGridView xiaoHuiGrid;
    private ExpandGridView baoGaoGrid;
    private ExpandGridView feiYongGrid;
    private ExpandGridView otherGrid;
    private ImageGridAdapter2 xiaoHuiAdapter;
    private ImageGridAdapter2 baoGaoAdapter;
    private ImageGridAdapter2 feiYongAdapter;
    private ImageGridAdapter2 otherAdapter;
    /**
     * These lists are the ones detailBean returns; the adapters are built on them, and a
     * successful upload adds to whatever list the adapter hands back.
     */
    private List<ImageVo> xiaoHuiImages;
    private List<ImageVo> baoGaoImages;
    private List<ImageVo> feiYongImages;
    private List<ImageVo> otherImages;
    private YanXiDetailBean detailBean;
    private CenterListPopupView shareDialog;
    /**
     * Holds the path of the last photo returned for any of the four grids.
     */
    private String selectedPath;
    /**
     * Null until the first fix reaches onLocation; compressAndUpload turns it into the watermark
     * address text.
     */
    private Location location;
    /**
     * Each public start method sets one of isShenQing, isShenPi, isYiShenPi or isChouCha; a flag
     * that is not set reads as false.
     */
    private boolean isShenQing = false;
    private boolean isShenPi = false;
    private boolean isYiShenPi = false;
    private boolean isChouCha = false;
    private boolean isAdd = false;
    /**
     * Sent as the "type" form field in uploadPhoto so that the server can file each photo under
     * its grid; compressAndUpload picks the type from the request code.
     */
    private final String xiaoHuiType = "xh";
    private final String baoGaoType = "bz";
    private final String feiYongType = "fymx";
    private final String otherType = "qtzl";

    /**
     * Opens ShenQing mode with the application bean under "data". It uses plain startActivity, so
     * the caller gets no result back.
     */
    public static void startForShenQing(Context context, YanXiShenQingItemBean shenQingBean) {
        Intent intent = new Intent(context, PinJianHuiDetailActivity.class);
        intent.putExtra("data", shenQingBean);
        intent.putExtra("isShenQing", true);
        context.startActivity(intent);
    }

    /**
     * Needs an Activity because it uses startActivityForResult; after a successful reject or pass
     * this screen sets RESULT_OK, which the caller receives for request 101.
     */
    public static void startForShenPi(Activity context, YanXiShenPiItemItemBean bean) {
        Intent intent = new Intent(context, PinJianHuiDetailActivity.class);
        intent.putExtra("shenPiData", bean);
        intent.putExtra("isShenPi", true);
        context.startActivityForResult(intent, 101);
    }

    /**
     * Opens read-only approval mode with the same "shenPiData" key as startForShenPi. addSignView
     * only runs when isShenPi is set, so no signature panel appears.
     */
    public static void startForYiShenPi(Context context, YanXiShenPiItemItemBean bean) {
        Intent intent = new Intent(context, PinJianHuiDetailActivity.class);
        intent.putExtra("shenPiData", bean);
        intent.putExtra("isYiShenPi", true);
        context.startActivity(intent);
    }

    /**
     * Carries no bean, so in ChouCha mode faid is taken straight from this extra, and
     * chouChaItem's state decides whether the tracking form can be added.
     */
    public static void startForChouCha(Context context, String faid, ShiChangFangAnChouChaListItemVo bean) {
        Intent intent = new Intent(context, PinJianHuiDetailActivity.class);
        intent.putExtra("isChouCha", true);
        intent.putExtra("faid", faid);
        intent.putExtra("chouChaItem", bean);
        context.startActivity(intent);
    }

    /**
     * True only when the state is "抽查中" or "核查驳回". A null item gives false, so initListeners hides
     * the add button.
     */
    private boolean isChouChaEditable(ShiChangFangAnChouChaListItemVo chouChaItem) {
        if (chouChaItem == null) {
            return false;
        }
        String stateShow = chouChaItem.getStateShow();
        return "抽查中".equals(stateShow) || "核查驳回".equals(stateShow);
    }

    /**
     * Shows the filled-in hint only for the three states "核查中", "出卡中" and "复审中"; for any other
     * state, or a null item, addedText keeps the visibility the layout gives it.
     */
    private void showTrackingRecordHint(ShiChangFangAnChouChaListItemVo chouChaItem) {
        if (chouChaItem == null) {
            return;
        }
        String stateShow = chouChaItem.getStateShow();
        if ("核查中".equals(stateShow) || "出卡中".equals(stateShow) || "复审中".equals(stateShow)) {
            addedText.setVisibility(View.VISIBLE);
            addedText.setText("已填写跟踪记录表");
        }
    }

    /**
     * Reads every mode flag and extra, so it touches addButton, noSendLayout and progressLayout,
     * and those views must already have been looked up by initViews.
     */
    @Override
    protected void initListeners() {
        isShenQing = getIntent().getBooleanExtra("isShenQing", false);
        isShenPi = getIntent().getBooleanExtra("isShenPi", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        faid = getIntent().getStringExtra("faid");
        chouChaItem = (ShiChangFangAnChouChaListItemVo) getIntent().getSerializableExtra("chouChaItem");
        // The add button is set explicitly both ways, so a non-editable or missing chouChaItem
        // always hides it.
        if (isChouCha) {
            if (isChouChaEditable(chouChaItem)) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
            showTrackingRecordHint(chouChaItem);
        }
        // A missing bean closes the screen before loadDetail, so no request goes out with an unset
        // faid.
        if (isShenQing) {
            shenQingBean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
            if (shenQingBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            } else {
                faid = shenQingBean.getFaid();
            }
        } else if (isShenPi || isYiShenPi) {
            shenPiBean = (YanXiShenPiItemItemBean) getIntent().getSerializableExtra("shenPiData");
            if (shenPiBean == null) {
                ToastUtils.showText(getApplicationContext(), "对象未找到！");
                hideProgressAndFinish();
                return;
            } else {
                faid = shenPiBean.getFaid();
            }
        }

        // bindProgress only ever hides progressLayout and never shows it, so in ChouCha mode the
        // approval list stays hidden even when progress loads.
        if (isChouCha) {
            noSendLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
        // loadDetail is asynchronous, so addSignView below runs before detailBean exists; this is
        // why both submit methods check detailBean for null.
        loadDetail();

        if (isShenPi) {
            addSignView();
        }
    }

    /**
     * Runs from bindDetail once detailBean is set, and reads the four photo lists from that field
     * rather than from a parameter.
     */
    private void bindImageGrids() {
        xiaoHuiImages = detailBean.getPjhfaxhzpsl_list();
        baoGaoImages = detailBean.getPjhfabzzpsl_list();
        feiYongImages = detailBean.getPjhfafymxzpsl_list();
        otherImages = detailBean.getPjhfaqtzlzpsl_list();

        // In ShenQing mode each grid gets an ImageGridAdapter2 whose add callback opens the camera
        // with that grid's request code, so the result comes back to the matching branch of
        // onActivityResult.
        if (isShenQing) {
            noSendLayout.setVisibility(View.VISIBLE);

            xiaoHuiAdapter = new ImageGridAdapter2(this, xiaoHuiImages,
                    () -> {
                        pickXiaoHuiImage();
                    });
            // The limit is set to Integer.MAX_VALUE, and setShowDelete is turned off for every
            // grid here.
            xiaoHuiAdapter.setMaxCount(Integer.MAX_VALUE);
            xiaoHuiAdapter.setShowDelete(false);
            xiaoHuiGrid.setAdapter(xiaoHuiAdapter);

            baoGaoAdapter = new ImageGridAdapter2(this, baoGaoImages,
                    () -> {
                        pickBaoGaoImage();
                    });
            baoGaoAdapter.setMaxCount(Integer.MAX_VALUE);
            baoGaoAdapter.setShowDelete(false);
            baoGaoGrid.setAdapter(baoGaoAdapter);

            feiYongAdapter = new ImageGridAdapter2(this, feiYongImages,
                    () -> {
                        pickFeiYongImage();
                    });
            feiYongAdapter.setMaxCount(Integer.MAX_VALUE);
            feiYongAdapter.setShowDelete(false);
            feiYongGrid.setAdapter(feiYongAdapter);

            otherAdapter = new ImageGridAdapter2(this, otherImages,
                    () -> {
                        pickOtherImage();
                    });
            otherAdapter.setMaxCount(Integer.MAX_VALUE);
            otherAdapter.setShowDelete(false);
            otherGrid.setAdapter(otherAdapter);
        } else {
            // 非申请
            if (isShenPi) {
                noSendLayout.setVisibility(View.GONE);
            } else {
                noSendLayout.setVisibility(View.VISIBLE);
            }
            xiaoHuiGrid.setAdapter(new ImageGridAdapter(this, xiaoHuiImages));
            baoGaoGrid.setAdapter(new ImageGridAdapter(this, baoGaoImages));
            feiYongGrid.setAdapter(new ImageGridAdapter(this, feiYongImages));
            otherGrid.setAdapter(new ImageGridAdapter(this, otherImages));
        }
    }

    /**
     * Restarts location before the camera opens, so a newer fix may reach onLocation before
     * compressAndUpload reads it. The four pick methods differ only in request code.
     */
    private void pickXiaoHuiImage() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, xiaoHuiRequestCode);
    }

    /**
     * Same as pickXiaoHuiImage with baoGaoRequestCode, so the photo is uploaded with type "bz".
     */
    private void pickBaoGaoImage() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, baoGaoRequestCode);
    }

    /**
     * Same as pickXiaoHuiImage with feiYongRequestCode, so the photo is uploaded with type "fymx".
     */
    private void pickFeiYongImage() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, feiYongRequestCode);
    }

    /**
     * Same as pickXiaoHuiImage with otherRequestCode, so the photo is uploaded with type "qtzl".
     */
    private void pickOtherImage() {
        GeoCodeUtils.startLocation(this);
        CameraLauncher.launchCamera(this, otherRequestCode);
    }

    /**
     * Inflates the signature panel into signatureLayout and wires its three buttons: the signature
     * pad, reject (submitReject) and approve (submitPass).
     */
    private void addSignView() {
        // The panel is inflated with signatureLayout as parent but not attached, so the layout
        // params resolve against the frame; the explicit addView at the end then attaches it.
        View content = getLayoutInflater().inflate(R.layout.qianzi_content_layout, signatureLayout, false);
        signatureHolder = new QianziContentLayoutHolder(content);
        signatureHolder.getBtnQianziyijian().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current display size is written into static fields on ShenPiShowActivity
                // just before the pad opens.
                DisplayMetrics metric = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric);
                ShenPiShowActivity.screenWidth = metric.widthPixels; // 屏幕宽度（像素）
                ShenPiShowActivity.screenHeight = metric.heightPixels; // 屏幕高度（像素）
                Intent intent = new Intent(context, ShenPiPaintActivity.class);
                // Request 101 returns to onActivityResult, which stores the "path" extra in
                // signaturePath and shows it in the holder's image.
                startActivityForResult(intent, 101);
            }
        });

        signatureHolder.getBtnBohui().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReject();
            }
        });

        signatureHolder.getBtnTongyi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPass();
            }
        });
        signatureLayout.addView(content);
    }

    /**
     * The checks run in order: comment, then signature, then loaded detail. The first one that
     * fails shows its tip and stops, so at most one dialog appears per tap.
     */
    private void submitReject() {
        String suggestion = signatureHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(suggestion)) {
            showTipDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(signaturePath)) {
            showTipDialog("审批签字不能为空！").show();
            return;
        }
        // The File is built from the path the pad returned; whether that file still exists is not
        // checked here.
        File signatureFile = new File(signaturePath);
        if (detailBean == null) {
            showTipDialog("获取数据失败！").show();
            return;
        }
        // On success RESULT_OK is set before finishing, so a caller that used startForShenPi can
        // refresh its list. On any failure the screen stays open with the comment and signature
        // kept, so the user can retry.
        showProgress("正在提交审批...");
        // Sends the current user id, faid, the trimmed comment, the signature file and
        // detailBean's gdlcId to the reject endpoint.
        MarketPlanApi.submitObjection("/Platform/fa/pjhfa/mobile/Rejectpjhfa.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                faid,
                suggestion,
                signatureFile,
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
    }

    /**
     * Sends an approval to the Pass endpoint under the same rules as submitReject: comment and
     * signature are both required.
     */
    private void submitPass() {
        String suggestion = signatureHolder.getContentEt().getText().toString().trim();
        if (TextUtils.isEmpty(suggestion)) {
            showTipDialog("审批建议不能为空！").show();
            return;
        }
        if (TextUtils.isEmpty(signaturePath)) {
            showTipDialog("审批签字不能为空！").show();
            return;
        }
        File signatureFile = new File(signaturePath);
        if (detailBean == null) {
            showTipDialog("获取数据失败！").show();
            return;
        }
        showProgress("正在提交审批...");

        // Sends the same arguments in the same order as submitReject; only the endpoint and the
        // MarketPlanApi method differ.
        MarketPlanApi.submitOffer("/Platform/fa/pjhfa/mobile/Passpjhfa.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                faid,
                suggestion,
                signatureFile,
                detailBean.getGdlcId(),
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        // Success and failure are handled exactly as in submitReject: RESULT_OK
                        // and close on success, a toast and the screen kept open otherwise.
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
    }

    /**
     * Fetches the plan for the current user and faid. Approval progress is only requested after a
     * successful fetch, so when the detail fails the progress list is never loaded either.
     */
    private void loadDetail() {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchReviewDetail(BaseApplication.getInstance().getCurrentUserId(), faid,
                new BaseResponseCallBack<YanXiDetailBean>() {
                    @Override
                    public void onSuccess(BaseResponse<YanXiDetailBean> response) {

                        if (response.isSuccess()) {
                            // The field is assigned before bindDetail, because bindDetail,
                            // bindImageGrids and later the submit and share actions read
                            // detailBean rather than the parameter.
                            detailBean = response.getData();
                            bindDetail(detailBean);
                            loadApprovalProgress();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // On a transport failure only the numeric code is shown; the screen keeps
                        // its empty fields and stays open.
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
                        hideProgress();
                    }
                });
    }

    /**
     * Called only from loadDetail's success branch, so detailBean is already set when the progress
     * arrives.
     */
    private void loadApprovalProgress() {
        stateText.setText("方案审批状态");
        showProgress("正在加载审批进度...");
        MarketPlanApi.fetchApprovalProgressBean("/Platform/fa/pjhfa/mobile/SendpjhfaSpjd.aspx",
                BaseApplication.getInstance().getCurrentUserId(),
                faid,
                new BaseResponseCallBack<ShenPiProgressBean>() {
                    @Override
                    public void onSuccess(BaseResponse<ShenPiProgressBean> response) {
                        // A successful response with null data still goes to bindProgress, which
                        // then hides the progress section.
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

    /**
     * 构建一个显示给定文字的提示对话框。
     */
    protected MyDialog showTipDialog(String msg) {
        // setTextSize(float) takes scaled pixels, so the tip follows the user's font size setting.
        TextView tip = new TextView(context);
        tip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tip.setText(msg);
        tip.setTextSize(20);
        // The listener is empty, so the dialog only informs; every caller has to call show() on
        // the dialog it gets back.
        MyDialog dialog = new MyDialog(context, "提示", tip, false, new MyDialog.MyDialogListener() {
            public void onClickListener() {
            }
        });
        return dialog;
    }

    /**
     * A null bean or an empty spmxData hides the whole progress section and sets no adapter, so
     * the list keeps any adapter it had before.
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

        // zfzt is read only in ShenQing and ShenPi modes; in YiShenPi and ChouCha it stays null,
        // so the void branch never matches there.
        String zfzt = null;
        if (isShenQing) {
            zfzt = shenQingBean.getZfzt();
        } else if (isShenPi) {
            zfzt = shenPiBean.getZfzt();
        }
        // The void state takes priority over the approval state: the button turns red and reads
        // "已作废" whatever faspzt says.
        if ("已作废".equalsIgnoreCase(zfzt)) {
            sendButton.setBackgroundResource(R.drawable.btn_red_style);
            sendButton.setText("已作废");
        } else {
            // faspzt is mapped to a button style. "拒绝" gives red, "批准" gives green, and "审批中" or
            // "未审批" are both relabelled "进行中" with the selector background. For example, "未审批"
            // shows as "进行中". Any other text is shown unchanged on the layout's own background.
            String shenPiStateText = bean.getFaspzt();
            if (shenPiStateText.equals("拒绝")) {
                sendButton.setBackgroundResource(R.drawable.btn_red_style);
            } else if ("审批中".equals(shenPiStateText) || "未审批".equals(shenPiStateText)) {
                shenPiStateText = "进行中";
                sendButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
            } else if (shenPiStateText.equals("批准")) {
                sendButton.setBackgroundResource(R.drawable.btn_lv_style);
            }
            sendButton.setText(shenPiStateText);
        }
        ShenPiProgressAdapter shenPiProgressAdapter = new ShenPiProgressAdapter(context, bean.getSpmxData());
        progressList.setAdapter(shenPiProgressAdapter);
    }

    /**
     * Fills the text fields in order, then the product rows, then sets field visibility by
     * investment subject, then binds the image grids, and finally may add the share action.
     */
    private void bindDetail(YanXiDetailBean bean) {
        if (bean == null)
            return;
        SimpleDateFormat yearFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy年MM月dd日");
        String starttime = bean.getFaksrq();
        String endtime = bean.getFajsrq();
        // Slashes are replaced with dashes so that a value sent in slash form still parses with
        // the dash pattern; both ends are then shown in the 年/月/日 form with the time dropped.
        String starttime2 = starttime.replaceAll("/", "-");
        String endtime2 = endtime.replaceAll("/", "-");
        try {
            Date begin = yearFormatTime.parse(starttime2);
            Date end = yearFormatTime.parse(endtime2);
            starttime = dfs.format(begin);
            endtime = dfs.format(end);

            String dateStr = "活动时间：" + starttime + "-" + endtime;
            periodText.setText(dateStr);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // The province name always comes first, and the city name is appended with no separator
        // only when it differs. For example, pName "A" with cName "A" shows "城市：A", while "A" with
        // "B" shows "城市：AB".
        StringBuilder cityString = new StringBuilder();
        String pName = bean.getPname();
        String cName = bean.getCname();
        cityString.append(pName);
        // 判断直属城市
        if (!pName.equals(cName)) {
            cityString.append(cName);
        }

        String fabh = "方案号：" + bean.getFabh();
        planNoText.setText(fabh);
        String famc = "方案名称：" + bean.getFamc();
        planNameText.setText(famc);
        String fanr = "方案内容：" + bean.getFanr();
        planContentText.setText(fanr);
        String city = "城市：" + cityString;
        cityText.setText(city);
        String xmfzr = "项目负责人：" + bean.getXmfzr();
        projectLeaderText.setText(xmfzr);
        String jxsmc = "经销商名称：" + bean.getJxsmc();
        distributorText.setText(jxsmc);
        String trkm = "投入科目：" + bean.getTrkmmc();
        investSubjectText.setText(trkm);

        // All three values are set here, and which of them stay visible is decided further down
        // from trkmmc.
        String tableNum = "桌次：" + bean.getTabletimes();
        String mealLable = "餐标：" + bean.getMeallabel();
        String amountNum = "场次：" + bean.getSession();
        zhuoShuText.setText(tableNum);
        canBiaoText.setText(mealLable);
        changCiText.setText(amountNum);

        String amount = "费用总额（元）：" + bean.getAmount();
        amountText.setText(amount);

        // initViews hid productsLayout; it is shown here even when the list is null, in which case
        // it stays empty.
        List<YanXiDetailBean.Product> products = bean.getFacp_list();

        productsLayout.setVisibility(View.VISIBLE);
        if (products != null) {
            for (YanXiDetailBean.Product product : products) {
                // Each product gets a newly inflated row with its own views, and rows are added
                // without clearing, so this relies on bindDetail running once per screen.
                View productContentLayout = LayoutInflater.from(getHostContext())
                        .inflate(R.layout.yan_xi_chan_pin_item_layout, null);

                TextView productNameText = productContentLayout
                        .findViewById(R.id.tv_spmc);
                TextView productPriceText = productContentLayout
                        .findViewById(R.id.tv_spdj);
                TextView productNumText = productContentLayout
                        .findViewById(R.id.tv_spsl);

                View ll_cpsl = productContentLayout.findViewById(R.id.ll_cpsl);
                // The quantity row is set visible, so the product count is shown in every row
                // here.
                ll_cpsl.setVisibility(View.VISIBLE);

                productNameText.setText(product.getProductName());
                productPriceText.setText(product.getProductPrice());
                productNumText.setText(product.getProductNum());

                productsLayout.addView(productContentLayout);
            }
        }

        String trkmmc = bean.getTrkmmc();

        // "免品活动" shows only the session count, "后置开瓶品鉴" hides all three, and any other subject
        // shows table count and meal standard but not sessions.
        if ("免品活动".equals(trkmmc)) {
            zhuoShuText.setVisibility(View.GONE);
            canBiaoText.setVisibility(View.GONE);
            changCiText.setVisibility(View.VISIBLE);
        } else if ("后置开瓶品鉴".equals(trkmmc)) {
            zhuoShuText.setVisibility(View.GONE);
            canBiaoText.setVisibility(View.GONE);
            changCiText.setVisibility(View.GONE);
        } else {
            zhuoShuText.setVisibility(View.VISIBLE);
            canBiaoText.setVisibility(View.VISIBLE);
            changCiText.setVisibility(View.GONE);
        }

        // This must come after detailBean is assigned in loadDetail, because bindImageGrids reads
        // the field.
        bindImageGrids();

        // The share action appears only when none of ChouCha, ShenPi or YiShenPi is set, and only
        // when fxzt is non-empty and not "2". Because bindDetail runs once, the action is added at
        // most once.
        if (!isChouCha && !isShenPi && !isYiShenPi) {
            String fxzt = detailBean.getFxzt();
            if (!TextUtils.isEmpty(fxzt) && !"2".equals(fxzt)) {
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
     * The dialog is built on first use and then reused. Its listener reads detailBean when an
     * option is picked, which is always after loading, since the share action only exists once
     * bindDetail has run.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new XPopup.Builder(this)
                    .asCenterList("分享", new String[]{
                            "分享给城市经理",
                            "分享给地聘业务"
                    }, new OnSelectListener() {
                        @Override
                        public void onSelect(int position, String text) {
                            // Option 0 opens the user picker under request 1000, passing the
                            // logins that getUsersByqy returns for group 0 of fafx_list. Option 1
                            // opens ShareGuanLianQiYeActivity under request 1001 with group 1's
                            // logins.
                            if (position == 0) {
                                List<FangAnShareUserInfo> users = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 0);
                                ArrayList<String> names = new ArrayList<>();
                                for (FangAnShareUserInfo item : users) {
                                    names.add(item.getFxLogionName());
                                }
                                Intent intent = new Intent(getHostContext(), SelectUsersMainActivity.class);
                                intent.putExtra("isAll", true);
                                intent.putExtra("canSelectMe", false);
                                intent.putExtra("data", names);
                                startActivityForResult(intent, 1000);
                            } else {
                                List<FangAnShareUserInfo> users = FangAnShareUserInfo.getUsersByqy(detailBean.getFafx_list(), 1);
                                ArrayList<String> names = new ArrayList<>();
                                for (FangAnShareUserInfo item : users) {
                                    names.add(item.getFxLogionName());
                                }
                                ShareGuanLianQiYeActivity.start(asActivity(), names, 1001);
                            }
                        }
                    });
        }
        shareDialog.show();
    }

    @Override
    protected void initData() {
        // The back arrow closes through hideProgressAndFinish, the same path the success handlers
        // use.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });

        clientListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity list only needs the plan id, so a new bean carrying only faid is
                // built instead of passing shenQingBean, which is null in other modes.
                YanXiShenQingItemBean bean = new YanXiShenQingItemBean();
                bean.setFaid(faid);
                FangAnHuoDongJiLuActivity.start(getHostContext(), bean, 1001);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detailBean is passed as it stands; a tap before loadDetail succeeds passes null.
                PinJianHuiAddGenZongJiLuBiaoActivity.start(PinJianHuiDetailActivity.this, faid, detailBean, 1001);
            }
        });
    }

    @Override
    protected void initViews() {
        // The title bar, name field and send button ids come from the easeui R class, not the
        // app's R, so these ids must exist in the inflated layout under those resource names.
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        userLayout = findViewById(R.id.rl_user);
        avatarImage = findViewById(R.id.iv_avatar);
        nameText = findViewById(com.hyphenate.easeui.R.id.tv_name);
        deptText = findViewById(R.id.tv_bm);
        dateText = findViewById(R.id.date_tv);
        planNoText = findViewById(R.id.tv_fah);
        planNameText = findViewById(R.id.tv_famc);
        planContentText = findViewById(R.id.tv_fanr);
        cityText = findViewById(R.id.tv_address);
        projectLeaderText = findViewById(R.id.tv_xmfzr);
        investSubjectText = findViewById(R.id.tv_trkm);
        periodText = findViewById(R.id.tv_date);
        amountText = findViewById(R.id.tv_faje);
        distributorText = findViewById(R.id.tv_jxsmc);
        productsLayout = findViewById(R.id.ll_products);
        productNameText = findViewById(R.id.tv_spmc);
        productPriceText = findViewById(R.id.tv_spdj);
        productNumText = findViewById(R.id.tv_spsl);
        signatureLayout = findViewById(R.id.fl_qian_zi);
        progressLayout = findViewById(R.id.ll_shenpi_jindu);
        stateText = findViewById(R.id.tv_fa_shen_pi_state);
        sendButton = findViewById(com.hyphenate.easeui.R.id.btn_send);
        progressList = findViewById(R.id.listview);
        titleBar.setTitle("品鉴会方案详情");

        // The product section starts hidden; bindDetail shows it once the plan has loaded.
        productsLayout.setVisibility(View.GONE);

        heXiaoLayout = findViewById(R.id.ll_he_xiao);
        clientListButton = findViewById(R.id.btn_client_list);
        addButton = findViewById(R.id.btn_add);
        addedText = findViewById(R.id.tv_added);

        zhuoShuText = findViewById(R.id.tv_zhuo_shu);
        canBiaoText = findViewById(R.id.tv_can_biao);
        changCiText = findViewById(R.id.tv_chang_ci);

        // noSendLayout's visibility is set later by mode: initListeners for ChouCha, and
        // bindImageGrids for every mode.
        noSendLayout = findViewById(R.id.ll_bu_chuan);

        xiaoHuiGrid = findViewById(R.id.img_list_GV_xiao_hui);
        baoGaoGrid = findViewById(R.id.img_list_GV_bao_gao_dan);
        feiYongGrid = findViewById(R.id.img_list_GV_fei_yong_ming_xi);
        otherGrid = findViewById(R.id.img_list_GV_other);
    }

    @Override
    protected void initLayout() {
        // displayOptions is used only for the signature preview in onActivityResult: memory and
        // disk cache, EXIF rotation, exact scaling and RGB_565 bitmaps, with the same placeholder
        // for loading, empty and failed images.
        setContentView(R.layout.pin_jian_hui_detail_layout);
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Registering here and removing in onDestroy keeps the pair balanced; location starts at
        // once so that a fix may already be stored before the first photo.
        LocationManager.getInstance(getApplicationContext()).addListener(this);

        GeoCodeUtils.startLocation(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initLayout, so the instance returned by getInstance stops
        // calling onLocation on this finished activity.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped, including a cancelled camera or signature
        // pad, so no path, preview or upload changes.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101: // 签字板返回
                if (data == null)
                    return;
                // The path is stored even when empty; only the preview step is skipped in that
                // case, and the submit methods will still refuse to send.
                signaturePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signaturePath)) {
                    ImageLoader.getInstance().displayImage(
                            "file:///" + signaturePath,
                            signatureHolder.getImage(), displayOptions);
                    signatureHolder.getImage().setVisibility(View.VISIBLE);
                }
                break;
            // Results for 100 and 102 are passed on as RESULT_OK to this screen's caller, and the
            // screen closes.
            case 100:
            case 102:
                setResult(RESULT_OK);
                hideProgressAndFinish();
                break;
            case xiaoHuiRequestCode:
            case baoGaoRequestCode:
            case feiYongRequestCode:
            case otherRequestCode:
                // selectedPath is only replaced when data is present; an empty path skips
                // compressAndUpload.
                if (data != null) {
                    selectedPath = data.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(selectedPath)) {
                    compressAndUpload(selectedPath, requestCode);
                }
                break;
            default:
                // 1000 comes from the user picker and 1001 from ShareGuanLianQiYeActivity; 1001 is
                // also the code passed to the starters for the client list and the tracking form.
                switch (requestCode) {
                    case 1000:
                    case 1001:
                        if (data == null) return;
                        ArrayList<String> members = data.getStringArrayListExtra("newmembers");
                        // A null member list counts as zero, so the prompt can ask to share with 0
                        // people; three members give the count 3 in the message.
                        int totalCount = members != null ? members.size() : 0;
                        new XPopup.Builder(this)
                                .asConfirm("提示",
                                        String.format("当前客户您将分享给%d个人，确定分享吗？", totalCount),
                                        () -> {
                                            // The original request code goes along so that
                                            // shareToUsers can pick the endpoint for each
                                            // audience.
                                            shareToUsers(members, requestCode);
                                        })
                                .show();
                        break;
                }
                break;
        }

    }

    /**
     * Returns quietly when the path is empty or the file is gone. Otherwise the address text is
     * taken from the current location before processing starts, so a fix that arrives later is not
     * used for this photo.
     */
    private void compressAndUpload(String path, final int requestCode) {
        if (TextUtils.isEmpty(path)) return;
        if (!new File(path).exists()) {
            return;
        }
        showProgress("正在处理图片...");
        final String addressText = GeoCodeUtils.getAddress(location);
        // Source and target are the same path, so the time and address watermark is written back
        // into the camera's file, and the upload then sends that file.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setText(addressText)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(String targetPath) {
                        // Compression finishes asynchronously; if the user has already left, no
                        // upload starts and no views are touched.
                        if (isFinishing()) return;
                        final ImageVo vo = new ImageVo();
                        vo.setLocalPath(targetPath);
                        showProgress("正在上传图片...");
                        // Each branch maps its request code to a type code and a grid. On success
                        // the server's response data becomes the photo's pid, the photo is added
                        // to that adapter's list, and the adapter is set again to redraw the grid.
                        switch (requestCode) {
                            case xiaoHuiRequestCode:
                                uploadPhoto(xiaoHuiType, targetPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            List<ImageVo> images = xiaoHuiAdapter.getImages();
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            vo.setPid(response.getData());
                                            images.add(vo);
                                            xiaoHuiGrid.setAdapter(xiaoHuiAdapter);
                                            ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case baoGaoRequestCode:
                                uploadPhoto(baoGaoType, targetPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            List<ImageVo> images = baoGaoAdapter.getImages();
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            vo.setPid(response.getData());
                                            images.add(vo);
                                            baoGaoGrid.setAdapter(baoGaoAdapter);
                                            ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }

                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case feiYongRequestCode:
                                uploadPhoto(feiYongType, targetPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            List<ImageVo> images = feiYongAdapter.getImages();
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            vo.setPid(response.getData());
                                            images.add(vo);
                                            feiYongGrid.setAdapter(feiYongAdapter);
                                            ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                            case otherRequestCode:
                                uploadPhoto(otherType, targetPath, new BaseResponseCallBack<String>() {
                                    @Override
                                    public void onSuccess(BaseResponse<String> response) {
                                        if (response.isSuccess()) {
                                            List<ImageVo> images = otherAdapter.getImages();
                                            if (images == null) {
                                                images = new ArrayList<>();
                                            }
                                            vo.setPid(response.getData());
                                            images.add(vo);
                                            otherGrid.setAdapter(otherAdapter);
                                            ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        } else {
                                            ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                                        }
                                        hideProgress();
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                                        hideProgress();
                                    }
                                });
                                break;
                        }
                    }
                })
                .start();

    }

    /**
     * An empty path shows a toast and returns without calling the callback, so the caller's
     * progress indicator is not hidden on that path.
     */
    private void uploadPhoto(String fileType, String path, BaseResponseCallBack<String> callback) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        // Sends one file under the form field "file", with login, faid and type as text fields.
        List<File> files = Arrays.asList(new File(path));
        String fieldName = "file";
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Uploads are only offered from the ShenQing grids set up in bindImageGrids, so
        // shenQingBean is set whenever this runs.
        params.put("faid", shenQingBean.getFaid());
        params.put("type", fileType);
        MarketPlanApi.uploadFiles("/Platform/fa/pjhfa/mobile/Addpjhfa_xhqtzp.aspx", params, files,
                fieldName, callback);
    }

    /**
     * Joins the logins with commas and removes the trailing comma, so ["a","b","c"] becomes
     * "a,b,c". A null or empty list sends an empty string.
     */
    private void shareToUsers(ArrayList<String> users, int requestCode) {
        showProgress("正在上传数据....");
        HashMap<String, String> params = new HashMap<>();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailBean.getFaid());

        StringBuilder sb = new StringBuilder();
        if (users != null && !users.isEmpty()) {
            for (String item : users) {
                sb.append(item);
                sb.append(',');
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        params.put("fxrLogins", sb.toString());
        String url;
        // 1001 (related companies) posts to the Fxdp endpoint; any other code, which in practice
        // is 1000 from the user picker, posts to Fxcp.
        if (requestCode == 1001) {
            url = "/Platform/fa/pjhfa/mobile/Fxdpbmpjhfa.aspx";
        } else {
            url = "/Platform/fa/pjhfa/mobile/Fxcpbmpjhfa.aspx";
        }
        MarketPlanApi.postForm(url, params, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "分享成功！");
                    // The BusUtils tag lets a subscriber refresh its list before this screen
                    // closes.
                    BusUtils.post("PinJianHuiShenQingFragment::Refresh");
                    hideProgressAndFinish();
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
    public void onLocation(Location location) {
        this.location = location;
    }

    @Override
    public void onClick(View v) {

    }
}
