/*
 * Holds one shared asynchronous and one synchronous HTTP client, each created on first use with a
 * 30-second timeout. It also classifies the active connection and cleans up URL paths returned by
 * the server.
 */
package com.ixlevel.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

/**
 * 网络请求客户端与网络状态
 */
public class HttpUtils {
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_NONE = -1;
    private static final int TIMEOUT = 30 * 1000;

    private static AsyncHttpClient asyncClient;
    private static SyncHttpClient syncClient;

    /**
     * synchronized so that concurrent first calls still create a single shared client, whose
     * settings then apply to every caller.
     */
    public static synchronized AsyncHttpClient getAsyncClient() {
        if (asyncClient == null) {
            asyncClient = new AsyncHttpClient();
            asyncClient.setTimeout(TIMEOUT);
        }
        return asyncClient;
    }

    /**
     * 同步客户端：请求在调用线程上完成，供后台任务使用
     */
    public static synchronized SyncHttpClient getSyncClient() {
        if (syncClient == null) {
            syncClient = new SyncHttpClient();
            syncClient.setTimeout(TIMEOUT);
        }
        return syncClient;
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null Context counts as no network instead of throwing.
        return context != null && getNetworkType(context) != NETWORK_NONE;
    }

    /**
     * @return 1 wifi，2 移动网络，-1 无网络
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, and a network still
        // connecting is also counted as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return NETWORK_MOBILE;
    }

    /**
     * 服务器返回的文件路径可能带反斜杠或空格，转成可请求的地址
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        // Only backslashes and spaces are changed; for example, "files\a b.jpg" becomes
        // "files/a%20b.jpg", and other characters pass through unencoded.
        return url.replace('\\', '/').replace(" ", "%20");
    }
}
