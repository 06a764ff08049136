/*
 * Collects a tasting-event follow-up record for one plan and posts it to the server as a multipart
 * form, with two hand-drawn signature images as files. The caller passes a plan id, a
 * YanXiDetailBean and a numeric type through start(); the type selects which server endpoint
 * receives the record. On setup the activity loads the approval-flow choices into a spinner. Each
 * signature button opens a drawing screen, and onActivityResult stores the returned file path.
 * submit() checks every required field, both signatures and the chosen flow before it uploads.
 * After a successful upload it returns RESULT_OK and sets a static refresh flag on
 * MarketInspectionListFragment.
 */
package com.ixlevel.work.hexiao.pinjianhui;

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
import com.ixlevel.work.shichangfangan.bean.YanXiDetailBean;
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
 * 品鉴会跟踪记录表添加界面
 */
public class PinJianHuiAddGenZongJiLuBiaoActivity extends BaseActivity {
    /**
     * Request codes for the two signature pads; onActivityResult uses them to tell which signature
     * path and preview image a result belongs to.
     */
    private final int requestSign = 100;
    private final int requestSign2 = 101;
    private JTitleBar titleBar;
    private LinearLayout linearLayoutContents;
    private EditText etSuggestedAmount;
    private LinearLayout remarkLayout;
    private EditText etRemark;
    private TextView tvExpectedTables;
    private TextView tvActualTables;
    private TextView tvExpectedSessions;
    private TextView tvActualSessions;
    private TextView tvExpectedWineQuantity;
    private TextView tvActualWineQuantity;
    private LinearLayout qualifiedTablesLayout;
    private LinearLayout qualifiedWineLayout;
    private LinearLayout qualifiedMealFeeLayout;
    private EditText etQualifiedTables, etQualifiedMealFee, etQualifiedWineQuantity, etDeductionAmount, etDeductionReason;
    private LinearLayout llContents;
    private TextView btnSign, btnSign2;
    private ImageView ivSign, ivSign2;
    /**
     * Local file paths of the two drawn signatures; each stays null until its pad returns
     * RESULT_OK with a non-empty "path", and submit requires both.
     */
    private String signPath, signPath2;
    private DisplayImageOptions imageOptions;
    //审批流程
    private LinearLayout approvalLayout;
    private Spinner approvalSpinner;
    /**
     * Selects the submit endpoint in getSubmitUrl; only 1000 to 1012 map to a URL.
     */
    private int type; // 访问类型
    private String faid;    // 方案id
    private YanXiDetailBean detailBean; // 活动信息

