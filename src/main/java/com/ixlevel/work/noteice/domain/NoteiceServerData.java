package com.ixlevel.work.noteice.domain;

import java.util.List;

/**
 * One page of notices, whether more follow, and the raw text kept in the page cache.
 */
public class NoteiceServerData {

    private List<NoteiceMessageVo> data;
    private boolean hasNext;
    private transient String result;

    public List<NoteiceMessageVo> getData() {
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
