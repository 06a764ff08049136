/*
 * Turns a JSON string into a ChuChaiListVo with Gson; the private constructor leaves one shared
 * instance, and parse just calls parseChuChaiList.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.ChuChaiListVo;

/**
 * @Description 出差列表界面Parser
 */
public class ChuChaiListParser extends JsonParser {

    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static ChuChaiListParser instance = new ChuChaiListParser();

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseChuChaiList(jsonResult);
    }

    public static ChuChaiListParser getInstance(){
        return instance;
    }

    private ChuChaiListParser(){
    }

    /**
     * @return 解析出差列表界面信息
     */
    public ChuChaiListVo parseChuChaiList(String json) throws Exception{

        Gson gson = new Gson();

        return gson.fromJson(json, ChuChaiListVo.class);
    }
}
