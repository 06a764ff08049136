/*
 * Turns the type list JSON into SjsbTypeVo objects with Gson.
 */
package com.ixlevel.work.sjsb.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjsb.domain.SjsbTypeVo;

import java.util.List;

/**
 * Parses the report types: a JSON array of {id, name}.
 */
public class SjsbTypeParser extends JsonParser<List<SjsbTypeVo>> {
    @Override
    public List<SjsbTypeVo> parse(String json) throws Exception {
        // The anonymous TypeToken subclass keeps the element type List<SjsbTypeVo>. Malformed JSON
        // throws out of parse.
        return new Gson().fromJson(json, new TypeToken<List<SjsbTypeVo>>() {
        }.getType());
    }
}
