/*
 * Collects a tracking record for the plan named by the "faid" extra. Approval flows are loaded
 * into a spinner first, then the plan's expected and executed table counts are fetched and shown.
 * The user enters qualified tables, reduction amount and reason, suggested amount and remark, and
 * draws two handwritten signatures in ShenPiPaintActivity, whose file paths come back through
 * onActivityResult under request codes 100 and 101. submit refuses to run until loadExecutionData
 * has stored executionData; it validates the inputs and posts them, with both signature files, as
 * a multipart form to a URL chosen by the business type, then returns RESULT_OK and flags the
 * inspection list for refresh.
 */
package com.ixlevel.work.hexiao.yanxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hyphenate.easeui.R;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.work.hexiao.approval.MarketInspectionListFragment;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shenqing.adapter.ApproverSpinnerAdapter;
import com.ixlevel.work.shenqing.domain.GuDingLiuChengVo;
import com.ixlevel.work.shenqing.parser.GuDingLiuChengParser;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.YanXiZhiXingDataBean;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 跟踪记录表填写页面
 */
public class YanXiAddGenZongJiLuBiaoActivity extends BaseActivity {

    /**
     * Plan id from the "faid" extra. initListeners closes the page when it is empty, and it is
     * sent both in the execution-data fetch and in the submit form.
     */
    private String faId;
    /**
     * 业务类型
     */
    private int businessType;
    private JTitleBar titleBar;
    private LinearLayout contentsLayout;
    private EditText suggestedAmountEdit;
    private LinearLayout remarkLayout;
    private EditText remarkEdit;
    private LinearLayout contentsPanel;

    private TextView signOpinionButton;
    private TextView signOpinionButton2;
    private ImageView image1View;
    /**
     * 已获取的执行数据
     */
    private YanXiZhiXingDataBean executionData;

    /**
     * 审批流程选择控件
     */
    private Spinner approvalFlowSpinner;
    private LinearLayout approvalFlowLayout;

