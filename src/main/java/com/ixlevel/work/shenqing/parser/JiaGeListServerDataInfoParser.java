/*
 * Turns a JSON string into a JiaGeListServerDataInfoVo with Gson, with parse calling
 * parseJiaGeListServerDataInfo.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.JiaGeListServerDataInfoVo;

/**
 * @Description 价格list附加列表Parser
 */
public class JiaGeListServerDataInfoParser extends JsonParser {

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseJiaGeListServerDataInfo(jsonResult);
    }

    public JiaGeListServerDataInfoVo parseJiaGeListServerDataInfo(String json) throws Exception{
        // A fresh Gson for each call, so parsing leaves no shared state.
        Gson gson = new Gson();

        /** 已申请列表附加信息 */
        return gson.fromJson(json, new TypeToken<JiaGeListServerDataInfoVo>(){}.getType());
    }
}
