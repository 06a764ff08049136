/*
 * Full-screen alarm screen that can appear over the lock screen. onCreate takes the Alarm from the
 * launching intent, replaces it with the stored copy if one exists, sets the window flags, builds
 * the layout and registers a receiver. The snooze and dismiss broadcasts, both buttons and the
 * volume, camera and focus keys all lead to dismiss, which cancels the alarm's notification, stops
 * the AlarmKlaxon service and finishes. onDestroy repeats that cleanup and unregisters the
 * receiver. mAlarm is read by every handler and must be set from onCreate onward.
 */
package com.ixlevel.alarmClock;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.im.IMHelper;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.work.kq.WorkKQAddActivityV2;

import java.util.Calendar;

/**
 *全屏警报类
 */
public class AlarmAlertFullScreen extends Activity {
	private static final String DEFAULT_SNOOZE = "10"; //延迟10分钟响
	private static final String DEFAULT_VOLUME_BEHAVIOR = "2";
	
	
	protected static final String SCREEN_OFF = "screen_off";

	protected Alarm mAlarm;
	private int mVolumeBehavior;
	private static final String TAG = "AlarmAlertFullScreen";

	/**
	 *监听延迟、取消及警报终止的广播
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.ixlevel.alarmClock.ALARM_SNOOZE")) {
				dismiss(false);//关闭警报
			} else if (action.equals("com.ixlevel.alarmClock.ALARM_DISMISS")) {
				dismiss(false); //取消警报
			} else {
				Alarm alarm = intent.getParcelableExtra("intent.extra.alarm");
				// The "alarm_killed" action lands here; only a broadcast for this same alarm id
				// closes the screen, and dismiss(true) skips the notification and service cleanup.
				if (alarm != null && mAlarm.id == alarm.id) {//比较ID
					dismiss(true);//警报已被终止
				}
			}
		}
	};
		
	/**
	 * 屏蔽Home键
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false leaves a HOME key-down event unhandled here instead of passing it on to
		// the superclass.
		if(keyCode == KeyEvent.KEYCODE_HOME)
			return false;
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 *初始化这个类
	 */
	@Override protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		

		// 获取警报数据
		mAlarm = getIntent().getParcelableExtra("intent.extra.alarm");

		// 从数据库重新读取警报
		Alarm stored = Alarms.getAlarm(getContentResolver(), mAlarm.id);
		// If storage still holds the alarm, its current values replace the parceled copy;
		// otherwise the intent's copy is kept. mAlarm.id is read above this line, so the launching
		// intent must carry the alarm extra.
		if (stored != null) mAlarm = stored;
		final String vol = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("volume_button_setting", DEFAULT_VOLUME_BEHAVIOR);
		// parseInt throws NumberFormatException if the stored preference is not numeric; when it
		// is unset, the default "2" is used.
		mVolumeBehavior = Integer.parseInt(vol);

