/*
 * Turns a JSON string into a JiageShowInfo with Gson, and parse calls parseJiageShowInfo.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.JiageShowInfo;

/**
 * @Description 价格显示详情Parser
 */
public class JiageShowInfoParser extends JsonParser {

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseJiageShowInfo(jsonResult);
    }

    public JiageShowInfo parseJiageShowInfo(String json) throws Exception{

        // A new Gson for each call, with no state kept.
        Gson gson = new Gson();

        return gson.fromJson(json, new TypeToken<JiageShowInfo>(){}.getType());
    }
}
