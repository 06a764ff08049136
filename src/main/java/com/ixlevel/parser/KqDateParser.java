/*
 * Parses JSON into one KqDateVo with Gson; because it extends the raw JsonParser, parse returns
 * Object.
 */
package com.ixlevel.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.domain.KqDateVo;

public class KqDateParser extends JsonParser {

	@Override
	public Object parse(String json) throws Exception {
		return parseKqDate(json);
	}

	public KqDateVo parseKqDate(String json) throws Exception {
		return new Gson().fromJson(json,
				new TypeToken<KqDateVo>() {
				}.getType());
	}
}
