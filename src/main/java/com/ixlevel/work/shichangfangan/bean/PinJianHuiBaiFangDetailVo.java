/*
 * Carries a detailed view of one record, almost entirely as display-ready strings. These are
 * grouped by name prefixes fa, bf and jc, plus location (wz with longitude and latitude), hotel
 * name and phone, a pjhtype string, and evaluation text and totals. It also holds a list of nested
 * Product entries and, for photo groups, count strings ending in zpslShow and ImageVo lists ending
 * in zpsl_list. Every accessor only reads or replaces its field, with no conversion or cross-field
 * check. Field declarations are scattered among the methods, so the block at the top is not the
 * full field list.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this object also writes facp_list and all eleven image lists. Product is
 * Serializable, and ImageVo must be for writing to succeed.
 */
public class PinJianHuiBaiFangDetailVo implements Serializable {
    private String CategoryName;
    private String UserName;
    private String jxslxmc;
    private String xmfzr;
    private String dwlx;
    private String fabh;
    private String fahdrqShow;
    private String famc;
    private String fanr;
    private String fajsrq;
    /**
     * Holds entries of the nested Product class at the end of this file; null until set and stored
     * as given.
     */
    private List<Product> facp_list;

    private String jcjg;

    private String jbrxm;
    private String bfid;
    private String trkmmc;
    private String bfDurationShow;
    /**
     * startTime and endTime are strings here, not longs as in the visit data classes. Any time
     * arithmetic needs parsing first, and nothing in this class computes bfDurationShow from them.
     */
    private String endTime;
    private String bfzj;

    private String meals;

    private String wz;
    /**
     * Longitude and latitude are independent of wz and of each other; no format is enforced.
     */
    private String longitude;
    private String latitude;

    private String faksrq;
    private String jcbz;
    private String jxsmc;

    private String jcry_pjyj;
    private String jcry_pjzs;
    private String startTime;
    private String jcsj;

    /**
     * Each count is a string held apart from its image list, and nothing in this class keeps a
     * count equal to the size of its list.
     */
    private String mtzpslShow; //美陈上传张数
    private String cqzpslShow; //场区上传张数
    private String czzpslShow; //产陈上传张数
    private String chzpslShow; //餐会上传张数
    /**
     * qdzpslShow and xhzpslShow share the qd and xh name parts with pjhfabyqdzpsl_list and
     * pjhfabyxhzpsl_list, but still store only what a setter gives them.
     */
    private String qdzpslShow;
    private String xhzpslShow;
    /**
     * There is an xf count but no image list with xf in its name, while the kpqh and fy lists
     * below have no count field.
     */
    private String xfzpslShow; //消费小票上传张数
    private String qtzpslShow; //其他上传张数
    private String zxzpslShow; //执行上传张数
    private String qtzlzpslShow; //其他资料上传张数

    private String hotelphone;
    private String hotelname;

    public String getHotelphone() {
        return hotelphone;
    }

    public void setHotelphone(String hotelphone) {
        this.hotelphone = hotelphone;
    }

    /**
     * Reads pjhtype, which is declared just below; Java lets a method use a field declared later
     * in the class.
     */
    public String getPjhtype() {
        return pjhtype;
    }

    public void setPjhtype(String pjhtype) {
        this.pjhtype = pjhtype;
    }

    private String pjhtype;

    public List<Product> getFacp_list() {
        return facp_list;
    }

    public void setFacp_list(List<Product> facp_list) {
        this.facp_list = facp_list;
    }

    public String getMeals() {
        return meals;
    }

    public void setMeals(String meals) {
        this.meals = meals;
    }

    /**
     * Returns the kpqh list, which has no matching count string.
     */
    public List<ImageVo> getPjhfabykpqhzpsl_list() {
        return pjhfabykpqhzpsl_list;
    }

    public void setPjhfabykpqhzpsl_list(List<ImageVo> pjhfabykpqhzpsl_list) {
        this.pjhfabykpqhzpsl_list = pjhfabykpqhzpsl_list;
    }


