/*
 * Collects a customer record form, checks it on a worker thread and posts it as one multipart
 * request of text fields, JSON-encoded sections and attached photo files. A submit starts in
 * validateAndSubmit, which calls validateAndBuildParams to fill formParams. It then adds the
 * display rows, the per-row data read from ddContainer, the rebate and sales sections, the photos
 * and their counts, and finally hands the network post to TaskRunner. Each failed check shows a
 * toast or dialog through TaskRunner or a view post and ends the thread before anything is sent.
 * onBackPressed asks before leaving with unsent input and deletes captured image files when the
 * user confirms; a "success" reply sets the list refresh flag, returns the customer location and
 * finishes the screen.
 */
package com.ixlevel.work.khda;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.common.ImageGridAdapter;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.LimitEditText;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.KhbfStartActivity;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khda.adapter.OrderFormHolder;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinUpLoadDataVo;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;
import com.ixlevel.work.khda.domain.DisplayViewHelper;
import com.ixlevel.work.khda.domain.FanLiUploadVo;
import com.ixlevel.work.khda.domain.JpFanLiUploadVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangUploadVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangVo;
import com.ixlevel.work.khda.v2.KhDaListFragment;
import com.ixlevel.work.sale.domain.ProductVo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import xin.lsxjh.baselibrary.utils.GsonUtils;

/**
 * Screen that edits one customer record. It receives spinner, radio group, image grid, view
 * callback and location events, and their handlers keep the fields below current for
 * validateAndSubmit to read.
 */
