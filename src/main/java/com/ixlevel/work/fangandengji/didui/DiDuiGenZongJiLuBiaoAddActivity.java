/*
 * Builds a tracking-record form for one plan passed in the launching Intent, lets the user
 * complete it and uploads it together with two signature image files. Setup chains two network
 * loads, first the approval flows and then the per-detail check list, before fillFormFromPlan
 * prefills the header and adds one item view per plan detail. Each item view in itemsContainer
 * carries a ClProductFormHolder tag, and its first check sub-view carries a ChouchaHolder tag;
 * recalculateTotal and validateItems read the form through those tags. Header inputs feed
 * refreshSummary, which rewrites a fixed summary sentence on every edit. Submission checks the
 * header, then each item, turns the items into JSON and posts everything with the signatures
 * collected in onActivityResult.
 */
package com.ixlevel.work.fangandengji.didui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.base.DataCallback;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ThreadUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.CenterListCheckBoxPopupView;
import com.ixlevel.widget.GregorianLunarCalendarDialog;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.DiDuiChouChaHeGeVo;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.holder.ChouchaHolder;
import com.ixlevel.work.fangandengji.holder.ClProductFormHolder;
import com.ixlevel.work.khbf.adapter.KhLevelAdapter;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shenqing.ShenQingShenPiSelectContactsActivity;
import com.ixlevel.work.shenqing.adapter.ApproverSpinnerAdapter;
import com.ixlevel.work.shenqing.domain.GuDingLiuChengVo;
import com.ixlevel.work.shenqing.parser.GuDingLiuChengParser;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.loopj.android.http.RequestParams;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 地堆跟踪记录表添加
 */
public class DiDuiGenZongJiLuBiaoAddActivity extends BaseActivity implements TextWatcher {
    private TextView firstSignButton;
    private TextView secondSignButton;
    private ImageView firstSignImage;
    private KhLevelAdapter unitAdapter;
    private LinearLayout user_layout;
    private TextView user_text;
    private ImageView secondSignImage;
    /**
     * Filled from the contact picker result under request code 1 with username and nick; only the
     * nick is shown, and submitForm does not read this object.
     */
    private User user;
    private LinearLayout itemsContainer;
    private List<ChouchaHolder> chouChaItems = new LinkedList<>();
    /**
     * Holds the suggested amount: recalculateTotal overwrites it whenever an item cost changes or
     * an item is removed, and submitForm sends its text as suggestion_amount.
     */
    private EditText hbje_input;
    private EditText remarkInput;
    /**
     * Local file paths returned by the signature screen for request codes 100 and 101. Both must
     * be non-empty before submitForm uploads them as track_img0 and track_img1, and both files are
     * deleted after a successful upload.
     */
    private String imagePath2, imagePath1;
    private TextView summaryText;
    /**
     * Created on the first tap in showDatePicker and reused for later openings.
     */
    private GregorianLunarCalendarDialog dateDialog;
    /**
     * Check list stored by loadChouChaItems; it stays null when that load fails, and
     * addChouChaItem then leaves the qualified counts empty.
     */
    private List<DiDuiChouChaHeGeVo> chouChaList;
    private LinearLayout jcsjLayout;
    /**
     * Shows the check date as readable text while its tag holds the same date as yyyy-MM-dd;
     * refreshSummary parses the tag and submitForm sends it as jcrq.
     */
    private TextView jcsjText;
    /**
     * Minimum gap between accepted submit taps, in milliseconds, used by isRapidClick.
     */
    private final long submitIntervalMs = 3000;
    /**
     * Time of the last accepted submit tap; zero means none yet, so the first tap is never
     * refused.
     */
    private long lastSubmitTime = 0;
    /**
     * Filled by loadApprovers with a placeholder at position 0 followed by the flows from the
     * server.
     */
    private Spinner approverSpinner;
    private LinearLayout contentsLayout;
    private JTitleBar titleBar;
    private EditText inspector1Input;
    private EditText inspector2Input;
    private EditText planAreaInput;
    private EditText planNameInput;
    private LinearLayout activityTypeLayout;
    private TextView activityTypeText;
    /**
     * Activity-type popup, built once in showActivityTypePicker and shown again on later taps.
     */
    BasePopupView popupView;
    // 方案共计组件
    private EditText planTotalInput;
    /**
     * Unit for the plan total, backed by the item_hexiao_choucha_danwei array; the text 请选择 counts
     * as no choice both in the summary and in submitForm.
     */
    private Spinner totalUnitSpinner;
    /**
     * Display options for the two signature previews, built in initLayout.
     */
    private DisplayImageOptions imageOptions;
    /**
     * 添加陈列明细
     */
    private TextView addDisplayText;
    private LinearLayout recordListLayout;
    private Button saveButton;
    private Button submitButton;
    /**
     * Plan id taken from planVo.getFaid(); sent to fetchCheckList and as exa_planid on upload.
     */
    private String planId;
    /**
     * The plan received through the data extra; fillFormFromPlan and addPlanItem read its fields.
     */
    private FangAnDengJiListVo planVo;
    /**
     * Request codes for the two signature screens. onActivityResult switches on them, so they must
     * stay constant expressions and differ from the contact picker's code 1.
     */
    private final int requestCodeFirst = 100;
    private final int requestCodeSecond = 101;
    //类型0
    private final int typeZero = 0;
    //类型1
    private final int typeOne = 1;
    //类型2
    private final int typeTwo = 2;
    //类型3
    private final int typeThree = 3;
    //类型4
    private final int typeFour = 4;
    //类型5
    private final int typeFive = 5;
    //类型6
    private final int typeSix = 6;
    //类型7
    private final int typeSeven = 7;

