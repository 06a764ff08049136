/*
 * Singleton created eagerly, whose init2 starts the app's libraries in a fixed order using one
 * context. The order is the LitePal database, app config, location and daemon, JPush, the image
 * loader, IM, then the customer cache if a user is logged in, and MMKV last. BaseApplication calls
 * init2 only after privacy consent.
 */
package com.ixlevel.base;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.ixlevel.im.IMHelper;
import com.ixlevel.service.TrackService;
import com.ixlevel.utils.AppConfigManager;
import com.ixlevel.utils.KhdaCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mmkv.MMKV;
import com.xdandroid.hellodaemon.DaemonEnv;
import com.xjh.location.LocationManager;
import com.xjh.location.utils.LogUtils;

import org.litepal.LitePal;

public class SdkInitializer {
    private static SdkInitializer instance = new SdkInitializer();
    private boolean initialized = false;

    private SdkInitializer() {

    }

    public static SdkInitializer getInstance() {
        return instance;
    }

    /**
     * initIm must run before initLocationIfLoggedIn, which reads the current user and login state
     * from IMHelper.
     */
    public void init2(Context context) {
        LitePal.initialize(context);
        initUtils(context);
        initDaemon(context);
        initPush(context);
        initImageLoader(context);
        initIm(context);
        initLocationIfLoggedIn(context);
        MMKV.initialize(context);
    }

    private void initLocationIfLoggedIn(Context context) {
        // KhdaCache is set up only when there is a non-empty current user id and IMHelper reports
        // a login.
        String hxId = BaseApplication.getInstance().getCurrentUserId();
        if (!TextUtils.isEmpty(hxId)) {
            boolean isLogin = IMHelper.getInstance().isLoggedIn();
            LogUtils.logObject("是否已经登录" + isLogin);
            if (isLogin) {
                KhdaCache.getInstance().init(context);
            }
        }
    }

    private void initUtils(Context context) {
        AppConfigManager.getInstance().init(context);
    }

    private void initDaemon(Context context) {
        LocationManager.init(context);
        // Registers TrackService with the daemon library once LocationManager is set up.
        DaemonEnv.initialize(context, TrackService.class, 360000);
    }

    private void initPush(Context context) {
        JCollectionAuth.setAuth(context, true); // 设置开启权限认证
        JPushInterface.setDebugMode(initialized); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(context); // 初始化 JPush
    }

    private void initIm(Context context) {
        IMHelper.getInstance().init(context);
    }

    private void initImageLoader(Context context) {
        // Lower thread priority, one cached size per image in memory, and MD5-named disk files.
        // The LIFO queue loads the newest requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

}
