/*
 * Visit-record list entry that FenjiuBfjlAdapter reads for the customer name, type, times and
 * location. It has a setter for every field, so it can also be built or edited in code.
 */
package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 拜访记录列表项
 */
public class FenjiuKhbfJlListVo implements Serializable {

    private String khbfId;
    private String khmc; // 客户名称
    private String khlxmc; // 客户类型
    private String startTime;
    private String endTime;
    /**
     * warp is carried here but FenjiuBfjlAdapter does not display it.
     */
    private String warp; // 偏差距离
    private String wz; // 位置

    public String getKhbfId() {
        return khbfId;
    }

    public void setKhbfId(String khbfId) {
        this.khbfId = khbfId;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public String getKhlxmc() {
        return khlxmc;
    }

    public void setKhlxmc(String khlxmc) {
        this.khlxmc = khlxmc;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWarp() {
        return warp;
    }

    public void setWarp(String warp) {
        this.warp = warp;
    }

    public String getWz() {
        return wz;
    }

    public void setWz(String wz) {
        this.wz = wz;
    }
}
