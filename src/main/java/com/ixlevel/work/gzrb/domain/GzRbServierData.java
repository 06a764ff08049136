/*
 * Carries one parsed page of daily reports together with the raw JSON text, which the loader sets
 * after Gson has filled the rest.
 */
package com.ixlevel.work.gzrb.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.util.List;

/**
 * One page of daily reports, whether more follow, and the raw text kept in the page cache.
 */
public class GzRbServierData extends BaseResponseListData<List<GzRbVo>> {
    /**
     * Marked transient, so Gson neither fills nor writes it and Java serialization skips it;
     * GzRbDataLoader sets it by hand after parsing.
     */
    private transient String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
