/*
 * Runs the form for adding or editing a customer record. initData attaches click, selection and
 * radio listeners, most of them to the activity itself. Server lookups fill the customer-type,
 * goods-source and concrete-source spinners, and some of those lists are also cached in local
 * DAOs. Rows for stack activities are added to ddContainer at runtime, and each row keeps its own
 * OrderFormHolder. Other screens are started with request codes 202, 121 and 117, and
 * pendingDiDuiItem records which row started the product picker.
 */
package com.ixlevel.work.khda;

import android.content.Intent;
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
import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.helper.ImageHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.LimitEditText;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.khbf.DiDuiHuoDongActivity;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khda.adapter.CllxAdapter;
import com.ixlevel.work.khda.adapter.HwlyAdapter;
import com.ixlevel.work.khda.adapter.OrderFormHolder;
import com.ixlevel.work.khda.api.KhdaHttpApi;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.db.KhLxDao;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.domain.HwlyVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.domain.KhLxVo;
import com.ixlevel.work.khda.holder.ProductsHolder;
import com.ixlevel.work.khda.parser.HwlyListParser;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.ixlevel.work.khda.parser.KhLxListParser;
import com.ixlevel.work.khda.v2.KhdaEditDisplayActivity;
import com.ixlevel.work.khda.v2.ProductLinkageActivity;
import com.ixlevel.work.sale.domain.ProductVo;
import com.loopj.android.http.RequestParams;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xjh.location.listener.LocationListener;
import java.util.ArrayList;
import java.util.List;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * The activity implements the selection, radio, image, area and location callbacks itself. As a
 * result, customerTypeSpinner and the three address spinners all report to the one onItemSelected
 * registered in initData.
 */
public class KhdaAddOrUpdateActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
    RadioGroup.OnCheckedChangeListener, ImageHelper.ImageAddCallback, ViewCallback, LocationListener {

    /**
     * Because the list is static, every instance of this activity shares it, and it outlives any
     * single screen.
     */
    public static List<ProductVo> selectedProducts = new ArrayList<>();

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
    private Button getAddrButton;
    private Button markButton;
    private Spinner provinceSpinner;
    private Spinner citySpinner;
    private Spinner areaSpinner;
    private LinearLayout clLayout;
    private LinearLayout mapLayout;
    private LinearLayout jpClLayout;
    /**
     * bindCustomerVo fills these three fields: areaId gets the record's province code, cityCode
     * gets its city code and cityId gets its slave district.
     */
    private int cityCode;
    private int cityId;
    private int areaId;
    private int addressLevel;
    /**
     * Holds the item last picked in goodsSourceSpinner. loadHwlyList reads it both for the hwlyid
     * parameter and to decide whether hwlyContainer is shown.
     */
    private KhLxVo hwlyType;
    private LinearLayout cpLayout;
    private ImageView photoView1;
    private ImageButton delImageButton;
    private Spinner hwlySpinner;
    private RelativeLayout hwlyContainer;
    /**
     * Holds the item picked in hwlySpinner. It is reset to null when the chosen goods-source type
     * needs no concrete source.
     */
    private HwlyVo jtlyVo;
    private LinearLayout daJianLayout;
    private LinearLayout fanLiLayout;
    private LinearLayout contractLayout;
    private LinearLayout extraEntryLayout;
    private Spinner goodsSourceSpinner;
    private LinearLayout customLayout;
    private LatLng location;
    private KhLxDao khLxDao;
    /**
     * Adapter of customerTypeSpinner, built by setupKhLxSpinner. bindCustomerVo looks up the
     * record's type position in it.
     */
    private CllxAdapter khLxAdapter;
    private CityVo provinceVo;
    private CityVo cityVo;
    private FenJiuKhdaVo customerVo;
    private List<ImageVo> ddxyImages;
    private LinearLayout jpDaJianLayout;
    private LinearLayout jpFanLiLayout;
    private LinearLayout jpNianXiaoLiangLayout;
    private ImageView licenseImage;
    private ImageButton delImageButton1;
    private ImageView photoView3;
    private ImageButton delImageButton2;
    private TextView diDuiCountText;
    /**
     * When this is non-empty, openEditDisplay passes it as JSON together with chenLieImages and
     * photoList instead of customerVo.
     */
    private String dataString;
    private ArrayList<ImageVo> photoList;
    private ArrayList<ImageVo> chenLieImages;
    private RadioGroup ddRadioGroup;
    private RadioButton ddRightRadio;
    private LinearLayout ddContainer;
    private LinearLayout diDuiPanel;
    private TextView addDiDuiButton;
    private List<ImageVo> ddImages;
    private LinearLayout diDuiActivityLayout;
    private ProductsHolder productSection;
    protected DisplayImageOptions imageOptions;
    List<KhCllxVo> cllxList;
    /**
     * Passed to DiDuiHuoDongActivity, which is started with request code 202.
     */
    DiDuiParams diDuiParams;
    /**
     * Built on first use and reused for every later change of ddRadioGroup.
     */
    ConfirmPopupView confirmPopup;
    /**
     * Set to the row whose product picker was opened, just before ProductLinkageActivity starts
     * with request code 117.
     */
    OrderFormHolder pendingDiDuiItem;
    private boolean suppressChange;
    /**
     * onTypeClick acts only on 2 or 3. Any other value makes a click on cpLayout do nothing.
     */
    private int actionType;
    /**
     * All stack rows share this list, and its first element is placeholderItem. A size of 1 means
     * the server types have not been loaded yet.
     */
    private List<IDText> diDuiOptions;
    private IDText placeholderItem;
    /**
     * removeDiDuiItem takes a deleted row's chosen id out of this list.
     */
    private List<String> selectedDiDuiIds = new ArrayList<>();

    /**
     * Shows progress and fetches stack types for the logged-in user. The callback gets (data,
     * true) on a business success and (null, false) on a business failure or a transport failure.
     * Progress is not hidden here, so the callback has to hide it, as refreshDiDuiItems does.
     */
    private void loadDiDuiItems(CompletionCallback<List<IDText>> callback) {
        showProgress("\u6b63\u5728\u52a0\u8f7d\u5730\u5806\u6570\u636e...");
        KhdaHttpApi.fetchStackbaseTypes(BaseApplication.getInstance().getLoginId(), new BaseResponseCallBack<List<IDText>>() {
            @Override
            public void onSuccess(BaseResponse<List<IDText>> response) {
                // isSuccess separates a server-reported failure from a transport failure, and
                // onFail handles the transport case.
                if (response.isSuccess()) {
                    if (callback != null)
                        callback.onComplete(response.getData(), true);
                } else {
                    // The toast adds the server's message here, whereas onFail adds the numeric
                    // error code.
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
     * Requests display types for the login id. The result goes through onCllxLoaded, which caches
     * it, stores it in cllxList and builds rows through addDisplayRow.
     */
    private void loadCllxList() {
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getLoginId());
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

                        // cllxList is replaced even when data is null. A result code outside 1,
                        // -3, -2 and -4 matches no case, so none of this runs for it.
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
     * Creates a new DAO on each call and writes the whole list. On code -3 the list may be null.
     */
    protected void saveCllxList(List<KhCllxVo> data) {
        KhCllxDao dao = new KhCllxDao(context);
        dao.saveAll(data);
    }

    /**
     * Does nothing when urlStr1 is empty. Otherwise it loads urlStr1 after the server prefix into
     * imageView and shows the delete button. Tapping the image opens ImageDetailActivity with url1
     * alone, as a remote image at index 0.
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
     * Returns with no request and no change to visibility until province, city and goods-source
     * type are all known. For the two fixed entries it hides hwlyContainer and clears jtlyVo.
     * Otherwise it shows the container and requests sources for pid, cid and hwlyid.
     */
    private void loadHwlyList() {
        RequestParams params = new RequestParams();
        params.put("login", BaseApplication.getInstance().getLoginId());
        if (provinceVo == null) {
            return;
        }
        if (cityVo == null) {
            return;
        }
        if (hwlyType == null) {
            return;
        }
        // These two texts are the ones setupKhLxSpinner gives to its index-0 placeholder and to
        // its "cjzx" entry.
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

            // Codes 1 and -3 both rebuild the spinner, and nothing is cached. hideProgress runs
            // after the switch for every code, including codes that are not listed.
            private void onHwlyLoaded(List<HwlyVo> data, int resultCode) {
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
     * A null result becomes an empty list, so the spinner still gets a fresh adapter and old
     * entries are dropped. The dropdown layout is set after setAdapter.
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
     * goodsSourceSpinner receives the list extended with the two fixed entries, not the list used
     * by customerTypeSpinner.
     */
    private void fillKhLxAdapter(final List<KhLxVo> data) {
        CllxAdapter adapter = new CllxAdapter(this, android.R.layout.simple_spinner_item, data);
        goodsSourceSpinner.setAdapter(adapter);
        adapter.setDropDownLayout(android.R.layout.simple_spinner_dropdown_item);
    }

    // 显示客户信息
    private void bindCustomerVo(FenJiuKhdaVo vo) {
        // Copies the record into the form. Every null string becomes "" before setText, so no
        // field keeps text from an earlier record.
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
        // If the adapter is not built yet, setupKhLxSpinner(null) builds both type spinners with
        // only the placeholder and fixed entries, and position stays 0. Otherwise the record's
        // type is looked up.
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
        this.areaId = vo.getProvinceCode();
        this.cityCode = vo.getCityCode();
        this.cityId = vo.getSlaveDistrict();


        // This activity is passed as the ViewCallback before loadProvinces starts.
        setAreaCallback(this);
        loadProvinces();

        // 9. 地图位置
        double latitude = vo.getLatitude();
        double longitude = vo.getLongitude();
        // A zero in either coordinate counts as no location. For example, latitude 0 with
        // longitude 112.5 leaves location and the mark button text unchanged.
        if (latitude != 0 && longitude != 0) {
            location = new LatLng(latitude, longitude);
            markButton.setText("\u5df2\u6807\u6ce8");
        }
    }


    /**
     * Inserts a placeholder with id "" at index 0 of the given list, which changes the caller's
     * list. For server data [A, B], customerTypeSpinner shows [placeholder, A, B]. Both fixed
     * entries are inserted at index 1, so goodsSourceSpinner shows [placeholder, cjzx, noName, A,
     * B].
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
     * holdProgress is passed on to requestData, and the result goes to onKhLxLoaded.
     */
    private void loadKhLxTypes(boolean holdProgress) {
        RequestParams params = new RequestParams();
        params.put("msid", BaseApplication.getInstance().getLoginId());
        KhdaAddOrUpdateActivity activity = this;
        requestData(new RequestVo(getString(R.string.getkhlx), params, new KhLxListParser()),
            (DataCallback<List<KhLxVo>>) (data, resultCode) -> activity.onKhLxLoaded(data, resultCode), holdProgress, "\u6b63\u5728\u52a0\u8f7d\u6570\u636e");
    }

    /**
     * Only code 1 with non-null data replaces the local cache, and it then falls through to -3.
     * Every code rebuilds the spinners. Codes other than 1 and -3 also show a failure toast, with
     * an empty list when data is null.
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
     * The result comes back under request code 202.
     */
    private void openDiDuiActivity(View v) {
        DiDuiHuoDongActivity.start(this, diDuiParams, 202);
    }

    /**
     * Views given `this` share the activity's click or selection handler, and the others get
     * method references. Android also reports an initial spinner selection after an adapter is
     * set, so these listeners can fire without the user doing anything.
     */
    @Override
    protected void initData() {
        diDuiActivityLayout.setOnClickListener(this::openDiDuiActivity);
        productSection.getClggEditInner().setOnClickListener(this::openEditDisplay);
        productSection.getDisplayProductsLayout().setOnClickListener(this::onRecordClick);

        setListeners();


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
                // Each selection replaces hwlyType and reloads concrete sources. loadHwlyList
                // returns early while province or city is still missing.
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
        cpLayout.setOnClickListener(this::onTypeClick);
        ddRadioGroup.setOnCheckedChangeListener(this::onCooperateChanged);
        addDiDuiButton.setOnClickListener(this::onAddDiDuiClick);

    }

    /**
     * Uses request code 121. With no dataString the screen is built from customerVo. Otherwise it
     * gets the JSON and the two image lists.
     */
    private void openEditDisplay(View v) {
        if (TextUtils.isEmpty(dataString)) {
            KhdaEditDisplayActivity.launch(this, 121, customerVo);
        } else {
            KhdaEditDisplayActivity.launchFromJson(this, 121, dataString, chenLieImages, photoList);
        }
    }


    private void onRecordClick(View v) {
        openZxProductSelector();
    }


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
     * Choosing dd_right drops any existing rows, shows the panel and adds one fresh row. Any other
     * choice asks for confirmation first.
     */
    private void onCooperateChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.dd_right) {
            ddContainer.removeAllViews();
            diDuiPanel.setVisibility(View.VISIBLE);
            addDiDuiItemView();
        } else {

            if (confirmPopup == null) {
                KhdaAddOrUpdateActivity activity = this;
                // The popup is built once, with clearDiDuiData and resetCooperateRadio as its two
                // actions.
                confirmPopup = new XPopup.Builder(this)
                    .b(false)
                    .a(false)
                    .a("\u63d0\u793a", "\u662f\u5426\u53d6\u6d88\u5730\u5806\u6d3b\u52a8\uff1f", () -> activity.clearDiDuiData(), () -> activity.resetCooperateRadio())
                    .a("\u5426")
                    .b("\u662f");
            }
            confirmPopup.show();
        }
    }

    /**
     * Empties the image lists in place, not by replacing them, and skips any list that is null.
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
     * The listener is detached while the radio is re-checked, so setChecked does not call
     * onCooperateChanged again and reopen the popup. It is attached again afterwards.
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
     * diDuiOptions must be non-null here. The fetch runs asynchronously, so the row is added
     * before its types arrive, and refreshDiDuiItems then fills this row's adapter.
     */
    private void addDiDuiItemView() {
        View view = getLayoutInflater().inflate(R.layout.di_dui_add_layout, ddContainer, false);
        OrderFormHolder holder = new OrderFormHolder(view);
        // 只有占位项时先从服务器加载地堆类型
        if (diDuiOptions.size() == 1) {

            KhdaAddOrUpdateActivity activity = this;

            loadDiDuiItems((data, success) -> activity.refreshDiDuiItems(holder, data, success));
        } else {
            holder.getSpinnerAdapter().setData(diDuiOptions);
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
        // Each row's listeners capture that row's own view and holder, so deleting, picking
        // products or picking dates acts on that row only.
        holder.getDeleteButton().setOnClickListener(v -> activity.confirmRemoveDiDui(view, holder, v));
        holder.getProductLayout().setOnClickListener(v -> activity.onSelectProducts(holder, v));
        // A one-element array lets the lambda create this row's dialog on the first tap and reuse
        // it later. Each row gets its own array.
        StartEndDateTimePickerDialog[] dialogs = new StartEndDateTimePickerDialog[1];
        holder.getDateLayout().setOnClickListener(v -> activity.showDatePicker(dialogs, holder, v));

        // The tag lets the row's holder be recovered from its view.
        view.setTag(holder);
        ddContainer.addView(view);
    }

    /**
     * Rebuilds the shared options with the placeholder first, followed by any fetched types. The
     * success flag is not read. After a failed or empty fetch the size stays 1, so the next added
     * row fetches again.
     */
    private void refreshDiDuiItems(OrderFormHolder holder, List<IDText> data, boolean success) {
        diDuiOptions.clear();
        diDuiOptions.add(placeholderItem);
        if (data != null && !data.isEmpty()) {
            diDuiOptions.addAll(data);
        }
        holder.getSpinnerAdapter().setData(diDuiOptions);
        hideProgress();
    }

    private void confirmRemoveDiDui(View view, OrderFormHolder holder, View v) {
        KhdaAddOrUpdateActivity activity = this;
        createDialog("\u63d0\u793a", "\u786e\u5b9a\u5220\u9664\u5417\uff1f", () -> activity.removeDiDuiItem(view, holder)).show();
    }

    /**
     * The view is removed first in every case. The id is dropped only when the row's selected item
     * has a non-empty id. For example, a row left on an item with an empty id removes only its
     * view.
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
     * Passes a fresh ArrayList copy of the row's products, not the holder's own list. When the row
     * has none, null is passed.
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
     * The dialog is created lazily with a callback that runs refreshDateRangeText for this row.
     * Later taps show the same instance again.
     */
    private void showDatePicker(StartEndDateTimePickerDialog[] dialogs, OrderFormHolder holder, View v) {
        if (dialogs[0] == null) {
            KhdaAddOrUpdateActivity activity = this;
            dialogs[0] = new StartEndDateTimePickerDialog(context, () -> activity.refreshDateRangeText(dialogs, holder));
        }
        dialogs[0].show();
    }
}
