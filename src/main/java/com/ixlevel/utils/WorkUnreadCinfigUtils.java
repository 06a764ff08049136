/*
 * Keeps per-key unread counts in a private SharedPreferences file behind a lazily created
 * singleton; string values also live in the same file. Every write clamps the count at zero.
 * increaseCount can announce the change with an ordered broadcast limited to this app.
 * getTotalUnread sums only the module totals whose keys start with push_unread_count_, and
 * listeners registered here are notified by SharedPreferences on each change.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 工作模块的未读数，按 key 保存在 SharedPreferences 中
 */
public class WorkUnreadCinfigUtils {
    public static final String ACTION_UNREAD_WORK = "com.ixlevel.unread_message_work_action";
    private static final String PREFS_NAME = "work_unread_config";
    private static WorkUnreadCinfigUtils instance;
    private final Context context;
    private final SharedPreferences prefs;

    private WorkUnreadCinfigUtils(Context context) {
        // The application context is kept when there is one, since the singleton lives as long as
        // the process.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized WorkUnreadCinfigUtils getInstance(Context context) {
        if (instance == null) {
            instance = new WorkUnreadCinfigUtils(context);
        }
        return instance;
    }

    public int getCount(String key) {
        // Missing keys count as 0.
        return prefs.getInt(key, 0);
    }

    /**
     * 存在同一配置中的文字值（如待清除的通知 id），没有时为 null
     */
    public String getStringValue(String key) {
        return prefs.getString(key, null);
    }

    public void updateCount(String key, int count) {
        // Negative results are stored as 0; for example 2 minus 5 is stored as 0.
        prefs.edit().putInt(key, Math.max(count, 0)).commit();
    }

    /**
     * 未读数加 1；sendBroadcast 为 true 时发出未读变化的有序广播
     */
    public void increaseCount(String key, boolean sendBroadcast) {
        updateCount(key, getCount(key) + 1);
        if (sendBroadcast) {
            Intent intent = new Intent(ACTION_UNREAD_WORK);
            // setPackage keeps the broadcast inside this app's package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("key", key);
            context.sendOrderedBroadcast(intent, null);
        }
    }

    /**
     * 未读数减去 count，不小于 0
     */
    public void decreaseCount(String key, int count) {
        updateCount(key, getCount(key) - count);
    }

    public void removeKey(String key) {
        prefs.edit().remove(key).commit();
    }

    /**
     * 各模块未读数（push_unread_count_ 开头的 key）之和；其余 key 是模块内各项的未读数
     */
    public int getTotalUnread() {
        int total = 0;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // Values of any other type under such a key are skipped.
            if (entry.getKey().startsWith("push_unread_count_") && entry.getValue() instanceof Integer) {
                total += (Integer) entry.getValue();
            }
        }
        return total;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners weakly, so callers must keep their own reference.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
