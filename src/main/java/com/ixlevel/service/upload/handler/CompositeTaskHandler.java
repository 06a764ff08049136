/*
 * Chains upload task handlers: execute passes the record through each added handler in insertion
 * order, feeding each output to the next, and returns null as soon as any handler returns null.
 */
package com.ixlevel.service.upload.handler;

import android.os.Handler;

import com.ixlevel.chat.db.UploadOffDao;
import com.ixlevel.login.TaskHandler;

import java.util.ArrayList;

/**
 * 组合任务处理器：将多个任务处理器责任链式连接，执行上一个后才能执行下一个
 */
public class CompositeTaskHandler implements TaskHandler<UploadOffDao> {
    private ArrayList<TaskHandler<UploadOffDao>> handlers = new ArrayList<>();

    public CompositeTaskHandler addHandler(TaskHandler<UploadOffDao> handler) {
        handlers.add(handler);
        return this;
    }

    @Override
    public UploadOffDao execute(UploadOffDao data, Handler handler) {
        for (TaskHandler<UploadOffDao> h : handlers) {
            data = h.execute(data, handler);
            if (data == null)
                return null;
        }
        return data;
    }
}
