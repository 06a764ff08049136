/*
 * Provides a fixed pool of four worker threads and a main-thread dispatcher. runOnUiThread runs
 * the task inline when the caller is already on the main thread and posts it otherwise.
 */
package com.ixlevel.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池与主线程切换
 */
public class ThreadUtils {
    private static final ThreadUtils INSTANCE = new ThreadUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ThreadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 在主线程执行；已在主线程时立即执行
     */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static class ThreadPoolHolder {
        /**
         * At most four tasks run at once and further tasks wait in the pool's queue; the holder
         * class creates the pool on first use.
         */
        private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

        public static void execute(Runnable runnable) {
            POOL.execute(runnable);
        }
    }
}
