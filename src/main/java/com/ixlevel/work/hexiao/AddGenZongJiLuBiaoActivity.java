/*
 * Collects a tracking-record form for one object identified by faId and posts it, with two
 * signature images, to a server endpoint chosen from businessType. start() launches it for a
 * result with the id and type as extras. initListeners reads them, fills the check-type spinner
 * and fetches approval processes into the approval spinner. Each sign button opens
 * ShenPiPaintActivity, and onActivityResult stores the returned image path and shows a preview.
 * submit() checks the approver, both signatures, the check type and the amount, then sends fields
 * and files through MarketPlanApi and returns RESULT_OK on success.
 */
package com.ixlevel.work.hexiao;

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
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shenqing.adapter.ApproverSpinnerAdapter;
import com.ixlevel.work.shenqing.domain.GuDingLiuChengVo;
import com.ixlevel.work.shenqing.parser.GuDingLiuChengParser;
import com.ixlevel.work.hexiao.adapter.StringArrayAdapter;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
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
 * 报销核销--> 跟踪记录表
 */
public class AddGenZongJiLuBiaoActivity extends BaseActivity {
    /**
     * Read from the "type" extra in initListeners and defaults to 0 when absent; getUrl maps 1000
     * to 1012 to a path and any other value to null.
     */
    private int businessType;   //类型, 决定提交地址
    /**
     * Read from the "faid" extra; when it is empty the screen finishes before loading anything,
     * otherwise it is sent as "faid" on submit.
     */
    private String faId;        //对象的id号
    private JTitleBar titleBar;
    private LinearLayout contentsLayout;
    private LinearLayout checkTypeLayout;
    private Spinner checkTypeSpinner;
    private EditText reportAmountEdit;
    private LinearLayout remarkLayout;
    private EditText remarkEdit;
    private LinearLayout imagesLayout;
    private TextView firstSignView;
    private TextView secondSignView;
    private ImageView firstImageView;
    private ImageView secondImageView;
    /**
     * Paths of the signature images returned by the sign pad; each stays null until its pad
     * returns RESULT_OK with a "path" extra, and submit refuses to send while either is empty.
     */
    private String firstImagePath;
    private String secondImagePath;
    /**
     * Built once in initLayout and reused for both signature previews.
     */
    private DisplayImageOptions imageOptions;
    private LinearLayout approvalLayout;
    private Spinner approvalSpinner;
    /**
     * Let onActivityResult tell which signature slot a returned image belongs to; as constant
     * variables they can serve as switch case labels.
     */
    private final int firstRequestCode = 100;
    private final int secondRequestCode = 101;


    /**
     * 以forResult方式启动当前activity
     *
     * @param context      上下文
     * @param faId         对象的ID号
     * @param businessType 对象的类型
     */
    public static void start(Activity context, String faId, int businessType) {
        Intent intent = new Intent(context, AddGenZongJiLuBiaoActivity.class);
        intent.putExtra("type", businessType);
        intent.putExtra("faid", faId);
        // Request code 100 is the same code ChouChaShenPiListActivity.onActivityResult reacts to
        // by reloading its fragment.
        context.startActivityForResult(intent, 100);
    }


    @Override
    protected void initListeners() {
        this.businessType = getIntent().getIntExtra("type", 0);
        this.faId = getIntent().getStringExtra("faid");
        // Without an object id there is nothing to attach the record to, so the screen closes and
        // skips both the spinner setup and the network load.
        if (TextUtils.isEmpty(this.faId)) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // Uses checkTypeSpinner, so initViews must already have bound the views when this runs.
        StringArrayAdapter adapter = new StringArrayAdapter(getHostContext(), android.R.layout.simple_spinner_item);
        // The selected label text itself is what submit sends as "jcfs".
        adapter.setItems(new String[]{
                "现场检查",
                "云帆在线检查"
        });
        adapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        this.checkTypeSpinner.setAdapter(adapter);
        // loadApprovalProcesses shows its own progress; this callback hides it whether or not the
        // load succeeded.
        this.loadApprovalProcesses(new CompletionCallback() {
            @Override
            public void onComplete(Object result, boolean success) {
                hideProgress();
            }
        });
    }


