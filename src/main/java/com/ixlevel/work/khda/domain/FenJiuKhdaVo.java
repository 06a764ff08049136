/*
 * Holds one customer record that serves as a LitePal table row, a Gson JSON mapping target and a
 * Serializable object all at once. Plain String and number fields become table columns, while
 * every field marked @Column(ignore = true) lives only in memory and JSON, so lists of images,
 * products and display entries are never written to the table. Equality and hashing use only
 * khdaid, which lets records be matched or de-duplicated whether or not they have been saved. The
 * nested static classes are the element types of those in-memory lists and hold no link back to
 * the outer record.
 */
package com.ixlevel.work.khda.domain;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.domain.ImageVo;
import com.ixlevel.work.fangandengji.domain.IDText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 客户档案
 */
public class FenJiuKhdaVo extends LitePalSupport implements Serializable {

    /**
     * Kept fixed so that instances serialized before a field change can still be read back;
     * changing the number makes existing serialized copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 6180781617121622611L;
    /**
     * The transient modifier keeps this value out of Java serialization and out of Gson's default
     * field handling, so a copy made through either path comes back with id 0 even if the row was
     * saved. It is still stored as an indexed column.
     */
    @Column(index = true)
    private transient long id;

    /**
     * Unique column, and the only field read by equals and hashCode. Gson fills it from the JSON
     * key "id" or "khdaid" and writes it back under "id"; the transient id field above never
     * competes for that key.
     */
    @Column(unique = true)
    @SerializedName(value = "id", alternate = "khdaid")
    private String khdaid;
    /**
     * Memory-only: neither this field nor fxh_khmc below becomes a column, so both are empty again
     * whenever a record is loaded back from the table.
     */
    @Column(ignore = true)
    private String khdaid_fxh;
    @Column(ignore = true)
    private String fxh_khmc;
    /**
     * Stored as a column and defaults to 0 when the JSON omits it, whereas the login list that
     * follows is memory-only.
     */
    private int fxzt;
    @Column(ignore = true)
    private ArrayList<String> fxrLogins;
    /**
     * Gson accepts either "name" or "khmc" for this field and always writes "name".
     */
    @SerializedName(value = "name", alternate = "khmc")
    private String name;
    private String phone;
    private String type;
    private String moble_phone;
    private String address;
    /**
     * Longitude and latitude default to 0.0 when absent from the JSON, so 0.0 cannot be told apart
     * from a missing position.
     */
    private double longitude;
    private double latitude;
    private String remark;
    /**
     * Region codes are ints and default to 0 when not supplied.
     */
    private int provinceCode;
    private int cityCode;
    private int slaveDistrict;
    private String sourceId;
    private String sourceName;
    private String lrsj; //录入时间
    private String lastUpdateTime; //更新时间
    private String cooperativeState; //合作状态
    private String khLevel;//客户级别
    /**
     * Filled only from the JSON key "zhgxsj"; it is a separate value from lastUpdateTime and
     * neither field is derived from the other.
     */
    @SerializedName("zhgxsj")
    private String realLastUpdateTime;//最后更新时间

    /**
     * This String is a stored column, but the ImageVo list beside it is memory-only, so the table
     * keeps this value and loses the list.
     */
    private String ddxyzpsl;
    @Column(ignore = true)
    private List<ImageVo> ddxyzp;
    /**
     * The three p fields and three slt fields are plain stored String columns with ordinary
     * getters and setters.
     */
    private String p1;
    private String p2;
    private String p3;
    private String slt1;
    private String slt2;
    private String slt3;

    private String wphwly;
    private String wpjtly;
    private String lastBfsj;//最后拜访日期
    private String contact;

