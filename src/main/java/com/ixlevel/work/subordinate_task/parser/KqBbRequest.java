/*
 * Parses the daily attendance report JSON array into a List of KqBbVo with Gson.
 */
package com.ixlevel.work.subordinate_task.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.subordinate_task.domain.KqBbVo;

import java.util.List;

/**
 * Parses the daily attendance report: a JSON array of rows, one per attendance type.
 */
public class KqBbRequest extends JsonParser<List<KqBbVo>> {
    @Override
    public List<KqBbVo> parse(String json) throws Exception {
        // The TypeToken keeps the element type KqBbVo, so the elements are not left as generic
        // maps.
        return new Gson().fromJson(json, new TypeToken<List<KqBbVo>>() {
        }.getType());
    }
}
