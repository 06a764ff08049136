/*
 * Holds one entry as five String fields that Gson fills from same-named keys. A missing key leaves
 * its field null. No field has a SerializedName, so fdid here is read only from an "fdid" key and
 * never from "fcid".
 */
package com.ixlevel.work.fangandengji.domain.v2;

import java.io.Serializable;

public class DisplayDetailVo implements Serializable {
    private String cllxid;
    private String cllxjb;
    private String clgs;
    private String cllxname;
    private String fdid;

    public String getFdid() {
        return fdid;
    }

    public void setFdid(String fdid) {
        this.fdid = fdid;
    }

    public String getCllxid() {
        return cllxid;
    }

    public void setCllxid(String cllxid) {
        this.cllxid = cllxid;
    }

    public String getCllxname() {
        return cllxname;
    }

    public void setCllxname(String cllxname) {
        this.cllxname = cllxname;
    }

    public String getCllxjb() {
        return cllxjb;
    }

    public void setCllxjb(String cllxjb) {
        this.cllxjb = cllxjb;
    }

    public String getClgs() {
        return clgs;
    }

    public void setClgs(String clgs) {
        this.clgs = clgs;
    }
}
