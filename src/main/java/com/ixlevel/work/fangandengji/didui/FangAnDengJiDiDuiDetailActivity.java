/*
 * Shows one registered plan in detail and, depending on how the screen was opened, lets the user
 * spot-check it, approve or reject it with an opinion and a signature, or change the linked
 * products of its display rows. Each static starter puts a FangAnDengJiListVo under "data" and
 * some mode flags into the Intent. initListeners reads them and calls loadDetail, and the callback
 * of loadDetail then runs either checkIsAllowed in spot-check mode or loadApprovalData in every
 * other mode. All content below the fixed header fields is appended to contentLayout in the order
 * these calls run, so that order decides what appears on screen. Results from the signature pad,
 * the tracking-record form and the product picker come back through onActivityResult under request
 * codes 100, 101 and 102.
 */
package com.ixlevel.work.fangandengji.didui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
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
import com.ixlevel.work.fangandengji.FangAnFenXiangHuiProductSelectActivity;
import com.ixlevel.work.fangandengji.adapter.DuDaoShenPiProgressAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiApprovalList;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.holder.ProductUpdateHolder;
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
 * 方案登记地堆
 */
public class FangAnDengJiDiDuiDetailActivity extends BaseActivity {

    /**
     * Set only by a successful loadDetail. It is handed to the tracking-record form and to the
     * edit screen opened from a rejected state, and it stays null if the detail never loaded.
     */
    private FangAnDengJiListVo fullVo;  //进入详情后获取的完整详情vo
    /**
     * Holds the row of the update button tapped most recently, written together with
     * currentFamxBean in bindDetail and read when request 102 returns, so only one row can be
     * waiting for a product choice at a time.
     */
    private ProductUpdateHolder currentFamxHolder;
    private FangAnDengJiListVo.FamxDataBean currentFamxBean;
    /**
     * Signature file attached to approve and reject requests. It is set when the pad returns a
     * path, or when createSignLayout finds a signature already saved for the current user.
     */
    private String signImagePath;

    /**
     * Carries only the plan id, and loadDetail fetches everything else. Because isChouCha is set,
     * the client-list button and the tracking-record button or label are added where the approval
     * state would otherwise appear.
     */
    public static void startChouCha(Context context, String d) {
        Intent intent = new Intent(context, FangAnDengJiDiDuiDetailActivity.class);
        FangAnDengJiListVo d1 = new FangAnDengJiListVo();
        d1.setFaid(d);
        intent.putExtra("data", d1);
        intent.putExtra("isChouCha", true);
        context.startActivity(intent);
    }

