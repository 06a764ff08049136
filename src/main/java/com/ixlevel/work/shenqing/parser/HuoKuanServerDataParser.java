/*
 * Turns a JSON string into a HuoKuanServerDataVo with Gson, and parse calls
 * parseHuoKuanServerData.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.HuoKuanServerDataVo;

/**
 * @Description 货款附加列表Parser
 */
public class HuoKuanServerDataParser extends JsonParser {

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseHuoKuanServerData(jsonResult);
    }

    public HuoKuanServerDataVo parseHuoKuanServerData(String json) throws Exception{
        // A new Gson for each call; nothing is kept between responses.
        Gson gson = new Gson();

        /** 已申请列表附加信息 */
        return gson.fromJson(json, new TypeToken<HuoKuanServerDataVo>(){}.getType());
    }
}
