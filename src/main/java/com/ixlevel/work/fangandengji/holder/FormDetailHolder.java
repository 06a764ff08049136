/*
 * Caches the widgets of one editable detail row: two type spinners, the product area, three amount
 * inputs, an amount text, a check box, a delete button and a spec text. The row also carries a
 * list of FenXiangHuiProductBean that callers attach and read back. The class only performs
 * lookups and stores references; it has no logic.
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

import java.util.List;

public class FormDetailHolder {

    private Spinner typeSpinner;
    private Spinner childTypeSpinner;

    private TextView productNumberText;
    private EditText salesEdit;
    private EditText processEdit;
    private EditText overheadEdit;
    private TextView fajeText;

    private Button deleteButton;
    private CheckBox qzCheckBox;
    private LinearLayout typeLayout;
    private LinearLayout childTypeLayout;
    private LinearLayout productLayout;

    private TextView guigeText;
    /**
     * Null until setFxhProductList runs. The setter keeps the passed reference, so later changes
     * the caller makes to that list show through the getter.
     */
    private List<FenXiangHuiProductBean> fxhProductList;

    public List<FenXiangHuiProductBean> getFxhProductList() {
        return fxhProductList;
    }

    public void setFxhProductList(List<FenXiangHuiProductBean> fxhProductList) {
        this.fxhProductList = fxhProductList;
    }

    public LinearLayout getProductLayout() {
        return productLayout;
    }

    public Spinner getChildTypeSpinner() {
        return childTypeSpinner;
    }

    public TextView getProductNumberText() {
        return productNumberText;
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    public EditText getProcessEdit() {
        return processEdit;
    }

    public EditText getSalesEdit() {
        return salesEdit;
    }

    public CheckBox getQzCheckBox() {
        return qzCheckBox;
    }

    public Spinner getTypeSpinner() {
        return typeSpinner;
    }

    public TextView getFajeText() {
        return fajeText;
    }

    public EditText getOverheadEdit() {
        return overheadEdit;
    }

    public FormDetailHolder(View view) {
        typeLayout = (LinearLayout) view.findViewById(R.id.ll_cllx);
        childTypeLayout = (LinearLayout) view.findViewById(R.id.ll_cllx_child);
        // The two layouts must be found before the spinners, because the spinner lookups search
        // only inside their layouts. If ll_cllx or ll_cllx_child is absent, the layout is null and
        // this lookup throws a NullPointerException.
        typeSpinner = (Spinner) typeLayout.findViewById(R.id.spinnerFalx);
        childTypeSpinner = (Spinner) childTypeLayout.findViewById(R.id.spinnerFalx_child);
        productLayout = (LinearLayout) view.findViewById(R.id.ll_clcp);
        processEdit = (EditText) view.findViewById(R.id.et_clgs);
        overheadEdit = (EditText) view.findViewById(R.id.et_gyfy);
        salesEdit = (EditText) view.findViewById(R.id.et_xlkh);
        fajeText = (TextView) view.findViewById(R.id.tv_faje);
        qzCheckBox = (CheckBox) view.findViewById(R.id.cb_qz);
        deleteButton = (Button) view.findViewById(R.id.btn_delete);
        productNumberText = (TextView) view.findViewById(R.id.tv_cl_msg_number);
        // The cast to TextView holds whether the widget is a TextView or an EditText, since
        // EditText extends TextView.
        guigeText = (TextView) view.findViewById(R.id.et_display_gui_ge);
    }

    public TextView getGuigeText() {
        return guigeText;
    }
}
