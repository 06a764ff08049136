/*
 * Plain data holder for one list item, filled and read through getters and setters with no checks
 * or conversions. No @SerializedName is used, so any name-based JSON binding ties each key to the
 * field name exactly as written, underscores included, such as plan_id and suggestion_amount.
 * Renaming a field therefore changes which key it reads.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization also needs every ImageVo in imgs to be serializable.
 */
public class FangAnChouChaShenPiListItemVo implements Serializable{

    private String id;
    private String plan_id;
    private String province;
    private String city;
    private String sub_user;
    private String famc;
    private String jxsname;
    private String xmfzr;
    private String subDate;
    private String plan_no;
    private String remark;
    /**
     * The amount is kept as a String, and nothing here parses or validates it. A caller doing
     * arithmetic must parse it and handle bad or empty text itself.
     */
    private String suggestion_amount;
    /**
     * state and stateShow are independent fields. No code here keeps them consistent, so setting
     * one leaves the other unchanged.
     */
    private String state;
    private String stateShow;
    private List<ImageVo> imgs;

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

    public String getSub_user() {
        return sub_user;
    }

    public void setSub_user(String sub_user) {
        this.sub_user = sub_user;
    }

    public String getFamc() {
        return famc;
    }

    public void setFamc(String famc) {
        this.famc = famc;
    }

    public String getJxsname() {
        return jxsname;
    }

    public void setJxsname(String jxsname) {
        this.jxsname = jxsname;
    }

    public String getXmfzr() {
        return xmfzr;
    }

    public void setXmfzr(String xmfzr) {
        this.xmfzr = xmfzr;
    }

    public String getSubDate() {
        return subDate;
    }

    public void setSubDate(String subDate) {
        this.subDate = subDate;
    }

    public String getPlan_no() {
        return plan_no;
    }

    public void setPlan_no(String plan_no) {
        this.plan_no = plan_no;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSuggestion_amount() {
        return suggestion_amount;
    }

    public void setSuggestion_amount(String suggestion_amount) {
        this.suggestion_amount = suggestion_amount;
    }

    public String getStateShow() {
        return stateShow;
    }

    public void setStateShow(String stateShow) {
        this.stateShow = stateShow;
    }

    /**
     * Returns the stored list itself, so changes by the caller affect this item. It returns null
     * if the list was never set.
     */
    public List<ImageVo> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageVo> imgs) {
        this.imgs = imgs;
    }
}
