/*
 * Activity screen for entering shop display records: one or more display rows, each with a display
 * type and counts, a start-to-end month range, display photos that go through image recognition,
 * and agreement photos. It starts blank, from a FenJiuKhdaVo, or from a JSON map plus image lists
 * saved earlier. In every case it first loads the display-type list from the server and only then
 * builds rows. Each row is held by a DisplayViewHelper in helpers, in the same order as the row
 * views in displayMainLayout, and computeMatchResults compares each row's entered counts with
 * product codes found in the display photos' recognition results. Saving validates all rows on a
 * background thread and returns a JSON map plus both image lists to the calling activity.
 */
package com.ixlevel.work.khda.v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageRecognitionHandler;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndMonthPickerDialog;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.domain.AIProductVo;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.domain.DisplayAiResultVo;
import com.ixlevel.work.khda.domain.DisplayViewHelper;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.loopj.android.http.RequestParams;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * Implements LocationListener so onLocation can store the latest Location in the location field,
 * which is read when a display photo is processed.
 */
public class KhdaEditDisplayActivity extends BaseActivity implements LocationListener {
    /**
     * 请求码
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 112;
    /**
     * Request code for agreement photos taken with the camera; display photos use
     * REQUEST_CODE_TAKE_PHOTO, so onActivityResult can route each result to the right list and
     * processing path.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO_2 = 114;
    /**
     * Request code for an agreement image picked from the gallery; such images are written to a
     * new compressed file rather than overwritten.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 115;
    /**
     * 不更新提示布局
     */
    private LinearLayout updateNotAvailableLayout;
    /**
     * 陈列时间总布局
     */
    private LinearLayout clsjLayout;
    /**
     * 陈列时间
     */
    private TextView clsjTextView;
    /**
     * 陈列时间提示
     */
    private TextView clsjMsgView;
    /**
     * 陈列时间（年）
     */
    private Spinner clsjSpinner;
    /**
     * 陈列时间（季度）
     */
    private Spinner clsjJdSpinner;
    /**
     * 陈列信息布局
     */
    private LinearLayout displayMainLayout;

    /**
     * Tapping this adds another empty, editable display row (wired in initData).
     */
    private TextView addDisplayView;
    /**
     * 陈列类型
     */
    private Spinner cllxSpinner;
    /**
     * 陈列类型
     */
    private TextView cllxTextView;
    /**
     * 货柜数量
     */
    private EditText hzjslEdit;
    /**
     * 挂排数量
     */
    private EditText gpjslEdit;
    /**
     * 货柜展柜数量
     */
    private EditText hzjzgslEdit;
    /**
     * 拨付展柜数量
     */
    private EditText bfzgslEdit;
    /**
     * 陈列提示
     */
    private TextView clMsgView;
    /**
     * 陈列网格
     */
    private ExpandGridView imgListGrid;
    /**
     * 协议提示
     */
    private TextView xyMsgView;
    /**
     * 协议网格
     */
    private ExpandGridView xyImageGridView;

    private JTitleBar titleBar;

    /**
     * Display photos; each may carry the recognition result that computeMatchResults counts
     * products from. Stays null until launch extras or the first processed photo supply a list.
     */
    private List<ImageVo> clImages;
    /**
     * Agreement photos, gathered from the FenJiuKhdaVo, the launch extras, the camera or the
     * gallery; created lazily like clImages.
     */
    private List<ImageVo> xyImages;
    private PhotoGridAdapter clAdapter;
    private ImageGridAdapter xyAdapter;
    /**
     * Display-type options copied into each new row's spinner; set from the server reply and
     * replaceable through a row's data-change callback.
     */
    private List<KhCllxVo> cllxList;

    /**
     * Record passed through launch; when non-null it takes priority over dataJson in
     * loadSavedData.
     */
    private FenJiuKhdaVo khdaVo;

    /**
     * JSON map of string values with the same keys saveData writes (display, startYear,
     * startMonth, endYear, endMonth), so a saved result can be passed back in to resume editing.
     */
    private String dataJson;
    /**
     * Created on first use and then reused, so its starting year is whatever currentYear held at
     * that first opening.
     */
    StartEndMonthPickerDialog monthPicker;
    /**
     * 图片路径
     */
    private String takenPhotoPath, selectedPhotoPath;
    /**
     * Duplicate-type dialog, built once and shown again on later save attempts.
     */
    private MyDialog dialog;
    /**
     * Built fresh at the start of every save and serialized into the result's data extra.
     */
    private HashMap<String, String> resultMap;
    /**
     * Server time, cached on the first opening of the month picker.
     */
    private Calendar calendar;
    private Location location;
    /**
     * Kept in a field because removing a listener needs the same instance that was added.
     */
    private LocationListener locationCallback;
    private View contentView;
    private LinearLayout cllxEditLayout;
    private LinearLayout sfmtLayout;
    private RadioGroup mtRadioGroup;
    private RadioButton unknownRadio;
    private RadioButton rightRadio;
    private RadioButton negateRadio;
    private LinearLayout mtLayout;
    private LinearLayout mtzzsjLayout;
    private TextView mtzzsjTextView;
    private TextView mtzzsjMsgView;
    private LinearLayout cpLayout;
    private TextView cpMsgView;

