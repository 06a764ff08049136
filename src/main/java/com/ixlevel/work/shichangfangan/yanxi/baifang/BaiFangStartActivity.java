/*
 * Runs the screen where a user starts a visit for the plan passed in the launching intent: it
 * finds the device's position, shows the address, and on confirmation stamps the start with the
 * server's clock. The fangAnType extra selects one of twelve start flows. Types 100 and 109 post
 * the start to the server and open their add screen with the visit id it returns, while the other
 * ten save a local record in a type-specific cache and open the matching add screen. Before any
 * location request, initListeners checks those caches, so a visit already running for the same
 * plan reopens directly. Position data flows from startLocating through onLocation, and
 * reverseGeocodeAddress when needed, into the location and reverseGeoCodeResult fields, which the
 * start button and every start method read.
 */
package com.ixlevel.work.shichangfangan.yanxi.baifang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.work.shichangfangan.api.MarketPlanApi;
import com.ixlevel.work.shichangfangan.bean.CuXiaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.GaiZiXiangPiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.GongGuanGuanMingBaiFangData;
import com.ixlevel.work.shichangfangan.bean.HuiYiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.LuYanHuoDongBaiFangData;
import com.ixlevel.work.shichangfangan.bean.MaiDuanBaiFangData;
import com.ixlevel.work.shichangfangan.bean.MenTouDianZhaoBaiFangData;
import com.ixlevel.work.shichangfangan.bean.XiaoShouFanLiBaiFangData;
import com.ixlevel.work.shichangfangan.bean.YanXiShenQingItemBean;
import com.ixlevel.work.shichangfangan.bean.YanXiZhengZaiZhiXingListItemBean;
import com.ixlevel.work.shichangfangan.bean.ZengYinBaiFangData;
import com.ixlevel.work.shichangfangan.bean.ZhongDuanWuLiaoBaiFangData;
import com.ixlevel.work.shichangfangan.cache.BaiFangDataCache;
import com.ixlevel.work.shichangfangan.cache.CuXiaoBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.GaiZiXiangPiBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.GongGuanGuanMingBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.HuiYiBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.LuYanHuoDongBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.MaiDuanBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.MenTouDianZhaoBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.XiaoShouFanLiBaiFangCache;
import com.ixlevel.work.shichangfangan.cache.ZengYinBaiFangCache;
import com.ixlevel.work.shichangfangan.cuxiao.baifang.CuXiaoBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.gaizixiangpi.baifang.GaiZiXiangPiBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.gongguanguanming.baifang.GongGuanGuanMingBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.huiyi.baifang.HuiYiBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.luyanhuodong.baifang.LuYanHuoDongBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.maiduan.baifang.MaiDuanBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.mentoudianzhao.baifang.MenTouDianZhaoBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.pinjianhui.baifang.PinJianHuiBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.xiaoshoufanli.baifang.XiaoShouFanLiBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.zengyin.baifang.ZengYinBaiFangAddActivity;
import com.ixlevel.work.shichangfangan.zhongduanwuliao.baifang.ZhongDuanWuLiaoBaiFangAddActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.xjh.location.LocationManager;
import com.xjh.location.bean.LocationParameter;
import com.xjh.location.listener.LocationListener;
import com.xjh.location.utils.LocationUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;

import xin.lsxjh.baselibrary.response.BaseResponse;
import xin.lsxjh.baselibrary.response.BaseResponseCallBack;

/**
 * 开始方案拜访
 */
