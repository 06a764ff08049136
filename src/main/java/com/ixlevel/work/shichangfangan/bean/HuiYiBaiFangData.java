package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

public class HuiYiBaiFangData implements Serializable {


    private String faId;
    /**
     * Latitude and longitude are strings here, so no range or number check is applied.
     */
    private String lat;
    private String lng;
    private String address;

    public YanXiShenQingItemBean getYanXiBean() {
        return yanXiBean;
    }

    public void setYanXiBean(YanXiShenQingItemBean yanXiBean) {
        this.yanXiBean = yanXiBean;
    }

    /**
     * If set to an object whose class is not serializable, Java serialization of this record fails
     * with NotSerializableException.
     */
    private YanXiShenQingItemBean yanXiBean;


    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    private String provider;

    /**
     * startTimeStr and startTime are separate fields; nothing here derives one from the other, so
     * a caller that sets only one leaves the other stale.
     */
    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    private String startTimeStr;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * The primitive long defaults to 0 until setStartTime is called, so 0 cannot be told apart
     * from a value that was never set.
     */
    private long startTime;


    public long getSysRunStartTime() {
        return sysRunStartTime;
    }

    public void setSysRunStartTime(long sysRunStartTime) {
        this.sysRunStartTime = sysRunStartTime;
    }

    /**
     * Like startTime, this defaults to 0 and is never filled in by this class.
     */
    private long sysRunStartTime;
    private String content;

    /**
     * Each image list is stored by reference; the getters return the live list, so changes made
     * through them alter this record.
     */
    private List<ImageVo> mtImages;

    private List<ImageVo> qianShouZhengMingImages;//签收证明图片


    private List<ImageVo> cqImages;

    private List<ImageVo> czImages;

    private List<ImageVo> chImages;
    private List<ImageVo> qingDianImages;//清点

    private List<ImageVo> xiaoHuiImages;
    private List<ImageVo> xieYiImages;

    /**
     * Returns the stored list as is, or null if setXieYiImages was never called.
     */
    public List<ImageVo> getXieYiImages() {
        return xieYiImages;
    }

    /**
     * The caller's list is shared rather than copied, so later edits to it are visible here.
     */
    public void setXieYiImages(List<ImageVo> xieYiImages) {
        this.xieYiImages = xieYiImages;
    }

    public List<ImageVo> getQianShouZhengMingImages() {
        return qianShouZhengMingImages;
    }

    public void setQianShouZhengMingImages(List<ImageVo> qianShouZhengMingImages) {
        this.qianShouZhengMingImages = qianShouZhengMingImages;
    }

    public List<ImageVo> getXiaoHuiImages() {
        return xiaoHuiImages;
    }

    public void setXiaoHuiImages(List<ImageVo> xiaoHuiImages) {
        this.xiaoHuiImages = xiaoHuiImages;
    }

    /**
     * Like the other image lists, this defaults to null, not to an empty list, so readers must
     * handle null.
     */
    private List<ImageVo> otherImages;//其他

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

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    /**
     * Passing null clears the list; passing a list makes this object share it with the caller.
     */
    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