    private TextView expectedOrderText;
    private TextView executedOrderText;
    private EditText qualifiedOrderEdit;
    private EditText reductionAmountEdit;
    private EditText reductionReasonEdit;
    /**
     * Path of the first signature image, set in onActivityResult for request code 100. submit
     * requires it and uploads it as the "file" part.
     */
    private String imagePath1;
    /**
     * Path of the second signature image, set for request code 101 and uploaded as the "file2"
     * part.
     */
    private String imagePath2;
    private ImageView image2View;
    /**
     * Built once in initLayout and reused by onActivityResult to show both signature previews.
     */
    private DisplayImageOptions displayOptions;
    /**
     * 跳转本Activity
     */
    public static void start(Activity activity, String faId, int businessType) {
        // The caller gets this page's result under request code 100. The business type decides
        // which endpoint getSubmitUrl returns.
        Intent intent = new Intent(activity, YanXiAddGenZongJiLuBiaoActivity.class);
        intent.putExtra("type", businessType);
        intent.putExtra("faid", faId);
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected void initViews() {
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        contentsLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.linearlayout_contents);
        suggestedAmountEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_jyhbje);
        remarkLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_remark);
        remarkEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_remark);
        contentsPanel = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_contents);
        signOpinionButton = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.btn_qianziyijian);
        image1View = findViewById(R.id.image);
        approvalFlowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_splc);
        approvalFlowSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.spinner_splc);
        signOpinionButton2 = findViewById(com.ixlevel.jiuheproject.R.id.btn_qianziyijian2);
        image2View = findViewById(com.ixlevel.jiuheproject.R.id.image2);
        expectedOrderText = findViewById(com.ixlevel.jiuheproject.R.id.tv_yu_ji_zhuo_ci);
        executedOrderText = findViewById(com.ixlevel.jiuheproject.R.id.tv_zhi_xing_zhuo_ci);
        qualifiedOrderEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_hgzc);
        reductionAmountEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_hjje);
        reductionReasonEdit = findViewById(com.ixlevel.jiuheproject.R.id.et_hjyy);
    }

    @Override
    protected void initListeners() {
        // A missing "type" extra becomes 0, which matches none of the cases in getSubmitUrl.
        businessType = getIntent().getIntExtra("type", 0);
        faId = getIntent().getStringExtra("faid");
        // Without a plan id neither request can be made, so the page shows a toast and closes
        // before any loading starts.
        if (TextUtils.isEmpty(faId)) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // The two loads are chained so their progress dialogs do not overlap. The execution data
        // is fetched after the flow request completes, whatever its success flag was.
        loadApprovalFlows(new CompletionCallback() {
            @Override
            public void onComplete(Object data, boolean isSuccess) {
                loadExecutionData(new CompletionCallback<YanXiZhiXingDataBean>() {
                    @Override
                    public void onComplete(YanXiZhiXingDataBean data, boolean isSuccess) {
                        // Only the progress dialog is closed here. A failed load leaves
                        // executionData null, and submit then blocks with a toast.
                        hideProgress();
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        // 设置返回键事件
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        // The title-bar "提交" action is the only path to submit.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        signOpinionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 100 equals imageRequestCode1, so the drawn image is stored as the first
                // signature.
                openPaint(100);
            }
        });
        signOpinionButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 101 equals imageRequestCode2, so the drawn image is stored as the second
                // signature.
                openPaint(101);
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // Submission goes ahead only when CommonUtils.isFastClick returns true, which guards
        // against repeated taps on the action.
        if (!CommonUtils.isFastClick())
            return;
        if (executionData == null) {
            ToastUtils.showText(getApplicationContext(), "执行数据未获取到，请重新进入页面！");
            return;
        }
        // The server-supplied yjzs and zxzs are sent back unchanged, so both must be present
        // before anything else is checked.
        if (TextUtils.isEmpty(executionData.getZxzs()) || TextUtils.isEmpty(executionData.getYjzs())) {
            ToastUtils.showText(getApplicationContext(), "执行数据未获取到，请重新进入页面！");
            return;
        }
        // Index 0 holds the "请选择" placeholder, which is created with only its name set. The
        // empty-id check below is what stops it from being submitted.
        GuDingLiuChengVo vo = (GuDingLiuChengVo) approvalFlowSpinner.getSelectedItem();
        final String jyhbje = suggestedAmountEdit.getText().toString().trim();
        final String remark = remarkEdit.getText().toString().trim();
        String qualifiedOrder = qualifiedOrderEdit.getText().toString().trim();
        String reductionAmount = reductionAmountEdit.getText().toString().trim();
        String reductionReason = reductionReasonEdit.getText().toString().trim();
        String flowId = vo == null ? null : vo.getGdlcId();
        if (TextUtils.isEmpty(flowId)) {
            ToastUtils.showText(getApplicationContext(), "审批流程不能为空！");
            return;
        }
        if (TextUtils.isEmpty(qualifiedOrder)) {
            ToastUtils.showText(getApplicationContext(), "合格桌次不能为空！");
            return;
        }
        if (TextUtils.isEmpty(reductionAmount)) {
            ToastUtils.showText(getApplicationContext(), "核减金额不能为空！");
            return;
        }
        if (TextUtils.isEmpty(reductionReason)) {
            ToastUtils.showText(getApplicationContext(), "核减原因不能为空！");
            return;
        }
        // Both signatures are required. One signature alone fails here, and the page toasts before
        // checking the suggested amount.
        if (TextUtils.isEmpty(imagePath1) || TextUtils.isEmpty(imagePath2)) {
            ToastUtils.showText(getApplicationContext(), "签字不能为空！");
            return;
        }
        if (TextUtils.isEmpty(jyhbje)) {
            ToastUtils.showText(getApplicationContext(), "建议核报金额不能为空！");
            return;
        }
        // The dialog stays up until one of the callbacks below hides it.
        showProgress("正在提交数据...");
        HashMap<String, String> data = new HashMap<>();
        // These keys are the form field names the server reads. The remark is the only text field
        // sent without being checked for emptiness.
        data.put("login", BaseApplication.getInstance().getCurrentUserId());
        data.put("faid", faId);
        data.put("remark", remark);
        data.put("hjreason", reductionReason);
        data.put("exa_approver", flowId);
        data.put("yjzs", executionData.getYjzs());
        data.put("zxzs", executionData.getZxzs());
        data.put("hgzs", qualifiedOrder);
        data.put("hjje", reductionAmount);
        data.put("hbje", jyhbje);
        HashMap<String, File> files = new HashMap<>();
        // Each signature is uploaded as a separate file part.
        files.put("file", new File(imagePath1));
        files.put("file2", new File(imagePath2));
        MarketPlanApi.postFormWithFiles(getSubmitUrl(), data, files, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> baseResponse) {
                if (baseResponse.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    //返回上一级页面
                    setResult(RESULT_OK);
                    // A static flag is set before the page finishes, so
                    // MarketInspectionListFragment can see that it should reload.
                    MarketInspectionListFragment.needRefresh = true;
                    hideProgressAndFinish();
                } else {
                    // On a business failure the page stays open with all inputs intact, so the
                    // user can resubmit.
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + baseResponse.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + code);
                hideProgress();
            }
        });
    }

    /**
     * 获取接口
     */
    private String getSubmitUrl() {
        // Each business type from 1000 to 1012 maps to its own folder under /Platform/fa, all
        // ending in the same Addgzjl.aspx page. Any other value falls through to null.
        switch (businessType) {
            case 1000:
                return "/Platform/fa/banquetsfa/mobilehx/Addgzjl.aspx";
            case 1001:
                return "/Platform/fa/pjhfa/mobilehx/Addgzjl.aspx";
            case 1002:
                return "/Platform/fa/meetingfa/mobilehx/Addgzjl.aspx";
            case 1003:
                return "/Platform/fa/zyfa/mobilehx/Addgzjl.aspx";
            case 1004:
                return "/Platform/fa/cxfa/mobilehx/Addgzjl.aspx";
            case 1005:
                return "/Platform/fa/hotelfa/mobilehx/Addgzjl.aspx";
            case 1006:
                return "/Platform/fa/publicRelationsfa/mobilehx/Addgzjl.aspx";
            case 1007:
                return "/Platform/fa/salesfa/mobilehx/Addgzjl.aspx";
            case 1008:
                return "/Platform/fa/Jdtmfa/mobilehx/Addgzjl.aspx";
            case 1009:
                return "/Platform/fa/zdwl/mobilehx/Addgzjl.aspx";
            case 1010:
                return "/Platform/fa/gzxp/mobilehx/Addgzjl.aspx";
            case 1011:
                return "/Platform/fa/lyhdfa/mobilehx/Addgzjl.aspx";
            case 1012:
                return "/Platform/fa/mtdzfa/mobilehx/Addgzjl.aspx";
        }
        return null;
    }

    /**
     * Fetches the execution counts for faId, stores the first record in executionData, fills the
     * two count labels, and reports through completionCallback.
     */
    private void loadExecutionData(final CompletionCallback<YanXiZhiXingDataBean> completionCallback) {
        showProgress("正在加载数据...");
        MarketPlanApi.fetchExecutionData(BaseApplication.getInstance().getCurrentUserId(), faId,
                new BaseResponseCallBack<List<YanXiZhiXingDataBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<YanXiZhiXingDataBean>> baseResponse) {
                        if (baseResponse.isSuccess()) {
                            List<YanXiZhiXingDataBean> list = baseResponse.getData();
                            //返回数据为空
                            if (list == null || list.isEmpty()) {
                                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                                // Passes whatever executionData already holds, which is null on
                                // the first load.
                                completionCallback.onComplete(executionData, false);
                                return;
                            } else {
                                // Only the first record is used. For example, with three records
                                // returned, index 0 supplies yjzs and zxzs.
                                executionData = list.get(0);
                                expectedOrderText.setText("预计桌次：" + executionData.getYjzs());
                                executedOrderText.setText("执行桌次：" + executionData.getZxzs());
                                completionCallback.onComplete(executionData, true);
                            }
                        } else {
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + baseResponse.getMsg());
                            completionCallback.onComplete(executionData, false);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！state:" + code);
                        // On a transport failure the callback receives null rather than the stored
                        // executionData.
                        completionCallback.onComplete(null, false);
                    }
                });
    }

    /**
     * 加载审批流程
     */
    private void loadApprovalFlows(final CompletionCallback callback) {
        // Loads the fixed flows for type "ddcc" and fills approvalFlowSpinner, adding a leading
        // placeholder.
        showProgress("正在加载数据...");

        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("gdlclx", "ddcc");
        GuDingLiuChengParser parser = new GuDingLiuChengParser();
        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/SendDdgdlc_v2.aspx", params,
                parser);
        requestData(requestVo, new DataCallback() {

            @Override
            public void processData(Object data, int state) {
                // The parser's result is cast to a flow list. It can be null, which the state-1
                // branch treats as a failure.
                List<GuDingLiuChengVo> flows = (List<GuDingLiuChengVo>) data;
                boolean success = true;
                // States 1 and -3 are both handled as "data returned". -4 and -2 show their own
                // toasts, and any other state fails silently.
                switch (state) {
                    case 1:
                    case -3:
                        if (flows != null) {
                            GuDingLiuChengVo v = new GuDingLiuChengVo();
                            v.setGdlcmc("请选择");
                            // Inserting the placeholder at index 0 makes the spinner start on it,
                            // so the user has to pick a real flow.
                            flows.add(0, v);

                            ApproverSpinnerAdapter adapter = new ApproverSpinnerAdapter(
                                    android.R.layout.simple_spinner_item, getHostContext(), flows);
                            approvalFlowSpinner.setAdapter(adapter);
                            adapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
                        } else {
                            success = false;
                        }
                        break;
                    case -4:
                        ToastUtils.showText(BaseApplication.getInstance(), "您的手机没有注册，请注册后使用！");
                        success = false;
                        break;
                    case -2:
                        ToastUtils.showText(BaseApplication.getInstance(), "获取数据失败！");
                        success = false;
                        break;
                    default:
                        success = false;
                        break;
                }
                // The dialog is hidden before the callback runs, and loadExecutionData then shows
                // its own.
                hideProgress();
                if (callback != null) {
                    // The list is passed even on failure; success tells the caller whether it is
                    // usable.
                    callback.onComplete(flows, success);
                }
            }

        }, true, "正在加载数据．．．");
    }

    @Override
    protected void initLayout() {
        // Signature previews show the same icon while loading, for an empty URI and on failure.
        // RGB_565 halves the bitmap memory compared with ARGB_8888.
        setContentView(com.ixlevel.jiuheproject.R.layout.yanxi_gen_zong_ji_li_biao_add_layout);

        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.ixlevel.jiuheproject.R.drawable.noteice_icon)
                .showImageForEmptyUri(com.ixlevel.jiuheproject.R.drawable.noteice_icon)
                .showImageOnFail(com.ixlevel.jiuheproject.R.drawable.noteice_icon)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * 打开手写签字板
     */
    private void openPaint(int requesetCode) {
        // The screen size is published through ShenPiShowActivity's static fields before
        // ShenPiPaintActivity is opened.
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        ShenPiShowActivity.screenWidth = localDisplayMetrics.widthPixels;
        ShenPiShowActivity.screenHeight = localDisplayMetrics.heightPixels;
        startActivityForResult(new Intent(this.context, ShenPiPaintActivity.class), requesetCode);
    }

    /**
     * These constants let the switch in onActivityResult match the codes that openPaint is given
     * in initData.
     */
    private final int imageRequestCode1 = 100;
    private final int imageRequestCode2 = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled signing leaves the previous path and preview unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case imageRequestCode1: //手写签字
                if (data == null) {
                    return;
                }
                imagePath1 = data.getStringExtra("path");
                if (!TextUtils.isEmpty(imagePath1)) {
                    // 显示图片
                    ImageLoader.getInstance().displayImage("file:///" + imagePath1, image1View,
                            displayOptions);
                    // The preview becomes visible only once a non-empty path has arrived.
                    image1View.setVisibility(View.VISIBLE);
                }
                break;
            case imageRequestCode2:
                if (data == null) {
                    return;
                }
                // Same handling as the first signature, but for the second image view.
                imagePath2 = data.getStringExtra("path");
                if (!TextUtils.isEmpty(imagePath2)) {
                    ImageLoader.getInstance().displayImage("file:///" + imagePath2, image2View,
                            displayOptions);
                    image2View.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every click is handled by the listeners set in initData, so this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}
