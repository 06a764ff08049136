/*
 * Maps a document's JSON object onto DataBaseVo with Gson.
 */
package com.ixlevel.work.database.parser;

import com.google.gson.Gson;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.database.domain.DataBaseVo;

/**
 * Parses one document with its images and files.
 */
public class DataBaseItemParser extends JsonParser<DataBaseVo> {

    @Override
    public DataBaseVo parse(String json) throws Exception {
        return new Gson().fromJson(json, DataBaseVo.class);
    }
}
