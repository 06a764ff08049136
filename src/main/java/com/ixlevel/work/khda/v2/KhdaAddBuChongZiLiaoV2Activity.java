/*
 * Lets a user add supplementary agreement material to one customer record, as either a shelf
 * display (addType 100) or a floor stack (addType 101). The launcher passes the record and the
 * type. initData shows the matching section and reloads the record from the server, and the reply
 * fills a read-only grid of existing photos, an editable grid for new photos and descriptive rows.
 * Camera or gallery results are compressed and time-stamped, uploaded one at a time, and their
 * server ids are collected in displayImages or ddImages. Submitting posts the chosen period with
 * those ids joined by commas.
 */
package com.ixlevel.work.khda.v2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.dialog.AlertDialog;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndDatePickerDialog;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.work.khda.KhDaShowActivity;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.holder.DisplayInfoHolder;
import com.ixlevel.work.khda.parser.FenJiuKhdaParser;
import com.loopj.android.http.RequestParams;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Description：客户建档补办资料;
 */
public class KhdaAddBuChongZiLiaoV2Activity extends BaseActivity {



    private JTitleBar titleBar;
    /**
     * The customer record being edited. It comes from the intent first, and onDetailLoaded
     * replaces it with the freshly loaded copy.
     */
    private FenJiuKhdaVo khdaData;


    private TextView displayDateText;

    private ExpandGridView displayGridView,displayOldGridView;
    private ExpandGridView ddGridView,ddOldGridView;
    private ImageGridAdapter displayAdapter,displayOldAdapter;
    private ImageGridAdapter ddAdapter,ddOldAdapter;
    private LinearLayout khDetailLayout,diDuiContainer,huoJiaLayout,diDuiDisplayLayout,clsjLayout,clsjDdLayout;
    private TextView clsjText,clsjDdText;

    private TextView huoJiaMsgText,diDuiMsgText;


    /**
     * Path of the last camera photo for the shelf section. It is cleared when that file no longer
     * exists.
     */
    private String displayPhotoPath;
    private String ddPhotoPath;
    private List<String> displayPaths = new ArrayList<>();
    private List<String> ddPaths = new ArrayList<>();

    /**
     * Photos uploaded so far in this session for the shelf section, each holding the server pid.
     * The list stays null until the first upload succeeds; submitDisplay and onBackPressed read
     * it.
     */
    private List<ImageVo> displayImages;
    /**
     * Photos uploaded so far for the floor-stack section. uploadDdImage creates the list before
     * its first upload.
     */
    private List<ImageVo> ddImages;
    private LinearLayout displayLayout;
    private TextView displayMsgText;


    /**
     * 100：货架陈列，101：地堆陈列
     */
    private int addType = 100;

    /**
     * 开始月份
     */
    int startMonth = 0;
    /**
     * 结束月份
     */
    int endMonth=0;
    /**
     * 开始年份
     */
    int startYear=0;
    /**
     * 结束年份
     */
    int endYear =0;

    StartEndDatePickerDialog datePicker;

    StartEndDateTimePickerDialog dateTimePicker;

    /**
     * Opens the screen with the fixed request code 100. A null record shows a toast and launches
     * nothing.
     */
    public static void start(Activity activity, FenJiuKhdaVo khdaData, int addType){
        if (khdaData==null){
            ToastUtils.showText(activity.getApplicationContext(),"数据不能为空！");
            return;
        }
        Intent intent = new Intent(activity,KhdaAddBuChongZiLiaoV2Activity.class);
        intent.putExtra("data",khdaData);
        intent.putExtra("addType",addType);
        activity.startActivityForResult(intent,100);
    }

    /**
     * Same as start, but the caller chooses the request code that comes back in its
     * onActivityResult.
     */
    public static void startForResult(Activity activity, FenJiuKhdaVo khdaData, int requestCode, int addType){
        if (khdaData==null){
            ToastUtils.showText(activity.getApplicationContext(),"数据不能为空！");
            return;
        }
        Intent intent = new Intent(activity,KhdaAddBuChongZiLiaoV2Activity.class);
        intent.putExtra("data",khdaData);
        intent.putExtra("addType",addType);
        activity.startActivityForResult(intent,requestCode);
    }


