/*
 * Price request detail: the old price and a remark as strings, plus the approval steps as
 * StateInfo rows.
 */
package com.ixlevel.work.shenqing.domain;

import java.util.List;

/**
 * 价格申请的详情：原价、备注、审批步骤。
 */
public class JiageShowInfo {
    private String oldPrice;
    private String remark;
    private List<StateInfo> stateInfo;

    public String getOldPrice() {
        return oldPrice;
    }

    public String getRemark() {
        return remark;
    }

    public List<StateInfo> getStateInfo() {
        return stateInfo;
    }
}
