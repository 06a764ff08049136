/*
 * Turns a page of list JSON into DataBaseServierData.
 */
package com.ixlevel.work.database.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.database.domain.DataBaseServierData;

/**
 * Parses a page of the document list and keeps the raw text for the page cache.
 */
public class DataBaseListParser extends JsonParser<DataBaseServierData> {

    @Override
    public DataBaseServierData parse(String json) throws Exception {
        DataBaseServierData data = new Gson().fromJson(json, DataBaseServierData.class);
        // The raw text is attached after parsing because Gson skips the transient result field.
        data.setResult(json);
        return data;
    }
}
