package com.ixlevel.work.shenqing.domain;

import java.util.List;

/**
 * 一页申请：{data:[申请], hasNext}；jsonResult 是服务器的原文。
 */
public class ShenQingServierDataVo {
    private List<ShenQingVo> data;
    private boolean hasNext;
    private String jsonResult;

    public List<ShenQingVo> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }
}
