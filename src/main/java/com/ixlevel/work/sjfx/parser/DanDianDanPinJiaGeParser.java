/*
 * Turns a JSON array string into a List of DanDianDanPinJiaGeVo with Gson. parse forwards to
 * parseData, so callers holding the JsonParser base type get the same list as an Object.
 */
package com.ixlevel.work.sjfx.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjfx.domain.DanDianDanPinJiaGeVo;

import java.lang.reflect.Type;
import java.util.List;

/**
 *单店单品价格解析
 */
public class DanDianDanPinJiaGeParser extends JsonParser {

    @Override
    public Object parse(String data) throws Exception {
        return parseData(data);
    }

    public List<DanDianDanPinJiaGeVo> parseData(String data) throws Exception {
        Gson gson=new Gson();
        // The anonymous TypeToken subclass keeps the element type that erasure would drop from
        // List.
        Type type=new TypeToken<List<DanDianDanPinJiaGeVo>>(){}.getType();
       return gson.fromJson(data,type);
    }
}
