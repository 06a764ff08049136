/*
 * Shows one check record passed in through the intent and drives a chain of server requests to
 * fill the screen. loadPlanInfo runs first, then loadVersion, and the version picks one of three
 * detail loaders: version 1 leads to showCheckDetails, 2 to fillRecordDetailsWithUnits and 3 to
 * showCheckDisplay. Approval progress loads after the details, and for versions 1 and 2 the plan
 * counts load after that. Each step starts inside the previous step's CompletionCallback, so the
 * order is fixed. The show methods all read the shared genZongRecord and planListVo fields. When
 * neither isYsp nor isSelf is set, a sign panel lets the user draw a signature and approve or
 * reject, and a successful submit returns RESULT_OK.
 */
package com.ixlevel.work.fangandengji.didui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiProgressVo;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.domain.v2.GenZongJiLuVo;
import com.ixlevel.work.fangandengji.domain.v3.DiDuiCheckDisplayVo;
import com.ixlevel.work.fangandengji.holder.DisplayTextHolder;
import com.ixlevel.work.fangandengji.holder.ProductUpdateHolder;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 地堆抽查记录详情界面
 */
public class DiDuiChouChaJiLuDetailActivity extends BaseActivity {
    private JTitleBar titleBar;
    private TextView planNoView;
    private TextView planNameView;
    private TextView addressView;
    private TextView distributorView;
    private TextView chargeView;
    private TextView exeTimeView;
    private TextView amountView;
    private TextView planTypesView;
    private TextView amountWishView;
    private ImageView qianzi1View;
    private ImageView qianzi2View;
    private LinearLayout qianziLayout;
    private TextView contentView;
    private TextView effectiveCabinetView;
    private TextView effectiveTerminalView;
    private LinearLayout displayLayout;
    private TextView khlxView;
    private TextView stateShowView;
    private TextView remarkView;
    private TextView trackStateView;

    /**
     * Holds the record read from the "data" extra in initListeners. Every load method sends its
     * getId or getPlan_id, so it must be set before any request starts, and the show methods read
     * their base fields from it. handleVersionOne and handleVersionTwo also store the loaded check
     * details on it.
     */
    private GenZongJiLuVo.DataBean genZongRecord;
    /**
     * Set only when loadPlanInfo gets a successful response. The chain stops in initListeners on
     * failure, so showPlanDetail and fillRecordDetailsWithUnits only run after this assignment has
     * happened.
     */
    private FangAnDengJiListVo planListVo;
    /**
     * Path of the signature image that submitAgree and submitReject upload. It is set either from
     * the saved per-user signature in createSignLayout or from the drawing screen's "path" result
     * in onActivityResult. Both submits refuse to send while it is empty.
     */
    private String signPath;
    /**
     * URL path of the last non-track image that a show method loaded in isYsp mode.
     * addProgressItem reads it to decide whether each approval row shows a signature. The show
     * methods run before loadApprovalInfo in every branch, so the value is ready before the rows
     * are built.
     */
    private String lastImageUrl;
    private TextView activityMonthsView;
    private TextView activityTimeView;
    /**
     * Rebuilt by each show method, and only when the record has an image list. All the record
     * images that a method loads share it.
     */
    protected DisplayImageOptions imageOptions;
    /**
     * Built once in initLayout and used for every signature image: the saved signature, the
     * freshly drawn one and the approval-row signatures.
     */
    private DisplayImageOptions signOptions;
    private final int kindOne = 1;
    private final int kindZero = 0;
    /**
     * versionOne (1), versionTwo (2) and versionThree (3) are the values the server version is compared
     * against in initListeners and showPlanDetail.
     */
    private final int versionOne = 1;
    private final int versionTwo = 2;
    private final int versionThree = 3;
    private final int kindFive = 4;
    private final int kindSix = 5;
    private final int kindSeven = 6;
    private final int kindEight = 7;
    /**
     * Copied from the "isYsp" and "isSelf" extras in initListeners. When both are false the sign
     * panel is added. isYspMode also decides whether the show methods load non-track images and
     * keep lastImageUrl. startForResult never sets "isSelf", so that screen reads it as false.
     */
    private boolean isYspMode = false,
            isSelfMode = false;
    /**
     * These sign-panel views are assigned only in bindSignViews, which runs only when
     * createSignLayout builds the panel. Outside that mode they stay null.
     */
    EditText signEdit;
    ImageView signImage;
    TextView signOpinionBtn;
    Button agreeBtn, rejectBtn;
    LinearLayout contentsLayout;
    LinearLayout btnsLayout;

