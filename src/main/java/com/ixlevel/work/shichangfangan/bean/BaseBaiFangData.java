/*
 * Base of the locally cached records of a visit in progress. It holds the fields every visit type
 * shares: scheme id, location, content, provider, start time and yanXiBean. Subclasses add their
 * own image lists. Because it is Serializable, every subclass field must also be serializable for
 * a whole record to be written.
 */
package com.ixlevel.work.shichangfangan.bean;

import java.io.Serializable;

/**
 * 方案拜访中的数据（本地缓存）里各类型共有的部分：方案、位置、开始时间；照片由各类型自己保存
 */
public abstract class BaseBaiFangData implements Serializable {

    private String faId;
    /**
     * lat and lng are strings, kept as received and parsed only where they are used.
     */
    private String lat;
    private String lng;
    private String address;
    private String content;
    private String provider;
    /**
     * startTimeStr is set separately from startTime and nothing here keeps the two in step, so set
     * both together.
     */
    private String startTimeStr;
    private long startTime;
    /**
     * sysRunStartTime is another long beside startTime; this class derives nothing from either, so
     * callers decide how they relate.
     */
    private long sysRunStartTime;
    /**
     * yanXiBean stays null unless a caller sets it.
     */
    private YanXiShenQingItemBean yanXiBean;

    public String getFaId() {
        return faId;
    }

    public void setFaId(String faId) {
        this.faId = faId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSysRunStartTime() {
        return sysRunStartTime;
    }

    public void setSysRunStartTime(long sysRunStartTime) {
        this.sysRunStartTime = sysRunStartTime;
    }

    public YanXiShenQingItemBean getYanXiBean() {
        return yanXiBean;
    }

    public void setYanXiBean(YanXiShenQingItemBean yanXiBean) {
        this.yanXiBean = yanXiBean;
    }
}