    /**
     * Packs the plan id as "faid", the detail bean as "data" (so it must be Serializable) and the
     * type, then starts for result with code 100, so the caller sees code 100 with RESULT_OK after
     * a successful submit.
     */
    public static void start(Activity context, String hdid, YanXiDetailBean data, int type) {
        Intent intent = new Intent(context, PinJianHuiAddGenZongJiLuBiaoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("faid", hdid);
        intent.putExtra("data", data);
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void initListeners() {
        // Reads the extras written by start(); type defaults to 0 when absent, and 0 matches no
        // endpoint.
        type = getIntent().getIntExtra("type", 0);
        faid = getIntent().getStringExtra("faid");
        detailBean = (YanXiDetailBean) getIntent().getSerializableExtra("data");
        // Without a plan id or detail bean nothing can be submitted, so the screen closes at once
        // and the approval flow is never requested.
        if (TextUtils.isEmpty(faid) || detailBean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // Relies on initViews having already bound the qualified-field views, or these
        // setVisibility calls would hit null fields.
        showQualifiedFields(detailBean.getTrkmmc());

        // loadSplcData shows its own progress and hides it itself, so this callback only hides it
        // a second time whatever the result.
        loadSplcData(new CompletionCallback() {
            @Override
            public void onComplete(Object data, boolean success) {
                hideProgress();
            }
        }); //加载审批流程
    }

    /**
     * 显示合格桌次、合格用酒数量、合格餐费字段
     */
    private void showQualifiedFields(String hall) {
        // Makes all three qualified-value inputs and their rows visible, because submit rejects an
        // empty value in any of them.
        qualifiedTablesLayout.setVisibility(View.VISIBLE);
        etQualifiedTables.setVisibility(View.VISIBLE);
        qualifiedWineLayout.setVisibility(View.VISIBLE);
        etQualifiedWineQuantity.setVisibility(View.VISIBLE);
        qualifiedMealFeeLayout.setVisibility(View.VISIBLE);
        etQualifiedMealFee.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        // Adds a "提交" text action to the title bar that runs the full validate-and-upload path.
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        // Each button passes its own request code so the drawn image comes back to the matching
        // path field and preview.
        btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignPad(requestSign);
            }
        });
        btnSign2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignPad(requestSign2);
            }
        });
    }

    private void submit() {
        // Proceeds only when CommonUtils.isFastClick() returns true, which gates repeated taps on
        // the submit action.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        // A null selection, or one with an empty id, leaves gdlcId empty, and the later check
        // rejects it.
        GuDingLiuChengVo gdlcVo = (GuDingLiuChengVo) approvalSpinner.getSelectedItem();
        String hbje = etSuggestedAmount.getText().toString().trim();
        String remark = etRemark.getText().toString().trim();
        String gdlcId = gdlcVo == null ? null : gdlcVo.getGdlcId();
        String yjzhuoci = etQualifiedTables.getText().toString().trim();
        String yjjl = etQualifiedWineQuantity.getText().toString().trim();
        String yjcf = etQualifiedMealFee.getText().toString().trim();
        String hejinje = etDeductionAmount.getText().toString().trim();
        String hejian_reason = etDeductionReason.getText().toString().trim();

        // Checks run in a fixed order (meal fee, tables, deduction amount, wine quantity, approval
        // flow, signatures, suggested amount), and only the first failure is shown as a toast.
        // Remark and deduction reason may be blank.
        if (TextUtils.isEmpty(yjcf)) {
            ToastUtils.showText(getApplicationContext(), "合格餐费不能为空！");
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        if (TextUtils.isEmpty(yjzhuoci)) {
            ToastUtils.showText(getApplicationContext(), "合格桌次不能为空！");
            return;
        }
        if (TextUtils.isEmpty(hejinje)) {
            ToastUtils.showText(getApplicationContext(), "核减金额不能为空！");
            return;
        }

        if (TextUtils.isEmpty(yjjl)) {
            ToastUtils.showText(getApplicationContext(), "合格用酒数量不能为空！");
            return;
        }
        if (TextUtils.isEmpty(gdlcId)) {
            ToastUtils.showText(getApplicationContext(), "审批流程不能为空！");
            return;
        }


        // Both signatures are required; if either pad was skipped or returned no path, nothing is
        // sent.
        if (TextUtils.isEmpty(this.signPath) || TextUtils.isEmpty(this.signPath2)) {
            ToastUtils.showText(getApplicationContext(), "签字不能为空！");
            return;
        }

        if (TextUtils.isEmpty(hbje)) {
            ToastUtils.showText(getApplicationContext(), "建议核报金额不能为空！");
            return;
        }
        // Progress is shown only after every check passes, so a failed check never leaves a
        // spinner on screen.
        showProgress("正在提交数据...");
        // Server form keys are short codes: hbje is the suggested amount, exa_approver is the
        // chosen flow id, hjje and hjreason are the deduction amount and reason, and hgyjsl, hgzs
        // and hgcf are the qualified wine quantity, tables and meal fee.
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", this.faid);
        params.put("hbje", hbje);
        params.put("remark", remark);
        params.put("exa_approver", gdlcId);
        params.put("hjje", hejinje);
        params.put("hjreason", hejian_reason);
        params.put("hgyjsl", yjjl);
        params.put("hgzs", yjzhuoci);
        params.put("hgcf", yjcf);

        // The two signatures go as multipart parts "file" and "file2", in the same order as the
        // two pad buttons.
        HashMap<String, File> fileMap = new HashMap<String, File>();
        fileMap.put("file", new File(signPath));
        fileMap.put("file2", new File(signPath2));
        // The endpoint depends on type, for example type 1001 posts to the pjhfa Addgzjl.aspx
        // path.
        MarketPlanApi.postFormWithFiles(getSubmitUrl(), params, fileMap, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> mResponse) {
                // A transport success can still carry a business failure, so isSuccess() decides
                // between closing the screen and showing the server message.
                if (mResponse.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    setResult(RESULT_OK);
                    // Sets a static flag so the inspection list knows to reload its data.
                    MarketInspectionListFragment.needRefresh = true;
                    hideProgressAndFinish();
                } else {
                    // On a business failure the screen stays open with its input kept, so the user
                    // can correct it and submit again.
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + mResponse.getMsg());
                    hideProgress();
                }
            }

            @Override
            public void onFail(int failCode, String message) {
                // Network or HTTP failures report only the code, and the form stays open for
                // another try.
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + failCode);
                hideProgress();
            }
        });
    }


    /**
     * 根据访问类型返回提交地址
     */
    private String getSubmitUrl() {
        // Maps each type to the Addgzjl.aspx page of one plan category; any other type leaves url
        // null.
        String url = null;
        switch (type) {
            case 1000:
                url = "/Platform/fa/banquetsfa/mobilehx/Addgzjl.aspx";
                break;
            case 1001:
                url = "/Platform/fa/pjhfa/mobilehx/Addgzjl.aspx";
                break;
            case 1002:
                url = "/Platform/fa/meetingfa/mobilehx/Addgzjl.aspx";
                break;
            case 1003:
                url = "/Platform/fa/zyfa/mobilehx/Addgzjl.aspx";
                break;
            case 1004:
                url = "/Platform/fa/cxfa/mobilehx/Addgzjl.aspx";
                break;
            case 1005:
                url = "/Platform/fa/hotelfa/mobilehx/Addgzjl.aspx";
                break;
            case 1006:
                url = "/Platform/fa/publicRelationsfa/mobilehx/Addgzjl.aspx";
                break;
            case 1007:
                url = "/Platform/fa/salesfa/mobilehx/Addgzjl.aspx";
                break;
            case 1008:
                url = "/Platform/fa/Jdtmfa/mobilehx/Addgzjl.aspx";
                break;
            case 1009:
                url = "/Platform/fa/zdwl/mobilehx/Addgzjl.aspx";
                break;
            case 1010:
                url = "/Platform/fa/gzxp/mobilehx/Addgzjl.aspx";
                break;
            case 1011:
                url = "/Platform/fa/lyhdfa/mobilehx/Addgzjl.aspx";
                break;
            case 1012:
                url = "/Platform/fa/mtdzfa/mobilehx/Addgzjl.aspx";
                break;
        }
        return url;
    }

    /**
     * Fetches the fixed approval flows available to the current user and fills approvalSpinner,
     * then reports the list and a success flag to the callback.
     */
    private void loadSplcData(final CompletionCallback callback) {
        showProgress("正在加载数据...");
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // Requests the flow category "ddcc" from the SendDdgdlc_v2 endpoint; GuDingLiuChengParser
        // turns the response into the list used below.
        params.put("gdlclx", "ddcc");
        GuDingLiuChengParser parser = new GuDingLiuChengParser();
        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/SendDdgdlc_v2.aspx", params, parser);
        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object data, int resultType) {
                loadList((List<GuDingLiuChengVo>) data, resultType);
            }

            public void loadList(List<GuDingLiuChengVo> dataList, int resultType) {
                boolean success = false;
                // Result codes 1 and -3 both carry a usable list, -4 means the phone is not
                // registered, and -2 means the request failed; other codes just end the load.
                switch (resultType) {
                    case 1:
                    case -3:
                        // A null list counts as failure even with a good result code, so the
                        // spinner keeps no adapter.
                        if (dataList != null) {
                            GuDingLiuChengVo add = new GuDingLiuChengVo();
                            add.setGdlcmc("请选择");
                            // The "请选择" entry is put at index 0 so it is selected first and the
                            // user has to pick a real flow.
                            dataList.add(0, add);
                            ApproverSpinnerAdapter adapter = new ApproverSpinnerAdapter(
                                    android.R.layout.simple_spinner_item, getHostContext(),
                                    dataList);
                            approvalSpinner.setAdapter(adapter);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            success = true;
                        }
                        break;
                    case -4:
                        ToastUtils.showText(BaseApplication.getInstance(), "您的手机没有注册，请注册后使用！");
                        break;
                    case -2:
                        ToastUtils.showText(BaseApplication.getInstance(), "获取数据失败！");
                        break;
                    default:
                        break;
                }
                // Progress is hidden and the callback runs on every result code, so the caller
                // always hears back, with success false unless the spinner was filled.
                hideProgress();
                if (null != callback) {
                    callback.onComplete(dataList, success);
                }
            }
        }, true, "正在加载数据．．．");
    }

    @Override
    protected void initViews() {
        // The title bar and the first signature preview use ids from the easeui R class, while
        // every other view uses the project's own R.
        titleBar = (JTitleBar) findViewById(R.id.title_bar);
        linearLayoutContents = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.linearlayout_contents);
        etSuggestedAmount = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_jyhbje);
        remarkLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_remark);
        etRemark = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_remark);
        llContents = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_contents);
        btnSign = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.btn_qianziyijian);
        ivSign = (ImageView) findViewById(R.id.image);
        approvalLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_splc);
        approvalSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.spinner_splc);
        btnSign2 = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.btn_qianziyijian2);
        ivSign2 = (ImageView) findViewById(com.ixlevel.jiuheproject.R.id.image2);

        tvExpectedTables = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_yu_ji_zhuo_ci);
        tvActualTables = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_zhi_xing_zhuo_ci);
        tvExpectedSessions = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_yu_ji_chang_ci);
        tvActualSessions = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_zhi_xing_chang_ci);
        tvExpectedWineQuantity = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_yu_ji_yong_jiu_shu_liang);
        tvActualWineQuantity = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_zhi_xing_yong_jiu_shu_liang);
        qualifiedTablesLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_he_ge_zhuo_ci);
        qualifiedMealFeeLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_he_ge_can_fei);
        qualifiedWineLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_he_ge_yong_jiu_shu_liang);
        etQualifiedTables = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_he_ge_zhuo_ci);
        etQualifiedMealFee = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_he_ge_can_fei);
        etQualifiedWineQuantity = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_he_ge_yong_jiu_shu_liang);
        etDeductionAmount = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_he_jian_jin_e);
        etDeductionReason = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_he_jian_yuan_yin);
    }


    @Override
    protected void initLayout() {
        setContentView(com.ixlevel.jiuheproject.R.layout.pin_jian_hui_gen_zong_ji_li_biao_add_layout);
        // Shared display options for both signature previews: the same placeholder icon while
        // loading, on an empty uri and on error, caching in memory and on disk, and RGB_565
        // decoding.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(com.ixlevel.jiuheproject.R.drawable.noteice_icon) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(com.ixlevel.jiuheproject.R.drawable.noteice_icon) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(com.ixlevel.jiuheproject.R.drawable.noteice_icon) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
    }

    /**
     * Left empty because every click is wired with its own listener in initData.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Records the screen size in ShenPiShowActivity's static fields before launching
     * ShenPiPaintActivity, so this call must run before the pad opens.
     */
    private void openSignPad(int requestCode) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ShenPiShowActivity.screenWidth = displayMetrics.widthPixels;
        ShenPiShowActivity.screenHeight = displayMetrics.heightPixels;

        Intent intent = new Intent(context, ShenPiPaintActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pad leaves any earlier signature path and preview unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The data null check keeps the path field unchanged when the pad returns no intent.
            case requestSign:
                if (data == null) {
                    break;
                }
                // An empty "path" extra still overwrites signPath, so submit then treats that
                // signature as missing even though an earlier preview may still be shown.
                signPath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath)) {
                    ImageLoader.getInstance().displayImage("file:///" + signPath, ivSign, imageOptions);
                    ivSign.setVisibility(View.VISIBLE);
                }
                break;

            case requestSign2:
                if (data == null) {
                    break;
                }
                // Same handling as the first pad, but it fills signPath2 and the second preview.
                signPath2 = data.getStringExtra("path");
                if (!TextUtils.isEmpty(signPath2)) {
                    ImageLoader.getInstance().displayImage("file:///" + signPath2, ivSign2, imageOptions);
                    ivSign2.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
