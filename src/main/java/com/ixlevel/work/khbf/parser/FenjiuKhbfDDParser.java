/*
 * Maps a JSON string onto FenjiuKhbfDDVo with Gson; parse is the generic JsonParser hook and
 * returns the result of parseDD.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.FenjiuKhbfDDVo;

import java.lang.reflect.Type;

public class FenjiuKhbfDDParser extends JsonParser {

    @Override
    public Object parse(String result) throws Exception {
        return parseDD(result);
    }

    public FenjiuKhbfDDVo parseDD(String result) throws Exception{
        Gson gson = new Gson();
        Type type = new TypeToken<FenjiuKhbfDDVo>() {}.getType();
        return gson.fromJson(result, type);
    }
}
