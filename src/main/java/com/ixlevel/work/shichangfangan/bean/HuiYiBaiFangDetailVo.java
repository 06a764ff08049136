/*
 * Holds one record as plain mutable state: many String fields plus nine ImageVo lists, each
 * reached through a getter and setter that read or write the field directly with no checks,
 * conversion or copying. Nothing is computed, validated or shared between fields, so setters can
 * be called in any order or not at all, and any field never set stays null, the lists included.
 * Because instances are Serializable, serializing one succeeds only if each assigned list and
 * every ImageVo in it is serializable too.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and can make previously serialized instances unreadable.
 */
public class HuiYiBaiFangDetailVo implements Serializable {

    /**
     * Every value here, including ones that look numeric or date-like, is kept as the raw String
     * handed to the setter; nothing is parsed, so format, blanks and null all depend on whoever
     * fills the object.
     */
    private String yjsl;
    private String zs;
    private String jcry_yjsl;
    private String jcry_zs;//检查人员总数
    private String jcjg;//检查结果
    private String jcbz;
    private String jcsj;//检查时间

    private String jxsmc;//经销商名称
    private String jxslxmc;//经销商类型

    private String faksrq;
    private String fajsrq;
    /**
     * This capitalized field backs getCategoryName/setCategoryName, and JavaBeans introspection
     * reports the property as categoryName while reflection on fields sees CategoryName, so the
     * two spellings are not interchangeable when mapping by name.
     */
    private String CategoryName;

    /**
     * The ImageVo lists start as null rather than empty, so code that iterates them or asks for
     * their size must check for null first.
     */
    private List<ImageVo> meetingfabymtzpsl_list;
    private List<ImageVo> meetingfabycqzpsl_list;
    private List<ImageVo> meetingfabyczzpsl_list;
    private List<ImageVo> meetingfabychzpsl_list;
    private List<ImageVo> meetingfabyqdzpsl_list;
    private List<ImageVo> meetingfabyxhzpsl_list;
    private List<ImageVo> meetingfabyhyzpsl_list;//會議照片列表
    private List<ImageVo> meetingfabyqtzpsl_list;//其他照片列表
    private List<ImageVo> meetingfabyqszpsl_list;
    private String bfid;
    private String trkmmc;
    private String faje;
    private String fanr;
    /**
     * The same capitalization split as CategoryName applies here: the field is UserName, the
     * accessor-derived property is userName.
     */
    private String UserName;
    private String xmfzr;
    private String fabh;
    private String famc;
    private String lrsj;
    private String fahdrqShow;
    private String jbrxm;
    /**
     * startTime, endTime and bfDurationShow are independent strings; nothing checks that endTime
     * comes after startTime or that the duration text agrees with them, so a start later than the
     * end is stored as given.
     */
    private String startTime;
    private String endTime;
    private String bfDurationShow;
    private String bfzj;
    private String dwlx;
    private String wz;
    /**
     * Coordinates are plain strings with no numeric or range check, so text such as "abc" or a
     * longitude of "200" passes through unchanged and must be validated by the reader.
     */
    private String longitude;
    private String latitude;
    /**
     * The ...Show strings are set separately from the ImageVo lists, and nothing in this class
     * keeps a count string in step with a list's size, so replacing a list leaves these values
     * untouched.
     */
    private String mtzpslShow;
    private String cqzpslShow;
    private String czzpslShow;
    private String chzpslShow;
    private String qdzpslShow;
    private String xhzpslShow;
    private String fyzpslShow;
    private String qtzpslShow;//其他照片数量

    public String getYjsl() {
        return yjsl;
    }

    public void setYjsl(String yjsl) {
        this.yjsl = yjsl;
    }

