/*
 * Screen for entering or editing a display plan: plan fields, province and city, a distributor, a
 * date range, terminal types, and any number of display rows, each with its own pickers and
 * amounts. initListeners reads the optional plan from the intent, loads provinces from the local
 * city database, then fetches display types from the server before it adds a blank row or fills
 * the form. Pickers are started from the click handlers in initData and their results come back
 * through onActivityResult, keyed by request code. recalcTotal keeps each row's amount and the
 * grand total in step with the inputs. On submit, buildParams validates everything on a worker
 * thread and the form is posted to the server.
 */
package com.ixlevel.work.fangandengji.didui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.ixlevel.utils.EditTextUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.CalendarView;
import com.ixlevel.widget.JTitleBar;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.work.fangandengji.FangAnFenXiangHuiProductSelectActivity;
import com.ixlevel.work.fangandengji.FangAnJingXiaoShangActivity;
import com.ixlevel.work.fangandengji.FangAnProductSelectActivity;
import com.ixlevel.work.fangandengji.RelatedZhongDuanTypeSelectActivity;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.fangandengji.domain.v2.FangAnDengJiListVo;
import com.ixlevel.work.fangandengji.holder.ProductEntryHolder;
import com.ixlevel.work.khda.adapter.CityAdapter;
import com.ixlevel.work.khda.adapter.CllxTypeAdapter;
import com.ixlevel.work.khda.parser.KhCllxListParser;
import com.ixlevel.work.khda.db.CityDBManager;
import com.ixlevel.work.khda.db.KhCllxDao;
import com.ixlevel.work.khda.domain.CityVo;
import com.ixlevel.work.khda.domain.KhCllxVo;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;
import com.ixlevel.work.sale.domain.ProductVo;
import com.ixlevel.work.shichangfangan.LCShiChangFangAnSearchActivity;
import com.ixlevel.work.shichangfangan.bean.LangChaoSeachShiChangFangAnBean;
import com.ixlevel.work.tree.domain.Node;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The activity is its own checked-change listener, and that callback only recalculates the total;
 * each row's rounding checkbox gets its own listener that does the same.
 */
public class AddDiDuiFangAnDengJiActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private JTitleBar titleBar;
	private Spinner splcSpinner;
	private EditText xmfzrEdit;
	private Spinner falxSpinner;
	private EditText fahEdit;
	private EditText famcEdit;
	private EditText fanrEdit;
	private Spinner provinceSpinner;
	private Spinner citySpinner;
	private Spinner areaSpinner;
	private Spinner jxsSpinner;
	private TextView startDateText;
	private TextView endDateText;
	private LinearLayout startDateLayout;
	private LinearLayout endDateLayout;
	private LinearLayout displayLayout;
	private TextView addDisplayView;
	private TextView allFajeText;
	private LinearLayout selJxsLayout;
	private TextView jxsNameText;
	private CityDBManager cityDbManager;
	private CityAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	/**
	 * Null until the first display-type request answers with code 1 or -3, and still null if that
	 * answer carries no data; each new row's spinner gets its own copy of this list.
	 */
	private List<KhCllxVo> cllxList;//陈列类型列表
	private LinearLayout lcLayout;//选择浪潮市场方案
	private TextView lcNameText;
	private TextView lcTimeText;
	/**
	 * Stores whichever display type a spinner using this listener reports into selectedCllx.
	 */
	AdapterView.OnItemSelectedListener cllxSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i,
				long l) {
			KhCllxVo vo = (KhCllxVo) adapterView.getItemAtPosition(i);
			selectedCllx = vo;
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};
	/**
	 * Recalculates every row and the total on each text change, so the amounts follow each
	 * keystroke.
	 */
	TextWatcher totalTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence s, int i, int i1, int i2) {
			recalcTotal();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Set by the province spinner listener; buildParams refuses to submit while it is null.
	 */
	private CityVo selectedProvince;
	/**
	 * Cleared each time loadCities runs, so a city chosen under an earlier province is never sent;
	 * it is optional in buildParams.
	 */
	private CityVo selectedCity;
	private KhCllxVo selectedCllx;
	private LinearLayout zdlxLayout;
	private TextView zdlxText;
	/**
	 * Comes from the distributor picker or is rebuilt from the edited plan; buildParams treats
	 * both null and an id of 0 as no distributor.
	 */
	private Node selectedJxs;
	/**
	 * Request codes that onActivityResult uses to tell the picker results apart; the market plan
	 * search result arrives under 10000 instead.
	 */
	private final int requestProduct = 101;
	private final int requestFenXiangHui = 105;//汾享汇产品
	private final int requestJxs = 100;
	private final int requestZdlx = 102;
	private final int requestStartDate = 103;
	private final int requestEndDate = 104;
	/**
	 * Minimum gap in milliseconds between two accepted submit taps; it is measured against
	 * lastSubmitTime.
	 */
	private final long clickInterval = 2000L;
	private long lastSubmitTime = 0L;
	/**
	 * Terminal types picked for the plan; the picker is opened with the current list, and
	 * buildParams rejects the form when it is null or empty.
	 */
	private ArrayList<IDText> idTexts;
	/**
	 * Opens an empty form: with no "data" extra, editVo stays null and one blank display row is
	 * added once display types have loaded.
	 */
	public static void start(Activity context, int requestCode) {
		Intent intent = new Intent(context, AddDiDuiFangAnDengJiActivity.class);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Opens the form for an existing plan; the plan travels as a serializable "data" extra and is
	 * read back in initListeners.
	 */
	public static void start(Activity context, int requestCode,
			FangAnDengJiListVo vo) {
		Intent intent = new Intent(context, AddDiDuiFangAnDengJiActivity.class);
		intent.putExtra("data", vo);
		context.startActivityForResult(intent, requestCode);
	}
	/**
	 * Null for a new plan; when set, the province listener also restores the saved city.
	 */
	private FangAnDengJiListVo editVo;
	/**
	 * Row whose product or fxh product picker was opened last; onActivityResult writes the picked
	 * list into this row, so a result always lands in the row that was tapped.
	 */
	private ProductEntryHolder currentRowHolder;
	@Override
	protected void initLayout() {
		setContentView(R.layout.add_fangandengji_layout);
	}

	private void findViews() {
		titleBar = (JTitleBar) findViewById(com.hyphenate.easeui.R.id.title_bar);

		splcSpinner = (Spinner) findViewById(R.id.spinnerSplc);
		xmfzrEdit = (EditText) findViewById(R.id.etXmfzr);
		falxSpinner = (Spinner) findViewById(R.id.spinnerFalx);
		fahEdit = (EditText) findViewById(R.id.etFah);
		famcEdit = (EditText) findViewById(R.id.etFamc);
		fanrEdit = (EditText) findViewById(R.id.etFanr);
		provinceSpinner = (Spinner) findViewById(R.id.select_province_sp);
		citySpinner = (Spinner) findViewById(R.id.select_city_sp);
		areaSpinner = (Spinner) findViewById(R.id.select_area_sp);
		jxsSpinner = (Spinner) findViewById(R.id.spinnerJxs);
		startDateText = (TextView) findViewById(R.id.tv_start_date);
		endDateText = (TextView) findViewById(R.id.tv_end_date);
		startDateLayout = (LinearLayout) findViewById(R.id.ll_startDate);
		endDateLayout = (LinearLayout) findViewById(R.id.ll_endDate);
		displayLayout = (LinearLayout) findViewById(R.id.ll_annr);
		selJxsLayout = (LinearLayout) findViewById(R.id.ll_seljxs);
		jxsNameText = (TextView) findViewById(R.id.tv_seljxs);
		addDisplayView = (TextView) findViewById(R.id.tv_add_display);
		allFajeText = (TextView) findViewById(R.id.tv_all_faje);
		zdlxLayout = (LinearLayout) findViewById(R.id.ll_zdlx);
		zdlxText = (TextView) findViewById(R.id.tv_zdlx);
		lcLayout = (LinearLayout) findViewById(R.id.ll_sel_lang_chang_shi_chang_fang_an);
		lcNameText = (TextView) findViewById(R.id.tv_lcscfa);
		lcTimeText = (TextView) findViewById(R.id.tv_lang_chao_huo_dong_shijian);
	}

	@Override
	protected void initListeners() {
		// Read before the display types load, so the completion callback can choose between a
		// blank row and a filled form.
		editVo = (FangAnDengJiListVo) getIntent().getSerializableExtra("data");
		cityDbManager = CityDBManager.getInstance(getApplicationContext());
		loadProvinces();
		// Rows are only added after this request answers, because each row's type spinner copies
		// cllxList when it is created. This callback ignores the success flag, so a failed load
		// still adds a row, with an empty type spinner.
		loadCllxTypes(new CompletionCallback() {
			@Override
			public void onComplete(Object data, boolean success) {
				hideProgress();
				if (editVo == null) {
					addDetailRow(null);
				} else {
					fillForm(editVo);
				}
			}
		});

	}

	/**
	 * Copies a saved plan into the form and rebuilds one display row per saved detail; with no
	 * saved details it adds a single blank row instead.
	 */
	private void fillForm(FangAnDengJiListVo vo) {
		if (vo == null) {
			return;
		}
		showProgress("正在绑定数据...");
		//方案信息
		fahEdit.setText(vo.getFah());
		famcEdit.setText(vo.getFamc());
		fanrEdit.setText(vo.getFanr());
		xmfzrEdit.setText(vo.getXmfzr());
		String provinceId = vo.getProvinceId();
		String cityId = vo.getCityId();
		if (!TextUtils.isEmpty(provinceId)) {
			// Integer.parseInt throws on a non-numeric id. The selection is posted with a 200 ms
			// delay, and the province listener then loads that province's cities and picks the
			// saved city.
			final int position = provinceAdapter.findPositionById(Integer.parseInt(provinceId));
			provinceSpinner.postDelayed(new Runnable() {
				@Override
				public void run() {
					provinceSpinner.setSelection(position);
				}
			},200);
		}
		// The raw list is copied into idTexts, so the terminal type picker and buildParams see the
		// saved selection without the picker being reopened.
		List khlxData = vo.getKhlxData();
		if (khlxData != null) {
			idTexts = new ArrayList<>(khlxData);
			showZdlxNames(idTexts);
		}
		//经销商
		jxsNameText.setText(vo.getJxsmc());
		// Builds a node holding only the name and the parsed id, which is enough for the
		// distributor picker and for the non-zero id check in buildParams.
		if(!TextUtils.isEmpty(vo.getJxsId())) {
			selectedJxs = new Node();
			selectedJxs.setName(vo.getJxsmc());
			selectedJxs.setId(Integer.parseInt(vo.getJxsId()));
		}
		//活动日期
		String hdsjShow = vo.getHdsjShow();
		// The display text must split on "-" into exactly two parts, start then end; they are
		// shown with a start-of-month and an end-of-month suffix. Any other shape leaves both date
		// texts unchanged.
		if (!TextUtils.isEmpty(hdsjShow)) {
			String[] hdsjsplit = hdsjShow.split("-");
			if (hdsjsplit.length == 2) {
				String kssj = hdsjsplit[0];
				String jssj = hdsjsplit[1];
				startDateText.setText(kssj + "初");
				endDateText.setText(jssj + "底");
				kssj = kssj.replaceAll("年", "-").replaceAll("月", "-");
				jssj = jssj.replaceAll("年", "-").replaceAll("月", "-");
			}
		}
		//陈列明细
		List<FangAnDengJiListVo.FamxDataBean> famxData = vo.getFamxData();
		// When saved rows exist, the total is recalculated once after all of them are added.
		if (famxData == null || famxData.isEmpty()) {
			addDetailRow(null);
		} else {
			for (FangAnDengJiListVo.FamxDataBean bean : famxData) {
				addDetailRow(bean);
			}
			recalcTotal();
			hideProgress();
		}
	}
	//活动陈列明细条目
	private void addDetailRow(final FangAnDengJiListVo.FamxDataBean bean) {
		// Builds one display row; its holder is stored as the row's tag and the row is appended to
		// displayLayout. A null bean gives a blank row, and a bean fills spec, boxes per group,
		// price, group count, type and product ids.
		final View row = getLayoutInflater().inflate(
				R.layout.di_dui_display_he_xiao_layout, null);

		//所有控件
		final ProductEntryHolder holder = new ProductEntryHolder(row);//控件持有类
		// Caps the price field at three decimal places, the same precision as the "0.000" fallback
		// in calcAmount.
		EditTextUtils.limitDecimalPlaces(3, holder.getZfyEdit()); //限制三位小数
		// Toggling rounding changes only how this row's amount is formatted, so the total is
		// rebuilt.
		holder.getQzCheckBox().setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton,
							boolean b) {
						recalcTotal();
					}
				});
		//检测被监听的控件内容变化调取计算函数重新计算费用总和
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence s, int i, int i1, int i2) {
				recalcTotal();//重新算费用
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		// Group count and price are the two factors of the row amount. Filling these fields from a
		// saved bean also fires this watcher.
		holder.getZsEdit().addTextChangedListener(textWatcher);//组数
		holder.getZfyEdit().addTextChangedListener(textWatcher);//每组销售价格

		// Gives the adapter an empty list when the types have not loaded, so rows can still be
		// built.
		if(cllxList == null) {
			cllxList = new ArrayList<>();
		}
		// Each row gets a separate copy, so later changes to cllxList do not reach rows that
		// already exist.
		CllxTypeAdapter cllxTypeAdapter = new CllxTypeAdapter(context,
				android.R.layout.simple_spinner_item, new ArrayList<>(cllxList));//所有陈列类型列表
		cllxTypeAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);//支持的下拉菜单样式
		holder.getTypeSpinner().setAdapter(cllxTypeAdapter);

		holder.getTypeSpinner().setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int i, long l) {
						//选择陈列
						KhCllxVo vo = (KhCllxVo) adapterView.getItemAtPosition(i);
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
		holder.getDeleteButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						createDialog("提示", "确定删除吗？", new MyDialog.MyDialogListener() {
							@Override
							public void onClickListener() {
								displayLayout.removeView(row);
								recalcTotal();
							}
						}).show();

						Log.d("AddFangAnDengJiActivity",
								"onClick() called with: v = [" + view + "]");
					}
				});
		holder.getProductLayout().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Marks this row before the picker opens; the picker gets the row's
						// current products so it can show them as selected.
						currentRowHolder = holder;
						FangAnProductSelectActivity.start(AddDiDuiFangAnDengJiActivity.this,holder.getProductList(),requestProduct);
					}
				});
		//汾汇享产品
		holder.getFxhProductLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same hand-off as the product picker: the fxh product result is written back into
				// currentRowHolder.
				currentRowHolder = holder;
				ArrayList<FenXiangHuiProductBean> fenxiangHuiList = holder.getFxhProductList();
				FangAnFenXiangHuiProductSelectActivity.startWithSelection(AddDiDuiFangAnDengJiActivity.this,
						fenxiangHuiList,requestFenXiangHui);//启动汾汇享
			}
		});

		//设置填充的数据
		if (bean != null) {
			// These setText calls fire the row's watchers, so the amount is recalculated as the
			// fields fill in.
			holder.getClggEdit().setText(bean.getClgg());
			holder.getMzxsEdit().setText(bean.getMzxs());
			holder.getZfyEdit().setText(bean.getMzhxjg());
			holder.getZsEdit().setText(bean.getZs());
			holder.getTypeSpinner().setSelection(cllxTypeAdapter.findPositionById(bean.getCllxId()));
			// Only the saved product ids come back, which is all the picker and buildParams read.
			if (!TextUtils.isEmpty(bean.getClcpId())) {
				ArrayList<ProductVo> productList = new ArrayList<>();
				for (String pid : bean.getClcpId().split(",")) {
					ProductVo product = new ProductVo();
					product.setPid(pid);
					productList.add(product);
				}
				// The count badge shows the number of ids, so "a,b" gives 2.
				holder.getProductNumberText().setText(productList.size() + "");
				holder.getProductNumberText().setVisibility(View.VISIBLE);
				holder.setProductList(productList);
			}
		}

		// recalcTotal and buildParams read the holder back from this tag; if the tag is missing,
		// both wrap the view in a new holder.
		row.setTag(holder);
		displayLayout.addView(row);
	}




	/**
	 * Provinces come from the local city database, not the server; the spinner then holds CityVo
	 * items, which the listener casts.
	 */
	public void loadProvinces() {
		List<CityVo> provices = cityDbManager.getProvinces();
		provinceAdapter = new CityAdapter(context,
				android.R.layout.simple_spinner_item, provices);
		provinceSpinner.setAdapter(provinceAdapter);
		provinceAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Replaces the city adapter each time, so the city list always matches the province that was
	 * just selected.
	 */
	public void loadCities(int provinceId) {
		selectedCity = null;
		List<CityVo> cityVoList = cityDbManager.getCities(provinceId);
		cityAdapter = new CityAdapter(context,
				android.R.layout.simple_spinner_item, cityVoList);
		citySpinner.setAdapter(cityAdapter);
		cityAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
	}
	/**
	 * Last market plan returned by the search screen; its fields are copied into the form by
	 * fillLcBean.
	 */
	private LangChaoSeachShiChangFangAnBean shiChangBean;
	@Override
	protected void initData() {
		// The search screen's result is handled in onActivityResult under request code 10000.
		lcLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LCShiChangFangAnSearchActivity.start(AddDiDuiFangAnDengJiActivity.this);
			}
		});
		addDisplayView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// If the types have never loaded, they are fetched first and a row is added only
				// when the fetch succeeds; otherwise the row is added at once.
				boolean cllxListEmpty = cllxList == null;
				if (cllxListEmpty) {
					loadCllxTypes(new CompletionCallback() {
						@Override
						public void onComplete(Object data, boolean success) {
							if(success) {
								addDetailRow(null);
							}
							hideProgress();
						}
					});
				} else {
					addDetailRow(null);
				}

				Log.d("AddFangAnDengJiActivity",
						"onClick() called with: v = [" + view + "]");
			}
		});

		//选择经销商：
		selJxsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent fangAnJingXiaoShang = new Intent(AddDiDuiFangAnDengJiActivity.this, FangAnJingXiaoShangActivity.class);
				// Passes the current distributor, possibly null, so the picker opens with it.
				fangAnJingXiaoShang.putExtra("data", selectedJxs);//带入当前经销商
				startActivityForResult(fangAnJingXiaoShang, requestJxs);//拿回选择的经销商
			}
		});
		startDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both date fields open the same calendar screen; only the request code tells
				// onActivityResult which date to set.
				startActivityForResult(new Intent(context, CalendarView.class),
						requestStartDate);
			}
		});
		endDateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, CalendarView.class),
						requestEndDate);
			}
		});
		//省
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Each province change reloads the cities. When editing, the saved city is
				// selected 200 ms later and the progress shown by fillForm is hidden.
				CityVo cityVo = (CityVo) adapterView.getItemAtPosition(i);
				selectedProvince = cityVo;
				loadCities(cityVo.getId());//根据省地区id加载市列表
				if (editVo == null) {
					return;
				}
				String cityId = editVo.getCityId();
				if (!TextUtils.isEmpty(cityId)) {
					// Integer.parseInt throws if the saved city id is not numeric.
					final int position = cityAdapter.findPositionById(Integer.parseInt(cityId));//通过地区id得到在市列表中的位置
					citySpinner.postDelayed(new Runnable() {
						@Override
						public void run() {
							citySpinner.setSelection(position);//跳转到这个位置
							hideProgress();
						}
					},200);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				CityVo vo = (CityVo) adapterView.getItemAtPosition(i);
				// The city reported here becomes the submitted "cid" and is passed to
				// onAreaSelected.
				selectedCity = vo;
				onAreaSelected(selectedCity.getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		zdlxLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is started with the current idTexts; its result replaces idTexts
				// wholesale.
				RelatedZhongDuanTypeSelectActivity.LaunchBuilder builder = new RelatedZhongDuanTypeSelectActivity.LaunchBuilder();
				builder.setActivity(AddDiDuiFangAnDengJiActivity.this)
						.setRequestCode(requestZdlx).setData(idTexts).start();
			}
		});
	}
	public void onAreaSelected(int cityId) {

	}
	@Override
	protected void initViews() {
		findViews();
		// Plan number, name and content cannot be typed in; they are set by fillLcBean or
		// fillForm.
		fahEdit.setEnabled(false);
		famcEdit.setEnabled(false);
		fanrEdit.setEnabled(false);
		titleBar.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back(view);
			}
		});
		titleBar.addAction(new JTitleBar.TextAction("提交") {
			@Override
			public void performAction(View view) {
				// The time is stamped before submit runs, so a second tap within two seconds is
				// ignored even when the first attempt failed validation. Example: taps at 0 ms and
				// 1500 ms give one submit; a tap at 2500 ms passes again.
				if (isRapidRepeat()) {
					return;
				}
				lastSubmitTime = System.currentTimeMillis();
				submit();//提交 组建参数，执行提交网络请求
			}
		});
	}
	/**
	 * 是否快速重复提交 当上一次提交时间和这次点击提交的时间小于一定时长认为是快速重复
	 */
	private boolean isRapidRepeat() {
		return System.currentTimeMillis() - lastSubmitTime < clickInterval;
	}


	private RequestParams buildParams() {
		// Checks run in order: name, province, distributor, both dates and their order, at least
		// one row, then each row's fields, then terminal types. The first failure shows a toast
		// and returns null, and submit treats null as stop. This runs on the worker thread started
		// by submit.
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("fah", fahEdit.getText().toString().trim());
		String muchang = famcEdit.getText().toString().trim();
		// Only the plan name is required; plan number, content and project lead may be sent empty.
		if (TextUtils.isEmpty(muchang)) {
			showToast("方案名称不能为空！");
			return null;
		}
		params.put("famc", muchang);
		params.put("fanr", fanrEdit.getText().toString().trim());
		params.put("xmfzr", xmfzrEdit.getText().toString().trim());
		if (selectedProvince == null ) {
			showToast("请选择城市！");
			return null;
		}
		params.put("pid", selectedProvince.getId());
		if (selectedCity != null) {
			params.put("cid", selectedCity.getId());
		}
		// A node with id 0 counts as no distributor.
		if (selectedJxs == null||selectedJxs.getId()==0) {
			showToast("经销商不能为空！");
			return null;
		}

		params.put("jxsid", selectedJxs.getId());

		String startDate = startDateText.getText().toString().trim();
		String endDate = endDateText.getText().toString().trim();
		if (TextUtils.isEmpty(startDate)) {
			showToast("开始时间不能为空！");
			return null;
		}
		if (TextUtils.isEmpty(endDate)) {
			showToast("结束时间不能为空！");
			return null;
		}
		// Compares the calendars, not the texts; the calendars are set only by the date pickers
		// and by fillLcBean.
		if (startCalendar.compareTo(endCalendar) > 0) {
			showToast("开始时间不能比结束时间小！");
			return null;
		}
		params.put("kssj",startDate);
		params.put("jssj",endDate);
		//陈列明细
		int childCount = displayLayout.getChildCount();
		// Rows come from displayLayout's children, so a deleted row is never submitted.
		if (childCount == 0) {
			showToast("陈列明细不能为空！");
			return null;
		}
		List<String> displayItems = new ArrayList<>();//陈列类型名称
		List<Map<String, Object>> displayList = new ArrayList<>();
		Set<String> types = new HashSet<>();
		// Holds one dedupe key per row; a duplicate key rejects the whole form.
		Set<String> displayBuffer = new HashSet<>();
		// Sorting uses China locale collation, so names and ids sort by that collation rather than
		// by raw char codes.
		Collator instance = Collator.getInstance(Locale.CHINA);
		//构造陈列明细，并以 陈列类型id+产品id+每组箱数 去重
		for (int i = 0; i < childCount; i++) {
			View childView = displayLayout.getChildAt(i);//获取每个条目
			ProductEntryHolder holder = (ProductEntryHolder) childView
					.getTag();//holder 中包含了陈列明细的全部信息
			// A row missing its tag is wrapped in a new holder, which reads the same views.
			if (holder == null) {
				holder = new ProductEntryHolder(childView);
			}
			Map<String, Object> map = new HashMap<>();//陈列明细缓存

			//陈列规格
			String clzhfs = holder.getClggEdit().getText().toString().trim();
			if (TextUtils.isEmpty(clzhfs)) {
				showToast("请填写完整数据提交！陈列规格不能为空！");
				return null;
			}
			map.put("clgg", clzhfs);
			//去重标识
			StringBuilder displayText = new StringBuilder();

			//陈列类型
			KhCllxVo cllxVo = (KhCllxVo) (holder.getTypeSpinner()
					.getSelectedItem());
			// Guards against a spinner with no selection, as in a row built while the type list
			// was empty.
			String cllxId = cllxVo == null ? null : cllxVo.getCllxId();
			if (TextUtils.isEmpty(cllxId)) {
				showToast("请填写完整数据提交！陈列类型不能为空！");
				return null;
			}
			displayText.append(cllxId);

			String cllxName = cllxVo.getCllxName();
			displayItems.add(cllxName);

			//保存陈列类型 ddjxlid
			map.put("ddjxlid", cllxId);
			types.add(cllxId);
			//陈列产品
			List<ProductVo> pros = holder.getProductList();
			if (pros == null || pros.isEmpty()) {
				showToast("请填写完整数据提交！陈列产品不能为空！");
				return null;
			}
			StringBuilder products = new StringBuilder();
			// The sent "pids" keep the picked order, while the key uses the sorted ids, so the
			// same products picked in a different order still count as a duplicate. Example: ids
			// "5","12" and "12","5" both give "125".
			List<String> sortedPids = new ArrayList<>();
			//构造陈列产品
			for (ProductVo pro : pros) {
				products.append(pro.getPid());
				products.append(',');
				sortedPids.add(pro.getPid());
			}
			// The list was checked non-empty above, so there is a trailing comma to drop.
			products.deleteCharAt(products.length() - 1);
			//排序后的产品id拼入去重标识
			Collections.sort(sortedPids, instance);
			for (String pid : sortedPids) {
				displayText.append(pid);
			}
			//汾享汇陈列产品 fxhpids
			List<FenXiangHuiProductBean> fxhproductList = holder.getFxhProductList();
			if (fxhproductList == null || fxhproductList.isEmpty()) {
				showToast("请填写完整数据提交！汾享汇陈列产品不能为空！");
				return null;
			}
			StringBuilder fxhpids = new StringBuilder();
			//spid 逗号分隔
			for (FenXiangHuiProductBean fxhPro : fxhproductList) {
				fxhpids.append(fxhPro.getSpid());
				fxhpids.append(',');
			}
			fxhpids.deleteCharAt(fxhpids.length()-1);
			map.put("pids", products.toString());
			map.put("fxhpids", fxhpids.toString());
			//每组箱数
			String calmsDg = holder.getMzxsEdit().getText().toString()
					.trim();
			if (TextUtils.isEmpty(calmsDg)) {
				showToast("请填写完成数据提交！每组箱数不能为空！");
				return null;
			}
			map.put("mzxs", calmsDg);
			//每组销售价格
			String clcljDg = holder.getZfyEdit().getText().toString()
					.trim();
			if (TextUtils.isEmpty(clcljDg)) {
				showToast("请填写完成数据提交！每组销售价格不能为空！");
				return null;
			}
			map.put("mzhxjg", clcljDg);

			//组数 zs
			String zs = holder.getZsEdit().getText()
					.toString().trim();
			if (TextUtils.isEmpty(zs)) {
				showToast("请填写完成数据提交！组数不能为空！");
				return null;
			}
			// The key is type id, sorted product ids and boxes per group joined with no separator.
			// Example: type "3", ids "12","5", boxes "10" give "312510".
			displayText.append(calmsDg);
			// Set.add returns false when an earlier row built the same key.
			if (!displayBuffer.add(displayText.toString())) {
				showToast("请检查陈列数据，多个陈列 陈列类型、陈列产品、每组箱数不能一致！");
				return null;
			}
			map.put("zs", zs);
			//陈列费用 je
			String zfyDg = holder.getFajeText().getText()
					.toString().trim();
			// The amount is read from the row's amount text written by recalcTotal; it is not
			// recomputed here.
			if (TextUtils.isEmpty(zfyDg)) {
				showToast("请填写完成数据提交！陈列费用不能为空！");
				return null;
			}
			map.put("je", zfyDg);
			displayList.add(map);
		}
		//陈列类型名称字符串
		StringBuilder names = new StringBuilder();
		// The names list has one entry per row, so "ddlxsl" counts rows, not distinct types.
		Collections.sort(displayItems, instance);
		for (String name : displayItems) {
			names.append(name);
			names.append(',');
		}
		if (names.length() > 0) {
			names.deleteCharAt(names.length() - 1);
		}
		params.put("ddlxmcShow", names);
		params.put("ddlxsl", displayItems.size());//陈列类型数量
		//终端类型
		if (idTexts != null && !idTexts.isEmpty()) {
			// The detail JSON, the total and the return of params are all inside this branch, so
			// an empty terminal type list always ends in the toast below.
			StringBuilder zdztBuilder = new StringBuilder();
			List<String> entryItems = new ArrayList<>();
			for (IDText text : idTexts) {
				// Entries with an empty id are left out of both the id list and the name list, so
				// "khlxsl" counts only entries that have an id.
				if (!TextUtils.isEmpty(text.getId())) {
					zdztBuilder.append(text.getId());
					zdztBuilder.append(',');
					entryItems.add(text.getText());
				}
			}
			// TextUtils.isEmpty accepts any CharSequence, so the builder is checked directly
			// before its trailing comma is removed.
			if (!TextUtils.isEmpty(zdztBuilder)) {
				zdztBuilder
						.deleteCharAt(zdztBuilder.length() - 1);
			}
			params.put("khlxids",zdztBuilder.toString());
			params.put("khlxsl", entryItems.size());//终端类型数量
			Collections.sort(entryItems, instance);
			StringBuilder ckhh = new StringBuilder();
			for (String entryItem : entryItems) {
				ckhh.append(entryItem);
				ckhh.append(',');
			}
			if (ckhh.length() > 0) {
				ckhh.deleteCharAt(ckhh.length() - 1);
			}
			params.put("khlxmcShow", ckhh);
			//陈列明细json数据
			Gson gson = new Gson();
			// Gson turns each row map into a JSON object, so "ddfamx" is an array with one object
			// per row in screen order.
			String ddfamx = gson.toJson(displayList);
			params.put("ddfamx", ddfamx);
			String allFaJeText = allFajeText.getText().toString().trim();
			// The total is the figure last written by recalcTotal.
			params.put("faje", allFaJeText);//活动费用

			return params;
		}
		showToast("请填写完成数据提交！终端类型不能为空！");
		return null;
	}

	/**
	 * Posts to the UI thread because buildParams calls it from the worker thread.
	 */
	@UiThread
	private void showToast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtils
						.showText(getApplicationContext(), msg);
			}
		});
	}


	/**
	 * Validation and the request both run on a new thread; each response callback moves its UI
	 * work onto the UI thread itself.
	 */
	private void submit() {
		new Thread() {
			@Override
			public void run() {
				final RequestParams params = buildParams();
				if (params == null) {
					hideProgress();
					return;
				}
				Log.d("AddFangAnDengJiActivity",
						"上传参数：" + params.toString());
				HttpUtils.getSyncClient().post("http://server.example:8089/Platform/ddfa/mobile/DdFash_v3.aspx",
						params, new AsyncHttpResponseHandler() {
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
							public void onSuccess(int i, Header[] headers,
									final byte[] bytes) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											String ret = new String(bytes,
													"UTF-8");
											JSONObject json = new JSONObject(
													ret);
											// A reply without a "result" key is shown as a failure
											// together with the raw response text.
											if (!json.has("result")) {
												ToastUtils
														.showText(
																getApplicationContext(),
																"提交失败：" + ret);
												return;
											}
											String result = json
													.getString("result");
											// Only "success" closes the screen, with RESULT_OK for
											// the activity that started it.
											if ("success".equals(result)) {
												ToastUtils
														.showText(
																getApplicationContext(),
																"提交成功！");
												setResult(RESULT_OK);
												finish();
											} else {
												// getString throws when "msg" is absent; the catch
												// below then shows the exception message instead.
												String msg = json
														.getString("msg");
												ToastUtils
														.showText(
																getApplicationContext(),
																"提交失败：" + msg);
											}
										} catch (Exception e) {
											e.printStackTrace();
											ToastUtils
													.showText(
															getApplicationContext(),
															"提交失败："
																	+ e.getMessage());
										}
										hideProgress();
									}
								});
							}

							@Override
							public void onFailure(final int i,
									Header[] headers, byte[] bytes,
									Throwable throwable) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										hideProgress();
										ToastUtils
												.showText(getApplicationContext(),
														"提交数据失败，code：" + i);
									}
								});
							}
						});
			}
		}.start();
	}

	/**
	 * 活动时间选择
	 */
	private Calendar startCalendar = Calendar.getInstance();
	/**
	 * Both calendars start at the current time, so they pass the order check until a picker or
	 * fillLcBean changes them.
	 */
	private Calendar endCalendar = Calendar.getInstance();
	/**
	 * Pattern shared by parsing picker results, parsing market plan dates and writing the date
	 * texts.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	public void onClick(View view) {
	}


	/**
	 * 加载陈列类型
	 */
		private void loadCllxTypes(final CompletionCallback callback) {
		// Fetches display types for the current user. Codes 1 and -3 keep the data and cache it
		// locally, -2 and -4 show a specific toast, and any other code fails quietly. The callback
		// runs in every case with the success flag.
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		RequestVo vo = new RequestVo(
				"/Platform/ddfa/mobile/SendDdlx_ddhx.aspx", params,
				new KhCllxListParser());
		requestData(vo, new DataCallback<List<KhCllxVo>>() {
			@Override
			public void processData(List<KhCllxVo> data, int code) {
				boolean status = true;
				switch (code) {
				case 1:
				case -3:
					cllxList = data;//陈列活动类型
					// Caches when the code is -3 or when data arrived, so a code 1 reply with no
					// data is not written.
					if (code == -3 || data != null) {
						//保存陈列类型
						saveCllxs(data);
					}
					break;
				case -2:
					ToastUtils
							.showText(getApplicationContext(), "获取数据失败！请检查关联部门");
					status = false;
					break;
				case -4:
					ToastUtils
							.showText(getApplicationContext(), "您的手机没有注册，请注册后使用！");
					status = false;
					break;
				default:
					status = false;
					break;
				}

				// Progress is hidden before the callback runs, so a callback that shows its own
				// progress is not hidden by this call.
				hideProgress();
				if (callback != null) {
					callback.onComplete(null, status);
				}
			}
		}, true, "正在加载陈列类型");
	}

	//计算陈列费用：单价 × 组数，取整时不保留小数
	private String calcAmount(TextView productNameText, TextView zsEdit,
			boolean isQZ) {
		// Amount is price times group count via BigDecimalUtils; an empty factor gives "0.000".
		// When rounding is on, the product is formatted with no decimals; Formatter rounds a
		// BigDecimal half-up, so a product of 37.5 becomes "38".
		String danjia = productNameText.getText().toString().trim();
		String zs = zsEdit.getText().toString().trim();
		if (TextUtils.isEmpty(zs)) {
			return "0.000";
		}
		if (TextUtils.isEmpty(danjia)) {
			return "0.000";
		}
		try {
			String total = BigDecimalUtils.multiply(danjia, zs);
			if (isQZ) {
				BigDecimal b = new BigDecimal(total);
				return String.format("%.0f", b);
			}
			return total;
		} catch (Exception e) {
			// Input that BigDecimal cannot parse shows a toast, and the row counts as "0.000".
			ToastUtils.showText(getApplicationContext(), "请输入正确的值！");
		}
		return "0.000";
	}
	//重新计算活动费用,只更新界面
	private void recalcTotal() {
		// Starts from "0", writes each row's amount into that row, and adds it to the running
		// total with BigDecimalUtils. Example: rows of "37.5" and "12" give a total of 49.5.
		String total = "0";
		int childCount = displayLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View childView = displayLayout.getChildAt(i);
			ProductEntryHolder holder = (ProductEntryHolder) childView
					.getTag();
			if (holder == null) {
				holder = new ProductEntryHolder(childView);
			}
			boolean isQz = holder.getQzCheckBox().isChecked();
			String itemTotal = calcAmount(holder.getZfyEdit(), holder.getZsEdit(), isQz);
			holder.getFajeText().setText(itemTotal);
			total = BigDecimalUtils.add(total, itemTotal);
		}
		allFajeText.setText(total);
	}

	protected void saveCllxs(List<KhCllxVo> data) {
		// Opens a DAO, saves the whole list and closes it on each call.
		KhCllxDao dao = new KhCllxDao(context);
		dao.saveAll(data);
		dao.close();

	}

	//填入浪潮市场方案数据
	private void fillLcBean(LangChaoSeachShiChangFangAnBean bean) {
		//方案号
		fahEdit.setText(bean.getRoywsq_bh());
		//方案名称
		famcEdit.setText(bean.getRoywsq_gxm5());
		//方案内容
		fanrEdit.setText(bean.getRoywsq_zy());
		//起始时间
		StringBuilder sb = new StringBuilder();
		// Shows the plan's own start and end as a hint; the form dates change only if both parse
		// below.
		sb.append(bean.getRoywsq_rq3());
		sb.append("至");
		sb.append(bean.getRoywsq_rq4());
		lcTimeText.setText("浪潮市场方案起止时间：\n"+sb+"\n请根据实际情况选择正确时间");
		lcTimeText.setVisibility(View.VISIBLE);
		try {
			String startDate = bean.getRoywsq_rq3();
			String endDate = bean.getRoywsq_rq4();
			// A plan without both dates leaves the dates to be chosen, as the hint above asks.
			if (startDate == null || endDate == null) {
				return;
			}
			// Slashes become dashes so the dates match the yyyy-MM-dd pattern.
			startDate  = startDate.replaceAll("/", "-");
			endDate = endDate.replaceAll("/", "-");
			// Both dates are parsed before either is applied, so a date that fails to parse
			// leaves both dates as they were.
			Date end = dateFormat.parse(endDate);
			Date start = dateFormat.parse(startDate);
			endCalendar.setTime(end);
			endDateText.setText(dateFormat.format(end));
			startCalendar.setTime(start);
			startDateText.setText(dateFormat.format(start));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a result without an intent leaves the form unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Market plan chosen on the search screen.
		case 10000:
			shiChangBean  = (LangChaoSeachShiChangFangAnBean) data.getSerializableExtra("data");
			fillLcBean(shiChangBean);
			break;
		// The returned node replaces any distributor rebuilt from the edited plan.
		case requestJxs://得到经销商信息
			selectedJxs = (Node) data.getSerializableExtra("data");
			jxsNameText.setText(selectedJxs.getName());
			break;
		case requestStartDate:
			//选择起始开始时间
			String stringExtra = data.getStringExtra("date");
			try {
				// If the returned text fails to parse, neither the calendar nor the shown text
				// changes.
				Date date = dateFormat.parse(stringExtra);
				startCalendar.setTime(date);
				startDateText.setText(stringExtra);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			break;
		case requestEndDate://选择截至时间
			try {
				String stringExtra1 = data.getStringExtra("date");
				Date date = dateFormat.parse(stringExtra1);
				endCalendar.setTime(date);
				endDateText.setText(stringExtra1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		case requestProduct:
			//陈列产品
			ArrayList<ProductVo> productList = (ArrayList<ProductVo>) data
					.getSerializableExtra("data");
			// Replaces this row's products with the picked list, and the badge shows its size.
			currentRowHolder.getProductNumberText().setText(productList.size() + "");
			currentRowHolder.getProductNumberText().setVisibility(View.VISIBLE);
			currentRowHolder.setProductList(productList);
			break;
		case requestFenXiangHui:
			//汾汇享陈列产品
			ArrayList<FenXiangHuiProductBean> fxhlist = (ArrayList<FenXiangHuiProductBean>) data
					.getSerializableExtra("data");
			// Same for fxh products: the list is replaced and the badge shows its size.
			currentRowHolder.getFxhProductNumberText().setText(fxhlist.size() + "");
			currentRowHolder.getFxhProductNumberText().setVisibility(View.VISIBLE);
			currentRowHolder.setFxhProductList(fxhlist);
			break;
		case requestZdlx://终端类型
			// Replaces the whole selection; the names are shown in the order they were returned.
			idTexts = (ArrayList<IDText>) data
					.getSerializableExtra("data");
			showZdlxNames(idTexts);
			break;
		}
	}

	private void showZdlxNames(ArrayList<IDText> idTexts) {
		// Joins the names with commas in stored order, unlike the sorted names that buildParams
		// sends; an empty or null list clears the text.
		if(idTexts!=null&&!idTexts.isEmpty()) {
			StringBuilder names = new StringBuilder();
			for (IDText idText : idTexts) {
				names.append(idText.getText());
				names.append(',');
			}
			if (names.length() > 0) {
				names.deleteCharAt(names.length() - 1);
			}
			zdlxText.setText(names);
		} else {
			zdlxText.setText("");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		// Any checked change reported to the activity rebuilds every row amount and the total.
		recalcTotal();
	}

}
