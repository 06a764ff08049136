/*
 * Keeps at most one alarm sounding, as a ringtone with alarm audio usage plus looping vibration
 * when the alarm's vibrate flag is set. Each start command announces the alarm it is about to
 * replace, silences it, and then plays the new one. onDestroy silences everything and releases the
 * lock held through AlarmWakeHelper.
 */
package com.ixlevel.alarmClock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;

/**
 * Sounds (and, when the alarm asks for it, vibrates) the alarm from AlarmReceiver until the alarm
 * screen stops this service. A new alarm replaces the one sounding, whose screen is told with
 * "alarm_killed".
 */
public class AlarmKlaxon extends Service {
	private static final long[] VIBRATE_PATTERN = new long[]{500, 500};
	private Alarm currentAlarm;
	private Ringtone ringtone;
	private Vibrator vibrator;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a sticky restart, or an intent without the extra stops the service
		// at once and asks not to be restarted.
		Alarm alarm = intent == null ? null : (Alarm) intent.getParcelableExtra("intent.extra.alarm");
		if (alarm == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		if (currentAlarm != null) {
			sendBroadcast(new Intent("alarm_killed").setPackage(getPackageName())
					.putExtra("intent.extra.alarm", currentAlarm));
		}
		// Stopping first keeps the old ringtone and vibration from overlapping the new ones.
		stopSound();
		play(alarm);
		currentAlarm = alarm;
		return START_STICKY;
	}

	private void play(Alarm alarm) {
		// Falls back to the notification tone when no alarm tone is set. With neither, only the
		// vibration happens, and only if the alarm asks for it.
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (uri == null) {
			uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		ringtone = uri == null ? null : RingtoneManager.getRingtone(this, uri);
		if (ringtone != null) {
			ringtone.setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_ALARM).build());
			ringtone.play();
		}
		if (alarm.vibrate) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				// Repeat index 0 loops the pattern until cancel: wait 500 ms, vibrate 500 ms, then
				// again.
				vibrator.vibrate(VIBRATE_PATTERN, 0);
			}
		}
	}

	private void stopSound() {
		if (ringtone != null) {
			ringtone.stop();
			ringtone = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
			vibrator = null;
		}
	}

	@Override
	public void onDestroy() {
		stopSound();
		currentAlarm = null;
		AlarmWakeHelper.release();
		super.onDestroy();
	}
}
