/*
 * Caches the type, number, date and product-count views of one record row so an adapter can fill
 * them without repeated lookups.
 */
package com.ixlevel.work.khda.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class RecordViewHolder {

    private LinearLayout productLayout;
    private TextView typeText, numberText, dateText;
    private TextView productNumberText;

    public RecordViewHolder(View view) {
        typeText = (TextView) view.findViewById(R.id.tv_type);
        productLayout = (LinearLayout) view.findViewById(R.id.ll_cp);
        // This lookup runs inside ll_cp, so tv_cp_msg_number must sit within that layout or the
        // field is null.
        productNumberText = (TextView) productLayout.findViewById(R.id.tv_cp_msg_number);
        numberText = (TextView) view.findViewById(R.id.tv_num);
        dateText = (TextView) view.findViewById(R.id.tv_date);
    }

    public TextView getDateText() {
        return dateText;
    }

    public TextView getNumberText() {
        return numberText;
    }

    public LinearLayout getProductLayout() {
        return productLayout;
    }

    public TextView getTypeText() {
        return typeText;
    }

    public TextView getProductNumberText() {
        return productNumberText;
    }
}
