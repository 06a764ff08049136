/*
 * A Gson-mapped, Serializable record holding one detail entry of the tracking table named in the
 * class comment. It is pure state with paired getters and setters and no logic. Every value except
 * imgs is a String, so nothing is parsed, checked or formatted, and values come back exactly as
 * set, including null or blank. Any field never set stays null. Its fields are a superset of
 * YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo's: the same thirteen, plus the thirteen declared
 * first here.
 */
package com.ixlevel.work.hexiao.vo;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 品鉴会市场方案跟踪记录表
 *
 */
public class PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo implements Serializable {
    /**
     * These thirteen fields appear only in this class, not in the YanXi detail VO. Their values
     * may look like counts, but they are Strings, so a blank or non-numeric value passes through
     * unchanged.
     */
    private String xthgcf;
    private String xthgzs;
    private String xthgyjsl;
    private String hgcf;
    private String yjcs;
    private String zxcs;
    private String hgcs;
    private String yjyjsl;
    private String zxyjsl;
    private String hgyjsl;
    private String yjzs;
    private String zxzs;
    private String hgzs;

    private String userName;@SerializedName("SubTime")
    private String subTime;
    private String jcfs;
    private String bbh;
    private String remark;
    private String state;

    private String hjje;
    private String hjreason;
    private String hbje;

    /**
     * Unset, this stays null rather than an empty list, so callers that iterate must check for
     * null first.
     */
    private List<ImageVo> imgs;

    public String getXthgcf() {
        return xthgcf;
    }

    public void setXthgcf(String xthgcf) {
        this.xthgcf = xthgcf;
    }

    public String getXthgzs() {
        return xthgzs;
    }

    public void setXthgzs(String xthgzs) {
        this.xthgzs = xthgzs;
    }

    public String getXthgyjsl() {
        return xthgyjsl;
    }

    public void setXthgyjsl(String xthgyjsl) {
        this.xthgyjsl = xthgyjsl;
    }

    public String getHgcf() {
        return hgcf;
    }

    public void setHgcf(String hgcf) {
        this.hgcf = hgcf;
    }

    public String getYjcs() {
        return yjcs;
    }

    public void setYjcs(String yjcs) {
        this.yjcs = yjcs;
    }

    public String getZxcs() {
        return zxcs;
    }

    public void setZxcs(String zxcs) {
        this.zxcs = zxcs;
    }

    public String getHgcs() {
        return hgcs;
    }

    public void setHgcs(String hgcs) {
        this.hgcs = hgcs;
    }

    public String getYjyjsl() {
        return yjyjsl;
    }

    public void setYjyjsl(String yjyjsl) {
        this.yjyjsl = yjyjsl;
    }

    public String getZxyjsl() {
        return zxyjsl;
    }

    public void setZxyjsl(String zxyjsl) {
        this.zxyjsl = zxyjsl;
    }

    public String getHgyjsl() {
        return hgyjsl;
    }

    public void setHgyjsl(String hgyjsl) {
        this.hgyjsl = hgyjsl;
    }

    public List<ImageVo> getImgs() {
        return imgs;
    }

    /**
     * Keeps the caller's list reference instead of a copy. Later changes to that list, or to the
     * list returned by getImgs, show through this object.
     */
    public void setImgs(List<ImageVo> imgs) {
        this.imgs = imgs;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the value carried by the JSON key "SubTime". As a String, its format is whatever the
     * sender wrote.
     */
    public String getSubTime() {
        return subTime;
    }

    public void setSubTime(String subTime) {
        this.subTime = subTime;
    }

    public String getJcfs() {
        return jcfs;
    }

    public void setJcfs(String jcfs) {
        this.jcfs = jcfs;
    }

    public String getBbh() {
        return bbh;
    }

    public void setBbh(String bbh) {
        this.bbh = bbh;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getHjje() {
        return hjje;
    }

    public void setHjje(String hjje) {
        this.hjje = hjje;
    }

    public String getHjreason() {
        return hjreason;
    }

    public void setHjreason(String hjreason) {
        this.hjreason = hjreason;
    }

    public String getHbje() {
        return hbje;
    }

    public void setHbje(String hbje) {
        this.hbje = hbje;
    }

    /**
     * These accessors belong to fields declared in the first group. Gson maps fields by
     * reflection, so the order of accessors has no effect on the JSON.
     */
    public String getYjzs() {
        return yjzs;
    }

    public void setYjzs(String yjzs) {
        this.yjzs = yjzs;
    }

    public String getZxzs() {
        return zxzs;
    }

    public void setZxzs(String zxzs) {
        this.zxzs = zxzs;
    }

    public String getHgzs() {
        return hgzs;
    }

    public void setHgzs(String hgzs) {
        this.hgzs = hgzs;
    }
}
