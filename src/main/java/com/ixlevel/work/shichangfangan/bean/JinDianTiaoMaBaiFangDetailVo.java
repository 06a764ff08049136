/*
 * Holds one record with the same accessor pattern as HuiYiBaiFangDetailVo but with three ImageVo
 * lists and added quantity and price strings. Each getter and setter reads or writes its field
 * directly; nothing is derived, validated or shared, and any field never set, the lists included,
 * stays null. Serializing an instance succeeds only if the assigned lists and their ImageVo
 * elements are serializable as well.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so changing the set or types of fields changes the derived
 * serial version.
 */
public class JinDianTiaoMaBaiFangDetailVo implements Serializable {

    /**
     * All three ImageVo lists default to null, not empty, so callers must null-check before
     * iterating.
     */
    private List<ImageVo> jdtmfabyclzp_list;//陳列照片
    private List<ImageVo> jdtmfabymtzp_list;
    private List<ImageVo> jdtmfabyqtzp_list;//其他照片
    private String jxsmc;//經銷商名稱
    private String jxslxmc;//經銷商類型
    private String faksrq;
    private String fajsrq;
    private String CategoryName;

    /**
     * quantity and price are raw strings with no parsing here, so "3" and "3.0" are different
     * values to equals, and a caller doing arithmetic must parse them and handle non-numeric or
     * null text.
     */
    private String quantity;
    private String price;

    private String bfid;
    private String trkmmc;
    private String faje;
    private String fanr;
    private String UserName;
    private String xmfzr;
    private String fabh;
    private String famc;
    private String lrsj;
    private String fahdrqShow;
    private String jbrxm;
    private String startTime;
    private String endTime;
    private String bfDurationShow;
    private String bfzj;
    private String dwlx;
    private String wz;
    private String longitude;
    private String latitude;
    /**
     * These count strings are stored apart from the ImageVo lists, so setting jdtmfabyclzp_list
     * does not change clzpslShow or any other count.
     */
    private String clzpslShow;//陳列照片数量
    private String mtzpslShow;
    private String qtzpslShow;//其他照片数量

    public String getClzpslShow() {
        return clzpslShow;
    }

    public void setClzpslShow(String clzpslShow) {
        this.clzpslShow = clzpslShow;
    }

    public String getMtzpslShow() {
        return mtzpslShow;
    }

    public void setMtzpslShow(String mtzpslShow) {
        this.mtzpslShow = mtzpslShow;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<ImageVo> getJdtmfabyclzp_list() {
        return jdtmfabyclzp_list;
    }

    /**
     * Keeps the caller's list reference as is, without copying, so later changes the caller makes
     * to that list are visible here.
     */
    public void setJdtmfabyclzp_list(List<ImageVo> jdtmfabyclzp_list) {
        this.jdtmfabyclzp_list = jdtmfabyclzp_list;
    }

    public List<ImageVo> getJdtmfabymtzp_list() {
        return jdtmfabymtzp_list;
    }

    public void setJdtmfabymtzp_list(List<ImageVo> jdtmfabymtzp_list) {
        this.jdtmfabymtzp_list = jdtmfabymtzp_list;
    }

    public List<ImageVo> getJdtmfabyqtzp_list() {
        return jdtmfabyqtzp_list;
    }

    public void setJdtmfabyqtzp_list(List<ImageVo> jdtmfabyqtzp_list) {
        this.jdtmfabyqtzp_list = jdtmfabyqtzp_list;
    }

    public void setJxsmc(String jxsmc) {
        this.jxsmc = jxsmc;
    }

    public String getJxslxmc() {
        return jxslxmc;
    }

    public void setJxslxmc(String jxslxmc) {
        this.jxslxmc = jxslxmc;
    }

    public String getFaksrq() {
        return faksrq;
    }

    public void setFaksrq(String faksrq) {
        this.faksrq = faksrq;
    }

    public void setFajsrq(String fajsrq) {
        this.fajsrq = fajsrq;
    }

    public String getBfid() {
        return bfid;
    }

    public void setBfid(String bfid) {
        this.bfid = bfid;
    }

    public String getTrkmmc() {
        return trkmmc;
    }

    public void setTrkmmc(String trkmmc) {
        this.trkmmc = trkmmc;
    }

    public String getFaje() {
        return faje;
    }

    public void setFaje(String faje) {
        this.faje = faje;
    }

    public String getFanr() {
        return fanr;
    }

    public void setFanr(String fanr) {
        this.fanr = fanr;
    }


    /**
     * Returns Object although the field and its setter are String, so callers must cast or call
     * toString; an unset field yields null. getFajsrq below behaves the same way.
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    public Object getFajsrq() {
        return fajsrq;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getXmfzr() {
        return xmfzr;
    }

    public void setXmfzr(String xmfzr) {
        this.xmfzr = xmfzr;
    }

    public String getFabh() {
        return fabh;
    }

    public void setFabh(String fabh) {
        this.fabh = fabh;
    }

    public String getFamc() {
        return famc;
    }

    public void setFamc(String famc) {
        this.famc = famc;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getFahdrqShow() {
        return fahdrqShow;
    }

    public void setFahdrqShow(String fahdrqShow) {
        this.fahdrqShow = fahdrqShow;
    }

    public String getJbrxm() {
        return jbrxm;
    }

    public void setJbrxm(String jbrxm) {
        this.jbrxm = jbrxm;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBfDurationShow() {
        return bfDurationShow;
    }

    public void setBfDurationShow(String bfDurationShow) {
        this.bfDurationShow = bfDurationShow;
    }

    public String getBfzj() {
        return bfzj;
    }

    public void setBfzj(String bfzj) {
        this.bfzj = bfzj;
    }

    public String getDwlx() {
        return dwlx;
    }

    public void setDwlx(String dwlx) {
        this.dwlx = dwlx;
    }

    public String getWz() {
        return wz;
    }

    public void setWz(String wz) {
        this.wz = wz;
    }

    /**
     * Longitude and latitude are kept as text with no numeric or range check, so any string, valid
     * or not, is returned exactly as set.
     */
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getQtzpslShow() {
        return qtzpslShow;
    }

    /**
     * Overwrites unconditionally, like every setter here, accepting null or empty text.
     */
    public void setQtzpslShow(String qtzpslShow) {
        this.qtzpslShow = qtzpslShow;
    }
}
