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
import com.ixlevel.adapter.ImageGridAdapter;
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
import com.ixlevel.work.khda.adapter.KhdaItemAdapter;
import com.ixlevel.work.khda.adapter.PhotoGridAdapter;
import com.ixlevel.work.khda.adapter.PhotoShowAdapter;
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

/**
 * 客户建档页面
 */
public class KhdaAddOrUpdateActivity extends BaseActivity
        implements AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,
        ImageGridAdapter.ImageAddCallback, ViewCallback, LocationListener {
    /**
     * These lists are static, so they are shared by every instance of this page. They outlive the
     * activity and keep their contents until something clears them.
     */
    public static List<ProductVo> selectedProducts = new ArrayList<>();
    public static List<ProductVo> selectedCompetitorProducts = new ArrayList<>();
    public static List<ProductVo> productList = new ArrayList<>();
    public static List<ProductVo> selectedProductList = new ArrayList<>();
    public static List<KHBFjpVo> clJpList = new ArrayList<>();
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
    private int cityCode;
    private int cityId;
    private int areaId;
    private int addressLevel;
    private String agreementPath;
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
    private PhotoShowAdapter photoShowAdapter;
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
    private Location lastLocation;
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
    private PhotoShowAdapter mtPhotoShowAdapter;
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
    KhdaItemAdapter khdaItemAdapter;
    private final int requestCodeImage;
    private final int formType;
    private String cooperativeState;
    private boolean suppressChange;
    private int actionType;
    private boolean deleteOldZp;
    private int clsYear;
    private int clsQuarter;
    private int oldFujianFlag;
    private List<IDText> diDuiOptions;
    private IDText placeholderItem;
    private boolean diDuiEnabled;
    private int currentPhotoIndex;
    private ImageVo[] doorImages;
    private Set<String> deletedPhotoFields;
    // 门头照：-1 未知，0 无，1 有
    private int mtdFlag;
    private ClDataPickerDialog clDataPickerDialog;
    int startYear;
    int startMonth;
    int endYear;
    int endMonth;
    private boolean showDisplay;
    private int displayIndex;
    private List<DisplayViewHelper> displayHelpers;
    private List<String> displayKeys;
    private Handler handler;

    public KhdaAddOrUpdateActivity() {
        requestCodeImage = 100;
        formType = 101;
        cooperativeState = "已合作";
        suppressChange = false;
        // Set here, before onCreate runs, so every instance starts with these values unless later
        // code changes them.
        actionType = 2;
        deleteOldZp = false;
        clsYear = -100;
        clsQuarter = -100;
        oldFujianFlag = 0;
        diDuiOptions = new ArrayList<>();
        placeholderItem = new IDText();
        diDuiEnabled = false;
        currentPhotoIndex = 0;
        // Fixed three slots; each index is a separate door-photo position.
        doorImages = new ImageVo[3];
        deletedPhotoFields = new HashSet<>();
        // Starts at "unknown" to match the default radio choice before any customer data is
        // loaded.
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
        // The activity is built on the main thread, so this Handler posts to the main looper and
        // can touch views.
        handler = new Handler();
    }

    /**
     * 初始化陈列信息的展示控件
     */
    private void initShowViews() {
        // This must run before showCllxData, which uses every field assigned here.
        cllxShowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_cllx_show);
        mtShowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_show_mt);
        mtzzsjShowLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_show_mtzzsj);
        // The mt and mtzzsj show rows start hidden here, and showCllxData never makes them visible
        // again.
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
        // The whole show block stays hidden until showCllxData makes it visible for an existing
        // customer.
        cllxShowLayout.setVisibility(View.GONE);
    }

    /**
     * 展示已有客户的陈列信息
     */
    private void showCllxData() {
        // This needs customerVo set and both initShowViews and initEditViews run first, because it
        // writes to the edit views (mtUnknownRadio, dateView) as well as the show views.
        cllxShowLayout.setVisibility(View.VISIBLE);
        clsjShowText.setText(customerVo.getClsjShow());
        hzjslShowText.setText(customerVo.getHzjclsl());
        gpjslShowText.setText(customerVo.getGpjclsl());
        hzjzgslShowText.setText(customerVo.getHzjzgsl());
        bfzgslShowText.setText(customerVo.getBfzgsl());
        cllxMsgShowText.setText(customerVo.getCllxmc());
        List<FenJiuKhdaVo.DisplayListInfo> display = customerVo.getDisplay();
        if (display != null) {
            for (FenJiuKhdaVo.DisplayListInfo info : display) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each block is full width and as
                // tall as its rows, with a 10dp gap below it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(0, 0, 0, DensityUtil.dip2px(context, 10.0F));
                layout.setLayoutParams(params);
                layout.addView(createDetailItem("陈列类型名称", info.getText()));
                List<FenJiuKhdaVo.DisplayDetailInfo> data = info.getData();
                // If an entry's detail list is null, the whole entry is skipped, including its
                // type-name row.
                if (data == null) {
                    continue;
                }
                for (FenJiuKhdaVo.DisplayDetailInfo detail : data) {
                    layout.addView(createDetailItem(detail.getText(), detail.getNum()));
                }
                // Rows are appended and the container is never cleared, so calling this twice
                // shows every display entry twice.
                displayMainShowLayout.addView(layout);
            }
        }
        List<ImageVo> list = getClzpImages();
        ImageGridAdapter adapter = new ImageGridAdapter(this, list);
        showImageGrid.setAdapter(adapter);
        String isMtd = customerVo.getIsMtd();
        if (TextUtils.isEmpty(isMtd)) {
            // Only "0" and "1" check a radio button; any other non-empty value leaves the group as
            // it was. An empty value selects the unknown button without checking it, so it does
            // not fire the group's listener.
            mtUnknownRadio.setSelected(true);
        } else if ("0".equals(isMtd)) {
            // If initEditListeners has already run, setChecked fires the mtRadioGroup listener,
            // which sets mtdFlag and the visibility of mtLayout to match.
            mtNegateRadio.setChecked(true);
        } else if ("1".equals(isMtd)) {
            mtRightRadio.setChecked(true);
        }
        // dateString keeps the raw server value even when it can't be parsed.
        dateString = customerVo.getMtzzsj();
        if (!TextUtils.isEmpty(dateString)) {
            // Server dates come in as yyyy-MM-dd and are shown with the Chinese year and month
            // markers.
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
        // With a null parent, the layout_ attributes on the item's root are ignored, so the
        // LinearLayout it is added to sets its size.
        View view = getLayoutInflater()
                .inflate(com.ixlevel.jiuheproject.R.layout.display_list_item_detail_show_layout, null);
        TextView nameView = (TextView) view.findViewById(com.hyphenate.easeui.R.id.tv_name);
        TextView msgView = (TextView) view.findViewById(com.ixlevel.jiuheproject.R.id.tv_msg);
        // A full-width colon separates the name from its value.
        nameView.setText(name + "：");
        msgView.setText(msg);
        return view;
    }

    private List<ImageVo> getClzpImages() {
        return customerVo.getClzp();
    }

    /**
     * 初始化陈列信息的编辑控件
     */
    private void initEditViews() {
        // Assigns the edit views that initEditListeners and showCllxData use, so it must run
        // before both.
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
        // This view clears the attachment; its click handler is attached in initEditListeners.
        delAttachmentLayout = (LinearLayout) findViewById(com.ixlevel.jiuheproject.R.id.ll_del_fj);
    }

    private void initEditListeners() {
        addDisplayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KhdaAddOrUpdateActivity activity = KhdaAddOrUpdateActivity.this;
                // cllxList is read when the button is clicked, not when the listener is created,
                // so it sees the list as loaded by then.
                activity.addDisplayView(activity.cllxList);
            }
        });
        delAttachmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the attachment drops its path and puts the add prompt back on the
                // label.
                agreementPath = null;
                // This is the only place in this file that changes oldFujianFlag from its starting
                // value of 0, to 1.
                oldFujianFlag = 1;
                agreementNameView.setText("添加协议附件");
            }
        });

        // 门头照
        mtRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case com.ixlevel.jiuheproject.R.id.rb_unknown:
                        // These values follow the mtdFlag field comment: -1 unknown, 0 none, 1
                        // present.
                        mtdFlag = -1;
                        // The photo section is shown only for the "present" choice; the other two
                        // choices hide it again.
                        mtLayout.setVisibility(View.GONE);
                        break;
                    case com.ixlevel.jiuheproject.R.id.rb_negate:
                        mtdFlag = 0;
                        mtLayout.setVisibility(View.GONE);
                        break;
                    case com.ixlevel.jiuheproject.R.id.rb_right:
                        // The layout is made visible before the flag is set. Nothing reads the
                        // flag in between, so the order does not matter.
                        mtLayout.setVisibility(View.VISIBLE);
                        mtdFlag = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        // Both layouts send clicks to this activity's own click handler, which tells them apart by
        // view.
        mtLayout.setOnClickListener(this);
        channelLayout.setOnClickListener(this);
    }
}
