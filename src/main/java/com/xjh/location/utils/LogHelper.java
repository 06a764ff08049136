/*
 * Forwards a message to LogUtils.logFormat with no format arguments.
 */
package com.xjh.location.utils;

/**
 * 日志输出
 */
public class LogHelper {
    public static void log(String message) {
        LogUtils.logFormat(message);
    }
}
