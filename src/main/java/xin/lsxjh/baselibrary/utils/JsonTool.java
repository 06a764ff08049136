/*
 * Classifies a string by its first non-blank character, then confirms the guess by parsing it
 * fully with org.json.
 */
package xin.lsxjh.baselibrary.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTool {

    /**
     * 0 for a JSON object, 1 for a JSON array, -1 for anything else (null, blank, plain text or
     * broken JSON).
     */
    public static int getJSONType(String json) {
        if (json == null) {
            return -1;
        }
        String s = json.trim();
        try {
            if (s.startsWith("{")) {
                // The parse result is discarded: {"a":1} gives 0, while [1,2 throws and gives -1.
                new JSONObject(s);
                return 0;
            }
            if (s.startsWith("[")) {
                new JSONArray(s);
                return 1;
            }
        } catch (JSONException e) {
            return -1;
        }
        return -1;
    }
}
