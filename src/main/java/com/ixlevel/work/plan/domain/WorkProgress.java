/*
 * A progress entry tied to its plan by the plan's server id, holding photos of the progress type.
 */
package com.ixlevel.work.plan.domain;

import java.util.List;

/**
 * 工作计划的进展（本地 workPlanProgress 表 / 服务端进展）
 */
public class WorkProgress extends PlanEntryVo<WorkPlanProgressImgVo> {

    public WorkProgress() {
    }

    /** 新建某计划的进展 */
    public WorkProgress(WorkPlanVo plan) {
        this.workPlanid = plan.getId();
        setMsid(plan.getMsid());
        setLy(1);
    }

    private String workPlanid; // 所属计划 id
    private List<WorkPlanProgressImgVo> imgData;

    public String getWorkPlanid() {
        return workPlanid;
    }

    public void setWorkPlanid(String workPlanid) {
        this.workPlanid = workPlanid;
    }

    public List<WorkPlanProgressImgVo> getImgData() {
        return imgData;
    }

    public void setImgData(List<WorkPlanProgressImgVo> imgData) {
        this.imgData = imgData;
    }
}
