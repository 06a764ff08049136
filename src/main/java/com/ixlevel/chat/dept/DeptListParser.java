/*
 * Parses a department list from JSON with Gson and attaches the raw JSON text to the first
 * department. That way the full response travels with the parsed list and can be kept as-is.
 */
package com.ixlevel.chat.dept;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixlevel.chat.domain.DeptVo;
import com.ixlevel.parser.JsonParser;

import java.util.List;

public class DeptListParser extends JsonParser {

	/* (non-Javadoc)
	 * @see com.ixlevel.parser.JsonParser#parse(java.lang.String)
	 */
	@Override
    public Object parse(String s) throws Exception {
		return parseDepts(s);
	}

	/**
	 * 返回部门列表
	 */
	public List<DeptVo> parseDepts(String s) throws Exception {
        Gson gson = new Gson();
        List<DeptVo> depts = gson
				.fromJson(s, new TypeToken<List<DeptVo>>() {
				}.getType());
        // An empty or null result has no element to carry the text, so nothing is attached.
        if (depts != null && !depts.isEmpty()){
        	depts.get(0).setResultJson(s);
		}
        return depts;
	}

}
