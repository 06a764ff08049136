/*
 * Holds the details of one visit under a plan as display-ready text. The first block repeats the
 * visit and plan fields of XiaoShouFanLiBaiFangDetailVo under the same names. On top of that it
 * carries plan cost and staffing values, task execution values, meal standard and hotel details, a
 * product list, five photo lists and seven Show strings. Every member is a plain field with a
 * getter and setter, and nothing is derived. A maintainer adding a field needs only a pair of
 * accessors, and the class enforces no link between related values.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable
 * 演戏
 * 拜访详情
 */
public class YanXiBaiFangDetailVo implements Serializable {
    private String bfid;//拜访id
    private String longitude;//经度
    private String latitude;//纬度
    private String wz;//位置
    private String dwlx;//位置类型
    private String bfzj;//拜访总结
    private String endTime;
    private String startTime;
    /**
     * Stored as given. Setting startTime or endTime does not change it.
     */
    private String bfDurationShow;//拜访时长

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
     * Unlike the other photo fields it has no Show suffix, so its accessors are getKpqhzpsl and
     * setKpqhzpsl.
     */
    private String kpqhzpsl;//看片区海报张片数量

    private String zs;//总数
    /**
     * Amounts and headcounts in this block are Strings. Arithmetic on them needs parsing, e.g. new
     * BigDecimal(getFwly()), which throws NumberFormatException on empty or non-numeric text and
     * NullPointerException on null.
     */
    private String fwly;//方案信息-餐标 金额
    private String lyrs;//方案信息-餐标 人数
    private String hzkp;//方案信息-餐标 卡片
    private String zdzj;//方案信息-餐标 自带酒金额
    /**
     * One value for the whole visit. Each Product in facp_list carries its own separate yjsl, and
     * the two are never summed or compared here.
     */
    private String yjsl;//方案信息-人员配置
    private String ywyfy;//方案信息-人员配置（演戏费用）
    private String gwkje;//方案信息-人员配置（柜位卡金额）
    private String jcjg;//方案信息-任务执行
    private String jlxfz;//方案信息-任务执行
    private String jcsj;//方案信息-任务执行
    private String meals;//方案信息-餐标 自定义
    /**
     * Has getFyje and setFyje but no comment. Its meaning is not shown, so keep it as it is.
     */
    private String fyje;
    private String fyzpslShow;//费用单据张片数量
    private String tjjl;//体检记录
    private String ywyjl;//演戏费用金额
    private String qtfy;//方案信息-餐标(酒店费用) 金额
    /**
     * The underscore is part of the name, so its accessors are getJcry_yjsl and setJcry_yjsl. It
     * is a different field from yjsl.
     */
    private String jcry_yjsl;//方案信息-任务执行
    private String jcbz;

    /**
     * Lists are stored and returned by reference without copying, and they stay null until they
     * are set.
     */
    private List<ImageVo> banquetsfabyxczpsl_list;
    /**
     * Rows are Product objects. For the bean to serialize while this list is set, Product must
     * stay Serializable.
     */
    private List<Product> facp_list;
    private String kplje;

    /*餐标*/
    private String banquesType;//餐标
    private String hotelname;//酒店名称
    private String hotelphone;//酒店电话


    /**
     * With banquetsfabyxczpsl_list above, the bean holds five ImageVo lists. It also holds seven
     * Show strings below plus kpqhzpsl, so not every string has a list, and none is tied to one.
     */
    private List<ImageVo> banquetsfabymtzpsl_list;
    private List<ImageVo> banquetsfabyjlzpsl_list;
    private List<ImageVo> banquetsfabyqtzpsl_list;

    private List<ImageVo> banquetsfabyzdjlzpsl_list;

    /**
     * Show strings hold text for display as given. Nothing recounts them from the image lists.
     */
    private String chzpslShow;//促销张片数量
    private String cqzpslShow;//场区张片数量
    private String czzpslShow;//产帐张片数量
    private String xhzpslShow;//销货单张片数量
    private String mtzpslShow;//媒体张片数量

    private String qdzpslShow;//签到单张片数量
    private String qtzpslShow;//其它契约单张片数量

    public String getMeals() {
        return meals;
    }

    public void setMeals(String meals) {
        this.meals = meals;
    }

    public String getQtfy() {
        return qtfy;
    }

    public void setQtfy(String qtfy) {
        this.qtfy = qtfy;
    }

    public List<Product> getFacp_list() {
        return facp_list;
    }

    public void setFacp_list(List<Product> facp_list) {
        this.facp_list = facp_list;
    }

    public String getKplje() {
        return kplje;
    }

    public void setKplje(String kplje) {
        this.kplje = kplje;
    }

    public String getFwly() {
        return fwly;
    }

    public void setFwly(String fwly) {
        this.fwly = fwly;
    }

    public String getLyrs() {
        return lyrs;
    }

    public void setLyrs(String lyrs) {
        this.lyrs = lyrs;
    }

    public String getHzkp() {
        return hzkp;
    }

    public void setHzkp(String hzkp) {
        this.hzkp = hzkp;
    }

    public String getZdzj() {
        return zdzj;
    }

