/*
 * Maps an application list JSON string onto DuDaoShenQingListVo through a single eagerly created
 * instance that owns its Gson object.
 */
package com.ixlevel.work.fangandengji.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.fangandengji.domain.DuDaoShenQingListVo;

/**
 * 申请列表解析
 */

public class ShenQingListParser extends JsonParser {


    private static ShenQingListParser instance = new ShenQingListParser();

    private Gson gson;

    @Override
    public Object parse(String data) throws Exception {
        return parseShenQingList(data);
    }

    private ShenQingListParser() {
        gson = new Gson();
    }

    public static ShenQingListParser getInstance() {
        return instance;
    }

    public DuDaoShenQingListVo parseShenQingList(String content) throws Exception {
        return gson.fromJson(content, DuDaoShenQingListVo.class);
    }
}
