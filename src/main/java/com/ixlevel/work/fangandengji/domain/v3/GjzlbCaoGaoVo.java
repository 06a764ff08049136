/*
 * Holds a draft as read-only header strings plus a list of CllxDataBean items, each with its own
 * list of monthly JcmxDataBean entries. Only CllxDataBean can be changed after it is built: its
 * setters replace most fields of an item in place. The header, the unit and every monthly entry
 * stay as first filled. Setters store the given value without checks, so null or empty values pass
 * through unchanged.
 */
package com.ixlevel.work.fangandengji.domain.v3;

import java.io.Serializable;
import java.util.List;

/**
 * 督导跟踪记录表草稿（SendHjfaddgzjl）：表头字段及各陈列项 cllxData，每项含各月检查 jcmxData
 */
public class GjzlbCaoGaoVo implements Serializable {
    /**
     * version is handed back as given; this class never compares it or acts on it.
     */
    private String version;
    private String jcrq;
    private String ddyxm1;
    private String ddyxm2;
    private String ccqy;
    private String ccfa;
    private String hdlx;
    private String fagj;
    private String fagj_unit;
    private String bz;
    private String exa_approver;
    /**
     * The list is returned as held, so a caller that changes it changes this draft.
     */
    private List<CllxDataBean> cllxData;

    public String getVersion() {
        return version;
    }

    public String getJcrq() {
        return jcrq;
    }

    public String getDdyxm1() {
        return ddyxm1;
    }

    public String getDdyxm2() {
        return ddyxm2;
    }

    public String getCcqy() {
        return ccqy;
    }

    public String getCcfa() {
        return ccfa;
    }

    public String getHdlx() {
        return hdlx;
    }

    public String getFagj() {
        return fagj;
    }

    public String getFagj_unit() {
        return fagj_unit;
    }

    public String getBz() {
        return bz;
    }

    public String getExa_approver() {
        return exa_approver;
    }

    public List<CllxDataBean> getCllxData() {
        return cllxData;
    }

    /**
     * Each item keeps a start value in ksclny and an end value in jsclny, each with its own
     * setter. Nothing checks that one comes before the other.
     */
    public static class CllxDataBean implements Serializable {
        private String cllxId;
        private String cllxmc;
        private String clcpmc;
        private String clgg;
        private String clfy;
        private String sjclsl;
        /**
         * sjclsl has a setter but sjclsl_unit does not, so changing the count through setSjclsl
         * leaves the unit as it was received.
         */
        private String sjclsl_unit;
        private String ksclny;
        private String jsclny;
        /**
         * The monthly checks have a getter only. It returns the held list, so edits to that list
         * change the item directly.
         */
        private List<JcmxDataBean> jcmxData;

        public String getCllxId() {
            return cllxId;
        }

        public void setCllxId(String cllxId) {
            this.cllxId = cllxId;
        }

        public String getCllxmc() {
            return cllxmc;
        }

        public void setCllxmc(String cllxmc) {
            this.cllxmc = cllxmc;
        }

        public String getClcpmc() {
            return clcpmc;
        }

        public void setClcpmc(String clcpmc) {
            this.clcpmc = clcpmc;
        }

        public String getClgg() {
            return clgg;
        }

        public void setClgg(String clgg) {
            this.clgg = clgg;
        }

        public String getClfy() {
            return clfy;
        }

        public void setClfy(String clfy) {
            this.clfy = clfy;
        }

        public String getSjclsl() {
            return sjclsl;
        }

        public void setSjclsl(String sjclsl) {
            this.sjclsl = sjclsl;
        }

        public String getSjclsl_unit() {
            return sjclsl_unit;
        }

        public String getKsclny() {
            return ksclny;
        }

        public void setKsclny(String ksclny) {
            this.ksclny = ksclny;
        }

        public String getJsclny() {
            return jsclny;
        }

        public void setJsclny(String jsclny) {
            this.jsclny = jsclny;
        }

        public List<JcmxDataBean> getJcmxData() {
            return jcmxData;
        }

        /**
         * Read-only monthly entry: each count sits next to its own _unit string, and clfy has
         * none.
         */
        public static class JcmxDataBean implements Serializable {
            private String jcny;
            private String scjzxhgsl;
            private String xcccsl;
            private String hgsl;
            private String clfy;
            private String scjzxhgsl_unit;
            private String xcccsl_unit;
            private String hgsl_unit;

            public String getJcny() {
                return jcny;
            }

            public String getScjzxhgsl() {
                return scjzxhgsl;
            }

            public String getXcccsl() {
                return xcccsl;
            }

            public String getHgsl() {
                return hgsl;
            }

            public String getClfy() {
                return clfy;
            }

            public String getScjzxhgsl_unit() {
                return scjzxhgsl_unit;
            }

            public String getXcccsl_unit() {
                return xcccsl_unit;
            }

            public String getHgsl_unit() {
                return hgsl_unit;
            }
        }
    }
}
