/*
 * Converts JSON into FenjiuKhbfXsGzServerDataVo with Gson; parse forwards to parseXsGzServerData,
 * which builds a new Gson for each call and keeps no state between calls.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.FenjiuKhbfXsGzServerDataVo;

import java.lang.reflect.Type;

public class FenjiuKhbfXsGzParser extends JsonParser {

  @Override
  public Object parse(String result) throws Exception {
    return parseXsGzServerData(result);
  }

  public FenjiuKhbfXsGzServerDataVo parseXsGzServerData(String result) throws Exception{
    Gson gson = new Gson();
    Type type = new TypeToken<FenjiuKhbfXsGzServerDataVo>() {}.getType();
    return gson.fromJson(result, type);
  }
}
