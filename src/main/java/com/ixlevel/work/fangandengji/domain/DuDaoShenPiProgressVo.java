/*
 * Holds the approval progress of one submission: its current processing state, who it was sent to
 * and when, and a list of per-step records in StateInfoBean. Both classes are Serializable. The
 * nested class uses a Gson annotation to map its fields from JSON.
 */
package com.ixlevel.work.fangandengji.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 督导审批进度信息
 */
public class DuDaoShenPiProgressVo implements Serializable {

    private String processState; // 处理状态
    private String sendTo; // 送的对象
    private String sendTime; // 送的时间
    /**
     * Gson leaves this null when the JSON has no stateInfo, so callers cannot assume a list is
     * present.
     */
    private List<StateInfoBean> stateInfo; // 流程处理状态

    public void setProcessState(String processState) {
        this.processState = processState;
    }

    public void setSendTo(String sendTo) {
        this.sendTo = sendTo;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setStateInfo(List<StateInfoBean> stateInfo) {
        this.stateInfo = stateInfo;
    }

    public String getProcessState() {
        return processState;
    }

    public String getSendTo() {
        return sendTo;
    }

    public String getSendTime() {
        return sendTime;
    }

    public List<StateInfoBean> getStateInfo() {
        return stateInfo;
    }

    /**
     * One step of the approval flow: who handled it, in which department, the outcome, opinion,
     * remark, time, submitter and signature, all as strings.
     */
    public static class StateInfoBean implements Serializable {

        private String userName; // 审批人姓名
        private String state; // 审批状态
        private String dept; // 部门
        private String head; // 审批人头像
        /**
         * Gson reads the opinion from either an offer or an objection key, so one class fits both
         * response shapes. If both keys appear, the one read last wins, and serializing writes
         * offer.
         */
        @SerializedName(alternate = "objection", value = "offer")
        private String offer; // 意见
        private String remark; // 备注
        private String time; // 时间
        private String sendUser; // 提报人
        private String signature; // 电子签名

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getSendUser() {
            return sendUser;
        }

        public void setSendUser(String sendUser) {
            this.sendUser = sendUser;
        }

        public String getOffer() {
            return offer;
        }

        public void setOffer(String offer) {
            this.offer = offer;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getUserName() {
            return userName;
        }

        public String getState() {
            return state;
        }

        public String getDept() {
            return dept;
        }

        public String getHead() {
            return head;
        }
    }
}
