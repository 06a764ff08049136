/*
 * Application singleton that stores itself in static fields as soon as it is created. Only once
 * privacy consent exists does it set up the SDKs, the file downloader, CoreService and the local
 * location-restart receiver; initServices repeats that setup for consent given later. It caches
 * the feature list in memory, backed by a SharedPreferences file, and keeps product and order
 * lists in memory only. User and contact calls are forwarded to IMHelper and UserDao. logout
 * queues a logout record for upload, clearSession separately resets caches, alarms and the user
 * database, and startLoginActivity opens the login screen.
 */
package com.ixlevel.base;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.ixlevel.alarmClock.Alarms;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.domain.User;
import com.ixlevel.im.IMHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.JHLoginActivity;
import com.ixlevel.receiver.LocationBroadcast;
import com.ixlevel.service.CoreService;
import com.ixlevel.utils.GeoCodeUtils;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.KhdaCache;
import com.ixlevel.utils.PrivacyPrefs;
import com.ixlevel.utils.TrackAlarmUtils;
import com.ixlevel.utils.UserListConfigUtils;
import com.ixlevel.work.parser.FeatureCallback;
import com.ixlevel.work.domain.FeaturesVo;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.sale.domain.OrderItemVo;
import com.ixlevel.work.sale.domain.ProductVo;
import com.tencent.mmkv.MMKV;
import com.xjh.location.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用级
 */
public class BaseApplication extends MultiDexApplication {
	public static String serverAddress = "";
	/**
	 * Set in onCreate, so getInstance returns null before the application is created.
	 */
	private static BaseApplication instance;
	/**
	 * When onCreate skipped setup for lack of consent, saveFunctions and getFeatures create the
	 * config fields lazily.
	 */
	private SharedPreferences config;
	private SharedPreferences.Editor configEditor;//启动SP
	private User currentUser;
	private List<FeaturesVo> features;
	public static Context appContext ;

	/**
	 * Held in memory only and lost when the process dies.
	 */
	private List<ProductVo> products;
	private List<OrderItemVo> orderItems;
	public List<OrderItemVo> getOrderItems() {
		return orderItems;
	}

	public void setOrderItems(List<OrderItemVo> orderItems) {
		this.orderItems = orderItems;
	}


	public List<ProductVo> getProducts() {
		return products;
	}