    @Override
    protected void initViews() {
        bindViews();
    }

    private void bindViews(){
        titleBar= (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);
        displayDateText = findViewById(R.id.tv_display_date);
        displayLayout=findViewById(R.id.ll_display);
        displayMsgText=findViewById(R.id.tv_xy_msg);
        displayGridView = findViewById(R.id.img_xy_list_GV);
        displayOldGridView = findViewById(R.id.img_xy_list_GV_old);


        ddGridView = findViewById(R.id.img_dd_xy_list_GV);
        ddOldGridView = findViewById(R.id.img_dd_xy_list_GV_old);

        khDetailLayout = findViewById(R.id.ll_kh_detail);
        diDuiContainer = findViewById(R.id.ll_didui);

        diDuiDisplayLayout = findViewById(R.id.ll_display_di_dui);
        huoJiaLayout = findViewById(R.id.ll_display_huo_jia);
        clsjLayout = findViewById(R.id.ll_clsj);
        clsjDdLayout = findViewById(R.id.ll_clsj_dd);
        clsjText = findViewById(R.id.tv_clsj_msg);
        clsjDdText = findViewById(R.id.tv_clsj_msg_dd);

        diDuiMsgText = findViewById(R.id.tv_msg_dd);
        huoJiaMsgText = findViewById(R.id.tv_msg_hj);

    }


    @Override
    protected void initData() {
        titleBar.setTitle("资料上传");
        // The record must be Serializable because it travels as an intent extra. Without it the
        // screen closes at once, since every later step reads khdaData.
        khdaData = (FenJiuKhdaVo) getIntent().getSerializableExtra("data");
        if (khdaData==null){
            ToastUtils.showText(getApplicationContext(),"对象未找到！");
            hideProgressAndFinish();
            return;
        }

        // Defaults to 100, so a launch without the extra behaves as the shelf-display case. Any
        // value other than 100 or 101 shows neither section and makes submit do nothing.
        addType = getIntent().getIntExtra("addType",100);

        if (addType==100){
            huoJiaLayout.setVisibility(View.VISIBLE);
            huoJiaMsgText.setVisibility(View.VISIBLE);
        }

        if (addType==101){
            diDuiMsgText.setVisibility(View.VISIBLE);
            diDuiDisplayLayout.setVisibility(View.VISIBLE);
        }

        // The lambda runs after onDetailLoaded has already stored the fresh record in khdaData.
        // The setup methods can therefore read khdaData and get the same object as data.
        loadDetail((CompletionCallback<FenJiuKhdaVo>) (data, success) -> {
            if (success){
                if (addType == 100) {
                    setupDisplayView(data);
                }
                if (addType == 101) {
                    setupDdView(data);
                }
            }
            else {
                ToastUtils.showText(getApplicationContext(), "请检查网络连接！");
                hideProgressAndFinish();
            }
            // Runs on both branches so the loading indicator opened by loadDetail is closed
            // whatever the outcome.
            hideProgress();
        });
    }


    /**
     * Builds the floor-stack section. The upper grid shows the record's existing agreement photos
     * and cannot be edited. The lower grid is bound to ddImages and gets new uploads, and tapping
     * its add cell opens the take-or-pick dialog.
     */
    private void setupDdView(FenJiuKhdaVo khdaVo){
        if (khdaVo==null){
            return;
        }

        List<ImageVo> xyzpList = khdaData.getDdxyzp();
        ddOldAdapter = new ImageGridAdapter(context, xyzpList, () -> showDdImageDialog());
        ddOldAdapter.setEditable(false);
        ddOldGridView.setAdapter(ddOldAdapter);

        ddAdapter = new ImageGridAdapter(context, ddImages, () -> showDdImageDialog());
        ddAdapter.setEditable(true);
        ddGridView.setAdapter(ddAdapter);


        addDiDuItems(khdaData.getDdData());
    }



