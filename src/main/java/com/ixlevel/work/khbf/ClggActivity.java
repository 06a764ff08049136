/*
 * Edits the display part of a customer visit. The form holds a display period, four optional
 * quantity counts, one or more display-type rows, display photos that go through image
 * recognition, and agreement photos. On start it loads display types from the server and stores
 * them in the local database, then restores the form from the JSON that KhbfCache holds, or else
 * from the customer record passed in the intent. save validates the form on the UI thread and then
 * builds the JSON on a background thread. It writes that JSON back to KhbfCache and returns it to
 * the caller under khbf_clgg_content. The rows (displayHelpers), the photo lists, the period ints
 * and tempPaths are state shared across the loading, editing, recognition and saving paths.
 */
package com.ixlevel.work.khbf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageRecognitionHandler;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.LogUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.ThreadUtils;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndMonthPickerDialog;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.domain.AIProductVo;
import com.ixlevel.work.khbf.domain.DisplayVo;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.adapter.CllxTypeAdapter;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.domain.DisplayAiResultVo;
import com.ixlevel.work.khda.domain.DisplayViewHelper;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.ixlevel.work.khda.cache.DisplayChecker;
import com.ixlevel.work.khda.v2.KhDaListFragment;
import com.loopj.android.http.RequestParams;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.OnLocationListener;
import com.xjh.location.utils.LogHelper;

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
 * The activity is handed to the display-photo adapter as its ImageAddCallback, so a request to add
 * a photo arrives at createImg. It is also registered as a location listener, so the last fix can
 * be turned into the address text stamped onto recognized photos.
 */
