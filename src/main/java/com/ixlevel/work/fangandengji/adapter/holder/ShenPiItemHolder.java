/*
 * Holds the seven text views of one list row, found once when the holder is made. Later binds read
 * them through the getters without searching the row again. The getters always return the same
 * view objects, and nothing here sets any text.
 */
package com.ixlevel.work.fangandengji.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

/**
 * 抽查审批列表行（chou_cha_shen_pi_list_item_layout）的视图
 */
public class ShenPiItemHolder {
    private TextView fanNameView;
    private TextView jxsNameView;
    private TextView addressView;
    private TextView dateView;
    private TextView projectLeaderView;
    private TextView fahView;
    private TextView statusView;

    /**
     * itemView must be a row that contains these ids. findViewById returns null for a missing id,
     * and the matching getter then returns null.
     */
    public ShenPiItemHolder(View itemView) {
        fanNameView = (TextView) itemView.findViewById(R.id.tv_fnmc);
        jxsNameView = (TextView) itemView.findViewById(R.id.tv_jxsmc);
        addressView = (TextView) itemView.findViewById(R.id.tv_address);
        dateView = (TextView) itemView.findViewById(R.id.tv_date);
        projectLeaderView = (TextView) itemView.findViewById(R.id.tv_xmfzr);
        fahView = (TextView) itemView.findViewById(R.id.tv_fah);
        statusView = (TextView) itemView.findViewById(R.id.tv_status);
    }

    public TextView getFanNameView() {
        return fanNameView;
    }

    public TextView getJxsNameView() {
        return jxsNameView;
    }

    public TextView getAddressView() {
        return addressView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getProjectLeaderView() {
        return projectLeaderView;
    }

    public TextView getFahView() {
        return fahView;
    }

    public TextView getStatusView() {
        return statusView;
    }
}
