/*
 * Turns a plan registration detail JSON string into a FadjDetail through a single eagerly created
 * instance that owns one Gson object.
 */
package com.ixlevel.work.fangandengji.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.fangandengji.domain.FadjDetail;

public class FadjDetailParser extends JsonParser {
    private static FadjDetailParser  instance = new FadjDetailParser();
    private Gson  gson;
    @Override
    public Object parse(String data) throws Exception {
        return parseDetail(data);
    }

    private FadjDetailParser() {
        gson = new Gson();
    }

    public static FadjDetailParser getInstance(){
        return instance;
    }

    public FadjDetail parseDetail(String faDetail) throws Exception {
        return gson.fromJson(faDetail,FadjDetail.class);
    }
}
