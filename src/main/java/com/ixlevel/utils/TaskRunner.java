package com.ixlevel.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行任务，主线程回调
 */
public class TaskRunner {
    private static TaskRunner instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            post(command);
        }
    };

    private TaskRunner() {
    }

    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    /**
     * 在后台线程执行
     */
    public void execute(Runnable runnable) {
        executor.execute(runnable);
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
