/*
 * Lets a supervisor fill in, save as a draft and submit a 货架方案 follow-up record for the plan named
 * by the faid extra. On start it checks the three extras, loads the approval-flow spinner and only
 * then the saved draft, and fills the form from that draft or, when there is none or its version
 * is "1", from the plan data. Each display item is a ClProductFormHolder view in itemsLayout
 * holding one ChouchaHolder row per month of the activity period, and each holder is kept as its
 * view's tag so updateTotalAmount, save and validateAndBuildItems can read it back. Save posts
 * every non-empty field as JSON without validation, while submit validates the header fields and
 * both signatures, then on a pool thread validates every item and month row before uploading the
 * data with the two signature files.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.CenterListCheckBoxPopupView;
import com.ixlevel.widget.GregorianLunarCalendarDialog;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndDatePickerDialog;
import com.ixlevel.work.fangandengji.domain.ChouChaHeGeVo;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.domain.v3.GjzlbCaoGaoVo;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.holder.ChouchaHolder;
import com.ixlevel.work.fangandengji.holder.ClProductFormHolder;
import com.ixlevel.work.khbf.adapter.KhLevelAdapter;
import com.ixlevel.work.shenpi.ShenPiPaintActivity;
import com.ixlevel.work.shenpi.ShenPiShowActivity;
import com.ixlevel.work.shenqing.ShenQingShenPiSelectContactsActivity;
import com.ixlevel.work.shenqing.adapter.ApproverSpinnerAdapter;
import com.ixlevel.work.shenqing.domain.GuDingLiuChengVo;
import com.ixlevel.work.shenqing.parser.GuDingLiuChengParser;
import com.loopj.android.http.RequestParams;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xjh.location.utils.LogUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * 货架方案督导跟踪记录表
 */
