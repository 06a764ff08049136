/*
 * A plain holder passed between TaskHandler steps; TaskExecutor reads only state.
 */
package com.ixlevel.login.domain;

import com.ixlevel.login.TaskHandler;

/**
 * Outcome of a task: its state, a message, and an optional value.
 */
public class TaskStateVo {
	public TaskHandler.TaskState state;
	public String msg;
	public Object obj;
}
