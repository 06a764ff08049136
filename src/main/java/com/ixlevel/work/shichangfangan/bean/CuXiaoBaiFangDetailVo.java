/*
 * Plain data holder for one detail record, with string fields, three loosely typed Object fields
 * and two ImageVo lists, filled from JSON and read back through getters and setters. Nothing links
 * the fields to each other. Each accessor only reads or writes its own field, and no value is
 * checked, converted or defaulted here, so a key missing from the JSON leaves its field null.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets an instance be put in a Bundle or Intent extra. Java serialization then also
 * needs every ImageVo in the two lists to be serializable, or writing fails with
 * NotSerializableException.
 */
public class CuXiaoBaiFangDetailVo implements Serializable {

    private String bfid;
    private String trkmmc;
    private String faje;
    private String fanr;
    /**
     * Declared as Object rather than String, so Gson keeps whatever JSON type arrives: a string
     * becomes a String, a number a Double, an object a map, and null stays null. Callers must
     * check the type before casting, and the same holds for faksrq and fajsrq.
     */
    private Object jxsmc;
    private String jxslxmc;
    private Object faksrq;
    private Object fajsrq;
    /**
     * With Gson's default naming, these two capitalized fields bind to the JSON keys UserName and
     * CategoryName exactly as spelled, so changing the field spelling changes which key is read.
     */
    private String UserName;
    private String CategoryName;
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
    private String xczpslShow;
    private String qtzpslShow;
    /**
     * The annotation binds this list to the JSON key cxfabyxczpsl_list, so the Java name can
     * change while the key must stay as written. The next list works the same way with
     * cxfabyqtzpsl_list.
     */
    @SerializedName(value = "cxfabyxczpsl_list")
    private List<ImageVo> xianChangImages;
    @SerializedName(value = "cxfabyqtzpsl_list")
    private List<ImageVo> otherImages;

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

    public Object getJxsmc() {
        return jxsmc;
    }

    public void setJxsmc(Object jxsmc) {
        this.jxsmc = jxsmc;
    }

    public String getJxslxmc() {
        return jxslxmc;
    }

    public void setJxslxmc(String jxslxmc) {
        this.jxslxmc = jxslxmc;
    }

    public Object getFaksrq() {
        return faksrq;
    }

    public void setFaksrq(Object faksrq) {
        this.faksrq = faksrq;
    }

    public Object getFajsrq() {
        return fajsrq;
    }

    public void setFajsrq(Object fajsrq) {
        this.fajsrq = fajsrq;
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

    public String getXczpslShow() {
        return xczpslShow;
    }

    public void setXczpslShow(String xczpslShow) {
        this.xczpslShow = xczpslShow;
    }

    public String getQtzpslShow() {
        return qtzpslShow;
    }

    public void setQtzpslShow(String qtzpslShow) {
        this.qtzpslShow = qtzpslShow;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object. It is
     * null when the JSON had no such key.
     */
    public List<ImageVo> getXianChangImages() {
        return xianChangImages;
    }

    public void setXianChangImages(List<ImageVo> xianChangImages) {
        this.xianChangImages = xianChangImages;
    }

    public List<ImageVo> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<ImageVo> otherImages) {
        this.otherImages = otherImages;
    }
}
