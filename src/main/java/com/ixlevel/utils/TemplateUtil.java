/*
 * Fills {key} placeholders from a map by plain text replacement, one map entry at a time.
 */
package com.ixlevel.utils;

import java.util.Map;

/**
 * 文本模板：把模板中的 {key} 换成 Map 中 key 对应的值（null 换成空串），没有的 key 原样保留
 */
public class TemplateUtil {

    public static String render(String template, Map<String, ?> data) {
        // A null template or map returns the template unchanged.
        if (template == null || data == null) {
            return template;
        }
        String result = template;
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            Object value = entry.getValue();
            // Example: "{name}-{age}" with name=Li and age=null gives "Li-".
            result = result.replace("{" + entry.getKey() + "}", value == null ? "" : String.valueOf(value));
        }
        return result;
    }
}
