/*
 * Read-only record of one market-plan tracking entry as Gson fills it: submitter, submit time,
 * remark, state, a suggested amount and attached images.
 */
package com.ixlevel.work.hexiao.vo;

import com.google.gson.annotations.SerializedName;
import com.ixlevel.domain.ImageVo;

import java.io.Serializable;
import java.util.List;

/**
 * 市场方案跟踪记录表（通用）
 */
public class ShiChangFangAnGenZongJiLuBiaoListDetailVo implements Serializable {

    private String userName;
    /**
     * The JSON keys "SubTime" and "suggestion_amount" map onto their fields here; the other fields
     * use their own names.
     */
    @SerializedName("SubTime")
    private String subTime;
    private String remark;
    private String state;
    @SerializedName("suggestion_amount")
    private String jianYiHeBaoPrice;
    private List<ImageVo> imgs;

    public String getUserName() {
        return userName;
    }

    public String getSubTime() {
        return subTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getJianYiHeBaoPrice() {
        return jianYiHeBaoPrice;
    }

    public List<ImageVo> getImgs() {
        return imgs;
    }
}
