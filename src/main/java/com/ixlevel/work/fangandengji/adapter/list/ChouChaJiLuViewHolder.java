/*
 * Caches the seven TextViews of one check-record row, looked up by id once when the row is
 * inflated. ChouChaJiLuAdapter.getView can then refill a recycled row through these getters
 * without searching the view tree again.
 */
package com.ixlevel.work.fangandengji.adapter.list;

import android.view.View;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class ChouChaJiLuViewHolder {
    private TextView planNameText, dateText, distributorText, stateText, addressText, chargeText, planNoText;

    /**
     * itemView must be the root of the inflated row, since every id is searched beneath it; a
     * missing id leaves that field null and its getter returns null.
     */
    public ChouChaJiLuViewHolder(View itemView) {
        planNameText = itemView.findViewById(R.id.tv_fnmc);
        dateText = itemView.findViewById(R.id.tv_date);
        distributorText = itemView.findViewById(R.id.tv_jxsmc);
        stateText = itemView.findViewById(R.id.tv_status);
        addressText = itemView.findViewById(R.id.tv_address);
        chargeText = itemView.findViewById(R.id.tv_fafzr);
        planNoText = itemView.findViewById(R.id.tv_fah);
    }

    public TextView getPlanNoText() {
        return planNoText;
    }

    public TextView getChargeText() {
        return chargeText;
    }

    public TextView getAddressText() {
        return addressText;
    }

    public TextView getDateText() {
        return dateText;
    }

    public TextView getStateText() {
        return stateText;
    }

    public TextView getPlanNameText() {
        return planNameText;
    }

    public TextView getDistributorText() {
        return distributorText;
    }
}
