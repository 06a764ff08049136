/*
 * Adds the plan-only fields to the shared PlanEntryVo fields: the task link, urgency, finish flag
 * and time, assignment flag, reminder time and lrsj. It holds the plan's photos as WorkPlanImgVo.
 */
package com.ixlevel.work.plan.domain;

import java.util.ArrayList;

/**
 * 工作计划（本地 workPlan 表 / 服务端计划）
 */
public class WorkPlanVo extends PlanEntryVo<WorkPlanImgVo> {

    /**
     * An int, unlike the String server id in PlanEntryVo.
     */
    private int taskId;
    private int urgentDegree; // 1 紧急
    /**
     * isFinished and realFinishTime are separate fields, and nothing in this class keeps them in
     * step.
     */
    private int isFinished;
    private String realFinishTime;
    private int isTask; // 1 领导指派
    private String remindTime;
    private String lrsj;
    /**
     * Declared as ArrayList, so getImgData overrides the base List<I> method with a narrower
     * return type, and setImgData accepts only an ArrayList.
     */
    private ArrayList<WorkPlanImgVo> imgData;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getUrgentDegree() {
        return urgentDegree;
    }

    public void setUrgentDegree(int urgentDegree) {
        this.urgentDegree = urgentDegree;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getRealFinishTime() {
        return realFinishTime;
    }

    public void setRealFinishTime(String realFinishTime) {
        this.realFinishTime = realFinishTime;
    }

    public int getIsTask() {
        return isTask;
    }

    public void setIsTask(int isTask) {
        this.isTask = isTask;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public ArrayList<WorkPlanImgVo> getImgData() {
        return imgData;
    }

    public void setImgData(ArrayList<WorkPlanImgVo> imgData) {
        this.imgData = imgData;
    }
}
