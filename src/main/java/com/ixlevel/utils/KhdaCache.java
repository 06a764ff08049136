/*
 * Keeps the customer record list in memory, backed by a LitePal table. saveList replaces the
 * memory copy and every stored row. getKhdaList reloads from the table whenever the cached list is
 * null or empty. clear drops only the memory copy. init stores the context and passes the current
 * user id to OffTaskSyncUtils.initLitePal.
 */
package com.ixlevel.utils;

import android.content.Context;

import com.ixlevel.base.BaseApplication;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.util.List;

import org.litepal.LitePal;

/**
 * 客户档案缓存
 */
public class KhdaCache {
    private List<FenJiuKhdaVo> khdaList = null;
    private Context context = null;
    private static KhdaCache instance;

    private KhdaCache() {
    }

    public static KhdaCache getInstance() {
        if (null == instance) {
            instance = new KhdaCache();
        }
        return instance;
    }

    /**
     * 初始化信息
     *
     * @param context
     */
    public void init(Context context) {
        this.context = context;
        OffTaskSyncUtils.initLitePal(BaseApplication.getInstance().getCurrentUserId());
    }

    /**
     * 客户档案保存到数据库
     *
     * @param result
     */
    public void saveList(List<FenJiuKhdaVo> result) {
        checkState();
        khdaList = result;
        // All rows are deleted first, so the table holds only the new list.
        LitePal.deleteAll(FenJiuKhdaVo.class);
        LitePal.saveAll(result);
    }

    private void checkState() {
    }

    public List<FenJiuKhdaVo> getKhdaList() {
        checkState();
        if (null == khdaList || khdaList.isEmpty()) {
            khdaList = LitePal.findAll(FenJiuKhdaVo.class);
        }
        return khdaList;
    }

    public void clear() {
        //缓存清理
        khdaList = null;
    }
}
