/*
 * Screen for entering a display plan, either new or loaded from a record passed in the intent. It
 * is filled from three sources: the province list in the local city database, display types
 * fetched from the server, and sub-types fetched for each row. Each detail row keeps a
 * FormDetailHolder as its view tag. updateTotal reads those holders to compute count × monthly fee
 * × active months per row and their sum. On submit, a background thread validates the whole form
 * into RequestParams, posts it, and finishes with RESULT_OK when the JSON reply has result
 * "success". initViews must bind the views before initListeners, because loadProvinces uses
 * provinceSpinner.
 */
package com.ixlevel.work.fangandengji;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.google.gson.Gson;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.CompletionCallback;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.BigDecimalUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.EditTextUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.DatePickerDialog;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.fangandengji.adapter.IdTextAdapter;
import com.ixlevel.work.fangandengji.api.FangAnDengJiApi;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.holder.FormDetailHolder;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.adapter.CllxTypeAdapter;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;
import com.ixlevel.work.shichangfangan.LCShiChangFangAnSearchActivity;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;
import com.ixlevel.work.tree.domain.Node;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * Serves as the item-selected listener of the plan type spinner and as the checked-change listener
 * of the rounding checkbox in each of the four single-layout views. The bindXxxViews methods also
 * register it as the click target of their ll_cllx rows.
 */
