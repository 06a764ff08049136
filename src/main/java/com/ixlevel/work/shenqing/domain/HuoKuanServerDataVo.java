/*
 * Holds one page of payment requests, with each row a DataBean. All its fields are strings read
 * through getters only, so they keep the server's formats.
 */
package com.ixlevel.work.shenqing.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

/**
 * 一页货款申请：{data:[货款], hasNext}。
 */
public class HuoKuanServerDataVo extends BaseResponseListData<List<HuoKuanServerDataVo.DataBean>> {
    /** 一条货款申请 */
    public static class DataBean implements Serializable {
        private String id;
        private String proposer;
        private String dept;
        private String customer;
        /**
         * money is text; parse it before comparing or summing amounts.
         */
        private String money;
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

        public String getMoney() {
            return money;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getState() {
            return state;
        }
    }
}
