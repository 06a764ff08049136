/*
 * Singleton that queues work on the main thread through a Handler bound to the main looper.
 * execute, post and the Executor from getMainExecutor all post. Work is therefore queued even when
 * the caller is already on the main thread, unlike ThreadUtils.runOnUiThread.
 */
package com.ixlevel.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 把任务交给主线程执行
 */
public class TaskRunner {
    private static TaskRunner instance;
    /**
     * Bound to the main looper explicitly, so the instance can be created from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            post(command);
        }
    };

    private TaskRunner() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    /**
     * 在主线程执行（与 post 相同：调用方在回调线程里用它更新界面）
     */
    public void execute(Runnable runnable) {
        post(runnable);
    }

    /**
     * 在主线程执行
     */
    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }
}
