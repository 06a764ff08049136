/*
 * Deserializes a JSON array into a list of FenjiuBfjl_XlsbVo with Gson. The TypeToken keeps the
 * element type, which a plain List.class would lose, so elements come back as that class rather
 * than as maps.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.FenjiuBfjl_XlsbVo;

import java.lang.reflect.Type;
import java.util.List;

public class FenjiuBfjlXlsbListParser extends JsonParser {

    @Override
    public Object parse(String result) throws Exception {
        return parseXlsbList(result);
    }

    public List<FenjiuBfjl_XlsbVo> parseXlsbList(String result) throws Exception {
        Gson gson = new Gson();
        Type type = new TypeToken<List<FenjiuBfjl_XlsbVo>>() {
        }.getType();
        return gson.fromJson(result, type);
    }
}
