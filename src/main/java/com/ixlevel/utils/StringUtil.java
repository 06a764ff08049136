/*
 * Normalizes text for search comparison: " Ab C\n" becomes "abc" and null becomes "".
 */
package com.ixlevel.utils;

import java.util.Locale;

/**
 * 搜索比较用的文字：去掉空白、转小写，null 为空串
 */
public class StringUtil {
    public static String normalize(String text) {
        if (text == null) {
            return "";
        }
        // Locale.ROOT keeps lowercasing independent of the device language.
        return text.replaceAll("\\s+", "").toLowerCase(Locale.ROOT);
    }
}