    /**
     * Adds one inflated row to diDuiContainer for each floor-stack entry. Each row shows the date
     * range, the stack type name and the box count. Inflating with attachToRoot false keeps the
     * container's layout params, and the row is then added by hand.
     */
    private void addDiDuItems(List<FenJiuKhdaVo.DiDuiInfo> list){
        if (list==null||list.isEmpty()){
            return;
        }

        for (FenJiuKhdaVo.DiDuiInfo info:list){
            View view = getLayoutInflater().inflate(R.layout.bu_chong_zi_liao_di_dui_layout,diDuiContainer,false);
            TextView dateText = view.findViewById(R.id.tv_date);
            dateText.setText("地堆陈列时间： "+info.getDdksrq()+" 到 "+info.getDdjsrq());
            TextView msgText = view.findViewById(R.id.tv_msg);
            TextView typeText = view.findViewById(R.id.tv_type);
            typeText.setText("地堆陈列类型："+info.getDdjxlName());
            msgText.setText("地堆箱数："+info.getDdxs());
            diDuiContainer.addView(view);
        }

    }

    /**
     * Shelf counterpart of setupDdView. It uses the record's xyzp photos for the read-only grid
     * and displayImages for the editable one.
     */
    private void setupDisplayView(FenJiuKhdaVo khdaVo){
        if (khdaVo==null){
            return;
        }

        List<ImageVo> xyzpList = khdaData.getXyzp();
        displayOldAdapter = new ImageGridAdapter(context, xyzpList, () -> showDisplayImageDialog());
        displayOldAdapter.setEditable(false);
        displayOldGridView.setAdapter(displayOldAdapter);

        displayAdapter = new ImageGridAdapter(context, displayImages, () -> showDisplayImageDialog());
        displayAdapter.setEditable(true);
        displayGridView.setAdapter(displayAdapter);


        addDisplayItems(khdaData.getDisplay());
    }



    private void addDisplayItems(List<FenJiuKhdaVo.DisplayListInfo> list){
        if (list==null||list.isEmpty()){
            return;
        }
        // The period text is set only when the record has at least one display entry. With an
        // empty or null list, displayDateText keeps its layout value.
        String date = khdaData.getClsjShow();
        displayDateText.setText("货架陈列时间："+date);
        for (FenJiuKhdaVo.DisplayListInfo info:list){
            View displayItem = getLayoutInflater().inflate(R.layout.khbf_display_item_layout, null);
            DisplayInfoHolder holder = new DisplayInfoHolder(displayItem);
            displayItem.setTag(holder);
            holder.getDisplayName().setText("货架陈列类型："+info.getText());
            List<FenJiuKhdaVo.DisplayDetailInfo> detailList = info.getData();
            if (detailList!=null){
                StringBuilder stringBuilder = new StringBuilder();
                // Each detail contributes its text, its number and then ";\n". Deleting the last
                // character strips only the final newline. For example, items A with 2 and B with
                // 3 give "A2;\nB3;\n", which becomes "A2;\nB3;".
                for (FenJiuKhdaVo.DisplayDetailInfo info1:detailList){
                    stringBuilder.append(info1.getText());
                    stringBuilder.append(info1.getNum());
                    stringBuilder.append(";\n");
                }
                int length = stringBuilder.length();
                if (length>0){
                    stringBuilder.deleteCharAt(length-1);
                }
                // The holder keeps the entry only when detail data exists. Entries without details
                // show an empty data line.
                holder.setDisplayInfo(info);
                holder.getDisplayData().setText(stringBuilder);
            }
            else {
                holder.getDisplayData().setText("");
            }

            displayLayout.addView(displayItem);
        }
    }




