/*
 * Approval flow entry. gdlcId is what getPositionById matches on, and gdlcmc is the label
 * ApproverSpinnerAdapter shows.
 */
package com.ixlevel.work.shenqing.domain;

import java.io.Serializable;

/**
 * 固定流程（审批流程）
 */
public class GuDingLiuChengVo implements Serializable {

    private String gdlcId;
    private String gdlcmc; // 流程名称

    public String getGdlcId() {
        return gdlcId;
    }

    public void setGdlcId(String gdlcId) {
        this.gdlcId = gdlcId;
    }

    public String getGdlcmc() {
        return gdlcmc;
    }

    public void setGdlcmc(String gdlcmc) {
        this.gdlcmc = gdlcmc;
    }
}
