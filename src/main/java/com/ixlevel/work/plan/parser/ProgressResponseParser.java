/*
 * Turns a JSON array into a List of WorkProgress with Gson, matching JSON keys to field names such
 * as workPlanid; malformed JSON makes parse throw.
 */
package com.ixlevel.work.plan.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.plan.domain.WorkProgress;

import java.util.List;

/**
 * 工作计划进展列表（JSON 数组）
 */
public class ProgressResponseParser extends JsonParser<List<WorkProgress>> {

    @Override
    public List<WorkProgress> parse(String json) throws Exception {
        return new Gson().fromJson(json, new TypeToken<List<WorkProgress>>() {}.getType());
    }
}
