/*
 * Renders one two-line row per approval step from the list held by ListDataAdapter. The first line
 * joins the approver and the state, and the second joins the time with any opinion.
 */
package com.ixlevel.work.shenqing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.shenqing.domain.StateInfo;

import java.util.List;

/**
 * 审批步骤：审批人和状态，时间和意见。
 */
public class ApprovalStateAdapter extends ListDataAdapter<StateInfo> {

    public ApprovalStateAdapter(Context context, List<StateInfo> states) {
        super(context, states, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        StateInfo state = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(state.getName() + "：" + state.getState());
        String time = TextUtils.isEmpty(state.getTime()) ? "" : state.getTime();
        // An empty opinion drops its label entirely; e.g. time "09:00" with opinion "同意" gives
        // "09:00  意见：同意", and an empty time leaves just the opinion part.
        String opinion = TextUtils.isEmpty(state.getOpinion()) ? "" : "  意见：" + state.getOpinion();
        ((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText(time + opinion);
        return convertView;
    }
}
