/*
 * One approval step with approver, state, time and opinion as strings, the row type of
 * ApprovalStateAdapter.
 */
package com.ixlevel.work.shenqing.domain;

import java.io.Serializable;

/**
 * 一步审批：审批人、状态、时间、意见。
 */
public class StateInfo implements Serializable {
    private String name;
    private String state;
    private String time;
    private String opinion;

    /**
     * Declaring the copy constructor removes the implicit one, so this no-arg constructor is what
     * reflective creation needs.
     */
    public StateInfo() {
    }

    /**
     * Copies the four matching fields of an extension step, so extension steps can be shown
     * through ApprovalStateAdapter; a null info throws.
     */
    public StateInfo(XuJiaProgressInfo info) {
        name = info.getName();
        state = info.getState();
        time = info.getTime();
        opinion = info.getOpinion();
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    public String getOpinion() {
        return opinion;
    }
}
