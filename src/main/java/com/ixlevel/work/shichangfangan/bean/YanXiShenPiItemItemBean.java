/*
 * Holds one row of string values read from JSON by exact field name, with getters and setters that
 * only read and write the fields. Eleven of its keys, faid, xmfzr, jxslxmc, fabh, trkmmc, lrsj,
 * spzt, faksrq, fajsrq, zfzt and hxzt, match those of YanXiShenQingItemBean, so the same JSON
 * object can fill either class. The two classes share no supertype, so a change to one does not
 * carry over to the other. On top of the shared keys it adds userName, userLoginName, userDep and
 * userHend.
 */
package com.ixlevel.work.shichangfangan.bean;

import java.io.Serializable;

public class YanXiShenPiItemItemBean implements Serializable {
    private String faid;
    private String xmfzr;//项目负责人
    private String jxslxmc;
    private String fabh;//方案编号
    private String trkmmc;//调任客名称
    private String lrsj;//录入时间
    /**
     * The status values spzt, zfzt and hxzt are free text here; no set of allowed values is
     * enforced, so checking them against expected codes is left to the code that reads them.
     */
    private String spzt;//审批状态
    private String faksrq;//开始日期
    private String fajsrq;//结束日期
    private String userName;
    /**
     * userLoginName and userName are separate keys; a payload that sends only one of them leaves
     * the other null.
     */
    private String userLoginName;
    private String userDep;//部门
    private String userHend;//代办类型
    private String zfzt;//防按是，否支付
    private String hxzt;//是否核销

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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserDep() {
        return userDep;
    }

    public void setUserDep(String userDep) {
        this.userDep = userDep;
    }

    public String getUserHend() {
        return userHend;
    }

    public void setUserHend(String userHend) {
        this.userHend = userHend;
    }

    public String getZfzt() {
        return zfzt;
    }

    public void setZfzt(String zfzt) {
        this.zfzt = zfzt;
    }

    public String getHxzt() {
        return hxzt;
    }

    public void setHxzt(String hxzt) {
        this.hxzt = hxzt;
    }
}
