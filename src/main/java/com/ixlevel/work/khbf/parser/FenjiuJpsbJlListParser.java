/*
 * Deserializes a JSON array into a list of FenjiuJpsbJlVo with Gson; parse delegates to
 * parseJpsbJlList, and malformed JSON surfaces as an exception from either method.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.FenjiuJpsbJlVo;

import java.lang.reflect.Type;
import java.util.List;

public class FenjiuJpsbJlListParser extends JsonParser {

    @Override
    public Object parse(String result) throws Exception {
        return parseJpsbJlList(result);
    }

    public List<FenjiuJpsbJlVo> parseJpsbJlList(String result) throws Exception {

        Gson gson = new Gson();
        Type type = new TypeToken<List<FenjiuJpsbJlVo>>() {}.getType();

        return gson.fromJson(result, type);
    }
}
