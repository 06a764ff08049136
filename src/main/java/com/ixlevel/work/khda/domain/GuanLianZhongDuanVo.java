/*
 * Plain Serializable bean of nine string fields, each with a getter and setter and no other logic.
 * province, city, area and address hold the location, and the other fields keep the names they
 * have.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 星联终端（可关联的分销会终端）
 */
public class GuanLianZhongDuanVo implements Serializable {

    /**
     * No field has a default value, so each is null until set or filled by parsing.
     */
    private String khdaid_fxh;
    private String khmc;
    private String khlxmc;
    /**
     * The location is split into separate province, city and area strings. Nothing here joins them
     * with address into a single line.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * lxr and sjhm are stored exactly as given, with no format check.
     */
    private String lxr;
    private String sjhm;

    public String getKhdaid_fxh() {
        return khdaid_fxh;
    }

    public void setKhdaid_fxh(String khdaid_fxh) {
        this.khdaid_fxh = khdaid_fxh;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public String getKhlxmc() {
        return khlxmc;
    }

    public void setKhlxmc(String khlxmc) {
        this.khlxmc = khlxmc;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLxr() {
        return lxr;
    }

    public void setLxr(String lxr) {
        this.lxr = lxr;
    }

    public String getSjhm() {
        return sjhm;
    }

    public void setSjhm(String sjhm) {
        this.sjhm = sjhm;
    }
}
