/*
 * Drives a screen for adding or editing one customer record. initListeners wires the photo grids,
 * fetches the server time into calendar and year, and loads customer types from the network or
 * from the local KhLxDao cache. It then branches on the "type" intent extra: add mode prepares
 * empty inputs, and edit mode locks some fields and asks the server for the full record through
 * loadKhdaDetail, whose success callback replaces customerVo and runs fillFromVo. Photo requests
 * pass through showPhotoDialog, which turns a dialog code into camera or gallery request codes.
 * The static product lists are shared by every instance of this activity.
 */
package com.ixlevel.work.khda;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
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
import com.ixlevel.adapter.ImageListAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.widget.LimitEditText;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.adapter.KhLevelAdapter;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.adapter.RecordViewHolder;
import com.ixlevel.work.khda.callback.ViewCallback;
import com.ixlevel.work.khda.db.KhLxDao;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinUpLoadDataVo;
import com.ixlevel.work.khda.domain.DisplayViewHelper;
import com.ixlevel.work.khda.domain.FanLiUploadVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.JpFanLiUploadVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.domain.KhLxVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangUploadVo;
import com.ixlevel.work.khda.ocr.OCRItems;
import com.ixlevel.work.khda.parser.FenJiuKhdaParser;
import com.ixlevel.work.sale.domain.ProductVo;
import com.loopj.android.http.RequestParams;
import com.xjh.location.listener.LocationListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class KhdaAddOrUpdateActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, ImageListAdapter.ImageAddCallback, ViewCallback, LocationListener {
    /**
     * Static, so every instance of the screen reads and writes the same lists; fillFromVo clears
     * and refills selectedProductList for the customer being edited.
     */
    public static List<ProductVo> selectedProducts = new ArrayList<ProductVo>();
    public static List<ProductVo> selectedProductList = new ArrayList<ProductVo>();

    /**
     * Set only inside the server-time callback in initListeners, so it stays 0 until that callback
     * runs.
     */
    private int year;

    /**
     * Starts as the "dataVo" intent extra in edit mode and is replaced by the server response in
     * loadKhdaDetail; fillFromVo reads every field from it.
     */
    private FenJiuKhdaVo customerVo; // 用在修改的回显上
    /**
     * Comes from the "type" extra, which defaults to 2; the switch in initListeners treats 2 as
     * add and 3 as edit.
     */
    private int actionType; // 区分新增还是修改
    private ExpandGridView xyGridView;
    private ExpandGridView xyShowGridView;
    private ImageGridAdapter xyzpPhotoAdapter;
    private List<ImageVo> xyzpImages;
    /**
     * initListeners appends placeholderItem, labelled "请选择", as its last step.
     */
    private List<IDText> diDuiOptions;
    private IDText placeholderItem;

    private Spinner customerLevelSpinner;
    private KhLevelAdapter khLevelAdapter;
    private TextView clcpCountText;//陈列产品
    private TextView wpZxCountText;
    private TextView jpClCountText;//精品陈列产品
    private TextView jpGiftCountView;
    private TextView cpCountText;
    private TextView cxptrCountText;
    private TextView daJianCountView2;
    private TextView fanLiCountText, jpFanLiCountText;//返利
    private TextView nianCountView1;//年销量
    private TextView jpNianXiaoLiangCountText;//精品年销量
    /**
     * These upload objects are built in fillFromVo by each class's convert method, and only when
     * the matching server list is non-empty. Otherwise they keep their earlier value.
     */
    private NianXiaoLiangUploadVo jpYearSalesData;
    private DaJianCuXiaoPinUpLoadDataVo cxptrData, daJianData2;
    private NianXiaoLiangUploadVo nianData1;
    private FanLiUploadVo fanLiData;
    private JpFanLiUploadVo jpFanLiData;
    private ExpandGridView ddXyGridView;

    private ExpandGridView cardPhotoGrid;
    private ExpandGridView ddGridView;
    private ExpandGridView ddGrid;

    private LimitEditText nameEdit;
    private EditText phoneEdit;
    private EditText mobileEdit;
    private EditText contactEdit;
    private EditText remarkEdit;
    private EditText addressEdit;
    private TextView stateText;
    private Spinner khTypeSpinner;
    private LinearLayout scanLayout;
    private LinearLayout addLayout;
    private LinearLayout cpLayout;
    private LinearLayout cardLayout;
    private LinearLayout ddLayout;
    private LinearLayout customLayout;
    private TextView ddStatusText;
    private LinearLayout ddEmptyLayout;
    private TextView clXyText;
    private Button addButton;
    private ImageView photoView1;
    private ImageButton delImageButton;
    private ImageView licenseImage;
    private ImageButton delImageButton1;
    private ImageView photoView3;
    private ImageButton delImageButton2;
    /**
     * Slots 0, 1 and 2 pair with photoView1, licenseImage and photoView3. fillFromVo fills a slot
     * only when that image's thumbnail path is non-empty.
     */
    private ImageVo[] doorImages;
    private EditText boxCountEdit, areaEdit;
    private Spinner channelSpinner;
    private LinearLayout channelLayout;
    /**
     * Null until the server-time callback fires; after that it holds that day at midnight.
     */
    Calendar calendar;
    private List<ImageVo> ddxyImages;
    private ImageGridAdapter ddxyPhotoAdapter;
    private List<ImageVo> cardImages;
    private PhotoGridAdapter cardPhotoAdapter;
    /**
     * Replaced whenever a display row reports a change, and the new list is then persisted through
     * saveCllxList.
     */
    List<KhCllxVo> cllxList;
    private List<ImageVo> ddImages;
    private PhotoGridAdapter ddPhotoAdapter;
    private LinearLayout displayContainer;

    private TextView agreementNameView;
    /**
     * Set to false just before the OCR card fields are written into the edit boxes.
     */
    private boolean suppressChange;
    private KhLxDao khLxDao;

    /**
     * The view is made focusable, including in touch mode, before requestFocus, because
     * requestFocus has no effect on a view that cannot take focus.
     */
    public void focusAndToast(EditText et, String msg) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        ToastUtils.showText(getApplicationContext(), msg);
    }

    /**
     * Passes this activity as the LocationListener and shows a progress message; the progress is
     * left to the listener side to dismiss.
     */
    private void startLocation() {
        GeoCodeUtils.startLocation(this);
        showProgress("正在确定您的位置...");
    }

    /**
     * Request code 101 makes showPhotoDialog use 200 to take a photo and 201 to pick one.
     */
    private void showDdxyPhotoDialog() {
        showPhotoDialog(101);
    }

    @Override
    protected void initListeners() {
        // The grid's add action opens the photo dialog with code 101 and does not go to the camera
        // directly.
        ddxyPhotoAdapter = new ImageGridAdapter(context, ddxyImages, () -> showDdxyPhotoDialog());
        ddxyPhotoAdapter.setReadOnly(false);
        ddXyGridView.setAdapter(ddxyPhotoAdapter);

        // With Integer.MAX_VALUE as the cap there is no practical limit on photos. Its add action
        // goes straight to the camera with code 120 and offers no gallery choice.
        ddPhotoAdapter = new PhotoGridAdapter(context, ddImages, () -> openCamera());
        ddPhotoAdapter.setMaxCount(Integer.MAX_VALUE);
        ddGridView.setAdapter(ddPhotoAdapter);

        // 初始化时间
        TimeUtils.fetchServerTime(getApplicationContext(), selectedDateMillis -> {
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedDateMillis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            year = calendar.get(Calendar.YEAR);
        });

        cpLayout.setVisibility(View.VISIBLE);
        xyzpPhotoAdapter = new ImageGridAdapter(context, xyzpImages, () -> showXyzpPhotoDialog());
        xyGridView.setAdapter(xyzpPhotoAdapter);

        // Passes the activity itself as the callback, unlike the lambdas given to the other photo
        // adapters.
        cardPhotoAdapter = new PhotoGridAdapter(context, cardImages, this);
        cardPhotoGrid.setAdapter(cardPhotoAdapter);

        khLevelAdapter = new KhLevelAdapter(context, android.R.layout.simple_spinner_item);
        customerLevelSpinner.setAdapter(khLevelAdapter);
        khLevelAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);

        khLxDao = new KhLxDao(getApplicationContext());

        // When online, customer types are requested with loadKhLxTypes. When offline, cached rows
        // from khLxDao are used, and the spinner is left unset if the cache returns null or no
        // rows.
        if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
            loadKhLxTypes(true);
        } else {
            List<KhLxVo> list = khLxDao.findAll();
            if (list != null && list.size() > 0) {
                setupKhLxSpinner(list);
            }
        }
        // The OCR result of a scanned card, or null when the screen was opened without a scan.
        OCRItems items = (OCRItems) getIntent().getSerializableExtra("data");
        // 默认为2
        actionType = getIntent().getIntExtra("type", 2);
        // The type extra defaults to 2, which means "add". Case 2 deliberately falls through to
        // default, so add mode also gets the "添加客户" title and hides scanLayout. Any type other
        // than 2 or 3 only sets that title and hides scanLayout; it leaves addLayout, ddLayout and
        // loadProvinces untouched.
        switch (actionType) {
            case 2:
                addLayout.setVisibility(View.VISIBLE);
                ddLayout.setVisibility(View.GONE);
                loadProvinces();
                // falls through
            default:
                stateText.setText("添加客户");
                scanLayout.setVisibility(View.GONE);
                break;
            // In edit mode the intent record only supplies the khdaid for loadKhdaDetail. The
            // visible fields are filled later, when the server answers.
            case 3: // 修改
                cardLayout.setVisibility(View.GONE);
                stateText.setText("修改客户");
                customerVo = (FenJiuKhdaVo) getIntent().getSerializableExtra(
                        "dataVo");
                if (customerVo == null) {
                    ToastUtils.showText(getApplicationContext(), "对象未找到！");
                    // Returning here also skips the OCR prefill, the read-only setup of
                    // xyzpPhotoAdapter, loadCllxList and the "请选择" placeholder below.
                    return;
                }
                // Channel, area and box count are locked before the request goes out, so they
                // cannot be edited while the data loads.
                disableEditing();
                loadKhdaDetail(customerVo);
                addLayout.setVisibility(View.GONE);
                ddLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Runs for every mode that gets this far, so a scanned card can prefill an edit too. Each
        // missing OCR field becomes an empty string.
        if (items != null) {
            suppressChange = false;
            nameEdit.setText(items.department != null ? CommonUtils.getSignaturePath(items.department) : "");
            phoneEdit.setText(items.telephone != null ? CommonUtils.getSignaturePath(items.telephone) : "");
            mobileEdit.setText(items.cellphone != null ? CommonUtils.getSignaturePath(items.cellphone) : "");
            contactEdit.setText(items.name != null ? CommonUtils.getSignaturePath(items.name) : "");
            addressEdit.setText(items.address != null ? CommonUtils.getSignaturePath(items.address) : "");
            // With other present the remark reads "<other>:名片扫描结果,<now>". Without it the remark
            // starts with a bare colon: ":名片扫描结果,<now>".
            remarkEdit
                    .setText(items.other != null ? String.format("%s:名片扫描结果,%s",
                            CommonUtils.getSignaturePath(items.other), DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")) : String.format(
                            ":名片扫描结果,%s", DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
        }
        // Only add mode lets the agreement photo grid accept new images; every other type makes it
        // read-only.
        if (2 == actionType) {
            xyzpPhotoAdapter.setReadOnly(false);
        } else {
            xyzpPhotoAdapter.setReadOnly(true);
        }

        // loadCllxList is called before the placeholder option is appended to diDuiOptions.
        loadCllxList();
        placeholderItem.setText("请选择");
        diDuiOptions.add(placeholderItem);
    }

    /**
     * Code 120 is the same code used by the add action of ddPhotoAdapter.
     */
    private void openCamera() {
        CameraLauncher.launchCamera(this, 120);
    }

    /**
     * Code 100 falls into the else branch of showPhotoDialog, which uses 114 to take a photo and
     * 115 to pick one.
     */
    private void showXyzpPhotoDialog() {
        showPhotoDialog(100);
    }

    /**
     * Holds one helper for each display row now in displayContainer. The delete handler in
     * addDisplayRow removes the row's view and its helper together, so the two stay matched.
     */
    private List<DisplayViewHelper> displayHelpers;

    /**
     * Inflates one display row and builds its DisplayViewHelper over a fresh copy of cllxList, so
     * the spinner never holds the caller's list. A null or empty argument gives an empty spinner.
     */
    private void addDisplayRow(List<KhCllxVo> cllxList) {
        View root = getLayoutInflater().inflate(R.layout.display_add_list_item_layout, null);
        LinearLayout llDisplay = (LinearLayout) root.findViewById(R.id.ll_display);
        Spinner cllxSpinner = (Spinner) root.findViewById(R.id.cllx_spinner);
        TextView cllxTv = (TextView) root.findViewById(R.id.cllx_tv);
        ExpandListView expandListViewDisplayList = (ExpandListView) root.findViewById(R.id.expandListView_display_list);
        Button btnDelete = (Button) root.findViewById(R.id.btn_delete);

        final List<KhCllxVo> spinnerData = new ArrayList<>();
        if (cllxList != null && !cllxList.isEmpty()) {
            spinnerData.addAll(cllxList);
        }
        final DisplayViewHelper helper = new DisplayViewHelper
                .Builder()
                .setCllxSpinner(cllxSpinner)
                .setCllxTv(cllxTv)
                .setExpandListViewDisplayList(expandListViewDisplayList)
                .setLlDisplay(llDisplay)
                .setBtnDelete(btnDelete)
                .setRoot(root)
                .setSpinnerData(spinnerData)
                .setDisplayDataChangeCallback(new DisplayViewHelper.DisplayDataChangeCallback() {
                    @Override
                    public void onChange(List<KhCllxVo> cllxList) {
                        // Updates the activity-level cllxList and persists it, so the newest row
                        // choice wins over earlier ones.
                        KhdaAddOrUpdateActivity.this.cllxList = cllxList;
                        saveCllxList(cllxList);
                    }
                })
                .build();
        displayHelpers.add(helper);
        // Deletion waits for the confirmation dialog. Dismissing the dialog leaves both the row
        // and its helper in place.
        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createDialog("提示", "确定删除吗？", new MyDialog.MyDialogListener() {

                    @Override
                    public void onClickListener() {
                        displayContainer.removeView(root);
                        displayHelpers.remove(helper);
                    }

                }).show();

            }
        });
        // The row is shown only after its helper has been registered in displayHelpers.
        displayContainer.addView(root);
    }

    /**
     * Picks a take or pick request code from the dialog code: 101 maps to 200 and 201, and any
     * other code, such as 100, maps to 114 and 115. The choice sits in a one-element array so the
     * lambdas can update it, and it starts on take-photo, so confirming without touching the radio
     * group opens the camera.
     */
    private void showPhotoDialog(int requestCode) {
        final int[] selectedId = new int[]{R.id.rb_take_img};
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_layout, null);
        RadioGroup radioGroup = (RadioGroup) contentView.findViewById(R.id.rg_select_photo);
        RadioButton rb_img = (RadioButton) contentView.findViewById(R.id.rb_take_img);
        RadioButton rb_picture = (RadioButton) contentView.findViewById(R.id.rb_select_img);
        rb_picture.setText("图片");
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> selectedId[0] = checkedId);
        final int takePhotoRequestCode, selectPhotoRequestCode;
        if (requestCode == 101) {
            takePhotoRequestCode = 200;
            selectPhotoRequestCode = 201;
        } else {
            takePhotoRequestCode = 114;
            selectPhotoRequestCode = 115;
        }
        new MyDialog(context, "提示", contentView, () -> {
            if (selectedId[0] == R.id.rb_select_img) {// 选择相片,使用图片库
                pickFromGallery(selectPhotoRequestCode);
            } else if (selectedId[0] == R.id.rb_take_img) {// 拍摄相片，使用调取相机
                // Taking a photo opens CameraLauncher with the take-photo code.
                launchCamera(takePhotoRequestCode);
            }
        }).show();
    }

    private void pickFromGallery(int requestCode) {
        Intent photoPickerIntent;
        if (Build.VERSION.SDK_INT < 19) {
            photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            photoPickerIntent.setType("image/*");
        } else {
            photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            startActivityForResult(Intent.createChooser(photoPickerIntent, "请选择"), requestCode);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showText(getApplicationContext(), "请安装一个图库");
        }
    }

    /**
     * Locks the channel spinner, area and box count fields, and clears the channel layout's click
     * listener, so these values cannot change while editing.
     */
    private void disableEditing() {
        channelSpinner.setEnabled(false);
        areaEdit.setEnabled(false);
        boxCountEdit.setEnabled(false);
        channelLayout.setOnClickListener(null);
    }

    /**
     * Called only from the success branch of loadKhdaDetail, so customerVo holds the server record
     * here. With the "isAddOptions" extra set it also opens OptionsActivity with request code 1.
     */
    private void fillFromVo() {
        boolean autoSelect = getIntent().getBooleanExtra("isAddOptions", false);
        bindCustomerVo(customerVo);
        if (autoSelect) {
            startActivityForResult(new Intent(context,
                    OptionsActivity.class), 1);
        }
        // 需要更新选择的产品
        if (selectedProductList == null) {
            // This list is static and shared by every instance. It is cleared before the pids are
            // added, so it holds only this customer's products.
            selectedProductList = new ArrayList<ProductVo>();
        }
        // Each rebuilt ProductVo carries only its pid, and no other product fields.
        selectedProductList.clear();
        List<String> pids = customerVo.getPids();
        if (pids != null) {
            for (String pid : pids) {
                ProductVo productVo = new ProductVo();
                productVo.setPid(pid);
                selectedProductList.add(productVo);
            }
        }
        if (pids == null || pids.isEmpty()) {
            cpCountText.setText("0");
        } else {
            cpCountText.setText("" + pids.size());
        }
        cpCountText.setVisibility(View.VISIBLE);

        customLayout.setVisibility(View.GONE);
        // The attachment name shown is the part after the last slash: "a/b/file.pdf" shows
        // "file.pdf", and a path with no slash shows whole.
        String path = customerVo.getFjPath();
        if (!TextUtils.isEmpty(path)) {
            String[] split = path.split("/");
            agreementNameView.setText(split[split.length - 1]);
        }

        fillShowViews();

        showXyzpImages();
        // Each count below shows the list size, or "0" when the list is null.
        List clcpDatas = customerVo.getClcpData();
        if (clcpDatas != null) {
            clcpCountText.setText(clcpDatas.size() + "");
        } else {
            clcpCountText.setText("0");
        }

        clcpCountText.setVisibility(View.VISIBLE);
        List zxcpDatas = customerVo.getZxcpData();
        if (zxcpDatas != null) {
            wpZxCountText.setText(zxcpDatas.size() + "");
        } else {
            wpZxCountText.setText("0");
        }
        wpZxCountText.setVisibility(View.VISIBLE);

        //精品陈列产品
        List jpclDatas = customerVo.getJpclcpData();
        if (jpclDatas != null) {
            jpClCountText.setText(jpclDatas.size() + "");
        } else {
            jpClCountText.setText("0");
        }
        jpClCountText.setVisibility(View.VISIBLE);
        List jpzchDatas = customerVo.getJpzxcpData();
        if (jpzchDatas != null) {
            jpGiftCountView.setText(jpzchDatas.size() + "");
        } else {
            jpGiftCountView.setText("0");
        }
        jpGiftCountView.setVisibility(View.VISIBLE);
        // The preview is refreshed even when the thumbnail path is empty, though the doorImages
        // slot is filled only when it is non-empty.
        String slt1 = customerVo.getSlt1();
        if (!TextUtils.isEmpty(slt1)) {
            ImageVo imageVo = new ImageVo();
            imageVo.setSlt(slt1);
            imageVo.setImgPath(customerVo.getP1());
            doorImages[0] = imageVo;
        }
        showImagePreview(delImageButton, photoView1, slt1, customerVo.getP1());
        String slt2 = customerVo.getSlt2();
        if (!TextUtils.isEmpty(slt2)) {
            ImageVo imageVo = new ImageVo();
            imageVo.setSlt(slt2);
            imageVo.setImgPath(customerVo.getP2());
            doorImages[1] = imageVo;
        }
        showImagePreview(delImageButton1, licenseImage, slt2, customerVo.getP2());
        String slt3 = customerVo.getSlt3();
        if (!TextUtils.isEmpty(slt3)) {
            ImageVo imageVo = new ImageVo();
            imageVo.setSlt(slt3);
            imageVo.setImgPath(customerVo.getP3());
            doorImages[2] = imageVo;
        }
        showImagePreview(delImageButton2, photoView3, slt3, customerVo.getP3());

        // For these upload lists both null and empty show "0" and leave the matching upload object
        // unchanged.
        List jsonCxptrDatas = customerVo.getJsonCxptr();
        if (jsonCxptrDatas != null && !jsonCxptrDatas.isEmpty()) {
            cxptrCountText.setText(jsonCxptrDatas.size() + "");
            cxptrData = DaJianCuXiaoPinUpLoadDataVo.convert(jsonCxptrDatas);
        } else {
            cxptrCountText.setText("0");
        }
        cxptrCountText.setVisibility(View.VISIBLE);

        List jsonJzfCxptr = customerVo.getJsonJzfCxptr();
        if (jsonJzfCxptr != null && !jsonJzfCxptr.isEmpty()) {
            daJianCountView2.setText(jsonJzfCxptr.size() + "");
            daJianData2 = DaJianCuXiaoPinUpLoadDataVo.convert(jsonJzfCxptr);
        } else {
            daJianCountView2.setText("0");
        }
        daJianCountView2.setVisibility(View.VISIBLE);

        List jsonProductFanLi = customerVo.getJsonProductFanLi();
        if (jsonProductFanLi != null && !jsonProductFanLi.isEmpty()) {
            fanLiCountText.setText(jsonProductFanLi.size() + "");
            fanLiData = FanLiUploadVo.convert(jsonProductFanLi);
        } else {
            fanLiCountText.setText("0");
        }
        fanLiCountText.setVisibility(View.VISIBLE);

        //精品返利
        List jpFanLi = customerVo.getJsonJingPinFanLi();
        if (jpFanLi != null && !jpFanLi.isEmpty()) {
            jpFanLiCountText.setText(jpFanLi.size() + "");
            jpFanLiData = JpFanLiUploadVo.convert(jpFanLi);
        } else {
            jpFanLiCountText.setText("0");
        }
        jpFanLiCountText.setVisibility(View.VISIBLE);

        List jsonYearSales = customerVo.getJsonYearSalesVolume();
        if (jsonYearSales != null && !jsonYearSales.isEmpty()) {
            nianCountView1.setText(jsonYearSales.size() + "");
            nianData1 = NianXiaoLiangUploadVo.convert(jsonYearSales);
        } else {
            nianCountView1.setText("0");
        }
        nianCountView1.setVisibility(View.VISIBLE);

        //精品年销量
        List jpYearSalesObj = customerVo.getJsonJingPinYearSalesVolume();
        if (jpYearSalesObj != null && !jpYearSalesObj.isEmpty()) {
            jpNianXiaoLiangCountText.setText(jpYearSalesObj.size() + "");
            jpYearSalesData = NianXiaoLiangUploadVo.convert(jpYearSalesObj);
        } else {
            jpNianXiaoLiangCountText.setText("0");
        }
        jpNianXiaoLiangCountText.setVisibility(View.VISIBLE);

        // The spinner moves to the position that khLevelAdapter reports for the record's level
        // string.
        String level = customerVo.getKhLevel();
        int position = khLevelAdapter.getLevelPosition(level);
        customerLevelSpinner.setSelection(position);
        List<ImageVo> ddzpImages = customerVo.getDdzp();
        List<FenJiuKhdaVo.DiDuiInfo> ddData = customerVo.getDdData();

        ImageListAdapter adapter = new ImageListAdapter(KhdaAddOrUpdateActivity.this,
                ddzpImages);
        ddGrid.setAdapter(adapter);

        // Builds one detail view for each ground-stack entry. The product count shows 0 when an
        // entry has no pid list.
        if (ddData != null && !ddData.isEmpty()) {
            ddStatusText.setText("有");
            // 填充地堆信息
            for (final FenJiuKhdaVo.DiDuiInfo diDuiInfo : ddData) {
                // Inflated against ddLayout without attaching, so the layout parameters from the
                // XML apply, and the view is then added by hand below.
                View v = getLayoutInflater().inflate(R.layout.di_dui_detail_layout, ddLayout, false);
                final RecordViewHolder holder = new RecordViewHolder(v);
                holder.getTypeText().setText(diDuiInfo.getDdjxlName());
                holder.getNumberText().setText(diDuiInfo.getDdxs());
                holder.getDateText().setText(diDuiInfo.getDdksrq() + "到" + diDuiInfo.getDdjsrq());
                holder.getProductNumberText().setText("" + (diDuiInfo.getPids() == null ? 0 : diDuiInfo.getPids().size()));
                holder.getProductNumberText().setVisibility(View.VISIBLE);

                // 查看产品信息
                holder.getProductLayout().setOnClickListener(v1 -> openDiDuiProducts(diDuiInfo, v1));
                // Every row goes in at index 1, so the entries show in reverse order: for entries
                // A, B and C the screen shows C, B, A below ddLayout's first child.
                ddLayout.addView(v, 1);
            }
        } else { //无地堆记录
            // With no entries the status shows "无" and ddEmptyLayout is hidden.
            ddStatusText.setText("无");
            ddEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the product screen read-only with type 0 and otherType 7. The pids are copied into an
     * ArrayList because putStringArrayListExtra only accepts that type, and no "showPids" extra is
     * sent when the list is null.
     */
    private void openDiDuiProducts(FenJiuKhdaVo.DiDuiInfo item, View v) {
        Intent intent = new Intent(context,
                KhdaSelectShanpinActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("otherType", 7);
        intent.putExtra("isShow", true);
        List<String> pids = item.getPids();
        if (pids != null) {
            intent.putStringArrayListExtra("showPids", new ArrayList<String>(pids));
        }
        startActivity(intent);
    }

    /**
     * Detaches the adapter from the edit grid first, then reuses it read-only on the display grid
     * with the record's agreement photos. The label is greyed to #999999.
     */
    private void showXyzpImages() {
        xyGridView.setAdapter(null);
        clXyText.setTextColor(Color.parseColor("#999999"));
        xyzpImages = customerVo.getXyzp();
        xyzpPhotoAdapter.setReadOnly(true);
        xyzpPhotoAdapter.setData(xyzpImages);
        xyShowGridView.setAdapter(xyzpPhotoAdapter);
    }

    /**
     * Sends the current user id and the record's khdaid, showing a loading message while the
     * request runs. Result code 1 replaces customerVo and fills the form, -2 shows a toast ending
     * in "FAIL", and any other code shows a generic failure toast.
     */
    private void loadKhdaDetail(final FenJiuKhdaVo vo) {
        final RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("khdaid", vo.getKhdaid());

        RequestVo requestVo = new RequestVo("/Platform/fxh/mobile/Selectonekhdalb.aspx", params, FenJiuKhdaParser.getInstance());
        requestData(requestVo, (DataCallback<FenJiuKhdaVo>) (khdaVo, resultCode) -> {
            switch (resultCode) {
                case 1:
                    customerVo = khdaVo;
                    fillFromVo();
                    break;
                case -2:
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！FAIL");
                    break;
                default:
                    ToastUtils.showText(getApplicationContext(), "获取数据失败！");
                    break;
            }
            // The progress is hidden after every result code, success and failure alike.
            hideProgress();
        }, true, "正在加载数据...");
    }
}
