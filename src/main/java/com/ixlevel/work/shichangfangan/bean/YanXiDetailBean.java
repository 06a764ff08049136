/*
 * Holds the full detail of one record as Gson reads it from JSON: scalar values kept as strings,
 * several lists of ImageVo, a list of FangAnShareUserInfo and a list of the nested Product type.
 * Three image lists accept either of two JSON keys, so two payload shapes fill the same fields.
 * Every accessor only reads or replaces a field; nothing here parses numbers or dates, checks
 * ranges or keeps one field consistent with another. The class and Product implement Serializable
 * so an instance can go through Java serialization as a whole.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null field value is serializable,
 * which depends on the list implementations and on ImageVo and FangAnShareUserInfo as well as
 * Product.
 */
public class YanXiDetailBean implements Serializable {

    /**
     * This list has no alternate key, so only the exact key "banquestfainfozpsl_list" fills it,
     * while the other "banquest" keys are redirected into the pjhfa lists below.
     */
    private List<ImageVo> banquestfainfozpsl_list;
    /**
     * Each element is the nested Product, whose keys are camelCase ("productName", "productPrice",
     * "productNum"), unlike this class's lowercase "productname"; Gson treats these as different
     * keys.
     */
    private List<Product> facp_list;
    /**
     * Example: a payload with "banquestfabzzpsl_list": [...] fills this field, and serializing the
     * bean again writes it under "pjhfabzzpsl_list", so a round trip renames the key.
     */
    @SerializedName(value = "pjhfabzzpsl_list",alternate = {"banquestfabzzpsl_list"})
    private List<ImageVo> pjhfabzzpsl_list;
    /**
     * Unlike its three neighbours this list has no alternate, so a payload using the "banquest"
     * naming leaves it null unless the exact key "pjhfafymxzpsl_list" is also present.
     */
    private List<ImageVo> pjhfafymxzpsl_list;
    /**
     * Same two-key mapping as above; if both keys arrive in one object, Gson keeps whichever it
     * processes last.
     */
    @SerializedName(value = "pjhfaqtzlzpsl_list",alternate = {"banquestfaqtzlzpsl_list"})
    private List<ImageVo> pjhfaqtzlzpsl_list;
    @SerializedName(value = "pjhfaxhzpsl_list",alternate = {"banquestfaxhzpsl_list"})
    private List<ImageVo> pjhfaxhzpsl_list;
    private String productname;// 实际宴席产品名称
    /**
     * Price, number, table count and amount are all kept as text; nothing in this class derives
     * amount from price and number or checks that they agree, so code parsing them must handle
     * null, empty or non-numeric strings.
     */
    private String price;//单价
    private String number;//数量
    private String tabletimes;//桌数
    private String session;//场次
    private String meallabel;//餐标
    private String amount;//总金额
    /**
     * This pid is separate from Product.pid inside facp_list; the two are filled from different
     * JSON levels and nothing here links them.
     */
    private String pid;//产品ID
    private String pname;//招待标准
    private String cid;//宴席场次id
    private String cname;//宴席场次名称
    private List<FangAnShareUserInfo> fafx_list;
    private String trfsid;//调任方式id
    private String trfsmc;//调任方式名称
    private String jypjid;//交易商品id
    private String jxsmc;
    private String jbfmc;
    private String jbfphone;
    private String jypjmc;//交易商品名称
    private String jypjcount;//交易商品
    private String hotelmc;//宴会地址名称
    private String hoteladdress;//宴会酒店地址
    private String hotelphone;//宴会酒店电话
    private String faid;
    private String xmfzr;//项目负责人
    private String fabh;//方案编号
    private String trkmmc;//调任客名称
    /**
     * Here "lrsj" fills its own field, whereas YanXiBaiFangItem reads the same key into endTime.
     */
    private String lrsj;//录入时间
    private String gdlcId;//工单流程ID
    private String faje;//方案金额
    private String spzt;//审批状态
    /**
     * Start and end dates are plain strings; no format is parsed and no check keeps the start
     * before the end.
     */
    private String faksrq;//开始日期
    private String fajsrq;//结束日期
    private String fanr;//方案内容
    private String jxslxmc;//宴席酒店名称
    private String famc;//方案名称
    private String jxslxid;//宴席酒店id
    private String trkmid;//调任客id
    private String hxzt;//核销
    private String zfzt;//支付
    private String fand;//方案年度
    private String fxzt;//方案分享状态

    /**
     * Getters return the stored list itself, so a caller that adds or removes elements changes
     * this bean's contents too.
     */
    public List<ImageVo> getBanquestfainfozpsl_list() {
        return banquestfainfozpsl_list;
    }

    /**
     * Setters keep the given reference without copying, so later changes to the caller's list show
     * up in this bean.
     */
    public void setBanquestfainfozpsl_list(List<ImageVo> banquestfainfozpsl_list) {
        this.banquestfainfozpsl_list = banquestfainfozpsl_list;
    }

    public List<Product> getFacp_list() {
        return facp_list;
    }

    public void setFacp_list(List<Product> facp_list) {
        this.facp_list = facp_list;
    }

    public List<ImageVo> getPjhfabzzpsl_list() {
        return pjhfabzzpsl_list;
    }

    public void setPjhfabzzpsl_list(List<ImageVo> pjhfabzzpsl_list) {
        this.pjhfabzzpsl_list = pjhfabzzpsl_list;
    }

    public List<ImageVo> getPjhfafymxzpsl_list() {
        return pjhfafymxzpsl_list;
    }

    public void setPjhfafymxzpsl_list(List<ImageVo> pjhfafymxzpsl_list) {
        this.pjhfafymxzpsl_list = pjhfafymxzpsl_list;
    }

