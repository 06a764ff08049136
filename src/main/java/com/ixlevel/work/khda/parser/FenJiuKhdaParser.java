/*
 * Parses a single JSON object into one FenJiuKhdaVo with Gson, through a shared eager instance
 * reached by getInstance.
 */
package com.ixlevel.work.khda.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khda.domain.FenJiuKhdaVo;

import java.lang.reflect.Type;

/**
 * 单个客户档案解析类
 */
public class FenJiuKhdaParser extends JsonParser{

	private static FenJiuKhdaParser instance = new FenJiuKhdaParser();
	
	@Override
	public Object parse(String json) throws Exception {
		return parseFenJiuKhda(json);
	}

	private FenJiuKhdaParser(){}
	
	public static FenJiuKhdaParser getInstance(){
		return instance;
	}
	
	/**
	 * The JSON literal null comes back as null rather than as an empty object, so callers should
	 * check the result before use.
	 */
	public FenJiuKhdaVo parseFenJiuKhda(String json) throws Exception{
		Gson gson = new Gson();
		Type type = new TypeToken<FenJiuKhdaVo>() {}.getType();
		FenJiuKhdaVo vo = gson.fromJson(json, type);
		return vo;
	}
}
