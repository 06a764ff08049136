/*
 * Holds the data of one visit record as plain state, with no logic. The record has an id, a
 * location given as latitude, longitude and address strings, free text, and eight separate lists
 * of ImageVo. It also has a start time kept both as a long and as a string, a nested
 * YanXiShenQingItemBean, a provider string and a second long time. Every getter returns its field
 * and every setter overwrites it, so lists and the nested bean are held by reference and later
 * changes by the caller show through. Nothing ties one field to another, so the object is only as
 * consistent as the code that fills it.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every field, including the image lists and the nested bean, so their
 * types must be serializable for writing to succeed. No serialVersionUID is declared, so the
 * runtime derives one from the class shape, and adding or removing a field stops older serialized
 * copies from being read.
 */
public class MianPinBaiFangData implements Serializable {
    private String faId;
    /**
     * Coordinates stay unparsed strings: no range or format check happens here, and null means
     * never set.
     */
    private String lat;
    private String lng;
    private String address;
    private String content;

    /**
     * Each image list is null, not empty, until its setter runs, so readers must check for null
     * before iterating.
     */
    private List<ImageVo> mtImages;
    private List<ImageVo> cqImages;
    private List<ImageVo> czImages;
    private List<ImageVo> chImages;

    private List<ImageVo> qingDianImages;
    private List<ImageVo> xiaoHuiImages;
    private List<ImageVo> feiYongShouJuImages;
    private List<ImageVo> otherImages;
    /**
     * Defaults to 0 when never set. It is not derived from startTimeStr, and setting either one
     * leaves the other unchanged.
     */
    private long startTime; //开始时间
    private String startTimeStr;
    private YanXiShenQingItemBean yanXiBean;
    private String provider;
    /**
     * Independent of startTime. Both longs read 0 until set, which looks the same as an explicit
     * 0.
     */
    private long sysRunStartTime;  //仪器运行时间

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

    public List<ImageVo> getQingDianImages() {
        return qingDianImages;
    }

    public void setQingDianImages(List<ImageVo> qingDianImages) {
        this.qingDianImages = qingDianImages;
    }

    public List<ImageVo> getXiaoHuiImages() {
        return xiaoHuiImages;
    }

    public void setXiaoHuiImages(List<ImageVo> xiaoHuiImages) {
        this.xiaoHuiImages = xiaoHuiImages;
    }

    public List<ImageVo> getFeiYongShouJuImages() {
        return feiYongShouJuImages;
    }

    public void setFeiYongShouJuImages(List<ImageVo> feiYongShouJuImages) {
        this.feiYongShouJuImages = feiYongShouJuImages;
    }

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