    /**
     * Bottom-sheet chooser for floor-stack photos. Take starts the camera with request code 3, and
     * select opens the gallery with request code 4. Both codes are routed by onActivityResult to
     * processDdImage.
     */
    private void showDdImageDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.take_image_dialog_layout)
                .fromBottom(true)
                .fullWidth()
                .show();

        dialog.setOnClickListener(R.id.tv_take, view -> onDdTakeClick(dialog, view));
        dialog.setOnClickListener(R.id.tv_select, view -> onDdSelectClick(dialog, view));
        dialog.setOnClickListener(xin.lsxjh.baselibrary.R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    private void onDdTakeClick(AlertDialog dialog, View view) {
        takeDdPhoto();
        dialog.dismiss();
    }

    /**
     * Single-image gallery pick without the camera tile and without library compression, since
     * compression and the timestamp are applied later in processDdImage. The result arrives in
     * onActivityResult with request code 4.
     */
    private void onDdSelectClick(AlertDialog dialog, View view) {
        PictureSelector.create(KhdaAddBuChongZiLiaoV2Activity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(false)
                .glideOverride(120, 120)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true).forResult(4);
        // Dismissed after the picker is launched, so the sheet is not shown again when the user
        // comes back.
        dialog.dismiss();
    }

    /**
     * Shelf-display version of the chooser. Take maps to request code 0 and select maps to request
     * code 1.
     */
    private void showDisplayImageDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setContentView(R.layout.take_image_dialog_layout)
                .fromBottom(true)
                .fullWidth()
                .show();

        dialog.setOnClickListener(R.id.tv_take, view -> onDisplayTakeClick(dialog, view));
        dialog.setOnClickListener(R.id.tv_select, view -> onDisplaySelectClick(dialog, view));
        dialog.setOnClickListener(xin.lsxjh.baselibrary.R.id.tv_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    private void onDisplayTakeClick(AlertDialog dialog, View view) {
        takeDisplayPhoto();
        dialog.dismiss();
    }

    /**
     * Same gallery settings as the floor-stack picker, returning under request code 1.
     */
    private void onDisplaySelectClick(AlertDialog dialog, View view) {
        PictureSelector.create(KhdaAddBuChongZiLiaoV2Activity.this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(false)
                .glideOverride(120, 120)
                .isGif(false)
                .openClickSound(false)
                .previewEggs(true).forResult(1);
        dialog.dismiss();
    }

    /**
     * 拍照（货架陈列），结果请求码 0
     */
    public void takeDisplayPhoto() {
        // The result is read in onActivityResult case 0 from the "path" extra.
        CameraLauncher.launchCamera(this, 0);
    }

    /**
     * 拍照（地堆陈列），结果请求码 3
     */
    public void takeDdPhoto() {
        // The result is read in onActivityResult case 3 from the "path" extra.
        CameraLauncher.launchCamera(this, 3);
    }


    /**
     * Fetches the full record for the current user and khdaid, with a blocking progress message.
     * The reply is parsed by FenJiuKhdaParser and handed to onDetailLoaded.
     */
    private void loadDetail(CompletionCallback<FenJiuKhdaVo> callback) {
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("khdaid", khdaData.getKhdaid());
        requestData(new RequestVo("/Platform/fxh/mobile/Selectonekhdalb.aspx", params, FenJiuKhdaParser.getInstance()),
                (DataCallback<FenJiuKhdaVo>) (vo, code) -> onDetailLoaded(callback, vo, code), true,
                "正在加载数据...");
    }

    /**
     * Code 1 is success: the record is replaced and the callback gets it with true. Code -2 and
     * every other code both report failure with (null, false) and differ only in the toast text.
     * The success path leaves closing the progress indicator to the callback.
     */
    private void onDetailLoaded(CompletionCallback<FenJiuKhdaVo> callback, FenJiuKhdaVo vo, int code) {
        if (code != -2) {
            if (code == 1) {
                khdaData = vo;
                if (callback != null) {
                    callback.onComplete(vo, true);
                }
                return;
            }
            ToastUtils.showText(getApplicationContext(), "获取数据失败！");
        } else {
            ToastUtils.showText(getApplicationContext(), "获取数据失败！FAIL");
        }
        if (callback != null) {
            callback.onComplete(null, false);
        }
        hideProgress();
    }




    @Override
    protected void initListeners() {
        // The title-bar back arrow goes through onBackPressed, so it gets the same
        // unsubmitted-photo confirmation as the hardware back key.
        titleBar.setLeftClickListener((View v)->{onBackClick(v);});
        titleBar.addAction(new JTitleBar.TextAction("提交") {
            @Override
            public void performAction(View view) {
                onSubmitClick();
            }
        });


        khDetailLayout.setOnClickListener((View view)->{onDetailClick(view);});
        // Both period rows are made visible whatever addType is. Only the one matching addType is
        // read on submit.
        clsjDdLayout.setVisibility(View.VISIBLE);
        clsjLayout.setVisibility(View.VISIBLE);


        // The floor-stack period is a full start/end date choice, stored as Calendars in
        // clsjDdText tags for submitDd.
        clsjDdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }
        });

        // The shelf period is chosen at month precision and stored in the
        // startYear/startMonth/endYear/endMonth fields for submitDisplay.
        clsjLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });



    }


    /**
     * Opens the read-only record view with the current khdaData, which is the reloaded copy once
     * loading has succeeded.
     */
    private void onDetailClick(View view){
        Intent intent = new Intent(getHostContext(),KhDaShowActivity.class);
        intent.putExtra("data",khdaData);
        startActivity(intent);
    }


    private void showDateTimePicker(){
        // The dialog is built once and reused, so later opens keep the previously chosen dates.
        if (dateTimePicker == null){
            dateTimePicker = new StartEndDateTimePickerDialog(context, () -> {

                Calendar end = dateTimePicker.getEndCalendar();

                Calendar start = dateTimePicker.getStartCalendar();
                long endTime = end.getTimeInMillis();

                long startTime = start.getTimeInMillis();

                // A start after the end is rejected and nothing is stored. An equal start and end
                // is accepted.
                if (startTime>endTime){
                    ToastUtils.showText(getApplicationContext(),"结束时间不能小于开始时间");
                    return;
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                String startDate = sdf.format(start.getTime());
                String endDate = sdf.format(end.getTime());

                // The readable range goes into the text, and the Calendar objects go into view
                // tags. submitDd needs both: non-empty text and both tags.
                clsjDdText.setText(startDate+"-"+endDate);
                clsjDdText.setTag(R.id.start_time,start);
                clsjDdText.setTag(R.id.end_time,end);
            });
        }
        dateTimePicker.show();
    }



    private void showDatePicker(){
        // Created once on first use. The listener reads the dialog fields each time it confirms.
        if (datePicker==null){
            datePicker = new StartEndDatePickerDialog(getHostContext(), new MyDialog.MyDialogListener() {
                @Override
                public void onClickListener() {
                    int endMonth1 = datePicker.getEndMonth();
                    int endYear1 = datePicker.getEndYear();
                    int startMonth1 = datePicker.getStartMonth();
                    int startYear1 = datePicker.getStartYear();

                    // Years are compared first. For the same year, the number made by joining the
                    // year and DateUtils.formatMonth of the month decides, so an earlier end month
                    // in the same year is rejected.
                    if (endYear1<startYear1){
                        ToastUtils.showText(getApplicationContext(),"结束日期不能小于开始日期");
                        return;
                    }

                    int startNum = Integer.parseInt(startYear1+DateUtils.formatMonth(startMonth1));
                    int endNum = Integer.parseInt(endYear1+DateUtils.formatMonth(endMonth1));
                    if(endNum<startNum){
                        ToastUtils.showText(getApplicationContext(),"结束日期不能小于开始日期");
                        return;
                    }

                    // The fields are written only after both checks pass. An invalid choice
                    // therefore leaves the last valid period, or the initial zeros, in place.
                    startYear = startYear1;
                    startMonth = startMonth1;
                    endYear = endYear1;
                    endMonth = endMonth1;

                    clsjText.setText(String.format("%d年%d月-%d年%d月",startYear,startMonth,endYear,endMonth));
                }
            });
            datePicker.show();
        }
        else {
            datePicker.show();
        }
    }




    private void onSubmitClick(){
        // The submit goes ahead only when CommonUtils.isFastClick returns true. Otherwise the tap
        // is ignored without a message.
        if (!CommonUtils.isFastClick()){
            return;
        }
        if (addType==100){
            submitDisplay();
            return;
        }
        if (addType==101){
            submitDd();
            return;
        }

    }


    /**
     * 提交地堆陈列
     */
    private void submitDd(){
        // Checks run in order: record id, period text, both Calendar tags, at least one uploaded
        // photo. The first failing check shows its toast and stops the submit.
        String khdaId =khdaData.getKhdaid();
        if (TextUtils.isEmpty(khdaId)){
            ToastUtils.showText(getApplicationContext(),"客户未找到！");
            return;
        }

        String msg = clsjDdText.getText().toString().trim();

        if (TextUtils.isEmpty(msg)){
            ToastUtils.showText(getApplicationContext(),"协议对应时间不能为空！");
            return;
        }

        Calendar end = (Calendar) clsjDdText.getTag(R.id.end_time);

        Calendar start = (Calendar) clsjDdText.getTag(R.id.start_time);

        // The server receives plain yyyy-MM-dd dates, not the Chinese text shown in clsjDdText.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        if (end==null||start==null){
            ToastUtils.showText(getApplicationContext(),"协议对应时间不能为空！");
            return;
        }

        if (ddImages==null||ddImages.isEmpty()){
            ToastUtils.showText(getApplicationContext(),"协议照片不能为空！");
            return;
        }

        showProgress("正在提交数据...");

        Map<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        map.put("khdaid", khdaData.getKhdaid());
        map.put("ksrq", format.format(start.getTime()));
        map.put("jsrq", format.format(end.getTime()));
        // zpsl is the photo count and zp_ids the comma-joined pids. For pids 11 and 12 the builder
        // holds "11,12," and deleting the last character sends "11,12". The empty check above
        // means at least one comma is present to delete.
        map.put("zpsl", ddImages.size() + "");

        StringBuilder builder = new StringBuilder();
        for (ImageVo vo : ddImages) {
            builder.append(vo.getPid()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        map.put("zp_ids", builder.toString());
        KhdaHttpApi.postFormObject("/Platform/CustomerProfiles/mobile_bc/AddDdxybc.aspx", map, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    // Only a successful response sets RESULT_OK and closes the screen. A rejected
                    // response keeps the screen and its uploaded photos, so the user can retry.
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "提交数据失败！" + code);
            }
        });
    }

    /**
     * 提交货架陈列
     */
    private void submitDisplay(){
        // Same validation order as submitDd. The period is valid only when no year or month field
        // is still at its initial 0.
        String khdaId =khdaData.getKhdaid();
        if (TextUtils.isEmpty(khdaId)){
            ToastUtils.showText(getApplicationContext(),"客户未找到！");
            return;
        }

        String msg = clsjText.getText().toString().trim();

        if (TextUtils.isEmpty(msg)){
            ToastUtils.showText(getApplicationContext(),"协议对应时间不能为空！");
            return;
        }

        if (startYear==0||startMonth==0||endYear==0||endMonth==0){
            ToastUtils.showText(getApplicationContext(),"协议对应时间不能为空！");
            return;
        }

        if (displayImages==null||displayImages.isEmpty()){
            ToastUtils.showText(getApplicationContext(),"协议照片不能为空！");
            return;
        }

        showProgress("正在提交数据...");

        Map<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        map.put("khdaid", khdaData.getKhdaid());
        // Years are sent as plain numbers, and months are passed through DateUtils.formatMonth
        // before sending.
        map.put("startYear", startYear + "");
        map.put("startMonth", DateUtils.formatMonth(startMonth));
        map.put("endYear", endYear + "");
        map.put("endMonth", DateUtils.formatMonth(endMonth));
        map.put("zpsl", displayImages.size() + "");

        // The pids are joined with commas as in submitDd, and the last comma is removed.
        StringBuilder builder = new StringBuilder();
        for (ImageVo vo : displayImages) {
            builder.append(vo.getPid()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        map.put("zp_ids", builder.toString());
        KhdaHttpApi.postFormObject("/Platform/CustomerProfiles/mobile_bc/AddHjxybc.aspx", map, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    ToastUtils.showText(getApplicationContext(), "提交成功！");
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "提交数据失败！" + code);
            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.khbf_bu_chong_zi_liao_layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Codes 1 and 4 come from the gallery, and 0 and
        // 3 come from the camera.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode!=Activity.RESULT_OK){
            return;
        }
        switch (requestCode) {
            case 1:
                handlePictureResult(requestCode, data);
                break;

            case 4:
                handlePictureResult(requestCode, data);
                break;
            case 0:
                // The camera result carries the saved file path in the "path" extra. When data is
                // null, the path field keeps whatever it held before.
                if (data!=null){
                    displayPhotoPath = data.getStringExtra("path");

                }
                if (!TextUtils.isEmpty(displayPhotoPath)){
                    processDisplayImage(displayPhotoPath,false);
                }
                break;

            case 3:
                if (data!=null){
                    ddPhotoPath = data.getStringExtra("path");

                }
                if (!TextUtils.isEmpty(ddPhotoPath)){
                    processDdImage(ddPhotoPath,false);
                }
                break;
        }
    }

    /**
     * Only the first selected item is used, matching the single-selection mode. Code 4 goes to the
     * floor-stack flow and code 1 to the shelf flow.
     */
    private void handlePictureResult(int requestCode, Intent data) {
        List<LocalMedia> mediaPaths = PictureSelector.obtainMultipleResult(data);
        if (mediaPaths == null || mediaPaths.isEmpty()) {
            return;
        }

        LocalMedia localMedia = mediaPaths.get(0);
        String path = localMedia.getPath();
        // Gallery picks pass newFile true, so the watermarked copy goes to a new file instead of
        // the user's original.
        if (requestCode == 4 && !TextUtils.isEmpty(path)) {
            processDdImage(path, true);
        }

        if (requestCode == 1 && !TextUtils.isEmpty(path)) {
            processDisplayImage(path, true);
        }

    }




    /**
     * 处理地堆陈列图片
     *
     * @param newFile 是否创建新文件
     */
    private void processDdImage(String path, boolean newFile) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // A file that is gone clears the remembered camera path, so a later result cannot reuse
        // it.
        if (!file.exists()) {
            ddPhotoPath = null;
            return;
        }
        // This indicator stays up through compression. The upload step replaces its message and
        // closes it in its response callbacks.
        showProgress("正在处理图片...");
        // Gallery images get a new file in the app files directory, named with the current time in
        // milliseconds. Camera images are written back to their own path.
        String targetPath = newFile
                ? CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg"
                : path;
        // The handler compresses the image and stamps the time on it, then passes the resulting
        // path to the upload.
        new ImageCompressAddTimeWaterHandler.Builder(KhdaAddBuChongZiLiaoV2Activity.this)
                .setSourcePath(path)
                .setTargetPath(targetPath)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(targetPath1 -> uploadDdImage(targetPath1))
                .start();
    }

    /**
     * 上传地堆陈列图片
     *
     * @param path 图片路径
     */
    private void uploadDdImage(String path) {
        // The handler calls back asynchronously. If the screen is already closing, no upload or
        // progress dialog is started.
        if (isFinishing()) {
            return;
        }
        // The local path is recorded now, and the server pid is added only when the upload
        // succeeds. A failed upload adds nothing to the list.
        final ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(path);
        showProgress("正在上传图片...");

        if (ddImages == null) {
            ddImages = new ArrayList<>();
        }


        uploadFile("/Platform/CustomerProfiles/mobile_bc/AddDdxyzpbc.aspx", path, new BaseResponseCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (response.isSuccess()) {
                    if (ddImages == null) {
                        ddImages = new ArrayList<>();
                    }
                    imageVo.setPid(response.getData());
                    // The photo is appended and the whole list is passed to the adapter again, so
                    // the editable grid shows every uploaded photo in upload order.
                    ddImages.add(imageVo);

                    ddAdapter.setData(ddImages);
                } else {
                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                hideProgress();
            }
        });
    }




    /**
     * 处理货架陈列图片
     *
     * @param newFile 是否创建新文件
     */
    private void processDisplayImage(String path, boolean newFile) {
        // Shelf counterpart of processDdImage. It uses the same target-path rule and ends in
        // uploadDisplayImage.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            displayPhotoPath = null;
            return;
        }
        showProgress("正在处理图片...");
        String targetPath = newFile
                ? CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg"
                : path;
        new ImageCompressAddTimeWaterHandler.Builder(KhdaAddBuChongZiLiaoV2Activity.this)
                .setSourcePath(path)
                .setTargetPath(targetPath)
                .setAddTime(true)
                .setKeepOriginal(true)
                .setCallback(targetPath1 -> uploadDisplayImage(targetPath1))
                .start();
    }

    /**
     * 上传货架陈列图片
     *
     * @param path 图片路径
     */
    private void uploadDisplayImage(String path) {
        // Skips the upload when the screen is finishing. Unlike the floor-stack version, the list
        // is created only once an upload succeeds.
        if (isFinishing()) {
            return;
        }
        final ImageVo imageVo = new ImageVo();
        imageVo.setLocalPath(path);
        showProgress("正在上传图片...");


        uploadFile("/Platform/CustomerProfiles/mobile_bc/AddHjxyzpbc.aspx", path, new BaseResponseCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                if (response.isSuccess()) {
                    if (displayImages == null) {
                        displayImages = new ArrayList<>();
                    }
                    imageVo.setPid(response.getData());
                    // After this the list is non-empty, which both the submit check and the
                    // back-press confirmation rely on.
                    displayImages.add(imageVo);

                    displayAdapter.setData(displayImages);
                } else {
                    ToastUtils.showText(getApplicationContext(), "上传失败！" + response.getMsg());
                }
                hideProgress();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtils.showText(getApplicationContext(), "上传失败！" + code);
                hideProgress();
            }
        });
    }



    /**
     * Sends one file as the multipart field "file", with the current user id as the only extra
     * form value. The callback decides where the returned pid goes.
     */
    private void uploadFile(String url, String path, BaseResponseCallBack<String> callBack) {
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showText(getApplicationContext(), "图片不能为空！");
            return;
        }
        List<File> fileList = Arrays.asList(new File(path));
        Map<String, String> map = new HashMap<>();
        map.put("login", BaseApplication.getInstance().getCurrentUserId());
        KhdaHttpApi.uploadFiles(url, map, fileList, "file", callBack);
    }


    @Override
    public void onBackPressed() {
        // Leaving with uploaded but unsubmitted photos in either section asks for confirmation.
        // Confirming closes the screen without submitting, and dismissing keeps it open. Shelf
        // photos are checked first, so only one dialog appears.
        if (displayImages != null && !displayImages.isEmpty()) {
            new XPopup.Builder(KhdaAddBuChongZiLiaoV2Activity.this)
                    .asConfirm("提示", "您有协议未提交，确定退出吗？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            hideProgressAndFinish();
                        }
                    })
                    .show();
            return;
        }

        if (ddImages != null && !ddImages.isEmpty()) {
            new XPopup.Builder(KhdaAddBuChongZiLiaoV2Activity.this)
                    .asConfirm("提示", "您有协议未提交，确定退出吗？", new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            hideProgressAndFinish();
                        }
                    })
                    .show();
            return;
        }
        // Normal back handling happens only when neither list holds uploaded photos.
        super.onBackPressed();
    }




}
