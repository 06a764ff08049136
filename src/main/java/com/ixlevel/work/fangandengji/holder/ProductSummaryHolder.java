/*
 * Caches the read-only text fields of one product summary row and its update button. The fields
 * cover type, name, count, price, total, khxl, zxclgs, zxje and spec. The constructor finds every
 * widget once. Callers then fill the texts and attach a listener to the button through the
 * getters; the class itself has no logic.
 */
package com.ixlevel.work.fangandengji.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

public class ProductSummaryHolder {

    private TextView typeText;
    private TextView productNameText;
    private TextView numText;
    private TextView priceText;
    private TextView allPriceText;
    private TextView khxlText;
    private TextView zxclgsText;
    private TextView zxjeText;
    private TextView guigeText;

    public Button getUpdateButton() {
        return updateButton;
    }

    /**
     * Declared after its getter. Field order does not matter to methods in Java, and the
     * constructor assigns this field like the others.
     */
    private Button updateButton;

    public TextView getGuigeText() {
        return guigeText;
    }

    public TextView getZxjeText() {
        return zxjeText;
    }

    public TextView getNumText() {
        return numText;
    }

    public TextView getAllPriceText() {
        return allPriceText;
    }

    public TextView getZxclgsText() {
        return zxclgsText;
    }

    public TextView getProductNameText() {
        return productNameText;
    }

    public TextView getKhxlText() {
        return khxlText;
    }

    public TextView getTypeText() {
        return typeText;
    }

    public TextView getPriceText() {
        return priceText;
    }

    /**
     * Each lookup searches only this row's view tree, and a missing id leaves its getter returning
     * null.
     */
    public ProductSummaryHolder(View view) {
        typeText = (TextView) view.findViewById(R.id.tv_display_type);
        productNameText = (TextView) view.findViewById(R.id.tv_display_product_name);
        numText = (TextView) view.findViewById(R.id.tv_display_num);
        priceText = (TextView) view.findViewById(R.id.tv_display_price);
        allPriceText = (TextView) view.findViewById(R.id.tv_display_all_price);
        khxlText = (TextView) view.findViewById(R.id.tv_display_khxl);
        zxclgsText = (TextView) view.findViewById(R.id.tv_display_zxclgs);
        zxjeText = (TextView) view.findViewById(R.id.tv_display_zxje);
        guigeText = (TextView) view.findViewById(R.id.tv_display_guige);
        updateButton = (Button) view.findViewById(R.id.btn_update_product);
    }
}
