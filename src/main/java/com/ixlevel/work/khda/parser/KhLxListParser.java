/*
 * Converts a JSON array into a List of KhLxVo with Gson, through either parse or the typed
 * parseKhLxList.
 */
package com.ixlevel.work.khda.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khda.domain.KhLxVo;

import java.lang.reflect.Type;
import java.util.List;

/**
 *获取重要客户-客户类型列表解析类
 *
 */
public class KhLxListParser extends JsonParser{

	@Override
	public Object parse(String json) throws Exception {
		return parseKhLxList(json);
	}

	public List<KhLxVo> parseKhLxList(String json) throws Exception{
		// A fresh default Gson per call means no configuration or state is carried between calls.
		Gson gson = new Gson();
		Type type = new TypeToken<List<KhLxVo>>() {
		}.getType();
		List<KhLxVo> list = gson.fromJson(json, type);
		return list;
	}
}
