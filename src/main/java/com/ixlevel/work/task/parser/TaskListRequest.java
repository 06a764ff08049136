/*
 * Maps one page of the task list onto TaskItemStateServerDataVo with a new Gson per call;
 * malformed JSON makes parse throw.
 */
package com.ixlevel.work.task.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.task.domain.TaskItemStateServerDataVo;

/**
 * Parses a page of tasks.
 */
public class TaskListRequest extends JsonParser<TaskItemStateServerDataVo> {
	@Override
	public TaskItemStateServerDataVo parse(String json) throws Exception {
		return new Gson().fromJson(json, TaskItemStateServerDataVo.class);
	}
}
