// Stand-in for JPush's delivery (not served; the push service is not rebuilt): a test or tool hands it a message, and it broadcasts it to the app's receivers with JPush's actions, category (the package) and extras; a notification is also posted whose tap broadcasts NOTIFICATION_OPENED.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

public class LocalPushService {

    private static final String CHANNEL = "jpush";
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** True when JPushInterface.init was called and push is not stopped. */
    public static boolean isDelivering() {
        return JPushInterface.appContext != null && !JPushInterface.stopped;
    }

    /**
     * Delivers a notification: NOTIFICATION_RECEIVED is broadcast with the extras JSON, and a
     * notification is posted. Returns its notification id, or -1 when not delivering.
     */
    public static int deliverNotification(String title, String alert, String extrasJson) {
        if (!isDelivering()) {
            return -1;
        }
        Context context = JPushInterface.appContext;
        int id = NEXT_ID.getAndIncrement();
        context.sendBroadcast(intent(context, JPushInterface.ACTION_NOTIFICATION_RECEIVED, id, title, alert, extrasJson));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        PendingIntent open = PendingIntent.getBroadcast(context, id,
                intent(context, JPushInterface.ACTION_NOTIFICATION_OPENED, id, title, alert, extrasJson),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(id, builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(alert).setContentIntent(open).setAutoCancel(true).build());
        return id;
    }

    /** Delivers a custom message (no notification): MESSAGE_RECEIVED. False when not delivering. */
    public static boolean deliverMessage(String message, String extrasJson) {
        if (!isDelivering()) {
            return false;
        }
        Context context = JPushInterface.appContext;
        Intent intent = intent(context, JPushInterface.ACTION_MESSAGE_RECEIVED, 0, null, null, extrasJson);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
        return true;
    }

    private static Intent intent(Context context, String action, int id, String title, String alert, String extrasJson) {
        String pkg = context.getPackageName();
        Intent intent = new Intent(action).addCategory(pkg).setPackage(pkg);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extrasJson == null ? "{}" : extrasJson);
        // The message id here is the current time in milliseconds, not an id assigned by JPush's
        // server, so two deliveries within one millisecond carry the same id.
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(System.currentTimeMillis()));
        if (id != 0) {
            intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
            intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
            intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        }
        return intent;
    }
}
