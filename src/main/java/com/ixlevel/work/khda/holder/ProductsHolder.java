/*
 * Wraps the product-display and display-spec edit area of a view, looking up its containers and
 * message texts once and handing them out through getters so callers can fill or toggle them.
 */
package com.ixlevel.work.khda.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;

/**
 * holder，封装信息
 */
public class ProductsHolder {
    private LinearLayout clggEditLayout;
    private LinearLayout clggEditInner;
    private TextView clggEditMsg;
    private LinearLayout displayProductsLayout;
    private TextView productsMsg;

    /**
     * ll_clgg_edit is found first and the other four views are searched only inside it, so they
     * must be its descendants; if it is missing, the constructor throws a NullPointerException.
     */
    public ProductsHolder(View convertView) {
        clggEditLayout = (LinearLayout) convertView
                .findViewById(R.id.ll_clgg_edit);
        clggEditInner = (LinearLayout) clggEditLayout
                .findViewById(R.id.ll_clgg_edit_inner);
        clggEditMsg = (TextView) clggEditLayout
                .findViewById(R.id.tv_cl_edit_msg);
        displayProductsLayout = (LinearLayout) clggEditLayout
                .findViewById(R.id.ll_display_products);
        productsMsg = (TextView) clggEditLayout
                .findViewById(R.id.tv_products_msg);
    }

    public LinearLayout getClggEditLayout() {
        return clggEditLayout;
    }


    public LinearLayout getClggEditInner() {
        return clggEditInner;
    }

    public TextView getClggEditMsg() {
        return clggEditMsg;
    }

    public LinearLayout getDisplayProductsLayout() {
        return displayProductsLayout;
    }

    public TextView getProductsMsg() {
        return productsMsg;
    }

}
