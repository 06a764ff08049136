/*
 * Turns a JSON string into a DadjListVo with one Gson instance shared through an eagerly created
 * singleton.
 */
package com.ixlevel.work.fangandengji.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.fangandengji.domain.DadjListVo;

public class DadjListParser extends JsonParser {
    private static DadjListParser instance = new DadjListParser();

    Gson gson;

    @Override
    public Object parse(String data) throws Exception {
        return parseDadjList(data);
    }

    public static DadjListParser getInstance() {
        return instance;
    }

    private DadjListParser() {
        gson = new Gson();
    }

    public DadjListVo parseDadjList(String content) throws Exception {
        return gson.fromJson(content, DadjListVo.class);
    }
}