    public String getZs() {
        return zs;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public String getJcry_yjsl() {
        return jcry_yjsl;
    }

    public void setJcry_yjsl(String jcry_yjsl) {
        this.jcry_yjsl = jcry_yjsl;
    }

    public String getJcry_zs() {
        return jcry_zs;
    }

    public void setJcry_zs(String jcry_zs) {
        this.jcry_zs = jcry_zs;
    }

    public String getJcjg() {
        return jcjg;
    }

    public void setJcjg(String jcjg) {
        this.jcjg = jcjg;
    }

    public String getJcbz() {
        return jcbz;
    }

    public void setJcbz(String jcbz) {
        this.jcbz = jcbz;
    }

    public String getJcsj() {
        return jcsj;
    }

    public void setJcsj(String jcsj) {
        this.jcsj = jcsj;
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

    public List<ImageVo> getMeetingfabymtzpsl_list() {
        return meetingfabymtzpsl_list;
    }

    /**
     * Stores the caller's list reference without copying, so later adds or removes on that list
     * show through the getter, and passing null clears it; every list setter below works the same
     * way.
     */
    public void setMeetingfabymtzpsl_list(List<ImageVo> meetingfabymtzpsl_list) {
        this.meetingfabymtzpsl_list = meetingfabymtzpsl_list;
    }

    public List<ImageVo> getMeetingfabycqzpsl_list() {
        return meetingfabycqzpsl_list;
    }

    public void setMeetingfabycqzpsl_list(List<ImageVo> meetingfabycqzpsl_list) {
        this.meetingfabycqzpsl_list = meetingfabycqzpsl_list;
    }

    public List<ImageVo> getMeetingfabyczzpsl_list() {
        return meetingfabyczzpsl_list;
    }

    public void setMeetingfabyczzpsl_list(List<ImageVo> meetingfabyczzpsl_list) {
        this.meetingfabyczzpsl_list = meetingfabyczzpsl_list;
    }

    public List<ImageVo> getMeetingfabychzpsl_list() {
        return meetingfabychzpsl_list;
    }

    public void setMeetingfabychzpsl_list(List<ImageVo> meetingfabychzpsl_list) {
        this.meetingfabychzpsl_list = meetingfabychzpsl_list;
    }

    public List<ImageVo> getMeetingfabyqdzpsl_list() {
        return meetingfabyqdzpsl_list;
    }

    public void setMeetingfabyqdzpsl_list(List<ImageVo> meetingfabyqdzpsl_list) {
        this.meetingfabyqdzpsl_list = meetingfabyqdzpsl_list;
    }

    public List<ImageVo> getMeetingfabyxhzpsl_list() {
        return meetingfabyxhzpsl_list;
    }

    public void setMeetingfabyxhzpsl_list(List<ImageVo> meetingfabyxhzpsl_list) {
        this.meetingfabyxhzpsl_list = meetingfabyxhzpsl_list;
    }

    public List<ImageVo> getMeetingfabyhyzpsl_list() {
        return meetingfabyhyzpsl_list;
    }

    public void setMeetingfabyhyzpsl_list(List<ImageVo> meetingfabyhyzpsl_list) {
        this.meetingfabyhyzpsl_list = meetingfabyhyzpsl_list;
    }

    public List<ImageVo> getMeetingfabyqtzpsl_list() {
        return meetingfabyqtzpsl_list;
    }

    public void setMeetingfabyqtzpsl_list(List<ImageVo> meetingfabyqtzpsl_list) {
        this.meetingfabyqtzpsl_list = meetingfabyqtzpsl_list;
    }

    public List<ImageVo> getMeetingfabyqszpsl_list() {
        return meetingfabyqszpsl_list;
    }

    public void setMeetingfabyqszpsl_list(List<ImageVo> meetingfabyqszpsl_list) {
        this.meetingfabyqszpsl_list = meetingfabyqszpsl_list;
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
     * Declared to return Object although the field and the setter use String, so callers get no
     * String type at compile time and must cast or call toString on the result.
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    /**
     * Same Object return type as getJxsmc; an unset field returns null, so calling toString on the
     * result without a null check throws NullPointerException.
     */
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

    /**
     * Like every other setter in the class it overwrites the previous value unconditionally,
     * accepting null or empty text.
     */
    public void setQtzpslShow(String qtzpslShow) {
        this.qtzpslShow = qtzpslShow;
    }
}
