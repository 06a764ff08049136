/*
 * Records the approval progress of a plan as one overall status code plus a list of per-approver
 * steps. Each step is a ProgressInfo holding approver name, status, time, signature image path,
 * remark, approver id and avatar. Both classes are plain mutable holders: they are built empty and
 * filled through setters, so every field stays null until it is set.
 */
package com.ixlevel.work.shichangfangan.bean;

import java.io.Serializable;
import java.util.List;

public class ShenPiProgressBean implements Serializable {
    /**
     * Kept as a String, so a check must compare with equals, e.g. "3".equals(getFaspzt()), never
     * ==. The setter accepts any text, including codes outside the three listed.
     */
    private String faspzt; // 审批状态,1 等待审批，2拒绝，3通过
    /**
     * The setter stores the caller's list itself and the getter returns that same list, so a
     * change made through either reference shows in this bean.
     */
    private List<ProgressInfo> spmxData;

    public String getFaspzt() {
        return faspzt;
    }

    public void setFaspzt(String faspzt) {
        this.faspzt = faspzt;
    }

    public List<ProgressInfo> getSpmxData() {
        return spmxData;
    }

    public void setSpmxData(List<ProgressInfo> spmxData) {
        this.spmxData = spmxData;
    }

    /**
     * Static, so steps can be built without an outer bean. It must stay Serializable, or Java
     * serialization of a ShenPiProgressBean whose list holds steps fails.
     */
    public static class ProgressInfo implements Serializable {
        private String sprName; // 审批人
        private String spzt;    // 审批状态1.等待审批，2.审核拒绝，3.通过
        private String spsj; // 审批时间
        private String qmtplj; // 签名图片路径
        private String spnr; // 审核说明
        private String sprbm; // 审核人Id
        private String head; // 头像

        /**
         * Declared explicitly so a no-argument constructor stays available even if other
         * constructors are added later.
         */
        public ProgressInfo() {
        }

        public String getSprName() {
            return sprName;
        }

        public void setSprName(String sprName) {
            this.sprName = sprName;
        }

        public String getSpzt() {
            return spzt;
        }

        public void setSpzt(String spzt) {
            this.spzt = spzt;
        }

        public String getSpsj() {
            return spsj;
        }

        public void setSpsj(String spsj) {
            this.spsj = spsj;
        }

        public String getQmtplj() {
            return qmtplj;
        }

        public void setQmtplj(String qmtplj) {
            this.qmtplj = qmtplj;
        }

        public String getSpnr() {
            return spnr;
        }

        public void setSpnr(String spnr) {
            this.spnr = spnr;
        }

        public String getSprbm() {
            return sprbm;
        }

        public void setSprbm(String sprbm) {
            this.sprbm = sprbm;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }
    }
}
