/*
 * Runs the login screen: it shows a privacy consent popup, and on first launch a permission
 * notice. It checks the account, password, network and device id, then posts the credentials to a
 * login endpoint. On success it stores the session in BaseApplication and IMHelper, swaps in a
 * splash layout and starts this activity as a Runnable on a background thread. That thread loads
 * department, contact, feature and attendance data through a TaskExecutor. It reports back through
 * the main-thread handler: message 6 queues a login log and then sends 5 to open MainActivity,
 * while 7 clears the session and restarts the login screen with the failure text. Until privacy
 * consent is stored, the lifecycle hooks return early and skip auto-login, field filling and the
 * update check.
 */
package com.ixlevel.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.HanziToPinyin;
import com.ixlevel.activity.CzscActivity;
import com.ixlevel.activity.MainActivity;
import com.ixlevel.activity.RegisterPhoneActivity;
import com.ixlevel.base.BaseActivity;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.base.SdkInitializer;
import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.chat.db.UserDao;
import com.ixlevel.chat.dept.DeptListParser;
import com.ixlevel.chat.domain.User;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.im.IMHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.login.domain.TaskStateVo;
import com.ixlevel.parser.KqDateParser;
import com.ixlevel.utils.AppConfigManager;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.OffTaskSyncUtils;
import com.ixlevel.utils.PrivacyPrefs;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.UserListConfigUtils;
import com.ixlevel.widget.MyDialog;
import com.ixlevel.widget.PrivacyPopupView;
import com.ixlevel.work.parser.FeatureCallback;
import com.ixlevel.work.khda.v2.KhDaListFragment;
import com.ixlevel.work.subordinate_task.parser.SubordinateTaskParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JHLoginActivity extends BaseActivity implements TextWatcher,
		Runnable, com.xjh.location.listener.LocationListener {
	private EditText usernameEdit, passwordEdit;
	private String account, password;
	private boolean autoLoggedIn = false;
	private List<User> userList;
	private boolean loggingIn = false;

	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;
	private TextView forgotPasswordView, registerView, messageView;
	private CheckBox rememberPasswordBox;
	private boolean initialized = true;
	private Thread loginThread = null;
	private InputMethodManager inputMethodManager;
	private CheckBox privacyCheckBox;

	/**
	 * Main-thread dispatcher for results posted by the login thread, recordLoginLog and the task
	 * executor, keyed on msg.what. Case 1000 writes to messageView, which is bound only after a
	 * successful login swaps in the splash layout, so it must arrive after that swap.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				ArrayList<User> usersList = (ArrayList<User>) msg.obj;
				loadUsersInfo(usersList);

				break;
			case 1000:

				String show = (String) msg.obj;
				messageView.setText(show);
				break;
			case 5:
				setBooleanSetting("location_service_exit", false);
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
				hideProgressAndFinish();
				break;
			case 6:
                recordLoginLog();
				break;
			// msg.obj here is the TaskStateVo message from run(). It is handed to the new login
			// activity under "msg" with showErrorDialog set, and initListeners reads those extras
			// back to show the failure in a dialog.
			case 7:
				Bundle b = new Bundle();
				b.putString("msg", (String) msg.obj);
				b.putBoolean("showErrorDialog", true);
				BaseApplication.getInstance().clearSession();
				BaseApplication.getInstance().startLoginActivity(context, b);
				hideProgressAndFinish();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to true, so a fresh install sees the permission notice exactly once; the flag
		// is written as false right after the notice is shown.
		boolean firstOpen = SPUtils.getInstance().getBoolean("firstOpen", true);
		boolean privacyAccepted = PrivacyPrefs.isPrivacyAccepted();
		com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this,false);
		com.blankj.utilcode.util.BarUtils.setStatusBarColor(this, Color.parseColor("#43536D"));
		PrivacyPopupView privacyPopup = new PrivacyPopupView(this);
		privacyPopup.setQuitClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideProgressAndFinish();
			}
		});
		privacyPopup.setConfirClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// firstOpen and privacyAccepted are captured when onCreate runs. Services start
				// here only for a returning user who has not yet consented. The account and saved
				// password are filled in the same order as in onResume, because onResume returned
				// early while consent was missing.
				if (!firstOpen && !privacyAccepted) {
					BaseApplication.getInstance().initServices();
					SdkInitializer.getInstance().init2(getApplicationContext());

					if (BaseApplication.getInstance().getCurrentUserId() != null)
						usernameEdit.setText(BaseApplication.getInstance()
								.getCurrentUserId());
					if (IMHelper.getInstance().isNotifyOn()) {
						password = IMHelper.getInstance().getGroupName();
						passwordEdit.setText(password);
						rememberPasswordBox.setChecked(true);
					}
				}
			}
		});
		// Back presses and outside touches cannot dismiss the consent popup, so the user must
		// either quit, which finishes the activity, or confirm.
		BasePopupView popupView = new XPopup.Builder(this)
				.dismissOnBackPressed(Boolean.FALSE)
				.dismissOnTouchOutside(false).asCustom(privacyPopup);
		if (!privacyAccepted){
			popupView.show();
		}

		// The permission notice is informational only; both of its callbacks are the empty
		// handlers below.
		if (firstOpen){
		   new XPopup.Builder(this)
				.asConfirm("可能使用您以下权限",
						"设备信息：使用设备标识码进行推送\n\n存储权限：客户拜访、信息采集等上传图片/附件\n\n位置信息：考勤、获取周边终端店、轨迹服务\n\n摄像头：考勤、客户拜访、信息采集等拍照",
						() -> onConfirmClick(), () -> onCancelClick())
				.setCancelText("取消").setConfirmText("确定").show();
			SPUtils.getInstance().put("firstOpen", false);
		}
	}


	/**
	 * Empty callbacks for the permission notice, so pressing either button has no effect beyond
	 * the dialog's own handling.
	 */
	private static void onCancelClick() {
		return;
	}

	private static void onConfirmClick() {
		return;
	}

	/**
	 * The View parameter lets this be bound as a click handler. The privacy checkbox must be
	 * ticked. The first login that passes this check stores the consent and starts the application
	 * services before attemptLogin runs.
	 */
	public void login(View v) {
		if (!privacyCheckBox.isChecked()) {
			showMessageDialog("提示", "请先同意用户协议和隐私政策");
			return;
		}
		if (!PrivacyPrefs.isPrivacyAccepted()) {
			PrivacyPrefs.setPrivacyAccepted(true);
			BaseApplication.getInstance().initServices();
			SdkInitializer.getInstance().init2(getApplicationContext());
		}
		attemptLogin();
	}

	/**
	 * Validates in a fixed order: account, then password, then network, then device id. The first
	 * failure shows a message and returns without sending any request.
	 */
	private void attemptLogin() {
		hideKeyboard();
		account = usernameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {
			ToastUtils.showFormatted(getApplicationContext(),
					R.string.show_error_format_s, "用户名");
			return;
		}
		password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showFormatted(getApplicationContext(),
					R.string.show_error_format_s, "密码");
			return;
		}

		if (!CommonUtils.isNetworkAvailable(this)) {
			ToastUtils.showResource(getApplicationContext(),
					R.string.network_isnot_available);
			return;
		}
		String imei = CommonUtils.getDeviceId(context);
		if (TextUtils.isEmpty(imei)) {
			showMessageDialog("提示", "手机串号未获取到，请检查手机权限！");
			return;
		}
		BaseApplication.serverAddress = account;
		showProgress("正在验证登录...");
		AsyncHttpClient client = HttpUtils.getAsyncClient();
		RequestParams params = new RequestParams();
		params.put("msid", account);
		params.put("pwd", password);
		params.put("imei", imei);
		params.put("version", CommonUtils.getVersionName(BaseApplication
				.getInstance()));
		params.put("device", "android");

		// An empty body is reported as a wrong account or password. Otherwise the body must be
		// JSON with both "result" and "msg"; if either is missing, getString throws JSONException
		// and the generic request-failed toast is shown.
		client.post("http://api.company.example:8089/Platform/Mobile/Login.ashx", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int code, Header[] headers, byte[] bytes) {
						String msg = null;
						try {
							msg = new String(bytes, "UTF-8");
							if (TextUtils.isEmpty(msg)) {
								hideProgress();
								ToastUtils.showText(getApplicationContext(),
										"登录失败！用户名或密码错误 code：" + code);
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(msg);
								String result = jsonObject.getString("result");
								String message = jsonObject.getString("msg");
								// On success the account becomes the current user id and keys the
								// local store. The password and the remember-password flag are
								// kept in IMHelper, where initLayout and onResume read them back
								// later.
								if (result.equals("success")) {
									BaseApplication.getInstance()
											.setCurrentUserId(account);
									OffTaskSyncUtils.initLitePal(account);
									KhDaListFragment.needRefresh = true;
									IMHelper.getInstance().setGroupName(
											password);
									IMHelper.getInstance()
											.setNotifyFlag(
													rememberPasswordBox
															.isChecked());
									IMHelper.getInstance().setDemoFlag(true);
									IMHelper.getInstance().initDbAndSync();
									UserListConfigUtils.getInstance(
											getApplicationContext())
											.setFunctionFlag((String) null);
									// run() executes on this thread. The splash layout is set
									// afterwards, and its tv_msg becomes messageView so that
									// handler case 1000 can show progress there.
									loginThread = new Thread(JHLoginActivity.this);
									loginThread.start();
									hideProgress();
									setContentView(R.layout.splash_layout);
									messageView = (TextView) findViewById(R.id.tv_msg);

								} else {
									hideProgress();
									ToastUtils.showText(
											getApplicationContext(), message
													+ " code："+result);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								hideProgress();
								ToastUtils.showText(getApplicationContext(),
										"请求登录失败！ code：" + code);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int code, Header[] headers, byte[] bytes,
							Throwable throwable) {
						hideProgress();
						ToastUtils.showText(getApplicationContext(),
								"请求登录失败！ code：" + code);
					}

				});
	}

	/**
	 * The register and forgot-password views are wired to this handler in initData.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_register:
			startActivity(new Intent(context, RegisterPhoneActivity.class));
			break;
		case R.id.tv_wjmm:
			showForgotPasswordDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a fixed instruction to ask a superior to reset the password. The dialog's listener is
	 * empty, so confirming only closes it.
	 */
	private void showForgotPasswordDialog() {
		TextView msv = new TextView(this);
		msv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		msv.setText("请联系上级领导重置密码！");
		msv.setTextSize(20);
		final MyDialog dialog = new MyDialog(this, "提示", msv, false,
				new MyDialog.MyDialogListener() {

					@Override
					public void onClickListener() {

					}

				});
		dialog.show();
	}


	/**
	 * Until consent is stored, no update check runs and no error dialog appears. The error dialog
	 * appears only when handler case 7 relaunched this activity with showErrorDialog set.
	 */
	@Override
	protected void initListeners() {
		if (!PrivacyPrefs.isPrivacyAccepted()) {
			return;
		}
		checkUpdate(false);

		boolean fromLogout = getIntent().getBooleanExtra("showErrorDialog",
				false);
		String msg = getIntent().getStringExtra("msg");
		if (fromLogout) {
			showMessageDialog("提示", msg);
		}
	}

	/**
	 * Used for validation errors and relaunch errors. The dialog is not cancelable. It is skipped
	 * while the activity is finishing, and any exception thrown by show() is ignored.
	 */
	private void showMessageDialog(String title, String msg) {
		TextView msv = new TextView(this);
		msv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		msv.setText(msg);
		msv.setTextSize(20);
		final MyDialog dialog = new MyDialog(this, title, msv, false,
				new MyDialog.MyDialogListener() {

					@Override
					public void onClickListener() {

					}

				});
		dialog.setCancelable(false);
		if (!isFinishing()) {
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Registering this activity as the username TextWatcher means that every edit to the account
	 * clears the password (see onTextChanged).
	 */
	@Override
	protected void initData() {
		usernameEdit.addTextChangedListener(this);
		forgotPasswordView.setOnClickListener(this);
		registerView.setOnClickListener(this);
	}

	@Override
	protected void initViews() {
		usernameEdit = (EditText) findViewById(R.id.et_username);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		forgotPasswordView = (TextView) findViewById(R.id.tv_wjmm);
		registerView = (TextView) findViewById(R.id.tv_register);
		rememberPasswordBox = (CheckBox) findViewById(R.id.cb_jzmm);
		privacyCheckBox = findViewById(R.id.cb_privacy);

		// The link spans use character offsets in the agreement text. The first span runs from
		// index 10, where "用户协议" starts, up to index 14, where "、" sits, excluding it. The second
		// covers indices 15 to 19, which are the four characters of "隐私政策".
		TextView privacyTextView = findViewById(R.id.tv_msg);
		SpannableString spannableString = new SpannableString("我已阅读并同意九州行用户协议、隐私政策");
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(getHostContext(), CzscActivity.class);
				intent.putExtra("url", "http://www.company.example/OA/Protocol.htm");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#3181C1"));
				ds.setUnderlineText(true);
			}
		}, spannableString.toString().indexOf("用户协议"), spannableString.toString().indexOf("、"), 0);
		spannableString.setSpan(new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				Intent intent = new Intent(getHostContext(), CzscActivity.class);
				intent.putExtra("url", "http://www.company.example/oa/Platform/App/privacy_policy.html");
				intent.putExtra("title", "隐私政策");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(Color.parseColor("#3181C1"));
				ds.setUnderlineText(true);
			}
		}, spannableString.toString().indexOf("隐私政策"), spannableString.toString().indexOf("隐私政策") + 4, 0);
		privacyTextView.setText(spannableString);
		// LinkMovementMethod is required for the ClickableSpans to receive taps; without it the
		// text only looks like links.
		privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Inflates the login layout and opens the "functionConfig" preferences. The editor created
	 * here is shared with handler case 5 and with the feature and attendance tasks in run().
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_login);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		preferences = getSharedPreferences("functionConfig", MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		if (!PrivacyPrefs.isPrivacyAccepted()) {
			return;
		}
		// The saved password is loaded here and put into the field later by onResume, when
		// remember-password is on.
		password = IMHelper.getInstance().getGroupName();
		// When AppConfigManager is configured, auto-login never happens. Any mode other than 1
		// also clears the stored session, leaving the user on the login form.
		if (AppConfigManager.getInstance().isConfigured()) {
			int typeLevel = AppConfigManager.getInstance().getMode();
			if (typeLevel != 1) {
				BaseApplication.getInstance().clearSession();
			}
			return;
		}
		// An existing IM login skips the form entirely. autoLoggedIn makes onResume return early,
		// so the fields are not touched while the activity finishes.
		if (IMHelper.getInstance().isLoggedIn()) {
			autoLoggedIn = true;
			preferencesEditor.putBoolean("location_service_exit", false).commit();
			startActivity(new Intent(this, MainActivity.class));
			this.hideProgressAndFinish();
			return;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!PrivacyPrefs.isPrivacyAccepted()) {
			return;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (autoLoggedIn) {
			return;
		}

		if (!PrivacyPrefs.isPrivacyAccepted()) {
			return;
		}

		if (BaseApplication.getInstance().getCurrentUserId() != null)
			usernameEdit.setText(BaseApplication.getInstance()
					.getCurrentUserId());
		if (IMHelper.getInstance().isNotifyOn()) {
			passwordEdit.setText(password);
			rememberPasswordBox.setChecked(true);
		}

	}

	private boolean getBooleanSetting(String key) {
		return preferences.getBoolean(key, false);
	}

	/**
	 * commit() writes synchronously, so the value is stored before MainActivity starts in handler
	 * case 5.
	 */
	private void setBooleanSetting(String key, boolean value) {
		preferencesEditor.putBoolean(key, value);
		preferencesEditor.commit();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Runs on every change to the username, including programmatic setText calls, and empties the
	 * password field.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		passwordEdit.setText(null);
	}

	@Override
	public void onLocation(Location loc) {

	}

	/**
	 * Hides the keyboard only when the soft input is not already in the hidden state and some view
	 * has focus, which supplies the window token.
	 */
	private void hideKeyboard() {
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Saves the given users, then reads the complete contact list back from UserDao. That list,
	 * which can include previously stored contacts, is published as the online users and returned.
	 */
	private Map<String, User> saveUsersToDb(List<User> localUsers) {

		UserDao localDao = UserDao.getInstance(getApplicationContext());
		localDao.saveContactList(localUsers);
		Map<String, User> tem = UserDao.getInstance(getApplicationContext())
				.getContactList();
		BaseApplication.getInstance().setOnlineUsers(tem);
		return tem;
	}

	/**
	 * users must be non-empty. Names are joined with a trailing comma that is then removed; for
	 * example, users "a" and "b" give "a,b", but an empty list would make deleteCharAt(-1) throw.
	 */
	private void loadUsersInfo(final ArrayList<User> users) {
		StringBuilder ids = new StringBuilder();

		for (User user : users) {
			ids.append(user.getUsername() + ",");
		}
		ids.deleteCharAt(ids.length() - 1);

		RequestParams params = new RequestParams();
		params.put("ids", ids.toString());
		AsyncHttpClient client = HttpUtils.getAsyncClient();

		client.get("http://api.company.example:8089" + getString(R.string.getUserInfo),
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String result = null;
						try {
							result = new String(arg2, "UTF-8");
							// Every fallback path, whether an empty body, a null parse result, an
							// exception or a failed request, stores the passed-in users unchanged.
							// Results are appended to the shared userList, so repeated calls
							// accumulate entries.
							if (TextUtils.isEmpty(result)) {
								if (userList == null)
									userList = new ArrayList<User>();
								userList.addAll(users);
								saveUsersToDb(userList);
								handler.sendEmptyMessage(2);
								return;
							}

							SubordinateTaskParser parser = new SubordinateTaskParser();
							List<User> resultList = parser.parse(result);
							if (resultList == null) {
								if (userList == null)
									userList = new ArrayList<User>();
								userList.addAll(users);
								saveUsersToDb(userList);
								handler.sendEmptyMessage(2);
								return;
							}
							// The parsed records carry login and name fields. These are copied
							// into username and nick before the index letter is computed from
							// them.
							for (int i = 0; i < resultList.size(); i++) {
								resultList.get(i).setUsername(
										resultList.get(i).getLogin());
								resultList.get(i).setNick(
										resultList.get(i).getName());
								setUserHeader(resultList.get(i).getUsername(),
										resultList.get(i));
							}
							if (userList == null)
								userList = new ArrayList<User>();
							userList.addAll(resultList);
							saveUsersToDb(userList);
							handler.sendEmptyMessage(2);
						} catch (Exception e) {
							e.printStackTrace();
							if (userList == null)
								userList = new ArrayList<User>();
							userList.addAll(users);
							saveUsersToDb(userList);
							handler.sendEmptyMessage(2);
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						if (userList == null)
							userList = new ArrayList<User>();
						userList.addAll(users);
						saveUsersToDb(userList);
						handler.sendEmptyMessage(2);
					}

				});
	}

	/**
	 * Computes the contact index letter from the nick, or from the username when the nick is
	 * empty. "item_new_friends" gets an empty header. A leading digit gives "#"; for example, a
	 * nick of "7号" yields "#". Otherwise the first letter of the first character's pinyin token is
	 * upper-cased. The chosen name must be non-empty, because charAt(0) is read.
	 */
	protected void setUserHeader(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			ArrayList<HanziToPinyin.Token> headerList = HanziToPinyin
					.getInstance().get(headerName.substring(0, 1));
			user.setHeader(headerList.get(0).target.substring(0, 1)
					.toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			// A pinyin token that does not start with a Latin letter falls back to "#". This keeps
			// every header either "#" or a letter from A to Z.
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * 记录登录日志
	 */
	private void recordLoginLog() {
		// The log body records the current user id as "sjhm", the event label "登录" and the device
		// id, serialized with Gson.
		Map<String, String> mapdata = new HashMap<>();
		mapdata.put("sjhm", BaseApplication.getInstance().getCurrentUserId());
		mapdata.put("leType", "登录");
		mapdata.put("imei",
				CommonUtils.getDeviceId(getApplicationContext()));
		String json = new Gson().toJson(mapdata);
		UploadOffDao uploadOffDao = new UploadOffDao();
		uploadOffDao.setUrl(getString(R.string.send_login_log));
		uploadOffDao.setParamsJson(json);
		uploadOffDao.setType(UploadOffDao.TYPE_SEND_LOGIN_LOG);
		uploadOffDao.setOffType(UploadOffDao.AUTO_UPLOAD);
		// The record is saved before the bus event, so getId() returns the stored id that the
		// offline uploader receives. Only then does message 5 open MainActivity.
		uploadOffDao.save();
		BusUtils.post("bus_off_data_change", String.valueOf(uploadOffDao.getId()));
		handler.sendEmptyMessage(5);

	}

	/**
	 * Runs on loginThread after a successful login. It queues four tasks into one TaskExecutor:
	 * the department tree for the account, all contacts, the feature list and the attendance
	 * times. The feature and attendance tasks share the preferences editor.
	 */
	@Override
	public void run() {
		TaskExecutor taskExe = new TaskExecutor();

		RequestParams params = new RequestParams();
		params.put("action", "all_tree");
		params.put("login", account);
		RequestVo request_dept = new RequestVo(getString(R.string.get_dept),
				params, new DeptListParser());
		DeptLoadTask deptLoadTask = new DeptLoadTask(request_dept,
				getApplicationContext());
		taskExe.addTask(deptLoadTask);

		ContactLoader cLoader = new ContactLoader();
		cLoader.setContext(getApplicationContext());
		cLoader.setUrl("http://api.company.example:8089" + getString(R.string.getAllUsers));
		cLoader.setMsid(account);
		taskExe.addTask(cLoader);

		FunctionLoadTask fLoader = new FunctionLoadTask();
		fLoader.setEditor(preferencesEditor);
		fLoader.setContext(getApplicationContext());
		RequestParams paramsF = new RequestParams();
		paramsF.put("msid", account);
		RequestVo request = new RequestVo(getString(R.string.get_features),
				paramsF, new FeatureCallback());
		fLoader.setRequest(request);
		taskExe.addTask(fLoader);

		{
			RequestParams paramsQ = new RequestParams();
			paramsQ.put("sjhm",
					BaseApplication.getInstance().getCurrentUserId());
			RequestVo requestq = new RequestVo(getString(R.string.getKqSj),
					paramsQ, new KqDateParser());
			AttendanceLoadTask attendanceLoadTask = new AttendanceLoadTask(
					requestq, getApplicationContext(), preferencesEditor);
			taskExe.addTask(attendanceLoadTask);
		}
		// 执行任务
		TaskStateVo taskResult = taskExe.execute(null, handler);

		// A successful run goes to handler case 6, which records the log and then opens the main
		// screen. Any other state sends the executor's message to case 7, which clears the session
		// and restarts login.
		if (taskResult.state == TaskHandler.TaskState.SUCCESS) {
			System.out.println("成功获取数据" + taskResult.msg);
			handler.sendEmptyMessage(6);
		} else {
			System.out.println("获取数据失败" + taskResult.msg);
			handler.obtainMessage(7, taskResult.msg).sendToTarget();
		}
	}

}
