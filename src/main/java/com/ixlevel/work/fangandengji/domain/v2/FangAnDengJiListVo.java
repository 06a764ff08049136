/*
 * Models one record from a list response, with its line items in FamxDataBean and a list of IDText
 * entries, as Gson-filled fields. Several fields take a JSON key other than their Java name, and
 * some accept an alternate key, so the same class reads two payload variants. Only getCityName
 * computes anything: it joins the province and city text. Every other accessor returns or stores
 * its field unchanged.
 */
package com.ixlevel.work.fangandengji.domain.v2;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.work.fangandengji.domain.IDText;

import java.io.Serializable;
import java.util.List;

public class FangAnDengJiListVo implements Serializable {
    private String stateShow;
    private String faid;
    private String fah;
    private String famc;
    private String lrsj;
    private String hdsjShow;
    private String jxsmc;
    /**
     * Read from "cllxNames" or "ddlxmcs". If both keys are present, the one read later wins.
     * Output always uses "cllxNames".
     */
    @SerializedName(value = "cllxNames",alternate = "ddlxmcs")
    private String cllxNames;
    private String zxzt;
    private String hdksny;
    private String hdjsny;
    private String cityName;
    /**
     * All fields are Strings, so numeric-looking values stay unparsed text. Any arithmetic on them
     * needs explicit parsing that also handles null.
     */
    private String provinceName;
    private String sqState;
    private String fanr;
    private String hdys;
    private String faje;
    private String approverId;
    private String approverName;
    private String gdlcmc;

    private String xmfzr;
    private String zxsj;//执行时间
    private String zx_faje;
    private String zxksrq;
    private String zxjsrq;
    /**
     * Line items of the record. A missing or null key leaves this null rather than an empty list,
     * so iterating it needs a null check.
     */
    private List<FamxDataBean> famxData;
    private String kssj;
    private String jssj;
    /**
     * The JSON key is "cid" only. A payload that carries "cityId" leaves this field null, and
     * serializing writes "cid".
     */
    @SerializedName("cid")
    private String cityId;
    /**
     * Keyed "pid", with the same single-key rule as cityId.
     */
    @SerializedName("pid")
    private String provinceId;
    @SerializedName("jxsid")
    private String jxsId;
    /**
     * Parsed from "khlxData". Java serialization of the whole record also needs IDText to
     * implement Serializable.
     */
    private List<IDText> khlxData;

    public List<IDText> getKhlxData() {
        return khlxData;
    }

    public void setKhlxData(List<IDText> khlxData) {
        this.khlxData = khlxData;
    }


    public String getJxsId() {
        return jxsId;
    }

