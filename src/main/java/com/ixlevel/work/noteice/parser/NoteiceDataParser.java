/*
 * Turns a JSON response into a NoteiceServerData with Gson, then stores the raw response text on
 * the result. Callers therefore keep the unparsed payload alongside the parsed fields.
 */
package com.ixlevel.work.noteice.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.noteice.domain.NoteiceServerData;

public class NoteiceDataParser extends JsonParser {

    public NoteiceServerData parseData(String response) throws Exception {
        // 创建Gson对象
        Gson gson = new Gson();

        NoteiceServerData result = gson.fromJson(response, new TypeToken<NoteiceServerData>() {
        }.getType());

        // Gson returns null for empty input, and in that case there is no object to attach the
        // text to.
        if (result != null) {
            result.setResult(response);
        }

        return result;
    }

    @Override
    public Object parse(String response) throws Exception {
        return parseData(response);
    }
}
