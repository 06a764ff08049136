/*
 * Turns a JSON array of users into a List of User with Gson; parse only forwards to parseUsers.
 */
package com.ixlevel.work.subordinate_task.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.chat.domain.User;
import com.ixlevel.parser.JsonParser;

import java.util.List;

/**
 * Parses a JSON array of users.
 */
public class SubordinateTaskParser extends JsonParser<List<User>> {
	@Override
	public List<User> parse(String json) throws Exception {
		return parseUsers(json);
	}

	public List<User> parseUsers(String json) throws Exception {
		// The TypeToken subclass keeps the generic type List<User> at run time, so Gson builds
		// User objects rather than maps.
		return new Gson().fromJson(json, new TypeToken<List<User>>() {
		}.getType());
	}
}
