/*
 * A flat, Serializable row object for one tracking-record list entry, made only of Strings with
 * plain accessors. It shares faid, fabh, jxsmc, state, username, lrsj, pname and cname with
 * ShiChangFangAnChouChaListItemVo. It adds gzjlbId, fahdrqShow and trkm, and lacks that class's
 * stateShow, trkmmc and fasj. Unset fields stay null.
 */
package com.ixlevel.work.hexiao.vo;

import java.io.Serializable;

public class ShiChangFangAnGenZongJiLuBiaoListItemVo implements Serializable {
    private String faid;
    /**
     * This row carries two identifiers, faid and gzjlbId. Each keeps whatever value was set, and
     * nothing here links or checks the two.
     */
    private String gzjlbId;
    //经销商名称
    private String jxsmc;
    /**
     * This holds a ready-made string rather than a date type, so the row itself neither formats
     * nor validates it.
     */
    private String fahdrqShow;
    private String trkm;
    private String state;
    // 填写人
    private String username;
    // 录入时间
    private String lrsj;
    private String pname;
    private String cname;

    private String fabh;

    public String getTrkm() {
        return trkm;
    }

    public void setTrkm(String trkm) {
        this.trkm = trkm;
    }

    public String getFabh() {
        return fabh;
    }

    public void setFabh(String fabh) {
        this.fabh = fabh;
    }

    public String getJxsmc() {
        return jxsmc;
    }

    public void setJxsmc(String jxsmc) {
        this.jxsmc = jxsmc;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getFahdrqShow() {
        return fahdrqShow;
    }

    public void setFahdrqShow(String fahdrqShow) {
        this.fahdrqShow = fahdrqShow;
    }

    public String getFaid() {
        return faid;
    }

    public void setFaid(String faid) {
        this.faid = faid;
    }

    public String getGzjlbId() {
        return gzjlbId;
    }

    public void setGzjlbId(String gzjlbId) {
        this.gzjlbId = gzjlbId;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }
}
