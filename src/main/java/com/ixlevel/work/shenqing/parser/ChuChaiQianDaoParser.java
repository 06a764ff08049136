/*
 * Turns a JSON array into a list of ChuChaiQianDaoVo through one shared instance, with parse
 * calling parseQianDaoList.
 */
package com.ixlevel.work.shenqing.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.shenqing.domain.ChuChaiQianDaoVo;

import java.util.List;

/**
 * @Description 出差签到Parser
 */
public class ChuChaiQianDaoParser extends JsonParser {

    private static ChuChaiQianDaoParser instance = new ChuChaiQianDaoParser();

    @Override
    public Object parse(String jsonResult) throws Exception {
        return parseQianDaoList(jsonResult);
    }

    public static ChuChaiQianDaoParser getInstance(){
        return instance;
    }

    private ChuChaiQianDaoParser(){
    }

    public List<ChuChaiQianDaoVo> parseQianDaoList(String json) throws Exception{

        Gson gson = new Gson();
        // The TypeToken keeps the element type, so Gson builds ChuChaiQianDaoVo objects instead of
        // generic maps.
        return gson.fromJson(json, new TypeToken<List<ChuChaiQianDaoVo>>(){}.getType());
    }
}
