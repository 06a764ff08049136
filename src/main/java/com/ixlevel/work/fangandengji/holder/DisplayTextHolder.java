/*
 * Caches the seven TextViews of a read-only display row, so callers fill in type, date, product,
 * spec, price, actual count and the mzxs value through getters. All lookups happen once in the
 * constructor, and a getter returns null if the layout lacks that id.
 */
package com.ixlevel.work.fangandengji.holder;

import android.view.View;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class DisplayTextHolder {

    private TextView typeText;
    private TextView dateText;
    private TextView productNameText;
    private TextView guigeText;
    private TextView priceText;
    private TextView actualCountText;
    private TextView mzxsText;

    public TextView getMzxsText() {
        return mzxsText;
    }

    public TextView getTypeText() {
        return typeText;
    }

    public TextView getDateText() {
        return dateText;
    }

    public TextView getProductNameText() {
        return productNameText;
    }

    public TextView getGuigeText() {
        return guigeText;
    }

    public TextView getPriceText() {
        return priceText;
    }

    public TextView getActualCountText() {
        return actualCountText;
    }

    /**
     * Lookups are scoped to the given view, so when several rows share the same ids, each holder
     * resolves only its own row's widgets.
     */
    public DisplayTextHolder(View view) {

        typeText = (TextView) view.findViewById(R.id.tv_display_type);
        dateText = (TextView) view.findViewById(R.id.tv_display_date);
        productNameText = (TextView) view.findViewById(R.id.tv_display_product_name);
        guigeText = (TextView) view.findViewById(R.id.tv_display_guige);
        priceText = (TextView) view.findViewById(R.id.tv_display_price);
        actualCountText = (TextView) view.findViewById(R.id.tv_display_sjclsl);
        mzxsText = (TextView)view.findViewById(R.id.tv_display_mzxs);
    }
}