    public String getQtzlzpslShow() {
        return qtzlzpslShow;
    }

    public void setQtzlzpslShow(String qtzlzpslShow) {
        this.qtzlzpslShow = qtzlzpslShow;
    }

    public String getZxzpslShow() {
        return zxzpslShow;
    }

    public String getHotelname() {
        return hotelname;
    }

    public void setHotelname(String hotelname) {
        this.hotelname = hotelname;
    }

    public void setZxzpslShow(String zxzpslShow) {
        this.zxzpslShow = zxzpslShow;
    }

    public List<ImageVo> getPjhfabyzxzpsl_list() {
        return pjhfabyzxzpsl_list;
    }

    public void setPjhfabyzxzpsl_list(List<ImageVo> pjhfabyzxzpsl_list) {
        this.pjhfabyzxzpsl_list = pjhfabyzxzpsl_list;
    }

    public List<ImageVo> getPjhfabyqtzlzpsl_list() {
        return pjhfabyqtzlzpsl_list;
    }

    public void setPjhfabyqtzlzpsl_list(List<ImageVo> pjhfabyqtzlzpsl_list) {
        this.pjhfabyqtzlzpsl_list = pjhfabyqtzlzpsl_list;
    }

    /**
     * Eleven image lists, each null until set and held by reference. Several of their accessors
     * appear above and the rest further down.
     */
    private List<ImageVo> pjhfabymtzpsl_list;
    private List<ImageVo> pjhfabycqzpsl_list;
    private List<ImageVo> pjhfabyczzpsl_list;
    private List<ImageVo> pjhfabychzpsl_list;
    private List<ImageVo> pjhfabyqdzpsl_list;
    private List<ImageVo> pjhfabyxhzpsl_list;
    private List<ImageVo> pjhfabykpqhzpsl_list;
    private List<ImageVo> pjhfabyfyzpsl_list;
    private List<ImageVo> pjhfabyqtzpsl_list;
    private List<ImageVo> pjhfabyzxzpsl_list;
    private List<ImageVo> pjhfabyqtzlzpsl_list;

    /**
     * pjyj and pjzs are separate from jcry_pjyj and jcry_pjzs. Setting one pair never touches the
     * other, so callers must fill whichever pair they later read.
     */
    private String pjyj; //评价意见
    private String pjzs; //评价总数

    /**
     * Takes a String, while getJxsmc further down returns Object.
     */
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
     * Takes a String, while getFajsrq further down returns Object.
     */
    public void setFajsrq(String fajsrq) {
        this.fajsrq = fajsrq;
    }

    public String getPjyj() {
        return pjyj;
    }

    public void setPjyj(String pjyj) {
        this.pjyj = pjyj;
    }

    public String getPjzs() {
        return pjzs;
    }

    public void setPjzs(String pjzs) {
        this.pjzs = pjzs;
    }

    public String getJcry_pjyj() {
        return jcry_pjyj;
    }

    public void setJcry_pjyj(String jcry_pjyj) {
        this.jcry_pjyj = jcry_pjyj;
    }

    public String getJcry_pjzs() {
        return jcry_pjzs;
    }