public class AddFangAnDengJiActivity extends BaseActivity implements AdapterView.OnItemSelectedListener
		, CompoundButton.OnCheckedChangeListener {

	/**
	 * Views of the bottle layout; they stay null until showBottleLayout first inflates it and
	 * bindBottleViews fills them.
	 */
	LinearLayout bottleLayout;

	TextView bottleNameText;

	EditText bottleProductEdit;

	EditText bottleFeeEdit;

	EditText bottleCountEdit;

	EditText bottleMgmtFeeEdit;

	EditText bottleSalesEdit;

	TextView bottleAmountText;

	CheckBox bottleCheckBox;

	/**
	 * Views of the boxed display layout; they stay null until showBoxDisplayLayout first runs
	 * bindBoxDisplayViews.
	 */
	LinearLayout boxDisplayLayout;

	TextView boxDisplayNameText;

	EditText boxDisplayProductEdit;

	EditText boxDisplayFeeEdit;

	EditText boxDisplayCountEdit;

	EditText boxDisplayMgmtFeeEdit;

	EditText boxDisplaySalesEdit;

	TextView boxDisplayAmountText;

	CheckBox boxDisplayCheckBox;

	/**
	 * Fee, sales, amount and checkbox of the boxed cabinet layout, set in bindBoxCabinetViews
	 * together with the fields declared further down.
	 */
	EditText boxCabinetFeeEdit;

	EditText boxCabinetSalesEdit;

	TextView boxCabinetAmountText;

	CheckBox boxCabinetCheckBox;

	private CityAdapter provinceAdapter;

	/**
	 * Filled by loadCllxTypes for codes -3 and 1. While it is null, the add-row click fetches the
	 * types first. addDetailItem swaps a null for an empty list, and after that the add-row click
	 * stops refetching.
	 */
	private List<KhCllxVo> cllxTypeList;

	private DatePickerDialog startDatePicker;

	private DatePickerDialog endDatePicker;

	/**
	 * Null until the user picks a date or fillForm parses one. buildParams rejects null, and
	 * countMonths reads only its year and month.
	 */
	private Calendar startCalendar;

	private Calendar endCalendar;

	private LinearLayout langChaoLayout;

	private TextView langChaoPlanText;

	private TextView langChaoTimeText;

	private CityVo selectedProvince;

	private CityVo selectedCity;

	private KhCllxVo selectedCllx;

	/**
	 * Comes from the edit record or from the distributor picker result. buildParams requires it to
	 * be non-null with a nonzero id.
	 */
	private Node selectedDistributor;

	/**
	 * Result of the display type selector. onItemSelected resets it to null whenever the plan type
	 * really changes.
	 */
	private ArrayList<KhCllxVo> selectedCllxList;

	private LinearLayout khlxLayout;

	private TextView khlxText;

	/**
	 * Customer type entries whose non-empty ids are sent as khlxids. They come from the edit
	 * record or from the picker launched with khlxRequestCode.
	 */
	private ArrayList<IDText> khlxList;

	/**
	 * 编辑的方案，如果为null就是添加
	 */
	private FangAnDengJiListVo editingPlan;

	/**
	 * Row whose product picker is open. It is set just before the launch and read when the result
	 * for code 101 comes back.
	 */
	private FormDetailHolder currentRowHolder;

	private View boxDisplayView;
	private View bottleView;

	private LangChaoSeachShiChangFangAnBean langChaoBean;

	private Spinner processSpinner;

	private EditText projectLeaderEdit;

	private JTitleBar titleBar;

	private Spinner planTypeSpinner;

	private EditText planNoEdit;
	private EditText planNameEdit;
	private EditText planContentEdit;

	private Spinner provinceSpinner;

	private Spinner citySpinner;

	private Spinner areaSpinner;

	private Spinner distributorSpinner;

	private TextView startDateText;

	private TextView endDateText;

	private LinearLayout startDateLayout;

	private LinearLayout endDateLayout;

	private LinearLayout detailContainer;

	private TextView addDisplayText;

	private TextView totalAmountText;

	private LinearLayout selectDistributorLayout;

	private TextView distributorNameText;

	private CityDBManager cityDbManager;

	private CityAdapter cityAdapter;

	/**
	 * Passes no extra, so editingPlan stays null and initListeners adds one blank detail row.
	 */
	public static void startAddActivity(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, AddFangAnDengJiActivity.class), requestCode);
	}

	/**
	 * The record travels as a Serializable "data" extra, which initListeners reads back into
	 * editingPlan.
	 */
	public static void startEditActivity(Activity activity, int requestCode, FangAnDengJiListVo data) {
		Intent intent = new Intent(activity, AddFangAnDengJiActivity.class);
		intent.putExtra("data", data);
		activity.startActivityForResult(intent, requestCode);
	}

	private void bindViews() {
		// The title bar id is taken from a library resource class rather than the app's own R.
		titleBar = findViewById(com.hyphenate.easeui.R.id.title_bar);
		processSpinner = findViewById(R.id.spinnerSplc);
		projectLeaderEdit = findViewById(R.id.etXmfzr);

		planTypeSpinner = findViewById(R.id.spinnerFalx);
		planNoEdit = findViewById(R.id.etFah);
		planNameEdit = findViewById(R.id.etFamc);
		planContentEdit = findViewById(R.id.etFanr);

		provinceSpinner = findViewById(R.id.select_province_sp);
		citySpinner = findViewById(R.id.select_city_sp);
		areaSpinner = findViewById(R.id.select_area_sp);

		distributorSpinner = findViewById(R.id.spinnerJxs);

		startDateText = findViewById(R.id.tv_start_date);
		endDateText = findViewById(R.id.tv_end_date);

		startDateLayout = findViewById(R.id.ll_startDate);
		endDateLayout = findViewById(R.id.ll_endDate);

		detailContainer = findViewById(R.id.ll_annr);

		selectDistributorLayout = findViewById(R.id.ll_seljxs);
		distributorNameText = findViewById(R.id.tv_seljxs);

		addDisplayText = findViewById(R.id.tv_add_display);

		totalAmountText = findViewById(R.id.tv_all_faje);

		khlxLayout = findViewById(R.id.ll_zdlx);
		khlxText = findViewById(R.id.tv_zdlx);

		langChaoLayout = findViewById(R.id.ll_sel_lang_chang_shi_chang_fang_an);
		langChaoPlanText = findViewById(R.id.tv_lcscfa);
		langChaoTimeText = findViewById(R.id.tv_lang_chao_huo_dong_shijian);
	}

	@Override
	protected void initListeners() {
		editingPlan = (FangAnDengJiListVo) getIntent().getSerializableExtra("data");
		cityDbManager = CityDBManager.getInstance(getApplicationContext());

		// The province list loads synchronously, so provinceAdapter already exists when fillForm
		// later calls findPositionById on it.
		loadProvinces();
		// The callback ignores isSuccess. After a failed type load, the form still gets a blank
		// row or is filled, and the row spinners then hold an empty type list.
		loadCllxTypes(new CompletionCallback() {
			@Override
			public void onComplete(Object data, boolean isSuccess) {
				hideProgress();
				if (editingPlan == null) {
					// 添加
					addDetailItem(null);
				} else {
					// 编辑
					fillForm(editingPlan);
				}
			}
		});
	}

	/**
	 * 把数据填充到表单中
	 */
	private void fillForm(FangAnDengJiListVo data) {
		if (data == null) {
			return;
		}
		// This progress is hidden at the end only when the record has detail rows. Otherwise it is
		// hidden by the city-restoring runnable in the province listener.
		showProgress("正在绑定数据...");
		planNoEdit.setText(data.getFah());
		planNameEdit.setText(data.getFamc());
		planContentEdit.setText(data.getFanr());
		projectLeaderEdit.setText(data.getXmfzr());

		String provinceId = data.getProvinceId();
		data.getCityId();
		if (!TextUtils.isEmpty(provinceId)) {
			// provinceId must be numeric text, because parseInt throws on anything else.
			int provinceIndex = provinceAdapter.findPositionById(Integer.parseInt(provinceId));
			// The selection is posted 200 ms later instead of being set at once. The
			// onItemSelected it triggers then loads the cities and restores the saved city.
			provinceSpinner.postDelayed(new Runnable() {
				@Override
				public void run() {
					provinceSpinner.setSelection(provinceIndex);
				}
			}, 200);
		}

		List<IDText> khlxData = data.getKhlxData();
		if (khlxData != null) {
			khlxList = new ArrayList<IDText>(khlxData);
			showKhlxNames(khlxList);
		}

		distributorNameText.setText(data.getJxsmc());
		// Only the id and name are rebuilt, which is all buildParams and the distributor picker
		// read.
		if (!TextUtils.isEmpty(data.getJxsId())) {
			selectedDistributor = new Node();
			selectedDistributor.setName(data.getJxsmc());
			selectedDistributor.setId(Integer.parseInt(data.getJxsId()));
		}

		String timeRange = data.getHdsjShow();
		if (!TextUtils.isEmpty(timeRange)) {
			// Expects exactly two parts split on a hyphen, each written as year年month月; any other
			// shape leaves the dates unset.
			String[] times = timeRange.split("-");
			if (times.length == 2) {
				String startTime = times[0];
				String endTime = times[1];
				startDateText.setText(startTime + "初");
				endDateText.setText(endTime + "底");

				// Turning 年 and 月 into hyphens gives text like year-3-. The yyyy-MM parser reads
				// its leading part and ignores the trailing hyphen.
				startTime = startTime.replaceAll("年", "-").replaceAll("月", "-");
				endTime = endTime.replaceAll("年", "-").replaceAll("月", "-");
				// 设置起始时间
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
				// Both calendars are replaced before parsing. On a ParseException they keep the
				// current time, or only the start is set if the end fails.
				startCalendar = Calendar.getInstance();
				endCalendar = Calendar.getInstance();
				try {
					Date date = dateFormat.parse(startTime);
					startCalendar.setTime(date);
					date = dateFormat.parse(endTime);
					endCalendar.setTime(date);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		// 设置明细
		List<FangAnDengJiListVo.FamxDataBean> famxData = data.getFamxData();
		// A record without details still gets one blank row, so the container is never left empty.
		if (famxData == null || famxData.isEmpty()) {
			addDetailItem(null);
		} else {
			for (FangAnDengJiListVo.FamxDataBean detail : famxData) {
				addDetailItem(detail);
			}
			// Runs after every row is added. Text set while a row is being built fires updateTotal
			// before that row is in the container.
			updateTotal();
			hideProgress();
		}
	}

	/**
	 * Inflates one detail row, prefilled from detail when it is non-null, and stores the holder as
	 * the tag that updateTotal and buildParams read.
	 */
	private void addDetailItem(final FangAnDengJiListVo.FamxDataBean detail) {
		final View view = getLayoutInflater().inflate(R.layout.fangan_display_item_add_layout, null);
		final FormDetailHolder holder = new FormDetailHolder(view);
		// Count and fee accept at most three decimal places, which is the precision the amounts
		// are built from.
		EditTextUtils.limitDecimalPlaces(3, holder.getOverheadEdit());
		EditTextUtils.limitDecimalPlaces(3, holder.getProcessEdit());

		holder.getQzCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateTotal();
			}
		});

		// One watcher serves both edits. Each keystroke recomputes every row and the total, not
		// only this row.
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateTotal();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		holder.getProcessEdit().addTextChangedListener(textWatcher);
		holder.getOverheadEdit().addTextChangedListener(textWatcher);

		if (cllxTypeList == null) {
			cllxTypeList = new ArrayList<KhCllxVo>();
		}
		// Each row's spinner gets its own copy of the type list.
		final CllxTypeAdapter adapter = new CllxTypeAdapter(context, android.R.layout.simple_spinner_item
				, new ArrayList<KhCllxVo>(cllxTypeList));
		adapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
		holder.getTypeSpinner().setAdapter(adapter);
		holder.getTypeSpinner().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				final KhCllxVo item = (KhCllxVo) parent.getItemAtPosition(position);
				if (item == null) {
					return;
				}
				// Every type change fetches the sub-types again. An empty cllxId skips the request
				// and goes straight to the failure branch below.
				loadSubTypes(item.getCllxId(), new CompletionCallback() {
					@Override
					public void onComplete(Object data, boolean isSuccess) {
						handleSubTypes((List<IDText>) data, isSuccess);
					}


					public void handleSubTypes(List<IDText> data, boolean isSuccess) {
						// The sub-type adapter is created on the first load for this row and
						// reused on later ones.
						IdTextAdapter adapter = (IdTextAdapter) holder.getChildTypeSpinner().getAdapter();
						if (adapter == null) {
							adapter = new IdTextAdapter(data, getHostContext(),
									android.R.layout.simple_spinner_item);
							adapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
							holder.getChildTypeSpinner().setAdapter(adapter);
						}

						// The 请选择 placeholder has an empty id. buildParams treats a selected
						// placeholder as no sub-type and sends the level-1 type instead.
						IDText firstItem = new IDText();
						firstItem.setId("");
						firstItem.setText("请选择");
						if (isSuccess) {
							if (data == null) {
								data = new ArrayList<IDText>();
							}
							// Inserts the placeholder into the list returned by the response
							// itself, so it always sits at position 0.
							data.add(0, firstItem);
							adapter.setItems(data);
							// Only prefilled rows restore their saved sub-type, and they do so
							// after every sub-type load of this row, not only the first.
							if (detail != null && !TextUtils.isEmpty(detail.getCsid())) {
								final int position = adapter.indexOfId(detail.getCsid());
								holder.getChildTypeSpinner().postDelayed(new Runnable() {
									@Override
									public void run() {
										holder.getChildTypeSpinner().setSelection(position);
									}
								}, 300);
							}
						} else {
							// On failure the spinner shows only the placeholder, so the row falls
							// back to level-1 submission.
							adapter.setItems(Arrays.asList(firstItem));
						}
					}
				});
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog("提示", "确定删除吗？", new MyDialog.MyDialogListener() {
					@Override
					public void onClickListener() {
						// Removes the row view after confirmation and recomputes, so the total no
						// longer counts the deleted row.
						detailContainer.removeView(view);
						updateTotal();
					}
				}).show();

				Log.d("AddFangAnDengJiActivity", "onClick() called with: v = [" + v + "]");
			}
		});

		holder.getProductLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers the row first, because onActivityResult writes the chosen products
				// into currentRowHolder when code 101 returns.
				currentRowHolder = holder;
				FangAnFenXiangHuiProductSelectActivity.startWithSelection(AddFangAnDengJiActivity.this,
						holder.getFxhProductList(), 101);
			}
		});

		// 设置填充的数据
		if (detail != null) {
			// These setText calls fire the watchers before the row is added to the container, so
			// they cannot affect the total yet.
			holder.getProcessEdit().setText(detail.getClgs());
			holder.getOverheadEdit().setText(detail.getGyfy());
			holder.getSalesEdit().setText(detail.getKhxl());

			// Restoring the type after 200 ms triggers the sub-type load above, which then
			// restores the saved sub-type.
			final int position = adapter.findPositionById(detail.getCllxId());
			holder.getTypeSpinner().postDelayed(new Runnable() {
				@Override
				public void run() {
					holder.getTypeSpinner().setSelection(position);
				}
			}, 200);
		}

		view.setTag(holder);

		detailContainer.addView(view);
	}

	/**
	 * Fetches the second-level types for one type id. The callback runs on success, on a failed
	 * response and on a network failure, and the progress is hidden after it in the two server
	 * cases.
	 */
	private void loadSubTypes(String cllxId, final CompletionCallback<List<IDText>> callback) {
		if (TextUtils.isEmpty(cllxId)) {
			if (callback != null) {
				callback.onComplete(null, false);
			}
			return;
		}
		showProgress("正在加载数据...");
		FangAnDengJiApi.getClTypeSecond(BaseApplication.getInstance().getCurrentUserId()
				, cllxId, new BaseResponseCallBack<List<IDText>>() {
					@Override
					public void onSuccess(BaseResponse<List<IDText>> response) {
						// A failed response still passes its data and false to the callback after
						// the toast.
						if (!response.isSuccess()) {
							ToastUtils.showText(getApplicationContext(), "获取数据失败！" + response.getMsg());
						}
						if (callback != null) {
							callback.onComplete(response.getData(), response.isSuccess());
						}
						hideProgress();
					}

					@Override
					public void onFail(int code, String msg) {
						ToastUtils.showText(getApplicationContext(), "获取数据失败！" + code);
						if (callback != null) {
							callback.onComplete(null, false);
						}
						hideProgress();
					}
				});
	}

	/**
	 * 省市联动第一步
	 */
	public void loadProvinces() {
		List<CityVo> list = cityDbManager.getProvinces();
		provinceAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, list);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * 第二步
	 */
	public void loadCities(int provinceId) {
		// Clears the city first, so a province change never keeps a city from the previous
		// province. The new adapter's own selection sets it again through the city listener.
		selectedCity = null;
		List<CityVo> cities = cityDbManager.getCities(provinceId);
		cityAdapter = new CityAdapter(context, android.R.layout.simple_spinner_item, cities);
		citySpinner.setAdapter(cityAdapter);
		cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * 绑定事件
	 */
	@Override
	protected void initData() {
		langChaoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LCShiChangFangAnSearchActivity.start(AddFangAnDengJiActivity.this);
			}
		});

		addDisplayText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null list means the types were never loaded. In that case the row is added
				// only after a successful fetch.
				boolean cllxTypeListEmpty = cllxTypeList == null;
				if(cllxTypeListEmpty) {
					loadCllxTypes(new CompletionCallback() {
						@Override
						public void onComplete(Object data, boolean isSuccess) {
							if(isSuccess) {
								addDetailItem(null);
							}
							hideProgress();
						}
					});
				}else {
					addDetailItem(null);
				}
				Log.d("AddFangAnDengJiActivity", "onClick() called with: v = [" + v + "]");
			}
		});

		selectDistributorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddFangAnDengJiActivity.this, FangAnJingXiaoShangActivity.class);
				// The current distributor is handed to the picker; its result arrives under
				// distributorRequestCode.
				intent.putExtra("data", selectedDistributor);
				startActivityForResult(intent, distributorRequestCode);
			}
		});

		// 方案类型
		planTypeSpinner.setOnItemSelectedListener(this);

		startDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The calendars are created lazily with the current date, so the picker opens
				// there the first time.
				if (startCalendar == null) {
					startCalendar = Calendar.getInstance();
				}
				showDatePicker(startCalendar, startDateText, startDatePicker);
			}
		});

		endDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (endCalendar == null) {
					endCalendar = Calendar.getInstance();
				}
				showDatePicker(endCalendar, endDateText, endDatePicker);
			}
		});

		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CityVo city = (CityVo) parent.getItemAtPosition(position);
				selectedProvince = city;
				// Every province change reloads the cities from the local database.
				loadCities(city.getId());
				// While editing, every province selection, not only the first, tries to reselect
				// the saved city id.
				if (editingPlan == null) {
					return;
				}
				String cityId = editingPlan.getCityId();
				if (TextUtils.isEmpty(cityId)) {
					return;
				}
				// The city adapter was just replaced by loadCities, so the saved city is looked up
				// in the new province's list.
				final int cityPosition = cityAdapter.findPositionById(Integer.parseInt(cityId));
				citySpinner.postDelayed(new Runnable() {
					@Override
					public void run() {
						citySpinner.setSelection(cityPosition);
						hideProgress();
					}
				}, 200);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				CityVo cityVo = (CityVo) parent.getItemAtPosition(position);
				selectedCity = cityVo;
				notifyCityChanged(cityVo.getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		khlxLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Launches the customer type picker with the current list; the result returns
				// under khlxRequestCode.
				new RelatedZhongDuanTypeSelectActivity.LaunchBuilder()
						.setActivity(AddFangAnDengJiActivity.this)
						.setRequestCode(khlxRequestCode)
						.setData(khlxList)
						.start();
			}
		});
	}

	public void notifyCityChanged(int cityId) {
	}

	/**
	 * Picks a month for the given calendar and label. A new dialog is built only when the one
	 * passed in is null.
	 */
	public void showDatePicker(final Calendar calendar, final TextView textView, DatePickerDialog datePickerDialog) {
		// The one-element array lets the confirm listener reach the dialog that is being assigned
		// in the same statement.
		final DatePickerDialog[] _dialog = {datePickerDialog};
		if (_dialog[0] == null) {
			_dialog[0] = new DatePickerDialog(context, calendar.getTimeInMillis(), new MyDialog.MyDialogListener() {
				@Override
				public void onClickListener() {
					// Writes the pick into the calendar passed in, which is startCalendar or
					// endCalendar itself. For example, Calendar.MONTH 2 on the start label becomes
					// year年3月初.
					calendar.setTime(_dialog[0].getCalendar().getTime());
					int month = calendar.get(Calendar.MONTH);
					String result;
					if (textView.getId() == R.id.tv_start_date) {
						result = String.format("%d年%d月初", calendar.get(Calendar.YEAR), month + 1);
					} else {
						result = String.format("%d年%d月底", calendar.get(Calendar.YEAR), month + 1);
					}
					textView.setText(result);
					// 重新计算金额
					updateTotal();
				}
			});
			_dialog[0].setMaxYear(Calendar.getInstance().get(Calendar.YEAR) + 1);
		}
		// Moves the dialog to the calendar's current date before each show, so it opens on the
		// last confirmed pick.
		_dialog[0].onDateChanged(null, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		_dialog[0].show();
	}

	/**
	 * These must stay distinct from each other and from the four layout codes, because
	 * onActivityResult switches on all of them. The value 101 matches the literal used for the
	 * product picker.
	 */
	private final int productRequestCode = 101;
	private final int distributorRequestCode = 100;
	private final int khlxRequestCode = 102;


	/**
	 * 初始化View
	 */
	@Override
	protected void initViews() {
		bindViews();

		// Plan number, name and content can be set only by code: from the edit record or from
		// fillFromLangChao. Since buildParams requires a name, a new plan needs one of those
		// sources.
		planNoEdit.setEnabled(false);
		planNameEdit.setEnabled(false);
		planContentEdit.setEnabled(false);

		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back(v);
			}
		});
		titleBar.addAction(new JTitleBar.TextAction("提交") {
			@Override
			public void performAction(View view) {
				if (isRapidClick()) {
					return;
				}
				// The time is stamped before validation, so a second tap within two seconds is
				// ignored even when the first one fails validation.
				lastSubmitTime = System.currentTimeMillis();
				submit();
			}
		});
	}

	private long lastSubmitTime;

	private final long submitIntervalMs = 2000;

	/**
	 * lastSubmitTime starts at 0, so the first tap always passes.
	 */
	private boolean isRapidClick() {
		return System.currentTimeMillis() - lastSubmitTime < submitIntervalMs;
	}


	/**
	 * 创建请求参数
	 */
	private RequestParams buildParams() {
		// Runs on the submit thread. Each failed check shows one toast and returns null, and the
		// order of the checks decides which message the user sees first.
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("fah", planNoEdit.getText().toString().trim());
		String famc = planNameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(famc)) {
			showToast("方案名称不能为空！");
			return null;
		}
		params.put("famc", famc);
		params.put("fanr", planContentEdit.getText().toString().trim());
		String xmfzr = projectLeaderEdit.getText().toString().trim();
		params.put("xmfzr", xmfzr);
		if (TextUtils.isEmpty(xmfzr)) {
			showToast("项目负责人不能为空！");
			return null;
		}
		if (selectedProvince == null) {
			showToast("请选择城市！");
			return null;
		}

		params.put("pid", selectedProvince.getId());
		// The city is optional, while the province is required.
		if (selectedCity != null) {
			params.put("cid", selectedCity.getId());
		}
		// 经销商ID
		if (selectedDistributor == null || selectedDistributor.getId() == 0) {
			showToast("经销商不能为空！");
			return null;
		}
		params.put("jxsid", selectedDistributor.getId());

		if (startCalendar == null) {
			showToast("开始时间不能为空！");
			return null;
		}
		if (endCalendar == null) {
			showToast("结束时间不能为空！");
			return null;
		}

		// 统计活动月数
		int hdys = countMonths(startCalendar, endCalendar);
		if (hdys <= 0) {
			showToast("开始时间不能比结束时间小！");
			return null;
		}
		// 起始年
		int startYear = startCalendar.get(Calendar.YEAR);

		// Together with the check above, this keeps hdys between 1 and 12.
		if (startYear != endCalendar.get(Calendar.YEAR)) {
			showToast("活动时间不能跨年！");
			return null;
		}

		params.put("hdys", hdys);
		params.put("startYear", startYear);
		// Calendar months are zero-based, so 1 is added before formatting.
		params.put("startMonth", DateUtils.formatMonth(startCalendar.get(Calendar.MONTH) + 1));
		params.put("endYear", endCalendar.get(Calendar.YEAR));
		params.put("endMonth", DateUtils.formatMonth(endCalendar.get(Calendar.MONTH) + 1));

		// 陈列明细
		int displayCount = detailContainer.getChildCount();
		if (displayCount == 0) {
			showToast("陈列明细不能为空！");
			return null;
		}

		List<Map<String, String>> detailList = new ArrayList<Map<String, String>>();

		// Level-1 and level-2 ids go into one set. The same level-1 type may appear again only
		// when each of those rows uses a different sub-type.
		Set<String> cllxIdSet = new HashSet<String>();
		for (int i = 0; i < displayCount; i++) {
			View itemView = detailContainer.getChildAt(i);
			FormDetailHolder holder = (FormDetailHolder) itemView.getTag();
			if (holder == null) {
				// Views without a holder tag, such as the four single layouts, get a fresh holder
				// over their own children.
				holder = new FormDetailHolder(itemView);
			}

			Map<String, String> detailMap = new HashMap<String, String>();

			KhCllxVo user = (KhCllxVo) holder.getTypeSpinner().getSelectedItem();
			String typeId = user == null ? null : user.getCllxId();
			if (TextUtils.isEmpty(typeId)) {
				showToast("请填写完整数据提交！陈列类型不能为空！");
				return null;
			}
			IDText user2 = (IDText) holder.getChildTypeSpinner().getSelectedItem();
			String typeId2 = user2 == null ? "" : user2.getId();

			String clgg = holder.getGuigeText().getText().toString().trim();
			if (TextUtils.isEmpty(clgg)) {
				showToast(user.getCllxName() + " 陈列规格不能为空！");
				return null;
			}
			detailMap.put("clgg", clgg);

			// An empty sub-type id, as with the 请选择 placeholder or a null selection, submits the
			// level-1 type with cllxjb 1. Otherwise the sub-type id is sent with cllxjb 2.
			if (TextUtils.isEmpty(typeId2)) {
				detailMap.put("cllxId", typeId);
				detailMap.put("cllxjb", "1");

				if (cllxIdSet.contains(typeId)) {
					showToast(user.getCllxName() + " 陈列类型不能一致！");
					return null;
				}

				cllxIdSet.add(typeId);
				// 添加类型ID
			} else {
				detailMap.put("cllxId", typeId2);
				detailMap.put("cllxjb", "2");
				if (cllxIdSet.contains(typeId2)) {
					showToast(user.getCllxName() + " 二级分类 " + user2.getText() + "不能一致！");
					return null;
				}
				cllxIdSet.add(typeId2);
			}

			List<FenXiangHuiProductBean> beans = holder.getFxhProductList();
			if (beans == null || beans.isEmpty()) {
				showToast("请填写完整数据提交！陈列产品不能为空！");
				return null;
			}
			StringBuilder pids = new StringBuilder();
			// Product ids are comma-joined; for example, spids 7 and 9 give "7,9". The
			// deleteCharAt is safe because the empty case already returned.
			for (FenXiangHuiProductBean bean : beans) {
				pids.append(bean.getSpid()).append(',');
			}
			pids.deleteCharAt(pids.length() - 1);
			detailMap.put("pids", pids.toString());


			// 陈列柜（组）
			String clgs = holder.getProcessEdit().getText().toString().trim();
			if (TextUtils.isEmpty(clgs)) {
				showToast("请填写完成数据提交！陈列柜（组）数不能为空！");
				return null;
			}
			detailMap.put("clgs", clgs);

			// 月费用
			String gyfy = holder.getOverheadEdit().getText().toString().trim();
			if (TextUtils.isEmpty(gyfy)) {
				showToast("请填写完成数据提交！陈列柜（组）/月费用不能为空！");
				return null;
			}
			detailMap.put("gyfy", gyfy);

			// 客户销量
			detailMap.put("khxl", holder.getSalesEdit().getText().toString().trim());

			// 陈列费用
			String clfy = holder.getFajeText().getText().toString().trim();
			if (TextUtils.isEmpty(clfy)) {
				showToast("请填写完成数据提交！陈列费用不能为空！");
				return null;
			}
			// The amount comes from the row's computed text, which updateTotal keeps in step with
			// the edits.
			detailMap.put("je", clfy);

			detailList.add(detailMap);
		}
		// 客户类型数据
		if (khlxList != null && !khlxList.isEmpty()) {
			StringBuilder khlxIds = new StringBuilder();
			// Entries with blank ids are skipped. The trailing comma is removed only when
			// something was appended, so all-blank ids send an empty string.
			for(IDText text : khlxList) {
				if(!TextUtils.isEmpty(text.getId())) {
					khlxIds.append(text.getId()).append(',');
				}
			}
			if(!TextUtils.isEmpty(khlxIds)) {
				khlxIds.deleteCharAt(khlxIds.length() - 1);
			}
			params.put("khlxids", khlxIds.toString());
		}
		// Details go as a JSON array of string maps. The total is the text last written by
		// updateTotal, not recomputed here.
		params.put("famx", new Gson().toJson(detailList));
		params.put("faje", totalAmountText.getText().toString().trim());

		return params;
	}

	@UiThread
	private void showToast(final String msg) {
		// Posts to the UI thread, because buildParams calls this from the submit thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils.showText(getApplicationContext(), msg);
			}
		});
	}

	private final String uploadUrl = "http://server.example:8089/Platform/dudao/mobile/JsFa_v6.aspx";

	/**
	 * 提交表单信息
	 */
	private void submit() {
		// A plain thread is needed because the synchronous client blocks and runs its callbacks on
		// the calling thread. For that reason every callback below moves its UI work with
		// runOnUiThread.
		new Thread() {
			@Override
			public void run() {
				final RequestParams params = buildParams();
				if (params == null) {
					hideProgress();
					return;
				}
				Log.d("AddFangAnDengJiActivity", "上传参数：" + params.toString());
				HttpUtils.getSyncClient().post(uploadUrl, params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showProgress("正在提交数据...");
							}
						});
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									String msg = new String(responseBody, "UTF-8");
									JSONObject jsonObject = new JSONObject(msg);
									// A reply without "result" is treated as a failure and shows
									// the raw body. Any other result than "success" shows the
									// reply's msg field.
									if (!jsonObject.has("result")) {
										ToastUtils.showText(getApplicationContext(), "提交失败：" + msg);
										return;
									}
									String result = jsonObject.getString("result");
									boolean isSuccess = "success".equals(result);
									if (isSuccess) {
										ToastUtils.showText(getApplicationContext(), "提交成功！");
										setResult(RESULT_OK);
										finish();
									} else {
										msg = jsonObject.getString("msg");
										ToastUtils.showText(getApplicationContext(), "提交失败：" + msg);
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtils.showText(getApplicationContext(), "提交失败：" + e.getMessage());
								}
								hideProgress();
							}
						});
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideProgress();
								ToastUtils.showText(getApplicationContext(), "提交数据失败，code：" + statusCode);
							}
						});
					}

				});
			}
		}.start();
	}

	/**
	 * 计算活动月数
	 */
	public int countMonths(Calendar startCalendar, Calendar endCalendar) {
		// Counts calendar months inclusively and ignores days. For example, start index 10 in year
		// A and end index 1 in year A+1 give (A+1)*12+1 − (A*12+10) + 1 = 4. A null calendar gives
		// 0.
		if (startCalendar == null || endCalendar == null) {
			return 0;
		}
		int startYear = startCalendar.get(Calendar.YEAR);
		int endYear = endCalendar.get(Calendar.YEAR);
		int startMonth = startCalendar.get(Calendar.MONTH);
		int endMonth = endCalendar.get(Calendar.MONTH);

		int startMonths = startYear * 12 + startMonth;
		int endMonths = endYear * 12 + endMonth;
		return endMonths - startMonths + 1;
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.add_fangandengji_layout);
	}

	@Override
	public void onClick(View v) {
		// Only the ll_cllx rows of the four single layouts register this activity as their click
		// target.
		switch (v.getId()) {
			case R.id.ll_cllx:
				openCllxSelector();
				break;
		}
	}

	// 当前选择的陈列类型
	private String currentCllxType = "adcl";

	private void openCllxSelector() {
		// The request code is taken from the current layout, so onActivityResult writes the joined
		// names into that layout's name text. An unknown type keeps storeType.
		int requestCode = storeType;
		switch (currentCllxType) {
			case "adcl":
				requestCode = storeType;
				break;
			case "gpjcl":
				requestCode = bottleType;
				break;
			case "hzjcl":
				requestCode = boxDisplayType;
				break;
			case "hzjzgcl":
				requestCode = boxCabinetType;
				break;
		}
		Intent intent = new Intent(this, ChenLieLeiXingSelectActivity.class);
		if (selectedCllxList != null) {
			intent.putExtra("data", selectedCllxList);
		}
		startActivityForResult(intent, requestCode);
	}

	public final int storeType = 1;

	public final int boxCabinetType = 2;

	public final int bottleType = 3;

	public final int boxDisplayType = 4;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Spinner items are plain strings. Reselecting the current type returns before
		// selectedCllxList is cleared. An unmatched label changes no layout but still clears it.
		String type = (String) parent.getItemAtPosition(position);
		if ("按店陈列".equals(type)) { // 按店陈列
			// currentCllxType starts as adcl, so picking 按店陈列 first leaves the container as it is.
			if ("adcl".equals(currentCllxType)) {
				return;
			}
			currentCllxType = "adcl";
			showStoreLayout();
		} else if ("盒装酒专柜陈列".equals(type)) {// 盒装酒专柜陈列
			if ("hzjzgcl" == currentCllxType) {
				return;
			}
			currentCllxType = "hzjzgcl";
			showBoxCabinetLayout();
		} else if ("光瓶酒陈列".equals(type)) {// 光瓶酒陈列
			if ("gpjcl".equals(currentCllxType)) {
				return;
			}
			currentCllxType = "gpjcl";
			showBottleLayout();
		} else if ("盒装酒陈列".equals(type)) { // 盒装酒陈列
			if ("hzjcl".equals(currentCllxType)) {
				return;
			}
			currentCllxType = "hzjcl";
			showBoxDisplayLayout();
		}
		selectedCllxList = null;
	}

	/**
	 * 显示盒装酒陈列布局
	 */
	private void showBoxDisplayLayout() {
		// Each layout is inflated once and reused. removeAllViews also discards any rows added by
		// addDetailItem.
		if (boxDisplayView == null) {
			boxDisplayView = getLayoutInflater().inflate(R.layout.add_fangan_hzjcl_layout, null);
			bindBoxDisplayViews(boxDisplayView);
		}
		detailContainer.removeAllViews();
		detailContainer.addView(boxDisplayView);
	}

	/**
	 * 显示光瓶酒陈列布局
	 */
	private void showBottleLayout() {
		if (bottleView == null) {
			bottleView = getLayoutInflater().inflate(R.layout.add_fangan_gpjcl_layout, null);
			bindBottleViews(bottleView);
		}
		detailContainer.removeAllViews();
		detailContainer.addView(bottleView);
	}

	View boxCabinetView;

	/**
	 * 显示盒装酒专柜陈列布局
	 */
	private void showBoxCabinetLayout() {
		if (boxCabinetView == null) {
			boxCabinetView = getLayoutInflater().inflate(R.layout.add_fangan_hzjzgchenlie_layout, null);
			bindBoxCabinetViews(boxCabinetView);
		}
		detailContainer.removeAllViews();
		detailContainer.addView(boxCabinetView);
	}

	View storeView;

	/**
	 * 显示按店陈列布局
	 */
	private void showStoreLayout() {
		if (storeView == null) {
			storeView = getLayoutInflater().inflate(R.layout.add_fangan_chenlie_layout, null);
			bindStoreViews(storeView);
		}
		detailContainer.removeAllViews();
		detailContainer.addView(storeView);
	}

	LinearLayout storeLayout;
	TextView storeNameText;
	EditText storeProductEdit;
	EditText storeCountEdit;
	EditText storeFeeEdit;
	EditText storeSalesEdit;
	TextView storeAmountText;
	CheckBox storeCheckBox;

	/**
	 * Only fee and count feed the amount watcher. This activity handles the row click and the
	 * rounding checkbox.
	 */
	private void bindStoreViews(View view) {
		storeLayout = view.findViewById(R.id.ll_cllx);
		storeNameText = view.findViewById(R.id.tv_cllxName);
		storeProductEdit = view.findViewById(R.id.et_clcp);
		storeCountEdit = view.findViewById(R.id.et_clds);
		storeFeeEdit = view.findViewById(R.id.et_fy);
		storeSalesEdit = view.findViewById(R.id.et_xlkh);
		storeAmountText = view.findViewById(R.id.tv_faje);
		storeCheckBox = view.findViewById(R.id.cb_qz);

		// Only the fee edit is limited to three decimal places; the count edit has no limit.
		EditTextUtils.limitDecimalPlaces(3, storeFeeEdit);

		storeFeeEdit.addTextChangedListener(amountWatcher);
		storeCountEdit.addTextChangedListener(amountWatcher);

		storeLayout.setOnClickListener(this);
		storeCheckBox.setOnCheckedChangeListener(this);
	}

	LinearLayout boxCabinetLayout;
	TextView boxCabinetNameText;
	EditText boxCabinetProductEdit;
	EditText boxCabinetCountEdit;

	private void bindBoxCabinetViews(View view) {
		boxCabinetLayout = view.findViewById(R.id.ll_cllx);
		boxCabinetNameText = view.findViewById(R.id.tv_cllxName);
		boxCabinetProductEdit = view.findViewById(R.id.et_clcp);
		boxCabinetCountEdit = view.findViewById(R.id.et_clgs);
		boxCabinetFeeEdit = view.findViewById(R.id.et_gyfy);
		boxCabinetSalesEdit = view.findViewById(R.id.et_xlkh);
		boxCabinetAmountText = view.findViewById(R.id.tv_faje);
		boxCabinetCheckBox = view.findViewById(R.id.cb_qz);

		EditTextUtils.limitDecimalPlaces(3, boxCabinetFeeEdit);
		// Count and fee changes recompute the totals.
		boxCabinetCountEdit.addTextChangedListener(amountWatcher);
		boxCabinetFeeEdit.addTextChangedListener(amountWatcher);

		boxCabinetLayout.setOnClickListener(this);
		boxCabinetCheckBox.setOnCheckedChangeListener(this);
	}

	private void bindBottleViews(View view) {
		bottleLayout = view.findViewById(R.id.ll_cllx);
		bottleNameText = view.findViewById(R.id.tv_cllxName);
		bottleProductEdit = view.findViewById(R.id.et_clcp);
		bottleFeeEdit = view.findViewById(R.id.et_pnfy);
		bottleCountEdit = view.findViewById(R.id.et_clgs);
		bottleMgmtFeeEdit = view.findViewById(R.id.et_gyfy);
		bottleSalesEdit = view.findViewById(R.id.et_xlkh);
		bottleAmountText = view.findViewById(R.id.tv_faje);
		bottleCheckBox = view.findViewById(R.id.cb_qz);

		// Both fee edits are limited to three decimal places, but only count and management fee
		// trigger a recomputation.
		EditTextUtils.limitDecimalPlaces(3, bottleMgmtFeeEdit);
		EditTextUtils.limitDecimalPlaces(3, bottleFeeEdit);

		bottleCountEdit.addTextChangedListener(amountWatcher);
		bottleMgmtFeeEdit.addTextChangedListener(amountWatcher);

		bottleLayout.setOnClickListener(this);
		bottleCheckBox.setOnCheckedChangeListener(this);

	}

	private void bindBoxDisplayViews(View view) {
		boxDisplayLayout = view.findViewById(R.id.ll_cllx);
		boxDisplayNameText = view.findViewById(R.id.tv_cllxName);
		boxDisplayProductEdit = view.findViewById(R.id.et_clcp);
		boxDisplayFeeEdit = view.findViewById(R.id.et_pnfy);
		boxDisplayCountEdit = view.findViewById(R.id.et_clgs);
		boxDisplayMgmtFeeEdit = view.findViewById(R.id.et_gyfy);
		boxDisplaySalesEdit = view.findViewById(R.id.et_xlkh);
		boxDisplayAmountText = view.findViewById(R.id.tv_faje);

		EditTextUtils.limitDecimalPlaces(3, boxDisplayMgmtFeeEdit);
		EditTextUtils.limitDecimalPlaces(3, boxDisplayFeeEdit);
		boxDisplayCountEdit.addTextChangedListener(amountWatcher);
		boxDisplayMgmtFeeEdit.addTextChangedListener(amountWatcher);

		boxDisplayCheckBox = view.findViewById(R.id.cb_qz);

		boxDisplayLayout.setOnClickListener(this);
		boxDisplayCheckBox.setOnCheckedChangeListener(this);
	}

	/**
	 * Fetches the display types. Codes -3 and 1 store them in cllxTypeList, while codes -4, -2 and
	 * any other code report failure. The callback always receives null data and only the success
	 * flag.
	 */
	private void loadCllxTypes(final CompletionCallback callback) {
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		requestData(new RequestVo("/Platform/dudao/mobile/SendCllx_dudao_v2.aspx"
				, params, new KhCllxListParser()), new DataCallback<List<KhCllxVo>>() {
			@Override
			public void processData(List<KhCllxVo> data, int code) {
				boolean isSuccess = true;
				switch (code) {
					case -4:
						isSuccess = false;
						ToastUtils.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
						break;
					case -3:
					case 1:
						cllxTypeList = data;
						// 保存到本地数据库
						if (code == -3 || data != null) {
							saveCllxTypes(data);
						}
						break;
					case -2:
						isSuccess = false;
						ToastUtils.showText(getApplicationContext(), "获取数据失败！请检查关联部门");
						break;
					default:
						isSuccess = false;
						break;
				}
				// 隐藏进度条
				hideProgress();
				if (callback != null) {
					callback.onComplete(null, isSuccess);
				}
			}
		}, true, "正在加载陈列类型");
	}

	AdapterView.OnItemSelectedListener typeSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			selectedCllx = (KhCllxVo) parent.getItemAtPosition(position);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	/**
	 * 金额变化监听
	 */
	TextWatcher amountWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			updateTotal();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * 计算单条明细的费用：数量 × 月费用 × 活动月数
	 */
	private String calculateAmount(TextView textView1, TextView textView2, boolean qz) {
		// Multiplies the two texts and the month count as strings through BigDecimalUtils. For
		// example, 2 × 1.5 × 4 months gives 12 at the scale BigDecimalUtils returns. An empty
		// field gives "0.000", and a bad number shows a toast and gives "0.000".
		int months = countMonths(startCalendar, endCalendar);
		String sum = textView1.getText().toString().trim();
		String prodCount = textView2.getText().toString().trim();
		if (TextUtils.isEmpty(prodCount)) {
			return "0.000";
		}
		if (TextUtils.isEmpty(sum)) {
			return "0.000";
		}
		try {
			sum = BigDecimalUtils.multiply(BigDecimalUtils.multiply(sum, prodCount), String.valueOf(months));
			if (qz) {
				// 四舍五入
				BigDecimal bigDecimal = new BigDecimal(sum);
				// Formatter rounds a BigDecimal half-up with %.0f, so 12.5 becomes "13".
				sum = String.format("%.0f", bigDecimal);
			}
			return sum;
		} catch (Exception e) {
			ToastUtils.showText(getApplicationContext(), "请输入正确的值！");
			return "0.000";
		}
	}


	/**
	 * 更新总金额
	 */
	private void updateTotal() {
		// 总金额
		String totalSum = "0";
		boolean qz;
		// Every child of the container counts, including a single layout view, which is wrapped in
		// a fresh holder when it has no tag.
		int count = detailContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = detailContainer.getChildAt(i);
			FormDetailHolder holder = (FormDetailHolder) view.getTag();
			if (holder == null) {
				holder = new FormDetailHolder(view);
			}
			qz = holder.getQzCheckBox().isChecked();
			String sum = calculateAmount(holder.getProcessEdit(), holder.getOverheadEdit(), qz);
			holder.getFajeText().setText(sum);
			// The sum starts from "0" and is added as strings, so an empty container shows 0.
			totalSum = BigDecimalUtils.add(totalSum, sum);
		}
		totalAmountText.setText(totalSum);
	}

	protected void saveCllxTypes(List<KhCllxVo> list) {
		// The DAO is closed right after the save, so each call opens its own instance.
		KhCllxDao khCllxDao = new KhCllxDao(context);
		khCllxDao.saveAll(list);
		khCllxDao.close();
	}

	/**
	 * Fills only the disabled plan fields and shows the source plan's start and end as a hint. The
	 * date calendars are left for the user to set.
	 */
	private void fillFromLangChao(LangChaoSeachShiChangFangAnBean bean) {
		planNoEdit.setText(bean.getRoywsq_bh());
		planNameEdit.setText(bean.getRoywsq_gxm5());
		planContentEdit.setText(bean.getRoywsq_zy());
		StringBuilder sb = new StringBuilder();
		sb.append(bean.getRoywsq_rq3()).append("至").append(bean.getRoywsq_rq4());
		langChaoTimeText.setText("浪潮市场方案起止时间：\n" + sb + "\n请根据实际情况选择正确时间");
		langChaoTimeText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored before any request code is
		// checked.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}
		String name;
		switch (requestCode) {
			case distributorRequestCode:
				// Replaces the distributor with the picker's Node, which buildParams then checks
				// for a nonzero id.
				selectedDistributor = (Node) data.getSerializableExtra("data");
				distributorNameText.setText(selectedDistributor.getName());
				break;
			case storeType:
			case boxCabinetType:
			case boxDisplayType:
			case bottleType:
				// All four layout codes share this branch. The code only decides which name text
				// receives the comma-joined names.
				selectedCllxList = (ArrayList<KhCllxVo>) data.getSerializableExtra("data");
				if (selectedCllxList == null) {
					return;
				}
				name = joinCllxNames();
				setCllxNameText(requestCode, name);
				break;
			case khlxRequestCode:
				khlxList = (ArrayList<IDText>) data.getSerializableExtra("data");
				showKhlxNames(khlxList);
				break;
			case productRequestCode:
				ArrayList<FenXiangHuiProductBean> products = (ArrayList<FenXiangHuiProductBean>) data
						.getSerializableExtra("data");
				// Shows the product count on the remembered row and stores the list that
				// buildParams turns into pids.
				currentRowHolder.getProductNumberText().setText("" + products.size());
				currentRowHolder.getProductNumberText().setVisibility(View.VISIBLE);
				currentRowHolder.setFxhProductList(products);
				break;
			// Results under request code 10000 carry a LangChaoSeachShiChangFangAnBean, which is
			// copied into the plan fields.
			case 10000:
				langChaoBean = (LangChaoSeachShiChangFangAnBean) data.getSerializableExtra("data");
				fillFromLangChao(langChaoBean);
				break;
		}
	}

	private void showKhlxNames(ArrayList<IDText> list) {
		// An empty or null list clears the label instead of leaving old names.
		if(list == null || list.isEmpty()) {
			khlxText.setText("");
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (IDText text : list) {
			sb.append(text.getText()).append(',');
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		khlxText.setText(sb);
	}

	private void setCllxNameText(int requestCode, String name) {
		// Starts with bottleNameText, which the bottleType case and any unknown code keep.
		TextView textView = bottleNameText;
		switch (requestCode) {
			case storeType:
				textView = storeNameText;
				break;
			case bottleType:
				break;
			case boxDisplayType:
				textView = boxDisplayNameText;
				break;
			case boxCabinetType:
				textView = boxCabinetNameText;
				break;
		}
		textView.setText(name);
	}

	/**
	 * Joins the names of selectedCllxList with commas; the callers ensure the list is non-null
	 * first.
	 */
	private String joinCllxNames() {
		StringBuilder sb = new StringBuilder();
		for (KhCllxVo cllx : selectedCllxList) {
			sb.append(cllx.getCllxName()).append(',');
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		updateTotal();
	}
}
