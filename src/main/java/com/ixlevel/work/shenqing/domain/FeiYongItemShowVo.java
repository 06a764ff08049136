/*
 * Expense request detail: the reason, a list of named amounts and the approval steps. The steps
 * are StateInfo rows, so ApprovalStateAdapter can show them directly.
 */
package com.ixlevel.work.shenqing.domain;

import java.util.List;

/**
 * 费用申请的详情：事由、各项费用、审批步骤。
 */
public class FeiYongItemShowVo {
    private String reason;
    private List<Item> items;
    private List<StateInfo> stateInfo;

    public String getReason() {
        return reason;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<StateInfo> getStateInfo() {
        return stateInfo;
    }

    /** 一项费用 */
    public static class Item {
        private String name;
        /**
         * money is a string, so totals need each value parsed first.
         */
        private String money;

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }
    }
}
