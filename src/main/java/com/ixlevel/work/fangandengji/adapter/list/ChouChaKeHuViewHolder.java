/*
 * Holds the five TextViews of one customer row, found by id once at inflation. It is kept as the
 * row's tag so ChouChaKeHuAdapter.getView can rebind a recycled row through these getters.
 */
package com.ixlevel.work.fangandengji.adapter.list;

import android.view.View;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class ChouChaKeHuViewHolder {

    private TextView khmcText, clmcText, dateText,addressText,statusText;

    public ChouChaKeHuViewHolder(View itemView) {
        khmcText = itemView.findViewById(R.id.tv_khmc);
        clmcText = itemView.findViewById(R.id.tv_clmc);
        dateText = itemView.findViewById(R.id.tv_date);
        addressText=itemView.findViewById(R.id.tv_address);
        // This status view is the one getView switches between VISIBLE and GONE, so the layout may
        // declare it in either state.
        statusText=itemView.findViewById(R.id.tv_zbzt);
    }

    public TextView getStatusText() {
        return statusText;
    }

    public TextView getAddressText() {
        return addressText;
    }

    public TextView getKhmcText() {
        return khmcText;
    }

    public TextView getClmcText() {
        return clmcText;
    }

    public TextView getDateText() {
        return dateText;
    }
}
