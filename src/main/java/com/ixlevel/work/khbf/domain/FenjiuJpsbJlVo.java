/*
 * Read-only competitor-report row holding the competitor name and activity content as strings.
 */
package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 竞品上报记录（FenjiuJpsbJlListParser 的解析目标）
 */
public class FenjiuJpsbJlVo implements Serializable {
    private String jpmc; // 竞品名称
    private String hdnr; // 活动内容

    public String getJpmc() {
        return jpmc;
    }

    public String getHdnr() {
        return hdnr;
    }
}
