/*
 * Holds one record of string values read and written by Gson, with plain getters and setters and
 * no checks; each field is null until it is set or its JSON key appears.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YanXiBaiFangItem implements Serializable {
    /**
     * Unannotated fields match JSON keys by exact, case-sensitive name, so renaming one changes
     * the key it reads and writes.
     */
    private String fabh;
    /**
     * Reads either "endTime" or "lrsj" but always writes "endTime"; if both keys appear in one
     * object, Gson keeps the one it processes last.
     */
    @SerializedName(value = "endTime", alternate = "lrsj")
    private String endTime;
    private String wz;
    private String jcjg;
    private String userName;
    private String deptName;
    private String bfid;

    private String zt;

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getBfid() {
        return bfid;
    }

    public void setBfid(String bfid) {
        this.bfid = bfid;
    }

    public String getFabh() {
        return fabh;
    }

    public void setFabh(String fabh) {
        this.fabh = fabh;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getWz() {
        return wz;
    }

    public void setWz(String wz) {
        this.wz = wz;
    }

    public String getJcjg() {
        return jcjg;
    }

    public void setJcjg(String jcjg) {
        this.jcjg = jcjg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