    /**
     * Opens the editor for an existing record; a null vo starts a blank form. The caller receives
     * the outcome in onActivityResult under the same requestCode.
     */
    public static void launch(Activity activity, int requestCode, FenJiuKhdaVo vo) {
        Intent intent = new Intent(activity, KhdaEditDisplayActivity.class);
        if (vo != null) {
            intent.putExtra("data", vo);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the editor from data saved by an earlier session. The image lists are copied into
     * ArrayLists so they can travel as Serializable extras; empty dataJson or null lists are left
     * out and read back as null.
     */
    public static void launchFromJson(Activity activity, int requestCode, String dataJson, List<ImageVo> clImages, List<ImageVo> xyImages) {
        Intent intent = new Intent(activity, KhdaEditDisplayActivity.class);
        if (!TextUtils.isEmpty(dataJson)) {
            intent.putExtra("dataJson", dataJson);
        }
        if (clImages != null) {
            intent.putExtra("clImages", new ArrayList(clImages));
        }
        if (xyImages != null) {
            intent.putExtra("xyImages", new ArrayList(xyImages));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Caches views from the inflated khda_cllx_layout, so it must run after initLayout has set
     * contentView.
     */
    private void bindViews(View contentView) {
        cllxEditLayout = (LinearLayout) contentView.findViewById(R.id.ll_cllx_edit_layout);

        sfmtLayout = (LinearLayout) contentView.findViewById(R.id.ll_sfmt);
        mtRadioGroup = (RadioGroup) contentView.findViewById(R.id.rg_mt);
        unknownRadio = (RadioButton) contentView.findViewById(R.id.rb_unknown);
        rightRadio = (RadioButton) contentView.findViewById(R.id.rb_right);
        negateRadio = (RadioButton) contentView.findViewById(R.id.rb_negate);
        mtLayout = (LinearLayout) contentView.findViewById(R.id.ll_mt);
        mtzzsjLayout = (LinearLayout) contentView.findViewById(R.id.ll_mtzzsj);
        mtzzsjTextView = (TextView) contentView.findViewById(R.id.tv_mtzzsj);
        mtzzsjMsgView = (TextView) contentView.findViewById(R.id.tv_mtzzsj_msg);
        cpLayout = (LinearLayout) contentView.findViewById(R.id.ll_cp);
        cpMsgView = (TextView) contentView.findViewById(R.id.tv_cp_msg_number);
        updateNotAvailableLayout = (LinearLayout) contentView.findViewById(R.id.ll_update_not_available);
        clsjLayout = (LinearLayout) contentView.findViewById(R.id.ll_clsj);
        clsjTextView = (TextView) contentView.findViewById(R.id.clsj_tv);
        clsjMsgView = (TextView) contentView.findViewById(R.id.tv_clsj_msg);
        clsjSpinner = (Spinner) contentView.findViewById(R.id.clsj_spinner);
        clsjJdSpinner = (Spinner) contentView.findViewById(R.id.clsj_jd_spinner);
        displayMainLayout = (LinearLayout) contentView.findViewById(R.id.ll_display_main);
        addDisplayView = (TextView) contentView.findViewById(R.id.tv_add_display);
        cllxSpinner = (Spinner) contentView.findViewById(R.id.cllx_spinner);
        cllxTextView = (TextView) contentView.findViewById(R.id.cllx_tv);
        hzjslEdit = (EditText) contentView.findViewById(R.id.et_hzjsl);
        gpjslEdit = (EditText) contentView.findViewById(R.id.et_gpjsl);
        hzjzgslEdit = (EditText) contentView.findViewById(R.id.et_hzjzgsl);
        bfzgslEdit = (EditText) contentView.findViewById(R.id.et_bfzgsl);
        clMsgView = (TextView) contentView.findViewById(R.id.tv_cl_msg);
        imgListGrid = (ExpandGridView) contentView.findViewById(R.id.img_list_GV);
        xyMsgView = (TextView) contentView.findViewById(R.id.tv_xy_msg);
        xyImageGridView = (ExpandGridView) contentView.findViewById(R.id.img_xy_list_GV);
        // The sfmt section is hidden here, and no other method in this class changes its
        // visibility.
        sfmtLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initListeners() {
        // Server time arrives asynchronously; until it does currentYear stays 0, and that is the
        // year the month picker receives if opened before the reply.
        TimeUtils.fetchServerTime(getApplicationContext(), (millis) -> {
            updateYearFromMillis(millis);
        });
        khdaVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");

        // Without a record, state comes from the launchFromJson extras, any of which may be null.
        if (khdaVo == null) {
            dataJson = getIntent().getStringExtra("dataJson");
            clImages = (List<ImageVo>) getIntent().getSerializableExtra("clImages");
            xyImages = (List<ImageVo>) getIntent().getSerializableExtra("xyImages");
        } else {
            // Agreement photos from the record are added to a new list, so later additions here
            // leave the record's own list unchanged.
            List<ImageVo> xyzp = khdaVo.getXyzp();
            if (xyzp != null && !xyzp.isEmpty()) {
                if (xyImages == null) {
                    xyImages = new ArrayList<>();
                }
                xyImages.addAll(xyzp);
            }
        }

        // Agreement grid: its add callback offers the choice between camera and gallery.
        xyAdapter = new ImageGridAdapter(context, xyImages, () -> {
            showPhotoChooser();
        });
        xyAdapter.setEditable(false);
        xyImageGridView.setAdapter(xyAdapter);
        // The display grid's add callback always launches the camera; the gallery is offered only
        // for agreement photos.
        clAdapter = new PhotoGridAdapter(context, clImages, this::takeDisplayPhoto);
        imgListGrid.setAdapter(clAdapter);
        // Rows cannot be built until the display types load, so the reply to this request drives
        // the rest of the start-up.
        showPhotoChooserOnStart();
    }

    /**
     * Keeps only the year of the server time, which becomes the month picker's starting year.
     */
    private void updateYearFromMillis(long millis) {
        final Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(millis);
        currentYear = instance.get(Calendar.YEAR);
    }

    /**
     * Posts the current user id to the display-type endpoint, parsed by KhCllxListParser, showing
     * a progress message while loading; onCllxListLoaded receives the list and error code.
     */
    private void showPhotoChooserOnStart() {
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        requestData(new RequestVo("/Platform/CustomerProfiles/mobile/SendCllx_v2.aspx", params, new KhCllxListParser()), (data, errorCode) -> {
            onCllxListLoaded((List<KhCllxVo>) data, errorCode);
        }, true, "正在加载陈列类型");
    }

    /**
     * Codes 1 and -3 both proceed: the list is stored through KhCllxDao when the code is -3 or
     * data is non-null, then becomes cllxList. Codes -4 and -2 only show a toast and build no
     * rows; other codes do nothing.
     */
    private void onCllxListLoaded(List data, int errorCode) {
        switch (errorCode) {
            case -4:
                ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                break;
            case -3:
            case 1:
                if (errorCode == -3 || data != null) {
                    saveCllxList(data);
                }
                cllxList = data;
                // A fresh form gets one empty editable row; otherwise saved rows are rebuilt from
                // khdaVo or dataJson.
                if (TextUtils.isEmpty(dataJson) && khdaVo == null) {
                    addDisplayItem(cllxList, null);
                    hideProgress();
                } else {
                    loadSavedData();
                    hideProgress();
                }
                break;
            case -2:
                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                break;
        }
    }

    /**
     * Restores the month range and rows, using khdaVo when present and dataJson otherwise.
     */
    private void loadSavedData() {
        if (khdaVo != null) {
            String clsjShow = khdaVo.getClsjShow();
            if (!TextUtils.isEmpty(clsjShow)) {
                // clsjShow holds two year-month texts joined by '-', each parsed with the yyyy年MM月
                // pattern; a month text of 03 gives Calendar.MONTH 2 and so a stored month of 3.
                String[] split = clsjShow.split("-");
                String startTime = split[0];
                String endTime = split[1];
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");

                try {
                    Date startDate = dateFormat.parse(startTime);
                    Date endDate = dateFormat.parse(endTime);
                    Calendar calendarStart = Calendar.getInstance();
                    calendarStart.setTime(startDate);
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTime(endDate);
                    startYear = calendarStart.get(Calendar.YEAR);
                    startMonth = calendarStart.get(Calendar.MONTH) + 1;// 切记，月份是从0开始的
                    endYear = calendarEnd.get(Calendar.YEAR);
                    endMonth = calendarEnd.get(Calendar.MONTH) + 1;// 切记，月份是从0开始的
                    clsjMsgView.setText(String.format("%d年%d月-%d年%d月", startYear, startMonth, endYear, endMonth));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            List<FenJiuKhdaVo.DisplayListInfo> display = khdaVo.getDisplay();
            addDisplayRows(display);
        } else if (!TextUtils.isEmpty(dataJson)) {
            // Every value in the saved map is a string; display is itself a JSON array stored as a
            // string and parsed separately.
            HashMap<String, String> hashMap = new Gson().fromJson(dataJson, new TypeToken<HashMap<String, String>>() {
            }.getType());
            String displayJson = null;
            if (hashMap != null && !hashMap.isEmpty()) {
                displayJson = hashMap.get("display");
            }

            if (!TextUtils.isEmpty(displayJson)) {
                // Builds the runtime type List<DisplayListInfo> so Gson creates DisplayListInfo
                // items instead of generic maps.
                Type type = ikidou.reflect.TypeBuilder.newInstance(List.class).beginSubType(FenJiuKhdaVo.DisplayListInfo.class).endSubType().build();
                List<FenJiuKhdaVo.DisplayListInfo> display = new Gson().fromJson(displayJson, type);
                if (display != null) {
                    addDisplayRows(display);
                }
            }
            // Each date part is applied only when its key is present and non-empty, so missing
            // keys keep the current values.
            String startYearStr = hashMap.get("startYear");
            if (!TextUtils.isEmpty(startYearStr)) {
                startYear = Integer.parseInt(startYearStr);
            }
            String startMonthStr = hashMap.get("startMonth");
            if (!TextUtils.isEmpty(startMonthStr)) {
                startMonth = Integer.parseInt(startMonthStr);
            }
            String endYearStr = hashMap.get("endYear");
            if (!TextUtils.isEmpty(endYearStr)) {
                endYear = Integer.parseInt(endYearStr);
            }
            String endMonthStr = hashMap.get("endMonth");
            if (!TextUtils.isEmpty(endMonthStr)) {
                endMonth = Integer.parseInt(endMonthStr);
            }
            // startYear 0 means no range was chosen, so the label is left unchanged.
            if (startYear != 0) {
                clsjMsgView.setText(String.format("%d年%d月-%d年%d月", startYear, startMonth, endYear, endMonth));
            }
        }
    }

    /**
     * An empty or missing list still yields one empty row, so a restored form has at least one row
     * to fill in.
     */
    private void addDisplayRows(List<FenJiuKhdaVo.DisplayListInfo> display) {
        if (display == null || display.isEmpty()) {
            addDisplayItem(cllxList, null);
        } else {
            for (FenJiuKhdaVo.DisplayListInfo displayListInfo : display) {
                addDisplayItem(cllxList, displayListInfo);
            }
        }
    }

    /**
     * Persists the fetched display types locally through KhCllxDao.
     */
    protected void saveCllxList(List<KhCllxVo> cllxList) {
        KhCllxDao dao = new KhCllxDao(context);
        dao.saveAll(cllxList);
    }

    /**
     * Inflates one row, wraps its views in a DisplayViewHelper and appends it to both helpers and
     * displayMainLayout. The spinner gets its own copy of cllxList, so later changes to cllxList
     * do not alter an existing row's options. A row built from saved info starts disabled with an
     * 编辑 button; a new row starts enabled with a 删除 button.
     */
    private void addDisplayItem(List<KhCllxVo> cllxList, FenJiuKhdaVo.DisplayListInfo info) {
        View displayRowLayout = getLayoutInflater().inflate(R.layout.display_add_list_item_layout, null);
        LinearLayout displayLayout = displayRowLayout.findViewById(R.id.ll_display);
        Spinner cllxSpinner = displayRowLayout.findViewById(R.id.cllx_spinner);
        TextView cllxTextView = displayRowLayout.findViewById(R.id.cllx_tv);
        ExpandListView expandListViewDisplayList = displayRowLayout.findViewById(R.id.expandListView_display_list);
        Button btnDelete = displayRowLayout.findViewById(R.id.btn_delete);
        TextView tvMsg = displayRowLayout.findViewById(R.id.tv_msg);
        List<KhCllxVo> spinnerData = new ArrayList<>();
        if (cllxList != null && !cllxList.isEmpty()) {
            spinnerData.addAll(cllxList);
        }
        final DisplayViewHelper helper = new DisplayViewHelper.Builder()
                .setTvMsg(tvMsg)
                .setCllxSpinner(cllxSpinner)
                .setCllxTv(cllxTextView)
                .setExpandListViewDisplayList(expandListViewDisplayList)
                .setLlDisplay(displayLayout)
                .setBtnDelete(btnDelete)
                .setRoot(displayRowLayout)
                .setDisplayListInfo(info)
                .setSpinnerData(spinnerData)
                .setEnabled(info == null)
                .setDisplayDataChangeCallback((data) -> {
                    setCllxList(data);
                })
                .build();
        // Gives the helper a way to trigger a fresh match calculation across all rows, not only
        // its own.
        helper.setRunnable(() -> {
            computeMatchResults();
        });
        // helpers must stay in step with the row views in displayMainLayout; the removal methods
        // drop both together.
        helpers.add(helper);
        if (info == null || helper.isEnabled()) {
            helper.getBtnDelete().setText("删除");
            helper.getBtnDelete().setOnClickListener(v -> {
                KhdaEditDisplayActivity.this.confirmDelete(helper, displayRowLayout, v);
            });
        } else {
            helper.getBtnDelete().setText("编辑");
            helper.getBtnDelete().setOnClickListener(v -> {
                KhdaEditDisplayActivity.this.onEditClick(helper, displayRowLayout, v);
            });
        }

        displayMainLayout.addView(displayRowLayout);
    }

    /**
     * One helper per visible row, in display order; saveData and computeMatchResults both iterate
     * it.
     */
    private List<DisplayViewHelper> helpers = new ArrayList<>();
    /**
     * Server year, 0 until TimeUtils replies.
     */
    private int currentYear = 0;
    /**
     * Chosen month range; startYear 0 means no range, and saveData refuses to finish while it is
     * 0.
     */
    int startMonth = 0;
    int endMonth = 0;
    int startYear = 0;
    int endYear = 0;

    private void setCllxList(List cllxList) {
        this.cllxList = cllxList;
    }

    /**
     * Unlocks a saved row for editing and turns its button into a delete button with a
     * confirmation dialog.
     */
    private void onEditClick(DisplayViewHelper helper, View displayRowLayout, View v) {
        helper.setEnabled(true);
        helper.getBtnDelete().setText("删除");
        helper.getBtnDelete().setOnClickListener(v1 -> {
            onDeleteClick(helper, displayRowLayout, v1);
        });
    }

    /**
     * The confirmation text is built from the button's current label, so it reads 确定删除吗？ after the
     * row was unlocked.
     */
    private void onDeleteClick(DisplayViewHelper helper, View displayRowLayout, View v1) {
        MyDialog dialog = createDialog("提示", "确定" + helper.getBtnDelete().getText() + "吗？", () -> {
            removeDisplayRow2(displayRowLayout, helper);
        });
        dialog.show();
    }

    /**
     * Removes the row view and its helper together, so saving and matching no longer see the row.
     */
    private void removeDisplayRow2(View displayRowLayout, DisplayViewHelper helper) {
        displayMainLayout.removeView(displayRowLayout);
        helpers.remove(helper);
    }

    /**
     * Confirms before removing a row that was created editable; the message also uses the button's
     * current label.
     */
    private void confirmDelete(DisplayViewHelper helper, View displayRowLayout, View v) {
        MyDialog dialog = createDialog("提示", "确定" + helper.getBtnDelete().getText() + "吗？", () -> {
            removeDisplayRow(displayRowLayout, helper);
        });
        dialog.show();
    }

    /**
     * Removing from both places keeps helpers aligned with the rows actually shown.
     */
    private void removeDisplayRow(View displayRowLayout, DisplayViewHelper helper) {
        displayMainLayout.removeView(displayRowLayout);
        helpers.remove(helper);
    }

    /**
     * 计算匹配结果
     */
    private void computeMatchResults() {
        // For every row, counts how many recognized items across all display photos match each of
        // the row's product codes, then compares each count with a target derived from the row's
        // entered quantities. With no rows or no display photos nothing is recalculated, so any
        // earlier message stays on screen.
        if (helpers == null || helpers.isEmpty()) {
            return;
        }
        if (clImages == null || clImages.isEmpty()) {
            // 没有陈列图片
            return;
        }
        for (DisplayViewHelper helper : helpers) {
            List<AIProductVo> products = helper.getAiProductVos();
            if (products == null || products.isEmpty()) {
                // 没有商品，所以直接显示无匹配
                TaskRunner.getInstance().execute(() -> {
                    showNoMatch(helper);
                });
            } else {
                // 有商品，所以需要遍历计算匹配结果
                DisplayViewHelper.DisplayData displayData = helper.getDisplayData();
                // Maps product name to its recognized count; two products with the same name share
                // one entry holding the last count.
                Map<String, Integer> maps = new HashMap<>();
                // 将指定的商品统计数量临时保存
                for (AIProductVo product : products) {
                    String code = product.getCode();
                    if (!TextUtils.isEmpty(code)) {
                        int count = 0;
                        for (ImageVo img : clImages) {
                            final DisplayAiResultVo aiResultVo = img.getAiResultVo();
                            if (aiResultVo == null) {
                                continue;
                            }
                            final List<DisplayAiResultVo.ResultsBean> displayResults = aiResultVo.getResults();
                            if (displayResults == null || displayResults.isEmpty()) {
                                continue;
                            }
                            for (DisplayAiResultVo.ResultsBean bean : displayResults) {
                                // A recognized name is split on '-' and only its first part is
                                // compared with the product code, so a result named A01-x counts
                                // once toward code A01 for each occurrence in each photo.
                                final String[] strings = bean.getName().split("-");
                                if (strings[0].equals(code)) {
                                    count++;
                                }
                            }
                        }
                        // Products with an empty code get no entry and so never appear in the
                        // message.
                        maps.put(product.getName(), count);
                    }
                }
                StringBuilder msg = new StringBuilder();
                int colorId = R.color.red;
                // Entered quantities set the target: a tag containing 柜 multiplies by 24 and one
                // containing 组 by 6, so 2 in a 柜 field needs at least 48 recognized items per
                // product and 3 in a 组 field needs 18. Entries with other tags or empty text are
                // not checked.
                final List<IDText> datas = displayData.getData();
                if (datas == null || datas.isEmpty()) {
                    msg.append("识别结果：未知");
                } else {
                    for (IDText item : datas) {
                        final String text = item.getText();
                        if (TextUtils.isEmpty(text)) {
                            continue;
                        }
                        int count = Integer.parseInt(text);
                        final String tag = item.getTag().toString();
                        boolean isAlone = false;
                        int afterFormatCount = count;
                        if (tag.contains("柜")) {
                            if (TextUtils.isEmpty(item.getText())) {
                                afterFormatCount = 0;
                                msg.append("识别结果：未知");
                            } else {
                                afterFormatCount = count * 24;
                            }
                        } else if (tag.contains("组")) {
                            afterFormatCount = count * 6;
                        } else {
                            // 其他陈列不做数量匹配要求
                            isAlone = true;
                        }
                        if (isAlone) {
                            continue;
                        }
                        // Each product's count is compared with the current target and one line
                        // per product is appended; the colour becomes lv once any comparison
                        // passes and stays so for that row.
                        for (AIProductVo vo : products) {
                            Set<Map.Entry<String, Integer>> entries = maps.entrySet();
                            for (Map.Entry<String, Integer> entry : entries) {
                                if (entry.getKey().equals(vo.getName())) {
                                    Integer num = entry.getValue();
                                    if (num < afterFormatCount) {
                                        msg.append(entry.getKey());
                                        msg.append(" 的数量为 " + num);
                                        msg.append("，识别结果：不合格；\n");
                                    } else {
                                        msg.append(entry.getKey());
                                        msg.append(" 的数量为 " + num);
                                        msg.append("，识别结果：合格；\n");
                                        colorId = R.color.lv;
                                    }
                                }
                            }
                        }
                    }
                }
                final int resultColorId = colorId;
                TaskRunner.getInstance().execute(() -> {
                    showMatchResult(helper, resultColorId, msg);
                });
            }
        }
    }

    /**
     * Shows 无匹配 in red for a row that has no products to look for.
     */
    private void showNoMatch(DisplayViewHelper helper) {
        helper.getTv_msg().setVisibility(View.VISIBLE);
        helper.getTv_msg().setTextColor(ContextCompat.getColor(getHostContext(), R.color.red));
        helper.getTv_msg().setText("无匹配");
    }

    /**
     * An empty message, for example when every entry was skipped, also shows 无匹配, using the chosen
     * colour, which is red in that case.
     */
    private void showMatchResult(DisplayViewHelper helper, int colorId, StringBuilder msg) {
        helper.getTv_msg().setTextColor(ContextCompat.getColor(getHostContext(), colorId));
        if (TextUtils.isEmpty(msg)) {
            helper.getTv_msg().setText("无匹配");
        } else {
            helper.getTv_msg().setText(msg);
        }
        helper.getTv_msg().setVisibility(View.VISIBLE);
    }

    /**
     * Display photos return under REQUEST_CODE_TAKE_PHOTO and go through image recognition in
     * processClImage.
     */
    public void takeDisplayPhoto() {
        CameraLauncher.launchCamera(this, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * The selection is kept in a one-element array because the lambdas cannot reassign a local; it
     * starts on taking a photo, so confirming without touching the radio group opens the camera.
     */
    private void showPhotoChooser() {
        final int[] id = new int[1];
        id[0] = R.id.rb_take_img;
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_layout, null);
        RadioGroup rgSelectPhoto = view.findViewById(R.id.rg_select_photo);
        RadioButton rbTakeImg = view.findViewById(R.id.rb_take_img);
        RadioButton rbSelectImg = view.findViewById(R.id.rb_select_img);
        rbSelectImg.setText("图片");
        rgSelectPhoto.setOnCheckedChangeListener((group, checkedId) -> storeCheckedOption(id, group, checkedId));
        // The dialog's confirm callback reads the last choice stored in the holder.
        new MyDialog(context, "提示", view, () -> onPhotoChooserConfirm(id)).show();
    }

    /**
     * Static because it only writes the checked id into the shared holder.
     */
    private static void storeCheckedOption(int[] id, RadioGroup group, int checkedId) {
        id[0] = checkedId;
    }

    private void onPhotoChooserConfirm(int[] id) {
        switch (id[0]) {
            case R.id.rb_select_img:
                pickImageFromGallery();
                break;
            case R.id.rb_take_img:
                takeXyPhoto();
                break;
        }
    }

    /**
     * Agreement photos taken here are watermarked in place, without being copied to a new file.
     */
    public void takeXyPhoto() {
        CameraLauncher.launchCamera(this, REQUEST_CODE_TAKE_PHOTO_2);
    }

    /**
     * Uses ACTION_GET_CONTENT below KitKat and ACTION_PICK on the external media store from KitKat
     * on; if no app can handle the chooser a toast asks the user to install a gallery.
     */
    private void pickImageFromGallery() {
        Intent intent;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择"),
                    REQUEST_CODE_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(getApplicationContext(), "请安装一个图库");
        }
    }

    @Override
    protected void initData() {
        // Add-row taps use the current cllxList, which is still null if the display types have not
        // loaded yet.
        addDisplayView.setOnClickListener(v -> {
            onAddDisplayClick(v);
        });
        // Tapping anywhere in the time block opens the month picker.
        clsjLayout.setOnClickListener(v -> {
            onPickDateClick(v);
        });
    }

    private void onAddDisplayClick(View v) {
        addDisplayItem(cllxList, null);
    }

    private void onPickDateClick(View v) {
        showMonthPicker();
    }

    @Override
    protected void initViews() {
        bindViews(contentView);
    }

    @Override
    protected void initLayout() {
        // Builds the screen in code: a title bar with back and 保存 actions above a ScrollView
        // holding the inflated form. contentView is kept for bindViews, and 保存 starts saveData.
        LinearLayout root = new LinearLayout(this);
        contentView = getLayoutInflater().inflate(R.layout.khda_cllx_layout, root, false);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new JTitleBar(this);
        titleBar.setTitle("添加陈列");
        titleBar.setLeftClickListener(v -> onBackClick(v));
        titleBar.addAction(new JTitleBar.TextAction("保存") {
            @Override
            public void performAction(View view) {
                saveData();
            }
        });
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ScrollView scrollView = new ScrollView(this);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.addView(contentView);
        scrollView.addView(linearLayout);
        root.addView(titleBar);
        root.addView(scrollView);
        setContentView(root);
        // The listeners registered here are removed in onDestroy. Both this listener and the
        // callback below keep location up to date for the photo watermark.
        LocationManager.getInstance(getApplicationContext()).addListener((LocationListener) this);
        locationCallback = location -> {
            onLocationUpdated(location);
        };
        LocationManager.getInstance(getApplicationContext()).addListener(locationCallback);
    }

    /**
     * Finishes without calling setResult, so the caller sees a cancelled result.
     */
    private void onBackClick(View view) {
        hideProgressAndFinish();
    }

    private void onLocationUpdated(Location location) {
        this.location = location;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Validates and serializes all rows on a new thread, then hands the result to the caller. Each
     * validation failure returns from run after queuing a toast or dialog that also hides the
     * progress message, so nothing is returned to the caller in that case.
     */
    private void saveData() {
        resultMap = new HashMap<>();
        showProgress("正在保存数据...");
        new Thread() {
            @Override
            public void run() {
                // 保存数据
                List<HashMap<String, Object>> displayList = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                // Rows without a chosen display type are skipped; a type used by two rows aborts
                // the whole save.
                for (DisplayViewHelper helper : helpers) {
                    final DisplayViewHelper.DisplayData displayData = helper.getDisplayData();
                    if (TextUtils.isEmpty(displayData.getDisplayId())) {
                        continue;
                    }
                    else {
                        if (ids.contains(displayData.getDisplayId())) {
                            // Posting to a view runs the dialog on the UI thread, since this code
                            // runs on a background thread.
                            displayMainLayout.post(() -> {
                                showDuplicateDisplayDialog();
                            });
                            return;
                        } else {
                            ids.add(displayData.getDisplayId());
                        }
                        // Each kept row becomes a map with id and data, where data is a list of
                        // {id, num} maps and num is decimal text.
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", displayData.getDisplayId());
                        List<IDText> tvs = displayData.getData();
                        if (tvs == null || tvs.isEmpty()) {
                            TaskRunner.getInstance().execute(() -> {
                                showEmptyCllxDataError();
                            });
                            return;
                        }
                        List<HashMap<String, String>> datas = new ArrayList<>();
                        for (IDText idText : tvs) {
                            String numberStr = idText.getText();
                            String tag = idText.getTag().toString();
                            // An empty count becomes 0 for other tags, but for 柜 or 组 tags it
                            // aborts the save; those tags must also hold a value above 0.
                            if (TextUtils.isEmpty(numberStr)) {
                                numberStr = "0";
                                if (tag.contains("柜") || tag.contains("组")) {
                                    TaskRunner.getInstance().execute(() -> {
                                        showEmptyCountError(tag);
                                    });
                                    return;
                                }
                            }
                            int number = Integer.parseInt(numberStr);
                            if (tag.contains("柜") || tag.contains("组")) {
                                if (number <= 0) {
                                    TaskRunner.getInstance().execute(() -> {
                                        showNegativeCountError(tag);
                                    });
                                    return;
                                }
                            }
                            HashMap<String, String> kvs = new HashMap<>();
                            kvs.put("id", idText.getId());
                            kvs.put("num", number + "");
                            datas.add(kvs);
                        }
                        map.put("data", datas);
                        displayList.add(map);
                    }
                }
                // At least one row with a chosen type is required.
                if (displayList.isEmpty()) {
                    TaskRunner.getInstance().execute(() -> {
                        showEmptyCllxTypeError();
                    });
                    return;
                }
                String json = GsonUtils.toJson(displayList);
                LogUtils.logFormat(json);
                // 判空逻辑
                if (startYear != 0 && displayList.isEmpty()) {
                    TaskRunner.getInstance().execute(() -> {
                        showEmptyDataError();
                    });
                    return;
                }
                // Checks run in this order: display JSON, then a chosen month range, then at least
                // one display photo; agreement photos are optional.
                if (!displayList.isEmpty()) {
                    resultMap.put("display", json);
                    if (startYear == 0) {
                        TaskRunner.getInstance().execute(() -> {
                            showEmptyTimeError();
                        });
                        return;
                    }
                    resultMap.put("startYear", startYear + "");
                    // Months go through DateUtils.formatMonth and years are plain decimal text;
                    // loadSavedData reads both back with Integer.parseInt.
                    resultMap.put("startMonth", DateUtils.formatMonth(startMonth));
                    resultMap.put("endYear", endYear + "");
                    resultMap.put("endMonth", DateUtils.formatMonth(endMonth) + "");
                    if (clImages == null || clImages.isEmpty()) {
                        TaskRunner.getInstance().execute(() -> {
                            showEmptyPhotoError();
                        });
                        return;
                    }
                }

                // Result extras: data holds the JSON map, xieYiImages and chenLieImages hold the
                // image lists, each added only when non-empty.
                Intent intent = new Intent();
                intent.putExtra("data", GsonUtils.toJson(resultMap));
                if (xyImages != null && !xyImages.isEmpty()) {
                    intent.putExtra("xieYiImages", new ArrayList(xyImages));
                }
                if (clImages != null && !clImages.isEmpty()) {
                    intent.putExtra("chenLieImages", new ArrayList(clImages));
                }
                TaskRunner.getInstance().execute(() -> {
                    finishWithResult(intent);
                });

            }

            private void showDuplicateDisplayDialog() {
                // The dialog is created on the first duplicate and reused afterwards.
                if (dialog == null) {
                    dialog = createDialog("提示", "不能存在同样的陈列类型", () -> doNothing());
                }
                dialog.show();
                hideProgress();
            }

            private void showEmptyCllxDataError() {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "陈列类型数据不能为空！");
            }

            private void showEmptyCountError(String tag) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), tag + "数量不能为空！");
            }

            private void showNegativeCountError(String tag) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), tag + "数量不能小于等于0！");
            }

            private void showEmptyCllxTypeError() {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "陈列类型不能为空！");
            }

            private void showEmptyDataError() {
                ToastUtils.showText(getApplicationContext(), "陈列数据不能为空！");
                hideProgress();
            }

            private void showEmptyTimeError() {
                ToastUtils.showText(getApplicationContext(), "陈列时间不能为空！");
                hideProgress();
            }

            private void showEmptyPhotoError() {
                ToastUtils.showText(getApplicationContext(), "陈列照片不能为空！");
                hideProgress();
            }

            // Sets RESULT_OK before finishing so the caller receives the intent.
            private void finishWithResult(Intent intent) {
                setResult(RESULT_OK, intent);
                hideProgressAndFinish();
            }

            private void doNothing() {

            }
        }.start();
    }