    public List<ImageVo> getPjhfaqtzlzpsl_list() {
        return pjhfaqtzlzpsl_list;
    }

    public void setPjhfaqtzlzpsl_list(List<ImageVo> pjhfaqtzlzpsl_list) {
        this.pjhfaqtzlzpsl_list = pjhfaqtzlzpsl_list;
    }

    public List<ImageVo> getPjhfaxhzpsl_list() {
        return pjhfaxhzpsl_list;
    }

    public void setPjhfaxhzpsl_list(List<ImageVo> pjhfaxhzpsl_list) {
        this.pjhfaxhzpsl_list = pjhfaxhzpsl_list;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTabletimes() {
        return tabletimes;
    }

    public void setTabletimes(String tabletimes) {
        this.tabletimes = tabletimes;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getMeallabel() {
        return meallabel;
    }

    public void setMeallabel(String meallabel) {
        this.meallabel = meallabel;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * The list is whatever Gson built from the "fafx_list" array; it is null, not empty, when that
     * key is absent.
     */
    public List<FangAnShareUserInfo> getFafx_list() {
        return fafx_list;
    }

    public void setFafx_list(List<FangAnShareUserInfo> fafx_list) {
        this.fafx_list = fafx_list;
    }

    public String getTrfsid() {
        return trfsid;
    }

    public void setTrfsid(String trfsid) {
        this.trfsid = trfsid;
    }

    public String getTrfsmc() {
        return trfsmc;
    }

    public void setTrfsmc(String trfsmc) {
        this.trfsmc = trfsmc;
    }

    public String getJypjid() {
        return jypjid;
    }

    public void setJypjid(String jypjid) {
        this.jypjid = jypjid;
    }

    public String getJxsmc() {
        return jxsmc;
    }

    public void setJxsmc(String jxsmc) {
        this.jxsmc = jxsmc;
    }

    public String getJbfmc() {
        return jbfmc;
    }

    public void setJbfmc(String jbfmc) {
        this.jbfmc = jbfmc;
    }

    public String getJbfphone() {
        return jbfphone;
    }

    public void setJbfphone(String jbfphone) {
        this.jbfphone = jbfphone;
    }

    public String getJypjmc() {
        return jypjmc;
    }

    public void setJypjmc(String jypjmc) {
        this.jypjmc = jypjmc;
    }

    public String getJypjcount() {
        return jypjcount;
    }

    public void setJypjcount(String jypjcount) {
        this.jypjcount = jypjcount;
    }

    public String getHotelmc() {
        return hotelmc;
    }

    public void setHotelmc(String hotelmc) {
        this.hotelmc = hotelmc;
    }

    public String getHoteladdress() {
        return hoteladdress;
    }

    public void setHoteladdress(String hoteladdress) {
        this.hoteladdress = hoteladdress;
    }

    public String getHotelphone() {
        return hotelphone;
    }

    public void setHotelphone(String hotelphone) {
        this.hotelphone = hotelphone;
    }

    public String getFaid() {
        return faid;
    }

    public void setFaid(String faid) {
        this.faid = faid;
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

    public String getTrkmmc() {
        return trkmmc;
    }

    public void setTrkmmc(String trkmmc) {
        this.trkmmc = trkmmc;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getGdlcId() {
        return gdlcId;
    }

    public void setGdlcId(String gdlcId) {
        this.gdlcId = gdlcId;
    }

    public String getFaje() {
        return faje;
    }

    public void setFaje(String faje) {
        this.faje = faje;
    }

    public String getSpzt() {
        return spzt;
    }

    public void setSpzt(String spzt) {
        this.spzt = spzt;
    }

    public String getFaksrq() {
        return faksrq;
    }

    public void setFaksrq(String faksrq) {
        this.faksrq = faksrq;
    }

    public String getFajsrq() {
        return fajsrq;
    }

    public void setFajsrq(String fajsrq) {
        this.fajsrq = fajsrq;
    }

    public String getFanr() {
        return fanr;
    }

    public void setFanr(String fanr) {
        this.fanr = fanr;
    }

    public String getJxslxmc() {
        return jxslxmc;
    }

    public void setJxslxmc(String jxslxmc) {
        this.jxslxmc = jxslxmc;
    }

    public String getFamc() {
        return famc;
    }

    public void setFamc(String famc) {
        this.famc = famc;
    }

    public String getJxslxid() {
        return jxslxid;
    }

    public void setJxslxid(String jxslxid) {
        this.jxslxid = jxslxid;
    }

    public String getTrkmid() {
        return trkmid;
    }

    public void setTrkmid(String trkmid) {
        this.trkmid = trkmid;
    }

    public String getHxzt() {
        return hxzt;
    }

    public void setHxzt(String hxzt) {
        this.hxzt = hxzt;
    }

    public String getZfzt() {
        return zfzt;
    }

    public void setZfzt(String zfzt) {
        this.zfzt = zfzt;
    }

    public String getFand() {
        return fand;
    }

    public void setFand(String fand) {
        this.fand = fand;
    }

    public String getFxzt() {
        return fxzt;
    }

    public void setFxzt(String fxzt) {
        this.fxzt = fxzt;
    }

    /**
     * Gson fills one instance per element of the "facp_list" array, matching keys to these
     * camelCase field names; price and count stay strings, so any arithmetic on them needs parsing
     * first.
     */
    public static class Product implements Serializable {
        private String pid;
        private String productName;
        private String productPrice;
        private String productNum;

        public String getProductNum() {
            return productNum;
        }

        public void setProductNum(String productNum) {
            this.productNum = productNum;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }
    }
}
