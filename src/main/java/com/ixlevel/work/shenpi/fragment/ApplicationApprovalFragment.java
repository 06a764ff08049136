/*
 * Lists the leave (type 1) or other-matter (type 0) applications waiting for the current user's
 * approval. The fragment argument "type" picks the server action, the first display line and the
 * progress-screen extras. Paging, refresh and the click dispatch come from ApprovalListFragment,
 * which calls request, rows, hasNext, createAdapter and open in that order of need.
 */
package com.ixlevel.work.shenpi.fragment;

import android.content.Intent;

import com.ixlevel.domain.RequestVo;
import com.ixlevel.work.shenpi.adapter.ShenPiRowAdapter;
import com.ixlevel.work.shenqing.ShenQingShenPiProgressActivity;
import com.ixlevel.work.shenqing.domain.ShenQingServierDataVo;
import com.ixlevel.work.shenqing.domain.ShenQingVo;
import com.ixlevel.work.shenqing.parser.ShenQingServerDataParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 需要我审批的请假（type 1）或事项（type 0）申请；点开是它的审批进展。
 */
public class ApplicationApprovalFragment extends ApprovalListFragment<ShenQingVo> {

    /**
     * Reads the arguments on every call rather than caching them. With no arguments, or any type
     * other than 1, the list falls back to the other-matter list.
     */
    private boolean isQingJia() {
        return getArguments() != null && getArguments().getInt("type") == 1;
    }

    @Override
    protected RequestVo request(RequestParams params) {
        // Only action and msid are added here, because the base class has already put page and
        // size into params.
        params.put("action", isQingJia() ? "qj_my_approval_unhandled" : "sx_my_approval_unhandled");
        params.put("msid", currentUserId());
        return new RequestVo(APPROVAL_URL, params, new ShenQingServerDataParser());
    }

    @Override
    protected List<ShenQingVo> rows(Object result) {
        return ((ShenQingServierDataVo) result).getData();
    }

    @Override
    protected boolean hasNext(Object result) {
        return ((ShenQingServierDataVo) result).isHasNext();
    }

    @Override
    protected ShenPiRowAdapter<ShenQingVo> createAdapter() {
        return new ShenPiRowAdapter<ShenQingVo>(getContext(), null, true) {
            @Override
            protected String firstLine(ShenQingVo row) {
                // The leave line joins type and day count, for example "请假：病假  2天"; an
                // other-matter row shows only its title.
                return isQingJia() ? "请假：" + row.getType() + "  " + row.getDays() + "天" : "事项：" + row.getTitle();
            }

            @Override
            protected String secondLine(ShenQingVo row) {
                // proposer(...) is inherited from ShenPiRowAdapter and comes before the state and
                // send time.
                return proposer(row.getProposer(), row.getDept()) + row.getState() + "  " + row.getSendTime();
            }
        };
    }

    @Override
    protected void open(ShenQingVo row) {
        Intent intent = new Intent(getContext(), ShenQingShenPiProgressActivity.class);
        intent.putExtra("action", isQingJia() ? "qj_progress" : "sx_progress");
        intent.putExtra("id", row.getId());
        // The approver is the current user and isxs is true. ShenQingMainActivity sends "" and
        // false for the applicant's own view of the same progress screen.
        intent.putExtra("approverId", currentUserId());
        intent.putExtra("type", isQingJia() ? 1 : 0);
        intent.putExtra("isxs", true);
        // The whole row goes along as "data" so the progress screen can show it without fetching
        // it again.
        intent.putExtra("data", row);
        startActivity(intent);
    }
}
