/*
 * The approval list for price applications. It loads unhandled rows from the shared approval
 * endpoint and draws them with an inline adapter. A tap fetches "jg_detail" through loadDetail and
 * shows a dialog that puts the detail's original price next to the row's requested price, with the
 * approval steps.
 */
package com.ixlevel.work.shenpi.fragment;

import com.ixlevel.domain.RequestVo;
import com.ixlevel.work.shenpi.adapter.ShenPiRowAdapter;
import com.ixlevel.work.shenqing.domain.JiaGeListServerDataInfoVo;
import com.ixlevel.work.shenqing.domain.JiageShowInfo;
import com.ixlevel.work.shenqing.parser.JiaGeListServerDataInfoParser;
import com.ixlevel.work.shenqing.parser.JiageShowInfoParser;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 需要我审批的价格申请；点开在对话框里看它的详情和审批步骤。
 */
public class PriceApprovalFragment extends ApprovalListFragment<JiaGeListServerDataInfoVo.DataBean> {

    @Override
    protected RequestVo request(RequestParams params) {
        // Only action and msid are added; page and size come from the base class.
        params.put("action", "jg_my_approval_unhandled");
        params.put("msid", currentUserId());
        return new RequestVo(APPROVAL_URL, params, new JiaGeListServerDataInfoParser());
    }

    @Override
    protected List<JiaGeListServerDataInfoVo.DataBean> rows(Object result) {
        return ((JiaGeListServerDataInfoVo) result).getData();
    }

    @Override
    protected boolean hasNext(Object result) {
        return ((JiaGeListServerDataInfoVo) result).isHasNext();
    }

    @Override
    protected ShenPiRowAdapter<JiaGeListServerDataInfoVo.DataBean> createAdapter() {
        // An anonymous adapter that defines only the two display lines.
        return new ShenPiRowAdapter<JiaGeListServerDataInfoVo.DataBean>(getContext(), null, true) {
            @Override
            protected String firstLine(JiaGeListServerDataInfoVo.DataBean row) {
                // The first line joins customer, product and requested price, for example "价格：某公司
                // 某产品  ￥12".
                return "价格：" + row.getCustomer() + "  " + row.getProduct() + "  ￥" + row.getPrice();
            }

            @Override
            protected String secondLine(JiaGeListServerDataInfoVo.DataBean row) {
                // The same second line as the other approval lists: proposer, state, then send
                // time.
                return proposer(row.getProposer(), row.getDept()) + row.getState() + "  " + row.getSendTime();
            }
        };
    }

    @Override
    protected void open(final JiaGeListServerDataInfoVo.DataBean row) {
        // The lambda is reached only on success, so the cast to JiageShowInfo is not guarded.
        loadDetail("jg_detail", row.getId(), new JiageShowInfoParser(), (result, resultCode) -> {
            JiageShowInfo show = (JiageShowInfo) result;
            // Old price, remark and steps come from the detail; customer, product, requested price
            // and state come from the list row.
            showDetail("价格审批", "申请人：" + row.getProposer() + "\n客户：" + row.getCustomer() + "\n产品：" + row.getProduct()
                    + "\n原价：￥" + show.getOldPrice() + "\n申请价：￥" + row.getPrice() + "\n备注：" + show.getRemark()
                    + "\n状态：" + row.getState(), show.getStateInfo());
        });
    }
}
