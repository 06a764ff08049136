/*
 * Backs the screen that adds or edits a customer record. initLayout sets the content view, empties
 * the shared static product lists, builds the image display options and hooks into location
 * updates. initViews then looks up the widgets, and its findViewById calls only find them once
 * initLayout has set the content view. The province, city and area spinners are filled from
 * CityDBManager, each list headed by a "请选择" placeholder. The product pickers launch
 * KhdaSelectShanpinActivity with the ids already chosen, and refreshDateRangeText checks a picked
 * start/end range before writing it onto an order form.
 */
package com.ixlevel.work.khda;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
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
import com.google.gson.Gson;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.helper.ImageAddHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.widget.LimitEditText;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.work.khbf.domain.KHBFjpVo;
import com.ixlevel.work.khda.holder.ProductsHolder;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.adapter.OrderFormHolder;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.sale.domain.ProductVo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @类名称 ： KhdaAddOrUpdateActivity 客户档案新增/修改页面
 *
 */

public class KhdaAddOrUpdateActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener,
		ImageAddHelper.ImageAddCallback, ViewCallback,LocationListener {
	/**
	 * These six lists are static, so one copy is shared by every instance of this screen and
	 * outlives each of them; initLayout clears them all when a new screen is built.
	 */
	public static List<ProductVo> clcpProducts = new ArrayList<ProductVo>();
	public static List<ProductVo> zxcpProducts = new ArrayList<ProductVo>();
	public static List<ProductVo> productList = new ArrayList<ProductVo>();
	public static List<ProductVo> selectedProductList = new ArrayList<ProductVo>();
	public static List<KHBFjpVo> clJpList = new ArrayList<KHBFjpVo>();
	public static List<KHBFjpVo> jpZxcpList = new ArrayList<KHBFjpVo>();

	/**
	 * Only the value 3 is tested here: with 3 and a loaded customerVo, openShowProductSelector
	 * passes the customer's product ids along.
	 */
	private int actionType;
	/**
	 * Opened in initLayout on the private "sp_khda" preferences file, so it is null before that
	 * runs.
	 */
	private SharedPreferences preferences;
	private Gson gson;

	/** 省市区三级联动相关数据 */
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner areaSpinner;
	/** Section客户基本信息 */
	/** 客户名称 */
	private LimitEditText nameEdit;
	/** 联系电话 */
	private EditText phoneEdit;
	/** 手机号码 */
	private EditText mobileEdit;
	/** 联系人员 */
	private EditText contactEdit;
	/** 备注信息 */
	private EditText remarkEdit;
	/** 地址 */
	private EditText addressEdit;
	/** 客户类型 */
	private Spinner customerTypeSpinner;
	/** 合作状态 */
	private RadioGroup cooperateGroup;
	private RadioButton cooperatedRadio, notCooperatedRadio;
	private TextView stateText;
	/** 获取地址 */
	private Button getAddrButton;
	private Button markButton;
	/** 客户级别 */
	private Spinner customerLevelSpinner;
	/** 省 */
	private CityAdapter provinceAdapter;
	/** 市 */
	private CityAdapter cityAdapter;
	/** 区 */
	private CityAdapter areaAdapter;
	/**
	 * Set in initViews; loadProvinces, loadCities and loadAreas dereference it, so they depend on
	 * initViews having run first.
	 */
	private CityDBManager cityDbManager;
	private TextView wpZxCountText;
	private LinearLayout jpClLayout;
	private TextView jpClCountText;
	private LinearLayout jpZxLayout;
	private TextView jpGiftCountView;

	private LinearLayout clLayout;
	private TextView clcpCountText;
	private LinearLayout mapLayout;

	/**
	 * This and the two callback fields below are written only by the private setters at the end of
	 * the class.
	 */
	private ViewCallback areaCallback;

	private Spinner goodsSourceSpinner;
	private LinearLayout customLayout;
	private TextView agreementNameView;
	private TextView cxptrCountText;
	private ExpandGridView xyShowGridView;
	private LinearLayout scanLayout;

	/** 年销量 */
	private LinearLayout contractLayout;
	private TextView nianCountView1;
	private ViewCallback pendingProvinceCallback;

	private ViewCallback cityCallback;

	private LinearLayout daJianLayout;

	private Spinner hwlySpinner;

	private RelativeLayout hwlyContainer;

	private LinearLayout fanLiLayout;

	private TextView fanLiCountText;

	private LinearLayout jpDaJianLayout;

	private TextView daJianCountView2;

	private LinearLayout jpFanLiLayout;

	private TextView jpFanLiCountText;

	private LinearLayout jpNianXiaoLiangLayout;

	private TextView jpNianXiaoLiangCountText;

	private ImageView licenseImage;
	private ImageButton delImageButton1;

	private LinearLayout cpLayout;
	private TextView cpCountText;

	private ImageView photoView1;

	private ImageButton delImageButton;

	private TextView clXyText;

	private ImageView photoView3;

	private ImageButton delImageButton2;

	private TextView ddStatusText;
	private TextView diDuiTextView;
	int sourceType;
	private RadioButton ddRightRadio;
	private RadioButton ddNegateRadio;
	private LinearLayout ddContainer;
	private LinearLayout addLayout;
	private LinearLayout diDuiPanel;
	private LinearLayout diDuiActivityLayout;
	private ExpandGridView xyGridView;

	private ProductsHolder productSection;
	private LinearLayout ddEmptyLayout;
	private RadioGroup ddRadioGroup;
	private TextView addDiDuiButton;
	private ExpandGridView ddGridView;
	private Button addButton;
	protected DisplayImageOptions imageOptions;
	private LinearLayout ddLayout;
	private ExpandGridView ddGrid;
	private LinearLayout moreLayout;

	private TextView diDuiCountText;

	private ExpandGridView ddXyGridView;

	/**
	 * refreshDateRangeText treats this as the current time and rejects any end time before it, so
	 * it must be set before that method is called.
	 */
	Calendar calendar;

	private TextView didUiMsgText;

	/**
	 * Read only by openShowProductSelector, and only when actionType is 3.
	 */
	private FenJiuKhdaVo customerVo;
	
	/**
	 * Overwritten by the one-off listener in initLayout each time it reports, so it holds the
	 * latest fix or null.
	 */
	private Location lastLocation;

	/** 校验所选起止时间，通过后显示在表单上并保存到控件的 tag 中 */
	private void refreshDateRangeText(
			StartEndDateTimePickerDialog[] dateTimePickerDialogArray,
			OrderFormHolder orderFormHolder) {
		// Only the first dialog in the array is read; any other entries are ignored.
		Calendar endCalendar = dateTimePickerDialogArray[0].getEndCalendar();
		Calendar startCalendar = dateTimePickerDialogArray[0]
				.getStartCalendar();

		long endTime = endCalendar.getTimeInMillis();

		// The end must not lie before calendar; for example an end of 10:00 against a calendar of
		// 11:00 shows a toast and leaves the form unchanged.
		if (endTime < calendar.getTimeInMillis()) {
			ToastUtils.showText(getApplicationContext(), "结束时间不能小于当前时间");
			return;
		}

		// A start after the end is rejected the same way, so a range that passes has start <= end
		// and end >= calendar.
		if (startCalendar.getTimeInMillis() > endTime) {
			ToastUtils.showText(getApplicationContext(), "结束时间不能小于开始时间");
			return;
		}

		if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
			ToastUtils.showText(getApplicationContext(), "结束时间不能小于开始时间");
			return;
		}

		// Only the day is shown, so a range from 3 to 5 March of one year reads as the two
		// yyyy年MM月dd日 dates joined by "-", with the time of day dropped.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		String startTime = sdf.format(startCalendar.getTime());
		String endTimeStr = sdf.format(endCalendar.getTime());
		orderFormHolder.getDateText().setText(
				startTime + "-" + (endTimeStr ));
		// The full Calendar objects are kept in tags under the start_time and end_time ids, so
		// readers get exact times rather than parsing the day-only text.
		orderFormHolder.getDateText().setTag(R.id.start_time, startCalendar);
		orderFormHolder.getDateText().setTag(R.id.end_time, endCalendar);
	}

	/**
	 * Opens the picker in display mode (isShow true) with startActivity, not for a result, so
	 * nothing comes back from it.
	 */
	private void openShowProductSelector() {
		Intent intent = new Intent(this.context, KhdaSelectShanpinActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("otherType", 6);
		intent.putExtra("isShow", true);
		if (this.customerVo != null && actionType == 3) {
			List<String> list = customerVo.getPids();
			if (list != null) {
				// The extra needs an ArrayList, so the customer's pid list is copied into one; a
				// null list sends no extra at all.
				intent.putStringArrayListExtra("showPids", new ArrayList<String>(list));
			}
		}
		startActivity(intent);
	}

	/**
	 * Sends the pid of every entry in productList as "selectPids" with otherType 6; an empty or
	 * null list still sends an empty ArrayList, and the reply arrives with request code 116.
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
	 * Same as openJpProductSelector but built from selectedProductList with otherType 8, and
	 * answered under request code 122.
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

		// Prompts are the titles the spinners show above their dropdown lists.
		provinceSpinner.setPrompt("省");
		citySpinner.setPrompt("城市");
		areaSpinner.setPrompt("地区");

		// Uses the application context, so the shared CityDBManager instance does not hold a
		// reference to this activity.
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

		// This id comes from the base library's R class, unlike the app-level ids around it.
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
		// The panel starts hidden, whatever the layout file declares.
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

		// Built from the decor view, so ProductsHolder can look up its widgets anywhere in the
		// window.
		productSection = new ProductsHolder(getWindow().getDecorView());
	}

	/**
	 * Position 0 of the province spinner becomes the "请选择" placeholder, so the province at index i
	 * of the database list shows at position i+1.
	 */
	public void loadProvinces() {
		
		List<CityVo> provinces = cityDbManager.getProvinces();
		CityVo provinceVo = new CityVo();
		provinceVo.setName("请选择");
		// The placeholder is inserted into the list returned by getProvinces itself.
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
	 * An id of 0 means no parent selected and yields a list holding only the placeholder; any
	 * other id asks the database for that province's cities.
	 */
	public void loadCities(int id) {
		List<CityVo> cities = null;
		if (id == 0) {
			cities = new ArrayList<CityVo>();
		} else {
			cities = cityDbManager.getCities(id);
		}

		// A null result from the database gets no placeholder, and the adapter is built with that
		// null list.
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
		// When the city query returns null, the area adapter is emptied too, so areas from an
		// earlier selection are not left showing.
		if (cities == null && areaSpinner != null) {
			areaAdapter.clear();
		}
	}

	/**
	 * Mirrors loadCities one level down: id 0 gives just the placeholder, otherwise the areas
	 * under that city, and every non-null list is headed by "请选择".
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
		preferences = getSharedPreferences("sp_khda", Activity.MODE_PRIVATE);
		gson = new Gson();
		// Must come before initViews, because that method's findViewById calls search this layout.
		setContentView(R.layout.khda_add_update_activity_layout);

		// Because the lists are static, choices from an earlier instance of this screen would
		// otherwise still be present when a new one opens.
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

		if (productList != null)
			productList.clear();

		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image takes
		// about 2 MB rather than 4 MB; images are cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.url_image_loading)
				.showImageForEmptyUri(R.drawable.url_image_loading)
				.showImageOnFail(R.drawable.url_image_failed)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Registers this activity for ongoing location updates through its onLocation
		// implementation.
		LocationManager.getInstance(getApplicationContext()).addListener((LocationListener) this);
		
		// 记录最近一次定位结果
		LocationManager.getInstance(getApplicationContext()).requestLocation(new LocationListener() {
			
			@Override
			public void onLocation(Location location) {
				// Writes into the enclosing activity's field, so lastLocation changes when this
				// callback fires.
				KhdaAddOrUpdateActivity.this.lastLocation = location;
			}
		});
	}

	/**
	 * Only stores the callback; no method here reads it back.
	 */
	private void setAreaCallback(ViewCallback callback) {
		this.areaCallback = callback;
	}

	private void setPendingProvinceCallback(ViewCallback callback) {
		this.pendingProvinceCallback = callback;
	}

	private void setCityCallback(ViewCallback callback) {
		this.cityCallback = callback;
	}

}
