package com.ixlevel.work.task.domain;

import java.util.List;

/**
 * A page of tasks: {data:[tasks], hasNext}.
 */
public class TaskItemStateServerDataVo {
	private List<TaskItemStateVo> data;
	private boolean hasNext;

	public List<TaskItemStateVo> getData() {
		return data;
	}

	public boolean isHasNext() {
		return hasNext;
	}
}
