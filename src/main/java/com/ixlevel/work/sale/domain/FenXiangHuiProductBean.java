/*
 * A product record with a number, a name and a series; spxlmc has a getter but no setter, so only
 * reflection or deserialization can fill it.
 */
package com.ixlevel.work.sale.domain;

import java.io.Serializable;

/**
 * 汾享汇产品
 */
public class FenXiangHuiProductBean implements Serializable {

    private String spid; // 商品编号
    private String spmc; // 商品名称
    private String spxlmc; // 商品系列

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getSpmc() {
        return spmc;
    }

    public void setSpmc(String spmc) {
        this.spmc = spmc;
    }

    public String getSpxlmc() {
        return spxlmc;
    }
}
