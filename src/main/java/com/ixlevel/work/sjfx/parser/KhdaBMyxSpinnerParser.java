/*
 * Turns a JSON array string into a List of KhdaBMyxSpinnerVo with Gson. parse forwards to
 * parseData for callers of the JsonParser base type.
 */
package com.ixlevel.work.sjfx.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.sjfx.domain.KhdaBMyxSpinnerVo;

import java.lang.reflect.Type;
import java.util.List;

public class KhdaBMyxSpinnerParser extends JsonParser{
    @Override
    public Object parse(String data) throws Exception {
        return parseData(data);
    }
    public List<KhdaBMyxSpinnerVo> parseData(String data) throws Exception {
        Gson gson=new Gson();
        // The TypeToken subclass carries the element type past erasure.
        Type type=new TypeToken<List<KhdaBMyxSpinnerVo>>(){}.getType();
        return gson.fromJson(data,type);
    }

}
