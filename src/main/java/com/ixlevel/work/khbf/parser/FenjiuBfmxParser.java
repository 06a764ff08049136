/*
 * Singleton parser that stores the raw visit-detail JSON through KhbfCache and then deserializes
 * it into FenjiuBfmx with Gson.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.base.BaseApplication;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.cache.KhbfCache;
import com.ixlevel.work.khbf.domain.FenjiuBfmx;

import java.lang.reflect.Type;

public class FenjiuBfmxParser extends JsonParser{

    private static FenjiuBfmxParser instance = new FenjiuBfmxParser();

    @Override
    public Object parse(String result) throws Exception {
        return parseBfmx(result);
    }

    public static FenjiuBfmxParser getInstance(){
        return instance;
    }

    private FenjiuBfmxParser(){

    }

    public FenjiuBfmx parseBfmx(String result) throws Exception{
        // 先缓存原始的拜访明细
        KhbfCache.setBaiFangMingXi(BaseApplication.getInstance(), result);
        // The cache write comes first, so the raw text is kept even if Gson then throws on
        // malformed input.
        Gson gson = new Gson();
        Type type = new TypeToken<FenjiuBfmx>() {}.getType();
        return gson.fromJson(result, type);
    }
}
