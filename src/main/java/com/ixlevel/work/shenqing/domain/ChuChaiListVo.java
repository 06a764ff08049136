/*
 * Holds one page of business-trip requests. Each row is a DataBean, which is the element type
 * given to BaseResponseListData. DataBean has no setters, so its fields are filled reflectively by
 * a parser and then only read.
 */
package com.ixlevel.work.shenqing.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

/**
 * 一页出差申请：{data:[出差], hasNext}。
 */
public class ChuChaiListVo extends BaseResponseListData<List<ChuChaiListVo.DataBean>> {
    /** 一条出差申请 */
    public static class DataBean implements Serializable {
        /**
         * Every field is a String, so ids, times and day counts pass through exactly as the server
         * sent them.
         */
        private String id;
        private String proposer;
        private String dept;
        private String destination;
        private String reason;
        private String startTime;
        private String endTime;
        /**
         * days is text, not a number; callers must parse it before doing arithmetic.
         */
        private String days;
        /**
         * state is free text; this class does not limit its values.
         */
        private String state;
        private String sendTime;

        public String getId() {
            return id;
        }

        public String getProposer() {
            return proposer;
        }

        public String getDept() {
            return dept;
        }

        public String getDestination() {
            return destination;
        }

        public String getReason() {
            return reason;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDays() {
            return days;
        }

        public String getState() {
            return state;
        }

        public String getSendTime() {
            return sendTime;
        }
    }
}
