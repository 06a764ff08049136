/*
 * One display item of string fields, with a list of monthly entries in jcmxData. The item's clfy
 * and each entry's clfy are separate values, and nothing here sums or compares them. All fields
 * are read-only and stay null when not filled.
 */
package com.ixlevel.work.fangandengji.domain.v3;

import java.io.Serializable;
import java.util.List;

/**
 * 跟踪记录表的一个陈列项及其各月检查（get_jcmx_list_v4）
 */
public class GenZongJiLiLuDisolayCheckDetail implements Serializable {
    private String cllxmc;
    private String clnyShow;
    private String clcpmc;
    private String clgg;
    private String clfy;
    private String sjclsl;
    private String sjclsl_unit;
    /**
     * May be null or empty, and entries keep the order they were given in.
     */
    private List<JcmxDataBean> jcmxData;

    public String getCllxmc() {
        return cllxmc;
    }

    public String getClnyShow() {
        return clnyShow;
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

    public List<JcmxDataBean> getJcmxData() {
        return jcmxData;
    }

    /**
     * Distinct from GjzlbCaoGaoVo.CllxDataBean.JcmxDataBean despite the same simple name. This one
     * carries jcnyShow instead of jcny, so the two types are not interchangeable.
     */
    public static class JcmxDataBean implements Serializable {
        private String jcnyShow;
        private String scjzxhgsl;
        private String scjzxhgsl_unit;
        private String xcccsl;
        private String xcccsl_unit;
        private String hgsl;
        private String hgsl_unit;
        private String clfy;

        public String getJcnyShow() {
            return jcnyShow;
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

        public String getClfy() {
            return clfy;
        }
    }
}
