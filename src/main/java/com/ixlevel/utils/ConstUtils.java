/*
 * Enumerations of time units and memory units, grouped as plain shared constants.
 */
package com.ixlevel.utils;

public class ConstUtils {
    /**
     * 定义时间单位
     */
    public static enum TimeUnit {
        MSEC, SEC, MIN, HOUR, DAY
    }

    /**
     * 定义存储单位
     */
    public static enum MemoryUnit {
        BYTE, KB, MB, GB
    }
}
