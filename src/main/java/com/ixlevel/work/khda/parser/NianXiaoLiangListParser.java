/*
 * Converts a JSON array into a List of NianXiaoLiangVo with Gson, through either parse or the
 * typed method.
 */
package com.ixlevel.work.khda.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khda.domain.NianXiaoLiangVo;

import java.lang.reflect.Type;
import java.util.List;

public class NianXiaoLiangListParser extends JsonParser{

	@Override
	public Object parse(String json) throws Exception {
		return parseNianXiaoLiangList(json);
	}
	
	public List<NianXiaoLiangVo> parseNianXiaoLiangList(String json) throws Exception{
		Gson gson = new Gson();
		// The TypeToken carries the element type to Gson, so each array entry becomes a
		// NianXiaoLiangVo rather than a generic map.
		Type type = new TypeToken<List<NianXiaoLiangVo>>() {}.getType();
		List<NianXiaoLiangVo> list = gson.fromJson(json, type);
		return list;
	}
}
