/*
 * Parses a note page with Gson, then attaches the original JSON string to the parsed result.
 */
package com.ixlevel.work.khsb.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khsb.domain.KhsbServierData;

/**
 * Parses a page of customer notes and keeps the raw text for the page cache.
 */
public class KhsbDataParser extends JsonParser<KhsbServierData> {

    @Override
    public KhsbServierData parse(String json) throws Exception {
        KhsbServierData data = new Gson().fromJson(json, KhsbServierData.class);
        // This step is needed because Gson skips the transient result field, so the raw text has
        // to be set after parsing.
        data.setResult(json);
        return data;
    }
}
