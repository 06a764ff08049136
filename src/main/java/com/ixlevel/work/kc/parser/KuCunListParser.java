/*
 * Parses a JSON array into a list of stock records with Gson. parse hands the work to parseList
 * and returns the typed list as a plain Object.
 */
package com.ixlevel.work.kc.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.kc.domain.KuCunVo;

import java.util.List;

public class KuCunListParser extends JsonParser {

    @Override
    public Object parse(String json) throws Exception {
        return parseList(json);
    }

    public List<KuCunVo> parseList(String json) throws Exception {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds KuCunVo
        // objects rather than generic maps.
        List<KuCunVo> vos = gson.fromJson(json,
                new TypeToken<List<KuCunVo>>() {
                }.getType());
        return vos;
    }

}
