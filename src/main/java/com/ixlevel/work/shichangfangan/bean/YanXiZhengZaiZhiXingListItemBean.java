/*
 * Holds one row of string values, including a position given as latitude and longitude text, read
 * and written through plain accessors with no checks.
 */
package com.ixlevel.work.shichangfangan.bean;

import java.io.Serializable;

public class YanXiZhengZaiZhiXingListItemBean implements Serializable {
    private String bfid;
    private String faid;
    /**
     * Coordinates stay strings: nothing here parses them or checks the ranges -90..90 and
     * -180..180, so an empty or non-numeric value passes through to whatever code converts it.
     */
    private String latitude;//纬度
    private String longitude;//经度
    private String wz;//位置
    private String hotelname;//酒店名称
    /**
     * Stored as text in whatever format arrives; no parsing or time zone handling happens here.
     */
    private String startTime;//录入时间
    private String hotelphone;//酒店电话

    public String getHotelphone() {
        return hotelphone;
    }

    public void setHotelphone(String hotelphone) {
        this.hotelphone = hotelphone;
    }

    public String getBfid() {
        return bfid;
    }

    public void setBfid(String bfid) {
        this.bfid = bfid;
    }

    public String getFaid() {
        return faid;
    }

    public void setFaid(String faid) {
        this.faid = faid;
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

    public String getWz() {
        return wz;
    }

    public void setWz(String wz) {
        this.wz = wz;
    }

    public String getHotelname() {
        return hotelname;
    }

    public void setHotelname(String hotelname) {
        this.hotelname = hotelname;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
