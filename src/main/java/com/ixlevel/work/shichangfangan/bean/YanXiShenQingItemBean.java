/*
 * Holds one row of string values read from JSON by exact field name, with plain getters and
 * setters and no checks. It uses the same eleven keys as YanXiShenPiItemItemBean for faid through
 * hxzt, and adds fxzt and jxsmc in place of that class's user fields. One JSON object can
 * therefore fill either class, with each keeping only the keys it declares.
 */
package com.ixlevel.work.shichangfangan.bean;

import java.io.Serializable;

public class YanXiShenQingItemBean implements Serializable {
    private String faid;
    private String xmfzr;//项目负责人
    private String jxslxmc;
    private String fabh;//方案编号
    private String trkmmc;//调任客名称
    private String lrsj;//录入时间
    private String spzt;//审批状态
    private String faksrq;//开始日期
    private String fajsrq;//结束日期
    /**
     * zfzt, hxzt and fxzt are status strings stored as received; nothing here limits them to known
     * values or relates one to another.
     */
    private String zfzt;//防按是，否支付
    private String hxzt;//是否核销
    private String fxzt;//方案反馈状态
    /**
     * Declared last but with its accessors placed first; field order does not affect name-based
     * key matching.
     */
    private String jxsmc;//门店名称

    public String getJxsmc() {
        return jxsmc;
    }

    public void setJxsmc(String jxsmc) {
        this.jxsmc = jxsmc;
    }

    public String getFaid() {
        return faid;
    }

    public void setFaid(String faid) {
        this.faid = faid;
    }

    public String getXmfzr() {
        return xmfzr;
    }

    public void setXmfzr(String xmfzr) {
        this.xmfzr = xmfzr;
    }

    public String getJxslxmc() {
        return jxslxmc;
    }

    public void setJxslxmc(String jxslxmc) {
        this.jxslxmc = jxslxmc;
    }

    public String getFabh() {
        return fabh;
    }

    public void setFabh(String fabh) {
        this.fabh = fabh;
    }

    public String getTrkmmc() {
        return trkmmc;
    }

    public void setTrkmmc(String trkmmc) {
        this.trkmmc = trkmmc;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getSpzt() {
        return spzt;
    }

    public void setSpzt(String spzt) {
        this.spzt = spzt;
    }

    public String getFaksrq() {
        return faksrq;
    }

    public void setFaksrq(String faksrq) {
        this.faksrq = faksrq;
    }

    public String getFajsrq() {
        return fajsrq;
    }

    public void setFajsrq(String fajsrq) {
        this.fajsrq = fajsrq;
    }

    public String getZfzt() {
        return zfzt;
    }

    public void setZfzt(String zfzt) {
        this.zfzt = zfzt;
    }

    public String getFxzt() {
        return fxzt;
    }

    public void setFxzt(String fxzt) {
        this.fxzt = fxzt;
    }

    public String getHxzt() {
        return hxzt;
    }

    public void setHxzt(String hxzt) {
        this.hxzt = hxzt;
    }
}
