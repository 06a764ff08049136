package com.ixlevel.work.subordinate_task.domain;

import com.ixlevel.chat.domain.User;

import java.util.List;

/**
 * A page of users from the server.
 */
public class UserServerDataVo {
	private List<User> data;
	private boolean hasNext;

	public List<User> getData() {
		return data;
	}

	public boolean isHasNext() {
		return hasNext;
	}
}
