/*
 * One page of FadjDetail records. With no setters, an absent data stays null and an absent hasNext
 * reads false, so callers must allow a null list.
 */
package com.ixlevel.work.fangandengji.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版方案列表（SendFa / SendYzxFa）：本页 data，hasNext 表示还有下一页
 */
public class DadjListVo implements Serializable {
    private List<FadjDetail> data;
    private boolean hasNext;

    public List<FadjDetail> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
