/*
 * Holds one check-in as two strings, time and address; with no setters, they are filled
 * reflectively.
 */
package com.ixlevel.work.shenqing.domain;

/**
 * 出差途中的一次签到：时间和地点。
 */
public class ChuChaiQianDaoVo {
    private String time;
    private String address;

    public String getTime() {
        return time;
    }

    public String getAddress() {
        return address;
    }
}
