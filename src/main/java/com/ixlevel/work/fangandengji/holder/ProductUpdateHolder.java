/*
 * Caches the display texts and the update button of one product row shown for editing. Compared
 * with ProductSummaryHolder, this row adds a zs text, a separate product name for the fenxianghui
 * product, and spec text found under a different id. The constructor performs every lookup once,
 * and the getters return the stored widgets.
 */
package com.ixlevel.work.fangandengji.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class ProductUpdateHolder {

    private TextView typeText;
    private TextView productNameText;
    private TextView numText;
    private TextView priceText;
    private TextView zsText;
    private TextView allPriceText;
    private TextView zxclgsText;
    private TextView zxjeText;
    private TextView clggText;

    private Button updateButton;
    /**
     * Separate from productNameText, so callers can show a regular product name and a fenxianghui
     * product name in two different places in the row.
     */
    private TextView productNameFxhText;

    public TextView getProductNameFxhText() {
        return productNameFxhText;
    }

    public Button getUpdateButton() {
        return updateButton;
    }

    public TextView getClggText() {
        return clggText;
    }

    public TextView getPriceText() {
        return priceText;
    }

    public TextView getTypeText() {
        return typeText;
    }

    public TextView getNumText() {
        return numText;
    }

    public TextView getZxclgsText() {
        return zxclgsText;
    }

    public TextView getZxjeText() {
        return zxjeText;
    }

    public TextView getZsText() {
        return zsText;
    }

    public TextView getAllPriceText() {
        return allPriceText;
    }

    public TextView getProductNameText() {
        return productNameText;
    }

    public ProductUpdateHolder(View view) {
        typeText = (TextView) view.findViewById(R.id.tv_display_type);
        productNameText = (TextView) view.findViewById(R.id.tv_display_product_name);
        // A layout without tv_display_product_name_fxh leaves this field null, so callers that use
        // it must have that id in the row layout.
        productNameFxhText = (TextView) view.findViewById(R.id.tv_display_product_name_fxh);
        numText = (TextView) view.findViewById(R.id.tv_display_num);
        priceText = (TextView) view.findViewById(R.id.tv_display_price);
        zsText = (TextView) view.findViewById(R.id.tv_display_zs);
        allPriceText = (TextView) view.findViewById(R.id.tv_display_all_price);
        zxclgsText = (TextView) view.findViewById(R.id.tv_display_zxclgs);
        zxjeText = (TextView) view.findViewById(R.id.tv_display_zxje);
        // Looked up by tv_clgg rather than a tv_display_ id, so the row layout has to supply that
        // exact id for the spec text.
        clggText = (TextView) view.findViewById(R.id.tv_clgg);
        updateButton = (Button) view.findViewById(R.id.btn_update_product);
    }
}
