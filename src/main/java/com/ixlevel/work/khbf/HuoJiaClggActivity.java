/*
 * Collects a customer's shelf-display record: whether a display exists, a start–end month period,
 * four optional counts, one or more display-type entries, display photos with recognition results,
 * and watermarked agreement photos. On start it fetches server time and the display-type list,
 * then restores a cached draft, or the customer's archived display and period, into the form.
 * Photos come back through onActivityResult into two image lists that their grid adapters show.
 * Saving checks the form on the UI thread, builds and checks the entries on a background thread,
 * writes JSON to KhbfCache and the result intent under "khbf_clgg_content", and may mark the
 * customer as cooperating.
 */
package com.ixlevel.work.khbf;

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
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.adapter.ImageGridAdapter.ImageAddCallback;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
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
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.MyDialog.MyDialogListener;
import com.ixlevel.widget.StartEndMonthPickerDialog;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.XieYiGengGaiActivity.XieYiContent;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khbf.domain.AIProductVo;
import com.ixlevel.work.khbf.domain.DisplayVo;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.cache.DisplayChecker;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.domain.DisplayAiResultVo;
import com.ixlevel.work.khda.domain.DisplayAiResultVo.ResultsBean;
import com.ixlevel.work.khda.domain.DisplayViewHelper;
import com.ixlevel.work.khda.domain.DisplayViewHelper.DisplayData;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo.DisplayListInfo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.ixlevel.work.khda.v2.KhDaListFragment;
import com.loopj.android.http.RequestParams;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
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

import ikidou.reflect.TypeBuilder;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import xin.lsxjh.camera.util.Facing;

/**
 * ImageAddCallback routes the display-photo grid's add button to the recognition camera through
 * createImg. LocationListener keeps the latest fix so it can be used for the recognition watermark
 * address.
 */
public class HuoJiaClggActivity extends BaseActivity implements ImageAddCallback, LocationListener {
    private LinearLayout mtLayout;
    private TextView xyMsgText;
    private LinearLayout updateNotAvailableLayout;
    private Spinner cllxSpinner;
    private TextView cllxText;
    private LinearLayout mtzzsjLayout;
    private TextView mtzzsjText;
    private TextView mtzzsjMsgText;
    private LinearLayout clsjLayout;
    private TextView clsjText;
    private TextView clsjMsgText;
    private Spinner clsjSpinner;
    private Spinner clsjJdSpinner;
    private EditText hzjslEdit;
    private EditText gpjslEdit;
    private EditText hzjzgslEdit;
    private EditText bfzgslEdit;
    private ExpandGridView imageGridView;
    private ExpandGridView imgXyListGrid;
    /**
     * Path of the most recent display photo returned under request code 112. The recognition
     * result callback reads it back through the facing field set alongside it.
     */
    private String cameraPath;
    /**
     * Camera facing of the last display photo, set in onActivityResult and copied into each
     * ImageVo in the recognition callback.
     */
    private Facing facing;
    /**
     * Display photos shown by clzpAdapter. Each entry may carry an AI recognition result. save,
     * matchAiResults and onBackPressed all read this list, and restoreDraft refills it from stored
     * paths.
     */
    private List<ImageVo> clzpImages;
    /**
     * Agreement photos shown by xyAdapter. They come from the cached agreement draft, the customer
     * archive, or newly processed images, and save writes them back to the agreement cache.
     */
    private List<ImageVo> xyImages;
    private PhotoGridAdapter clzpAdapter;
    private Location location;
    private ImageGridAdapter xyAdapter;
    private LinearLayout displayContainer;
    private TextView addDisplayText;
    private FenJiuKhdaVo customerData;
    private TextView clMsgText;
    private RadioGroup clRadioGroup;
    private RadioButton clRightRadio;
    private RadioButton clNegateRadio;
    /**
     * Server year set by updateCalendar. save accepts a period only when both its start and end
     * years equal this value, so it stays 0 and every period is rejected until server time
     * arrives.
     */
    private int currentYear;
    /**
     * Path of the last agreement image, from the camera or the gallery. processImage clears it
     * when the file is missing.
     */
    private String pendingPath;
    private ConfirmPopupView confirmPopup;
    /**
     * Server-time calendar filled once, lazily, when the month picker is first built. It is used
     * only to set the picker's minimum end month.
     */
    private Calendar nowCalendar;
    /**
     * Display-type list from the server. addDisplayItem copies it into each new entry's spinner,
     * and each entry's data-change callback replaces it, so entries added later see the replaced
     * list.
     */
    List<KhCllxVo> khCllxList;
    MyDialog duplicateDialog;
    /**
     * 选中的周期所在的季度
     */
    public int clsjQuarter = -100;
    /**
     * 选中的周期所在的年
     */
    public int clsjYear = -100;
    private RelativeLayout titleLayout;
    private TextView titleText;
    private Button addButton;
    private LinearLayout cllxEditLayout;
    private LinearLayout sfmtLayout;
    private RadioGroup mtRadioGroup;
    private RadioButton mtUnknownRadio;
    private RadioButton mtRightRadio;
    private RadioButton mtNegateRadio;
    /**
     * Every image file produced in this session, from both the agreement and the display flows.
     * When the user confirms leaving without saving, onBackPressed deletes each of these files.
     */
    private List<String> savedPaths = new ArrayList<>();
    /**
     * Earliest year offered by the month picker. It takes the server year in updateCalendar, but
     * the picker captures its value only once, when it is first created.
     */
    private int minYear = 0;
    /**
     * One helper per display-type entry view, in the order the entries were added. Delete removes
     * the helper together with its view, and save and matchAiResults iterate the list.
     */
    private List<DisplayViewHelper> displayHelpers = new ArrayList<>();
    /**
     * Set to server time by updateCalendar. save reads its month as the earliest allowed end
     * month.
     */
    private Calendar calendar = Calendar.getInstance();
    StartEndMonthPickerDialog monthPickerDialog;
    private String pendingMessage = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 0: // 协议照片拍照返回
                        if (data != null) {
                            pendingPath = data.getStringExtra("path");
                        }
                        if (!TextUtils.isEmpty(pendingPath)) {
                            processImage(pendingPath, false);
                        }
                        break;
                    case 112: // 陈列照片拍照返回
                        if (data != null) {
                            cameraPath = data.getStringExtra("path");
                            // A missing extra falls back to Facing.DEFAULT's value. Any value
                            // other than BACK's is recorded as FRONT.
                            final int facingId = data.getIntExtra("facing", Facing.DEFAULT.value());
                            if (Facing.BACK.value() == facingId) {
                                this.facing = Facing.BACK;
                            } else {
                                this.facing = Facing.FRONT;
                            }
                        }
                        if (!TextUtils.isEmpty(cameraPath)) {
                            recognizeImage(cameraPath);
                        }
                        break;
                    case FILE_CODE:// 相册
                        // Resolves the gallery content Uri to a file path. If it cannot be
                        // resolved, a toast is shown and nothing is added.
                        pendingPath = FileUtils.getFilePath(this, data.getData());
                        if (TextUtils.isEmpty(pendingPath)) {
                            ToastUtils.showText(getApplicationContext(), "文件不存在！");
                            return;
                        }
                        if (!TextUtils.isEmpty(pendingPath)) {
                            processImage(pendingPath, true);
                        }
                        break;

                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field, which is why the missing-file branch writes
     * this.pendingPath. Camera images are written back to their own path. Gallery images go to a
     * new file named <files dir>/dir/<current millis>.jpg (for example .../dir/123456.jpg), so the
     * picked gallery file is not written to.
     */
    private void processImage(String pendingPath, boolean isAlbum) {
        if (TextUtils.isEmpty(pendingPath)) {
            return;
        }
        if (!new File(pendingPath).exists()) {
            // Clearing the field means a stale path is not handed to the image handler again.
            this.pendingPath = null;
            return;
        }
        showProgress("正在处理图片...");
        final String sourcePath = pendingPath;
        String targetPath = pendingPath;
        if (isAlbum) {
            String diskPath = getFilesDir().getAbsolutePath() + "/dir";
            targetPath = diskPath + File.separator + System.currentTimeMillis() + ".jpg";
        }
        // The handler compresses the image and adds a time watermark. Its callback delivers the
        // output path to onImageCompressed, which also hides the progress shown just above.
        new ImageCompressAddTimeWaterHandler.Builder(HuoJiaClggActivity.this)
                .setSourcePath(sourcePath) // 原图地址
                .setTargetPath(targetPath)// 处理后另存为的图片地址
                .setAddTime(true)
                .setKeepOriginal(true)// 是否保留原图
                .setCallback(resultPath -> onImageCompressed(resultPath)).start();
    }

