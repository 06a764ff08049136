/*
 * Converts each string to BigDecimal, treating null or blank as 0, and returns the exact result as
 * a plain string without trailing zeros.
 */
package com.ixlevel.utils;

import java.math.BigDecimal;

/**
 * 金额计算：字符串形式的精确加法与乘法，空值按 0 计
 */
public class BigDecimalUtils {
    public static String add(String v1, String v2) {
        // For example, "1.50" plus "8.50" gives 10.00, which stripTrailingZeros turns into 1E+1;
        // toPlainString then prints it as "10".
        return toDecimal(v1).add(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }

    public static String multiply(String v1, String v2) {
        return toDecimal(v1).multiply(toDecimal(v2)).stripTrailingZeros().toPlainString();
    }

    private static BigDecimal toDecimal(String value) {
        if (value == null || value.trim().length() == 0) {
            return BigDecimal.ZERO;
        }
        // Any non-numeric text makes the BigDecimal constructor throw NumberFormatException, and
        // the exception reaches the caller.
        return new BigDecimal(value.trim());
    }
}
