/*
 * Maps an approval list JSON string onto DuDaoShenPiListVo through an eagerly created singleton;
 * the private constructor keeps that instance the only one.
 */
package com.ixlevel.work.fangandengji.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiListVo;

/**
 * 审批列表数据解析
 */

public class ShenPiListParser extends JsonParser {


    private static ShenPiListParser instance = new ShenPiListParser();

    private Gson gson;

    @Override
    public Object parse(String data) throws Exception {
        return parseShenPiList(data);
    }

    private ShenPiListParser() {
        gson = new Gson();
    }

    public static ShenPiListParser getInstance() {
        return instance;
    }

    public DuDaoShenPiListVo parseShenPiList(String content) throws Exception {
        return gson.fromJson(content, DuDaoShenPiListVo.class);
    }
}
