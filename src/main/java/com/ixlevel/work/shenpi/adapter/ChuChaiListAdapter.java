/*
 * Turns each business-trip application into the two text lines that ShenPiRowAdapter shows.
 */
package com.ixlevel.work.shenpi.adapter;

import android.content.Context;

import com.ixlevel.work.shenqing.domain.ChuChaiListVo;

import java.util.List;

/**
 * 出差申请的行：目的地和日期，申请人、状态。
 */
public class ChuChaiListAdapter extends ShenPiRowAdapter<ChuChaiListVo.DataBean> {

    public ChuChaiListAdapter(Context context, boolean isShenPi, List<ChuChaiListVo.DataBean> rows) {
        // This constructor takes isShenPi before rows, unlike the base class and
        // FeiYongListAdapter, and swaps them when it passes them on.
        super(context, rows, isShenPi);
    }

    @Override
    protected String firstLine(ChuChaiListVo.DataBean row) {
        return "出差：" + row.getDestination() + "  " + row.getStartTime() + " 至 " + row.getEndTime();
    }

    @Override
    protected String secondLine(ChuChaiListVo.DataBean row) {
        return proposer(row.getProposer(), row.getDept()) + row.getState() + "  " + row.getSendTime();
    }
}