public class KhdaAddOrUpdateActivity extends BaseActivity
        implements AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, ImageGridAdapter.ImageAddCallback, ViewCallback, LocationListener {
    /**
     * Customer name input; a non-blank value counts as unsent input in onBackPressed.
     */
    private LimitEditText nameEdit;

    private EditText addressEdit;
    private EditText mobileEdit;
    private EditText contactEdit;
    private EditText phoneEdit;

    private Spinner typeSpinner;
    private Spinner subTypeSpinner;
    /**
     * Attached as clzp0, clzp1, ... only when display rows exist and passed every check; a
     * non-empty list with no display rows blocks the submit.
     */
    private List<ImageVo> cardImages;
    private SharedPreferences preferences;
    /**
     * Request text fields, filled first by validateAndBuildParams and then extended on the worker
     * thread with display, pids, the period fields and ddData before RequestParams is built from
     * them.
     */
    private HashMap<String, String> formParams;
    private Gson gson;
    private LinearLayout displayContainer;
    /**
     * One helper per display row in displayContainer; each supplies a display id and its item
     * quantities for the display JSON.
     */
    private List<DisplayViewHelper> displayHelpers;

    /**
     * Attached as xyzp parts under the same condition as cardImages; a non-empty list with no
     * checked display rows stops the submit.
     */
    private List<ImageVo> xyzpImages;

    private EditText boxCountEdit;
    private EditText areaEdit;
    private EditText boxLiquorCabinetEdit;
    private EditText bfzgslEdit;
    /**
     * The section objects from here through jpYearSalesData are serialized the same way: a
     * non-empty list becomes a JSON array of an id plus an "amount" string, a null object sends an
     * empty value only when actionType is 3, and a non-null object with an empty list leaves the
     * key out.
     */
    private FanLiUploadVo fanLiData;
    private JpFanLiUploadVo jpFanLiData;
    /**
     * Created the first time two display rows share an id and reused afterwards, so repeated
     * attempts show the same dialog instead of building a new one.
     */
    private MyDialog promptDialog;
    /**
     * When actionType is 2 and the dd_right button is checked, every child of ddContainer must be
     * a complete row before anything is sent.
     */
    private RadioGroup ddRadioGroup;
    /**
     * Each child view carries an OrderFormHolder as its tag, from which the type, products, box
     * count and the start and end Calendars are read.
     */
    private LinearLayout ddContainer;
    /**
     * Must be non-empty whenever the ddContainer rows are checked; attached as ddzp0, ddzp1, ...
     * with ddzpsl set to the list size.
     */
    private List<ImageVo> ddImages;
    private DaJianCuXiaoPinUpLoadDataVo cxptrData;
    private DaJianCuXiaoPinUpLoadDataVo daJianData2;
    private NianXiaoLiangUploadVo nianData1;
    private NianXiaoLiangUploadVo jpYearSalesData;

    protected DisplayImageOptions imageOptions;

    private int formType;

    /**
     * Compared with "已合作" and "未合作": the first demands a display period and either display or
     * ddContainer data, the second triggers the prompt that changes the state before upload.
     */
    private String cooperativeState;
    /**
     * Value 3 skips the display block, sends empty strings for absent sections, posts to the
     * string-resource endpoint and runs the two fill steps; value 2 enables the ddContainer checks
     * and both cooperativeState rules.
     */
    private int actionType;
    /**
     * Only with actionType 3 and a non-empty deletedPhotoFields are the names sent, comma-joined,
     * as deletePhotoFields; being a set, each name appears once.
     */
    private boolean deleteOldZp;
    private Set<String> deletedPhotoFields;

    /**
     * Set inside validateAndSubmit, not by the upload: reset to false at the start and set true
     * only after the display rows, products, period and cardImages have all passed. Later steps
     * read it to decide whether cardImages and xyzpImages are attached and whether the cooperative
     * prompt applies.
     */
    private boolean photosUploaded;
    /**
     * -100 in either clsYear or clsQuarter means nothing chosen, and neither clsjYear nor clsjJidu
     * is sent; clsQuarter counts from zero, so 2 goes out as clsjJidu 3.
     */
    private int clsYear;
    private int clsQuarter;
    /**
     * Slots may be null; entries with an existing local file are attached as ImgPath0, ImgPath1,
     * ... in slot order with gaps skipped, and their files are deleted after success or a
     * confirmed back press.
     */
    private ImageVo[] doorImages;

    /**
     * Sent as mtzzsj only when mtdFlag is 1 and this is non-empty.
     */
    private String dateString;
    /**
     * Passed to DateUtils.formatMonth to produce startMonth whenever startYear is set.
     */
    int sourceType;
    private List<ImageVo> ddxyImages;
    /**
     * -1 leaves isMtd out of the request; any other value is sent as isMtd.
     */
    private int mtdFlag;
    /**
     * Local file attached as the Fujian part when the path is non-empty and the file exists.
     */
    private String agreementPath;

    int endMonth;
    /**
     * 0 means no display period; then display rows are rejected for a "已合作" customer. Any other
     * value makes an empty display list an error and sends startYear, startMonth, endYear and
     * endMonth.
     */
    int startYear;
    int endYear;

    /**
     * These static lists live for the whole process and are shared with other screens, so their
     * contents outlive this activity instance.
     */
    public static List<ProductVo> selectedProducts = new ArrayList<>();
    /**
     * Products for the display rows; must be non-empty whenever a display row exists and are sent
     * comma-joined as pids.
     */
    public static List<ProductVo> productList = new ArrayList<>();
    public static List<KHBFjpVo> clJpList = new ArrayList<>();
    /**
     * Returned to the caller and passed to KhbfStartActivity after success; when null, 0.0 is used
     * for both latitude and longitude.
     */
    private LatLng location;

    @Override
    public void onBackPressed() {
        // The else-if chain stops at the first non-blank text field, since one is enough to count
        // as unsent input; the image groups are checked separately below.
        String name = nameEdit.getText().toString().trim();
        boolean change = false;
        if (!TextUtils.isEmpty(name)) {
            change = true;
        } else if (!TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            change = true;
        } else if (!TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            change = true;
        } else if (!TextUtils.isEmpty(contactEdit.getText().toString().trim())) {
            change = true;
        } else if (!TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            change = true;
        }
        if (null != cardImages && !cardImages.isEmpty()) {
            change = true;
        }
        // Only slots holding a local path count, so an array of empty slots does not trigger the
        // prompt.
        if (null != doorImages) {
            for (ImageVo imageVo : doorImages) {
                if (null != imageVo && !TextUtils.isEmpty(imageVo.getLocalPath())) {
                    change = true;
                    break;
                }
            }
        }
        if (change) {
            // Confirming deletes the captured files of both image groups and finishes through
            // hideProgressAndFinish, not through super.onBackPressed.
            createDialog("提示", "您填写的数据还未提交，确定退出吗？", new MyDialog.MyDialogListener() {
                @Override
                public void onClickListener() {
                    if (null != cardImages && !cardImages.isEmpty()) {
                        for (ImageVo imageVo : cardImages) {
                            String path = imageVo.getLocalPath();
                            if (!TextUtils.isEmpty(path)) {
                                File f = new File(path);
                                if (f.exists()) f.delete();
                            }
                        }
                    }
                    if (null != doorImages) {
                        for (ImageVo imageVo : doorImages) {
                            if (null != imageVo) {
                                String path = imageVo.getLocalPath();
                                if (!TextUtils.isEmpty(path)) {
                                    File f = new File(path);
                                    if (f.exists()) f.delete();
                                }
                            }
                        }
                    }
                    hideProgressAndFinish();
                }
            }).show();
        } else {
            // With nothing entered the default back handling runs with no prompt.
            super.onBackPressed();
        }
    }

    /**
     * Builds and posts the whole request. Field checks run synchronously first; the display,
     * ddContainer and section work then runs on a new thread, and the post itself is handed to
     * TaskRunner at the end.
     */
    private void validateAndSubmit() {
        if (!CommonUtils.isFastClick()) {
            return;
        }
        LogUtils.logFormat("===========================> submitva", new Object[0]);
        // Both the click guard and this synchronous check run before the progress dialog appears,
        // so a rejected tap shows no progress.
        final boolean flag = validateAndBuildParams();
        if (!flag) return;
        // Reset so a value from an earlier attempt cannot carry into this one.
        photosUploaded = false;
        showProgress("正在验证数据...");
        // From here on every failure hands a message to TaskRunner or posts to displayContainer
        // and then returns, which ends the thread with nothing sent.
        new Thread() {
            @Override
            public void run() {
                // With actionType 3 the display rows, period and card photo checks are all
                // skipped.
                if (actionType != 3) {
                    //验证展示数据及图片
                    List<Map<String, Object>> displayList = new ArrayList<>();
                    // Builds display JSON such as [{"id":"a","data":[{"id":"x","num":"2"}]}], one
                    // entry per row that has a display id; rows with a blank id are ignored and
                    // seen ids are kept to reject a repeat.
                    List<String> displayIds = new ArrayList<>();
                    for (DisplayViewHelper helper : displayHelpers) {
                        DisplayViewHelper.DisplayData displayData = helper.getDisplayData();
                        if (TextUtils.isEmpty(displayData.getDisplayId())) {
                            continue;
                        }
                        if (displayIds.contains(displayData.getDisplayId())) {
                            // View.post runs the dialog code on the UI thread, since this loop
                            // runs on the worker thread.
                            displayContainer.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (promptDialog == null) {
                                        promptDialog = createDialog("提示", "不能存在同样的陈列类型", new MyDialog.MyDialogListener() {
                                            @Override
                                            public void onClickListener() {

                                            }
                                        });
                                    }
                                    promptDialog.show();
                                    hideProgress();
                                }
                            });
                            return;
                        }
                        displayIds.add(displayData.getDisplayId());
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", displayData.getDisplayId());
                        List<IDText> datas = displayData.getData();
                        // A row that has an id but no items stops the whole submit.
                        if (null == datas || datas.isEmpty()) {
                            TaskRunner.getInstance().execute(() -> showDisplayTypeEmpty());
                            return;
                        }
                        List<Map<String, String>> dataList = new ArrayList<>();
                        for (IDText data : datas) {
                            String text = data.getText();
                            String tagText = data.getTag().toString();
                            // A blank quantity becomes "0" for ordinary items, but an item whose
                            // tag text contains 柜 or 组 must be filled in and be greater than zero.
                            // Example: such an item with "0" typed passes this blank check, parses
                            // to 0 and is rejected just below.
                            if (TextUtils.isEmpty(text)) {
                                text = "0";
                                if (tagText.contains("柜") || tagText.contains("组")) {
                                    TaskRunner.getInstance().execute(() -> showQuantityEmpty(tagText));
                                    return;
                                }
                            }
                            int quantity = Integer.parseInt(text);
                            if ((tagText.contains("柜") || tagText.contains("组")) && quantity <= 0) {
                                TaskRunner.getInstance().execute(() -> showQuantityNotPositive(tagText));
                                return;
                            }
                            Map<String, String> map2 = new HashMap<>();
                            map2.put("id", data.getId());
                            map2.put("num", quantity + "");
                            dataList.add(map2);
                        }
                        map.put("data", dataList);
                        displayList.add(map);
                    }
                    String display = gson.toJson(displayList);
                    LogUtils.logFormat(display, new Object[0]);
                    // A chosen period with no display rows is an error.
                    if (startYear != 0 && displayList.isEmpty()) {
                        TaskRunner.getInstance().execute(() -> showShelfDataEmpty());
                        return;
                    }
                    // Products, period and card photos are only demanded when at least one display
                    // row exists.
                    if (!displayList.isEmpty()) {
                        formParams.put("display", display);
                        if (productList.size() <= 0) {
                            TaskRunner.getInstance().execute(() -> showShelfProductEmpty());
                            return;
                        }
                        // Joins product ids with commas and drops the trailing one, so pids 12 and
                        // 15 give "12,15".
                        StringBuilder pids = new StringBuilder();
                        for (ProductVo product : productList) {
                            pids.append(product.getPid()).append(',');
                        }
                        if (pids.length() > 0) {
                            pids.deleteCharAt(pids.length() - 1);
                        }
                        formParams.put("pids", pids.toString());
                        if (startYear == 0 && "已合作".equals(cooperativeState)) {
                            TaskRunner.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showText(getApplicationContext(), "陈列时间不能为空！");
                                    hideProgress();
                                }
                            });
                            return;
                        }
                        // The start month is formatted from sourceType while the end month comes
                        // from endMonth.
                        if (startYear != 0) {
                            formParams.put("startYear", startYear + "");
                            formParams.put("startMonth", DateUtils.formatMonth(sourceType));
                            formParams.put("endYear", endYear + "");
                            formParams.put("endMonth", DateUtils.formatMonth(endMonth) + "");
                        }
                        //验证图片
                        if (cardImages == null || cardImages.isEmpty()) {
                            TaskRunner.getInstance().execute(() -> showShelfPhotoEmpty());
                            return;
                        }
                        // Reaching this line means every display check passed; later steps treat
                        // this flag as permission to attach cardImages and xyzpImages.
                        photosUploaded = true;
                    }

                    // Photos with no display rows are rejected, so these images only ever travel
                    // together with display data.
                    if (!photosUploaded && cardImages != null && !cardImages.isEmpty()) {
                        TaskRunner.getInstance().execute(() -> showShelfDataIncomplete());
                        return;
                    }
                    if (xyzpImages != null && !xyzpImages.isEmpty() && !photosUploaded) {
                        TaskRunner.getInstance().execute(() -> showShelfRecordIncomplete());
                        return;
                    }
                }
                //验证地垛信息
                if (actionType == 2 && ddRadioGroup.getCheckedRadioButtonId() == R.id.dd_right) {
                    // Each row becomes a map of ddjxlid, pids, ddxs, ddksrq and ddjsrq; the
                    // container must have rows and ddImages must be non-empty before any row is
                    // read.
                    List<Map<String, Object>> dds = new ArrayList<>();
                    int childCount = ddContainer.getChildCount();
                    if (childCount <= 0) {
                        TaskRunner.getInstance().execute(() -> showStackDataEmpty());
                        return;
                    }
                    if (ddImages == null || ddImages.isEmpty()) {
                        TaskRunner.getInstance().execute(() -> showStackPhotoEmpty());
                        return;
                    }
                    for (int i = 0; i < childCount; i++) {
                        // Rows are checked in order and the first incomplete one stops the submit.
                        OrderFormHolder holder = (OrderFormHolder) ddContainer.getChildAt(i).getTag();
                        //陈列类型
                        Object selectedItem = holder.getTypeSpinner().getSelectedItem();
                        if (selectedItem == null) {
                            TaskRunner.getInstance().execute(() -> showStackTypeEmpty());
                            return;
                        }
                        String ddjxlid = ((IDText) selectedItem).getId();
                        if (TextUtils.isEmpty(ddjxlid)) {
                            TaskRunner.getInstance().execute(() -> showStackTypeMissing());
                            return;
                        }
                        Map<String, Object> dd = new HashMap<>();
                        dd.put("ddjxlid", ddjxlid);
                        //产品
                        List<ProductVo> products = holder.getProducts();
                        if (products == null || products.isEmpty()) {
                            TaskRunner.getInstance().execute(() -> showStackProductEmpty());
                            return;
                        }
                        StringBuilder pids = new StringBuilder();
                        for (ProductVo product : products) {
                            pids.append(product.getPid()).append(',');
                        }
                        // The products list was checked non-empty above, so there is always a
                        // trailing comma to remove here.
                        pids.deleteCharAt(pids.length() - 1);
                        dd.put("pids", pids.toString());
                        //箱数
                        String ddxs = holder.getQuantityEdit().getText().toString().trim();
                        if (TextUtils.isEmpty(ddxs)) {
                            TaskRunner.getInstance().execute(() -> showStackBoxCountEmpty());
                            return;
                        }
                        dd.put("ddxs", ddxs);
                        //开始结束日期
                        String dateStr = holder.getDateText().getText().toString().trim();
                        // The text only shows that a range was picked; the dates themselves come
                        // from the Calendars stored on the same view under the end_time and
                        // start_time tags, formatted as four-digit year, month and day joined by
                        // hyphens.
                        if (TextUtils.isEmpty(dateStr)) {
                            TaskRunner.getInstance().execute(() -> showStackTimeEmpty());
                            return;
                        }
                        Calendar endDate = (Calendar) holder.getDateText().getTag(R.id.end_time);
                        Calendar startDate = (Calendar) holder.getDateText().getTag(R.id.start_time);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        dd.put("ddksrq", sdf.format(startDate.getTime()));
                        dd.put("ddjsrq", sdf.format(endDate.getTime()));

                        dds.add(dd);
                    }
                    String json = GsonUtils.toJson(dds);
                    // The presence of the ddData key is what later steps read as hasDdData.
                    formParams.put("ddData", json);
                }
                if (!flag) return;
                // formParams provides the base text fields; ddzpsl starts at 0 and is replaced
                // when ddImages exists.
                RequestParams params = new RequestParams(formParams);
                params.put("ddzpsl", 0);
                if (ddImages != null) {
                    // index advances only for files that exist, so part names stay contiguous,
                    // while ddzpsl is the full list size.
                    int index = 0;
                    for (ImageVo image : ddImages) {
                        String path = image.getLocalPath();
                        if (TextUtils.isEmpty(path)) continue;
                        File f = new File(path);
                        if (f.exists()) {
                            try {
                                params.put("ddzp" + index, f, "image/jpeg");
                                index++;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    params.put("ddzpsl", ddImages.size());
                }
                // Each block below follows the same shape, for example two products with nums 3
                // and 5 give a JSON array of two maps whose "amount" values are "3" and "5".
                Gson gson = new Gson();
                if (fanLiData != null) {
                    List<ProductVo> productVos = fanLiData.getProductVos();
                    if (null != productVos && !productVos.isEmpty()) {
                        List<Map<String, Object>> productList2 = new ArrayList<>();
                        for (ProductVo productVo : productVos) {
                            Map<String, Object> product = new HashMap<>();
                            product.put("pid", productVo.getPid());
                            product.put("amount", "" + productVo.getNum());
                            productList2.add(product);
                        }
                        params.put("jsonProductFanLi", gson.toJson(productList2));
                    }
                } else if (actionType == 3) {
                    params.put("jsonProductFanLi", "");
                }

                if (jpFanLiData != null) {
                    List<KHBFjpVo> jpVos = jpFanLiData.getList();
                    if (null != jpVos && !jpVos.isEmpty()) {
                        List<Map<String, Object>> jpList = new ArrayList<>();
                        for (KHBFjpVo jpVo : jpVos) {
                            Map<String, Object> jp = new HashMap<>();
                            jp.put("jpId", jpVo.getJpId());
                            jp.put("amount", "" + jpVo.getHdnr());
                            jpList.add(jp);
                        }
                        params.put("jsonJingPinFanLi", gson.toJson(jpList));
                    }
                } else if (actionType == 3) {
                    params.put("jsonJingPinFanLi", "");
                }

                if (null != cxptrData) {
                    List<DaJianCuXiaoPinVo> cxpVos = cxptrData.getList();
                    if (null != cxpVos && !cxpVos.isEmpty()) {
                        List<Map<String, Object>> cxpList = new ArrayList<>();
                        for (DaJianCuXiaoPinVo cxpVo : cxpVos) {
                            Map<String, Object> cxp = new HashMap<>();
                            cxp.put("cxpid", cxpVo.getCxpid());
                            cxp.put("amount", "" + cxpVo.getNumberString());
                            cxpList.add(cxp);
                        }
                        params.put("jsonCxptr", gson.toJson(cxpList));
                    }
                } else if (actionType == 3) {
                    params.put("jsonCxptr", "");
                }

                if (null != daJianData2) {
                    List<DaJianCuXiaoPinVo> cxpVos = daJianData2.getList();
                    if (null != cxpVos && !cxpVos.isEmpty()) {
                        List<Map<String, Object>> cxpList = new ArrayList<>();
                        for (DaJianCuXiaoPinVo cxpVo : cxpVos) {
                            Map<String, Object> cxp = new HashMap<>();
                            cxp.put("cxpid", cxpVo.getCxpid());
                            cxp.put("amount", "" + cxpVo.getNumberString());
                            cxpList.add(cxp);
                        }
                        params.put("jsonJzfCxptr", gson.toJson(cxpList));
                    }
                } else if (actionType == 3) {
                    params.put("jsonJzfCxptr", "");
                }

                if (null != nianData1) {
                    List<NianXiaoLiangVo> cjlxs = nianData1.getList();
                    if (null != cjlxs && !cjlxs.isEmpty()) {
                        List<Map<String, Object>> cjxlList = new ArrayList<>();
                        for (NianXiaoLiangVo xiaoliangVo : cjlxs) {
                            Map<String, Object> cjmap = new HashMap<>();
                            cjmap.put("typeId", xiaoliangVo.getTypeId());
                            cjmap.put("amount", "" + xiaoliangVo.getCountNumber());
                            cjxlList.add(cjmap);
                        }
                        params.put("jsonYearSalesVolume", gson.toJson(cjxlList));
                    }
                } else if (actionType == 3) {
                    params.put("jsonYearSalesVolume", "");
                }

                if (null != jpYearSalesData) {
                    List<NianXiaoLiangVo> cjJpxls = jpYearSalesData.getList();
                    if (null != cjJpxls && !cjJpxls.isEmpty()) {
                        List<Map<String, Object>> jpxlList = new ArrayList<>();
                        for (NianXiaoLiangVo xiaoliangVo : cjJpxls) {
                            Map<String, Object> jpmap = new HashMap<>();
                            jpmap.put("typeId", xiaoliangVo.getTypeId());
                            jpmap.put("amount", "" + xiaoliangVo.getCountNumber());
                            jpxlList.add(jpmap);
                        }
                        params.put("jsonJingPinYearSalesVolume", gson.toJson(jpxlList));
                    }
                } else if (actionType == 3) {
                    params.put("jsonJingPinYearSalesVolume", "");
                }
                // ddxy photos are attached only when ddContainer data was built; otherwise
                // ddxyzpsl is sent as "0".
                boolean hasDdData = formParams.containsKey("ddData");
                if (ddxyImages != null && !ddxyImages.isEmpty() && hasDdData) {
                    int index = 0;
                    for (ImageVo image : ddxyImages) {
                        String path = image.getLocalPath();
                        if (TextUtils.isEmpty(path)) continue;
                        File f = new File(path);
                        if (f.exists()) {
                            try {
                                params.put("ddxyPhoto" + index, f, "image/jpeg");
                                index++;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    params.put("ddxyzpsl", ddxyImages.size());
                } else {
                    params.put("ddxyzpsl", "0");
                }
                // xyzp photos go out only when the display checks passed; otherwise xyzpsl is 0.
                if (xyzpImages != null && !xyzpImages.isEmpty() && photosUploaded) {
                    int index = 0;
                    for (ImageVo image : xyzpImages) {
                        String path = image.getLocalPath();
                        if (TextUtils.isEmpty(path)) continue;
                        File f = new File(path);
                        if (f.exists()) {
                            try {
                                params.put("xyzp" + index, f, "image/jpeg");
                                index++;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    params.put("xyzpsl", xyzpImages.size());
                } else {
                    params.put("xyzpsl", 0);
                }
                // With actionType 2, a customer already in the "已合作" state must have either
                // display rows or ddContainer rows; this runs after the parts are built, so a
                // rejection discards them.
                if (actionType == 2 && !hasDdData) {
                    if (!photosUploaded) {
                        if ("已合作".equals(cooperativeState)) {
                            TaskRunner.getInstance().execute(() -> showCooperativeRequiresDisplay());
                            return;
                        }
                    }
                }
                if (!TextUtils.isEmpty(agreementPath)) {
                    File f = new File(agreementPath);
                    if (f.exists()) {
                        try {
                            params.put("Fujian", f, "file");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (null != doorImages) {
                    int i = 0;
                    for (ImageVo doorImage : doorImages) {
                        if (null != doorImage) {
                            String path = doorImage.getLocalPath();
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    try {
                                        params.put("ImgPath" + i, file, "image/jpeg");
                                        i++;
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // isMtd is sent for any flag other than -1, while mtzzsj additionally needs flag 1
                // and a non-empty dateString.
                if (-1 != mtdFlag) {
                    params.put("isMtd", mtdFlag);
                }
                if (1 == mtdFlag && !TextUtils.isEmpty(dateString)) {
                    params.put("mtzzsj", dateString);
                }
                // clzpsl defaults to 0 and is replaced by the cardImages list size only when the
                // display checks passed.
                if (actionType != 3) {
                    params.put("clzpsl", 0);
                    if (null != cardImages) {
                        if (photosUploaded) {
                            int i = 0;
                            for (ImageVo doorImage : cardImages) {
                                if (null != doorImage) {
                                    String path = doorImage.getLocalPath();
                                    if (!TextUtils.isEmpty(path)) {
                                        File file = new File(path);
                                        if (file.exists()) {
                                            try {
                                                params.put("clzp" + i, file, "image/jpeg");
                                                i++;
                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            params.put("clzpsl", cardImages.size());
                        }
                    }
                    if (-100 != clsYear && -100 != clsQuarter) {
                        params.put("clsjYear", clsYear);
                        params.put("clsjJidu", clsQuarter + 1);
                    }
                    // The four count fields are optional: blank ones are left out and a negative
                    // value stops the submit with a toast.
                    String boxLiquorCount = boxLiquorCabinetEdit.getText().toString().trim();
                    String bfzgCount = bfzgslEdit.getText().toString().trim();
                    String boxCount = boxCountEdit.getText().toString().trim();
                    String bottleCount = areaEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(boxLiquorCount)) {
                        if (Integer.parseInt(boxLiquorCount) < 0) {
                            TaskRunner.getInstance().execute(() -> {
                                hideProgress();
                                ToastUtils.showText(getApplicationContext(), "盒装酒专柜数量不能为负数!");
                            });
                            return;
                        }
                        params.put("hzjzgsl", boxLiquorCount);
                    }
                    if (!TextUtils.isEmpty(bfzgCount)) {
                        if (Integer.parseInt(bfzgCount) < 0) {
                            TaskRunner.getInstance().execute(() -> {
                                hideProgress();
                                ToastUtils.showText(getApplicationContext(), "盒装酒专柜数量不能为负数!");
                            });
                            return;
                        }
                        params.put("bfzgsl", bfzgCount);
                    }
                    if (!TextUtils.isEmpty(boxCount)) {
                        if (Integer.parseInt(boxCount) < 0) {
                            TaskRunner.getInstance().execute(() -> {
                                hideProgress();
                                ToastUtils.showText(getApplicationContext(), "盒装酒数量不能为负数!");
                            });
                            return;
                        }
                        params.put("hzjclsl", boxCount);
                    }
                    if (!TextUtils.isEmpty(bottleCount)) {
                        if (Integer.parseInt(bottleCount) < 0) {
                            TaskRunner.getInstance().execute(() -> {
                                hideProgress();
                                ToastUtils.showText(getApplicationContext(), "光瓶酒数量不能为负数!");
                            });
                            return;
                        }
                        params.put("gpjclsl", bottleCount);
                    }

                }

                // Deleted photo field names are sent only for actionType 3 with deleteOldZp set;
                // the trailing comma is removed after joining.
                if (actionType == 3 && deleteOldZp && deletedPhotoFields != null && !deletedPhotoFields.isEmpty()) {
                    StringBuilder fields = new StringBuilder();
                    for (String filed : deletedPhotoFields) {
                        fields.append(filed).append(',');
                    }
                    if (fields.length() > 0) {
                        fields.deleteCharAt(fields.length() - 1);
                    }
                    params.put("deletePhotoFields", fields.toString());
                }
                // Default endpoint; for actionType 3 it is replaced by the base address plus a
                // path read from a string resource.
                String submitUrl = "http://api.sample.example:8089/Platform/CustomerProfiles/mobile/JsKhda_v3.aspx";
                if (actionType == 3) {
                    submitUrl = "http://api.sample.example:8089" + getString(R.string.update_fenjiu_khda);
                    // The two fill steps run in this order on the request built so far, and a null
                    // from either one ends the thread without posting.
                    RequestParams requestParams = fillImageAndProductParams(params);
                    if (null == requestParams) {
                        return;
                    }
                    params = fillDiDuiParams(requestParams, photosUploaded);
                    if (null == params) {
                        return;
                    }
                }
                LogUtils.logFormat("客户档案上传地址：" + submitUrl, new Object[0]);
                // Effectively final copies so the inner Runnable can read the request and address.
                RequestParams finalParams = params;
                String finalSubmitUrl = submitUrl;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // needHeZuo is true only for actionType 2 with cooperativeState "未合作";
                        // with display or ddContainer data such a customer gets a prompt instead
                        // of a direct upload.
                        boolean needHeZuo = false;
                        if (actionType == 2 && "未合作".equals(cooperativeState)) {
                            needHeZuo = true;
                        }
                        if ((needHeZuo && photosUploaded) || (needHeZuo && hasDdData)) {
                            // The cancel button is hidden, so the dialog leads only to
                            // markCooperative, which changes the state before uploading.
                            MyDialog hzDialog = createDialog("提示", "当前客户已填写陈列数据，系统自动修改客户档案为已合作状态", () -> markCooperative(finalParams));
                            hzDialog.setCancelBtnVisibility(View.GONE);
                            hzDialog.setBtnCancelText("否").show();
                            hideProgress();
                            return;
                        }
                        uploadData();
                    }

                    private void markCooperative(RequestParams requestParams) {
                        // Writes into the same object as finalParams, so the state sent replaces
                        // any cooperativeState from formParams.
                        requestParams.put("cooperativeState", "已合作");
                        uploadData();
                    }

                    private void uploadData() {
                        HttpUtils.getAsyncClient().post(finalSubmitUrl, finalParams, new AsyncHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showProgress("正在提交数据...");
                            }

                            @Override
                            public void onProgress(int bytesWritten, int totalSize) {
                                super.onProgress(bytesWritten, totalSize);
                                // Multiplying by 1.0 forces floating division, so 512 of 2048
                                // gives 25; the value is capped at 99 so 100% is never shown
                                // before the reply arrives.
                                int progress = (int) (bytesWritten * 1.0 / totalSize * 100);
                                if (100 == progress) progress = 99;
                                showProgress("正在提交数据..." + progress + "%");
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {
                                    // The server answers in plain text: exactly "success", one of
                                    // two duplicate codes, or any other text, which is shown after
                                    // the failure message.
                                    String response = new String(responseBody, "UTF-8");
                                    if (response.equals("success")) {
                                        ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        KhDaListFragment.needRefresh = true;
                                        // Only the door image files are deleted here; the other
                                        // image groups keep their local files.
                                        deleteLocalImages(doorImages);
                                        Intent intent = new Intent();
                                        intent.putExtra("lat", location != null ? location.latitude : 0.0);
                                        intent.putExtra("lng", location != null ? location.longitude : 0.0);
                                        // Saved preferences are cleared after a successful submit
                                        // unless actionType is 3.
                                        if (actionType != 3) {
                                            SharedPreferences.Editor edit = preferences.edit();
                                            edit.clear();
                                            edit.commit();
                                        }
                                        setResult(Activity.RESULT_OK, intent);
                                        KhbfStartActivity khbfStartActivity = KhbfStartActivity.getInstance();
                                        if (null != khbfStartActivity) {
                                            khbfStartActivity.setCustomerLocation(location != null ? location.latitude : 0.0, location != null ? location.longitude : 0.0);
                                        }
                                        hideProgressAndFinish();
                                    } else if ("fail_khmc_repeat".equals(response)) {
                                        ToastUtils.showText(getApplicationContext(), "客户名称重复，请重新填写！");
                                    } else if ("fail_address_mobilePhone_repeat".equals(response)) {
                                        ToastUtils.showText(getApplicationContext(), "地址和手机号码重复，请重新填写！");
                                    } else {
                                        ToastUtils.showText(getApplicationContext(), "上传失败！" + response);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                // A failure only shows the status code and leaves the screen open;
                                // onFinish hides the progress after either outcome.
                                ToastUtils.showText(getApplicationContext(), "上传失败" + statusCode);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                hideProgress();
                            }
                        });
                    }
                };
                TaskRunner.getInstance().execute(runnable);
            }

            // Each helper below hides the progress dialog and shows one toast; they run through
            // TaskRunner after the worker thread has returned, so the screen stays editable for
            // another attempt.
            private void showDisplayTypeEmpty() {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "陈列类型数据不能为空！");
            }

            private void showQuantityEmpty(String tagText) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), tagText + "数量不能为空！");
            }

            private void showQuantityNotPositive(String tagText) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), tagText + "数量不能小于等于0！");
            }

            private void showShelfDataEmpty() {
                ToastUtils.showText(getApplicationContext(), "货架陈列数据不能为空！");
                hideProgress();
            }

            private void showShelfProductEmpty() {
                ToastUtils.showText(getApplicationContext(), "货架陈列产品不能为空！");
                hideProgress();
            }

            private void showShelfPhotoEmpty() {
                ToastUtils.showText(getApplicationContext(), "货架陈列照片不能为空！");
                hideProgress();
            }

            private void showShelfDataIncomplete() {
                ToastUtils.showText(getApplicationContext(), "货架陈列数据必须填写完整！");
                hideProgress();
            }

            private void showShelfRecordIncomplete() {
                ToastUtils.showText(getApplicationContext(), "货架陈列数据必须填写完整！");
                hideProgress();
            }

            private void showStackDataEmpty() {
                ToastUtils.showText(getApplicationContext(), "地垛数据不能为空！");
                hideProgress();
            }

            private void showStackPhotoEmpty() {
                ToastUtils.showText(getApplicationContext(), "地垛照片不能为空！");
                hideProgress();
            }

            private void showStackTypeEmpty() {
                ToastUtils.showText(getApplicationContext(), "地垛陈列类型不能为空！");
                hideProgress();
            }

            private void showStackTypeMissing() {
                ToastUtils.showText(getApplicationContext(), "地垛陈列类型不能为空！");
                hideProgress();
            }

            private void showStackProductEmpty() {
                ToastUtils.showText(getApplicationContext(), "地垛产品不能为空！");
                hideProgress();
            }

            private void showStackBoxCountEmpty() {
                ToastUtils.showText(getApplicationContext(), "地垛箱数不能为空！");
                hideProgress();
            }

            private void showStackTimeEmpty() {
                ToastUtils.showText(getApplicationContext(), "地垛时间不能为空！！");
                hideProgress();
            }

            // Shown when an actionType 2 customer in the "已合作" state has neither display rows nor
            // ddContainer rows.
            private void showCooperativeRequiresDisplay() {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "已合作客户必须填写货架陈列或者地垛陈列！");
            }
        }.start();
    }

}
