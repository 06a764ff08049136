package com.ixlevel.work.task.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.util.List;

/**
 * A page of tasks: {data:[tasks], hasNext}.
 */
public class TaskItemStateServerDataVo extends BaseResponseListData<List<TaskItemStateVo>> {
}
