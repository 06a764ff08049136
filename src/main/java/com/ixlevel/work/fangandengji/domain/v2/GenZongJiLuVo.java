/*
 * Holds a parsed JSON response as a tree of plain Gson-mapped objects. The top level is a page
 * with a total, a flag and a list of DataBean records. Each record carries flat string fields plus
 * one list of ImgsBean and one list of CheckDetail, and each CheckDetail holds a list of
 * JcmxListBean rows. There is no logic: Gson sets the fields by reflection, binding each JSON key
 * to the field's own name or to its @SerializedName value, and keys missing from the JSON leave
 * the field null, 0.0 or false. Every class in the tree implements Serializable, so whole records
 * can go through Java serialization as long as the List instances placed in them are serializable
 * too.
 */
package com.ixlevel.work.fangandengji.domain.v2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level page object. Gson builds it through the implicit no-argument constructor and then
 * writes the fields directly, so the setters below are never called during parsing.
 */
public class GenZongJiLuVo implements Serializable {

    /**
     * Declared as double, so a JSON integer such as 42 is read as 42.0, and a caller that needs a
     * count must convert it; a missing key leaves 0.0.
     */
    private double total;
    /**
     * Stays false when the key is absent, which a caller cannot tell apart from an explicit false
     * in the response.
     */
    private boolean hasNext;
    /**
     * Null rather than an empty list when the response has no data key or sends null, so callers
     * must null-check before iterating; only an explicit empty array gives an empty list.
     */
    private List<DataBean> data;

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * The accessor follows the JavaBean boolean naming for a field already called hasNext. Gson
     * ignores accessors, so renaming this method leaves parsing unchanged, while renaming the
     * field would change the JSON key it reads.
     */
    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record of the data list. Unannotated fields bind to JSON keys equal to their Java names,
     * snake_case ones included, so renaming any of them silently stops that value from being
     * parsed.
     */
    public static class DataBean implements Serializable {

        private String id;

        private String stateShow;
        private String plan_id;
        private String plan_no;
        /**
         * Read from the JSON key sub_user, not applicant, and the annotation also makes Gson write
         * sub_user when this object is serialized back to JSON.
         */
        @SerializedName("sub_user")
        private String applicant;
        private String province;
        private String city;
        private String state;
        private String charge;
        private String plan_name;
        private String distributor;
        private String exe_time;
        /**
         * Unlike its snake_case neighbours this field is camelCase and unannotated, so the JSON
         * key must be exactly subDate.
         */
        private String subDate;
        /**
         * Amounts and counts in this record are Strings. Gson's string adapter also accepts a JSON
         * number, so both 12.5 and "12.5" arrive as the text 12.5, and any arithmetic needs
         * explicit parsing by the caller.
         */
        private String amount;
        private String plan_types;
        private String amount_wish;
        private String check_sum;
        private String check_actual;
        private String check_qualified;
        /**
         * Bound to suggestion_amount, with the same String handling as amount.
         */
        @SerializedName("suggestion_amount")
        private String suggestionAmount;
        private String yxzgs;
        private String yxzds;
        private String remark;

        private String jcrq;
        private String hasJcrqUnit;
        private String bbh;
        private String bz;
        private String fagj;
        private String fagj_unit;
        private String hdlx;// 活动类型
        private String ccfa;// 撤场方案
        private String ccqy;// 撤场区域
        private String ddyxm1;// 督导员姓名1
        private String ddyxm2;// 督导员姓名2

        public String getStateShow() {
            return stateShow;
        }

        public void setStateShow(String stateShow) {
            this.stateShow = stateShow;
        }

        public String getDdyxm1() {
            return ddyxm1;
        }

        public void setDdyxm1(String ddyxm1) {
            this.ddyxm1 = ddyxm1;
        }

        public String getDdyxm2() {
            return ddyxm2;
        }

        public void setDdyxm2(String ddyxm2) {
            this.ddyxm2 = ddyxm2;
        }

        public String getCcqy() {
            return ccqy;
        }

        public void setCcqy(String ccqy) {
            this.ccqy = ccqy;
        }

        public String getCcfa() {
            return ccfa;
        }

        public void setCcfa(String ccfa) {
            this.ccfa = ccfa;
        }

        public String getHdlx() {
            return hdlx;
        }

        public void setHdlx(String hdlx) {
            this.hdlx = hdlx;
        }

