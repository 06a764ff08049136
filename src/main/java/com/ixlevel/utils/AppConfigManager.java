/*
 * A lazily created singleton over one private SharedPreferences file. init must run with a Context
 * before any other call; until then every getter returns its default (false or 0) and
 * setGuidanceVersion does nothing.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置：引导页版本与运行模式
 */
public class AppConfigManager {
    /** 当前引导页版本，保存的版本低于它时显示引导页 */
    private static final int GUIDANCE_VERSION = 3;
    private static final String PREFS_NAME = "app_config";
    private static final String KEY_GUIDANCE_VERSION = "guidance_version";
    private static final String KEY_MODE = "mode";
    private static AppConfigManager instance;
    private SharedPreferences prefs;

    private AppConfigManager() {
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否保存过运行模式
     */
    public boolean isConfigured() {
        // Tells an unset mode apart from a stored 0, since getMode returns 0 in both cases.
        return prefs != null && prefs.contains(KEY_MODE);
    }

    public int getMode() {
        return prefs == null ? 0 : prefs.getInt(KEY_MODE, 0);
    }

    public boolean isGuidanceNeeded() {
        // A missing entry counts as version 0. For example, a stored 2 is below 3, so guidance is
        // shown; after setGuidanceVersion(3) it is not.
        return prefs != null && prefs.getInt(KEY_GUIDANCE_VERSION, 0) < GUIDANCE_VERSION;
    }

    public void setGuidanceVersion(int version) {
        if (prefs != null) {
            // commit writes synchronously, so the value is on disk before the method returns.
            prefs.edit().putInt(KEY_GUIDANCE_VERSION, version).commit();
        }
    }
}
