/*
 * Holds the detail of one visit as Serializable text fields plus three lists of ImageVo, filled
 * through setters and read back through getters with no logic in between. Every scalar value,
 * including price, quantity, coordinates and the display counts, is kept as a String, so no
 * parsing, range check or arithmetic happens here. Fields start as null and stay null until their
 * setter runs. Nothing ties a count string to the size of an image list, so the code that fills
 * the object must set both.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only when each stored list and its ImageVo elements
 * are themselves serializable.
 */
public class LuYanHuoDongBaiFangDetailVo implements Serializable{
    private String fajsrq;

    private String faksrq;

    private String bfid;

    private String trkmmc;

    private String faje;

    private String fanr;

    private String jxslxmc;

    private String jxsmc;

    /**
     * The field name starts with a capital letter, but the accessors are getUserName and
     * setUserName, so JavaBeans introspection names the property userName.
     */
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

    private String xczpslShow;  //现场照片数量

    private String qtzpslShow;  //其它照片数量

    private String qdzpslShow;

    /**
     * The getter returns this same list object, not a copy, so items added or removed through it
     * change this record.
     */
    private List<ImageVo> lyhdfabyxczpsl_list;  //现场照片

    private List<ImageVo> lyhdfabyqtzpsl_list;  //其它照片

    private List<ImageVo> lyhdabyqdzpsl_list;

    /**
     * Held as text, so a value such as "12.50" comes back exactly as set, with no rounding and no
     * check that it is a number.
     */
    private String price;

    private String quantity;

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
     * The declared return type is Object although only a String can be stored, so a caller that
     * needs the text must cast, as in (String) vo.getJxsmc().
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    /**
     * Returns Object like getJxsmc, so reading the value as a String takes a cast.
     */
    public Object getFajsrq(){
        return fajsrq;
    }

    public String getUserName() {
        return UserName;
    }

    /**
     * No this. is needed because the parameter userName differs in case from the field UserName,
     * so the bare name on the left is the field.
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
     * Returns the coordinate as stored text; turning it into a number, and handling null or a
     * malformed value, is left to the caller.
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

    public String getQdzpslShow() {
        return qdzpslShow;
    }

    public void setQdzpslShow(String qdzpslShow) {
        this.qdzpslShow = qdzpslShow;
    }

    /**
     * Hands back the stored reference itself, which is null until setLyhdfabyxczpsl_list has been
     * called.
     */
    public List<ImageVo> getLyhdfabyxczpsl_list() {
        return lyhdfabyxczpsl_list;
    }

    public void setLyhdfabyxczpsl_list(List<ImageVo> lyhdfabyxczpsl_list) {
        this.lyhdfabyxczpsl_list = lyhdfabyxczpsl_list;
    }

    public List<ImageVo> getLyhdfabyqtzpsl_list() {
        return lyhdfabyqtzpsl_list;
    }

    public void setLyhdfabyqtzpsl_list(List<ImageVo> lyhdfabyqtzpsl_list) {
        this.lyhdfabyqtzpsl_list = lyhdfabyqtzpsl_list;
    }

    public List<ImageVo> getLyhdabyqdzpsl_list() {
        return lyhdabyqdzpsl_list;
    }

    /**
     * Stores the caller's list as given, null included; later changes the caller makes to that
     * list show through the getter.
     */
    public void setLyhdabyqdzpsl_list(List<ImageVo> lyhdabyqdzpsl_list) {
        this.lyhdabyqdzpsl_list = lyhdabyqdzpsl_list;
    }
}
