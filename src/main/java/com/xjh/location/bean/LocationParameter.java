/*
 * Plain holder for one location as LocationUtils.toLocationParameter builds it: coordinates, the
 * geocoded address parts, the provider or an invalid marker, and a formatted time.
 */
package com.xjh.location.bean;

import java.io.Serializable;

/**
 * 一次定位的结果：坐标、地址与定位时间
 */
public class LocationParameter implements Serializable {
    /**
     * Coordinates stay 0 when the location was absent or invalid.
     */
    private double latitude;
    private double longitude;
    /**
     * Address, province, city and area stay null when no geocoding result was stored on the
     * location.
     */
    private String address;
    private String province;
    private String city;
    private String area;
    /**
     * Holds the provider name, such as gps or network, or LocationUtils.NO_AVAIL for an invalid
     * location.
     */
    private String locType;
    /**
     * Local time formatted as yyyy-MM-dd HH:mm:ss.
     */
    private String dateTimeStr;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public String getLocType() {
        return locType;
    }

    public void setLocType(String locType) {
        this.locType = locType;
    }

    public String getDateTimeStr() {
        return dateTimeStr;
    }

    public void setDateTimeStr(String dateTimeStr) {
        this.dateTimeStr = dateTimeStr;
    }
}
