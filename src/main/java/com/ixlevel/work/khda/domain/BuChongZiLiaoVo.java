/*
 * Serializable bean that carries one customer record's supplementary reminder data as five
 * independent strings. Each field has a plain getter and setter that store and return the value
 * unchanged, with no validation, trimming, null handling or conversion between the fields.
 */
package com.ixlevel.work.khda.domain;

import java.io.Serializable;

/**
 * 客户档案模块下的：补充资料
 */

public class BuChongZiLiaoVo implements Serializable {
    /**
     * 提醒原因
     */
    private String tsyy;
    /**
     * 客户档案id
     */
    private String khdaid;
    /**
     * 客户名称
     */
    private String khmc;
    /**
     * 提醒时间
     */
    private String txsj;

    /**
     * 提醒内容
     */
    private String txnr;

    public String getTsyy() {
        return tsyy;
    }

    public void setTsyy(String tsyy) {
        this.tsyy = tsyy;
    }

    public String getKhdaid() {
        return khdaid;
    }

    public void setKhdaid(String khdaid) {
        this.khdaid = khdaid;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    /**
     * The reminder time is kept as raw text, so no date format or time zone is checked or applied
     * here.
     */
    public String getTxsj() {
        return txsj;
    }

    public void setTxsj(String txsj) {
        this.txsj = txsj;
    }

    public String getTxnr() {
        return txnr;
    }

    public void setTxnr(String txnr) {
        this.txnr = txnr;
    }
}
