/*
 * Maps a JSON object string onto DataAnalysisKhbfVo with Gson, building a new Gson on each call.
 * parse forwards to parseData so the base type gets the same result as Object.
 */
package com.ixlevel.work.sjfx.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjfx.domain.DataAnalysisKhbfVo;

import java.lang.reflect.Type;

/**
 * 客户拜访数据解析
 */
public class DataAnalysisKhbfParser extends JsonParser{
    @Override
    public Object parse(String data) throws Exception {
        return parseData(data);
    }
    public DataAnalysisKhbfVo parseData(String data) throws Exception {
        Gson gson=new Gson();
        Type type=new TypeToken<DataAnalysisKhbfVo>(){}.getType();
        return gson.fromJson(data,type);
    }
}