    public void setJcry_pjzs(String jcry_pjzs) {
        this.jcry_pjzs = jcry_pjzs;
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

    /**
     * Returns faje, declared a few lines below with no initial value, so null until setFaje runs.
     */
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

    private String faje;

    /**
     * Declared to return Object although jxsmc is a String. A caller needing String methods must
     * cast or call toString, and calling toString on an unset field throws NullPointerException.
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    /**
     * Same Object return type as getJxsmc; the value is whatever String setFajsrq stored, or null.
     */
    public Object getFajsrq() {
        return fajsrq;
    }
    public String getUserName() {
        return UserName;
    }

    /**
     * The parameter is userName with a lower-case u, so the bare UserName on the left resolves to
     * the field. Renaming the parameter to UserName would shadow the field and turn this into a
     * self-assignment.
     */
    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    /**
     * Same case distinction as setUserName: categoryName is the parameter and CategoryName the
     * field.
     */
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

    /**
     * Like pjhtype and faje, declared among the methods; null until setLrsj is called.
     */
    private String lrsj;
    public String getJbrxm() {
        return jbrxm;
    }

    public void setJbrxm(String jbrxm) {
        this.jbrxm = jbrxm;
    }

    /**
     * Returns the stored string unchanged; no parsing or formatting happens on the way out.
     */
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
     * A display string set from outside; it is not recomputed when startTime or endTime change.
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


    /**
     * An unset count comes back as null, not as a zero string, so display code must handle null.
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

    public String getQtzpslShow() {
        return qtzpslShow;
    }

    public void setQtzpslShow(String qtzpslShow) {
        this.qtzpslShow = qtzpslShow;
    }

    public String getXfzpslShow() {
        return xfzpslShow;
    }

    public void setXfzpslShow(String xfzpslShow) {
        this.xfzpslShow = xfzpslShow;
    }

    public List<ImageVo> getPjhfabymtzpsl_list() {
        return pjhfabymtzpsl_list;
    }

    public void setPjhfabymtzpsl_list(List<ImageVo> pjhfabymtzpsl_list) {
        this.pjhfabymtzpsl_list = pjhfabymtzpsl_list;
    }

    public List<ImageVo> getPjhfabycqzpsl_list() {
        return pjhfabycqzpsl_list;
    }

    public void setPjhfabycqzpsl_list(List<ImageVo> pjhfabycqzpsl_list) {
        this.pjhfabycqzpsl_list = pjhfabycqzpsl_list;
    }

    public List<ImageVo> getPjhfabyczzpsl_list() {
        return pjhfabyczzpsl_list;
    }

    public void setPjhfabyczzpsl_list(List<ImageVo> pjhfabyczzpsl_list) {
        this.pjhfabyczzpsl_list = pjhfabyczzpsl_list;
    }

    public List<ImageVo> getPjhfabychzpsl_list() {
        return pjhfabychzpsl_list;
    }

    public void setPjhfabychzpsl_list(List<ImageVo> pjhfabychzpsl_list) {
        this.pjhfabychzpsl_list = pjhfabychzpsl_list;
    }

    public List<ImageVo> getPjhfabyqdzpsl_list() {
        return pjhfabyqdzpsl_list;
    }

    public void setPjhfabyqdzpsl_list(List<ImageVo> pjhfabyqdzpsl_list) {
        this.pjhfabyqdzpsl_list = pjhfabyqdzpsl_list;
    }

    public List<ImageVo> getPjhfabyxhzpsl_list() {
        return pjhfabyxhzpsl_list;
    }

    public void setPjhfabyxhzpsl_list(List<ImageVo> pjhfabyxhzpsl_list) {
        this.pjhfabyxhzpsl_list = pjhfabyxhzpsl_list;
    }

    public List<ImageVo> getPjhfabyfyzpsl_list() {
        return pjhfabyfyzpsl_list;
    }

    public void setPjhfabyfyzpsl_list(List<ImageVo> pjhfabyfyzpsl_list) {
        this.pjhfabyfyzpsl_list = pjhfabyfyzpsl_list;
    }

    public List<ImageVo> getPjhfabyqtzpsl_list() {
        return pjhfabyqtzpsl_list;
    }

    public void setPjhfabyqtzpsl_list(List<ImageVo> pjhfabyqtzpsl_list) {
        this.pjhfabyqtzpsl_list = pjhfabyqtzpsl_list;
    }

    /**
     * A static nested class, so a Product holds no reference to an enclosing
     * PinJianHuiBaiFangDetailVo and can be created and serialized on its own. It is also written
     * as part of facp_list when the outer object is serialized.
     */
    public static class Product implements Serializable {
        private String productName;
        private String pid;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getYjsl() {
            return yjsl;
        }

        public void setYjsl(String yjsl) {
            this.yjsl = yjsl;
        }



        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        /**
         * Declared after its accessors; like pid and productName it is a String that defaults to
         * null.
         */
        private String yjsl;

    }
}