    /**
     * 判断距上一次提交是否还在间隔时间内
     */
    private boolean isRapidClick() {
        // With a 3000 ms gap, a tap 2500 ms after the last accepted one is refused, while a tap
        // exactly 3000 ms later is accepted because the test is strict.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastSubmitTime < submitIntervalMs) {
            return true;
        }
        return false;
    }

    /**
     * Looks up every view once. The title bar and first signature image use ids from the easeui R
     * class, so the layout must declare those ids. The save and submit buttons are hidden;
     * submission goes through the title bar's 提交 action.
     */
    private void bindViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        approverSpinner = findViewById(R.id.spinnerSplc);
        contentsLayout = findViewById(R.id.ll_contents);
        firstSignButton = findViewById(R.id.btn_qianziyijian);
        firstSignImage = findViewById(com.hyphenate.easeui.R.id.image);
        secondSignButton = findViewById(R.id.btn_qianziyijian02);
        secondSignImage = findViewById(R.id.image_1);
        user_layout = findViewById(R.id.ll_selected_user);
        itemsContainer = findViewById(R.id.linearlayout_contents);
        user_text = findViewById(R.id.tv_user);
        hbje_input = findViewById(R.id.et_hbje);
        jcsjLayout = findViewById(R.id.ll_jcsj);
        jcsjText = findViewById(R.id.tv_jcsj_msg);
        inspector1Input = findViewById(R.id.et_ddy1);
        inspector2Input = findViewById(R.id.et_ddy2);
        planAreaInput = findViewById(R.id.et_area);
        planNameInput = findViewById(R.id.et_famc);
        activityTypeLayout = findViewById(R.id.ll_hdlx);
        activityTypeText = findViewById(R.id.tv_hdlx_msg);
        planTotalInput = findViewById(R.id.et_fagj);
        totalUnitSpinner = findViewById(R.id.jzxhc_spinner);
        recordListLayout = findViewById(R.id.ll_gzjlb_view);
        summaryText = findViewById(R.id.tv_gzjlb_msg);
        addDisplayText = findViewById(R.id.tv_add_display);
        remarkInput = findViewById(R.id.et_bz);
        saveButton = findViewById(R.id.btn_save);
        submitButton = findViewById(R.id.btn_submit);
        saveButton.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    /**
     * Launches this screen for a result; the plan travels as the Serializable data extra that
     * initListeners reads back, and the caller gets RESULT_OK only after a successful upload.
     */
    public static void start(Activity activity, FangAnDengJiListVo vo, int requestCode) {
        Intent intent = new Intent(activity, DiDuiGenZongJiLuBiaoAddActivity.class);
        intent.putExtra("data", vo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 加载数据
     */
    private void loadApprovers(final CompletionCallback callback) {
        // Requests the fixed approval flows for the current login with type ddcc; the parser's
        // result reaches processData, which casts it to a list of GuDingLiuChengVo.
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        //审批类型
        params.put("gdlclx", "ddcc");
        final GuDingLiuChengParser parser = new GuDingLiuChengParser();

        RequestVo requestVo = new RequestVo("/Platform/dudao/mobile/SendDdgdlc_v2.aspx", params,
                parser);
        requestData(requestVo, new DataCallback() {
                    @Override
                    public void processData(Object object, int what) {
                        onApproversLoaded((List<GuDingLiuChengVo>) object, what);
                    }

                    public void onApproversLoaded(List<GuDingLiuChengVo> result, int what) {
                        boolean isOk = false;
                        // Codes 1 and -3 both count as data; -2 and -4 only show a toast, and any
                        // other code does nothing, leaving the spinner without an adapter and isOk
                        // false.
                        switch (what) {
                            case 1:
                            case -3:
                                if (result != null) {
                                    // 空对象
                                    GuDingLiuChengVo vo = new GuDingLiuChengVo();
                                    // Only the display name is set on the placeholder, and
                                    // submitForm rejects any selected flow whose gdlcId is empty.
                                    vo.setGdlcmc("请选择");
                                    result.add(0, vo);
                                    ApproverSpinnerAdapter adapter = new ApproverSpinnerAdapter(
                                            android.R.layout.simple_spinner_item,
                                            getHostContext(), result);
                                    approverSpinner.setAdapter(adapter);
                                    adapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
                                    isOk = true;
                                }
                                break;
                            case -2:
                                ToastUtils.showText(BaseApplication.getInstance(),
                                        "获取数据失败！");
                                break;
                            case -4:// 无效注册用户
                                ToastUtils.showText(BaseApplication.getInstance(),
                                        "您的手机没有注册，请注册后使用！");
                                break;
                            default:
                                break;
                        }
                        // Progress is hidden first and the callback runs afterwards whatever the
                        // code, so the chained loadChouChaItems opens a fresh progress indicator.
                        hideProgress();
                        if (callback != null) {
                            callback.onComplete(result, isOk);
                        }
                    }
                },
                true, "正在加载数据．．．");
    }

    @Override
    protected void initListeners() {
        // Without the plan there is nothing to prefill or submit, so the screen closes at once and
        // neither load starts.
        planVo = (FangAnDengJiListVo) getIntent().getSerializableExtra("data");
        if (planVo == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        planId = planVo.getFaid();
        // 单位列表
        unitAdapter = new KhLevelAdapter(context,
                android.R.layout.simple_spinner_item,
                context.getResources().getStringArray(R.array.item_hexiao_choucha_danwei));
        totalUnitSpinner.setAdapter(unitAdapter);
        unitAdapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
        // Runs once before any load so the summary shows its placeholders right away.
        refreshSummary();
        // Approvers load first and the check list only afterwards, so chouChaList is set before
        // fillFormFromPlan builds items that read it.
        loadApprovers(new CompletionCallback() {
            @Override
            public void onComplete(Object object, boolean isOk) {
                loadChouChaItems(new CompletionCallback() {
                    @Override
                    public void onComplete(Object object, boolean isOk) {
                        onChouChaLoaded((List<DiDuiChouChaHeGeVo>) object, isOk);
                    }

                    public void onChouChaLoaded(List<DiDuiChouChaHeGeVo> object,
                                                boolean isOk) {
                        // fillFormFromPlan runs even when either load failed, so the form still opens.
                        // Items then get no prefilled qualified counts, and without an approver
                        // adapter the approver check in submitForm fails.
                        fillFormFromPlan();
                        hideProgress();
                    }
                });
            }
        });
    }

    /**
     * 加载抽查合格数据
     */
    private void loadChouChaItems(final CompletionCallback<List<DiDuiChouChaHeGeVo>> callback) {
        // Progress shown here is hidden by the caller's onChouChaLoaded. On success the list is
        // stored in chouChaList before the callback; every branch passes isOk as false, and the
        // caller does not read it.
        showProgress("正在加载数据...");
        MarketPlanApi.fetchCheckList(BaseApplication.getInstance().getCurrentUserId(), planId,
                new BaseResponseCallBack<List<DiDuiChouChaHeGeVo>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<DiDuiChouChaHeGeVo>> result) {
                        if (result.isSuccess()) {
                            chouChaList = result.getData();
                            if (callback != null) {
                                callback.onComplete(chouChaList, false);
                            }
                        } else {
                            // A failed reply or a network error leaves chouChaList as it was and
                            // calls back with null.
                            ToastUtils.showText(getApplicationContext(), "获取数据失败！" + result.getMsg());
                            if (callback != null) {
                                callback.onComplete(null, false);
                            }
                        }
                    }

                    @Override
                    public void onFail(int errNo, String errMsg) {
                        ToastUtils.showText(getApplicationContext(), "获取数据失败！" + errNo);
                        if (callback != null) {
                            callback.onComplete(null, false);
                        }
                    }
                });
    }

    /**
     * The check date defaults to today in both forms: readable text for jcsjText and yyyy-MM-dd in
     * its tag. Text set on the watched header inputs below refreshes the summary through
     * onTextChanged.
     */
    private void fillFormFromPlan() {
        String checkDate = DateUtils.getCurrentTime("yyyy-MM-dd");
        jcsjText.setText(DateUtils.getCurrentTime("yyyy年MM月dd日"));
        jcsjText.setTag(checkDate);
        User currentUser = BaseApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            inspector1Input.setText(currentUser.getName());
        }
        planAreaInput.setText(planVo.getCityName());
        planNameInput.setText(planVo.getFamc());
        // Sums each detail's zs into the plan total; empty values are skipped and others must
        // parse as int, so details with zs 10, empty and 5 give 15. Each detail also gets its own
        // item view, in plan order.
        int total = 0;
        List<FangAnDengJiListVo.FamxDataBean> famxData = planVo.getFamxData();
        if (famxData != null && !famxData.isEmpty()) {
            String zs;
            for (FangAnDengJiListVo.FamxDataBean bean : famxData) {
                zs = bean.getZs();
                if (!TextUtils.isEmpty(zs)) {
                    total += Integer.parseInt(zs);
                }
                addPlanItem(bean);
            }
            // The total and the amount are only written when the plan has details; with none the
            // form starts without items and submitForm refuses it.
            planTotalInput.setText("" + total);
            recalculateTotal();
        }
    }

    /**
     * 方案明细列表
     */
    private void addPlanItem(FangAnDengJiListVo.FamxDataBean bean) {
        // Inflated against itemsContainer without attaching, so the holder, check sub-view and tag
        // are all set up before the view is added at the end.
        View view = getLayoutInflater()
                .inflate(R.layout.du_dao_gen_zong_ji_lu_biao_item_display_add_layout, itemsContainer,
                        false);
        final ClProductFormHolder holder = new ClProductFormHolder(view);
        // 时间日历选择地堆日期范围
        holder.getTimeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateTimePicker(holder);
            }
        });
        holder.getMzxsLayout().setVisibility(View.VISIBLE);
        // Deletion goes through a confirmation dialog first.
        holder.getDeleteButton().setOnClickListener(v -> confirmDeleteItem(view, v));
        // The check sub-view is prefilled by matching the detail's fdid against chouChaList; a
        // user-added item has no bean and passes null, so nothing matches.
        addChouChaItem(holder, bean != null ? bean.getFdid() : null);
        view.setTag(holder);
        if (bean != null) {
            holder.getTypeEdit().setText(bean.getCllxName());
            holder.getProductEdit().setText(bean.getFxh_clcp());
            holder.getSpecEdit().setText(bean.getClgg());
            holder.getCostEdit().setText(bean.getMzhxjg());
            holder.getActualCountEdit().setText(bean.getZs());
            holder.getMzxsEdit().setText(bean.getMzxs());
            // The item's display range comes from the plan's kssj and jssj, with slashes turned
            // into dashes so the yyyy-MM-dd pattern can parse them. The Calendars go into the
            // start_time and end_time tags that validateItems formats for upload, while the text
            // shows hdsjShow. A date that still fails to parse ends in a RuntimeException.
            String kssj = planVo.getKssj();
            String jssj = planVo.getJssj();
            String replace = kssj.replaceAll("/", "-");
            String replace1 = jssj.replaceAll("/", "-");
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = inputFormat.parse(replace);
                Date date1 = inputFormat.parse(replace1);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(date1);
                holder.getTimeMsgText().setTag(R.id.start_time, calendar);
                holder.getTimeMsgText().setTag(R.id.end_time, calendar1);
                holder.getTimeMsgText().setText(planVo.getHdsjShow());
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        // Added last, after its tag is set, so recalculateTotal and validateItems find a
        // ClProductFormHolder on each child.
        itemsContainer.addView(view);
    }

    private void confirmDeleteItem(final View view, final View deleteButton) {
        // The item is removed only when the user confirms the dialog.
        XPopup.Builder builder = new XPopup.Builder(getHostContext());
        builder.asConfirm("提示", "确定删除吗？", () -> removeItemView(view)).show();
    }

    private void removeItemView(View view) {
        // Removing the item also takes its check costs out of the suggested amount.
        itemsContainer.removeView(view);
        recalculateTotal();
    }

    /**
     * 地堆日期范围选择
     */
    private void openDateTimePicker(final ClProductFormHolder holder) {
        // Each item holds its own picker, created on its first tap and reused afterwards.
        StartEndDateTimePickerDialog dialog = holder.getDateTimePickerDialog();
        if (dialog == null) {
            dialog = new StartEndDateTimePickerDialog(
                    getHostContext(),
                    new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            // Both Calendars are read back from the item's picker. A start after
                            // the end is refused with a toast and leaves the previous range and
                            // tags as they were; equal days pass because after is strict.
                            Calendar endCalendar = holder.getDateTimePickerDialog().getEndCalendar();
                            Calendar startCalendar = holder.getDateTimePickerDialog().getStartCalendar();
                            if (startCalendar.after(endCalendar)) {
                                ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
                                return;
                            }
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                            String startTime = sdf.format(startCalendar.getTime());
                            String endTime = sdf.format(endCalendar.getTime());
                            // The text joins both ends with a dash in yyyy年MM月dd日 form, while the
                            // tags keep the Calendars that validateItems later formats as
                            // yyyy-MM-dd.
                            holder.getTimeMsgText().setText(startTime + "-" + endTime);
                            holder.getTimeMsgText().setTag(R.id.start_time, startCalendar);
                            holder.getTimeMsgText().setTag(R.id.end_time, endCalendar);
                        }
                    }
            );
            holder.setDateTimePickerDialog(dialog);
            dialog.show();
        } else {
            dialog.show();
        }
    }

    /**
     * 添加抽查项目
     */
    private void addChouChaItem(final ClProductFormHolder holder, final String fdid) {
        int space = DensityUtil.dip2px(context, 10);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = space;
        linearLayoutParams.bottomMargin = space;
        linearLayoutParams.leftMargin = space;
        linearLayoutParams.rightMargin = space;
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.setBackgroundResource(R.drawable.kc_back_icon);
        // The check sub-view is inflated with itemsContainer only for its layout params; it is
        // handed to the item holder through addCheckView, not added to the container.
        View view = getLayoutInflater()
                .inflate(R.layout.du_dao_gen_zong_ji_lu_biao_item_add_layout, itemsContainer, false);
        final ChouchaHolder chouchaHolder = new ChouchaHolder(view);
        chouchaHolder.getTitleText().setVisibility(View.GONE);
        // Copies hgzdsl from each chouChaList entry whose fdid equals the item's; if several
        // match, the last one wins, and a null fdid matches none.
        if (chouChaList != null && !chouChaList.isEmpty()) {
            for (DiDuiChouChaHeGeVo vo : chouChaList) {
                if (fdid != null && fdid.equals(vo.getFdid())) {
                    chouchaHolder.getJzxhgslEdit().setText(vo.getHgzdsl());
                }
            }
        }
        // Any edit of this cost field recalculates the suggested amount for the whole form.
        chouchaHolder.getClfyEdit().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                recalculateTotal();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This ChouchaHolder tag is what validateItems reads from the first check sub-view of the
        // item.
        view.setTag(chouchaHolder);
        holder.addCheckView(view);
    }

    /**
     * 重新计算总和
     */
    private void recalculateTotal() {
        // Adds each item's sumCheckData as BigDecimal, which keeps decimal sums exact: item sums
        // 120.5 and 80 write 200.5 into hbje_input, and no items write 0. Every child must carry a
        // ClProductFormHolder tag.
        BigDecimal total = new BigDecimal(0);
        BigDecimal money;
        int childCount = itemsContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = itemsContainer.getChildAt(i);
            ClProductFormHolder tag = (ClProductFormHolder) childAt.getTag();
            money = tag.sumCheckData();
            total = total.add(money);
        }
        hbje_input.setText(total.toString());
    }

    @Override
    protected void initData() {
        // Back in the title bar closes the screen without saving; the 提交 action is the only path
        // to submitForm.
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                submitForm();
            }
        });
        // Both signature buttons open the same paint screen; the request code decides which path
        // and preview onActivityResult fills.
        firstSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaintActivity(requestCodeFirst);
            }
        });
        secondSignButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPaintActivity(requestCodeSecond);
            }
        });
        // Contact picker with request code 1; its username and nick come back in onActivityResult.
        user_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ShenQingShenPiSelectContactsActivity.class),
                        1);
            }
        });
        // Tapping the check-time row opens the date picker.
        jcsjLayout.setOnClickListener(v -> onSignClicked(v));
        activityTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivityTypePicker();
            }
        });
        // A unit change only refreshes the summary text.
        totalUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                refreshSummary();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This activity is the watcher for the five header inputs, so every keystroke in them
        // rebuilds the summary.
        inspector1Input.addTextChangedListener(this);
        inspector2Input.addTextChangedListener(this);
        planAreaInput.addTextChangedListener(this);
        planNameInput.addTextChangedListener(this);
        planTotalInput.addTextChangedListener(this);
        // Adds an empty item without a plan detail; its range, counts and units must be filled
        // before submitForm accepts it.
        addDisplayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addPlanItem((FangAnDengJiListVo.FamxDataBean) null);
            }
        });
    }

    /**
     * Opens the check-date picker; the tapped view is not used.
     */
    private void onSignClicked(View view) {
        showDatePicker();
    }

    private void showActivityTypePicker() {
        if (popupView == null) {
            CenterListCheckBoxPopupView popupViews = new CenterListCheckBoxPopupView(this);
            popupViews.setStringData("请选择活动类型", new String[]{"普通陈列", "专柜", "地堆"}, null);
            popupViews.setOnSelectListener(new CenterListCheckBoxPopupView.OnSelectListener() {
                @Override
                public void onSelect(List<Integer> selectedIndex, List<String> selectedNames) {
                    // An empty selection clears the type, which submitForm then refuses.
                    if (selectedNames == null || selectedNames.isEmpty()) {
                        activityTypeText.setText(null);
                        refreshSummary();
                        return;
                    }
                    // Names are joined with 、 and the trailing separator is dropped, so choosing
                    // 专柜 and 地堆 gives 专柜、地堆.
                    StringBuilder builder = new StringBuilder();
                    for (String selectedName : selectedNames) {
                        builder.append(selectedName).append('、');
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    activityTypeText.setText(builder);
                    refreshSummary();
                }
            });
            popupView = new XPopup.Builder(getHostContext()).asCustom(popupViews);
        }
        popupView.show();
    }

    /**
     * Each blank field falls back to an underscore placeholder so the sentence keeps its shape.
     */
    private void refreshSummary() {
        String ddy1 = inspector1Input.getText().toString().trim();
        String ddy2 = inspector2Input.getText().toString().trim();
        String area = planAreaInput.getText().toString().trim();
        String name = planNameInput.getText().toString().trim();
        String fagj = planTotalInput.getText().toString().trim();
        String hdlx = activityTypeText.getText().toString().trim();
        String untiStr = null;
        Object jzxhcUnitObj = totalUnitSpinner.getSelectedItem();
        if (jzxhcUnitObj != null && !"请选择".equals(jzxhcUnitObj)) {
            untiStr = jzxhcUnitObj.toString();
        }
        // Slots follow the format string: 0 date, 1 and 2 the inspectors, 3 area, 4 plan name, 5
        // activity type, 6 plan total and 7 unit.
        Object[] params = new Object[8];
        params[0] = "____年__月__日";
        params[1] = "___";
        params[2] = "___";
        params[3] = "___";
        params[4] = "___";
        params[5] = "___";
        params[6] = "___";
        params[7] = "___";
        // The date comes from jcsjText's tag, not its text; a tag that does not parse as
        // yyyy-MM-dd keeps the placeholder after the stack trace is printed.
        Object tag = jcsjText.getTag();
        if (tag != null) {
            String checkDate = tag.toString();//检查时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            try {
                date = inputFormat.parse(checkDate);
                params[0] = format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(ddy1)) {
            params[1] = ddy1;
        }
        if (!TextUtils.isEmpty(ddy2)) {
            params[2] = ddy2;
        }
        if (!TextUtils.isEmpty(area)) {
            params[3] = area;
        }
        if (!TextUtils.isEmpty(name)) {
            params[4] = name;
        }
        if (!TextUtils.isEmpty(fagj)) {
            params[6] = fagj;
        }
        if (!TextUtils.isEmpty(hdlx)) {
            params[5] = hdlx;
        }
        if (!TextUtils.isEmpty(untiStr)) {
            params[7] = untiStr;
        }
        // With total 15 and unit 箱 the sentence ends in 方案共计 15 箱 。, and with both blank it ends
        // in 方案共计 ___ ___ 。.
        summaryText.setText(String.format("%s ，督导员 %s，%s 根据《市场营销费用督导实施细则》要求，对 %s 区域 %s 示例品牌 %s 活动方案以现场检查的形式进行抽查，方案共计 %s %s 。", params));
    }

    /**
     * 检查时间选择
     */
    private void showDatePicker() {
        // Built once and reused on later taps.
        if (dateDialog == null) {
            dateDialog = new GregorianLunarCalendarDialog(getHostContext(),
                    new GregorianLunarCalendarDialog.Callback() {
                        @Override
                        public void onDateListener(boolean isToday, int year, int month, int day,
                                                   String dayText) {
                            // The callback's month is 1-based while Calendar.MONTH is 0-based, so
                            // month 3 becomes 2, which is March. The other fields start from now,
                            // but only the date reaches the tag.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month - 1);
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String format = sdf.format(calendar.getTime());
                            // The picker's own dayText is shown, while the tag gets yyyy-MM-dd for
                            // refreshSummary and submitForm.
                            jcsjText.setText(dayText);
                            jcsjText.setTag(format);
                            refreshSummary();
                        }
                    });
            dateDialog.setTitle("请选择检查时间");
            dateDialog.setGregorianSingle(true);
        }
        dateDialog.show();
    }

    /**
     * 表单提交
     */
    private void submitForm() {
        // The timestamp is taken before any check, so a tap that fails validation still blocks
        // further taps for the next 3000 ms.
        if (isRapidClick()) return;
        lastSubmitTime = System.currentTimeMillis();
        // Header checks run in order and stop at the first failure with a toast: items present,
        // check date, both inspectors, amount, area, name, activity type, total, unit, both
        // signatures, then approver. The remark may be empty.
        if (itemsContainer.getChildCount() <= 0) {
            ToastUtils.showText(getApplicationContext(), "陈列检查数据不能为空!");
            return;
        }
        if (TextUtils.isEmpty(jcsjText.getText().toString().trim())) {
            ToastUtils.showText(getApplicationContext(), "检查时间不能为空！");
            return;
        }
        // jcsjText only gets its text together with its tag, in fillFormFromPlan and in the date picker, so
        // non-empty text means the tag holds yyyy-MM-dd.
        String checkDate = jcsjText.getTag().toString();
        String ddy1 = inspector1Input.getText().toString().trim();
        if (TextUtils.isEmpty(ddy1)) {
            ToastUtils.showText(getApplicationContext(), "督导员1姓名不能为空");
            return;
        }
        String ddy2 = inspector2Input.getText().toString().trim();
        if (TextUtils.isEmpty(ddy2)) {
            ToastUtils.showText(getApplicationContext(), "督导员2姓名不能为空");
            return;
        }
        String suggestionMoney = hbje_input.getText().toString().trim();
        if (TextUtils.isEmpty(suggestionMoney)) {
            ToastUtils.showText(getApplicationContext(), "建议核报金额不能为空！");
            return;
        }
        String content = remarkInput.getText().toString().trim();
        String area = planAreaInput.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            ToastUtils.showText(getApplicationContext(), "方案区域不能为空！");
            return;
        }
        String name = planNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        String hdlx = activityTypeText.getText().toString().trim();
        if (TextUtils.isEmpty(hdlx)) {
            ToastUtils.showText(getApplicationContext(), "活动类型不能为空！");
            return;
        }
        String fagj = planTotalInput.getText().toString().trim();
        if (TextUtils.isEmpty(fagj)) {
            ToastUtils.showText(getApplicationContext(), "方案共计数量不能为空！");
            return;
        }
        // Its placeholder text counts as no unit chosen.
        String jzxhcUnit = totalUnitSpinner.getSelectedItem().toString();
        if ("请选择".equals(jzxhcUnit)) {
            ToastUtils.showText(getApplicationContext(), "方案共计单位不能为空！");
            return;
        }
        if (TextUtils.isEmpty(imagePath1) || TextUtils.isEmpty(imagePath2)) {
            ToastUtils.showText(getApplicationContext(), "必须两个督导员签名！");
            return;
        }
        // The placeholder from loadApprovers fails this check, and so does a spinner left without
        // an adapter after a failed load.
        GuDingLiuChengVo approverVo = (GuDingLiuChengVo) approverSpinner.getSelectedItem();
        if (approverVo == null || TextUtils.isEmpty(approverVo.getGdlcId())) {
            ToastUtils.showText(getApplicationContext(), "审批流程不能为空");
            return;
        }
        String userId = BaseApplication.getInstance().getCurrentUserId();
        // Header fields go under the server's short keys; ddlxData with the item JSON is added
        // later in onTimestampReady.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("msid", userId);
        params.put("action", "sub_data_v3");
        params.put("exa_planid", planId);
        params.put("suggestion_amount", suggestionMoney);
        params.put("exa_approver", approverVo.getGdlcId());
        params.put("jcrq", checkDate);
        params.put("ddyxm1", ddy1);
        params.put("ddyxm2", ddy2);
        params.put("ccqy", area);
        params.put("ccfa", name);
        params.put("hdlx", hdlx);
        params.put("fagj", fagj);
        params.put("fagj_unit", jzxhcUnit);
        params.put("bz", content);
        // Signature files are sent as track_img0 and track_img1 and deleted only after a
        // successful upload.
        final Map<String, File> files = new HashMap<>();
        files.put("track_img0", new File(imagePath1));
        files.put("track_img1", new File(imagePath2));
        // Item validation and upload continue in a task passed to ThreadUtils.ThreadPoolHolder
        // instead of in the tap handler.
        ThreadUtils.ThreadPoolHolder.execute(() -> uploadWithCompressedImages(params, files));
    }

    /**
     * Runs validateItems and forwards its outcome to onTimestampReady, which stops on failure.
     */
    private void uploadWithCompressedImages(final HashMap params, final Map files) {
        validateItems((data, result) -> onTimestampReady(params, files, data, result));
    }

    /**
     * A failed validation has already shown its toast, so nothing more happens. On success the
     * item JSON is stored under ddlxData and uploadRecord is queued on TaskRunner.
     */
    private void onTimestampReady(final HashMap params, final Map files, String data, boolean result) {
        if (!result) {
            return;
        }
        params.put("ddlxData", data);
        TaskRunner.getInstance().execute(() -> uploadRecord(params, files));
    }

    private void uploadRecord(final HashMap params, final Map files) {
        // Posts params and both files to the handler path. Success shows a toast, sets RESULT_OK
        // for the caller of start, deletes the signature files and closes the screen; failure
        // keeps the form and files so the user can submit again.
        showProgress("正在上传数据...");
        String url = "/Platform/ddfa/mobile/DdgzMobile_dd_xzy.ashx";
        FangAnDengJiApi.uploadWithFiles(url, params, files, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> result) {
                if (result.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    setResult(RESULT_OK);
                    List<File> temps = new ArrayList<>(files.values());
                    deleteTempFiles(temps);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + result.getMsg());
                }
                // Also runs on the success path, after hideProgressAndFinish.
                hideProgress();
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！" + errNo);
                hideProgress();
            }
        });
    }

    /**
     * Walks items in screen order and builds one map per item. The first empty or unselected field
     * stops the whole walk: the matching warn method is posted to TaskRunner, reports failure to
     * the callback, and nothing is uploaded.
     */
    private void validateItems(CompletionCallback<String> callback) {
        int childCount = itemsContainer.getChildCount();
        List<HashMap> params = new ArrayList<>();
        HashMap m;
        View childAt;
        String typeName;
        String product;
        String spec;
        String cost;
        String actualCount;
        String boxCount;
        String startDate;
        String endDate;
        ViewGroup checkViews;
        View checkChildView;
        ChouchaHolder chouchaHolder;
        String deliveredCount;
        String checkCount;
        String qualifiedCount;
        String repeatCostItem;
        String deliveredUnit;
        String checkUnit;
        String qualifiedUnit;
        Calendar startCal;
        Calendar endCal;
        String displayTime;
        ClProductFormHolder clProductFormHolder;
        String actualCountUnit;
        for (int i = 0; i < childCount; i++) {
            m = new HashMap<String, String>();
            childAt = itemsContainer.getChildAt(i);
            clProductFormHolder = (ClProductFormHolder) childAt.getTag();
            // An item without a check sub-view is refused before any of its own fields are read.
            int checkDataLayoutChildCount = clProductFormHolder.getCheckDataLayout().getChildCount();
            if (checkDataLayoutChildCount == 0) {
                TaskRunner.getInstance().execute(() -> warnEmptyCheckData(callback));
                return;
            }
            // Item fields are checked in this order: count unit, type, product, spec, cost, actual
            // count, display range and box count.
            actualCountUnit = clProductFormHolder.getActualCountSpinner().getSelectedItem().toString();
            if ("请选择".equals(actualCountUnit)) {
                TaskRunner.getInstance().execute(() -> warnEmptyUnit(callback));
                return;
            }
            typeName = clProductFormHolder.getTypeEdit().getText().toString().trim();
            if (TextUtils.isEmpty(typeName)) {
                TaskRunner.getInstance().execute(() -> warnEmptyTypeName(callback));
                return;
            }
            product = clProductFormHolder.getProductEdit().getText().toString().trim();
            if (TextUtils.isEmpty(product)) {
                TaskRunner.getInstance().execute(() -> warnEmptyProduct(callback));
                return;
            }
            spec = clProductFormHolder.getSpecEdit().getText().toString().trim();
            if (TextUtils.isEmpty(spec)) {
                TaskRunner.getInstance().execute(() -> warnEmptySpec(callback));
                return;
            }
            cost = clProductFormHolder.getCostEdit().getText().toString().trim();
            if (TextUtils.isEmpty(cost)) {
                TaskRunner.getInstance().execute(() -> warnEmptyFee(callback));
                return;
            }
            actualCount = clProductFormHolder.getActualCountEdit().getText().toString().trim();
            if (TextUtils.isEmpty(actualCount)) {
                TaskRunner.getInstance().execute(() -> warnEmptyCount(callback));
                return;
            }
            // A range needs the text and both Calendar tags; a user-added item has neither until
            // its picker is confirmed.
            displayTime = clProductFormHolder.getTimeMsgText().getText().toString().trim();
            startCal = (Calendar) clProductFormHolder.getTimeMsgText().getTag(R.id.start_time);
            endCal = (Calendar) clProductFormHolder.getTimeMsgText().getTag(R.id.end_time);
            if (TextUtils.isEmpty(displayTime) || startCal == null || endCal == null) {
                TaskRunner.getInstance().execute(() -> warnEmptyDisplayTime(callback));
                return;
            }
            boxCount = clProductFormHolder.getMzxsEdit().getText().toString().trim();
            if (TextUtils.isEmpty(boxCount)) {
                TaskRunner.getInstance().execute(() -> warnEmptyBoxCount(callback));
                return;
            }
            // Both ends are sent as yyyy-MM-dd, however the item text shows them.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            startDate = sdf.format(startCal.getTime());
            endDate = sdf.format(endCal.getTime());
            // Each item map holds cllxmc type, mzxs box count, ksclrq and jsclrq the range, clcpmc
            // product, clgg spec, clfy cost, and sjclsl actual count with sjclsl_unit.
            m.put("cllxmc", typeName);
            m.put("mzxs", boxCount);
            m.put("ksclrq", startDate);
            m.put("jsclrq", endDate);
            m.put("clcpmc", product);
            m.put("clgg", spec);
            m.put("clfy", cost);
            m.put("sjclsl", actualCount);
            m.put("sjclsl_unit", actualCountUnit);
            checkViews = clProductFormHolder.getCheckDataLayout();
            if (checkViews.getChildCount() > 0) {
                // Only the first check sub-view is read; every item built in this file gets one
                // from addPlanItem.
                checkChildView = checkViews.getChildAt(0);
                chouchaHolder = (ChouchaHolder) checkChildView.getTag();
                deliveredCount = chouchaHolder.getHgslEdit().getText().toString().trim();
                checkCount = chouchaHolder.getSjscslEdit().getText().toString().trim();
                qualifiedCount = chouchaHolder.getJzxhgslEdit().getText().toString().trim();
                deliveredUnit = chouchaHolder.getJzxhcSpinner().getSelectedItem().toString();
                checkUnit = chouchaHolder.getXcccSpinner().getSelectedItem().toString();
                qualifiedUnit = chouchaHolder.getChhgSpinner().getSelectedItem().toString();
                repeatCostItem = chouchaHolder.getClfyEdit().getText().toString().trim();
                // Check fields are tested in this order: clfy cost, jzxhgsl count, sjscsl count,
                // hgsl count, then the jzxhc, xccc and chhg spinners, where the placeholder counts
                // as empty.
                if (TextUtils.isEmpty(repeatCostItem)) {
                    TaskRunner.getInstance().execute(() -> warnEmptyCostItem(callback));
                    return;
                } else if (TextUtils.isEmpty(qualifiedCount)) {
                    TaskRunner.getInstance().execute(() -> warnEmptyDeliveredCount(callback));
                    return;
                } else if (TextUtils.isEmpty(checkCount)) {
                    TaskRunner.getInstance().execute(() -> warnEmptyActualCheckCount(callback));
                    return;
                } else if (TextUtils.isEmpty(deliveredCount)) {
                    TaskRunner.getInstance().execute(() -> warnEmptyQualifiedCount(callback));
                    return;
                } else if (TextUtils.isEmpty(deliveredUnit) || "请选择".equals(deliveredUnit)) {
                    TaskRunner.getInstance().execute(() -> warnEmptyQualifiedUnit(callback));
                    return;
                } else if (TextUtils.isEmpty(checkUnit) || "请选择".equals(checkUnit)) {
                    TaskRunner.getInstance().execute(() -> warnEmptyActualUnit(callback));
                    return;
                } else if (TextUtils.isEmpty(qualifiedUnit) || "请选择".equals(qualifiedUnit)) {
                    TaskRunner.getInstance().execute(() -> warnEmptyQualifiedUnitCount(callback));
                    return;
                }
                // The jzxhgsl count goes out as scjzxhgsl, sjscsl as xcccsl and hgsl as hgsl, each
                // with its spinner's unit, and the check cost as fy.
                m.put("scjzxhgsl", qualifiedCount);
                m.put("xcccsl", checkCount);
                m.put("hgsl", deliveredCount);
                m.put("scjzxhgsl_unit", deliveredUnit);
                m.put("xcccsl_unit", checkUnit);
                m.put("hgsl_unit", qualifiedUnit);
                m.put("fy", repeatCostItem);
                params.add(m);
            } else {
                TaskRunner.getInstance().execute(() -> warnEmptyCheckCount(callback));
                return;
            }
        }
        // Reached only when every item passed; two items yield a JSON array of two objects, which
        // the callback receives with true.
        if (callback != null) callback.onComplete(GsonUtils.toJson(params), true);
    }

    /**
     * Shows the message and reports failure with null data, which makes onTimestampReady stop; the
     * other warn methods below differ only in their message.
     */
    private void warnEmptyCheckData(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "检查数据不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptyUnit(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "实际陈列数量单位不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptyTypeName(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列类型名称不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptyProduct(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列产品不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptySpec(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列规格不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptyFee(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列费用不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptyCount(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "实际陈列数量不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptyDisplayTime(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "地堆陈列时间不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptyBoxCount(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "每组箱数不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    /**
     * Same message as warnEmptyCheckData; used by the branch for an item whose check layout has no
     * first child.
     */
    private void warnEmptyCheckCount(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "检查数据不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    private void warnEmptyCostItem(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "费用不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    /**
     * Used when the jzxhgsl field of the check sub-view is empty.
     */
    private void warnEmptyDeliveredCount(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "上传示例平台合格数量不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    /**
     * Used when the sjscsl field of the check sub-view is empty.
     */
    private void warnEmptyActualCheckCount(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "实际抽查数量不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    /**
     * Used when the hgsl field of the check sub-view is empty.
     */
    private void warnEmptyQualifiedCount(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "合格数量不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    /**
     * Used when the jzxhc spinner is empty or shows the placeholder.
     */
    private void warnEmptyQualifiedUnit(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "上传示例平台合格数量计量单位不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    /**
     * Used when the xccc spinner is empty or shows the placeholder.
     */
    private void warnEmptyActualUnit(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "现场抽查数量计量单位不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    /**
     * Used when the chhg spinner is empty or shows the placeholder.
     */
    private void warnEmptyQualifiedUnitCount(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "现场抽查合格数量计量单位不能为空！");
        if (callback != null) {
            callback.onComplete(null, false);
        }
        return;
    }

    /**
     * 删除临时文件.
     */
    private void deleteTempFiles(List<File> files) {
        // Skips null and missing files; the result of delete is not checked, so a file that cannot
        // be removed stays without notice.
        for (File file : files) {
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 跳转到手写签名页面
     */
    private void openPaintActivity(int requestCode) {
        // 获取屏幕宽高
        DisplayMetrics dm1 = new DisplayMetrics();
        // The screen size is stored in ShenPiShowActivity's static fields just before the paint
        // screen starts; its result returns to onActivityResult under the given request code.
        getWindowManager().getDefaultDisplay().getMetrics(dm1);
        ShenPiShowActivity.screenWidth = dm1.widthPixels;
        ShenPiShowActivity.screenHeight = dm1.heightPixels;
        Intent intent = new Intent(context, ShenPiPaintActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.du_dao_gen_zong_ji_lu_biao_add_layout);
        // The same placeholder icon covers loading, empty and failed images, and RGB_565 uses two
        // bytes per pixel instead of the four of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.noteice_icon) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.noteice_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)// 设置图片的缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Cancelled results change nothing, so an earlier signature or contact stays as it was.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {// 此处的 RESULT_OK 是系统自定义得一个常量
            return;
        }
        switch (requestCode) {
            case requestCodeFirst:
                if (data == null) {
                    return;
                }
                // The paint screen returns the image path in the path extra; an empty path leaves
                // the preview unchanged, and submitForm still requires both signatures.
                imagePath1 = data.getStringExtra("path");
                // 显示原图
                if (!TextUtils.isEmpty(imagePath1)) {
                    ImageLoader.getInstance().displayImage("file:///"
                            + imagePath1, firstSignImage, imageOptions);
                    firstSignImage.setVisibility(View.VISIBLE);
                }
                break;
            case requestCodeSecond:
                if (data == null) {
                    return;
                }

                imagePath2 = data.getStringExtra("path");
                if (!TextUtils.isEmpty(imagePath2)) {
                    ImageLoader.getInstance().displayImage("file:///"
                            + imagePath2, secondSignImage, imageOptions);
                    secondSignImage.setVisibility(View.VISIBLE);
                }
                break;
            // Contact picker result: the nick is shown and stored with the username in user, which
            // is created on first use.
            case 1:
                if (data == null) {
                    return;
                }
                String username = data.getStringExtra("username");
                String nick = data.getStringExtra("nick");
                if (user == null) {
                    user = new User();
                }
                user.setUsername(username);
                user.setNick(nick);
                user_text.setText(nick);
                break;
            default:
                break;
        }
    }

    /**
     * Empty; each view gets its own listener in initData.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit in the five watched header inputs rebuilds the whole summary sentence.
        refreshSummary();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