public class ClggActivity extends BaseActivity
        implements
        ImageGridAdapter.ImageAddCallback, OnLocationListener {

    /* 是否有陈列 */
    public static enum HasDisplay {
        NO(-1),
        HAS(1),
        ;
        /**
         * The code is the value written under the hasCl key. save writes it and restoreState
         * compares against it, and both go through NO.
         */
        private int code = -1;

        private HasDisplay(int code) {
            this.code = code;
        }

        /**
         * Returns the numeric code as text, so HasDisplay.NO.toString() gives "-1". That string,
         * not the enum name, is what lands in the cached JSON and what restoreState compares
         * against.
         */
        @Override
        public String toString() {
            return String.valueOf(code);
        }
    }

    private TextView xyMsg;
    private TextView clMsg;
    private RelativeLayout titleLayout;
    private TextView titleTv;
    private Button addButton;

    /* 陈列类型 */
    private LinearLayout cllxEditLayout;
    private LinearLayout sfmtLayout;
    private RadioGroup mtRadioGroup;
    private RadioButton unknownRadio;
    private RadioButton rightRadio;
    private RadioButton negateRadio;
    private LinearLayout mtLayout;
    private LinearLayout mtzzsjLayout;
    private TextView mtzzsjTv;
    private TextView mtzzsjMsg;
    private LinearLayout updateNotAvailableLayout;
    private Spinner cllxSpinner;
    private TextView cllxTv;
    /** 陈列时间 */
    private TextView clsjTv;
    private TextView clsjMsg;
    private LinearLayout clsjLayout;
    private Spinner clsjSpinner;
    private Spinner clsjJdSpinner;
    /**
     * Both fields start at -100, which marks them as unset, and onBackPressed reports the period
     * only when neither still holds -100. The quarter is kept zero-based, because onBackPressed
     * adds one before writing clsjJidu.
     */
    public int clsjQuarter = -100;
    public int clsjYear = -100;

    /* 数量 */
    private EditText hzjslEdit;
    private EditText gpjslEdit;
    private EditText hzjzgslEdit;
    private EditText bfzgslEdit;

    /* 陈列图片 */
    private ExpandGridView imgListGrid;
    /* 协议图片 */
    private ExpandGridView imgXyListGrid;
    private CllxTypeAdapter cllxAdapter;
    /**
     * Path of the last photo from the recognition camera (request 112). recognizeImage sets it to
     * null when that file no longer exists.
     */
    private String photoPath;
    /**
     * Display photos, each of which may carry its recognition result. onImageRecognized and
     * restoreState fill the list, and save, onBackPressed and updateDisplayResults read it. It
     * stays null until the first photo arrives, so every method that touches it checks for null
     * first.
     */
    private List<ImageVo> clPhotos;
    /**
     * Agreement photos. initData seeds the list from the cache or the customer record,
     * onImageCompressed extends it, and save writes it back to the Clxy cache wrapped in
     * XieYiContent.
     */
    private List<ImageVo>xyPhotos;
    private PhotoGridAdapter clPhotoAdapter;
    /**
     * Latest fix delivered to onLocation. It stays null until the first callback arrives.
     */
    private Location location;
    /**
     * Agreement photo grid. Its add action opens showPhotoDialog, whose camera and gallery results
     * end up in xyPhotos.
     */
    private com.ixlevel.work.khda.adapter.ImageGridAdapter xyPhotoAdapter;

    /**
     * 陈列主视图
     */
    private LinearLayout displayMainLayout;

    /**
     * 添加陈列的文本按钮
     */
    private TextView addDisplayTv;

    /**
     * Display types that are handed as spinner data to every new row. onCllxLoaded sets the list
     * from the network result, and any row that reports a data change replaces it through
     * setCllxList.
     */
    List<KhCllxVo> cllxList;

    /**
     * Looks up every widget once, after setContentView; initViews calls it, so these fields are
     * null before then. Both hint texts are forced visible and the sfmt block is hidden regardless
     * of data. The display radio group and its buttons are assigned here even though their fields
     * are declared further down.
     */
    private void findViews() {
        xyMsg = (TextView) findViewById(R.id.tv_xy_msg);
        clMsg = (TextView) findViewById(R.id.tv_cl_msg);
        xyMsg.setVisibility(View.VISIBLE);
        clMsg.setVisibility(View.VISIBLE);

        /* 陈列类型 */
        titleLayout = (RelativeLayout) findViewById(com.luck.picture.lib.R.id.title);
        titleTv = (TextView) findViewById(R.id.title_tv);
        addButton = (Button) findViewById(R.id.btn_add);
        cllxEditLayout = (LinearLayout) findViewById(R.id.ll_cllx_edit_layout);
        sfmtLayout = (LinearLayout) findViewById(R.id.ll_sfmt);
        sfmtLayout.setVisibility(View.GONE);
        mtRadioGroup = (RadioGroup) findViewById(R.id.rg_mt);
        unknownRadio = (RadioButton) findViewById(R.id.rb_unknown);
        rightRadio = (RadioButton) findViewById(R.id.rb_right);
        negateRadio = (RadioButton) findViewById(R.id.rb_negate);
        mtLayout = (LinearLayout) findViewById(R.id.ll_mt);
        mtzzsjLayout = (LinearLayout) findViewById(R.id.ll_mtzzsj);
        mtzzsjTv = (TextView) findViewById(R.id.tv_mtzzsj);
        mtzzsjMsg = (TextView) findViewById(R.id.tv_mtzzsj_msg);
        updateNotAvailableLayout = (LinearLayout) findViewById(R.id.ll_update_not_available);
        cllxSpinner = (Spinner) findViewById(R.id.cllx_spinner);
        cllxTv = (TextView) findViewById(R.id.cllx_tv);
        clsjLayout = (LinearLayout) findViewById(R.id
                .ll_clsj);
        clsjTv = (TextView) findViewById(R.id
                .clsj_tv);
        clsjMsg = (TextView) findViewById(R.id
                .tv_clsj_msg);
        clsjSpinner = (Spinner) findViewById(R.id.clsj_spinner);
        clsjJdSpinner = (Spinner) findViewById(R.id
                .clsj_jd_spinner);

        /* 数量 */
        hzjslEdit = (EditText) findViewById(R.id.et_hzjsl);
        gpjslEdit = (EditText) findViewById(R.id.et_gpjsl);
        hzjzgslEdit = (EditText) findViewById(R.id.et_hzjzgsl);
        bfzgslEdit = (EditText) findViewById(R.id.et_bfzgsl);

        /* 陈列图片 */
        imgListGrid = (ExpandGridView) findViewById(R.id
                .img_list_GV);

        /* 协议图片 */
        imgXyListGrid = (ExpandGridView) findViewById(R.id
                .img_xy_list_GV);

        displayMainLayout = (LinearLayout) findViewById(R.id
                .ll_display_main);
        addDisplayTv = (TextView) findViewById(R.id
                .tv_add_display);
        clRadioGroup = (RadioGroup) findViewById(R.id.rg_cl);
        clRightRadio = (RadioButton) findViewById(R.id.cl_right);
        clNegateRadio = (RadioButton) findViewById(R.id
                .cl_negate);
    }

    /**
     * 添加一个陈列View
     */
    private void addDisplayView(List<KhCllxVo> data, FenJiuKhdaVo.DisplayListInfo
            displayListInfo) {
        // Inflating with a null parent drops the row root's layout_* attributes, so addView later
        // gives the row default LinearLayout parameters.
        View view = getLayoutInflater().inflate(R
                .layout.display_add_list_item_layout, null);
        LinearLayout llDisplay = (LinearLayout) view.findViewById(R.id.ll_display);
        Spinner cllxSpinner = (Spinner) view.findViewById(R.id
                .cllx_spinner);
        TextView cllxTv = (TextView) view.findViewById(R.id
                .cllx_tv);
        ExpandListView lv = (ExpandListView) view.findViewById(R.id
                .expandListView_display_list);
        Button btnDelete = (Button) view.findViewById(R.id
                .btn_delete);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);

        // Each row's spinner gets its own copy of the list. A null or empty source gives an empty
        // list instead of null.
        List<KhCllxVo> dataCopy = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            dataCopy.addAll(data);
        }
        DisplayViewHelper.Builder builder = new DisplayViewHelper
                .Builder().setTvMsg(tvMsg).setCllxSpinner(cllxSpinner).setCllxTv(cllxTv)
                .setExpandListViewDisplayList(lv).setLlDisplay(llDisplay).setBtnDelete
                        (btnDelete).setRoot(view).setDisplayListInfo(displayListInfo)
                .setSpinnerData(dataCopy);
        // A row is editable only when it starts without saved info, so restored rows open
        // read-only and fresh rows open editable. The data-change callback writes the row's new
        // type list back into cllxList, and rows added later receive that list.
        DisplayViewHelper helper = builder.setEnabled(displayListInfo == null)
                .setDisplayDataChangeCallback(datas -> ClggActivity.this.setCllxList(datas))
                .build();
        // The helper runs this runnable to re-check the recognition results against its row. When
        // it fires is decided inside DisplayViewHelper.
        helper.setRunnable(() -> updateDisplayResults());
        // save and updateDisplayResults walk displayHelpers, not the layout's children, so a row
        // takes part only while its helper is in this list.
        displayHelpers.add(helper);

        /*
         * 有原始数据，且不可编辑
         * */
        if (displayListInfo != null && !helper.isEnabled()) {
            helper.getBtnDelete().setText("编辑");
            helper.getBtnDelete().setOnClickListener(v -> enableEdit(helper, view, v));
        } else {
            helper.getBtnDelete().setText("删除");
            helper.getBtnDelete().setOnClickListener(v -> ClggActivity.this.confirmDeleteRow(helper,
                    view, v));
        }

        displayMainLayout.addView(view);
    }

    /**
     * One helper per row in displayMainLayout, in the order the rows were added. addDisplayView
     * appends to it, and both confirm-delete methods remove a helper together with its view, so
     * the list and the layout stay in step. The order matters to save, whose duplicate check keeps
     * the first row of each type.
     */
    private List<DisplayViewHelper> displayHelpers = new ArrayList<>();
    private RadioGroup clRadioGroup;
    private RadioButton clRightRadio;
    private RadioButton clNegateRadio;

    /**
     * The raw List parameter means whatever list the row callback delivers is stored unchecked as
     * cllxList.
     */
    private void setCllxList(List datas) {
        this.cllxList = datas;
    }

    /**
     * Customer record read from the "data" intent extra. initData, save and restoreState use it
     * without null checks, so whoever starts this screen must supply it.
     */
    private FenJiuKhdaVo customerVo;

    /**
     * Starts at device time, and updateYear resets it to server time once the fetch returns. save
     * compares the chosen end month against this calendar.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 开启某一特定的视图，让其可编辑
     */
    private void enableEdit(DisplayViewHelper helper, View view, View v) {
        /* 设置可编辑 */
        helper.setEnabled(true);
        // After the switch the button reads 删除, and the new listener replaces the edit listener,
        // so a second click asks to delete rather than unlocking again.
        helper.getBtnDelete().setText("删除");
        helper.getBtnDelete().setOnClickListener(v1 -> ClggActivity.this.confirmDeleteView(helper,
                view, v1));
    }

    /**
     * 再次确认后删除对应的View
     */
    private void confirmDeleteView(DisplayViewHelper helper, View view, View v) {
        // The prompt is built from the button's current text, so it asks 确定删除吗？ once the button
        // has been switched. Confirming removes both the view and its helper, and cancelling
        // leaves both in place.
        MyDialog dialog = createDialog("提示", "确定" + helper.getBtnDelete().getText()
                + "吗？", new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {
                displayMainLayout.removeView(view);
                ClggActivity.this.displayHelpers.remove(helper);
            }
        });
        dialog.show();
    }

    /**
     * Same dialog and removal as confirmDeleteView, used for rows that are created with a delete
     * button.
     */
    private void confirmDeleteRow(DisplayViewHelper helper, View view, View v) {
        MyDialog dialog = createDialog("提示", "确定" + helper.getBtnDelete().getText()
                + "吗？", new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {
                displayMainLayout.removeView(view);
                ClggActivity.this.displayHelpers.remove(helper);
            }
        });
        dialog.show();
    }

    /**
     * Order of steps: the server time is fetched asynchronously, so currentYear and calendar may
     * still hold device values for a while. Next the customer record is read, the display grid is
     * bound and the agreement photos are chosen. Last, the display types are loaded, and that path
     * ends in restoreState.
     */
    @Override
    protected void initData() {
        TimeUtils.fetchServerTime(getApplicationContext(), (aLong -> {
            updateYear(aLong);

        }));
        customerVo = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");

        // clPhotos may still be null here. restoreState and onImageRecognized later hand filled
        // lists to the adapter through setData.
        clPhotoAdapter = new PhotoGridAdapter(context, clPhotos, this);
        imgListGrid.setAdapter(clPhotoAdapter);

        String xyContentJson = KhbfCache.getClggContent(getApplicationContext());
        String clContentJson = KhbfCache.getClxyContent(getApplicationContext());
        // The agreement photos come from the b list of the Clxy cache when that cache is
        // non-empty, which is the shape save writes. Otherwise the customer's xyzp photos are
        // copied, but only when the Clgg cache is also empty. If the Clgg cache has content and
        // the Clxy cache is empty, xyPhotos stays null.
        if (!TextUtils.isEmpty(clContentJson)) {
            Gson gson = new Gson();
            xyPhotos = gson.fromJson(clContentJson, XieYiGengGaiActivity
                    .XieYiContent.class).b;
        } else if (TextUtils.isEmpty(xyContentJson)) {
            List<ImageVo> xyzp = customerVo.getXyzp();
            if (xyzp != null && !xyzp.isEmpty()) {
                if (xyPhotos == null) {
                    xyPhotos = new ArrayList<>();
                }
                xyPhotos.addAll(xyzp);
            }
        }
        xyPhotoAdapter = new com.ixlevel.work.khda.adapter.ImageGridAdapter(context, xyPhotos, () ->
                ClggActivity.this.showPhotoDialog());
        xyPhotoAdapter.setEditable(false);
        imgXyListGrid.setAdapter(xyPhotoAdapter);

        // This progress stays on screen until onCllxLoaded hides it, which every branch there
        // does.
        showProgress("正在加载数据...");
        /*
         * 加载陈列类型
         */
        loadCllxTypes();

    }

    /**
     * Receives server milliseconds and sets both calendar and currentYear. The month picker reads
     * currentYear only when it is first built, so a later update does not reach an existing
     * picker.
     */
    private void updateYear(long time) {
        calendar.setTimeInMillis(time);
        currentYear = calendar.get(Calendar.YEAR);
    }

    private void showPhotoDialog() {
        // A one-element array lets the anonymous listener change the choice. The default is the
        // camera button, so confirming without touching the radios opens the camera.
        final int[] checkedId = {R.id.rb_take_img};
        View dialog = LayoutInflater.from(getApplicationContext()).inflate
                (R.layout.select_photo_layout, null);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R
                .id.rg_select_photo);
        RadioButton cameraRadio = (RadioButton) dialog
                .findViewById(R
                        .id.rb_take_img);
        RadioButton selectRadio = (RadioButton) dialog
                .findViewById(R
                        .id.rb_select_img);
        selectRadio.setText("图片");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId2) {
                checkedId[0] = checkedId2;
            }
        });
        new MyDialog(context, "提示", dialog, new MyDialog.MyDialogListener() {

            @Override
            public void onClickListener() {
                // Gallery goes to openGallery (request 1) and camera goes to takePhoto (request
                // 0). Both results end in compressAndAddImage and onImageCompressed, which add the
                // photo to the agreement list.
                switch (checkedId[0]) {
                    case R.id.rb_select_img:
                        openGallery();
                        break;
                    case R.id.rb_take_img:
                        takePhoto();
                        break;
                }
            }
        }).show();


    }

    private void openGallery() {
        Intent intent;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build
                .VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images
                    .Media.EXTERNAL_CONTENT_URI);

        }
        // The result comes back under request code 1, where onActivityResult turns the returned
        // Uri into a file path. With no app able to handle the intent, a toast asks the user to
        // install a gallery.
        try {
            startActivityForResult(Intent.createChooser(intent,
                    "请选择"), 1);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showText(getApplicationContext(), "请安装一个图库");
        }
    }

    /**
     * Request code 0. onActivityResult reads the "path" extra and compresses that file in place.
     */
    public void takePhoto() {
        CameraLauncher.launchCamera(this, 0);
    }

    /**
     * Validation runs on the UI thread in the order written, and the first failure shows a toast
     * and returns with nothing written. The row, item, duplicate, repeat and photo checks run
     * later on a background thread, and only if all of them pass are the cache and the result
     * written.
     */
    public void save(View v) {

        // Returns silently, with no toast, when no SD card is mounted.
        if (!CommonUtils.isSdCardMounted()) {
            return;
        }
        final ArrayList<DisplayVo> displayShowList = new ArrayList<>();

        HashMap<String, String> params = new HashMap<String, String>();

        LogHelper.log("===========================> save");
        /* 如果没有陈列，不需要其他数据 */
        if (clRadioGroup.getCheckedRadioButtonId() == (R.id
                .cl_negate)) {
            params.put("hasCl", HasDisplay.NO.toString());
            String json = GsonUtils.toJson(params);
            KhbfCache.setClggContent(getApplicationContext(), json);
            Intent intent = getIntent().putExtra("khbf_clgg_content", json);
            intent.putExtra("delDisplay", true);
            setResult(RESULT_OK, intent);
            hideProgressAndFinish();
            return;
        }

        /* 验证 */
        if (startYear == 0) {
            ToastUtils.showText(getApplicationContext(), "陈列时间不能为空！");
            return;
        } else {
            params.put("startYear", "" + (startYear));
            params.put("startMonth", DateUtils.formatMonth(startMonth));
            params.put("endYear", "" + endYear);
            params.put("endMonth", "" + DateUtils.formatMonth(endMonth));
            int month = calendar.get(Calendar.MONTH) + 1;
            int year = calendar.get(Calendar.YEAR);
            if (endYear < year || (endYear == year && endMonth < month)) {
                ToastUtils.showText(getApplicationContext(), "陈列时间不能小于当前时间！");
                return;
            }

        }
        // Each count is optional. A blank field is left out of params, a negative value aborts the
        // save, and an accepted value is stored as the trimmed text.
        String hzjsl = hzjslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hzjsl)) {
            int slQuantity = Integer.valueOf(hzjsl);
            if (slQuantity < 0) {
                ToastUtils.showText(getApplicationContext(), "盒装酒数量不能为负数！");
                return;
            }
            params.put("hzjclsl", hzjsl);
        }

        String gpjsl = gpjslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(gpjsl)) {
            int slQuantity = Integer.valueOf(gpjsl);
            if (slQuantity < 0) {
                ToastUtils.showText(getApplicationContext(), "光瓶酒数量不能为负数！");
                return;
            }
            params.put("gpjclsl", gpjsl);
        }

        String hzjzgsl = hzjzgslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hzjzgsl)) {
            int slQuantity = Integer.valueOf(hzjzgsl);
            if (slQuantity < 0) {
                ToastUtils.showText(getApplicationContext(), "盒装酒专柜数量不能为负数！");
                return;
            }
            params.put("hzjzgsl", hzjzgsl);
        }

        String bfzgsl = bfzgslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(bfzgsl)) {
            int bfzgslNum = Integer.valueOf(bfzgsl);
            if (bfzgslNum < 0) {
                ToastUtils.showText(getApplicationContext(), "波汾专柜数量不能为负数！");
                return;
            }
            params.put("bfzgsl", bfzgsl);
        }

        /* 只需要验证数据不能为空 */
        if (displayHelpers.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "陈列数据不能为空！");
            return;
        }

        // From here on the work runs off the UI thread. Every exit posts back a call that hides
        // the progress, through ThreadUtils or displayMainLayout.post.
        this.showProgress("正在整理数据...");
        final Gson gson = new Gson();
        new Thread() {

            public void run() {
                String clsjShow = customerVo.getClsjShow();
                /* 时间会判断陈列数据是否一样 */
                int clsjEventType = 0; // 0 相同 1不同
                // clsjEventType becomes 1 only when the customer has a stored period string and it
                // differs from the chosen period written as start年MM月-end年MM月. An empty stored
                // period counts as unchanged.
                if (!TextUtils.isEmpty(clsjShow)) {
                    String shortSjQj = String.format("%s年%s月-%s年%s月",
                            startYear, DateUtils
                                    .formatMonth(startMonth), endYear,
                            DateUtils.formatMonth(endMonth));
                    if (!shortSjQj.equals(clsjShow)) {
                        clsjEventType = 1;
                    }
                }

                // requestDisplays is a flat list made of each row's type id followed by item id
                // and count pairs. For example, a row "12" with items a=3 and b=0 gives 12, a, 3,
                // b, 0. DisplayChecker compares this list with the customer's last display.
                List<String> requestDisplays = new ArrayList<>();
                List<HashMap<String, Object>> displayPostList = new ArrayList<>();
                List<String> displayIds = new ArrayList<>();

                for (DisplayViewHelper helper : displayHelpers) {
                    DisplayViewHelper.DisplayData displayData = helper.getDisplayData();
                    // Rows without a chosen type are skipped silently.
                    if (TextUtils.isEmpty(displayData.getDisplayId())) {
                        continue;
                    }

                    /* 陈列不能重复 */
                    if (displayIds.contains(displayData.getDisplayId())) {
                        displayMainLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (duplicateDialog == null) {
                                    duplicateDialog = createDialog("提示", "不能存在同样的陈列类型",
                                            new MyDialog.MyDialogListener() {

                                                @Override
                                                public void onClickListener() {

                                                }
                                            });
                                }
                                duplicateDialog.show();
                                hideProgress();
                            }
                        });
                        return;
                    } else {
                        displayIds.add(displayData.getDisplayId());
                    }

                    requestDisplays.add(displayData.getDisplayId());
					/*
					 * params 上传
					 * {
					 * id: 1
					   data: [{id:"12", num: 3},{id: "33",num: 0}],
						}
					 */
                    HashMap<String, Object> displayMap = new HashMap<>();

                    displayMap.put("id", displayData.getDisplayId());
                    List<IDText> menuData = displayData.getData();

                    // An empty count becomes 0 unless the tag contains either flag, and such
                    // flagged items must also be greater than 0. Other items may be 0 and are
                    // still sent. For example, a flagged item with text 0 is rejected, while a
                    // plain product left empty is sent with num 0.
                    if (menuData != null && !menuData.isEmpty()) {
                        List<HashMap<String, String>> data = new ArrayList<>();
                        for (IDText idText : menuData) {
                            String numStr = idText.getText();
                            final String tag = idText.getTag().toString();
                            String zhuanguiFlag = "\u67dc";
                            String groupFlag = "\u7ec4";
                            if (TextUtils.isEmpty(numStr)) {
                                numStr = "0";
                                if (tag.contains(zhuanguiFlag) || tag.contains(groupFlag)) {
                                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ClggActivity.this.hideProgress();
                                            ToastUtils.showText(getApplicationContext(), tag
                                                    + "数量不能为空！");
                                        }
                                    });
                                    // This return leaves the whole run method, so the save stops
                                    // before anything is written.
                                    return;
                                }
                            }

                            int num = Integer.valueOf(numStr);
                            if ((tag.contains(zhuanguiFlag) || tag.contains(groupFlag)) && num <= 0) {
                                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ClggActivity.this.hideProgress();
                                        ToastUtils.showText(getApplicationContext(), tag
                                                + "数量不能小于等于0！");
                                    }
                                });
                                return;
                            }
                            HashMap<String, String> itemMap = new HashMap<>();
                            itemMap.put("id", idText.getId());
                            itemMap.put("num", "" + num);
                            data.add(itemMap);


                            // Adds the id and count pair to the list used for the
                            // same-as-last-time comparison.
                            requestDisplays.add(idText.getId());
                            requestDisplays.add("" + num);
                        }

                        displayMap.put("data", data);
                        displayPostList.add(displayMap);
                        // DisplayVo carries the row data, the selected type name and the row's AI
                        // product list for the caller's display. The list is serialized under
                        // DISPLAY_KHBF_SHOW.
                        DisplayVo displayVo = new DisplayVo();
                        displayVo.setDisplayData(displayData);
                        KhCllxVo khCllxVo = helper.getSelkhCllxVo();
                        if (khCllxVo != null) {
                            displayVo.setName(khCllxVo.getCllxName());
                        }

                        /* 设置拍照数据 */
                        displayVo.setAiProductVos(helper.getAiProductVos());
                        displayShowList.add(displayVo);

                    } else {
                        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ClggActivity.this.hideProgress();
                                ToastUtils.showText(getApplicationContext(), "陈列类型数据不能为空！");
                            }
                        });
                        return;
                    }
                }
                // This is reached when every row was skipped for having no type.
                if (displayPostList.isEmpty()) {
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showText(getApplicationContext(), "陈列数据不能为空！");
                            ClggActivity.this.hideProgress();
                        }
                    });

                    return;
                }

                // The same-as-last-time check runs only when the period is unchanged, so changing
                // the period alone lets identical display data through.
                boolean isSame = false;
                if (clsjEventType == 0) {
                    isSame = DisplayChecker.checkDisplay(requestDisplays, customerVo.getDisplay());
                }
                if (clsjEventType == 0 && isSame) {
                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showText(getApplicationContext(), "陈列数据不能和上次陈列一致！");
                            ClggActivity.this.hideProgress();
                        }
                    });
                    return;
                }

                String clzp;
                // The JSON has the shape [{"id":..., "data":[{"id":..., "num":"3"}]}], with num
                // stored as a string.
                String display = gson.toJson(displayPostList);
                LogHelper.log(display);
                params.put("display", display);
                HashMap<String, DisplayAiResultVo> recognitionResult = new HashMap<>();

                // Display photos are required. Only paths whose file still exists are kept, and if
                // every file is gone clzp becomes an empty string and the save carries on.
                if (clPhotos != null && !clPhotos.isEmpty()) {

                    StringBuilder builder = new StringBuilder();
                    for (ImageVo imageVo : clPhotos) {
                        String localPath = imageVo.getLocalPath();
                        if (TextUtils.isEmpty(localPath)) {
                            continue;
                        }
                        File file = new File(localPath);
                        if (!file.exists()) {
                            continue;
                        }
                        builder.append(localPath);
                        builder.append(',');

                        // Keyed by local path, so restoreState can reattach each result to its
                        // photo by the same path.
                        recognitionResult.put(localPath, imageVo.getAiResultVo());
                    }
                    // 截取最后面
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    clzp = builder.toString();
                    params.put("clzp", clzp);
                    params.put("recognitionResult", GsonUtils.toJson(recognitionResult));

                    /* 保存到父级界面显示 */
                    params.put("DISPLAY_KHBF_SHOW", GsonUtils.toJson(displayShowList));

                    /* 保存到本地配置，并返回给上一界面 */
                    if (params.size() > 0) {
                        /* 放值 */
                        String json = gson.toJson(params);
                        // The cache and the result intent get the same JSON, written from this
                        // background thread. The result is set before any finish call.
                        KhbfCache.setClggContent(getApplicationContext(), json);
                        setResult(RESULT_OK, getIntent().putExtra("khbf_clgg_content", json));
                    }

                    if (params.size() > 0) {
                        // The agreement cache gets an empty string when there are no agreement
                        // photos. Otherwise it gets XieYiContent with a set to true and b holding
                        // the photos, the shape initData reads back.
                        if (xyPhotos == null || xyPhotos.isEmpty()) {
                            KhbfCache.setClxyContent(getApplicationContext(), "");

                        } else {
                            XieYiGengGaiActivity.XieYiContent content = new XieYiGengGaiActivity.XieYiContent();
                            content.a = true;
                            content.b = xyPhotos;
                            String json = GsonUtils.toJson(content);
                            KhbfCache.setClxyContent(getApplicationContext(), json);

                        }
                    }

                    // 判断状态

                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            /* 如果合作状态为未合作, 改为已合作 */
                            if ("未合作".equals(customerVo.getCooperativeState())) {
                                MyDialog
                                        dialog =
                                        createDialog("提示", "当前客户已填写陈列数据，系统自动修改客户档案为已合作状态！",
                                                new MyDialog.MyDialogListener() {

                                                    /** 为未合作时，要改为已合作 */
                                                    @Override
                                                    public void onClickListener() {
                                                        params.put("hzzt", "已合作");
                                                        String json = gson.toJson(params);
                                                        KhbfCache.setClggContent(getApplicationContext
                                                                (), json);
                                                        setResult(RESULT_OK, getIntent()
                                                                .putExtra("khbf_clgg_content", json));
                                                        KhDaListFragment.needRefresh = true;
                                                        hideProgress();
                                                        finish();
                                                    }
                                                });
                                dialog.setMyDialogCancelListener(() -> hideProgress());
                                dialog.setBtn_confirText("确定").show();
                            } else {
                                hideProgress();
                                finish();
                            }
                        }
                    });
                } else {

                    ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showText(getApplicationContext(), "陈列照片不能为空！");
                            hideProgress();
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * Created the first time a duplicate type is found and reused after that.
     */
    private MyDialog duplicateDialog;

    /* 加载陈列类型 */
    private void loadCllxTypes() {
        // Sends the current user id as login. KhCllxListParser parses the reply, and onCllxLoaded
        // receives the list together with a status tag.
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        requestData(new RequestVo
                ("/Platform/CustomerProfiles/mobile/SendCllx_v2.aspx", params, new
                        KhCllxListParser()), (DataCallback<List>) (data, tag) -> onCllxLoaded(data, tag), true, "正在加载陈列类型");

    }

    private void onCllxLoaded(final List data, int tag) {
        // Tags 1 and -3 store the list as cllxList and save it to the database. Tag -2 (load
        // failure) and tag -4 (unregistered phone) only show a toast. Every branch calls
        // restoreState and then hideProgress, so the form is rebuilt even when loading fails, and
        // in that case cllxList keeps its earlier value. restoreState must come after cllxList is
        // set, because each restored row takes cllxList as its spinner data.
        switch (tag) {
            case -3:
            case 1:
                if (tag == -3 || data != null) {
                    saveCllxToDb(data);
                }
                this.cllxList = data;
                restoreState();
                hideProgress();
                break;
            case -2:

                ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                restoreState();
                hideProgress();
                break;
            case -4:
                ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                restoreState();
                hideProgress();
                break;

            default:
                restoreState();
                hideProgress();
                break;
        }
    }

    /* 恢复陈列类型、陈列时间、数量和陈列图片等数据 */
    private void restoreState() {
        // Data comes from the JSON of an earlier save. When none is cached, params stays empty,
        // and the display rows and the period come only from the customer record.
        String json = KhbfCache.getClggContent(getApplicationContext());
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            params = gson.fromJson(json, new TypeToken<HashMap<String, String>>() {
            }.getType());
        }
        String stringBooleanExtra = params.get("hasCl");
        // A cached no-display choice checks the negate radio, hides the editing block and skips
        // everything else.
        if (HasDisplay.NO.toString().equals(stringBooleanExtra)) {
            clNegateRadio.setChecked(true);
            cllxEditLayout.setVisibility(View.GONE);
            return;
        }
        cllxEditLayout.setVisibility(View.VISIBLE);

        /*
         * 陈列识别结果
         * */
        HashMap<String, DisplayAiResultVo> recognitionResult = new HashMap<>();
        // Results are restored into a map so that each photo path restored below can get its
        // recognition result back.
        String recognitionResultJson = params.get("recognitionResult");
        if (!TextUtils.isEmpty(recognitionResultJson)) {
            Type type = new TypeToken<HashMap<String, DisplayAiResultVo>>() {
            }.getType();
            recognitionResult.putAll((HashMap<String, DisplayAiResultVo>) GsonUtils.fromJson
                    (recognitionResultJson, type));
        }

        String json_display = null;
        // Cached rows are parsed into DisplayListInfo. mergeDisplayLists returns the cached list
        // whenever it exists, so the customer's own display rows appear only when nothing is
        // cached.
        if (!params.isEmpty()) {
            json_display = params.get("display");
        }
        List<FenJiuKhdaVo.DisplayListInfo> displayData = null;
        if (!TextUtils.isEmpty(json_display)) {
            // 解析已保存的陈列数据
            Type type = new TypeToken<List<FenJiuKhdaVo.DisplayListInfo>>() {

            }.getType();
            displayData = new Gson().fromJson(json_display, type);
        }

        // 合并陈列数据
        List<FenJiuKhdaVo.DisplayListInfo> allDisplay = mergeDisplayLists(displayData, customerVo
                .getDisplay());
        // 为每条陈列数据添加视图
        addDisplayViews(allDisplay);


        // With nothing cached, the period comes from the customer's clsjShow in the form
        // yyyy年MM月-yyyy年MM月. Splitting on "-" gives the start and end halves, each is parsed, and
        // the months are made 1-based. If parsing fails, the period stays 0 and save will ask for
        // one. The method then returns, so the counts and photos stay empty.
        if (params.isEmpty()) {
            String clsjShow = customerVo.getClsjShow();
            if (!TextUtils.isEmpty(clsjShow)) {
                String[] split = clsjShow.split("-");
                String start = split[0];
                String end = split[1];
                // 00年00月
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
                try {
                    Date startDate = sdf.parse(start);
                    Date endDate = sdf.parse(end);
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(startDate);
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTime(endDate);
                    startYear = startCalendar.get(Calendar.YEAR);
                    startMonth = startCalendar.get(Calendar.MONTH) + 1;
                    endYear = endCalendar.get(Calendar.YEAR);
                    endMonth = endCalendar.get(Calendar.MONTH) + 1;
                    clsjMsg.setText(String.format("%d年%d月-%d年%d月", startYear, startMonth,
                            endYear, endMonth));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return;
        }

        // 选择类型
        selectCllxType(params.get("cllxId"));


        // Each period part is parsed on its own, and a missing part keeps its current value.
        // Integer.valueOf accepts leading zeros, so a zero-padded month text parses to its plain
        // number.
        String startYearStr = params.get("startYear");

        if (!TextUtils.isEmpty(startYearStr)) {
            startYear = Integer.valueOf(startYearStr);
        }


        String startMonthStr = params.get("startMonth");

        if (!TextUtils.isEmpty(startMonthStr)) {
            startMonth = Integer.valueOf(startMonthStr);
        }

        String endYearStr = params.get("endYear");

        if (!TextUtils.isEmpty(endYearStr)) {
            endYear = Integer.valueOf(endYearStr);
        }

        String endMonthStr = params.get("endMonth");

        if (!TextUtils.isEmpty(endMonthStr)) {
            endMonth = Integer.valueOf(endMonthStr);
        }

        // The period label is shown only when a start year was restored.
        if (startYear != 0) {
            clsjMsg.setText(String.format("%d年%d月-%d年%d月",
                    startYear,
                    startMonth,
                    endYear,
                    endMonth));
        }


        // A missing key passes null, which leaves the field empty.
        hzjslEdit.setText(params.get("hzjclsl"));

        gpjslEdit.setText(params.get("gpjclsl"));

        hzjzgslEdit.setText(params.get("hzjzgsl"));
        String bfzgsl = params.get("bfzgsl");
        bfzgslEdit.setText(bfzgsl);
        // Photo paths are split on commas. Files that no longer exist are logged and dropped, and
        // the rest are appended to clPhotos with their recognition result looked up by exact path.
        String clzp = params.get("clzp");
        if (TextUtils.isEmpty(clzp)) {
            return;
        }
        String[] photoPaths = clzp.split(",");
        if (clPhotos == null) {
            clPhotos = new ArrayList<>();
        }
        for (String path : photoPaths) {
            File file = new File(path);
            if (file.exists()) {
                ImageVo imageVo = new ImageVo();
                imageVo.setAiResultVo(recognitionResult.get(path));
                imageVo.setLocalPath(path);
                clPhotos.add(imageVo);
            } else {
                LogUtils.debug("ClggActivity", "有图片删除了" + path);
            }
        }
        clPhotoAdapter.setData(clPhotos);
    }

    /**
     * Stays 0 until the server time arrives. It is passed to the month picker only when the picker
     * is first built.
     */
    private int currentYear = 0;

    /**
     * Adds one row per saved entry, or a single empty editable row when there is none, so the
     * screen always holds at least one row after a restore.
     */
    private void addDisplayViews(List<FenJiuKhdaVo.DisplayListInfo>
                                         displayData) {
        if (displayData != null && !displayData.isEmpty()) {
            for (FenJiuKhdaVo.DisplayListInfo
                    info : displayData) {
                addDisplayView(cllxList, info);
            }
        } else {
            // 如果无数据，添加一个空的陈列
            addDisplayView(cllxList, null);
        }
    }

    /**
     * 选择某项陈列类型
     */
    private void selectCllxType(String cllxId) {
        // An empty id leaves the spinner as it is. Otherwise the adapter's position for that id is
        // selected.
        if (!TextUtils.isEmpty(cllxId)) {
            int selection = cllxAdapter.getPosition(cllxId);
            cllxSpinner.setSelection(selection);
        }
    }

    /**
     * 向数据库中保存陈列类型
     */
    protected void saveCllxToDb(List<KhCllxVo> data) {
        // A DAO is opened, given the whole list and closed again on each call.
        KhCllxDao dao = new KhCllxDao(getApplicationContext());
        dao.saveAll(data);
        dao.close();
    }

    @Override
    protected void initListeners() {
        // The activity is the click listener here, and onClick sends ll_clsj clicks to
        // showMonthPicker.
        clsjLayout.setOnClickListener(this);

        addDisplayTv.setOnClickListener((v) -> onAddDisplayClick(v));

        clRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing "has display" shows the editing block. Any other choice opens a confirm
                // popup that is built once and reused, and it can't be dismissed by touching
                // outside or pressing back. Confirming hides the block and clears both photo
                // lists. Cancelling re-checks the "has display" radio, which fires this listener
                // again and shows the block.
                if (checkedId == R.id.cl_right) {
                    /* 有陈列 */
                    cllxEditLayout.setVisibility(View.VISIBLE);
                } else {
                    if (confirmPopup == null) {
                        confirmPopup = new XPopup.Builder(ClggActivity.this)
                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asConfirm("提示", "是否取消货架陈列？", () -> {
                                            cllxEditLayout.setVisibility(View.GONE);
                                            if (clPhotos != null && !clPhotos.isEmpty()) {
                                                clPhotos.clear();
                                            }
                                            if (xyPhotos != null && !xyPhotos.isEmpty()) {
                                                xyPhotos.clear();
                                            }
                                        },
                                        () -> {
                                            clRightRadio.setChecked(true);
                                        })
                                .setCancelText("否")
                                .setConfirmText("是");
                    }
                    confirmPopup.show();
                }
            }
        });
    }

    private ConfirmPopupView confirmPopup;

    /* 添加陈列 */
    private void onAddDisplayClick(View v) {

        // Always adds a fresh empty, editable row that uses the current cllxList.
        addDisplayView(cllxList, null);

    }

    @Override
    protected void initViews() {
        findViews();
    }

    @Override
    protected void initLayout() {
        // The content view must be set before findViews runs. This activity is registered for
        // location updates here and removed again in onDestroy.
        setContentView(R.layout.clgg_layout);
        LocationManager.getInstance(getApplicationContext()).addListener((OnLocationListener) this);
        GeoCodeUtils.startLocation(getApplicationContext());
    }

    /**
     * Built once, from TimeUtils.getServerTime, the first time the picker opens. Only its month is
     * read.
     */
    private Calendar serverCalendar;

    @Override
    public void onClick(View v) {
        // Only the period row is routed here, and it opens the month picker.
        switch (v.getId()) {
            case R.id.ll_clsj:
                showMonthPicker();
                break;
        }
    }

    StartEndMonthPickerDialog monthPicker;
    /**
     * Chosen period with 1-based months, where 0 means not chosen. The picker's confirm and
     * restoreState set these fields, and save reads them.
     */
    int startMonth = 0;
    int endMonth = 0;
    int startYear = 0;
    int endYear = 0;

    private void showMonthPicker() {

        // The picker is built once. Later calls show the same instance with the minimum end month
        // and the year it was given when built.
        if (monthPicker == null) {
            monthPicker = new StartEndMonthPickerDialog(context, currentYear,
                    new MyDialog.MyDialogListener() {
                        @Override
                        public void onClickListener() {
                            // These locals shadow the fields, and the fields are written only
                            // after both checks pass, so a rejected choice leaves the earlier
                            // period in place. The year check alone catches an end year earlier
                            // than the start year. A start of month 10 and an end of month 3 in
                            // the same year passes the year check, and the combined number check
                            // below rejects it.
                            int startYear = monthPicker.getStartYear();
                            int endYear = monthPicker.getEndYear();
                            if (endYear < startYear) {
                                ToastUtils.showText(getApplicationContext(),
                                        "结束日期不能小于开始日期");
                                return;
                            }

                            int startMonth = monthPicker.getStartMonth();
                            int endMonth = monthPicker.getEndMonth();
                            // Year and formatted month are joined into one number, so the ordering
                            // is right only if DateUtils.formatMonth returns a fixed width.
                            int startDate = Integer.valueOf(startYear
                                    + DateUtils.formatMonth(startMonth));
                            int endDate = Integer.valueOf(endYear
                                    + DateUtils.formatMonth(endMonth));
                            if (endDate < startDate) {
                                ToastUtils.showText(getApplicationContext(),
                                        "结束日期不能小于开始日期");
                                return;
                            }

                            ClggActivity.this.startYear = startYear;
                            ClggActivity.this.startMonth = startMonth;
                            ClggActivity.this.endYear = endYear;
                            ClggActivity.this.endMonth = endMonth;
                            clsjMsg.setText(String.format("%d年%d月-%d年%d月",
                                    ClggActivity.this.startYear,
                                    ClggActivity.this.startMonth,
                                    ClggActivity.this.endYear,
                                    ClggActivity.this.endMonth));

                        }

                    });
            if (serverCalendar == null) {
                long time = TimeUtils.getServerTime();

                serverCalendar = Calendar.getInstance();
                serverCalendar.setTimeInMillis(time);
            }
            // The smallest end month allowed is the current server month, made 1-based.
            int minMonth = serverCalendar.get(Calendar.MONTH) + 1;
            monthPicker.setEndMonthMinValue(minMonth);
            monthPicker.show();
        } else {
            monthPicker.show();
        }

    }

    public void takeRecognitionPhoto() {
        // Request code 112 leads to recognizeImage, so photos taken this way go into the display
        // list with recognition results.
        CameraLauncher.launchCamera(this, 112);
    }


    private String pickedPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Code 112 is a recognition photo, 0 is a plain
        // camera shot and 1 is a gallery pick.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 112:
                if (data != null) {
                    photoPath = data.getStringExtra("path");
                }

                if (!TextUtils.isEmpty(photoPath)) {
                    recognizeImage(photoPath);
                }
                break;
            case 0:
                if (data != null) {
                    pickedPath = data.getStringExtra("path");
                }

                if (!TextUtils.isEmpty(pickedPath)) {
                    // The camera file is passed as both source and target, because isExternal is
                    // false, so compression writes back onto that same file.
                    compressAndAddImage(pickedPath, false);
                }

                break;
            case 1:

                // A gallery image is copied into the app files directory under a new name, so the
                // picked original is left untouched.
                pickedPath = FileUtils.getFilePath(this, data.getData());
                if (TextUtils.isEmpty(pickedPath)) {
                    ToastUtils.showText(getApplicationContext(), "文件不存在！");
                    return;
                }

                if (!TextUtils.isEmpty(pickedPath)) {
                    compressAndAddImage(pickedPath, true);
                }
                break;
        }
    }

    /**
     * Holds every path added by onImageCompressed and onImageRecognized. These files are deleted
     * only when the user confirms leaving through the back button, not after a save.
     */
    private List<String> tempPaths = new ArrayList<>();

    private void compressAndAddImage(String path, boolean isExternal) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        // A missing file clears pickedPath and returns before any progress is shown.
        if (!file.exists()) {
            pickedPath = null;
            return;
        }
        showProgress("正在处理图片...");
        // The copy is named after the current millisecond count, for example <files
        // dir>/<millis>.jpg.
        String suffix = File.separator + System.currentTimeMillis() + ".jpg";
        String dir;
        if (isExternal) {
            dir = CommonUtils.getAppFilesDir
                    (BaseApplication.getInstance()).getPath();
            dir += suffix;
        } else {
            dir = path;
        }

        // Compresses with a time watermark and passes the resulting path to onImageCompressed.
        new ImageCompressAddTimeWaterHandler.Builder(this).setSourcePath(path)
                .setTargetPath(dir).setAddTime(true).setCallback((result -> {

            onImageCompressed(result);
        })).start();

    }

    private void onImageCompressed(String localPath) {
        // A result that arrives while the activity is finishing is dropped, and in that case the
        // progress is not hidden.
        if (isFinishing()) {
            return;
        }
        ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(localPath);
        if (xyPhotos == null) {
            xyPhotos = new ArrayList<>();
        }
        // The picked photo goes into the agreement list and is recorded in tempPaths.
        xyPhotos.add(imageVo);
        tempPaths.add(localPath);
        xyPhotoAdapter.setData(xyPhotos);
        hideProgress();

    }

    private void recognizeImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            photoPath = null;
            return;
        }
        showProgress("正在处理图片...");

        // The source file is overwritten in place with a time watermark and the address text from
        // the last location fix.
        String locationText = GeoCodeUtils.getAddress(location);
        new ImageRecognitionHandler.Builder(this).setSourcePath(path)
                .setTargetPath(path).setLocationText(locationText).setAddTimeWater(true)
                .setCallback(new ImageRecognitionHandler.ImageRecognitionCallback() {
                    @Override
                    public void onResult(String result, DisplayAiResultVo displayAiResultVo) {
                        onImageRecognized(result, displayAiResultVo);
                    }

                    // Only onResult adds a photo. Completion alone adds nothing.
                    @Override
                    public void onComplete(String result) {
                    }
                }).start();

    }

    private void onImageRecognized(String imagePath, DisplayAiResultVo displayAiResultVo) {

        // As in onImageCompressed, a finishing activity drops the result and the progress is not
        // hidden.
        if (isFinishing()) {
            return;
        }
        ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(imagePath);
        // 设置图片识别结果
        imageVo.setAiResultVo(displayAiResultVo);

        if (clPhotos == null) {
            clPhotos = new ArrayList<>();
        }
        clPhotos.add(imageVo);
        tempPaths.add(imagePath);
        clPhotoAdapter.setData(clPhotos);
        hideProgress();
    }

    /** 更新结果 */
    private void updateDisplayResults() {

        // Both rows and display photos are needed, otherwise no row's message changes. A row
        // without an AI product list shows 无匹配 in red.
        if (displayHelpers == null || displayHelpers.isEmpty()) {
            return;
        }


        if (clPhotos == null || clPhotos.isEmpty()) {
            return;
        }


        for (DisplayViewHelper helper : displayHelpers) {
            List<AIProductVo> aiProductVos = helper.getAiProductVos();
            if (aiProductVos == null || aiProductVos.isEmpty()) {
                ThreadUtils.getInstance().runOnUiThread(() -> {
                    showNoMatch(helper);
                });
                continue;
            }
            DisplayViewHelper.DisplayData displayData = helper.getDisplayData();
            // 匹配结果
            Map<String, Integer> hasSearchMap = new HashMap<>();
            for (AIProductVo vo : aiProductVos) {
                String id = vo.getCode();
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                int count = 0;
                for (ImageVo imageVo : clPhotos) {
                    DisplayAiResultVo aiResultVo = imageVo.getAiResultVo();
                    if (aiResultVo == null) {
                        continue;
                    }
                    List<DisplayAiResultVo.ResultsBean> results = aiResultVo.getResults();
                    if (results == null || results.isEmpty()) {
                        continue;
                    }
                    for (DisplayAiResultVo.ResultsBean bean : results) {
                        if (bean.getName().split("-")[0].equals(id)) {
                            count++;
                        }
                    }
                }
                hasSearchMap.put(vo.getName(), count);
            }

            StringBuilder matchResult = new StringBuilder();
            // The colour starts red and turns green (lv) once any product meets any threshold, and
            // it stays green even if other lines fail.
            int colorRes = R.color.red;

            // 系统根据图片识别记录，展示每个产品的识别数量；
            List<IDText> data = displayData.getData();
            if (data != null && !data.isEmpty()) {

                int filterCount = 0;
                // Only items with a non-empty count whose tag contains 柜 or 组 are checked, and
                // plain product items are skipped. The threshold is the count times 24 for 柜 and
                // times 6 for 组. For example, 柜 with 2 gives 48, so a detected 50 is 合格 and 40 is
                // 不合格. Each checked item adds one line per product.
                for (IDText idText : data) {

                    String text = idText.getText();
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    filterCount = Integer.valueOf(text);
                    String tag = idText.getTag().toString();


                    if (tag.contains("柜")) {
                        // XXX价格：XXX价格柜数量：XXX，将从APP识别结果中筛选“XXX价格”单项数量=XXX*24进行匹配；
                        if (TextUtils.isEmpty(idText.getText())) {
                            matchResult.append("识别结果：未知");
                            filterCount = 0;
                        } else {
                            filterCount *= 24;
                        }
                    } else if (tag.contains("组")) {
                        // XXX陈列：XXX陈列数量：XXX，将从APP识别结果中筛选此XXX陈列中的单项进行匹配，系统提供的单项名称一一匹配对应的数量=XXX*6；
                        filterCount *= 6;
                    } else {
                        // 产品， 无需过滤
                        continue;
                    }

                    for (AIProductVo vo : aiProductVos) {

                        Set<Map.Entry<String, Integer>> set = hasSearchMap.entrySet();
                        for (Map.Entry<String, Integer> entry : set) {
                            if (entry.getKey().equals(vo.getName())) {
                                Integer searchCount = entry.getValue();
                                if (searchCount < filterCount) {
                                    matchResult.append(entry.getKey()).append(" " +
                                            "的数量为 " + searchCount).append("，" +
                                            "识别结果：不合格；\n");
                                } else {
                                    matchResult.append(entry.getKey()).append(" " +
                                            "的数量为 " + searchCount).append("，" +
                                            "识别结果：合格；\n");
                                    colorRes = R.color.lv;
                                }
                            }
                        }
                    }

                }
            } else {
                // 无数据，识别结果：未知
                matchResult.append("识别结果：未知");
            }
            // Copied into an effectively final local so the lambda can capture it.
            int finalColorRes = colorRes;
            ThreadUtils.getInstance().runOnUiThread(() -> {
                showMatchResult(helper, finalColorRes, matchResult);
            });
        }
    }

    private void showMatchResult(DisplayViewHelper helper, int colorRes, StringBuilder
            matchResult) {
        // When every item was skipped the text is empty and 无匹配 is shown, in red, because no
        // threshold could have turned it green.
        helper.getTv_msg().setTextColor(ContextCompat.getColor(getHostContext(), colorRes));
        if (TextUtils.isEmpty(matchResult)) {
            helper.getTv_msg().setText("无匹配");
        } else {
            helper.getTv_msg().setText(matchResult);
        }
        helper.getTv_msg().setVisibility(View.VISIBLE);
    }

    private void showNoMatch(DisplayViewHelper helper) {
        // Shown for rows that have no AI products to compare.
        helper.getTv_msg().setTextColor(ContextCompat.getColor
                (getHostContext(), R.color.red));
        helper.getTv_msg().setText("无匹配");
        helper.getTv_msg().setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocation(Location location) {
        // Keeps only the latest fix, which recognizeImage reads.
        this.location = location;
    }

    @Override
    public void onBackPressed() {
        // The map is built only to decide whether anything was entered, and nothing is saved. A
        // type id is counted only when it is not all digits. Non-negative counts and display
        // photos count as input, and the clzp key is added even when every photo file is missing.
        // Agreement photos count as input too.
        HashMap<String, String> params = new HashMap<>();
        /* 陈列类型 */
        KhCllxVo selkhCllxVo = (KhCllxVo) cllxSpinner.getSelectedItem
                ();
        if (selkhCllxVo != null) {
            String id = selkhCllxVo.getCllxId();
            if (!TextUtils.isDigitsOnly(id)) {
                params.put("cllxId", id);
            }
        }

        /* 陈列时间 */
        if (-100 != clsjYear && -100 != clsjQuarter) {
            params.put("clsjYear", "" + clsjYear);
            params.put("clsjJidu", "" + (clsjQuarter + 1));

        }
        /* 盒装酒陈列数量 */
        String hzjsl = hzjslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hzjsl)) {
            int slQuantity = Integer.valueOf(hzjsl);
            if (slQuantity >= 0) {
                params.put("hzjclsl", hzjsl);
            }
        }
        /* 光瓶酒陈列数量 */
        String gpjsl = gpjslEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(gpjsl)) {
            int slQuantity = Integer.valueOf(gpjsl);

            if (slQuantity >= 0) {
                params.put("gpjclsl", gpjsl);
            }
        }

        /* 盒装酒专柜数量 */
        String hzjzgsl = hzjzgslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hzjzgsl)) {
            int slQuantity = Integer.valueOf(hzjzgsl);
            if (slQuantity >= 0) {
                params.put("hzjzgsl", hzjzgsl);
            }
        }

        /* 波汾酒专柜数量 */
        String bfzgsl = bfzgslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(bfzgsl)) {
            int slQuantity = Integer.valueOf(bfzgsl);

            if (slQuantity >= 0) {
                params.put("bfzgsl", bfzgsl);
            }
        }


        if (clPhotos != null && !clPhotos.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (ImageVo imageVo : clPhotos) {
                String localPath = imageVo.getLocalPath();
                if (TextUtils.isEmpty(localPath)) {
                    continue;
                }

                File file = new File(localPath);
                if (!file.exists()) {
                    continue;
                }
                builder.append(localPath);
                builder.append(',');
            }
            // 截取最后面
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            String clzp = builder.toString();
            params.put("clzp", clzp);
        }

        boolean hasXyPhoto = false;
        if (xyPhotos != null && !xyPhotos.isEmpty()) {
            hasXyPhoto = true;
        }

        if (params.size() > 0 || hasXyPhoto) {
            createDialog("提示", "您填写的数据还未保存，确定退出吗？", new
                    MyDialog.MyDialogListener() {

                        @Override
                        public void onClickListener() {
                            /* 删除图片缓存 */
                            for (String path : tempPaths) {
                                if (!TextUtils.isEmpty(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                            hideProgressAndFinish();
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in initLayout, so the singleton LocationManager stops
        // calling this activity once it is destroyed.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void createImg() {
        // Adding from the display-photo grid always opens the recognition camera.
        takeRecognitionPhoto();
    }


    private List<FenJiuKhdaVo.DisplayListInfo> mergeDisplayLists(List<FenJiuKhdaVo
            .DisplayListInfo> processedList, List<FenJiuKhdaVo.DisplayListInfo> originalList) {
        // No entries are merged. The processed list is returned whenever it is non-null, otherwise
        // the original list, and null only when both are null.
        if (processedList == null && originalList == null) {
            return null;
        }
        if (processedList == null) {
            return originalList;
        }
        if (originalList == null) {
            return processedList;
        }
        return processedList;
    }
}
