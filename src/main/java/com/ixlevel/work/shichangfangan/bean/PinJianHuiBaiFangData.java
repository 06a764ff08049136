/*
 * Holds another kind of visit record with the same id, location, text, start-time, nested
 * YanXiShenQingItemBean and provider fields as MianPinBaiFangData. Its set of eight ImageVo lists
 * differs: mt, cq, ch, xianChang, qiTaZiLiao, xiaoFeiXiaoPiao, kpqh and other. It adds three free
 * strings: jiuDianMingCheng, yongJiuShuLiang and zhuoShu. The two classes share no supertype
 * beyond Serializable, so code handling both must read and write their fields one by one.
 * Accessors only read or replace fields, and lists and the nested bean are stored by reference.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization covers every image list and the nested bean, so those types must be serializable
 * for writing to succeed. Without a declared serialVersionUID, adding a field changes the derived
 * one.
 */
public class PinJianHuiBaiFangData implements Serializable {
    private String faId;
    private String lat;
    private String lng;
    private String address;
    private String content;

    private List<ImageVo> mtImages;
    private List<ImageVo> cqImages;
    private List<ImageVo> chImages;
    /**
     * xianChang and qiTaZiLiao have no counterpart in MianPinBaiFangData, and this class has no cz
     * list. Copying between the two loses those lists.
     */
    private List<ImageVo> xianChangImages;
    private List<ImageVo> qiTaZiLiaoImages;
    private List<ImageVo> xiaoFeiXiaoPiaoImages;
    /**
     * Like the other lists, null until set; the getter hands back the caller's own list object.
     */
    private List<ImageVo> kpqhImages;
    private List<ImageVo> otherImages;
    private long startTime; //开始时间
    private String startTimeStr;
    private YanXiShenQingItemBean yanXiBean;
    private String jiuDianMingCheng;
    /**
     * yongJiuShuLiang and zhuoShu are stored as strings with no format check. Any arithmetic needs
     * parsing by the caller, and empty or non-numeric text is accepted here.
     */
    private String yongJiuShuLiang;
    private String zhuoShu;

    public List<ImageVo> getXianChangImages() {
        return xianChangImages;
    }

    public void setXianChangImages(List<ImageVo> xianChangImages) {
        this.xianChangImages = xianChangImages;
    }

    public List<ImageVo> getQiTaZiLiaoImages() {
        return qiTaZiLiaoImages;
    }

    public void setQiTaZiLiaoImages(List<ImageVo> qiTaZiLiaoImages) {
        this.qiTaZiLiaoImages = qiTaZiLiaoImages;
    }

    public String getZhuoShu() {
        return zhuoShu;
    }

    public void setZhuoShu(String zhuoShu) {
        this.zhuoShu = zhuoShu;
    }

    public String getYongJiuShuLiang() {
        return yongJiuShuLiang;
    }

    public void setYongJiuShuLiang(String yongJiuShuLiang) {
        this.yongJiuShuLiang = yongJiuShuLiang;
    }

    public String getJiuDianMingCheng() {
        return jiuDianMingCheng;
    }

    public void setJiuDianMingCheng(String jiuDianMingCheng) {
        this.jiuDianMingCheng = jiuDianMingCheng;
    }

    public List<ImageVo> getKpqhImages() {
        return kpqhImages;
    }

    public void setKpqhImages(List<ImageVo> kpqhImages) {
        this.kpqhImages = kpqhImages;
    }

    /**
     * Declared after several methods. Java allows fields anywhere in the class body, and this one
     * defaults to null like the rest.
     */
    private String provider;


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


    /**
     * Separate from startTime. Both longs read 0 until set, which cannot be told apart from an
     * explicit 0.
     */
    private long sysRunStartTime;  //仪器运行时间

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


    public List<ImageVo> getChImages() {
        return chImages;
    }

    public void setChImages(List<ImageVo> chImages) {
        this.chImages = chImages;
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