    public void setZdzj(String zdzj) {
        this.zdzj = zdzj;
    }

    public String getYwyfy() {
        return ywyfy;
    }

    public void setYwyfy(String ywyfy) {
        this.ywyfy = ywyfy;
    }

    public String getGwkje() {
        return gwkje;
    }

    public void setGwkje(String gwkje) {
        this.gwkje = gwkje;
    }

    public String getTjjl() {
        return tjjl;
    }

    public void setTjjl(String tjjl) {
        this.tjjl = tjjl;
    }

    public String getYwyjl() {
        return ywyjl;
    }

    public void setYwyjl(String ywyjl) {
        this.ywyjl = ywyjl;
    }

    public String getJlxfz() {
        return jlxfz;
    }

    public void setJlxfz(String jlxfz) {
        this.jlxfz = jlxfz;
    }

    public String getYjsl() {
        return yjsl;
    }

    public void setYjsl(String yjsl) {
        this.yjsl = yjsl;
    }

    public String getJcry_yjsl() {
        return jcry_yjsl;
    }

    public void setJcry_yjsl(String jcry_yjsl) {
        this.jcry_yjsl = jcry_yjsl;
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

    /**
     * Backed by jxslxmc, declared just below these methods. Declaration order does not affect
     * instance field access.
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

    public List<ImageVo> getBanquetsfabymtzpsl_list() {
        return banquetsfabymtzpsl_list;
    }

    public void setBanquetsfabymtzpsl_list(List<ImageVo> banquetsfabymtzpsl_list) {
        this.banquetsfabymtzpsl_list = banquetsfabymtzpsl_list;
    }

    public String getKpqhzpsl() {
        return kpqhzpsl;
    }

    public void setKpqhzpsl(String kpqhzpsl) {
        this.kpqhzpsl = kpqhzpsl;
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
     * Returns the String field typed as Object, so callers must cast it or call toString. toString
     * throws NullPointerException until setJxsmc has run.
     */
    public Object getJxsmc() {
        return jxsmc;
    }

    /**
     * Same Object return as getJxsmc, so the same cast and null check apply.
     */
    public Object getFajsrq() {
        return fajsrq;
    }

    /**
     * The capitalized field names let setUserName and setCategoryName assign without this.,
     * because their lowercase parameters do not shadow these fields.
     */
    private String UserName;//用户登录账号
    private String CategoryName;//搬去类型名称

    public String getUserName() {
        return UserName;
    }

    public String getHotelname() {
        return hotelname;
    }

    public void setHotelname(String hotelname) {
        this.hotelname = hotelname;
    }

    public String getZs() {
        return zs;
    }

    public void setZs(String zs) {
        this.zs = zs;
    }

    public String getFyje() {
        return fyje;
    }

    public void setFyje(String fyje) {
        this.fyje = fyje;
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

    public void setQtzpslShow(String qtzpslShow) {
        this.qtzpslShow = qtzpslShow;
    }

    public String getHotelphone() {
        return hotelphone;
    }

    public void setHotelphone(String hotelphone) {
        this.hotelphone = hotelphone;
    }

    public String getBanquesType() {
        return banquesType;
    }

    public void setBanquesType(String banquesType) {
        this.banquesType = banquesType;
    }


    public List<ImageVo> getBanquetsfabyxczpsl_list() {
        return banquetsfabyxczpsl_list;
    }

    public void setBanquetsfabyxczpsl_list(List<ImageVo> banquetsfabyxczpsl_list) {
        this.banquetsfabyxczpsl_list = banquetsfabyxczpsl_list;
    }

    public List<ImageVo> getBanquetsfabyjlzpsl_list() {
        return banquetsfabyjlzpsl_list;
    }

    public void setBanquetsfabyjlzpsl_list(List<ImageVo> banquetsfabyjlzpsl_list) {
        this.banquetsfabyjlzpsl_list = banquetsfabyjlzpsl_list;
    }

    public List<ImageVo> getBanquetsfabyqtzpsl_list() {
        return banquetsfabyqtzpsl_list;
    }

    public void setBanquetsfabyqtzpsl_list(List<ImageVo> banquetsfabyqtzpsl_list) {
        this.banquetsfabyqtzpsl_list = banquetsfabyqtzpsl_list;
    }

    public List<ImageVo> getBanquetsfabyzdjlzpsl_list() {
        return banquetsfabyzdjlzpsl_list;
    }

    public void setBanquetsfabyzdjlzpsl_list(List<ImageVo> banquetsfabyzdjlzpsl_list) {
        this.banquetsfabyzdjlzpsl_list = banquetsfabyzdjlzpsl_list;
    }

    /**
     * A product row inside facp_list. It is static, so it is created without an outer bean, and it
     * is Serializable so that the list can be serialized along with the outer bean.
     */
    public static class Product implements Serializable {
        private String pid;
        private String productName;
        /**
         * Belongs to this product only. It is independent of the outer bean's yjsl and jcry_yjsl.
         */
        private String yjsl;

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

        public String getYjsl() {
            return yjsl;
        }

        public void setYjsl(String yjsl) {
            this.yjsl = yjsl;
        }
    }
}
