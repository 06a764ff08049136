/*
 * Extends the shared list response with the page's raw JSON text, which the notice list stores in
 * its page cache.
 */
package com.ixlevel.work.noteice.domain;

import com.ixlevel.work.domain.BaseResponseListData;

import java.util.List;

/**
 * One page of notices, whether more follow, and the raw text kept in the page cache.
 */
public class NoteiceServerData extends BaseResponseListData<List<NoteiceMessageVo>> {
    /**
     * transient keeps the raw text out of both Gson and Java serialization, so it is filled only
     * through setResult.
     */
    private transient String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
