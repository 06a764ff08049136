/*
 * Parses a JSON array into a List of FenJiuKhdaVo with Gson. Callers use the one shared instance
 * from getInstance, since the constructor is private.
 */
package com.ixlevel.work.khda.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 客户档案列表解析类
 *
 */
public class FenJiuKhdaListParser extends JsonParser{

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static FenJiuKhdaListParser instance = new FenJiuKhdaListParser();
	
	@Override
	public Object parse(String json) throws Exception {
		return parseFenJiuKhdaList(json);
	}

	public static FenJiuKhdaListParser getInstance(){
		return instance;
	}
	
	private FenJiuKhdaListParser(){}
	
	/**
	 * The parser keeps no fields, and each call builds its own Gson, so the single instance can be
	 * shared among callers.
	 */
	public List<FenJiuKhdaVo> parseFenJiuKhdaList(String json) throws Exception{
		Gson gson = new Gson();
		Type type = new TypeToken<List<FenJiuKhdaVo>>() {
		}.getType();
		List<FenJiuKhdaVo> list = gson.fromJson(json, type);
		return list;
	}
}
