/*
 * Turns a JSON array into a List of DaJianCuXiaoPinVo with Gson, reachable both through the
 * generic JsonParser.parse and the typed method.
 */
package com.ixlevel.work.khda.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khda.domain.DaJianCuXiaoPinVo;

import java.lang.reflect.Type;
import java.util.List;

public class DaJianCuXiaoPinListParser extends JsonParser{

	@Override
	public Object parse(String json) throws Exception {
		return parseDaJianCuXiaoPinList(json);
	}
	
	public List<DaJianCuXiaoPinVo> parseDaJianCuXiaoPinList(String json) throws Exception{
		// A new Gson is built on every call, and malformed JSON surfaces as a Gson exception
		// through the throws clause.
		Gson gson = new Gson();
		Type type = new TypeToken<List<DaJianCuXiaoPinVo>>() {
		}.getType();
		List<DaJianCuXiaoPinVo> list = gson.fromJson(json, type);
		return list;
	}
}
