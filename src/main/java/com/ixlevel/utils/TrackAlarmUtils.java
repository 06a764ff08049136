/*
 * Cancels the alarm whose broadcast goes to NotifyReceiver, if such a PendingIntent exists.
 */
package com.ixlevel.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 轨迹服务的定时检查闹钟（由 NotifyReceiver 接收，重启定位服务）
 */
public class TrackAlarmUtils {
    private static final String RECEIVER = "com.ixlevel.receiver.NotifyReceiver";

    public static void cancelTrackAlarm(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, RECEIVER));
        // FLAG_NO_CREATE returns null instead of creating an intent, so nothing is cancelled when
        // no alarm was set. The intent and request code 0 must match those used when scheduling.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);
            // The PendingIntent itself is also cancelled, so a later FLAG_NO_CREATE lookup finds
            // nothing.
            pendingIntent.cancel();
        }
    }
}
