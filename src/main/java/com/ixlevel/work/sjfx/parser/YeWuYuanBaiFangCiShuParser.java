/*
 * Maps a JSON object string onto YeWuYuanBaiFangCiShuServerDataVo with a new Gson per call. parse
 * returns it as Object for the JsonParser base type; malformed JSON throws.
 */
package com.ixlevel.work.sjfx.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjfx.domain.YeWuYuanBaiFangCiShuServerDataVo;

import java.lang.reflect.Type;

/**
 * 业务员拜访次数
 */
public class YeWuYuanBaiFangCiShuParser extends JsonParser{
    @Override
    public Object parse(String data) throws Exception {
        return parseData(data);
    }
    public YeWuYuanBaiFangCiShuServerDataVo parseData(String data) throws Exception {
        Gson gson=new Gson();
        Type type=new TypeToken<YeWuYuanBaiFangCiShuServerDataVo>(){}.getType();
        return gson.fromJson(data,type);
    }
}
