/*
 * One read-only row of fourteen string fields, none of which is parsed or checked here. A field
 * left unfilled stays null. With no equals override, two rows are equal only when they are the
 * same object.
 */
package com.ixlevel.work.fangandengji.domain;

import java.io.Serializable;

/**
 * 我的申请列表的一行
 */
public class DuDaoShenQingVo implements Serializable {
    private String id;
    /**
     * sendTime and fadjsj are plain text, so any sorting or date math must parse them first.
     */
    private String sendTime;
    private String approverId;
    private String gdlcmc;
    private String faid;
    private String falx;
    private String fah;
    private String famc;
    private String fadjsj;
    private String hdsjShow;
    private String jxsmc;
    private String cllxName;
    private String cityName;
    private String state;

    public String getId() {
        return id;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getApproverId() {
        return approverId;
    }

    public String getGdlcmc() {
        return gdlcmc;
    }

    public String getFaid() {
        return faid;
    }

    public String getFalx() {
        return falx;
    }

    public String getFah() {
        return fah;
    }

    public String getFamc() {
        return famc;
    }

    public String getFadjsj() {
        return fadjsj;
    }

    public String getHdsjShow() {
        return hdsjShow;
    }

    public String getJxsmc() {
        return jxsmc;
    }

    public String getCllxName() {
        return cllxName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getState() {
        return state;
    }
}