    public void setJxsId(String jxsId) {
        this.jxsId = jxsId;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getStateShow() {
        return stateShow;
    }

    public void setStateShow(String stateShow) {
        this.stateShow = stateShow;
    }

    public String getFaid() {
        return faid;
    }

    public void setFaid(String faid) {
        this.faid = faid;
    }

    public String getFah() {
        return fah;
    }

    public void setFah(String fah) {
        this.fah = fah;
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

    public String getHdsjShow() {
        return hdsjShow;
    }

    public void setHdsjShow(String hdsjShow) {
        this.hdsjShow = hdsjShow;
    }

    public String getJxsmc() {
        return jxsmc;
    }

    public void setJxsmc(String jxsmc) {
        this.jxsmc = jxsmc;
    }

    public String getCllxNames() {
        return cllxNames;
    }

    public void setCllxNames(String cllxNames) {
        this.cllxNames = cllxNames;
    }

    public String getZxzt() {
        return zxzt;
    }

    public void setZxzt(String zxzt) {
        this.zxzt = zxzt;
    }

    public String getHdksny() {
        return hdksny;
    }

    public void setHdksny(String hdksny) {
        this.hdksny = hdksny;
    }

    public String getHdjsny() {
        return hdjsny;
    }

    public void setHdjsny(String hdjsny) {
        this.hdjsny = hdjsny;
    }

    /**
     * Joins the names only when provinceName is non-empty; TextUtils.isEmpty treats null and ""
     * alike. With provinceName "P" and cityName "C", it returns "PC", with no separator. With
     * provinceName null or "", it returns cityName unchanged, which may be null. If provinceName
     * is "P" and cityName is null, concatenation yields "Pnull". Gson writes the raw cityName
     * field, not this result.
     */
    public String getCityName() {
        if (TextUtils.isEmpty(provinceName))
            return cityName;
        else
            return provinceName + cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Stores only the city part. Calling setCityName(getCityName()) with "P" and "C" sets cityName
     * to "PC", and the next get then returns "PPC".
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getApproverId() {
        return approverId;
    }

    public void setApproverId(String approverId) {
        this.approverId = approverId;
    }

    public String getApproverName() {
        return approverName;
    }

    public void setApproverName(String approverName) {
        this.approverName = approverName;
    }

    public String getGdlcmc() {
        return gdlcmc;
    }

    public void setGdlcmc(String gdlcmc) {
        this.gdlcmc = gdlcmc;
    }

    public String getSqState() {
        return sqState;
    }

    public void setSqState(String sqState) {
        this.sqState = sqState;
    }

    public String getFanr() {
        return fanr;
    }

    public void setFanr(String fanr) {
        this.fanr = fanr;
    }

    public String getXmfzr() {
        return xmfzr;
    }

    public void setXmfzr(String xmfzr) {
        this.xmfzr = xmfzr;
    }

    public String getHdys() {
        return hdys;
    }

    public void setHdys(String hdys) {
        this.hdys = hdys;
    }

    public String getFaje() {
        return faje;
    }

    public void setFaje(String faje) {
        this.faje = faje;
    }

    public String getZxsj() {
        return zxsj;
    }

    public void setZxsj(String zxsj) {
        this.zxsj = zxsj;
    }

    /**
     * The accessor names keep the underscore to match the field zx_faje, whose name is also the
     * JSON key unless the Gson instance uses a different naming policy.
     */
    public String getZx_faje() {
        return zx_faje;
    }

    public void setZx_faje(String zx_faje) {
        this.zx_faje = zx_faje;
    }

    public String getZxksrq() {
        return zxksrq;
    }

    public void setZxksrq(String zxksrq) {
        this.zxksrq = zxksrq;
    }

    public String getZxjsrq() {
        return zxjsrq;
    }

    public void setZxjsrq(String zxjsrq) {
        this.zxjsrq = zxjsrq;
    }

    public List<FamxDataBean> getFamxData() {
        return famxData;
    }

    public void setFamxData(List<FamxDataBean> famxData) {
        this.famxData = famxData;
    }

    public String getKssj() {
        return kssj;
    }

    public void setKssj(String kssj) {
        this.kssj = kssj;
    }

    public String getJssj() {
        return jssj;
    }

    public void setJssj(String jssj) {
        this.jssj = jssj;
    }

    /**
     * One line item of famxData. Because it is a static nested class, an item can be created
     * without a parent record. It implements Serializable itself, so the famxData list can be
     * written along with the parent.
     */
    public static class FamxDataBean implements Serializable {

        private String clgs;
        private String gyfy;
        private String clcp;
        /**
         * Read from "cllxId" or "ddjxlid". cllxName below uses the same two-variant scheme, so a
         * payload of either shape fills both fields.
         */
        @SerializedName(value = "cllxId",alternate = "ddjxlid")
        private String cllxId;
        /**
         * Only a "pids" key fills clcpId. A "clcpId" key in the JSON is ignored, and output writes
         * "pids".
         */
        @SerializedName("pids")
        private String clcpId;
        /**
         * Read from "cllxName" or "ddjxlName", and always written back as "cllxName".
         */
        @SerializedName(value = "cllxName",alternate = "ddjxlName")
        private String cllxName;
        private String cllxjb;



        private String zs;
        private String zxje;
        private String zx_clgs;
        private String clcpsl;
        private String csid;
        private String mzhxjg;
        private String zxzs;

        private String clgg;
        private String mzxs;
        /**
         * Read from "fcid" or "fdid" but serialized as "fcid". An item read via "fdid" therefore
         * carries that value under the other key when written back out.
         */
        @SerializedName(value = "fcid",alternate = "fdid")
        private String fdid;
        private String csName;
        private String fxh_clcp;
        private String khxl;
        private String je;

        public String getFxh_clcp() {
            return fxh_clcp;
        }

        public void setFxh_clcp(String fxh_clcp) {
            this.fxh_clcp = fxh_clcp;
        }

        public String getClgg() {
            return clgg;
        }

        public void setClgg(String clgg) {
            this.clgg = clgg;
        }

        public String getFdid() {
            return fdid;
        }

        public void setFdid(String fdid) {
            this.fdid = fdid;
        }

        public String getMzxs() {
            return mzxs;
        }

        public void setMzxs(String mzxs) {
            this.mzxs = mzxs;
        }

        public String getMzhxjg() {
            return mzhxjg;
        }

        public void setMzhxjg(String mzhxjg) {
            this.mzhxjg = mzhxjg;
        }

        public String getZs() {
            return zs;
        }

        public void setZs(String zs) {
            this.zs = zs;
        }

        public String getClcpsl() {
            return clcpsl;
        }

        public void setClcpsl(String clcpsl) {
            this.clcpsl = clcpsl;
        }

        public String getCsid() {
            return csid;
        }

        public void setCsid(String csid) {
            this.csid = csid;
        }

        public String getCsName() {
            return csName;
        }

        public void setCsName(String csName) {
            this.csName = csName;
        }


        public String getCllxjb() {
            return cllxjb;
        }

        public void setCllxjb(String cllxjb) {
            this.cllxjb = cllxjb;
        }

        public String getCllxId() {
            return cllxId;
        }

        public void setCllxId(String cllxId) {
            this.cllxId = cllxId;
        }

        public String getClcpId() {
            return clcpId;
        }

        public void setClcpId(String clcpId) {
            this.clcpId = clcpId;
        }

        public String getCllxName() {
            return cllxName;
        }

        public void setCllxName(String cllxName) {
            this.cllxName = cllxName;
        }

        public String getClcp() {
            return clcp;
        }

        public void setClcp(String clcp) {
            this.clcp = clcp;
        }

        public String getClgs() {
            return clgs;
        }

        public void setClgs(String clgs) {
            this.clgs = clgs;
        }

        public String getGyfy() {
            return gyfy;
        }

        public void setGyfy(String gyfy) {
            this.gyfy = gyfy;
        }

        public String getJe() {
            return je;
        }

        public void setJe(String je) {
            this.je = je;
        }

        public String getZx_clgs() {
            return zx_clgs;
        }

        public void setZx_clgs(String zx_clgs) {
            this.zx_clgs = zx_clgs;
        }

        public String getZxje() {
            return zxje;
        }

        public void setZxje(String zxje) {
            this.zxje = zxje;
        }


        public String getKhxl() {
            return khxl;
        }

        public void setKhxl(String khxl) {
            this.khxl = khxl;
        }

        public String getZxzs() {
            return zxzs;
        }

        public void setZxzs(String zxzs) {
            this.zxzs = zxzs;
        }
    }
}
