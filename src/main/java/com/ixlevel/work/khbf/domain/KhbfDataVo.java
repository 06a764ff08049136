/*
 * One visit row as bound by KhbfListAdapter, which reads the name, times, location and content.
 * khbfId is stored but has no getter, so nothing outside the class reads it.
 */
package com.ixlevel.work.khbf.domain;

import java.io.Serializable;

/**
 * 一条客户拜访记录（KhBfFindActivity 列表行）
 */
public class KhbfDataVo implements Serializable {

    private String khbfId;
    private String khmc; // 客户名称
    private String startTime;
    private String endTime;
    private String wz; // 拜访位置
    private String content; // 拜访内容

    public String getKhmc() {
        return khmc;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getWz() {
        return wz;
    }

    public String getContent() {
        return content;
    }
}
