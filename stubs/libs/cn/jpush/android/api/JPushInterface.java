// Stand-in for JPush (not served; the push service is not rebuilt): records init, stop/resume and the alias and tags set; messages are handed in through LocalPushService, which broadcasts them to the app's receivers as JPush does.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    static Context appContext;
    static boolean debugMode;
    static boolean stopped;
    static String alias;
    static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only stores the application context; JPush's init also registers the device and later
     * broadcasts ACTION_REGISTRATION_ID, which nothing here ever sends.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** Page statistics in JPush; nothing to record here. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** Keeps the alias and tags and answers 0 on the main thread. */
    public static void setAliasAndTags(Context context, final String alias, Set<String> tags,
                                       final TagAliasCallback callback) {
        JPushInterface.alias = alias;
        final Set<String> copy = tags == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        JPushInterface.tags = copy;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Always code 0 here, whereas JPush can report failures such as a timeout with
                    // a nonzero code.
                    callback.gotResult(0, alias, copy);
                }
            });
        }
    }
}
