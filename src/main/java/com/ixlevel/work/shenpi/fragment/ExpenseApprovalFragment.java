/*
 * The approval list for expense applications. Unlike the other lists, it calls an endpoint taken
 * from a string resource, with its own action name and a "login" parameter. Rows are shown by
 * FeiYongListAdapter, the header opens the approved expenses, and a tap passes the row to the
 * expense detail screen.
 */
package com.ixlevel.work.shenpi.fragment;

import android.content.Intent;

import com.ixlevel.domain.RequestVo;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shenpi.FeiYongYiShenPiActivity;
import com.ixlevel.work.shenpi.ShenPiFeiyongShowActivity;
import com.ixlevel.work.shenpi.adapter.FeiYongListAdapter;
import com.ixlevel.work.shenpi.adapter.ShenPiRowAdapter;
import com.ixlevel.work.shenpi.domain.ShenPiFeiYongListVo;
import com.ixlevel.work.shenqing.domain.FeiYongListServerDataVo;
import com.ixlevel.work.shenqing.parser.FeiYongListServerDataParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 需要我审批的费用申请；表头打开已审批的费用。
 */
public class ExpenseApprovalFragment extends ApprovalListFragment<ShenPiFeiYongListVo> {

    @Override
    protected RequestVo request(RequestParams params) {
        // The user goes under "login" rather than "msid", because this request goes to a different
        // endpoint from APPROVAL_URL.
        params.put("action", "GetMyPendingApprovals");
        params.put("login", currentUserId());
        // getString needs the fragment to be attached, which holds when processLogic and the list
        // callbacks run it.
        return new RequestVo(getString(R.string.shenqing_feiyong), params, new FeiYongListServerDataParser());
    }

    @Override
    protected List<ShenPiFeiYongListVo> rows(Object result) {
        return ((FeiYongListServerDataVo) result).getData();
    }

    @Override
    protected boolean hasNext(Object result) {
        return ((FeiYongListServerDataVo) result).isHasNext();
    }

    @Override
    protected ShenPiRowAdapter<ShenPiFeiYongListVo> createAdapter() {
        // FeiYongListAdapter takes (context, null, true), the same shape as the inline adapters in
        // the other lists.
        return new FeiYongListAdapter(getContext(), null, true);
    }

    @Override
    protected Class<?> approvedList() {
        // Not null, so the base class adds the header that opens the approved expenses.
        return FeiYongYiShenPiActivity.class;
    }

    @Override
    protected void open(ShenPiFeiYongListVo row) {
        Intent intent = new Intent(getContext(), ShenPiFeiyongShowActivity.class);
        // The row itself is serializable and travels as "data".
        intent.putExtra("data", row);
        startActivity(intent);
    }
}
