/*
 * One leave extension: its flow, day count, end time, reason and state as strings, plus its own
 * approval steps.
 */
package com.ixlevel.work.shenqing.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 一次续假：流程、天数、结束时间、理由、状态和它的审批步骤。
 */
public class XuJiaInfo implements Serializable {
    private String gdlcmc;
    private String lclx;
    private String xjDays;
    private String xjEndTime;
    private String xjReason;
    private String state;
    /**
     * Steps are XuJiaProgressInfo; wrap each one with new StateInfo(info) to show it with
     * ApprovalStateAdapter.
     */
    private List<XuJiaProgressInfo> xjsplc;

    public String getGdlcmc() {
        return gdlcmc;
    }

    public String getLclx() {
        return lclx;
    }

    public String getXjDays() {
        return xjDays;
    }

    public String getXjEndTime() {
        return xjEndTime;
    }

    public String getXjReason() {
        return xjReason;
    }

    public String getState() {
        return state;
    }

    public List<XuJiaProgressInfo> getXjsplc() {
        return xjsplc;
    }
}
