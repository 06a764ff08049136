/*
 * Estimates server time by sending a HEAD request and reading the Date header, then stores its
 * difference from the device clock in a shared static offset. fetchServerTime updates the offset
 * on a pool thread and then posts the current server time to the main thread. getServerTime can be
 * called from any thread and simply adds the offset.
 */
package com.ixlevel.utils;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 服务器时间：取服务器应答的 Date 头，记下与本机时间的差值
 */
public class TimeUtils {
    private static final String SERVER_URL = "http://server.example:8089/";
    /** 服务器时间减本机时间 */
    private static volatile long offset = 0L;

    public interface OnSysTimeListener {
        void sysTime(long time);
    }

    /**
     * 当前的服务器时间（未取到服务器时间时为本机时间）
     */
    public static long getServerTime() {
        // A device clock of 1,000,000 ms with an offset of 5,000 gives 1,005,000; before any fetch
        // the offset is 0.
        return System.currentTimeMillis() + offset;
    }

    /**
     * 向服务器取时间，在主线程回调；失败时回调本机时间
     */
    public static void fetchServerTime(Context context, final OnSysTimeListener listener) {
        ThreadUtils.ThreadPoolHolder.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(SERVER_URL).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // getResponseCode sends the request, so the headers are available before
                    // getDate reads them.
                    connection.getResponseCode();
                    long date = connection.getDate();
                    // getDate gives 0 when there is no Date header, which leaves the earlier
                    // offset in place.
                    if (date > 0) {
                        // offset is volatile so readers on other threads see the new value.
                        offset = date - System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Posted after a failure as well, so the listener always receives a time.
                TaskRunner.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.sysTime(getServerTime());
                        }
                    }
                });
            }
        });
    }
}