    /**
     * Opens approval mode for a result. showQianZiView makes showApprovalState add the sign block,
     * submitApprove sends gdlcid, and approverId is passed on to loadApprovalData. The caller gets
     * RESULT_OK after a successful approve or reject.
     */
    public static void startApprove(Activity context, String id, String approverId, String gdlcId, int requestCode) {
        Intent intent = new Intent(context, FangAnDengJiDiDuiDetailActivity.class);
        FangAnDengJiListVo d = new FangAnDengJiListVo();
        d.setFaid(id);
        d.setApproverId(approverId);
        intent.putExtra("data", d);
        intent.putExtra("gdlcid", gdlcId);
        intent.putExtra("showQianZiView", true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The whole vo is passed, but only its faid and approverId are used for requests. The
     * updateProduct flag makes every display row show its update button.
     */
    public static void startUpdateProduct(Context context, FangAnDengJiListVo vo) {
        Intent intent = new Intent(context, FangAnDengJiDiDuiDetailActivity.class);
        intent.putExtra("data", vo);
        intent.putExtra("updateProduct", true);
        context.startActivity(intent);
    }

    /**
     * When isShenPiPassed is true the screen is read-only, and a rejected state keeps the server's
     * text with no edit listener on its button.
     */
    public static void startYiShenPi(Context context, FangAnDengJiListVo d, boolean isShenPiPassed) {
        Intent intent = new Intent(context, FangAnDengJiDiDuiDetailActivity.class);
        intent.putExtra("data", d);
        intent.putExtra("isYiShenPi", isShenPiPassed);
        context.startActivity(intent);
    }

    private JTitleBar titleBar;
    private TextView faNoText; //方案号
    private TextView faTypeText; //方案类型
    private TextView faNameText;  //方案名称
    private TextView faContentText; //方案内容
    private TextView leaderText;   //项目负责人
    private TextView cityText;  //城市
    private TextView dealerText;  //经销商
    private TextView timeText;  //活动时间
    private TextView resultText;  //执行结果
    private LinearLayout contentLayout; //陈列
    private LinearLayout executeResultLayout;
    private TextView surveyText;
    private TextView totalMoneyText;
    private TextView clientTypeText;

    /**
     * Request 100 is shared by the signature pad and by the edit screen opened from the
     * rejected-state button. The 100 branch acts only when a non-empty "path" extra comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for every code, so leaving the pad without drawing keeps
        // any signature already shown.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 100:   //签字
                if (data == null) return;
                signImagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signImagePath)){
                    ImageLoader.getInstance().displayImage("file:///" + signImagePath, signImage, imageOptions);
                    signImage.setVisibility(View.VISIBLE);
                    // Saving the path under the current user id lets the next createSignLayout
                    // preload this signature.
                    CommonUtils.saveSignature(BaseApplication.getInstance().getCurrentUserId(), signImagePath);
                }
                break;
            case 101:   //填写跟踪记录
                // Removes the last child of contentLayout. In spot-check mode that is the fill
                // button added last in initListeners, and it is replaced by the same bold centred
                // label shown when filling is not allowed. Any view appended after that button
                // would be removed instead.
                contentLayout.removeViewAt(contentLayout.getChildCount() - 1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = layoutParams.topMargin = DensityUtil.dip2px(context, 10);
                TextView t = new TextView(context);
                t.setLayoutParams(layoutParams);
                t.setText("已填写督导跟踪记录表");
                t.setTextSize(16);
                t.setTextColor(ContextCompat.getColor(context, R.color.lv));
                t.setGravity(Gravity.CENTER);
                t.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                contentLayout.addView(t);
                break;
            case 102:   //汇陈列选择产品之后
                // The picker returns the chosen products under "data", and they are submitted for
                // the row stored in currentFamxBean when its button was tapped.
                ArrayList<FenXiangHuiProductBean> dataSelect = (ArrayList<FenXiangHuiProductBean>) data.getSerializableExtra("data");
                submitShare(currentFamxBean, dataSelect);
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * These four flags are read once from the Intent in initListeners and stay false unless the
     * matching starter set them.
     */
    private boolean showSignView = false;
    private boolean isChouCha = false; //是否是抽查
    private boolean isYiShenPi = false; //是否是已审批的查看
    private boolean updateProduct = false;  //是否修改汇陈列产品

    /**
     * Reads the mode and the starting vo, then starts the load chain. It writes into contentLayout
     * and the text fields, so bindViews must already have run. With no "data" extra the screen
     * shows a toast and closes at once.
     */
    @Override
    protected void initListeners() {
        detailVo = (FangAnDengJiListVo) getIntent().getSerializableExtra("data");
        showSignView = getIntent().getBooleanExtra("showQianZiView", false);
        gdlcId = getIntent().getStringExtra("gdlcid");

        isChouCha = getIntent().getBooleanExtra("isChouCha", false);

        isYiShenPi = getIntent().getBooleanExtra("isYiShenPi", false);
        updateProduct = getIntent().getBooleanExtra("updateProduct", false);
        if (detailVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // This callback ignores its success argument, so the follow-up request still runs after a
        // failed detail load.
        loadDetail(new CompletionCallback() {
            @Override
            public void onComplete(Object vo, boolean success) {
                // checkIsAllowed reports the server's isallow value as success. The client-list
                // button is always added, followed by the fill button when filling is allowed, or
                // by the fixed label when it is not allowed or the request failed.
                if (isChouCha) {
                    checkIsAllowed(new CompletionCallback() {
                        @Override
                        public void onComplete(Object object, boolean success) {
                            hideProgress();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // One LayoutParams object with 10 dp top and bottom margins is shared
                            // by every view added in this callback.
                            params.topMargin = params.bottomMargin = DensityUtil.dip2px(context, 10);
                            Button b = new Button(context);
                            b.setLayoutParams(params);
                            b.setBackgroundResource(R.drawable.chat_send_btn_selector);
                            b.setTextColor(ContextCompat.getColor(context, com.luck.picture.lib.R.color.blue));
                            b.setText("点击查看客户列表");
                            b.setTextSize(14);
                            b.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DiDuiChouChaKeHuListActivity.start(getHostContext(), detailVo.getFaid());
                                }
                            });
                            contentLayout.addView(b);
                            if (success) {
                                b = new Button(context);
                                b.setLayoutParams(params);
                                b.setBackgroundResource(R.drawable.chat_send_btn_selector);
                                b.setTextColor(ContextCompat.getColor(context, com.luck.picture.lib.R.color.blue));
                                b.setText("填写督导跟踪记录表");
                                b.setTextSize(14);
                                b.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The form returns under request 101, and onActivityResult
                                        // then swaps this button, still the last child, for the
                                        // filled label.
                                        DiDuiGenZongJiLuBiaoAddActivity.start(FangAnDengJiDiDuiDetailActivity.this, fullVo, 101);
                                    }
                                });
                                contentLayout.addView(b);
                            } else {
                                TextView t = new TextView(context);
                                t.setLayoutParams(params);
                                t.setText("已填写督导跟踪记录表");
                                t.setTextSize(16);
                                t.setTextColor(ContextCompat.getColor(context, R.color.lv));
                                t.setGravity(Gravity.CENTER);
                                t.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                contentLayout.addView(t);
                            }
                        }
                    });
                } else {
                    // Outside spot-check mode the approval state is loaded next, and the progress
                    // dialog is hidden once it finishes, whatever the outcome.
                    loadApprovalData(new CompletionCallback() {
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
     * Asks the server whether the current user may fill the tracking record for this plan. The
     * callback is called exactly once: with allowFill on a "success" result, and with false on an
     * empty body, any other result, a parse error or an HTTP failure.
     */
    private void checkIsAllowed(CompletionCallback callback) {
        showProgress("正在加载数据...");
        RequestParams params = new RequestParams();
        params.put("action", "IsSub");
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailVo.getFaid());
        // Sends a GET with action "IsSub". The progress dialog shown above is hidden in onFinish,
        // and the caller also hides it in its callback.
        HttpUtils.getAsyncClient().get("http://server.example:8089/Platform/ddfa/mobile/DdgzMobile_dd_xzy.ashx", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String result = new String(responseBody, "UTF-8");
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                        if (callback != null)
                            callback.onComplete(null, false);
                        return;
                    }
                    JSONObject j = new JSONObject(result);
                    // The result text is compared ignoring case here, while submitApprove and
                    // submitReject require an exact match.
                    boolean success = "success".equalsIgnoreCase(j.getString("result"));
                    if (success) {
                        // getBoolean throws when "isallow" is missing or not a boolean, and the
                        // catch block then reports false to the callback.
                        boolean allowFill = j.getBoolean("isallow");
                        if (callback != null)
                            callback.onComplete(null, allowFill);
                    } else {
                        String msg = j.getString("msg");
                        ToastUtils.showText(getApplicationContext(), "" + msg);
                        if (callback != null)
                            callback.onComplete(null, false);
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
                // The HTTP status code is appended to the toast text, and the callback still gets
                // false so the fixed label is added.
                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + statusCode);
                if (callback != null)
                    callback.onComplete(null, false);
            }
        });
    }

