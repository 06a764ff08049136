package com.ixlevel.alarmClock;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.utils.DateUtils;
import com.ixlevel.utils.ThreadUtils;
import com.ixlevel.work.plan.db.WorkPlanDao;
import com.ixlevel.work.plan.domain.WorkPlanVo;

import java.util.Calendar;
import java.util.List;

/**
 *接收闹钟广播并弹出警报提醒
 *
 */
public class AlarmReceiver extends BroadcastReceiver {

	private static final String TAG = "AlarmReceiver";

	/** 超过这个时间的过期警报不再提醒 */
	private static final int STALE_WINDOW = 30 * 60 * 1000; // 30 minutes

	/**
	 * This is the only message the handler receives. It shows the alert for the static alarm.
	 */
	private static final int HANLDER_ALARM = 0;
	
	/**
	 * This is written on a pool thread and read by the handler. A broadcast without raw bytes
	 * reuses the value left by the previous one.
	 */
	private static Alarm alarm;

	private SharedPreferences userConfigSp;

	/**
	 *消息处理事件
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// The wake lock is taken before the sound service and the activity start.
			AlarmWakeHelper.acquire(BaseApplication.getInstance());
			//关闭系统对话框
			Intent closeDialogs = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
			BaseApplication.getInstance().sendBroadcast(closeDialogs);

			/* 锁屏时使用全屏警报界面 */
			Class<?> c = AlarmAlert.class;
			KeyguardManager km = (KeyguardManager) BaseApplication.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
			// When the device is locked, the full-screen variant is used instead of AlarmAlert.
			if (km.inKeyguardRestrictedInputMode()) {
				c = AlarmAlertFullScreen.class;
			}

			Intent playAlarm = new Intent(BaseApplication.getInstance(), AlarmKlaxon.class);
			playAlarm.putExtra("intent.extra.alarm", alarm);
			BaseApplication.getInstance().startService(playAlarm);

			//创建响铃通知
			Intent dontSnooze = new Intent(BaseApplication.getInstance(), AlarmAlert.class);
			dontSnooze.putExtra("intent.extra.alarm", alarm);

			PendingIntent pendingIntent =
					PendingIntent.getActivity(BaseApplication.getInstance(), alarm.id, dontSnooze, PendingIntent.FLAG_IMMUTABLE);

			Notification n;

			String label = alarm.getLabelOrDefault(BaseApplication.getInstance());

