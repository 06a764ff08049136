/*
 * Collects what one visit records: identifiers and location text, a display start time with two
 * long timing values, eight ImageVo lists grouped by kind and a linked YanXiShenQingItemBean.
 * Unlike the detail VO classes in this package it keeps start times as long, so they default to 0
 * instead of null and can be compared or subtracted directly. Every accessor stores or returns its
 * value unchanged, with no checks.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 门头点招拜访详情数据封装
 */

public class MenTouDianZhaoBaiFangData implements Serializable{

    private String faId;

    /**
     * lat and lng are held as strings, so no numeric parsing or range check happens here.
     */
    private String lat;

    private String lng;

    private String address;

    private String content;

    private String provider;

    //拜访开始时间秒字符串格式简单显示
    private String startTimeStr;

    //拜访开始时间秒毫秒格式保证时间之间不会混乱
    private long startTime;

    //拜访开始时间抛开时间填写方式，在系统中最后获取到的开始运行时间保持不变
    private long sysRunStartTime;

    /**
     * Each of the eight image lists starts as null, not empty, and each getter returns the stored
     * list itself, so callers must null-check and any edit changes this object.
     */
    private List<ImageVo> mtImages;

    private List<ImageVo> cqImages;

    private List<ImageVo> czImages;

    private List<ImageVo> chImages;

    private List<ImageVo> qingDianImages;

    private List<ImageVo> xiaoHuiImages;

    private List<ImageVo> xiaoFeiXiaoPiaoImages;

    private List<ImageVo> otherImages;

    /**
     * Holds a reference to the given bean, not a copy; serializing this object also serializes
     * that bean, so it succeeds only if the bean is serializable.
     */
    private YanXiShenQingItemBean yanXiBean;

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

    /**
     * Takes any long, negative or 0 included; getStartTime returns 0 until this is called.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSysRunStartTime() {
        return sysRunStartTime;
    }

    /**
     * Nothing here derives sysRunStartTime from startTime or startTimeStr, so the three values are
     * set independently.
     */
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

    public List<ImageVo> getXiaoFeiXiaoPiaoImages() {
        return xiaoFeiXiaoPiaoImages;
    }

    public void setXiaoFeiXiaoPiaoImages(List<ImageVo> xiaoFeiXiaoPiaoImages) {
        this.xiaoFeiXiaoPiaoImages = xiaoFeiXiaoPiaoImages;
    }

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
