/*
 * Looks up the six text views of one ChouCha list row once, right after inflation. It exposes them
 * through getters, so ChouChaAdapter can rebind a recycled row without searching the view tree
 * again.
 */
package com.ixlevel.work.fangandengji.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class ChouChaHolder {

    private TextView fanNameView;
    private TextView dateView;
    private TextView jxsNameView;
    private TextView projectLeaderView;
    private TextView statusView;
    private TextView fahView;
    /**
     * Every id must exist in the inflated layout. Otherwise the matching getter returns null and
     * the adapter's setText call on it fails.
     */
    public ChouChaHolder(View itemView) {
        fanNameView = (TextView)itemView.findViewById(R.id.tv_fnmc);
        dateView = (TextView)itemView.findViewById(R.id.tv_date);
        jxsNameView = (TextView)itemView.findViewById(R.id.tv_jxsmc);
        projectLeaderView = (TextView)itemView.findViewById(R.id.tv_xmfzr);
        statusView = (TextView)itemView.findViewById(R.id.tv_status);
        fahView = (TextView)itemView.findViewById(R.id.tv_fah);

    }

    public TextView getFahView() {
        return fahView;
    }

    public TextView getStatusView() {
        return statusView;
    }

    public TextView getDateView() {
        return dateView;
    }

    public TextView getJxsNameView() {
        return jxsNameView;
    }

    public TextView getFanNameView() {
        return fanNameView;
    }

    public TextView getProjectLeaderView() {
        return projectLeaderView;
    }
}
