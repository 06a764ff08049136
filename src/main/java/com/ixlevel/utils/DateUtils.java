/*
 * Parses and formats date and time strings using a fixed list of patterns tried in order. Parsing
 * turns '/' into '-' and 'T' into a space first, and each helper returns 0, "" or its input
 * unchanged when nothing matches. Relative-age and duration texts are built from minute counts.
 */
package com.ixlevel.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {
    /**
     * The order matters. SimpleDateFormat.parse accepts trailing text, so putting "yyyy-MM-dd"
     * first would read "…-dd 10:30" as midnight and drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm"};

    /**
     * 当前时间按格式输出，格式为空时用 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentTime(String pattern) {
        if (pattern == null || pattern.length() == 0) {
            pattern = PATTERNS[0];
        }
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 解析时间字符串（/ 与 - 均可），无法解析时返回 0；只有时分时取今天的该时刻
     */
    public static long parseToMillis(String time) {
        Date date = parse(time);
        if (date == null) {
            // 0 marks a failed parse; getTimeAgo depends on it to return its input unchanged.
            return 0L;
        }
        // The length test, not the pattern that matched, picks this branch. A bare "10:30" (5
        // characters) parses as 10:30 on the epoch day, so only its hour and minute are moved onto
        // today.
        if (time.trim().length() <= 5) {
            Calendar today = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            today.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            today.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return today.getTimeInMillis();
        }
        return date.getTime();
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        // The separators are normalised so that slash dates and ISO "…T10:30:00" strings match the
        // dash patterns.
        String text = time.trim().replace('/', '-').replace('T', ' ');
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                // Non-lenient parsing rejects out-of-range fields such as month 13 instead of
                // rolling them into the next year.
                sdf.setLenient(false);
                return sdf.parse(text);
            } catch (ParseException e) {
                // 尝试下一种格式
            }
        }
        return null;
    }

    /**
     * 日期显示为 yyyy年MM月dd日
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date);
    }

    /**
     * 日期字符串显示为 yyyy年MM月dd日，无法解析时原样返回
     */
    public static String formatDate(String date) {
        Date d = parse(date);
        return d == null ? date : formatDate(d);
    }

    /**
     * 时间字符串显示为 yyyy-MM-dd HH:mm，无法解析时原样返回
     */
    public static String formatTime(String time) {
        Date d = parse(time);
        return d == null ? time : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(d);
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatDateTime(Context context, long millis) {
        // The Context argument is ignored.
        return formatDateTime(millis);
    }

    /**
     * 月份补足两位，如 5 -> 05
     */
    public static String formatMonth(int month) {
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    public static boolean isSameDay(Calendar c1, Calendar c2) {
        // Only the year and day of year are compared, so two times on the same day match whatever
        // their hours.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 起始日期（按天）在结束日期之后时返回 true
     */
    public static boolean compareDates(Calendar start, Calendar end) {
        if (start.get(Calendar.YEAR) != end.get(Calendar.YEAR)) {
            return start.get(Calendar.YEAR) > end.get(Calendar.YEAR);
        }
        // Returns false when both are the same day; true only when start falls on a later day.
        return start.get(Calendar.DAY_OF_YEAR) > end.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 星期几，如 星期一
     */
    public static String getWeekDay(String time) {
        Date d = parse(time);
        if (d == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes this Sunday-first array.
        return weeks[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 距今多久，如 3天前
     */
    public static String getTimeAgo(String time) {
        long millis = parseToMillis(time);
        if (millis == 0) {
            return time;
        }
        // A time in the future gives negative minutes and so shows "刚刚". Months count as 30 days
        // and years as 365. For example, 45 days is 64800 minutes, which is at least 43200 and
        // below 525600, so the result is 64800 / 43200 = 1, giving "1个月前".
        long minutes = (System.currentTimeMillis() - millis) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        } else if (minutes < 60 * 24 * 365) {
            return minutes / (60 * 24 * 30) + "个月前";
        }
        return minutes / (60 * 24 * 365) + "年前";
    }

    /**
     * 时长（毫秒）显示为 x小时x分钟
     */
    public static String formatDuration(long millis) {
        long minutes = millis / 60000L;
        if (minutes < 60) {
            return minutes + "分钟";
        }
        // Partial minutes are truncated; for example, 7530000 ms is 125 minutes, which prints
        // "2小时5分钟".
        return minutes / 60 + "小时" + minutes % 60 + "分钟";
    }
}
