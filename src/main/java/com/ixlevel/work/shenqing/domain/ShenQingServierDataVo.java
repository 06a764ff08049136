/*
 * Extends the paged request list with jsonResult. It has a setter, unlike the other fields, so
 * callers can attach the raw response after parsing.
 */
package com.ixlevel.work.shenqing.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.util.List;

/**
 * 一页申请：{data:[申请], hasNext}；jsonResult 是服务器的原文。
 */
public class ShenQingServierDataVo extends BaseResponseListData<List<ShenQingVo>> {
    private String jsonResult;

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }
}
