/*
 * Converts a JSON array into a List of KhCllxVo with Gson, returned as Object by parse and with
 * its type by parseKhCllxList.
 */
package com.ixlevel.work.khda.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khda.domain.KhCllxVo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取重要客户-处理类型列表解析
 *
 */
public class KhCllxListParser extends JsonParser{

	@Override
	public Object parse(String json) throws Exception {
		return parseKhCllxList(json);
	}

	public List<KhCllxVo> parseKhCllxList(String json) throws Exception{
		Gson gson = new Gson();
		// Without the TypeToken, erasure would leave Gson only a raw List, and the elements would
		// not become KhCllxVo.
		Type type = new TypeToken<List<KhCllxVo>>() {}.getType();
		List<KhCllxVo> list = gson.fromJson(json, type);
		return list;
	}
}
