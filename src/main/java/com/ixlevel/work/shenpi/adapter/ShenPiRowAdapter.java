/*
 * Gives approval lists one shared row layout: subclasses supply only the text of each line, and
 * getView puts it into item_two_line_worksb.
 */
package com.ixlevel.work.shenpi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlevel.adapter.ListDataAdapter;
import com.ixlevel.jiuheproject.R;

import java.util.List;

/**
 * 审批列表的行：第一行是申请的内容，第二行是申请人（审批人看时）、状态和时间。
 */
public abstract class ShenPiRowAdapter<T> extends ListDataAdapter<T> {
    /** 审批人看的列表，行里显示申请人 */
    protected final boolean isShenPi;

    public ShenPiRowAdapter(Context context, List<T> rows, boolean isShenPi) {
        // The base gets no list here; rows go in through setData only after isShenPi is set.
        super(context, null, true);
        this.isShenPi = isShenPi;
        setData(rows);
    }

    protected abstract String firstLine(T row);

    protected abstract String secondLine(T row);

    /** 审批人看时第二行前面的申请人 */
    protected String proposer(String name, String dept) {
        // Name A and dept B give "申请人：A（B）  " for approvers and "" otherwise, so secondLine can
        // always prepend the result.
        return isShenPi ? "申请人：" + name + "（" + dept + "）  " : "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a view only when there is none to recycle; both lines are rewritten every time,
        // so a recycled row shows its new position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_two_line_worksb, parent, false);
        }
        T row = data.get(position);
        ((TextView) convertView.findViewById(R.id.tv_line1_worksb)).setText(firstLine(row));
        ((TextView) convertView.findViewById(R.id.tv_line2_worksb)).setText(secondLine(row));
        return convertView;
    }
}
