/*
 * Holds two count values, zxzs and yjzs, as strings, with no numeric parsing and no check relating
 * one to the other.
 */
package com.ixlevel.work.shichangfangan.bean;

import java.io.Serializable;

public class YanXiZhiXingDataBean implements Serializable{
    private String zxzs;//执行总数
    private String yjzs;//预计总数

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
}
