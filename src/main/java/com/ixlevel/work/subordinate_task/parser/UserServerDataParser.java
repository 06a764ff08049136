/*
 * Maps a page response onto UserServerDataVo with a new Gson on each call; malformed JSON makes
 * fromJson throw, and parse passes that on.
 */
package com.ixlevel.work.subordinate_task.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.subordinate_task.domain.UserServerDataVo;

/**
 * Parses a page of users: {data:[users]}.
 */
public class UserServerDataParser extends JsonParser<UserServerDataVo> {
	@Override
	public UserServerDataVo parse(String json) throws Exception {
		return new Gson().fromJson(json, UserServerDataVo.class);
	}
}
