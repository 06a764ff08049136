/*
 * Competitor product used by KhbfJpAdapter: jpmc is what its filter searches and displays, and
 * jpId decides the selected mark.
 */
package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 竞品
 */
public class KHBFjpVo implements Serializable {

    private String jpId;
    /**
     * jpmc has no setter, unlike jpId and hdnr.
     */
    private String jpmc; // 竞品名称
    private String hdnr; // 活动内容（返利金额）

    public String getJpId() {
        return jpId;
    }

    public void setJpId(String jpId) {
        this.jpId = jpId;
    }

    public String getJpmc() {
        return jpmc;
    }

    public String getHdnr() {
        return hdnr;
    }

    public void setHdnr(String hdnr) {
        this.hdnr = hdnr;
    }
}
