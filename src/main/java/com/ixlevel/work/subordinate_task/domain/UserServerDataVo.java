package com.ixlevel.work.subordinate_task.domain;

import com.ixlevel.work.domain.BaseResponseListData;
import com.ixlevel.chat.domain.User;

import java.util.List;

/**
 * A page of users from the server.
 */
public class UserServerDataVo extends BaseResponseListData<List<User>> {
}
