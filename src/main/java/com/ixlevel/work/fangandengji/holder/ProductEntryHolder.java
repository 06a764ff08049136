/*
 * Caches the widgets of one product entry row. The row holds a type spinner, a product area with a
 * count text, inputs for zs, mzxs, zfy and spec, an amount text, a check box, a delete button, and
 * a second product area with its own count text for the fenxianghui entry. Callers attach a
 * ProductVo list and a FenXiangHuiProductBean list to the row; the holder only stores these
 * references.
 */
package com.ixlevel.work.fangandengji.holder;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.work.sale.domain.FenXiangHuiProductBean;
import com.ixlevel.work.sale.domain.ProductVo;

import java.util.ArrayList;

public class ProductEntryHolder {

    private Spinner typeSpinner;

    private TextView productNumberText;
    private EditText zsEdit;
    private EditText mzxsEdit;
    private EditText zfyEdit;
    private TextView fajeText;

    private Button deleteButton;
    private CheckBox qzCheckBox;
    private LinearLayout typeLayout;
    private LinearLayout productLayout;
    /**
     * Null until setProductList runs, and it holds exactly the list that was passed in.
     */
    private ArrayList<ProductVo> productList;

    /* 分享会 */
    private LinearLayout fxhProductLayout;
    private TextView fxhProductNumberText;
    /**
     * Kept apart from productList, so one row can hold both a regular product selection and a
     * fenxianghui product selection at once.
     */
    private ArrayList<FenXiangHuiProductBean> fxhProductList;
    private EditText clggEdit;

    public LinearLayout getFxhProductLayout() {
        return fxhProductLayout;
    }


    public ArrayList<FenXiangHuiProductBean> getFxhProductList() {
        return fxhProductList;
    }

    public void setFxhProductList(ArrayList<FenXiangHuiProductBean> fxhProductList) {
        this.fxhProductList = fxhProductList;
    }

    public TextView getFxhProductNumberText() {
        return fxhProductNumberText;
    }

    public EditText getClggEdit() {
        return clggEdit;
    }

    public TextView getProductNumberText() {
        return productNumberText;
    }

    public Spinner getTypeSpinner() {
        return typeSpinner;
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    public LinearLayout getProductLayout() {
        return productLayout;
    }

    public TextView getFajeText() {
        return fajeText;
    }

    public CheckBox getQzCheckBox() {
        return qzCheckBox;
    }

    public EditText getMzxsEdit() {
        return mzxsEdit;
    }

    public EditText getZsEdit() {
        return zsEdit;
    }

    public EditText getZfyEdit() {
        return zfyEdit;
    }

    public ProductEntryHolder(View view) {
        typeLayout = (LinearLayout) view.findViewById(R.id.ll_cllx);
        // The spinner is searched only inside typeLayout, so typeLayout has to be found first. If
        // ll_cllx is missing, this call throws a NullPointerException.
        typeSpinner = (Spinner) typeLayout.findViewById(R.id.spinnerFalx);
        productLayout = (LinearLayout) view.findViewById(R.id.ll_clcp);
        // Found inside productLayout, so this text must sit below ll_clcp. The fenxianghui count
        // text is looked up across the whole row instead.
        productNumberText = (TextView) productLayout.findViewById(R.id.tv_cl_msg_number);
        mzxsEdit = (EditText) view.findViewById(R.id.et_mzxs);
        zfyEdit = (EditText) view.findViewById(R.id.et_zfy);
        zsEdit = (EditText) view.findViewById(R.id.et_zs);
        fajeText = (TextView) view.findViewById(R.id.tv_faje);
        qzCheckBox = (CheckBox) view.findViewById(R.id.cb_qz);
        deleteButton = (Button) view.findViewById(R.id.btn_delete);
        clggEdit = (EditText) view.findViewById(R.id.et_clgg);
        fxhProductLayout = (LinearLayout) view.findViewById(R.id.ll_clcp_fxh);
        fxhProductNumberText = (TextView) view.findViewById(R.id.tv_cl_msg_number_fxh);
    }


    public void setProductList(ArrayList<ProductVo> productList) {
        this.productList = productList;
    }

    public ArrayList<ProductVo> getProductList() {
        return productList;
    }
}
