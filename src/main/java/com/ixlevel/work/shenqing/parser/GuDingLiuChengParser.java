/*
 * Turns a JSON array into a list of GuDingLiuChengVo with Gson, and parse calls
 * parseGuDingLiuCheng.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.GuDingLiuChengVo;

import java.util.List;

/**
 * @Description 固定流程Parser
 */
public class GuDingLiuChengParser extends JsonParser {

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseGuDingLiuCheng(jsonResult);
    }

    public List<GuDingLiuChengVo> parseGuDingLiuCheng(String json) throws Exception{

        Gson gson = new Gson();

        // The TypeToken carries the list element type, which Gson needs to build typed elements.
        return gson.fromJson(json, new TypeToken<List<GuDingLiuChengVo>>(){}.getType());
    }
}