		final Window win = getWindow();//获取窗口
		win.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED); //解除键盘锁|锁屏时显示
		// 屏幕未关闭时点亮屏幕并保持常亮
		final boolean isScreenOn = !getIntent().getBooleanExtra(SCREEN_OFF, false);
		// isScreenOn is true unless the intent says the screen was off; only then is the screen
		// turned on and kept on.
		if (isScreenOn) {
			win.addFlags(
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
					);
		}
		// This runs after mAlarm is resolved because the layout reads the alarm's type, hour,
		// minutes and label.
		updateLayout();
		// 监听广播
		IntentFilter filter = new IntentFilter("alarm_killed");//定义一个广播Filter
		filter.addAction("com.ixlevel.alarmClock.ALARM_SNOOZE");
		filter.addAction("com.ixlevel.alarmClock.ALARM_DISMISS");
		// Besides the snooze and dismiss actions, the filter's constructor action "alarm_killed"
		// is also received.
		registerReceiver(mReceiver, filter);//注册广播
	}
	
	private void setTitle() {
	 
		String labelText = mAlarm.getLabelOrDefault(this);
		((TextView) findViewById(R.id.alarm_msg)).setText(labelText);
		// Hour and minutes are concatenated as plain ints, so 9 and 5 display as "9:5" with no
		// zero padding.
		String tv_date = "<font color='blue'><b>今日工作提醒<br>"
				+ mAlarm.hour+":"+mAlarm.minutes
				+ "<br>"
				+ DateUtils.getCurrentTime("yyyy-MM-dd")
				+ "</b></font>";
		((TextView) findViewById(R.id.tv_date)).setText(Html.fromHtml(tv_date));
	}
	
	/**
	 *为全屏提示的警报重载布局
	 */
	private void updateLayout() {
		setContentView(LayoutInflater.from(this).inflate(R.layout.alarm_activity, null));
		Button snooze = (Button) findViewById(R.id.btn_Pause);
		Button dis = (Button) findViewById(R.id.btn_cancel);
		snooze.requestFocus();

		// For types 202 to 205, the pause button becomes a shortcut: it dismisses the alarm, then
		// opens WorkKQAddActivityV2 if IMHelper reports a login, or otherwise the login screen.
		// Every other type simply dismisses.
		switch (mAlarm.type) {
			case 202:
			case 203:
			case 204:
			case 205:
				snooze.setText("前去考勤");
				snooze.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss(false);
						if(IMHelper.getInstance().isLoggedIn()){
							Intent intent = new Intent(getApplicationContext(), WorkKQAddActivityV2.class);
							startActivity(intent);
						} else{
							BaseApplication.getInstance().startLoginActivity(getApplicationContext(), null);
						}
					}
				});
				break;
			default:
				snooze.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss(false);
					}
				});
				break;
		}


	    /* dismiss button: close notification */
		dis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(false);
			}
		});

		/* Set the title from the passed in alarm */
		setTitle();
	}


	// 延迟提醒
	private void snooze() {
		// Do not snooze if the button is disabled.
		if (!findViewById(R.id.btn_Pause).isEnabled()) {
			dismiss(false);
			return;
		}
		final String snooze =
				PreferenceManager.getDefaultSharedPreferences(this)
				.getString("snooze_duration", DEFAULT_SNOOZE);
		int snoozeMinutes = Integer.parseInt(snooze);

		final long snoozeTime = System.currentTimeMillis()
				+ (1000 * 60 * snoozeMinutes);
		Alarms.saveSnoozeAlert(this, mAlarm.id, snoozeTime);

		// 计算延迟后的提醒时间
		final Calendar c = Calendar.getInstance();
		c.setTimeInMillis(snoozeTime);
		String alarmTimeString = getString(R.string.alarm_notify_snooze_label,
				mAlarm.getLabelOrDefault(this));

		// 取消延迟提醒的广播
		Intent cancelSnooze = new Intent(this, AlarmReceiver.class);
		cancelSnooze.setAction("cancel_snooze");
		cancelSnooze.putExtra("alarm_id", mAlarm.id);

		PendingIntent broadcast =
				PendingIntent.getBroadcast(this, mAlarm.id, cancelSnooze, 0);
		NotificationManager nm = getNotificationManager();
		Notification n = new Notification(R.drawable.stat_notify_alarm,
				alarmTimeString, 0);
		n.flags |= Notification.FLAG_ONGOING_EVENT
				| Notification.FLAG_AUTO_CANCEL;

		String displayTime = getString(R.string.alarm_alert_snooze_set,
				snoozeMinutes);
		Log.v(TAG, " AlarmAlertFullScreen" + displayTime);
		Toast toast = Toast.makeText(this, displayTime, Toast.LENGTH_LONG);
		toast.show();
		Intent i = new Intent(this, AlarmKlaxon.class);
		stopService(i);
		finish();
	}

	/**
	 *获取系统通知管理提供者
	 */
	private NotificationManager getNotificationManager() {
		return (NotificationManager)
				getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 *关闭警报
	 */
	private void dismiss(boolean killed) {
		// The service told us that the alarm has been killed, do not modify
		// the notification or stop the service.
		if (!killed) {
			// 取消通知栏
			NotificationManager nm = getNotificationManager();
			// This cancels the notification posted under this alarm's id, leaving notifications
			// for other alarms alone.
			nm.cancel(mAlarm.id);
			//停止服务
			Intent i = new Intent(this, AlarmKlaxon.class);
			stopService(i);
		}
		finish();
	}
	

	/**
	 *启动新的Intent
	 */
	@Override protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		Log.v(TAG, "AlarmAlert.OnNewIntent()");
		// The new intent's alarm replaces mAlarm, but only the title is refreshed. The button
		// behaviour built by updateLayout stays as it was set for the earlier alarm's type.
		mAlarm = (Alarm) newIntent.getParcelableExtra("intent.extra.alarm");
		setTitle();
	}
	
	@Override protected void onResume() {
		super.onResume();
		// 如果警报已不存在,那么不允许延迟
		if (Alarms.getAlarm(getContentResolver(), mAlarm.id) == null) {
			Button snooze = (Button) findViewById(R.id.btn_Pause);
			snooze.setEnabled(false);
		}
	}

	/**
	 * 离开这个类之前做一些清理工作
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		// 获取通知管理
		final NotificationManager nm = getNotificationManager();
		// This repeats the cleanup done in dismiss, so every way of finishing, including
		// dismiss(true), still cancels the notification and stops the klaxon service.
		if (nm != null) nm.cancel(mAlarm.id);

		// 关闭闹钟
		Intent i = new Intent(this, AlarmKlaxon.class);
		stopService(i);

		Log.v(TAG, "AlarmAlert.onDestroy()");
		// This must stay paired with the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
	}

	/**
	 *音量键、相机键、对焦键松开时关闭闹钟
	 */
	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		boolean up = event.getAction() == KeyEvent.ACTION_UP;
		int keyCode = event.getKeyCode();

		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_FOCUS:
				// Action is taken only on key release, and both the down and up events of these
				// keys are consumed by returning true. Every mVolumeBehavior value leads to the
				// same dismiss(false).
				if (up) {
					switch (mVolumeBehavior) {
						case 1:
							dismiss(false);
							break;
						case 2:
							dismiss(false);
							break;
						default:
							dismiss(false);
							break;
					}
				}
				return true;
			default:
				break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The empty body stops the back key from closing the screen, so the alarm can only be closed
	 * with the buttons, the listed keys or a broadcast.
	 */
	@Override
	public void onBackPressed() {
		//屏蔽返回键

	}
}
