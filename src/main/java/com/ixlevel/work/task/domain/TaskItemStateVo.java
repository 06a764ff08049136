/*
 * Holds one task as Gson fills it from the task list JSON, matching fields by name; being
 * Serializable lets it travel as the "task" extra to the detail screen.
 */
package com.ixlevel.work.task.domain;

import java.io.Serializable;

/**
 * One task as the task lists send it.
 */
public class TaskItemStateVo implements Serializable {
	private String id;
	private String title;
	private String content;
	private String senderName;
	private String receiverName;
	/**
	 * Times are kept as the server's strings and are never parsed here.
	 */
	private String sendTime;
	private String endTime;
	private String state;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getSenderName() {
		return senderName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getState() {
		return state;
	}
}