    /**
     * 开始本Activity
     */
    public static void start(Context context, GenZongJiLuVo.DataBean data,
                             boolean isYsp, boolean isSelf) {
        // initListeners reads "data" back with getSerializableExtra, so the record must go through
        // the intent as a Serializable extra. Setting either flag to true hides the sign panel.
        Intent intent = new Intent(context, DiDuiChouChaJiLuDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isYsp", isYsp);
        intent.putExtra("isSelf", isSelf);
        context.startActivity(intent);
    }

    /**
     * 开始本Activity(带返回结果)
     */
    public static void startForResult(Context context, GenZongJiLuVo.DataBean data,
                                      boolean isYsp) {
        // Opens the screen with request code 100. context must be an Activity because of the cast
        // below. A successful agree or reject calls setResult(RESULT_OK) before the screen
        // finishes, so the caller can refresh its list.
        Intent intent = new Intent(context, DiDuiChouChaJiLuDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isYsp", isYsp);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    /**
     * Only the title bar's back button is wired here. It hides any visible progress and closes the
     * screen without setting a result.
     */
    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
    }

    @Override
    protected void initViews() {
        // Only binds views. Loading starts later, from initListeners, so every field bound here
        // exists before a callback writes to it.
        bindViews();
    }

    private void bindViews() {
        // The title bar id is taken from a different R class than the other views, so this layout
        // must contain a view with that id.
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        planNoView = (TextView) findViewById(R.id.tv_fabh);
        planNameView = (TextView) findViewById(R.id.tv_famc);
        addressView = (TextView) findViewById(R.id.tv_address);
        distributorView = (TextView) findViewById(R.id.tv_cbdw);
        chargeView = (TextView) findViewById(R.id.tv_xmfzr);
        exeTimeView = (TextView) findViewById(R.id.tv_zxsj);
        amountView = (TextView) findViewById(R.id.tv_fyzje);
        planTypesView = (TextView) findViewById(R.id.tv_clpz);
        amountWishView = (TextView) findViewById(R.id.tv_yjfy);
        qianzi1View = (ImageView) findViewById(R.id.iv_qm1);
        qianzi2View = (ImageView) findViewById(R.id.iv_qm2);
        qianziLayout = (LinearLayout) findViewById(R.id.ll_qm);
        stateShowView = (TextView) findViewById(R.id.tv_status);
        contentView = (TextView) findViewById(R.id.tv_ddjlbnr);
        effectiveCabinetView = (TextView) findViewById(R.id.tv_yxzgs);
        effectiveTerminalView = (TextView) findViewById(R.id.tv_yxzds);
        displayLayout = (LinearLayout) findViewById(R.id.ll_display);
        khlxView = (TextView) findViewById(R.id.tv_zdlx);
        remarkView = (TextView) findViewById(R.id.tv_bz);
        trackStateView = (TextView) findViewById(R.id.tv_gzjlb_state);
        activityMonthsView = (TextView) findViewById(R.id.tv_hdys);
        activityTimeView = (TextView) findViewById(R.id.tv_hdsj);

        // 部分信息隐藏
        activityMonthsView.setVisibility(View.GONE);
        effectiveCabinetView.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        //获取抽查地堆抽查记录
        genZongRecord = (GenZongJiLuVo.DataBean) getIntent().getSerializableExtra("data");
        isYspMode = getIntent().getBooleanExtra("isYsp", false);
        isSelfMode = getIntent().getBooleanExtra("isSelf", false);
        //添加签字部分
        if (!isYspMode && !isSelfMode) {
            View view = createSignLayout();
            qianziLayout.addView(view);
        }
        //加载方案详情
        loadPlanInfo(new CompletionCallback() {
            @Override
            public void onComplete(Object data, boolean success) {
                if (!success) {
                    ToastUtils.showText(getApplicationContext(), "获取数据失败，请检查网络连接！");
                    return;
                }

                // The version request only runs after the plan loaded. Its result chooses which
                // detail loader and which show method fill the screen.
                loadVersion(new CompletionCallback<Integer>() {
                    @Override
                    public void onComplete(Integer data, boolean success) {
                        handleVersion(data, success);
                    }

                    // Stops the chain when the version request failed or the server sent no "bbh"
                    // value. In both cases only the progress is hidden. Any toast for a
                    // server-side failure was already shown in loadVersion.
                    public void handleVersion(Integer data, boolean success) {
                        if (!success) {
                            hideProgress();
                            return;
                        }
                        if (data == null) {
                            hideProgress();
                            return;
                        }
                        // Plan-level text (activity time, months, terminal types) is filled before
                        // the version branch, so it appears for every version. The plan rows are
                        // added only for versions below 3.
                        showPlanDetail(planListVo, data);
                        // The server version is compared with versionOne (1), versionTwo (2) and
                        // versionThree (3). Version 1 loads check items for showCheckDetails, version 2 loads
                        // check details for fillRecordDetailsWithUnits, and version 3 loads
                        // display records for showCheckDisplay. Any other value starts no further
                        // load after showPlanDetail.
                        if (data.equals(versionOne)) {
                            loadCheckItems(((list, success1) -> handleVersionOne(list, success1)));
                        } else if (data.equals(versionTwo)) {
                            loadCheckDetails(((list, success1) -> handleVersionTwo(list, success1)));
                        } else if (data.equals(versionThree)) {
                            // Version 3 uses its own display list type instead of CheckDetail, and
                            // it is never stored on genZongRecord. The list goes straight to
                            // showCheckDisplay.
                            loadCheckRecords(new CompletionCallback<List<DiDuiCheckDisplayVo>>() {
                                @Override
                                public void onComplete(List<DiDuiCheckDisplayVo> data, boolean success) {
                                    handleCheckDisplay(data, success);
                                }

                                public void handleCheckDisplay(List<DiDuiCheckDisplayVo> data, boolean success) {
                                    if (success) {
                                        showCheckDisplay(data);
                                    }
                                    //加载审批信息
                                    loadApprovalInfo(new CompletionCallback<DuDaoShenPiProgressVo.StateInfoBean>() {
                                        @Override
                                        public void onComplete(DuDaoShenPiProgressVo.StateInfoBean data, boolean success) {
                                            handleApprovalLoaded(data, success);
                                        }

                                        // The result is not needed here: loadApprovalInfo already
                                        // added the row on success before calling back, so all
                                        // that is left is hiding the progress.
                                        public void handleApprovalLoaded(DuDaoShenPiProgressVo.StateInfoBean data, boolean success) {
                                            DiDuiChouChaJiLuDetailActivity.this.hideProgress();
                                        }
                                    });
                                }
                            });
                        }
                    }

                    // The details are stored on genZongRecord before showCheckDetails, which reads them
                    // back through getCheckDetails. Approval info and plan stats still load when
                    // the details request failed.
                    private void handleVersionOne(List data, boolean success) {
                        if (success) {
                            genZongRecord.setCheckDetails(data);
                            showCheckDetails();
                        }

                        //加载审批信息
                        loadApprovalInfo(new CompletionCallback<DuDaoShenPiProgressVo.StateInfoBean>() {
                            @Override
                            public void onComplete(DuDaoShenPiProgressVo.StateInfoBean data, boolean success) {
                                handleApprovalLoaded(data, success);
                            }

                            public void handleApprovalLoaded(DuDaoShenPiProgressVo.StateInfoBean data,
                                                             boolean success) {
                                DiDuiChouChaJiLuDetailActivity.this.hideProgress();
                                //加载有效总柜数、有效终端数数据
                                loadPlanStats(((data1, success1) -> ignoreResult(data1, success1)));
                            }

                            private void ignoreResult(GenZongJiLuVo.DataBean data, boolean success) {
                                //什么都不做
                            }
                        });
                    }

                    // Same sequence as handleVersionOne, but the stored details are rendered with
                    // units by fillRecordDetailsWithUnits.
                    private void handleVersionTwo(List data, boolean success) {
                        if (success) {
                            genZongRecord.setCheckDetails(data);
                            fillRecordDetailsWithUnits();
                        }

                        //加载审批信息
                        loadApprovalInfo(new CompletionCallback<DuDaoShenPiProgressVo.StateInfoBean>() {
                            @Override
                            public void onComplete(DuDaoShenPiProgressVo.StateInfoBean data, boolean success) {
                                handleApprovalLoaded(data, success);
                            }

                            public void handleApprovalLoaded(DuDaoShenPiProgressVo.StateInfoBean data,
                                                             boolean success) {
                                DiDuiChouChaJiLuDetailActivity.this.hideProgress();
                                //加载有效总柜数、有效终端数数据
                                loadPlanStats(((data1, success1) -> ignoreResult(data1, success1)));
                            }

                            private void ignoreResult(GenZongJiLuVo.DataBean data, boolean success) {
                                //什么都不做
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 加载审批信息
     * callback : 完成回调
     */
    private void loadApprovalInfo(CompletionCallback<DuDaoShenPiProgressVo.StateInfoBean> callback) {
        // The progress shown here is not hidden in this method; each caller hides it in its
        // callback. The request sends the current user id and the record id with a fixed action
        // name. On success the approval row is added before the callback runs. On failure the
        // callback gets null and false, and no toast is shown.
        showProgress("正在加载审批数据...");
        FangAnDengJiApi.getShenPiProgress("/Platform/ddfa/mobile/DdddgzMobile.ashx",
                "get_spxx_by_gzjlbid",
                BaseApplication.getInstance().getCurrentUserId(),
                genZongRecord.getId(),
                new BaseResponseCallBack<DuDaoShenPiProgressVo.StateInfoBean>() {
                    @Override
                    public void onSuccess(BaseResponse<DuDaoShenPiProgressVo.StateInfoBean> response) {
                        boolean success = response.isSuccess();
                        if (success) {
                            // The row is built from response data only when the server reports
                            // success, so addProgressItem never sees a failed response.
                            addProgressItem(response.getData());
                        }
                        callback.onComplete(response.getData(), success);
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        callback.onComplete(null, false);
                    }
                }
        );

    }

    //添加进度项
    private void addProgressItem(DuDaoShenPiProgressVo.StateInfoBean spxx) {
        // Builds a single approval row and places it at the top of qianziLayout. The row is
        // inflated with a null parent, so the layout parameters of its root element are not
        // applied when it is added.
        View view = getLayoutInflater().
                inflate(R.layout.chou_cha_shen_pi_progress_layout, null);
        TextView contentTv = (TextView) view.findViewById(R.id.content_tv);
        TextView dateTv = (TextView) view.findViewById(R.id.tv_date);
        TextView nameTv = (TextView) view.findViewById(com.hyphenate.easeui.R.id.tv_name);
        ImageView avatarIv = (ImageView) view.findViewById(R.id.iv_avatar);
        ImageView signIv = (ImageView) view.findViewById(R.id.iv_qm);
        // Rewrites the three known server states into the labels used below. The "处理中" value maps
        // to itself. Any other state passes through unchanged and falls into the final else
        // branch. For example, "已拒绝" becomes "拒绝" and gets the reject icon, the remark and the
        // time.
        String state = spxx.getState(); // 状态
        if ("已通过".equals(state)) {
            state = "批准";
        } else if ("处理中".equals(state)) {
            state = "处理中";
        } else if ("已拒绝".equals(state)) {
            state = "拒绝";
        }
        // Each branch assigns drawable: approved gets the approve icon, in-progress gets the
        // progress icon, and every other state gets the reject icon. In-progress rows hide the
        // date but keep its space, because the view is set INVISIBLE rather than GONE.
        Drawable drawable = null;
        if ("批准".equals(state)) {
            drawable = this.context.getResources().getDrawable(R.drawable.pizhun_icon);
            contentTv.setText("审批建议：" + spxx.getRemark());
            dateTv.setText(spxx.getTime() + "");
            dateTv.setVisibility(View.VISIBLE);
        } else if ("处理中".equals(state)) {
            contentTv.setText("等待处理");
            dateTv.setVisibility(View.INVISIBLE);
            drawable = this.context.getResources().getDrawable(R.drawable.progress_icon);
        } else {
            contentTv.setText("审批建议：" + spxx.getRemark());
            dateTv.setText(spxx.getTime() + "");
            drawable = this.context.getResources().getDrawable(R.drawable.bohuei_icon);
            dateTv.setVisibility(View.VISIBLE);
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are set to
        // the minimum size first. Without a size the icon would not be drawn beside the name.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nameTv.setCompoundDrawables(drawable, null, null, null);
        // The approver's name and the state label are separated by two spaces. A null name would
        // print as the text "null".
        nameTv.setText(spxx.getUserName() + "  " + state);

        String avatarUrl = spxx.getHead(); // 头像
        // The avatar path from the server is relative and is prefixed with the fixed image host.
        // The round displayer with radius 50 and both caches apply only to avatars. An empty path
        // shows a transparent image instead of a placeholder.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().displayImage("http://server.example:8089"
                    + avatarUrl, avatarIv, new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.noteice_icon) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.noteice_icon) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.noteice_icon) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                    .displayer(new RoundedBitmapDisplayer(50)) // 设置成圆角图片
                    .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build());
        } else {
            avatarIv.setImageResource(android.R.color.transparent);
        }

        // 签名
        if (TextUtils.isEmpty(lastImageUrl)) {
            signIv.setVisibility(View.GONE);
        } else {
            signIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("http://server.example:8089" +
                    lastImageUrl, signIv, signOptions);
        }
        // Index 0 puts this row above everything already in qianziLayout, including the sign panel
        // added in initListeners.
        qianziLayout.addView(view, 0);
    }

    // 显示抽查记录详情（版本号为3）
    private void showCheckDisplay(List<DiDuiCheckDisplayVo> data) {
        // ***此处是基础内容*** // 方案号
        this.planNoView.setText(toHtml(String.format("方案号：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getPlan_no()))));
        planNameView.setText(toHtml(String.format("方案名称：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getPlan_name()))));
        // Province and city are joined with no separator, and each half falls back to "未知" on its
        // own. For example, a province with an empty city shows the province name followed
        // directly by "未知".
        addressView.setText(toHtml(String.format("地址：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getProvince()) +
                        valueOrUnknown(this.genZongRecord.getCity()))));
        distributorView.setText(toHtml(String.format("承办单位：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getDistributor()))));
        chargeView.setText(toHtml(String.format("项目负责人：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getCharge()))));
        amountWishView.setText(toHtml(String.format("费用预算：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getAmount_wish()))));
        stateShowView.setText(toHtml(String.format("方案状态：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getStateShow()))));
        trackStateView.setText(toHtml(String.format("跟踪记录表状态：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getState()))));
        remarkView.setText(toHtml(String.format("备注：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getBz()))));
        remarkView.setVisibility(View.VISIBLE);
        //隐藏部分信息
        exeTimeView.setVisibility(View.GONE);
        amountView.setVisibility(View.GONE);
        planTypesView.setVisibility(View.GONE);
        // ***拼接抽查明细内容***
        if (data == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int index = 0;
        boolean isFirst = true;
        for (DiDuiCheckDisplayVo item : data) {
            //显示布局
            View detailView;
            // The first row is inflated without a parent, and later rows use displayLayout as the
            // parent without attaching. Only the later rows keep the layout parameters from their
            // XML. The first row gets displayLayout's defaults when it is added.
            if (isFirst) {
                isFirst = false;
                detailView = getLayoutInflater().inflate(
                        R.layout.gen_zong_ji_lu_display_item_layout_v3, null);
            } else {
                detailView = getLayoutInflater().inflate(
                        R.layout.gen_zong_ji_lu_display_item_layout_v3, displayLayout, false);
            }
            // DisplayTextHolder exposes the row's text views. The box-count line is shown only in
            // this version, made visible by the call a few lines below.
            DisplayTextHolder holder = new DisplayTextHolder(detailView);
            //显示数据
            holder.getTypeText().setText(toHtml(String.format("陈列类型：<font color='#999999'>%s</font>",
                    valueOrUnknown(item.getDdlxname()))));
            holder.getDateText().setText(toHtml(String.format("陈列时间：<font color='#999999'>%s</font>",
                    valueOrUnknown(item.getClrqShow()))));
            holder.getProductNameText().setText(toHtml(String.format("陈列产品：<font color='#999999'>%s</font>",
                    valueOrUnknown(item.getClcpmc()))));
            holder.getGuigeText().setText(toHtml(String.format("陈列规格：<font color='#999999'>%s</font>",
                    valueOrUnknown(item.getClgg()))));
            holder.getPriceText().setText(toHtml(String.format("陈列费用：<font color='#999999'>%s</font>",
                    valueOrUnknown(item.getClfy()))));
            holder.getActualCountText().setText(toHtml(String.format("实际陈列数量：<font color='#999999'>%s %s</font>",
                    valueOrUnknown(item.getSjclsl()), item.getSjclsl_unit())));
            holder.getMzxsText().setText(toHtml(String.format("每组箱数：<font color='#999999'>%s</font>",
                    valueOrUnknown(item.getMzxs()))));
            holder.getMzxsText().setVisibility(View.VISIBLE);
            displayLayout.addView(detailView);

            // 追加抽查明细文本
            builder.append('\n');
            builder.append('\n');
            builder.append("陈列类型：");
            builder.append(item.getDdlxname());
            builder.append(" ");
            builder.append('\n');
            builder.append("陈列产品：");
            builder.append(item.getClcpmc());
            builder.append(" ");
            builder.append('\n');
            builder.append("陈列规格：");
            builder.append(item.getClgg());
            builder.append(" ");
            builder.append('\n');
            builder.append("每组箱数：");
            builder.append(item.getMzxs());
            builder.append(" ");
            builder.append('\n');
            builder.append(item.getClrqShow());
            builder.append(" 上传示例平台合格 ");
            builder.append(item.getScjzxhgsl());
            builder.append(" ");
            builder.append(item.getScjzxhgsl_unit());
            builder.append("，现场抽查 ");
            builder.append(item.getXcccsl());
            builder.append(" ");
            builder.append(item.getXcccsl_unit());
            builder.append("，");
            builder.append(item.getHgsl());
            builder.append(" ");
            builder.append(item.getHgsl_unit());
            builder.append(" 合格，费用 ");
            builder.append(item.getFy());
            index += 1;
            if (index == data.size()) {
                builder.append("元。");
            } else {
                builder.append("元；");
            }
        }
        // ***设置文本***
        String suggestionAmount = this.genZongRecord.getSuggestionAmount();
        if (TextUtils.isEmpty(suggestionAmount)) {
            suggestionAmount = "0";
        }
        builder.append("\n\n").append("建议核报金额 ")
                .append(suggestionAmount).append(" 元。");
        //拼接摘要文本并显示
        String positionText = buildSummary();
        // The summary sentence from buildSummary comes first. Each record in builder
        // starts with two line breaks, so it begins its own paragraph.
        this.contentView.setText(positionText + builder);
        // signView stays null unless isYspMode is set. The image loop below then skips every
        // non-track image. In ysp mode the remark and the target ImageView come from a separately
        // inflated sign layout.
        ImageView signView = null;
        if (isYspMode) {
            View qianziView = getLayoutInflater()
                    .inflate(R.layout.chou_cha_qian_zi_display_layout, null);
            TextView contentView = (TextView) qianziView.findViewById(R.id.tv_qianzi_content);
            contentView.setText(toHtml(String.format("<font color='#999999'>%s</font>",
                    this.genZongRecord.getRemark())));
            signView = (ImageView) qianziView.findViewById(R.id.iv_zrqz);
        }
        //加载方案现场检查相关图片
        List<GenZongJiLuVo.DataBean.ImgsBean> imgs = this.genZongRecord.getImgs();  //获取图片
        if (imgs != null) {
            // 初始化图片选项
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.url_image_loading) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.url_image_loading) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.url_image_failed) // 设置图片加载或解码过程中发生错误显示的图片
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // index2 only moves from 0 to 1, so the first track image goes to qianzi1View and
            // every later one to qianzi2View. With three track images, the third replaces the
            // second in qianzi2View.
            int index2 = 0;
            //遍历查找第一张和第二张跟踪签字
            for (GenZongJiLuVo.DataBean.ImgsBean it : imgs) {
                // Track images are matched by the exact string "True". Any other value, including
                // null or "true", is treated as a non-track image.
                if ("True".equals(it.getIs_track())) {
                    if (index2 == 0) {
                        qianzi1View.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://server.example:8089" +
                                it.getUrl(), qianzi1View, imageOptions);
                        index2 += 1;
                    } else {
                        qianzi2View.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://server.example:8089" +
                                it.getUrl(), qianzi2View, imageOptions);
                    }
                } else {
                    // Non-track images are loaded only in ysp mode. Each one overwrites the image,
                    // the click handler and lastImageUrl, so the last non-track image in the list
                    // wins.
                    if (signView == null) {
                        continue;
                    }
                    if (!isYspMode) {
                        continue;
                    }
                    ImageLoader.getInstance().displayImage("http://server.example:8089" + it.getUrl(),
                            signView, imageOptions);
                    // 设置图片点击事件
                    signView.setOnClickListener(view -> onImageClick(it, view));
                    lastImageUrl = it.getUrl();
                }
            }
        }
    }

    // 点击图片事件
    private void onImageClick(GenZongJiLuVo.DataBean.ImgsBean it, View highView) {
        // Opens the tapped image full screen using its absolute URL. The view argument is not
        // used.
        openImage("http://server.example:8089" + it.getUrl());
    }

    //拼接抽查摘要文本，空项以占位符代替
    private String buildSummary() {
        // ***填入地堆方案内容***
        String info1 = genZongRecord.getDdyxm1();
        String info2 = genZongRecord.getDdyxm2();
        String info3 = genZongRecord.getCcqy();
        String info4 = genZongRecord.getCcfa();
        String info5 = genZongRecord.getFagj();
        String info6 = genZongRecord.getHdlx();
        String info7 = genZongRecord.getFagj_unit();
        String info8 = "____年__月__日";
        String info9 = "___";
        String info10 = "___";
        String info11 = "___";
        String info12 = "___";
        String info13 = "___";
        String info14 = "___";
        String info15 = "___";
        // The date placeholder assigned above is overwritten unconditionally, so whatever
        // DateUtils.formatDate returns is used. The "____年__月__日" text can never appear.
        info8 = DateUtils.formatDate(genZongRecord.getJcrq());
        if (!TextUtils.isEmpty(info1)) {
            info9 = info1;
        }
        if (!TextUtils.isEmpty(info2)) {
            info10 = info2;
        }
        if (!TextUtils.isEmpty(info3)) {
            info11 = info3;
        }
        if (!TextUtils.isEmpty(info4)) {
            info12 = info4;
        }
        // getFagj fills info14 and getHdlx fills info13. In the format below, info13 comes first,
        // so the sentence reads activity type, then amount, then amount unit.
        if (!TextUtils.isEmpty(info5)) {
            info14 = info5;
        }
        if (!TextUtils.isEmpty(info6)) {
            info13 = info6;
        }
        if (!TextUtils.isEmpty(info7)) {
            info15 = info7;
        }
        // Eight arguments match the eight %s slots in order: date, two names, area, plan, activity
        // type, amount and its unit.
        return String.format("%s ，督导员 %s，%s 根据《市场营销费用督导实施细则》" +
                        "要求，对 %s 区域 %s 示例酒 %s 活动方案以现场检查的形式进行抽查，方案共计 %s %s 。",
                info8, info9, info10,
                info11, info12,
                info13, info14, info15);
    }

    /**
     * 加载跟踪记录版本号
     */
    private void loadVersion(CompletionCallback<Integer> callback) {
        // Reads the version from the "bbh" key of the returned map. Integer.valueOf throws
        // NumberFormatException if the value is not an integer. A missing or empty value gives
        // null, which handleVersion treats as a stop.
        showProgress("正在加载数据...");
        FangAnDengJiApi.getDdFollowUpMap(BaseApplication.getInstance().getCurrentUserId(),
                genZongRecord.getId(), new BaseResponseCallBack<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(BaseResponse<HashMap<String, String>> response) {
                        Integer retVal = null;
                        if (response.isSuccess()) {
                            String value = response.getData().get("bbh");
                            if (!TextUtils.isEmpty(value)) {
                                retVal = Integer.valueOf(value);
                            }
                        } else {
                            // A server-side failure shows a toast and hides the progress here. A
                            // network failure in onFail does neither, and leaves hiding the
                            // progress to handleVersion.
                            ToastUtils.showText(getApplicationContext(), "获取数据失败!" + response.getMsg());
                            hideProgress();
                        }

                        if (callback != null) {
                            // The success flag passed on is the server's flag, so a successful
                            // response without "bbh" arrives as a null version with success true.
                            callback.onComplete(retVal, response.isSuccess());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });

    }

    /**
     * 加载版本3抽查明细信息
     */
    private void loadCheckRecords(CompletionCallback<List<DiDuiCheckDisplayVo>> callback) {
        // Only this loader hides its progress before calling back. The callback then starts
        // loadApprovalInfo, which shows a new progress message.
        showProgress("正在加载数据...");
        FangAnDengJiApi.getDdCheckDisplayList(BaseApplication.getInstance().getCurrentUserId(),
                genZongRecord.getPlan_id(), genZongRecord.getId(), //根据跟踪ID
                new BaseResponseCallBack<List<DiDuiCheckDisplayVo>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<DiDuiCheckDisplayVo>> response) {
                        hideProgress();
                        if (response.isSuccess()) {
                            if (callback != null) {
                                callback.onComplete(response.getData(), true);
                            }
                        } else {
                            // On a server-side failure the callback runs before the toast, so the
                            // approval request is already started when the message appears.
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                        hideProgress();
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * 加载版本2抽查明细信息
     */
    private void loadCheckDetails(CompletionCallback<List<GenZongJiLuVo.DataBean.CheckDetail>> callback) {
        // Version 2 details come from the V4 endpoint with the plan id and record id. The progress
        // stays visible until the approval callback that follows hides it.
        showProgress("正在加载数据...");
        FangAnDengJiApi.getDdFollowUpCheckDetailsV4(BaseApplication.getInstance().getCurrentUserId(),
                genZongRecord.getPlan_id(), genZongRecord.getId(),
                new BaseResponseCallBack<List<GenZongJiLuVo.DataBean.CheckDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<GenZongJiLuVo.DataBean.CheckDetail>> response) {
                        if (response.isSuccess()) {
                            if (callback != null) {
                                callback.onComplete(response.getData(), true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * 加载版本1抽查明细信息
     */
    private void loadCheckItems(CompletionCallback<List<GenZongJiLuVo.DataBean.CheckDetail>> callback) {
        // Version 1 uses the older details endpoint with the same arguments and the same callback
        // contract as loadCheckDetails: data and true on success, null and false otherwise.
        showProgress("正在加载数据...");
        FangAnDengJiApi.getDdFollowUpCheckDetails(BaseApplication.getInstance().getCurrentUserId(),
                genZongRecord.getPlan_id(), genZongRecord.getId(),
                new BaseResponseCallBack<List<GenZongJiLuVo.DataBean.CheckDetail>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<GenZongJiLuVo.DataBean.CheckDetail>> response) {
                        if (response.isSuccess()) {
                            if (callback != null) {
                                callback.onComplete(response.getData(), true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errorCode);

                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });

    }

    /**
     * 加载方案有效总柜(组)数、有效终端数
     */
    private void loadPlanStats(CompletionCallback<GenZongJiLuVo.DataBean> callback) {
        // Asks for the plan's counts by plan id only and writes both count views directly. The
        // callback receives the new data on success, the unchanged genZongRecord on a server-side
        // failure and null on a network failure. The progress is hidden in all three cases, after
        // the callback runs.
        showProgress("正在加载数据...");
        FangAnDengJiApi.getYxzds(BaseApplication.getInstance().getCurrentUserId(),
                genZongRecord.getPlan_id(),
                new BaseResponseCallBack<GenZongJiLuVo.DataBean>() {
                    @Override
                    public void onSuccess(BaseResponse<GenZongJiLuVo.DataBean> response) {
                        if (response.isSuccess()) {
                            GenZongJiLuVo.DataBean newGenZong = response.getData();
                            // effectiveCabinetView is filled although it was hidden in
                            // bindViews. Of the two counts, only effectiveTerminalView
                            // is visible.
                            effectiveCabinetView.setText(toHtml(String.format("有效总柜（组）数：<font color='#999999'>%s</font>",
                                    valueOrUnknown(newGenZong.getYxzgs()))));
                            effectiveTerminalView.setText(toHtml(String.format("有效终端数：<font color='#999999'>%s</font>",
                                    valueOrUnknown(newGenZong.getYxzds()))));
                            if (callback != null) {
                                callback.onComplete(newGenZong, true);
                            }
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                            if (callback != null) {
                                callback.onComplete(genZongRecord, false);
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + errorCode);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * 加载方案详细信息
     */
    private void loadPlanInfo(CompletionCallback callback) {
        // On success the plan is stored in planListVo before the callback runs. A server-side
        // failure passes the current planListVo with false and shows no toast here. The caller in
        // initListeners shows the toast instead.
        showProgress("正在加载详细信息...");
        FangAnDengJiApi.getDdFaDetail(BaseApplication.getInstance().getCurrentUserId(),
                genZongRecord.getPlan_id(), //根据方案ID
                new BaseResponseCallBack<FangAnDengJiListVo>() {
                    @Override
                    public void onSuccess(BaseResponse<FangAnDengJiListVo> response) {
                        if (response.isSuccess()) {
                            //返回地堆计划详情
                            planListVo = response.getData();
                            if (callback != null) {
                                callback.onComplete(planListVo, true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(planListVo, false);
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + errorCode);

                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                        hideProgress();
                    }
                });
    }

    // 显示方案详情（版本号小于3时显示方案明细）
    private void showPlanDetail(FangAnDengJiListVo planListVo, Integer data) {
        //显示活动时间
        if (planListVo == null) {
            return;
        }

        // The plan's activity time and months are filled even though activityMonthsView was hidden
        // in bindViews. The joined terminal types are also set, then khlxView is hidden.
        String showTime = planListVo.getHdsjShow();
        activityTimeView.setText(toHtml(String.format("陈列时间：<font color='#999999'>%s</font>",
                valueOrUnknown(showTime))));
        activityMonthsView.setText(toHtml(String.format("活动月数：<font color='#999999'>%s</font>",
                valueOrUnknown(planListVo.getHdys()))));
        //显示客户类型
        String khlx = joinTexts(planListVo.getKhlxData());
        khlxView.setText(toHtml(String.format("终端类型：<font color='#999999'>%s</font>",
                valueOrUnknown(khlx))));
        khlxView.setVisibility(View.GONE);

        // A null version, or any version of 3 (versionThree) or above, stops here. Plan rows therefore
        // appear only for versions below 3.
        if (data == null) {
            return;
        }

        //加载详细内容
        if ((data >= versionThree))
            return;
        // Each FamxDataBean becomes one row in displayLayout, under the same first-row inflate
        // rule as showCheckDisplay. The executed count and executed amount are filled but then
        // hidden.
        List<FangAnDengJiListVo.FamxDataBean> displayItem = planListVo.getFamxData();
        if (displayItem == null) {
            return;
        }

        int index = 0;
        for (FangAnDengJiListVo.FamxDataBean bean : displayItem) {
            //显示布局
            View detailView;
            if (index == 0) {
                detailView = getLayoutInflater().inflate(
                        R.layout.fang_an_deng_ji_di_dui_display_item_layout, null, false);
            } else {
                detailView = getLayoutInflater().inflate(
                        R.layout.fang_an_deng_ji_di_dui_display_item_layout, displayLayout, false);
            }
            ProductUpdateHolder holder = new ProductUpdateHolder(detailView);
            // buildTypeName can return null for an unknown level, and that is shown as "未知".
            String typeName = buildTypeName(bean);
            holder.getTypeText().setText(toHtml(String.format("陈列类型：<font color='#999999'>%s</font>",
                    valueOrUnknown(typeName))));
            holder.getProductNameFxhText().setText(toHtml(String.format("陈列产品：<font color='#999999'>%s</font>",
                    valueOrUnknown(bean.getClcp()))));
            holder.getNumText().setText(toHtml(String.format("每组箱数：<font color='#999999'>%s</font>",
                    valueOrUnknown(bean.getMzxs()))));
            holder.getPriceText().setText(toHtml(String.format("每组核销价格：<font color='#999999'>%s</font>",
                    valueOrUnknown(bean.getMzhxjg()))));
            holder.getAllPriceText().setText(toHtml(String.format("金额：<font color='#999999'>%s</font>",
                    valueOrUnknown(bean.getJe()))));
            holder.getZsText().setText(toHtml(String.format("组数：<font color='#999999'>%s</font>",
                    valueOrUnknown(bean.getZs()))));
            holder.getZxclgsText().setText(toHtml(String.format("执行陈列组数：<font color='#999999'>%s</font>",
                    valueOrUnknown(bean.getZxzs()))));
            holder.getZxjeText().setText(toHtml(String.format("执行金额：<font color='#999999'>%s</font>",
                    valueOrUnknown(bean.getZxje()))));
            holder.getZxclgsText().setVisibility(View.GONE);
            holder.getZxjeText().setVisibility(View.GONE);
            displayLayout.addView(detailView);
            index += 1;
        }
    }

    /**
     * Builds the display type from the level in getCllxjb. Level "1" or an empty level uses the
     * type name alone. Level "2" appends getCsName with no separator, so "A" with "B" gives "AB".
     * Any other level returns null.
     */
    private String buildTypeName(FangAnDengJiListVo.FamxDataBean fxDataBean) {
        String typeName = null,
                cllxName = fxDataBean.getCllxName(),
                csName = fxDataBean.getCsName(),
                cllxjb = fxDataBean.getCllxjb();
        if (("1".equals(cllxjb)) || (TextUtils.isEmpty(cllxjb))) {
            //当陈列等级为：1，此时处理
            typeName = cllxName;
        } else if ("2".equals(cllxjb)) {
            //当陈列等级为：2，此时处理
            typeName = cllxName + csName;
        }
        return typeName;
    }

    // 连接文本内容
    private String joinTexts(List<IDText> list) {
        // Joins the texts of the list with commas and removes the trailing comma. For example,
        // items "a" and "b" give "a,b". A null or empty list returns null rather than an empty
        // string.
        if (list == null || list.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (IDText text : list) {
            builder.append(text.getText());
            builder.append(',');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1); // 移除最后一个逗号（,）
        }
        return builder.toString();
    }

    // 显示抽查记录详情（版本号为1）
    private void showCheckDetails() {
        // ***此处是基础内容*** // 方案号
        this.planNoView.setText(toHtml(String.format("方案号：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getPlan_no()))));
        planNameView.setText(toHtml(String.format("方案名称：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getPlan_name()))));
        addressView.setText(toHtml(String.format("地址：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getProvince()) +
                        valueOrUnknown(this.genZongRecord.getCity()))));
        distributorView.setText(toHtml(String.format("承办单位：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getDistributor()))));
        chargeView.setText(toHtml(String.format("项目负责人：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getCharge()))));
        exeTimeView.setText(toHtml(String.format("执行时间：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getExe_time()))));
        amountView.setText(toHtml(String.format("费用总额：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getAmount()))));
        planTypesView.setText(toHtml(String.format("陈列品种：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getPlan_types()))));
        amountWishView.setText(toHtml(String.format("预计费用：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getAmount_wish()))));
        // ***拼接模板文本内容***
        long subDateTime = DateUtils.parseToMillis(this.genZongRecord.getSubDate());
        String subDate = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(subDateTime));
        String applicantId = this.genZongRecord.getApplicant();
        // The applicant id is looked up in the online users map. When there is no user or the user
        // has an empty name, the raw id is shown instead.
        User user = BaseApplication.getInstance().getOnlineUsers().get(applicantId);
        String applicantName;
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            applicantName = user.getName();
        } else {
            applicantName = applicantId;
        }
        // After the summary, each CheckDetail with a non-empty item list adds a blank line, its
        // type and one sentence per item. Details with no items are skipped entirely. Within a
        // detail, only the last item ends with " 。" and the others end with " ； ". With two items,
        // the first ends with the semicolon and the second with the full stop.
        List<GenZongJiLuVo.DataBean.CheckDetail> data = this.genZongRecord.getCheckDetails();
        StringBuilder builder = new StringBuilder();
        builder.append(subDate).append("，")
                .append("督导员 ").append(applicantName)
                .append(" 根据《市场督导工作手册》要求，对 ").append(this.genZongRecord.getPlan_name())
                .append(" 方案以现场检查的形式进行核查， ")
                .append("方案共计 ").append(this.genZongRecord.getCheck_sum())
                .append(" 家。 ");
        // A null detail list leaves just the summary sentence, without the suggested-amount line
        // that the non-null branch appends.
        if (data != null) {
            for (GenZongJiLuVo.DataBean.CheckDetail detail : data) {
                List<GenZongJiLuVo.DataBean.CheckDetail.JcmxListBean> details = detail.getJcmxList();
                if (details == null || details.isEmpty()) {
                    continue;
                }
                builder.append('\n');
                builder.append('\n');
                builder.append("陈列类型：").append(detail.getCllxname()).append(" ");
                int index = 1;
                for (GenZongJiLuVo.DataBean.CheckDetail.JcmxListBean item : details) {
                    builder.append(item.getCheckTime()).append(" 上传示例平台合格 ")
                            .append(item.getZddSum()).append(" 家，")
                            .append(" 现场抽查 ").append(item.getActualCount())
                            .append(" 家，").append(" ")
                            .append(item.getQualifiedCount()).append(" 家合格");
                    if (index == details.size()) {
                        builder.append(" 。");
                    } else {
                        builder.append(" ； ");
                    }
                    index += 1;
                }
            }
            // ***设置文本***
            String suggestionAmount = this.genZongRecord.getSuggestionAmount();
            if (TextUtils.isEmpty(suggestionAmount)) {
                suggestionAmount = "0";
            }
            builder.append("\n\n").append("建议核报金额 ").append(suggestionAmount).append(" 元。");
        }
        this.contentView.setText(builder.toString());

        // ***填入方案状态***
        this.stateShowView.setText(toHtml(String.format("方案状态：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getStateShow()))));
        // ***填入跟踪记录表状态***
        this.trackStateView.setText(toHtml(String.format("跟踪记录表状态：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getState()))));
        // Same ysp signature handling as showCheckDisplay: without isYspMode, signView stays null
        // and non-track images are skipped.
        ImageView signView = null;
        if (isYspMode) {
            //添加签名信息（为审批内容添加）
            View qianziView = getLayoutInflater()
                    .inflate(R.layout.chou_cha_qian_zi_display_layout, null);
            TextView contentView = (TextView) qianziView.findViewById(R.id.tv_qianzi_content);
            contentView.setText(toHtml(String.format("<font color='#999999'>%s</font>",
                    this.genZongRecord.getRemark())));
            signView = (ImageView) qianziView.findViewById(R.id.iv_zrqz);
        }
        //加载方案现场检查相关图片
        List<GenZongJiLuVo.DataBean.ImgsBean> imgs = this.genZongRecord.getImgs();  //获取图片
        // The image handling matches showCheckDisplay: the first "True" track image goes to
        // qianzi1View, later ones to qianzi2View, and in ysp mode the last non-track image fills
        // signView and lastImageUrl.
        if (imgs != null) {
            // 初始化图片选项
            this.imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.url_image_loading) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.url_image_loading) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.url_image_failed) // 设置图片加载或解码过程中发生错误显示的图片
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            int index = 0;
            //遍历查找第一张和第二张跟踪签字
            for (GenZongJiLuVo.DataBean.ImgsBean it : imgs) {
                if ("True".equals(it.getIs_track())) {
                    if (index == 0) {
                        qianzi1View.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://server.example:8089" +
                                it.getUrl(), qianzi1View, imageOptions);
                        index += 1;
                    } else {
                        qianzi2View.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://server.example:8089" +
                                it.getUrl(), qianzi2View, imageOptions);
                    }
                } else {
                    if (signView == null) {
                        continue;
                    }
                    if (!isYspMode) {
                        continue;
                    }
                    ImageLoader.getInstance().displayImage("http://server.example:8089" + it.getUrl(),
                            signView, imageOptions);
                    // 设置图片点击事件
                    signView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImage("http://server.example:8089" + it.getUrl());
                        }
                    });
                    lastImageUrl = it.getUrl();
                }
            }
        }
    }

    // 显示抽查记录详情（版本号为2，带单位）
    private void fillRecordDetailsWithUnits() {
        // Version 2 rendering, controlled by hasJcrqUnit. "1" switches to the check date and to
        // the per-item unit strings. "0" adds the total check count to the summary. Any other
        // value, null included, gives neither: the sentence ends with "。 " and counts print with
        // the fixed "家".
        String hasJcrqUnit = genZongRecord.getHasJcrqUnit();

        // ***此处是基础内容*** // 方案号
        this.planNoView.setText(toHtml(String.format("方案号：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getPlan_no()))));
        planNameView.setText(toHtml(String.format("方案名称：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getPlan_name()))));
        addressView.setText(toHtml(String.format("地址：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getProvince()) +
                        valueOrUnknown(this.genZongRecord.getCity()))));
        distributorView.setText(toHtml(String.format("承办单位：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getDistributor()))));
        chargeView.setText(toHtml(String.format("项目负责人：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getCharge()))));
        exeTimeView.setText(toHtml(String.format("执行时间：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getExe_time()))));
        amountView.setText(toHtml(String.format("费用总额：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getAmount()))));
        planTypesView.setText(toHtml(String.format("陈列品种：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getPlan_types()))));
        amountWishView.setText(toHtml(String.format("费用预算：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getAmount_wish()))));
        //隐藏部分信息
        exeTimeView.setVisibility(View.GONE);
        amountView.setVisibility(View.GONE);
        planTypesView.setVisibility(View.GONE);

        // ***拼接模板文本内容***
        long subDateTime = DateUtils.parseToMillis(this.genZongRecord.getSubDate());
        String subDate = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(subDateTime));
        String applicantId = this.genZongRecord.getApplicant();
        //hasJcrqUnit 为 1 时使用监查日期
        if ("1".equals(hasJcrqUnit)) {
            subDate = DateUtils.formatDate(genZongRecord.getJcrq());
        }
        User user = BaseApplication.getInstance().getOnlineUsers().get(applicantId);
        String applicantName;
        if (user != null && !TextUtils.isEmpty(user.getName())) {
            applicantName = user.getName();
        } else {
            applicantName = applicantId;
        }
        List<GenZongJiLuVo.DataBean.CheckDetail> data = this.genZongRecord.getCheckDetails();
        StringBuilder builder = new StringBuilder();
        builder.append(subDate).append("，")
                .append("督导员 ").append(applicantName)
                .append(" 根据《市场督导工作手册》要求，对 ").append(this.genZongRecord.getPlan_name())
                .append(" 方案以现场检查的形式进行核查");
        // Only the exact value "0" adds the check count. For example, hasJcrqUnit "1" ends the
        // summary with "。 " and omits getCheck_sum.
        if ("0".equals(hasJcrqUnit)) {
            builder.append("， ").append("方案共计 ")
                    .append(this.genZongRecord.getCheck_sum()).append(" 家。 ");
        } else {
            builder.append("。 ");
        }
        // This method only runs after loadPlanInfo reported success, which is when planListVo is
        // assigned. The activity time line therefore reads the plan loaded at the start of the
        // chain.
        if (data != null) {
            //增加活动时间
            builder.append('\n');
            builder.append('\n');
            builder.append("活动时间：").append(planListVo.getHdsjShow());
            for (GenZongJiLuVo.DataBean.CheckDetail detail : data) {
                List<GenZongJiLuVo.DataBean.CheckDetail.JcmxListBean> details = detail.getJcmxList();
                if (details == null || details.isEmpty()) {
                    continue;
                }
                // Unlike version 1, each item repeats its detail's type, box count and product as
                // a separate block. Every item ends with "合格；", including the last one. A detail
                // with two items therefore prints two full blocks.
                for (GenZongJiLuVo.DataBean.CheckDetail.JcmxListBean item : details) {
                    builder.append('\n');
                    builder.append('\n');
                    builder.append("陈列类型：").append(detail.getCllxname()).append('\n');
                    builder.append("每组箱数： " + detail.getMzxs()).append(" 箱").append('\n');
                    builder.append("陈列产品：").append(detail.getClcp());
                    if ("1".equals(hasJcrqUnit)) {
                        builder.append('\n').append("上传示例平台合格 ").append(item.getScjzxhgsl())
                                .append(" " + item.getScjzxhgsl_unit() + "，");
                    } else {
                        builder.append('\n').append("上传示例平台合格 ").append(item.getZddSum()).append(" 家，");
                    }
                    // Each count picks its unit the same way: the item's own unit string when
                    // hasJcrqUnit is "1", otherwise the fixed "家".
                    builder.append(" 现场抽查 ").append(item.getActualCount())
                            .append((("1".equals(hasJcrqUnit)) ?
                                    (item.getActual_count_unit() + " ，") : " 家， ")).append(item.getQualifiedCount())
                            .append((("1".equals(hasJcrqUnit)) ?
                                    (item.getQualified_count_unit() + " 合格；") : " 家合格；"));
                }
            }
            // ***设置文本***
            String suggestionAmount = this.genZongRecord.getSuggestionAmount();
            if (TextUtils.isEmpty(suggestionAmount)) {
                suggestionAmount = "0";
            }
            builder.append("\n\n").append("建议核报金额 ").append(suggestionAmount).append(" 元。");
        }
        this.contentView.setText(builder.toString());

        // ***填入方案状态***
        this.stateShowView.setText(toHtml(String.format("方案状态：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getStateShow()))));
        // ***填入跟踪记录表状态***
        this.trackStateView.setText(toHtml(String.format("跟踪记录表状态：<font color='#999999'>%s</font>",
                valueOrUnknown(this.genZongRecord.getState()))));
        ImageView signView = null;
        if (isYspMode) {
            //添加签名信息（为审批内容添加）
            View qianziView = getLayoutInflater()
                    .inflate(R.layout.chou_cha_qian_zi_display_layout, null);
            TextView contentView = (TextView) qianziView.findViewById(R.id.tv_qianzi_content);
            contentView.setText(toHtml(String.format("<font color='#999999'>%s</font>",
                    this.genZongRecord.getRemark())));
            signView = (ImageView) qianziView.findViewById(R.id.iv_zrqz);
        }
        //加载方案现场检查相关图片
        List<GenZongJiLuVo.DataBean.ImgsBean> imgs = this.genZongRecord.getImgs();  //获取图片
        if (imgs != null) {
            // 初始化图片选项
            this.imageOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.url_image_loading) // 设置图片下载期间显示的图片
                    .showImageForEmptyUri(R.drawable.url_image_loading) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnFail(R.drawable.url_image_failed) // 设置图片加载或解码过程中发生错误显示的图片
                    .imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            int index = 0;
            //遍历查找第一张和第二张跟踪签字
            for (GenZongJiLuVo.DataBean.ImgsBean it : imgs) {
                if ("True".equals(it.getIs_track())) {
                    if (index == 0) {
                        qianzi1View.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://server.example:8089" +
                                it.getUrl(), qianzi1View, imageOptions);
                        index += 1;
                    } else {
                        qianzi2View.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage("http://server.example:8089" +
                                it.getUrl(), qianzi2View, imageOptions);
                    }
                } else {
                    if (signView == null) {
                        continue;
                    }
                    if (!isYspMode) {
                        continue;
                    }
                    ImageLoader.getInstance().displayImage("http://server.example:8089" + it.getUrl(),
                            signView, imageOptions);
                    // 设置图片点击事件
                    signView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openImage("http://server.example:8089" + it.getUrl());
                        }
                    });
                    lastImageUrl = it.getUrl();
                }
            }
        }
    }

    /**
     * Only null and the empty string become "未知". A string of spaces is returned unchanged.
     */
    private String valueOrUnknown(String text) {
        if (TextUtils.isEmpty(text)) {
            return "未知";
        }
        return text;
    }

    @Override
    protected void initLayout() {
        // The views looked up in bindViews come from this layout. The signature
        // options turn memory and disk caching off, so the file is read again each time it is
        // shown.
        setContentView(R.layout.chou_cha_ji_lu_detail_layout);
        // 初始化签名选项
        signOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.noteice_icon) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.noteice_icon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    //查看图片
    private void openImage(String url) {
        // The viewer receives a one-item list of absolute URLs, with isLocal false so it loads
        // them remotely. The inherited context starts it.
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(url);
        context.startActivity(new Intent(context, ImageDetailActivity.class)
                .putStringArrayListExtra("imgs", imgs)
                .putExtra("isLocal", false));
    }

    // 创建签字区
    private View createSignLayout() {
        // A vertical container with a 10 dp top margin, holding a bold title followed by the
        // inflated sign content.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        int bigPadding = DensityUtil.dip2px(context, 10.0F);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = bigPadding;
        view.setLayoutParams(layoutParams);
        //添加标签
        TextView titleView = new TextView(context);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleView.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        titleView.setPadding(bigPadding, bigPadding, bigPadding, bigPadding);
        titleView.setTextColor(Color.BLACK);
        titleView.setText("审批：");
        view.addView(titleView);

        //增加布局
        View layout = getLayoutInflater().inflate(R.layout.qianzi_content_layout, view, true);
        //初始化各视图
        bindSignViews(layout);
        // 读取已保存的签名
        String filePath = CommonUtils
                .getSignaturePath(BaseApplication.getInstance().getCurrentUserId());
        if (new File(filePath).exists()) {
            ImageLoader.getInstance().displayImage("file:///" + filePath, signImage,
                    signOptions);
            signImage.setVisibility(View.VISIBLE);
            signPath = filePath;
        }
        return view;
    }

    //初始化签字视图区
    private void bindSignViews(View layout) {
        //设置点击事件
        signEdit = (EditText) layout.findViewById(R.id.content_et);
        signImage = (ImageView) layout.findViewById(com.hyphenate.easeui.R.id.image);
        signOpinionBtn = (TextView) layout.findViewById(R.id.btn_qianziyijian);
        contentsLayout = (LinearLayout) layout.findViewById(R.id.ll_contents);
        agreeBtn = (Button) layout.findViewById(R.id.btn_tongyi);
        rejectBtn = (Button) layout.findViewById(R.id.btn_bohui);
        btnsLayout = (LinearLayout) layout.findViewById(R.id.ll_btns);
        //签字按钮：打开签名画板
        signOpinionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen size is written into static fields of ShenPiShowActivity before the
                // drawing screen opens. Request code 1 is the one onActivityResult treats as a
                // returned signature.
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                ShenPiShowActivity.screenWidth = displayMetrics.widthPixels;
                ShenPiShowActivity.screenHeight = displayMetrics.heightPixels;
                startActivityForResult(new Intent(context,
                        ShenPiPaintActivity.class), 1);
            }
        });
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行提交动作，进行点击限制
                if (isClickTooFast()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // 提交数据
                submitAgree();
            }
        });
        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //执行提交动作，进行点击限制
                if (isClickTooFast()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // 提交数据
                submitReject();
            }
        });
    }

    // 提交数据（拒绝操作）
    private void submitReject() {
        // 验证并提交数据（先做验证）
        String remark = signEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signPath)) {
            ToastUtils.showText(getApplicationContext(), "签字不能为空！");
            return;
        }
        //提交数据 // 显示进度框
        showProgress("正在提交数据...");
        // Sends the current user id, the record id, the trimmed remark and the signature file to
        // the reject endpoint.
        FangAnDengJiApi.rejectDdRequest(BaseApplication.getInstance().getCurrentUserId(),
                this.genZongRecord.getId(), remark, new File(signPath),
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            setResult(Activity.RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "提交数据失败!" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "提交数据失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    // 提交数据（同意操作）
    private void submitAgree() {
        // 验证并提交数据（先做验证）
        String remark = signEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signPath)) {
            ToastUtils.showText(getApplicationContext(), "签字不能为空！");
            return;
        }
        //提交数据 // 显示进度框
        showProgress("正在提交数据...");
        FangAnDengJiApi.passDdRequest(BaseApplication.getInstance().getCurrentUserId(),
                this.genZongRecord.getId(), remark, new File(signPath),
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            setResult(Activity.RESULT_OK);
                            hideProgressAndFinish();
                        } else {
                            ToastUtils.showText(getApplicationContext(), "提交数据失败!" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        ToastUtils.showText(getApplicationContext(), "提交数据失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Starts at 0, so the first tap is never throttled: the current time minus 0 is far above the
     * interval.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap between accepted agree or reject taps, in milliseconds.
     */
    private final long clickIntervalMs = 2 * 1000;

    // 快速点击
    private boolean isClickTooFast() {
        // For example, with lastClickTime at 10000 and the current time at 11500, the gap is 1500,
        // which is below 2000, so the tap counts as too fast.
        long realMs = System.currentTimeMillis() - lastClickTime;
        return realMs < clickIntervalMs;
    }

    /**
     * Every labeled line passes through here so the embedded font color tags are rendered. From
     * API 24 the legacy mode flag is passed explicitly; older versions use the single-argument
     * form.
     */
    public CharSequence toHtml(String source) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果不是返回的【完成】信号
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) // 个人签名返回
        {
            if (data == null) {
                return;
            }
            // The drawing screen returns the file path in "path". An empty path leaves the old
            // signature image on screen, while signPath is already overwritten by the empty value.
            signPath = data.getStringExtra("path");
            if (!TextUtils.isEmpty(signPath)) {
                ImageLoader.getInstance().displayImage("file:///" + signPath, signImage,
                        signOptions);
                signImage.setVisibility(View.VISIBLE);
                // Saving the path makes createSignLayout show this signature the next time the
                // panel is built for the same user.
                CommonUtils.saveSignature(BaseApplication.getInstance().getCurrentUserId(),
                        signPath);
            }
        }
    }

    @Override
    public void onClick(View view) {

    }
}
