/*
 * One approver's entry in the progress of a spot check: name, head, state, remark and time as
 * strings, plus image list imgs. Every field has a plain getter and setter with no checks, so any
 * field may be null.
 */
package com.ixlevel.work.shichangfangan.bean;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 市场方案抽查审批进度（一个审批人的处理状态、意见、时间与签字图片）
 */
public class FangAnChouChaShenPiJinDuVo implements Serializable {

    private String userName;
    private String head;
    /**
     * state is free text and this class does not limit its values.
     */
    private String state;
    private String remark;
    private String time;
    /**
     * imgs may be null as well as empty, so callers should handle both.
     */
    private List<ImageVo> imgs;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ImageVo> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageVo> imgs) {
        this.imgs = imgs;
    }
}
