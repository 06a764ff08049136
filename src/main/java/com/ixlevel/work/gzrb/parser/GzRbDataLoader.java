/*
 * Turns one page of daily-report JSON into GzRbServierData with Gson and keeps the unparsed text
 * on the result.
 */
package com.ixlevel.work.gzrb.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.gzrb.domain.GzRbServierData;

/**
 * Parses a page of daily reports and keeps the raw text for the page cache.
 */
public class GzRbDataLoader extends JsonParser<GzRbServierData> {

    @Override
    public GzRbServierData parse(String json) throws Exception {
        GzRbServierData data = new Gson().fromJson(json, GzRbServierData.class);
        // The text has to be set here because the result field is transient and Gson leaves it
        // empty.
        data.setResult(json);
        return data;
    }
}
