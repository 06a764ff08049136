/*
 * Carries the detail of one visit as a Serializable bean: string fields written by whoever builds
 * the record, and four ImageVo lists. Its first twenty-four fields, from fajsrq to latitude, are
 * the same as those in LuYanHuoDongBaiFangDetailVo; in place of price, quantity and three lists it
 * has four count strings and four lists. No accessor holds logic: values are stored and returned
 * unchanged, nulls included, so all formatting is done by the code that fills the object.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only when the stored lists and their ImageVo elements
 * are serializable.
 */
public class MaiDuanBaiFangDetailVo implements Serializable{
    private String fajsrq;

    private String faksrq;

    private String bfid;

    private String trkmmc;

    private String faje;

    private String fanr;

    private String jxslxmc;

    private String jxsmc;

    private String UserName;

    private String CategoryName;

    private String xmfzr;

    private String fabh;

    private String famc;

    private String lrsj;

    private String fahdrqShow;

    private String jbrxm;

    private String startTime;  //开始时间

    private String endTime;  //结束时间

    private String bfDurationShow;  //拜访时长

    private String bfzj;

    private String dwlx;

    private String wz;  //位置

    private String longitude;  //经度

    private String latitude;  //纬度

    /**
     * All four count fields are separate strings and none is computed from a list size here, so a
     * count and a list can disagree unless the filling code sets both.
     */
    private String zpslShow;  //照片数量

    private String wlzpslShow;  //照片数量

    private String fyzpslShow;  //照片数量

    private String qtzpslShow;  //照片数量

    /**
     * Like the other three lists this starts as null rather than empty, so a reader must check for
     * null before iterating.
     */
    private List<ImageVo> hotelfabyzpsl_list;

    private List<ImageVo> hotelfabywlzpsl_list;

    private List<ImageVo> hotelfabyfyzpsl_list;

    private List<ImageVo> hotelfabyqtzpsl_list;

    /**
     * Returns the text as set, so "3" stays the string "3"; it is not a number and is not checked
     * against any list.
     */
    public String getZpslShow() {
        return zpslShow;
    }

    public void setZpslShow(String zpslShow) {
        this.zpslShow = zpslShow;
    }

    public String getWlzpslShow() {
        return wlzpslShow;
    }

    public void setWlzpslShow(String wlzpslShow) {
        this.wlzpslShow = wlzpslShow;
    }

    /**
     * Returns the stored list itself, not a copy, so edits made through it alter this record.
     */
    public List<ImageVo> getHotelfabyzpsl_list() {
        return hotelfabyzpsl_list;
    }

    public void setHotelfabyzpsl_list(List<ImageVo> hotelfabyzpsl_list) {
        this.hotelfabyzpsl_list = hotelfabyzpsl_list;
    }

    public List<ImageVo> getHotelfabyqtzpsl_list() {
        return hotelfabyqtzpsl_list;
    }

    public void setHotelfabyqtzpsl_list(List<ImageVo> hotelfabyqtzpsl_list) {
        this.hotelfabyqtzpsl_list = hotelfabyqtzpsl_list;
    }

    public List<ImageVo> getHotelfabywlzpsl_list() {
        return hotelfabywlzpsl_list;
    }

    public void setHotelfabywlzpsl_list(List<ImageVo> hotelfabywlzpsl_list) {
        this.hotelfabywlzpsl_list = hotelfabywlzpsl_list;
    }

    public List<ImageVo> getHotelfabyfyzpsl_list() {
        return hotelfabyfyzpsl_list;
    }

    /**
     * Keeps the caller's reference, so after the call the caller and this record share one list.
     */
    public void setHotelfabyfyzpsl_list(List<ImageVo> hotelfabyfyzpsl_list) {
        this.hotelfabyfyzpsl_list = hotelfabyfyzpsl_list;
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

    public void setFajsrq(String fajsrq){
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
     * The declared return type is Object though only a String can be stored, so a caller needing
     * the text must cast it to String.
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    /**
     * Returns Object like getJxsmc, so reading it as a String takes a cast.
     */
    public Object getFajsrq(){
        return fajsrq;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * The parameter userName differs in case from the field UserName, so the plain assignment
     * reaches the field without this.
     */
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

    /**
     * Returns whatever duration text was set; nothing here derives it from startTime and endTime.
     */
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
     * The coordinate stays a string; parsing it, and handling null or bad text, is up to the
     * caller.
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

    /**
     * With getZpslShow, getWlzpslShow and getQtzpslShow this gives each of the four count strings
     * a getter and setter, though the first two pairs sit at the top of the class.
     */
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
