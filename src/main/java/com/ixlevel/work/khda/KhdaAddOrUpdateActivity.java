package com.ixlevel.work.khda;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.ixlevel.work.khda.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.utils.DensityUtil;
import com.ixlevel.widget.ClDataPickerDialog;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.LimitEditText;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.StartEndMonthPickerDialog;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.adapter.KhLevelAdapter;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khda.holder.ProductsHolder;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.adapter.CllxAdapter;
import com.ixlevel.work.khda.adapter.SupplementAdapter;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.db.KhLxDao;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinUpLoadDataVo;
import com.ixlevel.work.khda.domain.DisplayViewHelper;
import com.ixlevel.work.khda.domain.FanLiUploadVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.HwlyVo;
import com.ixlevel.work.khda.domain.JpFanLiUploadVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.domain.KhLxVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangUploadVo;
import com.ixlevel.work.sale.domain.ProductVo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xjh.location.listener.LocationListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.TimeUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.CalendarView;
import com.ixlevel.work.khda.adapter.OrderFormHolder;
import com.ixlevel.work.khda.ViewCallback;
import java.io.File;
import android.app.Activity;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.TaskRunner;
import com.ixlevel.work.khbf.KhbfStartActivity;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;
import com.ixlevel.work.khda.domain.NianXiaoLiangVo;
import com.ixlevel.work.khda.v2.KhDaListFragment;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.xjh.location.utils.LogUtils;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import org.apache.http.Header;
import xin.lsxjh.baselibrary.utils.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import android.graphics.Color;
import android.os.Build;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.widget.ExpandListView;
import com.ixlevel.work.khda.adapter.RecordViewHolder;
import com.ixlevel.work.khda.ocr.OCRItems;
import com.ixlevel.work.khda.parser.FenJiuKhdaParser;
import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.work.khbf.DiDuiHuoDongActivity;
import com.ixlevel.work.khda.adapter.HwlyAdapter;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.parser.HwlyListParser;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.ixlevel.work.khda.parser.KhLxListParser;
import com.ixlevel.work.khda.v2.KhdaEditDisplayActivity;
import com.ixlevel.work.khda.v2.ProductLinkageActivity;
import com.lxj.xpopup.XPopup;
import com.nostra13.universalimageloader.core.ImageLoader;
import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;
import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xjh.location.LocationManager;
import com.ixlevel.utils.FileUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlevel.utils.ResourceUtils;

/**
 * 客户建档页面
 */
