/*
 * Shows one visit record read-only: it takes a summary object from the "data" extra, asks the
 * server for that record's detail, and fills the screen from the reply. initData reads the summary
 * and starts loadData, whose callback stores the reply in itemVo and passes it to bindData, which
 * shows or fills each section from the record's flags. The click handlers registered in
 * initListeners open detail screens using itemVo, so they rely on that reply having arrived. The
 * customer name and type come from the summary, everything else from the reply, and the static
 * showDdData flag changes how bindData fills the dd check block.
 */
package com.ixlevel.work.khbf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.adapter.ImageGridAdapter;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.DataCallback;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.khbf.domain.FenjiuBfjlShowItemVo;
import com.ixlevel.work.khbf.domain.FenjiuKhbfJlListVo;
import com.ixlevel.work.khbf.parser.FenjiuBfjlShowItemParser;
import com.ixlevel.work.khda.KhbfXlsbMainActivity;
import com.ixlevel.work.khda.KhdaSelectShanpinActivity;
import com.ixlevel.work.sale.OrdersActivity;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FenjiuKhbfItemShowActivity extends BaseActivity {
	
	/**
	 * Static, so one value applies to every instance; when true, bindData overwrites the record's
	 * dd check fields with getJcjgStr, getIsjc, getJcbz and getJcsj before binding.
	 */
	public static boolean showDdData = false;

	private TextView khmcText;
	private TextView khlxText;
	
	private LinearLayout ddLayout;
	private LinearLayout xlsbLayout;
	private LinearLayout cyhdLayout;
	private LinearLayout jpsbLayout;
	private LinearLayout chLayout;
	private LinearLayout jhLayout;
	private LinearLayout pzLayout;
	private LinearLayout bfzjLayout;
	private LinearLayout clmLayout;
	private LinearLayout clggLayout;
	private LinearLayout xyzpLayout;
	private LinearLayout cpLayout;
	private LinearLayout sjpzLayout;
	private ExpandGridView clxyGrid;
	private ExpandGridView sjGrid;
	private LinearLayout diDuiLayout;
	
	private TextView clmText;
	private TextView cyhdStateText;
	private TextView chStateText;
	private TextView chBzText;
	private TextView jhStateText;
	private TextView jhBzText;
	private ExpandGridView imgGrid;
	private TextView contentText;
	
	private LinearLayout khlxLayout;
	
	private TextView displayMsg;
	private TextView displayState;
	private LinearLayout displayStateLayout;
	private TextView displayResult;
	private TextView displayBz;
	private TextView displayDate;
	
	private TextView ddDisplayMsg;
	private TextView ddDisplayState;
	private LinearLayout ddDisplayStateLayout;
	private TextView ddDisplayResult;
	private TextView ddDisplayBz;
	private TextView ddDisplayDate;
	
	private FenjiuKhbfJlListVo listVo;
	private FenjiuBfjlShowItemVo itemVo;
	private ImageGridAdapter imgAdapter;
	
	/**
	 * Decides whether the clgg entry is shown: true when getClsjShow is non-empty, or when
	 * getClzpsl parses to a number above zero, so "3" gives true and "0" with no clsj gives false;
	 * a non-numeric clzpsl makes Integer.parseInt throw NumberFormatException.
	 */
	private boolean hasClgg(FenjiuBfjlShowItemVo bfjl) {
		if (!TextUtils.isEmpty(bfjl.getClsjShow())) {
			return true;
		}
		if (!TextUtils.isEmpty(bfjl.getClzpsl())) {
			if (Integer.parseInt(bfjl.getClzpsl()) > 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Shared by the four section layouts registered in initListeners; each case opens a screen
		// in show mode, keyed by an id read from itemVo.
		switch (v.getId()) {
		case R.id.ll_xlsb:
			Intent intent = new Intent(context, KhbfXlsbMainActivity.class);
			intent.putExtra("isShow", true);
			intent.putExtra("khbfId", itemVo.getKhbfId());
			startActivity(intent);
			break;
		case R.id.ll_jpsb:
			intent = new Intent(context, KHBFJPSBaddActivity.class);
			intent.putExtra("isShow", true);
			intent.putExtra("khbfId", itemVo.getKhbfId());
			startActivity(intent);
			break;
		case R.id.ll_dd:
			intent = new Intent(context, OrdersActivity.class);
			intent.putExtra("isShow", true);
			intent.putExtra("orderId", itemVo.getOrderId());
			startActivity(intent);
			break;
		case R.id.ll_cyhd:
			// The screen opens only when getHasHuoDong parses to a non-zero number: "2" opens it,
			// while null, empty or "0" make the click do nothing.
			String hdzt = itemVo.getHasHuoDong();
			if (TextUtils.isEmpty(hdzt)) {
				return;
			}
			boolean has = Integer.parseInt(hdzt) != 0 ? true : false;
			if (!has) {
				return;
			}
			intent = new Intent(context, KHBFCYHDaddActivity.class);
			intent.putExtra("isShow", true);
			intent.putExtra("hdfabh", itemVo.getHdfabh());
			intent.putExtra("hdfabz", itemVo.getHuoDongBz());
			intent.putExtra("hdje", itemVo.getHuoDongMoney());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initData() {
		listVo = (FenjiuKhbfJlListVo) getIntent().getSerializableExtra("data");
		// Without the summary no request is made, so the screen keeps its layout defaults and only
		// the toast appears.
		if (null == listVo) {
			ToastUtils.showText(getApplicationContext(), "对象未找到！");
			return;
		}
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadData() {
		// The request is keyed by the current user id and the summary's khbfId.
		RequestParams params = new RequestParams();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("khbfId", listVo.getKhbfId());
		requestData(new RequestVo(
				"/Platform/CustomerVisit/mobile/SendOneKhbfjl_v2.aspx",
				params, new FenjiuBfjlShowItemParser()),
				new DataCallback<FenjiuBfjlShowItemVo>() {
					@Override
					public void processData(FenjiuBfjlShowItemVo data,
							int what) {
						// Codes 1 and -3 both bind the reply; -2 and -4 show a message instead.
						// Any other code skips hideProgress.
						switch (what) {
						case 1:
						case -3:
							itemVo = data;
							bindData(itemVo);
							hideProgress();
							break;
						case -2:
							ToastUtils.showText(getApplicationContext(), "加载数据失败！");
							hideProgress();
							break;
						case -4:
							ToastUtils.showText(getApplicationContext(),
									"您的手机号码未注册！你是咋进来的？");
							hideProgress();
							break;
						default:
							break;
						}
					}
				}, true, "正在加载数据...");
	}
	
	/**
	 * Null or empty values render as "未知", so every check line has text after its label.
	 */
	private String textOrUnknown(String value) {
		return TextUtils.isEmpty(value) ? "未知" : value;
	}
	
	private void bindData(FenjiuBfjlShowItemVo bfjl) {
		if (null == bfjl) {
			return;
		}
		
		// Derives the dd check from the first check: hasddcljc becomes the string "true" when
		// getJcjgStr is non-empty and "false" otherwise, which is what the "true" test below
		// reads. With an empty jcjgStr the dd block stays hidden even though the other fields were
		// copied.
		if (showDdData) {// 地堆是否检查，用检查结果是否为空来判断
	        bfjl.setHasddcljc(String.valueOf(!TextUtils.isEmpty(bfjl.getJcjgStr())));
	        bfjl.setDdjcjgStr(bfjl.getJcjgStr());
	        bfjl.setIsjcdd(bfjl.getIsjc());
	        bfjl.setDdjcbz(bfjl.getJcbz());
	        bfjl.setDdjcsj(bfjl.getJcsj());
	      }

	      // The first block is shown only when getHascljc equals the literal "有陈列数据". Its detail
	      // lines appear only when getIsjc is set and not "未检查": "已检查" shows result, note and
	      // time, while null or "未检查" hides the detail layout.
	      if ("有陈列数据".equals(bfjl.getHascljc())) {
	        this.displayMsg.setVisibility(View.VISIBLE);
	        this.displayState.setVisibility(View.VISIBLE);
	        String isjc = bfjl.getIsjc();
	        if ((!TextUtils.isEmpty(isjc)) && (!"未检查".equals(isjc))) {
	          this.displayState.setText("货架陈列检查状态：已检查");
	          this.displayStateLayout.setVisibility(View.VISIBLE);
	          String jcjg = bfjl.getJcjgStr();
	          this.displayResult.setText("货架陈列检查结果：" + textOrUnknown(jcjg));
	          String bz = bfjl.getJcbz();
	          this.displayBz.setText("货架陈列检查备注：" + textOrUnknown(bz));
	          String date = bfjl.getJcsj();
	          this.displayDate.setText("货架陈列检查时间：" + textOrUnknown(date));
	        } else {
	          this.displayState.setText("货架陈列检查状态：未检查");
	          this.displayStateLayout.setVisibility(View.GONE);
	        }
	      }
	      // Same pattern as the block above for the dd fields, but gated by the string "true"
	      // instead of a fixed label.
	      if ("true".equals(bfjl.getHasddcljc())) {
	        this.ddDisplayMsg.setVisibility(View.VISIBLE);
	        this.ddDisplayState.setVisibility(View.VISIBLE);
	        String isjc = bfjl.getIsjcdd();
	        if ((!TextUtils.isEmpty(isjc)) && (!"未检查".equals(isjc))) {
	          this.ddDisplayState.setText("地堆陈列检查状态：已检查");
	          this.ddDisplayStateLayout.setVisibility(View.VISIBLE);
	          String jcjg = bfjl.getDdjcjgStr();
	          this.ddDisplayResult.setText("地堆陈列检查结果：" + textOrUnknown(jcjg));
	          String bz = bfjl.getDdjcbz();
	          this.ddDisplayBz.setText("地堆陈列检查备注：" + textOrUnknown(bz));
	          String date = bfjl.getDdjcsj();
	          this.ddDisplayDate.setText("地堆陈列检查时间：" + textOrUnknown(date));
	        } else {
	          this.ddDisplayState.setText("地堆陈列检查状态：未检查");
	          this.ddDisplayStateLayout.setVisibility(View.GONE);
	        }

	      }

	      bindReserved(bfjl);
	      bindSjPhotos(bfjl);
	      bindDiDuiEntry(bfjl);

		// Unlike the flag-driven sections below, which are only ever set visible and so keep the
		// layout's visibility when their flag is zero, clgg is also set to GONE when absent.
		if (hasClgg(bfjl)) {
			clggLayout.setVisibility(View.VISIBLE);
		} else {
			clggLayout.setVisibility(View.GONE);
		}
		
		khmcText.setText(listVo.getKhmc() + "");
		String khlx = listVo.getKhlxmc();
		if (TextUtils.isEmpty(khlx)) {
			khlxText.setText("");
			khlxLayout.setVisibility(View.GONE);
		} else {
			khlxText.setText(khlx + "");
			khlxLayout.setVisibility(View.VISIBLE);
		}

		
		if(bfjl.getHasXlsb() != 0) {
			xlsbLayout.setVisibility(View.VISIBLE);
		}
		
		if(bfjl.getHasJpqk() != 0) {
			jpsbLayout.setVisibility(View.VISIBLE);
		}
		
		if(bfjl.getHasDdtj() != 0) {
			ddLayout.setVisibility(View.VISIBLE);
		}
		
		// A non-zero getHasCyhd shows the section. Its state text reads "有" only when
		// getHasHuoDong parses non-zero, so "1" gives "有", and reads "无" when that value is empty
		// or zero.
		if(bfjl.getHasCyhd() != 0) {
			cyhdLayout.setVisibility(View.VISIBLE);
			String hdzt = bfjl.getHasHuoDong();
			if (TextUtils.isEmpty(hdzt)) {
				cyhdStateText.setText("无");
				cyhdStateText.setVisibility(View.VISIBLE);
			} else {
				boolean has = Integer.parseInt(hdzt) != 0 ? true : false;
				if (has) {
					cyhdStateText.setText("有");
					cyhdStateText.setVisibility(View.VISIBLE);
				} else {
					cyhdStateText.setText("无");
					cyhdStateText.setVisibility(View.VISIBLE);
				}
			}
		}
		
		// The ch and jh blocks follow the same pattern: an empty or zero state gives the negative
		// text, and the remark line is hidden when its remark is empty.
		if(bfjl.getHasChqk() != 0) {
			chLayout.setVisibility(View.VISIBLE);
			String hascuanhuo = bfjl.getHasCuanHuo();
			if (TextUtils.isEmpty(hascuanhuo)) {
				chStateText.setText("无窜货");
			} else {
				boolean has = Integer.parseInt(hascuanhuo) != 0 ? true : false;
				if (has) {
					chStateText.setText("有窜货");
				} else {
					chStateText.setText("无窜货");
				}
			}
			
			String content = bfjl.getCuanHuoBz();
			if (TextUtils.isEmpty(content)) {
				chBzText.setVisibility(View.GONE);
			} else {
				chBzText.setVisibility(View.VISIBLE);
				chBzText.setText(content + "");
			}
		}
		
		if(bfjl.getHasJhqk() != 0) {
			jhLayout.setVisibility(View.VISIBLE);
			String hasjiahuo = bfjl.getHasJiaHuo();
			if (TextUtils.isEmpty(hasjiahuo)) {
				jhStateText.setText("无假货");
			} else {
				boolean has = Integer.parseInt(hasjiahuo) != 0 ? true : false;
				if (has) {
					jhStateText.setText("有假货");
				} else {
					jhStateText.setText("无假货");
				}
			}
			
			String content = bfjl.getJiaHuoBz();
			if (TextUtils.isEmpty(content)) {
				jhBzText.setVisibility(View.GONE);
			} else {
				jhBzText.setVisibility(View.VISIBLE);
				jhBzText.setText(content);
			}
		}
		
		if(bfjl.getHasPhoto() != 0) {
			pzLayout.setVisibility(View.VISIBLE);
			List<ImageVo> imgDatas = bfjl.getImgData();
			// An adapter is attached only for a non-empty image list; with no images the section
			// is still shown, but no adapter is set.
			if (null != imgDatas && !imgDatas.isEmpty()) {
				imgAdapter = new ImageGridAdapter(context, imgDatas);
				imgGrid.setAdapter(imgAdapter);
			}
		}
		
		if(bfjl.getHasBfzj() != 0) {
			bfzjLayout.setVisibility(View.VISIBLE);
			String content = bfjl.getBfzj();
			contentText.setText(content + "");
		}
		
		// Unlike the other sections, clm visibility comes from a non-empty getClmsl rather than a
		// numeric flag.
		String clmsl = bfjl.getClmsl();
		if (!TextUtils.isEmpty(clmsl)) {
			clmLayout.setVisibility(View.VISIBLE);
			clmText.setText(clmsl);
		}
		
		if(bfjl.getHasCpgg() != 0) {
			cpLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void bindDiDuiEntry(final FenjiuBfjlShowItemVo bfjl) {
		// The dd entry appears only when getHasDdgg is exactly "1"; the listener captures this
		// bfjl, so a tap opens the detail for the record bound at that time.
		if (!"1".equals(bfjl.getHasDdgg())) {
			return;
		}
		this.diDuiLayout.setVisibility(View.VISIBLE);
		this.diDuiLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDiDuiClick(bfjl, v);
			}
		});
	}

	private void onDiDuiClick(FenjiuBfjlShowItemVo bfjl, View v) {
		KhbfDiDuiDetailActivity.start(getHostContext(), bfjl);
	}
	
	private void bindSjPhotos(FenjiuBfjlShowItemVo bfjl) {
	    // A zero getHasSj hides the photo section; otherwise the adapter is built from getSjzp
	    // without the empty-list check used for the main image grid.
	    if (bfjl.getHasSj() == 0) {
	      this.sjpzLayout.setVisibility(View.GONE);
	      return;
	    }
	    this.sjpzLayout.setVisibility(View.VISIBLE);
	    List<ImageVo> sjImages = bfjl.getSjzp();
	    ImageGridAdapter sjAdapter = new ImageGridAdapter(this.context, sjImages);
	    this.sjGrid.setAdapter(sjAdapter);
	}

	@Deprecated
	private void bindReserved(FenjiuBfjlShowItemVo bfjl) {
	}


	@Override
	protected void initListeners() {
		xlsbLayout.setOnClickListener(this);
		jpsbLayout.setOnClickListener(this);
		ddLayout.setOnClickListener(this);
		cyhdLayout.setOnClickListener(this);
		// A long press on the bfzj text offers to copy it; returning false leaves the long click
		// unconsumed.
		contentText
		.setOnLongClickListener(new android.view.View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showCopyDialog(contentText.getText().toString().trim());
				return false;
			}
		});
		
		clggLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the whole loaded record to the clgg detail screen under "data".
				Intent intent = new Intent(getHostContext(),
						com.ixlevel.work.khbf.ClggDetailActivity.class);
				intent.putExtra("data", itemVo);
				startActivity(intent);
			}
		});
		
		cpLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						KhdaSelectShanpinActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("otherType", 6);
				intent.putExtra("isShow", true);
				// putStringArrayListExtra needs an ArrayList, so the pid list is copied into one;
				// when there are no pids the extra is left out.
				List<String> selected = itemVo.getPids();
				if (null != selected) {
					intent.putStringArrayListExtra("showPids",
							new ArrayList<String>(selected));
				}
				startActivity(intent);
			}
		});
	}
	
	private void showCopyDialog(final String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setItems(context.getResources().getStringArray(R.array.ItemArray), new DialogInterface.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the first item of R.array.ItemArray copies; choosing any other item just
				// closes the dialog.
				if (which==0) {
					// Picks the clipboard class by API level: above 11 the android.content one,
					// otherwise the older android.text one; both branches copy the same text and
					// show the same toast.
					if (Build.VERSION.SDK_INT > 11) {
						android.content.ClipboardManager cmb = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(text); 
						ToastUtils.showText(getApplicationContext(), "复制成功！");
					} else if (Build.VERSION.SDK_INT <= 11) {
						android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(text); 
						ToastUtils.showText(getApplicationContext(), "复制成功！");
					}
				}
			}
		});
		builder.show();
	}

	/**
	 * Must run before initListeners and initData, which use these fields without null checks.
	 */
	@Override
	protected void initViews() {
		cyhdStateText = (TextView) findViewById(R.id.tv_cyhd_state);
		khmcText = (TextView) findViewById(R.id.tv_khmc);
		khlxText = (TextView) findViewById(R.id.tv_khlx);

		ddLayout = (LinearLayout) findViewById(R.id.ll_dd);
		xlsbLayout = (LinearLayout) findViewById(R.id.ll_xlsb);
		cyhdLayout = (LinearLayout) findViewById(R.id.ll_cyhd);
		jpsbLayout = (LinearLayout) findViewById(R.id.ll_jpsb);
		chLayout = (LinearLayout) findViewById(R.id.ll_ch);
		jhLayout = (LinearLayout) findViewById(R.id.ll_jh);
		pzLayout = (LinearLayout) findViewById(R.id.ll_pz);
		bfzjLayout = (LinearLayout) findViewById(R.id.ll_et_bfzj);
		
		chStateText = (TextView) findViewById(R.id.tv_chqk);
		chBzText = (TextView) findViewById(R.id.et_chbz);
		
		jhStateText = (TextView) findViewById(R.id.tv_jhqk);
		jhBzText = (TextView) findViewById(R.id.et_jhbz);
		imgGrid = (ExpandGridView) findViewById(R.id.img_list_GV);
		contentText = (TextView) findViewById(R.id.et_content);
		
		clmLayout = (LinearLayout) findViewById(R.id.ll_clm);
		clmText = (TextView) findViewById(R.id.tv_clm);
		
		clggLayout = (LinearLayout) findViewById(R.id.ll_clgg);
		xyzpLayout = (LinearLayout) findViewById(R.id.ll_xyzp);
		clxyGrid = (ExpandGridView) findViewById(R.id.img_list_GV_clxy);
		
		cpLayout = (LinearLayout) findViewById(R.id.ll_cp);
		sjpzLayout = (LinearLayout) findViewById(R.id.ll_sjpz);
		sjGrid = (ExpandGridView) findViewById(R.id.img_sj_list_GV);
		diDuiLayout = (LinearLayout) findViewById(R.id.ll_di_dui_huo_dong);
		
		displayMsg = (TextView) findViewById(R.id.tv_display_msg);
		displayState = (TextView) findViewById(R.id.tv_display_state);
		displayStateLayout = (LinearLayout) findViewById(R.id.ll_display_state);
		displayResult = (TextView) findViewById(R.id.tv_display_result);
		displayBz = (TextView) findViewById(R.id.tv_display_bz);
		displayDate = (TextView) findViewById(R.id.tv_display_date);
		
		ddDisplayMsg = (TextView) findViewById(R.id.tv_dd_display_msg);
		ddDisplayState = (TextView) findViewById(R.id.tv_dd_display_state);
		ddDisplayStateLayout = (LinearLayout) findViewById(R.id.ll_dd_display_state);
		ddDisplayResult = (TextView) findViewById(R.id.tv_dd_display_result);
		ddDisplayBz = (TextView) findViewById(R.id.tv_dd_display_bz);
		ddDisplayDate = (TextView) findViewById(R.id.tv_dd_display_date);
		
		khlxLayout = (LinearLayout) findViewById(R.id.ll_khlx);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.fenjiu_khbf_item_show_layout);
	}

}
