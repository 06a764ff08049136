/*
 * Turns a JSON string into a ShenQingServierDataVo with Gson and also stores the raw JSON text on
 * the result.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.ShenQingServierDataVo;

/**
 * @Description 申请附加信息列表Parser
 */
public class ShenQingServerDataParser extends JsonParser {

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseShenQingServerData(jsonResult);
    }

    public ShenQingServierDataVo parseShenQingServerData(String json) throws Exception{
        Gson gson = new Gson();

        /** 已申请列表附加信息 */
        ShenQingServierDataVo vo = gson.fromJson(json,new TypeToken<ShenQingServierDataVo>(){}.getType());
        // Gson can yield null, for example for empty input, so the raw text is attached only to a
        // real object and null is passed back as is.
        if(vo != null){
            vo.setJsonResult(json);
        }

        return vo;
    }
}
