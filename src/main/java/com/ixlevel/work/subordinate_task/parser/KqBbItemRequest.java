/*
 * Maps one JSON object onto KqBbItemVo with Gson, matching fields by name.
 */
package com.ixlevel.work.subordinate_task.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.subordinate_task.domain.KqBbItemVo;

/**
 * Parses one report row's name lists (HTML each): personsReal, personsQueQin, personsWrong.
 */
public class KqBbItemRequest extends JsonParser<KqBbItemVo> {
    @Override
    public KqBbItemVo parse(String json) throws Exception {
        // Missing fields keep their defaults. Malformed JSON throws out of parse.
        return new Gson().fromJson(json, KqBbItemVo.class);
    }
}
