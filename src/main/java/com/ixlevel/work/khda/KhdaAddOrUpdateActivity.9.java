/*
 * Runs a customer add/edit screen that tracks whether the customer is cooperating and fills a
 * province, city and district spinner cascade, either from stored ids or from a reverse-geocoded
 * device location. Changing the cooperation radio can show a menu that opens the shelf or
 * floor-stack display editors, or ask for confirmation before dropping back to not cooperating.
 * The spinners are chained through callBack: settling the province selects a city, and settling
 * the city selects a district. Each pending callback field is registered before a selection and
 * cleared once its step runs. onDestroy releases resources and unregisters the location listener.
 */
package com.ixlevel.work.khda;

import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ResourceUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.khbf.DiDuiHuoDongActivity;
import com.ixlevel.work.khbf.domain.DiDuiParams;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;
import com.ixlevel.work.khda.holder.ProductsHolder;
import com.ixlevel.work.khda.v2.KhdaEditDisplayActivity;
import com.ixlevel.work.sale.domain.ProductVo;
import com.lxj.xpopup.XPopup;
import com.xjh.location.LocationManager;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LogUtils;
import java.util.ArrayList;
import java.util.List;

public class KhdaAddOrUpdateActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
		RadioGroup.OnCheckedChangeListener, ImageGridAdapter.ImageAddCallback, ViewCallback, LocationListener {
	/** 客户基础信息vo */
	private FenJiuKhdaVo customerVo;

	private Spinner provinceSpinner, citySpinner, areaSpinner;

	/**
	 * 已经选择过的产品
	 */
	public static List<ProductVo> selectedProducts = new ArrayList<ProductVo>();

	private TextView stateText;

	private EditText addressEdit;

	private Button getAddrButton;

	private CityAdapter areaAdapter;
	/**
	 * 省（直辖市）
	 */
	private CityVo provinceVo;
	/**
	 * 城市
	 */
	private CityVo cityVo;
	/**
	 * 区
	 */
	private CityVo districtVo;
	private int addressLevel;
	private int cityCode;
	private int areaId;
	/**
	 * 定位解析出的区名字
	 */
	private String selectedDistrictName;

	private CityDBManager cityDbManager;
	/**
	 * 区域的回调
	 */
	private ViewCallback areaCallback;

	private int cityId;
	/**
	 * 城市的adapter
	 */
	private CityAdapter cityAdapter;
	/**
	 * 定位解析出的城市名字
	 */
	private String selectedCityName;
	/**
	 * 城市的回调
	 */
	private ViewCallback cityCallback;
	/**
	 * 省份的回调
	 */
	private ViewCallback pendingProvinceCallback;
	/**
	 * 省份adapter
	 */
	private CityAdapter provinceAdapter;

	private Handler handler;

	private boolean suppressChange;
	private RadioButton cooperatedRadio, notCooperatedRadio;
	/** 陈列编辑入口是否可用 */
	private boolean diDuiEnabled;

	/** 地堆需要的一些参数 */
	DiDuiParams diDuiParams;
	private String cooperativeState;

	private ProductsHolder bottomBar;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Choosing the cooperated button goes to showDisplayMenu; any other checked button means
		// not cooperated, and the display edit entry is hidden at once.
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
				// With no loaded customer there is no stored state to compare against, so no
				// confirmation is needed.
				return;
			}
			// The dialog appears only when the stored record was cooperated. Confirming runs
			// clearDisplayData, and cancelling puts the cooperated choice and its edit entry back.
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

	private static void clearDisplayData() {
	}

	private void restoreCooperatedCheck() {
		// 用户点击了取消，需要重新将之前的选择设置回来
		cooperatedRadio.setChecked(true);
		cooperativeState = "已合作";
		bottomBar.getClggEditLayout().setVisibility(View.VISIBLE);
	}

	/** 展示陈列的操作栏目 */
	private void showDisplayMenu() {
		if (null == customerVo) {
			return;
		}
		// The menu is offered only when the stored record was not cooperated. A customer already
		// stored as cooperated gets no popup here, and diDuiEnabled is left unchanged.
		if ("未合作".equals(customerVo.getCooperativeState())) {
			diDuiEnabled = true;
			// 展示陈列的编辑入口
			bottomBar.getClggEditLayout().setVisibility(View.VISIBLE);
			// 客户切换合作时没有陈列更新数据--进行选择
			new XPopup.Builder(KhdaAddOrUpdateActivity.this).a("请进行陈列更新",
					new String[]{"添加货架陈列", "添加地堆陈列"},
					(position, text) -> {
						onDisplayMenuItemClick(position, text);
					}).show();

		}
	}

	/**
	 * Position 0 opens the shelf display editor with request code 121, and position 1 opens the
	 * floor-stack editor with request code 202. Any other position does nothing.
	 */
	private void onDisplayMenuItemClick(int position, String text) {
		if (position == 0) {
			// 货架陈列
			KhdaEditDisplayActivity.launch(this, 121, customerVo);
		} else if (1 == position) {
			// 地堆陈列
			DiDuiHuoDongActivity.launch(this, diDuiParams, 202);
		}
	}

	@Override
	protected void onDestroy() {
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
		// Each spinner id is one step of the cascade. The step picks the next spinner's target
		// position and either selects it or, if it is already selected, calls the next step
		// directly.
		int id = view.getId();
		if (id == R.id.select_province_sp) {

			int position1;
			// Level 4 is set by onLocation, so geocoded names are matched. Otherwise the stored
			// cityCode id is matched.
			if (this.addressLevel == 4) {
				// 通过市的名字确定选中项
				position1 = cityAdapter
						.findPositionByName(selectedCityName);
			} else {
				position1 = cityAdapter
						.findPositionById(cityCode);
			}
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

			// This is the last step for the city. If the district is already at position2, nothing
			// further is triggered.
			areaSpinner.setSelection(position2);
			this.cityCallback = null;
		} else if (id == R.id.select_area_sp) {
			// Only level 5 continues from the district, selecting the province whose id matches
			// areaId and re-entering the province step through the same delayed-or-select pattern.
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
				this.areaCallback = null;
			}
		}
	}

	@Override
	public void onLocation(Location location) {

		// Only a non-null location that arrives while suppressChange is true is used. Clearing the
		// flag makes later fixes return here, so the address is resolved once.
		if (null != location && this.suppressChange) {
			// 不再重复解析定位
			this.suppressChange = false;
		} else {
			return;
		}
		// Without a network there is no reverse geocoding, and the spinners and address stay
		// unchanged.
		if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
			return;
		}
		GeoCodeUtils.reverseGeocode(location,
				new OnGetGeoCoderResultListener() {
					@Override
					public void onGetReverseGeoCodeResult(
							ReverseGeoCodeResult result) {
						hideProgress();
						if (null == result)
							return;
						LogUtils.logFormat("客户档案标注解析的位置是:" + result.toString(), new Object[0]);
						if (result.error != SearchResult.ERRORNO.NO_ERROR)
							return;
						if (null == result.getAddressDetail())
							return;

						// The province is looked up by the geocoded name. If it is not found, the
						// method stops before addressLevel or the selected names are changed.
						CityVo cityVo = cityDbManager.getProvinceByName(result.getAddressDetail().province);
						if (null == cityVo)
							return;
						selectedCityName = result.getAddressDetail().city;
						selectedDistrictName = result.getAddressDetail().district;

						// From here on, the cascade matches cities and districts by the geocoded
						// names.
						addressLevel = 4;
						// If the province differs, select it and let the cascade run. If the
						// province and city match but the district differs, only the district is
						// selected. If the city differs, the cascade restarts from the province
						// step.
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
						// The street and number are written after any of these branches, but not
						// after an early return.
						addressEdit.setText(result.getAddressDetail().street
								+ result.getAddressDetail().streetNumber);
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
					}
				});
	}

}