			//通知栏自定义
			NotificationManager notificationManager = getNotificationManager(BaseApplication
					.getInstance());
			// A channel is required from Android O onward. Creating an existing channel again
			// changes nothing.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
				notificationManager.createNotificationChannel(new NotificationChannel(
						"alarm_id", "alarm_name", NotificationManager.IMPORTANCE_DEFAULT));
				Notification.Builder builder = new Notification.Builder(BaseApplication.getInstance(), "alarm_id");
				builder.setContentTitle(label)
						.setSmallIcon(com.hyphenate.easeui.R.drawable.ic_launcher)
						.setContentText(BaseApplication.getInstance().getString(R.string.alarm_notify_text))
						.setContentIntent(pendingIntent);
				n = builder.build();
			} else{
				//获取通知
				n = new NotificationCompat.Builder(BaseApplication.getInstance())
						.setContentTitle(label)
						.setSmallIcon(com.hyphenate.easeui.R.drawable.ic_launcher)
						.setContentText(BaseApplication.getInstance().getString(R.string.alarm_notify_text))
						.setContentIntent(pendingIntent).build();
			}

			//设置FLAG
			n.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_ONGOING_EVENT;
			n.defaults |= Notification.DEFAULT_LIGHTS;

			//启动闹钟响铃Activity
			Intent intent = new Intent(BaseApplication.getInstance(), c);
			intent.putExtra("intent.extra.alarm", alarm);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// setFlags replaces the flags, so only FLAG_ACTIVITY_NEW_TASK stays set.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This replaces the content intent set in the builder, so tapping the notification
			// opens the same screen the receiver starts.
			n.contentIntent = PendingIntent.getActivity(BaseApplication.getInstance(), alarm.id, intent, PendingIntent.FLAG_IMMUTABLE);

			BaseApplication.getInstance().startActivity(intent);

			// The alarm id is the notification id, which AlarmAlertFullScreen cancels by.
			notificationManager.notify(alarm.id, n);
		}
	};


	@Override
	@TargetApi(9) public void onReceive(final Context context, final Intent intent) {
		if ("alarm_killed".equals(intent.getAction())) {
			return;
		}
		//取消稍后提醒的广播
		if ("cancel_snooze".equals(intent.getAction())) {
			// This matches the cancel_snooze intent built in AlarmAlertFullScreen.snooze, and
			// passes -1 for both the id and the time.
			Alarms.saveSnoozeAlert(context, -1, -1);
			return;
		}

		//确保是闹钟广播
		if (!"com.ixlevel.alarmClock.ALARM_ALERT".equals(intent.getAction())) return;

		// The database work runs off the receiver's thread. The handler was created on the thread
		// that built this receiver, so the UI steps run there.
		ThreadUtils.ThreadPoolHolder.execute(()->{
				byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
				if (data != null) {
					Parcel in = Parcel.obtain();
					// The alarm arrives as raw parcel bytes. setDataPosition(0) rewinds after
					// unmarshall, so reading starts at the beginning.
					in.unmarshall(data, 0, data.length);
					in.setDataPosition(0);
					alarm = Alarm.CREATOR.createFromParcel(in);
				}

				// With no alarm, the next alert is only rescheduled.
				if (alarm == null) {
					Alarms.setNextAlert(context);
					return;
				}

				//禁用已经响了的警报
				Alarms.disableSnoozeAlert(context, alarm.id);

				//判断当前时间是否是重复设置的闹钟，如果是重复的闹钟就记录下次提醒时间
				if (!alarm.daysOfWeek.isRepeatSet()) {
					// A one-shot alarm is turned off after firing. Repeating alarms are scheduled
					// again.
					Alarms.enableAlarm(context, alarm.id, false);
				} else {//更新下一次警报
					Alarms.setNextAlert(context);
				}

				//过期的警报不再提醒
				if(System.currentTimeMillis() > alarm.time + STALE_WINDOW) return;
				//查询当天是否有日程安排
				if (alarm.type == 201) {
					WorkPlanDao workPlanDao = new WorkPlanDao(context);
					// The date has unpadded month and day, so the fifth is "5", not "05".
					List<WorkPlanVo> schedules = workPlanDao.queryByDate(DateUtils.getCurrentTime("yyyy-M-d"));
					//存在日程安排,什么都不做
					if (schedules != null && schedules.size() > 0) return;
				}
				//判断考勤。已经考勤就关闭
				if (alarm.type >= 202 && alarm.type <= 205) {
					userConfigSp = context.getSharedPreferences("functionConfig",
							Context.MODE_PRIVATE);
					String kqType = userConfigSp.getString("kqlx", "");
					String kqsj = userConfigSp.getString("kqsj", "");

					// The reminder is suppressed only when both stored values are present.
					if (!TextUtils.isEmpty(kqsj) && !TextUtils.isEmpty(kqType)) {
						long kqsj_valiue = DateUtils.parseToMillis(kqsj);
						Calendar cal = Calendar.getInstance();
						Calendar kqcal = Calendar.getInstance();
						kqcal.setTimeInMillis(kqsj_valiue);
						// A recorded attendance counts only if it is from today.
						if (DateUtils.isSameDay(cal, kqcal)) {
							int kqtype = getKqtype(kqType);
							if (alarm.type == kqtype) {
								return;
							}
						}
					}
				}

				//通知消息处理事件开始处理消息
				handler.sendEmptyMessage(HANLDER_ALARM);
		});

	}

	/**
	 * The four labels map to 202 to 205. Any other label gives 0, which never equals an attendance
	 * alarm type.
	 */
	private int getKqtype(String kqType) {
		int type= 0;
		if("上午签到".equals(kqType)) type = 202;
		if("上午签退".equals(kqType)) type = 203;
		if("下午签到".equals(kqType)) type = 204;
		if("下午签退".equals(kqType)) type = 205;
		return type;
	}

	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
