/*
 * Turns a JSON string into a FenjiuBfjlShowItemVo with Gson; parse is the JsonParser entry point
 * and delegates to parseShowItem, so both return the same object, or null for empty input.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.FenjiuBfjlShowItemVo;

import java.lang.reflect.Type;

public class FenjiuBfjlShowItemParser extends JsonParser{

    @Override
    public Object parse(String result) throws Exception {
        return parseShowItem(result);
    }

    public FenjiuBfjlShowItemVo parseShowItem(String result) throws Exception{
        Gson gson = new Gson();
        Type type = new TypeToken<FenjiuBfjlShowItemVo>() {}.getType();

        return gson.fromJson(result, type);
    }
}
