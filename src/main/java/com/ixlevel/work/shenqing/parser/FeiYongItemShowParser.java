/*
 * Turns a JSON string into a FeiYongItemShowVo with Gson, and parse calls parseFeiYongItemShow.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.FeiYongItemShowVo;

/**
 * @Description 费用item显示详情Parser
 */
public class FeiYongItemShowParser extends JsonParser {

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseFeiYongItemShow(jsonResult);
    }

    public FeiYongItemShowVo parseFeiYongItemShow(String json) throws Exception{

        // A new Gson is made for each call, so instances share no parsing state.
        Gson gson = new Gson();

        return gson.fromJson(json, new TypeToken<FeiYongItemShowVo>(){}.getType());
    }
}
