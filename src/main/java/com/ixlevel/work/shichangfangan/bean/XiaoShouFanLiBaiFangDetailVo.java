/*
 * Holds the details of one visit under a sales rebate plan, entirely as text that is ready to
 * display: visit id, coordinates, position and position type, summary, start, end and duration,
 * plan number, name, amount, content, dates, handler, department, channel, distributor and its
 * type, login account, and four photo groups. Each photo group comes as a Show string plus an
 * ImageVo list. The class only stores and returns values. It parses, formats and cross-checks
 * nothing, so every field is null until its setter runs.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：销售事后返利投放详情
 */
public class XiaoShouFanLiBaiFangDetailVo implements Serializable {
    /**
     * Stored as plain text, so a caller that needs a number or a date must parse it.
     */
    private String bfid;//拜访id
    private String longitude;//经度
    private String latitude;//纬度
    private String wz;//位置
    private String dwlx;//位置类型
    private String bfzj;//拜访总结
    private String endTime;
    private String startTime;

    /**
     * The Show fields hold text meant to be displayed as it is; nothing here builds them from
     * other fields.
     */
    private String fahdrqShow;//反馈日期
    private String lrsj;//录入时间
    private String famc;//方案名称
    private String xmfzr;//部门
    private String jbrxm;//经办人
    private String fabh;//方案编号

    private String faje;//方案金额：
    private String fanr;//方案内容
    private String trkmmc;//通路


    private String jxsmc;
    private String faksrq;//方案开始日期
    private String fajsrq;//方案结束日期

    /**
     * Photo groups pair a Show string here with a list below: qt with salesfabyqtzpsl_list, qs
     * with salesfabyqszpsl_list, sl with salesfabyslzpsl_list, and zpslShow with
     * salesfabyzpsl_list. Setting a list never updates its string, and setting a string never
     * updates its list.
     */
    private String qtzpslShow;//其他资料照片

    private String qszpslShow;//签收

    private String slzpslShow;//拣货单照片

    private String zpslShow;//按摆放位置

    /**
     * Lists are kept and handed back by reference with no copy, so an ImageVo added through a
     * getter changes this bean.
     */
    private List<ImageVo> salesfabyqtzpsl_list;
    private List<ImageVo> salesfabyqszpsl_list;
    private List<ImageVo> salesfabyslzpsl_list;
    private List<ImageVo> salesfabyzpsl_list;

    public String getSlzpslShow() {
        return slzpslShow;
    }

    public void setSlzpslShow(String slzpslShow) {
        this.slzpslShow = slzpslShow;
    }

    public String getQszpslShow() {
        return qszpslShow;
    }

    public void setQszpslShow(String qszpslShow) {
        this.qszpslShow = qszpslShow;
    }

    public String getZpslShow() {
        return zpslShow;
    }

    public void setZpslShow(String zpslShow) {
        this.zpslShow = zpslShow;
    }

    public List<ImageVo> getSalesfabyslzpsl_list() {
        return salesfabyslzpsl_list;
    }

    public void setSalesfabyslzpsl_list(List<ImageVo> salesfabyslzpsl_list) {
        this.salesfabyslzpsl_list = salesfabyslzpsl_list;
    }

    public List<ImageVo> getSalesfabyqszpsl_list() {
        return salesfabyqszpsl_list;
    }

    public void setSalesfabyqszpsl_list(List<ImageVo> salesfabyqszpsl_list) {
        this.salesfabyqszpsl_list = salesfabyqszpsl_list;
    }

    public List<ImageVo> getSalesfabyzpsl_list() {
        return salesfabyzpsl_list;
    }

    public void setSalesfabyzpsl_list(List<ImageVo> salesfabyzpsl_list) {
        this.salesfabyzpsl_list = salesfabyzpsl_list;
    }

    public List<ImageVo> getSalesfabyqtzpsl_list() {
        return salesfabyqtzpsl_list;
    }

    public void setSalesfabyqtzpsl_list(List<ImageVo> salesfabyqtzpsl_list) {
        this.salesfabyqtzpsl_list = salesfabyqtzpsl_list;
    }

    public void setJxsmc(String jxsmc) {
        this.jxsmc = jxsmc;
    }

    /**
     * Reads jxslxmc, which is declared further down. Java allows instance fields to be declared
     * anywhere in the class body, so where a field sits has no effect on access.
     */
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

    private String jxslxmc;//经销商类型名称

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
     * Declared to return Object even though the field is a String. A caller that needs text must
     * cast the result or call toString, and toString throws NullPointerException while the field
     * is still null.
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    /**
     * Like getJxsmc, this returns the String typed as Object, so the same cast or null check is
     * needed.
     */
    public Object getFajsrq() {
        return fajsrq;
    }

    /**
     * These fields start with capitals, so the setters below can assign without this.: the
     * lowercase parameter does not shadow the field. Bean introspection still reports the
     * properties as userName and categoryName, taken from the accessor names.
     */
    private String UserName;//用户登录账号
    private String CategoryName;//搬去类型名称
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

    /**
     * Backed by bfDurationShow, declared at the very end of the class. It is a separate value from
     * startTime and endTime and is not worked out from them.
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

    /**
     * Set only through setBfDurationShow. A change to the start or end time leaves it unchanged.
     */
    private String bfDurationShow;//拜访时长
}
