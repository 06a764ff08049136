/*
 * Adds or edits one terminal (store) record under a plan item. The form collects customer name, up
 * to three photos, contact, phone, province/city/district, street address, remark and a map pin,
 * then posts everything as a multipart form. The launching Intent must carry the plan item under
 * "data"; an extra "editData" switches to edit mode, which prefills the fields and server photos
 * and replays the region selection by stored ids. The three region spinners are chained through
 * onItemSelected and callBack, using one-shot callback fields and lastSelectMode to choose between
 * id matching and matching by reverse-geocoded names. A LocationManager listener is registered in
 * initLayout and removed in onDestroy.
 */
package com.ixlevel.work.shichangfangan.jindiantiaoma.baifang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlevel.activity.ImageDetailActivity;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CameraLauncher;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ImageCompressAddTimeWaterHandler;
import com.ixlevel.utils.ImageCompressHandler;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.LimitEditText;
import com.ixlevel.work.khda.OptionsActivity;
import com.ixlevel.work.khda.ViewCallback;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.JinDianTiaoMaZhongDuanBean;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Serves as the selection listener for all three region spinners, as the ViewCallback that drives
 * each next step of the region cascade, and as the location listener whose fixes are only acted on
 * while a map pin awaits reverse geocoding.
 */
public class JinDianZhongDuanAddActivity extends BaseActivity
        implements AdapterView.OnItemSelectedListener, ViewCallback, LocationListener {

    private TextView titleTv;

    private TextView addrTv;

    private Button getAddrButton, optionsButton;
    private Spinner provinceSpinner, citySpinner, areaSpinner;
    private EditText addressEt;
    private EditText remarkEt;
    private TextView remarkTv;
    /**
     * Map pin coordinates, set from edit data or from the map picker result; submitForm refuses to
     * post while this is null.
     */
    private LatLng latLng;
    /**
     * Chooses how callBack matches the next spinner level: 4 matches by the names from reverse
     * geocoding (cityName, areaName), 5 matches by the stored ids from edit data (provinceId,
     * cityId, areaId).
     */
    private int lastSelectMode;
    /**
     * Plan item passed in under "data"; its faid is sent with every submission, and the screen
     * closes at once if it is missing.
     */
    private YanXiShenQingItemBean bean;
    // 城市和地区的数据、适配器
    private CityAdapter provinceAdapter, cityAdapter, areaAdapter;
    private CityDBManager cityDbManager;
    /**
     * Current spinner selections; a selected "请选择" placeholder is a CityVo too, so a non-null
     * province can still have id 0.
     */
    private CityVo area, province, city;
    // 城市、地区的回调接口
    private ViewCallback provinceCallBack, cityCallBack, areaCallBack;
    /**
     * District-level names from the last successful reverse geocode, read by callBack while
     * lastSelectMode is 4.
     */
    private String cityName, areaName;
    private Location tempLocation;
    protected DisplayImageOptions imageOptions;
    /**
     * Latest fix from the one-time location request; its address becomes the photo watermark text
     * and it may still be null if no fix has arrived.
     */
    private Location currentLocation;
    /**
     * Region ids from edit data, used by callBack while lastSelectMode is 5; an id stays 0 when
     * the edit data leaves it empty.
     */
    private int cityId, areaId, provinceId;
    /**
     * Path returned by the camera screen for the last photo; cleared when the file is not found.
     */
    private String imagePath;

    /**
     * 编辑模式下的原始数据
     */
    private JinDianTiaoMaZhongDuanBean editData;

    private RelativeLayout titleLayout;
    private LinearLayout backButton;
    private TextView backTv;
    private TextView titleTextView;
    private Button addButton;

    private LimitEditText customerNameEt;
    private TextView customerNameTv;
    private ImageView doorImage;
    private ImageView doorImage1;
    private ImageView doorImage2;

    private ImageButton deleteDoorImage;
    private ImageButton deleteImage1;
    private ImageButton deleteImage2;
    private EditText contactEt;
    private TextView contactTv;

    private EditText phoneEt;

    /**
     * 编辑模式标识
     */
    private boolean isEditMode = false;

    /**
     * 当前选择的照片位置：0、1、2
     */
    private int imageIndex = 0;
    /**
     * Request code for the map picker, checked as case 100 in onActivityResult; the camera uses
     * the literal 101 instead.
     */
    private final int requestCode = 100;

    /**
     * 照片数据存储
     */
    private ImageVo[] images = new ImageVo[3];

    /**
     * 编辑模式下记录被删除的照片字段
     */
    private Set<String> deletedPhotoFields = new HashSet<>();

    /**
     * 编辑模式下照片是否有变更
     */
    private boolean photoChanged = false;

    /**
     * Only puts the plan item under "data", so edit mode is entered only when the caller's Intent
     * also carries "editData".
     */
    public static void startForResult(Activity activity, YanXiShenQingItemBean bean, int requestCode) {
        Intent intent = new Intent(activity, JinDianZhongDuanAddActivity.class);
        intent.putExtra("data", bean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initListeners() {
        // Assumes initViews has already bound titleTextView, which is used just below.
        bean = (YanXiShenQingItemBean) getIntent().getSerializableExtra("data");
        if (bean == null) {
            ToastUtils.showText(getApplicationContext(), "对象未找到！");
            hideProgressAndFinish();
            return;
        }
        // A non-null edit bean switches the title, the submit URL and the photo-deletion
        // bookkeeping to edit mode.
        editData = (JinDianTiaoMaZhongDuanBean) getIntent().getSerializableExtra("editData");
        if(editData != null){
            this.isEditMode = true;
            titleTextView.setText("编辑终端");
        }
        // 非编辑模式时直接加载省份列表
        if (!isEditMode) {
            // In edit mode fillForm calls loadProvinces itself after setting the ids, so loading
            // here too would start the cascade twice.
            loadProvinces();
        }
        fillForm(editData);
    }

    /**
     * 回显表单数据
     */
    private void fillForm(JinDianTiaoMaZhongDuanBean editData) {
        if(editData == null){
            return;
        }
        customerNameEt.setText(editData.getKhmc());
        String path1 = editData.getP1();
        if(!TextUtils.isEmpty(path1)){
            // Server photos get slt and imgPath but no localPath, so hasAnyImage counts them while
            // submitForm does not upload them again.
            images[0] = new ImageVo();
            images[0].setSlt(path1);
            images[0].setImgPath(path1);
            bindPhoto(deleteDoorImage, doorImage, path1, path1);
        }
        String path2 = editData.getP2();
        if(!TextUtils.isEmpty(path2)){
            images[1] = new ImageVo();
            images[1].setSlt(path2);
            images[1].setImgPath(path2);
            bindPhoto(deleteImage1, doorImage1, path2, path2);
        }
        String path3 = editData.getP3();
        if(!TextUtils.isEmpty(path3)){
            images[2] = new ImageVo();
            images[2].setSlt(path3);
            images[2].setImgPath(path3);
            bindPhoto(deleteImage2, doorImage2, path3, path3);
        }
        contactEt.setText(editData.getLxr());
        phoneEt.setText(editData.getLxrdh());
        addressEt.setText(editData.getAddress());
        remarkEt.setText(editData.getRemark());
        String province_id = editData.getProvince_id();
        if(!TextUtils.isEmpty(province_id)){
            // Integer.parseInt throws NumberFormatException if the stored id is not a plain
            // integer.
            provinceId = Integer.parseInt(province_id);
        }
        String city_id = editData.getCity_id();
        if(!TextUtils.isEmpty(city_id)){
            cityId = Integer.parseInt(city_id);
        }
        String area_id = editData.getArea_id();
        if(!TextUtils.isEmpty(area_id)){
            areaId = Integer.parseInt(area_id);
        }
        // Starts the edit-mode restore: with mode 5 and areaCallBack set, the selection events
        // that follow the new adapters reach the area spinner, whose callback selects provinceId;
        // the province selection then loads cities and selects cityId, and the city selection
        // loads areas and selects areaId.
        this.lastSelectMode = 5;
        setAreaCallBack(this);
        loadProvinces();
        String lat = editData.getLatitude();
        String lng = editData.getLongitude();
        // Both coordinates must be present; a pin with only one half is treated as unmarked and
        // submitForm will demand a new one.
        if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)){
            latLng = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
            optionsButton.setText("已标注");
        }
    }

    /**
     * 绑定已有照片（网络图片）
     * @param relativePath 相对路径，用于显示
     */
    private void bindPhoto(ImageButton deleteImage, ImageView doorImage, String relativePath, String localPath) {
        if (TextUtils.isEmpty(relativePath)) {
            return;
        }
        // The stored relative path is appended to a fixed server base to build the URL that
        // ImageLoader fetches.
        String urlPath = "http://server.example:8089" + relativePath;
        ImageLoader.getInstance().displayImage(urlPath, doorImage, imageOptions);

        deleteImage.setVisibility(View.VISIBLE);
        // Tag true marks the slot as holding a photo.
        doorImage.setTag(true);
        // Replaces the camera listener, so tapping a filled slot opens the viewer with isLocal
        // false instead of taking a new photo.
        doorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<String>();
                paths.add(localPath);
                startActivity(new Intent(context, ImageDetailActivity.class)
                        .putStringArrayListExtra("imgs", paths).putExtra("isLocal", false).putExtra("extra_image", 0));
            }
        });
    }

    @Override
    protected void initData() {
        provinceSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
        areaSpinner.setOnItemSelectedListener(this);
        // Passes the current pin so the picker can open on it; the picked point comes back through
        // onActivityResult under requestCode 100.
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(context, OptionsActivity.class);
                if(latLng != null){
                    mIntent.putExtra("lat", latLng.latitude);
                    mIntent.putExtra("lng", latLng.longitude);
                }
                startActivityForResult(mIntent, requestCode);
            }
        });

        // Empty slots use this activity's onClick, which records the slot index and opens the
        // camera.
        doorImage.setOnClickListener(this);
        doorImage1.setOnClickListener(this);
        doorImage2.setOnClickListener(this);

        // Clears photo slot 2: hides the delete button, restores the camera placeholder and tag
        // false, and deletes the locally taken file if there is one.
        deleteImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage2.setVisibility(View.GONE);
                doorImage2.setOnClickListener(this);
                doorImage2.setTag(false);
                doorImage2.setImageResource(R.drawable.take_photo_1);
                // The delete button is only shown by bindPhoto and the compress callback, and both
                // fill this slot first.
                String localPath = images[2].getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    File file = new File(localPath);
                    if(file.exists()) {
                        file.delete();
                    }
                }
                // 编辑模式下记录被删除的照片
                if (isEditMode && !TextUtils.isEmpty(editData.getP3())) {
                    if (!deletedPhotoFields.contains(editData.getP3())) {
                        deletedPhotoFields.add("p3");
                    }
                    photoChanged = true;
                }
                images[2] = null;
                // Restores the activity as the click listener, so the next tap on the empty slot
                // launches the camera again.
                doorImage2.setOnClickListener(JinDianZhongDuanAddActivity.this);
            }
        });
        // Same reset as the slot 2 handler, for slot 1 and server field "p2".
        deleteImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteImage1.setVisibility(View.GONE);
                doorImage1.setOnClickListener(this);
                doorImage1.setTag(false);
                doorImage1.setImageResource(R.drawable.take_photo_1);
                String localPath = images[1].getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    File file = new File(localPath);
                    if(file.exists()) {
                        file.delete();
                    }
                }
                // 编辑模式下记录被删除的照片
                if (isEditMode && !TextUtils.isEmpty(editData.getP2())) {
                    if (!deletedPhotoFields.contains(editData.getP2())) {
                        deletedPhotoFields.add("p2");
                    }
                    photoChanged = true;
                }
                images[1] = null;
                doorImage1.setOnClickListener(JinDianZhongDuanAddActivity.this);
            }
        });
        // Same reset for the door photo in slot 0 and server field "p1".
        deleteDoorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteDoorImage.setVisibility(View.GONE);
                doorImage.setOnClickListener(this);
                doorImage.setTag(false);
                doorImage.setImageResource(R.drawable.take_photo_1);
                String localPath = images[0].getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    File file = new File(localPath);
                    if(file.exists()) {
                        file.delete();
                    }
                }
                // 编辑模式下记录被删除的照片
                if (isEditMode && !TextUtils.isEmpty(editData.getP1())) {
                    if (!deletedPhotoFields.contains(editData.getP1())) {
                        deletedPhotoFields.add("p1");
                    }
                    photoChanged = true;
                }
                images[0] = null;
                doorImage.setOnClickListener(JinDianZhongDuanAddActivity.this);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
    }

    /**
     * 校验并提交表单数据（新增或编辑）
     */
    private void submitForm() {
        // Drops repeated taps arriving too fast, so one press cannot post the form twice.
        if (!CommonUtils.isFastClick())
            return;
        String khmc = customerNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(khmc)) {
            ToastUtils.showText(getApplicationContext(), "客户名称不能为空！");
            return;
        }
        // Passes when any one of the three slots holds a server or local photo, not only the door
        // slot.
        if (!hasAnyImage()) {
            ToastUtils.showText(getApplicationContext(), "门头照片不能为空！");
            return;
        }
        String lxr = contactEt.getText().toString().trim();
        if (TextUtils.isEmpty(lxr)) {
            ToastUtils.showText(getApplicationContext(), "联系人不能为空！");
            return;
        }
        String sj = phoneEt.getText().toString().trim();
        if (TextUtils.isEmpty(sj)) {
            ToastUtils.showText(getApplicationContext(), "联系电话不能为空！");
            return;
        }
        // Id 0 is the "请选择" placeholder, so a province must actually be chosen; city and district
        // are not checked.
        if (province == null || province.getId() == 0) {
            ToastUtils.showText(getApplicationContext(), "详细地址不能为空！");
            return;
        }
        String addr = addressEt.getText().toString().trim();
        if (TextUtils.isEmpty(addr)) {
            ToastUtils.showText(getApplicationContext(), "详细地址不能为空！");
            return;
        }
        if (null == latLng) {
            ToastUtils.showText(getApplicationContext(), "地图标注不能为空！");
            return;
        }

        showProgress("正在提交数据...");
        HashMap<String, String> params = new HashMap<>();
        // The current user id and the plan item's faid identify who submits and under which plan.
        params.put("login", BaseApplication.getInstance().getCurrentUserId());
        params.put("faid", bean.getFaid());
        params.put("lxr", lxr);

        params.put("lxrdh", sj);
        params.put("khmc", khmc);

        String bz = remarkEt.getText().toString().trim();
        if(!TextUtils.isEmpty(bz)) {
            params.put("remark", bz);
        }

        // A null selection sends an empty string, while a selected placeholder sends "0"; for
        // example choosing only a province sends that province's id with city "0" and area "0".
        params.put("area", area != null ? String.format("%d", area.getId()) : "");
        params.put("province", province != null ? String.format("%d", province.getId()) : "");
        params.put("city", city != null ? String.format("%d", city.getId()) : "");
        params.put("address", addr);
        params.put("longitude", latLng != null ? String.valueOf(latLng.longitude) : String.valueOf(0));
        params.put("latitude", latLng != null ? String.valueOf(latLng.latitude) : String.valueOf(0));

        // 构建 ImgPath0/1/2 文件映射
        java.util.HashMap<String, File> imgPathMap = new java.util.HashMap<>();
        for (int i = 0; i < images.length; i++) {
            ImageVo img = images[i];
            if (img != null) {
                String localPath = img.getLocalPath();
                if (!TextUtils.isEmpty(localPath)) {
                    imgPathMap.put("ImgPath" + i, new File(localPath));
                }
            }
        }

        // 判断新增还是编辑
        String url = "/Platform/fa/Jdtmfa/mobilezd/AddJdtmfazd.aspx";
        // Edit mode switches to the update endpoint and adds the terminal id as faid_zd.
        if(isEditMode){
            url = "/Platform/fa/jdtmfa/mobilezdbf/UpdateJdtmfazd.aspx";
            // 编辑模式附加zdid
            params.put("faid_zd", editData.getZdid());
            // 编辑模式：告知后台是否删除旧照片及被删除的字段
            if (photoChanged) {
                // Joins the recorded fields with commas in set order, for example "p1,p3", after
                // trimming the trailing comma.
                if (deletedPhotoFields != null && !deletedPhotoFields.isEmpty()) {
                    StringBuilder deleteFields = new StringBuilder();
                    for (String field : deletedPhotoFields) {
                        deleteFields.append(field).append(',');
                    }
                    if (deleteFields.length() > 0) {
                        deleteFields.deleteCharAt(deleteFields.length() - 1);
                    }
                    params.put("deletePhotoFields", deleteFields.toString());
                    params.put("isDeleteOldZp", "1");
                }
            } else {
                // When no stored photo was deleted, new photos still upload through ImgPath
                // entries while isDeleteOldZp stays "0".
                params.put("isDeleteOldZp", "0");
            }
        }
        // On success the result is RESULT_OK and the screen closes; on either failure path the
        // form stays open with its data so it can be sent again.
        MarketPlanApi.postFormWithFiles(url, params, imgPathMap, new BaseResponseCallBack<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> rs) {
                if (rs.isSuccess()) {
                    ToastUtils.showText(getApplicationContext(), "提交数据成功！");
                    setResult(Activity.RESULT_OK);
                    hideProgressAndFinish();
                } else {
                    ToastUtils.showText(getApplicationContext(), "提交数据失败！");
                }
                hideProgress();
            }

            @Override
            public void onFail(int statusCode, String errorMsg) {
                ToastUtils.showText(getApplicationContext(), "提交数据失败！");
                hideProgress();
            }
        });
    }

    /**
     * 检查是否至少有一张图片
     */
    private boolean hasAnyImage() {
        // Counts a slot as filled when it has a server path (slt) or a local file path; all three
        // slots are checked.
        boolean flag = false;
        for (int i = 0; i < images.length; i++) {
            ImageVo imageVo = images[i];
            if(imageVo != null){
                String photoUrl = imageVo.getSlt();
                String localPath = imageVo.getLocalPath();
                if (!TextUtils.isEmpty(photoUrl) || !TextUtils.isEmpty(localPath)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    @Override
    protected void initViews() {
        // Several views come from the R classes of bundled libraries, so these ids must also exist
        // in this layout.
        titleLayout = findViewById(com.luck.picture.lib.R.id.title);
        backButton = findViewById(com.hyphenate.easeui.R.id.btn_back);
        backTv = findViewById(com.hyphenate.easeui.R.id.tv_back);
        titleTextView = findViewById(R.id.title_tv);
        addButton = findViewById(R.id.btn_add);
        customerNameEt = findViewById(R.id.khmc_et);
        customerNameTv = findViewById(R.id.khmc_tv);
        doorImage = findViewById(xin.lsxjh.baselibrary.R.id.iv_image);
        deleteDoorImage = findViewById(R.id.del_img);
        contactEt = findViewById(R.id.lxr_et);
        contactTv = findViewById(R.id.lxr_tv);
        phoneEt = findViewById(R.id.sj_et);
        titleTv = findViewById(R.id.sj_tv);
        addrTv = findViewById(R.id.addr_tv);
        getAddrButton = findViewById(R.id.btn_getAddr);
        optionsButton = findViewById(R.id.btn_Options);

        provinceSpinner = findViewById(R.id.select_province_sp);
        citySpinner = findViewById(R.id.select_city_sp);
        areaSpinner = findViewById(R.id.select_area_sp);
        addressEt = findViewById(R.id.addr_et);
        remarkEt = findViewById(R.id.bz_et);
        remarkTv = findViewById(R.id.bz_tv);
        doorImage1 = findViewById(R.id.iv_image1);
        doorImage2 = findViewById(R.id.iv_image2);
        deleteImage1 = findViewById(R.id.del_img1);
        deleteImage2 = findViewById(R.id.del_img2);

        provinceSpinner.setPrompt("省");
        citySpinner.setPrompt("城市");
        areaSpinner.setPrompt("地区");

        // Every load method reads the region lists through this manager.
        cityDbManager = CityDBManager.getInstance(getApplicationContext());
    }

    /**
     * 初始化省份下拉框
     */
    public void loadProvinces() {
        // Prepends a placeholder with id 0 at position 0, so a newly set adapter starts on "请选择"
        // and findPositionById(0) lands on it.
        List<CityVo> provinces = cityDbManager.getProvinces();
        // null when the city database could not be opened: the placeholder then stands alone
        if (provinces == null) {
            provinces = new ArrayList<>();
        }
        provinces.add(0, new CityVo(0, "请选择"));
        provinceAdapter = new CityAdapter(context,
                android.R.layout.simple_spinner_item, provinces);
        provinceSpinner.setAdapter(provinceAdapter);
        provinceAdapter
                .setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * 加载城市列表（根据省份ID）
     * @param id 省份ID，0表示清空城市列表
     */
    public void loadCities(int id) {
        List<CityVo> cities;
        // Id 0, the placeholder, gives a list holding only "请选择", which clears the next level; for
        // example resetting the province empties the city list.
        if(id == 0){
            cities = new ArrayList<>();
        }else{
            cities = cityDbManager.getCities(id);
        }
        if (cities != null) {
            CityVo exp = new CityVo();
            exp.setName("请选择");
            cities.add(0, exp);
        }
        cityAdapter = new CityAdapter(context,
                android.R.layout.simple_spinner_item, cities);
        citySpinner.setAdapter(cityAdapter);
        cityAdapter
                .setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        // Only reached when getCities returns null.
        if (cities == null && areaSpinner != null) {
            areaAdapter.clear();
        }
    }

    /**
     * 加载区县列表（根据城市ID）
     * @param id 城市ID，0表示清空区县列表
     */
    public void loadAreas(int id) {
        List<CityVo> areas;
        // Same as loadCities: id 0 leaves only the placeholder, otherwise the districts of the
        // given city follow it.
        if(id == 0){
            areas = new ArrayList<>();
        }else{
            areas = cityDbManager.getAreas(id);
        }
        if (areas != null) {
            CityVo exp = new CityVo();
            exp.setName("请选择");
            areas.add(0, exp);
        }
        areaAdapter = new CityAdapter(context,
                android.R.layout.simple_spinner_item, areas);
        areaSpinner.setAdapter(areaAdapter);
        areaAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Each callback field is a one-shot hook: onItemSelected runs it after a selection and
     * callBack clears it once that level is done.
     */
    private void setAreaCallBack(ViewCallback callBack) {
        this.areaCallBack = callBack;
    }

    private void setProvinceCallBack(ViewCallback callBack) {
        this.provinceCallBack = callBack;
    }

    private void setCityCallBack(ViewCallback callBack) {
        this.cityCallBack = callBack;
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.jin_dian_tiao_ma_zhong_duan_add_update_activity_layout);
        // Remote and local photos share these options: loading and failure drawables, memory and
        // disk caching, EXIF orientation, exact scaling and RGB_565 bitmaps.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.url_image_loading)
                .showImageForEmptyUri(R.drawable.url_image_loading)
                .showImageOnFail(R.drawable.url_image_failed)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        //开启定位
        LocationManager.getInstance(getApplicationContext()).addListener(this);
        // The listener above feeds onLocation, which ignores fixes unless a map pin is
        // waiting. This one-time fix becomes currentLocation, the watermark text for photos.
        LocationManager.getInstance(getApplicationContext())
                .requestLocation(new LocationListener() {
                    @Override
                    public void onLocation(Location location) {
                        // Overwritten by each delivered fix; compressImage reads whatever value is
                        // present when a photo comes back.
                        currentLocation = location;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initLayout so no fixes reach this activity after it is
        // destroyed.
        LocationManager.getInstance(getApplicationContext()).removeListener(this);
        super.onDestroy();
    }

    // 照片位置
    private static final int TYPE_DOOR = 0;
    private static final int TYPE_INSIDE_1 = 1;
    private static final int TYPE_INSIDE_2 = 2;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each image view records its slot in imageIndex before opening the camera, since the
            // compress callback reads it to know where the photo belongs; the result returns as
            // request 101.
            case xin.lsxjh.baselibrary.R.id.iv_image:
                imageIndex = TYPE_DOOR;
                CameraLauncher.launchCamera(JinDianZhongDuanAddActivity.this, 101);
                break;
            case R.id.iv_image1:
                imageIndex = TYPE_INSIDE_1;
                CameraLauncher.launchCamera(JinDianZhongDuanAddActivity.this, 101);
                break;
            case R.id.iv_image2:
                imageIndex = TYPE_INSIDE_2;
                CameraLauncher.launchCamera(JinDianZhongDuanAddActivity.this, 101);
                break;
            default:
                break;
        }
    }

    /**
     * 标记地图标注后自动请求逆地理编码
     */
    private boolean waitingLocation = false;

    @Override
    public void onLocation(Location location) {
        // Fixes arriving without a pending map pin are dropped, so only pins set through
        // onActivityResult lead to reverse geocoding.
        if (location == null) {
            return;
        }
        if (!waitingLocation) {
            // 如果没有等待位置信息，则直接返回
            return;
        }
        // Cleared before the query so one pin triggers one lookup; without a network the pin is
        // kept but no address is filled in.
        waitingLocation = false;
        // 如果有网络连接，则进行逆地理编码查询
        if(HttpUtils.isNetworkAvailable(getApplicationContext())){
            GeoCodeUtils.reverseGeocode(location, new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

                    hideProgress();

                    if (null == reverseGeoCodeResult) {
                        return;
                    }
                    if (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                    if (reverseGeoCodeResult.getAddressDetail() == null) {
                        return;
                    }

                    // The province name from the geocoder must match a database entry; an unknown
                    // province stops here with the spinners left as they are.
                    CityVo vo = cityDbManager
                            .getProvinceByName(reverseGeoCodeResult.getAddressDetail().province);
                    if (null == vo) {
                        return;
                    }

                    cityName = reverseGeoCodeResult.getAddressDetail().city;
                    areaName = reverseGeoCodeResult.getAddressDetail().district;

                    // Mode 4 makes callBack match the city and district by the names just stored.
                    lastSelectMode = 4;

                    // 智能回显省市区
                    if (null == province // 没有选择省份
                            || !vo.getName().equals(province.getName())) {// 选择的省份与当前不同
                        // Different province: selecting it with provinceCallBack set runs the full
                        // cascade, matching city and then district by name.
                        int provincePos = provinceAdapter.findPositionById(vo.getId());
                        setProvinceCallBack(JinDianZhongDuanAddActivity.this);
                        provinceSpinner.setSelection(provincePos);
                    } else if (null == city // 没有选择城市
                            || !cityName.equals(city.getName())) {// 选择的城市与当前不同
                        // Same province gives no new selection event, so the city step is run
                        // directly and the district step follows from the city selection.
                        callBack(provinceSpinner);
                    } else if (null == area // 没有选择地区
                            || !areaName.equals(area.getName())) {// 选择的地区与当前不同
                        // Only the district differs, so it is matched by name within the current
                        // district list.
                        int areaPos = areaAdapter.findPositionByName(areaName);
                        areaSpinner.setSelection(areaPos);
                    } else {
                        hideProgress();
                    }
                    // Street and number are concatenated straight into the address field,
                    // replacing whatever was typed.
                    addressEt.setText(reverseGeoCodeResult.getAddressDetail().street
                            + reverseGeoCodeResult.getAddressDetail().streetNumber);
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.select_province_sp:
                // A new province makes the lower choices stale, so city and area are cleared
                // before the city list is rebuilt.
                this.province = (CityVo) parent.getItemAtPosition(position);
                this.city = null;
                this.area = null;

                loadCities(province.getId());

                if (provinceCallBack != null) {
                    // The pending cascade step runs 150 ms later, after loadCities has given the
                    // city spinner its new adapter.
                    provinceSpinner.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            provinceCallBack.callBack(parent);
                        }
                    }, 150);
                }
                break;
            case R.id.select_city_sp:
                // A new city clears area and rebuilds the district list; a pending cityCallBack
                // then picks the district.
                this.city = (CityVo) parent.getItemAtPosition(position);
                this.area = null;
                loadAreas(city.getId());
                if (cityCallBack != null) {
                    citySpinner.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            cityCallBack.callBack(parent);
                        }
                    }, 150);
                }
                break;
            case R.id.select_area_sp:
                // A district selection ends any cascade, so the progress dialog from geocoding is
                // dismissed here.
                this.area = (CityVo) parent.getItemAtPosition(position);

                hideProgress();

                if (areaCallBack != null) {
                    areaSpinner.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            areaCallBack.callBack(parent);
                        }
                    }, 150);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker or camera results are ignored, leaving the pin and photos unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 100:
                if (null != data) {
                    // Missing extras default to 0, so the pin would sit at latitude 0, longitude
                    // 0.
                    latLng = new LatLng(data.getDoubleExtra("lat", 0), data.getDoubleExtra("lng", 0));
                    optionsButton.setText("已标注");

                    // The pin is wrapped in a Location and passed to onLocation with
                    // waitingLocation set, so it is geocoded at once without waiting for a device
                    // fix.
                    tempLocation = new Location("jz");
                    tempLocation.setLatitude(latLng.latitude);
                    tempLocation.setLongitude(latLng.longitude);

                    data.putExtra("localtion", tempLocation);

                    // 标记等待逆地理编码
                    waitingLocation = true;

                    // 立即按标注位置进行逆地理编码
                    onLocation(tempLocation);
                }
                break;
            case 101:// 拍照
                if (null != data) {
                    // The camera screen returns the photo file path under "path".
                    imagePath = data.getStringExtra("path");
                }
                if (!TextUtils.isEmpty(imagePath)) {
                    compressImage(imagePath);
                }
                break;
        }
    }

    /**
     * 处理拍照后的图片（压缩+添加水印）
     * @param path 原图路径
     */
    public void compressImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // A missing file means no usable photo, so imagePath is cleared and the slot stays
        // unchanged.
        File file = new File(path);
        if (!file.exists()) {
            imagePath = null;
            return;
        }

        String locationText = GeoCodeUtils.getAddress(currentLocation);
        showProgress("正在处理图片...");
        // Source and target are the same path, so the compressed, time-stamped and
        // address-watermarked image replaces the original file.
        new ImageCompressAddTimeWaterHandler.Builder(this)
                .setSourcePath(path)
                .setTargetPath(path)
                .setAddTime(true)
                .setText(locationText)
                .setCallback(new ImageCompressHandler.OnCompleteListener() {
                    @Override
                    public void onComplete(final String photoPath) {
                        // A result arriving after the screen started closing is ignored, so no
                        // views of a finishing activity are touched.
                        if (isFinishing()) {
                            return;
                        }
                        // 保存图片
                        ImageVo img = new ImageVo();
                        img.setLocalPath(photoPath);
                        // The slot comes from imageIndex as set by the last camera tap, and a new
                        // photo replaces any earlier entry in that slot.
                        images[imageIndex] = img;

                        ImageView imageView = getImageView(imageIndex);
                        // 显示图片
                        ImageLoader.getInstance().displayImage(
                                "file:///" + photoPath, imageView,
                                imageOptions);

                        // 显示删除标识
                        ImageButton deleteButton = getDeleteButton(imageIndex);
                        deleteButton.setVisibility(View.VISIBLE);
                        // 给图片标识
                        imageView.setTag(true);

                        // A filled slot now opens the viewer on the local file instead of
                        // launching the camera.
                        imageView.setOnClickListener(view -> showImageDetail(photoPath, view));
                        hideProgress();
                    }

                    private void showImageDetail(String photoPath, View v) {
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(photoPath);
                        startActivity(new Intent(context, ImageDetailActivity.class)
                                .putStringArrayListExtra("imgs", paths).putExtra("isLocal", true).putExtra("extra_image", 0));
                    }
                })
                .start();
    }

    /**
     * 根据位置获取对应的图片控件
     */
    private ImageView getImageView(int type) {
        // Maps slot 0, 1 or 2 to its image view; any other index yields null.
        switch (type) {
            case TYPE_DOOR:
                return doorImage;
            case TYPE_INSIDE_1:
                return doorImage1;
            case TYPE_INSIDE_2:
                return doorImage2;
            default:
                return null;
        }
    }

    /**
     * 根据位置获取对应的删除按钮
     */
    private ImageButton getDeleteButton(int type) {
        switch (type) {
            case TYPE_DOOR:
                return deleteDoorImage;
            case TYPE_INSIDE_1:
                return deleteImage1;
            case TYPE_INSIDE_2:
                return deleteImage2;
            default:
                return null;
        }
    }

    /**
     * 省市区级联回显回调
     */
    @Override
    public void callBack(View v) {
        // Runs one step of the region cascade for the spinner whose selection just settled,
        // choosing the next level's position by name in mode 4 or by id in mode 5.
        int index = 0;
        switch (v.getId()) {
            case R.id.select_province_sp:
                if (lastSelectMode == 4) {
                    index = cityAdapter.findPositionByName(cityName);
                } else {
                    index = cityAdapter.findPositionById(cityId);
                }
                setCityCallBack(this);

                // Selecting the position the spinner already shows raises no selection event, so
                // the city step is posted directly to keep the chain going.
                if (citySpinner.getSelectedItemPosition() == index) {// 如果当前城市一样则强制触发callBack
                    this.citySpinner.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            callBack(citySpinner);
                        }
                    }, 150);

                } else {
                    this.citySpinner.setSelection(index);
                }
                // Cleared so later manual province changes do not re-run the automatic city
                // selection.
                provinceCallBack = null;
                break;
            case R.id.select_city_sp:
                if (lastSelectMode == 4) {
                    index = areaAdapter.findPositionByName(areaName);
                } else {
                    index = areaAdapter.findPositionById(areaId);
                }
                // Last automatic step: the matched district is selected and cityCallBack is
                // cleared so the chain stops here.
                this.areaSpinner.setSelection(index);
                cityCallBack = null;
                break;
            case R.id.select_area_sp:
                // Only the edit-mode restore begins at the area level; it selects the stored
                // province, which restarts the chain from the top.
                if (lastSelectMode == 5) {
                    index = provinceAdapter.findPositionById(provinceId);
                    setProvinceCallBack(this);

                    if (provinceSpinner.getSelectedItemPosition() == index) {
                        this.provinceSpinner.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                callBack(provinceSpinner);
                            }
                        }, 150);
                    } else {
                        this.provinceSpinner.setSelection(index);
                    }
                    // Cleared after the first pass so later district choices do not jump back to
                    // the stored province.
                    areaCallBack = null;
                }
                break;
        }
    }
}
