/*
 * Holds one page of price requests, with each row a DataBean. It has no setters, so the fields are
 * filled reflectively and only read afterwards.
 */
package com.ixlevel.work.shenqing.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

/**
 * 一页价格申请：{data:[价格], hasNext}。
 */
public class JiaGeListServerDataInfoVo extends BaseResponseListData<List<JiaGeListServerDataInfoVo.DataBean>> {
    /** 一条价格申请 */
    public static class DataBean implements Serializable {
        private String id;
        private String proposer;
        private String dept;
        private String customer;
        private String product;
        /**
         * price is a string, so numeric handling needs an explicit parse.
         */
        private String price;
        private String sendTime;
        private String state;

        public String getId() {
            return id;
        }

        public String getProposer() {
            return proposer;
        }

        public String getDept() {
            return dept;
        }

        public String getCustomer() {
            return customer;
        }

        public String getProduct() {
            return product;
        }

        public String getPrice() {
            return price;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getState() {
            return state;
        }
    }
}
