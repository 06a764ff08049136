/*
 * Uses the same second-line layout as ChuChaiListAdapter; the first line is the title and amount,
 * so money of 500 gives "<title>  ￥500".
 */
package com.ixlevel.work.shenpi.adapter;

import android.content.Context;

import com.ixlevel.work.shenpi.domain.ShenPiFeiYongListVo;

import java.util.List;

/**
 * 费用申请的行：标题和金额，申请人、状态。
 */
public class FeiYongListAdapter extends ShenPiRowAdapter<ShenPiFeiYongListVo> {

    /**
     * The arguments come in the base order: rows, then isShenPi.
     */
    public FeiYongListAdapter(Context context, List<ShenPiFeiYongListVo> rows, boolean isShenPi) {
        super(context, rows, isShenPi);
    }

    @Override
    protected String firstLine(ShenPiFeiYongListVo row) {
        return row.getTitle() + "  ￥" + row.getMoney();
    }

    @Override
    protected String secondLine(ShenPiFeiYongListVo row) {
        return proposer(row.getProposer(), row.getDept()) + row.getState() + "  " + row.getSendTime();
    }
}
