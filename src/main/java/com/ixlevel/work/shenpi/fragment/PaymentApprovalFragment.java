/*
 * The approval list for payment applications. Rows come from the shared approval endpoint and are
 * drawn by an inline ShenPiRowAdapter. A tap does not open a new screen: it fetches the
 * "hk_detail" record through loadDetail and shows a dialog that combines list fields with detail
 * fields and the approval steps.
 */
package com.ixlevel.work.shenpi.fragment;

import com.ixlevel.domain.RequestVo;
import com.ixlevel.work.shenpi.adapter.ShenPiRowAdapter;
import com.ixlevel.work.shenqing.domain.HuoKuanServerDataVo;
import com.ixlevel.work.shenqing.domain.HuoKuanItemShowVo;
import com.ixlevel.work.shenqing.parser.HuoKuanServerDataParser;
import com.ixlevel.work.shenqing.parser.HuoKuanItemShowParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 需要我审批的货款申请；点开在对话框里看它的详情和审批步骤。
 */
public class PaymentApprovalFragment extends ApprovalListFragment<HuoKuanServerDataVo.DataBean> {

    @Override
    protected RequestVo request(RequestParams params) {
        // Only action and msid are added; page and size come from the base class.
        params.put("action", "hk_my_approval_unhandled");
        params.put("msid", currentUserId());
        return new RequestVo(APPROVAL_URL, params, new HuoKuanServerDataParser());
    }

    @Override
    protected List<HuoKuanServerDataVo.DataBean> rows(Object result) {
        return ((HuoKuanServerDataVo) result).getData();
    }

    @Override
    protected boolean hasNext(Object result) {
        return ((HuoKuanServerDataVo) result).isHasNext();
    }

    @Override
    protected ShenPiRowAdapter<HuoKuanServerDataVo.DataBean> createAdapter() {
        // An anonymous adapter; only the two text lines are defined here, and row layout and data
        // handling stay in ShenPiRowAdapter.
        return new ShenPiRowAdapter<HuoKuanServerDataVo.DataBean>(getContext(), null, true) {
            @Override
            protected String firstLine(HuoKuanServerDataVo.DataBean row) {
                // The first line is the customer and amount, for example "货款：某公司  ￥5000"; money is
                // shown as it arrives.
                return "货款：" + row.getCustomer() + "  ￥" + row.getMoney();
            }

            @Override
            protected String secondLine(HuoKuanServerDataVo.DataBean row) {
                return proposer(row.getProposer(), row.getDept()) + row.getState() + "  " + row.getSendTime();
            }
        };
    }

    @Override
    protected void open(final HuoKuanServerDataVo.DataBean row) {
        // The callback runs only after a good detail response, because loadDetail has already
        // dealt with failures and closed the dialog.
        loadDetail("hk_detail", row.getId(), new HuoKuanItemShowParser(), (result, resultCode) -> {
            HuoKuanItemShowVo show = (HuoKuanItemShowVo) result;
            // Applicant, customer, amount and state come from the list row, while the payment
            // method, remark and steps come from the fetched detail.
            showDetail("货款审批", "申请人：" + row.getProposer() + "\n客户：" + row.getCustomer() + "\n金额：￥" + row.getMoney()
                    + "\n付款方式：" + show.getPayType() + "\n备注：" + show.getRemark() + "\n状态：" + row.getState(), show.getStateInfo());
        });
    }
}
