/*
 * Parses a JSON array into a List of ProductVo; because the class extends the raw JsonParser type,
 * parse returns Object and callers must cast the result.
 */
package com.ixlevel.work.sale.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.List;

/**
 * 全部产品列表解析类
 */
public class ProductListRequest extends JsonParser {

	@Override
	public Object parse(String json) throws Exception {
		return new Gson().fromJson(json, new TypeToken<List<ProductVo>>() {
		}.getType());
	}
}
