/*
 * Adds a raw-text field to the paged list of KhbfDataVo rows.
 */
package com.ixlevel.work.khbf.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访记录分页数据，result 为服务端返回的原始文本（按页缓存用）
 */
public class KhbfServierData extends BaseResponseListData<List<KhbfDataVo>> implements Serializable {

    /**
     * The field is transient, so Java serialization skips it and a deserialized copy has result
     * null.
     */
    private transient String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
