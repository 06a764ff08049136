/*
 * Holds one row of a list response as String fields that Gson fills from JSON keys; a missing key
 * leaves its field null. Two fields each accept either of two JSON keys, so one class can read
 * rows from two payload shapes.
 */
package com.ixlevel.work.fangandengji.domain.v2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChouChaKeHuListVo implements Serializable {
    private String zt;//状态
    private String khdaid;
    private String cllxjb;
    /**
     * Gson fills clid from a "clid" or a "ddjlid" key; if both appear, the value read last wins.
     * Serializing always writes "clid".
     */
    @SerializedName(value = "clid",alternate = "ddjlid")
    private String clid;
    private String address;
    /**
     * Same rule as clid: "bfjlddjcId" is accepted on input, but output always uses the
     * "bfjlcljcId" key.
     */
    @SerializedName(value = "bfjlcljcId",alternate = "bfjlddjcId")
    private String bfjlcljcId;
    private String khmc;
    private String clsjShow2;
    private String clsl;

    public String getZt() {
        return zt;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public String getKhdaid() {
        return khdaid;
    }

    public void setKhdaid(String khdaid) {
        this.khdaid = khdaid;
    }

    public String getCllxjb() {
        return cllxjb;
    }

    public void setCllxjb(String cllxjb) {
        this.cllxjb = cllxjb;
    }

    public String getClid() {
        return clid;
    }

    public void setClid(String clid) {
        this.clid = clid;
    }

    public String getBfjlcljcId() {
        return bfjlcljcId;
    }

    public void setBfjlcljcId(String bfjlcljcId) {
        this.bfjlcljcId = bfjlcljcId;
    }

    public String getKhmc() {
        return khmc;
    }

    public void setKhmc(String khmc) {
        this.khmc = khmc;
    }

    public String getClsjShow2() {
        return clsjShow2;
    }

    public void setClsjShow2(String clsjShow2) {
        this.clsjShow2 = clsjShow2;
    }

    public String getClsl() {
        return clsl;
    }

    public void setClsl(String clsl) {
        this.clsl = clsl;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
