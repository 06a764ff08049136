/*
 * Holds one row of a list response as plain String properties that Gson fills from same-named JSON
 * keys. No field has a SerializedName, so a key spelled differently is not read and leaves its
 * field null.
 */
package com.ixlevel.work.fangandengji.domain.v2;

import java.io.Serializable;

/**
 * Every field is a String, so an instance can go through Java serialization with no custom
 * handling.
 */
public class ChouChaListItemVo implements Serializable {
    private String fah;
    private String stateShow;
    private String zxzt;
    private String faid;
    private String famc;
    private String jxsmc;
    private String xmfzr;
    private String lrsj;

    public String getFah() {
        return fah;
    }

    public void setFah(String fah) {
        this.fah = fah;
    }

    public String getStateShow() {
        return stateShow;
    }

    public void setStateShow(String stateShow) {
        this.stateShow = stateShow;
    }

    public String getZxzt() {
        return zxzt;
    }

    public void setZxzt(String zxzt) {
        this.zxzt = zxzt;
    }

    public String getFaid() {
        return faid;
    }

    public void setFaid(String faid) {
        this.faid = faid;
    }

    public String getFamc() {
        return famc;
    }

    public void setFamc(String famc) {
        this.famc = famc;
    }

    public String getJxsmc() {
        return jxsmc;
    }

    public void setJxsmc(String jxsmc) {
        this.jxsmc = jxsmc;
    }

    public String getXmfzr() {
        return xmfzr;
    }

    public void setXmfzr(String xmfzr) {
        this.xmfzr = xmfzr;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }
}
