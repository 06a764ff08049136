/*
 * Read-only daily report row that adds date, summary, plan text and a detail object to the
 * list-row base type; it has no setters, so its fields are only filled reflectively, as Gson does.
 */
package com.ixlevel.work.gzrb.domain;

import java.io.Serializable;

/**
 * One daily work report in the list: its id, date, summary and plan text, and the report itself
 * (spans and salesman rows) that the edit screen is filled from.
 */
public class GzRbVo extends GzRbListResponse.GzrbListVo implements Serializable {

    private String date;
    private String summary;
    private String plan;
    private GzRbItemV2Entity detail;

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public String getPlan() {
        return plan;
    }

    public GzRbItemV2Entity getDetail() {
        return detail;
    }
}