    /**
     * 处理图片完成
     *
     * @param resultPath
     */
    private void onImageCompressed(String resultPath) {
        // If the activity is finishing, the method returns before hiding the progress dialog or
        // touching the adapter.
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(resultPath)) {
            ToastUtils.showText(getApplicationContext(), "图片保存失败！");
            this.hideProgress();
            return;
        }
        ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(resultPath);// 最终使用的图片
        if (xyImages == null) {
            xyImages = new ArrayList();
        }
        xyImages.add(imageVo);
        // The path is also recorded in savedPaths so that discarding on back deletes this
        // generated file.
        savedPaths.add(resultPath);
        xyAdapter.setData(xyImages);
        this.hideProgress();
    }

    private void recognizeImage(String cameraPath) {
        if (TextUtils.isEmpty(cameraPath)) {
            return;
        }
        if (!new File(cameraPath).exists()) {
            this.cameraPath = null;
            return;
        }
        showProgress("正在处理图片...");
        // location is whatever onLocation last delivered, so the address reflects the most recent
        // fix available at the moment the photo returns.
        String recognitionAddress = GeoCodeUtils.getAddress(location);
        // Source and target are the same file. The handler runs recognition and calls onResult
        // with the output path and the recognition result, which the grid and matchAiResults use
        // later.
        new ImageRecognitionHandler.Builder(HuoJiaClggActivity.this).setSourcePath(cameraPath) //原图地址
                .setTargetPath(cameraPath)// 识别图片地址，需要更改水印后另存为的图片地址
                .setLocationText(recognitionAddress) // 识别位置
                .setKeepOriginal(true)// 是否保留原图
                .setRecognize(true)// 是否识别图片
                .setCallback(new ImageRecognitionHandler.ImageRecognitionCallback() {
                    @Override
                    public void onResult(String resultPath, DisplayAiResultVo aiResultVo) {
                        if (isFinishing()) {
                            return;
                        }
                        if (TextUtils.isEmpty(resultPath)) {
                            ToastUtils.showText(getApplicationContext(), "图片保存失败！");
                            hideProgress();
                            return;
                        }
                        ImageVo imageVo = new ImageVo();
                        imageVo.setLocalPath(resultPath);// 最终使用的图片
                        imageVo.setAiResultVo(aiResultVo);
                        // facing is the field set when request 112 returned with data.
                        imageVo.setFacing(facing.value());// 设置摄像头朝向
                        if (clzpImages == null) {
                            clzpImages = new ArrayList();
                        }
                        clzpImages.add(imageVo);
                        // The file is also recorded in savedPaths so it gets deleted if the user
                        // discards on back.
                        savedPaths.add(resultPath);
                        clzpAdapter.setData(clzpImages);
                        hideProgress();
                    }

                    @Override
                    public void onComplete(String resultPath) {

                    }
                }).start();
    }

    @Override
    protected void initListeners() {
        pendingMessage = KhbfCache.getDataId(getHostContext());
        TimeUtils.fetchServerTime(getApplicationContext(), timeMillis -> updateCalendar(timeMillis));

        customerData = (FenJiuKhdaVo) this.getIntent().getSerializableExtra("data");

        clzpAdapter = new PhotoGridAdapter(this.context, this.clzpImages, this);
        // Integer.MAX_VALUE lets the display-photo grid accept any number of photos.
        clzpAdapter.setMaxCount(Integer.MAX_VALUE);

        imageGridView.setAdapter(clzpAdapter);

        String clContent = KhbfCache.getClggContent(getApplicationContext());
        String xyContent = KhbfCache.getClxyContent(getApplicationContext());
        if (!TextUtils.isEmpty(xyContent)) {
            // XieYiContent.b holds the image list. save writes the same shape, with a = true and b
            // = xyImages.
            xyImages = new Gson().fromJson(xyContent, XieYiGengGaiActivity.XieYiContent.class).b;
        } else {
            if (TextUtils.isEmpty(clContent)) {
                // 没有草稿时使用客户档案中的协议照片
                List<ImageVo> xyzp = customerData.getXyzp();
                if (xyzp != null && !xyzp.isEmpty()) {
                    if (xyImages == null) {
                        xyImages = new ArrayList<>();
                    }
                    xyImages.addAll(xyzp);
                }
            }
        }

        // The add callback opens the camera-or-gallery chooser for agreement photos.
        xyAdapter = new ImageGridAdapter(this.context, xyImages, () -> showPhotoSourceDialog());
        xyAdapter.setEditable(false);
        imgXyListGrid.setAdapter(xyAdapter);

        showProgress("正在加载数据...");

        // Runs last, because its callback calls restoreDraft, and restoreDraft needs clzpAdapter,
        // customerData and the views set up above.
        loadDisplayTypes();
    }

    private void updateCalendar(long timeMillis) {
        // Both year fields come from the same server timestamp. minYear feeds the picker and
        // currentYear feeds the year check in save.
        calendar.setTimeInMillis(timeMillis);
        minYear = calendar.get(Calendar.YEAR);
        currentYear = calendar.get(Calendar.YEAR);
    }

    /**
     * 选择拍照还是图库
     */
    private void showPhotoSourceDialog() {
        // A one-element array lets the anonymous listener change the selection. It starts as the
        // take-photo id, so confirming without touching the radio group opens the camera.
        int[] checkBox = new int[]{R.id.rb_take_img};
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_layout, null);
        RadioGroup rg_select_photo = (RadioGroup) view.findViewById(R.id.rg_select_photo);
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.rb_take_img);
        RadioButton radioButton2 = (RadioButton) view.findViewById(R.id.rb_select_img);
        radioButton2.setText("图片");
        rg_select_photo.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkBox[0] = checkedId;

            }
        });
        MyDialog myDialog = new MyDialog(context, "提示", view, new MyDialogListener() {

            @Override
            public void onClickListener() {
                // The ids checked here must match the radio buttons in select_photo_layout. An
                // unknown id does nothing.
                switch (checkBox[0]) {
                    case R.id.rb_select_img:
                        pickImageFromGallery();
                        break;
                    case R.id.rb_take_img:
                        takePhoto();
                        break;
                    default:
                        break;
                }

            }
        });

        myDialog.show();
    }

    private void pickImageFromGallery() {
        // 激活系统图库，选择一张图片
        Intent intent;
        // Below API 19 the picker uses ACTION_GET_CONTENT for any image type. From API 19 on it
        // uses ACTION_PICK on MediaStore's external images.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            // The result comes back in onActivityResult under FILE_CODE (1). If no activity can
            // handle the intent, a toast asks the user to install a gallery.
            startActivityForResult(Intent.createChooser(intent, "请选择"), FILE_CODE);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showText(getApplicationContext(), "请安装一个图库");
        }
    }

    public void takePhoto() {
        // Request code 0 sends the result to the agreement-photo branch of onActivityResult.
        CameraLauncher.launchCamera(HuoJiaClggActivity.this, 0);
    }

    /**
     * 确认按钮的点击事件
     *
     * @param view
     */
    public void save(View view) {
        // Saving continues only when CommonUtils.isFastClick() returns true. Otherwise the click
        // is ignored.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        List<DisplayVo> khbfShowList = new ArrayList<>();
        LogUtils.logFormat("===========================> save");
        final HashMap<String, Object> map = new HashMap<String, Object>();
        Map<String, String> resultMap = new HashMap<>();
        // The "no display" answer skips all validation. It caches only {"hasCl":"-1"}, returns
        // that JSON with delDisplay=true, and finishes.
        if (clRadioGroup.getCheckedRadioButtonId() == R.id.cl_negate) {
            map.put("hasCl", HasDisplay.NO.toString());
            String mapJson = GsonUtils.toJson(map);
            KhbfCache.setClggContent(getApplicationContext(), mapJson);
            Intent intent = getIntent().putExtra("khbf_clgg_content", mapJson);
            intent.putExtra("delDisplay", true);
            this.setResult(RESULT_OK, intent);
            hideProgressAndFinish();
            return;
        }
        // "1" marks a display as present. restoreDraft compares against HasDisplay.NO's string to
        // tell the two cases apart.
        map.put("hasCl", HasDisplay.HAS.toString());
        // 陈列时间
        if (startYear == 0) {
            ToastUtils.showText(getApplicationContext(), "陈列时间不能为空！");
            return;
        }
        // 开始和结束年份都必须是今年
        if (startYear != currentYear || endYear != currentYear) {
            ToastUtils.showText(getApplicationContext(), "陈列时间不正确，请检查！");
            return;
        }
        map.put("startYear", "" + startYear);
        // restoreDraft reads these month values back with Integer.parseInt, so whatever
        // DateUtils.formatMonth produces must stay parsable as an integer.
        map.put("startMonth", DateUtils.formatMonth(startMonth));
        map.put("endYear", "" + endYear);
        map.put("endMonth", "" + DateUtils.formatMonth(endMonth));

        int month = calendar.get(Calendar.MONTH) + 1;
        // Only the end month is compared with the server's current 1-based month. With the current
        // month 5, an end month of 4 is rejected and 5 passes.
        if (endMonth < month) {
            ToastUtils.showText(getApplicationContext(), "陈列时间不能小于当前时间！");
            return;
        }
        // 盒装酒数量
        String hzjsl = hzjslEdit.getText().toString().trim();
        // Empty counts are left out of the map. A non-empty count is stored only if it is zero or
        // more; negatives stop the save with a toast. The three counts below follow the same rule.
        if (!TextUtils.isEmpty(hzjsl)) {
            if (Integer.parseInt(hzjsl) < 0) {
                ToastUtils.showText(getApplicationContext(), "盒装酒数量不能为负数！");
                return;
            }
            map.put("hzjclsl", hzjsl);
        }
        // 光瓶酒数量
        String gpjsl = gpjslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(gpjsl)) {
            if (Integer.parseInt(gpjsl) < 0) {
                ToastUtils.showText(getApplicationContext(), "光瓶酒数量不能为负数！");
                return;
            }
            map.put("gpjclsl", gpjsl);
        }
        // 盒装酒专柜数量
        String hzjzgsl = hzjzgslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hzjzgsl)) {
            if (Integer.parseInt(hzjzgsl) < 0) {
                ToastUtils.showText(getApplicationContext(), "盒装酒专柜数量不能为负数！");
                return;
            }
            map.put("hzjzgsl", hzjzgsl);
        }
        // 波汾专柜数量
        String bfzgsl = bfzgslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(bfzgsl)) {
            if (Integer.parseInt(bfzgsl) < 0) {
                ToastUtils.showText(getApplicationContext(), "波汾专柜数量不能为负数！");
                return;
            }
            map.put("bfzgsl", bfzgsl);
        }
        // At least one entry view must exist. Whether any entry actually has a type selected is
        // checked later, on the worker thread.
        if (displayHelpers.isEmpty()) {
            ToastUtils.showText(getApplicationContext(), "陈列数据不能为空！");
            return;
        }
        showProgress("正在整理数据...");
        final Gson gson = new Gson();
        // 在子线程中整理数据
        new Thread() {
            @Override
            public void run() {
                final boolean isClcqChanged;
                // The period counts as unchanged when the customer has no stored period, or when
                // the chosen period, formatted with the same pattern as clsjShow, equals it. Only
                // an unchanged period triggers the same-as-last-time check further down.
                String clcq = customerData.getClsjShow();
                if (TextUtils.isEmpty(clcq)) {
                    isClcqChanged = false;
                } else {
                    String clsjMsg = String.format("%s年%s月-%s年%s月", startYear, DateUtils.formatMonth(startMonth), endYear, DateUtils.formatMonth(endMonth));
                    isClcqChanged = !clsjMsg.equals(clcq);
                }

                // ids is a flat sequence of each display id followed by its item id/number pairs.
                // For example, display D with items a=2 and b=0 gives [D, a, 2, b, 0].
                // DisplayChecker compares this sequence with the customer's previous display.
                List<String> ids = new ArrayList<>();
                List<HashMap<String, Object>> displayList = new ArrayList<>();
                List<String> checkIds = new ArrayList<>();
                for (DisplayViewHelper displayHelper : displayHelpers) {
                    DisplayData displayData = displayHelper.getDisplayData();
                    // Entries with no display type selected are skipped without any message.
                    if (TextUtils.isEmpty(displayData.getDisplayId())) {
                        continue;
                    }
                    // 不能存在重复的陈列类型
                    if (checkIds.contains(displayData.getDisplayId())) {
                        displayContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                if (duplicateDialog == null) {
                                    duplicateDialog = createDialog("提示", "不能存在同样的陈列类型", new MyDialogListener() {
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
                    }
                    checkIds.add(displayData.getDisplayId());
                    ids.add(displayData.getDisplayId());

                    HashMap<String, Object> dmap = new HashMap<String, Object>();
                    dmap.put("id", displayData.getDisplayId());
                    List<IDText> list = displayData.getData();
                    // An entry that has a type but no item rows aborts the save.
                    if (list == null || list.isEmpty()) {
                        TaskRunner.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                                ToastUtils.showText(getApplicationContext(), "陈列类型数据不能为空！");
                            }
                        });
                        return;
                    }
                    List<HashMap<String, Object>> keyValueList = new ArrayList<>();
                    for (IDText vo : list) {
                        String text = vo.getText();
                        String tagText = vo.getTag().toString();
                        // An empty quantity counts as 0, except for rows whose tag contains 柜 or
                        // 组. For those, an empty quantity aborts the save, because this return
                        // leaves run() and not just the loop.
                        if (TextUtils.isEmpty(text)) {
                            text = "0";
                            if (tagText.contains("柜") || tagText.contains("组")) {
                                TaskRunner.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        ToastUtils.showText(getApplicationContext(), tagText + "数量不能为空！");
                                    }
                                });
                                return;
                            }
                        }
                        int number = Integer.parseInt(text);
                        // Rows tagged 柜 or 组 need at least 1. Other rows accept 0. For example,
                        // "0" for a 柜 row aborts the save, while "0" for any other row is stored
                        // as num "0".
                        if (tagText.contains("柜") || tagText.contains("组")) {
                            // 柜、组的数量必须大于0
                            if (number <= 0) {
                                TaskRunner.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        ToastUtils.showText(getApplicationContext(), tagText + "数量不能小于等于0！");
                                    }
                                });
                                return;
                            }
                        }
                        HashMap<String, Object> kmap = new HashMap<String, Object>();
                        kmap.put("id", vo.getId());
                        kmap.put("num", number + "");
                        keyValueList.add(kmap);
                        ids.add(vo.getId());
                        ids.add(number + "");
                    }
                    dmap.put("data", keyValueList);
                    displayList.add(dmap);

                    // Display data kept for showing elsewhere. It holds the entry's data, its type
                    // name when a type object is selected, and its AI products, and is serialized
                    // under DISPLAY_KHBF_SHOW.
                    DisplayVo displayKhbf = new DisplayVo();
                    displayKhbf.setDisplayData(displayData);
                    KhCllxVo khCllxVo = displayHelper.getSelkhCllxVo();
                    if (khCllxVo != null) {
                        displayKhbf.setName(khCllxVo.getCllxName());
                    }
                    displayKhbf.setAiProductVos(displayHelper.getAiProductVos());
                    khbfShowList.add(displayKhbf);
                }

                // This is reached when every entry was skipped because it had no type selected.
                if (displayList.isEmpty()) {
                    TaskRunner.getInstance().execute(() -> showEmptyDisplayError());
                    return;
                }

                boolean duplicate = false;
                // Changing the period skips the comparison, so identical display data is allowed
                // for a new period.
                if (!isClcqChanged) {
                    duplicate = DisplayChecker.checkDisplay(ids, customerData.getDisplay());
                }
                if (!isClcqChanged && duplicate) {
                    TaskRunner.getInstance().execute(() -> showSameDisplayError());
                    return;
                }
                // 处理图片，最后将图片的地址放到map中保存
                map.put("display", displayList);
                // Recognition results are keyed by full local path. Facings are keyed by the file
                // name up to its first dot, so "/x/dir/123.jpg" gives "123" and "a.b.jpg" gives
                // "a".
                Map<String, DisplayAiResultVo> aiResultMap = new HashMap<>();
                Map<String, String> facingMap = new HashMap<>();
                if (clzpImages != null && !clzpImages.isEmpty()) {
                    StringBuilder clzp = new StringBuilder();
                    for (ImageVo imageVo : clzpImages) {
                        String localPath = imageVo.getLocalPath();
                        // Photos whose files no longer exist are left out of clzp and of both
                        // maps.
                        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                            clzp.append(localPath);
                            clzp.append(',');
                            aiResultMap.put(localPath, imageVo.getAiResultVo());
                            final String facing = imageVo.getFacing();
                            if (!TextUtils.isEmpty(facing)) {
                                facingMap.put(new File(localPath).getName().split("\\.")[0], facing + "");
                            }
                        }
                    }
                    // Drops the trailing comma, so two photos give "p1,p2". restoreDraft splits on
                    // the same comma.
                    if (clzp.length() > 0) {
                        clzp.deleteCharAt(clzp.length() - 1);
                    }
                    map.put("clzp", clzp.toString());
                    map.put("clzp_facing", GsonUtils.toJson(facingMap));
                    map.put("recognitionResult", GsonUtils.toJson(aiResultMap));
                    map.put("DISPLAY_KHBF_SHOW", GsonUtils.toJson(khbfShowList));
                    // 保存数据
                    if (map.size() > 0) {
                        String jsonString = gson.toJson(map);
                        KhbfCache.setClggContent(getApplicationContext(), jsonString);
                        setResult(RESULT_OK, getIntent().putExtra("khbf_clgg_content", jsonString));
                    }
                } else {
                    // This check looks at the photo list itself. Having no display photos at all
                    // stops the save before anything is cached.
                    TaskRunner.getInstance().execute(() -> showEmptyPhotoError());
                    return;
                }
                if (map.size() > 0) {
                    // An empty agreement list clears the cached agreement draft. Otherwise the
                    // list is stored in the XieYiContent shape that initListeners reads back
                    // through .b.
                    if (xyImages == null || xyImages.isEmpty()) {
                        KhbfCache.setClxyContent(getApplicationContext(), "");
                    } else {
                        XieYiContent xieYiContent = new XieYiContent();
                        xieYiContent.a = true;
                        xieYiContent.b = xyImages;
                        String jsonString = GsonUtils.toJson(xieYiContent);
                        KhbfCache.setClxyContent(getApplicationContext(), jsonString);
                    }
                }
                // 完成数据保存
                TaskRunner.getInstance().execute(() -> checkCooperativeState(map, gson));
            }

            /**
             * 显示没有陈列的错误消息
             */
            private void showEmptyDisplayError() {
                ToastUtils.showText(getApplicationContext(), "陈列数据不能为空！");
                hideProgress();
            }

            /**
             * 显示重复陈列的错误消息
             */
            private void showSameDisplayError() {
                ToastUtils.showText(getApplicationContext(), "陈列数据不能和上次陈列一致！");
                hideProgress();
            }

            /**
             * 显示没有陈列照片的错误消息
             */
            private void showEmptyPhotoError() {
                ToastUtils.showText(getApplicationContext(), "陈列照片不能为空！");
                hideProgress();
            }

            /**
             * 检查合作状态，提示用户并保存数据
             *
             * @param map 要保存到缓存中的数据
             * @param gson Gson库的实例，用于序列化
             */
            private void checkCooperativeState(HashMap<String, Object> map, Gson gson) {
                // For a customer whose state is 未合作, confirming adds hzzt=已合作, rewrites the draft
                // and the result, sets the list fragment's static refresh flag, and finishes.
                // Cancelling only hides the progress and keeps the form open. Any other state
                // finishes straight away.
                if ("未合作".equals(customerData.getCooperativeState())) {
                    MyDialog myDialog = createDialog("提示", "当前客户已填写陈列数据，系统自动修改客户档案为已合作状态！",
                            () -> {
                                map.put("hzzt", "已合作");
                                String jsonString = gson.toJson(map);
                                KhbfCache.setClggContent(getApplicationContext(), jsonString);
                                setResult(RESULT_OK, getIntent().putExtra("khbf_clgg_content", jsonString));
                                KhDaListFragment.needRefresh = true;
                                hideProgress();
                                finish();
                            });
                    myDialog.setMyDialogCancelListener(() -> {
                        hideProgress();
                    });
                    myDialog.setBtn_confirText("确定").show();
                } else {
                    hideProgress();
                    finish();
                }
            }
        }.start();

    }

    /**
     * 加载陈列类型数据
     */
    private void loadDisplayTypes() {
        // The request carries the current user id as "login", and KhCllxListParser turns the
        // response into KhCllxVo items. Status 1 and -3 continue. -2, -4 and any other status show
        // the form from the draft without a type list, so khCllxList stays unset and entry
        // spinners start empty.
        RequestParams requestParams = new RequestParams();
        requestParams.put("login", BaseApplication.getInstance().getCurrentUserId());
        RequestVo requestVo = new RequestVo("/Platform/CustomerProfiles/mobile/SendCllx_v2.aspx", requestParams, new KhCllxListParser());
        requestData(requestVo, (DataCallback<List<KhCllxVo>>) (response, status) -> {
            switch (status) {
                case 1:
                    break;
                case -3:
                    break;
                case -2:
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                    restoreDraft();
                    hideProgress();
                    return;
                case -4:
                    ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
                    restoreDraft();
                    hideProgress();
                    return;
                default:
                    restoreDraft();
                    hideProgress();
                    return;
            }
            // 保存数据到数据库
            if (status == -3 || response != null) {
                saveKhCllxToDb(response);
            }
            // The list must be set before restoreDraft, because addDisplayItems copies khCllxList
            // into each restored entry's spinner.
            setKhCllxList(response);
            restoreDraft();
            hideProgress();
        }, true, "正在加载陈列类型");
    }

    /**
     * 在加载完成后恢复草稿数据
     */
    private void restoreDraft() {
        // With no cached draft the map stays empty. That empty map both selects the
        // customer-archive defaults below and skips restoring photos.
        String json = KhbfCache.getClggContent(getApplicationContext());
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(json)) {
            map = new Gson().fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        }
        String hasClStr = map.containsKey("hasCl") ? map.get("hasCl").toString() : null;
        // "-1" is HasDisplay.NO's string. For that case the radio is set to "no", the editing area
        // is hidden, and nothing else is restored.
        if (HasDisplay.NO.toString().equals(hasClStr)) {
            // 无陈列
            clNegateRadio.setChecked(true);
            cllxEditLayout.setVisibility(View.GONE);
            return;
        } else {
            cllxEditLayout.setVisibility(View.VISIBLE);
        }
        // 恢复陈列数据
        String resultListStr = !map.isEmpty() ? map.get("display").toString() : null;
        List<DisplayListInfo> resultList = null;
        if (!TextUtils.isEmpty(resultListStr)) {

            Type type = TypeBuilder.newInstance(List.class) //
                    .beginSubType(FenJiuKhdaVo.DisplayListInfo.class).endSubType()//
                    .build();

            resultList = new Gson().fromJson(resultListStr, type);
        }
        // A draft list takes priority over the customer's archived display. When both are null,
        // one blank editable entry is added.
        addDisplayItems(mergeDisplayLists(resultList, customerData.getDisplay()));

        // 陈列时间
        if (map.isEmpty()) {
            // 草稿为空是要设置陈列周期默认值
            String clsjShow = customerData.getClsjShow();
            if (!TextUtils.isEmpty(clsjShow)) {
                // 解析字符串
                String[] parts = clsjShow.split("-");
                String startDateStr = parts[0];
                String endDateStr = parts[1];

                // 定义日期格式
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");

                try {
                    // 解析开始日期和结束日期
                    Date startDate = sdf.parse(startDateStr);
                    Date endDate = sdf.parse(endDateStr);
                    // 创建Calendar实例并设置开始日期和结束日期
                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTime(startDate);
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTime(endDate);

                    // 获取年和月
                    startYear = startCalendar.get(Calendar.YEAR);
                    startMonth = startCalendar.get(Calendar.MONTH) + 1; // 月份是从0开始的，所以需要+1

                    endYear = endCalendar.get(Calendar.YEAR);
                    endMonth = endCalendar.get(Calendar.MONTH) + 1; // 月份是从0开始的，所以需要+1
                    clsjMsgText.setText(String.format("%d年%d月-%d年%d月", startYear, startMonth, endYear, endMonth));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            return;// 草稿为空直接返回
        }

        // A draft that reaches this point was written with the period keys, because the "no
        // display" draft returned earlier.
        String startYearStr2 = map.get("startYear").toString();
        if (!TextUtils.isEmpty(startYearStr2)) {
            startYear = Integer.parseInt(startYearStr2);
        }
        String startMonthStr2 = map.get("startMonth").toString();
        if (!TextUtils.isEmpty(startMonthStr2)) {
            startMonth = Integer.parseInt(startMonthStr2);
        }
        String endYearStr2 = map.get("endYear").toString();
        if (!TextUtils.isEmpty(endYearStr2)) {
            endYear = Integer.parseInt(endYearStr2);
        }
        String endMonthStr2 = map.get("endMonth").toString();
        if (!TextUtils.isEmpty(endMonthStr2)) {
            endMonth = Integer.parseInt(endMonthStr2);
        }

        // The label is set only when a start year was restored, because 0 means no period.
        if (startYear != 0) {
            clsjMsgText.setText(String.format("%d年%d月-%d年%d月", startYear, startMonth, endYear, endMonth));
        }
        // Only file paths come back from the draft. Recognition results and facings are not
        // restored onto these ImageVo objects, so matchAiResults finds no results for them.
        String clzpListStr = map.get("clzp").toString();
        if (TextUtils.isEmpty(clzpListStr)) {
            return;
        }
        String[] strings = clzpListStr.split(",");

        if (clzpImages == null) {
            clzpImages = new ArrayList<>();
        }
        for (String s : strings) {
            // Paths whose files were deleted since the draft was saved are dropped.
            if (new File(s).exists()) {
                ImageVo imageVo = new ImageVo();
                imageVo.setLocalPath(s);
                clzpImages.add(imageVo);
            }
        }
        clzpAdapter.setData(clzpImages);
    }

    private void addDisplayItems(List<DisplayListInfo> displayLists) {
        // A null or empty list still produces one blank, editable entry, so the form never starts
        // without an entry.
        if (displayLists == null || displayLists.isEmpty()) {
            addDisplayItem(khCllxList, (DisplayListInfo) null);
        } else {
            for (DisplayListInfo displayListInfo : displayLists) {
                addDisplayItem(khCllxList, displayListInfo);
            }
        }
    }

    /**
     * 保存陈列类型列表
     */
    protected void saveKhCllxToDb(List<KhCllxVo> response) {
        // A new DAO is opened and closed for each batch. saveAll receives the server list exactly
        // as parsed.
        KhCllxDao khCllxDao = new KhCllxDao(getApplicationContext());
        khCllxDao.saveAll(response);
        khCllxDao.close();
    }

    @Override
    protected void initData() {
        // Taps on the period row reach onClick, which opens the month picker. Taps on the add text
        // append a blank entry.
        clsjLayout.setOnClickListener(this);
        addDisplayText.setOnClickListener(this::onAddDisplayClick);
        clRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing "has display" only shows the editing area. Any other choice asks for
                // confirmation through a popup that is built once and reused.
                if (checkedId == R.id.cl_right) {
                    cllxEditLayout.setVisibility(View.VISIBLE);
                } else {
                    if (confirmPopup == null) {
                        confirmPopup = new XPopup.Builder(HuoJiaClggActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asConfirm("提示", "是否取消货架陈列？", () -> {
                            // Confirming hides the editing area and empties both photo lists in
                            // place. The lists keep their identity, so any adapter holding them
                            // sees the change once it redraws.
                            cllxEditLayout.setVisibility(View.GONE);
                            if (clzpImages != null && !clzpImages.isEmpty()) {
                                clzpImages.clear();
                            }
                            if (xyImages != null && !xyImages.isEmpty()) {
                                xyImages.clear();
                            }
                        }, () -> {
                            // Answering "no" re-checks the "has display" radio. That fires this
                            // listener again and shows the editing area.
                            clRightRadio.setChecked(true);
                        }).setCancelText("否").setConfirmText("是");
                    }
                    confirmPopup.show();
                }
            }
        });
    }

    private void onAddDisplayClick(View v) {
        addDisplayItem(khCllxList, (DisplayListInfo) null);
    }

    /**
     * 添加一个陈列类型条目
     *
     * @param khCllxList
     */
    private void addDisplayItem(List<KhCllxVo> khCllxList, DisplayListInfo displayListInfo) {
        // Each entry inflates its own view and gets its own copy of khCllxList for its spinner. It
        // is registered in displayHelpers before being added to displayContainer.
        View root = getLayoutInflater().inflate(R.layout.display_add_list_item_layout, null);

        LinearLayout llDisplay = root.findViewById(R.id.ll_display);
        Spinner cllxSpinner = root.findViewById(R.id.cllx_spinner);
        TextView cllxText = root.findViewById(R.id.cllx_tv);
        ExpandListView expandListViewDisplayList = root.findViewById(R.id.expandListView_display_list);

        Button btnDelete = root.findViewById(R.id.btn_delete);

        TextView tv_msg = root.findViewById(R.id.tv_msg);

        // 初始化数据源
        List<KhCllxVo> data = new ArrayList<>();
        if (khCllxList != null && !khCllxList.isEmpty()) {
            data.addAll(khCllxList);
        }
        DisplayViewHelper.Builder builder = new DisplayViewHelper.Builder() //
                .setTvMsg(tv_msg) //
                .setCllxSpinner(cllxSpinner) //
                .setCllxTv(cllxText) //
                .setExpandListViewDisplayList(expandListViewDisplayList) //
                .setLlDisplay(llDisplay)//
                .setBtnDelete(btnDelete) //
                .setRoot(root) //
                .setDisplayListInfo(displayListInfo) //
                .setSpinnerData(data);
        // 新增的陈列可以编辑，已有的陈列需点击编辑后才能修改
        builder.setEnabled(displayListInfo == null);
        // 数据变化的回调
        builder.setDisplayDataChangeCallback(list -> setKhCllxList(list));

        DisplayViewHelper displayViewHelper = builder.build();
        // The helper runs this whenever it wants the recognition check refreshed, and
        // matchAiResults then rechecks all entries, not just this one.
        displayViewHelper.setRunnable(() -> matchAiResults());
        displayHelpers.add(displayViewHelper);
        if (displayListInfo != null && !displayViewHelper.isEnabled()) {
            btnDelete.setText("编辑");
            btnDelete.setOnClickListener((v) -> enableEditing(displayViewHelper, root, v));
        } else {
            btnDelete.setText("删除");
            btnDelete.setOnClickListener((v) -> onDeleteDisplayClick(displayViewHelper, root, v));
        }
        displayContainer.addView(root);
    }

    /**
     * 编辑后点击删除，确认后移除陈列条目
     *
     * @param helper
     * @param root
     * @param v1
     */
    private void onDeleteDisplayConfirm(DisplayViewHelper helper, View root, View v1) {
        // The prompt uses the button's current text, for example "确定删除吗？". Confirming removes both
        // the view and its helper, so save and matchAiResults stop seeing the entry.
        createDialog("提示", "确定" + helper.getBtnDelete().getText() + "吗？", new MyDialogListener() {
            @Override
            public void onClickListener() {
                displayContainer.removeView(root);
                displayHelpers.remove(helper);
            }
        }).show();
    }

    private void enableEditing(DisplayViewHelper helper, View root, View v) {
        // Unlocks the entry's fields. The button is then rebound, so later taps go to the delete
        // confirmation instead of back here.
        helper.setEnabled(true);
        helper.getBtnDelete().setText("删除");
        helper.getBtnDelete().setOnClickListener((v1) -> onDeleteDisplayConfirm(helper, root, v1));
    }

    /**
     * 点击删除，确认后移除陈列条目
     *
     * @param helper
     * @param root
     * @param v
     */
    private void onDeleteDisplayClick(DisplayViewHelper helper, View root, View v) {
        createDialog("提示", "确定" + helper.getBtnDelete().getText() + "吗？", new MyDialogListener() {
            @Override
            public void onClickListener() {
                displayContainer.removeView(root);
                displayHelpers.remove(helper);
            }
        }).show();
    }

    /**
     * toString returns the numeric code as text ("-1" or "1"). That text is what save stores under
     * "hasCl" and what restoreDraft compares, so changing a code breaks reading existing drafts.
     */
    public enum HasDisplay {
        NO(-1), HAS(1);
        /**
         * The constructor always overwrites this initial value.
         */
        private int code = -1;

        HasDisplay(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return String.valueOf(code);
        }
    }

    /**
     * 设置陈列类型数据
     */
    private void setKhCllxList(List khCllxList) {
        // Raw List, because the helper callback passes its list through untyped. It replaces the
        // list used by entries added afterwards.
        this.khCllxList = khCllxList;
    }

    @Override
    protected void initViews() {
        bindViews();
    }

    @Override
    protected void initLayout() {

        // Registers for location updates, which are removed in onDestroy, and starts the location
        // request that feeds onLocation.
        setContentView(R.layout.clgg_layout);
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        GeoCodeUtils.startLocation(this);
    }

    private void bindViews() {
        xyMsgText = (TextView) this.findViewById(R.id.tv_xy_msg);
        clMsgText = (TextView) this.findViewById(R.id.tv_cl_msg);
        xyMsgText.setVisibility(View.VISIBLE);
        clMsgText.setVisibility(View.VISIBLE);
        titleLayout = (RelativeLayout) this.findViewById(com.luck.picture.lib.R.id.title);
        titleText = (TextView) this.findViewById(R.id.title_tv);
        addButton = (Button) this.findViewById(R.id.btn_add);

        cllxEditLayout = (LinearLayout) this.findViewById(R.id.ll_cllx_edit_layout);
        sfmtLayout = (LinearLayout) this.findViewById(R.id.ll_sfmt);
        // The sfmt row starts hidden, and nothing shown in this class makes it visible again.
        sfmtLayout.setVisibility(View.GONE);
        mtRadioGroup = (RadioGroup) this.findViewById(R.id.rg_mt);
        mtUnknownRadio = (RadioButton) this.findViewById(R.id.rb_unknown);

        mtRightRadio = (RadioButton) this.findViewById(R.id.rb_right);
        mtNegateRadio = (RadioButton) this.findViewById(R.id.rb_negate);

        mtLayout = (LinearLayout) this.findViewById(R.id.ll_mt);
        mtzzsjLayout = (LinearLayout) this.findViewById(R.id.ll_mtzzsj);
        mtzzsjText = (TextView) this.findViewById(R.id.tv_mtzzsj);
        mtzzsjMsgText = (TextView) this.findViewById(R.id.tv_mtzzsj_msg);

        updateNotAvailableLayout = (LinearLayout) this.findViewById(R.id.ll_update_not_available);
        // This activity-level spinner is separate from the per-entry spinners. onBackPressed reads
        // its selection.
        cllxSpinner = (Spinner) this.findViewById(R.id.cllx_spinner);
        cllxText = (TextView) this.findViewById(R.id.cllx_tv);
        clsjLayout = (LinearLayout) this.findViewById(R.id.ll_clsj);
        clsjText = (TextView) this.findViewById(R.id.clsj_tv);
        clsjMsgText = (TextView) this.findViewById(R.id.tv_clsj_msg);
        clsjSpinner = (Spinner) this.findViewById(R.id.clsj_spinner);
        clsjJdSpinner = (Spinner) this.findViewById(R.id.clsj_jd_spinner);
        hzjslEdit = (EditText) this.findViewById(R.id.et_hzjsl);
        gpjslEdit = (EditText) this.findViewById(R.id.et_gpjsl);
        hzjzgslEdit = (EditText) this.findViewById(R.id.et_hzjzgsl);
        bfzgslEdit = (EditText) this.findViewById(R.id.et_bfzgsl);
        imageGridView = (ExpandGridView) this.findViewById(R.id.img_list_GV);
        imgXyListGrid = (ExpandGridView) this.findViewById(R.id.img_xy_list_GV);

        displayContainer = (LinearLayout) this.findViewById(R.id.ll_display_main);
        addDisplayText = (TextView) this.findViewById(R.id.tv_add_display);

        clRadioGroup = (RadioGroup) this.findViewById(R.id.rg_cl);
        clRightRadio = (RadioButton) this.findViewById(R.id.cl_right);
        clNegateRadio = (RadioButton) this.findViewById(R.id.cl_negate);
    }

    @Override
    public void onClick(View v) {
        // Only the period row is handled here; all other clicks fall through.
        switch (v.getId()) {
            case R.id.ll_clsj:// 显示陈列时间
                showMonthPicker();
                break;
        }
    }

    /**
     * 显示月选择器
     */
    private void showMonthPicker() {
        // The picker is built once with minYear as it is at that moment. Later calls only show it
        // again, so a minYear that arrives later does not reach an existing picker.
        if (monthPickerDialog == null) {
            monthPickerDialog = new StartEndMonthPickerDialog(context, minYear, new MyDialog.MyDialogListener() {

                @Override
                public void onClickListener() {
                    int startYear = monthPickerDialog.getStartYear();
                    int endYear = monthPickerDialog.getEndYear();
                    if(endYear<startYear){
                        ToastUtils.showText(getApplicationContext(),"结束日期不能小于开始日期");
                        return;
                    }
                    int startMonth = monthPickerDialog.getStartMonth();
                    int endMonth = monthPickerDialog.getEndMonth();
                    // The year digits and the formatted month are joined and compared as integers,
                    // so the end must not fall before the start even within the same year.
                    int i = Integer.parseInt(startYear+DateUtils.formatMonth(startMonth));
                    int j = Integer.parseInt(endYear+DateUtils.formatMonth(endMonth));
                    if(j<i){
                        ToastUtils.showText(getApplicationContext(),"结束日期不能小于开始日期");
                        return;
                    }
                    // Only a period that passes both checks reaches the fields that save validates
                    // and stores.
                    HuoJiaClggActivity.this.startYear = startYear;
                    HuoJiaClggActivity.this.startMonth = startMonth;
                    HuoJiaClggActivity.this.endYear = endYear;
                    HuoJiaClggActivity.this.endMonth = endMonth;
                    clsjMsgText.setText(String.format("%d年%d月-%d年%d月", HuoJiaClggActivity.this.startYear, HuoJiaClggActivity.this.startMonth, HuoJiaClggActivity.this.endYear, HuoJiaClggActivity.this.endMonth));
                }
            });

            // Server time is fetched once here. The picker's minimum end month is that time's
            // 1-based month, the same limit that save enforces.
            if (nowCalendar == null) {

                long timeMillis = TimeUtils.getServerTime();
                nowCalendar = Calendar.getInstance();
                nowCalendar.setTimeInMillis(timeMillis);
            }
            int endMonth = nowCalendar.get(Calendar.MONTH) + 1;
            monthPickerDialog.setEndMonthMinValue(endMonth);
            monthPickerDialog.show();
        } else {
            monthPickerDialog.show();
        }

    }

    public void takeRecognitionPhoto() {
        // Request code 112 sends the photo to the recognition branch of onActivityResult.
        CameraLauncher.launchCamera(HuoJiaClggActivity.this, 112);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
    }

    /**
     * 选中的周期Month
     */
    int startMonth = 0;
    int endMonth = 0;
    int startYear = 0;
    int endYear = 0;

    private static final int FILE_CODE = 1; // 选择照片的请求code

    @Override
    public void createImg() {
        // Called by the display-photo grid's add button, so new display photos always go through
        // recognition.
        takeRecognitionPhoto();
    }

    @Override
    public void onLocation(Location loc) {
        // Keeps the last fix. recognizeImage turns it into the watermark address.
        this.location = loc;
    }

    @Override
    public void onBackPressed() {
        // The map is built only to decide whether anything was entered; it is never saved. Any
        // non-negative count, existing display photo, or agreement photo triggers the discard
        // prompt.
        HashMap<String, Object> map = new HashMap<>();
        // 陈列类型
        KhCllxVo clsjVo = (KhCllxVo) cllxSpinner.getSelectedItem();
        if (clsjVo != null) {
            String cllx = clsjVo.getCllxId();
            if (!TextUtils.isDigitsOnly(cllx)) {
                map.put("cllxId", cllx);
            }
        }
        // 陈列时间
        if (-100 != clsjYear && -100 != clsjQuarter) {

            map.put("clsjYear", clsjYear + "");
            // The quarter is stored one higher than the field value.
            map.put("clsjJidu", (clsjQuarter + 1) + "");
        }
        String hzjsl = hzjslEdit.getText().toString().trim();

        if (!TextUtils.isEmpty(hzjsl)) {
            int i = Integer.parseInt(hzjsl);
            if (i >= 0) {
                map.put("hzjclsl", hzjsl);
            }
        }
        String gpjsl = gpjslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(gpjsl)) {
            int i = Integer.parseInt(gpjsl);
            if (i >= 0) {
                map.put("gpjclsl", gpjsl);
            }
        }
        String hzjzgsl = hzjzgslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hzjzgsl)) {
            int i = Integer.parseInt(hzjzgsl);
            if (i >= 0) {
                map.put("hzjzgsl", hzjzgsl);
            }
        }
        String bfzgsl = bfzgslEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(bfzgsl)) {
            int i = Integer.parseInt(bfzgsl);
            if (i >= 0) {
                map.put("bfzgsl", bfzgsl);
            }
        }
        if (clzpImages != null && !clzpImages.isEmpty()) {

            StringBuilder clzp = new StringBuilder();
            for (ImageVo imageVo : clzpImages) {
                String localPath = imageVo.getLocalPath();
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    clzp.append(localPath);
                    clzp.append(',');
                }
            }
            if (clzp.length() > 0) {
                clzp.deleteCharAt(clzp.length() - 1);
            }
            map.put("clzp", clzp.toString());
        }
        boolean hasXy = false;
        if (xyImages != null && !xyImages.isEmpty()) {
            hasXy = true;
        }
        if (map.size() > 0 || hasXy) {
            createDialog("提示", "您填写的数据还未保存，确定退出吗？", new MyDialogListener() {

                @Override
                public void onClickListener() {
                    // Confirming discard deletes every file processed in this session, including
                    // agreement and display images, before finishing.
                    for (String savedPath : savedPaths) {
                        if (!TextUtils.isEmpty(savedPath)) {
                            File file = new File(savedPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    hideProgressAndFinish();

                }
            }).show();
        } else {
            // With nothing entered, back falls through to the default behaviour without touching
            // any files.
            super.onBackPressed();
        }
    }

    /**
     * 优先返回草稿中的陈列数据，没有时使用客户档案中的陈列数据
     *
     * @param resultList
     * @param display
     * @return
     */
    private List<DisplayListInfo> mergeDisplayLists(List<DisplayListInfo> resultList, List<DisplayListInfo> display) {
        // The display argument matters only when the draft list is null. Any non-null draft list
        // is returned unchanged, even when it is empty.
        if (resultList == null && display == null) {
            return null;
        }
        if (resultList == null) {
            return display;
        }
        if (display == null) {
            return resultList;
        }
        return resultList;
    }

    /**
     * 根据识别结果验证是否合格
     */
    private void matchAiResults() {
        // This runs when a helper fires its runnable. It does nothing until there is at least one
        // entry and one display photo, and then recomputes the message for every entry.
        if (displayHelpers == null || displayHelpers.isEmpty()) {
            return;
        }
        if (clzpImages == null || clzpImages.isEmpty()) {
            return;
        }
        for (DisplayViewHelper helper : displayHelpers) {
            List<AIProductVo> aiProductVos = helper.getAiProductVos();
            if (aiProductVos == null || aiProductVos.isEmpty()) {
                // An entry without AI products gets "无匹配" in red and is skipped.
                TaskRunner.getInstance().execute(() -> showNoMatch(helper));
                continue;
            }
            // 统计每个商品在识别结果中出现的次数
            DisplayData displayData = helper.getDisplayData();
            Map<String, Integer> stringIntegerMap = new HashMap<>();
            for (AIProductVo productVo : aiProductVos) {
                // Each product code is counted over all photos: a result counts when its name's
                // text before the first '-' equals the code. For example, code A1 with results
                // "A1-x", "A1-y" and "B2-z" gives 2. Counts are keyed by product name, so products
                // sharing a name overwrite each other.
                String code = productVo.getCode();
                if (TextUtils.isEmpty(code)) {
                    continue;
                }
                int number = 0;
                for (ImageVo imageVo : clzpImages) {
                    DisplayAiResultVo aiResultVo = imageVo.getAiResultVo();
                    if (aiResultVo != null) {
                        List<ResultsBean> resultsList = aiResultVo.getResults();
                        if (resultsList != null && !resultsList.isEmpty()) {
                            for (ResultsBean resultsBean : resultsList) {
                                String name = resultsBean.getName();
                                String resultCode = name.split("-")[0];
                                if (resultCode.equals(code)) {
                                    number++;
                                }
                            }
                        }
                    }
                }
                stringIntegerMap.put(productVo.getName(), number);
            }
            // 验证识别结果是否合格
            StringBuilder stringBuilder = new StringBuilder();
            // 默认显示红色，有合格的商品时显示绿色
            int colorId = R.color.red;
            List<IDText> data = displayData.getData();
            if (data != null && !data.isEmpty()) {
                for (IDText kvTag : data) {
                    String text = kvTag.getText();
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    int num = Integer.parseInt(text);
                    String value = kvTag.getTag().toString();
                    boolean skip = true;
                    int needNum = 0;
                    // A 柜 row needs 24 per unit and a 组 row needs 6 per unit. For example, 2 柜
                    // needs 48, so a product counted 50 times passes and one counted 40 fails.
                    // Rows with other tags do not take part.
                    if (value.contains("柜")) {
                        skip = false;
                        if (TextUtils.isEmpty(kvTag.getText())) {
                            stringBuilder.append("识别结果：未知");
                            needNum = 0;
                        } else {
                            needNum = num * 24;
                        }
                    } else if (value.contains("组")) {
                        skip = false;
                        needNum = num * 6;
                    }
                    if (skip) {
                        continue;
                    }
                    // Every qualifying row appends one line per product, so with two 柜/组 rows each
                    // product appears twice. The colour turns green as soon as any single line
                    // passes.
                    for (AIProductVo aiProductVo : aiProductVos) {
                        for (Map.Entry<String, Integer> entry : stringIntegerMap.entrySet()) {
                            if (entry.getKey().equals(aiProductVo.getName())) {
                                int recommend = entry.getValue();
                                if (recommend < needNum) {
                                    // 不通过
                                    stringBuilder.append(entry.getKey()).append(" 的数量为 " + entry.getValue());
                                    stringBuilder.append("，识别结果：不合格；\n");
                                } else {
                                    stringBuilder.append(entry.getKey()).append(" 的数量为 " + entry.getValue());
                                    stringBuilder.append("，识别结果：合格；\n");
                                    colorId = R.color.lv;
                                }
                            }
                        }
                    }
                }

            } else {
                stringBuilder.append("识别结果：未知");
            }
            // Copied into a final local so the lambda can capture it. The UI update goes through
            // TaskRunner.
            int resColor = colorId;
            TaskRunner.getInstance().execute(() -> showMatchResult(helper, resColor, stringBuilder));

        }
    }

    private void showNoMatch(DisplayViewHelper helper) {
        helper.getTv_msg().setTextColor(ContextCompat.getColor(getHostContext(), R.color.red));
        helper.getTv_msg().setText("无匹配");
        helper.getTv_msg().setVisibility(View.VISIBLE);
    }

    private void showMatchResult(DisplayViewHelper helper, int resColor, StringBuilder stringBuilder) {
        helper.getTv_msg().setTextColor(ContextCompat.getColor(getHostContext(), resColor));
        // An empty message, as when no row is tagged 柜 or 组, shows "无匹配" in the colour computed
        // above, which stays red in that case.
        if (TextUtils.isEmpty(stringBuilder)) {
            helper.getTv_msg().setText("无匹配");
        } else {
            helper.getTv_msg().setText(stringBuilder);
        }
        helper.getTv_msg().setVisibility(View.VISIBLE);
    }
}