public class BaiFangStartActivity extends BaseActivity implements
		LocationListener {
	/** 单位名称 */
	private TextView tv_gsmc;
	/** 方案号 */
	private TextView tv_fah;
	/** 刷新位置 */
	private ImageButton iv_update;
	/** 地址 */
	private TextView tv_addr;
	/** 酒店名称 */
	private EditText et_jdmc;
	/** 开始 */
	private Button btn_start;
	/** 电话号码 */
	private EditText et_telephone;

	/** 宴析申请bean */
	private YanXiShenQingItemBean yanXiBean;
	/** 方案类型 */
	private int fangAnType = 0;
	private SharedPreferences preferences;
	/**
	 * Last successful reverse-geocode result. The start button only checks it for null, as a
	 * fallback for when the location provider supplied no address of its own.
	 */
	private ReverseGeoCodeResult reverseGeoCodeResult;

	/**
	 * Client-side id for the server-side starts (types 100 and 109). It is built once as the user
	 * id, an underscore and a random UUID, then reused, so a retried submission from this screen
	 * sends the same id.
	 */
	private String dataId;

	/**
	 * Static reference to the most recently created screen, assigned in initLayout.
	 */
	private static BaiFangStartActivity instance;

	/**
	 * Wall-clock time of the last accepted refresh tap, used by the three-second throttle in
	 * onClick.
	 */
	private long lastRefreshTime = 0;
	/**
	 * Fix accepted by onLocation. It is null until one arrives, or when the provider marks the fix
	 * as unavailable. Every start path reads coordinates and the provider name from it.
	 */
	private Location location;
	/**
	 * Visit start in epoch milliseconds, parsed from the server's clock in fetchServerTimeAndStart
	 * and copied into each locally cached record.
	 */
	private long startTime = 0;
	/**
	 * Starts true, so the first location callback is accepted even before startLocating runs.
	 * onLocation clears it and startLocating sets it again.
	 */
	private boolean locating = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start: {
			// A fix is required before anything else, because every start method dereferences
			// location without checking it.
			if (location == null) {
				ToastUtils.showText(getApplicationContext(), "没有获取到位置，请重试！");
				return;
			}
			// The provider's own address is tried first. A null conversion result is replaced by
			// an empty parameter, so the check below works on an object rather than on null.
			LocationParameter parameter = LocationUtils
					.toLocationParameter(location);
			if (parameter == null) {
				parameter = new LocationParameter();
			}
			String address = parameter.getAddress();
			boolean empty = TextUtils.isEmpty(address);
			// Passes when the provider supplied an address or a reverse geocode has succeeded. The
			// start is refused only when both are missing.
			if (empty && reverseGeoCodeResult == null) {
				ToastUtils.showText(getApplicationContext(), "没有获取到位置，请重试！");
				return;
			}
			// The start runs only after the user confirms in this dialog. The shown code gives no
			// action for dismissing it.
			new XPopup.Builder(this).
					asConfirm(
							"提示",
							"无须提前开始新活动，请确认是否已经到达活动地点准备开始进行活动数据的上报！",
							new OnConfirmListener() {
								@Override
								public void onConfirm() {
									fetchServerTimeAndStart();
								}
							}).show();
			break;
		}
		case R.id.iv_update: {
			// Taps within three seconds of the last accepted one are dropped. For example, a tap
			// at 10000 ms is accepted, one at 12500 is ignored (2500 < 3000), and one at 13000 is
			// accepted (3000 is not < 3000).
			long now = System.currentTimeMillis();
			if (now - lastRefreshTime < 3000) {
				return;
			}
			lastRefreshTime = now;
			startLocating();
			break;
		}
		}
	}

	/**
	 * Takes the visit's start time from the server rather than from the device clock, then
	 * dispatches on fangAnType. Without network nothing is sent and only a toast is shown.
	 */
	private void fetchServerTimeAndStart() {
		if (HttpUtils.isNetworkAvailable(getApplicationContext())) {
			HttpUtils.getAsyncClient().get(
                "http://server.example:8089" + getString(R.string.get_server_date),
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							// The progress dialog spans the request. onFinish hides it after
							// success or failure, which also covers the branches below that return
							// without hiding it themselves.
							showProgress("正在提交数据...");
						}

						@Override
						public void onFinish() {
							super.onFinish();
							hideProgress();
						}

						@SuppressLint("SimpleDateFormat")
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							try {
								// The body is read as UTF-8 text. An encoding failure is only
								// logged, so the user sees no message and no visit starts.
								final String serverTime = new String(
										responseBody, "UTF-8");
								if (!TextUtils.isEmpty(serverTime)) {
									// Slashes become dashes so a slash-separated server date fits
									// the yyyy-MM-dd HH:mm:ss pattern. SimpleDateFormat built this
									// way reads the text in the device's default time zone.
									final String requestTime = serverTime
											.replaceAll("/", "-");
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss");

									try {
										Date date = simpleDateFormat
												.parse(requestTime);
										// Stored in the field before dispatch, because the start
										// methods read startTime directly and receive only the
										// formatted text as their parameter.
										startTime = date.getTime();
										if (startTime == 0) {
											ToastUtils.showText(
													getApplicationContext(),
													"开始时间错误！，请重试！");
											return;
										}
										// The formatted string is what the server-side starts send
										// as startTime, and what the local records keep next to
										// the numeric value.
										final String startTimeStr = DateUtils
												.formatDateTime(startTime);
										// Types 100 and 109 start on the server, and 101 to 108,
										// 110 and 111 save a local record. Any other value matches
										// no case, so nothing happens beyond onFinish closing the
										// dialog.
										switch (fangAnType) {
										case 100:
											submitBanquetsYanXi(startTimeStr);
											break;
										case 101:
											startCuXiao(startTimeStr);
											break;
										case 102:
											startHuiYi(startTimeStr);
											break;
										case 103:
											startMaiDuan(startTimeStr);
											break;
										case 104:
											startGongGuanGuanMing(startTimeStr);
											break;
										case 105:
											startXiaoShouFanLi(startTimeStr);
											break;
										case 106:
											startZengYin(startTimeStr);
											break;
										case 107:
											startZhongDuanWuLiao(startTimeStr);
											break;
										case 108:
											startGaiZiXiangPi(startTimeStr);
											break;
										case 109:
											submitPinJianHui(startTimeStr);
											break;
										case 110:
											startLuYanHuoDong(startTimeStr);
											break;
										case 111:
											startMenTouDianZhao(startTimeStr);
											break;
										}
									} catch (ParseException e) {
										e.printStackTrace();
										ToastUtils.showText(
												getApplicationContext(),
												"解析时间失败！");
									}
								} else {
									// An empty body is treated as a failed submission.
									ToastUtils.showText(getApplicationContext(),
											"提交数据失败！");
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// HTTP or network failures show the status code, and no start method
							// runs.
							ToastUtils.showText(getApplicationContext(),
									"获取数据失败！" + statusCode);
						}
					});
		} else {
			ToastUtils.showText(getApplicationContext(), "请检查网络连接！");
		}
	}

	/**
	 * Builds the local record for a visit: coordinates and provider from the accepted fix, plan
	 * id, both forms of the start time, and the address as displayed. It saves the record, and
	 * only on success opens the add screen with yanXiBean, raises the list fragment's flag and
	 * closes. The other local start methods below follow the same order and failure rule.
	 */
	private void startMenTouDianZhao(final String startTimeStr) {
		MenTouDianZhaoBaiFangData saveBean = new MenTouDianZhaoBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		// The address is copied from tv_addr as shown, so it includes up to three POI names when
		// it came from reverseGeocodeAddress.
		saveBean.setAddress(tv_addr.getText().toString());
		// elapsedRealtime counts from boot and does not change when the device clock is set,
		// giving a second reference next to the server-based start time.
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		// A false result keeps the user on this screen with a toast. The add screen is not opened
		// and the list flag is not set.
		boolean saved = MenTouDianZhaoBaiFangCache
				.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		ToastUtils.showText(getApplicationContext(), "门头店招");
		Intent intent = new Intent(context,
				MenTouDianZhaoBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		// Static flag on the list fragment for this plan type. It is set only after a successful
		// save and after the add screen has been started.
		com.ixlevel.work.shichangfangan.mentoudianzhao.list.SearchApplyFragment.needRefresh = true;
		hideProgressAndFinish();
	}

	/**
	 * Same steps as startMenTouDianZhao, using this type's cache, add screen and list flag, and
	 * without the extra toast.
	 */
	private void startLuYanHuoDong(final String startTimeStr) {
		LuYanHuoDongBaiFangData saveBean = new LuYanHuoDongBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = LuYanHuoDongBaiFangCache.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context,
				LuYanHuoDongBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.luyanhuodong.approval.MyApplyFragment.dataChanged = true;
		hideProgressAndFinish();
	}

	/**
	 * Same steps as startMenTouDianZhao, using this type's cache, add screen and list flag.
	 */
	private void startGongGuanGuanMing(final String startTimeStr) {
		GongGuanGuanMingBaiFangData saveBean = new GongGuanGuanMingBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = GongGuanGuanMingBaiFangCache
				.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context,
				GongGuanGuanMingBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.gongguanguanming.list.ApplyListFragment.hasChanged = true;
		hideProgressAndFinish();
	}

	/**
	 * Same steps as startMenTouDianZhao, using this type's cache, add screen and list flag.
	 */
	private void startXiaoShouFanLi(final String startTimeStr) {
		XiaoShouFanLiBaiFangData saveBean = new XiaoShouFanLiBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = XiaoShouFanLiBaiFangCache.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context, XiaoShouFanLiBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.xiaoshoufanli.list.ApplyListFragment.needRefresh = true;
		hideProgressAndFinish();
	}

	/**
	 * Differs from the other local starts in saving through the shared BaiFangDataCache instead of
	 * a type-named cache. resumeZhongDuanWuLiao reads the same store through getBaiFangData.
	 */
	private void startZhongDuanWuLiao(final String startTimeStr) {
		ZhongDuanWuLiaoBaiFangData saveBean = new ZhongDuanWuLiaoBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = BaiFangDataCache.saveBaiFangData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context,
				ZhongDuanWuLiaoBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.zhongduanwuliao.fragments.ApplyFragment.needsRefresh = true;
		hideProgressAndFinish();
	}

	/**
	 * Starts the visit on the server instead of in a local cache. After checking the hotel inputs,
	 * it posts the user, plan, start time, hotel details and location, then opens the add screen
	 * with the visit id the server returns.
	 */
	private void submitPinJianHui(final String startTimeStr) {
		// Returns without a message when CommonUtils.isFastClick() is false.
		if (!CommonUtils.isFastClick()) {
			return;
		}
		// Both hotel fields are trimmed, so input made only of spaces counts as empty and stops
		// the start with a toast.
		final String hotelName = et_jdmc.getText().toString().trim();
		if (TextUtils.isEmpty(hotelName)) {
			ToastUtils.showText(getApplicationContext(), "请输入酒店名称！");
			hideProgress();
			return;
		}
		final String phoneNumber = et_telephone.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showText(getApplicationContext(), "请输入酒店电话！");
			hideProgress();
			return;
		}
		// Generated only on the first attempt. For a user id u1 the result is u1_ followed by a
		// random UUID string, and later attempts reuse it.
		if (TextUtils.isEmpty(dataId)) {
			final String currentUserId = BaseApplication.getInstance()
					.getCurrentUserId();
			final UUID uuid = UUID.randomUUID();
			final String dataId0 = uuid.toString();
			dataId = currentUserId + "_" + dataId0;
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("faid", yanXiBean.getFaid());
		params.put("dataId", dataId);
		params.put("startTime", startTimeStr);
		params.put("hotelname", hotelName);
		params.put("hotelphone", phoneNumber);
		// Coordinates come from the fix accepted in onLocation. The wz value is the displayed
		// address text, and dwlx is the fix's provider name.
		params.put("longitude", String.valueOf(location.getLongitude()));
		params.put("latitude", String.valueOf(location.getLatitude()));
		params.put("wz", tv_addr.getText().toString());
		params.put("dwlx", location.getProvider());

		// Shown again because onFinish of the server-time request has already hidden the earlier
		// dialog. The callbacks below hide this one or close the screen.
		showProgress("正在提交数据...");

		MarketPlanApi.postForm("/Platform/fa/pjhfa/mobilebf/StartPjhfabf.aspx",
				params, new BaseResponseCallBack<Object>() {
					@Override
					public void onSuccess(BaseResponse<Object> response) {
						// On success, the string form of the response data becomes the visit id
						// (bfid). A list-item bean carrying it, plus the hotel name, coordinates
						// and plan id, is passed to the add screen, unlike the local starts, which
						// pass yanXiBean.
						if (response.isSuccess()) {
							YanXiZhengZaiZhiXingListItemBean data = new YanXiZhengZaiZhiXingListItemBean();
							data.setBfid(response.getData().toString());
							data.setHotelname(hotelName);
							data.setLatitude(String.valueOf(location
									.getLatitude()));
							data.setLongitude(String.valueOf(location
									.getLongitude()));
							data.setFaid(yanXiBean.getFaid());
							Intent intent = new Intent(context,
									PinJianHuiBaiFangAddActivity.class);
							intent.putExtra("data", data);
							startActivity(intent);
							com.ixlevel.work.shichangfangan.pinjianhui.fragment.ApplyFragment.pendingReload = true;
							hideProgressAndFinish();
						} else {
							// A rejected start keeps this screen open with the same dataId, so
							// trying again resends that id along with the server's message.
							ToastUtils.showText(getApplicationContext(),
									"开始新活动失败！" + response.getMsg());
							hideProgress();
						}
					}

					@Override
					public void onFail(int statusCode, String error_msg) {
						// Transport failures show only the status code. The screen stays open for
						// another attempt.
						ToastUtils.showText(getApplicationContext(), "开始新活动失败！"
								+ statusCode);
						hideProgress();
					}
				});
	}

	/**
	 * Same steps as startMenTouDianZhao, using this type's cache, add screen and list flag.
	 */
	private void startGaiZiXiangPi(final String startTimeStr) {
		GaiZiXiangPiBaiFangData saveBean = new GaiZiXiangPiBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = GaiZiXiangPiBaiFangCache.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context,
				GaiZiXiangPiBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.gaizixiangpi.fragment.ApplyFragment.needsRefresh = true;
		hideProgressAndFinish();
	}

	/**
	 * Same steps as startMenTouDianZhao, using this type's cache, add screen and list flag.
	 */
	private void startZengYin(final String startTimeStr) {
		ZengYinBaiFangData saveBean = new ZengYinBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = ZengYinBaiFangCache.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context, ZengYinBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.zengyin.fragment.ZengYinApplyFragment.needsRefresh = true;
		hideProgressAndFinish();
	}

	/**
	 * Same steps as startMenTouDianZhao, using this type's cache, add screen and list flag.
	 */
	private void startMaiDuan(final String startTimeStr) {
		MaiDuanBaiFangData saveBean = new MaiDuanBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = MaiDuanBaiFangCache.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context, MaiDuanBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.maiduan.fragment.ShenQingListFragment.needRefresh = true;
		hideProgressAndFinish();
	}

	/**
	 * Same steps as startMenTouDianZhao, using this type's cache, add screen and list flag.
	 */
	private void startCuXiao(final String startTimeStr) {
		CuXiaoBaiFangData saveBean = new CuXiaoBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = CuXiaoBaiFangCache.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context, CuXiaoBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.cuxiao.list.ApplySearchFragment.needRefresh = true;
		hideProgressAndFinish();
	}

	/**
	 * Same steps as startMenTouDianZhao, using this type's cache, add screen and list flag.
	 */
	private void startHuiYi(final String startTimeStr) {
		HuiYiBaiFangData saveBean = new HuiYiBaiFangData();
		saveBean.setLat(String.valueOf(location.getLatitude()));
		saveBean.setLng(String.valueOf(location.getLongitude()));
		saveBean.setProvider(location.getProvider());
		saveBean.setFaId(yanXiBean.getFaid());
		saveBean.setStartTime(startTime);
		saveBean.setStartTimeStr(startTimeStr);
		saveBean.setAddress(tv_addr.getText().toString());
		saveBean.setSysRunStartTime(SystemClock.elapsedRealtime());
		saveBean.setYanXiBean(yanXiBean);
		boolean saved = HuiYiBaiFangCache.saveData(context, saveBean);
		if (!saved) {
			ToastUtils.showText(getApplicationContext(), "开始拜访失败，请检查方案是否存在！");
			return;
		}
		Intent intent = new Intent(context, HuiYiBaiFangAddActivity.class);
		intent.putExtra("data", yanXiBean);
		startActivity(intent);
		com.ixlevel.work.shichangfangan.huiyi.approval.YiShenQingFragment.needsRefresh = true;
		hideProgressAndFinish();
	}

	/**
	 * Same server flow as submitPinJianHui, sent to the banquet endpoint and opening
	 * YanXiBaiFangAddActivity. It also differs by showing a toast when CommonUtils.isFastClick()
	 * returns false.
	 */
	private void submitBanquetsYanXi(final String startTimeStr) {
		if (!CommonUtils.isFastClick()) {
			ToastUtils.showText(getApplicationContext(), "请勿重复点击");
			return;
		}
		final String hotelName = et_jdmc.getText().toString().trim();
		if (TextUtils.isEmpty(hotelName)) {
			ToastUtils.showText(getApplicationContext(), "请输入酒店名称！");
			hideProgress();
			return;
		}
		final String phoneNumber = et_telephone.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNumber)) {
			ToastUtils.showText(getApplicationContext(), "请输入酒店电话！");
			hideProgress();
			return;
		}
		// Same id scheme as in submitPinJianHui, built in one expression and kept for retries.
		if (TextUtils.isEmpty(dataId)) {
			dataId = BaseApplication.getInstance().getCurrentUserId() + "_"
					+ UUID.randomUUID().toString();
		}
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("login", BaseApplication.getInstance().getCurrentUserId());
		params.put("faid", yanXiBean.getFaid());
		params.put("dataId", dataId);
		params.put("startTime", startTimeStr);
		params.put("hotelname", hotelName);
		params.put("hotelphone", phoneNumber);
		params.put("longitude", String.valueOf(location.getLongitude()));
		params.put("latitude", String.valueOf(location.getLatitude()));
		params.put("wz", tv_addr.getText().toString());
		params.put("dwlx", location.getProvider());

		showProgress("正在提交数据...");

		MarketPlanApi
				.postForm(
						"/Platform/fa/banquetsfa/mobilebf/StartBanquetsfabf.aspx",
						params, new BaseResponseCallBack<Object>() {
							@Override
							public void onSuccess(BaseResponse<Object> response) {
								if (response.isSuccess()) {
									YanXiZhengZaiZhiXingListItemBean data = new YanXiZhengZaiZhiXingListItemBean();
									// The returned data's string form is used as the visit id for
									// the add screen.
									data.setBfid(response.getData().toString());
									data.setHotelname(hotelName);
									data.setLatitude(String.valueOf(location
											.getLatitude()));
									data.setLongitude(String.valueOf(location
											.getLongitude()));
									data.setFaid(yanXiBean.getFaid());
									Intent intent = new Intent(context,
											YanXiBaiFangAddActivity.class);
									intent.putExtra("data", data);
									startActivity(intent);
									// Raised only on a successful server start, just before this
									// screen closes.
									com.ixlevel.work.shichangfangan.yanxi.approval.ApplyListFragment.needRefresh = true;
									hideProgressAndFinish();
								} else {
									ToastUtils.showText(getApplicationContext(),
											"开始新活动失败！" + response.getMsg());
									hideProgress();
								}
							}

							@Override
							public void onFail(int statusCode, String error_msg) {
								ToastUtils.showText(getApplicationContext(), "开始新活动失败！"
										+ statusCode);
								hideProgress();
							}
						});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
	}

	/**
	 * Arms onLocation to accept the next fix and shows a progress dialog that onLocation hides. It
	 * is used on first entry and by the refresh button.
	 */
	private void startLocating() {
		locating = true;
		showProgress("正在确定您的位置...");
		GeoCodeUtils.startLocation(asActivity());
	}

	@Override
	protected void initListeners() {
		Intent intent = getIntent();
		// The plan bean and type arrive as intent extras. A missing fangAnType keeps the default
		// 0, which matches no start or resume case.
		yanXiBean = (YanXiShenQingItemBean) intent.getSerializableExtra("data");
		fangAnType = intent.getIntExtra("fangAnType", fangAnType);
		// Without a plan bean there is nothing to start, so the screen closes at once.
		if (yanXiBean == null) {
			ToastUtils.showText(getApplicationContext(), "对象未找到！");
			hideProgressAndFinish();
			return;
		}
		// A visit already running for this plan takes priority: the screen forwards to it and
		// closes before any location request is made.
		if (resumeRunningBaiFang()) {
			return;
		}
		// The labels are filled here, so the views found in initViews must already exist when this
		// runs.
		tv_gsmc.setText(yanXiBean.getJxsmc());
		tv_fah.setText(yanXiBean.getFabh());
		startLocating();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		// This activity is the click listener for both views, and onClick tells them apart by id.
		btn_start.setOnClickListener(this);
		iv_update.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		tv_gsmc = (TextView) findViewById(R.id.tv_gsmc);
		tv_fah = (TextView) findViewById(R.id.tv_fah);
		iv_update = (ImageButton) findViewById(R.id.iv_update);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		et_jdmc = (EditText) findViewById(R.id.et_jdmc);
		btn_start = (Button) findViewById(R.id.btn_start);
		et_telephone = (EditText) findViewById(R.id.et_telephone);
	}

	@Override
	protected void initLayout() {
		// The listener is added to the LocationManager singleton here and removed in onDestroy, so
		// the pair brackets this screen's lifetime.
		instance = this;
		setContentView(R.layout.shi_chang_fang_an_bai_fang_start_layout);
		LocationManager manager = LocationManager
				.getInstance(getApplicationContext());
		manager.addListener(this);
		preferences = getSharedPreferences(
				"functionConfig", MODE_PRIVATE);
	}

	/**
	 * 如果该方案已有进行中的拜访，直接进入拜访页面
	 */
	private boolean resumeRunningBaiFang() {
		// Only the ten locally cached types can resume. For 109, 100 or any other value the method
		// returns false, and the screen goes on to locate.
		switch (fangAnType) {
		case 101: {
			return resumeCuXiao();
		}
		case 102: {
			return resumeHuiYi();
		}
		case 103: {
			return resumeMaiDuan();
		}
		case 104: {
			return resumeGongGuanGuanMing();
		}
		case 105: {
			return resumeXiaoShouFanLi();
		}
		case 106: {
			return resumeZengYin();
		}
		case 109: {
			break;
		}
		case 107: {
			return resumeZhongDuanWuLiao();
		}
		case 108: {
			return resumeGaiZiXiangPi();
		}
		case 110: {
			return resumeLuYanHuoDong();
		}
		case 111: {
			return resumeMenTouDianZhao();
		}
		}
		return false;
	}

	/**
	 * Reopens the add screen if the cache holds a visit for this same plan id. A missing record,
	 * or one with an empty plan id, means nothing is running. A record for a different plan also
	 * returns false, so a new start proceeds.
	 */
	private boolean resumeMenTouDianZhao() {
		MenTouDianZhaoBaiFangData baiFangData = MenTouDianZhaoBaiFangCache
				.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		// equals is called on the incoming plan's id, and the cached id is already known to be
		// non-empty here.
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					MenTouDianZhaoBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Same check as resumeMenTouDianZhao, against this type's cache and add screen.
	 */
	private boolean resumeLuYanHuoDong() {
		LuYanHuoDongBaiFangData baiFangData = LuYanHuoDongBaiFangCache
				.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					LuYanHuoDongBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Same check as resumeMenTouDianZhao, against this type's cache and add screen.
	 */
	private boolean resumeGaiZiXiangPi() {
		GaiZiXiangPiBaiFangData baiFangData = GaiZiXiangPiBaiFangCache
				.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					GaiZiXiangPiBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Reads the shared BaiFangDataCache, the same store that startZhongDuanWuLiao writes.
	 */
	private boolean resumeZhongDuanWuLiao() {
		ZhongDuanWuLiaoBaiFangData baiFangData = BaiFangDataCache
				.getBaiFangData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					ZhongDuanWuLiaoBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Same check as resumeMenTouDianZhao, against this type's cache and add screen.
	 */
	private boolean resumeZengYin() {
		ZengYinBaiFangData baiFangData = ZengYinBaiFangCache
				.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					ZengYinBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Same check as resumeMenTouDianZhao, against this type's cache and add screen.
	 */
	private boolean resumeXiaoShouFanLi() {
		XiaoShouFanLiBaiFangData baiFangData = XiaoShouFanLiBaiFangCache
				.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					XiaoShouFanLiBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Same check as resumeMenTouDianZhao, against this type's cache and add screen.
	 */
	private boolean resumeGongGuanGuanMing() {
		GongGuanGuanMingBaiFangData baiFangData = GongGuanGuanMingBaiFangCache
				.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					GongGuanGuanMingBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Same check as resumeMenTouDianZhao, against this type's cache and add screen.
	 */
	private boolean resumeMaiDuan() {
		MaiDuanBaiFangData baiFangData = MaiDuanBaiFangCache
				.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context, MaiDuanBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Same check as resumeMenTouDianZhao, against this type's cache and add screen.
	 */
	private boolean resumeCuXiao() {
		CuXiaoBaiFangData baiFangData = CuXiaoBaiFangCache.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					CuXiaoBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	/**
	 * Same check as resumeMenTouDianZhao, against this type's cache and add screen.
	 */
	private boolean resumeHuiYi() {
		HuiYiBaiFangData baiFangData = HuiYiBaiFangCache.loadData(getApplicationContext());
		if (baiFangData == null || TextUtils.isEmpty(baiFangData.getFaId())) {
			return false;
		}
		if (yanXiBean.getFaid().equals(baiFangData.getFaId())) {
			Intent intent = new Intent(context,
					HuiYiBaiFangAddActivity.class);
			intent.putExtra("data", yanXiBean);
			startActivity(intent);
			hideProgressAndFinish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationManager manager = LocationManager
				.getInstance(getApplicationContext());
		// Pairs with addListener in initLayout.
		manager.removeListener(this);
	}

	/**
	 * Turns the stored fix into a readable address through GeoCodeUtils when the provider gave
	 * none. It reads the location field, so onLocation must store the fix before calling it.
	 */
	private void reverseGeocodeAddress() {
		boolean available = HttpUtils
				.isNetworkAvailable(getApplicationContext());
		// Without network the dialog is hidden and a network message is shown. tv_addr keeps its
		// earlier text and reverseGeoCodeResult is left unchanged.
		if (!available) {
			hideProgress();
			ToastUtils.showResource(getApplicationContext(),
					com.hyphenate.easeui.R.string.network_unavailable);
			return;
		}
		GeoCodeUtils.reverseGeocode(location,
				new OnGetGeoCoderResultListener() {
					@Override
					public void onGetReverseGeoCodeResult(
							ReverseGeoCodeResult result) {
						// A null result or any error code other than NO_ERROR counts as failure,
						// and the message is also written into tv_addr.
						if (result == null
								|| result.error != SearchResult.ERRORNO.NO_ERROR) {
							hideProgress();
							tv_addr.setText("解析位置失败，请重试！");
							ToastUtils.showText(getApplicationContext(),
									"解析位置失败，请重试！");
							return;
						}
						// Stored before the POI check, so a result with no POIs still satisfies
						// the start button's address check; the label then shows the address
						// alone.
						reverseGeoCodeResult = result;
						// The label is the address followed by up to three POI names, each after a
						// comma. For example, address A with POIs P1 to P5 gives "A,P1,P2,P3":
						// count reaches 3 after P3 and the loop stops.
						StringBuilder stringBuilder = new StringBuilder(
								result.getAddress());
						List<PoiInfo> poiList = result.getPoiList();
						if (poiList != null && !poiList.isEmpty()) {
							int count = 0;
							for (PoiInfo poiInfo : poiList) {
								stringBuilder.append(',').append(poiInfo.name);
								if (++count == 3) {
									break;
								}
							}
						}
						// The text and the tag hold the same string.
						tv_addr.setText("" + stringBuilder.toString());
						tv_addr.setTag(stringBuilder.toString());
					}

					// Forward geocoding is not requested here, so this callback has nothing to
					// handle.
					@Override
					public void onGetGeoCodeResult(GeoCodeResult result) {

					}
				});
	}

	@Override
	public void onLocation(Location location) {
		// A fix that arrives while the screen is closing is ignored.
		if (isFinishing()) {
			return;
		}
		// Only the first callback after startLocating is used. The flag is cleared at
		// once, so later updates from the shared LocationManager neither replace the stored
		// position nor touch the progress dialog.
		if (!locating) {
			return;
		}
		locating = false;
		hideProgress();
		// A null fix only warns. The location field keeps its earlier value, and the dialog is
		// already hidden.
		if (location == null) {
			ToastUtils.showText(getApplicationContext(),
					"获取位置失败，请检查网络连接或者查看定位权限");
			return;
		}
		// A null conversion is replaced by an empty parameter, which yields a null type and
		// address and sends the flow to the placeholder or geocoding branch.
		LocationParameter locationParameter = LocationUtils
				.toLocationParameter(location);
		if (locationParameter == null) {
			locationParameter = new LocationParameter();
		}
		final String locType = locationParameter.getLocType();
		// This type marks the fix as unusable. The parameter is cleared, so null is stored and the
		// start button refuses until a fresh fix arrives, while any address the converter produced
		// is still shown.
		if ("to_no_avail".equals(locType)) {
			location = null;
		}
		// Assigns the field from the parameter of the same name, which may just have been set to
		// null.
		this.location = location;
		// The one-element array and the final copy let the Runnable read these values; the array
		// also lets it swap in the placeholder text.
		final String[] addressHolder = new String[] { locationParameter
				.getAddress() };
		final Location finalLocation = location;
		// The view work is posted with runOnUiThread, so it runs on the main thread whichever
		// thread delivered the callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Three outcomes: a usable fix without an address goes to reverse geocoding, an
				// existing address is shown as is, and with neither a fixed placeholder is shown.
				if (finalLocation != null
						&& TextUtils.isEmpty(addressHolder[0])) {
					reverseGeocodeAddress();
				} else {
					if (TextUtils.isEmpty(addressHolder[0])) {
						addressHolder[0] = "无位置信息";
					}
					tv_addr.setText(addressHolder[0]);
					tv_addr.setTag(addressHolder[0]);
				}
			}
		});
	}
}
