/*
 * Payment request detail: payment type and remark as plain strings, plus the approval steps as
 * StateInfo rows.
 */
package com.ixlevel.work.shenqing.domain;

import java.util.List;

/**
 * 货款申请的详情：付款方式、备注、审批步骤。
 */
public class HuoKuanItemShowVo {
    private String payType;
    private String remark;
    private List<StateInfo> stateInfo;

    public String getPayType() {
        return payType;
    }

    public String getRemark() {
        return remark;
    }

    public List<StateInfo> getStateInfo() {
        return stateInfo;
    }
}
