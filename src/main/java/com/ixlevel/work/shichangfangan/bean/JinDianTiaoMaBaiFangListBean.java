/*
 * Holds one list row read from JSON. Gson annotations let three of the fields be filled from
 * either of two key names, while the other fields map by their exact field names. The accessors
 * read and write fields directly with no checks, and any key missing from the input leaves its
 * field null.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JinDianTiaoMaBaiFangListBean implements Serializable {
    /**
     * Gson fills this field from key khmc or F_khmc and writes it back only as khmc; if both keys
     * appear in one object, the value read last is kept.
     */
    @SerializedName(value = "khmc", alternate = {"F_khmc"})
    private String khmc;
    /**
     * With the key head accepted too, {"head":"x"} makes getUserName() return "x", and output uses
     * userName.
     */
    @SerializedName(value = "userName", alternate = {"head"})
    private String userName;
    @SerializedName(value = "deptName", alternate = {"Company"})
    private String deptName;
    private String bfid;
    private String fabh;
    private String endTime;
    private String wz;
    private String jcjg;
    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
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
}
