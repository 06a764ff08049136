/*
 * Maps a JSON object string onto KehuChangJiaTouRuJineServerDataVo with a fresh Gson. parse
 * returns the same object typed as Object, so it can stand in wherever a JsonParser is expected.
 */
package com.ixlevel.work.sjfx.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjfx.domain.KehuChangJiaTouRuJineServerDataVo;

import java.lang.reflect.Type;

public class KehuChangJiaTouRuJineParser extends JsonParser {

    @Override
    public Object parse(String data) throws Exception {
        return parseData(data);
    }

    public KehuChangJiaTouRuJineServerDataVo parseData(String data) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<KehuChangJiaTouRuJineServerDataVo>() {
        }.getType();
        return gson.fromJson(data, type);
    }
}
