/*
 * Static wrappers over the orhanobut Logger: objects and messages go out at debug level, errors at
 * error level, and JSON strings pretty-printed.
 */
package com.xjh.location.utils;

import com.orhanobut.logger.Logger;

/**
 * 日志输出
 */
public class LogUtils {
    public static void logObject(Object object) {
        Logger.d(object);
    }

    public static void logFormat(String message, Object... args) {
        Logger.d(message, args);
    }

    public static void logError(String message) {
        Logger.e(message);
    }

    public static void logJson(String json) {
        Logger.json(json);
    }
}
