package com.ixlevel.work.gzrb.domain;

import java.io.Serializable;

/**
 * One daily work report in the list: its date, summary and plan text.
 */
public class GzRbVo implements Serializable {

    private String id;
    private String date;
    private String summary;
    private String plan;

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }

    public String getPlan() {
        return plan;
    }
}
