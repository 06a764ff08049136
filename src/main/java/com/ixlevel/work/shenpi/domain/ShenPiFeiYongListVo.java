/*
 * A serializable holder for one expense application row, with fields that are read-only through
 * getters. Because it is serializable it can travel as the "data" extra that
 * ExpenseApprovalFragment hands to its detail screen.
 */
package com.ixlevel.work.shenpi.domain;

import java.io.Serializable;

/**
 * 一条费用申请（费用审批列表的行）。
 */
public class ShenPiFeiYongListVo implements Serializable {
    private String id;
    private String proposer;
    private String dept;
    private String title;
    /**
     * The amount and sendTime are kept as plain strings, so any number or date handling falls to
     * whoever reads them.
     */
    private String money;
    private String sendTime;
    private String state;

    public String getId() {
        return id;
    }

    public String getProposer() {
        return proposer;
    }

    public String getDept() {
        return dept;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getState() {
        return state;
    }
}
