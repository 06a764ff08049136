/*
 * Base screen for the app's activities. onCreate makes the activity its own host and result
 * listener and binds CoreService unless the launch intent sets "isbind" to false or privacy
 * consent is missing. It then runs the four abstract init hooks in the order layout, views, data,
 * listeners. One progress dialog is shared by update checks, requestData and back; onDestroy
 * unbinds the service and dismisses it. requestData reports to a DataCallback with a code: 1 with
 * parsed data, -2 for network or parse failure, -3 for no data, -4 for a missing record.
 */
package com.ixlevel.base;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.easeui.R;
import com.ixlevel.domain.RequestVo;
import com.ixlevel.domain.UpdateInfo;
import com.ixlevel.service.CoreService;
import com.ixlevel.utils.HttpUtils;
import com.ixlevel.utils.CommonUtils;
import com.ixlevel.utils.PrivacyPrefs;
import com.ixlevel.utils.ToastUtils;
import com.ixlevel.utils.UpdateManager;
import com.ixlevel.widget.MyDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, HostListener, ResultListener {
	/**
	 * Milliseconds of the last silent update check. It is static, so every activity shares one
	 * throttle, and it is reset to 0 when an update is found.
	 */
	public static long lastUpdateCheck = 0;
	protected NotificationManager notificationManager;
	protected ProgressDialog progressDialog;
	protected Context context;
	private final String tag = BaseActivity.class.getSimpleName();
	private boolean updateChecking = false;
	protected CoreService coreService;
	/**
	 * Decides whether onDestroy unbinds, so it must be false whenever no bind was made.
	 */
	protected boolean shouldBind = true;

	protected Context getHostContext() {
		return context;
	}

	public CoreService getCoreService() {
		return coreService;
	}

	/**
	 * Both listeners point at this activity once onCreate runs and are null before that.
	 */
	protected HostListener hostListener;
	protected ResultListener resultListener;

	private void registerHostListener() {
		this.hostListener = this;
	}

	private void registerResultListener() {
		this.resultListener = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerHostListener();
		registerResultListener();
		notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Must be set before initAll, because createDialog and showProgress build views from it.
		context = this;
		// The same flag later tells onDestroy whether to unbind.
		shouldBind = getIntent().getBooleanExtra("isbind", true);
		if (shouldBind) {
			bindCoreService();
		}
		initAll();
	}

	/**
	 * 绑定service
	 */
	protected void bindCoreService() {
		// Without consent nothing is bound, and shouldBind is cleared so onDestroy does not unbind
		// a connection that was never made.
		if (!PrivacyPrefs.isPrivacyAccepted()) {
			shouldBind = false;
			return;
		}
		// 开启service
		Intent intent = new Intent(this, CoreService.class);
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * coreService stays null until this asynchronous callback fires, so init hooks can't count on
	 * it; a disconnect leaves the last reference in place.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			CoreService.LocalBinder localBinder = (CoreService.LocalBinder) service;
			coreService = localBinder.getService();
		}
	};

	protected Activity asActivity() {
		return this;
	}

	/**
	 * A manual check (showToast true) skips the throttle and shows a progress dialog while the
	 * check runs.
	 */
	public void checkUpdate(final boolean showToast) {
		if (!showToast) {
			long currentTime = System.currentTimeMillis();
			long durTime = currentTime - lastUpdateCheck;
			// 30*60*1000 = 1,800,000 ms: a silent check 10 minutes after the last one returns
			// early, while one after 31 minutes stores the new time and goes on.
			if (durTime < 30 * 60 * 1000) {
				if (showToast) {
					ToastUtils.showText(this.getApplicationContext(),
							"恭喜您已是最新版本！");
				}
				return;
			}
			lastUpdateCheck = currentTime;
		}

		if (showToast) {
			showProgress("正在检测更新...");
		}

		long versionCode = CommonUtils.getVersionCode(this);
		String version = CommonUtils.getVersionName(this);
		UpdateManager.getInstance().checkUpdate(this, versionCode, version,
				(hasUpdate, updateInfo) -> {
					onUpdateChecked(showToast, hasUpdate, updateInfo);
				});
	}

	private void onUpdateChecked(boolean showToast, boolean hasUpdate,
			UpdateInfo updateInfo) {
		// Runs for every outcome, even silent checks that showed no dialog, because hideProgress
		// accepts a null dialog.
		hideProgress();
		if (hasUpdate) {
			// Clearing the timestamp lets the next silent check run at once, so a pending update
			// keeps being offered.
			lastUpdateCheck = 0;
		}

		// The update dialog needs an activity that isn't finishing; otherwise a manual check ends
		// with the up-to-date toast.
		if (hasUpdate && !isFinishing()) {
			UpdateManager.getInstance().showUpdateDialog(this, updateInfo);
		} else if (showToast) {
			ToastUtils.showText(this.getApplicationContext(), "恭喜您已是最新版本！");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Push lifecycle calls happen only after consent, and any exception is logged so
			// onResume still completes.
			if (PrivacyPrefs.isPrivacyAccepted()) {
				JPushInterface.onResume(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			if (PrivacyPrefs.isPrivacyAccepted()) {
				JPushInterface.onPause(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dismisses any progress dialog before going back, so it isn't left over the previous screen.
	 */
	public void back(View view) {
		hideProgress();
		onBackPressed();
	}

	/**
	 * Wraps message in a 20sp TextView that is sized to its content and passes it to MyDialog
	 * together with title and listener.
	 */
	protected MyDialog createDialog(String title, String message,
			MyDialog.MyDialogListener listener) {
		TextView textView = new TextView(context);
		android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		textView.setLayoutParams(layoutParams);
		textView.setText(message);
		textView.setTextSize(20);
		return new MyDialog(context, title, textView, true,
				listener);
	}

	/**
	 * If a dialog is already showing, only its message changes, so overlapping requests don't
	 * stack dialogs. A touch outside does not cancel it.
	 */
	protected void showProgress(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
			return;
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The field is always nulled, so the next showProgress builds a fresh dialog.
		progressDialog = null;
	}

	public void hideProgressAndFinish() {
		hideProgress();
		finish();
	}

	private void initAll() {
		// Layout comes first so views exist for initViews, then data, then listeners.
		initLayout();
		initViews();
		initData();
		initListeners();
	}

	protected abstract void initLayout();

	protected abstract void initViews();

	protected abstract void initData();

	protected abstract void initListeners();

	protected void onInitFinished() {

	}

	@Override
	protected void onDestroy() {
		if (shouldBind) {
			unbindService(serviceConnection);
		}
		// Runs before super.onDestroy so the dialog doesn't outlive the window.
		hideProgress();
		super.onDestroy();
	}

	/**
	 * Sends an async GET of request.url with request.params and answers through
	 * callback.processData. With no network it shows a toast and reports -2 without sending. A
	 * successful body is decoded as UTF-8, and literal replies are checked first: "fail" gives -2,
	 * "nodata" and "[]" give -3, "noexist" gives -4. Any other text goes to request.jsonParser and
	 * is reported as 1 with the parsed object.
	 */
	public void requestData(final RequestVo request,
			final DataCallback callback, final boolean showProgress,
                            final String progressMessage) {

		if (!HttpUtils.isNetworkAvailable(getApplicationContext())) {
			ToastUtils.showResource(getApplicationContext(),
					R.string.network_unavailable);
			callback.processData(null, -2);
			return;
		}
		HttpUtils.getAsyncClient().get(getApplicationContext(), request.url,
				request.params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog is only shown here; onFinish leaves it up, so the caller has
						// to call hideProgress.
						if (showProgress) {
							showProgress(progressMessage);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
						// Once the activity is finishing, the result is dropped and the callback
						// is not called at all.
						if (isFinishing()) {
							return;
						}
						try {
							if (responseBody == null) {
								callback.processData(null, -2);
								return;
							}
							String response = new String(responseBody, "UTF-8");

							if (!TextUtils.isEmpty(response)) {
								try {
									if (response.equals("fail")) {
										callback.processData(null, -2);
										return;
									} else if (response.equals("nodata")) {
										callback.processData(null, -3);
										return;
									}else if (response.equals("noexist")) {
										callback.processData(null, -4);
										return;
									} else if (response.equals("[]")) {//返回空数据也为无数据
										callback.processData(null, -3);
										return;
									}

									Object data = request.jsonParser
											.parse(response);
									callback.processData(data, 1);
								} catch (Exception e) {
									e.printStackTrace();
									callback.processData(null, -2);
								}
							} else {
								callback.processData(null, -2);
							}
						} catch (Exception e) {
							e.printStackTrace();
							callback.processData(null, -2);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
						if (responseBody != null) {
							try {
								String message = new String(responseBody, "UTF-8");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// Every HTTP failure reports -2 whatever the status or body; no error text
						// reaches the callback.
						callback.processData(null, -2);
					}
				});
	}
}
