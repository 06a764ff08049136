/*
 * Deserializes JSON into KhbfServierData with Gson, then stores the original string on the result
 * through setResult, so the raw response travels with the parsed object.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.KhbfServierData;

import java.lang.reflect.Type;

public class KhbfServierDataParser extends JsonParser {

    @Override
    public Object parse(String result) throws Exception {
        return parseServierData(result);
    }

    public KhbfServierData parseServierData(String result) throws Exception{
        Gson gson = new Gson();
        Type type = new TypeToken<KhbfServierData>() {}.getType();
        KhbfServierData data = gson.fromJson(result, type);
        // Gson returns null for empty input, and then there is no object to attach the text to.
        if (data != null) {
            data.setResult(result);
        }
        return data;
    }

}
