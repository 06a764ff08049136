/*
 * Describes one row of the supervision approval lists: the application, its approval state and
 * times, the proposer and approver, the work-flow, and the registered scheme it concerns. Several
 * fields carry a Gson SerializedName with an alternate key, so the same class reads responses that
 * use different field names. When the object is serialized, the primary name is written.
 * ApprovalListFragment fills its adapter with these objects and passes faid, approver and gdlcId
 * to the detail screen when a row is tapped.
 */
package com.ixlevel.work.fangandengji.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 督导审批信息
 */
public class DuDaoShenPiVo implements Serializable {

    private String appId; // 申请ID
    /**
     * Example: a response with spState and one with state both land here; if one object carries
     * both keys, the value read last is kept.
     */
    @SerializedName(alternate = "spState", value = "state")
    private String state; // 审批状态
    @SerializedName(alternate = "proposerName", value = "proposer")
    private String proposer; // 申请人用户名
    private String proposerLogin; // 申请人账号
    private String sendTime; // 发送时间或申请时间
    @SerializedName(alternate = "spsj", value = "handleTime")
    private String handleTime; // 审批时间
    @SerializedName(alternate = "headUrl", value = "head")
    private String head; // 头像
    /**
     * Sent to the detail screen together with faid and gdlcId, so a value absent from the JSON
     * reaches that screen as null.
     */
    @SerializedName(alternate = "approverId", value = "approver")
    private String approver; // 审批人 ID
    /**
     * Has no alternate key, so only a gdlcId field in the response fills it.
     */
    private String gdlcId; // 工单流程ID
    private String gdlcmc; // 工单流程名称
    private String faid; // 方案ID
    private String falx; // 方案类型
    private String fah; // 方案号
    private String famc; // 方案名称
    private String fadjsj; // 方案登记时间
    private String hdsjShow;
    private String jxsmc;
    /**
     * Filled from cllxName or ddlxmcShow, whichever the response provides.
     */
    @SerializedName(alternate = "ddlxmcShow", value = "cllxName")
    private String cllxName; // 类型名称
    private String cityName; // 城市
    /**
     * Filled from dept or deptName.
     */
    @SerializedName(alternate = "deptName", value = "dept")
    private String dept;
    /**
     * Has no alternate key, so only a stateShow field in the JSON fills it. It sits beside state
     * as the text to display.
     */
    private String stateShow; // 审批状态显示文本

    public String getStateShow() {
        return stateShow;
    }

    public void setStateShow(String stateShow) {
        this.stateShow = stateShow;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public void setProposerLogin(String proposerLogin) {
        this.proposerLogin = proposerLogin;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setApprover(String approver) {
        this.approver = approver;
    }

    public void setGdlcId(String gdlcId) {
        this.gdlcId = gdlcId;
    }

    public void setGdlcmc(String gdlcmc) {
        this.gdlcmc = gdlcmc;
    }

    public void setFaid(String faid) {
        this.faid = faid;
    }

    public void setFalx(String falx) {
        this.falx = falx;
    }

    public void setFah(String fah) {
        this.fah = fah;
    }

    public void setFamc(String famc) {
        this.famc = famc;
    }

    public void setFadjsj(String fadjsj) {
        this.fadjsj = fadjsj;
    }

    public void setHdsjShow(String hdsjShow) {
        this.hdsjShow = hdsjShow;
    }

    public void setJxsmc(String jxsmc) {
        this.jxsmc = jxsmc;
    }

    public void setCllxName(String cllxName) {
        this.cllxName = cllxName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDept() {
        return dept;
    }

    public String getAppId() {
        return appId;
    }

    public String getState() {
        return state;
    }

    public String getProposer() {
        return proposer;
    }

    public String getProposerLogin() {
        return proposerLogin;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getHead() {
        return head;
    }

    public String getApprover() {
        return approver;
    }

    public String getGdlcId() {
        return gdlcId;
    }

    public String getGdlcmc() {
        return gdlcmc;
    }

    public String getFaid() {
        return faid;
    }

    public String getFalx() {
        return falx;
    }

    public String getFah() {
        return fah;
    }

    public String getFamc() {
        return famc;
    }

    public String getFadjsj() {
        return fadjsj;
    }

    public String getHdsjShow() {
        return hdsjShow;
    }

    public String getJxsmc() {
        return jxsmc;
    }

    public String getCllxName() {
        return cllxName;
    }

    public String getCityName() {
        return cityName;
    }
}
