/*
 * Passes each task's result to the next task, and returns either the last result or the first one
 * that is not SUCCESS.
 */
package com.ixlevel.login;

import android.os.Handler;

import com.ixlevel.login.domain.TaskStateVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the added tasks one after another on the calling thread; the first ERROR stops the chain.
 */
public class TaskExecutor {
	private List<TaskHandler<TaskStateVo>> tasks = new ArrayList<TaskHandler<TaskStateVo>>();

	public void addTask(TaskHandler<TaskStateVo> task) {
		tasks.add(task);
	}

	public TaskStateVo execute(TaskStateVo state, Handler handler) {
		for (TaskHandler<TaskStateVo> task : tasks) {
			state = task.execute(state, handler);
			// A task that returns null ends the chain with a new ERROR state.
			if (state == null || state.state != TaskHandler.TaskState.SUCCESS) {
				if (state == null) {
					state = new TaskStateVo();
					state.state = TaskHandler.TaskState.ERROR;
				}
				return state;
			}
		}
		// With no tasks and a null start, the result is a new SUCCESS state; a non-null start
		// comes back unchanged.
		if (state == null) {
			state = new TaskStateVo();
			state.state = TaskHandler.TaskState.SUCCESS;
		}
		return state;
	}
}
