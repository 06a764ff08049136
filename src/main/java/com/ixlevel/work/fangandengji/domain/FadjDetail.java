/*
 * A plan record made entirely of string fields, plus a list of nested Data entries. Nothing is
 * parsed, so numeric-looking values must be converted by the reader. With no setters, every field
 * not filled in stays null. Java serialization covers the whole graph: the outer object, its list
 * and each Data element.
 */
package com.ixlevel.work.fangandengji.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版方案登记（SendFa / SendOneFa）：方案及其各月执行结果 fazxData
 */
public class FadjDetail implements Serializable {
    private String faid;
    private String fah;
    private String falx;
    private String famc;
    private String fanr;
    private String cityName;
    private String jxsmc;
    private String hdsjShow;
    private String cllxName;
    private String clcp;
    private String pnfy;
    private String clgs;
    private String gyfy;
    private String xlkh;
    private String faje;
    private String clds;
    private String dyfy;
    private String lrsj;
    private String zxzt;
    private String hdksny;
    private String hdjsny;
    private String zxny;
    /**
     * May be null or empty. Each element is a separate Data object holding six strings of its own.
     */
    private List<Data> fazxData;

    public String getFaid() {
        return faid;
    }

    public String getFah() {
        return fah;
    }

    public String getFalx() {
        return falx;
    }

    public String getFamc() {
        return famc;
    }

    public String getFanr() {
        return fanr;
    }

    public String getCityName() {
        return cityName;
    }

    public String getJxsmc() {
        return jxsmc;
    }

    public String getHdsjShow() {
        return hdsjShow;
    }

    public String getCllxName() {
        return cllxName;
    }

    public String getClcp() {
        return clcp;
    }

    public String getPnfy() {
        return pnfy;
    }

    public String getClgs() {
        return clgs;
    }

    public String getGyfy() {
        return gyfy;
    }

    public String getXlkh() {
        return xlkh;
    }

    public String getFaje() {
        return faje;
    }

    public String getClds() {
        return clds;
    }

    public String getDyfy() {
        return dyfy;
    }

    public String getLrsj() {
        return lrsj;
    }

    public String getZxzt() {
        return zxzt;
    }

    public String getHdksny() {
        return hdksny;
    }

    public String getHdjsny() {
        return hdjsny;
    }

    public String getZxny() {
        return zxny;
    }

    public List<Data> getFazxData() {
        return fazxData;
    }

    /**
     * Static and Serializable, so each list element can be written along with the outer object. An
     * element that was not serializable would make Java serialization of FadjDetail throw
     * NotSerializableException.
     */
    public static class Data implements Serializable {
        private String zxnyShow;
        private String zxsj;
        private String zx_faje;
        private String zx_clds;
        private String zx_clgs;
        private String zx_clps;

        public String getZxnyShow() {
            return zxnyShow;
        }

        public String getZxsj() {
            return zxsj;
        }

        public String getZx_faje() {
            return zx_faje;
        }

        public String getZx_clds() {
            return zx_clds;
        }

        public String getZx_clgs() {
            return zx_clgs;
        }

        public String getZx_clps() {
            return zx_clps;
        }
    }
}
