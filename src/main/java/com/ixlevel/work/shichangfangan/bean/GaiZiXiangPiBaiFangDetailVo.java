/*
 * Holds one detail record as plain mutable fields: text values, all of them Strings, including
 * amounts, dates, times and coordinates, plus three lists of ImageVo. No method validates, parses
 * or converts anything. Each setter stores its argument as given and each getter returns the
 * stored value, so a field that is never set stays null. Because the class implements
 * Serializable, Java serialization of an instance succeeds only if the List implementations and
 * ImageVo objects it holds are serializable too.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

public class GaiZiXiangPiBaiFangDetailVo implements Serializable {


    private String quantity;//数量
    /**
     * Price is text like quantity, so any arithmetic needs the caller to parse it, and a
     * non-numeric value only shows up at that point.
     */
    private String price;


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

    /**
     * jxsmc is set through a String setter, but its getter further down is declared to return
     * Object.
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

    /**
     * This setter sits above the fajsrq field declaration; Java lets methods use fields declared
     * later in the class body.
     */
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
     * The return type is Object although the field and setJxsmc use String, so a caller must cast
     * the result before calling String methods on it.
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    /**
     * Like getJxsmc, this returns the String field typed as Object, so a cast is needed to use it
     * as text.
     */
    public Object getFajsrq() {
        return fajsrq;
    }

    /**
     * The field name starts with a capital letter, but the accessors still follow the usual
     * getUserName and setUserName pattern.
     */
    private String UserName;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        // No this. is needed here because the parameter userName differs in case from the field
        // UserName; renaming either to match the other would make this line assign the parameter
        // to itself.
        UserName = userName;
    }

    private String CategoryName;

    public String getCategoryName() {
        return CategoryName;
    }

    /**
     * The same case difference between the parameter and the CategoryName field lets this
     * assignment work without this.
     */
    public void setCategoryName(String categoryName) {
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
     * startTime and endTime are kept as text, so nothing here checks their format or that one
     * comes before the other.
     */
    private String startTime;
    private String endTime;
    /**
     * This value is stored as given and is not computed from startTime and endTime, so nothing in
     * this class keeps the three consistent.
     */
    private String bfDurationShow;
    private String bfzj;
    private String dwlx;
    private String wz;
    /**
     * Longitude and latitude are plain strings with no range or number check; a blank or malformed
     * value is accepted.
     */
    private String longitude;
    private String latitude;
    private String  qtzpslShow;
    private String qdzpslShow;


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
     * Returns the stored list itself rather than a copy, so adding or removing elements through
     * the result changes this object.
     */
    public List<ImageVo> getGzxpfabyqdzpsl_list() {
        return gzxpfabyqdzpsl_list;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; null is accepted and stays null.
     */
    public void setGzxpfabyqdzpsl_list(List<ImageVo> gzxpfabyqdzpsl_list) {
        this.gzxpfabyqdzpsl_list = gzxpfabyqdzpsl_list;
    }

    public String getXhzpslShow() {
        return xhzpslShow;
    }

    public void setXhzpslShow(String xhzpslShow) {
        this.xhzpslShow = xhzpslShow;
    }

    public List<ImageVo> getGzxpfabyxhzpsl_list() {
        return gzxpfabyxhzpsl_list;
    }

    public void setGzxpfabyxhzpsl_list(List<ImageVo> gzxpfabyxhzpsl_list) {
        this.gzxpfabyxhzpsl_list = gzxpfabyxhzpsl_list;
    }

    /**
     * Nothing in this class ties qdzpslShow to the size or content of this list; each is set on
     * its own.
     */
    private List<ImageVo> gzxpfabyqdzpsl_list;

    private List<ImageVo> gzxpfabyqtzpsl_list;

    /**
     * Like the other list getters, this hands out the live list, not a copy.
     */
    public List<ImageVo> getGzxpfabyqtzpsl_list() {
        return gzxpfabyqtzpsl_list;
    }

    public void setGzxpfabyqtzpsl_list(List<ImageVo> gzxpfabyqtzpsl_list) {
        this.gzxpfabyqtzpsl_list = gzxpfabyqtzpsl_list;
    }

    /**
     * Declared after its accessors; as with qdzpslShow, nothing here links it to
     * gzxpfabyxhzpsl_list below.
     */
    private String xhzpslShow;

    private List<ImageVo> gzxpfabyxhzpsl_list;

}
