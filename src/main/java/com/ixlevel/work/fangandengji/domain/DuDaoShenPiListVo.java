/*
 * Read-only page of DuDaoShenPiVo rows. DuDaoYiShenPiActivity passes hasNext straight to
 * load-more, so an absent flag, which reads false, ends paging.
 */
package com.ixlevel.work.fangandengji.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 审批列表（待审批 / 已审批）：本页 data，hasNext 表示还有下一页
 */
public class DuDaoShenPiListVo implements Serializable {
    private List<DuDaoShenPiVo> data;
    private boolean hasNext;

    public List<DuDaoShenPiVo> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
