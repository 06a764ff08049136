package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

public class GongGuanGuanMingBaiFangDetailVo implements Serializable {

    /**
     * The four image lists are stored as references; nothing here ties any of them to a matching
     * ...Show string below.
     */
    private List<ImageVo> publicrelationsfabyxczpsl_list;
    private List<ImageVo> publicrelationsfabyxhzpsl_list;
    private List<ImageVo> publicrelationsfabyfyzpsl_list;
    private List<ImageVo> publicrelationsfabyqtzpsl_list;

    public List<ImageVo> getPublicrelationsfabyqtzpsl_list() {
        // Returns the list object itself, so changes a caller makes through it alter this record.
        return publicrelationsfabyqtzpsl_list;
    }

    public void setPublicrelationsfabyqtzpsl_list(List<ImageVo> publicrelationsfabyqtzpsl_list) {
        // Stores the caller's reference without copying it, so the caller and this object share
        // one list; passing null clears the field.
        this.publicrelationsfabyqtzpsl_list = publicrelationsfabyqtzpsl_list;
    }

    public List<ImageVo> getPublicrelationsfabyfyzpsl_list() {
        return publicrelationsfabyfyzpsl_list;
    }

    public void setPublicrelationsfabyfyzpsl_list(List<ImageVo> publicrelationsfabyfyzpsl_list) {
        this.publicrelationsfabyfyzpsl_list = publicrelationsfabyfyzpsl_list;
    }

    public List<ImageVo> getPublicrelationsfabyxhzpsl_list() {
        return publicrelationsfabyxhzpsl_list;
    }

    public void setPublicrelationsfabyxhzpsl_list(List<ImageVo> publicrelationsfabyxhzpsl_list) {
        this.publicrelationsfabyxhzpsl_list = publicrelationsfabyxhzpsl_list;
    }

    public List<ImageVo> getPublicrelationsfabyxczpsl_list() {
        return publicrelationsfabyxczpsl_list;
    }

    public void setPublicrelationsfabyxczpsl_list(List<ImageVo> publicrelationsfabyxczpsl_list) {
        this.publicrelationsfabyxczpsl_list = publicrelationsfabyxczpsl_list;
    }

    /**
     * jxsmc and fajsrq have String setters but Object getters, so callers reading them must cast
     * to String.
     */
    private String jxsmc;
    private String jxslxmc;
    private String faksrq;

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

    private String fajsrq;
    private String bfid;
    private String trkmmc;
    private String faje;
    private String fanr;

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
     * The declared return type is Object even though only a String can be stored, so callers need
     * a cast to use it as text.
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    /**
     * Like getJxsmc, this returns the String field typed as Object.
     */
    public Object getFajsrq() {
        return fajsrq;
    }

    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        // The parameter userName differs in case from the field UserName, which is why the
        // assignment works without this.
        UserName = userName;
    }

    private String CategoryName;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        // The assignment works without this because the parameter categoryName differs in case
        // from the field CategoryName.
        CategoryName = categoryName;
    }

    private String xmfzr;

    public String getXmfzr() {
        return xmfzr;
    }

    public void setXmfzr(String xmfzr) {
        this.xmfzr = xmfzr;
    }

    private String fabh;
    private String famc;
    private String lrsj;
    private String fahdrqShow;
    private String jbrxm;
    /**
     * Start and end times are plain text; no parse or ordering check happens, and bfDurationShow
     * is stored separately rather than worked out from them.
     */
    private String startTime;
    private String endTime;
    private String bfDurationShow;
    private String bfzj;
    private String dwlx;
    private String wz;
    /**
     * Coordinates are strings, so any value, including an empty one, is accepted without a range
     * check.
     */
    private String longitude;
    private String latitude;
    /**
     * Each ...Show field is a free-standing string; nothing in this class fills it from, or checks
     * it against, the image lists above.
     */
    private String mtzpslShow;
    private String cqzpslShow;
    private String czzpslShow;
    private String chzpslShow;
    private String qdzpslShow;
    private String xhzpslShow;
    private String fyzpslShow;
    private String qtzpslShow;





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

    /**
     * Returns the stored text unchanged, or null if setMtzpslShow was never called.
     */
    public String getMtzpslShow() {
        return mtzpslShow;
    }

    public void setMtzpslShow(String mtzpslShow) {
        this.mtzpslShow = mtzpslShow;
    }

    public String getCqzpslShow() {
        return cqzpslShow;
    }

    public void setCqzpslShow(String cqzpslShow) {
        this.cqzpslShow = cqzpslShow;
    }

    public String getCzzpslShow() {
        return czzpslShow;
    }

    public void setCzzpslShow(String czzpslShow) {
        this.czzpslShow = czzpslShow;
    }

    public String getChzpslShow() {
        return chzpslShow;
    }

    public void setChzpslShow(String chzpslShow) {
        this.chzpslShow = chzpslShow;
    }

    /**
     * The qdzpslShow, xhzpslShow, fyzpslShow and qtzpslShow accessors work like those in
     * GaiZiXiangPiBaiFangDetailVo, but they sit on a separate field in this class.
     */
    public String getQdzpslShow() {
        return qdzpslShow;
    }

    public void setQdzpslShow(String qdzpslShow) {
        this.qdzpslShow = qdzpslShow;
    }

    public String getXhzpslShow() {
        return xhzpslShow;
    }

    public void setXhzpslShow(String xhzpslShow) {
        this.xhzpslShow = xhzpslShow;
    }

    public String getFyzpslShow() {
        return fyzpslShow;
    }

    public void setFyzpslShow(String fyzpslShow) {
        this.fyzpslShow = fyzpslShow;
    }

    public String getQtzpslShow() {
        return qtzpslShow;
    }

    public void setQtzpslShow(String qtzpslShow) {
        this.qtzpslShow = qtzpslShow;
    }
}