    /**
     * Starting vo read from the Intent. Only its faid and approverId are used for requests, while
     * the loaded data is kept in fullVo.
     */
    FangAnDengJiListVo detailVo;

    /**
     * Fetches the full detail for the current user and faid. A successful response stores fullVo,
     * copies faid back into it, binds it to the views and reports true. An unsuccessful response
     * reports false with fullVo as it stood, which is null on the first load. A transport failure
     * shows a toast and reports null.
     */
    private void loadDetail(final CompletionCallback callback) {
        showProgress("正在加载详细信息...");
        FangAnDengJiApi.getDdFaDetail(BaseApplication.getInstance().getCurrentUserId(), detailVo.getFaid(), new BaseResponseCallBack<FangAnDengJiListVo>() {
            @Override
            public void onSuccess(BaseResponse<FangAnDengJiListVo> response) {
                if (response.isSuccess()) {
                    fullVo = response.getData();
                    fullVo.setFaid(detailVo.getFaid());//保证详情对象的faid有值
                    // bindDetail appends the display header and rows before the callback runs, so
                    // they always sit above anything the callback adds.
                    bindDetail(fullVo);
                    if (callback != null) callback.onComplete(fullVo, true);
                } else {
                    if (callback != null) callback.onComplete(fullVo, false);
                }
                // The progress dialog is hidden after the callback returns, in both branches.
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + code);
                if (callback != null) callback.onComplete(null, false);
                hideProgress();
            }
        });
    }

    private void loadApprovalData(final CompletionCallback callback) {
        showProgress("正在加载审批数据...");
        // Sends the approverId of the starting vo, which only startApprove sets. On success,
        // showApprovalState adds its views before the callback runs.
        FangAnDengJiApi.getDdApprovalState(BaseApplication.getInstance().getCurrentUserId(), detailVo.getFaid(), detailVo.getApproverId(), new BaseResponseCallBack<FangAnDengJiApprovalList>() {
            @Override
            public void onSuccess(BaseResponse<FangAnDengJiApprovalList> response) {
                if (response.isSuccess()) {
                    showApprovalState(response.getData());
                    if (callback != null) callback.onComplete(response.getData(), true);
                } else {
                    if (callback != null) callback.onComplete(null, false);
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "获取详细信息失败！" + code);
                if (callback != null) callback.onComplete(null, false);
                hideProgress();
            }
        });
    }

    //签名视图的几个变量
    EditText opinionEdit;
    ImageView signImage;
    TextView signOpinionButton;
    LinearLayout signContentsLayout;
    Button agreeButton, rejectButton;
    LinearLayout signButtonsLayout;

    /**
     * Copied from getHdsjShow in bindDetail and shown as the display time.
     */
    String chenLieTimeText; //陈列时间

    /**
     * Builds a vertical block: a bold "审批：" heading, then qianzi_content_layout inflated into it.
     * It binds the sign views and, if a signature file already exists for the current user, shows
     * that file and sets signImagePath so approve and reject send it without redrawing.
     */
    @SuppressLint("InflateParams")
    private View createSignLayout() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int p = DensityUtil.dip2px(context, 10);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = p;
        layout.setLayoutParams(params);

        TextView textView = new TextView(context);
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        textView.setPadding(p, p, p, p);
        textView.setTextColor(Color.BLACK);
        textView.setText("审批：");
        layout.addView(textView);

        // With attachToRoot set to true, inflate returns the parent block, so bindSignViews
        // searches the heading and the inflated content together.
        View view = getLayoutInflater().inflate(R.layout.qianzi_content_layout, layout, true);
        bindSignViews(view);
        String signPath = CommonUtils.getSignaturePath(BaseApplication.getInstance().getCurrentUserId());
        File f = new File(signPath);
        if (f.exists()) {
            ImageLoader.getInstance().displayImage("file:///" + signPath, signImage, imageOptions);
            signImage.setVisibility(View.VISIBLE);
            signImagePath = signPath;
        }
        return layout;
    }

    /**
     * Links the fields of the sign block and wires three buttons. The pad button opens
     * ShenPiPaintActivity under request 100, and the agree and reject buttons submit behind the
     * shared two-second rapid-click guard.
     */
    private void bindSignViews(View view) {
        opinionEdit = view.findViewById(R.id.content_et);
        signImage = view.findViewById(com.hyphenate.easeui.R.id.image);
        signOpinionButton = view.findViewById(R.id.btn_qianziyijian);
        signContentsLayout = view.findViewById(R.id.ll_contents);
        agreeButton = view.findViewById(R.id.btn_tongyi);
        rejectButton = view.findViewById(R.id.btn_bohui);
        signButtonsLayout = view.findViewById(R.id.ll_btns);
        signOpinionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The screen size is written into static fields of ShenPiShowActivity before the
                // pad is opened.
                ShenPiShowActivity.screenWidth = dm.widthPixels;
                ShenPiShowActivity.screenHeight = dm.heightPixels;
                Intent intent = new Intent(context, ShenPiPaintActivity.class);
                startActivityForResult(intent, 100);
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRapidClick()) return;
                // The time is recorded before submitting, so a tap that later fails validation for
                // an empty opinion still blocks both buttons for two seconds.
                lastClickTime = System.currentTimeMillis();
                submitApprove();
            }
        });
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRapidClick()) return;
                lastClickTime = System.currentTimeMillis();
                submitReject();
            }
        });
    }


    /**
     * Returns true when less than clickIntervalMs has passed since lastClickTime. It only reads
     * the time, and the callers record it. Example: last click at 10,000 ms, a tap at 11,500 gives
     * 1,500 < 2,000 and is ignored, while a tap at 12,100 gives 2,100 and is accepted.
     * lastClickTime starts at 0, so the first tap always passes.
     */
    private boolean isRapidClick() {
        long current = System.currentTimeMillis();
        if (current - lastClickTime < clickIntervalMs) {
            return true;
        }

        return false;
    }

    /**
     * Read from the "gdlcid" extra, so it is null unless the screen was opened by startApprove.
     * Only submitApprove sends it.
     */
    private String gdlcId = null;

    /**
     * Needs a non-empty trimmed opinion. It posts action "fa_gdlc_pass" with the user id, faid,
     * opinion as "offer", gdlcId, and the signature file when a path is set. A "success" result
     * sets RESULT_OK and closes the screen. Any other result shows the server's msg, and a parse
     * error is only printed.
     */
    private void submitApprove() {
        String signOpinion = opinionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signOpinion)) {
            ToastUtils.showText(getApplicationContext(), "审批建议不能为空！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("action", "fa_gdlc_pass");
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailVo.getFaid());
        params.put("offer", signOpinion);
        params.put("gdlcId", gdlcId);
        if (!TextUtils.isEmpty(signImagePath)){
            File f = new File(signImagePath);
            // When a signature path is set but its file no longer exists, the method returns
            // without sending and without a message.
            if (!f.exists()) return;
            try {
                params.put("file", f);
            } catch (FileNotFoundException e){
                e.printStackTrace();
            }
        }
        HttpUtils.getAsyncClient().post("http://server.example:8089/Platform/ddfa/mobile/DdFaMobile.ashx", params, new AsyncHttpResponseHandler() {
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
                    String result = new String(responseBody, "UTF-8");
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showText(getApplicationContext(), "提交失败！");
                        return;
                    }
                    JSONObject j = new JSONObject(result);
                    boolean success = "success".equals(j.getString("result"));
                    if (success) {
                        ToastUtils.showText(getApplicationContext(), "审批成功！");
                        // RESULT_OK is set before finishing so the caller of startApprove receives
                        // it in its own onActivityResult.
                        setResult(RESULT_OK);
                        hideProgressAndFinish();
                    } else {
                        String msg = j.getString("msg");
                        ToastUtils.showText(getApplicationContext(), "" + msg);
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
     * Follows the same flow as submitApprove, but with action "fa_reject" and the opinion sent as
     * "objection". It sends no gdlcId. It has the same early return when the signature file is
     * missing and the same exact "success" match.
     */
    private void submitReject() {
        String signOpinion = opinionEdit.getText().toString().trim();
        if (TextUtils.isEmpty(signOpinion)) {
            ToastUtils.showText(getApplicationContext(), "意见不能为空！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("action", "fa_reject");
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", detailVo.getFaid());
        params.put("objection", signOpinion);
        if (!TextUtils.isEmpty(signImagePath)){
            File f = new File(signImagePath);
            if (!f.exists()) return;
            try {
                params.put("file", f);
            } catch (FileNotFoundException e){
                e.printStackTrace();
            }
        }
        HttpUtils.getAsyncClient().post("http://server.example:8089/Platform/ddfa/mobile/DdFaMobile.ashx", params, new AsyncHttpResponseHandler() {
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
                    String result = new String(responseBody, "UTF-8");
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showText(getApplicationContext(), "提交失败！");
                        return;
                    }
                    JSONObject j = new JSONObject(result);
                    boolean success = "success".equals(j.getString("result"));
                    if (success) {
                        ToastUtils.showText(getApplicationContext(), "审批成功！");
                        setResult(RESULT_OK);
                        hideProgressAndFinish();
                    } else {
                        String msg = j.getString("msg");
                        ToastUtils.showText(getApplicationContext(), "" + msg);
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
     * One timestamp is shared by the agree and reject buttons, so a tap on either one blocks both
     * for clickIntervalMs.
     */
    private long lastClickTime = 0;  //上次点击的时间 防止快速点击
    private final long clickIntervalMs = 2000;  //允许点击时间间隔

    /**
     * Built in initLayout and used for the signature image, both when it is preloaded and when it
     * comes back from the pad.
     */
    private DisplayImageOptions imageOptions;


    /**
     * Appends up to three parts in order: the sign block in approval mode, the state button inside
     * a FrameLayout, and a list of approval steps fed by DuDaoShenPiProgressAdapter from
     * getStateInfo.
     */
    @SuppressLint("InflateParams")
    private void showApprovalState(FangAnDengJiApprovalList details) {
        if (showSignView) {
            View qianziView = createSignLayout();
            contentLayout.addView(qianziView);
        }
        // The sign block is added before this check, so it still appears when the server returned
        // no approval data.
        if (details == null) return;
        FrameLayout layout = new FrameLayout(context);
        View v = getLayoutInflater().inflate(R.layout.shenpi_state_layout, layout, true);
        Button button = v.findViewById(com.hyphenate.easeui.R.id.btn_send);
        String state = details.getProcessState();
        // States are matched by exact text. Any other state keeps the layout's default background
        // and shows the server's text unchanged.
        if (state.equals("拒绝")) {
            // Only when the screen is not read-only does a rejected state get the replacement text
            // and a listener. The listener opens the edit screen with fullVo under request 100.
            if (!isYiShenPi) {
                state = "已被驳回，请修改申请";
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isYiShenPi) return;
                        AddDiDuiFangAnDengJiActivity.start(FangAnDengJiDiDuiDetailActivity.this, 100, fullVo);
                    }
                });
            }
            button.setBackgroundResource(R.drawable.btn_red_style);
        } else if (state.equals("进行中")) {
            button.setBackgroundResource(R.drawable.btn_shenpi_selector);
        } else if (state.equals("批准")) {
            button.setBackgroundResource(R.drawable.btn_lv_style);
        }
        button.setText(state);
        // A new list with no divider is built on each call and appended after the state button.
        DuDaoShenPiProgressAdapter adapter = new DuDaoShenPiProgressAdapter(context, details.getStateInfo());
        ExpandListView listView = new ExpandListView(context, null);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        contentLayout.addView(layout);
        contentLayout.addView(listView);
    }

    /**
     * Fills the header fields through toHtmlText with grey values, then appends a bold "陈列数据："
     * heading and one display row per FamxDataBean. Empty values show the orUnknown fallback. Null
     * data returns before anything is added, and a null row list returns after the heading.
     */
    private void bindDetail(FangAnDengJiListVo data) {
        if (data == null) return;
        // Kept in a field and reused for the time line below.
        chenLieTimeText = data.getHdsjShow();
        faNoText.setText(toHtmlText(String.format("方案号：<font color='#999999'>%s</font>", orUnknown(data.getFah()))));
        leaderText.setText(toHtmlText(String.format("项目负责人：<font color='#999999'>%s</font>", orUnknown(data.getXmfzr()))));
        faNameText.setText(toHtmlText(String.format("方案名称：<font color='#999999'>%s</font>", orUnknown(data.getFamc()))));
        faContentText.setText(toHtmlText(String.format("方案内容：<font color='#999999'>%s</font>", orUnknown(data.getFanr()))));
        cityText.setText(toHtmlText(String.format("城市：<font color='#999999'>%s</font>", orUnknown(data.getCityName()))));
        dealerText.setText(toHtmlText(String.format("经销商：<font color='#999999'>%s</font>", orUnknown(data.getJxsmc()))));
        timeText.setText(toHtmlText(String.format("陈列时间：<font color='#999999'>%s</font>", orUnknown(chenLieTimeText))));
        surveyText.setVisibility(View.GONE);
        totalMoneyText.setText(toHtmlText(String.format("方案总金额：<font color='#999999'>%s</font>", orUnknown(data.getFaje()))));

        String khType = joinTexts(data.getKhlxData());

        clientTypeText.setText(toHtmlText(String.format("终端类型：<font color='#999999'>%s</font>", orUnknown(khType))));
        // This value skips orUnknown, so a null is shown as the text "null", because String.format
        // renders null that way.
        resultText.setText(toHtmlText(String.format("执行结果：<font color='#999999'>%s</font>", data.getStateShow())));

        TextView cl = new TextView(context);
        cl.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        cl.setBackgroundResource(com.hyphenate.easeui.R.drawable.mm_listitem_simple);
        int p = DensityUtil.dip2px(context, 10);
        cl.setPadding(p, p, p, p);
        cl.setTextColor(Color.BLACK);
        cl.setText("陈列数据：");
        contentLayout.addView(cl);

        List<FangAnDengJiListVo.FamxDataBean> famxData = data.getFamxData();
        if (famxData == null) return;
        int index = 0;
        for (final FangAnDengJiListVo.FamxDataBean dataBean : famxData) {
            View contentView;
            // The first row is inflated with no parent, so the XML layout attributes of its root
            // are not applied and addView gives it default params. Later rows get LayoutParams
            // generated by contentLayout from those attributes.
            if (index == 0) {
                contentView = getLayoutInflater().inflate(R.layout.fang_an_deng_ji_di_dui_display_item_layout, null, false);
            } else {
                contentView = getLayoutInflater().inflate(R.layout.fang_an_deng_ji_di_dui_display_item_layout, contentLayout, false);
            }
            final ProductUpdateHolder holder = new ProductUpdateHolder(contentView);
            String type = buildChenLieType(dataBean);
            holder.getTypeText().setText(toHtmlText(String.format("陈列类型：<font color='#999999'>%s</font>", orUnknown(type))));
            holder.getProductNameText().setText(toHtmlText(String.format("陈列产品：<font color='#999999'>%s</font>", orUnknown(dataBean.getClcp()))));
            holder.getNumText().setText(toHtmlText(String.format("每组箱数：<font color='#999999'>%s</font>", orUnknown(dataBean.getMzxs()))));
            holder.getPriceText().setText(toHtmlText(String.format("每组核销价格：<font color='#999999'>%s</font>", orUnknown(dataBean.getMzhxjg()))));
            holder.getAllPriceText().setText(toHtmlText(String.format("金额：<font color='#999999'>%s</font>", orUnknown(dataBean.getJe()))));
            holder.getZsText().setText(toHtmlText(String.format("组数：<font color='#999999'>%s</font>", orUnknown(dataBean.getZs()))));
            holder.getClggText().setText(toHtmlText(String.format("陈列规格：<font color='#999999'>%s</font>", orUnknown(dataBean.getClgg()))));
            holder.getZxclgsText().setText(toHtmlText(String.format("执行陈列组数：<font color='#999999'>%s</font>", orUnknown(dataBean.getZxzs()))));
            holder.getZxjeText().setText(toHtmlText(String.format("执行金额：<font color='#999999'>%s</font>", orUnknown(dataBean.getZxje()))));
            holder.getProductNameFxhText().setText(toHtmlText(String.format("对应汾享汇陈列产品：<font color='#999999'>%s</font>", orEmpty(dataBean.getFxh_clcp()))));

            // The update button is visible only in update mode, but the listener below is attached
            // in every mode.
            if (updateProduct) {
                holder.getUpdateButton().setVisibility(View.VISIBLE);
            } else {
                holder.getUpdateButton().setVisibility(View.GONE);
            }

            holder.getUpdateButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores this row for onActivityResult, which hands currentFamxBean to
                    // submitShare and leaves currentFamxHolder for the success handler to update.
                    currentFamxHolder = holder;
                    currentFamxBean = dataBean;
                    FangAnFenXiangHuiProductSelectActivity.startWithSelection(FangAnDengJiDiDuiDetailActivity.this, null, 102);
                }
            });

            // In approval mode the executed group count and executed amount lines are hidden.
            // Every other mode shows them.
            if (!showSignView) { //不显示签字界面
                holder.getZxclgsText().setVisibility(View.VISIBLE);
                holder.getZxjeText().setVisibility(View.VISIBLE);
            } else {
                holder.getZxclgsText().setVisibility(View.GONE);
                holder.getZxjeText().setVisibility(View.GONE);
            }

            contentLayout.addView(contentView);
            index++;
        }
    }

    /**
     * Checks the click guard, the row and a non-empty selection. It then joins the product ids
     * with ',' and the names with '，' and sends the ids with faid and the row's fdid. Example:
     * products with spid 12 and 34 and names A and B give "12,34" and "A，B". On success only the
     * linked-product line of currentFamxHolder is rewritten, and the bean's fields stay unchanged.
     */
    private void submitShare(final FangAnDengJiListVo.FamxDataBean data, ArrayList<FenXiangHuiProductBean> selectProduct) {
        if (!CommonUtils.isFastClick()) {
            ToastUtils.showText(getApplicationContext(), "请勿重复提交！");
            return;
        }
        if (data == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到，请重新选择！");
            return;
        }
        if (selectProduct == null || selectProduct.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "选择产品不能为空，请重新选择！");
            return;
        }

        showProgress("正在提交数据...");
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (FenXiangHuiProductBean bean : selectProduct) {
            ids.append(bean.getSpid());
            ids.append(',');
            names.append(bean.getSpmc());
            names.append('，');
        }
        // Drops the trailing separator. The selection is non-empty at this point, so each builder
        // ends with exactly one separator to remove.
        if (ids.length() > 0) {
            ids = ids.deleteCharAt(ids.length() - 1);
            names = names.deleteCharAt(names.length() - 1);
        }
        final String productNames = names.toString();

        // The faid always comes from detailVo, while fdid comes from the row stored when its
        // button was tapped.
        FangAnDengJiApi.updateFaProducts(BaseApplication.getInstance().getCurrentUserId(), detailVo.getFaid(), ids.toString(), data.getFdid(), new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    if (currentFamxHolder != null) {
                        // The whole line is replaced with the joined names under the label
                        // "汾享汇陈列产品：", not the label that bindDetail used.
                        currentFamxHolder.getProductNameFxhText().setText(toHtmlText(String.format("汾享汇陈列产品：<font color='#999999'>%s</font>", productNames)));
                    }
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "提交失败！" + code);
                hideProgress();
            }
        });

    }

    /**
     * Level "1" or an empty level returns the cllx name alone. Level "2" wraps it in brackets and
     * appends the cs name, so cllx "A" with cs "B" gives "(A)B". Any other level returns null,
     * which the caller shows as the orUnknown fallback.
     */
    private String buildChenLieType(FangAnDengJiListVo.FamxDataBean data) {
        String cllx = data.getCllxName();
        String cs = data.getCsName();
        String level = data.getCllxjb();
        if ("1".equals(level) || TextUtils.isEmpty(level)) {
            return cllx;
        } else if ("2".equals(level)) {
            return "(" + cllx + ")" + cs;
        } else {
            return null;
        }
    }

    /**
     * Joins the text of each item with ',', so items "a" and "b" give "a,b". A null or empty list
     * gives null, so the caller shows the fallback.
     */
    private String joinTexts(List<IDText> datas) {
        if (datas == null || datas.isEmpty()) return null;
        StringBuilder builder = new StringBuilder();
        for (IDText t : datas) {
            builder.append(t.getText());
            builder.append(',');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    /**
     * Null and empty both become "未知". orEmpty maps them to "" instead, so its line shows only the
     * label.
     */
    private String orUnknown(String s) {
        if (TextUtils.isEmpty(s)) return "未知";
        return s;
    }

    private String orEmpty(String s) {
        if (TextUtils.isEmpty(s)) return "";
        return s;
    }


    /**
     * From API 24 (N) the legacy mode flag is passed, and older versions use the one-argument
     * form. The font color spans in every label render either way.
     */
    public CharSequence toHtmlText(String text) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * The back button on the title bar closes the screen through hideProgressAndFinish.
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

    /**
     * Every field looked up here is written by bindDetail and initListeners, so this must run
     * before them. The plan type line is always hidden.
     */
    private void bindViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        faNoText = findViewById(R.id.tv_fah);
        faTypeText = findViewById(R.id.tv_falx);
        faNameText = findViewById(R.id.tv_famc);
        faContentText = findViewById(R.id.tv_fanr);
        leaderText = findViewById(R.id.tv_xmfzr);
        cityText = findViewById(R.id.tv_cs);
        dealerText = findViewById(R.id.tv_jxs);
        timeText = findViewById(R.id.tv_hdsj);
        resultText = findViewById(R.id.tv_zxzt);
        contentLayout = findViewById(R.id.fl_content);
        executeResultLayout = findViewById(R.id.ll_zxjg);
        faTypeText.setVisibility(View.GONE);
        surveyText = findViewById(R.id.tv_hdys);
        totalMoneyText = findViewById(R.id.tv_all_faje);
        clientTypeText = findViewById(R.id.tv_khlx);
    }

    /**
     * Sets the layout and builds imageOptions: the same placeholder for loading, an empty URI and
     * a failure, no memory or disk caching so each display reads the file again, EXACTLY scaling
     * and RGB_565 bitmaps.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.fadj_detail_layout);

        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.noteice_icon).showImageForEmptyUri(R.drawable.noteice_icon).showImageOnFail(R.drawable.noteice_icon).cacheInMemory(false).cacheOnDisk(false).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
