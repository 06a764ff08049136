/*
 * Caches the views of one plan row, ten TextViews and two LinearLayouts, found once at inflation.
 * FangAnAdapter.getView can then refill a recycled row through the getters. The state text is
 * located inside its container rather than across the whole row.
 */
package com.ixlevel.work.fangandengji.adapter.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class FangAnViewHolder {

    private TextView fnmcText, dateText, jxsmcText, falxText ,cllxNameText, hdsjShowText,spztText,addressText,stateText,fahText;
    /**
     * zxwcButton is the clickable operate control and llSpzt is the container that holds the state
     * text.
     */
    private LinearLayout zxwcButton,llSpzt;

    public FangAnViewHolder(View itemView) {
        fnmcText = itemView.findViewById(R.id.tv_fnmc);
        dateText = itemView.findViewById(R.id.tv_date);
        jxsmcText = itemView.findViewById(R.id.tv_jxsmc);
        falxText = itemView.findViewById(R.id.tv_falx);
        cllxNameText=itemView.findViewById(R.id.tv_cllxName);
        hdsjShowText=itemView.findViewById(R.id.tv_hdsjShow);
        llSpzt = itemView.findViewById(R.id.ll_spzt);
        // tv_spzt is searched only inside ll_spzt, so the layout must nest it there. If ll_spzt is
        // absent, llSpzt is null and this line throws a NullPointerException.
        spztText = llSpzt.findViewById(R.id.tv_spzt);
        addressText = itemView.findViewById(R.id.tv_address);
        stateText = itemView.findViewById(R.id.tv_state);
        // The operate control is a LinearLayout, so the adapter makes a whole container clickable
        // rather than a Button widget.
        zxwcButton=itemView.findViewById(R.id.btn_zxwc);
        fahText=itemView.findViewById(R.id.tv_fah);
    }

    public TextView getFahText() {
        return fahText;
    }

    public TextView getDateText() {
        return dateText;
    }

    public TextView getCllxNameText() {
        return cllxNameText;
    }

    public TextView getSpztText() {
        return spztText;
    }

    public LinearLayout getZxwcButton() {
        return zxwcButton;
    }

    public TextView getAddressText() {
        return addressText;
    }

    public TextView getFalxText() {
        return falxText;
    }

    public TextView getHdsjShowText() {
        return hdsjShowText;
    }

    public TextView getJxsmcText() {
        return jxsmcText;
    }

    public TextView getFnmcText() {
        return fnmcText;
    }
}
