/*
 * Carries the display detail of one visit: the twenty-four string fields it shares with
 * LuYanHuoDongBaiFangDetailVo and MaiDuanBaiFangDetailVo, two count strings, four more display
 * strings and two ImageVo lists. Values go in through setters and come out through getters
 * unchanged, so all formatting, including the count and duration text, is done by the code that
 * fills the object. Every field is null until set.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 门头点招拜访详情VO
 */

public class MenTouDianZhaoBaiFangDetailVo implements Serializable {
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
     * The two count strings are independent of the list sizes; nothing here keeps them in step.
     */
    private String qtzpslShow;  //其它照片数量

    private String mtzpslShow;  //门头照片数量

    //门头显示数据
    private String zdmc;

    private String address;

    private String zzmj;

    /**
     * Held as text like faje, so a value such as "1000.00" is returned as set, with no rounding or
     * number check.
     */
    private String je;

    //其它
    private List<ImageVo> Mtdzfabyqtzpsl_list;

    //门头
    private List<ImageVo> Mtdzfabymtzpsl_list;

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
     * text must cast, as in (String) vo.getJxsmc().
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
     * The parameter userName differs in case from the field UserName, so the assignment reaches
     * the field without this.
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
     * Returns the duration text as set; nothing here derives it from startTime and endTime.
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

    public String getLongitude() {
        return longitude;
    }

    /**
     * The coordinate stays a string; parsing it, and handling null or malformed text, is left to
     * the caller.
     */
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

    public void setQtzpslShow(String qtzpslShow) {
        this.qtzpslShow = qtzpslShow;
    }

    public String getMtzpslShow() {
        return mtzpslShow;
    }

    public void setMtzpslShow(String mtzpslShow) {
        this.mtzpslShow = mtzpslShow;
    }

    public String getZdmc() {
        return zdmc;
    }

    public void setZdmc(String zdmc) {
        this.zdmc = zdmc;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZzmj() {
        return zzmj;
    }

    public void setZzmj(String zzmj) {
        this.zzmj = zzmj;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    /**
     * The field name starts with a capital, but JavaBeans introspection reads this accessor pair
     * as the property mtdzfabyqtzpsl_list; the stored list is returned, not a copy.
     */
    public List<ImageVo> getMtdzfabyqtzpsl_list() {
        return Mtdzfabyqtzpsl_list;
    }

    /**
     * The lowercase parameter differs from the capitalized field, so the assignment needs no
     * this.; the caller's list is kept, not copied, so later edits to it show here.
     */
    public void setMtdzfabyqtzpsl_list(List<ImageVo> mtdzfabyqtzpsl_list) {
        Mtdzfabyqtzpsl_list = mtdzfabyqtzpsl_list;
    }

    public List<ImageVo> getMtdzfabymtzpsl_list() {
        return Mtdzfabymtzpsl_list;
    }

    public void setMtdzfabymtzpsl_list(List<ImageVo> mtdzfabymtzpsl_list) {
        Mtdzfabymtzpsl_list = mtdzfabymtzpsl_list;
    }
}
