/*
 * A paged list response for notes that also carries the unparsed response text.
 */
package com.ixlevel.work.khsb.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.util.List;

/**
 * One page of a customer's notes, whether more follow, and the raw text kept in the page cache.
 */
public class KhsbServierData extends BaseResponseListData<List<KhsbVo>> {
    /**
     * transient keeps this field out of Java serialization, and Gson skips transient fields by
     * default, so parsing never fills it. The parser sets it separately.
     */
    private transient String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
