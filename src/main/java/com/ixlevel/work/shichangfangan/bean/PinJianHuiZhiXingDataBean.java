/*
 * Holds three pairs of strings, each setting an estimated value beside its executed counterpart,
 * with plain getters and setters.
 */
package com.ixlevel.work.shichangfangan.bean;

import java.io.Serializable;

/**
 * All six values are strings, so comparing an estimate with its executed value means parsing both.
 * Each is null until set, and nothing checks that the two sides of a pair agree.
 */
public class PinJianHuiZhiXingDataBean implements Serializable {
    private String yjzs; //预计总数
    private String zxzs; //执行总数
    private String yjcs; //预计次数
    private String zxcs; //执行次数
    private String yjyjsl; //预计样酒数量
    private String zxyjsl; //执行样酒数量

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
}
