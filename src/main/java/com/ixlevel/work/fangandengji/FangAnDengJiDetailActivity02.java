/*
 * Shows one registered plan in detail and lets the user act on it in one of four modes, chosen by
 * the extras the static start methods put on the Intent. The plan is fetched by its faid and
 * rendered into contentLayout, followed by one of two tails. In spot-check mode a subscription
 * check adds buttons for the customer list and the tracking form. Otherwise the approval state and
 * progress list are loaded, with an optional signature-and-comment panel for approving or
 * rejecting. Results from the signature pad, the tracking form and the product picker come back
 * through onActivityResult and update the rows or fields already built.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenPiProgressAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiApprovalList;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.holder.ProductSummaryHolder;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 方案登记详情
 */

public class FangAnDengJiDetailActivity02 extends BaseActivity {
    /**
     * View references filled by bindViews; fillDetail writes into them when the detail response
     * arrives, so they must be bound before that callback runs.
     */
    private JTitleBar titleBar;
    private TextView planNumText, principalText, faNameText, faContentText, cityText, distributorText, faTypeText;
    private TextView chenLieTimeText, activityMonthsText, totalAmountText, terminalTypeText, execResultText;
    /**
     * Container that every dynamic block is appended to, in arrival order: the detail title and
     * rows, then either the spot-check buttons or the sign panel, state button and progress list.
     */
    private LinearLayout contentLayout;
    private LinearLayout zxjgLayout;

    /**
     * Launch object from the Intent; only its faid and approverId are read, because the start
     * methods fill nothing else in for the spot-check and sign modes.
     */
    FangAnDengJiListVo listVo;
    /**
     * Display time from the fetched detail; it is null until fillDetail runs and is then passed on
     * to the customer-list and tracking-form screens.
     */
    String hdsjShow;
    /**
     * Full plan returned by loadDetail, kept for the tracking form and the edit screen that the
     * rejected-state button opens.
     */
    private FangAnDengJiListVo detailVo;
    EditText contentEdit;
    ImageView signImage;
    TextView commentText;
    LinearLayout contentsLayout;
    Button agreeButton, rejectButton;
    LinearLayout buttonsLayout;
    private DisplayImageOptions imageOptions;
    /**
     * Minimum gap in milliseconds between two accepted approve or reject clicks, checked by
     * isRapidClick.
     */
    private final long CLICK_DURATION = 2000L;
    /**
     * Time of the last accepted approve or reject click; starting at 0 lets the first click
     * through.
     */
    private long lastClickTime = 0L;
    /**
     * Local signature image attached as "file" to approve and reject requests; set from the stored
     * signature in createSignLayout or from the paint screen result.
     */
    private String signPhotoPath;
    /**
     * Flow id sent as gdlcId by submitPass; only startSign supplies it, so it is null in the other
     * modes.
     */
    private String gdlcId = null;

    private boolean showSignView = false; // 显示签字意见
    private boolean isChouCha = false; // 是抽查过来的
    private boolean isYiShenPi = false; // 是否已审批过

    /**
     * True only when started through startUpdateProduct; makes each display row show an update
     * button that opens the product picker.
     */
    private boolean updateProductMode = false;
    /**
     * Row and item chosen by the last update-button click; onActivityResult case 102 submits the
     * picked products for selectedFamx and submitShare rewrites the product line of
     * currentRowHolder.
     */
    private ProductSummaryHolder currentRowHolder;
    private FangAnDengJiListVo.FamxDataBean selectedFamx = null;

