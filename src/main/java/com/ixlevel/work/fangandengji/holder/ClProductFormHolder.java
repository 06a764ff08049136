/*
 * Holds the widgets of one product form block and adds up the costs of the check rows nested
 * inside it. The constructor looks up every widget by id and binds the unit adapter last. Callers
 * put rows into checkDataLayout through addCheckView, and each row's tag must hold a
 * ChouchaHolder. sumCheckData reads every row's cost field from that tag. The picker dialogs,
 * label and four indices are plain state that callers set and read back; the holder itself never
 * uses them.
 */
package com.ixlevel.work.fangandengji.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixlevel.jiuheproject.R;
import com.ixlevel.widget.StartEndDatePickerDialog;
import com.ixlevel.widget.StartEndDateTimePickerDialog;
import com.ixlevel.work.khbf.adapter.KhLevelAdapter;

import java.math.BigDecimal;

public class ClProductFormHolder {

    private Context context;
    private EditText typeEdit;
    private TextView timeMsgText;
    private EditText productEdit;
    private EditText specEdit;
    private EditText costEdit;
    private EditText actualCountEdit;
    private Spinner actualCountSpinner;
    private LinearLayout checkDataLayout;
    private KhLevelAdapter unitAdapter;
    private Button deleteButton;
    private LinearLayout timeLayout;

    /**
     * Both dialogs stay null until their setters run, so a getter called before that returns null.
     */
    private StartEndDatePickerDialog datePickerDialog;
    private StartEndDateTimePickerDialog dateTimePickerDialog;


    private LinearLayout mzxsLayout;
    private EditText mzxsEdit;

    public StartEndDateTimePickerDialog getDateTimePickerDialog() {
		return dateTimePickerDialog;
	}

	public void setDateTimePickerDialog(
			StartEndDateTimePickerDialog dateTimePickerDialog) {
		this.dateTimePickerDialog = dateTimePickerDialog;
	}


	/**
	 * Walks the rows in checkDataLayout in child order and adds each non-blank cost. With no rows
	 * the result is 0. A child with no tag throws a NullPointerException, and a tag of another
	 * type throws a ClassCastException. Text that is not a number makes new BigDecimal throw a
	 * NumberFormatException.
	 */
	public BigDecimal sumCheckData() {
        int childCount = checkDataLayout.getChildCount();
        // BigDecimal keeps the sum exact. For the entries "12.50", "" and " 3 ", the blank entry
        // is skipped and the sum is 12.50 + 3 = 15.50, with the larger scale of 2 kept.
        BigDecimal sum = new BigDecimal(0);
        for (int i = 0; i < childCount; i++) {
            View childAt = checkDataLayout.getChildAt(i);
            ChouchaHolder holder = (ChouchaHolder) childAt.getTag();
            // Trimming first means whitespace-only input counts as empty and is skipped rather
            // than parsed.
            String moneyStr = holder.getClfyEdit().getText().toString().trim();
            if (!TextUtils.isEmpty(moneyStr)) {
                sum = sum.add(new BigDecimal(moneyStr));
            }
        }
        return sum;
    }

	private void setUpUnitAdapter() {
        unitAdapter = new KhLevelAdapter(context,
				android.R.layout.simple_spinner_item, context.getResources()
				.getStringArray(R.array.item_hexiao_choucha_danwei));
        actualCountSpinner.setAdapter(unitAdapter);
        unitAdapter
				.setDropDownResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public LinearLayout getMzxsLayout() {
        return mzxsLayout;
    }

    public EditText getMzxsEdit() {
        return mzxsEdit;
    }

    public LinearLayout getTimeLayout() {
        return timeLayout;
    }

    public Button getDeleteButton() {
        return deleteButton;
    }

    /**
     * The added view should already carry its ChouchaHolder as its tag, because sumCheckData casts
     * every child's tag without checking it.
     */
    public void addCheckView(View checkView) {
        checkDataLayout.addView(checkView);
    }

    public EditText getTypeEdit() {
        return typeEdit;
    }

    public TextView getTimeMsgText() {
        return timeMsgText;
    }

    public EditText getProductEdit() {
        return productEdit;
    }

    public EditText getSpecEdit() {
        return specEdit;
    }

    public EditText getCostEdit() {
        return costEdit;
    }

    public EditText getActualCountEdit() {
        return actualCountEdit;
    }

    public Spinner getActualCountSpinner() {
        return actualCountSpinner;
    }

    public LinearLayout getCheckDataLayout() {
        return checkDataLayout;
    }

    public KhLevelAdapter getUnitAdapter() {
        return unitAdapter;
    }

    public StartEndDatePickerDialog getDatePickerDialog() {
        return datePickerDialog;
    }

    public void setDatePickerDialog(StartEndDatePickerDialog datePickerDialog) {
        this.datePickerDialog = datePickerDialog;
    }

    public ClProductFormHolder(View view) {
        context = view.getContext();
        typeEdit = (EditText) view.findViewById(R.id.et_cllx);
        timeMsgText = (TextView) view.findViewById(R.id.tv_clsj_msg);
        productEdit = (EditText) view.findViewById(R.id.et_clcp);
        specEdit = (EditText) view.findViewById(R.id.et_clgg);
        costEdit = (EditText) view.findViewById(R.id.et_clfy);
        actualCountEdit = (EditText) view.findViewById(R.id.et_sjclsl);
        actualCountSpinner = (Spinner) view.findViewById(R.id.sjclsl_spinner);
        checkDataLayout = (LinearLayout) view.findViewById(R.id.ll_check_data);
        deleteButton = (Button) view.findViewById(R.id.btn_delete);
        timeLayout = (LinearLayout) view.findViewById(R.id.ll_clsj);
        mzxsLayout = (LinearLayout) view.findViewById(R.id.ll_mzxs);
        mzxsEdit = (EditText) view.findViewById(R.id.et_mzxs);
        // Runs last, because setUpUnitAdapter needs both context and actualCountSpinner to be
        // assigned.
        setUpUnitAdapter();
    }

    /**
     * Nothing in this class reads the label or the indices. They start as null and 0 and change
     * only through their setters.
     */
    private String label;

    /**
     * These have package access, so code in this package can also read or write them directly,
     * bypassing the getters and setters.
     */
    int firstIndex = 0;
    int secondIndex = 0;
    int thirdIndex = 0;
    int fourthIndex = 0;

    public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public void setFirstIndex(int firstIndex) {
		this.firstIndex = firstIndex;
	}

	public int getSecondIndex() {
		return secondIndex;
	}

	public void setSecondIndex(int secondIndex) {
		this.secondIndex = secondIndex;
	}

	public int getThirdIndex() {
		return thirdIndex;
	}

	public void setThirdIndex(int thirdIndex) {
		this.thirdIndex = thirdIndex;
	}

	public int getFourthIndex() {
		return fourthIndex;
	}

	public void setFourthIndex(int fourthIndex) {
		this.fourthIndex = fourthIndex;
	}
}
