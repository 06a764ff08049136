/*
 * One read-only check item made of string fields. Four counts each come with a separate unit
 * string: sjclsl, scjzxhgsl, xcccsl and hgsl with their _unit partners. mzxs, clfy and fy have no
 * unit. Nothing here joins a count to its unit, so display code must do that itself, and any field
 * not filled in stays null.
 */
package com.ixlevel.work.fangandengji.domain.v3;

import java.io.Serializable;

/**
 * 地堆跟踪记录表的一个检查项（get_jcmx_list_v5）
 */
public class DiDuiCheckDisplayVo implements Serializable {
    private String ddlxname;
    private String clrqShow;
    private String clcpmc;
    private String clgg;
    private String clfy;
    private String sjclsl;
    /**
     * A count and its unit are separate fields, so either can be null while the other is set.
     */
    private String sjclsl_unit;
    private String mzxs;
    private String scjzxhgsl;
    private String scjzxhgsl_unit;
    private String xcccsl;
    private String xcccsl_unit;
    private String hgsl;
    private String hgsl_unit;
    private String fy;

    public String getDdlxname() {
        return ddlxname;
    }

    public String getClrqShow() {
        return clrqShow;
    }

    public String getClcpmc() {
        return clcpmc;
    }

    public String getClgg() {
        return clgg;
    }

    public String getClfy() {
        return clfy;
    }

    public String getSjclsl() {
        return sjclsl;
    }

    public String getSjclsl_unit() {
        return sjclsl_unit;
    }

    public String getMzxs() {
        return mzxs;
    }

    public String getScjzxhgsl() {
        return scjzxhgsl;
    }

    public String getScjzxhgsl_unit() {
        return scjzxhgsl_unit;
    }

    public String getXcccsl() {
        return xcccsl;
    }

    public String getXcccsl_unit() {
        return xcccsl_unit;
    }

    public String getHgsl() {
        return hgsl;
    }

    public String getHgsl_unit() {
        return hgsl_unit;
    }

    public String getFy() {
        return fy;
    }
}
