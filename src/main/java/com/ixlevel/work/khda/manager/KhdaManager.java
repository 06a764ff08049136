/*
 * A process-wide singleton that clears two customer caches so that the next read loads fresh data.
 * getInstance is synchronized, so concurrent first calls create only one instance.
 */
package com.ixlevel.work.khda.manager;

import android.content.Context;

import com.ixlevel.work.khda.cache.KhdaCache;

/**
 * 客户档案数据管理：重新获取客户档案前清除本地缓存的客户数据
 */
public class KhdaManager {

    private static KhdaManager instance;
    private final Context context;

    private KhdaManager(Context context) {
        // Only the application context is kept, so the static instance does not hold on to the
        // activity that created it.
        this.context = context.getApplicationContext();
    }

    public static synchronized KhdaManager getInstance(Context context) {
        if (instance == null) {
            instance = new KhdaManager(context);
        }
        return instance;
    }

    /**
     * 清除内存中的客户档案列表和长时间未拜访客户缓存，下次读取时从新数据加载
     */
    public void reset() {
        // Two different KhdaCache classes are cleared. The one in com.ixlevel.utils is named in
        // full, and the imported one is reset through the stored context.
        com.ixlevel.utils.KhdaCache.getInstance().clear();
        KhdaCache.getInstance(context).reset();
    }
}
