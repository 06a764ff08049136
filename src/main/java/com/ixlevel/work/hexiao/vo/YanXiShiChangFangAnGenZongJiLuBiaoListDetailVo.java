/*
 * A Gson-mapped, Serializable detail record for the tracking table named in the class comment,
 * with paired accessors and no logic. Its thirteen fields match thirteen of
 * PinJianHuiShiChangFangAnGenZongJiLuBiaoListDetailVo's by name and type. JSON shaped for either
 * class binds these keys the same way, and the other class's extra fields are simply absent here.
 * Values are stored and returned as set, and unset fields stay null.
 */
package com.ixlevel.work.hexiao.vo;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 宴席市场方案跟踪记录表
 *
 */
public class YanXiShiChangFangAnGenZongJiLuBiaoListDetailVo implements Serializable {

    /**
     * The annotation applies to subTime, not to userName on the same line. subTime binds to the
     * JSON key "SubTime", and the other fields use their own names under the Gson naming policy.
     */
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
     * These three Strings share names with fields in the PinJianHui detail VO, so the same keys
     * map in both classes.
     */
    private String yjzs;
    private String zxzs;
    private String hgzs;

    private List<ImageVo> imgs;

    /**
     * Returns the stored list reference itself, or null if it was never set. Modifying the
     * returned list changes this object's contents.
     */
    public List<ImageVo> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageVo> imgs) {
        this.imgs = imgs;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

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
