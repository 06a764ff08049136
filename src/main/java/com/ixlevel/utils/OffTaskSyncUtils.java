/*
 * Selects the per-user LitePal database and, when online, starts CoreService if rows waiting for
 * automatic upload exist. initLitePal must run first so that the count in syncOffTasks reads the
 * current user's database. The callback fires synchronously with whether the service was started
 * and whether the device is online.
 */
package com.ixlevel.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixlevel.chat.db.UploadOffDao;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

/**
 * 离线任务：每个用户一个 LitePal 数据库；有网络时交给上传服务同步自动上传的离线数据
 */
public class OffTaskSyncUtils {
    private static final String CORE_SERVICE = "com.ixlevel.service.CoreService";

    public interface SyncCallback {
        /**
         * @param success      自动上传的离线数据是否已交给上传服务
         * @param checkOffline 是否需要查看手动上传的离线数据（有网络时）
         */
        void onResult(Boolean success, boolean checkOffline);
    }

    /**
     * 切换到该用户的数据库（库名为用户名）
     */
    public static void initLitePal(String user) {
        if (TextUtils.isEmpty(user)) {
            LitePal.useDefault();
        } else {
            // fromDefault takes the default database configuration under the user's name.
            LitePal.use(LitePalDB.fromDefault(user));
        }
    }

    public static void syncOffTasks(Context context, SyncCallback callback) {
        boolean online = HttpUtils.isNetworkAvailable(context);
        boolean started = false;
        // The network check comes first, so the database is not queried when offline.
        if (online && LitePal.where("offType = ?", "1").count(UploadOffDao.class) > 0) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context, CORE_SERVICE));
            // startService returns the service's ComponentName, or null when it cannot be found.
            started = context.startService(intent) != null;
        }
        if (callback != null) {
            // started stays false when offline, when no matching rows exist, or when startService
            // gives null.
            callback.onResult(started, online);
        }
    }
}
