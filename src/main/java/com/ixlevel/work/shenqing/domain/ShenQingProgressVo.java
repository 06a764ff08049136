/*
 * Request progress: an overall processState string, the approver steps, and any extensions, each
 * of which carries its own list of steps.
 */
package com.ixlevel.work.shenqing.domain;

import java.util.List;

/**
 * 审批进展：总状态（进行中/续假处理中/批准/拒绝）、各审批人的意见和续假。
 */
public class ShenQingProgressVo {
    private String processState;
    private List<StateInfo> stateInfo;
    private List<XuJiaInfo> xuJiaInfo;

    public String getProcessState() {
        return processState;
    }

    public List<StateInfo> getStateInfo() {
        return stateInfo;
    }

    public List<XuJiaInfo> getXuJiaInfo() {
        return xuJiaInfo;
    }
}