    /**
     * Builds the picker once with currentYear and a minimum end month from server time; later
     * calls only show it again, so those values are fixed after the first opening.
     */
    private void showMonthPicker() {
        if (monthPicker == null) {
            monthPicker = new StartEndMonthPickerDialog(KhdaEditDisplayActivity.this.context, currentYear, new MyDialog.MyDialogListener() {
                @Override
                public void onClickListener() {
                    int startYear = monthPicker.getStartYear();
                    int endYear = monthPicker.getEndYear();
                    // Years are checked first, then each year and its formatted month are
                    // concatenated and parsed as one number for the full comparison; only a valid
                    // range is written to the fields and shown in the label.
                    if (endYear < startYear) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
                        return;
                    }
                    int startMonth = monthPicker.getStartMonth();
                    int endMonth = monthPicker.getEndMonth();
                    int startDate = Integer.parseInt(startYear + DateUtils.formatMonth(startMonth));
                    int endDate = Integer.parseInt(endYear + DateUtils.formatMonth(endMonth));
                    if (endDate < startDate) {
                        ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
                        return;
                    }
                    KhdaEditDisplayActivity.this.startYear = startYear;
                    KhdaEditDisplayActivity.this.startMonth = startMonth;
                    KhdaEditDisplayActivity.this.endYear = endYear;
                    KhdaEditDisplayActivity.this.endMonth = endMonth;
                    clsjMsgView.setText(String.format("%d年%d月-%d年%d月", KhdaEditDisplayActivity.this.startYear, KhdaEditDisplayActivity.this.startMonth, KhdaEditDisplayActivity.this.endYear, KhdaEditDisplayActivity.this.endMonth));
                }
            });
            if (calendar == null) {
                long currentTime = TimeUtils.getServerTime();
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(currentTime);
            }
            // Calendar months are 0-based, so a month index of 4 gives 5 as the minimum end month.
            int month = calendar.get(Calendar.MONTH) + 1;
            monthPicker.setEndMonthMinValue(month);
            monthPicker.show();
        } else {
            monthPicker.show();
        }
    }

    /**
     * Cancelled results are ignored. Camera results carry the file path in the path extra; gallery
     * results carry a content Uri that FileUtils resolves to a path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                if (data != null) {
                    takenPhotoPath = data.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(takenPhotoPath)) {
                    processClImage(takenPhotoPath);
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO_2:
                if (data != null) {
                    selectedPhotoPath = data.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(selectedPhotoPath)) {
                    processImage(selectedPhotoPath, false);
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:
                // Gallery images are compressed into a new file; camera agreement photos are
                // processed in place.
                selectedPhotoPath = FileUtils.getFilePath(this, data.getData());
                if (TextUtils.isEmpty(selectedPhotoPath)) {
                    ToastUtils.showText(getApplicationContext(), "文件不存在！");
                    return;
                }
                if (!TextUtils.isEmpty(selectedPhotoPath)) {
                    processImage(selectedPhotoPath, true);
                }
                break;
        }
    }

    /**
     * Runs recognition on a display photo, overwriting it with a time watermark and the address of
     * the last known location, then stores the returned path and recognition result as a new
     * display image and refreshes the grid.
     */
    private void processClImage(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        final File file = new File(imgPath);
        if (!file.exists()) {
            takenPhotoPath = null;
            return;
        }
        showProgress("正在处理图片...");
        String geoCode = GeoCodeUtils.getAddress(location);
        new ImageRecognitionHandler.Builder(this)
                .setSourcePath(imgPath)
                .setTargetPath(imgPath)
                .setAddTimeWater(true)
                .setLocationText(geoCode)
                .setCallback(new ImageRecognitionHandler.ImageRecognitionCallback() {
                    @Override
                    public void onResult(String path, DisplayAiResultVo vo) {
                        // The callback can arrive after the user has left the screen; its result
                        // is dropped then.
                        if (isFinishing()) {
                            return;
                        }
                        final ImageVo imageVo = new ImageVo();
                        imageVo.setLocalPath(path);
                        imageVo.setAiResultVo(vo);
                        if (clImages == null) {
                            clImages = new ArrayList<>();
                        }
                        clImages.add(imageVo);
                        clAdapter.setData(clImages);
                        hideProgress();
                    }

                    @Override
                    public void onComplete(String newPath) {

                    }
                })
                .start();
    }

    /**
     * With compress true the output goes to a new .jpg in the app files directory, named by the
     * current time in milliseconds; otherwise the source file is also the target.
     */
    private void processImage(String imgPath, boolean compress) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        final File file = new File(imgPath);
        if (!file.exists()) {
            selectedPhotoPath = null;
            return;
        }
        showProgress("正在处理图片...");
        String newPath = compress ? CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg" : imgPath;
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setAddTime(true)
                .setSourcePath(imgPath)
                .setTargetPath(newPath)
                .setCallback((value) -> {
                    addXyImage(value);
                }).start();
    }

    /**
     * Adds the processed agreement image and refreshes the grid, unless the screen is already
     * finishing.
     */
    private void addXyImage(String value) {
        if (isFinishing()) {
            return;
        }
        final ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(value);
        if (xyImages == null) {
            xyImages = new ArrayList<>();
        }
        xyImages.add(imageVo);
        xyAdapter.setData(xyImages);
        hideProgress();
    }

    @Override
    public void onLocation(Location location) {
        this.location = location;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
        if (locationCallback != null) {
            LocationManager.getInstance(getApplicationContext()).removeListener(locationCallback);
        }
    }

}
