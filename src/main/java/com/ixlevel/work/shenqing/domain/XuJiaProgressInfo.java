/*
 * One approval step of an extension, with the same four string fields as StateInfo so that
 * StateInfo can copy it.
 */
package com.ixlevel.work.shenqing.domain;

import java.io.Serializable;

/**
 * 续假的一步审批：审批人、状态、时间、意见。
 */
public class XuJiaProgressInfo implements Serializable {
    private String name;
    private String state;
    private String time;
    private String opinion;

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
