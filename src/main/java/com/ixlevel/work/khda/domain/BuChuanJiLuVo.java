/*
 * Serializable bean for one upload record in the customer record module: who entered it, from
 * which department, two forms of its time and its list of images. The accessors store and return
 * values directly, and the class keeps no rule linking its fields.
 */
package com.ixlevel.work.khda.domain;

import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 客户档案模块下的：补传记录查询
 */

public class BuChuanJiLuVo implements Serializable {
    private String deptName; // 录入人部门
    private String userName; // 录入人名字
    /**
     * Held apart from sjShow, and the setters never derive one value from the other, so both must
     * be filled by the caller.
     */
    private String lrsj; // 用于判断
    private String sjShow; // 展示的时间
    private List<ImageVo> zpData; // 图片集合

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getLrsj() {
        return lrsj;
    }

    public void setLrsj(String lrsj) {
        this.lrsj = lrsj;
    }

    public String getSjShow() {
        return sjShow;
    }

    public void setSjShow(String sjShow) {
        this.sjShow = sjShow;
    }

    public List<ImageVo> getZpData() {
        return zpData;
    }

    /**
     * Keeps the list reference it is given without copying, so later changes the caller makes to
     * that list show through getZpData.
     */
    public void setZpData(List<ImageVo> zpData) {
        this.zpData = zpData;
    }
}
