/*
 * Turns the attendance rule JSON object into a KqData, using a new Gson instance on each call;
 * malformed JSON throws out of parse.
 */
package com.ixlevel.work.kq.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.kq.domain.KqData;

/**
 * 考勤规则（JSON 对象）
 */
public class KqConfigRequest extends JsonParser<KqData> {

    @Override
    public KqData parse(String json) throws Exception {
        return new Gson().fromJson(json, KqData.class);
    }
}
