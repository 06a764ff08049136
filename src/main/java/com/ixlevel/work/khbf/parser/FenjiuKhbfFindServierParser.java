/*
 * Deserializes a JSON response into FenjiuKhbfFindServierData with a fresh Gson for each call;
 * parse delegates to parseFindServierData, so callers of the generic interface get the same typed
 * object.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.FenjiuKhbfFindServierData;

import java.lang.reflect.Type;

public class FenjiuKhbfFindServierParser extends JsonParser {

    @Override
    public Object parse(String result) throws Exception {
        return parseFindServierData(result);
    }

    public FenjiuKhbfFindServierData parseFindServierData(String result) throws Exception{
        Gson gson = new Gson();
        Type type = new TypeToken<FenjiuKhbfFindServierData>() {}.getType();
        return gson.fromJson(result, type);
    }

}
