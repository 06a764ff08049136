/*
 * A flat, Serializable row object for one entry in a market-plan check list, holding only Strings
 * with plain getters and setters. It has no annotations, so with Gson each JSON key follows the
 * field name under the instance's naming policy. Unset fields stay null.
 */
package com.ixlevel.work.hexiao.vo;

import java.io.Serializable;

public class ShiChangFangAnChouChaListItemVo implements Serializable {
    private String faid;
    //方案单号
    private String fabh;
    //经销商名称
    private String jxsmc;
    private String pname;
    private String cname;
    //填写人
    private String username;
    //录入时间
    private String lrsj;
    //方案时间
    private String fasj;
    /**
     * state and stateShow are independent fields. Setting one never updates the other, so whoever
     * fills this row must set both to keep them consistent.
     */
    private String state;

    private String stateShow;
    /**
     * Note the name trkmmc here, whereas ShiChangFangAnGenZongJiLuBiaoListItemVo uses trkm. The
     * two list items therefore produce different JSON keys.
     */
    private String trkmmc;

    public String getStateShow() {
        return stateShow;
    }

    public void setStateShow(String stateShow) {
        this.stateShow = stateShow;
    }

    public String getTrkmmc() {
        return trkmmc;
    }

    public void setTrkmmc(String trkmmc) {
        this.trkmmc = trkmmc;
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

    /**
     * The key is lowercase username here but userName in the detail VOs, so under the default
     * naming policy the two do not share a JSON key.
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getFasj() {
        return fasj;
    }

    public void setFasj(String fasj) {
        this.fasj = fasj;
    }

    public String getFaid() {
        return faid;
    }

    public void setFaid(String faid) {
        this.faid = faid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