    private String fjPath;
    /**
     * Though deprecated, clp1 to clp6 and clslt1 to clslt6 are not ignored, so they remain table
     * columns; removing any of them changes the table's column set.
     */
    @Deprecated
    private String clp4;
    @Deprecated
    private String clp5;
    @Deprecated
    private String clp6;
    @Deprecated
    private String clslt4;
    @Deprecated
    private String clslt5;
    @Deprecated
    private String clslt6;
    private String hzjzgsl;
    private String bfzgsl;
    private String isMtd;
    private String mtzzsj;
    private String clsjYear;
    private String clsjJidu;
    private String hzjclsl;
    private String gpjclsl;
    private String clzpsl;
    @Deprecated
    private String clp1;
    @Deprecated
    private String clp2;
    @Deprecated
    private String clp3;
    @Deprecated
    private String clslt1;
    @Deprecated
    private String clslt2;
    @Deprecated
    private String clslt3;
    /**
     * Gson reads either "clsjShow" or "clsjShow2" into this field and writes it under "clsjShow".
     */
    @SerializedName(value = "clsjShow", alternate = "clsjShow2")
    private String clsjShow;
    /**
     * Product id lists kept only in memory; ProID and ProJPID each wrap a single id string.
     */
    @Column(ignore = true)
    private List<ProID> clcpData;
    @Column(ignore = true)
    private List<ProID> zxcpData;

    @Column(ignore = true)
    private List<ProJPID> jpclcpData;
    @Column(ignore = true)
    private List<ProJPID> jpzxcpData;

    /**
     * Image lists such as this one, ddzp and xyzp are never stored; only String columns survive a
     * round trip through the table.
     */
    @Column(ignore = true)
    private List<ImageVo> clzp;
    private String glzt;

    private String ddjcjgStr;
    private String ddjcbz;
    private String ddjcsj;
    private String isjcdd;
    @Column(ignore = true)
    private List<ImageVo> ddzp;
    /**
     * Memory-only list of DiDuiInfo entries, each with its own product ids and date strings.
     */
    @Column(ignore = true)
    private List<DiDuiInfo> ddData;

    private String hasddcljc;
    /**
     * Memory-only list whose elements use the id-based equality defined in DisplayListInfo, so
     * list lookups such as contains or indexOf match entries by id.
     */
    @Column(ignore = true)
    private List<DisplayListInfo> display;

    private String jcjgStr;
    private String jcbz;
    private String jcsj;
    private String isjc;
    private String hascldata;

    /**
     * Top-level product id list, kept apart from the pids list inside each DiDuiInfo.
     */
    @Column(ignore = true)
    private List<String> pids;
    /**
     * The six ProductData lists are memory-only; each entry holds an id and an amount, both as
     * Strings.
     */
    @Column(ignore = true)
    private List<ProductData> jsonProductFanLi;
    @Column(ignore = true)
    private List<ProductData> jsonJingPinFanLi;
    @Column(ignore = true)
    private List<ProductData> jsonCxptr;
    @Column(ignore = true)
    private List<ProductData> jsonJzfCxptr;
    @Column(ignore = true)
    private List<ProductData> jsonJingPinYearSalesVolume;
    @Column(ignore = true)
    private List<ProductData> jsonYearSalesVolume;

    /**
     * Not stored and not part of the JSON-to-column mapping; it stays 0.0 until setDistance is
     * called.
     */
    @Column(ignore = true)
    private double distance;
    @Column(ignore = true)
    private List<ImageVo> xyzp;
    private String startYear;//开始年
    private String startMonth;//开始月

    private String endYear;//结束年
    private String endMonth;//结束月
    private String cllxmc;
    private String cllxId;
    /**
     * The KhLxVo object is memory-only while khlxmc is a stored String; no setter here copies one
     * into the other, so callers must keep them in step.
     */
    @Column(ignore = true)
    private KhLxVo khLxVo;
    private String khlxmc;
    private String zt;
    private String shzt;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKhdaid_fxh() {
        return khdaid_fxh;
    }

    public void setKhdaid_fxh(String khdaid_fxh) {
        this.khdaid_fxh = khdaid_fxh;
    }

    public String getFxh_khmc() {
        return fxh_khmc;
    }

