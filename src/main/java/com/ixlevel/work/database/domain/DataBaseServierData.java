/*
 * Holds one parsed page of the document list as Gson fills it.
 */
package com.ixlevel.work.database.domain;

import java.util.List;

/**
 * One page of the document list: its rows, whether more pages follow, whether the user may manage
 * documents, and the raw response text that is cached per page.
 */
public class DataBaseServierData {

    private List<DataBaseVo> entities;
    private boolean hasNext;
    private boolean admin;
    /**
     * Transient, so Gson neither reads nor writes it; DataBaseListParser sets it after parsing to
     * the exact response text.
     */
    private transient String result;

    public List<DataBaseVo> getEntities() {
        return entities;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public boolean isAdmin() {
        return admin;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
