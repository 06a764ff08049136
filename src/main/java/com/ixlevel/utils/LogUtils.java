/*
 * Thin wrappers over the android.util.Log debug and info levels.
 */
package com.ixlevel.utils;

import android.util.Log;

/**
 * 日志输出（带 tag）
 */
public class LogUtils {

    public static void debug(String tag, String message) {
        // A null message is logged as the text null.
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
