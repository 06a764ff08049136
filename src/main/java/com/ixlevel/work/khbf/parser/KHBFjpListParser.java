/*
 * Deserializes a JSON array into a List of KHBFjpVo with Gson; parse forwards to parseJpList, and
 * the TypeToken preserves the element type.
 */
package com.ixlevel.work.khbf.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.khbf.domain.KHBFjpVo;

import java.lang.reflect.Type;
import java.util.List;

public class KHBFjpListParser extends JsonParser {

  @Override
  public Object parse(String result) throws Exception {
    return parseJpList(result);
  }

  public List<KHBFjpVo> parseJpList(String result) throws Exception {
    Gson gson = new Gson();
    Type type = new TypeToken<List<KHBFjpVo>>() {}.getType();

    return gson.fromJson(result, type);
  }
}
