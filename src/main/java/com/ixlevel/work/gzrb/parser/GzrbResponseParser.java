/*
 * Parses a JSON array of daily-report span settings into a list of GzrbResponse with Gson.
 */
package com.ixlevel.work.gzrb.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.gzrb.domain.GzrbResponse;

import java.util.List;

/**
 * 日报时间段设置（JSON 数组）
 */
public class GzrbResponseParser extends JsonParser<List<GzrbResponse>> {

    @Override
    public List<GzrbResponse> parse(String json) throws Exception {
        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop; an empty array gives an empty list.
        return new Gson().fromJson(json, new TypeToken<List<GzrbResponse>>() {}.getType());
    }
}