public class KhdaAddOrUpdateActivity extends BaseActivity
        implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,
        ImageGridAdapter.ImageAddCallback, ViewCallback, LocationListener {
    /**
     * Public and static, so it outlives any one instance of the screen and can be reached from
     * other classes; initLayout clears it on each creation. Nothing in this class adds to it:
     * onActivityResult only reads its size after request 100, the ll_clcp click turns it into
     * preselected pids, and validateAndBuildParams joins its pids into clPids.
     */
    public static List<ProductVo> selectedProducts = new ArrayList<>();
    /**
     * Same lifecycle as selectedProducts: cleared in initLayout, read as preselected pids for the
     * ll_zxcp picker, counted after request 101 and joined into zxPids. In edit mode an empty list
     * makes validateAndBuildParams fall back to the record's saved zxcp ids.
     */
    public static List<ProductVo> selectedCompetitorProducts = new ArrayList<>();
    /**
     * Products for the add-mode shelf display section. openJpProductSelector preselects from it,
     * request 116 shows its size, validateAndBuildParams joins it into pids, and the submit thread
     * rejects display rows while it is empty.
     */
    public static List<ProductVo> productList = new ArrayList<>();
    /**
     * Products for the edit-mode shelf section. fillFromVo appends a pid-only ProductVo for each
     * id saved on the record, openZxProductSelector preselects from it, and
     * fillImageAndProductParams stops the submit when it is empty, so an edit carrying shelf data
     * needs at least one entry here.
     */
    public static List<ProductVo> selectedProductList = new ArrayList<>();
    /**
     * Gift items identified by getJpId rather than getPid. The list is cleared in initLayout,
     * counted after request 102 and joined into clJpids, which add mode sends only when the list
     * is non-empty.
     */
    public static List<KHBFjpVo> clJpList = new ArrayList<>();
    /**
     * Second gift list. It feeds zxJpids and the count shown after request 103; in edit mode an
     * empty list falls back to the record's getJpzxcpData ids.
     */
    public static List<KHBFjpVo> selectedJpGiftProducts = new ArrayList<>();
    private Button addButton;
    private LimitEditText nameEdit;
    private EditText phoneEdit;
    private EditText mobileEdit;
    private EditText contactEdit;
    private EditText remarkEdit;
    private EditText addressEdit;
    private Spinner customerTypeSpinner;
    private RadioGroup cooperateGroup;
    private RadioButton cooperatedRadio;
    private RadioButton notCooperatedRadio;
    private TextView stateText;
    private Button getAddrButton;
    private Button markButton;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner areaSpinner;
    private Spinner customerLevelSpinner;
    private LinearLayout scanLayout;
    private KhLevelAdapter khLevelAdapter;
    private LinearLayout clLayout;
    private LinearLayout mapLayout;
    private TextView clcpCountText;
    private TextView wpZxCountText;
    private LinearLayout jpClLayout;
    private ViewCallback viewCallback;
    private String selectedCityName;
    private String selectedDistrictName;
    /**
     * Address restore state for callBack. areaId holds the province code, cityCode the city code
     * and cityId the slave district code, all copied from the record in bindCustomerVo.
     * addressLevel picks the matching rule: 5 looks spinner entries up by these ids, and 4 by the
     * names selectedCityName and selectedDistrictName that onLocation takes from reverse
     * geocoding.
     */
    private int cityCode;
    private int cityId;
    private int areaId;
    private int addressLevel;
    /**
     * Local path of the agreement attachment. takePhoto sets it before the camera starts, request
     * 104 sets it from a picked document and the delete-attachment row clears it. The submit
     * thread uploads the file under Fujian only when the path is set and the file exists.
     */
    private String agreementPath;
    /**
     * Current item of goodsSourceSpinner. loadHwlyList reads its id and text to decide whether the
     * detail spinner is shown, and validateAndBuildParams sends its id as hwlyid.
     */
    private KhLxVo hwlyType;
    private LinearLayout cpLayout;
    private TextView didUiMsgText;
    private TextView cpCountText;
    private ImageView photoView1;
    private ImageButton delImageButton;
    private String photoPath;
    private SharedPreferences preferences;
    private Gson gson;
    private Spinner hwlySpinner;
    private RelativeLayout hwlyContainer;
    /**
     * Selected entry of hwlySpinner, sent as jtlyid only while hwlyContainer is visible.
     * loadHwlyList resets it to null when it hides the container.
     */
    private HwlyVo jtlyVo;
    private LinearLayout daJianLayout;
    private TextView cxptrCountText;
    private LinearLayout fanLiLayout;
    private TextView fanLiCountText;
    private LinearLayout contractLayout;
    private LinearLayout jpGiftLayout;
    private TextView jpClCountText;
    private TextView jpGiftCountView;
    private Spinner goodsSourceSpinner;
    private LinearLayout customLayout;
    private TextView agreementNameView;
    private LinearLayout delAttachmentLayout;
    /**
     * Map point of the customer, filled from the record in bindCustomerVo or from OptionsActivity
     * (request 1). validateAndBuildParams rejects a null point and a point with either coordinate
     * exactly 0.0. A successful upload returns the point to the caller as lat and lng.
     */
    private LatLng location;
    private KhLxDao khLxDao;
    private CllxAdapter khLxAdapter;
    private CityAdapter areaAdapter;
    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CityDBManager cityDbManager;
    private KhLxVo customerType;
    private Location location2;
    private HashMap<String, String> paramMap;
    private CityVo provinceVo;
    private CityVo cityVo;
    private CityVo districtVo;
    /**
     * Record being edited. It arrives as the dataVo extra and is then replaced by the full record
     * from loadKhdaDetail. It stays null in add mode, and many branches test it together with
     * actionType to tell the modes apart.
     */
    private FenJiuKhdaVo customerVo;
    private ViewCallback selectedCallback;
    private ViewCallback pendingCallback;
    private ExpandGridView imageGrid;
    private List<ImageVo> imageList;
    private List<ImageVo> addedImageList;
    private PhotoGridAdapter photoGridAdapter;
    private TextView displayCountText;
    private LinearLayout displayMainLayout;
    private TextView addDisplayText;
    private LinearLayout cllxShowLayout;
    private LinearLayout mtShowLayout;
    private TextView mtdShowText;
    private LinearLayout clsjShowLayout;
    private TextView clsjShowText;
    private TextView hzjslShowText;
    private TextView gpjslShowText;
    private TextView hzjzgslShowText;
    private TextView bfzgslShowText;
    private ExpandGridView showImageGrid;
    private LinearLayout mtzzsjShowLayout;
    private TextView cllxMsgShowText;
    private ExpandGridView photoGrid;
    private ExpandGridView photoShowGrid;
    private ImageGridAdapter photoShowAdapter;
    private List<ImageVo> photoShowList;
    private TextView jpClCountText2;
    private LinearLayout jpDaJianLayout;
    private TextView daJianCountView2;
    private LinearLayout jpFanLiLayout;
    private TextView jpFanLiCountText;
    private LinearLayout jpNianXiaoLiangLayout;
    private TextView jpNianXiaoLiangCountText;
    private LinearLayout cllxEditLayout;
    private LinearLayout updateNotAvailableLayout;
    private RadioGroup mtRadioGroup;
    private RadioButton mtUnknownRadio;
    private RadioButton mtRightRadio;
    private RadioButton mtNegateRadio;
    private LinearLayout mtLayout;
    private LinearLayout mtzzsjLayout;
    private TextView dateView;
    private Spinner channelSpinner;
    private Spinner clsjSpinner;
    private Spinner clsjJdSpinner;
    private EditText boxCountEdit;
    private EditText areaEdit;
    private ExpandGridView cardPhotoGrid;
    private LinearLayout channelLayout;
    private TextView clsjMsgText;
    private EditText boxLiquorCabinetEdit;
    private EditText bfzgslEdit;
    private FanLiUploadVo fanLiData;
    private JpFanLiUploadVo jpFanLiData;
    private ImageView licenseImage;
    private ImageButton delImageButton1;
    private ImageView photoView3;
    private ImageButton delImageButton2;
    private TextView diDuiCountText;
    private LinearLayout moreLayout;
    /**
     * Latest fix from the one-shot request in initLayout. GeoCodeUtils.getAddress turns it into
     * the text stamped on door, card, stack and agreement photos.
     */
    private Location lastLocation;
    /**
     * Door date in yyyy-MM-dd form, taken from the record or from the calendar result (request 0).
     * It is sent as mtzzsj only when mtdFlag is 1.
     */
    private String dateString;
    private String selectedClsj;
    private String selectedClsjJd;
    private MyDialog myDialog;
    private String fujianPath;
    private ArrayList<ImageVo> newImages;
    private ArrayList<ImageVo> oldImages;
    private LinearLayout displayMainShowLayout;
    private RadioGroup typeRadioGroup;
    private RadioButton typeYesRadio;
    private RadioButton typeNoRadio;
    private ExpandGridView editGrid;
    private ExpandGridView showGrid;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout thirdLayout;
    private TextView thirdText;
    private List<ImageVo> mtImages;
    private PhotoGridAdapter mtPhotoAdapter;
    private ImageGridAdapter mtPhotoShowAdapter;
    private LinearLayout daJianCxLayout;
    private TextView daJianCxCountText;
    private LinearLayout nianXiaoLiangLayout;
    private LinearLayout nianXiaoLiangEditLayout;
    private TextView nianXiaoLiangCountText;
    private ProductsHolder productsHolder;
    private DaJianCuXiaoPinUpLoadDataVo daJianData;
    private DaJianCuXiaoPinUpLoadDataVo jpDaJianData;
    private NianXiaoLiangUploadVo nianXiaoLiangData;
    private NianXiaoLiangUploadVo jpNianXiaoLiangData;
    protected DisplayImageOptions imageOptions;
    List<KhCllxVo> cllxList;
    StartEndMonthPickerDialog monthPickerDialog;
    Calendar calendar;
    DiDuiParams diDuiParams;
    ConfirmPopupView confirmPopup;
    SupplementAdapter khdaItemAdapter;
    private final int requestCodeImage;
    private final int formType;
    /**
     * Text state sent as cooperativeState. onCheckedChanged switches it between the two literal
     * values, and the upload runnable overrides the sent value when a new uncooperative customer
     * has display data.
     */
    private String cooperativeState;
    /**
     * Arms onLocation. The get-address button sets it, onLocation reverse geocodes only while it
     * is true and then resets it, and bindCustomerVo and the OCR prefill clear it.
     */
    private boolean suppressChange;
    /**
     * 2 creates a customer and 3 edits one. initListeners reads it from the type extra, and most
     * branches of onClick and of the submit thread test it.
     */
    private int actionType;
    /**
     * Sent as isDeleteOldZp (1 or 0) in edit mode. It is set when a saved door photo is removed.
     */
    private boolean deleteOldZp;
    /**
     * -100 means unset. The submit thread sends clsjYear and clsjJidu only when both differ from
     * -100, and it sends the quarter plus one, so a stored 0 goes out as 1.
     */
    private int clsYear;
    private int clsQuarter;
    /**
     * Sent as isDeleteOldFuJian in edit mode: 0 by default, and 1 once the user taps the
     * delete-attachment row.
     */
    private int oldFujianFlag;
    /**
     * Stack type choices shared by all stack rows. Index 0 is placeholderItem, which initListeners
     * adds and refreshDiDuiItems puts back first. A size of 1 therefore means the server list is
     * not loaded yet, and addDiDuiItemView then fetches it.
     */
    private List<IDText> diDuiOptions;
    private IDText placeholderItem;
    /**
     * Gates both edit-mode display helpers: while it is false, fillImageAndProductParams and
     * fillDiDuiParams return the params unchanged. Only showDisplayMenu sets it to true, when a
     * record saved as uncooperative is switched to cooperative. Switching to uncooperative sets it
     * to false.
     */
    private boolean diDuiEnabled;
    /**
     * Door photo slot (0, 1 or 2) that the next camera result belongs to. The three image taps set
     * it before launchCamera.
     */
    private int currentPhotoIndex;
    /**
     * Three door photo slots. A null slot is empty; otherwise a slot holds either a new photo with
     * a local path or a saved photo with slt and imgPath from fillFromVo. validateAndBuildParams
     * needs at least one non-empty slot, but the submit thread uploads only local files.
     */
    private ImageVo[] doorImages;
    /**
     * Field names such as p1 that removePhoto marks for deletion. In edit mode the submit thread
     * joins them with commas into deletePhotoFields.
     */
    private Set<String> deletedPhotoFields;
    // 门头照：-1 未知，0 无，1 有
    private int mtdFlag;
    private ClDataPickerDialog clDataPickerDialog;
    /**
     * Chosen display month range. applyMonthRange writes startYear, endYear and endMonth but keeps
     * the start month in sourceType, and the submit thread sends sourceType as startMonth. A
     * startYear of 0 means no range was chosen.
     */
    int startYear;
    int startMonth;
    int endYear;
    int endMonth;
    private boolean showDisplay;
    private int displayIndex;
    /**
     * One helper per display row added by addDisplayRow. The submit thread walks this list, and a
     * row's delete action removes its helper so the row is no longer sent.
     */
    private List<DisplayViewHelper> displayHelpers;
    private List<String> displayKeys;
    /**
     * A Handler built with no argument binds to the looper of the thread that constructs the
     * activity. It runs the 150 ms delayed spinner callbacks.
     */
    private Handler handler;

    /**
     * Sets the starting field values. Several are sentinels that later code tests: -100 for
     * clsYear and clsQuarter, -1 for mtdFlag, 0 for startYear, actionType 2 for add mode, and an
     * empty IDText that becomes the stack type placeholder.
     */
    public KhdaAddOrUpdateActivity() {
        requestCodeImage = 100;
        formType = 101;
        cooperativeState = "已合作";
        suppressChange = false;
        actionType = 2;
        deleteOldZp = false;
        clsYear = -100;
        clsQuarter = -100;
        oldFujianFlag = 0;
        diDuiOptions = new ArrayList<>();
        placeholderItem = new IDText();
        diDuiEnabled = false;
        currentPhotoIndex = 0;
        doorImages = new ImageVo[3];
        deletedPhotoFields = new HashSet<>();
        mtdFlag = -1;
        clDataPickerDialog = null;
        startYear = 0;
        startMonth = 0;
        endYear = 0;
        endMonth = 0;
        showDisplay = false;
        displayIndex = 0;
        displayHelpers = new ArrayList<>();
        displayKeys = new ArrayList<>();
        handler = new Handler();
    }

    /**
     * 初始化陈列信息的展示控件
     */
    private void initShowViews() {
        cllxShowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_cllx_show);
        mtShowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_show_mt);
        mtzzsjShowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_show_mtzzsj);
        // The door and door-date rows of the read-only section start hidden, and showCllxData does
        // not reveal them.
        mtShowLayout.setVisibility(View.GONE);
        mtzzsjShowLayout.setVisibility(View.GONE);
        cllxMsgShowText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_show_cllx_msg);
        mtdShowText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_show_mtd);
        clsjShowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_show_clsj);
        clsjShowText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_show_clsj);
        hzjslShowText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_show_hzjsl);
        gpjslShowText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_show_gpjsl);
        hzjzgslShowText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_show_hzjzgsl);
        bfzgslShowText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_show_bfzgsl);
        showImageGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_show_list_GV);
        displayMainShowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_display_main_show);
        // The whole read-only display section stays hidden until showCllxData runs for a loaded
        // record.
        cllxShowLayout.setVisibility(View.GONE);
    }

    /**
     * 展示已有客户的陈列信息
     */
    private void showCllxData() {
        // Precondition: customerVo is set. fillFromVo calls this only after loadKhdaDetail has
        // succeeded. Values are copied into the read-only views directly from the record's
        // getters.
        cllxShowLayout.setVisibility(View.VISIBLE);
        clsjShowText.setText(customerVo.getClsjShow());
        hzjslShowText.setText(customerVo.getHzjclsl());
        gpjslShowText.setText(customerVo.getGpjclsl());
        hzjzgslShowText.setText(customerVo.getHzjzgsl());
        bfzgslShowText.setText(customerVo.getBfzgsl());
        cllxMsgShowText.setText(customerVo.getCllxmc());
        // Builds one vertical block per saved display type: a name row, then one row per detail
        // item with its text and number. Each block ends with a 10 dp bottom margin.
        List<FenJiuKhdaVo.DisplayListInfo> display = customerVo.getDisplay();
        if (display != null) {
            for (FenJiuKhdaVo.DisplayListInfo info : display) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                // -1 and -2 are the numeric values of MATCH_PARENT and WRAP_CONTENT.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 10.0F));
                layout.setLayoutParams(params);
                layout.addView(createDetailItem("陈列类型名称", info.getText()));
                List<FenJiuKhdaVo.DisplayDetailInfo> data = info.getData();
                // A display type whose detail list is null is skipped before its block is added,
                // so even its name row is not shown.
                if (data == null) {
                    continue;
                }
                for (FenJiuKhdaVo.DisplayDetailInfo detail : data) {
                    layout.addView(createDetailItem(detail.getText(), detail.getNum()));
                }
                displayMainShowLayout.addView(layout);
            }
        }
        // The saved display photos go into a read-only ImageGridAdapter. The list may be null when
        // the record has none.
        List<ImageVo> list = getClzpImages();
        ImageGridAdapter adapter = new ImageGridAdapter(this, list);
        showImageGrid.setAdapter(adapter);
        // Mirrors the saved door flag onto the editable radio group. "0" checks the negate button
        // and "1" the right button; any other non-empty value leaves the group as it is. Once
        // initEditListeners has run, checking a button also fires the mtRadioGroup listener, which
        // sets mtdFlag and the date row visibility.
        String isMtd = customerVo.getIsMtd();
        if (TextUtils.isEmpty(isMtd)) {
            mtUnknownRadio.setSelected(true);
        } else if ("0".equals(isMtd)) {
            mtNegateRadio.setChecked(true);
        } else if ("1".equals(isMtd)) {
            mtRightRadio.setChecked(true);
        }
        // dateString keeps the saved value even when parsing fails, so an unchanged record resends
        // it as mtzzsj. The display pattern ends with the day number and no trailing day
        // character, the same pattern the calendar result handler uses.
        dateString = customerVo.getMtzzsj();
        if (!TextUtils.isEmpty(dateString)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = format.parse(dateString);
                String text = new SimpleDateFormat("yyyy年MM月dd").format(date);
                dateView.setText(text);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 生成一行“名称：内容”的展示视图
     */
    private View createDetailItem(String name, String msg) {
        // Inflates the row with a null parent, so the item root's own layout parameters are not
        // applied. The name view is looked up with an id from a different module's R class, so the
        // layout must contain a view with that id. The colon is added here, not by callers.
        View view = getLayoutInflater()
                .inflate(com.ixlevel.jiuheproject.R.layout.display_list_item_detail_show_layout, null);
        TextView nameView = (TextView) view.findViewById(com.hyphenate.easeui.R.id.tv_name);
        TextView msgView = (TextView) view.findViewById(com.ixlevel.jiuheproject.R.id.tv_msg);
        nameView.setText(name + "：");
        msgView.setText(msg);
        return view;
    }

    /**
     * Returns whatever getClzp gives, which may be null. ImageGridAdapter receives it as is.
     */
    private List<ImageVo> getClzpImages() {
        return customerVo.getClzp();
    }

    /**
     * 初始化陈列信息的编辑控件
     */
    private void initEditViews() {
        // Only looks views up. initEditListeners wires them, so this must run before that method.
        addDisplayText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_add_display);
        displayMainLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_display_main);
        cllxEditLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_cllx_edit_layout);
        updateNotAvailableLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_update_not_available);
        mtRadioGroup = (RadioGroup) findViewById(com.ixlevel.jiuheproject.R.id.rg_mt);
        mtUnknownRadio = (RadioButton) findViewById(com.ixlevel.jiuheproject.R.id.rb_unknown);
        mtRightRadio = (RadioButton) findViewById(com.ixlevel.jiuheproject.R.id.rb_right);
        mtNegateRadio = (RadioButton) findViewById(com.ixlevel.jiuheproject.R.id.rb_negate);
        mtLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_mt);
        mtzzsjLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_mtzzsj);
        dateView = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_mtzzsj_msg);
        channelSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.cllx_spinner);
        clsjSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.clsj_spinner);
        clsjJdSpinner = (Spinner) findViewById(com.ixlevel.jiuheproject.R.id.clsj_jd_spinner);
        boxCountEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_hzjsl);
        areaEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_gpjsl);
        cardPhotoGrid = (ExpandGridView) findViewById(com.ixlevel.jiuheproject.R.id.img_list_GV);
        channelLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_clsj);
        clsjMsgText = (TextView) findViewById(com.ixlevel.jiuheproject.R.id.tv_clsj_msg);
        boxLiquorCabinetEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_hzjzgsl);
        bfzgslEdit = (EditText) findViewById(com.ixlevel.jiuheproject.R.id.et_bfzgsl);
        delAttachmentLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_del_fj);
    }

    private void initEditListeners() {
        // Each tap appends another display row using the latest cllxList, which loadCllxList or a
        // row's change callback set. A null list gives a row with an empty spinner.
        addDisplayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KhdaAddOrUpdateActivity activity = KhdaAddOrUpdateActivity.this;
                activity.addDisplayRow(activity.cllxList);
            }
        });
        delAttachmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the attachment clears the local path, so no Fujian file is sent. It
                // also sets oldFujianFlag to 1, so an edit submit asks for the saved attachment to
                // be dropped.
                agreementPath = null;
                oldFujianFlag = 1;
                agreementNameView.setText("添加协议附件");
            }
        });

        // 门头照
        mtRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // mtdFlag follows the choice. Unknown is -1 and leaves isMtd out of the upload;
                // negate is 0; right is 1 and also reveals the date row. The submit thread sends
                // mtzzsj only when the flag is 1.
                switch (checkedId) {
                    case com.ixlevel.jiuheproject.R.id.rb_unknown:
                        mtdFlag = -1;
                        mtLayout.setVisibility(View.GONE);
                        break;
                    case com.ixlevel.jiuheproject.R.id.rb_negate:
                        mtdFlag = 0;
                        mtLayout.setVisibility(View.GONE);
                        break;
                    case com.ixlevel.jiuheproject.R.id.rb_right:
                        mtLayout.setVisibility(View.VISIBLE);
                        mtdFlag = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        // Both rows go to the activity's onClick, which opens the calendar for ll_mt and the month
        // range picker for ll_clsj.
        mtLayout.setOnClickListener(this);
        channelLayout.setOnClickListener(this);
    }

    private Spinner typeSpinner;

    /**
     * Upload data for the non-jp DaJianCuXiaoPin screen. fillFromVo fills it from the record, or
     * request 106 replaces it. It is passed back as data when that screen reopens and is
     * serialised as jsonCxptr.
     */
    private DaJianCuXiaoPinUpLoadDataVo cxptrData;

    /**
     * The isJp counterpart of cxptrData: it comes from request 107 and is uploaded as
     * jsonJzfCxptr.
     */
    private DaJianCuXiaoPinUpLoadDataVo daJianData2;

    /**
     * Year sales data for the non-jp NianXiaoLiang screen: it comes from request 108 and is
     * uploaded as jsonYearSalesVolume.
     */
    private NianXiaoLiangUploadVo nianData1;
    /**
     * The isJp counterpart of nianData1: it comes from request 109 and is uploaded as
     * jsonJingPinYearSalesVolume.
     */
    private NianXiaoLiangUploadVo jpYearSalesData;
    /**
     * Stack row whose product picker is open. The request 117 result in onActivityResult writes
     * the chosen products into this row.
     */
    OrderFormHolder pendingDiDuiItem;

    /**
     * Holds the chosen start month, which applyMonthRange stores here. The submit thread formats
     * it as startMonth.
     */
    int sourceType;

    /**
     * Server year from fetchServerTime in initListeners, handed to StartEndMonthPickerDialog when
     * the dialog is first built. It is 0 if the picker opens before that callback.
     */
    private int year;

    /**
     * Single click handler for most of the form. Each case either starts another screen with a
     * request code that onActivityResult handles, or changes local state. Focus is taken from the
     * text fields first.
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


                // When editing a record saved as cooperative while the radio now says
                // uncooperative, the user must confirm before validateAndSubmit runs, and
                // cancelling leaves the form untouched. Every other case submits directly.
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

                // Slot 0 also sets deleteOldZp whenever an edit record is loaded, even if it had
                // no saved first photo. Slots 1 and 2 rely only on the check inside removePhoto.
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
                // Arms onLocation so the next location fix is reverse geocoded into the address
                // spinners and the address text.
                suppressChange = true;
                startLocation();
                break;
            case R.id.btn_Options:
                // OptionsActivity receives the current point, if there is one. Its result comes
                // back as request 1, where the point is stored and, if onLocation is armed,
                // geocoded.
                Intent intent = new Intent(context, OptionsActivity.class);
                if (location != null) {
                    intent.putExtra("lat", location.latitude);
                    intent.putExtra("lng", location.longitude);
                }
                startActivityForResult(intent, 1);
                break;
            case xin.lsxjh.baselibrary.R.id.iv_image:

                // All three door slots share request code 105, so the slot index must be stored
                // before the camera opens. compressAndShowPhoto reads it when the result returns.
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

            // Product pickers: type 0 lists products and type 1 gift items, while otherType 2 and
            // 3 choose between the cl and zx lists. Request codes 100 to 103 map to the count
            // refreshes in onActivityResult.
            case R.id.ll_clcp:
                Intent cpIntent = new Intent(context, KhdaSelectShanpinActivity.class);
                cpIntent.putExtra("type", 0);
                cpIntent.putExtra("otherType", 2);
                // In edit mode the preselection comes from the record's saved ids, and no
                // selectPids extra is added when that list is null. Add mode preselects from the
                // static list.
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

            // Gift items are identified by getJpId. Request 102 refreshes jpClCountText from
            // clJpList.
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

            // Request 103 refreshes the count from selectedJpGiftProducts.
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

            // Toggles the optional section and swaps the label between the expand and collapse
            // texts.
            case R.id.tv_more:

                if (View.GONE == moreLayout.getVisibility()) {

                    moreLayout.setVisibility(View.VISIBLE);

                    diDuiCountText.setText("收起更多项");

                } else {

                    moreLayout.setVisibility(View.GONE);

                    diDuiCountText.setText("添加更多项");

                }

                break;

            // The sub-screen receives the current selection as data, whether this is an update,
            // the whole record and isJp false. In edit mode count is the number of saved entries,
            // or 0 when the record has none. The result arrives as request 106 with a selData
            // extra.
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

            // Same screen with isJp true and the count from getJsonJzfCxptr. Its result is request
            // 107 and fills daJianData2.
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

            // Year sales screen for non-jp items. The count comes from getJsonYearSalesVolume and
            // the result is request 108.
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

            // isJp variant of the year sales screen. Its result is request 109 and fills
            // jpYearSalesData.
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

            // FanLi screen, which takes no isJp extra. Its result is request 110 and replaces
            // fanLiData.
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

            // Separate JpFanLi screen. Its result is request 111 and replaces jpFanLiData.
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


            // Lets the user choose between a camera photo and any file for the agreement
            // attachment.
            case R.id.ll_select_fj:

                showPhotoSourceDialog();
                break;

            default:
                break;
        }
    }

    /**
     * The dialog is built once and reused, so the year and the end-month minimum set when it is
     * created stay fixed for the life of the screen.
     */
    private void showMonthPicker() {

        if (monthPickerDialog == null) {

            monthPickerDialog = new StartEndMonthPickerDialog(context, year, () -> applyMonthRange());

            // calendar is normally set by the server time callback in initListeners. If the picker
            // opens first, TimeUtils.getServerTime fills it here.
            if(calendar==null){

                long millionTime = TimeUtils.getServerTime();

                calendar = Calendar.getInstance();

                calendar.setTimeInMillis(millionTime);

            }

            // Calendar.MONTH is zero-based, so adding 1 gives the month number the picker expects.
            // For a month index of 4 this passes 5.
            int month = calendar.get(Calendar.MONTH) + 1;

            monthPickerDialog.setEndMonthMinValue(month);


            monthPickerDialog.show();

            return;

        }

        monthPickerDialog.show();

    }

    /**
     * Runs when the picker is confirmed. Years are compared first; then each year and month are
     * joined into one number so a single integer comparison orders them. A range that ends before
     * it starts is rejected with a toast, and the stored range is left unchanged.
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

        // The month text is appended to the year's digits and parsed. When formatMonth gives two
        // digits, start month 11 of year Y and end month 2 of year Y+1 produce Y followed by 11
        // and Y+1 followed by 02. The second number is larger, so the range is accepted.
        String startZero = DateUtils.formatMonth(startMonth);
        int startInt = Integer.parseInt(startYear + startZero);

        String endZero = DateUtils.formatMonth(endMonth);
        int endInt = Integer.parseInt(endYear + endZero);

        if (endInt < startInt) {

            ToastUtils.showText(getApplicationContext(), "结束日期不能小于开始日期");
            return;
        }

        // Stores the accepted range. The start month goes into sourceType, not startMonth, and the
        // submit thread reads it from there.
        this.startYear = startYear;
        sourceType = startMonth;

        this.endYear = endYear;
        this.endMonth = endMonth;

        // Shows the range without zero padding; for example, months 3 and 11 appear as 3 and 11.
        clsjMsgText.setText(String.format("%d年%d月-%d年%d月", this.startYear, sourceType, this.endYear, this.endMonth));

    }

    /**
     * CalendarView answers on request 0. onActivityResult ignores the result when it has no type
     * extra.
     */
    private void openCalendar() {
        startActivityForResult(new Intent(this, CalendarView.class)
                .putExtra("isplan", false), 0);
    }

    /**
     * 删除照片
     */
    private void removePhoto(int type) {

        // Clears one door slot: hides its delete button, restores the camera placeholder and
        // deletes the slot's local file if there is one.
        boolean modifyKfqs;

        // modifyKfqs is true only in edit mode with a loaded record. Only then does removing a
        // slot that had a saved server photo record the field name and set deleteOldZp.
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

                // The local path is read before the slot is cleared, so the file can be deleted
                // below. A server-backed entry has no local path, so no file is deleted for it.
                path = (doorImages[0] != null ? doorImages[0].getLocalPath() : "");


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

        // Any type other than 0, 1 or 2 leaves everything unchanged.
        if (null == deleteBtn || null == photoView) {

            return;
        }


        deleteBtn.setVisibility(View.GONE);

        // compressAndShowPhoto replaced the tap action with an image viewer. Making the activity
        // the listener again means a tap takes a new photo, which the image cases in onClick
        // handle.
        photoView.setOnClickListener(this);

        photoView.setImageResource(R.drawable.take_photo_1);

        // Emptying the slot makes validateAndBuildParams and the upload skip it.
        doorImages[type] = null;

        if (!TextUtils.isEmpty(path)) {

            File file = new File(path);

            if (file.exists()) {

                file.delete();
            }

        }

    }

    /**
     * Removes focus from the six text fields. onClick calls this before handling any click.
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
     * Door photos use request 105 and card photos use 112. The overload that takes a code serves
     * the photo source dialogs (114 or 200).
     */
    private void launchCamera() {
        CameraLauncher.launchCamera(this, 105);
    }

    public void takeCardPhoto() {
        CameraLauncher.launchCamera(this, 112);
    }

    public void launchCamera(int requestCode) {
        CameraLauncher.launchCamera(this, requestCode);
    }

    /**
     * The one-element array lets the radio listener record the choice for the confirm callback.
     * The default is the camera option.
     */
    private void showPhotoSourceDialog() {
        int[] checked = {R.id.rb_take_img};
        final View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_photo_layout,
                null);
        RadioGroup rg_select_photo = (RadioGroup) contentView.findViewById(R.id.rg_select_photo);
        RadioButton rb_take_img = (RadioButton) contentView.findViewById(R.id.rb_take_img);
        RadioButton rb_select_img = (RadioButton) contentView.findViewById(R.id.rb_select_img);
        // Relabels the second option with the file text. Choosing it starts pickAgreementFile,
        // which accepts any MIME type.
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


                // Acts on the last checked option when the dialog is confirmed. Any other id does
                // nothing.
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
     * Creates the app files directory if needed and names the capture after the current time in
     * milliseconds. agreementPath is set before the camera starts because the request 113 result
     * reads the image from that path.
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

        // When CameraLauncher.isVivo is false, the intent is pinned to the com.android.camera
        // package if that package can be launched. Otherwise any camera app may answer.
        if (!CameraLauncher.isVivo) {

            PackageManager packageManager = getPackageManager();

            Intent packageIntent = packageManager.getLaunchIntentForPackage("com.android.camera");

            if (null != packageIntent) {

                useCameraPhoto.setPackage("com.android.camera");
            }


        }


        // EXTRA_OUTPUT makes the camera write the full image to agreementPath.
        useCameraPhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(agreementPath)));
        startActivityForResult(useCameraPhoto, 113);


    }

    /**
     * Accepts any MIME type, limited to openable content. The result is request 104, and a toast
     * appears when no app can handle the chooser.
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
    private Spinner subTypeSpinner;
    /**
     * Card photos for add mode. They are uploaded as clzp0 and onward only when the display
     * section has passed its checks.
     */
    private List<ImageVo> cardImages;
    /**
     * Text form fields. Each validateAndBuildParams call clears and rebuilds them, and the
     * background thread copies them into the RequestParams.
     */
    private HashMap<String, String> formParams;
    /**
     * Alias for displayMainLayout, set at the end of initViews. Display rows are added to it and
     * removed from it.
     */
    private LinearLayout displayContainer;

    /**
     * Agreement photos for add mode. They are uploaded as xyzp0 and onward, with xyzpsl, only when
     * photosUploaded is true.
     */
    private List<ImageVo> xyzpImages;
    private MyDialog promptDialog;
    private RadioGroup ddRadioGroup;
    private LinearLayout ddContainer;
    private List<ImageVo> ddImages;

    /**
     * Set during each submit. It becomes true when the add-mode display section passes all checks,
     * or when fillImageAndProductParams accepts edit-mode shelf data. It then allows display and
     * agreement photos to be sent and lets fillDiDuiParams accept a missing stack section.
     */
    private boolean photosUploaded;
    private List<ImageVo> ddxyImages;

    /**
     * Back asks for confirmation when anything was entered: a non-empty name, address, mobile,
     * contact or phone, any card photo, or a door photo with a local path. Saved server photos
     * alone do not count.
     */
    @Override
    public void onBackPressed() {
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
        if (null != doorImages) {
            for (ImageVo imageVo : doorImages) {
                if (null != imageVo && !TextUtils.isEmpty(imageVo.getLocalPath())) {
                    change = true;
                    break;
                }
            }
        }
        if (change) {
            // Confirming deletes the local card and door photo files, then finishes the screen.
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
            super.onBackPressed();
        }
    }

    private void validateAndSubmit() {
        // The submit proceeds only when CommonUtils.isFastClick returns true.
        if (!CommonUtils.isFastClick()) {
            return;
        }
        LogUtils.logFormat("===========================> submitva", new Object[0]);
        // The field checks run on the UI thread first and fill formParams. Any failure shows its
        // own toast and stops here, before the progress dialog appears.
        final boolean flag = validateAndBuildParams();
        if (!flag) return;
        // Reset on every attempt, so a previous run cannot enable photo upload.
        photosUploaded = false;
        showProgress("正在验证数据...");
        // The remaining checks and the file parts are built on a plain background thread. Every
        // failure exit hands a toast method to TaskRunner, which also hides the progress, and the
        // upload itself is handed over the same way.
        new Thread() {
            @Override
            public void run() {
                // Shelf display rows and their photos are checked only when creating. Edit mode
                // handles shelf data in fillImageAndProductParams.
                if (actionType != 3) {
                    //验证展示数据及图片
                    List<Map<String, Object>> displayList = new ArrayList<>();
                    List<String> displayIds = new ArrayList<>();
                    for (DisplayViewHelper helper : displayHelpers) {
                        DisplayViewHelper.DisplayData displayData = helper.getDisplayData();
                        // A row with no type chosen is skipped, so an untouched row is neither
                        // sent nor treated as an error.
                        if (TextUtils.isEmpty(displayData.getDisplayId())) {
                            continue;
                        }
                        // Two rows with the same type id stop the submit. The dialog is built
                        // once, posted to the view's thread, and hides the progress.
                        if (displayIds.contains(displayData.getDisplayId())) {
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
                        // A chosen type with no detail items stops the submit.
                        if (null == datas || datas.isEmpty()) {
                            TaskRunner.getInstance().execute(() -> showDisplayTypeEmpty());
                            return;
                        }
                        List<Map<String, String>> dataList = new ArrayList<>();
                        for (IDText data : datas) {
                            String text = data.getText();
                            String tagText = data.getTag().toString();
                            // An empty quantity counts as 0, except for items whose tag contains 柜
                            // or 组, which must be filled and greater than 0. Example: a tag X柜
                            // with text "" stops with the empty toast and with text "0" stops with
                            // the not-positive toast, while a tag without those characters and
                            // empty text is sent as num 0.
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
                            // Each detail becomes {id, num} and each row becomes {id, data:[...]}.
                            // The whole list is serialised with gson into display.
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
                    // A month range chosen with no display rows is rejected.
                    if (startYear != 0 && displayList.isEmpty()) {
                        TaskRunner.getInstance().execute(() -> showShelfDataEmpty());
                        return;
                    }
                    // With at least one row, products are required and pids is rebuilt from
                    // productList. A cooperative customer also needs a month range, the range
                    // fields are added when present, and at least one card photo is required
                    // before photosUploaded is set.
                    if (!displayList.isEmpty()) {
                        formParams.put("display", display);
                        if (productList.size() <= 0) {
                            TaskRunner.getInstance().execute(() -> showShelfProductEmpty());
                            return;
                        }
                        StringBuilder pids = new StringBuilder();
                        for (ProductVo product : productList) {
                            pids.append(product.getPid()).append(',');
                        }
                        // Drops the trailing comma. For example, pids a and b build "a,b," and
                        // send "a,b".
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
                        if (startYear != 0) {
                            formParams.put("startYear", startYear + "");
                            // The start month is read from sourceType, where applyMonthRange
                            // stored it.
                            formParams.put("startMonth", DateUtils.formatMonth(sourceType));
                            formParams.put("endYear", endYear + "");
                            formParams.put("endMonth", DateUtils.formatMonth(endMonth) + "");
                        }
                        //验证图片
                        if (cardImages == null || cardImages.isEmpty()) {
                            TaskRunner.getInstance().execute(() -> showShelfPhotoEmpty());
                            return;
                        }
                        photosUploaded = true;
                    }

                    // In add mode, card photos or agreement photos without completed display rows
                    // are rejected, so photos cannot be sent on their own.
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
                        // Each row view carries its OrderFormHolder as its tag, set in
                        // addDiDuiItemView.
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
                        // The empty check above guarantees at least one product, so there is
                        // always a trailing comma to drop.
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
                        if (TextUtils.isEmpty(dateStr)) {
                            TaskRunner.getInstance().execute(() -> showStackTimeEmpty());
                            return;
                        }
                        // The Calendar tags were stored by refreshDateRangeText. The visible text
                        // uses a different pattern, so the dates are formatted again here as
                        // yyyy-MM-dd.
                        Calendar endDate = (Calendar) holder.getDateText().getTag(R.id.end_time);
                        Calendar startDate = (Calendar) holder.getDateText().getTag(R.id.start_time);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                        dd.put("ddksrq", sdf.format(startDate.getTime()));
                        dd.put("ddjsrq", sdf.format(endDate.getTime()));

                        // One entry has the form {ddjxlid, pids "a,b", ddxs, ddksrq, ddjsrq}. The
                        // list is sent as JSON in ddData.
                        dds.add(dd);
                    }
                    String json = GsonUtils.toJson(dds);
                    formParams.put("ddData", json);
                }
                if (!flag) return;
                // From here formParams is copied into multipart params. ddzpsl starts at 0 and
                // becomes the list size when stack photos exist. The file keys ddzp0, ddzp1 and
                // onward are numbered only over files found on disk.
                RequestParams params = new RequestParams(formParams);
                params.put("ddzpsl", 0);
                if (ddImages != null) {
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
                // Each of the six sub-screen payloads follows one rule: a non-null payload with
                // entries is sent as a JSON array, a non-null empty payload sends nothing, and a
                // null payload in edit mode sends an empty string. Example: two FanLi products
                // with numbers 5 and 2 give [{pid, amount "5"}, {pid, amount "2"}], with the
                // amounts as strings.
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
                // ddData exists only when the add-mode stack section above was built. Stack
                // agreement photos are sent only together with it; otherwise their count is "0".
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
                // Agreement photos need a completed display section; otherwise xyzpsl is 0.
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
                // When creating a cooperative customer, at least one of the shelf section and the
                // stack section must have been sent.
                if (actionType == 2 && !hasDdData) {
                    if (!photosUploaded) {
                        if ("已合作".equals(cooperativeState)) {
                            TaskRunner.getInstance().execute(() -> showCooperativeRequiresDisplay());
                            return;
                        }
                    }
                }
                // The attachment is sent with content type "file", and only when the path is set
                // and the file exists.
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
                // Only door photos with a local file are uploaded, numbered over the uploaded
                // ones. Example: if slot 0 is saved on the server and slots 1 and 2 are new, slot
                // 1 becomes ImgPath0 and slot 2 becomes ImgPath1.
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
                // isMtd is left out while the door flag is unknown (-1).
                if (-1 != mtdFlag) {
                    params.put("isMtd", mtdFlag);
                }
                if (1 == mtdFlag && !TextUtils.isEmpty(dateString)) {
                    params.put("mtzzsj", dateString);
                }
                // Add-mode extras: display photos when the display section passed, the clsj year
                // and quarter, and the four count fields, each of which is rejected when negative.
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
                    // clsjJidu is one higher than the stored quarter index.
                    if (-100 != clsYear && -100 != clsQuarter) {
                        params.put("clsjYear", clsYear);
                        params.put("clsjJidu", clsQuarter + 1);
                    }
                    String boxLiquorCount = boxLiquorCabinetEdit.getText().toString().trim();
                    String bfzgCount = bfzgslEdit.getText().toString().trim();
                    String boxCount = boxCountEdit.getText().toString().trim();
                    String bottleCount = areaEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(boxLiquorCount)) {
                        if (Integer.parseInt(boxLiquorCount) < 0) {
                            TaskRunner.getInstance().execute(() -> showNegativeCount("盒装酒专柜数量不能为负数!"));
                            return;
                        }
                        params.put("hzjzgsl", boxLiquorCount);
                    }
                    if (!TextUtils.isEmpty(bfzgCount)) {
                        if (Integer.parseInt(bfzgCount) < 0) {
                            TaskRunner.getInstance().execute(() -> showNegativeCount("盒装酒专柜数量不能为负数!"));
                            return;
                        }
                        params.put("bfzgsl", bfzgCount);
                    }
                    if (!TextUtils.isEmpty(boxCount)) {
                        if (Integer.parseInt(boxCount) < 0) {
                            TaskRunner.getInstance().execute(() -> showNegativeCount("盒装酒数量不能为负数!"));
                            return;
                        }
                        params.put("hzjclsl", boxCount);
                    }
                    if (!TextUtils.isEmpty(bottleCount)) {
                        if (Integer.parseInt(bottleCount) < 0) {
                            TaskRunner.getInstance().execute(() -> showNegativeCount("光瓶酒数量不能为负数!"));
                            return;
                        }
                        params.put("gpjclsl", bottleCount);
                    }

                }

                // Edit mode lists the photo fields to delete; for example, p1 and p3 become
                // "p1,p3". HashSet iteration order is not fixed, so the order in the string can
                // vary.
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
                // Creating posts to the fixed endpoint. Editing switches to the update path from
                // resources and adds the edit-mode shelf and stack sections; a null return from
                // either means a toast was already posted, and the submit ends.
                String submitUrl = "http://api.sample.example:8089/Platform/CustomerProfiles/mobile/JsKhda_v3.aspx";
                if (actionType == 3) {
                    submitUrl = "http://api.sample.example:8089" + getString(R.string.update_fenjiu_khda);
                    RequestParams requestParams = fillImageAndProductParams(params);
                    if (null == requestParams) {
                        return;
                    }
                    // fillDiDuiParams reads photosUploaded after fillImageAndProductParams may
                    // have set it, so accepted shelf data lets the stack section be empty.
                    params = fillDiDuiParams(requestParams, photosUploaded);
                    if (null == params) {
                        return;
                    }
                }
                LogUtils.logFormat("客户档案上传地址：" + submitUrl, new Object[0]);
                // Effectively final copies for the inner Runnable.
                RequestParams finalParams = params;
                String finalSubmitUrl = submitUrl;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        boolean needHeZuo = false;
                        // A new customer marked uncooperative that still has shelf or stack data
                        // gets a notice with no cancel button. Confirming adds cooperativeState
                        // with the cooperative value, replacing the one copied from formParams,
                        // and then uploads.
                        if (actionType == 2 && "未合作".equals(cooperativeState)) {
                            needHeZuo = true;
                        }
                        if ((needHeZuo && photosUploaded) || (needHeZuo && hasDdData)) {
                            MyDialog hzDialog = createDialog("提示", "当前客户已填写陈列数据，系统自动修改客户档案为已合作状态", () -> markCooperative(finalParams));
                            hzDialog.setCancelBtnVisibility(View.GONE);
                            hzDialog.setBtnCancelText("否").show();
                            hideProgress();
                            return;
                        }
                        uploadData();
                    }

                    private void markCooperative(RequestParams requestParams) {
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
                            public void onProgress(long bytesWritten, long totalSize) {
                                super.onProgress(bytesWritten, totalSize);
                                // Percentage written, capped at 99 until the response arrives: 512
                                // of 1024 bytes shows 50, and all bytes show 99.
                                int progress = (int) (bytesWritten * 1.0 / totalSize * 100);
                                if (100 == progress) progress = 99;
                                showProgress("正在提交数据..." + progress + "%");
                            }

                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {
                                    String response = new String(responseBody, "UTF-8");
                                    // The server answers with plain text. On success the screen
                                    // sets KhDaListFragment.needRefresh, deletes the local door
                                    // photo files, returns the point to the caller, clears the
                                    // sp_khda preferences when creating, updates KhbfStartActivity
                                    // if an instance exists, and finishes. The two duplicate codes
                                    // and any other text only show a toast.
                                    if (response.equals("success")) {
                                        ToastUtils.showText(getApplicationContext(), "上传成功！");
                                        KhDaListFragment.needRefresh = true;
                                        deleteLocalImages(doorImages);
                                        Intent intent = new Intent();
                                        intent.putExtra("lat", location != null ? location.latitude : 0.0);
                                        intent.putExtra("lng", location != null ? location.longitude : 0.0);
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
                                // A network or HTTP failure shows the status code. onFinish hides
                                // the progress in both the success and failure cases.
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

            // Failure helpers for the background thread. Each is run through TaskRunner, shows its
            // toast and hides the progress.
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

            private void showCooperativeRequiresDisplay() {
                hideProgress();
                ToastUtils.showText(getApplicationContext(), "已合作客户必须填写货架陈列或者地垛陈列！");
            }

            private void showNegativeCount(String msg) {
                ToastUtils.showText(getApplicationContext(), msg);
                hideProgress();
            }
        }.start();
    }

    /**
     * 数据字符串
     */
    private String dataString;
    /**
     * Display photos returned with dataString from request 121. fillImageAndProductParams uploads
     * them as clzp0 and onward, and openEditDisplay passes them back to the editor.
     */
    private ArrayList<ImageVo> chenLieImages;

    /**
     * 添加地堆
     */
    private RequestParams fillDiDuiParams(RequestParams params, boolean passCheck) {
        // Edit-mode stack section. Both counts start at "0", so they are present even when nothing
        // is added. passCheck tells whether the shelf section was accepted: with it, missing stack
        // data is allowed; without it, the submit stops with a toast and a null return.
        params.put("ddzpsl", "0");
        params.put("ddxyzpsl", "0");

        // While stack editing is disabled, the params pass through unchanged.
        if (!diDuiEnabled) {
            return params;
        }

        if (diDuiParams == null) {
            if (passCheck) {
                return params;
            } else {
                TaskRunner.getInstance().post(this::toastShelfRequired);
                return null;
            }
        }

        // When a stack exists, photos go under the keys from getImgKey and getXyImgKey with an
        // index counted over files on disk, and each count is the list size. Rows go into ddData
        // with pids joined by commas, and deldd 0 keeps the stack.
        if (diDuiParams.isHas()) {
            //地堆
            List<ImageVo> imageVos = diDuiParams.getImageVos();
            if (imageVos != null) {
                int index = 0;
                params.put("ddzpsl", "" + imageVos.size());
                for (ImageVo vo : imageVos) {
                    if (vo == null) {
                        continue;
                    }
                    // 本地照片存在时作为文件上传
                    String imgPath = vo.getLocalPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        File imgFile = new File(imgPath);
                        if (imgFile.exists()) {
                            try {
                                params.put(diDuiParams.getImgKey() + index, imgFile, "image/jpeg");
                                index++;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            List<ImageVo> xyImageVos = diDuiParams.getXyImageVos();
            if (xyImageVos != null) {
                int index = 0;
                params.put("ddxyzpsl", "" + xyImageVos.size());
                for (ImageVo vo : xyImageVos) {
                    if (vo == null) {
                        continue;
                    }
                    // 本地照片存在时作为文件上传
                    String imgPath = vo.getLocalPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        File imgFile = new File(imgPath);
                        if (imgFile.exists()) {
                            try {
                                params.put(diDuiParams.getXyImgKey() + index, imgFile, "image/jpeg");
                                index++;
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            List<FenJiuKhdaVo.DiDuiInfo> datas = diDuiParams.getData();
            if (datas != null) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (FenJiuKhdaVo.DiDuiInfo info : datas) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("ddjxlid", info.getDdjxlid());
                    item.put("ddxs", info.getDdxs());
                    item.put("ddksrq", info.getDdksrq());
                    item.put("ddjsrq", info.getDdjsrq());

                    List<String> pids = info.getPids();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String id : pids) {
                        stringBuilder.append(id);
                        stringBuilder.append(',');
                    }
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }
                    item.put("pids", stringBuilder.toString());
                    list.add(item);
                }
                params.put("ddData", GsonUtils.toJson(list));
                // Replaces the photo count set above with the value from getImageCount.
                params.put("ddzpsl", "" + diDuiParams.getImageCount());
            }

            params.put("deldd", "0");
        } else {
            // When the stack answer is no, accepted shelf data makes the request ask the server to
            // delete the stack (deldd 1). Otherwise the submit stops.
            if (passCheck) {
                //删除地堆
                params.put("deldd", "1");
            } else {
                TaskRunner.getInstance().post(this::toastShelfRequiredRetry);
                return null;
            }
        }
        return params;
    }

    /**
     * Posted from the background thread; hides the progress before showing the toast.
     */
    private void toastShelfRequired() {
        hideProgress();
        ToastUtils.showText(getApplicationContext(), "\u5df2\u5408\u4f5c\u5ba2\u6237\u5fc5\u987b\u586b\u5199\u8d27\u67b6\u9648\u5217\u6216\u8005\u5730\u5806\u9648\u5217");
    }

    private void toastShelfRequiredRetry() {
        hideProgress();
        ToastUtils.showText(getApplicationContext(), "\u5df2\u5408\u4f5c\u5ba2\u6237\u5fc5\u987b\u586b\u5199\u8d27\u67b6\u9648\u5217\u6216\u8005\u5730\u5806\u9648\u5217");
    }

    /**
     * Agreement photos returned from request 121, mixing new local images with ones already
     * uploaded.
     */
    private ArrayList<ImageVo> photoList;


    private RequestParams fillImageAndProductParams(RequestParams params) {
        // Edit-mode shelf section. It returns the params unchanged when stack editing is disabled
        // or no display edit was made. It returns null after posting a toast when the data is
        // unusable or no product is chosen. Otherwise it adds the display fields, photos and pids,
        // and sets photosUploaded.
        if (!diDuiEnabled) {
            return params;
        }

        Runnable displayRequired = this::toastDisplayAndProductRequired;
        String clList = dataString;
        if (TextUtils.isEmpty(clList)) {
            return params;
        }

        // dataString is parsed as a flat string map, and each pair becomes a plain form field. A
        // parse that gives null or an empty map stops the submit.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = (HashMap<String, String>) GsonUtils.fromJson(clList, type);
        if (map == null || map.isEmpty()) {
            TaskRunner.getInstance().post(displayRequired);
            return null;
        }


        Set<Map.Entry<String, String>> sets = map.entrySet();
        for (Map.Entry<String, String> entry : sets) {
            params.put(entry.getKey(), entry.getValue());
        }

        // clzpsl starts at 0 and becomes the list size when display photos exist. File keys are
        // numbered over files found on disk.
        int xyIndex = 0;
        params.put("clzpsl", 0);
        //陈列
        if (chenLieImages != null) {
            int index = 0;
            for (ImageVo vo : chenLieImages) {
                if (vo == null) {
                    continue;
                }
                // 本地照片存在时作为文件上传
                String imgPath = vo.getLocalPath();
                if (!TextUtils.isEmpty(imgPath)) {
                    File imgFile = new File(imgPath);
                    if (imgFile.exists()) {
                        try {
                            params.put("clzp" + index, imgFile, "image/jpeg");
                            index++;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            params.put("clzpsl", chenLieImages.size());
        }

        //定义已上传的数据
        List<Map<String, Object>> mapList = new ArrayList<>();
        // Agreement photos are split in two: entries with a local file are uploaded as xyzp0 and
        // onward, while entries without one but with both slt and url are listed in scxyzp.
        // Example: [uploaded A, local B] gives xyzp0 = B, scxyzp = [{url, slt} of A] and xyzpsl 2,
        // the full list size.
        if (photoList != null && !photoList.isEmpty()) {
            for (ImageVo vo : photoList) {
                String imgPath = vo.getLocalPath();

                String slt = vo.getSlt();
                String url = vo.getImgPath();
                if (TextUtils.isEmpty(imgPath)) {
                    if (!TextUtils.isEmpty(slt) && !TextUtils.isEmpty(url)) {
                        Map<String, Object> item = new HashMap<>();
                        item.put("url", url);
                        item.put("slt", slt);
                        mapList.add(item);
                    }
                    continue;
                }
                File imgFile = new File(imgPath);
                if (imgFile.exists()) {
                    try {
                        params.put("xyzp" + xyIndex, imgFile, "image/jpeg");
                        xyIndex++;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            params.put("xyzpsl", photoList.size());
            if (!mapList.isEmpty()) {
                // 添加已上传的数据
                params.put("scxyzp", gson.toJson(mapList));
            }
        } else {
            params.put("xyzpsl", 0);
        }
        // The shelf section needs at least one product from the selector that opens after each
        // display edit.
        if (selectedProductList == null || selectedProductList.isEmpty()) {
            TaskRunner.getInstance().post(this::toastProductRequired);
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (ProductVo vo : selectedProductList) {
            builder.append(vo.getPid());
            builder.append(',');
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        params.put("pids", builder.toString());
        // Marks the shelf section as accepted. fillDiDuiParams relies on this flag immediately
        // afterwards.
        photosUploaded = true;
        return params;
    }

    private void toastDisplayAndProductRequired() {
        hideProgress();
        ToastUtils.showText(getApplicationContext(), "\u8bf7\u6dfb\u52a0\u9648\u5217\u6570\u636e\u548c\u4ea7\u54c1\u6570\u636e");
    }

    private void toastProductRequired() {
        hideProgress();
        ToastUtils.showText(getApplicationContext(), "\u4ea7\u54c1\u4e0d\u80fd\u4e3a\u7a7a\uff01");
    }

    /**
     * Deletes the local files behind the given photos. Null entries and entries without a local
     * path are skipped.
     */
    protected void deleteLocalImages(ImageVo[] vos) {
        for (ImageVo vo : vos) {
            if (vo != null) {
                String path = vo.getLocalPath();
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * A photo counts as present when it has a local path or a server thumbnail, so saved door
     * photos satisfy the required-photo check.
     */
    private boolean isImageEmpty(ImageVo vo) {
        if (vo == null) {
            return true;
        }
        String localPath = vo.getLocalPath();
        String slt = vo.getSlt();
        return TextUtils.isEmpty(localPath) && TextUtils.isEmpty(slt);
    }

    private boolean validateAndBuildParams() {
        // First pass, on the UI thread. It rebuilds formParams from scratch and stops at the first
        // failing rule with a toast. The order of the checks therefore decides which message the
        // user sees: name, door photo, customer type, contact, province, address, phone format,
        // mobile, then map point.
        if (formParams == null) {
            formParams = new HashMap<>();
        }
        formParams.clear();
        // login identifies the current user on every submit.
        formParams.put("login", BaseApplication.getInstance().getCurrentUserId());

        String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            focusAndToast(nameEdit, "\u5ba2\u6237\u540d\u79f0\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("cooperativeState", cooperativeState);

        ImageVo[] doorImages = this.doorImages;
        if (doorImages == null) {
            focusAndToast(nameEdit, "\u95e8\u5934\u7167\u7247\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        boolean hasImage = false;
        // One non-empty slot out of the three is enough.
        for (ImageVo vo : doorImages) {
            if (!isImageEmpty(vo)) {
                hasImage = true;
                break;
            }
        }
        if (!hasImage) {
            focusAndToast(nameEdit, "\u95e8\u5934\u7167\u7247\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }

        formParams.put("name", name);
        // The placeholder type has an empty id, so leaving the spinner on it fails here.
        if (TextUtils.isEmpty(customerType.id)) {
            ToastUtils.showText(getApplicationContext(), "\u5ba2\u6237\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        formParams.put("type", customerType.id);

        String contactText = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(contactText)) {
            focusAndToast(contactEdit, "\u8054\u7cfb\u4eba\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("contact", contactText);

        // A province id of 0 counts as none chosen. City and district may be missing and are then
        // sent as empty strings.
        if (provinceVo == null || provinceVo.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "\u8be6\u7ec6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("slaveDistrict", districtVo != null ? String.format("%d", districtVo.getId()) : "");
        formParams.put("provinceCode", provinceVo != null ? String.format("%d", provinceVo.getId()) : "");
        formParams.put("cityCode", cityVo != null ? String.format("%d", cityVo.getId()) : "");

        String addressText = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(addressText)) {
            focusAndToast(addressEdit, "\u8be6\u7ec6\u5730\u5740\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("address", addressText);

        String phone = phoneEdit.getText().toString().trim();
        // Phone is optional, but when given it must match RegexUtils.isTel.
        if (!TextUtils.isEmpty(phone)) {
            if (RegexUtils.isTel(phone)) {
                formParams.put("phone", phone);
            } else {
                ToastUtils.showText(getApplicationContext(), "\u7535\u8bdd\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e");
                return false;
            }
        }

        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            focusAndToast(mobileEdit, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }

        // Mobile is required and may be either an exact mobile number or a number accepted by
        // isTel.
        boolean sureMobile = RegexUtils.isMobileExact(mobile) || RegexUtils.isTel(mobile);
        if (!sureMobile) {
            focusAndToast(mobileEdit, "\u624b\u673a\u53f7\u7801\u683c\u5f0f\u4e0d\u6b63\u786e\uff01");
            return false;
        }
        formParams.put("moble_phone", mobile);


        if (location == null) {
            focusAndToast(mobileEdit, "\u7ecf\u7eac\u5ea6\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        // A point with either coordinate exactly 0.0 is treated as unset.
        if (location.longitude == 0.0 || location.latitude == 0.0) {
            focusAndToast(mobileEdit, "\u7ecf\u7eac\u5ea6\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            return false;
        }
        formParams.put("longitude", location != null ? String.valueOf(location.longitude) : String.valueOf(0));
        formParams.put("latitude", location != null ? String.valueOf(location.latitude) : String.valueOf(0));
        // locationType is a fixed value.
        formParams.put("locationType", "jz");

        String remark = remarkEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(remark)) {
            formParams.put("remark", remark);
        }

        if (hwlyType != null) {
            formParams.put("hwlyid", hwlyType.id);
        }
        // 修改已有客户档案
        if (actionType == 3 && customerVo != null) {

            // Edit mode sends the photo and attachment deletion flags and the record id. Each of
            // the four id lists uses the user's new selection when it is non-empty and otherwise
            // resends the record's saved ids, so an untouched list is submitted again.
            if (deleteOldZp) {
                formParams.put("isDeleteOldZp", "1");
            } else {
                formParams.put("isDeleteOldZp", "0");
            }
            formParams.put("isDeleteOldFuJian", oldFujianFlag + "");
            formParams.put("khdaid", customerVo.getKhdaid());

            if (selectedProducts.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (ProductVo vo : selectedProducts) {
                    stringBuffer.append(vo.getPid());
                    stringBuffer.append(',');
                }
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                formParams.put("clPids", stringBuffer.toString());
            } else {
                List<FenJiuKhdaVo.ProID> proIDList = customerVo.getClcpData();
                if (proIDList != null && !proIDList.isEmpty()) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (FenJiuKhdaVo.ProID ID : proIDList) {
                        stringBuffer.append(ID.getPid());
                        stringBuffer.append(',');
                    }
                    if (stringBuffer.length() > 0) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    }
                    formParams.put("clPids", stringBuffer.toString());
                }
            }

            if (selectedCompetitorProducts.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (ProductVo vo : selectedCompetitorProducts) {
                    builder.append(vo.getPid());
                    builder.append(',');
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                formParams.put("zxPids", builder.toString());
            } else {

                List<FenJiuKhdaVo.ProID> proIDList = customerVo.getZxcpData();
                if (proIDList != null && !proIDList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (FenJiuKhdaVo.ProID ID : proIDList) {
                        builder.append(ID.getPid());
                        builder.append(',');
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    formParams.put("zxPids", builder.toString());
                }
            }

            if (clJpList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (KHBFjpVo vo : clJpList) {
                    builder.append(vo.getJpId());
                    builder.append(',');
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                formParams.put("clJpids", builder.toString());
            } else {
                List<FenJiuKhdaVo.ProJPID> proJPIDList = customerVo.getJpclcpData();
                if (proJPIDList != null && !proJPIDList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (FenJiuKhdaVo.ProJPID id : proJPIDList) {
                        builder.append(id.getJpId());
                        builder.append(',');
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    formParams.put("clJpids", builder.toString());
                }
            }


            if (selectedJpGiftProducts.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (KHBFjpVo vo : selectedJpGiftProducts) {
                    builder.append(vo.getJpId());
                    builder.append(',');
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                formParams.put("zxJpids", builder.toString());
            } else {
                List<FenJiuKhdaVo.ProJPID> proJPIDList = customerVo.getJpzxcpData();
                if (proJPIDList != null && !proJPIDList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();
                    for (FenJiuKhdaVo.ProJPID id : proJPIDList) {
                        builder.append(id.getJpId());
                        builder.append(',');
                    }
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    formParams.put("zxJpids", builder.toString());
                }
            }

        } else {
            // Creating always sends clPids and zxPids, as an empty string when nothing was chosen.
            // The gift lists are sent only when non-empty.
            StringBuffer stringBuffer = new StringBuffer();
            for (ProductVo vo : selectedProducts) {
                stringBuffer.append(vo.getPid());
                stringBuffer.append(',');
            }
            if (stringBuffer.length() > 0) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            }
            formParams.put("clPids", stringBuffer.toString());

            StringBuilder builder = new StringBuilder();
            for (ProductVo vo : selectedCompetitorProducts) {
                builder.append(vo.getPid());
                builder.append(',');
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            formParams.put("zxPids", builder.toString());


            if (clJpList.size() > 0) {
                StringBuilder builder1 = new StringBuilder();
                for (KHBFjpVo vo : clJpList) {
                    builder1.append(vo.getJpId());
                    builder1.append(',');
                }
                if (builder1.length() > 0) {
                    builder1.deleteCharAt(builder1.length() - 1);
                }
                formParams.put("clJpids", builder1.toString());
            }

            if (selectedJpGiftProducts.size() > 0) {
                StringBuilder builder1 = new StringBuilder();
                for (KHBFjpVo vo : selectedJpGiftProducts) {
                    builder1.append(vo.getJpId());
                    builder1.append(',');
                }
                if (builder1.length() > 0) {
                    builder1.deleteCharAt(builder1.length() - 1);
                }
                formParams.put("zxJpids", builder1.toString());
            }
        }


        // pids is taken from productList. The submit thread may set it again from the same list.
        if (productList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (ProductVo vo : productList) {
                builder.append(vo.getPid());
                builder.append(',');
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            formParams.put("pids", builder.toString());
        }

        // jtlyid is sent only while the detail spinner is visible, as an empty string when nothing
        // is selected.
        if (hwlyContainer.getVisibility() == View.VISIBLE) {
            if (jtlyVo != null) {
                formParams.put("jtlyid", jtlyVo.getValue());
            } else {
                formParams.put("jtlyid", "");
            }
        }

        // The level is sent unless the spinner's selected text equals the fixed escaped label
        // compared here.
        String selectedLevel = (String) customerLevelSpinner.getSelectedItem();
        if (!"\u8bf7\u9009\u62e9".equals(selectedLevel)) {
            formParams.put("khLevel", selectedLevel);
        }
        return true;
    } // 区分新增还是修改
    private ExpandGridView xyGridView;
    private ExpandGridView xyShowGridView;
    private ImageGridAdapter xyzpPhotoAdapter;//返利
    private TextView nianCountView1;
    private ExpandGridView ddXyGridView;
    private ExpandGridView ddGridView;
    private ExpandGridView ddGrid;
    private Spinner khTypeSpinner;
    private LinearLayout addLayout;
    private LinearLayout cardLayout;
    private LinearLayout ddLayout;
    private TextView ddStatusText;
    private LinearLayout ddEmptyLayout;
    private TextView clXyText;
    private ImageGridAdapter ddxyPhotoAdapter;
    private PhotoGridAdapter cardPhotoAdapter;
    private PhotoGridAdapter ddPhotoAdapter;

    /**
     * Makes the field focusable in both modes before requesting focus, then shows the message.
     */
    public void focusAndToast(EditText et, String msg) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        ToastUtils.showText(getApplicationContext(), msg);
    }

    /**
     * The caller sets suppressChange first so that the fix is geocoded. onLocation's geocode
     * callback hides this progress.
     */
    private void startLocation() {
        GeoCodeUtils.startLocation(this);
        showProgress("正在确定您的位置...");
    }

    /**
     * Request 101 makes showPhotoDialog use 200 for the camera and 201 for the gallery, and both
     * end in the stack agreement photo list.
     */
    private void showDdxyPhotoDialog() {
        showPhotoDialog(101);
    }

    @Override
    protected void initListeners() {
        // Stack agreement photos, editable. The list may still be null at this point; it is
        // replaced through setData as photos arrive.
        ddxyPhotoAdapter = new ImageGridAdapter(context, ddxyImages, () -> showDdxyPhotoDialog());
        ddxyPhotoAdapter.setEditable(true);
        ddXyGridView.setAdapter(ddxyPhotoAdapter);

        // Stack photos with no upper limit. The add action opens the camera with request 120.
        ddPhotoAdapter = new PhotoGridAdapter(context, ddImages, () -> openCamera());
        ddPhotoAdapter.setMaxCount(Integer.MAX_VALUE);
        ddGridView.setAdapter(ddPhotoAdapter);

        // 初始化时间
        TimeUtils.fetchServerTime(getApplicationContext(), selectedDateMillis -> {
            // Server time truncated to midnight. refreshDateRangeText compares end dates against
            // it, and its year seeds the month picker.
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedDateMillis);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            year = calendar.get(Calendar.YEAR);
        });

        cpLayout.setVisibility(View.VISIBLE);
        // Agreement photos. The add action opens the source dialog with request 100, which maps to
        // 114 and 115.
        xyzpPhotoAdapter = new ImageGridAdapter(context, xyzpImages, () -> showXyzpPhotoDialog());
        xyGridView.setAdapter(xyzpPhotoAdapter);

        // Card photos. The activity is the add callback, so the add action calls createImg.
        cardPhotoAdapter = new PhotoGridAdapter(context, cardImages, this);
        cardPhotoGrid.setAdapter(cardPhotoAdapter);

        khLevelAdapter = new KhLevelAdapter(context, android.R.layout.simple_spinner_item);
        customerLevelSpinner.setAdapter(khLevelAdapter);
        khLevelAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);

        khLxDao = new KhLxDao(getApplicationContext());

        // When online, the customer types come from the server and replace the cache. When
        // offline, the cached types are used; with an empty cache the spinner gets no adapter
        // here.
        if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
            loadKhLxTypes(true);
        } else {
            List<KhLxVo> list = khLxDao.findAll();
            if (list != null && list.size() > 0) {
                setupKhLxSpinner(list);
            }
        }
        // OCR results passed as data are applied after the mode switch.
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
                // Edit mode locks some display fields and loads the full record; fillFromVo runs
                // when it arrives.
                disableEditing();
                loadKhdaDetail(customerVo);
                addLayout.setVisibility(View.GONE);
                ddLayout.setVisibility(View.VISIBLE);
                break;
        }
        // Each OCR value passes through CommonUtils.getSignaturePath before it fills a field. The
        // remark gets a scan note with the current time, with or without the other text in front.
        if (items != null) {
            suppressChange = false;
            nameEdit.setText(items.department != null ? CommonUtils.getSignaturePath(items.department) : "");
            phoneEdit.setText(items.telephone != null ? CommonUtils.getSignaturePath(items.telephone) : "");
            mobileEdit.setText(items.cellphone != null ? CommonUtils.getSignaturePath(items.cellphone) : "");
            contactEdit.setText(items.name != null ? CommonUtils.getSignaturePath(items.name) : "");
            addressEdit.setText(items.address != null ? CommonUtils.getSignaturePath(items.address) : "");
            remarkEdit
                    .setText(items.other != null ? String.format("%s:名片扫描结果,%s",
                            CommonUtils.getSignaturePath(items.other), DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")) : String.format(
                            ":名片扫描结果,%s", DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss")));
        }
        // Agreement photos can be added only when creating; edit mode shows the saved ones
        // read-only.
        if (2 == actionType) {
            xyzpPhotoAdapter.setEditable(true);
        } else {
            xyzpPhotoAdapter.setEditable(false);
        }

        // loadCllxList adds the first display row when the types arrive. The placeholder added
        // next makes diDuiOptions size 1, which tells addDiDuiItemView to fetch the stack types.
        loadCllxList();
        placeholderItem.setText("请选择");
        diDuiOptions.add(placeholderItem);
    }

    /**
     * Stack photos use request 120.
     */
    private void openCamera() {
        CameraLauncher.launchCamera(this, 120);
    }

    /**
     * Request 100 maps to 114 for the camera and 115 for the gallery, and both end in xyzpImages.
     */
    private void showXyzpPhotoDialog() {
        showPhotoDialog(100);
    }

    /**
     * Adds one display row whose spinner works on a copy of the type list. The helper's change
     * callback replaces cllxList and caches it through saveCllxList.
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
                        KhdaAddOrUpdateActivity.this.cllxList = cllxList;
                        saveCllxList(cllxList);
                    }
                })
                .build();
        // Registering the helper is what makes the row count at submit time. The delete
        // confirmation removes both the view and the helper.
        displayHelpers.add(helper);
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
        displayContainer.addView(root);
    }

    /**
     * Camera or gallery chooser for two photo lists. Request 101 selects codes 200 and 201 (stack
     * agreement photos); anything else selects 114 and 115 (agreement photos).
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

    /**
     * Before API 19, any image picker is offered through GET_CONTENT; from 19 on, ACTION_PICK is
     * used on external images.
     */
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
     * Edit mode locks the channel spinner, two count fields and the month range row.
     */
    private void disableEditing() {
        channelSpinner.setEnabled(false);
        areaEdit.setEnabled(false);
        boxCountEdit.setEnabled(false);
        channelLayout.setOnClickListener(null);
    }

    /**
     * Fills the form from the full record returned by loadKhdaDetail. It also converts each saved
     * sub-screen payload into its upload form, so unchanged payloads are sent back on submit
     * rather than as empty strings.
     */
    private void fillFromVo() {
        boolean autoSelect = getIntent().getBooleanExtra("isAddOptions", false);
        bindCustomerVo(customerVo);
        // With isAddOptions set, the map screen opens at once, and its result is request 1.
        if (autoSelect) {
            startActivityForResult(new Intent(context,
                    OptionsActivity.class), 1);
        }
        // 需要更新选择的产品
        if (selectedProductList == null) {
            selectedProductList = new ArrayList<ProductVo>();
        }
        // Only pids are known here, so each entry is a ProductVo with nothing but its id. Entries
        // are appended to whatever the list already holds.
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
        String path = customerVo.getFjPath();
        // Shows the file name after the last slash.
        if (!TextUtils.isEmpty(path)) {
            String[] split = path.split("/");
            agreementNameView.setText(split[split.length - 1]);
        }

        showCllxData();

        showXyzpImages();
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
        // Saved door photos fill their slot with a thumbnail and full path but no local path, so
        // they pass validation without being uploaded again.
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

        List jsonCxptrDatas = customerVo.getJsonCxptr();
        // Each saved payload sets its count label and its upload object. An empty payload leaves
        // the upload object null, which edit mode sends as an empty string.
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

        String level = customerVo.getKhLevel();
        // Selects the saved level through the adapter's lookup.
        int position = khLevelAdapter.getLevelPosition(level);
        customerLevelSpinner.setSelection(position);
        List<ImageVo> ddzpImages = customerVo.getDdzp();
        List<FenJiuKhdaVo.DiDuiInfo> ddData = customerVo.getDdData();

        ImageGridAdapter adapter = new ImageGridAdapter(KhdaAddOrUpdateActivity.this,
                ddzpImages);
        ddGrid.setAdapter(adapter);

        // Each saved stack row is inserted at index 1 of ddLayout, right after its first child, so
        // the rows end up in reverse order: saved rows A then B display as B above A.
        if (ddData != null && !ddData.isEmpty()) {
            ddStatusText.setText("有");
            // 填充地堆信息
            for (final FenJiuKhdaVo.DiDuiInfo diDuiInfo : ddData) {
                View v = getLayoutInflater().inflate(R.layout.di_dui_detail_layout, ddLayout, false);
                final RecordViewHolder holder = new RecordViewHolder(v);
                holder.getTypeText().setText(diDuiInfo.getDdjxlName());
                holder.getNumberText().setText(diDuiInfo.getDdxs());
                holder.getDateText().setText(diDuiInfo.getDdksrq() + "到" + diDuiInfo.getDdjsrq());
                holder.getProductNumberText().setText("" + (diDuiInfo.getPids() == null ? 0 : diDuiInfo.getPids().size()));
                holder.getProductNumberText().setVisibility(View.VISIBLE);

                // 查看产品信息
                holder.getProductLayout().setOnClickListener(v1 -> openDiDuiProducts(diDuiInfo, v1));
                ddLayout.addView(v, 1);
            }
        } else { //无地堆记录
            ddStatusText.setText("无");
            // With no saved stack, the status text says so and the stack image area is hidden.
            ddEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Read-only product list for one saved stack row (otherType 7, isShow true). No result is
     * expected.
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
     * Switches agreement photos to read-only. The editable grid loses its adapter, the label turns
     * grey, and the same adapter, now holding the record's list, moves to the show grid.
     * xyzpImages now refers to the record's list.
     */
    private void showXyzpImages() {
        xyGridView.setAdapter(null);
        clXyText.setTextColor(Color.parseColor("#999999"));
        xyzpImages = customerVo.getXyzp();
        xyzpPhotoAdapter.setEditable(false);
        xyzpPhotoAdapter.setData(xyzpImages);
        xyShowGridView.setAdapter(xyzpPhotoAdapter);
    }

    /**
     * Fetches the full record by khdaid. Code 1 replaces customerVo and fills the form; -2 and
     * other codes only show a toast. The progress is hidden in every case.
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
            hideProgress();
        }, true, "正在加载数据...");
    }
    private LinearLayout extraEntryLayout;
    private RadioButton ddRightRadio;
    private LinearLayout diDuiPanel;
    private TextView addDiDuiButton;
    private LinearLayout diDuiActivityLayout;
    private ProductsHolder productSection;
    private List<String> selectedDiDuiIds = new ArrayList<>();

    /**
     * Loads stack types and reports to the callback with the data and true, or with null and false
     * after a toast. The callback may be null.
     */
    private void loadDiDuiItems(CompletionCallback<List<IDText>> callback) {
        showProgress("\u6b63\u5728\u52a0\u8f7d\u5730\u5806\u6570\u636e...");
        KhdaHttpApi.fetchStackbaseTypes(BaseApplication.getInstance().getCurrentUserId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                if (response.isSuccess()) {
                    if (callback != null)
                        callback.onComplete(response.getData(), true);
                } else {
                    ToastUtils.showText(getApplicationContext(), "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01" + response.getMsg());
                    if (callback != null)
                        callback.onComplete(null, false);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01" + errorCode);
                if (callback != null)
                    callback.onComplete(null, false);
            }
        });
    }

    /**
     * Loads display types. On success the first display row is added.
     */
    private void loadCllxList() {
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        requestData(new RequestVo("/Platform/CustomerProfiles/mobile/SendCllx_v2.aspx", params, new KhCllxListParser()), new DataCallback<List<KhCllxVo>>() {
            @Override
            public void processData(List<KhCllxVo> data, int resultCode) {
                onCllxLoaded(data, resultCode);
            }

            private void onCllxLoaded(List<KhCllxVo> data, int resultCode) {
                switch (resultCode) {
                    // Code 1 falls through into -3. For code 1, the list is cached only when data
                    // is non-null. For -3 it is always passed to saveCllxList, even when null. The
                    // progress indicator is hidden on each of the listed codes.
                    case 1: {
                    }
                    case -3:
                        if (resultCode == -3 || data != null) {
                            saveCllxList(data);
                        }

                        cllxList = data;
                        addDisplayRow(cllxList);

                        hideProgress();
                        break;
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01");
                        hideProgress();
                        break;
                    case -4:
                        ToastUtils.showText(getApplicationContext(), "\u60a8\u7684\u624b\u673a\u6ca1\u6709\u6ce8\u518c\uff0c\u8bf7\u6ce8\u518c\u540e\u4f7f\u7528\uff01");
                        hideProgress();
                        break;
                }
            }

        }, true, "\u6b63\u5728\u52a0\u8f7d\u9648\u5217\u7c7b\u578b");
    }

    /**
     * Creates a new DAO on each call. Each row's change callback also calls this method.
     */
    protected void saveCllxList(List<KhCllxVo> data) {
        KhCllxDao dao = new KhCllxDao(context);
        dao.saveAll(data);
    }

    /**
     * Shows a saved photo in a slot only when a thumbnail path exists. The thumbnail is loaded
     * from the server base plus that relative path, the delete button appears, and a tap opens the
     * full image url1 as a remote image.
     */
    private void showImagePreview(final ImageButton delImageButton, final ImageView imageView, final String urlStr1, final String url1) {
        if (!TextUtils.isEmpty(urlStr1)) {
            String url = "http://app-server.example:8089" + urlStr1;
            ImageLoader.getInstance().displayImage(url, imageView, imageOptions);
            delImageButton.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> imgs = new ArrayList<>();
                    imgs.add(url1);
                    startActivity(new Intent(context, ImageDetailActivity.class)
                        .putStringArrayListExtra("imgs", imgs)
                        .putExtra("isLocal", false)
                        .putExtra("extra_image", 0)
                    );
                }
            });
        }
    }


    /**
     * Loads the detail choices for the current goods source. It needs a province, a city and a
     * goods source selection. For the two fixed labels compared below, the container is hidden and
     * jtlyVo cleared. It runs on goods source changes and city changes.
     */
    private void loadHwlyList() {
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        if (provinceVo == null) {
            return;
        }
        if (cityVo == null) {
            return;
        }
        if (hwlyType == null) {
            return;
        }
        if ("\u8bf7\u9009\u62e9".equals(hwlyType.text) || "\u5382\u5bb6\u76f4\u9500".equals(hwlyType.text)) {
            hwlyContainer.setVisibility(View.GONE);
            jtlyVo = null;
            return;
        }
        hwlyContainer.setVisibility(View.VISIBLE);
        params.put("pid", provinceVo.getId());
        params.put("cid", cityVo.getId());
        params.put("hwlyid", hwlyType.id);
        requestData(new RequestVo(getString(R.string.khda_wo_pin_ju_ti_huo_wu_lai_yuan), params, new HwlyListParser()), new DataCallback<List<HwlyVo>>() {
            @Override
            public void processData(List<HwlyVo> data, int resultCode) {
                onHwlyLoaded(data, resultCode);
            }

            private void onHwlyLoaded(List<HwlyVo> data, int resultCode) {
                // Codes 1 and -3 both fill the spinner, and -2 and -4 show a toast. The progress
                // is hidden for any code.
                switch (resultCode) {
                    case 1: {
                    }
                    case -3:
                        fillHwlyAdapter(data);
                        break;
                    case -2:
                        ToastUtils.showText(getApplicationContext(), "\u83b7\u53d6\u5177\u4f53\u8d27\u7269\u6765\u6e90\u5931\u8d25\uff01");
                        break;
                    case -4:
                        ToastUtils.showText(getApplicationContext(), "\u60a8\u7684\u624b\u673a\u6ca1\u6709\u6ce8\u518c\uff0c\u8bf7\u6ce8\u518c\u540e\u4f7f\u7528\uff01");
                        break;
                }
                hideProgress();
            }

        }, true, "\u6b63\u5728\u52a0\u8f7d\u5177\u4f53\u8d27\u7269\u6765\u6e90...");

    }

    /**
     * A null result becomes an empty list, so the spinner still gets an adapter.
     */
    private void fillHwlyAdapter(List<HwlyVo> data) {
        if (data == null) {
            data = new ArrayList<>();
        }

        HwlyAdapter adapter = new HwlyAdapter(this, android.R.layout.simple_spinner_item, data);
        hwlySpinner.setAdapter(adapter);
        adapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The goods source spinner uses the extended list built in setupKhLxSpinner.
     */
    private void fillKhLxAdapter(final List<KhLxVo> data) {
        CllxAdapter adapter = new CllxAdapter(this, android.R.layout.simple_spinner_item, data);
        goodsSourceSpinner.setAdapter(adapter);
        adapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
    }

    // 显示客户信息
    private void bindCustomerVo(FenJiuKhdaVo vo) {
        // Clearing suppressChange stops a pending location fix from overwriting the loaded
        // address.
        suppressChange = false;
        // 1. 是否合作
        if ("\u5df2\u5408\u4f5c".equals(vo.getCooperativeState())) {
            cooperatedRadio.setChecked(true);
        } else {      // 1.1 未合作
            notCooperatedRadio.setChecked(true);
        }

        // 2. 名称
        String name = vo.getName();
        if (name == null) name = "";
        nameEdit.setText(name);
        // 3. 类型
        int position = 0;
        // If there is no adapter yet, the spinner is built with only the placeholder and position
        // 0 is selected.
        if (khLxAdapter == null) {
            setupKhLxSpinner(null);
        } else {
            position = khLxAdapter.indexOfType(vo.getType());
        }
        customerTypeSpinner.setSelection(position);

        // 4. 联系/手机
        String phone = vo.getPhone();
        if (phone == null) phone = "";
        phoneEdit.setText(phone);
        String mobile = vo.getMoble_phone();
        if (mobile == null) mobile = "";
        mobileEdit.setText(mobile);
        // 5. 联系人
        String contact = vo.getContact();
        if (contact == null) contact = "";
        contactEdit.setText(contact);

        // 6. 备注
        String remark = vo.getRemark();
        if (remark == null) remark = "";
        remarkEdit.setText(remark);

        // 7. 客户地址
        String address = vo.getAddress();
        if (address == null) address = "";
        addressEdit.setText(address);

        // 8. 省市区
        addressLevel = 5;
        // addressLevel 5 makes callBack match by ids. setAreaCallback together with loadProvinces
        // starts the chain that selects the saved province, city and district.
        this.areaId = vo.getProvinceCode();
        this.cityCode = vo.getCityCode();
        this.cityId = vo.getSlaveDistrict();


        setAreaCallback(this);
        loadProvinces();

        // 9. 地图位置
        double latitude = vo.getLatitude();
        double longitude = vo.getLongitude();
        // A point with either coordinate equal to 0 is not restored, and validation then asks for
        // one.
        if (latitude != 0 && longitude != 0) {
            location = new LatLng(latitude, longitude);
            markButton.setText("\u5df2\u6807\u6ce8");
        }
    }


    /**
     * Inserts a placeholder with an empty id at position 0 of the given list itself, then builds a
     * second list for the goods source spinner. Both extra entries are inserted at index 1, so the
     * second pushes the first down and the order becomes placeholder, cjzx, noName, then the
     * server types. The texts of the placeholder and the cjzx entry are the two labels for which
     * loadHwlyList hides the detail spinner.
     */
    private void setupKhLxSpinner(List<KhLxVo> data) {
        if (data == null) data = new ArrayList<>();
        KhLxVo temp = new KhLxVo();
        temp.id = "";
        temp.text = "\u8bf7\u9009\u62e9";
        data.add(0, temp);

        khLxAdapter = new CllxAdapter(this, android.R.layout.simple_spinner_item, data);
        customerTypeSpinner.setAdapter(khLxAdapter);
        khLxAdapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);

        List<KhLxVo> customerTypes = new ArrayList<>();
        customerTypes.addAll(data);

        temp = new KhLxVo();
        temp.id = "noName";
        temp.text = "\u65e0\u540d\u7c7b\u578b";
        customerTypes.add(1, temp);

        temp = new KhLxVo();
        temp.id = "cjzx";
        temp.text = "\u5382\u5bb6\u76f4\u9500";
        customerTypes.add(1, temp);

        fillKhLxAdapter(customerTypes);


    }

    /**
     * Requests customer types for the user id under msid. holdProgress is passed to requestData
     * along with the loading text.
     */
    private void loadKhLxTypes(boolean holdProgress) {
        RequestParams params = new RequestParams();
        params.put("msid", BaseApplication.getInstance().getCurrentUserId());
        KhdaAddOrUpdateActivity activity = this;
        requestData(new RequestVo(getString(R.string.getkhlx), params, new KhLxListParser()),
            (DataCallback<List<KhLxVo>>) (data, resultCode) -> activity.onKhLxLoaded(data, resultCode), holdProgress, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e");
    }

    /**
     * Code 1 with data replaces the cached types, then falls through to -3 and builds the spinner.
     * Any other code still builds the spinner (placeholder only, when data is null) and shows a
     * toast.
     */
    private void onKhLxLoaded(List<KhLxVo> data, int resultCode) {
        switch (resultCode) {
            case 1:
                if (data != null) {
                    if (khLxDao == null) {
                        khLxDao = new KhLxDao(getApplicationContext());
                    }
                    khLxDao.replaceAll(data);
                }
            case -3:
                setupKhLxSpinner(data);
                break;
            default:
                setupKhLxSpinner(data);
                ToastUtils.showText(getApplicationContext(), "\u83b7\u53d6\u5ba2\u6237\u7c7b\u578b\u5931\u8d25");
                break;
        }
    }

    /**
     * Opens the stack editor with the current diDuiParams; the result is request 202.
     */
    private void openDiDuiActivity(View v) {
        DiDuiHuoDongActivity.launchForUpdate(this, diDuiParams, 202);
    }

    @Override
    protected void initData() {
        // Wires the clickable parts of the form. Most rows go to onClick; the product holder, the
        // cp row and the stack radio group use dedicated methods.
        diDuiActivityLayout.setOnClickListener(this::openDiDuiActivity);
        productSection.getClggEditInner().setOnClickListener(this::openEditDisplay);
        productSection.getDisplayProductsLayout().setOnClickListener(this::onRecordClick);

        initEditListeners();


        hwlySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                KhdaAddOrUpdateActivity.this.jtlyVo = (HwlyVo) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        markButton.setOnClickListener(this);
        customerTypeSpinner.setOnItemSelectedListener(this);
        cooperateGroup.setOnCheckedChangeListener(this);
        getAddrButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        provinceSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        areaSpinner.setOnItemSelectedListener(this);

        extraEntryLayout.setOnClickListener(this);
        jpClLayout.setOnClickListener(this);
        mapLayout.setOnClickListener(this);
        clLayout.setOnClickListener(this);
        customLayout.setOnClickListener(this);

        goodsSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hwlyType = (KhLxVo) parent.getItemAtPosition(position);

                loadHwlyList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        photoView1.setOnClickListener(this);
        delImageButton.setOnClickListener(this);
        daJianLayout.setOnClickListener(this);
        fanLiLayout.setOnClickListener(this);
        contractLayout.setOnClickListener(this);
        jpDaJianLayout.setOnClickListener(this);
        jpFanLiLayout.setOnClickListener(this);
        jpNianXiaoLiangLayout.setOnClickListener(this);

        licenseImage.setOnClickListener(this);
        delImageButton1.setOnClickListener(this);
        photoView3.setOnClickListener(this);
        delImageButton2.setOnClickListener(this);
        diDuiCountText.setOnClickListener(this);
        // The cp row opens a different picker in each mode through onTypeClick.
        cpLayout.setOnClickListener(this::onTypeClick);
        ddRadioGroup.setOnCheckedChangeListener(this::onCooperateChanged);
        addDiDuiButton.setOnClickListener(this::onAddDiDuiClick);

    }

    /**
     * The first edit starts from the record. Later edits reopen with the last returned JSON and
     * photos, so changes made in the editor carry over between openings.
     */
    private void openEditDisplay(View v) {
        if (TextUtils.isEmpty(dataString)) {
            KhdaEditDisplayActivity.launch(this, 121, customerVo);
        } else {
            KhdaEditDisplayActivity.launchFromJson(this, 121, dataString, chenLieImages, photoList);
        }
    }


    /**
     * Opens the edit-mode product selector (request 122).
     */
    private void onRecordClick(View v) {
        openZxProductSelector();
    }


    /**
     * Add mode picks productList (request 116); edit mode only shows the record's products. Other
     * modes do nothing.
     */
    private void onTypeClick(View v) {
        switch (actionType) {
            case 2:
                openJpProductSelector();
                break;
            case 3:
                openShowProductSelector();
                break;
        }
    }

    /**
     * Yes clears any rows, shows the stack panel and adds one fresh row. Any other choice asks
     * once more before discarding the stack rows and photos.
     */
    private void onCooperateChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.dd_right) {
            ddContainer.removeAllViews();
            diDuiPanel.setVisibility(View.VISIBLE);
            addDiDuiItemView();
        } else {

            // The popup is built once and reused. An outside touch or back cannot dismiss it, so
            // one of its two buttons must be pressed.
            if (confirmPopup == null) {
                KhdaAddOrUpdateActivity activity = this;
                confirmPopup = new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asConfirm("\u63d0\u793a", "\u662f\u5426\u53d6\u6d88\u5730\u5806\u6d3b\u52a8\uff1f", () -> activity.clearDiDuiData(), () -> activity.resetCooperateRadio())
                    .setCancelText("\u5426")
                    .setConfirmText("\u662f");
            }
            confirmPopup.show();
        }
    }

    /**
     * Runs on a confirmed cancel: removes all rows, hides the panel and empties both stack photo
     * lists in place.
     */
    private void clearDiDuiData() {
        ddContainer.removeAllViews();
        diDuiPanel.setVisibility(View.GONE);
        if (ddImages != null && !ddImages.isEmpty()) {
            ddImages.clear();
        }
        if (ddxyImages != null && !ddxyImages.isEmpty()) {
            ddxyImages.clear();
        }
    }

    /**
     * Cancel re-checks yes with the listener detached; otherwise onCooperateChanged would wipe the
     * rows and add a new one.
     */
    private void resetCooperateRadio() {
        ddRadioGroup.setOnCheckedChangeListener(null);
        ddRightRadio.setChecked(true);
        ddRadioGroup.setOnCheckedChangeListener(this::onCooperateChanged);
    }

    private void onAddDiDuiClick(View v) {
        addDiDuiItemView();
    }

    /**
     * Each new row gets its own holder, stored as the view's tag for the submit thread, and its
     * own date dialog holder, so every row keeps its own range.
     */
    private void addDiDuiItemView() {
        View view = getLayoutInflater().inflate(R.layout.di_dui_add_layout, ddContainer, false);
        OrderFormHolder holder = new OrderFormHolder(view);
        // 只有占位项时先从服务器加载地堆类型
        if (diDuiOptions.size() == 1) {

            KhdaAddOrUpdateActivity activity = this;

            loadDiDuiItems((data, success) -> activity.refreshDiDuiItems(holder, data, success));
        } else {
            // Types already loaded are shared by all later rows.
            holder.getSpinnerAdapter().setItems(diDuiOptions);
        }

        holder.getTypeSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                IDText idText = (IDText) parent.getItemAtPosition(position);
                holder.setIdText(idText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        KhdaAddOrUpdateActivity activity = this;
        holder.getDeleteButton().setOnClickListener(v -> activity.confirmRemoveDiDui(view, holder, v));
        holder.getProductLayout().setOnClickListener(v -> activity.onSelectProducts(holder, v));
        StartEndDateTimePickerDialog[] dialogs = new StartEndDateTimePickerDialog[1];
        holder.getDateLayout().setOnClickListener(v -> activity.showDatePicker(dialogs, holder, v));

        view.setTag(holder);
        ddContainer.addView(view);
    }

    /**
     * Rebuilds the shared options with the placeholder first. On failure only the placeholder
     * remains, so the next added row tries the server again. Only the row that asked receives the
     * items here.
     */
    private void refreshDiDuiItems(OrderFormHolder holder, List<IDText> data, boolean success) {
        diDuiOptions.clear();
        diDuiOptions.add(placeholderItem);
        if (data != null && !data.isEmpty()) {
            diDuiOptions.addAll(data);
        }
        holder.getSpinnerAdapter().setItems(diDuiOptions);
        hideProgress();
    }

    private void confirmRemoveDiDui(View view, OrderFormHolder holder, View v) {
        KhdaAddOrUpdateActivity activity = this;
        createDialog("\u63d0\u793a", "\u786e\u5b9a\u5220\u9664\u5417\uff1f", () -> activity.removeDiDuiItem(view, holder)).show();
    }

    /**
     * Removes the row, then removes its type id from selectedDiDuiIds. A row left on the
     * placeholder has no id to remove.
     */
    private void removeDiDuiItem(View view, OrderFormHolder holder) {
        ddContainer.removeView(view);
        IDText idText = (IDText) holder.getTypeSpinner().getSelectedItem();
        if (idText == null || TextUtils.isEmpty(idText.getId())) {
            return;
        }
        selectedDiDuiIds.remove(idText.getId());
    }

    /**
     * Remembers the row for request 117 and passes a copy of its products, or null, as the
     * preselection.
     */
    private void onSelectProducts(OrderFormHolder orderForm, View v) {
        pendingDiDuiItem = orderForm;
        List<ProductVo> products = orderForm.getProducts();
        if (products != null) {
            ProductLinkageActivity.launch(this, 117, new ArrayList<>(products));
        } else {
            ProductLinkageActivity.launch(this, 117, null);
        }
    }

    /**
     * Builds the row's picker on first use. Confirming the picker runs refreshDateRangeText for
     * that row.
     */
    private void showDatePicker(StartEndDateTimePickerDialog[] dialogs, OrderFormHolder holder, View v) {
        if (dialogs[0] == null) {
            KhdaAddOrUpdateActivity activity = this;
            dialogs[0] = new StartEndDateTimePickerDialog(context, () -> activity.refreshDateRangeText(dialogs, holder));
        }
        dialogs[0].show();
    }
	/**
	 * Static lists that initLayout clears together with the picker lists.
	 */
	public static List<ProductVo> clcpProducts = new ArrayList<ProductVo>();
	public static List<ProductVo> zxcpProducts = new ArrayList<ProductVo>();
	public static List<KHBFjpVo> jpZxcpList = new ArrayList<KHBFjpVo>();
	private LinearLayout jpZxLayout;

	/**
	 * One-shot callbacks for the spinner chain. Each is read when its spinner reports a selection
	 * and then cleared by callBack, so the chain runs once per restore.
	 */
	private ViewCallback areaCallback;
	private ViewCallback pendingProvinceCallback;

	private ViewCallback cityCallback;
	private TextView diDuiTextView;
	private RadioButton ddNegateRadio;

	/** 校验所选起止时间，通过后显示在表单上并保存到控件的 tag 中 */
	private void refreshDateRangeText(
			StartEndDateTimePickerDialog[] dateTimePickerDialogArray,
			OrderFormHolder orderFormHolder) {
		// Rules, in order: the end must not be before calendar (the server day from
		// initListeners), and the start must not be after the end. A failure shows a toast and
		// keeps the old text and tags.
		Calendar endCalendar = dateTimePickerDialogArray[0].getEndCalendar();
		Calendar startCalendar = dateTimePickerDialogArray[0]
				.getStartCalendar();

		long endTime = endCalendar.getTimeInMillis();

		if (endTime < calendar.getTimeInMillis()) {
			ToastUtils.showText(getApplicationContext(), "结束时间不能小于当前时间");
			return;
		}

		if (startCalendar.getTimeInMillis() > endTime) {
			ToastUtils.showText(getApplicationContext(), "结束时间不能小于开始时间");
			return;
		}

		if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
			ToastUtils.showText(getApplicationContext(), "结束时间不能小于开始时间");
			return;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String startTime = sdf.format(startCalendar.getTime());
		String endTimeStr = sdf.format(endCalendar.getTime());
		orderFormHolder.getDateText().setText(
				startTime + "-" + (endTimeStr ));
		// The Calendars are stored as tags under start_time and end_time, so the submit thread can
		// format them without parsing the text.
		orderFormHolder.getDateText().setTag(R.id.start_time, startCalendar);
		orderFormHolder.getDateText().setTag(R.id.end_time, endCalendar);
	}

	/**
	 * Read-only list of the record's product ids (isShow true). No result is read.
	 */
	private void openShowProductSelector() {
		Intent intent = new Intent(this.context, KhdaSelectShanpinActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("otherType", 6);
		intent.putExtra("isShow", true);
		if (this.customerVo != null && actionType == 3) {
			List<String> list = customerVo.getPids();
			if (list != null) {
				intent.putStringArrayListExtra("showPids", new ArrayList<String>(list));
			}
		}
		startActivity(intent);
	}

	/**
	 * Preselects productList. The result is request 116, which updates the count label.
	 */
	private void openJpProductSelector() {
		Intent intent = new Intent(this.context, KhdaSelectShanpinActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("otherType", 6);
		ArrayList<String> list = new ArrayList<String>();
		if (productList != null && !productList.isEmpty()) {
			for (ProductVo productVo : productList) {
				list.add(productVo.getPid());
			}
		}
		intent.putStringArrayListExtra("selectPids", list);
		startActivityForResult(intent, 116);
	}

	/**
	 * Preselects selectedProductList. Request 122 only marks the product row as filled.
	 */
	private void openZxProductSelector() {
		Intent intent = new Intent(this.context, KhdaSelectShanpinActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("otherType", 8);
		ArrayList<String> list = new ArrayList<String>();
		if (selectedProductList != null && !selectedProductList.isEmpty()) {
			for (ProductVo productVo : selectedProductList) {
				list.add(productVo.getPid());
			}
		}
		intent.putStringArrayListExtra("selectPids", list);
		startActivityForResult(intent, 122);
	}

	@Override
	protected void initViews() {
		// Looks up all views. initEditViews and initShowViews are called partway through, and the
		// aliases at the end depend on views bound earlier.
		goodsSourceSpinner = (Spinner) findViewById(R.id.select_hwly);
		addButton = (Button) findViewById(R.id.btn_add);
		nameEdit = (LimitEditText) findViewById(R.id.khmc_et);
		phoneEdit = (EditText) findViewById(R.id.lxdh_et);
		mobileEdit = (EditText) findViewById(R.id.sj_et);
		contactEdit = (EditText) findViewById(R.id.lxr_et);
		remarkEdit = (EditText) findViewById(R.id.bz_et);
		addressEdit = (EditText) findViewById(R.id.addr_et);
		customerTypeSpinner = (Spinner) findViewById(R.id.khlx_spinner);
		cooperateGroup = (RadioGroup) findViewById(R.id.hzzt_rg);
		cooperatedRadio = (RadioButton) findViewById(R.id.hzzt_yhz);
		notCooperatedRadio = (RadioButton) findViewById(R.id.hzzt_whz);
		stateText = (TextView) findViewById(R.id.title_tv);
		getAddrButton = (Button) findViewById(R.id.btn_getAddr);
		markButton = (Button) findViewById(R.id.btn_Options);
		customerLevelSpinner = (Spinner) findViewById(R.id.khjb_spinner);

		provinceSpinner = (Spinner) findViewById(R.id.select_province_sp);
		citySpinner = (Spinner) findViewById(R.id.select_city_sp);
		areaSpinner = (Spinner) findViewById(R.id.select_area_sp);

		// Prompts shown as dialog titles for the three address spinners.
		provinceSpinner.setPrompt("省");
		citySpinner.setPrompt("城市");
		areaSpinner.setPrompt("地区");

		// Singleton database of provinces, cities and areas, used by the three load methods and by
		// onLocation.
		cityDbManager = CityDBManager.getInstance(this.getApplicationContext());
		clLayout = (LinearLayout) findViewById(R.id.ll_clcp);
		mapLayout = (LinearLayout) findViewById(R.id.ll_zxcp);
		clcpCountText = (TextView) findViewById(R.id.tv_wpcl_msg_number);
		wpZxCountText = (TextView) findViewById(R.id.tv_wpzx_msg_number);
		jpClLayout = (LinearLayout) findViewById(R.id.ll_jp_clcp);
		jpZxLayout = (LinearLayout) findViewById(R.id.jp_zxcp);
		jpClCountText = (TextView) findViewById(R.id.tv_jpcl_msg_number);
		jpGiftCountView = (TextView) findViewById(R.id.tv_jpzx_msg_number);

		customLayout = (LinearLayout) findViewById(R.id.ll_select_fj);
		agreementNameView = (TextView) findViewById(R.id.tv_fj);

		// The first door image uses an id from the base library's R class, and onClick's matching
		// case uses the same id.
		photoView1 = (ImageView) findViewById(xin.lsxjh.baselibrary.R.id.iv_image);
		delImageButton = (ImageButton) findViewById(R.id.del_img);
		hwlySpinner = (Spinner) findViewById(R.id.select_jthwly);
		hwlyContainer = (RelativeLayout) findViewById(R.id.rl_jthwly);
		daJianLayout = (LinearLayout) findViewById(R.id.ll_da_jian_cu_xiao_pin);
		cxptrCountText = (TextView) findViewById(R.id.tv_wp_da_jian_cu_xiao_pin_msg_number);
		fanLiLayout = (LinearLayout) findViewById(R.id.ll_fan_li);
		fanLiCountText = (TextView) findViewById(R.id.tv_wp_fan_li_msg_number);
		contractLayout = (LinearLayout) findViewById(R.id.ll_nian_xiao_liang);
		nianCountView1 = (TextView) findViewById(R.id.tv_wp_nian_xiao_liang_msg_number);

		jpDaJianLayout = (LinearLayout) findViewById(R.id.ll_jp_da_jian_cu_xiao_pin);
		daJianCountView2 = (TextView) findViewById(R.id.tv_jp_da_jian_cu_xiao_pin_msg_number);
		jpFanLiLayout = (LinearLayout) findViewById(R.id.ll_jp_fanli);
		jpFanLiCountText = (TextView) findViewById(R.id.tv_jp_fan_li_msg_number);
		jpNianXiaoLiangLayout = (LinearLayout) findViewById(R.id.ll_jp_nian_xiao_liang);
		jpNianXiaoLiangCountText = (TextView) findViewById(R.id.tv_jp_nian_xiao_liang_msg_number);

		licenseImage = (ImageView) findViewById(R.id.iv_image1);
		delImageButton1 = (ImageButton) findViewById(R.id.del_img1);

		photoView3 = (ImageView) findViewById(R.id.iv_image2);
		delImageButton2 = (ImageButton) findViewById(R.id.del_img2);

		diDuiCountText = (TextView) findViewById(R.id.tv_more);
		moreLayout = (LinearLayout) findViewById(R.id.ll_more);

		initEditViews();
		initShowViews();

		xyGridView = (ExpandGridView) findViewById(R.id.img_xy_list_GV);
		xyShowGridView = (ExpandGridView) findViewById(R.id.img_xy_list_GV_show);
		clXyText = (TextView) findViewById(R.id.tvclxy);

		scanLayout = (LinearLayout) findViewById(R.id.ll_xyzp);
		cpLayout = (LinearLayout) findViewById(R.id.ll_cp);
		cpCountText = (TextView) findViewById(R.id.tv_cp_msg_number);

		ddRadioGroup = (RadioGroup) findViewById(R.id.rg_dd);
		ddRightRadio = (RadioButton) findViewById(R.id.dd_right);
		ddNegateRadio = (RadioButton) findViewById(R.id.dd_negate);
		ddContainer = (LinearLayout) findViewById(R.id.ll_didui);

		didUiMsgText = (TextView) findViewById(R.id.tv_didui_msg);
		diDuiPanel = (LinearLayout) findViewById(R.id.ll_didui_layout);

		addDiDuiButton = (TextView) findViewById(R.id.tv_add_didui);
		// The stack panel starts hidden until yes is chosen in ddRadioGroup.
		diDuiPanel.setVisibility(View.GONE);

		ddGridView = (ExpandGridView) findViewById(R.id.img_dd_list_GV);
		ddLayout = (LinearLayout) findViewById(R.id.ll_di_dui_detail);
		ddGrid = (ExpandGridView) findViewById(R.id.img_dd_show_list_GV);
		addLayout = (LinearLayout) findViewById(R.id.ll_dd);
		ddStatusText = (TextView) findViewById(R.id.tv_show_dd);
		ddEmptyLayout = (LinearLayout) findViewById(R.id.ll_di_dui_show_image);

		ddXyGridView = (ExpandGridView) findViewById(R.id.img_dd_xy_list_GV);
		diDuiActivityLayout = (LinearLayout) findViewById(R.id.ll_didui_display_edit);
		diDuiTextView = (TextView) findViewById(R.id.tv_didui_cl_edit_msg);

		productSection = new ProductsHolder(getWindow().getDecorView());
		// 各部分代码以 bottomBar / extraEntryLayout / cardLayout / displayContainer 使用同一批视图
		bottomBar = productSection;
		// extraEntryLayout is the ll_jp_zxcp row, so its clicks reach onClick's ll_jp_zxcp case.
		// displayContainer becomes the displayMainLayout bound in initEditViews, which must have
		// run first.
		extraEntryLayout = (LinearLayout) findViewById(R.id.ll_jp_zxcp);
		cardLayout = (LinearLayout) findViewById(R.id.ll_card);
		displayContainer = displayMainLayout;
	}

	public void loadProvinces() {
		
		// A "请选择" placeholder with no other fields set is inserted at index 0. This means position
		// 0 of the province spinner is never a real province, and the list returned by
		// getProvinces must accept additions. Without a list (the city database could not be
		// opened) the placeholder stands alone.
		List<CityVo> provinces = cityDbManager.getProvinces();
		if (provinces == null)
			provinces = new ArrayList<CityVo>();
		CityVo provinceVo = new CityVo();
		provinceVo.setName("请选择");
		provinces.add(0, provinceVo);
		provinceAdapter = new CityAdapter(
				this.context,
				android.R.layout.simple_spinner_item,
				provinces);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceAdapter
				.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * An id of 0, the placeholder, gives a city list holding only the placeholder. If the database
	 * returns null, the city adapter is built over null and the area adapter is cleared.
	 */
	public void loadCities(int id) {
		List<CityVo> cities = null;
		if (id == 0) {
			cities = new ArrayList<CityVo>();
		} else {
			cities = cityDbManager.getCities(id);
		}

		if (cities != null) {
			CityVo cityVo = new CityVo();
			cityVo.setName("请选择");
			cities.add(0, cityVo);
		}

		cityAdapter = new CityAdapter(this.context,
				android.R.layout.simple_spinner_item, cities);

		citySpinner.setAdapter(cityAdapter);
		cityAdapter
				.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
		if (cities == null && areaSpinner != null) {
			areaAdapter.clear();
		}
	}

	/**
	 * Same pattern for areas: an id of 0 gives a list holding only the placeholder.
	 */
	public void loadAreas(int id) {

		List<CityVo> areas = null;
		if (id == 0) {
			areas = new ArrayList<CityVo>();
		} else {
			areas = cityDbManager.getAreas(id);
		}

		if (areas != null) {
			CityVo areaVo = new CityVo();
			areaVo.setName("请选择");
			areas.add(0, areaVo);
		}

		areaAdapter = new CityAdapter(this.context,
				android.R.layout.simple_spinner_item, areas);

		areaSpinner.setAdapter(areaAdapter);
		areaAdapter
				.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	protected void initLayout() {
		// The sp_khda preferences are cleared after a successful create.
		preferences = getSharedPreferences("sp_khda", Activity.MODE_PRIVATE);
		gson = new Gson();
		setContentView(R.layout.khda_add_update_activity_layout);

		// Static lists survive from the previous screen, so they are cleared here before the
		// layout is used; otherwise old selections would be counted and submitted.
		if (selectedProductList != null) {
			selectedProductList.clear();
		}
		if (clcpProducts != null) {
			clcpProducts.clear();
		}

		if (zxcpProducts != null) {
			zxcpProducts.clear();
		}

		if (clJpList != null) {
			clJpList.clear();
		}

		if (jpZxcpList != null) {
			jpZxcpList.clear();
		}
		// 产品选择页面写入的是下面这几个列表
		selectedProducts.clear();
		selectedCompetitorProducts.clear();
		selectedJpGiftProducts.clear();

		if (productList != null)
			productList.clear();

		// Options for server images: placeholders while loading, for an empty URI and on failure;
		// memory and disk caching; EXIF orientation; exact scaling; and RGB_565, which uses two
		// bytes per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.url_image_loading)
				.showImageForEmptyUri(R.drawable.url_image_loading)
				.showImageOnFail(R.drawable.url_image_failed)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The activity listens for every fix (removed in onDestroy), and a one-shot request keeps
		// the newest fix in lastLocation for photo watermarks.
		LocationManager.getInstance(getApplicationContext()).addListener((LocationListener) this);
		
		// 记录最近一次定位结果
		LocationManager.getInstance(getApplicationContext()).requestLocation(new LocationListener() {
			
			@Override
			public void onLocation(Location location) {
				KhdaAddOrUpdateActivity.this.lastLocation = location;
			}
		});
	}

	private void setAreaCallback(ViewCallback callback) {
		this.areaCallback = callback;
	}

	private void setPendingProvinceCallback(ViewCallback callback) {
		this.pendingProvinceCallback = callback;
	}

	private void setCityCallback(ViewCallback callback) {
		this.cityCallback = callback;
	}

	private EditText inputEdit;
	private RadioButton choiceRadioButton;
	private Spinner optionSpinner;
	/**
	 * Paths last returned for card photos (request 112) and agreement photos (requests 114 and
	 * 115).
	 */
	private String photoPathE;
	private String photoPathF;
	private ProductsHolder bottomBar;
	private DaJianCuXiaoPinUpLoadDataVo daJianCuXiaoPinData;
	private DaJianCuXiaoPinUpLoadDataVo daJianCuXiaoPinDataSecond;
	private NianXiaoLiangUploadVo nianXiaoLiangDataSecond;
	/**
	 * Set when a point comes back from the map screen.
	 */
	private boolean locationMarked;
	// 当前拍照对应的图片位置（0、1、2）
	private int photoIndex;
	/**
	 * Snapshot of the slot index and slot array that compressAndShowPhoto takes before compression
	 * starts.
	 */
	private ImageVo[] photoImages;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled. Each request code matches the screen that was
		// started for it.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			// Requests 100 to 103 only refresh counts, reading each size from its static list.
			case 100:// 返回的已选商品数据
				clcpCountText.setText(selectedProducts.size() + "");
				clcpCountText.setVisibility(View.VISIBLE);
				break;
			case 101:
				wpZxCountText.setText(selectedCompetitorProducts.size() + "");
				wpZxCountText.setVisibility(View.VISIBLE);
				break;
			case 102:
				jpClCountText.setText(clJpList.size() + "");
				jpClCountText.setVisibility(View.VISIBLE);
				break;
			case 103:
				jpGiftCountView.setText(selectedJpGiftProducts.size() + "");
				jpGiftCountView.setVisibility(View.VISIBLE);
				break;
			case 0:
				// A result without a type extra is ignored. The date arrives with slashes, as
				// yyyy/MM/dd, and is stored as yyyy-MM-dd in dateString and in the view's tag.
				int type = data.getIntExtra("type",-100);
				if (type == -100) {
					return;
				}
				dateString = data.getStringExtra("date");
				if (TextUtils.isEmpty(dateString)) {
					break;
				}
				dateString = dateString.replaceAll("/", "-");
				dateView.setTag(dateString);
				SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");

				try {
					Date parsedDate = dateformat.parse(dateString);
					dateformat = new SimpleDateFormat("yyyy年MM月dd");
					dateView.setText(dateformat.format(parsedDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				if (data != null) {
					double lat = data.getDoubleExtra("lat", 0);
					double lng = data.getDoubleExtra("lng", 0);
					// The chosen point replaces location. It is also wrapped in a Location with
					// provider jz and passed to onLocation, which geocodes it only if the
					// get-address button armed suppressChange.
					location = new LatLng(lat, lng);
					markButton.setText("已标注");

					location2 = new Location("jz");
					location2.setLatitude(location.latitude);
					location2.setLongitude(location.longitude);
					data.putExtra("localtion",location2);
					locationMarked = true;
					onLocation(location2);
				}
				break;
			case 104:// 返回的协议
                // FileUtils.getFilePath resolves the picked content. An empty result shows a toast
                // and leaves the label unchanged.
                agreementPath = FileUtils.getFilePath(this, data.getData());
                if (TextUtils.isEmpty(agreementPath)) {
                    ToastUtils.showText(getApplicationContext(), "文件不存在！");
                    return;
                }
                new File(agreementPath);

                String[] temp = agreementPath.split("/");
                agreementNameView.setText("协议名称：" + temp[temp.length - 1]);
				break;

			case 105:// 返回的拍照图片路径
				if (data != null) {
					// Door photo path, returned in the path extra. Compression fills the slot
					// recorded in currentPhotoIndex.
					photoPath = data.getStringExtra("path");
				}
				if (!TextUtils.isEmpty(photoPath)) {
					compressAndShowPhoto(photoPath);
				}
				break;

			case 106:// 大件促销品
				if (data != null) {
					// Each sub-screen result replaces both its mirror field and the field used for
					// submit and reopening. A null payload hides the count.
					daJianCuXiaoPinData = (DaJianCuXiaoPinUpLoadDataVo) data.getSerializableExtra("selData");
					// 提交和再次打开时读取的是 cxptrData
					cxptrData = daJianCuXiaoPinData;
					if (daJianCuXiaoPinData != null) {
						cxptrCountText.setText(daJianCuXiaoPinData.getList().size() + "");
						cxptrCountText.setVisibility(View.VISIBLE);
					} else {
						cxptrCountText.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 107:// 大件促销品
				if (data != null) {
					daJianCuXiaoPinDataSecond = (DaJianCuXiaoPinUpLoadDataVo) data.getSerializableExtra("selData");
					// 提交和再次打开时读取的是 daJianData2
					daJianData2 = daJianCuXiaoPinDataSecond;
					if (daJianCuXiaoPinDataSecond != null) {
						daJianCountView2.setText(daJianCuXiaoPinDataSecond.getList().size() + "");
						daJianCountView2.setVisibility(View.VISIBLE);
					} else {
						daJianCountView2.setVisibility(View.INVISIBLE);
					}

				}
				break;
			case 108:// 年销量
				if (data != null) {
					nianXiaoLiangData = (NianXiaoLiangUploadVo) data.getSerializableExtra("data");
					// 提交和再次打开时读取的是 nianData1
					nianData1 = nianXiaoLiangData;
					if (nianXiaoLiangData != null) {
						nianCountView1.setText(nianXiaoLiangData.getList().size() + "");
						nianCountView1.setVisibility(View.VISIBLE);
					} else {
						nianCountView1.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 109:// 年销量
				if (data != null) {
					nianXiaoLiangDataSecond = (NianXiaoLiangUploadVo) data.getSerializableExtra("data");
					// 提交和再次打开时读取的是 jpYearSalesData
					jpYearSalesData = nianXiaoLiangDataSecond;
					if (nianXiaoLiangDataSecond != null) {
						jpNianXiaoLiangCountText.setText(nianXiaoLiangDataSecond.getList().size() + "");
						jpNianXiaoLiangCountText.setVisibility(View.VISIBLE);
					} else {
						jpNianXiaoLiangCountText.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 110:// 返利

				if (data != null) {
					// fanLiData is used directly for submit and reopening. A null payload hides
					// the count.
					fanLiData = (FanLiUploadVo) data.getSerializableExtra("data");
					if (fanLiData != null) {
						fanLiCountText.setText(fanLiData.getProductVos().size() + "");
						fanLiCountText.setVisibility(View.VISIBLE);
					} else {
						fanLiCountText.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 111:// 返利

				if (data != null) {
					jpFanLiData = (JpFanLiUploadVo) data.getSerializableExtra("data");
					if (jpFanLiData != null) {
						jpFanLiCountText.setText(jpFanLiData.getList().size() + "");
						jpFanLiCountText.setVisibility(View.VISIBLE);
					} else {
						jpFanLiCountText.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case 112:// 返回的拍照图片路径
				if (data != null) {
					photoPathE = data.getStringExtra("path");
				}
				// Card photos are stamped in place and added to cardImages.
				if (!TextUtils.isEmpty(photoPathE)) {
					compressAndAddCardPhoto(photoPathE);
				}
				break;

			case 113:// 协议图片
				// The camera wrote to the agreementPath set by takePhoto, so no intent data is
				// needed.
				if (!TextUtils.isEmpty(agreementPath)) {
					compressAgreementImage(agreementPath);
				}
				break;

			case 114:// 返回的拍照图片路径
				if (data != null) {
					photoPathF = data.getStringExtra("path");
				}
				if (!TextUtils.isEmpty(photoPathF)) {
					// Camera photos are stamped in place (isFile false).
					compressAndAddXyzpPhoto(photoPathF, false);
				}
				break;
			// 选择的本地文件（复制到本地）
			case 115:
				// Gallery files are compressed into a new file in the app directory (isFile true),
				// leaving the picked file untouched.
				photoPathF = FileUtils.getFilePath(this, data.getData());
				if (TextUtils.isEmpty(photoPathF)) {
					ToastUtils.showText(getApplicationContext(), "文件不存在！");
					return;
				}
				if (!TextUtils.isEmpty(photoPathF)) {
					compressAndAddXyzpPhoto(photoPathF, true);
				}
				break;


			case 116:
				cpCountText.setText(productList.size() + "");
				cpCountText.setVisibility(View.VISIBLE);
				break;
			case 117:
				// The products go to the row whose picker was opened. A null list hides that row's
				// count.
				if(pendingDiDuiItem!=null){
					ArrayList allDataList = (ArrayList) data.getSerializableExtra("data");
					pendingDiDuiItem.setProducts(allDataList);
					if (allDataList != null) {

						pendingDiDuiItem.getProductNumberText().setText("" + allDataList.size());
						pendingDiDuiItem.getProductNumberText().setVisibility(View.VISIBLE);
					} else {
						pendingDiDuiItem.getProductNumberText().setVisibility(View.GONE);
					}

				}

				break;

			case 120:// 返回的拍照图片路径
				if (data != null) {
					String photoPathC = data.getStringExtra("path");
					if (!TextUtils.isEmpty(photoPathC)) {
						// Stack photo from the camera, stamped in place.
						compressAndAddDdPhoto(photoPathC);
					}
				}
				break;
			case 121:
				handleModifyProductResult(data);
				break;
			case 122:

				// Request 122 only marks the products as filled.
				bottomBar.getProductsMsg().setText("已填写");
				break;
			case 200:// 拍照图片
				if(data!=null){
					String path2=data.getStringExtra("path");
					if (!TextUtils.isEmpty(path2)) {
						// Stack agreement photos: camera files are stamped in place, and gallery
						// files are copied by compressAndAddLocalImage.
						compressAndAddLocalImage(path2,false);
					}
					break;
				}
				break;
			case 201:
				String path2 = FileUtils.getFilePath(this, data.getData());
				if (TextUtils.isEmpty(path2)) {
					ToastUtils.showText(getApplicationContext(), "文件不存在！");
					return;
				}
				if (!TextUtils.isEmpty(path2)) {
					compressAndAddLocalImage(path2, true);
				}
				break;

			case 202:
				// Stack data from the stack editor, under the dataOjb key, later used by
				// fillDiDuiParams.
				diDuiParams = (DiDuiParams) data.getSerializableExtra("dataOjb");

				diDuiTextView.setText("已填写");
				break;
		}
	}

	private void handleModifyProductResult(Intent data) {
		// Keeps the returned display JSON, agreement photos and display photos for
		// fillImageAndProductParams and for reopening the editor.
		if (data == null) {
			return;
		}

		dataString = data.getStringExtra("data");
		photoList = (ArrayList<ImageVo>) data.getSerializableExtra("xieYiImages");
		chenLieImages = (ArrayList<ImageVo>) data.getSerializableExtra("chenLieImages");

		bottomBar.getClggEditMsg().setText("已填写");

		// After each display edit the user is asked to revise the products, and confirming opens
		// the product selector (request 122).
		createDialog("提示", "请修改产品", () -> onModifyProductConfirmed()).show();
	}

	private void onModifyProductConfirmed() {
		openZxProductSelector();
	}

	private void compressAgreementImage(String sourcePath) {
		// Stamps the agreement photo in place with time and address text. A missing file clears
		// agreementPath, so no attachment is sent.
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			agreementPath = null;
			return;
		}
		String addWater = GeoCodeUtils.getAddress(lastLocation);
		showProgress("正在处理图片...");
		new ImageCompressAddTimeWaterHandler.Builder(this).setAddTime(true)
				.setText(addWater)
				.setSourcePath(sourcePath)
				.setTargetPath(sourcePath)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						// The callback may arrive after the screen has closed, so a finishing
						// activity is left alone.
						if(KhdaAddOrUpdateActivity.this.isFinishing())return;
						if(TextUtils.isEmpty(target)){return;}
						String[] temp = target.split("/");
						agreementNameView.setText("协议名称：" + temp[temp.length - 1]);
						hideProgress();
					}
				})
				.start();
	}

	/**
	 * 处理选中的图片，isFile 为 true 时压缩到应用目录下的新文件
	 */
	private void compressAndAddLocalImage(String sourcePath,boolean isFile) {

		// A missing source is ignored before any progress is shown.
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			return;
		}
		showProgress("正在处理图片...");
		// The target is the source itself for a camera file, or a new timestamp-named file in the
		// app directory for a picked file.
		String targetPath=null;
		if(isFile){
			targetPath=CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg";
		}else{
			targetPath=sourcePath;
		}
		new ImageCompressAddTimeWaterHandler
				.Builder(this)
				.setAddTime(true)
				.setSourcePath(sourcePath)  // 待压缩图片的路径
				.setTargetPath(targetPath) // 压缩完成后图片存放路径
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						addDdxyImage(target);
					}
				})
				.start();
	}


	private void addDdxyImage(String path) {
		// Appends the compressed stack agreement photo, creating the list on first use, and hides
		// the progress shown before compression.
		if (isFinishing()) {
			return;
		}
		ImageVo imageVo = new ImageVo();
		imageVo.setLocalPath(path);
		if (ddxyImages == null) {
			ddxyImages = new ArrayList<>();
		}
		ddxyImages.add(imageVo);
		ddxyPhotoAdapter.setData(ddxyImages);

		hideProgress();
	}

	private void compressAndAddXyzpPhoto(String sourcePath,boolean isFile) {
		// Same flow as compressAndAddLocalImage, but without address text and into xyzpImages. A
		// missing file clears photoPathF.
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			photoPathF = null;
			return;
		}
		showProgress("正在处理图片...");
		String targetPath=null;
		if(isFile){
			targetPath=CommonUtils.getAppFilesDir(BaseApplication.getInstance()).getPath() + File.separator + System.currentTimeMillis() + ".jpg";
		}else{
			targetPath=sourcePath;
		}
		new ImageCompressAddTimeWaterHandler.Builder(this).setAddTime(true)
				.setSourcePath(sourcePath)
				.setTargetPath(targetPath)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						if(KhdaAddOrUpdateActivity.this.isFinishing())return;
						ImageVo imageVo = new ImageVo();
						imageVo.setLocalPath(target);
						if (xyzpImages == null)
							xyzpImages = new ArrayList<>();
						xyzpImages.add(imageVo);
						xyzpPhotoAdapter.setData(xyzpImages);
						hideProgress();
					}
				})
				.start();

	}

	private void compressAndAddCardPhoto(String sourcePath) {
		// Compresses a card photo in place with time and address text and appends it to
		// cardImages. A missing file clears photoPathE.
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			photoPathE = null;
			return;
		}
		showProgress("正在处理图片...");
		String addWater = GeoCodeUtils.getAddress(lastLocation);
		new ImageCompressAddTimeWaterHandler.Builder(this)
				.setSourcePath(sourcePath)  // 待压缩图片的路径
				.setTargetPath(sourcePath) // 压缩完成后图片存放路径
				.setAddTime(true)
				.setText(addWater)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						if(KhdaAddOrUpdateActivity.this.isFinishing()){
							return;
						}
						ImageVo imageVo = new ImageVo();
						imageVo.setLocalPath(target);
						if (cardImages == null) cardImages = new ArrayList<>();
						cardImages.add(imageVo);
						cardPhotoAdapter.setData(cardImages);

						hideProgress();
					}
				})
				.start();
	}

	@Override
	public void createImg() {
		// Add action of the card photo grid: opens the camera with request 112.
		takeCardPhoto();
	}

	/**
	 * The photo is compressed in place with time and location text. The result is appended by
	 * addDdImage, which also hides the progress.
	 */
	public void compressAndAddDdPhoto(String sourcePath) {
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			return;
		}
		String addWater = GeoCodeUtils.getAddress(lastLocation);
		showProgress("正在处理图片...");
		new ImageCompressAddTimeWaterHandler.Builder(this)
				.setSourcePath(sourcePath)
				.setTargetPath(sourcePath)
				.setAddTime(true)
				.setText(addWater)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {
						addDdImage(target);
					}
				})
				.start();
	}

	private void addDdImage(String path) {
		// Appends the compressed stack photo, creating the list on first use. The finishing check
		// guards against a late callback.
		if (isFinishing()) {
			return;
		}
		ImageVo imageVo = new ImageVo();
		imageVo.setLocalPath(path);
		if (ddImages == null) {
			ddImages = new ArrayList<>();
		}
		ddImages.add(imageVo);
		ddPhotoAdapter.setData(ddImages);

		hideProgress();
	}

	public void compressAndShowPhoto(String sourcePath) {
		// 门头照片：槽位和照片数组与点击时记录的 currentPhotoIndex / doorImages 相同
		photoIndex = currentPhotoIndex;
		// The slot is captured here, before the asynchronous compression, so the callback fills
		// the slot chosen when the camera was opened.
		photoImages = doorImages;
		if (TextUtils.isEmpty(sourcePath)) {
			return;
		}
		File f = new File(sourcePath);
		if (!f.exists()) {
			photoPath = null;
			return;
		}
		String addWater = GeoCodeUtils.getAddress(lastLocation);
		showProgress("正在处理图片...");
		new ImageCompressAddTimeWaterHandler.Builder(this)
				.setSourcePath(sourcePath)
				.setTargetPath(sourcePath)
				.setAddTime(true)
				.setText(addWater)
				.setCallback(new ImageCompressHandler.OnCompleteListener() {
					@Override
					public void onComplete(String target) {

						if (isFinishing()) {
							return;
						}
						ImageVo imageVo = new ImageVo();
						imageVo.setLocalPath(target);

						ImageButton button = null;
						ImageView view = null;
						// Maps the slot to its delete button and image view.
						switch (photoIndex) {
							case 0:
								button = delImageButton;
								view = photoView1;
								break;
							case 1:
								button = delImageButton1;
								view = licenseImage;
								break;
							case 2:
								button = delImageButton2;
								view = photoView3;
								break;
						}

						// The new local photo replaces any saved entry in the slot, so this slot
						// is uploaded as a file on submit.
						photoImages[photoIndex] = imageVo;
						ImageLoader.getInstance().displayImage("file:///" + photoPath, view, imageOptions);
						button.setVisibility(View.VISIBLE);
						// A tap now opens the local image instead of the camera; removePhoto
						// restores the camera action.
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ArrayList<String> imgs=new ArrayList<>();
								imgs.add(target);
								startActivity(new Intent(context, ImageDetailActivity.class).putStringArrayListExtra("imgs", imgs).putExtra("isLocal", true).putExtra("extra_image", 0));
							}
						});
						hideProgress();
					}
				})
				.start();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Handles the customer type and the three address spinners. A new province clears city and
		// district and reloads cities. A new city clears the district and reloads the areas and
		// the goods detail list. A district selection hides the progress. At each address level,
		// the pending callback, if any, runs 150 ms later.
		switch (parent.getId()) {
			case R.id.khlx_spinner:
				// The selection, including the placeholder with its empty id, becomes customerType
				// for validation.
				KhLxVo vo = (KhLxVo) parent.getItemAtPosition(position);
				customerType = vo;
				break;
			case R.id.select_province_sp:
				provinceVo = (CityVo) parent.getItemAtPosition(position);
				cityVo = null;
				districtVo = null;
				loadCities(provinceVo.getId());
				if (pendingProvinceCallback != null) {
					// The pending callback runs 150 ms later. This is after this handler has
					// returned and the city load has been started, not during the selection call.
					// 回调在排队时取定，之后被清空也照常执行
					final ViewCallback callback = pendingProvinceCallback;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							callback.callBack(parent);
						}
					}, 150);

				}
				break;
			case R.id.select_city_sp:
				cityVo = (CityVo) parent.getItemAtPosition(position);
				districtVo = null;
				loadAreas(cityVo.getId());
				if (cityCallback != null) {
					// 回调在排队时取定，之后被清空也照常执行
					final ViewCallback callback = cityCallback;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							callback.callBack(parent);
						}
					}, 150);
				}

				loadHwlyList();
				break;
			case R.id.select_area_sp:
				districtVo = (CityVo) parent.getItemAtPosition(position);
				hideProgress();
				if (areaCallback != null) {
					// 回调在排队时取定，之后被清空也照常执行
					final ViewCallback callback = areaCallback;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							callback.callBack(parent);
						}
					}, 150);
				}
				break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Cooperative radio handler. Switching to cooperative may offer to add display data.
		// Switching to uncooperative disables display editing and, for a record saved as
		// cooperative, asks whether to clear the display data, restoring the cooperative choice on
		// cancel.
		if (group.getCheckedRadioButtonId() == cooperatedRadio.getId()) {
			// 合作客户需要进行操作状态的切换
			cooperativeState = "已合作";
			showDisplayMenu();

		} else {
			cooperativeState = "未合作";
			// 切换为未合作，不可进行陈列修改
			diDuiEnabled = false;
			// 隐藏陈列的编辑入口
			bottomBar.getClggEditLayout().setVisibility(View.GONE);
			// 如果原本是已合作客户，切换为未合作后，给出提示确认是否修改
			if (null == customerVo) {
				// Add mode has no saved state to compare against, so nothing more happens.
				return;
			}
			if ("已合作".equals(customerVo.getCooperativeState())) {
				MyDialog myDialog = createDialog("提示",
						"当前客户修改为未合作，陈列数据会清空，确定修改吗？", () -> {
							clearDisplayData();
						});
				myDialog.setMyDialogCancelListener(() -> {
					restoreCooperatedCheck();
				});
				myDialog.show();
			}

		}
	}

	private void clearDisplayData() {
		// 改为未合作：清空本次填写的货架陈列（含照片）和地堆陈列数据
		dataString = null;
		photoList = null;
		chenLieImages = null;
		diDuiParams = null;
		bottomBar.getClggEditMsg().setText("");
		diDuiTextView.setText("");
	}

	private void restoreCooperatedCheck() {
		// 用户点击了取消，需要重新将之前的选择设置回来
		cooperatedRadio.setChecked(true);
		// Re-checking fires onCheckedChanged again. Because the record is saved as cooperative,
		// showDisplayMenu returns without showing a menu.
		cooperativeState = "已合作";
		bottomBar.getClggEditLayout().setVisibility(View.VISIBLE);
	}

	/** 展示陈列的操作栏目 */
	private void showDisplayMenu() {
		// Only a record saved as uncooperative that is now switched to cooperative enables the
		// edit sections and asks which display type to add.
		if (null == customerVo) {
			return;
		}
		if ("未合作".equals(customerVo.getCooperativeState())) {
			diDuiEnabled = true;
			// 展示陈列的编辑入口
			bottomBar.getClggEditLayout().setVisibility(View.VISIBLE);
			// 客户切换合作时没有陈列更新数据--进行选择
			new XPopup.Builder(KhdaAddOrUpdateActivity.this).asCenterList("请进行陈列更新",
					new String[]{"添加货架陈列", "添加地堆陈列"},
					(position, text) -> {
						onDisplayMenuItemClick(position, text);
					}).show();

		}
	}

	private void onDisplayMenuItemClick(int position, String text) {
		// Position 0 opens the shelf editor (request 121) and position 1 the stack editor (request
		// 202).
		if (position == 0) {
			// 货架陈列
			KhdaEditDisplayActivity.launch(this, 121, customerVo);
		} else if (1 == position) {
			// 地堆陈列
			DiDuiHuoDongActivity.launchForUpdate(this, diDuiParams, 202);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener registered in initLayout.
		super.onDestroy();
		// 释放资源
		ResourceUtils.release();
		// 注销定位监听
		LocationManager.getInstance(getApplicationContext()).removeListener(this);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}


	/**
	 * 滚轮更新完成后的处理
	 */
	@Override
	public void callBack(View view) {
		// Next step of the spinner chain, called 150 ms after a selection or directly. Restoring a
		// record (addressLevel 5) starts at the district spinner: select the province by areaId,
		// then the city by cityCode, then the district by cityId. A geocoded fix (level 4) starts
		// at the province and matches city and district by name.
		int id = view.getId();
		if (id == R.id.select_province_sp) {

			int position1;
			if (this.addressLevel == 4) {
				// 通过市的名字确定选中项
				position1 = cityAdapter
						.findPositionByName(selectedCityName);
			} else {
				position1 = cityAdapter
						.findPositionById(cityCode);
			}
			// cityCallback must be set before the selection, so that the city's onItemSelected
			// continues the chain.
			setCityCallback(this);
			// 证明选中项未变化，不会触发滚轮下的onItemSelected回调--此时需要直接调用相关方法
			if (citySpinner.getSelectedItemPosition() == position1) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						callBack(citySpinner);
					}
				}, 150);
			} else {
				// 会进回调的
				citySpinner.setSelection(position1);
			}
			// Cleared after use, so a later manual province change does not restart the chain.
			this.pendingProvinceCallback = null;
		} else if (id == R.id.select_city_sp) {
			int position2 = 0;
			if (this.addressLevel == 4) {
				// 通过区的名字定位选中项
				position2 = areaAdapter
						.findPositionByName(selectedDistrictName);

			} else {
				position2 = areaAdapter.findPositionById(cityId);
			}

			// Selecting the district ends the chain. If the position does not change, no selection
			// event follows.
			areaSpinner.setSelection(position2);
			this.cityCallback = null;
		} else if (id == R.id.select_area_sp) {
			// Only the restore path starts here; at level 4 a district selection simply ends the
			// chain.
			if (addressLevel == 5) {
				int selectedProvince = provinceAdapter.findPositionById(areaId);

				setPendingProvinceCallback(this);
				if (provinceSpinner.getSelectedItemPosition() == selectedProvince) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							callBack(provinceSpinner);
						}
					}, 150);
				} else {
					provinceSpinner.setSelection(selectedProvince);
				}
				// Cleared so that later district selections do not restart the restore.
				this.areaCallback = null;
			}
		}
	}

	@Override
	public void onLocation(Location location) {

		// Receives every fix from LocationManager as well as the map result, but acts only once
		// per arming of suppressChange and only when a network is available.
		if (null != location && this.suppressChange) {
			// 不再重复解析定位
			this.suppressChange = false;
		} else {
			return;
		}
		if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
			return;
		}
		GeoCodeUtils.reverseGeocode(location,
				new OnGetGeoCoderResultListener() {
					@Override
					public void onGetReverseGeoCodeResult(
							ReverseGeoCodeResult result) {
						// The progress from startLocation is hidden whatever the result.
						hideProgress();
						if (null == result)
							return;
						LogUtils.logFormat("客户档案标注解析的位置是:" + result.toString(), new Object[0]);
						if (result.error != SearchResult.ERRORNO.NO_ERROR)
							return;
						if (null == result.getAddressDetail())
							return;

						// The geocoded province name must match a database province by name;
						// otherwise nothing changes.
						CityVo cityVo = cityDbManager.getProvinceByName(result.getAddressDetail().province);
						if (null == cityVo)
							return;
						selectedCityName = result.getAddressDetail().city;
						selectedDistrictName = result.getAddressDetail().district;

						// Level 4 makes callBack match the city and district by the geocoded
						// names.
						addressLevel = 4;
						// If the province differs or none is set, it is selected and the chain
						// continues. If the province and city both match, the district is selected
						// by name unless it already matches. If the province matches but the city
						// differs, callBack on the province spinner selects the city at once,
						// without the 150 ms delay.
						if (provinceVo == null
								|| !cityVo.getName().equals(
								provinceVo.getName())) {
							int position = provinceAdapter.findPositionById(cityVo
									.getId());
							setPendingProvinceCallback(KhdaAddOrUpdateActivity.this);
							provinceSpinner.setSelection(position);

						} else {
							// 此时是省份一致
							if (KhdaAddOrUpdateActivity.this.cityVo != null
									&& selectedCityName
									.equals(KhdaAddOrUpdateActivity.this.cityVo
											.getName())) {
								if (KhdaAddOrUpdateActivity.this.districtVo != null
										&& selectedDistrictName
										.equals(KhdaAddOrUpdateActivity.this.districtVo
												.getName())) {
									hideProgress();
								} else {
									// 此时城市一致，区不一致
									int position = areaAdapter
											.findPositionByName(selectedDistrictName);

									areaSpinner.setSelection(position);

								}
							} else {
								// 此时省份一致，市不一致
								callBack(provinceSpinner);
							}

						}
						// Whichever branch was taken, the address text becomes the street plus the
						// street number.
						addressEdit.setText(result.getAddressDetail().street
								+ result.getAddressDetail().streetNumber);
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
					}
				});
	}
}
