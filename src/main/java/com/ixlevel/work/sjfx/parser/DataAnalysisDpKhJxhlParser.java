/*
 * Maps a JSON object string onto DataAnalysisDpKhJxhlServerDataVo with a new Gson per call. parse
 * hands the same object back as Object for the JsonParser base type; malformed JSON throws.
 */
package com.ixlevel.work.sjfx.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjfx.domain.DataAnalysisDpKhJxhlServerDataVo;

import java.lang.reflect.Type;

public class DataAnalysisDpKhJxhlParser extends JsonParser {
    @Override
    public Object parse(String data) throws Exception {
        return parseData(data);
    }
    public DataAnalysisDpKhJxhlServerDataVo parseData(String data) throws Exception {
        Gson gson=new Gson();
        Type type=new TypeToken<DataAnalysisDpKhJxhlServerDataVo>(){}.getType();
        return gson.fromJson(data,type);
    }

}
