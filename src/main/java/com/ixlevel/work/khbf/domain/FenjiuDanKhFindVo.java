/*
 * One visit of a single customer: id, start and end time, deviation distance, location, status and
 * check result. All of them are strings exposed only through getters.
 */
package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 单个客户的拜访记录
 */
public class FenjiuDanKhFindVo implements Serializable {

    private String khbfId;
    private String startTime;
    private String endTime;
    /**
     * The distance is kept as text, so callers must parse it before doing arithmetic.
     */
    private String warp; // 偏差距离（米）
    private String wz; // 位置
    private String zt; // 状态
    private String checkState; // 检查结果

    public String getKhbfId() {
        return khbfId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWarp() {
        return warp;
    }

    public String getWz() {
        return wz;
    }

    public String getZt() {
        return zt;
    }

    public String getCheckState() {
        return checkState;
    }
}
