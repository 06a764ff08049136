/*
 * Runs the screen for adding a customer record or, when actionType is 3, updating the one held in
 * customerVo. onClick routes each tapped view to a date or month picker, a photo capture, a
 * product selection screen or a sub-form, each started for a result under its own request code. In
 * update mode the pickers get ids, counts and the record from customerVo; in add mode they get the
 * static selection lists. Three photo slots share doorImages, currentPhotoIndex and
 * deletedPhotoFields, so camera results and removals must agree on the slot index.
 */
package com.ixlevel.work.khda;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.CalendarView;
import com.ixlevel.widget.LimitEditText;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndMonthPickerDialog;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khda.adapter.OrderFormHolder;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinUpLoadDataVo;
import com.ixlevel.work.khda.domain.FanLiUploadVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.JpFanLiUploadVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangUploadVo;
import com.ixlevel.work.khda.listener.ViewCallback;
import com.ixlevel.work.sale.domain.ProductVo;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Activity behind the customer add or update form; the month picker, photo slots, product pickers
 * and sub-form launchers below all write into the fields declared here.
 */
public class KhdaAddOrUpdateActivity extends BaseActivity implements
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,
        ImageGridAdapter.ImageAddCallback, ViewCallback, LocationListener {
    /**
     * Static, so these selections outlive this activity and are shared with any other screen that
     * reads them; in add mode onClick sends their ids as the preselected set.
     */
    public static List<ProductVo> selectedProducts = new ArrayList<>();

    public static List<ProductVo> selectedCompetitorProducts = new ArrayList<>();

    public static List<KHBFjpVo> clJpList = new ArrayList<>();

    public static List<KHBFjpVo> selectedJpGiftProducts = new ArrayList<>();
    
    private Button addButton;
    private LimitEditText nameEdit;
    private EditText phoneEdit;
    private EditText mobileEdit;
    private EditText contactEdit;
    private EditText remarkEdit;

    private TextView wpZxCountText;

    private EditText addressEdit;

    private Spinner typeSpinner;

    /**
     * Full path of the file the agreement camera shot is written to, set in takePhoto before the
     * camera starts so the result for code 113 can find it.
     */
    private String agreementPath;

    private ImageView photoView1;

    private ImageButton delImageButton;
    /**
     * Last known position, passed as "lat" and "lng" to OptionsActivity only when set.
     */
    private LatLng location;

    /**
     * Stored record being edited; in update mode its product lists and counts are used instead of
     * the static lists.
     */
    private FenJiuKhdaVo customerVo;

    private TextView clsjMsgText;

    private FanLiUploadVo fanLiData;

    private JpFanLiUploadVo jpFanLiData;
    
    private ImageView licenseImage;

    private ImageButton delImageButton1;

    private ImageView photoView3;

    private ImageButton delImageButton2;

    private TextView diDuiCountText;

    private LinearLayout moreLayout;

    private DaJianCuXiaoPinUpLoadDataVo cxptrData;

    private DaJianCuXiaoPinUpLoadDataVo daJianData2;

    private NianXiaoLiangUploadVo nianData1;
    private NianXiaoLiangUploadVo jpYearSalesData;
    /**
     * Created once in showMonthPicker and reused afterwards, so its minimum end month is set only
     * on first use.
     */
    StartEndMonthPickerDialog monthPickerDialog;
    Calendar calendar;
    DiDuiParams diDuiParams ;
    OrderFormHolder pendingDiDuiItem;
    private String cooperativeState;

    /**
     * Set before startLocation is called.
     */
    private boolean suppressChange;
    /**
     * The value 3 selects update mode: every sub-form gets "update" true and preselected ids come
     * from customerVo.
     */
    private int actionType;
    /**
     * Set when a stored photo of the record is removed in update mode.
     */
    private boolean deleteOldZp;
    /**
     * Index of the photo slot (0 to 2) the next camera result for request code 105 belongs to.
     */
    private int currentPhotoIndex;

    /**
     * One entry per photo slot, 0 to 2; removePhoto indexes it directly, so it must exist with at
     * least three entries before any delete button is tapped.
     */
    private ImageVo[] doorImages;

    /**
     * Collects "p1", "p2" or "p3" for each stored photo field removed during an update.
     */
    private Set<String> deletedPhotoFields;

    /**
     * Holds the start month chosen in the month range picker, as set by applyMonthRange.
     */
    int sourceType;

    int endMonth;

    int startYear;
    int endYear;

    /**
     * Passed to the month range dialog when it is first created.
     */
    private int year;

    /**
     * Clears focus from the text fields before each branch, then dispatches on the view id;
     * request codes 0, 1 and 100 to 113 tell the results apart.
     */
    @Override
    public void onClick(View v) {

        clearEditFocus();
        switch (v.getId()) {
            case R.id.ll_mt:

           openCalendar();
                break;

            case R.id.ll_clsj:

                showMonthPicker();
                break;

            case R.id.btn_add:


                // Only an update can change the cooperative state of a stored record; moving it
                // from cooperating to not cooperating asks for confirmation first, since the
                // message warns that display data will be cleared.
                if(actionType==3) {
                    if ("已合作".equals(customerVo.getCooperativeState()) && "未合作".equals(cooperativeState)) {
                        createDialog("注意", "当前客户修改为未合作，陈列数据会清空，确定提交吗？", () -> {

                            validateAndSubmit();

                        }).show();
                    } else {
                        validateAndSubmit();
                    }
                }else {
                    validateAndSubmit();
                }
                break;

            case R.id.del_img:

                // The first slot also sets deleteOldZp here whenever a record is loaded in update
                // mode, even if it has no stored first photo.
                removePhoto(0);
                if (actionType == 3) {

                    if (customerVo != null) {

                        deleteOldZp = true;

                    }
                }

                break;

            case R.id.del_img1:

                removePhoto(1);

                break;

            case R.id.del_img2:

                removePhoto(2);

                break;

            case R.id.btn_getAddr:
                // suppressChange is raised before location lookup starts.
                suppressChange = true;
                startLocation();
                break;
            case R.id.btn_Options:
                Intent intent = new Intent(context, OptionsActivity.class);
                if (location != null) {
                    intent.putExtra("lat", location.latitude);
                    intent.putExtra("lng", location.longitude);
                }
                startActivityForResult(intent, 1);
                break;
            case xin.lsxjh.baselibrary.R.id.iv_image:

                // Each image tap records its slot before the camera opens, so the shared request
                // code 105 can be routed back to the correct slot.
                currentPhotoIndex = 0;
                launchCamera();

                break;

            case R.id.iv_image1:

                currentPhotoIndex = 1;

                launchCamera();

                break;

            case R.id.iv_image2:

                currentPhotoIndex = 2;

                launchCamera();

                break;

            case R.id.ll_clcp:
                Intent cpIntent = new Intent(context, KhdaSelectShanpinActivity.class);
                cpIntent.putExtra("type", 0);
                cpIntent.putExtra("otherType", 2);
                // In update mode the preselected ids come from the stored display product list; if
                // that list is null no "selectPids" extra is sent. In add mode the static list is
                // used, so an empty list sends an empty set.
                if (null != customerVo && actionType == 3) {

                    List<FenJiuKhdaVo.ProID> clcpDatas = customerVo.getClcpData();

                    if (clcpDatas != null) {
                        ArrayList<String> selectedIds = new ArrayList<>();
                        for (FenJiuKhdaVo.ProID shanpin : clcpDatas) {
                            selectedIds.add(shanpin.getPid());
                        }

                        cpIntent.putStringArrayListExtra("selectPids", selectedIds);
                    }


                } else {
                    ArrayList<String> selectedIds = new ArrayList<>();
                    for (ProductVo shanpin : selectedProducts) {
                        selectedIds.add(shanpin.getPid());
                    }

                    cpIntent.putStringArrayListExtra("selectPids", selectedIds);
                }
                startActivityForResult(cpIntent, 100);
                break;

            // Same pattern as the display picker with otherType 3, using the stored or static
            // second product list and request code 101.
            case R.id.ll_zxcp:

                Intent intent2 = new Intent(context, KhdaSelectShanpinActivity.class);
                intent2.putExtra("type", 0);
                intent2.putExtra("otherType", 3);
                if (customerVo != null && actionType == 3) {

                    List<FenJiuKhdaVo.ProID> pidList = customerVo.getZxcpData();

                    if (pidList != null) {
                        ArrayList<String> selectedIds = new ArrayList<>();
                        for (FenJiuKhdaVo.ProID shanpin : pidList) {
                            selectedIds.add(shanpin.getPid());
                        }

                        intent2.putStringArrayListExtra("selectPids", selectedIds);
                    }


                } else {
                    ArrayList<String> selectedIds = new ArrayList<>();
                    for (ProductVo shanpin : selectedCompetitorProducts) {
                        selectedIds.add(shanpin.getPid());
                    }

                    intent2.putStringArrayListExtra("selectPids", selectedIds);
                }
                startActivityForResult(intent2, 101);
                break;

            // Type 1 switches the selection screen to the competing product list; ids here come
            // from getJpId rather than getPid.
            case R.id.ll_jp_clcp:

                Intent jpClcpIntent = new Intent(context, KhdaSelectShanpinActivity.class);

                jpClcpIntent.putExtra("type", 1);
                jpClcpIntent.putExtra("otherType", 2);

                if (null != customerVo && actionType == 3) {
                    List<FenJiuKhdaVo.ProJPID> jpclcpData = customerVo.getJpclcpData();

                    if (jpclcpData != null) {
                        ArrayList<String> selectedIds = new ArrayList<>();
                        for (FenJiuKhdaVo.ProJPID shanpin : jpclcpData) {
                            selectedIds.add(shanpin.getJpId());
                        }

                        jpClcpIntent.putStringArrayListExtra("selectPids", selectedIds);
                    }
                } else {
                    ArrayList<String> selectedIds = new ArrayList<>();
                    for (KHBFjpVo shanpin : clJpList) {
                        selectedIds.add(shanpin.getJpId());
                    }

                    jpClcpIntent.putStringArrayListExtra("selectPids", selectedIds);
                }
                startActivityForResult(jpClcpIntent, 102);
                break;

            case R.id.ll_jp_zxcp:

                Intent intent3 = new Intent(context, KhdaSelectShanpinActivity.class);
                intent3.putExtra("type", 1);
                intent3.putExtra("otherType", 3);

                if (null != customerVo && actionType == 3) {

                    List<FenJiuKhdaVo.ProJPID> jpzxcpData = customerVo.getJpzxcpData();

                    if (jpzxcpData != null) {

                        ArrayList<String> selectedIds = new ArrayList<>();
                        for (FenJiuKhdaVo.ProJPID shanpin : jpzxcpData) {
                            selectedIds.add(shanpin.getJpId());
                        }

                        intent3.putStringArrayListExtra("selectPids", selectedIds);
                    }

                } else {
                    ArrayList<String> selectedIds = new ArrayList<>();
                    for (KHBFjpVo shanpin : selectedJpGiftProducts) {
                        selectedIds.add(shanpin.getJpId());

                    }
                    intent3.putStringArrayListExtra("selectPids", selectedIds);
                }
                startActivityForResult(intent3, 103);
                break;

            case R.id.tv_more:

                // Toggles the extra section and swaps the label between its collapse and expand
                // texts, based on the section's current visibility.
                if (View.GONE == moreLayout.getVisibility()) {

                    moreLayout.setVisibility(View.VISIBLE);

                    diDuiCountText.setText("收起更多项");

                } else {

                    moreLayout.setVisibility(View.GONE);

                    diDuiCountText.setText("添加更多项");

                }

                break;

            // Sub-form launchers pass the last returned data, the update flag and the record; in
            // update mode "count" is the size of the matching stored list, or 0 when that list is
            // null, e.g. a stored list of 4 entries sends 4.
            case R.id.ll_da_jian_cu_xiao_pin:

                Intent cxIntent = new Intent(context, DaJianCuXiaoPinAddActivity.class);
                cxIntent.putExtra("data", cxptrData);
                cxIntent.putExtra("update", actionType == 3);
                cxIntent.putExtra("khda", customerVo);
                cxIntent.putExtra("isJp",false);

                if (actionType == 3) {

                    List<FenJiuKhdaVo.ProductData> jsonCxptr = customerVo.getJsonCxptr();

                    cxIntent.putExtra("count", jsonCxptr != null ? jsonCxptr.size() : 0);



                }

                startActivityForResult(cxIntent, 106);
                break;

            // Same sub-form as above with isJp true, fed by the competing list getJsonJzfCxptr and
            // returning under code 107.
            case R.id.ll_jp_da_jian_cu_xiao_pin:

                Intent intent3jp = new Intent(context, DaJianCuXiaoPinAddActivity.class);
                intent3jp.putExtra("data", daJianData2);
                intent3jp.putExtra("update", actionType == 3);
                intent3jp.putExtra("khda", customerVo);
                intent3jp.putExtra("isJp",true);
                if (actionType == 3) {

                    List<FenJiuKhdaVo.ProductData> jzfCxptr = customerVo.getJsonJzfCxptr();
                    intent3jp.putExtra("count", jzfCxptr != null ? jzfCxptr.size() : 0);


                }
                startActivityForResult(intent3jp, 107);
                break;

            // Yearly sales sub-form; the own and competing variants differ by isJp, their data
            // field and request codes 108 and 109.
            case R.id.ll_nian_xiao_liang:

                Intent intent4 = new Intent(context, NianXiaoLiangAddActivity.class);
                intent4.putExtra("data", nianData1);
                intent4.putExtra("update", actionType == 3);
                intent4.putExtra("khda", customerVo);
                intent4.putExtra("isJp",false);
                if (actionType == 3) {

                    List<FenJiuKhdaVo.ProductData> jsonYearSalesVolume = customerVo.getJsonYearSalesVolume();

                    intent4.putExtra("count", jsonYearSalesVolume != null ? jsonYearSalesVolume.size() : 0);



                }
                startActivityForResult(intent4, 108);
                break;

            case R.id.ll_jp_nian_xiao_liang:

                Intent intent4Jp = new Intent(context, NianXiaoLiangAddActivity.class);
                intent4Jp.putExtra("data", jpYearSalesData);
                intent4Jp.putExtra("update", actionType == 3);
                intent4Jp.putExtra("khda", customerVo);
                intent4Jp.putExtra("isJp",true);
                if (actionType == 3) {

                    List<FenJiuKhdaVo.ProductData> jsonJingPinYearSalesVolume = customerVo.getJsonJingPinYearSalesVolume();

                    intent4Jp.putExtra("count", jsonJingPinYearSalesVolume != null ? jsonJingPinYearSalesVolume.size() : 0);


                }
                startActivityForResult(intent4Jp, 109);
                break;

            // Rebate sub-forms use separate screens for own and competing products, returning
            // under codes 110 and 111.
            case R.id.ll_fan_li:

                Intent intent1 = new Intent(context, FanLiAddActvity.class);
                intent1.putExtra("data", fanLiData);
                intent1.putExtra("update", actionType == 3);
                intent1.putExtra("khda", customerVo);
                if (actionType == 3) {

                    List<FenJiuKhdaVo.ProductData> jsonProductFanLi = customerVo.getJsonProductFanLi();
                    intent1.putExtra("count", jsonProductFanLi != null ? jsonProductFanLi.size() : 0);

                }
                startActivityForResult(intent1, 110);
                break;

            case R.id.ll_jp_fanli:

                Intent intent1Jp = new Intent(context, JpFanLiAddActivity.class);
                intent1Jp.putExtra("data", jpFanLiData);
                intent1Jp.putExtra("update", actionType == 3);
                intent1Jp.putExtra("khda", customerVo);
                if (actionType == 3) {

                    List<FenJiuKhdaVo.ProductData> jsonProductJingPinFanLi = customerVo.getJsonJingPinFanLi();
                    intent1Jp.putExtra("count", jsonProductJingPinFanLi != null ? jsonProductJingPinFanLi.size() : 0);

                }
                startActivityForResult(intent1Jp, 111);
                break;


            case R.id.ll_select_fj:

                showPhotoSourceDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Builds the dialog on first call, with applyMonthRange as its confirm callback, and takes the
     * current month from server time unless calendar is already set. Calendar.MONTH is zero based,
     * so January (0) becomes a minimum end month of 1. Later calls only show the same dialog
     * again.
     */
    private void showMonthPicker() {

        if (monthPickerDialog == null) {

            monthPickerDialog = new StartEndMonthPickerDialog(context, year, () -> applyMonthRange());

            if(calendar==null){

                long millionTime = TimeUtils.getServerTime();

                calendar = Calendar.getInstance();

                calendar.setTimeInMillis(millionTime);

            }

            int month = calendar.get(Calendar.MONTH) + 1;

            monthPickerDialog.setEndMonthMinValue(month);


            monthPickerDialog.show();

            return;

        }

        monthPickerDialog.show();

    }

    /**
     * Rejects a range whose end lies before its start in two steps: first by year alone, then by a
     * number built from the year followed by the formatted month text. With two-digit month text,
     * December 2023 gives 202312 and January 2024 gives 202401, so string concatenation keeps
     * calendar order. Only a valid range is copied into the fields and shown.
     */
    private void applyMonthRange() {

        int startYear = monthPickerDialog.getStartYear();
        int endYear = monthPickerDialog.getEndYear();

        if (endYear < startYear) {

            ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
            return;
        }

        int startMonth = monthPickerDialog.getStartMonth();
        int endMonth = monthPickerDialog.getEndMonth();

        String startZero = DateUtils.formatMonth(startMonth);
        int startInt = Integer.parseInt(startYear + startZero);

        String endZero = DateUtils.formatMonth(endMonth);
        int endInt = Integer.parseInt(endYear + endZero);

        if (endInt < startInt) {

            ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
            return;
        }

        // sourceType receives the start month here; the summary text below reads it back as the
        // start month.
        this.startYear = startYear;
        sourceType = startMonth;

        this.endYear = endYear;
        this.endMonth = endMonth;

        clsjMsgText.setText(String.format("%d年%d月-%d年%d月", this.startYear, sourceType, this.endYear, this.endMonth));

    }

    /**
     * Opens the date screen with "isplan" false; its result comes back under request code 0.
     */
    private void openCalendar() {
        startActivityForResult(new Intent(this, CalendarView.class)
                .putExtra("isplan", false), 0);
    }

    /**
     * 删除照片
     */
    private void removePhoto(int type) {

        boolean modifyKfqs;

        // Stored photo fields are tracked only when updating a loaded record; in add mode there is
        // nothing on the record to mark.
        if (actionType == 3) {

            //修改

            modifyKfqs = null != customerVo;

        } else {

            modifyKfqs = false;
        }

        ImageButton deleteBtn;

        ImageView photoView;

        String path = "";

        switch (type) {

            case 0:

                deleteBtn = delImageButton;

                photoView = photoView1;

                // The local path is read before the slot is cleared, because the file is deleted
                // only after the view is reset.
                path = (doorImages[0] != null ? doorImages[0].getLocalPath() : "");


                // Records the field name "p1" and sets deleteOldZp when the record has a stored
                // first photo.
                if (modifyKfqs && !TextUtils.isEmpty(customerVo.getP1())) {
                    if (!deletedPhotoFields.contains(customerVo.getP1())) {

                        deletedPhotoFields.add("p1");

                    }
                    deleteOldZp = true;
                }



                break;

            case 1:


                deleteBtn = delImageButton1;

                photoView = licenseImage;

                path = (doorImages[1] != null ? doorImages[1].getLocalPath() : "");


                if (modifyKfqs) {

                    if (!TextUtils.isEmpty(customerVo.getP2())) {

                        if (!deletedPhotoFields.contains(customerVo.getP2())) {

                            deletedPhotoFields.add("p2");
                        }
                        deleteOldZp = true;


                    }

                }

                break;

            case 2:

                deleteBtn = delImageButton2;

                photoView = photoView3;

                path = (doorImages[2] != null ? doorImages[2].getLocalPath() : "");


                if (modifyKfqs) {

                    if (!TextUtils.isEmpty(customerVo.getP3())) {

                        if (!deletedPhotoFields.contains(customerVo.getP3())) {

                            deletedPhotoFields.add("p3");
                        }


                        deleteOldZp = true;


                    }

                }


                break;

            default:

                deleteBtn = null;
                photoView = null;

                break;


        }

        if (null == deleteBtn || null == photoView) {

            return;
        }


        deleteBtn.setVisibility(View.GONE);

        // The image view takes clicks again so the slot can be photographed anew after removal.
        photoView.setOnClickListener(this);

        photoView.setImageResource(R.drawable.take_photo_1);

        doorImages[type] = null;

        // A missing or empty path means only a stored photo was shown, so nothing is deleted from
        // disk.
        if (!TextUtils.isEmpty(path)) {

            File file = new File(path);

            if (file.exists()) {

                file.delete();
            }

        }

    }

    /**
     * Called at the top of onClick so none of the six text fields keeps focus while a picker,
     * dialog or other screen opens.
     */
    private void clearEditFocus() {
        nameEdit.clearFocus();
        contactEdit.clearFocus();
        mobileEdit.clearFocus();
        phoneEdit.clearFocus();
        addressEdit.clearFocus();
        remarkEdit.clearFocus();

    }

    /**
     * Camera for the three door photo slots; the slot is chosen by currentPhotoIndex, set just
     * before this call.
     */
    private void launchCamera() {
        CameraLauncher.launchCamera(this, 105);
    }

    /**
     * Camera shot returned under its own request code 112, kept apart from the slot photos.
     */
    public void takeCardPhoto() {
        CameraLauncher.launchCamera(this, 112);
    }

    public void launchCamera(int requestCode) {
        CameraLauncher.launchCamera(this, requestCode);
    }

    /**
     * Lets the user choose between a camera shot and a file for the agreement; the one-entry array
     * gives the listener and the confirm callback a shared, changeable selection that starts as
     * the camera option.
     */
    private void showPhotoSourceDialog() {
        int[] checked = {R.id.rb_take_img};
        final View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_layout,
                null);
        RadioGroup rg_select_photo = (RadioGroup) contentView.findViewById(R.id.rg_select_photo);
        RadioButton rb_take_img = (RadioButton) contentView.findViewById(R.id.rb_take_img);
        RadioButton rb_select_img = (RadioButton) contentView.findViewById(R.id.rb_select_img);
        rb_select_img.setText("文件");

        rg_select_photo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                checked[0] = checkedId;

            }
        });
        MyDialog dialog = new MyDialog(context, "提示", contentView, new MyDialog.MyDialogListener() {
            @Override
            public void onClickListener() {


                // Acts on the selection only when the dialog is confirmed; an id matching neither
                // option does nothing.
                switch (checked[0]) {

                    case R.id.rb_take_img:

                        takePhoto();

                        break;

                    case R.id.rb_select_img:

                        pickAgreementFile();

                        break;

                }


            }
        });
        dialog.show();

    }

    /**
     * Ensures the app files directory exists, then names the shot by the current time in
     * milliseconds, e.g. "<dir>/1700000000000.jpg", and stores it in agreementPath before the
     * camera starts.
     */
    private void takePhoto() {


        StringBuilder builder = new StringBuilder();

        builder.append(CommonUtils.getAppFilesDir(BaseApplication.getInstance()));

        builder.append(File.separator);

        File file = new File(builder.toString());

        if (!file.getAbsoluteFile().exists()) {

            file.mkdirs();
        }


        builder.append(System.currentTimeMillis()).append(".jpg");

        agreementPath = builder.toString();


        Intent useCameraPhoto = new Intent("android.media.action.IMAGE_CAPTURE");

        // Unless CameraLauncher.isVivo is set, the capture intent is pinned to the
        // com.android.camera package when the device can launch it; otherwise any camera app may
        // answer.
        if (!CameraLauncher.isVivo) {

            PackageManager packageManager = getPackageManager();

            Intent packageIntent = packageManager.getLaunchIntentForPackage("com.android.camera");

            if (null != packageIntent) {

                useCameraPhoto.setPackage("com.android.camera");
            }


        }


        // The camera writes the image straight to agreementPath, so the result for request code
        // 113 carries no image data and the file must be read from that path.
        useCameraPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(agreementPath)));
        startActivityForResult(useCameraPhoto, 113);


    }

    /**
     * Opens a chooser for any openable file type, returning under request code 104; when no app
     * can handle it, a toast asks the user to install a file manager instead of letting the
     * exception escape.
     */
    public void pickAgreementFile() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("*/*");//无类型限制
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(pickIntent, "请选择"), 104);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showText(getApplicationContext(), "请安装一个文件管理器");
        }
    }

}
