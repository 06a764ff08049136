/*
 * Read-only page of DuDaoShenQingVo rows. With no setters, an absent list stays null and an absent
 * hasNext reads false.
 */
package com.ixlevel.work.fangandengji.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的申请列表：本页 data，hasNext 表示还有下一页
 */
public class DuDaoShenQingListVo implements Serializable {
    private List<DuDaoShenQingVo> data;
    private boolean hasNext;

    public List<DuDaoShenQingVo> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