public class GenZongJiLuBiaoActivity
        extends BaseActivity implements TextWatcher {
    /**
     * Plan passed in the data extra; fillFormFromPlan and addItemFromPlan read its city, name,
     * entry list and hdsjShow period from it.
     */
    private FangAnDengJiListVo planData;
    private JTitleBar titleBar;
    private Spinner approverSpinner;
    private LinearLayout contentsLayout;
    private TextView signer1Button;
    private ImageView signImage1;
    private TextView signer2Button;
    private ImageView signImage2;
    private LinearLayout selectedUserLayout;
    private LinearLayout itemsLayout;
    private TextView selectedUserText;
    private EditText amountEdit;
    private LinearLayout checkTimeLayout;
    private TextView checkTimeText;
    private EditText supervisor1Edit;
    private EditText supervisor2Edit;
    private EditText areaEdit;
    private EditText planNameEdit;
    private LinearLayout activityTypeLayout;
    private TextView activityTypeText;
    private EditText totalCountEdit;
    private Spinner totalUnitSpinner;
    private LinearLayout recordListLayout;
    private TextView summaryText;
    private TextView addItemText;
    private EditText remarkEdit;
    private Button saveButton;
    private Button submitButton;
    /**
     * Paths of the two signature images returned by the signing screen under request codes 100 and
     * 101; submit requires both, and uploadData deletes the files after a successful upload.
     */
    private String firstSignImagePath;
    private String secondSignImagePath;
    /**
     * Request codes matched in onActivityResult; they must differ from each other and from 1,
     * which the contacts picker uses.
     */
    private final int sign1RequestCode = 100;
    private final int sign2RequestCode = 101;
    private User selectedUser;
    /**
     * Guard window for submit. lastSubmitTime is stamped on every accepted tap, before any
     * validation, so a tap within 5000 ms is ignored even when the earlier attempt stopped at a
     * validation toast.
     */
    private final long minClickIntervalMs = 5000;
    private long lastSubmitTime = 0;
    private String planId;
    private String activityTime;
    /**
     * Set from the server time fetched in initListeners, through setCalendarTime.
     */
    private Calendar calendar = Calendar.getInstance();
    private KhLevelAdapter totalUnitAdapter;
    private HashMap<String, List<ChouChaHeGeVo>> checkResultMap = new HashMap<>();
    private GregorianLunarCalendarDialog dateDialog;
    /**
     * Last draft passed to applyDraft; showActivityTypePicker reads its hdlx to preselect activity
     * types when the popup is first built.
     */
    private GjzlbCaoGaoVo draftVo;

    /**
     * Example: with lastSubmitTime at T, a tap at T+4999 ms returns true and is ignored, while one
     * at T+5000 ms returns false, because the comparison is strict.
     */
    private boolean isRapidClick() { return System.currentTimeMillis() - lastSubmitTime < minClickIntervalMs; }

    /**
     * Resolves every view once; the other methods assume these fields are set, so this must run
     * before initListeners and initData use them. The title bar and first signature image ids come
     * from the easeui R class, the rest from the app's own R.
     */
    private void bindViews() {
        titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
        approverSpinner = findViewById(R.id.spinnerSplc);
        contentsLayout = findViewById(R.id.ll_contents);
        signer1Button = findViewById(R.id.btn_qianziyijian);
        signImage1 = findViewById(com.hyphenate.easeui.R.id.image);
        signer2Button = findViewById(R.id.btn_qianziyijian02);
        signImage2 = findViewById(R.id.image_1);
        selectedUserLayout = findViewById(R.id.ll_selected_user);
        itemsLayout = findViewById(R.id.linearlayout_contents);
        selectedUserText = findViewById(R.id.tv_user);
        amountEdit = findViewById(R.id.et_hbje);
        checkTimeLayout = findViewById(R.id.ll_jcsj);
        checkTimeText = findViewById(R.id.tv_jcsj_msg);
        supervisor1Edit = findViewById(R.id.et_ddy1);
        supervisor2Edit = findViewById(R.id.et_ddy2);
        areaEdit = findViewById(R.id.et_area);
        planNameEdit = findViewById(R.id.et_famc);
        activityTypeLayout = findViewById(R.id.ll_hdlx);
        activityTypeText = findViewById(R.id.tv_hdlx_msg);
        totalCountEdit = findViewById(R.id.et_fagj);
        totalUnitSpinner = findViewById(R.id.jzxhc_spinner);
        recordListLayout = findViewById(R.id.ll_gzjlb_view);
        summaryText = findViewById(R.id.tv_gzjlb_msg);
        addItemText = findViewById(R.id.tv_add_display);
        remarkEdit = findViewById(R.id.et_bz);
        saveButton = findViewById(R.id.btn_save);
        submitButton = findViewById(R.id.btn_submit);
    }

    /**
     * Launches the screen for a result. initListeners reads back faid, hdsj and data and finishes
     * at once if any is empty or missing. The plan is read with getSerializableExtra, so it must
     * travel as a Serializable. After a successful submit the caller gets RESULT_OK under
     * requestCode.
     */
    public static void start(Activity activity, String faid, String activityTime, FangAnDengJiListVo item,
                             int requestCode) {
        Intent intent = new Intent(activity, GenZongJiLuBiaoActivity.class);
        intent.putExtra("faid", faid);
        intent.putExtra("hdsj", activityTime);
        intent.putExtra("data", item);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fetches the approval flows of type ddcc for the current user and fills approverSpinner. The
     * callback runs on every outcome, with success true only when a list arrived with code 1 or
     * -3, so the caller's next step, loading the draft, happens even when this request fails.
     */
    private void loadApprovers(CompletionCallback callback) {
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("gdlclx", "ddcc");
        GuDingLiuChengParser parser = new GuDingLiuChengParser();
        RequestVo requestVo = new RequestVo(
                "/Platform/dudao/mobile/SendDdgdlc_v2.aspx",
                params,
                parser);
        requestData(requestVo, new DataCallback<List<GuDingLiuChengVo>>() {
            @Override
            public void processData(List<GuDingLiuChengVo> object, int requestCode) {
                onApproversLoaded(object, requestCode);
            }

            // Maps the request code to an action; the progress is hidden and the callback fired
            // after the switch, whichever branch was taken.
            public void onApproversLoaded(List<GuDingLiuChengVo> object, int requestCode) {
                boolean result = true;
                switch (requestCode) {
                    // -2 only reports the failure; the spinner keeps whatever adapter it had,
                    // which is none on the first load.
                    case -2:
                        ToastUtils.showText(BaseApplication.getInstance(), "获取数据失败！");
                        break;
                    case -3:
                    // Codes -3 and 1 both count as usable data. A placeholder flow named 请选择 goes
                    // in at index 0 so no real flow is preselected; only its name is set here.
                    case 1:
                        if (object != null) {
                            GuDingLiuChengVo tempVo = new GuDingLiuChengVo();
                            tempVo.setGdlcmc("请选择");
                            // The placeholder is inserted into the very list that is passed on to
                            // the callback, so that list also starts with it.
                            object.add(0, tempVo);
                            ApproverSpinnerAdapter adapter = new ApproverSpinnerAdapter(
                                    android.R.layout.simple_spinner_item,
                                    getHostContext(),
                                    object);
                            approverSpinner.setAdapter(adapter);
                            adapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
                        }
                        break;
                    case -4:
                        ToastUtils.showText(BaseApplication.getInstance(), "您的手机没有注册，请注册后使用！");
                        break;
                    default:
                        break;
                }
                // Both conditions must hold: for example, code 1 with a null list still reports
                // failure, and code -4 always does.
                result = result && (object != null);
                result = result && (requestCode == 1 || requestCode == -3);
                hideProgress();
                if (null != callback) callback.onComplete(object, result);
            }

        }, true, "正在加载数据．．．");
    }

    /**
     * Reads and checks the three extras, showing a toast and finishing if faid, hdsj or data is
     * missing. It then sets up the unit spinner and summary and chains loadApprovers into
     * loadDraft, so applyDraft finds the approver adapter already in place when it restores the
     * saved approver.
     */
    @Override
    protected void initListeners() {
        planId = getIntent().getStringExtra("faid");
        activityTime = getIntent().getStringExtra("hdsj");
        planData = (FangAnDengJiListVo) getIntent().getSerializableExtra("data");
        // 对象检测
        if (TextUtils.isEmpty(planId)) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        if (TextUtils.isEmpty(activityTime)) {
            ToastUtils.showText(getApplicationContext(), "活动时间不能为空!");
            hideProgressAndFinish();
            return;
        }
        if (planData == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到!");
            hideProgressAndFinish();
            return;
        }
        // The server time arrives asynchronously and is only stored in calendar; nothing below
        // waits for it.
        TimeUtils.fetchServerTime(getApplicationContext(), this::setCalendarTime);
        // 初始化数量单位下拉
        String[] units = context.getResources().getStringArray(R.array.item_hexiao_choucha_danwei);
        // The unit names come from the item_hexiao_choucha_danwei array; save, submit and the
        // summary treat a selected text of 请选择 as no unit.
        totalUnitAdapter = new KhLevelAdapter(context, android.R.layout.simple_spinner_item,
                units);
        totalUnitSpinner.setAdapter(totalUnitAdapter);
        totalUnitAdapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
        // Fills the summary once with its underscore placeholders before any field has data.
        updateSummaryText();
        // 初始化审批人下拉，再加载草稿回显
        loadApprovers(new CompletionCallback() {
            @Override
            public void onComplete(Object result, boolean success) {
                loadDraft(new CompletionCallback<GjzlbCaoGaoVo>() {
                    @Override
                    public void onComplete(GjzlbCaoGaoVo result, boolean success) {
                        onDraftLoaded(result, success);
                    }

                    // A failed request, an error response or a null draft all fall back to the
                    // plan data. A draft with version 1 was already sent to fillFormFromPlan
                    // inside applyDraft, and arrives here as a success, so the form is not filled
                    // twice.
                    public void onDraftLoaded(GjzlbCaoGaoVo result, boolean success) {
                        // 没有草稿时，按方案数据初始化
                        if (!success || result == null) {
                            fillFormFromPlan();
                        }
                        hideProgress();
                    }
                });
            }
        });
    }

    private void setCalendarTime(long time) {
        calendar.setTimeInMillis(time);
    }

    /**
     * Builds the initial form: today's date as check time, with the text in 年月日 form and the tag
     * in yyyy-MM-dd form for sending, the current user as first supervisor, area and name from the
     * plan, and one item per plan entry. The total is the sum of the entries' clgs values; for
     * example clgs 3, empty and 5 give 8, and the empty one still adds an item. Each non-empty
     * clgs must be an integer string or parseInt throws.
     */
    private void fillFormFromPlan() {
        if (planData == null) return;
        // 初始化检查时间
        String timeStr = DateUtils.getCurrentTime("yyyy-MM-dd");
        checkTimeText.setText(DateUtils.getCurrentTime("yyyy年MM月dd日"));
        checkTimeText.setTag(timeStr);
        User user = BaseApplication.getInstance().getCurrentUser();
        if (user != null) {
            supervisor1Edit.setText(user.getName());
        }
        areaEdit.setText(planData.getCityName());
        planNameEdit.setText(planData.getFamc());
        int totalCount = 0;
        List<FangAnDengJiListVo.FamxDataBean> famxData = planData.getFamxData();
        // With no plan entries, the total count, summary and amount are left as they were.
        if (famxData != null && !famxData.isEmpty()) {
            for (FangAnDengJiListVo.FamxDataBean itemData : famxData) {
                String numberStr = itemData.getClgs();
                if (!TextUtils.isEmpty(numberStr)) {
                    totalCount += Integer.parseInt(numberStr);
                }
                addItemFromPlan(itemData);
            }
            totalCountEdit.setText(totalCount + "");
            updateSummaryText();
            updateTotalAmount();
        }
    }

    private List<ChouchaHolder> itemViewList = new LinkedList<>();

    /**
     * Fetches the saved draft for this user and plan, applies it on success, and then reports the
     * draft and the response's success flag to the callback. A network failure reports (null,
     * false).
     */
    private void loadDraft(CompletionCallback<GjzlbCaoGaoVo> callback) {
        showProgress("正在获取数据...");
        FangAnDengJiApi.getHjfaFollowUpDraft(BaseApplication.getInstance().getCurrentUserId(),
                planId,
                new BaseResponseCallBack<GjzlbCaoGaoVo>() {
                    @Override
                    public void onSuccess(BaseResponse<GjzlbCaoGaoVo> response) {
                        if (!response.isSuccess()) {
                            // This exact server message means no draft exists yet, so it is not
                            // shown; the callback still reports failure and the form falls back to
                            // plan data.
                            String msg = "查询失败！数据库中存在 0 条货架方案督导跟踪记录！";
                            if (!msg.equals(response.getMsg())) {
                                ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
                            }
                        } else {
                            // applyDraft runs before the callback, so by the time onDraftLoaded
                            // runs the fields already hold the draft.
                            applyDraft(response.getData());
                        }
                        if (null != callback)
                            callback.onComplete(response.getData(), response.isSuccess());
                    }

                    @Override
                    public void onFail(int statusCode, String errMsg) {
                        // The callback still runs, so the form is filled from the plan after the
                        // toast.
                        ToastUtils.showText(getApplicationContext(), "获取保存的草稿失败！code:" + statusCode);
                        if (null != callback) callback.onComplete(null, false);
                    }
                });
    }

    private final int indexZero = 0;
    private final int indexOne = 1;
    private final int indexTwo = 2;
    private final int indexThree = 3;
    private final int indexFour = 4;
    private final int indexFive = 5;
    private final int indexSix = 6;
    private final int indexSeven = 7;

    // 回显草稿
    private void applyDraft(GjzlbCaoGaoVo caoGaoVo) {
        // Restores a saved draft field by field. The plain text fields are overwritten even when
        // the draft value is null, which clears them, while check date, approver, activity type
        // and unit are only applied when present. Drafts whose version is "1" are not restored;
        // the form is built from the plan instead, and save always writes version 2.
        if (caoGaoVo == null) return;
        draftVo = caoGaoVo;
        // 版本1的草稿按方案数据初始化
        if ("1".equals(draftVo.getVersion())) {
            fillFormFromPlan();
            return;
        }
        supervisor1Edit.setText(draftVo.getDdyxm1());
        supervisor2Edit.setText(draftVo.getDdyxm2());
        totalCountEdit.setText(draftVo.getFagj());
        areaEdit.setText(draftVo.getCcqy());
        remarkEdit.setText(draftVo.getBz());
        planNameEdit.setText(draftVo.getCcfa());
        String checkDate = draftVo.getJcrq();
        if (!TextUtils.isEmpty(checkDate)) {
            // The stored yyyy-MM-dd value stays as the tag for sending; only the visible text is
            // reformatted by DateUtils.formatDate.
            String formatDate = DateUtils.formatDate(checkDate);
            checkTimeText.setText(formatDate);
            checkTimeText.setTag(checkDate);
        }
        String approverId = draftVo.getExa_approver();
        // Needs the adapter set by loadApprovers, which is why the draft is loaded only after the
        // approvers have come back.
        if (!TextUtils.isEmpty(approverId) && approverSpinner.getAdapter() != null) {
            ApproverSpinnerAdapter adapter = (ApproverSpinnerAdapter) approverSpinner.getAdapter();
            int selectIndex = adapter.getPositionById(approverId);
            // The index is computed now from the current adapter, and the selection itself is
            // posted to run 150 ms later on the spinner's queue.
            approverSpinner.postDelayed(() -> setApproverSelection(selectIndex), 150);
        }
        String actType = draftVo.getHdlx();
        if (!TextUtils.isEmpty(actType)) {
            activityTypeText.setText(actType);
        }
        String units = draftVo.getFagj_unit();
        if (!TextUtils.isEmpty(units)) {
            // The unit is looked up by its text in the header unit adapter and selected after the
            // same 150 ms delay.
            int index = totalUnitAdapter.indexOfId(units);
            totalUnitSpinner.postDelayed(() -> setUnitSelection(index), 150);
        }
        // Each saved item is rebuilt through addItemView, which also restores its month rows, and
        // the total is then recomputed from those rebuilt rows.
        List<GjzlbCaoGaoVo.CllxDataBean> dataList = draftVo.getCllxData();
        if (dataList != null && !dataList.isEmpty()) {
            for (GjzlbCaoGaoVo.CllxDataBean bean : dataList) {
                addItemView(bean);
            }
            updateTotalAmount();
        }
    }

    private void setApproverSelection(int index) {
        approverSpinner.setSelection(index);
    }

    private void setUnitSelection(int index) {
        totalUnitSpinner.setSelection(index);
    }

    /**
     * Names an item by its cllxjb level. Level "1" or empty gives the cllx name alone, level "2"
     * gives the cllx name in brackets followed by the cs name, for example (A)B, and any other
     * level gives null, which leaves the type field empty.
     */
    private String buildActivityName(FangAnDengJiListVo.FamxDataBean item) {
        String cllxName = item.getCllxName();
        String cspitem = item.getCsName();
        String itemLevel = item.getCllxjb();
        if ("1".equals(itemLevel) || TextUtils.isEmpty(itemLevel)) {
            return cllxName;
        } else if ("2".equals(itemLevel)) {
            return "(" + cllxName + ")" + cspitem;
        } else {
            return null;
        }
    }

    /**
     * Turns one plan entry into a draft bean and adds it as an item. The id prefers csid and falls
     * back to cllxId; when both are empty the entry is skipped with a toast and a log line, so it
     * adds neither an item nor a view.
     */
    private void addItemFromPlan(FangAnDengJiListVo.FamxDataBean item) {
        GjzlbCaoGaoVo.CllxDataBean bean = new GjzlbCaoGaoVo.CllxDataBean();
        String itemId = item.getCsid();
        if (TextUtils.isEmpty(itemId)) itemId = item.getCllxId();
        if (TextUtils.isEmpty(itemId)) {
            ToastUtils.showText(getApplicationContext(), "陈列未找到！");
            LogUtils.logFormat("陈列类型未找到", new Object[0]);
            return;
        }
        bean.setCllxId(itemId);
        bean.setCllxmc(buildActivityName(item));
        bean.setClcpmc(item.getFxh_clcp());
        // hdsjShow must contain a hyphen between start and end, or periods[1] is out of range.
        // Example: Y年M月-Y2年M2月 splits into Y年M月 and Y2年M2月, and replacing 年 and 月 with hyphens
        // gives Y-M- and Y2-M2-. The trailing hyphen does not matter, because addItemView parses
        // with yyyy-MM and DateFormat.parse stops reading after the month.
        String period = planData.getHdsjShow();
        String[] periods = period.split("-");
        String startPeriod = periods[0];
        String endPeriod = periods[1];
        startPeriod = startPeriod.replaceAll("年", "-");
        startPeriod = startPeriod.replaceAll("月", "-");
        endPeriod = endPeriod.replaceAll("年", "-");
        endPeriod = endPeriod.replaceAll("月", "-");
        bean.setKsclny(startPeriod);
        bean.setJsclny(endPeriod);
        bean.setClgg(item.getClgg());
        bean.setClfy(item.getGyfy());
        bean.setSjclsl(item.getClgs());
        addItemView(bean);
    }

    // 添加一个陈列项
    private void addItemView(GjzlbCaoGaoVo.CllxDataBean dataBean) {
        // Inflates one item form, builds its month rows, fills it from the bean, and stores the
        // holder as the view's tag, which updateTotalAmount, save and validateAndBuildItems cast
        // back. A null bean gives an untouched empty item; the add button passes a new empty bean,
        // which goes through the fill-in branch with empty values.
        View addItemView = getLayoutInflater().inflate(
                R.layout.du_dao_gen_zong_ji_lu_biao_item_display_add_layout, itemsLayout, false);
        // 初始化
        ClProductFormHolder holder = new ClProductFormHolder(addItemView);
        // Each item gets its own start and end month picker, created on first use and kept on the
        // holder.
        holder.getTimeLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartEndDatePicker(holder);
            }
        });
        // Month rows are added before the tag is set and the view is attached. They follow
        // activityTime, not the item's own start and end months.
        addMonthRows(holder, dataBean);
        addItemView.setTag(holder);
        // 删除按钮
        holder.getDeleteButton().setOnClickListener(v -> confirmDeleteItem(addItemView, v));
        if (dataBean != null) {
            holder.getTypeEdit().setText(dataBean.getCllxmc());
            holder.getProductEdit().setText(dataBean.getClcpmc());
            holder.getSpecEdit().setText(dataBean.getClgg());
            holder.getCostEdit().setText(dataBean.getClfy());
            holder.getActualCountEdit().setText(dataBean.getSjclsl());
            // The id is kept as the holder's label and sent back as cllxId by save and submit.
            holder.setLabel(dataBean.getCllxId());
            String start = dataBean.getKsclny();
            String end = dataBean.getJsclny();
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
                // Calendar.MONTH is zero-based, hence the +1: a month parsed as 03 reads as 2 and
                // is stored as 3. The holder keeps the start year in the third index, the start
                // month in the first, the end year in the fourth and the end month in the second;
                // the picker, save and submit use the same mapping.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
                try {
                    Date from = dateFormat.parse(start);
                    Date to = dateFormat.parse(end);
                    Calendar fromCal = Calendar.getInstance();
                    Calendar toCal = Calendar.getInstance();
                    fromCal.setTime(from);
                    toCal.setTime(to);
                    int year1 = fromCal.get(Calendar.YEAR);
                    int month1 = fromCal.get(Calendar.MONTH) + 1;
                    int year2 = toCal.get(Calendar.YEAR);
                    int month2 = toCal.get(Calendar.MONTH) + 1;
                    holder.setThirdIndex(year1);
                    holder.setFirstIndex(month1);
                    holder.setFourthIndex(year2);
                    holder.setSecondIndex(month2);
                    holder.getTimeMsgText().setText(String.format("%d年%d月-%d年%d月",
                            year1,
                            month1,
                            year2,
                            month2));
                } catch (ParseException e) {
                    // An unparsable period is only logged; the holder's year and month indices are
                    // not set here and the time text stays as inflated.
                    e.printStackTrace();
                }
            }
            // The count unit is matched by its text in the holder's unit adapter and selected 150
            // ms later, as with the header spinners.
            String displayCountUnit = dataBean.getSjclsl_unit();
            if (!TextUtils.isEmpty(displayCountUnit) && holder.getUnitAdapter() != null) {
                int selectIndex = holder.getUnitAdapter().indexOfId(displayCountUnit);
                holder.getActualCountSpinner().postDelayed(
                        () -> setCountUnitSelection(holder, selectIndex), 150);
            }
        }
        itemsLayout.addView(addItemView);
    }

    /**
     * Asks for confirmation in an XPopup dialog; only the confirm action removes the item.
     */
    private void confirmDeleteItem(View itemView, View v) {
        new XPopup.Builder(getHostContext()).asConfirm(
                "提示", "确定删除吗？", () -> removeItem(itemView))
                .show();
    }

    /**
     * The total must be recomputed after removal because it is summed from the item views that
     * remain in itemsLayout.
     */
    private void removeItem(View itemView) {
        itemsLayout.removeView(itemView);
        // 更新总计
        updateTotalAmount();
    }

    /**
     * Posted helper that applies a restored count unit to an item's spinner.
     */
    private static void setCountUnitSelection(ClProductFormHolder holder, int value) {
        holder.getActualCountSpinner().setSelection(value);
    }

    /**
     * 开始、结束年月选择
     */
    private void showStartEndDatePicker(ClProductFormHolder holder) {
        // On confirm, the end year is checked against the start year first. Then year and month
        // are joined into one number, the year followed by DateUtils.formatMonth's text for the
        // month, and compared. With two-digit month text, May and March of the same year compare
        // as Y05 against Y03. On a rejection the toast shows and the holder keeps its earlier
        // dates.
        StartEndDatePickerDialog datePickerDialog = holder.getDatePickerDialog();
        if (datePickerDialog == null) {
            datePickerDialog = new StartEndDatePickerDialog(context,
                    new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            // The listener reads the dialog back through the holder, which
                            // receives it right after the first show, so it is set by the time the
                            // user confirms.
                            int year1 = holder.getDatePickerDialog().getStartYear();
                            int year2 = holder.getDatePickerDialog().getEndYear();
                            if (year2 < year1) {
                                ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
                                return;
                            }
                            int month1 = holder.getDatePickerDialog().getStartMonth();
                            int month2 = holder.getDatePickerDialog().getEndMonth();
                            String startTimeStr = DateUtils.formatMonth(month1);
                            String endTimeStr = DateUtils.formatMonth(month2);
                            int value1 = Integer.parseInt(year1 + startTimeStr);
                            int value2 = Integer.parseInt(year2 + endTimeStr);
                            if (value2 < value1) {
                                ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
                                return;
                            }
                            holder.setThirdIndex(year1);
                            holder.setFirstIndex(month1);
                            holder.setFourthIndex(year2);
                            holder.setSecondIndex(month2);
                            holder.getTimeMsgText().setText(String.format("%d年%d月-%d年%d月",
                                    year1,
                                    month1,
                                    year2,
                                    month2));
                        }
                    });
            // defaultCalendar is taken from TimeUtils.getServerTime on first use and then kept for
            // every later item.
            if (defaultCalendar == null) {
                long time = TimeUtils.getServerTime();
                defaultCalendar = Calendar.getInstance();
                defaultCalendar.setTimeInMillis(time);
            }
            int month = defaultCalendar.get(Calendar.MONTH);
            datePickerDialog.show();
            holder.setDatePickerDialog(datePickerDialog);
        } else {
            datePickerDialog.show();
        }
    }

    /**
     * Builds one ChouchaHolder row per calendar month of activityTime, both ends included, and
     * adds each row to the item. Draft month values are matched by their jcny key against each
     * row's yyyy-MM tag, so rows with no match start blank and draft months outside the period are
     * dropped. Each row's cost field refreshes the total on every change.
     */
    private void addMonthRows(ClProductFormHolder holder, GjzlbCaoGaoVo.CllxDataBean dataBean) {
        List<Calendar> monthList;
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The result is written back to the field, so later calls see the hyphen form and
        // repeating the replacement changes nothing. The split needs at least one hyphen, or
        // values[1] is out of range.
        activityTime = activityTime.replaceAll("/", "-");
        String[] values = activityTime.split("-");
        String start0 = values[0];
        String end0 = values[1];
        start0 = start0.replaceAll("年", "-");
        start0 = start0.replaceAll("月", "-");
        end0 = end0.replaceAll("年", "-");
        end0 = end0.replaceAll("月", "-");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        // If a parse fails, any calendar not yet set keeps the current time. For example, when
        // both fail the period is the current month alone and exactly one row is built.
        try {
            Date date0 = df.parse(start0);
            Date date1 = df.parse(end0);
            start.setTime(date0);
            end.setTime(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        monthList = listMonths(start, end);
        if (monthList == null) return;
        // 样式设置
        float gap = 10;
        int gapPx = DensityUtil.dip2px(context, gap);
        LinearLayout anchor = new LinearLayout(context);
        anchor.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams paramsAnchor = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsAnchor.topMargin = gapPx;
        paramsAnchor.bottomMargin = gapPx;
        paramsAnchor.leftMargin = gapPx;
        paramsAnchor.rightMargin = gapPx;
        anchor.setLayoutParams(paramsAnchor);
        anchor.setBackgroundResource(R.drawable.kc_back_icon);
        // Draft month rows keyed by jcny; a repeated jcny keeps the last one.
        Map<String, GjzlbCaoGaoVo.CllxDataBean.JcmxDataBean> drafDetailMap = new HashMap<>();
        if (dataBean != null) {
            List<GjzlbCaoGaoVo.CllxDataBean.JcmxDataBean> drafItemMonthList = dataBean.getJcmxData();
            if (drafItemMonthList != null) {
                for (GjzlbCaoGaoVo.CllxDataBean.JcmxDataBean bean : drafItemMonthList) {
                    drafDetailMap.put(bean.getJcny(), bean);
                }
            }
        }
        List<EditText> costEditList = new ArrayList<>();
        for (Calendar month : monthList) {
            View myItemView = getLayoutInflater().inflate(
                    R.layout.du_dao_gen_zong_ji_lu_biao_item_add_layout, itemsLayout, false);
            ChouchaHolder holder1 = new ChouchaHolder(myItemView);
            final String DATE_FORMAT = "yyyy年MM月";
            final String DATE_FORMAT2 = "yyyy-MM";
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
            final SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(DATE_FORMAT2);
            final String time = simpleDateFormat.format(month.getTime());
            final String time2 = simpleDateFormat2.format(month.getTime());
            holder1.getTitleText().setText(time);
            // The yyyy-MM tag, not the shown title, is what save and submit send as jcny; the
            // title text only appears in submit's error toasts.
            holder1.getTitleText().setTag(time2);
            myItemView.setTag(holder1);
            costEditList.add(holder1.getClfyEdit());
            // Rows are filled only when the draft has that exact month; their unit spinners are
            // set 150 ms later, as elsewhere.
            GjzlbCaoGaoVo.CllxDataBean.JcmxDataBean detail = drafDetailMap.get(time2);
            if (detail != null) {
                holder1.getJzxhgslEdit().setText(detail.getScjzxhgsl());
                holder1.getSjscslEdit().setText(detail.getXcccsl());
                holder1.getHgslEdit().setText(detail.getHgsl());
                holder1.getClfyEdit().setText(detail.getClfy());
                String siteCountUnit = detail.getScjzxhgsl_unit();
                if (!TextUtils.isEmpty(siteCountUnit) && holder1.getJzxhcAdapter() != null) {
                    int selectIndex = holder1.getJzxhcAdapter().indexOfId(siteCountUnit);
                    holder1.getJzxhcSpinner().postDelayed(
                            () -> setScjzxhgslUnit(holder1, selectIndex), 150);
                }
                String actSampleUnit = detail.getXcccsl_unit();
                if (!TextUtils.isEmpty(actSampleUnit) && holder1.getXcccAdapter() != null) {
                    int selectIndex = holder1.getXcccAdapter().indexOfId(actSampleUnit);
                    holder1.getXcccSpinner().postDelayed(
                            () -> setXcccslUnit(holder1, selectIndex), 150);
                }
                String qualifiedUnit = detail.getHgsl_unit();
                if (!TextUtils.isEmpty(qualifiedUnit) && holder1.getChhgAdapter() != null) {
                    int selectIndex = holder1.getChhgAdapter().indexOfId(qualifiedUnit);
                    holder1.getChhgSpinner().postDelayed(
                            () -> setHgslUnit(holder1, selectIndex), 150);
                }
            }
            // Each keystroke in a month's cost field recomputes the total amount over all items.
            holder1.getClfyEdit().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateTotalAmount();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            holder.addCheckView(myItemView);
        }
    }

    /**
     * This and the next two posted helpers select a restored unit in one of a month row's three
     * unit spinners.
     */
    private static void setScjzxhgslUnit(ChouchaHolder holder, int value) {
        holder.getJzxhcSpinner().setSelection(value);
    }

    private static void setXcccslUnit(ChouchaHolder holder, int value) {
        holder.getXcccSpinner().setSelection(value);
    }

    private static void setHgslUnit(ChouchaHolder holder, int value) {
        holder.getChhgSpinner().setSelection(value);
    }

    /**
     * Sums ClProductFormHolder.sumCheckData over every item in itemsLayout, starting from zero, so
     * with no items the amount shows 0. Every child of itemsLayout must carry a
     * ClProductFormHolder tag, which addItemView sets before adding it. The amount field is
     * overwritten, so any typed value is replaced on the next recalculation.
     */
    private void updateTotalAmount() {
        int count = itemsLayout.getChildCount();
        BigDecimal amount = new BigDecimal(0);
        for (int i = 0; i < count; i++) {
            View child = itemsLayout.getChildAt(i);
            ClProductFormHolder holder = (ClProductFormHolder) child.getTag();
            amount = amount.add(holder.sumCheckData());
        }
        amountEdit.setText(amount.toString());
    }

    /**
     * Walks month by month from start, keeping each month before end or in the same month as end,
     * so both ends count: March to May of one year yields March, April and May. Each entry is a
     * separate clone. If start lies after end's month the list is empty, addMonthRows adds no
     * rows, and submit later reports the item's check data as empty.
     */
    private List<Calendar> listMonths(Calendar start, Calendar end) {
        // 校验入参合法性
        if (start == null || end == null) {
            return null;
        }
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM");
        List<Calendar> calendars = new ArrayList<>();
        Calendar calendar = (Calendar) start.clone();
        while (calendar.before(end) || isSameMonth(calendar, end)) {
            Calendar cloneCalendar = (Calendar) calendar.clone();
            String monthName = simpleDate.format(cloneCalendar.getTime());
            calendars.add(cloneCalendar);
            calendar.add(Calendar.MONTH, 1);
        }
        return calendars;
    }


    /**
     * 比较两个calendar是否在同一个月
     */
    private boolean isSameMonth(Calendar c1, Calendar c2) {
        // Compares only year and month, ignoring day and time; null on either side counts as
        // different.
        if (c1 == null || c2 == null) {
            return false;
        }
        int y1 = c1.get(Calendar.YEAR);
        int y2 = c2.get(Calendar.YEAR);
        int m1 = c1.get(Calendar.MONTH);
        int m2 = c2.get(Calendar.MONTH);
        return y1 == y2 && m1 == m2;
    }

    /**
     * Wires the buttons, pickers and watchers. The activity itself is the TextWatcher for the five
     * header edits, so typing in any of them refreshes the summary. The contacts picker is started
     * with request code 1, which onActivityResult handles apart from the two signature codes.
     */
    @Override
    protected void initData() {
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProgressAndFinish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        signer1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignPaint(sign1RequestCode);
            }
        });
        signer2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSignPaint(sign2RequestCode);
            }
        });
        selectedUserLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, ShenQingShenPiSelectContactsActivity.class), 1);
            }
        });
        checkTimeLayout.setOnClickListener(this::onCheckTimeClick);
        supervisor1Edit.addTextChangedListener(this);
        supervisor2Edit.addTextChangedListener(this);
        areaEdit.addTextChangedListener(this);
        planNameEdit.addTextChangedListener(this);
        totalCountEdit.addTextChangedListener(this);
        activityTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActivityTypePicker();
            }
        });
        // A unit change also refreshes the summary, which shows the unit at its end.
        totalUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateSummaryText();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        addItemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new blank item still gets month rows for the whole activity period; its label
                // is set from the empty bean.
                addItemView(new GjzlbCaoGaoVo.CllxDataBean());
            }
        });
    }

    /**
     * The dialog is built once and reused. Its callback month is one-based and is converted to
     * Calendar's zero-based month; the text shows the dialog's own formatted string while the tag
     * keeps yyyy-MM-dd for sending and for the summary.
     */
    private void onCheckTimeClick(View view) {
        if (dateDialog == null) {
            dateDialog = new GregorianLunarCalendarDialog(
                    getHostContext(),
                    new GregorianLunarCalendarDialog.Callback() {

                        @Override
                        public void onDateListener(boolean isLunar, int year, int month, int day, String formatStr) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, month - 1);
                            calendar.set(Calendar.DATE, day);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String tagStr = sdf.format(calendar.getTime());
                            checkTimeText.setText(formatStr);
                            checkTimeText.setTag(tagStr);
                            updateSummaryText();
                        }
                    });
            dateDialog.setTitle("请选择检查时间");
            dateDialog.setGregorianSingle(true);
        }
        dateDialog.show();
    }

    /**
     * Saves a draft without validation. Every non-empty header field, item value and month value
     * goes into a map sent as JSON with version 2, which makes applyDraft restore it rather than
     * rebuild from the plan. Spinner texts of 请选择 become null and are left out. Items use the same
     * keys as submit's cllxData.
     */
    private void save() {
        Object checkTimeTag = checkTimeText.getTag();
        String checkTime = (checkTimeTag != null) ? checkTimeTag.toString() : null;
        String supervisor1 = supervisor1Edit.getText().toString().trim();
        String supervisor2 = supervisor2Edit.getText().toString().trim();
        String amount = amountEdit.getText().toString().trim();
        String remark = remarkEdit.getText().toString().trim();
        String area = areaEdit.getText().toString().trim();
        String planName = planNameEdit.getText().toString().trim();
        String activityType = activityTypeText.getText().toString().trim();
        String totalCount = totalCountEdit.getText().toString().trim();
        // The unit spinner must have a selection here, or toString fails; its adapter is set in
        // initListeners.
        String totalUnit = totalUnitSpinner.getSelectedItem().toString();
        totalUnit = "请选择".equals(totalUnit) ? null : totalUnit;
        HashMap<String, Object> dataItem = new HashMap<>();
        // Before loadApprovers sets an adapter, getSelectedItem returns null and the approver is
        // skipped; otherwise the adapter's items must be GuDingLiuChengVo for the cast to hold.
        GuDingLiuChengVo approver = (GuDingLiuChengVo) approverSpinner.getSelectedItem();
        if (!TextUtils.isEmpty(amount)) {
            dataItem.put("suggestion_amount", amount);
        }
        if (approver != null && !TextUtils.isEmpty(approver.getGdlcId())) {
            dataItem.put("exa_approver", approver.getGdlcId());
        }
        if (!TextUtils.isEmpty(checkTime)) {
            dataItem.put("jcrq", checkTime);
        }
        if (!TextUtils.isEmpty(supervisor1)) {
            dataItem.put("ddyxm1", supervisor1);
        }
        if (!TextUtils.isEmpty(supervisor2)) {
            dataItem.put("ddyxm2", supervisor2);
        }
        if (!TextUtils.isEmpty(area)) {
            dataItem.put("ccqy", area);
        }
        if (!TextUtils.isEmpty(planName)) {
            dataItem.put("ccfa", planName);
        }
        if (!TextUtils.isEmpty(activityType)) {
            dataItem.put("hdlx", activityType);
        }
        if (!TextUtils.isEmpty(totalCount)) {
            dataItem.put("fagj", totalCount);
        }
        if (!TextUtils.isEmpty(totalUnit)) {
            dataItem.put("fagj_unit", totalUnit);
        }
        if (!TextUtils.isEmpty(remark)) {
            dataItem.put("bz", remark);
        }
        dataItem.put("version", 2);
        String startTime;
        String endTime;
        int cllxCount = itemsLayout.getChildCount();
        List<HashMap<String, Object>> monthItemList = new ArrayList<>();
        for (int i = 0; i < cllxCount; i++) {
            HashMap<String, Object> monthItem = new HashMap<>();
            View realClView = itemsLayout.getChildAt(i);
            ClProductFormHolder holder = (ClProductFormHolder) realClView.getTag();
            int checkCount = holder.getCheckDataLayout().getChildCount();
            String actualCountUnit = holder.getActualCountSpinner().getSelectedItem().toString();
            actualCountUnit = "请选择".equals(actualCountUnit) ? null : actualCountUnit;
            String cllxName = holder.getTypeEdit().getText().toString().trim();
            int startYear = holder.getThirdIndex();
            int startMonth = holder.getFirstIndex();
            int endYear = holder.getFourthIndex();
            int endMonth = holder.getSecondIndex();
            String productName = holder.getProductEdit().getText().toString().trim();
            startTime = formatYearMonth(startYear, startMonth);
            endTime = formatYearMonth(endYear, endMonth);
            String spec = holder.getSpecEdit().getText().toString().trim();
            String cost = holder.getCostEdit().getText().toString().trim();
            String actualCount = holder.getActualCountEdit().getText().toString().trim();
            if (!TextUtils.isEmpty(cllxName)) monthItem.put("cllxmc", cllxName);
            String rowId = holder.getLabel();
            // Unlike the other keys, cllxId is put without an emptiness check.
            monthItem.put("cllxId", rowId);
            if (!TextUtils.isEmpty(startTime)) monthItem.put("ksclny", startTime);
            if (!TextUtils.isEmpty(endTime)) monthItem.put("jsclny", endTime);
            if (!TextUtils.isEmpty(productName)) monthItem.put("clcpmc", productName);
            if (!TextUtils.isEmpty(spec)) monthItem.put("clgg", spec);
            if (!TextUtils.isEmpty(cost)) monthItem.put("clfy", cost);
            if (!TextUtils.isEmpty(actualCount)) monthItem.put("sjclsl", actualCount);
            if (!TextUtils.isEmpty(actualCountUnit)) monthItem.put("sjclsl_unit", actualCountUnit);
            List<HashMap<String, String>> monthList = new ArrayList<>();
            for (int j = 0; j < checkCount; j++) {
                HashMap<String, String> itemMonth;
                ChouchaHolder myHolder =
                        (ChouchaHolder) holder.getCheckDataLayout().getChildAt(j).getTag();
                String hgsl = myHolder.getHgslEdit().getText().toString().trim();
                String xcccsl = myHolder.getSjscslEdit().getText().toString().trim();
                String yearMonth = myHolder.getTitleText().getText().toString().trim();
                // The row's yyyy-MM tag becomes jcny, the same key addMonthRows matches on when
                // the draft is loaded back.
                String officeName = myHolder.getTitleText().getTag().toString();
                String scjzxhgsl = myHolder.getJzxhgslEdit().getText().toString().trim();
                String scjzxhgslUnit = myHolder.getJzxhcSpinner().getSelectedItem().toString();
                String xcccslUnit = myHolder.getXcccSpinner().getSelectedItem().toString();
                String hgslUnit = myHolder.getChhgSpinner().getSelectedItem().toString();
                String clfy = myHolder.getClfyEdit().getText().toString().trim();
                scjzxhgslUnit = "请选择".equals(scjzxhgslUnit) ? null : scjzxhgslUnit;
                xcccslUnit = "请选择".equals(xcccslUnit) ? null : xcccslUnit;
                hgslUnit = "请选择".equals(hgslUnit) ? null : hgslUnit;
                itemMonth = new HashMap<>();
                if (!TextUtils.isEmpty(scjzxhgsl)) itemMonth.put("scjzxhgsl", scjzxhgsl);
                if (!TextUtils.isEmpty(officeName)) itemMonth.put("jcny", officeName);
                if (!TextUtils.isEmpty(xcccsl)) itemMonth.put("xcccsl", xcccsl);
                if (!TextUtils.isEmpty(hgsl)) itemMonth.put("hgsl", hgsl);
                if (!TextUtils.isEmpty(scjzxhgslUnit)) itemMonth.put("scjzxhgsl_unit",
                        scjzxhgslUnit);
                if (!TextUtils.isEmpty(xcccslUnit)) itemMonth.put("xcccsl_unit", xcccslUnit);
                if (!TextUtils.isEmpty(hgslUnit)) itemMonth.put("hgsl_unit", hgslUnit);
                if (!TextUtils.isEmpty(clfy)) itemMonth.put("clfy", clfy);
                // Empty month rows and empty items are dropped, so a form with nothing typed sends
                // only the header fields and the version.
                if (!itemMonth.isEmpty()) monthList.add(itemMonth);
            }
            if (!monthList.isEmpty()) monthItem.put("jcmxData", monthList);
            if (!monthItem.isEmpty()) monthItemList.add(monthItem);
        }
        if (!monthItemList.isEmpty()) dataItem.put("cllxData", monthItemList);
        if (dataItem.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "保存成功");
            return;
        }
        String rawJson = GsonUtils.toJson(dataItem);
        FangAnDengJiApi.submitHjfaFollowUp(BaseApplication.getInstance().getCurrentUserId(), planId,
                rawJson,
                new BaseResponseCallBack<Object>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        if (response.isSuccess()) {
                            ToastUtils.showText(getApplicationContext(), "保存成功！");
                        } else {
                            ToastUtils.showText(getApplicationContext(), "保存失败！" + response.getMsg());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFail(int statusCode, String errMsg) {
                        hideProgress();
                        ToastUtils.showText(getApplicationContext(), "保存失败！code:" + statusCode);
                    }
                });
    }

    private void showActivityTypePicker() {
        // The popup is built once and cached in popupView, so the draft preselection is read only
        // on the first open.
        if (popupView == null) {
            CenterListCheckBoxPopupView customCenterList = new CenterListCheckBoxPopupView(this);
            customCenterList.setStringData("请选择活动类型", new String[]{"普通陈列", "专柜", "地堆"}, null);
            if (draftVo != null) {
                String hdlxStr = draftVo.getHdlx();
                if (!TextUtils.isEmpty(hdlxStr)) {
                    // The draft text is split on 、 and on ，, and whichever gives more parts wins;
                    // for example 专柜，地堆 splits into two on ， and stays whole on 、, so the two-part
                    // list is used.
                    String[] hdlxs = hdlxStr.split("、");
                    String[] hdlxs2 = hdlxStr.split("，");
                    if (hdlxs2.length > hdlxs.length) hdlxs = hdlxs2;
                    Set<String> defaultData = new HashSet<>();
                    for (String tlp : hdlxs) {
                        defaultData.add(tlp);
                    }
                    customCenterList.setSelectDataText(defaultData);
                }
            }
            customCenterList.setOnSelectListener(new CenterListCheckBoxPopupView.OnSelectListener() {
                @Override
                public void onSelect(List<Integer> selectedIndexs, List<String> selectedDatas) {
                    if (selectedDatas == null || selectedDatas.isEmpty()) {
                        activityTypeText.setText(null);
                        updateSummaryText();
                    } else {
                        // Choices are joined with 、 and the trailing one removed: picking 普通陈列 and
                        // 地堆 gives 普通陈列、地堆. An empty choice clears the text.
                        StringBuilder builder = new StringBuilder();
                        for (String data : selectedDatas) {
                            builder.append(data);
                            builder.append('、');
                        }
                        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
                        activityTypeText.setText(builder);
                        updateSummaryText();
                    }
                }
            });
            popupView = new XPopup.Builder(getHostContext())
                    .asCustom(customCenterList);
        }
        popupView.show();
    }

    BasePopupView popupView;
    private Calendar defaultCalendar;

    /**
     * Validates the header fields in a fixed order, stopping at the first problem with a toast,
     * then builds a string map and hands item validation and upload to a pool thread. Both
     * signatures and an approver with an id are required. Item checks happen later in
     * validateAndBuildItems, so a form that passes here can still be rejected there.
     */
    private void submit() {
        if (isRapidClick()) return;
        lastSubmitTime = System.currentTimeMillis();
        int cllxItemCount = itemsLayout.getChildCount();
        // At least one item must exist; each item's own rows are checked later.
        if (cllxItemCount <= 0) {
            ToastUtils.showText(getApplicationContext(), "陈列检查数据不能为空!");
            return;
        }
        String checkTime = checkTimeText.getText().toString().trim();
        if (TextUtils.isEmpty(checkTime)) {
            ToastUtils.showText(getApplicationContext(), "检查时间不能为空！");
            return;
        }
        // The visible text is only checked for emptiness; the value sent is the tag. The tag holds
        // the yyyy-MM-dd form set by fillFormFromPlan, applyDraft or the date dialog.
        checkTime = checkTimeText.getTag().toString();
        String supervisor1 = supervisor1Edit.getText().toString().trim();
        if (TextUtils.isEmpty(supervisor1)) {
            ToastUtils.showText(getApplicationContext(), "督导员1姓名不能为空");
            return;
        }
        String supervisor2 = supervisor2Edit.getText().toString().trim();
        if (TextUtils.isEmpty(supervisor2)) {
            ToastUtils.showText(getApplicationContext(), "督导员2姓名不能为空");
            return;
        }
        String amountStr = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(amountStr)) {
            ToastUtils.showText(getApplicationContext(), "建议核报金额不能为空！");
            return;
        }
        String remark = remarkEdit.getText().toString().trim();
        String area = areaEdit.getText().toString().trim();
        if (TextUtils.isEmpty(area)) {
            ToastUtils.showText(getApplicationContext(), "方案区域不能为空！");
            return;
        }
        String planName = planNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(planName)) {
            ToastUtils.showText(getApplicationContext(), "方案名称不能为空！");
            return;
        }
        String activityType = activityTypeText.getText().toString().trim();
        if (TextUtils.isEmpty(activityType)) {
            ToastUtils.showText(getApplicationContext(), "活动类型不能为空！");
            return;
        }
        String totalCount = totalCountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(totalCount)) {
            ToastUtils.showText(getApplicationContext(), "方案共计数量不能为空！");
            return;
        }
        String totalUnit = totalUnitSpinner.getSelectedItem().toString();
        if ("请选择".equals(totalUnit)) {
            ToastUtils.showText(getApplicationContext(), "方案共计单位不能为空！");
            return;
        }
        if (TextUtils.isEmpty(firstSignImagePath) || TextUtils.isEmpty(secondSignImagePath)) {
            ToastUtils.showText(getApplicationContext(), "必须两个督导员签名！");
            return;
        }
        GuDingLiuChengVo approver = (GuDingLiuChengVo) approverSpinner.getSelectedItem();
        if (approver == null || TextUtils.isEmpty(approver.getGdlcId())) {
            ToastUtils.showText(getApplicationContext(), "审批流程不能为空");
            return;
        }
        // These files are sent with the data and deleted after a successful upload.
        List<File> imageFiles = Arrays.asList(new File(firstSignImagePath),
                new File(secondSignImagePath));
        String msid = BaseApplication.getInstance().getCurrentUserId();
        // Unlike save, every header key is sent, the remark included even when empty.
        HashMap<String, String> dataItem = new HashMap<>();
        dataItem.put("msid", msid);
        dataItem.put("action", "sub_data_v4");
        dataItem.put("exa_planid", planId);
        dataItem.put("suggestion_amount", amountStr);
        dataItem.put("exa_approver", approver.getGdlcId());
        dataItem.put("jcrq", checkTime);
        dataItem.put("ddyxm1", supervisor1);
        dataItem.put("ddyxm2", supervisor2);
        dataItem.put("ccqy", area);
        dataItem.put("ccfa", planName);
        dataItem.put("hdlx", activityType);
        dataItem.put("fagj", totalCount);
        dataItem.put("fagj_unit", totalUnit);
        dataItem.put("bz", remark);
        // The rest runs on a ThreadUtils pool thread, so validateAndBuildItems reads the item
        // views from that thread.
        ThreadUtils.ThreadPoolHolder.execute(() -> compressImagesThenUpload(dataItem, imageFiles));
    }

    /**
     * Runs validateAndBuildItems and forwards its JSON and outcome, together with the map and the
     * signature files as given, to onImagesCompressed.
     */
    private void compressImagesThenUpload(final HashMap<String, String> dataItem,
                                          final List<File> imageFiles) {
        validateAndBuildItems(new CompletionCallback<String>() {
            @Override
            public void onComplete(String result, boolean success) {
                onImagesCompressed(dataItem, imageFiles, result, success);
            }
        });
    }

    /**
     * On success the items JSON is added under cllxData and the upload is queued on TaskRunner. On
     * failure only a log line is written; the toast already came from the validation helper.
     */
    private void onImagesCompressed(final HashMap<String, String> dataItem,
                                    final List<File> imageFiles,
                                    String cllxDataStr,
                                    boolean success) {
        if (success) {
            LogUtils.logFormat(cllxDataStr, new Object[0]);
            dataItem.put("cllxData", cllxDataStr);
            TaskRunner.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    uploadData(dataItem, imageFiles);
                }
            });
        } else {
            LogUtils.logFormat("上传内容转换失败！", new Object[0]);
        }
    }

    /**
     * Posts the string map with both signature files. On success the result is RESULT_OK, the
     * local signature files are deleted and the screen finishes. On any failure the screen stays
     * open with its data, so the user can retry once the 5000 ms guard has passed.
     */
    private void uploadData(HashMap<String, String> dataItem, List<File> imageFiles) {
        showProgress("正在上传数据...");
        FangAnDengJiApi.uploadTrackImages(dataItem, imageFiles, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    GenZongJiLuBiaoActivity.this.setResult(Activity.RESULT_OK);
                    deleteFiles(imageFiles);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int statusCode, String errMsg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！" + statusCode);
                hideProgress();
            }
        });
    }

    /**
     * 校验陈列数据是否完整，完整时通过回调返回其Json
     */
    private void validateAndBuildItems(CompletionCallback<String> callback) {
        // Checks each item in order: month rows present, count unit chosen, then type, product,
        // period, spec, cost and actual count; then each month row's cost, three counts and three
        // units. At the first gap it hands the matching error helper to TaskRunner, which shows a
        // toast and reports (null, false), and returns. Only when all pass is the callback called
        // directly with the JSON list and true. Example: an item with empty product and spec
        // reports only the product.
        int cllxItemCount = itemsLayout.getChildCount();
        List<HashMap<String, Object>> monthItemList = new ArrayList<>();
        for (int i = 0; i < cllxItemCount; i++) {
            HashMap<String, Object> monthItem = new HashMap<>();
            View realClView = itemsLayout.getChildAt(i);
            ClProductFormHolder holder = (ClProductFormHolder) realClView.getTag();
            int checkCount = holder.getCheckDataLayout().getChildCount();
            // An item with no month rows, for example when the activity period yields no months,
            // fails here before any field is read.
            if (checkCount == 0) {
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showCheckDataEmptyError(callback);
                    }
                });
                return;
            }
            String actualCountUnit = holder.getActualCountSpinner().getSelectedItem().toString();
            if ("请选择".equals(actualCountUnit)) {
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showDisplayCountEmptyError(callback);
                    }
                });
                return;
            }
            String cllxName = holder.getTypeEdit().getText().toString().trim();
            if (TextUtils.isEmpty(cllxName)) {
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showItemTypeEmptyError(callback);
                    }
                });
                return;
            }
            int startYear = holder.getThirdIndex();
            int startMonth = holder.getFirstIndex();
            int endYear = holder.getFourthIndex();
            int endMonth = holder.getSecondIndex();
            String productName = holder.getProductEdit().getText().toString().trim();
            if (TextUtils.isEmpty(productName)) {
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showProductEmptyError(callback);
                    }
                });
                return;
            }
            // formatYearMonth returns an empty string when the year is 0 or the month text is
            // empty, which is what this check catches.
            String startTime = formatYearMonth(startYear, startMonth);
            String endTime = formatYearMonth(endYear, endMonth);
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showTimeEmptyError(callback);
                    }
                });
                return;
            }
            String spec = holder.getSpecEdit().getText().toString().trim();
            if (TextUtils.isEmpty(spec)) {
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showSpecEmptyError(callback);
                    }
                });
                return;
            }
            String cost = holder.getCostEdit().getText().toString().trim();
            if (TextUtils.isEmpty(cost)) {
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showCostEmptyError(callback);
                    }
                });
                return;
            }
            String actualCount = holder.getActualCountEdit().getText().toString().trim();
            if (TextUtils.isEmpty(actualCount)) {
                TaskRunner.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showActualDisplayCountEmptyError(callback);
                    }
                });
                return;
            }
            monthItem.put("cllxmc", cllxName);
            // The item's id goes with it, as in the saved draft.
            monthItem.put("cllxId", holder.getLabel());
            monthItem.put("ksclny", startTime);
            monthItem.put("jsclny", endTime);
            monthItem.put("clcpmc", productName);
            monthItem.put("clgg", spec);
            monthItem.put("clfy", cost);
            monthItem.put("sjclsl", actualCount);
            monthItem.put("sjclsl_unit", actualCountUnit);
            List<HashMap<String, String>> monthList = new ArrayList<>();
            for (int j = 0; j < checkCount; j++) {
                HashMap<String, String> itemMonth;
                ChouchaHolder myHolder =
                        (ChouchaHolder) holder.getCheckDataLayout().getChildAt(j).getTag();
                String hgsl = myHolder.getHgslEdit().getText().toString().trim();
                String xcccsl = myHolder.getSjscslEdit().getText().toString().trim();
                // The shown title, in yyyy年MM月 form, names the month in the error toasts; the
                // yyyy-MM tag is what gets sent.
                String yearMonth = myHolder.getTitleText().getText().toString().trim();
                String officeName = myHolder.getTitleText().getTag().toString();
                String scjzxhgsl = myHolder.getJzxhgslEdit().getText().toString().trim();
                String scjzxhgslUnit = myHolder.getJzxhcSpinner().getSelectedItem().toString();
                String xcccslUnit = myHolder.getXcccSpinner().getSelectedItem().toString();
                String hgslUnit = myHolder.getChhgSpinner().getSelectedItem().toString();
                String clfy = myHolder.getClfyEdit().getText().toString().trim();
                if (TextUtils.isEmpty(clfy)) {
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            showNamedCostEmptyError(yearMonth, callback);
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(scjzxhgsl)) {
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            showNamedUploadedQualifiedEmptyError(yearMonth, callback);
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(xcccsl)) {
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            showNamedActualSampleEmptyError(yearMonth, callback);
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(hgsl)) {
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            showNamedQualifiedEmptyError(yearMonth, callback);
                        }
                    });
                    return;
                }
                // A unit counts as missing when its spinner shows 请选择 or an empty text; the three
                // units are checked only after the three counts.
                if (TextUtils.isEmpty(scjzxhgslUnit) || "请选择".equals(scjzxhgslUnit)) {
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            showNamedUploadedQualifiedUnitEmptyError(yearMonth, callback);
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(xcccslUnit) || "请选择".equals(xcccslUnit)) {
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            showNamedSampleUnitEmptyError(yearMonth, callback);
                        }
                    });
                    return;
                }
                if (TextUtils.isEmpty(hgslUnit) || "请选择".equals(hgslUnit)) {
                    TaskRunner.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            showNamedSampleQualifiedUnitEmptyError(yearMonth, callback);
                        }
                    });
                    return;
                }
                itemMonth = new HashMap<>();
                itemMonth.put("scjzxhgsl", scjzxhgsl);
                itemMonth.put("jcny", officeName);
                itemMonth.put("xcccsl", xcccsl);
                itemMonth.put("hgsl", hgsl);
                itemMonth.put("scjzxhgsl_unit", scjzxhgslUnit);
                itemMonth.put("xcccsl_unit", xcccslUnit);
                itemMonth.put("hgsl_unit", hgslUnit);
                itemMonth.put("clfy", clfy);
                monthList.add(itemMonth);
            }
            monthItem.put("jcmxData", monthList);
            monthItemList.add(monthItem);
        }
        if (null == callback) return;
        callback.onComplete(GsonUtils.toJson(monthItemList), true);
    }

    /**
     * Each helper below shows its toast and then reports failure with a null result, skipping the
     * report when the callback is null.
     */
    private void showCheckDataEmptyError(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "检查数据不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showDisplayCountEmptyError(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "实际陈列数量不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showItemTypeEmptyError(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列类型名称不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showProductEmptyError(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列产品不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showTimeEmptyError(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列时间不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showSpecEmptyError(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列规格不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showCostEmptyError(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "陈列费用不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showActualDisplayCountEmptyError(CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), "实际陈列数量不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    /**
     * The named helpers put the month title in front of the message, so a row titled Y年M月 with no
     * cost shows Y年M月费用不能为空！.
     */
    private void showNamedCostEmptyError(String yearMonth, CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), yearMonth + "费用不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showNamedUploadedQualifiedEmptyError(String yearMonth, CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(),
                yearMonth + "上传示例平台合格数量不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showNamedActualSampleEmptyError(String yearMonth, CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), yearMonth + "实际抽查数量不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showNamedQualifiedEmptyError(String yearMonth, CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), yearMonth + "合格数量不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showNamedUploadedQualifiedUnitEmptyError(String yearMonth, CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(),
                yearMonth + "上传示例平台合格数量计量单位不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showNamedSampleUnitEmptyError(String yearMonth, CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(), yearMonth + "现场抽查数量计量单位不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    private void showNamedSampleQualifiedUnitEmptyError(String yearMonth, CompletionCallback callback) {
        ToastUtils.showText(getApplicationContext(),
                yearMonth + "现场抽查合格数量计量单位不能为空！");
        if (null == callback) return;
        callback.onComplete(null, false);
    }

    /**
     * Joins the year and DateUtils.formatMonth's text with a hyphen. A year of 0 or an empty month
     * text gives an empty string, which save leaves out and submit rejects.
     */
    private String formatYearMonth(int year, int month) {
        if (year == 0) return "";
        String monthStr = DateUtils.formatMonth(month);
        if (TextUtils.isEmpty(monthStr)) return "";
        return year + "-" + monthStr;
    }

    /**
     * Skips null entries and files that no longer exist.
     */
    private void deleteFiles(List<File> imageFiles) {
        for (File file : imageFiles) {
            if (null != file && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 打开签名板
     */
    private void openSignPaint(int requestCode) {
        // Stores the screen size in ShenPiShowActivity's static fields before starting the signing
        // screen. The request code decides which signature slot onActivityResult fills from the
        // returned path extra.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ShenPiShowActivity.screenWidth = dm.widthPixels;
        ShenPiShowActivity.screenHeight = dm.heightPixels;
        Intent intent = new Intent(context, ShenPiPaintActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    /**
     * Sets the layout and builds the image options used to preview both signatures, with the same
     * drawable shown while loading, for an empty uri and on failure.
     */
    @Override
    protected void initLayout() {
        setContentView(R.layout.du_dao_gen_zong_ji_lu_biao_add_layout);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.noteice_icon).showImageForEmptyUri(R.drawable.noteice_icon)
                .showImageOnFail(R.drawable.noteice_icon).cacheInMemory(true) // 加载图片时会在内存中加载缓存
                .cacheOnDisk(true) // 加载图片时会在磁盘中加载缓存
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Cancelled results and missing data are ignored, so a slot keeps its earlier signature. A
     * result with an empty path still overwrites the stored path while leaving the image as it
     * was, so submit then asks for both signatures again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case sign1RequestCode:
                if (data == null) {
                    return;
                }
                firstSignImagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(firstSignImagePath)) {
                    ImageLoader.getInstance().displayImage("file:///" + firstSignImagePath, signImage1, imageOptions);
                    signImage1.setVisibility(View.VISIBLE);
                }
                break;
            case sign2RequestCode:
                if (data == null) {
                    return;
                }
                secondSignImagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(secondSignImagePath)) {
                    ImageLoader.getInstance().displayImage("file:///" + secondSignImagePath, signImage2, imageOptions);
                    signImage2.setVisibility(View.VISIBLE);
                }
                break;
            // Request code 1 comes from the contacts picker. The same User object is reused across
            // picks, and only its username and nick are updated.
            case 1:
                if (data == null) return;
                String username = data.getStringExtra("username");
                String nick = data.getStringExtra("nick");
                if (selectedUser == null) selectedUser = new User();
                selectedUser.setUsername(username);
                selectedUser.setNick(nick);
                selectedUserText.setText(nick);
                break;
            default:
                break;
        }
    }

    private DisplayImageOptions imageOptions;

    /**
     * Called for the five header edits registered in initData; each change rebuilds the summary.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSummaryText();
    }

    /**
     * Rebuilds the summary sentence from the header fields, with underscores for any blank value.
     * The array is passed to String.format as its whole argument list, so slot n fills the n-th
     * %s: 0 date, 1 and 2 supervisors, 3 area, 4 plan name, 5 activity type, 6 total count, 7
     * unit. That is why the activity type goes into slot 5 although it is set after the count.
     */
    private void updateSummaryText() {
        String supervisor1 = supervisor1Edit.getText().toString().trim();
        String supervisor2 = supervisor2Edit.getText().toString().trim();
        String area = areaEdit.getText().toString().trim();
        String planName = planNameEdit.getText().toString().trim();
        String totalCount = totalCountEdit.getText().toString().trim();
        String activityType = activityTypeText.getText().toString().trim();
        Object totalUnitObj = totalUnitSpinner.getSelectedItem();
        String totalUnit = (totalUnitObj == null || "请选择".equals(totalUnitObj)) ? null : totalUnitObj.toString();
        Object[] datas = new Object[]{
                "____年__月__日",
                "___",
                "___",
                "___",
                "___",
                "___",
                "___",
                "___"
        };
        // The date comes from the yyyy-MM-dd tag, not the visible text, and is shown again as
        // yyyy年MM月dd日; a tag that fails to parse leaves the placeholder.
        Object checkTimeObj = checkTimeText.getTag();
        if (checkTimeObj != null) {
            String checkTime = checkTimeObj.toString();
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // 根据当前格式生成Date
                Date date = format2.parse(checkTime);
                datas[0] = format1.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(supervisor1)) datas[1] = supervisor1;
        if (!TextUtils.isEmpty(supervisor2)) datas[2] = supervisor2;
        if (!TextUtils.isEmpty(area)) datas[3] = area;
        if (!TextUtils.isEmpty(planName)) datas[4] = planName;
        if (!TextUtils.isEmpty(totalCount)) datas[6] = totalCount;
        if (!TextUtils.isEmpty(activityType)) datas[5] = activityType;
        if (!TextUtils.isEmpty(totalUnit)) datas[7] = totalUnit;
        String summary = String.format("%s ，督导员 %s，%s 根据《市场营销费用督导实施细则》要求，对 %s 区域 %s 示例品牌 %s 活动方案以现场检查的形式进行抽查，方案共计 %s %s 。",
                datas);
        summaryText.setText(summary);
    }

    @Override
    public void afterTextChanged(Editable s) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onClick(View view) {}
}
