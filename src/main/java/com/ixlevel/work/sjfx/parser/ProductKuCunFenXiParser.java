/*
 * Turns a JSON array string into a List of ProductKuCunFenXiVo with Gson. parse forwards to
 * parseData so the base JsonParser returns the same list.
 */
package com.ixlevel.work.sjfx.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjfx.domain.ProductKuCunFenXiVo;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 解析 产品库存分析
 */

public class ProductKuCunFenXiParser extends JsonParser {
    @Override
    public Object parse(String data) throws Exception {
        return parseData(data);
    }
    public List<ProductKuCunFenXiVo> parseData(String data) throws Exception {
        Gson gson=new Gson();
        // The anonymous TypeToken keeps the List element type that erasure would drop.
        Type type=new TypeToken<List<ProductKuCunFenXiVo>>(){}.getType();
        return gson.fromJson(data,type);
    }
}
