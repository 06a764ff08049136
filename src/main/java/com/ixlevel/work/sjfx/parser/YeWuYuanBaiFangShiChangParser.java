/*
 * Maps a JSON object string onto YeWuYuanBaiFangShiChangServerDataVo with Gson, creating a new
 * Gson per call. parse forwards to parseData, so callers of the JsonParser base type get the same
 * object.
 */
package com.ixlevel.work.sjfx.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjfx.domain.YeWuYuanBaiFangShiChangServerDataVo;

import java.lang.reflect.Type;

/**
 * 数据分析   业务员拜访时长
 */

public class YeWuYuanBaiFangShiChangParser extends JsonParser{
    @Override
    public Object parse(String data) throws Exception {
        return parseData(data);
    }
    public YeWuYuanBaiFangShiChangServerDataVo  parseData(String data) throws Exception {
        Gson gson=new Gson();
        Type type=new TypeToken<YeWuYuanBaiFangShiChangServerDataVo>(){}.getType();
        return gson.fromJson(data,type);
    }
}