    @Override
    protected void initData() {
        // Back closes without setting a result, so the caller receives the default
        // RESULT_CANCELED.
        this.titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        this.titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submit();
            }
        });
        this.firstSignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignPad(firstRequestCode);
            }
        });
        this.secondSignView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignPad(secondRequestCode);
            }
        });
    }


    private void submit() {
        // A false result from CommonUtils.isFastClick() drops this tap before any field is read or
        // checked.
        if (!CommonUtils.isFastClick()) return;
        String checkType = this.checkTypeSpinner.getSelectedItem().toString();
        GuDingLiuChengVo approver = (GuDingLiuChengVo) this.approvalSpinner.getSelectedItem();
        String amount = this.reportAmountEdit.getText().toString().trim();
        String remark = this.remarkEdit.getText().toString().trim();

        // The first spinner entry is a placeholder built in loadApprovalProcesses with only a name
        // set, so its id is whatever an unset GuDingLiuChengVo returns; a null or empty id stops
        // submission here, as does an empty spinner.
        String approverIds = approver == null ? null : approver.getGdlcId();
        if (TextUtils.isEmpty(approverIds)) {
            ToastUtils.showText(getApplicationContext(), "审批流程不能为空！");
            return;
        }

        // Checks run in the order approver, signatures, check type, amount, and only the first
        // failure is shown.
        if (TextUtils.isEmpty(this.firstImagePath) || TextUtils.isEmpty(this.secondImagePath)) {
            ToastUtils.showText(getApplicationContext(), "签字不能为空！");
            return;
        }

        if (TextUtils.isEmpty(checkType)) {
            ToastUtils.showText(getApplicationContext(), "检查方式不能为空！");
            return;
        }

        if (TextUtils.isEmpty(amount)) {
            ToastUtils.showText(getApplicationContext(), "建议核报金额不能为空！");
            return;
        }

        showProgress("正在提交数据...");

        // The remark may be an empty string; it is the only text field sent without a check.
        HashMap<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        map.put("faid", this.faId);
        map.put("Suggested_Report", amount);
        map.put("jcfs", checkType);
        map.put("remark", remark);
        map.put("exa_approver", approverIds);

        // The first and second signatures go under the part names "file" and "file2".
        HashMap<String, File> files = new HashMap<>();
        files.put("file", new File(this.firstImagePath));
        files.put("file2", new File(this.secondImagePath));


        // The target endpoint comes from getUrl and so depends on businessType.
        MarketPlanApi.postFormWithFiles(getUrl(), map, files, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    // RESULT_OK is set only here, after the server reports success, so a caller
                    // checking for it sees it only when the record was accepted.
                    setResult(RESULT_OK);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交失败！" + response.getMsg());
                    // Progress is hidden but the screen stays open, keeping the same inputs for
                    // another attempt.
                    hideProgress();
                }
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtils.showText(getApplicationContext(), "提交失败！code:" + code);
                hideProgress();
            }
        });

    }


    /**
     * @return 获取当前url, 未知类型时为null
     */
    private String getUrl() {
        // Example: businessType 1002 yields the meetingfa path; any type outside 1000 to 1012,
        // including the default 0, leaves suffix null.
        String suffix = null;
        switch (this.businessType) {
            case 1000:
                suffix = "/Platform/fa/banquetsfa/mobilehx/Addgzjl.aspx";
                break;
            case 1001:
                suffix = "/Platform/fa/pjhfa/mobilehx/Addgzjl.aspx";
                break;
            case 1002:
                suffix = "/Platform/fa/meetingfa/mobilehx/Addgzjl.aspx";
                break;
            case 1003:
                suffix = "/Platform/fa/zyfa/mobilehx/Addgzjl.aspx";
                break;
            case 1004:
                suffix = "/Platform/fa/cxfa/mobilehx/Addgzjl.aspx";
                break;
            case 1005:
                suffix = "/Platform/fa/hotelfa/mobilehx/Addgzjl.aspx";
                break;
            case 1006:
                suffix = "/Platform/fa/publicRelationsfa/mobilehx/Addgzjl.aspx";
                break;
            case 1007:
                suffix = "/Platform/fa/salesfa/mobilehx/Addgzjl.aspx";
                break;
            case 1008:
                suffix = "/Platform/fa/Jdtmfa/mobilehx/Addgzjl.aspx";
                break;
            case 1009:
                suffix = "/Platform/fa/zdwl/mobilehx/Addgzjl.aspx";
                break;
            case 1010:
                suffix = "/Platform/fa/gzxp/mobilehx/Addgzjl.aspx";
                break;
            case 1011:
                suffix = "/Platform/fa/lyhdfa/mobilehx/Addgzjl.aspx";
                break;
            case 1012:
                suffix = "/Platform/fa/mtdzfa/mobilehx/Addgzjl.aspx";
                break;
        }
        return suffix;
    }

    /**
     * 加载审批流程
     */
    private void loadApprovalProcesses(final CompletionCallback callback) {
        showProgress("正在加载数据...");
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        // gdlclx is fixed, so the same process list is requested whatever businessType is.
        params.put("gdlclx", "ddcc");
        GuDingLiuChengParser parser = new GuDingLiuChengParser();
        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/SendDdgdlc_v2.aspx", params, parser);
        requestData(requestVo, new DataCallback() {
            @Override
            public void processData(Object data, int code) {
                List<GuDingLiuChengVo> dataList = (List<GuDingLiuChengVo>) data;
                boolean success = true;
                switch (code) {
                    // Codes 1 and -3 both count as success when a list came back; a null list with
                    // either code counts as failure.
                    case 1:
                    case -3:
                        if (dataList != null) {
                            // A name-only placeholder is inserted at index 0 so the spinner starts
                            // on "请选择" rather than on a real process.
                            GuDingLiuChengVo vo = new GuDingLiuChengVo();
                            vo.setGdlcmc("请选择");
                            dataList.add(0, vo);
                            ApproverSpinnerAdapter adapter = new ApproverSpinnerAdapter(android.R.layout.simple_spinner_item, getHostContext(), dataList);
                            approvalSpinner.setAdapter(adapter);
                            adapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
                        } else {
                            success = false;
                        }
                        break;
                    case -2:
                        ToastUtils.showText(BaseApplication.getInstance(), "获取数据失败！");
                        success = false;
                        break;
                    case -4:
                        ToastUtils.showText(BaseApplication.getInstance(), "您的手机没有注册，请注册后使用！");
                        success = false;
                        break;
                    default:
                        success = false;
                        break;
                }
                // On every path progress is hidden and the callback, if given, receives the
                // possibly null list together with the success flag.
                hideProgress();
                if (callback != null) {
                    callback.onComplete(dataList, success);
                }
            }
        }, true, "正在加载数据．．．");
    }

    @Override
    protected void initViews() {
        // title_bar and image are looked up in the easeui R class, the remaining views in the
        // project R class.
        this.titleBar = (JTitleBar) this.findViewById(R.id.title_bar);
        this.contentsLayout = (LinearLayout) this.findViewById(com.ixlevel.jiuheproject.R.id.linearlayout_contents);
        this.checkTypeLayout = (LinearLayout) this.findViewById(com.ixlevel.jiuheproject.R.id.ll_jcfs);
        this.checkTypeSpinner = (Spinner) this.findViewById(com.ixlevel.jiuheproject.R.id.spinner_type);
        this.reportAmountEdit = (EditText) this.findViewById(com.ixlevel.jiuheproject.R.id.et_jyhbje);
        this.remarkLayout = (LinearLayout) this.findViewById(com.ixlevel.jiuheproject.R.id.ll_remark);
        this.remarkEdit = (EditText) this.findViewById(com.ixlevel.jiuheproject.R.id.et_remark);

        this.imagesLayout = (LinearLayout) this.findViewById(com.ixlevel.jiuheproject.R.id.ll_contents);
        this.firstSignView = (TextView) this.findViewById(com.ixlevel.jiuheproject.R.id.btn_qianziyijian);
        this.firstImageView = (ImageView) this.findViewById(R.id.image);

        this.approvalLayout = (LinearLayout) this.findViewById(com.ixlevel.jiuheproject.R.id.ll_splc);
        this.approvalSpinner = (Spinner) this.findViewById(com.ixlevel.jiuheproject.R.id.spinner_splc);

        this.secondSignView = (TextView) this.findViewById(com.ixlevel.jiuheproject.R.id.btn_qianziyijian2);
        this.secondImageView = (ImageView) this.findViewById(com.ixlevel.jiuheproject.R.id.image2);
    }

    @Override
    protected void initLayout() {
        // The findViewById lookups in initViews depend on this content view being set.
        setContentView(com.ixlevel.jiuheproject.R.layout.gen_zong_ji_li_biao_add_layout);
        // Uses the same placeholder drawable while loading, for an empty URI and on failure;
        // caches in memory and on disk; RGB_565 uses two bytes per pixel instead of four for
        // ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(com.ixlevel.jiuheproject.R.drawable.noteice_icon)//加载中图片
                .showImageForEmptyUri(com.ixlevel.jiuheproject.R.drawable.noteice_icon)//图片路径为空时的图片
                .showImageOnFail(com.ixlevel.jiuheproject.R.drawable.noteice_icon)//加载失败图片
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 打开签字面板
     *
     * @param requestCode 请求码
     */
    private void openSignPad(int requestCode) {
        //先获取当前屏幕的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size is handed over through static fields on ShenPiShowActivity, written here
        // before the pad activity is launched.
        ShenPiShowActivity.screenWidth = dm.widthPixels;
        ShenPiShowActivity.screenHeight = dm.heightPixels;
        Intent intent = new Intent(this.context, ShenPiPaintActivity.class);
        startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pad leaves the earlier signature path and preview unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case firstRequestCode:
                if (data == null) return;
                // A result without a "path" extra sets the stored path to null while leaving any
                // earlier preview visible.
                this.firstImagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(this.firstImagePath)) {
                    ImageLoader.getInstance().displayImage("file:///" + firstImagePath, firstImageView, imageOptions);
                    firstImageView.setVisibility(View.VISIBLE);
                }
                break;
            case secondRequestCode:
                if (data == null) return;
                this.secondImagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(this.secondImagePath)) {
                    ImageLoader.getInstance().displayImage("file:///" + secondImagePath, secondImageView, imageOptions);
                    secondImageView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clicks are handled by the listeners set in initData, so this override stays empty.
     */
    @Override
    public void onClick(View v) {

    }
}