    public void setFxh_khmc(String fxh_khmc) {
        this.fxh_khmc = fxh_khmc;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public List<ImageVo> getClzp() {
        return clzp;
    }

    public void setClzp(List<ImageVo> clzp) {
        this.clzp = clzp;
    }

    public String getGlzt() {
        return glzt;
    }

    public void setGlzt(String glzt) {
        this.glzt = glzt;
    }

    public String getDdjcjgStr() {
        return ddjcjgStr;
    }

    public void setDdjcjgStr(String ddjcjgStr) {
        this.ddjcjgStr = ddjcjgStr;
    }

    public String getDdjcbz() {
        return ddjcbz;
    }

    public void setDdjcbz(String ddjcbz) {
        this.ddjcbz = ddjcbz;
    }

    public String getDdjcsj() {
        return ddjcsj;
    }

    public void setDdjcsj(String ddjcsj) {
        this.ddjcsj = ddjcsj;
    }

    public String getIsjcdd() {
        return isjcdd;
    }

    public void setIsjcdd(String isjcdd) {
        this.isjcdd = isjcdd;
    }

    public String getHasddcljc() {
        return hasddcljc;
    }

    public void setHasddcljc(String hasddcljc) {
        this.hasddcljc = hasddcljc;
    }

    public String getJcjgStr() {
        return jcjgStr;
    }

    public void setJcjgStr(String jcjgStr) {
        this.jcjgStr = jcjgStr;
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

    public String getIsjc() {
        return isjc;
    }

    public void setIsjc(String isjc) {
        this.isjc = isjc;
    }

    public String getHascldata() {
        return hascldata;
    }

    public void setHascldata(String hascldata) {
        this.hascldata = hascldata;
    }

    public List<ImageVo> getDdzp() {
        return ddzp;
    }

    public void setDdzp(List<ImageVo> ddzp) {
        this.ddzp = ddzp;
    }

    public List<DiDuiInfo> getDdData() {
        return ddData;
    }

    public void setDdData(List<DiDuiInfo> ddData) {
        this.ddData = ddData;
    }

    public String getRealLastUpdateTime() {
        return realLastUpdateTime;
    }

    public void setRealLastUpdateTime(String realLastUpdateTime) {
        this.realLastUpdateTime = realLastUpdateTime;
    }

    public List<String> getPids() {
        return pids;
    }

    public void setPids(List<String> pids) {
        this.pids = pids;
    }

    public String getFjPath() {
        return fjPath;
    }

    public void setFjPath(String fjPath) {
        this.fjPath = fjPath;
    }

    public String getClp4() {
        return clp4;
    }

    public void setClp4(String clp4) {
        this.clp4 = clp4;
    }

    public String getClp5() {
        return clp5;
    }

    public void setClp5(String clp5) {
        this.clp5 = clp5;
    }

    public String getClp6() {
        return clp6;
    }

    public void setClp6(String clp6) {
        this.clp6 = clp6;
    }

    public String getClslt4() {
        return clslt4;
    }

    public void setClslt4(String clslt4) {
        this.clslt4 = clslt4;
    }

    public String getClslt5() {
        return clslt5;
    }

    public void setClslt5(String clslt5) {
        this.clslt5 = clslt5;
    }

    public String getClslt6() {
        return clslt6;
    }

    public void setClslt6(String clslt6) {
        this.clslt6 = clslt6;
    }

    public String getHzjzgsl() {
        return hzjzgsl;
    }

    public void setHzjzgsl(String hzjzgsl) {
        this.hzjzgsl = hzjzgsl;
    }

    public String getBfzgsl() {
        return bfzgsl;
    }

    public void setBfzgsl(String bfzgsl) {
        this.bfzgsl = bfzgsl;
    }

    public String getIsMtd() {
        return isMtd;
    }

    public void setIsMtd(String isMtd) {
        this.isMtd = isMtd;
    }

    public String getMtzzsj() {
        return mtzzsj;
    }

    public void setMtzzsj(String mtzzsj) {
        this.mtzzsj = mtzzsj;
    }

    public String getClsjYear() {
        return clsjYear;
    }

    public void setClsjYear(String clsjYear) {
        this.clsjYear = clsjYear;
    }

    public String getClsjJidu() {
        return clsjJidu;
    }

    public void setClsjJidu(String clsjJidu) {
        this.clsjJidu = clsjJidu;
    }

    public String getHzjclsl() {
        return hzjclsl;
    }

    public void setHzjclsl(String hzjclsl) {
        this.hzjclsl = hzjclsl;
    }

    public String getGpjclsl() {
        return gpjclsl;
    }

    public void setGpjclsl(String gpjclsl) {
        this.gpjclsl = gpjclsl;
    }

    public String getClzpsl() {
        return clzpsl;
    }

    public void setClzpsl(String clzpsl) {
        this.clzpsl = clzpsl;
    }

    public String getClp1() {
        return clp1;
    }

    public void setClp1(String clp1) {
        this.clp1 = clp1;
    }

    public String getClp2() {
        return clp2;
    }

    public void setClp2(String clp2) {
        this.clp2 = clp2;
    }

    public String getClp3() {
        return clp3;
    }

    public void setClp3(String clp3) {
        this.clp3 = clp3;
    }

    public String getClslt1() {
        return clslt1;
    }

    public void setClslt1(String clslt1) {
        this.clslt1 = clslt1;
    }

    public String getClslt2() {
        return clslt2;
    }

    public void setClslt2(String clslt2) {
        this.clslt2 = clslt2;
    }

    public String getClslt3() {
        return clslt3;
    }

    public void setClslt3(String clslt3) {
        this.clslt3 = clslt3;
    }

    public String getClsjShow() {
        return clsjShow;
    }

    public void setClsjShow(String clsjShow) {
        this.clsjShow = clsjShow;
    }

    public KhLxVo getKhLxVo() {
        return khLxVo;
    }

    public void setKhLxVo(KhLxVo khLxVo) {
        this.khLxVo = khLxVo;
    }

    public String getKhlxmc() {
        return khlxmc;
    }

    public void setKhlxmc(String khlxmc) {
        this.khlxmc = khlxmc;
    }

    public String getDdxyzpsl() {
        return ddxyzpsl;
    }

    public void setDdxyzpsl(String ddxyzpsl) {
        this.ddxyzpsl = ddxyzpsl;
    }

    public List<ImageVo> getDdxyzp() {
        return ddxyzp;
    }

    public void setDdxyzp(List<ImageVo> ddxyzp) {
        this.ddxyzp = ddxyzp;
    }

    public List<DisplayListInfo> getDisplay() {
        return display;
    }

    public void setDisplay(List<DisplayListInfo> display) {
        this.display = display;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public String getEndMonth() {
        return endMonth;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }

    public String getCllxmc() {
        return cllxmc;
    }

    public void setCllxmc(String cllxmc) {
        this.cllxmc = cllxmc;
    }

    /**
     * Compares records only by khdaid, ignoring id and every other field. For example, a fresh
     * record with khdaid "A1" equals a saved one with khdaid "A1" even if their names differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        // Uses getClass rather than instanceof, so an instance of any subclass never equals a
        // plain FenJiuKhdaVo.
        if (getClass() != o.getClass()) return false;
        FenJiuKhdaVo other = (FenJiuKhdaVo) o;
        // TextUtils.equals treats two nulls as equal, so any two records whose khdaid is null
        // compare equal.
        return TextUtils.equals(this.khdaid, other.khdaid);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null khdaid hashes to 0, the same bucket for every record without an
        // id, and equal khdaid strings give equal hashes.
        return khdaid == null ? 0 : khdaid.hashCode();
    }

    public String getCllxId() {
        return cllxId;
    }

    public void setCllxId(String cllxId) {
        this.cllxId = cllxId;
    }

    public String getP2() {
        return p2;
    }

    public int getFxzt() {
        return fxzt;
    }

    public void setFxzt(int fxzt) {
        this.fxzt = fxzt;
    }

    public ArrayList<String> getFxrLogins() {
        return fxrLogins;
    }

    public void setFxrLogins(ArrayList<String> fxrLogins) {
        this.fxrLogins = fxrLogins;
    }

    public void setP2(String p2) {
        this.p2 = p2;
    }

    public String getP3() {
        return p3;
    }

    public void setP3(String p3) {
        this.p3 = p3;
    }

    public String getSlt2() {
        return slt2;
    }

    public void setSlt2(String slt2) {
        this.slt2 = slt2;
    }

    public String getSlt3() {
        return slt3;
    }

    public void setSlt3(String slt3) {
        this.slt3 = slt3;
    }

    public List<ImageVo> getXyzp() {
        return xyzp;
    }

    public void setXyzp(List<ImageVo> xyzp) {
        this.xyzp = xyzp;
    }

    public String getKhLevel() {
        return khLevel;
    }

    public void setKhLevel(String khLevel) {
        this.khLevel = khLevel;
    }

    public String getCooperativeState() {
        return cooperativeState;
    }

    public List<ProductData> getJsonProductFanLi() {
        return jsonProductFanLi;
    }

    public void setJsonProductFanLi(List<ProductData> jsonProductFanLi) {
        this.jsonProductFanLi = jsonProductFanLi;
    }

    public List<ProductData> getJsonJingPinFanLi() {
        return jsonJingPinFanLi;
    }

    public void setJsonJingPinFanLi(List<ProductData> jsonJingPinFanLi) {
        this.jsonJingPinFanLi = jsonJingPinFanLi;
    }

    public List<ProductData> getJsonCxptr() {
        return jsonCxptr;
    }

    public void setJsonCxptr(List<ProductData> jsonCxptr) {
        this.jsonCxptr = jsonCxptr;
    }

    public List<ProductData> getJsonJzfCxptr() {
        return jsonJzfCxptr;
    }

    public void setJsonJzfCxptr(List<ProductData> jsonJzfCxptr) {
        this.jsonJzfCxptr = jsonJzfCxptr;
    }

    public List<ProductData> getJsonJingPinYearSalesVolume() {
        return jsonJingPinYearSalesVolume;
    }

    public void setJsonJingPinYearSalesVolume(List<ProductData> jsonJingPinYearSalesVolume) {
        this.jsonJingPinYearSalesVolume = jsonJingPinYearSalesVolume;
    }

    public List<ProductData> getJsonYearSalesVolume() {
        return jsonYearSalesVolume;
    }

    public void setJsonYearSalesVolume(List<ProductData> jsonYearSalesVolume) {
        this.jsonYearSalesVolume = jsonYearSalesVolume;
    }

    public void setCooperativeState(String cooperativeState) {
        this.cooperativeState = cooperativeState;
    }

    public String getWphwly() {
        return wphwly;
    }

    public void setWphwly(String wphwly) {
        this.wphwly = wphwly;
    }

    public String getWpjtly() {
        return wpjtly;
    }

    public void setWpjtly(String wpjtly) {
        this.wpjtly = wpjtly;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getSlt1() {
        return slt1;
    }

    public void setSlt1(String slt1) {
        this.slt1 = slt1;
    }

    public String getLastBfsj() {
        return lastBfsj;
    }

    public void setLastBfsj(String lastBfsj) {
        this.lastBfsj = lastBfsj;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getKhdaid() {
        return khdaid;
    }

    public void setKhdaid(String khdaid) {
        this.khdaid = khdaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoble_phone() {
        return moble_phone;
    }

    public void setMoble_phone(String moble_phone) {
        this.moble_phone = moble_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getSlaveDistrict() {
        return slaveDistrict;
    }

    public void setSlaveDistrict(int slaveDistrict) {
        this.slaveDistrict = slaveDistrict;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public List<ProID> getClcpData() {
        return clcpData;
    }

    public void setClcpData(List<ProID> clcpData) {
        this.clcpData = clcpData;
    }

    public List<ProID> getZxcpData() {
        return zxcpData;
    }

    public void setZxcpData(List<ProID> zxcpData) {
        this.zxcpData = zxcpData;
    }

    public List<ProJPID> getJpclcpData() {
        return jpclcpData;
    }

    public void setJpclcpData(List<ProJPID> jpclcpData) {
        this.jpclcpData = jpclcpData;
    }

    public List<ProJPID> getJpzxcpData() {
        return jpzxcpData;
    }

    public void setJpzxcpData(List<ProJPID> jpzxcpData) {
        this.jpzxcpData = jpzxcpData;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Static accessor for the fixed serialization number; it returns the constant and never
     * changes.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Wraps one product id String so the id lists map to JSON objects with a "pid" key rather than
     * to bare strings.
     */
    public static class ProID implements Serializable {
        private static final long serialVersionUID = -6104479870674097224L;
        private String pid;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }

    /**
     * Same shape as ProID, but its single String field maps to the JSON key "jpId".
     */
    public static class ProJPID implements Serializable {
        private static final long serialVersionUID = -3182807500604496025L;
        private String jpId;

        public String getJpId() {
            return jpId;
        }

        public void setJpId(String jpId) {
            this.jpId = jpId;
        }
    }

    /**
     * One display entry that takes its id from IDText and adds descriptive strings plus a list of
     * DisplayDetailInfo children.
     */
    public static class DisplayListInfo extends IDText implements Serializable {
        private String ddcpStr;
        private String ddxs;
        private String ddsjShow;
        private List<DisplayDetailInfo> data;

        public String getDdcpStr() {
            return ddcpStr;
        }

        public void setDdcpStr(String ddcpStr) {
            this.ddcpStr = ddcpStr;
        }

        public String getDdxs() {
            return ddxs;
        }

        public void setDdxs(String ddxs) {
            this.ddxs = ddxs;
        }

        public String getDdsjShow() {
            return ddsjShow;
        }

        public void setDdsjShow(String ddsjShow) {
            this.ddsjShow = ddsjShow;
        }

        public List<DisplayDetailInfo> getData() {
            return data;
        }

        public void setData(List<DisplayDetailInfo> data) {
            this.data = data;
        }

        /**
         * With a non-empty id the hash comes from the id string alone, matching equals below; with
         * a null or empty id it falls back to IDText's own hashCode.
         */
        @Override
        public int hashCode() {
            if (TextUtils.isEmpty(id)) {
                return super.hashCode();
            }
            return id.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // A null or empty id hands the comparison to IDText's equals, so the id rule below
            // only applies once an id is set.
            if (TextUtils.isEmpty(id)) {
                return super.equals(o);
            }

            if (this == o) {
                return true;
            }

            // instanceof lets subclasses of DisplayListInfo match too. For example, two entries
            // both with id "5" are equal even when ddcpStr or ddxs differ; if the other entry's id
            // is null, id.equals returns false.
            if (o instanceof DisplayListInfo) {
                DisplayListInfo other = (DisplayListInfo) o;
                return id.equals(other.id);
            }
            return false;
        }
    }

    /**
     * Child row of a display entry: the id and any text come from IDText, plus a quantity kept as
     * a String, so numeric use needs parsing.
     */
    public static class DisplayDetailInfo extends IDText implements Serializable {
        private String num;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }
    }

    /**
     * Element type of ddData; its start and end dates, ddksrq and ddjsrq, are Strings, and each
     * entry keeps its own pids list, separate from the outer record's.
     */
    public static class DiDuiInfo implements Serializable {
        private String ddjxlid;
        private String ddjxlName;
        private String ddxs;
        private String ddksrq;
        private String ddjsrq;
        private List<String> pids;

        public String getDdjxlid() {
            return ddjxlid;
        }

        public void setDdjxlid(String ddjxlid) {
            this.ddjxlid = ddjxlid;
        }

        public String getDdjxlName() {
            return ddjxlName;
        }

        public void setDdjxlName(String ddjxlName) {
            this.ddjxlName = ddjxlName;
        }

        public String getDdxs() {
            return ddxs;
        }

        public void setDdxs(String ddxs) {
            this.ddxs = ddxs;
        }

        public String getDdksrq() {
            return ddksrq;
        }

        public void setDdksrq(String ddksrq) {
            this.ddksrq = ddksrq;
        }

        public String getDdjsrq() {
            return ddjsrq;
        }

        public void setDdjsrq(String ddjsrq) {
            this.ddjsrq = ddjsrq;
        }

        public List<String> getPids() {
            return pids;
        }

        public void setPids(List<String> pids) {
            this.pids = pids;
        }
    }

    /**
     * Element type of the six ProductData lists; it has no getters or setters, so its two public
     * fields are read and written directly.
     */
    public static class ProductData implements Serializable {
        private static final long serialVersionUID = -2279748637173092338L;

        public String id;
        /**
         * Kept as a String, so any arithmetic on it needs parsing first, and a missing value stays
         * null rather than 0.
         */
        public String amount;
    }

}
