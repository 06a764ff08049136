/*
 * One store record as returned by a store search. It carries names, contacts, address parts with
 * their ids, coordinates as strings, a numeric distance, a remark and p1 to p3. Every field has a
 * plain getter and setter, so any string may be null.
 */
package com.ixlevel.work.shichangfangan.bean;


import java.io.Serializable;

/**
 * 进店条码方案的终端（门店）
 */
public class JinDianTiaoMaZhongDuanBean implements Serializable {

    private String zdid;
    private String khmc;
    private String lxr;
    private String lxrdh;
    private String address;
    private String province;
    /**
     * The underscore names such as province_id are used unchanged in the accessors, so mapping by
     * property name uses those exact keys.
     */
    private String province_id;
    private String city;
    private String city_id;
    private String area;
    private String area_id;
    /**
     * latitude and longitude are strings and must be parsed before any distance or map use.
     */
    private String latitude;
    private String longitude;
    /**
     * distance is a double, so a value absent from the parsed data stays 0.0 rather than null.
     */
    private double distance;
    private String remark;
    /**
     * p1, p2 and p3 are plain strings with no logic attached here.
     */
    private String p1;
    private String p2;
    private String p3;

    public String getZdid() {
        return zdid;
    }

    public void setZdid(String zdid) {
        this.zdid = zdid;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public String getLxr() {
        return lxr;
    }

    public void setLxr(String lxr) {
        this.lxr = lxr;
    }

    public String getLxrdh() {
        return lxrdh;
    }

    public void setLxrdh(String lxrdh) {
        this.lxrdh = lxrdh;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getP2() {
        return p2;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }
}
