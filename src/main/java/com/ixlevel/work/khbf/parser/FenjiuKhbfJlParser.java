/*
 * Converts JSON into FenJiuKhbfJlServerDataVo with Gson; the overridden parse returns the same
 * object as parseJlServerData, typed as Object.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.FenJiuKhbfJlServerDataVo;

import java.lang.reflect.Type;

public class FenjiuKhbfJlParser extends JsonParser {

  @Override
  public Object parse(String result) throws Exception {
    return parseJlServerData(result);
  }

  public FenJiuKhbfJlServerDataVo parseJlServerData(String result) throws Exception{
    Gson gson = new Gson();
    Type type = new TypeToken<FenJiuKhbfJlServerDataVo>() {}.getType();
    return gson.fromJson(result, type);
  }

}
