/*
 * Returns the system ANDROID_ID whenever it is non-empty. Otherwise it returns a random
 * 32-character hex UUID kept in private preferences; the UUID is created on first need, so later
 * calls get the same value.
 */
package com.device.identity;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：系统的 ANDROID_ID；取不到时生成一个并保存，之后一直使用它
 */
public class DeviceIdHelper {
    private static final String PREFS = "device_identity";
    private static final String KEY = "device_id";

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString(KEY, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory value is visible to the
            // next call at once.
            prefs.edit().putString(KEY, id).apply();
        }
        return id;
    }
}
