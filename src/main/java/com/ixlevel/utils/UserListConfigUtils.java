/*
 * Stores two server-sent flag strings in a private SharedPreferences file behind a lazily created
 * singleton. Callers compare the stored flag with a new one to decide whether to reload.
 * clearInstance wipes both flags and drops the singleton, so the next getInstance opens the file
 * again.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存服务器下发的通讯录标志与功能点标志，标志不变时不重新加载
 */
public class UserListConfigUtils {
    private static final String PREFS_NAME = "user_list_config";
    private static final String KEY_FLAG = "user_list_flag";
    private static final String KEY_FUNCTION_FLAG = "function_flag";
    private static UserListConfigUtils instance;
    private final SharedPreferences prefs;

    private UserListConfigUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserListConfigUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UserListConfigUtils(context);
        }
        return instance;
    }

    public String getFlag() {
        // null until a flag has been stored.
        return prefs.getString(KEY_FLAG, null);
    }

    public void setFlag(String flag) {
        // commit writes synchronously, so the value is on disk when this returns.
        prefs.edit().putString(KEY_FLAG, flag).commit();
    }

    public String getFunctionFlag() {
        return prefs.getString(KEY_FUNCTION_FLAG, null);
    }

    public void setFunctionFlag(String flag) {
        prefs.edit().putString(KEY_FUNCTION_FLAG, flag).commit();
    }

    /**
     * 清除保存的标志（退出登录时），下次登录重新加载
     */
    public void clearInstance() {
        // Clears every key in this file, both flags included, before the instance is dropped.
        prefs.edit().clear().commit();
        synchronized (UserListConfigUtils.class) {
            instance = null;
        }
    }
}
