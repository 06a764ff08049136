/*
 * Collects what is entered during a visit under a plan before it is submitted: the location
 * provider, coordinates, address, start time in three forms, the plan id and plan bean, the visit
 * content and five photo lists. The class holds values only. Timing, location and upload are
 * handled by whatever fills and reads it. Nothing links one field to another, so a caller must set
 * each field it later relies on.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：演戏拜访提交数据
 */
public class YanXiBaiFangData implements Serializable {
    /**
     * Stored exactly as given. The setter checks the text against neither of the two provider
     * names in the comment.
     */
    private String provider; // 位置类型，gps，network

    /**
     * For Java serialization to succeed while this field is set, YanXiShenQingItemBean must itself
     * be Serializable, just as ImageVo must be for the lists below.
     */
    private YanXiShenQingItemBean yanXiBean;

    /**
     * The three start-time fields are independent. Setting one leaves the others unchanged, so
     * code that changes the start has to set every form it reads.
     */
    private String startTimeStr; // 开始拜访时间字符串
    /**
     * A long defaults to 0 rather than null, so a start time of 0 cannot be told apart from one
     * that was never set. The same holds for sysRunStartTime.
     */
    private long startTime; // 开始拜访时间
    private long sysRunStartTime;//开始拜访系统时间
    private String faId; // 演戏方案ID
    /**
     * Coordinates are kept as text, so numeric use needs parsing, e.g.
     * Double.parseDouble(getLat()). That call throws NullPointerException when the field is unset
     * and NumberFormatException when the text is not a number.
     */
    private String lat; // 纬度
    private String lng; // 经度
    private String address; // 地址

    private String content; // 拜访内容

    /**
     * Each list is stored and returned by reference with no copy, and it stays null until its
     * setter runs. A caller adding images should therefore set a list first, rather than call add
     * on a getter result that may be null.
     */
    private List<ImageVo> mtImages; //媒体
    private List<ImageVo> cqImages; // 场区
    private List<ImageVo> czImages; //产帐
    private List<ImageVo> chImages; //促销员
    private List<ImageVo> kpqhImages; // 海报展板区域

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public YanXiShenQingItemBean getYanXiBean() {
        return yanXiBean;
    }

    public void setYanXiBean(YanXiShenQingItemBean yanXiBean) {
        this.yanXiBean = yanXiBean;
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

    public List<ImageVo> getMtImages() {
        return mtImages;
    }

    public void setMtImages(List<ImageVo> mtImages) {
        this.mtImages = mtImages;
    }

    public List<ImageVo> getCqImages() {
        return cqImages;
    }

    public void setCqImages(List<ImageVo> cqImages) {
        this.cqImages = cqImages;
    }

    public List<ImageVo> getCzImages() {
        return czImages;
    }

    public void setCzImages(List<ImageVo> czImages) {
        this.czImages = czImages;
    }

    public List<ImageVo> getChImages() {
        return chImages;
    }

    public void setChImages(List<ImageVo> chImages) {
        this.chImages = chImages;
    }

    public List<ImageVo> getKpqhImages() {
        return kpqhImages;
    }

    public void setKpqhImages(List<ImageVo> kpqhImages) {
        this.kpqhImages = kpqhImages;
    }
}
