package com.ixlevel.work.gzrb.domain;

import java.util.List;

/**
 * One page of daily reports, whether more follow, and the raw text kept in the page cache.
 */
public class GzRbServierData {

    private List<GzRbVo> data;
    private boolean hasNext;
    private transient String result;

    public List<GzRbVo> getData() {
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
