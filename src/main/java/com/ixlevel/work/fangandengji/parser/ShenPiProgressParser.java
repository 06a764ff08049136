/*
 * Maps approval progress JSON onto DuDaoShenPiProgressVo through one eagerly created singleton,
 * and returns null for empty input instead of handing it to Gson.
 */
package com.ixlevel.work.fangandengji.parser;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.fangandengji.domain.DuDaoShenPiProgressVo;

/**
 * 审批进度解析
 */

public class ShenPiProgressParser extends JsonParser {


    private static ShenPiProgressParser instance = new ShenPiProgressParser();

    private Gson gson;

    @Override
    public Object parse(String data) throws Exception {
        return parseProgress(data);
    }

    private ShenPiProgressParser() {
        gson = new Gson();
    }

    public static ShenPiProgressParser getInstance() {
        return instance;
    }

    /**
     * 内容为空时返回 null
     */
    public DuDaoShenPiProgressVo parseProgress(String content) throws Exception {
        // TextUtils.isEmpty is true for both null and "", so a null content also yields null here.
        if (TextUtils.isEmpty(content)){
            return null;
        }
        return gson.fromJson(content, DuDaoShenPiProgressVo.class);
    }
}
