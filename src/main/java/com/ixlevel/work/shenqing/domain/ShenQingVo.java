/*
 * One leave or item request, Serializable so it can be put into an Intent or Bundle. All fields
 * are read-only strings except destroyState. Times and day counts stay in the server's text form.
 */
package com.ixlevel.work.shenqing.domain;

import java.io.Serializable;

/**
 * 一条请假或事项申请（审批列表的行，审批进展页的 data）。type 是请假类型，destroyState 1 = 已销假。
 */
public class ShenQingVo implements Serializable {
    private String id;
    private String title;
    private String content;
    private String fjPath;
    /**
     * days is text, not a number; parse it before any arithmetic.
     */
    private String days;
    private String reason;
    private String startTime;
    private String endTime;
    private String type;
    private String destroyTime;
    private String xjbz;
    /**
     * destroyState is an int, so a value absent from the parsed data stays 0, and only the value 1
     * is given a meaning.
     */
    private int destroyState;
    private String sendTime;
    private String proposer;
    private String dept;
    private String proposerHead;
    private String gdlcmc;
    private String lclx;
    /**
     * state is free text and has no fixed set of values here.
     */
    private String state;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFjPath() {
        return fjPath;
    }

    public String getDays() {
        return days;
    }

    public String getReason() {
        return reason;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getType() {
        return type;
    }

    public String getDestroyTime() {
        return destroyTime;
    }

    public String getXjbz() {
        return xjbz;
    }

    public int getDestroyState() {
        return destroyState;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getProposer() {
        return proposer;
    }

    public String getDept() {
        return dept;
    }

    public String getProposerHead() {
        return proposerHead;
    }

    public String getGdlcmc() {
        return gdlcmc;
    }

    public String getLclx() {
        return lclx;
    }

    public String getState() {
        return state;
    }
}
