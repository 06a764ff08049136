/*
 * Turns the JSON array of collection types into a List of XxcjType with a new Gson; parse only
 * forwards to parseTypes.
 */
package com.ixlevel.work.xxcj.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.xxcj.domain.XxcjType;

import java.util.List;

/**
 * Parses the field-information types: a JSON array of {id, name}.
 */
public class XxcjParser extends JsonParser<List<XxcjType>> {
	@Override
	public List<XxcjType> parse(String json) throws Exception {
		return parseTypes(json);
	}

	public List<XxcjType> parseTypes(String json) throws Exception {
		// The TypeToken subclass carries List<XxcjType> into run time, so the items become
		// XxcjType objects.
		return new Gson().fromJson(json, new TypeToken<List<XxcjType>>() {
		}.getType());
	}
}
