/*
 * Parses a JSON array into a list of NoteiceMessageVo with Gson. parse forwards to parseList, so
 * the generic JsonParser entry point also returns that list.
 */
package com.ixlevel.work.noteice.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.noteice.domain.NoteiceMessageVo;

import java.util.List;

public class NoteiceListParser extends JsonParser {

    public Object parse(String response) throws Exception {
        return parseList(response);
    }

    public List<NoteiceMessageVo> parseList(String result) throws Exception {
        // 创建Gson对象
        Gson gson = new Gson();

        // The anonymous TypeToken keeps the element type at runtime, so Gson builds
        // NoteiceMessageVo objects rather than maps.
        return gson.fromJson(result,
                new TypeToken<List<NoteiceMessageVo>>() {
                }.getType());
    }

}
