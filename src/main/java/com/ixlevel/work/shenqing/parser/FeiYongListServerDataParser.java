/*
 * Turns a JSON string into a FeiYongListServerDataVo with Gson, with parse calling
 * parseFeiYongListServerData.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.FeiYongListServerDataVo;

/**
 * @Description 费用list附加列表Parser
 */
public class FeiYongListServerDataParser extends JsonParser {

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseFeiYongListServerData(jsonResult);
    }

    public FeiYongListServerDataVo parseFeiYongListServerData(String json) throws Exception{
        // A fresh Gson for each call means the parser holds no state between responses.
        Gson gson = new Gson();

        /** 已申请列表 */
        return gson.fromJson(json, new TypeToken<FeiYongListServerDataVo>(){}.getType());

    }
}