    /**
     * 启动抽查
     *
     * @param context
     * @param famid
     */
    public static void startChouCha(Context context, String famid) {
        // A bare object carrying just the id is enough, since the activity always re-fetches the
        // full detail by faid.
        Intent intent = new Intent(context, FangAnDengJiDetailActivity02.class);
        FangAnDengJiListVo vo = new FangAnDengJiListVo();
        vo.setFaid(famid);
        intent.putExtra("data", vo);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    /**
     * 启动
     *
     * @param activity
     * @param famid
     */
    public static void startSign(Activity activity, String famid, String approverId, String gdlcId, int requestCode) {
        // The caller gets RESULT_OK back after a successful approve or reject, so it can refresh;
        // showQianZiView turns on the sign panel and hides the executed-count rows.
        Intent intent = new Intent(activity, FangAnDengJiDetailActivity02.class);
        FangAnDengJiListVo vo = new FangAnDengJiListVo();
        vo.setFaid(famid);
        vo.setApproverId(approverId);
        intent.putExtra("data", vo);
        intent.putExtra("gdlcid", gdlcId);
        intent.putExtra("showQianZiView", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动
     *
     * @param context
     */
    public static void startUpdateProduct(Context context, FangAnDengJiListVo vo) {
        // Passes the caller's object unchanged; its faid drives the detail fetch, and
        // updateProduct shows the per-row update buttons.
        Intent intent = new Intent(context, FangAnDengJiDetailActivity02.class);
        intent.putExtra("data", vo);
        intent.putExtra("updateProduct", true);
        context.startActivity(intent);
    }

    /**
     * 启动已审批过的
     *
     * @param context
     * @param vo
     * @param isYiShenPi
     */
    public static void startYiShenPi(Context context, FangAnDengJiListVo vo, boolean isYiShenPi) {
        // The isYiShenPi flag stops the rejected-state button from offering the edit screen.
        Intent intent = new Intent(context, FangAnDengJiDetailActivity02.class);
        intent.putExtra("data", vo);
        intent.putExtra("isYiShenPi", isYiShenPi);
        context.startActivity(intent);
    }

    /**
     * Binds only the static detail views; the sign panel views are bound later by bindSignViews,
     * and only when that panel is created.
     */
    private void bindViews() {
        titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        planNumText = (TextView) findViewById(R.id.tv_fah);
        faTypeText = (TextView) findViewById(R.id.tv_falx);
        faNameText = (TextView) findViewById(R.id.tv_famc);
        faContentText = (TextView) findViewById(R.id.tv_fanr);
        principalText = (TextView) findViewById(R.id.tv_xmfzr);
        cityText = (TextView) findViewById(R.id.tv_cs);
        distributorText = (TextView) findViewById(R.id.tv_jxs);
        chenLieTimeText = (TextView) findViewById(R.id.tv_hdsj);
        execResultText = (TextView) findViewById(R.id.tv_zxzt);
        contentLayout = (LinearLayout) findViewById(R.id.fl_content);
        zxjgLayout = (LinearLayout) findViewById(R.id.ll_zxjg);

        // The plan type line is always hidden, and fillDetail never writes to it.
        faTypeText.setVisibility(View.GONE);
        activityMonthsText = (TextView) findViewById(R.id.tv_hdys);
        totalAmountText = (TextView) findViewById(R.id.tv_all_faje);
        terminalTypeText = (TextView) findViewById(R.id.tv_khlx);
    }

    @Override
    protected void initListeners() {
        // Every extra read here must match a key written by one of the start methods; a missing
        // boolean defaults to false, which gives the plain read-only view.
        listVo = (FangAnDengJiListVo) getIntent().getSerializableExtra("data");
        showSignView = getIntent().getBooleanExtra("showQianZiView", false);
        gdlcId = getIntent().getStringExtra("gdlcid");
        isChouCha = getIntent().getBooleanExtra("isChouCha", false);
        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        updateProductMode = getIntent().getBooleanExtra("updateProduct", false);

        // Without an object there is no faid to request, so the screen closes at once.
        if (listVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // Detail first, then the tail for the mode; the callback runs on failure too and ignores
        // its success flag, so the tail is still loaded even when the detail request fails.
        loadDetail(new CompletionCallback() {
            @Override
            public void onComplete(Object object, boolean success) {
                // Spot-check mode skips the approval state and builds its own buttons under the
                // detail rows.
                if (isChouCha) {
                    checkSubscribed(new CompletionCallback() {
                        @Override
                        public void onComplete(Object object, boolean success) {
                            hideProgress();
                            // One LayoutParams instance with 10dp top and bottom margins is shared
                            // by all views added in this callback.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            int margin = DensityUtil.dip2px(context, 10);
                            params.topMargin = params.bottomMargin = margin;
                            Button button1 = new Button(context);
                            button1.setLayoutParams(params);
                            button1.setBackgroundResource(R.drawable.chat_send_btn_selector);
                            button1.setTextColor(ContextCompat.getColor(context, com.luck.picture.lib.R.color.blue));
                            button1.setText("点击查看客户列表");
                            button1.setTextSize(14);
                            button1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // hdsjShow is read at click time, so the value set by
                                    // fillDetail is used.
                                    ChouChaKeHuListActivity.start(getHostContext(), listVo.getFaid(), hdsjShow);
                                }
                            });
                            contentLayout.addView(button1);

                            // success is the isallow flag from checkSubscribed; any failure also
                            // arrives as false and so shows the already-filled text instead of the
                            // form button.
                            if (success) {
                                Button button2 = new Button(context);
                                button2.setLayoutParams(params);
                                button2.setBackgroundResource(R.drawable.chat_send_btn_selector);
                                button2.setTextColor(ContextCompat.getColor(context, com.luck.picture.lib.R.color.blue));
                                button2.setText("填写督导跟踪记录表");
                                button2.setTextSize(14);
                                button2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Request code 101 brings the result to onActivityResult,
                                        // which replaces this button, the last child of
                                        // contentLayout, with the already-filled text.
                                        GenZongJiLuBiaoActivity.start(FangAnDengJiDetailActivity02.this,
                                                listVo.getFaid(), hdsjShow, detailVo, 101);
                                    }
                                });
                                contentLayout.addView(button2);
                            } else {
                                TextView timeText = new TextView(context);
                                timeText.setLayoutParams(params);
                                timeText.setText("已填写督导跟踪记录表");
                                timeText.setTextSize(16);
                                timeText.setTextColor(ContextCompat.getColor(context, R.color.lv));
                                timeText.setGravity(Gravity.CENTER);
                                timeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                contentLayout.addView(timeText);
                            }
                        }
                    });
                } else {
                    // The approval state is only loaded outside spot-check mode; the sign panel,
                    // state button and progress list are all built in showApprovalState.
                    loadApprovals(new CompletionCallback() {
                        @Override
                        public void onComplete(Object object, boolean success) {
                            hideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server whether the current user may still record a check for this plan and reports
     * the isallow flag through success; empty bodies, non-success results, parse errors and HTTP
     * failures all report false.
     */
    private void checkSubscribed(final CompletionCallback callback) {
        showProgress("正在加载数据...");
        RequestParams params = new RequestParams();
        params.put("action", "IsSub");
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", listVo.getFaid());
        // A plain GET with action IsSub, the current user id and faid; the progress dialog is
        // hidden in onFinish whatever the outcome.
        HttpUtils.getAsyncClient().get("http://api.example:8089/Platform/dudao/mobile/DdgzMobile.ashx", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            // The body is decoded as UTF-8 and must be a JSON object with a result field; a
            // missing field throws inside the try, which reports false.
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // (是否能记录督查)
                    String json = new String(responseBody, "UTF-8");
                    if (TextUtils.isEmpty(json)) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(json);
                        // The comparison ignores case here, unlike the exact match in the submit
                        // handlers.
                        if ("success".equalsIgnoreCase(jsonObject.getString("result"))) {
                            boolean canRecord = jsonObject.getBoolean("isallow");
                            if (callback != null) {
                                callback.onComplete(null, canRecord);
                            }
                        } else {
                            String result = jsonObject.getString("msg");
                            ToastUtils.showText(getApplicationContext(), "" + result);
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onComplete(null, false);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The toast appends the HTTP status code, for example 500, to the failure text.
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + statusCode);
                if (callback != null) {
                    callback.onComplete(null, false);
                }
            }
        });
    }

    /**
     * Fetches the plan by the current user id and faid, stores it in detailVo and renders it
     * before calling back; the callback always fires once, with detailVo or null and a success
     * flag.
     */
    private void loadDetail(final CompletionCallback callback) {
        showProgress("正在加载详细信息...");
        FangAnDengJiApi.getFaDetail(BaseApplication.getInstance().getCurrentUserId(),
                listVo.getFaid(), new BaseResponseCallBack<FangAnDengJiListVo>() {
                    @Override
                    public void onSuccess(BaseResponse<FangAnDengJiListVo> baseData) {
                        // On a non-success response detailVo keeps its previous value, null on
                        // first load, and fillDetail is not called, so no rows are added.
                        if (baseData.isSuccess()) {
                            detailVo = baseData.getData();
                            fillDetail(detailVo);
                            if (callback != null) {
                                callback.onComplete(detailVo, true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(detailVo, false);
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + errorCode);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                        hideProgress();
                    }
                });
    }

    /**
     * Fetches approval progress for faid and the approverId set by startSign, and renders it
     * through showApprovalState only when the response reports success.
     */
    private void loadApprovals(final CompletionCallback callback) {
        showProgress("正在加载审批数据...");
        FangAnDengJiApi.getApprovalState(BaseApplication.getInstance().getCurrentUserId(),
                listVo.getFaid(), listVo.getApproverId(), new BaseResponseCallBack<FangAnDengJiApprovalList>() {
                    @Override
                    public void onSuccess(BaseResponse<FangAnDengJiApprovalList> baseData) {
                        if (baseData.isSuccess()) {
                            showApprovalState(baseData.getData());
                            if (callback != null) {
                                callback.onComplete(baseData.getData(), true);
                            }
                        } else {
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + errorCode);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                        hideProgress();
                    }
                });
    }


    /**
     * Builds a vertical block with a bold title above the inflated sign layout, and preloads the
     * user's saved signature image when one exists, so an approval can be sent without drawing
     * again.
     */
    private View createSignLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dip2px(context, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        linearLayout.setLayoutParams(params);

        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(getResources().getColor(android.R.color.black));
        textView.setText("审批：");
        linearLayout.addView(textView);
        // With attachToRoot true, inflate returns linearLayout itself, so the lookups in
        // bindSignViews search the whole block.
        View view = getLayoutInflater().inflate(R.layout.qianzi_content_layout, linearLayout, true);
        bindSignViews(view);

        // 加载签名
        String localPath = CommonUtils.getSignaturePath(BaseApplication.getInstance().getCurrentUserId());
        // signPhotoPath is set only when the stored file exists; otherwise it stays null and no
        // file is attached on submit unless the user draws one.
        File file = new File(localPath);
        if (file.exists()) {
            ImageLoader.getInstance().displayImage("file:///" + localPath, signImage, imageOptions);
            signImage.setVisibility(View.VISIBLE);
            signPhotoPath = localPath;
        }
        return linearLayout;
    }

    /**
     * Binds the sign panel views and wires its three actions: draw a signature, approve or reject,
     * each guarded against repeat taps.
     */
    private void bindSignViews(View view) {
        contentEdit = (EditText) view.findViewById(R.id.content_et);
        signImage = (ImageView) view.findViewById(com.hyphenate.easeui.R.id.image);
        commentText = (TextView) view.findViewById(R.id.btn_qianziyijian);
        contentsLayout = (LinearLayout) view.findViewById(R.id.ll_contents);
        agreeButton = (Button) view.findViewById(R.id.btn_tongyi);
        rejectButton = (Button) view.findViewById(R.id.btn_bohui);
        buttonsLayout = (LinearLayout) view.findViewById(R.id.ll_btns);

        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics metrics = new DisplayMetrics(); // 创建“显示”对象
                getWindowManager().getDefaultDisplay().getMetrics(metrics); // 获得设备屏幕的分辨率
                // The screen size goes into static fields on ShenPiShowActivity before the paint
                // screen starts; the result comes back as request code 100 with the image path.
                ShenPiShowActivity.screenWidth = metrics.widthPixels;
                ShenPiShowActivity.screenHeight = metrics.heightPixels;
                startActivityForResult(new Intent(context, ShenPiPaintActivity.class), 100);
            }
        });

        // 同意按钮点击
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time is recorded only after the check passes, so a rejected tap does not
                // extend the 2000ms window.
                if (isRapidClick()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                submitPass();
            }
        });

        // 驳回按钮点击
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRapidClick()) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                submitReject();
            }
        });
    }

    /**
     * Compares elapsed time since the last accepted click with CLICK_DURATION; for example, a
     * click at 10000ms followed by one at 11500ms gives 1500, below 2000, so the second click is
     * ignored.
     */
    private boolean isRapidClick() {
        return System.currentTimeMillis() - lastClickTime < CLICK_DURATION;
    }

    /**
     * Appends the sign panel when requested, then a state button coloured by the process state and
     * a list of progress steps; with null data only the sign panel is added.
     */
    private void showApprovalState(FangAnDengJiApprovalList data) {
        if (showSignView) {
            View signView = createSignLayout();
            contentLayout.addView(signView);
        }

        // The sign panel is added before this check, so it appears even when there is no approval
        // data.
        if (data == null) {
            return;
        }

        FrameLayout frameLayout = new FrameLayout(context);
        View view = getLayoutInflater().inflate(R.layout.shenpi_state_layout, frameLayout, true);
        Button stateButton = (Button) view.findViewById(com.hyphenate.easeui.R.id.btn_send);
        String state = data.getProcessState();
        // Only the exact strings "拒绝", "进行中" and "批准" pick a background; any other state keeps the
        // layout's default style and shows its raw text.
        if (state.equals("拒绝")) {
            // Outside the already-approved mode the rejected button gets new text and a click that
            // opens the edit screen with detailVo under request code 100.
            if (!isYiShenPi) {
                state = "已被驳回，请修改申请";
                stateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time, although the listener is only set when
                        // isYiShenPi is false.
                        if (isYiShenPi) {
                            return;
                        }
                        AddFangAnDengJiActivity.startEditActivity(FangAnDengJiDetailActivity02.this, 100, detailVo);
                    }
                });
            }
            stateButton.setBackgroundResource(R.drawable.btn_red_style);
        } else if (state.equals("进行中")) {
            stateButton.setBackgroundResource(R.drawable.btn_shenpi_selector);
        } else if (state.equals("批准")) {
            stateButton.setBackgroundResource(R.drawable.btn_lv_style);
        }
        stateButton.setText(state);

        // ExpandListView holds every progress step inside the scrolling content, and the frame and
        // list go after any earlier children of contentLayout.
        DuDaoShenPiProgressAdapter adapter = new DuDaoShenPiProgressAdapter(context, data.getStateInfo());
        ExpandListView listView = new ExpandListView(context, null);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        contentLayout.addView(frameLayout);
        contentLayout.addView(listView);
    }

    /**
     * Writes the header fields as HTML labels with grey values, then adds a title and one row per
     * display item to contentLayout; it returns early, before the title, when data is null.
     */
    private void fillDetail(FangAnDengJiListVo data) {
        if (data == null) {
            return;
        }
        // Stored for the spot-check buttons, which hand it to the next screens.
        hdsjShow = data.getHdsjShow();

        // Values go through valueOrUnknown, so empty values show "未知" and markup characters are
        // escaped before Html.fromHtml parses the string.
        planNumText.setText(toHtml(String.format("方案号：<font color='#999999'>%s</font>", valueOrUnknown(data.getFah()))));
        principalText.setText(toHtml(String.format("项目负责人：<font color='#999999'>%s</font>", valueOrUnknown(data.getXmfzr()))));
        faNameText.setText(toHtml(String.format("方案名称：<font color='#999999'>%s</font>", valueOrUnknown(data.getFamc()))));
        faContentText.setText(toHtml(String.format("方案内容：<font color='#999999'>%s</font>", valueOrUnknown(data.getFanr()))));
        cityText.setText(toHtml(String.format("城市：<font color='#999999'>%s</font>", valueOrUnknown(data.getCityName()))));
        distributorText.setText(toHtml(String.format("经销商：<font color='#999999'>%s</font>", valueOrUnknown(data.getJxsmc()))));
        chenLieTimeText.setText(toHtml(String.format("陈列时间：<font color='#999999'>%s</font>", valueOrUnknown(hdsjShow))));
        activityMonthsText.setText(toHtml(String.format("活动月数：<font color='#999999'>%s</font>", valueOrUnknown(data.getHdys()))));

        totalAmountText.setText(toHtml(String.format("方案总金额：<font color='#999999'>%s</font>", valueOrUnknown(data.getFaje()))));
        // The terminal types are joined with commas; a null or empty list gives null, which shows
        // as "未知".
        String khxlNames = joinKhlxNames(data.getKhlxData());
        terminalTypeText.setText(toHtml(String.format("终端类型：<font color='#999999'>%s</font>", valueOrUnknown(khxlNames))));
        // This field uses htmlEncode rather than valueOrUnknown, so a null state is formatted by
        // String.format as the text null instead of "未知".
        execResultText.setText(toHtml(String.format("执行结果：<font color='#999999'>%s</font>", htmlEncode(data.getStateShow()))));

        // 陈列数据...
        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        int padding = DensityUtil.dip2px(context, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(getResources().getColor(android.R.color.black));
        textView.setText("陈列数据：");
        contentLayout.addView(textView);


        // With no item list the title stays but no rows are added.
        List<FangAnDengJiListVo.FamxDataBean> famxData = data.getFamxData();
        if (famxData == null) {
            return;
        }
        int i = 0;
        for (final FangAnDengJiListVo.FamxDataBean famxBean : famxData) {
            View view;
            if (i == 0) {
                view = getLayoutInflater().inflate(R.layout.fang_an_deng_ji_display_item_layout, null, false);
            } else {
                view = getLayoutInflater().inflate(R.layout.fang_an_deng_ji_display_item_layout, contentLayout, false);
            }
            // The holder keeps references to the row's text views and update button, so a later
            // product update can rewrite this row without rebuilding it.
            final ProductSummaryHolder holder = new ProductSummaryHolder(view);
            String showType = buildTypeName(famxBean);
            holder.getTypeText().setText(toHtml(String.format("陈列类型：<font color='#999999'>%s</font>", valueOrUnknown(showType))));
            holder.getNumText().setText(toHtml(String.format("陈列柜（组）数：<font color='#999999'>%s</font>", valueOrUnknown(famxBean.getClgs()))));
            holder.getPriceText().setText(toHtml(String.format("柜（组）月费用：<font color='#999999'>%s</font>", valueOrUnknown(famxBean.getGyfy()))));
            holder.getAllPriceText().setText(toHtml(String.format("金额：<font color='#999999'>%s</font>", valueOrUnknown(famxBean.getJe()))));
            holder.getKhxlText().setText(toHtml(String.format("考核销量：<font color='#999999'>%s</font>", valueOrUnknown(famxBean.getKhxl()))));
            holder.getGuigeText().setText(toHtml(String.format("陈列规格：<font color='#999999'>%s</font>", valueOrUnknown(famxBean.getClgg()))));
            holder.getGuigeText().setVisibility(View.VISIBLE);
            holder.getZxclgsText().setText(toHtml(String.format("执行陈列柜（组）数：<font color='#999999'>%s</font>", valueOrUnknown(famxBean.getZx_clgs()))));
            holder.getZxjeText().setText(toHtml(String.format("执行金额：<font color='#999999'>%s</font>", valueOrUnknown(famxBean.getZxje()))));

            // When the fxh_clcp product list is present it replaces the clcp product line, and the
            // label changes to match.
            String sharePro = famxBean.getFxh_clcp();
            if (TextUtils.isEmpty(sharePro)) {
                holder.getProductNameText().setText(toHtml(String.format("陈列产品：<font color='#999999'>%s</font>", valueOrUnknown(famxBean.getClcp()))));
            } else {
                holder.getProductNameText().setText(toHtml(String.format("汾享汇陈列产品：<font color='#999999'>%s</font>", htmlEncode(sharePro))));
            }

            // The click records which item and row were chosen before opening the picker; the
            // result arrives as request code 102.
            if (updateProductMode) {
                holder.getUpdateButton().setVisibility(View.VISIBLE);
                holder.getUpdateButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 更新产品
                        selectedFamx = famxBean;
                        currentRowHolder = holder;
                        FangAnFenXiangHuiProductSelectActivity.startWithSelection(FangAnDengJiDetailActivity02.this, null, 102);
                    }
                });
            } else {
                holder.getUpdateButton().setVisibility(View.GONE);
            }

            // In sign mode the executed count and amount lines are hidden; every other mode shows
            // them.
            if (!showSignView) {
                holder.getZxclgsText().setVisibility(View.VISIBLE);
                holder.getZxjeText().setVisibility(View.VISIBLE);
            } else {
                holder.getZxclgsText().setVisibility(View.GONE);
                holder.getZxjeText().setVisibility(View.GONE);
            }

            contentLayout.addView(view);
            i++;
        }
    }

    /**
     * Sends the picked products for one display item and, on success, rewrites that row's product
     * line with the picked names; nothing is sent when the item or the list is missing.
     */
    private void submitShare(FangAnDengJiListVo.FamxDataBean famxBean, ArrayList<FenXiangHuiProductBean> selectedList) {
        // Uses the shared CommonUtils throttle rather than the lastClickTime window used by
        // approve and reject.
        if (!CommonUtils.isFastClick()) {
            ToastUtils.showText(getApplicationContext(), "请勿重复提交！");
            return;
        }
        if (famxBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到，请重新选择！");
            return;
        }
        if (selectedList == null || selectedList.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "选择产品不能为空，请重新选择！");
            return;
        }
        showProgress("正在提交数据...");
        // Builds two parallel lists: ids joined by ASCII commas for the request and names joined
        // by full-width commas for display; for example, ids 11 and 12 named A and B give "11,12"
        // and "A，B".
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (FenXiangHuiProductBean bean : selectedList) {
            ids.append(bean.getSpid());
            ids.append(',');
            names.append(bean.getSpmc());
            names.append('，');
        }
        // Drops the one trailing separator from each builder; the list is non-empty here, so both
        // always have one.
        if (ids.length() > 0) {
            ids = ids.deleteCharAt(ids.length() - 1);
            names = names.deleteCharAt(names.length() - 1);
        }
        // Copied to a final local so the response callback shows exactly the names that were sent.
        final String productNames = names.toString();
        FangAnDengJiApi.updateFaCategory(BaseApplication.getInstance().getCurrentUserId(), listVo.getFaid(),
                ids.toString(), famxBean.getFdid(), new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> baseData) {
                        if (baseData.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "提交成功！");
                            // currentRowHolder is the row from the last update-button click; it is
                            // null only if no row was ever chosen.
                            if (currentRowHolder != null) {
                                currentRowHolder.getProductNameText().setText(toHtml(String.format("汾享汇陈列产品：<font color='#999999'>%s</font>",
                                        htmlEncode(productNames))));
                            }
                        } else {
                            ToastUtils.showText(getApplicationContext(), "提交失败！" + baseData.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        ToastUtils.showText(getApplicationContext(), "提交失败！" + errorCode);
                        hideProgress();
                    }
                });
    }

    /**
     * Turns an item's type into display text from its level: "1" or empty gives the type name
     * alone, and "2" gives the name in brackets followed by the city, for example type T and city
     * C give "(T)C"; any other level gives null, shown as "未知".
     */
    private String buildTypeName(FangAnDengJiListVo.FamxDataBean famxBean) {
        String showType = null;
        String typeName = famxBean.getCllxName();
        String cityName = famxBean.getCsName();
        String level = famxBean.getCllxjb(); // 级别
        if ("1".equals(level) || TextUtils.isEmpty(level)) {
            showType = typeName;
        } else if ("2".equals(level)) {
            showType = "(" + typeName + ")" + cityName;
        }
        return showType;
    }

    /**
     * Joins the text of each entry with commas, for example two entries X and Y give "X,Y"; a null
     * or empty list gives null.
     */
    private String joinKhlxNames(List<IDText> khlxData) {
        if (khlxData == null || khlxData.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (IDText item : khlxData) {
            builder.append(item.getText());
            builder.append(',');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Empty or null becomes "未知"; anything else is HTML-escaped, so "A<B" becomes "A&lt;B" and is
     * shown literally after Html.fromHtml.
     */
    private String valueOrUnknown(String value) {
        if (TextUtils.isEmpty(value)) {
            return "未知";
        } else {
            return TextUtils.htmlEncode(value);
        }
    }

    /**
     * Escapes like valueOrUnknown but passes null through unchanged instead of replacing it.
     */
    private String htmlEncode(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * From API 24 the flagged overload is used, and the older single-argument form covers earlier
     * versions; both parse the tags built by the String.format calls above.
     */
    public CharSequence toHtml(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(value);
        }
    }

    /**
     * The back button on the title bar closes the screen and hides any open progress dialog first.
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
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fadj_detail_layout);
        // Memory and disk caching are both off, so each display decodes the signature file again
        // from disk; the same placeholder is used while loading, for empty paths and on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon)
                .showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 提交
     */
    private void submitPass() {
        // A trimmed comment is required; whitespace only counts as empty, and nothing is sent.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "审批建议不能为空！");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("action", "fa_gdlc_pass"); // 批准
        params.put("login", BaseApplication.getInstance().getCurrentUserId()); // 当前登录用户
        params.put("faid", listVo.getFaid()); // 方案ID
        params.put("offer", content); // 内容
        params.put("gdlcId", gdlcId); // 流程id
        // The signature is optional; when a path is set it is attached as a multipart file under
        // the key "file".
        if (!TextUtils.isEmpty(signPhotoPath)) {
            File file = new File(signPhotoPath);
            if (!file.exists()) {
                return;
            }
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Progress is shown in onStart and hidden in onFinish, so it stays up for the whole upload
        // whatever the result.
        HttpUtils.getAsyncClient().post("http://api.example:8089/Platform/dudao/mobile/FaMobile.ashx", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "UTF-8");
                    if (TextUtils.isEmpty(json)) {
                        ToastUtils.showText(getApplicationContext(), "提交失败！");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    // Only an exact "success" closes the screen with RESULT_OK for the caller of
                    // startSign; otherwise the server's msg is shown and the user can try again.
                    if ("success".equals(jsonObject.getString("result"))) {
                        ToastUtils.showText(getApplicationContext(), "审批成功！");
                        setResult(Activity.RESULT_OK);
                        hideProgressAndFinish();
                    } else {
                        String result = jsonObject.getString("msg");
                        ToastUtils.showText(getApplicationContext(), "" + result);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getApplicationContext(), "提交失败！" + statusCode);
            }
        });
    }

    /**
     * 提交
     */
    private void submitReject() {
        // Mirrors submitPass with action fa_reject and the comment under "objection"; gdlcId is
        // not sent here.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showText(getApplicationContext(), "意见不能为空！");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("action", "fa_reject"); // 驳回
        params.put("login", BaseApplication.getInstance().getCurrentUserId()); // 当前登录用户
        params.put("faid", listVo.getFaid()); // 方案ID
        params.put("objection", content); // 内容
        if (!TextUtils.isEmpty(signPhotoPath)) {
            File file = new File(signPhotoPath);
            if (!file.exists()) {
                return;
            }
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        HttpUtils.getAsyncClient().post("http://api.example:8089/Platform/dudao/mobile/FaMobile.ashx", params,
                new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress("正在提交数据...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String json = new String(responseBody, "UTF-8");
                    if (TextUtils.isEmpty(json)) {
                        ToastUtils.showText(getApplicationContext(), "提交失败！");
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(json);
                    // A successful reject reports RESULT_OK just like approval, so the caller
                    // cannot tell the two apart from the result code.
                    if ("success".equals(jsonObject.getString("result"))) {
                        ToastUtils.showText(getApplicationContext(), "审批成功！");
                        setResult(Activity.RESULT_OK);
                        hideProgressAndFinish();
                    } else {
                        String result = jsonObject.getString("msg");
                        ToastUtils.showText(getApplicationContext(), "" + result);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(getApplicationContext(), "提交失败！" + statusCode);
            }
        });
    }

    /**
     * Handles the results of screens started here: 100 is the signature path, 101 the completed
     * tracking form and 102 the picked products; any result other than RESULT_OK is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 100: // 签名
                if (data == null) {
                    return;
                }
                // The new path replaces any preloaded signature and is saved through CommonUtils
                // for the current user, so createSignLayout can find it next time.
                signPhotoPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPhotoPath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signPhotoPath, signImage, imageOptions);
                    signImage.setVisibility(View.VISIBLE);
                    CommonUtils.saveSignature(BaseApplication.getInstance().getCurrentUserId(), signPhotoPath);
                }
                break;
            case 101: // 督导跟踪表
                // Assumes the form button is still the last child of contentLayout, as added in
                // the spot-check callback, and swaps it for the same already-filled text that
                // callback shows when recording is not allowed.
                contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                int margin = DensityUtil.dip2px(context, 10);
                params.topMargin = params.bottomMargin = margin;

                TextView timeText = new TextView(context);
                timeText.setLayoutParams(params);
                timeText.setText("已填写督导跟踪记录表");
                timeText.setTextSize(16);
                timeText.setTextColor(ContextCompat.getColor(context, R.color.lv));
                timeText.setGravity(Gravity.CENTER);
                timeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                contentLayout.addView(timeText);
                break;
            case 102: // 选择产品
                // The picker returns the chosen products as a serializable list under "data",
                // which is submitted for the item stored when its update button was clicked.
                ArrayList<FenXiangHuiProductBean> list = (ArrayList<FenXiangHuiProductBean>) data.getSerializableExtra("data");
                submitShare(selectedFamx, list);
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