        public String getFagj() {
            return fagj;
        }

        public void setFagj(String fagj) {
            this.fagj = fagj;
        }

        public String getFagj_unit() {
            return fagj_unit;
        }

        public void setFagj_unit(String fagj_unit) {
            this.fagj_unit = fagj_unit;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        public String getHasJcrqUnit() {
            return hasJcrqUnit;
        }

        public void setHasJcrqUnit(String hasJcrqUnit) {
            this.hasJcrqUnit = hasJcrqUnit;
        }

        public String getJcrq() {
            return jcrq;
        }

        public void setJcrq(String jcrq) {
            this.jcrq = jcrq;
        }

        public String getBbh() {
            return bbh;
        }

        public void setBbh(String bbh) {
            this.bbh = bbh;
        }

        /**
         * Declared after the accessors but mapped exactly like the fields above, since declaration
         * position has no effect on which key Gson binds.
         */
        private List<ImgsBean> imgs;
        /**
         * Bound to the key jc_mx. Each element is parsed as a CheckDetail, whose alternate keys
         * let it accept two key sets.
         */
        @SerializedName("jc_mx")
        private List<CheckDetail> checkDetails;

        public List<CheckDetail> getCheckDetails() {
            return checkDetails;
        }

        public void setCheckDetails(List<CheckDetail> checkDetails) {
            this.checkDetails = checkDetails;
        }

        public String getSuggestionAmount() {
            return suggestionAmount;
        }

        public void setSuggestionAmount(String suggestionAmount) {
            this.suggestionAmount = suggestionAmount;
        }

        public String getYxzgs() {
            return yxzgs;
        }

        public void setYxzgs(String yxzgs) {
            this.yxzgs = yxzgs;
        }

        public String getYxzds() {
            return yxzds;
        }

        public void setYxzds(String yxzds) {
            this.yxzds = yxzds;
        }

        public String getApplicant() {
            return applicant;
        }

        public void setApplicant(String applicant) {
            this.applicant = applicant;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPlan_no() {
            return plan_no;
        }

        public void setPlan_no(String plan_no) {
            this.plan_no = plan_no;
        }

        public String getCharge() {
            return charge;
        }

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public String getSubDate() {
            return subDate;
        }

        public void setSubDate(String subDate) {
            this.subDate = subDate;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlan_id() {
            return plan_id;
        }

        public void setPlan_id(String plan_id) {
            this.plan_id = plan_id;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getPlan_name() {
            return plan_name;
        }

        public void setPlan_name(String plan_name) {
            this.plan_name = plan_name;
        }

        public String getDistributor() {
            return distributor;
        }

        public void setDistributor(String distributor) {
            this.distributor = distributor;
        }

        public String getExe_time() {
            return exe_time;
        }

        public void setExe_time(String exe_time) {
            this.exe_time = exe_time;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPlan_types() {
            return plan_types;
        }

        public void setPlan_types(String plan_types) {
            this.plan_types = plan_types;
        }

        public String getAmount_wish() {
            return amount_wish;
        }

        public void setAmount_wish(String amount_wish) {
            this.amount_wish = amount_wish;
        }

        public String getCheck_sum() {
            return check_sum;
        }

        public void setCheck_sum(String check_sum) {
            this.check_sum = check_sum;
        }

        public String getCheck_actual() {
            return check_actual;
        }

        public void setCheck_actual(String check_actual) {
            this.check_actual = check_actual;
        }

        public String getCheck_qualified() {
            return check_qualified;
        }

        public void setCheck_qualified(String check_qualified) {
            this.check_qualified = check_qualified;
        }

        public List<ImgsBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<ImgsBean> imgs) {
            this.imgs = imgs;
        }

        /**
         * Image entry inside imgs. All three values, is_track included, are Strings, so a JSON
         * true or 1 arrives as the text true or 1 and callers have to compare text rather than a
         * boolean or number.
         */
        public static class ImgsBean implements Serializable {

            private String photo_id;
            private String url;
            private String is_track;

            public String getPhoto_id() {
                return photo_id;
            }

            public void setPhoto_id(String photo_id) {
                this.photo_id = photo_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getIs_track() {
                return is_track;
            }

            public void setIs_track(String is_track) {
                this.is_track = is_track;
            }
        }

        /**
         * One entry of jc_mx. Three fields declare an alternate key, so the same class parses
         * elements that use either naming. If one object carries both the primary and the
         * alternate key, the one read last wins; when serializing, only the primary name is
         * written.
         */
        public static class CheckDetail implements Serializable {
            private String clcp;
            /**
             * Filled from either cllxid or ddlxid.
             */
            @SerializedName(value = "cllxid", alternate = "ddlxid")
            private String cllxid;
            private String cllxjb;
            /**
             * Filled from either cllxname or ddlxname, matching the id variant above.
             */
            @SerializedName(value = "cllxname", alternate = "ddlxname")
            private String cllxname;
            /**
             * Both clgs and zxzs land here, so a caller of getClgs cannot tell which key was
             * present.
             */
            @SerializedName(value = "clgs", alternate = "zxzs")
            private String clgs;
            private String mzxs;
            /**
             * Bound to jcmx_list, and null when that key is absent.
             */
            @SerializedName("jcmx_list")
            private List<JcmxListBean> jcmxList;

            public String getMzxs() {
                return mzxs;
            }

            public void setMzxs(String mzxs) {
                this.mzxs = mzxs;
            }

            public String getClcp() {
                return clcp;
            }

            public void setClcp(String clcp) {
                this.clcp = clcp;
            }

            public String getCllxid() {
                return cllxid;
            }

            public void setCllxid(String cllxid) {
                this.cllxid = cllxid;
            }

            public String getCllxjb() {
                return cllxjb;
            }

            public void setCllxjb(String cllxjb) {
                this.cllxjb = cllxjb;
            }

            public String getCllxname() {
                return cllxname;
            }

            public void setCllxname(String cllxname) {
                this.cllxname = cllxname;
            }

            public String getClgs() {
                return clgs;
            }

            public void setClgs(String clgs) {
                this.clgs = clgs;
            }

            public List<JcmxListBean> getJcmxList() {
                return jcmxList;
            }

            public void setJcmxList(List<JcmxListBean> jcmxList) {
                this.jcmxList = jcmxList;
            }

            public static class JcmxListBean implements Serializable {

                @SerializedName("check_time")
                private String checkTime;
                @SerializedName("actual_count")
                private String actualCount;
                @SerializedName("qualified_count")
                private String qualifiedCount;
                @SerializedName("zdd_sum")
                private String zddSum;
                @SerializedName("qualification_rate")
                private String qualificationRate;

                /**
                 * Unannotated, so it binds to actual_count_unit exactly, and it is kept apart from
                 * the actualCount value itself.
                 */
                private String actual_count_unit;
                private String qualified_count_unit;
                /**
                 * Bound to scjzxhgsl by field name, with its unit held in the following field.
                 */
                private String scjzxhgsl;// 审计建正修后合格数量
                private String scjzxhgsl_unit;

                public String getScjzxhgsl() {
                    return scjzxhgsl;
                }

                public void setScjzxhgsl(String scjzxhgsl) {
                    this.scjzxhgsl = scjzxhgsl;
                }

                public String getScjzxhgsl_unit() {
                    return scjzxhgsl_unit;
                }

                public void setScjzxhgsl_unit(String scjzxhgsl_unit) {
                    this.scjzxhgsl_unit = scjzxhgsl_unit;
                }

                public String getActual_count_unit() {
                    return actual_count_unit;
                }

                public void setActual_count_unit(String actual_count_unit) {
                    this.actual_count_unit = actual_count_unit;
                }

                public String getQualified_count_unit() {
                    return qualified_count_unit;
                }

                public void setQualified_count_unit(String qualified_count_unit) {
                    this.qualified_count_unit = qualified_count_unit;
                }

                public String getCheckTime() {
                    return checkTime;
                }

                public void setCheckTime(String checkTime) {
                    this.checkTime = checkTime;
                }

                public String getActualCount() {
                    return actualCount;
                }

                public void setActualCount(String actualCount) {
                    this.actualCount = actualCount;
                }

                public String getQualifiedCount() {
                    return qualifiedCount;
                }

                public void setQualifiedCount(String qualifiedCount) {
                    this.qualifiedCount = qualifiedCount;
                }

                public String getZddSum() {
                    return zddSum;
                }

                public void setZddSum(String zddSum) {
                    this.zddSum = zddSum;
                }

                public String getQualificationRate() {
                    return qualificationRate;
                }

                public void setQualificationRate(String qualificationRate) {
                    this.qualificationRate = qualificationRate;
                }
            }
        }
    }
}
