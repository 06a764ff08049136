package com.ixlevel.work.shenqing.domain;

import com.ixlevel.work.shenpi.domain.ShenPiFeiYongListVo;
import java.util.List;

/**
 * 一页费用申请：{data:[费用], hasNext}。
 */
public class FeiYongListServerDataVo {
    private List<ShenPiFeiYongListVo> data;
    private boolean hasNext;

    public List<ShenPiFeiYongListVo> getData() {
        return data;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}
