package com.ixlevel.work.khsb.domain;

import java.util.List;

/**
 * One page of a customer's notes, whether more follow, and the raw text kept in the page cache.
 */
public class KhsbServierData {

    private List<KhsbVo> data;
    private boolean hasNext;
    private transient String result;

    public List<KhsbVo> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
