/*
 * Converts a JSON array into a List of HwlyVo with Gson; parse forwards to the typed method so the
 * class can be used wherever a JsonParser is expected.
 */
package com.ixlevel.work.khda.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khda.domain.HwlyVo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取货物来源列表解析类
 *
 */
public class HwlyListParser extends JsonParser{

	@Override
	public Object parse(String json) throws Exception {
		return parseHwlyList(json);
	}
	
	public List<HwlyVo> parseHwlyList(String json) throws Exception{
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the element type, so Gson builds HwlyVo objects
		// instead of generic maps.
		Type type = new TypeToken<List<HwlyVo>>() {}.getType();
		List<HwlyVo> list = gson.fromJson(json, type);
		return list;
	}
}
