/*
 * Turns a JSON array into a List of WorkPlanVo with Gson; the anonymous TypeToken subclass keeps
 * the element type that erasure would drop, and malformed JSON makes parse throw.
 */
package com.ixlevel.work.plan.parser;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.parser.JsonParser;
import com.ixlevel.work.plan.domain.WorkPlanVo;

import java.util.List;

/**
 * 工作计划列表（JSON 数组）
 */
public class GetWorkPlanRequest extends JsonParser<List<WorkPlanVo>> {

    @Override
    public List<WorkPlanVo> parse(String json) throws Exception {
        return new Gson().fromJson(json, new TypeToken<List<WorkPlanVo>>() {}.getType());
    }
}
