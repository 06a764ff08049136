/*
 * Turns a JSON string into a HuoKuanItemShowVo with Gson, with parse calling parseHuoKuanItemShow.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.HuoKuanItemShowVo;

/**
 * @Description 货款item显示详情Parser
 */
public class HuoKuanItemShowParser extends JsonParser {

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseHuoKuanItemShow(jsonResult);
    }

    public HuoKuanItemShowVo parseHuoKuanItemShow(String json) throws Exception{
        // A new Gson for each call, so the parser keeps no state.
        Gson gson = new Gson();

        return gson.fromJson(json, new TypeToken<HuoKuanItemShowVo>(){}.getType());
    }
}
