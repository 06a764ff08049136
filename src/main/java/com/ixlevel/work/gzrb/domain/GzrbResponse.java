/*
 * Holds one time-span setting of the daily report and exposes it through IGzrbContent, so screens
 * can show its time range and content without knowing the concrete type.
 */
package com.ixlevel.work.gzrb.domain;

import java.io.Serializable;

/**
 * 日报时间段设置（GetSpanSettings）：id、开始与结束时间、时长及该时间段的内容
 */
public class GzrbResponse implements IGzrbContent, Serializable {
    private String id;
    private String start;
    private String end;
    private String hour;
    private String content;

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getTimeLine() {
        // Joins the two ends with a hyphen without checking them, e.g. start "8:00" and end "9:00"
        // give "8:00-9:00", and a missing end gives "8:00-null".
        return start + "-" + end;
    }
}
