/*
 * A generic step, used by TaskExecutor with TaskStateVo and by CoreService with its DataInfo.
 */
package com.ixlevel.login;

import android.os.Handler;

/**
 * One step of a task chain: takes the previous step's value and returns its own. The handler, when
 * not null, receives progress messages.
 */
public interface TaskHandler<T> {
	enum TaskState {
		SUCCESS, ERROR
	}

	T execute(T t, Handler handler);
}
