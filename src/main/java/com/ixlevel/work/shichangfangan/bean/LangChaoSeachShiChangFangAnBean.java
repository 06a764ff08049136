/*
 * Holds one record as a flat set of String fields, each with a getter and setter that read or
 * write it directly. Nothing is parsed, derived or validated, no field depends on another, and
 * setters can run in any order. Fields never set stay null.
 */
package com.ixlevel.work.shichangfangan.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields changes the derived serial version.
 */
public class LangChaoSeachShiChangFangAnBean implements Serializable {
    /**
     * Field names carry the roywsq_ prefix and underscores verbatim, and the property names
     * derived from the accessors keep them too (getRoywsq_nm gives roywsq_nm), so any name-based
     * mapping must use the full spelled-out name.
     */
    private String roywsq_nm;
    private String roywsq_bh;
    private String roywsq_sqlx;
    private String roywsq_gxm5;
    private String roywsq_dwbh;
    private String roywsq_bmbh;
    private String roywsq_gnm3;
    private String roywsq_gxm2;
    /**
     * Independent of roywsq_gxm2; setting either leaves the other unchanged.
     */
    private String roywsq_gxm2name;
    private String roywsq_fyxm;
    /**
     * Stored as text and never parsed, so "100" and "100.00" are distinct values and any
     * arithmetic needs parsing by the caller.
     */
    private String roywsq_sqje;
    /**
     * The rq fields are plain strings with no date parsing and no ordering check between them.
     */
    private String roywsq_rq3;
    private String roywsq_rq4;
    private String roywsq_xm11;
    private String roywsq_nm2;
    private String roywsq_xm2;
    private String roywsq_nm1;
    private String roywsq_zy;
    private String roywsq_nm10;
    private String roywsq_nm9;
    private String roywsq_user;
    private String roywsq_rq;
    private String roywsq_xm14;
    private String roywsq_zt;
    /**
     * The only field without the roywsq_ prefix; it is held apart from roywsq_zt, and nothing
     * keeps the two in step.
     */
    private String state;
    private String roywsq_nm6;

    public String getRoywsq_gxm2name() {
        return roywsq_gxm2name;
    }

    public void setRoywsq_gxm2name(String roywsq_gxm2name) {
        this.roywsq_gxm2name = roywsq_gxm2name;
    }

    public String getRoywsq_nm() {
        return roywsq_nm;
    }

    public void setRoywsq_nm(String roywsq_nm) {
        this.roywsq_nm = roywsq_nm;
    }

    public String getRoywsq_bh() {
        return roywsq_bh;
    }

    public void setRoywsq_bh(String roywsq_bh) {
        this.roywsq_bh = roywsq_bh;
    }

    public String getRoywsq_sqlx() {
        return roywsq_sqlx;
    }

    public void setRoywsq_sqlx(String roywsq_sqlx) {
        this.roywsq_sqlx = roywsq_sqlx;
    }

    public String getRoywsq_gxm5() {
        return roywsq_gxm5;
    }

    public void setRoywsq_gxm5(String roywsq_gxm5) {
        this.roywsq_gxm5 = roywsq_gxm5;
    }

    public String getRoywsq_dwbh() {
        return roywsq_dwbh;
    }

    public void setRoywsq_dwbh(String roywsq_dwbh) {
        this.roywsq_dwbh = roywsq_dwbh;
    }

    public String getRoywsq_bmbh() {
        return roywsq_bmbh;
    }

    public void setRoywsq_bmbh(String roywsq_bmbh) {
        this.roywsq_bmbh = roywsq_bmbh;
    }

    public String getRoywsq_gnm3() {
        return roywsq_gnm3;
    }

    public void setRoywsq_gnm3(String roywsq_gnm3) {
        this.roywsq_gnm3 = roywsq_gnm3;
    }

    public String getRoywsq_gxm2() {
        return roywsq_gxm2;
    }

    public void setRoywsq_gxm2(String roywsq_gxm2) {
        this.roywsq_gxm2 = roywsq_gxm2;
    }

    public String getRoywsq_fyxm() {
        return roywsq_fyxm;
    }

    public void setRoywsq_fyxm(String roywsq_fyxm) {
        this.roywsq_fyxm = roywsq_fyxm;
    }

    public String getRoywsq_sqje() {
        return roywsq_sqje;
    }

    public void setRoywsq_sqje(String roywsq_sqje) {
        this.roywsq_sqje = roywsq_sqje;
    }

    public String getRoywsq_rq3() {
        return roywsq_rq3;
    }

    public void setRoywsq_rq3(String roywsq_rq3) {
        this.roywsq_rq3 = roywsq_rq3;
    }

    public String getRoywsq_rq4() {
        return roywsq_rq4;
    }

    public void setRoywsq_rq4(String roywsq_rq4) {
        this.roywsq_rq4 = roywsq_rq4;
    }

    public String getRoywsq_xm11() {
        return roywsq_xm11;
    }

    public void setRoywsq_xm11(String roywsq_xm11) {
        this.roywsq_xm11 = roywsq_xm11;
    }

    public String getRoywsq_nm2() {
        return roywsq_nm2;
    }

    public void setRoywsq_nm2(String roywsq_nm2) {
        this.roywsq_nm2 = roywsq_nm2;
    }

    public String getRoywsq_xm2() {
        return roywsq_xm2;
    }

    public void setRoywsq_xm2(String roywsq_xm2) {
        this.roywsq_xm2 = roywsq_xm2;
    }

    public String getRoywsq_nm1() {
        return roywsq_nm1;
    }

    public void setRoywsq_nm1(String roywsq_nm1) {
        this.roywsq_nm1 = roywsq_nm1;
    }

    public String getRoywsq_zy() {
        return roywsq_zy;
    }

    public void setRoywsq_zy(String roywsq_zy) {
        this.roywsq_zy = roywsq_zy;
    }

    public String getRoywsq_nm10() {
        return roywsq_nm10;
    }

    public void setRoywsq_nm10(String roywsq_nm10) {
        this.roywsq_nm10 = roywsq_nm10;
    }

    public String getRoywsq_nm9() {
        return roywsq_nm9;
    }

    public void setRoywsq_nm9(String roywsq_nm9) {
        this.roywsq_nm9 = roywsq_nm9;
    }

    public String getRoywsq_user() {
        return roywsq_user;
    }

    public void setRoywsq_user(String roywsq_user) {
        this.roywsq_user = roywsq_user;
    }

    public String getRoywsq_rq() {
        return roywsq_rq;
    }

    public void setRoywsq_rq(String roywsq_rq) {
        this.roywsq_rq = roywsq_rq;
    }

    public String getRoywsq_xm14() {
        return roywsq_xm14;
    }

    public void setRoywsq_xm14(String roywsq_xm14) {
        this.roywsq_xm14 = roywsq_xm14;
    }

    public String getRoywsq_zt() {
        return roywsq_zt;
    }

    public void setRoywsq_zt(String roywsq_zt) {
        this.roywsq_zt = roywsq_zt;
    }

    public String getRoywsq_nm6() {
        return roywsq_nm6;
    }

    public void setRoywsq_nm6(String roywsq_nm6) {
        this.roywsq_nm6 = roywsq_nm6;
    }

    public String getState() {
        return state;
    }

    /**
     * Overwrites unconditionally like every setter here, accepting null.
     */
    public void setState(String state) {
        this.state = state;
    }
}
