/*
 * The approval list for business-trip applications. It asks the shared approval endpoint for the
 * unhandled trips and reuses ChuChaiListAdapter for the rows. The header opens the approved trips,
 * and a tap opens the trip detail screen with the row.
 */
package com.ixlevel.work.shenpi.fragment;

import android.content.Intent;

import com.ixlevel.domain.RequestVo;
import com.ixlevel.work.shenpi.ChuChaiDetailActivity;
import com.ixlevel.work.shenpi.ChuChaiYiShenPiActivity;
import com.ixlevel.work.shenpi.adapter.ChuChaiListAdapter;
import com.ixlevel.work.shenpi.adapter.ShenPiRowAdapter;
import com.ixlevel.work.shenqing.domain.ChuChaiListVo;
import com.ixlevel.work.shenqing.parser.ChuChaiListParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 需要我审批的出差申请；表头打开已审批的出差。
 */
public class BusinessTripApprovalFragment extends ApprovalListFragment<ChuChaiListVo.DataBean> {

    @Override
    protected RequestVo request(RequestParams params) {
        // Only action and msid are added; page and size are already in params from the base class.
        params.put("action", "cc_my_approval_unhandled");
        params.put("msid", currentUserId());
        // Unlike the other lists, this one uses a parser obtained through getInstance instead of a
        // new one per request.
        return new RequestVo(APPROVAL_URL, params, ChuChaiListParser.getInstance());
    }

    @Override
    protected List<ChuChaiListVo.DataBean> rows(Object result) {
        return ((ChuChaiListVo) result).getData();
    }

    @Override
    protected boolean hasNext(Object result) {
        return ((ChuChaiListVo) result).isHasNext();
    }

    @Override
    protected ShenPiRowAdapter<ChuChaiListVo.DataBean> createAdapter() {
        // The arguments follow ChuChaiListAdapter's own order, which differs from the (context,
        // null, true) order the inline adapters use.
        return new ChuChaiListAdapter(getContext(), true, null);
    }

    @Override
    protected Class<?> approvedList() {
        // Because this is not null, the base class adds the header that opens this screen.
        return ChuChaiYiShenPiActivity.class;
    }

    @Override
    protected void open(ChuChaiListVo.DataBean row) {
        Intent intent = new Intent(getContext(), ChuChaiDetailActivity.class);
        // The detail screen gets the whole row as "data"; no id-based fetch is made here.
        intent.putExtra("data", row);
        startActivity(intent);
    }
}