	public void setProducts(List<ProductVo> products) {
		this.products = products;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Stores the raw feature response with a synchronous commit so getFeatures can rebuild the
	 * list after a restart. The in-memory list is left unchanged.
	 */
	public void saveFunctions(String response) {
		if (configEditor == null) {
			config = getSharedPreferences("functionConfig", MODE_PRIVATE);
			configEditor = config.edit();
		}
		configEditor.putString(functionsKey, response);
		configEditor.commit();
	}

	/**
	 * 设置模块
	 *
	 * @param features
	 */
	public void setFeatures(List<FeaturesVo> features) {
		this.features = features;
	}

	/**
	 * A non-empty in-memory list is returned as it is; otherwise the saved response is parsed and
	 * cached. With no saved text the result is null. A parse exception is logged and leaves the
	 * earlier null or empty list.
	 */
	public List<FeaturesVo> getFeatures() {
		if (this.features != null && this.features.size() > 0) {
			return this.features;
		}
		if (configEditor == null) {
			config = getSharedPreferences("functionConfig", MODE_PRIVATE);
			configEditor = config.edit();
		}
		String response = config.getString(functionsKey, "");
		if (TextUtils.isEmpty(response)) {
			this.features = null;
			return null;
		}

		FeatureCallback jsonParser = new FeatureCallback();
		try {
			this.features = jsonParser.parseFeatures(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return this.features;
	}

	private final static String LOG_TAG = "com.ixlevel.base.BaseApplication";

	public final String usernameKey = "username";
	/**
	 * Preference key of the saved feature response; changing this string makes data saved earlier
	 * unreachable for getFeatures.
	 */
	public final String functionsKey = "funcations";
	/**
	 * A single instance is kept so that unregistering removes the same object that was registered.
	 */
	private LocationBroadcast locationReceiver = new LocationBroadcast();

	/**
	 * Registered with LocalBroadcastManager, so only "location_service_restart" broadcasts sent
	 * inside this app reach it.
	 */
	public void registerLocationReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("location_service_restart");
		LocalBroadcastManager.getInstance(getApplicationContext())
				.registerReceiver(locationReceiver, intentFilter);
	}

	public void unregisterLocationReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("location_service_restart");
		LocalBroadcastManager.getInstance(getApplicationContext())
				.unregisterReceiver(locationReceiver);
	}

	@Override
	public void onTerminate() {
		MMKV.onExit();
		super.onTerminate();
	}

	/**
	 * Initial services and SDK
	 */
	public void initServices() {
		// Repeats onCreate's setup for use after consent. The SDK step is still gated on consent,
		// but CoreService and the receiver start regardless.
		Utils.init(this);
		if (PrivacyPrefs.isPrivacyAccepted()) {
			SdkInitializer.getInstance().init2(getApplicationContext());
		}
		com.liulishuo.filedownloader.FileDownloader.setup(this);
		Intent intent = new Intent(this, CoreService.class);
		startService(intent);
		registerLocationReceiver();
		//启动配置文件
		config = getSharedPreferences("functionConfig", MODE_PRIVATE);
		configEditor = config.edit();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Both statics are set before the consent check, so getInstance works even when setup is
		// skipped.
		instance = this;
		appContext = this;
		// The @BusUtils.Bus methods, registered by the build (utilcode's bus plugin does it in Gradle).
		try { Class.forName("com.blankj.utilcode.util.BusRegistry"); } catch (ClassNotFoundException ignored) { }

		// Without consent, startup stops here and initServices does the rest later.
		if (!PrivacyPrefs.isPrivacyAccepted()) {
			return;
		}

		Utils.init(this);
		/*
		 * Initialize SDK
		 */
		SdkInitializer.getInstance().init2(getApplicationContext());
		//初始化下载器
		com.liulishuo.filedownloader.FileDownloader.setup(this);
		//启动service
		Intent intent = new Intent(this, CoreService.class);
		startService(intent);
		//实时注册广播接受者
		registerLocationReceiver();
		//启动配置文件
		config = getSharedPreferences("functionConfig", MODE_PRIVATE);
		configEditor = config.edit();

	}
	/**
	 * Get online user list
	 *
	 * @return
	 */
	public Map<String, User> getOnlineUsers() {
		return IMHelper.getInstance().getContacts();
	}

	/**
	 * Get current user
	 *
	 * @return
	 */
	public User getCurrentUser() {
		// Queries UserDao on each call instead of returning the cached field, so the result
		// follows the current IM username.
		currentUser = UserDao.getInstance(appContext).getUser(
				getCurrentUserId());
		return currentUser;
	}

	/**
	 * Set user list
	 *
	 * @param onlineUsers
	 */
	public void setOnlineUsers(Map<String, User> onlineUsers) {
		IMHelper.getInstance().setContactCache(onlineUsers);
	}

	/**
	 * 获取当前id
	 *
	 * @return
	 */
	public String getCurrentUserId() {
		return IMHelper.getInstance().getCurrentUsername();
	}

	/**
	 * 保存当前id
	 *
	 * @param currentUserId
	 */
	public void setCurrentUserId(String currentUserId) {
		IMHelper.getInstance().setCurrentUsername(currentUserId);
	}

	public void removeOnlineUser(String hxid) {
		IMHelper.getInstance().setGroupName(hxid);
	}

	public void clearCaches() {
		GeoCodeUtils.clearCache(getApplicationContext());
		GeoCodeUtils.startLocation(getApplicationContext());
		// 取消闹钟
		TrackAlarmUtils.cancelTrackAlarm(appContext);
	}

	/**
	 * Only queues the logout record; it does not call clearSession.
	 */
	public void logout() {
		uploadLogoutLog();
	}

	/**
	 * Resets the per-user caches, location and track alarm, reschedules alarms and drops the
	 * contact cache. Only then are currentUser nulled and the user database closed.
	 */
	public void clearSession() {
		KhbfCache.reset();
		IMHelper.getInstance().setDemoFlag(false);
		KhdaCache.getInstance().clear();
		UserListConfigUtils.getInstance(this).clearInstance();
		clearCaches();
		Alarms.setNextAlert(appContext);
		setOnlineUsers(null);
		currentUser = null;
		UserDao.getInstance(this).close();
	}

	/**
	 * Builds a JSON record of user id, type label and device id and saves it in UploadOffDao for
	 * automatic upload. It then posts the new row id on the "bus_off_data_change" bus.
	 */
	private void uploadLogoutLog() {
		HashMap<String, String> map = new HashMap<>();
		// The user id is read from IMHelper here, so this must run before anything clears the
		// current username.
		map.put("sjhm", BaseApplication.getInstance().getCurrentUserId());
		map.put("leType", "退出");
		map.put("imei", CommonUtils.getDeviceId(getApplicationContext()));
		if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
			// The local time is added only when offline.
			map.put("logoutTime", DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		}
		Gson gson = new Gson();
		String json = gson.toJson(map);
		UploadOffDao dao = new UploadOffDao();
		dao.setUrl(getString(R.string.send_login_log));
		dao.setParamsJson(json);
		dao.setType(UploadOffDao.TYPE_SEND_LOGIN_LOG);
		dao.setOffType(UploadOffDao.AUTO_UPLOAD);
		dao.save();
		BusUtils.post("bus_off_data_change", String.valueOf(dao.getId()));
	}

	/**
	 * Used only to number the log line in startLoginActivity.
	 */
	int loginLaunchCount = 0;

	public void startLoginActivity(Context context, Bundle bundle) {
		LogUtils.logObject("startLoginActivity" + (loginLaunchCount++));
		Intent intent = new Intent(context, JHLoginActivity.class);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// NEW_TASK lets a non-activity context such as the application start it; CLEAR_TOP clears
		// the activities above an existing login screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

}
