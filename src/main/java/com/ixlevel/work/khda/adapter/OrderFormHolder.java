/*
 * Holds the views of one order-form block found under ll_di_dui_content, along with the state
 * behind them: the chosen products, the chosen type and the last validation result. The
 * constructor wires the type spinner to an IdTextAdapter with the platform's simple spinner
 * layouts. Callers set the products and the IDText, then call validate, which on success builds
 * the string that getResult returns.
 */
package com.ixlevel.work.khda.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.ExpandGridView;
import com.ixlevel.work.fangandengji.adapter.IdTextAdapter;
import com.ixlevel.work.fangandengji.domain.IDText;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class OrderFormHolder {

    private boolean enabled = true;

    private LinearLayout contentLayout;
    private Spinner typeSpinner;
    private LinearLayout productLayout;
    private TextView productNumberText;
    private EditText quantityEdit;
    private LinearLayout dateLayout;
    private TextView dateText;
    private ExpandGridView imageGrid;
    private IdTextAdapter spinnerAdapter;
    private List<ProductVo> products;
    public IDText idText;
    /**
     * Null until validate first succeeds; a failed validate leaves the previous value in place.
     */
    public StringBuilder resultBuilder;
    private Button deleteButton;

    public OrderFormHolder(View view) {
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_di_dui_content);
        // Every lookup after the first searches inside contentLayout. Two lookups go deeper, into
        // productLayout and dateLayout, so those ids must be nested that way in the layout.
        typeSpinner = (Spinner) contentLayout.findViewById(R.id.ddlx_spinner);
        productLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_cp);
        productNumberText = (TextView) productLayout.findViewById(R.id.tv_cp_msg_number);
        quantityEdit = (EditText) contentLayout.findViewById(R.id.et_ddsl);
        dateLayout = (LinearLayout) contentLayout.findViewById(R.id.ll_ddsj);
        dateText = (TextView) dateLayout.findViewById(R.id.tv_ddsj_msg);
        imageGrid = (ExpandGridView)contentLayout.findViewById(R.id.img_dd_list_GV);
        deleteButton = (Button) contentLayout.findViewById(R.id.btn_delete);

        spinnerAdapter = new IdTextAdapter(null, view.getContext(), android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public StringBuilder getResult() {
        return resultBuilder;
    }

    /**
     * Fails when products are null or empty, or when no type with a non-empty id is chosen.
     */
    public boolean validate() {
        //产品不能为空
        if (products == null || products.isEmpty()) {
            return false;
        }
        //类型不能为空
        IDText idText = getIdText();
        if (idText == null) {
            return false;
        }
        if (TextUtils.isEmpty(idText.getId())) {
            return false;
        }
        // TreeSet sorts the product ids and drops duplicates, so every pid must be non-null or add
        // throws.
        Set<String> set = new TreeSet<String>();
        for (ProductVo vo : products) {
            set.add(vo.getPid());
        }
        // The result is the type id followed by the sorted distinct pids. For example, type id 5
        // with pids b, a, b gives 5[a, b], so forms with the same type and product set give equal
        // strings.
        resultBuilder = new StringBuilder();
        resultBuilder.append(idText.getId()).append(Arrays.toString(set.toArray()));
        return true;
    }

    public LinearLayout getDateLayout() {
        return dateLayout;
    }

    public TextView getDateText() {
        return dateText;
    }

    public List<ProductVo> getProducts() {
        return products;
    }

    public void setProducts(List<ProductVo> products) {
        this.products = products;
    }

    public IDText getIdText() {
        return idText;
    }

    public void setIdText(IDText idText) {
        this.idText = idText;
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    public IdTextAdapter getSpinnerAdapter() {
        return spinnerAdapter;
    }

    public LinearLayout getProductLayout() {
        return productLayout;
    }

    public Spinner getTypeSpinner() {
        return typeSpinner;
    }

    public EditText getQuantityEdit() {
        return quantityEdit;
    }

    public TextView getProductNumberText() {
        return productNumberText;
    }
}
